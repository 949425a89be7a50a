/*
 * Checks, against the Spring context built from DataSourcesLocales, that VoucherPdfDao stores a
 * voucher document and reports a rejected save as false. The DAO writes, and a JdbcTemplate on the
 * dataSourceCORE DataSource reads the voucher table back. Each test builds its idtrx from
 * System.nanoTime, so reruns against the same database use new keys.
 */
package cl.lorvivan.canalgmp.jdbc.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.lorvivan.DataSourcesLocales;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig(DataSourcesLocales.class)
class VoucherPdfDaoTest {

	@Autowired
	VoucherPdfDao dao;

	@Autowired
	@Qualifier("dataSourceCORE")
	DataSource core;

	@Test
	void guardaElVoucherComoTexto() {
		String idtrx = "V" + System.nanoTime();

		assertTrue(dao.guardarVoucherPdf("JVBERi0xLjQK", idtrx, "G" + idtrx, "OC-1", "ana@correo.cl", "Ana", "voucher.pdf"));
		// The document string must come back from the documento column exactly as it was passed
		// in, with no conversion.
		assertEquals("JVBERi0xLjQK", new JdbcTemplate(core).queryForObject(
				"SELECT documento FROM voucher WHERE idtrx = ?", String.class, idtrx));
	}

	@Test
	void unVoucherQueElProcedimientoRechazaDaFalse() {
		String idtrx = "V" + System.nanoTime();
		assertTrue(dao.guardarVoucherPdf("UERG", idtrx, "G1", "OC-1", "ana@correo.cl", "Ana", "voucher.pdf"));

		// The same idtrx a second time must give false rather than an exception.
		assertFalse(dao.guardarVoucherPdf("UERG", idtrx, "G1", "OC-1", "ana@correo.cl", "Ana", "voucher.pdf"));
	}
}

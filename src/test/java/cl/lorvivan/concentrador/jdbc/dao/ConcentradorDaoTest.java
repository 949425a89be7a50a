/*
 * Exercises ConcentradorDao against the local data sources: id generation, then transactions,
 * movements in trx_conv, payments in trx_doc and payment-method data in tl_mp. The helper
 * registrada builds and registers a fully populated transaction. campos flattens a transaction
 * into a list, so one assertEquals compares every field. movimiento builds a movement, and fila
 * reads one row through a JdbcTemplate on dataSourceCORE. Most tests start from an id taken from
 * generarIDTRX or generarTransaccion, so their rows do not collide with earlier runs.
 */
package cl.lorvivan.concentrador.jdbc.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cl.lorvivan.DataSourcesLocales;
import cl.lorvivan.concentrador.core.model.ConvenioConcentrador;
import cl.lorvivan.concentrador.core.model.PagoConcentrador;
import cl.lorvivan.concentrador.core.model.TrxConcentrador;
import cl.lorvivan.concentrador.jdbc.dao.impl.ConcentradorDaoImpl;
import cl.lorvivan.gmp.core.model.RespuestaMedioPago;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig(DataSourcesLocales.class)
class ConcentradorDaoTest {

	/**
	 * This is the argument passed to every generarIDTRX call in these tests.
	 */
	static final String PROV = "dvt436_prov_01";

	@Autowired
	ConcentradorDao dao;

	@Autowired
	@Qualifier("dataSourceCORE")
	DataSource core;

	/** A transaction stored through registrarTransaccion under a new id. */
	private TrxConcentrador registrada() throws Exception {
		// generarTransaccion supplies idtrx and fectr, and the setters below fill the remaining
		// fields.
		TrxConcentrador t = dao.generarTransaccion();
		t.setIdrec("REC1");
		t.setIdsuc("SUC1");
		t.setIdcnl("2");
		t.setIdter("TER1");
		t.setMail_cli("ana@correo.cl");
		t.setFepag("2026-12-17 10:05:00");
		t.setMpti("TC");
		t.setMpem("VISA");
		t.setNconv("1");
		t.setMnt("1500");
		t.setMnt_mp("1530");
		t.setCobro_mp("30");
		t.setPago_usuario("1530");
		t.setPago_convenio("1500");
		t.setRcodv_mp("00");
		// idtrx_mp is derived from the new idtrx, so each registered row has its own key for
		// obtenerTransaccionGMP; for example, idtrx 123 gives "GMP123".
		t.setIdtrx_mp("GMP" + t.getIdtrx());
		t.setId_mp("WP");
		t.setCodau_mp("AUT9");
		t.setDt_mp("2026-12-17 10:04:00");
		t.setRcod_mp("0");
		t.setMess_mp("Aprobada");
		// Asserting here makes any test that uses this helper fail at registration, before its own
		// checks.
		assertTrue(dao.registrarTransaccion(t));
		return t;
	}

	/**
	 * The list order is fixed, so a mismatch in any of the 24 fields, including fectr and sta,
	 * fails the comparison.
	 */
	private static List<String> campos(TrxConcentrador t) {
		return Arrays.asList(t.getIdtrx(), t.getIdrec(), t.getIdsuc(), t.getIdcnl(), t.getIdter(), t.getFectr(),
				t.getMail_cli(), t.getFepag(), t.getMpti(), t.getMpem(), t.getNconv(), t.getMnt(), t.getMnt_mp(),
				t.getCobro_mp(), t.getPago_usuario(), t.getPago_convenio(), t.getRcodv_mp(), t.getIdtrx_mp(),
				t.getId_mp(), t.getCodau_mp(), t.getDt_mp(), t.getRcod_mp(), t.getMess_mp(), t.getSta());
	}

	private ConvenioConcentrador movimiento(String idtrx) {
		ConvenioConcentrador c = new ConvenioConcentrador();
		c.setIdtrx(idtrx);
		c.setIdemp("EMP1");
		c.setTiidc("RUT");
		c.setIdcli("11111111-1");
		c.setNdoc("1");
		c.setCodau_np("NP1");
		c.setRcod_np("00");
		c.setMess_np("Notificado");
		c.setMnt("1500");
		c.setPago_usuario("1530");
		c.setPago_convenio("1500");
		return c;
	}

	private List<Object> fila(String sql, Object... args) {
		// queryForMap keeps the columns in SELECT order, so the values line up with the expected
		// list; it throws if the query does not return exactly one row.
		return new ArrayList<>(new JdbcTemplate(core).queryForMap(sql, args).values());
	}

	@Test
	void generaIdsYTransaccionesNuevos() throws Exception {
		String id = dao.generarIDTRX(PROV);
		assertNotEquals(id, dao.generarIDTRX(PROV));

		TrxConcentrador t = dao.generarTransaccion();
		assertNotNull(t.getFectr());
		// The idtrx from generarTransaccion must be numeric and greater than an id generated
		// earlier.
		assertTrue(Long.parseLong(t.getIdtrx()) > Long.parseLong(id));
	}

	@Test
	void registraYLeeLaTransaccionPorAmbosIds() throws Exception {
		TrxConcentrador t = registrada();

		assertEquals(campos(t), campos(dao.obtenerTransaccion(t.getIdtrx())));
		assertEquals(campos(t), campos(dao.obtenerTransaccionGMP(t.getIdtrx_mp())));
	}

	@Test
	void unIdRepetidoNoSeRegistraYUnoDesconocidoNoSeEncuentra() throws Exception {
		TrxConcentrador t = registrada();

		// Registering an existing idtrx returns false, while reading an unknown id throws
		// SQLDataException instead of returning null.
		assertFalse(dao.registrarTransaccion(t));
		assertThrows(SQLDataException.class, () -> dao.obtenerTransaccion("no-existe"));
	}

	@Test
	void actualizaLaTransaccionYSuEstado() throws Exception {
		TrxConcentrador t = registrada();
		t.setMnt("2000");
		t.setMess_mp("Reversada");
		t.setSta("REV");

		assertTrue(dao.actualizarTransaccion(t));
		assertEquals(campos(t), campos(dao.obtenerTransaccion(t.getIdtrx())));
		assertTrue(dao.cambiarEstadoTransaccion(t.getIdtrx(), "FIN"));
		assertEquals("FIN", dao.obtenerTransaccion(t.getIdtrx()).getSta());
		// An unknown idtrx makes cambiarEstadoTransaccion return false.
		assertFalse(dao.cambiarEstadoTransaccion("no-existe", "FIN"));
	}

	@Test
	void registraYActualizaElMovimiento() throws Exception {
		ConvenioConcentrador c = movimiento(dao.generarIDTRX(PROV));
		assertTrue(dao.registrarMovimiento(c));
		c.setNdoc("2");
		c.setMnt("3000");

		assertTrue(dao.actualizarMovimiento(c));
		// Only ndoc and mnt changed, to 2 and 3000; the row is found by idtrx, idemp and idcli.
		// Numeric columns come back as Integer, so the expected list mixes numbers and strings.
		assertEquals(Arrays.asList("RUT", 2, "NP1", "00", "Notificado", 3000, 1530, 1500),
				fila("SELECT tiidc, ndoc, codau_np, rcod_np, mess_np, mnt, pago_usuario, pago_convenio FROM trx_conv"
						+ " WHERE idtrx = ? AND idemp = ? AND idcli = ?", c.getIdtrx(), "EMP1", "11111111-1"));
	}

	@Test
	void registraElPagoDeAmbasFormas() throws Exception {
		String idtrx = dao.generarIDTRX(PROV);
		PagoConcentrador p = new PagoConcentrador();
		p.setIdtrx(idtrx);
		p.setIdemp("EMP1");
		p.setDoc("DOC1");
		p.setIdcli("11111111-1");
		p.setFeven("2026-12-31");
		p.setMnt("1500");
		p.setPago_usuario("1530");
		p.setPago_convenio("1500");
		p.setSrv("AGUA");
		p.setIo1("o1");
		p.setIo2("o2");
		p.setIo3("o3");
		p.setIo4("o4");
		p.setIo5("o5");
		assertTrue(dao.registrarPago(p));
		// This overload takes the fields one by one and has no pago_usuario or pago_convenio
		// arguments; it is reached through ConcentradorDaoImpl.
		assertTrue(((ConcentradorDaoImpl) dao).registrarPago(idtrx, "EMP1", "DOC2", "11111111-1", "2026-12-31",
				"1500", "AGUA", "o1", "o2", "o3", "o4", "o5"));

		String sql = "SELECT idcli, feven, mnt, pago_usuario, pago_convenio, srv, io1, io2, io3, io4, io5 FROM trx_doc"
				+ " WHERE idtrx = ? AND idemp = ? AND doc = ?";
		assertEquals(Arrays.asList("11111111-1", "2026-12-31", "1500", 1530, 1500, "AGUA", "o1", "o2", "o3", "o4", "o5"),
				fila(sql, idtrx, "EMP1", "DOC1"));
		// The field-by-field overload leaves pago_usuario and pago_convenio null, while mnt stays
		// the text "1500" in both rows.
		assertEquals(Arrays.asList("11111111-1", "2026-12-31", "1500", null, null, "AGUA", "o1", "o2", "o3", "o4", "o5"),
				fila(sql, idtrx, "EMP1", "DOC2"));
	}

	@Test
	void leeLosDatosDelMedioDePagoSiLosHay() throws Exception {
		String idtrx = dao.generarIDTRX(PROV);
		// Before any tl_mp row exists for the idtrx, the read throws SQLDataException.
		assertThrows(SQLDataException.class, () -> dao.obtenerDataMedioPago(idtrx));

		new JdbcTemplate(core).update("INSERT INTO tl_mp (idtrx, idtrx_mp, codigo_autorizacion, monto, numero_cuotas,"
				+ " tipo_pago) VALUES (?, ?, ?, ?, ?, ?)", idtrx, "GMP" + idtrx, "AUT9", "1530", "3", "VC");
		RespuestaMedioPago r = dao.obtenerDataMedioPago(idtrx);
		// cod_respuesta is not in the insert and reads back as null, while dtc, also not inserted,
		// must still be non-null.
		assertEquals(Arrays.asList(idtrx, "GMP" + idtrx, "AUT9", "1530", "3", "VC", null),
				Arrays.asList(r.getIdtrx(), r.getIdtrx_mp(), r.getCodigo_autorizacion(), r.getMonto(),
						r.getNumero_cuotas(), r.getTipo_pago(), r.getCod_respuesta()));
		assertNotNull(r.getDtc());
	}
}

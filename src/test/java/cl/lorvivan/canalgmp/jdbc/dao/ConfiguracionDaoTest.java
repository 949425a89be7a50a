/*
 * Checks that ConfiguracionDao reads param_web values by key, whether the canal is given as an
 * int, as a String or left out, and that it returns null for an unknown key.
 */
package cl.lorvivan.canalgmp.jdbc.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cl.lorvivan.DataSourcesLocales;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig(DataSourcesLocales.class)
class ConfiguracionDaoTest {

	@Autowired
	ConfiguracionDao dao;

	@Autowired
	@Qualifier("dataSourcePROV")
	DataSource prov;

	@Test
	void leeElValorPorCadaFormaDeCanal() {
		// A nanoTime suffix keeps the key distinct from earlier runs, because the rows inserted
		// here are not deleted.
		String key = "clave." + System.nanoTime();
		new JdbcTemplate(prov).update("INSERT INTO param_web (param_key, cnl, mp, param_value)"
				+ " VALUES (?, 7, 0, 'siete'), (?, 1, 0, 'uno')", key, key);

		assertEquals("siete", dao.obtenerParametroConfiguracion(key, 7));
		assertEquals("siete", dao.obtenerParametroConfiguracion(key, "7"));
		// With no canal given, the row with cnl 1 is returned, not the one with cnl 7.
		assertEquals("uno", dao.obtenerParametroConfiguracion(key));
	}

	@Test
	void unaClaveDesconocidaDaNull() {
		assertNull(dao.obtenerParametroConfiguracion("no.existe." + System.nanoTime()));
	}
}

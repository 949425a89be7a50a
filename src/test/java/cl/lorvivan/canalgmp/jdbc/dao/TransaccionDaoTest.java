/*
 * Exercises TransaccionDao against the two local databases from DataSourcesLocales. Direct
 * JdbcTemplate access sets up rows that the test writes outside the DAO (tl_mp, medio_pago,
 * tipo_pago) and reads columns the returned objects do not carry. Each test builds its own header
 * under a newly generated id, so tests do not share rows, and none of them deletes what it wrote.
 * Assertions compare whole lists of fields, so one failure shows every differing value at once.
 */
package cl.lorvivan.canalgmp.jdbc.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cl.lorvivan.DataSourcesLocales;
import cl.lorvivan.gmp.core.model.RespuestaConsultaDeuda;
import cl.lorvivan.gmp.core.model.RespuestaMedioPago;
import cl.lorvivan.gmp.core.model.RespuestaValidaAcceso;
import cl.lorvivan.gmp.core.model2.Pago;
import cl.lorvivan.gmp.core.model2.Transaccion;
import cl.lorvivan.gmp.model.core.Comprobante;
import cl.lorvivan.gmp.model.core.Email;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@SpringJUnitConfig(DataSourcesLocales.class)
class TransaccionDaoTest {

	@Autowired
	TransaccionDao dao;

	JdbcTemplate core;

	JdbcTemplate prov;

	/**
	 * Method injection builds both JdbcTemplates once per test instance. The qualifiers are needed
	 * because the two DataSource beans share the same type.
	 */
	@Autowired
	void conectar(@Qualifier("dataSourceCORE") DataSource core, @Qualifier("dataSourcePROV") DataSource prov) {
		this.core = new JdbcTemplate(core);
		this.prov = new JdbcTemplate(prov);
	}

	/** A header stored through guardarTransaccion under a new id. */
	private Transaccion guardada() throws Exception {
		Transaccion t = new Transaccion();
		// The id comes from the DAO itself, so headers from repeated runs do not collide on idtrx.
		t.setIdTrx(dao.generarIdTrx());
		t.setIdRecaudador("REC1");
		t.setIdSucursal("SUC1");
		t.setIdCanal("1");
		t.setIdTerminal("TER1");
		t.setFechaTransaccion("2026-12-17 10:00:00");
		t.setIdEmpresa("EMP1");
		t.setTipoIdCliente("RUT");
		t.setIdCliente("11111111-1");
		t.setNumeroDocumentos("2");
		t.setMailCliente("ana@correo.cl");
		t.setMonto("1500");
		// guardarTransaccion reports success as the String "00", the same code the other write
		// methods return in these tests.
		assertEquals("00", dao.guardarTransaccion(t));
		return t;
	}

	/** The tl_mp row that the payment method's side writes for a transaction. */
	private void respuestaMedioPago(String idtrx, String idtrxMp) {
		// Only idtrx and idtrx_mp vary between calls. The amount is written with a comma,
		// "1500,50", and the receipt test expects it back as "1500.50". dtc is not listed, so the
		// table supplies its value.
		core.update("INSERT INTO tl_mp (idtrx, idtrx_mp, cod_respuesta, codigo_autorizacion, fecha_contable,"
				+ " fecha_transaccion, final_numero_tarjeta, horas_transaccion, id_sesion, id_transaccion,"
				+ " mes_respuesta, monto, monto_cuotas, numero_cuotas, orden_compra, respuesta, tasa_interes_max,"
				+ " tipo, tipo_pago, tipo_tarjeta, tipo_transaccion)"
				+ " VALUES (?, ?, '0', 'AUT9', '1217', '2026-12-17', '6623', '10:05:00', 'S1', 'T1', 'Aprobada',"
				+ " '1500,50', '500', '3', 'OC-9', 'OK', '1.5', 'VC', 'VD', 'DEBITO', 'TR_NORMAL')", idtrx, idtrxMp);
	}

	private List<Object> fila(String sql, Object... args) {
		// queryForMap keeps the SELECT's column order, so the values can be compared with an
		// ordered list of expected values. It throws unless exactly one row matches.
		return new ArrayList<>(core.queryForMap(sql, args).values());
	}

	private String estado(Transaccion t) throws Exception {
		return dao.obtenerTransaccionPorIdTrx(t.getIdTrx()).getEstado();
	}

	private static List<String> campos(Comprobante c) {
		// Fixed field order shared by the receipt tests' expected lists. A new Comprobante field
		// is checked only once it is added here.
		return Arrays.asList(c.getIdentificador(), c.getNumero_orden(), c.getCodigo_autorizacion(), c.getFecha(),
				c.getHora(), c.getMonto(), c.getId_medio_pago(), c.getNombre_medio_pago(), c.getEmail_cliente(),
				c.getId_tipo_pago(), c.getDigitos_tarjeta(), c.getDesc_tipo_pago(), c.getTipo_cuotas(),
				c.getNumero_cuotas(), c.getMonto_cuotas());
	}

	@Test
	void generaUnIdNuevoEnCadaLlamada() throws Exception {
		assertNotEquals(dao.generarIdTrx(), dao.generarIdTrx());
	}

	@Test
	void guardaYLeeLaCabecera() throws Exception {
		Transaccion t = guardada();

		Transaccion l = dao.obtenerTransaccionPorIdTrx(t.getIdTrx());
		assertEquals(Arrays.asList(t.getIdTrx(), "REC1", "SUC1", "1", "TER1", "2026-12-17 10:00:00", "EMP1", "RUT",
				"11111111-1", "2", "1500"),
				Arrays.asList(l.getIdTrx(), l.getIdRecaudador(), l.getIdSucursal(), l.getIdCanal(), l.getIdTerminal(),
						l.getFechaTransaccion(), l.getIdEmpresa(), l.getTipoIdCliente(), l.getIdCliente(),
						l.getNumeroDocumentos(), l.getMonto()));
		// mailCliente is not among the compared getters, so the stored column is read directly.
		assertEquals("ana@correo.cl", core.queryForObject("SELECT mail_cli FROM trx_head WHERE idtrx = ?",
				String.class, t.getIdTrx()));
	}

	@Test
	void unIdDesconocidoNoDaTransaccion() throws Exception {
		// An unknown id gives null, not an empty object, unlike the receipt lookups further down.
		assertNull(dao.obtenerTransaccionPorIdTrx("no-existe"));
	}

	@Test
	void guardaLasLineasDePagoDeAmbasFormas() throws Exception {
		Transaccion t = guardada();
		Pago p = new Pago();
		p.setNumeroDocumento("DOC1");
		p.setTipoDocumento("FAC");
		p.setFechaEmision("2026-12-01");
		p.setFechaVencimiento("2026-12-31");
		p.setMonto("1000");
		p.setOpcional1("o1");
		p.setOpcional2("o2");
		p.setOpcional3("o3");
		p.setOpcional4("o4");
		p.setOpcional5("o5");
		// V2 runs first, then the other method on a different document number, so each row is
		// found by idtrx and doc.
		assertEquals("00", dao.guardarPagoTransaccionV2(t.getIdTrx(), p));
		p.setNumeroDocumento("DOC2");
		assertEquals("00", dao.guardarPagoTransaccion(t.getIdTrx(), p));

		String sql = "SELECT tidoc, feemi, feven, mnt, srv, custref, io1, io2, io3, io4, io5 FROM trx_body"
				+ " WHERE idtrx = ? AND doc = ?";
		// The V2 row keeps tipoDocumento, fechaEmision and all five optional values in their
		// like-named columns, and leaves srv and custref null.
		assertEquals(Arrays.asList("FAC", "2026-12-01", "2026-12-31", "1000", null, null, "o1", "o2", "o3", "o4", "o5"),
				fila(sql, t.getIdTrx(), "DOC1"));
		// The other method drops tidoc and feemi and shifts the optional values: opcional1 to srv,
		// opcional2 to custref, opcional3 to io2, opcional4 to io3, and opcional5 to none of the
		// selected columns.
		assertEquals(Arrays.asList(null, null, "2026-12-31", "1000", "o1", "o2", null, "o3", "o4", null, null),
				fila(sql, t.getIdTrx(), "DOC2"));
	}

	@Test
	void lasRespuestasDeDeudaYAccesoFijanElEstado() throws Exception {
		Transaccion t = guardada();
		RespuestaConsultaDeuda deuda = new RespuestaConsultaDeuda();
		RespuestaValidaAcceso acceso = new RespuestaValidaAcceso();

		// Each call replaces the previous state, so the state read after each call reflects only
		// the latest response code. Debt "00" gives "001" and "05" gives "002"; access "00" gives
		// "EVA" and "01" gives "FVA".
		deuda.setCodigo("00");
		assertEquals("00", dao.actualizarRespuestaConsultaDeuda(t, deuda));
		assertEquals("001", estado(t));
		deuda.setCodigo("05");
		dao.actualizarRespuestaConsultaDeuda(t, deuda);
		assertEquals("002", estado(t));
		acceso.setCodigo("00");
		assertEquals("00", dao.actualizarRespuestaWsAcceso(t, acceso));
		assertEquals("EVA", estado(t));
		acceso.setCodigo("01");
		dao.actualizarRespuestaWsAcceso(t, acceso);
		assertEquals("FVA", estado(t));
	}

	@Test
	void actualizaElFinalYElEstado() throws Exception {
		Transaccion t = guardada();
		t.setFechaPago("2026-12-17 10:05:00");
		t.setIdMedioPago("WP");
		t.setCodigoAutorizacionMedioPago("AUT9");

		// The second argument becomes the state. fechaPago, idMedioPago and
		// codigoAutorizacionMedioPago are stored in the same call.
		assertEquals("00", dao.actualizarFinalTransaccion(t, "FIN"));
		Transaccion l = dao.obtenerTransaccionPorIdTrx(t.getIdTrx());
		assertEquals(Arrays.asList("FIN", "2026-12-17 10:05:00", "WP", "AUT9"),
				Arrays.asList(l.getEstado(), l.getFechaPago(), l.getIdMedioPago(), l.getCodigoAutorizacionMedioPago()));
		t.setEstado("PAG");
		// actualizarEstado takes the state from the object itself, unlike
		// actualizarFinalTransaccion.
		assertEquals("00", dao.actualizarEstado(t));
		assertEquals("PAG", estado(t));
	}

	@Test
	void actualizaLosDatosGmpYLaEncuentraPorSuId() throws Exception {
		Transaccion t = guardada();
		// The GMP-side id is built from idTrx, so it is unique per run and
		// obtenerTransaccionPorIdGMP can find it again.
		t.setIdTrxMedioPago("GMP" + t.getIdTrx());
		t.setCodigoValidacionMedioPago("00");
		t.setEstado("GMP");

		assertEquals("00", dao.actualizarEstadoGMP(t));
		Transaccion l = dao.obtenerTransaccionPorIdGMP(t.getIdTrxMedioPago());
		assertEquals(Arrays.asList(t.getIdTrx(), "00", "GMP"),
				Arrays.asList(l.getIdTrx(), l.getCodigoValidacionMedioPago(), l.getEstado()));
	}

	@Test
	void leeLaRespuestaDelMedioDePagoSiLaHay() throws Exception {
		Transaccion t = guardada();
		assertNull(dao.obtenerRespuestaMedioPago(t));

		respuestaMedioPago(t.getIdTrx(), "GMP" + t.getIdTrx());
		RespuestaMedioPago r = dao.obtenerRespuestaMedioPago(t);
		assertEquals(Arrays.asList(t.getIdTrx(), "GMP" + t.getIdTrx(), "0", "AUT9", "1217", "2026-12-17", "6623",
				"10:05:00", "S1", "T1", "Aprobada", "1500,50", "500", "3", "OC-9", "OK", "1.5", "VC", "VD", "DEBITO",
				"TR_NORMAL"),
				Arrays.asList(r.getIdtrx(), r.getIdtrx_mp(), r.getCod_respuesta(), r.getCodigo_autorizacion(),
						r.getFecha_contable(), r.getFecha_transaccion(), r.getFinal_numero_tarjeta(),
						r.getHoras_transaccion(), r.getId_sesion(), r.getId_transaccion(), r.getMes_respuesta(),
						r.getMonto(), r.getMonto_cuotas(), r.getNumero_cuotas(), r.getOrden_compra(), r.getRespuesta(),
						r.getTasa_interes_max(), r.getTipo(), r.getTipo_pago(), r.getTipo_tarjeta(),
						r.getTipo_transaccion()));
		// dtc was not in the insert, so the expected value is read from the row rather than fixed
		// in the test.
		assertEquals(core.queryForObject("SELECT dtc FROM tl_mp WHERE idtrx = ?", String.class, t.getIdTrx()), r.getDtc());
	}

	@Test
	void armaElComprobanteConElMontoConPunto() throws Exception {
		Transaccion t = guardada();
		t.setIdTrxMedioPago("GMP" + t.getIdTrx());
		t.setIdMedioPago("WP");
		// actualizarHead stores idTrxMedioPago and idMedioPago on the header, and the receipt
		// queries are then called with the former.
		assertEquals("00", dao.actualizarHead(t));
		respuestaMedioPago(t.getIdTrx(), t.getIdTrxMedioPago());
		// Each run inserts the same values, and INSERT IGNORE skips a row that would duplicate a
		// unique key instead of failing.
		prov.update("INSERT IGNORE INTO medio_pago (id_mp, nombre) VALUES (?, ?)", "WP", "Webpay");
		prov.update("INSERT IGNORE INTO tipo_pago (tipo_pago, descripcion) VALUES (?, ?)", "VD", "Venta Debito");

		// The amount shows "1500.50" with a point although tl_mp holds "1500,50", while the other
		// fields are copied as stored.
		List<String> esperado = Arrays.asList("11111111-1", "OC-9", "AUT9", "2026-12-17", "10:05:00", "1500.50", "WP",
				"Webpay", "ana@correo.cl", "VD", "6623", "Venta Debito", "VC", "3", "500");
		assertEquals(esperado, campos(dao.obtenerComprobanteFinal(t.getIdTrxMedioPago())));
		assertEquals(esperado, campos(dao.obtenerComprobanteParaMail(t.getIdTrxMedioPago())));
	}

	@Test
	void unIdGmpDesconocidoDaUnComprobanteVacio() throws Exception {
		// An unknown GMP id still yields an object, with all fifteen fields null.
		assertEquals(Collections.nCopies(15, null), campos(dao.obtenerComprobanteFinal("no-existe")));
		assertEquals(Collections.nCopies(15, null), campos(dao.obtenerComprobanteParaMail("no-existe")));
	}

	@Test
	void encolaLosCorreosDeAmbasFormas() throws Exception {
		String id = dao.generarIdTrx();
		Email e = new Email();
		// Four rows come from one generated id plus a letter, one per insert variant, so each can
		// be read back alone.
		e.setIdtrx(id + "a");
		e.setIdpla("PLA");
		e.setIdemp("EMP1");
		e.setRemitente("pagos@correo.cl");
		e.setDestinatario("ana@correo.cl");
		e.setAsunto("Comprobante");
		e.setCuerpo("<p>Gracias</p>");
		e.setNom_archivo("voucher");
		e.setExt_archivo("pdf");
		e.setArchivo("JVBERi0xLjQK");
		// The object still carries attachment values, but the no-attachment insert is expected to
		// leave those columns null.
		dao.insertarCorreoSinAdjuntos(e);
		e.setIdtrx(id + "b");
		dao.insertarCorreoConAdjuntos(e);
		dao.insertarCorreoSinAdjuntos(id + "c", "PLA", "EMP1", "pagos@correo.cl", "ana@correo.cl", "Comprobante",
				"<p>Gracias</p>");
		dao.insertarCorreoConAdjuntos(id + "d", "PLA", "EMP1", "pagos@correo.cl", "ana@correo.cl", "Comprobante",
				"<p>Gracias</p>", "pdf", "voucher", "JVBERi0xLjQK");

		String sql = "SELECT remitente, destinatario, asunto, cuerpo, idpla, idemp, nom_archivo, ext_archivo, archivo"
				+ " FROM email_queue WHERE idtrx = ?";
		List<Object> sinAdjunto = Arrays.asList("pagos@correo.cl", "ana@correo.cl", "Comprobante", "<p>Gracias</p>",
				"PLA", "EMP1", null, null, null);
		List<Object> conAdjunto = new ArrayList<>(sinAdjunto.subList(0, 6));
		conAdjunto.addAll(Arrays.asList("voucher", "pdf", "JVBERi0xLjQK"));
		assertEquals(sinAdjunto, fila(sql, id + "a"));
		assertEquals(conAdjunto, fila(sql, id + "b"));
		assertEquals(sinAdjunto, fila(sql, id + "c"));
		assertEquals(conAdjunto, fila(sql, id + "d"));
	}
}

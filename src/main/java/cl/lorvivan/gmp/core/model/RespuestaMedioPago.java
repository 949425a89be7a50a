/*
 * Holds the columns of one tl_mp row, one String field per column with the same name, behind
 * getters and setters that store and return values unchanged. TransaccionDaoTest inserts a row
 * with fixed text and expects twenty-one getters to return exactly that text, so nothing is
 * trimmed, parsed or reformatted on the way in. dtc is checked against whatever the table holds,
 * because the insert leaves that column to the database. When a transaction has no tl_mp row, the
 * test expects null rather than an instance with empty fields.
 */
package cl.lorvivan.gmp.core.model;

public class RespuestaMedioPago {

	private String cod_respuesta;
	private String codigo_autorizacion;
	private String dtc;
	private String fecha_contable;
	private String fecha_transaccion;
	/**
	 * Returned as the same four-character text the test inserts, "6623". The receipt built from
	 * the same row copies this value into digitos_tarjeta.
	 */
	private String final_numero_tarjeta;
	private String horas_transaccion;
	private String id_sesion;
	private String id_transaccion;
	private String idtrx;
	private String idtrx_mp;
	private String mes_respuesta;
	/**
	 * Kept exactly as the table holds it. The test inserts "1500,50" with a comma and expects the
	 * same text back, while the receipt built from that row shows "1500.50" with a point.
	 */
	private String monto;
	private String monto_cuotas;
	private String numero_cuotas;
	/**
	 * The receipt takes this column as its numero_orden; in the test that value is "OC-9".
	 */
	private String orden_compra;
	private String respuesta;
	private String tasa_interes_max;
	/**
	 * Copied to the receipt's tipo_cuotas ("VC" in the test). tipo_pago below becomes the
	 * receipt's id_tipo_pago, and its description comes from the tipo_pago table.
	 */
	private String tipo;
	private String tipo_pago;
	private String tipo_tarjeta;
	private String tipo_transaccion;

	public String getCod_respuesta() {
		return cod_respuesta;
	}

	public void setCod_respuesta(String cod_respuesta) {
		this.cod_respuesta = cod_respuesta;
	}

	public String getCodigo_autorizacion() {
		return codigo_autorizacion;
	}

	public void setCodigo_autorizacion(String codigo_autorizacion) {
		this.codigo_autorizacion = codigo_autorizacion;
	}

	public String getDtc() {
		return dtc;
	}

	public void setDtc(String dtc) {
		this.dtc = dtc;
	}

	public String getFecha_contable() {
		return fecha_contable;
	}

	public void setFecha_contable(String fecha_contable) {
		this.fecha_contable = fecha_contable;
	}

	public String getFecha_transaccion() {
		return fecha_transaccion;
	}

	public void setFecha_transaccion(String fecha_transaccion) {
		this.fecha_transaccion = fecha_transaccion;
	}

	public String getFinal_numero_tarjeta() {
		return final_numero_tarjeta;
	}

	public void setFinal_numero_tarjeta(String final_numero_tarjeta) {
		this.final_numero_tarjeta = final_numero_tarjeta;
	}

	public String getHoras_transaccion() {
		return horas_transaccion;
	}

	public void setHoras_transaccion(String horas_transaccion) {
		this.horas_transaccion = horas_transaccion;
	}

	public String getId_sesion() {
		return id_sesion;
	}

	public void setId_sesion(String id_sesion) {
		this.id_sesion = id_sesion;
	}

	public String getId_transaccion() {
		return id_transaccion;
	}

	public void setId_transaccion(String id_transaccion) {
		this.id_transaccion = id_transaccion;
	}

	public String getIdtrx() {
		return idtrx;
	}

	public void setIdtrx(String idtrx) {
		this.idtrx = idtrx;
	}

	public String getIdtrx_mp() {
		return idtrx_mp;
	}

	public void setIdtrx_mp(String idtrx_mp) {
		this.idtrx_mp = idtrx_mp;
	}

	public String getMes_respuesta() {
		return mes_respuesta;
	}

	public void setMes_respuesta(String mes_respuesta) {
		this.mes_respuesta = mes_respuesta;
	}

	public String getMonto() {
		return monto;
	}

	public void setMonto(String monto) {
		this.monto = monto;
	}

	public String getMonto_cuotas() {
		return monto_cuotas;
	}

	public void setMonto_cuotas(String monto_cuotas) {
		this.monto_cuotas = monto_cuotas;
	}

	public String getNumero_cuotas() {
		return numero_cuotas;
	}

	public void setNumero_cuotas(String numero_cuotas) {
		this.numero_cuotas = numero_cuotas;
	}

	public String getOrden_compra() {
		return orden_compra;
	}

	public void setOrden_compra(String orden_compra) {
		this.orden_compra = orden_compra;
	}

	public String getRespuesta() {
		return respuesta;
	}

	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}

	public String getTasa_interes_max() {
		return tasa_interes_max;
	}

	public void setTasa_interes_max(String tasa_interes_max) {
		this.tasa_interes_max = tasa_interes_max;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getTipo_pago() {
		return tipo_pago;
	}

	public void setTipo_pago(String tipo_pago) {
		this.tipo_pago = tipo_pago;
	}

	public String getTipo_tarjeta() {
		return tipo_tarjeta;
	}

	public void setTipo_tarjeta(String tipo_tarjeta) {
		this.tipo_tarjeta = tipo_tarjeta;
	}

	public String getTipo_transaccion() {
		return tipo_transaccion;
	}

	public void setTipo_transaccion(String tipo_transaccion) {
		this.tipo_transaccion = tipo_transaccion;
	}
}

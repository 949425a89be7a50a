/*
 * Holds the fifteen String fields of a payment receipt. As TransaccionDaoTest shows, they are
 * filled from the header, its tl_mp row and the medio_pago and tipo_pago tables, and
 * obtenerComprobanteFinal and obtenerComprobanteParaMail are expected to give the same values. For
 * an unknown id both still return an instance with all fifteen fields null, so a null check on the
 * result does not reveal a missing transaction.
 */
package cl.lorvivan.gmp.model.core;

public class Comprobante {

	/**
	 * In the test this holds the client id set on the header, not the transaction id.
	 */
	private String identificador;
	private String numero_orden;
	private String codigo_autorizacion;
	private String fecha;
	private String hora;
	/**
	 * Shown with a point: tl_mp holds "1500,50" and the receipt gives "1500.50".
	 */
	private String monto;
	private String id_medio_pago;
	/**
	 * Taken from medio_pago.nombre for id_medio_pago. desc_tipo_pago likewise comes from
	 * tipo_pago.descripcion for id_tipo_pago.
	 */
	private String nombre_medio_pago;
	private String email_cliente;
	private String id_tipo_pago;
	private String digitos_tarjeta;
	private String desc_tipo_pago;
	/**
	 * Takes tl_mp.tipo, while numero_cuotas and monto_cuotas take the tl_mp columns of the same
	 * names.
	 */
	private String tipo_cuotas;
	private String numero_cuotas;
	private String monto_cuotas;

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public String getNumero_orden() {
		return numero_orden;
	}

	public void setNumero_orden(String numero_orden) {
		this.numero_orden = numero_orden;
	}

	public String getCodigo_autorizacion() {
		return codigo_autorizacion;
	}

	public void setCodigo_autorizacion(String codigo_autorizacion) {
		this.codigo_autorizacion = codigo_autorizacion;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getMonto() {
		return monto;
	}

	public void setMonto(String monto) {
		this.monto = monto;
	}

	public String getId_medio_pago() {
		return id_medio_pago;
	}

	public void setId_medio_pago(String id_medio_pago) {
		this.id_medio_pago = id_medio_pago;
	}

	public String getNombre_medio_pago() {
		return nombre_medio_pago;
	}

	public void setNombre_medio_pago(String nombre_medio_pago) {
		this.nombre_medio_pago = nombre_medio_pago;
	}

	public String getEmail_cliente() {
		return email_cliente;
	}

	public void setEmail_cliente(String email_cliente) {
		this.email_cliente = email_cliente;
	}

	public String getId_tipo_pago() {
		return id_tipo_pago;
	}

	public void setId_tipo_pago(String id_tipo_pago) {
		this.id_tipo_pago = id_tipo_pago;
	}

	public String getDigitos_tarjeta() {
		return digitos_tarjeta;
	}

	public void setDigitos_tarjeta(String digitos_tarjeta) {
		this.digitos_tarjeta = digitos_tarjeta;
	}

	public String getDesc_tipo_pago() {
		return desc_tipo_pago;
	}

	public void setDesc_tipo_pago(String desc_tipo_pago) {
		this.desc_tipo_pago = desc_tipo_pago;
	}

	public String getTipo_cuotas() {
		return tipo_cuotas;
	}

	public void setTipo_cuotas(String tipo_cuotas) {
		this.tipo_cuotas = tipo_cuotas;
	}

	public String getNumero_cuotas() {
		return numero_cuotas;
	}

	public void setNumero_cuotas(String numero_cuotas) {
		this.numero_cuotas = numero_cuotas;
	}

	public String getMonto_cuotas() {
		return monto_cuotas;
	}

	public void setMonto_cuotas(String monto_cuotas) {
		this.monto_cuotas = monto_cuotas;
	}
}

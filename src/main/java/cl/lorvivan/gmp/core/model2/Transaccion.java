/*
 * Holds one transaction header of twenty-eight String properties behind getters and setters with
 * no checks, null until set. TransaccionDaoTest fills the creation fields, saves them, reads the
 * header back and compares eleven of them. Later updates fill in payment-method data and estado,
 * and a fresh read checks each one. Status, amounts and dates are all text, so any comparison a
 * caller makes works on strings.
 */
package cl.lorvivan.gmp.core.model2;

public class Transaccion {

	/**
	 * Set by the caller before saving. The test takes it from generarIdTrx, which gives different
	 * values on two successive calls, and an unknown value makes obtenerTransaccionPorIdTrx return
	 * null.
	 */
	private String idTrx;
	private String idRecaudador;
	private String idSucursal;
	private String idCanal;
	private String idTerminal;
	private String fechaTransaccion;
	private String idEmpresa;
	private String tipoIdCliente;
	private String idCliente;
	private String fechaPago;
	private String tipoMedioPago;
	private String medioPagoEmisor;
	private String numeroDocumentos;
	private String codigoAutorizacionNotificacionPago;
	private String codigoRespuestaNotificacionPago;
	private String mensajeNotificacionPago;
	/**
	 * Text such as "1500", which comes back from a read unchanged, with no parsing or formatting.
	 */
	private String monto;
	/**
	 * Written by actualizarEstadoGMP together with idTrxMedioPago and estado. A read through
	 * obtenerTransaccionPorIdGMP returns all three as they were set.
	 */
	private String codigoValidacionMedioPago;
	/**
	 * Lookup key for obtenerTransaccionPorIdGMP and for both receipt queries. The test sets it to
	 * "GMP" plus idTrx and stores it through actualizarEstadoGMP or actualizarHead before any
	 * lookup by it.
	 */
	private String idTrxMedioPago;
	/**
	 * Stored by actualizarFinalTransaccion or actualizarHead. The receipt test inserts a
	 * medio_pago row with this id and expects that row's nombre on the receipt.
	 */
	private String idMedioPago;
	private String codigoAutorizacionMedioPago;
	private String fechaMedioPago;
	private String codigoRetornoMedioPago;
	private String mensajeMedioPago;
	/**
	 * Free text. The tests see "001" and "002" from the debt response and "EVA" and "FVA" from the
	 * access response. They also see the value passed to actualizarFinalTransaccion, or the value
	 * set here before actualizarEstado or actualizarEstadoGMP.
	 */
	private String estado;
	private String fechaCreacion;
	private String fechaActualizacion;
	/**
	 * Saved in the trx_head column mail_cli. The test checks it with a direct query on that
	 * column, not through the read-back object.
	 */
	private String mailCliente;

	public String getIdTrx() {
		return idTrx;
	}

	public void setIdTrx(String idTrx) {
		this.idTrx = idTrx;
	}

	public String getIdRecaudador() {
		return idRecaudador;
	}

	public void setIdRecaudador(String idRecaudador) {
		this.idRecaudador = idRecaudador;
	}

	public String getIdSucursal() {
		return idSucursal;
	}

	public void setIdSucursal(String idSucursal) {
		this.idSucursal = idSucursal;
	}

	public String getIdCanal() {
		return idCanal;
	}

	public void setIdCanal(String idCanal) {
		this.idCanal = idCanal;
	}

	public String getIdTerminal() {
		return idTerminal;
	}

	public void setIdTerminal(String idTerminal) {
		this.idTerminal = idTerminal;
	}

	public String getFechaTransaccion() {
		return fechaTransaccion;
	}

	public void setFechaTransaccion(String fechaTransaccion) {
		this.fechaTransaccion = fechaTransaccion;
	}

	public String getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(String idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public String getTipoIdCliente() {
		return tipoIdCliente;
	}

	public void setTipoIdCliente(String tipoIdCliente) {
		this.tipoIdCliente = tipoIdCliente;
	}

	public String getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(String idCliente) {
		this.idCliente = idCliente;
	}

	public String getFechaPago() {
		return fechaPago;
	}

	public void setFechaPago(String fechaPago) {
		this.fechaPago = fechaPago;
	}

	public String getTipoMedioPago() {
		return tipoMedioPago;
	}

	public void setTipoMedioPago(String tipoMedioPago) {
		this.tipoMedioPago = tipoMedioPago;
	}

	public String getMedioPagoEmisor() {
		return medioPagoEmisor;
	}

	public void setMedioPagoEmisor(String medioPagoEmisor) {
		this.medioPagoEmisor = medioPagoEmisor;
	}

	public String getNumeroDocumentos() {
		return numeroDocumentos;
	}

	public void setNumeroDocumentos(String numeroDocumentos) {
		this.numeroDocumentos = numeroDocumentos;
	}

	public String getCodigoAutorizacionNotificacionPago() {
		return codigoAutorizacionNotificacionPago;
	}

	public void setCodigoAutorizacionNotificacionPago(String codigoAutorizacionNotificacionPago) {
		this.codigoAutorizacionNotificacionPago = codigoAutorizacionNotificacionPago;
	}

	public String getCodigoRespuestaNotificacionPago() {
		return codigoRespuestaNotificacionPago;
	}

	public void setCodigoRespuestaNotificacionPago(String codigoRespuestaNotificacionPago) {
		this.codigoRespuestaNotificacionPago = codigoRespuestaNotificacionPago;
	}

	public String getMensajeNotificacionPago() {
		return mensajeNotificacionPago;
	}

	public void setMensajeNotificacionPago(String mensajeNotificacionPago) {
		this.mensajeNotificacionPago = mensajeNotificacionPago;
	}

	public String getMonto() {
		return monto;
	}

	public void setMonto(String monto) {
		this.monto = monto;
	}

	public String getCodigoValidacionMedioPago() {
		return codigoValidacionMedioPago;
	}

	public void setCodigoValidacionMedioPago(String codigoValidacionMedioPago) {
		this.codigoValidacionMedioPago = codigoValidacionMedioPago;
	}

	public String getIdTrxMedioPago() {
		return idTrxMedioPago;
	}

	public void setIdTrxMedioPago(String idTrxMedioPago) {
		this.idTrxMedioPago = idTrxMedioPago;
	}

	public String getIdMedioPago() {
		return idMedioPago;
	}

	public void setIdMedioPago(String idMedioPago) {
		this.idMedioPago = idMedioPago;
	}

	public String getCodigoAutorizacionMedioPago() {
		return codigoAutorizacionMedioPago;
	}

	public void setCodigoAutorizacionMedioPago(String codigoAutorizacionMedioPago) {
		this.codigoAutorizacionMedioPago = codigoAutorizacionMedioPago;
	}

	public String getFechaMedioPago() {
		return fechaMedioPago;
	}

	public void setFechaMedioPago(String fechaMedioPago) {
		this.fechaMedioPago = fechaMedioPago;
	}

	public String getCodigoRetornoMedioPago() {
		return codigoRetornoMedioPago;
	}

	public void setCodigoRetornoMedioPago(String codigoRetornoMedioPago) {
		this.codigoRetornoMedioPago = codigoRetornoMedioPago;
	}

	public String getMensajeMedioPago() {
		return mensajeMedioPago;
	}

	public void setMensajeMedioPago(String mensajeMedioPago) {
		this.mensajeMedioPago = mensajeMedioPago;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getFechaCreacion() {
		return fechaCreacion;
	}

	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}

	public String getFechaActualizacion() {
		return fechaActualizacion;
	}

	public void setFechaActualizacion(String fechaActualizacion) {
		this.fechaActualizacion = fechaActualizacion;
	}

	public String getMailCliente() {
		return mailCliente;
	}

	public void setMailCliente(String mailCliente) {
		this.mailCliente = mailCliente;
	}
}

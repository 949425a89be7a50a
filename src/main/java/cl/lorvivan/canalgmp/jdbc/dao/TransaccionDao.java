/*
 * Declares the persistence operations for a payment transaction's life cycle. These cover
 * generating an id with generarIdTrx, saving the transaction and its payments, and recording the
 * debt-query and access-validation responses. They also cover updating head, state and final
 * state, and reading the transaction back by idTrx or idTrxGmp. Receipts come back as Comprobante
 * objects, which ComprobanteMapper builds one per result row. Emails are stored with or without an
 * attachment, from loose fields or from an Email. Every declared operation throws Exception, so
 * callers must handle any failure.
 */
package cl.lorvivan.canalgmp.jdbc.dao;

import cl.lorvivan.gmp.core.model.RespuestaConsultaDeuda;
import cl.lorvivan.gmp.core.model.RespuestaMedioPago;
import cl.lorvivan.gmp.core.model.RespuestaValidaAcceso;
import cl.lorvivan.gmp.core.model2.Pago;
import cl.lorvivan.gmp.core.model2.Transaccion;
import cl.lorvivan.gmp.model.core.Comprobante;
import cl.lorvivan.gmp.model.core.Email;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public interface TransaccionDao {  
	
	String generarIdTrx(
	) throws Exception;

	String guardarTransaccion(
		Transaccion transaccion
	) throws Exception;

	/**
	 * Marked deprecated; it takes the same arguments as guardarPagoTransaccionV2 below.
	 */
	@Deprecated
	String guardarPagoTransaccion(
		String idTrx, 
		Pago pago
	) throws Exception;

	String guardarPagoTransaccionV2(
		String idTrx, 
		Pago pago
	) throws Exception;

	String actualizarRespuestaConsultaDeuda(
		Transaccion transaccion, 
		RespuestaConsultaDeuda respuesta
	) throws Exception;
	
	String actualizarRespuestaWsAcceso(
		Transaccion transaccion, 
		RespuestaValidaAcceso respuesta
	) throws Exception;

	String actualizarFinalTransaccion(
		Transaccion transaccion, 
		String estado
	) throws Exception;

	String actualizarHead(
		Transaccion transaccion
	) throws Exception;
	
	String actualizarEstado(
		Transaccion transaccion
	) throws Exception;

	String actualizarEstadoGMP(
		Transaccion transaccion
	) throws Exception;

	RespuestaMedioPago obtenerRespuestaMedioPago(
		Transaccion transaccion
	) throws Exception;

	Transaccion obtenerTransaccionPorIdGMP(
		String idTrxGmp
	) throws Exception;
	
	Transaccion obtenerTransaccionPorIdTrx(
		String idTrx
	) throws Exception;
	
    public Comprobante obtenerComprobanteFinal( 
        String idTrxGmp
    )  throws Exception;

	public Comprobante obtenerComprobanteParaMail( 
		String idTrxGmp
	)  throws Exception;

	/**
	 * Builds one Comprobante per result row, reading every column as text by its label. The query
	 * must expose all fifteen labels read here, or getString throws SQLException.
	 */
	public  class ComprobanteMapper implements RowMapper<Comprobante>  {
		@Override
		public Comprobante mapRow(ResultSet rs, int rowNum) throws SQLException {
			Comprobante co = new Comprobante();
			co.setIdentificador(rs.getString("identificador"));
			co.setNumero_orden(rs.getString("numero_orden"));
			co.setCodigo_autorizacion(rs.getString("codigo_autorizacion"));
			co.setFecha(rs.getString("fecha"));
			co.setHora(rs.getString("hora"));
			// Every comma in the amount becomes a period, so a value read as "1500,50" is stored
			// as "1500.50".
			co.setMonto(rs.getString("monto").replaceAll(",", "."));
			co.setId_medio_pago(rs.getString("id_medio_pago"));
			co.setNombre_medio_pago(rs.getString("nombre_medio_pago"));
			co.setEmail_cliente(rs.getString("email_cliente"));
			co.setId_tipo_pago(rs.getString("id_tipo_pago"));
			co.setDigitos_tarjeta(rs.getString("digitos_tarjeta"));
			co.setDesc_tipo_pago(rs.getString("desc_tipo_pago"));
			co.setTipo_cuotas(rs.getString("tipo_cuotas"));
			co.setNumero_cuotas(rs.getString("numero_cuotas"));
			co.setMonto_cuotas(rs.getString("monto_cuotas"));
			return co;
		}
	}

	/**
	 * Stores an email with no attachment, tied to the idtrx, idpla and idemp values passed as
	 * text.
	 */
	void insertarCorreoSinAdjuntos(
		String idtrx, 
		String idpla, 
		String idemp, 
		String remitente, 
		String destinatario, 
		String asunto, 
		String cuerpo
	) throws Exception ;

	/**
	 * Overload of the no-attachment insert that takes its fields from one Email instead of
	 * separate strings.
	 */
	void insertarCorreoSinAdjuntos(
		Email p
	) throws Exception ;

	/**
	 * Each call carries at most one attachment, given by extension, nombre and
	 * file.
	 */
	void insertarCorreoConAdjuntos(
		String idtrx, 
		String idpla, 
		String idemp, 
		String remitente, 
		String destinatario, 
		String asunto, 
		String cuerpo, 
		String extension, 
		String nombre, 
		String file
	) throws Exception ;

	/**
	 * Overload of the attachment insert that takes its fields from one Email.
	 */
	void insertarCorreoConAdjuntos(
		Email p
	) throws Exception;	
}

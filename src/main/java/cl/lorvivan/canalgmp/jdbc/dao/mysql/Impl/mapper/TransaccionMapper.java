/*
 * Turns one transaction row into a Transaccion by reading each column as text by its short label.
 */
package cl.lorvivan.canalgmp.jdbc.dao.mysql.Impl.mapper;

import cl.lorvivan.gmp.core.model2.Transaccion;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Every value, the date columns and mnt included, is read with getString, so no type conversion
 * happens here. The query must expose all twenty-seven labels, or mapRow throws SQLException.
 */
public class TransaccionMapper implements RowMapper<Transaccion> {
	@Override
	public Transaccion mapRow(ResultSet rs, int rowNum) throws SQLException {
		Transaccion u = new Transaccion();
		u.setIdTrx(rs.getString("idtrx"));    
		u.setIdRecaudador(rs.getString("idrec"));
		u.setIdSucursal(rs.getString("idsuc"));
		u.setIdCanal(rs.getString("idcnl"));
		u.setIdTerminal(rs.getString("idter"));
		u.setFechaTransaccion(rs.getString("fectr"));
		u.setIdEmpresa(rs.getString("idemp"));
		u.setTipoIdCliente(rs.getString("tiidc"));
		u.setIdCliente(rs.getString("idcli"));
		u.setFechaPago(rs.getString("fepag"));
		u.setTipoMedioPago(rs.getString("mpti"));
		u.setMedioPagoEmisor(rs.getString("mpem"));
		u.setNumeroDocumentos(rs.getString("ndoc"));
		// Columns ending in _np fill the NotificacionPago fields, and the ones ending in _mp below
		// fill the MedioPago fields.
		u.setCodigoAutorizacionNotificacionPago(rs.getString("codau_np"));
		u.setCodigoRespuestaNotificacionPago(rs.getString("rcod_np"));
		u.setMensajeNotificacionPago(rs.getString("mess_np"));        
		u.setMonto(rs.getString("mnt"));            
		u.setCodigoValidacionMedioPago(rs.getString("rcodv_mp"));    
		u.setIdTrxMedioPago(rs.getString("idtrx_mp"));
		u.setIdMedioPago(rs.getString("id_mp"));
		u.setCodigoAutorizacionMedioPago(rs.getString("codau_mp"));
		u.setFechaMedioPago(rs.getString("dt_mp"));
		u.setCodigoRetornoMedioPago(rs.getString("rcod_mp"));
		u.setMensajeMedioPago(rs.getString("mess_mp"));
		u.setEstado(rs.getString("sta"));
		u.setFechaCreacion(rs.getString("dtc"));
		u.setFechaActualizacion(rs.getString("dtu"));
		return u;
	}
}

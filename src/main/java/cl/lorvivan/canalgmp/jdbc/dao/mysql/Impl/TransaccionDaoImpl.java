/*
 * Stores and reads payment transactions, their payment lines, vouchers and outgoing mail by
 * calling stored procedures. Each method builds its own SimpleJdbcCall or CallableStatement on
 * every call. Transaction ids come from a SQL function on the PROV data source through
 * jdbcTemplatePROV, and every other call runs on the CORE data source. Header inserts, line
 * inserts and header updates all take the same idTrx key. The three actualizar* wrappers write an
 * estado onto the passed object and then hand it to actualizarHead, which resends every header
 * field. Most procedures report a status code and a description through out parameters. Write
 * methods return that code unchecked, while read methods build an object from the first returned
 * row only when the code is "00".
 */
package cl.lorvivan.canalgmp.jdbc.dao.mysql.Impl;

import cl.lorvivan.canalgmp.jdbc.dao.TransaccionDao;
import cl.lorvivan.canalgmp.jdbc.dao.mysql.Impl.mapper.TransaccionMapper;
import cl.lorvivan.gmp.core.model.RespuestaConsultaDeuda;
import cl.lorvivan.gmp.core.model.RespuestaMedioPago;
import cl.lorvivan.gmp.core.model.RespuestaValidaAcceso;
import cl.lorvivan.gmp.core.model2.Pago;
import cl.lorvivan.gmp.core.model2.Transaccion;
import cl.lorvivan.gmp.model.core.Comprobante;
import cl.lorvivan.gmp.model.core.Email;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.stereotype.Service;

/**
 * Spring registers this as a bean and fills both data sources through the qualified setters below,
 * so no query method works until Spring has called them.
 */
@Service
public class TransaccionDaoImpl implements TransaccionDao {

	/**
	 * getLogger(this) names the logger after the runtime class of this instance. Each message
	 * starts with the transaction id and, where one is known, the client id in brackets, so the
	 * lines of one transaction can be grouped.
	 */
	private final Logger log = LogManager.getLogger(this);
	
	/**
	 * Every stored procedure call in this class runs on this data source, including the two
	 * voucher reads that name another schema.
	 */
	private DataSource dataSourceCore;
	private DataSource dataSourceProv;
    /**
     * Built from the PROV data source when its setter runs. generarIdTrx is its only user here, so
     * ids come from the PROV database while transaction rows are written through CORE.
     */
    private JdbcTemplate jdbcTemplatePROV;
	
    /**
     * Setter injection picks the bean qualified as dataSourceCORE.
     */
    @Autowired
    @Qualifier("dataSourceCORE")
	public void setDataSourceCore(DataSource dataSourceCore) {
		this.dataSourceCore = dataSourceCore;
	}

    @Autowired
    @Qualifier("dataSourcePROV")
	public void setDataSourceProv(DataSource dataSourceProv) {
		this.dataSourceProv = dataSourceProv;
		// The template is rebuilt each time this setter runs, so it always wraps the most recently
		// injected PROV data source.
		this.jdbcTemplatePROV = new JdbcTemplate(dataSourceProv);
	}

	@Override
	public String generarIdTrx() throws Exception {
		// Calls the SQL function with a fixed sequence name; the SELECT has no FROM clause, so it
		// yields a single row and a single column.
		String sql = "SELECT dvt__func_gen_id('id_trx_seq') AS id_trx";
		// queryForObject expects exactly one row. An empty result throws
		// EmptyResultDataAccessException, extra rows throw IncorrectResultSizeDataAccessException,
		// and SQL NULL comes back as null. The empty Object array means there are no bind
		// parameters.
		return jdbcTemplatePROV.queryForObject(sql, new Object[]{}, String.class);
	}


	@Override
	public String guardarTransaccion(Transaccion transaccion) throws Exception {
		
		// Twelve input values keyed by the procedure's parameter names; a null getter is bound as
		// SQL NULL. Each key must match the names in useInParameterNames and declareParameters
		// below exactly.
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue("in_idtrx", transaccion.getIdTrx())
				.addValue("in_idrec", transaccion.getIdRecaudador())
				.addValue("in_idsuc", transaccion.getIdSucursal())
				.addValue("in_idcnl", transaccion.getIdCanal())
				.addValue("in_idter", transaccion.getIdTerminal())
				.addValue("in_fectr", transaccion.getFechaTransaccion())
				.addValue("in_idemp", transaccion.getIdEmpresa())
				.addValue("in_tiidc", transaccion.getTipoIdCliente())
				.addValue("in_idcli", transaccion.getIdCliente())
				.addValue("in_ndoc", transaccion.getNumeroDocumentos())
				.addValue("in_mailcli", transaccion.getMailCliente())
				.addValue("in_mnt", transaccion.getMonto());
		
		// Logs the call with its values in the order the procedure receives them; the first two
		// arguments fill the bracketed id and client prefix.
		log.debug("[{}] : [{}] : call core__sp_ins__trx_head ({},{},{},{},{},{},{},{},{},{},{},{})"
				, transaccion.getIdTrx(), transaccion.getIdCliente()
				, transaccion.getIdTrx()
				, transaccion.getIdRecaudador()
				, transaccion.getIdSucursal()
				, transaccion.getIdCanal()
				, transaccion.getIdTerminal()
				, transaccion.getFechaTransaccion()
				, transaccion.getIdEmpresa()
				, transaccion.getTipoIdCliente()
				, transaccion.getIdCliente()
				, transaccion.getNumeroDocumentos()
				, transaccion.getMailCliente()
				, transaccion.getMonto() 
				);
		
		// A fresh SimpleJdbcCall is configured on each invocation, so nothing is cached between
		// calls and no call object is shared across threads.
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		// With metadata lookup switched off, Spring builds the call only from the declared
		// parameters. Their order must follow the procedure's signature, and the SQL types given
		// here decide how each value is bound: in_ndoc and in_mnt as INTEGER, the rest as CHAR or
		// VARCHAR.
		simpleJdbcCall.withProcedureName("dvt_core__sp_ins__trx_head")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames("in_idtrx", "in_idrec", "in_idsuc", "in_idcnl", 
								"in_idter", "in_fectr", "in_idemp", "in_tiidc", "in_idcli", 
								"in_ndoc", "in_mailcli", "in_mnt")
			.declareParameters(
					new SqlParameter("in_idtrx", Types.CHAR),
					new SqlParameter("in_idrec", Types.CHAR),
					new SqlParameter("in_idsuc", Types.CHAR),
					new SqlParameter("in_idcnl", Types.CHAR),
					new SqlParameter("in_idter", Types.CHAR),
					new SqlParameter("in_fectr", Types.CHAR),
					new SqlParameter("in_idemp", Types.CHAR),
					new SqlParameter("in_tiidc", Types.CHAR),
					new SqlParameter("in_idcli", Types.CHAR),
					new SqlParameter("in_ndoc", Types.INTEGER),
					new SqlParameter("in_mailcli", Types.VARCHAR),
					new SqlParameter("in_mnt", Types.INTEGER),
					new SqlOutParameter("out_result", Types.CHAR),
					new SqlOutParameter("out_desc", Types.VARCHAR)
			);
		
		// execute returns the out parameters keyed by their declared names, so out_result and
		// out_desc are read back from this map under those exact strings.
		Map<String, Object> out = simpleJdbcCall.execute(in);
		String outCode = (String) out.get("out_result");
		String outDesc = (String) out.get("out_desc");
		log.debug("[{}] : [{}] : Resultado:", transaccion.getIdTrx(), transaccion.getIdCliente());
		log.debug("[{}] : [{}] : <-- outCode: {}", transaccion.getIdTrx(), transaccion.getIdCliente(), outCode);
		log.debug("[{}] : [{}] : <-- outDesc: {}", transaccion.getIdTrx(), transaccion.getIdCliente(), outDesc);
		
		// The status code is returned unchecked; the caller decides whether the insert counts as a
		// success.
		return outCode;
	}

	@Override
	public String guardarPagoTransaccion(String idTrx, Pago pago) throws Exception {
		// Fixed value that fills only the client slot of the log prefix; it is never sent to the
		// procedure.
		String idcli = "0";
		// Optional fields 1 to 4 go to in_srv, in_custref, in_io2 and in_io3 in that order. This
		// variant sends neither tipo documento, fecha emision nor the fifth optional field.
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue("in_idtrx", idTrx)
				.addValue("in_doc", pago.getNumeroDocumento())
				.addValue("in_feven", pago.getFechaVencimiento())
				.addValue("in_mnt", pago.getMonto())
				.addValue("in_srv", pago.getOpcional1())
				.addValue("in_custref", pago.getOpcional2())
				.addValue("in_io2", pago.getOpcional3())
				.addValue("in_io3", pago.getOpcional4()
				);
		
		log.debug("[{}] : [{}] : call core__sp_ins__trx_body_w1 ({},{},{},{},{},{},{},{})"
				, idTrx, idcli
				, idTrx
				, pago.getNumeroDocumento()
				, pago.getFechaVencimiento()
				, pago.getMonto() 
				, pago.getOpcional1()
				, pago.getOpcional2()
				, pago.getOpcional3()
				, pago.getOpcional4()
				);
		
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		// Unlike the header insert, in_mnt is declared as VARCHAR here, so the amount is bound as
		// text.
		simpleJdbcCall.withProcedureName("core__sp_ins__trx_body_w1")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames("in_idtrx", "in_doc", "in_feven", "in_mnt", "in_srv", "in_custref", "in_io2", "in_io3")
			.declareParameters(
					new SqlParameter("in_idtrx", Types.CHAR),
					new SqlParameter("in_doc", Types.CHAR),
					new SqlParameter("in_feven", Types.VARCHAR),
					new SqlParameter("in_mnt", Types.VARCHAR),
					new SqlParameter("in_srv", Types.VARCHAR),
					new SqlParameter("in_custref", Types.VARCHAR),
					new SqlParameter("in_io2", Types.VARCHAR),
					new SqlParameter("in_io3", Types.VARCHAR),
					new SqlOutParameter("out_result", Types.CHAR),
					new SqlOutParameter("out_desc", Types.VARCHAR)
			);
		
		Map<String, Object> out = simpleJdbcCall.execute(in);
		String outCode = (String) out.get("out_result");
		String outDesc = (String) out.get("out_desc");
		log.debug("[{}] : [{}] : Resultado:", idcli, idTrx);
		log.debug("[{}] : [{}] : <-- outCode: {}", idcli, idTrx, outCode);
		log.debug("[{}] : [{}] : <-- outDesc: {}", idcli, idTrx, outDesc);
		// Returns the procedure's code unchecked, as guardarTransaccion does.
		return outCode;
	}

	@Override
	public String actualizarRespuestaConsultaDeuda(Transaccion transaccion,
			RespuestaConsultaDeuda responseConsultaDeuda) throws Exception {
		// Only the exact code "00" maps to state "001"; any other code, null included, maps to
		// "002". The state is written onto the caller's object before the update, so it stays
		// changed even if actualizarHead throws.
		if("00".equals(responseConsultaDeuda.getCodigo())) {
			transaccion.setEstado("001");
		} else {
			transaccion.setEstado("002");
		}
		return actualizarHead(transaccion);
	}

	@Override
	public String actualizarRespuestaWsAcceso(Transaccion transaccion, RespuestaValidaAcceso respuestaValidaAcceso) throws Exception {
		// Same pattern with other states: "00" gives "EVA", and anything else, null included,
		// gives "FVA". The whole header is then resent by actualizarHead.
		if("00".equals(respuestaValidaAcceso.getCodigo())) {
			transaccion.setEstado("EVA");
		} else {
			transaccion.setEstado("FVA");
		}
		return actualizarHead(transaccion);
	}
	
	@Override
	public String actualizarFinalTransaccion(Transaccion transaccion, String estado) throws Exception {
		// The given estado is stored without checks, and every other header field is resent from
		// the object as it stands.
		transaccion.setEstado(estado);
		return actualizarHead(transaccion);
	}

	/**
	 * Uses plain JDBC rather than SimpleJdbcCall. It returns null when the code is not "00" or when
	 * there is no row; any exception is logged and thrown on to the caller. Only the first row is
	 * read.
	 */
	@Override
	public RespuestaMedioPago obtenerRespuestaMedioPago(Transaccion transaccion) throws Exception {

		// Stays null unless the code is "00" and a row is read.
		RespuestaMedioPago respuestaMedioPago = null;
		
		log.debug("[{}] obtenerRespuestaMedioPago  dvt_core__sp_sel__tl_mp", transaccion.getIdTrx());

		Connection conn = null;
		ResultSet rs = null;
		CallableStatement cStmt = null;

		try {

			// The connection is taken straight from the data source and closed in the finally
			// block whatever the outcome.
			conn = dataSourceCore.getConnection();
			conn.setAutoCommit(false);
			
			// The first marker takes the transaction id by index, and out_cod and out_msg are
			// registered by name.
			cStmt = conn.prepareCall("{call dvt_core__sp_sel__tl_mp(?, ?,?)}");
			cStmt.setString(1, transaccion.getIdTrx());
			cStmt.registerOutParameter("out_cod", Types.CHAR);
			cStmt.registerOutParameter("out_msg", Types.VARCHAR);
			cStmt.execute();
			// If the procedure returns no result set, rs is null. With code "00" this leads to an
			// exception, which the catch below logs and throws on.
			rs = cStmt.getResultSet();
			
			// Only out_cod decides whether the row is mapped.
			String codigo = cStmt.getString("out_cod");

			// Because of short-circuit evaluation, rs.next() runs only when the code is "00", so
			// with any other code the result set is not touched.
			if("00".equals(codigo) && rs.next()) {
				respuestaMedioPago = new RespuestaMedioPago();
				// Every column is read as a string by its label. A missing column raises
				// SQLException, which the catch below logs and throws on.
				respuestaMedioPago.setCod_respuesta(rs.getString("cod_respuesta"));
				respuestaMedioPago.setCodigo_autorizacion(rs.getString("codigo_autorizacion"));
				respuestaMedioPago.setDtc(rs.getString("dtc"));
				respuestaMedioPago.setFecha_contable(rs.getString("fecha_contable"));
				respuestaMedioPago.setFecha_transaccion(rs.getString("fecha_transaccion"));
				respuestaMedioPago.setFinal_numero_tarjeta(rs.getString("final_numero_tarjeta"));
				respuestaMedioPago.setHoras_transaccion(rs.getString("horas_transaccion"));
				respuestaMedioPago.setId_sesion(rs.getString("id_sesion"));
				respuestaMedioPago.setId_transaccion(rs.getString("id_transaccion"));
				respuestaMedioPago.setIdtrx(rs.getString("idtrx"));
				respuestaMedioPago.setIdtrx_mp(rs.getString("idtrx_mp"));
				respuestaMedioPago.setMes_respuesta(rs.getString("mes_respuesta"));
				respuestaMedioPago.setMonto(rs.getString("monto"));
				respuestaMedioPago.setMonto_cuotas(rs.getString("monto_cuotas"));
				respuestaMedioPago.setNumero_cuotas(rs.getString("numero_cuotas"));
				respuestaMedioPago.setOrden_compra(rs.getString("orden_compra"));
				respuestaMedioPago.setRespuesta(rs.getString("respuesta"));
				respuestaMedioPago.setTasa_interes_max(rs.getString("tasa_interes_max"));
				respuestaMedioPago.setTipo(rs.getString("tipo"));
				respuestaMedioPago.setTipo_pago(rs.getString("tipo_pago"));
				respuestaMedioPago.setTipo_tarjeta(rs.getString("tipo_tarjeta"));
				respuestaMedioPago.setTipo_transaccion(rs.getString("tipo_transaccion"));
			}			

		} catch (Exception e) {
			// The exception is logged and thrown on, so a failure is not taken for no data.
			log .catching(e);
			throw e;
		} finally {
			// Each resource is closed inside its own try, so a failing close is only logged and
			// does not hide the method's result or an exception already being thrown.
			if (conn != null) {
				try { conn.close(); } catch (SQLException e) { log.catching(e); }
			}
			if (rs != null) {
				try { rs.close(); } catch (SQLException e) { log.catching(e); }
			}
			if (cStmt != null) {
				try { cStmt.close(); } catch (SQLException e) { log.catching(e); }
			}
		}
	
		return respuestaMedioPago;
	}

	@Override
	public Transaccion obtenerTransaccionPorIdGMP(String idTrxGMP) throws Exception {
		
		// Stays null when the code is not "00".
		Transaccion transaccion = null;
		// Parameter names are held in locals so that the value map and the declarations use
		// identical strings.
		String in_idTrxGMP = "in_idTrxGMP";
		String cod_ret_out = "cod_ret_out";
		String desc_ret_out = "desc_ret_out";
		SqlParameterSource in = new MapSqlParameterSource().addValue(in_idTrxGMP, idTrxGMP);
		log.debug("[{}] : call dvt_core__sp_sel__trx_head_idTrxGMP ({})", idTrxGMP, idTrxGMP);
		
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		// addDeclaredRowMapper maps the procedure's returned result set with TransaccionMapper and
		// stores the list under the key "domain" in the output map.
		simpleJdbcCall.withProcedureName("dvt_core__sp_sel__trx_head_idTrxGMP")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames(in_idTrxGMP)
			.declareParameters(
					new SqlParameter("in_idTrxGMP", Types.CHAR),
					new SqlOutParameter(cod_ret_out, Types.CHAR),
					new SqlOutParameter(desc_ret_out, Types.VARCHAR)
			)
			.addDeclaredRowMapper("domain", new TransaccionMapper());

		Map<String, Object> out = simpleJdbcCall.execute(in);
		String cod_ret = (String) out.get(cod_ret_out);
		String desc_ret = (String) out.get(desc_ret_out);
		
		// Precondition: a "00" code must come with at least one row, because get(0) on an empty
		// list throws IndexOutOfBoundsException. Any extra rows are ignored.
		if("00".equals(cod_ret)) {
			transaccion = ((List<Transaccion>) out.get("domain")).get(0);
			log.debug("[{}] : [{}] : Resultado: outCode: {}, outDesc: {}"
					, transaccion.getIdTrx(), transaccion.getIdCliente(), cod_ret, desc_ret);
		} else {
			// With no transaction loaded there is no client id, so this branch prefixes the log
			// with the GMP id only.
			log.debug("[{}] : Resultado: outCode: {}, outDesc: {}"
					, idTrxGMP, cod_ret, desc_ret);
		}

		return transaccion;
	}
	
	@Override
	public Transaccion obtenerTransaccionPorIdTrx(String idTrx) throws Exception {
		Transaccion transaccion = null;
		String in_idtrx = "in_idtrx";
		String cod_ret_out = "cod_ret_out";
		String desc_ret_out = "desc_ret_out";
		SqlParameterSource in = new MapSqlParameterSource().addValue(in_idtrx, idTrx);
		log.debug("[{}] : call dvt_core__sp_sel__trx_head ", idTrx);
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		simpleJdbcCall.withProcedureName("`dvt_core__sp_sel__trx_head`")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames(in_idtrx)
			.declareParameters(
					new SqlParameter(in_idtrx, Types.CHAR),
					new SqlOutParameter(cod_ret_out, Types.CHAR),
					new SqlOutParameter(desc_ret_out, Types.VARCHAR))
			.addDeclaredRowMapper("domain", new TransaccionMapper());
		
		Map<String, Object> out = simpleJdbcCall.execute(in);
		String cod_ret = (String) out.get(cod_ret_out);
		String desc_ret = (String) out.get(desc_ret_out);
		// Same rule as obtenerTransaccionPorIdGMP: only "00" yields a transaccion, taken from the
		// first row, and any other code returns null.
		if("00".equals(cod_ret)) {
			transaccion = ((List<Transaccion>) out.get("domain")).get(0);
		}
		log.debug("[{}] : Resultado:", idTrx);
		log.debug("[{}] : <-- outCode: {}", idTrx, cod_ret);
		log.debug("[{}] : <-- outDesc: {}", idTrx, desc_ret);
		return transaccion;
	}

	@Override
	public String actualizarEstado(Transaccion transaccion) throws Exception {
		
		// Sends only the transaction id and its state.
		String idtrx_in = "idtrx_in";
		String sta_in = "sta_in";
		log.debug("[{}] : [{}] : ACTUALIZAR ESTADO TRANSACCION A [{}] "
				, transaccion.getIdTrx(), transaccion.getIdCliente(), transaccion.getEstado());
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue("idtrx_in", transaccion.getIdTrx())
				.addValue("sta_in", transaccion.getEstado());
		
		log.debug("[{}] : [{}] : call dvt_core__sp_upd__trx_head_sta ({},{})"
				, transaccion.getIdTrx(), transaccion.getIdCliente()
				, transaccion.getIdTrx()
				, transaccion.getEstado());
		
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		simpleJdbcCall.withProcedureName("dvt_core__sp_upd__trx_head_sta")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames(idtrx_in, sta_in)
			.declareParameters(
					new SqlParameter("idtrx_in", Types.CHAR),
					new SqlParameter("sta_in", Types.CHAR),
					new SqlOutParameter("out_code", Types.CHAR),
					new SqlOutParameter("out_desc", Types.VARCHAR)
			);
		
		Map<String, Object> out = simpleJdbcCall.execute(in);
		// This procedure's code arrives as out_code, not out_result. The key read here must equal
		// the declared out parameter name, or the lookup yields null.
		String code = (String) out.get("out_code");
		String desc = (String) out.get("out_desc");
		log.debug("[{}] : [{}] : <--- Resultado - outCode: {}, outDesc: {}"
				, transaccion.getIdTrx(), transaccion.getIdCliente(), code, desc );
		return code;
	}

	@Override
	public String actualizarEstadoGMP(Transaccion transaccion) throws Exception {

		String sta_in = "sta_in";
		String idtrx_in = "idtrx_in";
		String idtrx_mp_in = "idtrx_mp_in";
		String rcodv_mp_in = "rcodv_mp_in";
		
		log.debug("[{}] : [{}] : ACTUALIZAR TRANSACCION POST-GMP [ idtrx_mp: {}, rcodv_mp: {}, sta: {} ] "
				, transaccion.getIdTrx(), transaccion.getIdCliente()
				, transaccion.getIdTrxMedioPago()
				, transaccion.getCodigoValidacionMedioPago()
				, transaccion.getEstado());
		// Sends the id, the payment-means transaction id, its validation code and the state.
		// idtrx_mp_in is declared VARCHAR, while the others are CHAR.
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue(idtrx_in, transaccion.getIdTrx())
				.addValue(idtrx_mp_in, transaccion.getIdTrxMedioPago())
				.addValue(rcodv_mp_in, transaccion.getCodigoValidacionMedioPago())
				.addValue(sta_in, transaccion.getEstado());

		log.debug("[{}] : [{}] : call dvt_core__sp_upd__trx_head_gmp ({},{},{},{})"
				, transaccion.getIdTrx(), transaccion.getIdCliente()
				, transaccion.getIdTrx()
				, transaccion.getIdTrxMedioPago()
				, transaccion.getCodigoValidacionMedioPago()
				, transaccion.getEstado());
		
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		simpleJdbcCall.withProcedureName("dvt_core__sp_upd__trx_head_gmp")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames(idtrx_in, idtrx_mp_in, rcodv_mp_in, sta_in)
			.declareParameters(
					new SqlParameter(idtrx_in, Types.CHAR),
					new SqlParameter(idtrx_mp_in, Types.VARCHAR),
					new SqlParameter(rcodv_mp_in, Types.CHAR),
					new SqlParameter(sta_in, Types.CHAR),
					new SqlOutParameter("out_code", Types.CHAR),
					new SqlOutParameter("out_desc", Types.VARCHAR)
			);
		
		Map<String, Object> out = simpleJdbcCall.execute(in);
		// Same out names as actualizarEstado, out_code and out_desc, which differ from those used
		// by actualizarHead.
		String code = (String) out.get("out_code");
		String desc = (String) out.get("out_desc");
		log.debug("[{}] : [{}] : <--- Resultado - outCode: {}, outDesc: {}"
				, transaccion.getIdTrx(), transaccion.getIdCliente(), code, desc );
		return code;
	}

	@Override
	public String actualizarHead(Transaccion transaccion) throws Exception {
		
		// Captured once and used only for the result log lines.
		String idcli = transaccion.getIdCliente();
		log.debug("[{}] : [{}] : Iniciando actualizarHead", transaccion.getIdTrx(), transaccion.getIdCliente());
		String in_idtrx = "in_idtrx";
		String fepag_in = "fepag_in";
		String mpti_in = "mpti_in";
		String mpem_in = "mpem_in";
		String codau_np_in = "codau_np_in";
		String rcod_np_in = "rcod_np_in";
		String mess_np_in = "mess_np_in";
		String rcodv_mp_in = "rcodv_mp_in";
		String idtrx_mp_in = "idtrx_mp_in";
		String id_mp_in = "id_mp_in";
		String codau_mp_in = "codau_mp_in";
		String dt_mp_in = "dt_mp_in";
		String rcod_mp_in = "rcod_mp_in";
		String mess_mp_in = "mess_mp_in";
		String sta_in = "sta_in";
		String out_result = "out_result";
		String out_desc = "out_desc";
		// All fifteen input fields are sent on every update, each read from the object at call
		// time; a null getter is bound as SQL NULL.
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx, transaccion.getIdTrx())
				.addValue(fepag_in, transaccion.getFechaPago())
				.addValue(mpti_in, transaccion.getTipoMedioPago())
				.addValue(mpem_in, transaccion.getMedioPagoEmisor())
				.addValue(codau_np_in, transaccion.getCodigoAutorizacionNotificacionPago())
				.addValue(rcod_np_in, transaccion.getCodigoRespuestaNotificacionPago())
				.addValue(mess_np_in, transaccion.getMensajeNotificacionPago())
				.addValue(rcodv_mp_in, transaccion.getCodigoValidacionMedioPago())
				.addValue(idtrx_mp_in, transaccion.getIdTrxMedioPago())
				.addValue(id_mp_in, transaccion.getIdMedioPago())
				.addValue(codau_mp_in, transaccion.getCodigoAutorizacionMedioPago())
				.addValue(dt_mp_in, transaccion.getFechaMedioPago())
				.addValue(rcod_mp_in, transaccion.getCodigoRetornoMedioPago())
				.addValue(mess_mp_in, transaccion.getMensajeMedioPago())
				.addValue(sta_in, transaccion.getEstado());
		
		log.debug("[{}] : [{}] : call dvt_core__sp_upd__trx_head ({},{},{},{},{},{},{},{},{},{},{},{},{},{},{})"
				, transaccion.getIdTrx(), transaccion.getIdCliente()
				, transaccion.getIdTrx()
				, transaccion.getFechaPago()
				, transaccion.getTipoMedioPago()
				, transaccion.getMedioPagoEmisor()
				, transaccion.getCodigoAutorizacionNotificacionPago()
				, transaccion.getCodigoRespuestaNotificacionPago()
				, transaccion.getMensajeNotificacionPago()
				, transaccion.getCodigoValidacionMedioPago()
				, transaccion.getIdTrxMedioPago()
				, transaccion.getIdMedioPago()
				, transaccion.getCodigoAutorizacionMedioPago()
				, transaccion.getFechaMedioPago()
				, transaccion.getCodigoRetornoMedioPago()
				, transaccion.getMensajeMedioPago()
				, transaccion.getEstado());
		
		// With metadata lookup off, the declared order must follow useInParameterNames and the
		// procedure's signature. mess_np_in, idtrx_mp_in and mess_mp_in are VARCHAR, and the rest
		// are CHAR.
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		simpleJdbcCall.withProcedureName("dvt_core__sp_upd__trx_head")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames(
					in_idtrx, 
					fepag_in, 
					mpti_in, 
					mpem_in, 
					codau_np_in, 
					rcod_np_in, 
					mess_np_in, 
					rcodv_mp_in, 
					idtrx_mp_in, 
					id_mp_in, 
					codau_mp_in, 
					dt_mp_in,
					rcod_mp_in, 
					mess_mp_in, 
					sta_in)
			.declareParameters(
					new SqlParameter(in_idtrx, Types.CHAR),
					new SqlParameter(fepag_in, Types.CHAR),
					new SqlParameter(mpti_in, Types.CHAR),
					new SqlParameter(mpem_in, Types.CHAR),
					new SqlParameter(codau_np_in, Types.CHAR),
					new SqlParameter(rcod_np_in, Types.CHAR),
					new SqlParameter(mess_np_in, Types.VARCHAR),
					new SqlParameter(rcodv_mp_in, Types.CHAR),
					new SqlParameter(idtrx_mp_in, Types.VARCHAR),
					new SqlParameter(id_mp_in, Types.CHAR),
					new SqlParameter(codau_mp_in, Types.CHAR),
					new SqlParameter(dt_mp_in, Types.CHAR),
					new SqlParameter(rcod_mp_in, Types.CHAR),
					new SqlParameter(mess_mp_in, Types.VARCHAR),
					new SqlParameter(sta_in, Types.CHAR),
					new SqlOutParameter(out_result, Types.CHAR),
					new SqlOutParameter(out_desc, Types.VARCHAR)
			);
		
		Map<String, Object> out = simpleJdbcCall.execute(in);
		String outCode = (String) out.get(out_result);
		String outDesc = (String) out.get(out_desc);
		log.debug("[{}] : [{}] : Resultado:", transaccion.getIdTrx(), idcli);
		log.debug("[{}] : [{}] : <-- outCode: {}", transaccion.getIdTrx(), idcli, outCode);
		log.debug("[{}] : [{}] : <-- outDesc: {}", transaccion.getIdTrx(), idcli, outDesc);
		// Returns out_result as received. actualizarRespuestaConsultaDeuda,
		// actualizarRespuestaWsAcceso and actualizarFinalTransaccion pass it straight back to
		// their callers.
		return outCode;
	}

	@Override
	public String guardarPagoTransaccionV2(String idTrx, Pago pago) throws Exception {
		// Fixed value used only in the log prefix, as in guardarPagoTransaccion.
		String idcli = "0";
		String in_idtrx = "in_idtrx";
		String in_doc = "in_doc";
		String in_tidoc = "in_tidoc";
		String in_feemi = "in_feemi";
		String in_feven = "in_feven";
		String in_mnt = "in_mnt";
		String in_io1 = "in_io1";
		String in_io2 = "in_io2";
		String in_io3 = "in_io3";
		String in_io4 = "in_io4";
		String in_io5 = "in_io5";
		// Eleven inputs. Compared with guardarPagoTransaccion, this adds tipo documento, fecha
		// emision and the fifth optional field, and it names the optional slots in_io1 to in_io5
		// in order.
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx, idTrx)
				.addValue(in_doc, pago.getNumeroDocumento())
				.addValue(in_tidoc, pago.getTipoDocumento())
				.addValue(in_feemi, pago.getFechaEmision())
				.addValue(in_feven, pago.getFechaVencimiento())
				.addValue(in_mnt, pago.getMonto())
				.addValue(in_io1, pago.getOpcional1())
				.addValue(in_io2, pago.getOpcional2())
				.addValue(in_io3, pago.getOpcional3())
				.addValue(in_io4, pago.getOpcional4())
				.addValue(in_io5, pago.getOpcional5()
				);
		
		log.debug("[{}] : [{}] : call dvt_core__sp_ins__trx_body ({},{},{},{},{},{},{},{},{},{},{})"
				, idTrx, idcli
				, idTrx
				, pago.getNumeroDocumento()
				, pago.getTipoDocumento()
				, pago.getFechaEmision()
				, pago.getFechaVencimiento()
				, pago.getMonto() 
				, pago.getOpcional1()
				, pago.getOpcional2()
				, pago.getOpcional3()
				, pago.getOpcional4()
				, pago.getOpcional5()
				);
		
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		// Document number and type are bound as CHAR, while both dates, the amount and the
		// optional fields are bound as VARCHAR.
		simpleJdbcCall.withProcedureName("dvt_core__sp_ins__trx_body")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames(in_idtrx, in_doc, in_tidoc, in_feemi, in_feven, in_mnt, in_io1, in_io2, in_io3, in_io4, in_io5)
			.declareParameters(
					new SqlParameter(in_idtrx, Types.CHAR),
					new SqlParameter(in_doc, Types.CHAR),
					new SqlParameter(in_tidoc, Types.CHAR),
					new SqlParameter(in_feemi, Types.VARCHAR),
					new SqlParameter(in_feven, Types.VARCHAR),
					new SqlParameter(in_mnt, Types.VARCHAR),
					new SqlParameter(in_io1, Types.VARCHAR),
					new SqlParameter(in_io2, Types.VARCHAR),
					new SqlParameter(in_io3, Types.VARCHAR),
					new SqlParameter(in_io4, Types.VARCHAR),
					new SqlParameter(in_io5, Types.VARCHAR),
					new SqlOutParameter("out_result", Types.CHAR),
					new SqlOutParameter("out_desc", Types.VARCHAR)
			);
		
		Map<String, Object> out = simpleJdbcCall.execute(in);
		String outCode = (String) out.get("out_result");
		String outDesc = (String) out.get("out_desc");
		log.debug("[{}] : [{}] : Resultado:", idTrx, idcli);
		log.debug("[{}] : [{}]  : <-- outCode: {}", idTrx, idcli, outCode);
		log.debug("[{}] : [{}]  : <-- outDesc: {}", idTrx, idcli, outDesc);
		return outCode;
	}

	@Override
	public Comprobante obtenerComprobanteFinal(String idGMP) throws Exception {

		// Returned as it is when the code is not "00", so callers always get a non-null
		// Comprobante and must tell an empty one from a filled one.
		Comprobante c = new Comprobante();
		String in_idtrx_gmp = "in_idtrx_gmp";
		String cod_ret = "cod_ret";
		String msg_ret = "msg_ret";
		
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx_gmp, idGMP);
		
		log.debug("[{}] : call dvt_prov__sp_sel__voucher ({},@a,@b)"
				, idGMP, idGMP);
		
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		// withSchemaName qualifies the procedure with the given schema, while the call still runs
		// on the CORE connection. ComprobanteMapper, nested in TransaccionDao, maps the returned
		// rows under "domain".
		simpleJdbcCall.withSchemaName("dvt436_prov_01").withProcedureName("dvt_prov__sp_sel__voucher")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(in_idtrx_gmp)
				.declareParameters(
						new SqlParameter(in_idtrx_gmp, Types.CHAR),
						new SqlOutParameter(cod_ret, Types.CHAR),
						new SqlOutParameter(msg_ret, Types.VARCHAR)
				)
				.addDeclaredRowMapper("domain", new TransaccionDao.ComprobanteMapper());


		Map<String, Object> out = simpleJdbcCall.execute(in);
		// If the out map lacks cod_ret, the code defaults to "99" and the message to "Error",
		// which leads to the empty result. If the key is present but holds null, cod is null,
		// which also fails the "00" check.
		String cod = out.containsKey(cod_ret) ? (String) out.get(cod_ret) : "99";
		String msg = out.containsKey(msg_ret) ? (String) out.get(msg_ret) : "Error";
		if ("00".equals(cod)) {
			log.info("[{}] : [{}] : Resultado OK : outCode: {} -  outDesc: {}", idGMP, c.getIdentificador(), cod, msg);
			// Only the first row becomes the result; as with the transaction reads, a "00" code
			// with no rows throws IndexOutOfBoundsException.
			return ((List<Comprobante>) out.get("domain")).get(0);
		} else {
			log.info("[{}] : Resultado NOK: outCode: {} -  outDesc: {}"
					, idGMP, cod, msg);
			return c;
		}
	}

	@Override
	public Comprobante obtenerComprobanteParaMail(String idGMP) throws Exception{

		// Starts as an empty Comprobante and is replaced only on a "00" code.
		Comprobante c = new Comprobante();
		String in_idtrx_gmp = "in_idtrx_gmp";
		String cod_ret = "cod_ret";
		String msg_ret = "msg_ret";
		
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx_gmp, idGMP);
		
		log.debug("[{}] : call dvt_prov__sp_sel__data_mail ({})"
				, idGMP, idGMP);
		
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		// Same schema and row mapper as obtenerComprobanteFinal, but it calls the mail data
		// procedure and logs its result at debug level.
		simpleJdbcCall.withSchemaName("dvt436_prov_01").withProcedureName("dvt_prov__sp_sel__data_mail")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(in_idtrx_gmp, cod_ret, msg_ret)
				.declareParameters(
						new SqlParameter(in_idtrx_gmp, Types.CHAR),
						new SqlOutParameter(cod_ret, Types.CHAR),
						new SqlOutParameter(msg_ret, Types.VARCHAR)
				)
				.addDeclaredRowMapper("domain", new TransaccionDao.ComprobanteMapper());

		// Example: an out map with cod_ret "05" keeps c as the empty Comprobante, while cod_ret
		// "00" with one row replaces c with the mapped row.
		Map<String, Object> out = simpleJdbcCall.execute(in);
		String cod = out.containsKey(cod_ret) ? (String) out.get(cod_ret) : "99";
		String msg = out.containsKey(msg_ret) ? (String) out.get(msg_ret) : "Error";
		if ("00".equals(cod)) {
			c = ((List<Comprobante>) out.get("domain")).get(0);
		}
		log.debug("[{}] : Resultado:", idGMP);
		log.debug("[{}] : <-- outCode: {}", idGMP, cod);
		log.debug("[{}] : <-- outDesc: {}", idGMP, msg);
		return c;
	};

	@Override
	public void insertarCorreoSinAdjuntos(Email email) throws Exception{

		// No out parameters are declared, so no status is checked; a failure reaches the caller
		// only as an exception from execute.
		String in_idtrx = "in_idtrx";
		String in_idpla = "in_idpla";
		String in_idemp = "in_idemp";
		String in_remitente = "in_remitente";
		String in_destinatario = "in_destinatario";
		String in_asunto = "in_asunto";
		String in_cuerpo = "in_cuerpo";
		
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx, email.getIdtrx())
				.addValue(in_idpla, email.getIdpla())
				.addValue(in_idemp, email.getIdemp())
				.addValue(in_remitente, email.getRemitente())
				.addValue(in_destinatario, email.getDestinatario())
				.addValue(in_asunto, email.getAsunto())
				.addValue(in_cuerpo, email.getCuerpo());
		
		// The full mail body is written to the debug log along with the other six fields.
		log.debug("[{}] : call dvt__sp__ins_email_no_attach ({},{},{},{},{},{},{})", 
				email.getIdtrx(), 
				email.getIdtrx(), 
				email.getIdpla(), 
				email.getIdemp(), 
				email.getRemitente(), 
				email.getDestinatario(), 
				email.getAsunto(), 
				email.getCuerpo());
		
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		simpleJdbcCall.withProcedureName("dvt__sp__ins_email_no_attach")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames(in_idtrx, in_idpla, in_idemp, in_remitente, in_destinatario, in_asunto, in_cuerpo)
			.declareParameters(
					new SqlParameter(in_idtrx, Types.VARCHAR),
					new SqlParameter(in_idpla, Types.CHAR),
					new SqlParameter(in_idemp, Types.CHAR),
					new SqlParameter(in_remitente, Types.VARCHAR),
					new SqlParameter(in_destinatario, Types.VARCHAR),
					new SqlParameter(in_asunto, Types.VARCHAR),
					new SqlParameter(in_cuerpo, Types.VARCHAR)
			);
		
		Map<String, Object> out = simpleJdbcCall.execute(in);
		// Logs the raw output map, which is the only trace of the call's result.
		log.debug("[{}] : <-- : {} ", email.getIdtrx(), out);
	}

	@Override
	public void insertarCorreoSinAdjuntos( 
			String idtrx, String idpla, String idemp, 
			String remitente, String destinatario, 
			String asunto, String cuerpo) throws Exception {
		// Copies the seven strings into a new Email and delegates, so both overloads make the same
		// procedure call.
		Email e = new Email();
		e.setIdtrx(idtrx);
		e.setIdpla(idpla);
		e.setIdemp(idemp);
		e.setRemitente(remitente);
		e.setDestinatario(destinatario);
		e.setAsunto(asunto);
		e.setCuerpo(cuerpo);
		insertarCorreoSinAdjuntos(e);
	}

	@Override
	public void insertarCorreoConAdjuntos(Email email) throws Exception{
		
		String in_idtrx = "in_idtrx";
		String in_idpla = "in_idpla";
		String in_idemp = "in_idemp";
		String in_remitente = "in_remitente";
		String in_destinatario = "in_destinatario";
		String in_asunto = "in_asunto";
		String in_cuerpo = "in_cuerpo";
		String in_nom_archivo = "in_nom_archivo";
		String in_ext_archivo = "in_ext_archivo";
		String in_archivo = "in_archivo";
		
		// The attachment content from getArchivo is bound under in_archivo, declared below as
		// BLOB. The debug log covers the other nine fields but not the content.
		SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx, email.getIdtrx())
				.addValue(in_idpla, email.getIdpla())
				.addValue(in_idemp, email.getIdemp())
				.addValue(in_remitente, email.getRemitente())
				.addValue(in_destinatario, email.getDestinatario())
				.addValue(in_asunto, email.getAsunto())
				.addValue(in_cuerpo, email.getCuerpo())
				.addValue(in_nom_archivo, email.getNom_archivo())
				.addValue(in_ext_archivo, email.getExt_archivo())
				.addValue(in_archivo, email.getArchivo());
		
		log.debug("[{}] : call dvt__sp__ins_email_w_attach ({},{},{},{},{},{},{},{},{})", 
				email.getIdtrx(), 
				email.getIdtrx(), 
				email.getIdpla(), 
				email.getIdemp(), 
				email.getRemitente(), 
				email.getDestinatario(), 
				email.getAsunto(), 
				email.getCuerpo(), 
				email.getNom_archivo(), 
				email.getExt_archivo());
		
		SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
		simpleJdbcCall.withProcedureName("dvt__sp__ins_email_w_attach")
			.withoutProcedureColumnMetaDataAccess()
			.useInParameterNames(in_idtrx, in_idpla, in_idemp, in_remitente, in_destinatario, in_asunto, in_cuerpo,
					in_nom_archivo, in_ext_archivo, in_archivo)
			.declareParameters(
					new SqlParameter(in_idtrx, Types.VARCHAR),
					new SqlParameter(in_idpla, Types.CHAR),
					new SqlParameter(in_idemp, Types.CHAR),
					new SqlParameter(in_remitente, Types.VARCHAR),
					new SqlParameter(in_destinatario, Types.VARCHAR),
					new SqlParameter(in_asunto, Types.VARCHAR),
					new SqlParameter(in_cuerpo, Types.VARCHAR),
					new SqlParameter(in_nom_archivo, Types.VARCHAR),
					new SqlParameter(in_ext_archivo, Types.CHAR),
					new SqlParameter(in_archivo, Types.BLOB)
			);

		Map<String, Object> out = simpleJdbcCall.execute(in);
		log.debug("[{}] <-- : {} ", email.getIdtrx(), out);
	}

	@Override
	public void insertarCorreoConAdjuntos(
			String idtrx, 
			String idpla, 
			String idemp, 
			String remitente, 
			String destinatario, 
			String asunto, 
			String cuerpo, 
			String extension, 
			String nombre, 
			String file) throws Exception {
		// The parameter order differs from the field order: extension comes before nombre and is
		// stored into ext_archivo, while nombre goes to nom_archivo. A call site that swaps them
		// sends the name as the extension.
		Email e = new Email();
		e.setIdtrx(idtrx);
		e.setIdpla(idpla);
		e.setIdemp(idemp);
		e.setRemitente(remitente);
		e.setDestinatario(destinatario);
		e.setAsunto(asunto);
		e.setCuerpo(cuerpo);
		e.setNom_archivo(nombre);
		e.setExt_archivo(extension);
		e.setArchivo(file);
		insertarCorreoConAdjuntos(e);
	}

}

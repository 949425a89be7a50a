/*
 * Runs the stored procedures on the CORE data source that create, read and update concentrator
 * transactions, their agreement movements and payment documents, using Spring JDBC. The setter
 * stores the injected data source and builds one JdbcTemplate from it, which only ID generation
 * uses. Each of the other database calls builds a fresh SimpleJdbcCall with explicitly declared
 * parameters, so the declared names, order and SQL types must match the procedure. Insert and
 * update methods return true only when the procedure's status out parameter equals "00", while the
 * three lookups by id throw SQLDataException when the status differs or no row comes back. Each
 * try block logs the exception with log.catching and rethrows it unchanged.
 */
package cl.lorvivan.concentrador.jdbc.dao.impl;

import cl.lorvivan.concentrador.core.model.ConvenioConcentrador;
import cl.lorvivan.concentrador.core.model.PagoConcentrador;
import cl.lorvivan.concentrador.core.model.TrxConcentrador;
import cl.lorvivan.concentrador.jdbc.dao.ConcentradorDao;
import cl.lorvivan.gmp.core.model.RespuestaMedioPago;

import java.sql.SQLDataException;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so it can be injected where ConcentradorDao is needed; it keeps no
 * per-call state beyond the injected data source and template, and each call configures its own
 * procedure call object.
 */
@Service
public class ConcentradorDaoImpl implements ConcentradorDao {

	/**
	 * Debug lines trace each procedure call and the code and message it returned, traceExit logs
	 * returned values at trace level, and catching logs a failure before it is rethrown.
	 */
	private final Logger log = LogManager.getLogger(this);

	/**
	 * Used to build a new SimpleJdbcCall on every procedure call; null until Spring runs the
	 * setter below, so no method works before injection.
	 */
	private DataSource dataSourceCore;
	/**
	 * Built from the same data source; only generarIDTRX uses it, for its plain SELECT.
	 */
	private JdbcTemplate jdbcTemplate;

	/**
	 * Setter injection picks the bean qualified as dataSourceCORE, and both fields are assigned
	 * together so the template and the procedure calls target the same database.
	 */
	@Autowired
	@Qualifier(value = "dataSourceCORE")
	public void setDataSourceCore(DataSource dataSourceCore) {
		this.dataSourceCore = dataSourceCore;
		this.jdbcTemplate   = new JdbcTemplate(dataSourceCore);
	}
	/**
	 * Obtains a new transaction id by selecting dvt__func_gen_id('id_trx_seq') in the given
	 * schema. schema_ is spliced into the SQL text as the function's qualifier, so for schema_
	 * "core" the statement is SELECT core.dvt__func_gen_id('id_trx_seq') AS id_trx. queryForObject
	 * expects exactly one row and converts its single column to String.
	 */
	@Override
	public String generarIDTRX(String schema_) throws Exception {
		String sql;
		try {
			sql = new StringBuffer()
				.append("SELECT ").append(schema_)
				.append(".dvt__func_gen_id('id_trx_seq') AS id_trx")
				.toString();
			log.debug("GenerarIDTRX: schema: [{}] - sql: [{}]",schema_,sql);
			// The empty argument array means the statement has no bind placeholders; once the
			// schema is appended the query text is complete.
			String id = this.jdbcTemplate.queryForObject(sql, new Object[] { },String.class);
			// traceExit logs the id at trace level and returns it unchanged.
			return log.traceExit(id);
		} catch (Exception e) {
			// Logged here and rethrown as is, so callers still see the original exception type.
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Calls dvt__gen__trx with no parameters and maps its result set to TrxConcentrador beans. It
	 * throws SQLDataException only when nothing was mapped under the mapper key; a mapped but
	 * empty list makes it return null, so callers must check for null.
	 */
	@Override
	public TrxConcentrador generarTransaccion() throws Exception {
		try {
			// Rows mapped by the declared row mapper are placed in the output map under this name,
			// so the lookup below must use the same string.
			String key = "mapper";
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			// With metadata access off, Spring does not ask the database for the procedure's
			// signature and builds the call only from what is declared here, which for this
			// procedure is just the row mapper. BeanPropertyRowMapper fills TrxConcentrador
			// properties whose names match the result columns.
			simpleJdbcCall
				.withProcedureName("dvt__gen__trx")
				.withoutProcedureColumnMetaDataAccess()
				// Agregar a la respuesta, el resultado de este mapper
				.addDeclaredRowMapper(key,BeanPropertyRowMapper.newInstance(TrxConcentrador.class));
			log.debug("GenerarTransaccion: CALL dvt__gen__trx(); ");
			Map<String, Object> out = simpleJdbcCall.execute();
			// An empty output map or a missing mapper key means no result set was mapped, which is
			// treated as a failed generation.
			if (out.isEmpty() || !out.containsKey(key)) {
				throw new SQLDataException("Problema al generar la transacci\u00f3n nueva.");
			}
			@SuppressWarnings("unchecked")
			List<TrxConcentrador> respuesta = (List<TrxConcentrador>) out.get(key);
			// With several rows only the first is used; an empty list yields null rather than an
			// exception.
			return ((respuesta!=null) && (!respuesta.isEmpty())) ? log.traceExit(respuesta.get(0)) : null;
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Looks up one transaction by id through dvt__sel__trx, which returns a status code and
	 * message as out parameters plus a result set mapped to TrxConcentrador. The first row is
	 * returned only when the code is "00" and at least one row was mapped; any other outcome
	 * throws SQLDataException("Data not found").
	 */
	@Override
	public TrxConcentrador obtenerTransaccion(String id_) throws Exception {
		try {
			String key      = "mapper";
			// Spring binds the value under this declared name, so it must match the procedure's IN
			// parameter.
			String in_idtrx = "in_idtrx";
			// Parametros
			SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx,id_); 
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			// With metadata access off, Spring lays out the call placeholders in the declared
			// order, so the IN parameter must stay before ret_cod and ret_msg to line up with the
			// procedure's signature; the out values come back under those same names.
			simpleJdbcCall
				.withProcedureName("dvt__sel__trx")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(in_idtrx)
				.declareParameters(
					// IN
					new SqlParameter(in_idtrx,Types.CHAR),
					// OUT
					new SqlOutParameter("ret_cod",Types.CHAR),
					new SqlOutParameter("ret_msg",Types.VARCHAR))
				// Agregar a la respuesta, el resultado de este mapper
				.addDeclaredRowMapper(key,BeanPropertyRowMapper.newInstance(TrxConcentrador.class));

			log.debug("ObtenerTransaccion: CALL dvt__sel__trx({},@cod,@msg)", id_);
			Map<String, Object> out = simpleJdbcCall.execute(in);
			// The status check runs first: on an empty map get returns null and "00".equals(null)
			// is false, so an empty result already fails here. Example: ret_cod "01" logs that
			// code with ret_msg at debug and throws Data not found.
			if (    (!"00".equals(out.get("ret_cod")))
					|| (out.isEmpty()) 
					|| (!out.containsKey(key))) {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("ret_cod"))
					.append("] - Mensaje [").append(out.get("ret_msg")).append("] ").toString());
				throw new SQLDataException("Data not found");
			} else {
				// Code and message are logged on success too, so debug output shows every return
				// code.
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("ret_cod"))
					.append("] - Mensaje [").append(out.get("ret_msg")).append("] ").toString());
				
				@SuppressWarnings("unchecked")
				List<TrxConcentrador> respuesta = (List<TrxConcentrador>) out.get(key);
				// A "00" status with zero rows still counts as not found, so this method never
				// returns null.
				if ( (respuesta==null) 
						|| (respuesta.isEmpty()) ) {
					throw new SQLDataException("Data not found");
				}
				return log.traceExit(respuesta.get(0));
			}
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Same flow as obtenerTransaccion, but it calls dvt__sel__trx_gmp and binds the id as
	 * in_idtrx_gmp. The found row is returned without traceExit, so no trace-level exit line is
	 * logged here.
	 */
	@Override
	public TrxConcentrador obtenerTransaccionGMP(String idGMP_) throws Exception {
		try {
			String key         = "mapper";
			// The local is named in_idtrx but holds in_idtrx_gmp, the name declared and bound
			// below.
			String in_idtrx    = "in_idtrx_gmp";
			// Parametros
			SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx,idGMP_); 
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			simpleJdbcCall
				.withProcedureName("dvt__sel__trx_gmp")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(in_idtrx)
				.declareParameters(
					// IN
					new SqlParameter(in_idtrx,Types.CHAR),
					// OUT
					new SqlOutParameter("ret_cod",Types.CHAR),
					new SqlOutParameter("ret_msg",Types.VARCHAR))
				// Agregar a la respuesta, el resultado de este mapper
				.addDeclaredRowMapper(key,BeanPropertyRowMapper.newInstance(TrxConcentrador.class));

			log.debug("ObtenerTransaccionGMP: CALL dvt__sel__trx_gmp({},@cod,@msg)", idGMP_);
			Map<String, Object> out = simpleJdbcCall.execute(in);
			// Same rule as obtenerTransaccion: anything but "00", an empty map or a missing mapper
			// key throws Data not found.
			if (    (!"00".equals(out.get("ret_cod")))
					|| (out.isEmpty()) 
					|| (!out.containsKey(key))) {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("ret_cod"))
					.append("] - Mensaje [").append(out.get("ret_msg")).append("] ").toString());
				throw new SQLDataException("Data not found");
			} else {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("ret_cod"))
					.append("] - Mensaje [").append(out.get("ret_msg")).append("] ").toString());
				
				@SuppressWarnings("unchecked")
				List<TrxConcentrador> respuesta = (List<TrxConcentrador>) out.get(key);
				if ( (respuesta==null) 
						|| (respuesta.isEmpty()) ) {
					throw new SQLDataException("Data not found");
				}
				return respuesta.get(0);
			}
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Inserts a transaction through dvt__ins__trx by binding 23 fields of trx_ to named IN
	 * parameters; the state field is not sent here, unlike actualizarTransaccion. Returns true
	 * only when out_result equals "00"; any other code, including a missing one, returns false
	 * after logging the code and out_desc at debug, while JDBC errors are rethrown.
	 */
	@Override
	public boolean registrarTransaccion(TrxConcentrador trx_) throws Exception {
		try {
			// Parametros de entrada
			String in_idtrx         = "in_idtrx";
			String in_idrec         = "in_idrec";
			String in_idsuc         = "in_idsuc";
			String in_idcnl         = "in_idcnl";
			String in_idter         = "in_idter";
			String in_fectr         = "in_fectr";
			String in_mail_cli      = "in_mail_cli";
			String in_fepag         = "in_fepag";                                                
			String in_mpti          = "in_mpti";
			String in_mpem          = "in_mpem";
			String in_nconv         = "in_nconv";
			String in_mnt           = "in_mnt";
			String in_mnt_mp        = "in_mnt_mp";
			String in_cobro_mp      = "in_cobro_mp";
			String in_pago_usuario  = "in_pago_usuario";
			String in_pago_convenio = "in_pago_convenio";
			String in_rcodv_mp      = "in_rcodv_mp";
			String in_idtrx_mp      = "in_idtrx_mp";
			String in_id_mp         = "in_id_mp";
			String in_codau_mp      = "in_codau_mp";
			String in_dt_mp         = "in_dt_mp";
			String in_rcod_mp       = "in_rcod_mp";
			String in_mess_mp       = "in_mess_mp";
			// Asignar los datos del Objeto TrxConcentrador a los parametros del procedimiento
			SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx        ,trx_.getIdtrx())
				.addValue(in_idrec        ,trx_.getIdrec())
				.addValue(in_idsuc        ,trx_.getIdsuc())
				.addValue(in_idcnl        ,trx_.getIdcnl())
				.addValue(in_idter        ,trx_.getIdter())
				.addValue(in_fectr        ,trx_.getFectr())
				.addValue(in_mail_cli     ,trx_.getMail_cli())
				.addValue(in_fepag        ,trx_.getFepag())
				.addValue(in_mpti         ,trx_.getMpti())
				.addValue(in_mpem         ,trx_.getMpem())
				.addValue(in_nconv        ,trx_.getNconv())
				.addValue(in_mnt          ,trx_.getMnt())
				.addValue(in_mnt_mp       ,trx_.getMnt_mp())
				.addValue(in_cobro_mp     ,trx_.getCobro_mp())
				.addValue(in_pago_usuario ,trx_.getPago_usuario())
				.addValue(in_pago_convenio,trx_.getPago_convenio())
				.addValue(in_rcodv_mp     ,trx_.getRcodv_mp())
				.addValue(in_idtrx_mp     ,trx_.getIdtrx_mp())
				.addValue(in_id_mp        ,trx_.getId_mp())
				.addValue(in_codau_mp     ,trx_.getCodau_mp())
				.addValue(in_dt_mp        ,trx_.getDt_mp())
				.addValue(in_rcod_mp      ,trx_.getRcod_mp())
				.addValue(in_mess_mp      ,trx_.getMess_mp());
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			// The declared SQL types fix how each value is sent: nconv and the amount fields go as
			// INTEGER, so a value the driver cannot convert to an integer makes the call fail,
			// while dates such as fectr and fepag go as CHAR.
			simpleJdbcCall
				.withProcedureName("dvt__ins__trx")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(
					in_idtrx         ,
					in_idrec         ,
					in_idsuc         ,
					in_idcnl         ,
					in_idter         ,
					in_fectr         ,
					in_mail_cli      ,
					in_fepag         ,
					in_mpti          ,
					in_mpem          ,
					in_nconv         ,
					in_mnt           ,
					in_mnt_mp        ,
					in_cobro_mp      ,
					in_pago_usuario  ,
					in_pago_convenio ,
					in_rcodv_mp      ,
					in_idtrx_mp      ,
					in_id_mp         ,
					in_codau_mp      ,
					in_dt_mp         ,
					in_rcod_mp       ,
					in_mess_mp)
				.declareParameters(
					// IN
					new SqlParameter(in_idtrx         ,Types.CHAR),
					new SqlParameter(in_idrec         ,Types.CHAR),
					new SqlParameter(in_idsuc         ,Types.CHAR),
					new SqlParameter(in_idcnl         ,Types.CHAR),
					new SqlParameter(in_idter         ,Types.CHAR),
					new SqlParameter(in_fectr         ,Types.CHAR),
					new SqlParameter(in_mail_cli      ,Types.VARCHAR),
					new SqlParameter(in_fepag         ,Types.CHAR),
					new SqlParameter(in_mpti          ,Types.CHAR),
					new SqlParameter(in_mpem          ,Types.CHAR),
					new SqlParameter(in_nconv         ,Types.INTEGER),
					new SqlParameter(in_mnt           ,Types.INTEGER),
					new SqlParameter(in_mnt_mp        ,Types.INTEGER),
					new SqlParameter(in_cobro_mp      ,Types.INTEGER),
					new SqlParameter(in_pago_usuario  ,Types.INTEGER),
					new SqlParameter(in_pago_convenio ,Types.INTEGER),
					new SqlParameter(in_rcodv_mp      ,Types.CHAR),
					new SqlParameter(in_idtrx_mp      ,Types.VARCHAR),
					new SqlParameter(in_id_mp         ,Types.CHAR),
					new SqlParameter(in_codau_mp      ,Types.VARCHAR),
					new SqlParameter(in_dt_mp         ,Types.CHAR),
					new SqlParameter(in_rcod_mp       ,Types.CHAR),
					new SqlParameter(in_mess_mp       ,Types.VARCHAR),
					// OUT
					new SqlOutParameter("out_result"  ,Types.CHAR),
					new SqlOutParameter("out_desc"    ,Types.VARCHAR));
			log.debug("RegistrarTransaccion: CALL dvt__ins__trx(...,@cod,@msg); - TrxConcentrador [{}]",trx_);
			Map<String, Object> out = simpleJdbcCall.execute(in);
			// The procedure reports its outcome through out_result instead of an exception.
			// Example: out_result "99" logs code 99 with out_desc and the method returns false,
			// leaving the caller to decide what to do.
			if (!"00".equals(out.get("out_result"))) {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("out_result"))
					.append("] - Mensaje [").append(out.get("out_desc")).append("] ").toString());
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Records an agreement movement for a transaction by calling dvt__ins__trx_conv with eleven
	 * fields of conv_. ndoc and the three amounts are sent as INTEGER, the message as VARCHAR and
	 * the rest as CHAR. Only an out_res of "00" returns true.
	 */
	@Override
	public boolean registrarMovimiento(ConvenioConcentrador conv_) throws Exception {
		try {
			// Parametros de entrada
			String in_idtrx         = "in_idtrx";
			String in_idemp         = "in_idemp";
			String in_tiidc         = "in_tiidc";                                                
			String in_idcli         = "in_idcli";
			String in_ndoc          = "in_ndoc";
			String in_codau_np      = "in_codau_np";
			String in_rcod_np       = "in_rcod_np";
			String in_mess_np       = "in_mess_np";
			String in_mnt           = "in_mnt";
			String in_pago_usuario  = "in_pago_usuario";
			String in_pago_convenio = "in_pago_convenio";
			// Asignar los datos del Objeto ConvenioConcentrador a los parametros del procedimiento
			SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx        ,conv_.getIdtrx())
				.addValue(in_idemp        ,conv_.getIdemp())
				.addValue(in_tiidc        ,conv_.getTiidc())
				.addValue(in_idcli        ,conv_.getIdcli())
				.addValue(in_ndoc         ,conv_.getNdoc())
				.addValue(in_codau_np     ,conv_.getCodau_np())
				.addValue(in_rcod_np      ,conv_.getRcod_np())
				.addValue(in_mess_np      ,conv_.getMess_np())
				.addValue(in_mnt          ,conv_.getMnt())
				.addValue(in_pago_usuario ,conv_.getPago_usuario())
				.addValue(in_pago_convenio,conv_.getPago_convenio());
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			simpleJdbcCall
				.withProcedureName("dvt__ins__trx_conv")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(
					in_idtrx         ,
					in_idemp         ,
					in_tiidc         ,
					in_idcli         ,
					in_ndoc          ,
					in_codau_np      ,
					in_rcod_np       ,
					in_mess_np       ,
					in_mnt           ,
					in_pago_usuario  ,
					in_pago_convenio)
				.declareParameters(
					// IN
					new SqlParameter(in_idtrx         ,Types.CHAR),
					new SqlParameter(in_idemp         ,Types.CHAR),
					new SqlParameter(in_tiidc         ,Types.CHAR),
					new SqlParameter(in_idcli         ,Types.CHAR),
					new SqlParameter(in_ndoc          ,Types.INTEGER),
					new SqlParameter(in_codau_np      ,Types.CHAR),
					new SqlParameter(in_rcod_np       ,Types.CHAR),
					new SqlParameter(in_mess_np       ,Types.VARCHAR),
					new SqlParameter(in_mnt           ,Types.INTEGER),
					new SqlParameter(in_pago_usuario  ,Types.INTEGER),
					new SqlParameter(in_pago_convenio ,Types.INTEGER),
					// OUT
					new SqlOutParameter("out_res"     ,Types.CHAR),
					new SqlOutParameter("out_des"     ,Types.VARCHAR));
			log.debug("RegistrarMovimiento: CALL dvt__ins__trx_conv(...,@cod,@msg); - Convenio [{}]",conv_);
			Map<String, Object> out = simpleJdbcCall.execute(in);
			// The status keys for this procedure are out_res and out_des, not the ret_cod or
			// out_result used elsewhere, so a check copied between methods needs its names
			// adjusted.
			if (!"00".equals(out.get("out_res"))) {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("out_res"))
					.append("] - Mensaje [").append(out.get("out_des")).append("] ").toString());
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Updates a movement through dvt__upd__trx_conv, sending only idtrx, idemp, idcli, ndoc and
	 * mnt from conv_; the object's other fields are not passed. True only when out_res is "00".
	 */
	@Override
	public boolean actualizarMovimiento(ConvenioConcentrador conv_) throws Exception {
		try {
			// Parametros de entrada
			String in_idtrx  = "in_idtrx";
			String in_idemp  = "in_idemp";
			String in_idcli  = "in_idcli";
			String in_ndoc   = "in_ndoc";
			String in_mnt    = "in_mnt";
			// Asignar los datos del Objeto ConvenioConcentrador a los parametros del procedimiento
			SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx        ,conv_.getIdtrx())
				.addValue(in_idemp        ,conv_.getIdemp())
				.addValue(in_idcli        ,conv_.getIdcli())
				.addValue(in_ndoc         ,conv_.getNdoc())
				.addValue(in_mnt          ,conv_.getMnt());
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			simpleJdbcCall
				.withProcedureName("dvt__upd__trx_conv")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(
					in_idtrx         ,
					in_idemp         ,
					in_idcli         ,
					in_ndoc          ,
					in_mnt)
				.declareParameters(
					// IN
					new SqlParameter(in_idtrx         ,Types.CHAR),
					new SqlParameter(in_idemp         ,Types.CHAR),
					new SqlParameter(in_idcli         ,Types.CHAR),
					new SqlParameter(in_ndoc          ,Types.INTEGER),
					new SqlParameter(in_mnt           ,Types.INTEGER),
					// OUT
					new SqlOutParameter("out_res"     ,Types.CHAR),
					new SqlOutParameter("out_des"     ,Types.VARCHAR));
			log.debug("ActualizarMovimiento: CALL dvt__upd__trx_conv(...,@cod,@msg); - Convenio [{}]",conv_);
			Map<String, Object> out = simpleJdbcCall.execute(in);
			// Every code other than "00" gives the same false, so failure reasons show up only in
			// the debug log of out_res and out_des.
			if (!"00".equals(out.get("out_res"))) {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("out_res"))
					.append("] - Mensaje [").append(out.get("out_des")).append("] ").toString());
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Copies its twelve string arguments into a new PagoConcentrador and delegates to
	 * registrarPago(PagoConcentrador), so both forms share one procedure call and result rule.
	 * pago_usuario and pago_convenio are not set, so they are sent with whatever a new
	 * PagoConcentrador holds for them.
	 */
	public boolean registrarPago(
			  String in_idtrx
			, String in_idemp
			, String in_doc
			, String in_idcli
			, String in_feven
			, String in_mnt
			, String in_srv
			, String in_io1
			, String in_io2
			, String in_io3
			, String in_io4
			, String in_io5) throws Exception {
		PagoConcentrador p = new PagoConcentrador();
		p.setIdtrx(in_idtrx);
		p.setIdemp(in_idemp);
		p.setDoc(in_doc);
		p.setIdcli(in_idcli);
		p.setFeven(in_feven);
		p.setMnt(in_mnt);
		p.setSrv(in_srv);
		p.setIo1(in_io1);
		p.setIo2(in_io2);
		p.setIo3(in_io3);
		p.setIo4(in_io4);
		p.setIo5(in_io5);
		return registrarPago(p);
	}
	/**
	 * Registrar PAGO
	 * @param pago_ PagoConcentrador
	 * @return boolean
	 * @throws Exception Error al registrar pago
	 */
	@Override
	public boolean registrarPago(PagoConcentrador pago_) throws Exception {
		// Binds fourteen fields of pago_ to dvt__ins__trx_doc; any exception is logged and
		// rethrown.
		try {
			// Parametros de entrada
			String in_idtrx         = "in_idtrx";
			String in_idemp         = "in_idemp";
			String in_doc           = "in_doc";                                                                                        
			String in_idcli         = "in_idcli";
			String in_feven         = "in_feven";
			String in_mnt           = "in_mnt";
			String in_pago_usuario  = "in_pago_usuario";
			String in_pago_convenio = "in_pago_convenio";
			String in_srv           = "in_srv";
			String in_io1           = "in_io1";
			String in_io2           = "in_io2";
			String in_io3           = "in_io3";
			String in_io4           = "in_io4";
			String in_io5           = "in_io5";
			// Asignar los datos del Objeto PagoConcentrador a los parametros del procedimiento
			SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx        ,pago_.getIdtrx())
				.addValue(in_idemp        ,pago_.getIdemp())
				.addValue(in_doc          ,pago_.getDoc())                
				.addValue(in_idcli        ,pago_.getIdcli())
				.addValue(in_feven        ,pago_.getFeven())
				.addValue(in_mnt          ,pago_.getMnt())
				.addValue(in_pago_usuario ,pago_.getPago_usuario())
				.addValue(in_pago_convenio,pago_.getPago_convenio())
				.addValue(in_srv          ,pago_.getSrv())
				.addValue(in_io1          ,pago_.getIo1())
				.addValue(in_io2          ,pago_.getIo2())
				.addValue(in_io3          ,pago_.getIo3())
				.addValue(in_io4          ,pago_.getIo4())
				.addValue(in_io5          ,pago_.getIo5());
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			// Unlike the transaction and movement procedures, in_mnt is declared VARCHAR here and
			// in_doc CHAR, which fits the strings the overload above passes in; only the two pago
			// amounts go as INTEGER.
			simpleJdbcCall
				.withProcedureName("dvt__ins__trx_doc")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(
					in_idtrx        ,
					in_idemp        ,
					in_doc          ,
					in_idcli        ,
					in_feven        ,
					in_mnt          ,
					in_pago_usuario ,
					in_pago_convenio,
					in_srv          ,
					in_io1          ,
					in_io2          ,
					in_io3          ,
					in_io4          ,
					in_io5)
				.declareParameters(
					// IN
					new SqlParameter(in_idtrx        ,Types.CHAR),
					new SqlParameter(in_idemp        ,Types.CHAR),
					new SqlParameter(in_doc          ,Types.CHAR),                                                                      
					new SqlParameter(in_idcli        ,Types.CHAR),
					new SqlParameter(in_feven        ,Types.VARCHAR),
					new SqlParameter(in_mnt          ,Types.VARCHAR),
					new SqlParameter(in_pago_usuario ,Types.INTEGER),
					new SqlParameter(in_pago_convenio,Types.INTEGER),
					new SqlParameter(in_srv          ,Types.VARCHAR),
					new SqlParameter(in_io1          ,Types.VARCHAR),
					new SqlParameter(in_io2          ,Types.VARCHAR),
					new SqlParameter(in_io3          ,Types.VARCHAR),
					new SqlParameter(in_io4          ,Types.VARCHAR),
					new SqlParameter(in_io5          ,Types.VARCHAR),
					// OUT
					new SqlOutParameter("out_res"    ,Types.CHAR),
					new SqlOutParameter("out_des"    ,Types.VARCHAR));
			log.debug("RegistrarPago: CALL dvt__ins__trx_doc(...,@cod,@msg); - PAGO [{}]",pago_);
			Map<String, Object> out = simpleJdbcCall.execute(in);
			// Same out_res convention as registrarMovimiento: "00" means the document was
			// recorded, anything else returns false.
			if (!"00".equals(out.get("out_res"))) {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("out_res"))
					.append("] - Mensaje [").append(out.get("out_des")).append("] ").toString());
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Rewrites a transaction through dvt__upd__trx with the same 23 fields as registrarTransaccion
	 * plus in_sta, so the full record and its state change in one call. Returns true only when
	 * ret_cod is "00"; here the message comes back as ret_des.
	 */
	@Override
	public boolean actualizarTransaccion(TrxConcentrador trx_) throws Exception {
		try {
			// Parametros de entrada
			String in_idtrx         = "in_idtrx";
			String in_idrec         = "in_idrec";
			String in_idsuc         = "in_idsuc";
			String in_idcnl         = "in_idcnl";
			String in_idter         = "in_idter";
			String in_fectr         = "in_fectr";
			String in_mail_cli      = "in_mail_cli";
			String in_fepag         = "in_fepag";                                                
			String in_mpti          = "in_mpti";
			String in_mpem          = "in_mpem";
			String in_nconv         = "in_nconv";
			String in_mnt           = "in_mnt";
			String in_mnt_mp        = "in_mnt_mp";
			String in_cobro_mp      = "in_cobro_mp";
			String in_pago_usuario  = "in_pago_usuario";
			String in_pago_convenio = "in_pago_convenio";
			String in_rcodv_mp      = "in_rcodv_mp";
			String in_idtrx_mp      = "in_idtrx_mp";
			String in_id_mp         = "in_id_mp";
			String in_codau_mp      = "in_codau_mp";
			String in_dt_mp         = "in_dt_mp";
			String in_rcod_mp       = "in_rcod_mp";
			String in_mess_mp       = "in_mess_mp";
			String in_sta           = "in_sta";
			// Asignar los datos del Objeto TrxConcentrador a los parametros del procedimiento
			SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx        ,trx_.getIdtrx())
				.addValue(in_idrec        ,trx_.getIdrec())
				.addValue(in_idsuc        ,trx_.getIdsuc())
				.addValue(in_idcnl        ,trx_.getIdcnl())
				.addValue(in_idter        ,trx_.getIdter())
				.addValue(in_fectr        ,trx_.getFectr())
				.addValue(in_mail_cli     ,trx_.getMail_cli())
				.addValue(in_fepag        ,trx_.getFepag())
				.addValue(in_mpti         ,trx_.getMpti())
				.addValue(in_mpem         ,trx_.getMpem())
				.addValue(in_nconv        ,trx_.getNconv())
				.addValue(in_mnt          ,trx_.getMnt())
				.addValue(in_mnt_mp       ,trx_.getMnt_mp())
				.addValue(in_cobro_mp     ,trx_.getCobro_mp())
				.addValue(in_pago_usuario ,trx_.getPago_usuario())
				.addValue(in_pago_convenio,trx_.getPago_convenio())
				.addValue(in_rcodv_mp     ,trx_.getRcodv_mp())
				.addValue(in_idtrx_mp     ,trx_.getIdtrx_mp())
				.addValue(in_id_mp        ,trx_.getId_mp())
				.addValue(in_codau_mp     ,trx_.getCodau_mp())
				.addValue(in_dt_mp        ,trx_.getDt_mp())
				.addValue(in_rcod_mp      ,trx_.getRcod_mp())
				.addValue(in_mess_mp      ,trx_.getMess_mp())
				.addValue(in_sta          ,trx_.getSta());
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			// in_sta is declared last, right after in_mess_mp, so the placeholders follow the
			// procedure's order; a new parameter must be declared in the position the procedure
			// expects.
			simpleJdbcCall
				.withProcedureName("dvt__upd__trx")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(
					in_idtrx         ,
					in_idrec         ,
					in_idsuc         ,
					in_idcnl         ,
					in_idter         ,
					in_fectr         ,
					in_mail_cli      ,
					in_fepag         ,
					in_mpti          ,
					in_mpem          ,
					in_nconv         ,
					in_mnt           ,
					in_mnt_mp        ,
					in_cobro_mp      ,
					in_pago_usuario  ,
					in_pago_convenio ,
					in_rcodv_mp      ,
					in_idtrx_mp      ,
					in_id_mp         ,
					in_codau_mp      ,
					in_dt_mp         ,
					in_rcod_mp       ,
					in_mess_mp       ,
					in_sta)
				.declareParameters(
					// IN
					new SqlParameter(in_idtrx         ,Types.CHAR),
					new SqlParameter(in_idrec         ,Types.CHAR),
					new SqlParameter(in_idsuc         ,Types.CHAR),
					new SqlParameter(in_idcnl         ,Types.CHAR),
					new SqlParameter(in_idter         ,Types.CHAR),
					new SqlParameter(in_fectr         ,Types.CHAR),
					new SqlParameter(in_mail_cli      ,Types.VARCHAR),
					new SqlParameter(in_fepag         ,Types.CHAR),
					new SqlParameter(in_mpti          ,Types.CHAR),
					new SqlParameter(in_mpem          ,Types.CHAR),
					new SqlParameter(in_nconv         ,Types.INTEGER),
					new SqlParameter(in_mnt           ,Types.INTEGER),
					new SqlParameter(in_mnt_mp        ,Types.INTEGER),
					new SqlParameter(in_cobro_mp      ,Types.INTEGER),
					new SqlParameter(in_pago_usuario  ,Types.INTEGER),
					new SqlParameter(in_pago_convenio ,Types.INTEGER),
					new SqlParameter(in_rcodv_mp      ,Types.CHAR),
					new SqlParameter(in_idtrx_mp      ,Types.VARCHAR),
					new SqlParameter(in_id_mp         ,Types.CHAR),
					new SqlParameter(in_codau_mp      ,Types.VARCHAR),
					new SqlParameter(in_dt_mp         ,Types.CHAR),
					new SqlParameter(in_rcod_mp       ,Types.CHAR),
					new SqlParameter(in_mess_mp       ,Types.VARCHAR),
					new SqlParameter(in_sta           ,Types.CHAR),
					// OUT
					new SqlOutParameter("ret_cod"  ,Types.CHAR),
					new SqlOutParameter("ret_des"  ,Types.VARCHAR));
			log.debug("CambiarEstadoTransaccion: CALL dvt__upd__trx(...,@cod,@msg);");
			// The whole transaction is logged at debug through its string form before the call.
			log.debug("TRK: [{}]", trx_);
			Map<String, Object> out = simpleJdbcCall.execute(in);
			if (!"00".equals(out.get("ret_cod"))) {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("ret_cod"))
					.append("] - Mensaje [").append(out.get("ret_des")).append("] ").toString());
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Changes only the state of the transaction identified by id_, through dvt__upd__trx_sta,
	 * sending two values instead of the full record. True when ret_cod is "00", false for any
	 * other code.
	 */
	@Override
	public boolean cambiarEstadoTransaccion(String id_, String sta_) throws Exception {
		try {
			// Parametros de entrada
			String in_idtrx  = "in_idtrx";
			String in_sta    = "in_sta";
			// Asignar el id y el estado a los parametros del procedimiento
			SqlParameterSource in = new MapSqlParameterSource()
					.addValue(in_idtrx,id_)
					.addValue(in_sta,sta_);
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			simpleJdbcCall
				.withProcedureName("dvt__upd__trx_sta")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(
					in_idtrx,
					in_sta)
				.declareParameters(
					// IN
					new SqlParameter(in_idtrx,Types.CHAR),
					new SqlParameter(in_sta,Types.CHAR),
					// OUT
					new SqlOutParameter("ret_cod",Types.CHAR),
					new SqlOutParameter("ret_des",Types.VARCHAR));
			// Both arguments appear in the debug line, so the log shows which id was moved to
			// which state.
			log.debug("CambiarEstadoTransaccion: CALL dvt__upd__trx_sta({},{},@cod,@msg);",id_,sta_);
			Map<String, Object> out = simpleJdbcCall.execute(in);
			if (!"00".equals(out.get("ret_cod"))) {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("ret_cod"))
					.append("] - Mensaje [").append(out.get("ret_des")).append("] ").toString());
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
	/**
	 * Fetches the RespuestaMedioPago row for a transaction id through dvt__sel__tl_mp, mapping its
	 * result set onto RespuestaMedioPago beans by column name. Status is read from out_cod and
	 * out_msg; a code other than "00", an empty output or no mapped rows throws
	 * SQLDataException("Data not found"), otherwise the first row is returned.
	 */
	@Override
	public RespuestaMedioPago obtenerDataMedioPago(String id_) throws Exception {
		try {
			String key      = "mapper";
			String in_idtrx = "in_idtrx";
			// Parametros
			SqlParameterSource in = new MapSqlParameterSource()
				.addValue(in_idtrx,id_);
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(dataSourceCore);
			simpleJdbcCall
				.withProcedureName("dvt__sel__tl_mp")
				.withoutProcedureColumnMetaDataAccess()
				.useInParameterNames(in_idtrx)
				.declareParameters(
					// IN
					new SqlParameter(in_idtrx,Types.CHAR),
					// OUT
					new SqlOutParameter("out_cod",Types.CHAR),
					new SqlOutParameter("out_msg",Types.VARCHAR))
				// Agregar a la respuesta, el resultado de este mapper
				.addDeclaredRowMapper(key,BeanPropertyRowMapper.newInstance(RespuestaMedioPago.class));
			log.debug("ObtenerDataMedioPago: CALL dvt__sel__tl_mp({},@cod,@msg)", id_);
			Map<String, Object> out = simpleJdbcCall.execute(in);
			// As in the other lookups, a null out_cod already fails the "00" test, so the
			// empty-map and mapper-key checks only matter when the code is "00".
			if (    (!"00".equals(out.get("out_cod")))
					|| (out.isEmpty()) 
					|| (!out.containsKey(key))) {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("out_cod")).append("] - Mensaje [").append(out.get("out_msg")).append("] ").toString());
				throw new SQLDataException("Data not found");
			} else {
				log.debug(new StringBuilder("<-- RETURN : Código [").append(out.get("out_cod")).append("] - Mensaje [").append(out.get("out_msg")).append("] ").toString());
				@SuppressWarnings("unchecked")
				List<RespuestaMedioPago> respuesta = (List<RespuestaMedioPago>) out.get(key);
				// A successful status with an empty result set is still reported as not found
				// rather than returning null.
				if ( (respuesta==null) || (respuesta.isEmpty()) ) {
					throw new SQLDataException("Data not found");
				}
				return respuesta.get(0);
			}
		} catch (Exception e) {
			log.catching(e);
			throw e;
		}
	}
}

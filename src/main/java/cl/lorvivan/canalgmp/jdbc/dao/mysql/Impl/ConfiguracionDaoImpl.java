/*
 * Reads configuration values from the stored procedure dvt_sp_sel_param_web on the dataSourcePROV
 * data source. Each public overload delegates to one three-argument method and passes mp as "0".
 * When no channel is given, it also passes channel "1". That method returns out_value, or null
 * when the call yields no outputs or fails.
 */
package cl.lorvivan.canalgmp.jdbc.dao.mysql.Impl;

import cl.lorvivan.canalgmp.jdbc.dao.ConfiguracionDao;

import java.sql.Types;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;
import org.springframework.stereotype.Service;

@Service
public class ConfiguracionDaoImpl implements ConfiguracionDao {  
	
    @Autowired 
    @Qualifier("dataSourcePROV") 
    private DataSource ds;    

	private final Logger log = LogManager.getLogger(this);

	/**
	 * Builds a fresh SimpleJdbcCall for each lookup and skips the database's procedure metadata,
	 * so the declarations below are the only source of parameter names, order and types.
	 */
	public String obtenerParametroConfiguracion(String key, String cnl, String mp) {
		// Obtiene el valor de una configuración en base a su Key
		try {			
			String nombreSP = "dvt_sp_sel_param_web";
			String[] arrParams = new String[] { "in_key", "in_cnl", "in_mp", "out_result", "out_value" };
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(ds);
			simpleJdbcCall.withProcedureName(nombreSP).withoutProcedureColumnMetaDataAccess()
						.useInParameterNames(arrParams)
						.declareParameters(
								new SqlParameter("in_key", Types.VARCHAR),
								new SqlParameter("in_cnl", Types.INTEGER),
								new SqlParameter("in_mp", Types.INTEGER),
								new SqlOutParameter("out_result", Types.VARCHAR),
								new SqlOutParameter("out_value", Types.VARCHAR));

			// Only the three inputs are bound; the two outputs come back in the result map under
			// their declared names.
			SqlParameterSource in = new MapSqlParameterSource().addValue("in_key", key)
							.addValue("in_cnl", cnl)
							.addValue("in_mp", mp);
			
			Map<String, Object> m = simpleJdbcCall.execute(in);
			if (!m.isEmpty()) {
				if (log.isDebugEnabled()) {
					log.debug("(DVT_SP_SEL_PARAM_WEB) >>> KEY: [{}] CNL: [{}], MP: [{}] <<< RET: [{}], VALOR: [{}]", key, cnl, mp, m.get("out_result"), m.get("out_value"));
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("(DVT_SP_SEL_PARAM_WEB) >>> KEY: [{}] CNL: [{}], MP: [{}] <<< No retornaron resultados", key, cnl, mp);
				}
			}

			// out_result is only logged and never checked, so out_value is returned whatever the
			// procedure reports there.
			return m.isEmpty() ? null : (String) m.get("out_value");
		} catch (Exception ex) {
			// Any failure, a connection error included, is logged and turned into null, so callers
			// get null rather than an exception.
			log.catching(ex);
			return null;
		}
	}
		


	@Override
	public String obtenerParametroConfiguracion(String key, Integer canal) {
		// The Integer channel is turned into text, so 5 becomes "5".
		return obtenerParametroConfiguracion(key, canal + "", "0");
	}

	@Override
	public String obtenerParametroConfiguracion(String key, String  canal) {
		return obtenerParametroConfiguracion(key, canal, "0");
	}

	@Override
	public String obtenerParametroConfiguracion(String key) {
		return obtenerParametroConfiguracion(key, "1", "0");
	}


}

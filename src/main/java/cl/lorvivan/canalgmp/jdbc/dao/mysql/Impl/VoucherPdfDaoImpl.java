/*
 * Stores a voucher document through the stored procedure core__sp_ins__voucher on the
 * dataSourceCORE data source. guardarVoucherPdf logs the identifying inputs, binds seven inputs
 * with the document text as documento_in, and runs the call. It reports success only when out_cod
 * comes back as "00". Any exception is logged and yields false, so callers always get a boolean.
 */
package cl.lorvivan.canalgmp.jdbc.dao.mysql.Impl;

import cl.lorvivan.canalgmp.jdbc.dao.VoucherPdfDao;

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
public class VoucherPdfDaoImpl implements VoucherPdfDao {  
	
    @Autowired 
    @Qualifier("dataSourceCORE") 
    private DataSource ds;    

	private final Logger log = LogManager.getLogger(this);


	@Override
	public boolean guardarVoucherPdf(
		String pdfbase64, 
		String idtrx, 
		String idTrxGmp, 
		String numOrd,
		String email, 
		String nomCliente,
		String nombreDoc
	) {
		// define y muestra parametros entrada
		log.debug("guardarVoucherPdf ->");
		// pdfbase64 and nombreDoc are left out of these logs; only the identifiers are written.
		log.debug("idtrx ->" + idtrx);
		log.debug("idTrxGmp ->" + idTrxGmp);
		log.debug("numOrd ->" + numOrd);
		log.debug("email ->" + email);
		log.debug("nomCliente ->" + nomCliente);

		try {
			String nombreSP = "core__sp_ins__voucher";
			// These names must match the procedure's parameters. Because metadata lookup is turned
			// off below, the declaration order is the order in which the call passes them.
			String[] arrParams = new String[] {
				"idtrx_in", 
				"id_trx_gmp_in",
				"num_ord_in",
				"nombre_doc_in",
				"documento_in",
				"email_in",
				"nom_cliente_in",
				"out_cod",
				"out_msg",
			};
			SimpleJdbcCall simpleJdbcCall = new SimpleJdbcCall(ds);
			simpleJdbcCall.withProcedureName(nombreSP)
						.withoutProcedureColumnMetaDataAccess()
						.useInParameterNames(arrParams)
						.declareParameters(
								new SqlParameter("idtrx_in", Types.VARCHAR),
								new SqlParameter("id_trx_gmp_in", Types.VARCHAR),
								new SqlParameter("num_ord_in", Types.VARCHAR),
								new SqlParameter("nombre_doc_in", Types.VARCHAR),
								new SqlParameter("documento_in", Types.BLOB),
								new SqlParameter("email_in", Types.VARCHAR),
								new SqlParameter("nom_cliente_in", Types.VARCHAR),
								new SqlOutParameter("out_cod", Types.VARCHAR),
								new SqlOutParameter("out_msg", Types.VARCHAR));

			// Values are matched to the declarations by name, so the order of these addValue calls
			// does not matter, and the two outputs need no value.
			SqlParameterSource in = new MapSqlParameterSource()
							.addValue("idtrx_in",  idtrx)
							.addValue("id_trx_gmp_in",  idTrxGmp)
							.addValue("num_ord_in",  numOrd)
							.addValue("nombre_doc_in",  nombreDoc)
							.addValue("documento_in",  pdfbase64)
							.addValue("email_in",  email)
							.addValue("nom_cliente_in",  nomCliente);
			
			Map<String, Object> m = simpleJdbcCall.execute(in);
			if (!m.isEmpty()) {
				// if SP returns result or error printed
				if (log.isDebugEnabled()) {
					log.debug("Output: ");
					log.debug("< out_cod: {}", m.get("out_cod"));
				}
			} else {
				if (log.isDebugEnabled()) {
					log.debug("Output: ");
					log.debug("< No retornaron resultados");
				}
			}

			// Success needs a non-empty result and out_cod exactly "00", so a code such as "01"
			// gives false. A missing out_cod makes equals throw, and the catch below turns that
			// into false as well.
			return !m.isEmpty() && m.get("out_cod").equals("00");
		} catch (Exception ex) {
			log.catching(ex);
			return false;
		}
	}


}

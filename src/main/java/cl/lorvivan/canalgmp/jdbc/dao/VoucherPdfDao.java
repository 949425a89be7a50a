/*
 * Declares storing a voucher document with its transaction and customer identifiers.
 */
package cl.lorvivan.canalgmp.jdbc.dao;

public interface VoucherPdfDao {  
	boolean guardarVoucherPdf(
		String pdfbase64, 
		String idtrx, 
		String idTrxGmp, 
		String numOrd,
		String email, 
		String nomCliente,
		String nombreDoc
	);


}

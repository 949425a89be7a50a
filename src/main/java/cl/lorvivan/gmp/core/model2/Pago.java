/*
 * Holds one payment line of ten String properties that are stored and returned unchanged.
 * TransaccionDaoTest passes the same instance to guardarPagoTransaccionV2 and to
 * guardarPagoTransaccion, and the rows differ. The V2 row keeps tipoDocumento, fechaEmision and
 * opcional1 to opcional5 in tidoc, feemi and io1 to io5. The other row leaves tidoc and feemi null
 * and puts opcional1 to opcional4 in srv, custref, io2 and io3.
 */
package cl.lorvivan.gmp.core.model2;

public class Pago {

	private String numeroDocumento;
	private String tipoDocumento;
	private String fechaEmision;
	private String fechaVencimiento;
	/**
	 * Text such as "1000", which both insert methods store unchanged in trx_body.mnt.
	 */
	private String monto;
	private String opcional1;
	private String opcional2;
	private String opcional3;
	private String opcional4;
	private String opcional5;

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getFechaEmision() {
		return fechaEmision;
	}

	public void setFechaEmision(String fechaEmision) {
		this.fechaEmision = fechaEmision;
	}

	public String getFechaVencimiento() {
		return fechaVencimiento;
	}

	public void setFechaVencimiento(String fechaVencimiento) {
		this.fechaVencimiento = fechaVencimiento;
	}

	public String getMonto() {
		return monto;
	}

	public void setMonto(String monto) {
		this.monto = monto;
	}

	public String getOpcional1() {
		return opcional1;
	}

	public void setOpcional1(String opcional1) {
		this.opcional1 = opcional1;
	}

	public String getOpcional2() {
		return opcional2;
	}

	public void setOpcional2(String opcional2) {
		this.opcional2 = opcional2;
	}

	public String getOpcional3() {
		return opcional3;
	}

	public void setOpcional3(String opcional3) {
		this.opcional3 = opcional3;
	}

	public String getOpcional4() {
		return opcional4;
	}

	public void setOpcional4(String opcional4) {
		this.opcional4 = opcional4;
	}

	public String getOpcional5() {
		return opcional5;
	}

	public void setOpcional5(String opcional5) {
		this.opcional5 = opcional5;
	}
}

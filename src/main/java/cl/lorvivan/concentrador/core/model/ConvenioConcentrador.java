/*
 * Holds one record of eleven String properties, each behind a getter and setter pair that stores
 * and returns the value unchanged, with no checks or conversion and null until set. The fields
 * mnt, pago_usuario and pago_convenio are also text, so whatever number format or separator a
 * caller sets comes back exactly as written.
 */
package cl.lorvivan.concentrador.core.model;

public class ConvenioConcentrador {

	private String idtrx;
	private String idemp;
	private String tiidc;
	private String idcli;
	private String ndoc;
	private String codau_np;
	private String rcod_np;
	private String mess_np;
	/**
	 * Kept as a String, not a number, so sums or comparisons need a parse by the caller. A value
	 * written with a comma as decimal separator, such as "1500,50", makes Double.parseDouble
	 * throw.
	 */
	private String mnt;
	private String pago_usuario;
	private String pago_convenio;

	public String getIdtrx() {
		return idtrx;
	}

	public void setIdtrx(String idtrx) {
		this.idtrx = idtrx;
	}

	public String getIdemp() {
		return idemp;
	}

	public void setIdemp(String idemp) {
		this.idemp = idemp;
	}

	public String getTiidc() {
		return tiidc;
	}

	public void setTiidc(String tiidc) {
		this.tiidc = tiidc;
	}

	public String getIdcli() {
		return idcli;
	}

	public void setIdcli(String idcli) {
		this.idcli = idcli;
	}

	public String getNdoc() {
		return ndoc;
	}

	public void setNdoc(String ndoc) {
		this.ndoc = ndoc;
	}

	public String getCodau_np() {
		return codau_np;
	}

	public void setCodau_np(String codau_np) {
		this.codau_np = codau_np;
	}

	public String getRcod_np() {
		return rcod_np;
	}

	public void setRcod_np(String rcod_np) {
		this.rcod_np = rcod_np;
	}

	public String getMess_np() {
		return mess_np;
	}

	public void setMess_np(String mess_np) {
		this.mess_np = mess_np;
	}

	public String getMnt() {
		return mnt;
	}

	public void setMnt(String mnt) {
		this.mnt = mnt;
	}

	public String getPago_usuario() {
		return pago_usuario;
	}

	public void setPago_usuario(String pago_usuario) {
		this.pago_usuario = pago_usuario;
	}

	public String getPago_convenio() {
		return pago_convenio;
	}

	public void setPago_convenio(String pago_convenio) {
		this.pago_convenio = pago_convenio;
	}
}

/*
 * Holds one record of fourteen String properties behind getter and setter pairs that store and
 * return values unchanged, with null until set and no validation. The names idtrx, doc, feven,
 * mnt, srv and io1 to io5 match columns of the trx_body table that TransaccionDaoTest selects,
 * where mnt comes back as plain text such as "1000".
 */
package cl.lorvivan.concentrador.core.model;

public class PagoConcentrador {

	private String idtrx;
	private String idemp;
	private String doc;
	private String idcli;
	private String feven;
	private String mnt;
	private String pago_usuario;
	private String pago_convenio;
	private String srv;
	/**
	 * In the trx_body rows that TransaccionDaoTest checks, some of io1 to io5 come back null
	 * depending on which insert method wrote the row. Values taken from such rows may therefore be
	 * null in any of these five slots.
	 */
	private String io1;
	private String io2;
	private String io3;
	private String io4;
	private String io5;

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

	public String getDoc() {
		return doc;
	}

	public void setDoc(String doc) {
		this.doc = doc;
	}

	public String getIdcli() {
		return idcli;
	}

	public void setIdcli(String idcli) {
		this.idcli = idcli;
	}

	public String getFeven() {
		return feven;
	}

	public void setFeven(String feven) {
		this.feven = feven;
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

	public String getSrv() {
		return srv;
	}

	public void setSrv(String srv) {
		this.srv = srv;
	}

	public String getIo1() {
		return io1;
	}

	public void setIo1(String io1) {
		this.io1 = io1;
	}

	public String getIo2() {
		return io2;
	}

	public void setIo2(String io2) {
		this.io2 = io2;
	}

	public String getIo3() {
		return io3;
	}

	public void setIo3(String io3) {
		this.io3 = io3;
	}

	public String getIo4() {
		return io4;
	}

	public void setIo4(String io4) {
		this.io4 = io4;
	}

	public String getIo5() {
		return io5;
	}

	public void setIo5(String io5) {
		this.io5 = io5;
	}
}

/*
 * Holds one record of twenty-four String properties behind getter and setter pairs that store and
 * return values unchanged, with null until set and no validation. The names idtrx and mail_cli
 * match trx_head columns that TransaccionDaoTest queries directly. Because every field is text,
 * the class accepts any value, including an empty string, and leaves parsing to whoever reads it.
 */
package cl.lorvivan.concentrador.core.model;

public class TrxConcentrador {

	/**
	 * No uniqueness or format check is made here. Two instances may carry the same idtrx, and
	 * because equals is not overridden they still compare unequal.
	 */
	private String idtrx;
	private String idrec;
	private String idsuc;
	private String idcnl;
	private String idter;
	private String fectr;
	/**
	 * Same name as the trx_head column that TransaccionDaoTest reads with a direct SELECT to check
	 * the address a header was saved with.
	 */
	private String mail_cli;
	private String fepag;
	private String mpti;
	private String mpem;
	private String nconv;
	/**
	 * Text, not a number. A caller comparing or adding amounts must parse it first and handle
	 * whatever separator the value was written with.
	 */
	private String mnt;
	private String mnt_mp;
	private String cobro_mp;
	private String pago_usuario;
	private String pago_convenio;
	private String rcodv_mp;
	/**
	 * Same name as a tl_mp column. TransaccionDaoTest writes that column as "GMP" followed by the
	 * header's idtrx.
	 */
	private String idtrx_mp;
	private String id_mp;
	private String codau_mp;
	private String dt_mp;
	private String rcod_mp;
	private String mess_mp;
	private String sta;

	public String getIdtrx() {
		return idtrx;
	}

	public void setIdtrx(String idtrx) {
		this.idtrx = idtrx;
	}

	public String getIdrec() {
		return idrec;
	}

	public void setIdrec(String idrec) {
		this.idrec = idrec;
	}

	public String getIdsuc() {
		return idsuc;
	}

	public void setIdsuc(String idsuc) {
		this.idsuc = idsuc;
	}

	public String getIdcnl() {
		return idcnl;
	}

	public void setIdcnl(String idcnl) {
		this.idcnl = idcnl;
	}

	public String getIdter() {
		return idter;
	}

	public void setIdter(String idter) {
		this.idter = idter;
	}

	public String getFectr() {
		return fectr;
	}

	public void setFectr(String fectr) {
		this.fectr = fectr;
	}

	public String getMail_cli() {
		return mail_cli;
	}

	public void setMail_cli(String mail_cli) {
		this.mail_cli = mail_cli;
	}

	public String getFepag() {
		return fepag;
	}

	public void setFepag(String fepag) {
		this.fepag = fepag;
	}

	public String getMpti() {
		return mpti;
	}

	public void setMpti(String mpti) {
		this.mpti = mpti;
	}

	public String getMpem() {
		return mpem;
	}

	public void setMpem(String mpem) {
		this.mpem = mpem;
	}

	public String getNconv() {
		return nconv;
	}

	public void setNconv(String nconv) {
		this.nconv = nconv;
	}

	public String getMnt() {
		return mnt;
	}

	public void setMnt(String mnt) {
		this.mnt = mnt;
	}

	public String getMnt_mp() {
		return mnt_mp;
	}

	public void setMnt_mp(String mnt_mp) {
		this.mnt_mp = mnt_mp;
	}

	public String getCobro_mp() {
		return cobro_mp;
	}

	public void setCobro_mp(String cobro_mp) {
		this.cobro_mp = cobro_mp;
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

	public String getRcodv_mp() {
		return rcodv_mp;
	}

	public void setRcodv_mp(String rcodv_mp) {
		this.rcodv_mp = rcodv_mp;
	}

	public String getIdtrx_mp() {
		return idtrx_mp;
	}

	public void setIdtrx_mp(String idtrx_mp) {
		this.idtrx_mp = idtrx_mp;
	}

	public String getId_mp() {
		return id_mp;
	}

	public void setId_mp(String id_mp) {
		this.id_mp = id_mp;
	}

	public String getCodau_mp() {
		return codau_mp;
	}

	public void setCodau_mp(String codau_mp) {
		this.codau_mp = codau_mp;
	}

	public String getDt_mp() {
		return dt_mp;
	}

	public void setDt_mp(String dt_mp) {
		this.dt_mp = dt_mp;
	}

	public String getRcod_mp() {
		return rcod_mp;
	}

	public void setRcod_mp(String rcod_mp) {
		this.rcod_mp = rcod_mp;
	}

	public String getMess_mp() {
		return mess_mp;
	}

	public void setMess_mp(String mess_mp) {
		this.mess_mp = mess_mp;
	}

	public String getSta() {
		return sta;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}
}

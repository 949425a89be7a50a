/*
 * Holds one queued e-mail as ten String fields that mirror columns of email_queue.
 * TransaccionDaoTest shows that nom_archivo, ext_archivo and archivo are stored only by
 * insertarCorreoConAdjuntos. insertarCorreoSinAdjuntos leaves those columns null even when the
 * object has them set.
 */
package cl.lorvivan.gmp.model.core;

public class Email {

	/**
	 * The test uses this as the email_queue lookup key. Each queued mail there gets its own value,
	 * made by appending a letter to one generated id.
	 */
	private String idtrx;
	private String idpla;
	private String idemp;
	private String remitente;
	private String destinatario;
	private String asunto;
	private String cuerpo;
	private String nom_archivo;
	private String ext_archivo;
	private String archivo;

	public String getIdtrx() {
		return idtrx;
	}

	public void setIdtrx(String idtrx) {
		this.idtrx = idtrx;
	}

	public String getIdpla() {
		return idpla;
	}

	public void setIdpla(String idpla) {
		this.idpla = idpla;
	}

	public String getIdemp() {
		return idemp;
	}

	public void setIdemp(String idemp) {
		this.idemp = idemp;
	}

	public String getRemitente() {
		return remitente;
	}

	public void setRemitente(String remitente) {
		this.remitente = remitente;
	}

	public String getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(String destinatario) {
		this.destinatario = destinatario;
	}

	public String getAsunto() {
		return asunto;
	}

	public void setAsunto(String asunto) {
		this.asunto = asunto;
	}

	public String getCuerpo() {
		return cuerpo;
	}

	public void setCuerpo(String cuerpo) {
		this.cuerpo = cuerpo;
	}

	public String getNom_archivo() {
		return nom_archivo;
	}

	public void setNom_archivo(String nom_archivo) {
		this.nom_archivo = nom_archivo;
	}

	public String getExt_archivo() {
		return ext_archivo;
	}

	public void setExt_archivo(String ext_archivo) {
		this.ext_archivo = ext_archivo;
	}

	public String getArchivo() {
		return archivo;
	}

	public void setArchivo(String archivo) {
		this.archivo = archivo;
	}
}

/*
 * One code; in TransaccionDaoTest "00" yields state "EVA", "01" yields "FVA".
 */
package cl.lorvivan.gmp.core.model;

public class RespuestaValidaAcceso {

	private String codigo;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}

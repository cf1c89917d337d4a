/*
 * Plain holder for a message, not a JPA entity: it has a message id, a user id, a name, the text
 * and a photo path. It has only setters, so toString is the only member shown here that reads the
 * values back.
 */
package proyecto.Android.webService.persistencia;

public class Sms {
	private Integer id_mensaje;
	private Integer id_usuario;
	private String nombre;
	private String texto;
	private String path_Foto;

	public void setId_mensaje(Integer id_mensaje) {
		this.id_mensaje = id_mensaje;
	}

	public void setId_usuario(Integer id_usuario) {
		this.id_usuario = id_usuario;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public void setPath_Foto(String path_Foto) {
		this.path_Foto = path_Foto;
	}

	@Override
	public String toString() {
		return "Sms [id_mensaje=" + id_mensaje + ", id_usuario=" + id_usuario
				+ ", nombre=" + nombre + ", texto=" + texto + ", path_Foto="
				+ path_Foto + "]";
	}

}

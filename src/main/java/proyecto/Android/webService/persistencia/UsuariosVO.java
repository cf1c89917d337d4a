/*
 * JPA entity for table usuarios keyed by Integer id_usuario, with nombre_usuario, nombre,
 * apellidos, email and contrasena columns. Getters exist for id_usuario, nombre_usuario, email and
 * contrasena, while nombre and apellidos are set-only.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "usuarios")
public class UsuariosVO implements Serializable {
	@Id
	@Column(name = "id_usuario")
	private Integer id_usuario;

	@Column(name = "nombre_usuario")
	private String nombre_usuario;

	@Column(name = "nombre")
	private String nombre;

	@Column(name = "apellidos")
	private String apellidos;

	@Column(name = "email")
	private String email;

	/**
	 * Stored exactly as the setter receives it, since nothing in this class changes the value
	 * before it maps to the column.
	 */
	@Column(name = "contrasena")
	private String contrasena;

	public Integer getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(Integer id_usuario) {
		this.id_usuario = id_usuario;
	}

	public String getNombre_usuario() {
		return nombre_usuario;
	}

	public void setNombre_usuario(String nombre_usuario) {
		this.nombre_usuario = nombre_usuario;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public void setApellidos(String apellidos) {
		this.apellidos = apellidos;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getContrasena() {
		return contrasena;
	}

	public void setContrasena(String contrasena) {
		this.contrasena = contrasena;
	}

	@Override
	public String toString() {
		// Prints every mapped field except contrasena, so that column's value stays out of any
		// string built from this object.
		return "UsuariosVO [id_usuario=" + id_usuario + ", nombre_usuario="
				+ nombre_usuario + ", nombre=" + nombre + ", apellidos="
				+ apellidos + ", email=" + email + "]";
	}

}

/*
 * JPA entity for one row of the peticiones table, pairing a user id with a free-text peticion
 * under the Integer key id_peticion. Wrapper types let each field stay null until it is set or
 * loaded.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "peticiones")
public class PeticionesVO implements Serializable {

	
	@Id
	@Column(name="id_peticion")
	private Integer id_peticion;
	
	@Column(name="id_usuario")
	private Integer id_usuario;
		
	@Column(name="peticion")
	private String peticion;

	public Integer getId_peticion() {
		return id_peticion;
	}

	public void setId_peticion(Integer id_peticion) {
		this.id_peticion = id_peticion;
	}

	public Integer getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(Integer id_usuario) {
		this.id_usuario = id_usuario;
	}
	
	public String getPeticion() {
		return peticion;
	}

	public void setPeticion(String peticion) {
		this.peticion = peticion;
	}

	/**
	 * There is no equals or hashCode override, so instances compare by identity; this method is
	 * only for display.
	 */
	@Override
	public String toString() {
		return "PeticionesVO [id_peticion=" + id_peticion + ", id_usuario="
				+ id_usuario + ", peticion=" + peticion + "]";
	}

	
}

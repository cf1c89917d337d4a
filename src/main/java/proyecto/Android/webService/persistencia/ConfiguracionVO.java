/*
 * JPA entity for the configuracion table holding one radio value per user; because id_usuario is
 * the primary key, each user has at most one row.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "configuracion")
public class ConfiguracionVO implements Serializable {
	@Id
	@Column(name = "id_usuario")
	private int id_usuario;

	/**
	 * This is a primitive int, so it reads 0 until it is set or loaded.
	 */
	@Column(name = "radio")
	private int radio;

	public int getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(int id_usuario) {
		this.id_usuario = id_usuario;
	}

	public int getRadio() {
		return radio;
	}

	public void setRadio(int radio) {
		this.radio = radio;
	}

	@Override
	public String toString() {
		return "ConfiguracionVO [id_usuario=" + id_usuario + ", radio=" + radio
				+ "]";
	}

}

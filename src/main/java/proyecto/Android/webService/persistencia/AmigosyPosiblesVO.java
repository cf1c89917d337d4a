/*
 * JPA entity mapping each row of table amigosyposibles to a link between two user ids, id_usuario
 * and id_usuario2, plus a text tipo_relacion and the primary key id_relacion.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "amigosyposibles")
public class AmigosyPosiblesVO implements Serializable {
	/**
	 * The annotations sit on fields, so JPA uses field access and fills id_relacion directly, even
	 * though this class gives it no getter or setter.
	 */
	@Id
	@Column(name = "id_relacion")
	private int id_relacion;

	/**
	 * As a primitive int, the value is 0 rather than null until it is set.
	 */
	@Column(name = "id_usuario")
	private int id_usuario;

	@Column(name = "id_usuario2")
	private int id_usuario2;

	@Column(name = "tipo_relacion")
	private String tipo_relacion;

	public int getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(int id_usuario) {
		this.id_usuario = id_usuario;
	}

	public int getId_usuario2() {
		return id_usuario2;
	}

	public void setId_usuario2(int id_usuario2) {
		this.id_usuario2 = id_usuario2;
	}

	public String getTipo_relacion() {
		return tipo_relacion;
	}

	public void setTipo_relacion(String tipo_relacion) {
		this.tipo_relacion = tipo_relacion;
	}

	@Override
	public String toString() {
		return "AmigosyPosiblesVO [id_relacion=" + id_relacion
				+ ", id_usuario=" + id_usuario + ", id_usuario2=" + id_usuario2
				+ ", tipo_relacion=" + tipo_relacion + "]";
	}

}

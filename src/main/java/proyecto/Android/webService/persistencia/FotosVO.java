/*
 * JPA entity for one row of the fotos table: id_foto is the primary key, id_carpeta and publica
 * are int columns, and pathfoto and nombreFoto hold strings. There is no equals or hashCode
 * override, so instances compare by identity, and toString prints all five fields.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "fotos")
public class FotosVO implements Serializable {
	@Id
	@Column(name = "id_foto")
	private int id_foto;

	@Column(name = "id_carpeta")
	private int id_carpeta;

	@Column(name = "pathfoto")
	private String pathfoto;

	@Column(name = "publica")
	private int publica;

	@Column(name = "nombrefoto")
	private String nombreFoto;

	public String getNombreFoto() {
		return nombreFoto;
	}

	public void setNombreFoto(String nombreFoto) {
		this.nombreFoto = nombreFoto;
	}

	public int getId_foto() {
		return id_foto;
	}

	public void setId_foto(int id_foto) {
		this.id_foto = id_foto;
	}

	public int getId_carpeta() {
		return id_carpeta;
	}

	public void setId_carpeta(int id_carpeta) {
		this.id_carpeta = id_carpeta;
	}

	public String getPathfoto() {
		return pathfoto;
	}

	public void setPathfoto(String pathfoto) {
		this.pathfoto = pathfoto;
	}

	public int getPublica() {
		return publica;
	}

	public void setPublica(int publica) {
		this.publica = publica;
	}

	@Override
	public String toString() {
		return "FotosVO [id_foto=" + id_foto + ", id_carpeta=" + id_carpeta
				+ ", pathfoto=" + pathfoto + ", publica=" + publica
				+ ", nombreFoto=" + nombreFoto + "]";
	}

}

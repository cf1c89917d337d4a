/*
 * JPA entity for one row of the book table, with id_book as the primary key and id_usuario and
 * pathbook as plain columns. Getters and setters expose each field, and toString lists all three.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "book")
public class BookVO implements Serializable {
	/**
	 * The key is a primitive int, so a fresh instance holds id 0 until the key is set or loaded.
	 */
	@Id
	@Column(name = "id_book")
	private int id_book;
	public int getId_book() {
		return id_book;
	}
	public void setId_book(int id_book) {
		this.id_book = id_book;
	}
	@Column(name = "id_usuario")
	private int id_usuario;

	@Column(name = "pathbook")
	private String pathbook;

	public int getId_usuario() {
		return id_usuario;
	}
	public void setId_usuario(int id_usuario) {
		this.id_usuario = id_usuario;
	}
	public String getPathbook() {
		return pathbook;
	}
	public void setPathbook(String pathbook) {
		this.pathbook = pathbook;
	}
	@Override
	public String toString() {
		return "BookVO [id_book=" + id_book + ", id_usuario=" + id_usuario
				+ ", pathbook=" + pathbook + "]";
	}
	
}

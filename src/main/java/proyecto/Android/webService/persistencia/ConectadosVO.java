/*
 * JPA entity for table conectados whose only mapped column is its Integer primary key id_usuario,
 * so an instance stands for one row identified by that key alone.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "conectados")
public class ConectadosVO implements Serializable {
	@Id
	@Column(name = "id_usuario")
	private Integer id_usuario;

	public Integer getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(Integer id_usuario) {
		this.id_usuario = id_usuario;
	}

	@Override
	public String toString() {
		return "ConectadosVO [id_usuario=" + id_usuario + "]";
	}

}

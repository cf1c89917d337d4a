/*
 * JPA entity for one row of the visibles_android table, linking id_usuario to id_usuario2 under
 * the int key id_visible. equals and hashCode cover all three fields and treat two null ids as
 * equal, so the two methods agree and instances can serve as set members or map keys.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "visibles_android")
public class Visibles_androidVO implements Serializable{

	/**
	 * This pins the serialization version; changing it breaks deserializing instances written
	 * before.
	 */
	private static final long serialVersionUID = 4273143913205454242L;
	
	@Id
	@Column(name = "id_visible")
	private int id_visible;
	
	@Column(name = "id_usuario")
	private Integer id_usuario;
	
	@Column(name = "id_usuario2")
	private Integer  id_usuario2;

	public Integer getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(Integer id_usuario) {
		this.id_usuario = id_usuario;
	}

	public Integer getId_usuario2() {
		return id_usuario2;
	}

	public void setId_usuario2(Integer id_usuario2) {
		this.id_usuario2 = id_usuario2;
	}
	public int getId_visible() {
		return id_visible;
	}

	public void setId_visible(int id_visible) {
		this.id_visible = id_visible;
	}	


	@Override
	public String toString() {
		return "Visibles_androidVO [id_visible=" + id_visible + ", id_usuario="
				+ id_usuario + ", id_usuario2=" + id_usuario2 + "]";
	}

	/**
	 * A null id contributes 0, so hashing never dereferences null. For example, id_usuario 2,
	 * id_usuario2 null and id_visible 5 give 33, then 1023, then 31718.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((id_usuario == null) ? 0 : id_usuario.hashCode());
		result = prime * result
				+ ((id_usuario2 == null) ? 0 : id_usuario2.hashCode());
		result = prime * result + id_visible;
		return result;
	}

	/**
	 * A null id equals only another null id; null against a value, or different values, makes the
	 * objects unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Visibles_androidVO other = (Visibles_androidVO) obj;
		if (id_usuario == null) {
			if (other.id_usuario != null)
				return false;
		} else if (!id_usuario.equals(other.id_usuario))
			return false;
		if (id_usuario2 == null) {
			if (other.id_usuario2 != null)
				return false;
		} else if (!id_usuario2.equals(other.id_usuario2))
			return false;
		if (id_visible != other.id_visible)
			return false;
		return true;
	}

	

}

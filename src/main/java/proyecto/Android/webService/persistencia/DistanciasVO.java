/*
 * JPA entity for one row of the distancias table, keyed by id_distancia, that records an integer
 * distancia from id_usuario to id_user_destino. equals and hashCode both use all four int fields,
 * so two instances are equal only when every column matches. That keeps the two methods consistent
 * for sets and map keys.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "distancias")
public class DistanciasVO implements Serializable {
	/**
	 * This pins the serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -1354394539381026018L;

	@Id
	@Column(name="id_distancia")
	private int id_distancia;
	
	@Column(name="id_usuario")
	private int id_usuario;
	
	@Column(name="distancia")
	private int distancia;
	
	@Column(name="id_user_destino")
	private int id_user_destino;

	public int getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(int id_usuario) {
		this.id_usuario = id_usuario;
	}

	public int getDistancia() {
		return distancia;
	}

	public void setDistancia(int distancia) {
		this.distancia = distancia;
	}

	public int getId_user_destino() {
		return id_user_destino;
	}

	public void setId_user_destino(int id_user_destino) {
		this.id_user_destino = id_user_destino;
	}

	public int getId_distancia() {
		return id_distancia;
	}

	public void setId_distancia(int id_distancia) {
		this.id_distancia = id_distancia;
	}

	@Override
	public String toString() {
		return "DistanciasVO [id_distancia=" + id_distancia + ", id_usuario="
				+ id_usuario + ", distancia=" + distancia + ", id_user_destino="
				+ id_user_destino + "]";
	}

	/**
	 * Each field is folded in with multiplier 31 in a fixed order. For example, distancia 10,
	 * id_distancia 1, id_user_destino 2 and id_usuario 3 give 41, then 1272, then 39434, then
	 * 1222457.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + distancia;
		result = prime * result + id_distancia;
		result = prime * result + id_user_destino;
		result = prime * result + id_usuario;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DistanciasVO other = (DistanciasVO) obj;
		if (distancia != other.distancia)
			return false;
		if (id_distancia != other.id_distancia)
			return false;
		if (id_user_destino != other.id_user_destino)
			return false;
		if (id_usuario != other.id_usuario)
			return false;
		return true;
	}

	

}

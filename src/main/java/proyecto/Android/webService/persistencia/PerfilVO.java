/*
 * JPA entity for table perfil, keyed by id_usuario, with numeric columns held as Integer and three
 * text columns. Only id_usuario and pathFoto can be read back through getters. The other fields
 * are set-only and can be read outside JPA only through toString.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "perfil")
public class PerfilVO implements Serializable {
	@Id
	@Column(name = "id_usuario")
	private Integer id_usuario;

	/**
	 * Unlike int, Integer wrappers let a NULL column load as null, and toString then prints the
	 * word null for it.
	 */
	@Column(name = "sexo")
	private Integer sexo;

	@Column(name = "altura")
	private Integer altura;

	@Column(name = "peso")
	private Integer peso;

	@Column(name = "edad")
	private Integer edad;

	@Column(name = "complexion")
	private Integer complexion;

	@Column(name = "quiero")
	private Integer quiero;

	@Column(name = "estudios")
	private Integer estudios;

	@Column(name = "titulo")
	private String titulo;

	@Column(name = "descripcion")
	private String descripcion;

	@Column(name = "pathfoto")
	private String pathFoto;

	public Integer getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(Integer id_usuario) {
		this.id_usuario = id_usuario;
	}

	public void setSexo(Integer sexo) {
		this.sexo = sexo;
	}

	public void setAltura(Integer altura) {
		this.altura = altura;
	}

	public void setPeso(Integer peso) {
		this.peso = peso;
	}

	public void setEdad(Integer edad) {
		this.edad = edad;
	}

	public void setComplexion(Integer complexion) {
		this.complexion = complexion;
	}

	public void setQuiero(Integer quiero) {
		this.quiero = quiero;
	}

	public void setEstudios(Integer estudios) {
		this.estudios = estudios;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getPathFoto() {
		return pathFoto;
	}

	public void setPathFoto(String pathFoto) {
		this.pathFoto = pathFoto;
	}

	@Override
	public String toString() {
		// Lists all eleven fields in declaration order, for example PerfilVO [id_usuario=5,
		// sexo=null, ...].
		return "PerfilVO [id_usuario=" + id_usuario + ", sexo=" + sexo
				+ ", altura=" + altura + ", peso=" + peso + ", edad=" + edad
				+ ", complexion=" + complexion + ", quiero=" + quiero
				+ ", estudios=" + estudios + ", titulo=" + titulo
				+ ", descripcion=" + descripcion + ", pathFoto=" + pathFoto
				+ "]";
	}

}

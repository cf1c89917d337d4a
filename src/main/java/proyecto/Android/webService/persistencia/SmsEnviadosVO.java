/*
 * JPA entity for one row of the smsEnviados table, with the same columns as the mensajes entity:
 * the key id_mensaje, the two user ids, the sms text and leido. toString does not list the raw
 * fields. It builds a delimited line in which a new GestionUsuariosManager turns each user id into
 * what getNombrePorID returns.
 */
package proyecto.Android.webService.persistencia;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import proyecto.Android.webService.Modelo.GestionUsuariosManager;

@Entity
@Table(name = "smsEnviados")
public class SmsEnviadosVO implements Serializable {

	@Id
	@Column(name = "id_mensaje")
	private Integer id_mensaje;

	@Column(name = "id_usuario")
	private Integer id_usuario;

	@Column(name = "id_usuario2")
	private Integer id_usuario2;

	@Column(name = "sms")
	private String sms;

	@Column(name = "leido ")
	private Integer leido;

	public Integer getId_mensaje() {
		return id_mensaje;
	}

	public void setId_mensaje(Integer id_mensaje) {
		this.id_mensaje = id_mensaje;
	}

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

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}

	public Integer getLeido() {
		return leido;
	}

	public void setLeido(Integer leido) {
		this.leido = leido;
	}

	/**
	 * Output is id, name for id_usuario, name for id_usuario2 and sms, separated by "xyx", e.g.
	 * "7xyxu1xyxu2xyxhola". leido never appears in it, and each call creates a manager and makes
	 * two lookups.
	 */
	public String toString() {
		GestionUsuariosManager  prueba = new GestionUsuariosManager();
		 String user1=prueba.getNombrePorID(this.id_usuario);
		 String user2=prueba.getNombrePorID(this.id_usuario2);
		
		return this.id_mensaje + "xyx"
				+ user1 + "xyx"
				+ user2 + "xyx"
				+ this.sms  ;
	}

}

/*
 * Stores chat messages between users and moves them through Hibernate sessions taken from the
 * Spring web context's "defaultSessionFactory" bean, with each public method opening its own
 * session and closing it before it returns. mandarSms saves a new MensajesVO with leido 0.
 * recivirSms takes a recipient's unread messages, sets leido to 1 and copies each one into
 * SmsEnviadosVO and SmsRecividosVO. The list methods read those two copy tables by recipient or by
 * sender. The two delete methods remove one copy and delete the MensajesVO row only when the other
 * copy is gone. The methods that return a String set "fallo" in their catch blocks.
 */
package proyecto.Android.webService.Modelo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.struts2.ServletActionContext;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import proyecto.Android.webService.persistencia.MensajesVO;
import proyecto.Android.webService.persistencia.PerfilVO;
import proyecto.Android.webService.persistencia.Sms;
import proyecto.Android.webService.persistencia.SmsEnviadosVO;
import proyecto.Android.webService.persistencia.SmsRecividosVO;
import proyecto.Android.webService.persistencia.UsuariosVO;

public class MensajesManager {

	/**
	 * Expects "senderxxrecipientxxtext", so "3xx7xxhola_que_tal" gives sender 3, recipient 7 and
	 * the text "hola que tal". Any further "xx" inside the text splits it again, and only the
	 * piece before that "xx" is kept.
	 */
	public String mandarSms(String parametroJSON) {
		String res = "";
		System.out.println("Entra en mandarSms");

		int cont = 0;

		Session session = null;
		// The factory is found through the Struts servlet context of the current request, so this
		// method only works while Struts is handling a request; the other methods here look it up
		// the same way.
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");

		try {
			String[] aux = parametroJSON.split("xx");
			Integer id_usuario = Integer.parseInt(aux[0]);
			Integer id_usuario2 = Integer.parseInt(aux[1]);
			String texto_sms = aux[2];

			// The client sends spaces as underscores, and every underscore is turned back into a
			// space here.
			String aux3 = str_replace("_", " ", texto_sms);
			// A new message starts unread; recivirSms selects rows with leido=0 and sets leido to
			// 1 on them.
			Integer leido = 0;

			// ABRIMOS LA CONEXION CON LA BBDD
			session = sessionFactory.openSession();
			// PREPARAMOS UN OBJETO DEL TIPO SMS

			MensajesVO sms = new MensajesVO();

			// buscamos el maximo de los id sms, para generar uno nuevo y NO
			// REPITA
			List<MensajesVO> listaSms = session.createQuery("from MensajesVO").list();
			int tam = listaSms.size();

			Iterator i = listaSms.iterator();
			int max = 0;

			// Scans every stored message for the highest id. With ids 4, 9 and 2 the new message
			// gets id 10; with no messages max stays 0 and the first id is 1.
			while (i.hasNext()) {
				MensajesVO auxMen = (MensajesVO) i.next();
				int id = auxMen.getId_mensaje();
				if (id > max) {
					max = id;
				}
			}
			// RELLENAMOS LOS DATOS DEL SMS
			sms.setId_mensaje(max + 1);
			sms.setId_usuario(id_usuario);
			sms.setId_usuario2(id_usuario2);
			sms.setSms(aux3);
			sms.setLeido(leido);

			// GUARDAMOS EL SMS
			session.beginTransaction();
			session.save(sms);
			// COMMITEAMOS
			session.beginTransaction().commit();
			res = "Mensaje enviado Correctamente";
		} catch (Exception e) {
			System.out.println("falla en mandaSms" + e);
			res = "fallo";
			session.beginTransaction().rollback();

		}
		// Flush, clear and close run after both the success path and the catch path.
		session.flush();
		session.clear();
		session.close();
		return res;
	}

	/**
	 * parametroJSON is the recipient's id as a decimal string. The method returns the MensajesVO
	 * rows found by the unread query. The Sms objects built in the second loop are only printed
	 * and collected locally.
	 */
	public List<MensajesVO> recivirSms(String parametroJSON) {
		String res = "";
		System.out.println("Entra en recivirSms");

		List<Sms> lista_sms_Enviar = new ArrayList<Sms>();
		int cont = 0;

		Session session = null;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		List<MensajesVO> lista_sms = null;
		try {

			// ABRIMOS LA CONEXION CON LA BBDD
			session = sessionFactory.openSession();
			session.beginTransaction();
			// RECOGEMOS EL SMS

			String hql = "select sms from MensajesVO sms where sms.id_usuario2=" + Integer.parseInt(parametroJSON) + "and sms.leido=0";
			lista_sms = session.createQuery(hql).list();
			// These two objects are refilled and saved again for every message in the loop.
			SmsEnviadosVO enviados = new SmsEnviadosVO();
			SmsRecividosVO recividos = new SmsRecividosVO();

			if (!lista_sms.isEmpty()) {

				Iterator it = lista_sms.iterator();

				while (it.hasNext()) {

					MensajesVO sms = (MensajesVO) it.next();

					// MARCAMOS EL SMS COMO LEIDO
					Integer id_sms = sms.getId_mensaje();
					// Reloads the message by id so that this session tracks the change to leido.
					// From the second message on, this session is the one opened inside the
					// previous pass.
					sms = (MensajesVO) session.load(MensajesVO.class, id_sms);
					sms.setLeido(1);
					session.update(sms);
					// Each message gets three separate sessions: one commits the read flag, one
					// saves the sent copy and one saves the received copy. The last of these stays
					// open for the next pass and for the second loop.
					session.beginTransaction().commit();
					session.flush();
					session.close();
					// PASAMOS A ENVIADOS en MENSAJES
					session = sessionFactory.openSession();
					session.beginTransaction();
					enviados.setId_mensaje(sms.getId_mensaje());
					enviados.setId_usuario(sms.getId_usuario());
					enviados.setId_usuario2(sms.getId_usuario2());
					enviados.setSms(sms.getSms());
					enviados.setLeido(sms.getLeido());

					session.save(enviados);
					session.beginTransaction().commit();
					session.close();

					session = sessionFactory.openSession();
					session.beginTransaction();
					// PASAMOS A RECIVIDO
					recividos.setId_mensaje(sms.getId_mensaje());
					recividos.setId_usuario(sms.getId_usuario());
					recividos.setId_usuario2(sms.getId_usuario2());
					recividos.setSms(sms.getSms());
					recividos.setLeido(sms.getLeido());

					session.save(recividos);
					session.beginTransaction().commit();
				}
				// montamos los SMS con los datos del emisor
				Iterator it2 = lista_sms.iterator();

				// For each message, looks up the sender's UsuariosVO and PerfilVO by id_usuario.
				// uniqueResult expects at most one row per id, and the name and photo path are
				// taken from those rows.
				while (it2.hasNext()) {
					MensajesVO sms = (MensajesVO) it2.next();
					Sms mensaje = new Sms();

					Integer id_emisor = sms.getId_usuario();
					String hql2 = "select user from UsuariosVO user where user.id_usuario=" + id_emisor;
					String hql3 = "select perf from PerfilVO perf where perf.id_usuario=" + id_emisor;

					UsuariosVO usuario = (UsuariosVO) session.createQuery(hql2).uniqueResult();

					PerfilVO perf = (PerfilVO) session.createQuery(hql3).uniqueResult();

					mensaje.setId_mensaje(sms.getId_mensaje());
					mensaje.setId_usuario(id_emisor);
					mensaje.setNombre(usuario.getNombre_usuario());
					mensaje.setTexto(sms.getSms());
					mensaje.setPath_Foto(perf.getPathFoto());
					System.out.println("Mensaje montado y listo para" + "mandar " + mensaje.toString());
					lista_sms_Enviar.add(mensaje);
				}

				System.out.println("!!" + "tamaño de la lista de mensajes a enviar  " + lista_sms_Enviar.size());
			}

		} catch (Exception e) {
			System.out.println("falla en recive " + e);
			res = "fallo";
			session.beginTransaction().rollback();

		}
		// Commits and closes whichever session is current. When the list was empty, that is the
		// session opened at the start.
		session.beginTransaction().commit();
		session.flush();
		session.clear();
		session.close();
		return lista_sms;
	}

	/**
	 * Counts the recipient's unread messages without changing them: 3 unread gives "Mensajes
	 * Pendietes3", and none gives "no hay mensajes".
	 */
	public String smsRecivido(String parametroJSON) {
		String res = "";
		System.out.println("Entra en smsRecivido");

		List<Sms> lista_sms_Enviar = new ArrayList<Sms>();
		int cont = 0;

		Session session = null;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");

		try {

			// ABRIMOS LA CONEXION CON LA BBDD
			session = sessionFactory.openSession();
			session.beginTransaction();

			// RECOGEMOS EL SMS
			String hql = "select sms from MensajesVO sms where sms.id_usuario2=" + Integer.parseInt(parametroJSON) + "and sms.leido=0";
			List<MensajesVO> lista_sms = session.createQuery(hql).list();
			if (!lista_sms.isEmpty()) {
				res = "Mensajes Pendietes" + lista_sms.size();
			} else {
				res = "no hay mensajes";
			}

		} catch (Exception e) {
			System.out.println("falla en mandarSms " + e);
			res = "fallo";
			session.beginTransaction().rollback();

		}
		session.beginTransaction().commit();
		session.flush();
		session.clear();
		session.close();
		return res;
	}

	/**
	 * Returns every received copy whose id_usuario2 matches, read or not. Rows stay there until
	 * borrarMensajeRecivido deletes them.
	 */
	public List<SmsRecividosVO> listaRecibidos(String parametroJSON) {
		String res = "";
		System.out.println("Entra en listaRecividos");

		List<Sms> lista_sms_Enviar = new ArrayList<Sms>();
		int cont = 0;

		Session session = null;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		List<SmsRecividosVO> lista_sms = null;

		try {
			// ABRIMOS LA CONEXION CON LA BBDD
			session = sessionFactory.openSession();
			session.beginTransaction();

			// RECOGEMOS EL SMS
			String hql = "select sms from SmsRecividosVO sms where sms.id_usuario2=" + Integer.parseInt(parametroJSON);
			lista_sms = session.createQuery(hql).list();

		} catch (Exception e) {
			System.out.println("falla en mandarSms " + e);
			res = "fallo";
			session.beginTransaction().rollback();

		}
		session.beginTransaction().commit();
		session.flush();
		session.clear();
		session.close();
		return lista_sms;
	}

	/**
	 * Selects sent copies by the sender column id_usuario, not by the recipient.
	 */
	public List<SmsEnviadosVO> listaEnviados(String parametroJSON) {
		String res = "";
		System.out.println("Entra en listaRecividos");

		List<Sms> lista_sms_Enviar = new ArrayList<Sms>();
		int cont = 0;
		List<SmsEnviadosVO> lista_sms = null;

		Session session = null;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");

		try {

			// ABRIMOS LA CONEXION CON LA BBDD
			session = sessionFactory.openSession();
			session.beginTransaction();

			// RECOGEMOS EL SMS
			String hql = "select sms from SmsEnviadosVO sms where sms.id_usuario=" + Integer.parseInt(parametroJSON);
			lista_sms = session.createQuery(hql).list();

		} catch (Exception e) {
			System.out.println("falla en recibe sms " + e);
			res = "fallo";
			session.beginTransaction().rollback();

		}
		session.beginTransaction().commit();
		session.flush();
		session.clear();
		session.close();
		return lista_sms;
	}

	/**
	 * parametroJSON is a message id. The received copy is deleted first, and the MensajesVO row is
	 * deleted only if no sent copy with that id remains. In that case the result is the empty
	 * string; otherwise it is "estaba en la tabla enviados".
	 */
	public String borrarMensajeRecivido(String parametroJSON) {
		String res = "";
		System.out.println("Entra en borrarMensajeRecivido");

		List<MensajesVO> sms_Emviar = new ArrayList<MensajesVO>();
		int cont = 0;

		Session session = null;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");

		try {

			// ABRIMOS LA CONEXION CON LA BBDD
			session = sessionFactory.openSession();
			session.beginTransaction();

			// The parse runs before any delete, so an id that is not a number deletes nothing.
			Integer id = Integer.parseInt(parametroJSON);
			String hql = "delete from SmsRecividosVO as sms where sms.id_mensaje=" + parametroJSON;
			session.createQuery(hql).executeUpdate();

			session.beginTransaction().commit();
			System.out.println("mensajeEliminado de la tabla Recividos");

			// Looks up the sent copy by primary key, using the message id as that key.
			SmsEnviadosVO cin = (SmsEnviadosVO) session.get(SmsEnviadosVO.class, id);
			if (cin == null) {

				hql = "delete from MensajesVO as sms where sms.id_mensaje=" + parametroJSON;
				// This delete is committed by the commit that follows the try block.
				session.createQuery(hql).executeUpdate();
				System.out.println("mensajeEliminado de la tablaMensajes - el mensaje ya no existe ni en enviados ni "
						+ "en recibidos");

			} else {
				res = "estaba en la tabla enviados";
			}

		} catch (Exception e) {
			System.out.println("falla en mandarSms " + e);
			res = "fallo";
			session.beginTransaction().rollback();

		}
		session.beginTransaction().commit();
		session.flush();
		session.clear();
		session.close();
		return res;
	}

	/**
	 * Mirrors borrarMensajeRecivido with the two copy tables swapped. The base row is removed only
	 * after both copies are gone.
	 */
	public String borrarMensajeEnviados(String parametroJSON) {
		String res = "";
		System.out.println("Entra en borrarMensajeEnviad");

		List<MensajesVO> sms_Emviar = new ArrayList<MensajesVO>();
		int cont = 0;

		Session session = null;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");

		try {

			// ABRIMOS LA CONEXION CON LA BBDD
			session = sessionFactory.openSession();
			session.beginTransaction();

			Integer id = Integer.parseInt(parametroJSON);
			String hql = "delete from SmsEnviadosVO as sms where sms.id_mensaje=" + parametroJSON;
			session.createQuery(hql).executeUpdate();

			session.beginTransaction().commit();
			System.out.println("mensajeEliminado de la tabla Enviados");

			SmsRecividosVO cin = (SmsRecividosVO) session.get(SmsRecividosVO.class, id);
			if (cin == null) {
				hql = "delete from MensajesVO as sms where sms.id_mensaje=" + parametroJSON;
				session.createQuery(hql).executeUpdate();
				System.out.println("mensajeEliminado de la tablaMensajes - el mensaje ya no existe ni en enviados ni "
						+ "en recibidos");

			} else {
				res = "estaba en la tabla Recividos";
			}

		} catch (Exception e) {
			System.out.println("falla en mandarSms " + e);
			res = "fallo";
			session.beginTransaction().rollback();

		}
		session.beginTransaction().commit();
		session.flush();
		session.clear();
		session.close();
		return res;
	}

	// Sustituye todas las apariciones de busqueda por replace en cadena
	public String str_replace(String busqueda, String replace, String cadena) {
		StringBuffer bf = new StringBuffer(cadena);
		int pos = 0;
		while (true) {
			// The search starts again where the previous replacement began, so the inserted text
			// is scanned again. "a_b_c" with "_" to " " matches at 1, then at 3, and gives "a b
			// c".
			pos = bf.indexOf(busqueda, pos);
			if (pos == -1) {
				return bf.toString();
			}
			bf.replace(pos, pos + busqueda.length(), replace);
		}
	}

	/**
	 * Runs the same sender query as listaEnviados but never begins a transaction; it only flushes,
	 * clears and closes the session.
	 */
	public List<SmsEnviadosVO> listaEnviados2(String parametroJSON) {
		String res = "";
		System.out.println("Entra en listaRecividos");

		List<SmsEnviadosVO> lista_sms_Enviar = new ArrayList<SmsEnviadosVO>();
		int cont = 0;
		List<SmsEnviadosVO> lista_sms = null;

		Session session = null;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");

		try {
			// ABRIMOS LA CONEXION CON LA BBDD
			session = sessionFactory.openSession();

			// RECOGEMOS EL SMS
			String hql = "select sms from SmsEnviadosVO sms where sms.id_usuario=" + Integer.parseInt(parametroJSON);
			lista_sms = session.createQuery(hql).list();

		} catch (Exception e) {
			System.out.println("falla en recibe sms " + e);
			res = "fallo";
			session.beginTransaction().rollback();

		}
		session.flush();
		session.clear();
		session.close();
		return lista_sms;
	}

}

/*
 * Struts 2 action that lists registered users and reads and writes user locations through
 * Hibernate sessions from Spring's "defaultSessionFactory" bean. execute and getUsuarios both get
 * their data from getListaUsuarios. getUsuarios writes the users as HTML lines to the response
 * that Struts injects through the ServletResponseAware setter. localizacion saves a
 * LocalizacionVO, and getLocalizaciones returns the locations of users linked to a given user
 * through Visibles_androidVO who also have a ConectadosVO row. Each data method opens and closes
 * its own session.
 */
package proyecto.Android.webService.Modelo;

import com.opensymphony.xwork2.ActionSupport;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.util.HtmlUtils;

import proyecto.Android.webService.persistencia.LocalizacionVO;
import proyecto.Android.webService.persistencia.UsuariosVO;

public class MuestraUsuariosManager extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	// Log Logger
	protected Log log = LogFactory.getFactory().getInstance(getClass());

	private String usuario;

	private UsuariosVO usuarioVO;

	private HttpServletRequest request;
	private HttpServletResponse response;

	/**
	 * Loads the MySQL JDBC driver class by name; a failure is only printed, so the action is still
	 * constructed.
	 */
	public MuestraUsuariosManager() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletRequest getServletRequest() {

		return request;
	}

	/**
	 * Struts calls this before the action method runs, and getUsuarios writes to the response
	 * stored here.
	 */
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

	/**
	 * getListaUsuarios catches its own query errors, so "failure" comes back only when something
	 * throws outside that catch, such as a missing web application context.
	 */
	public String execute() throws Exception {
		System.out.println("!!Entra en execute");
		try {

			List<UsuariosVO> listaUsuarios = getListaUsuarios();

			return SUCCESS;
		} catch (Exception e) {
			log.info(e);
			return "failure";
		}

	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public UsuariosVO getUsuarioVO() {
		return usuarioVO;
	}

	public void setUsuarioVO(UsuariosVO usuarioVO) {
		this.usuarioVO = usuarioVO;
	}

	/**
	 * Expects {id, latitude, longitude} as integer strings, for example {"5","40","-3"}. A decimal
	 * such as "40.41" fails parseInt and the method returns false. It returns true only after the
	 * save and flush succeed.
	 */
	public boolean localizacion(String[] localizacion) {
		log.debug("+++ guardaLocalizacion");

		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		Session session = sessionFactory.openSession();
		boolean res = false;

		System.out.println("localozacion" + localizacion.toString());
		try {
			LocalizacionVO aux = new LocalizacionVO();
			aux.setId_usuario(Integer.parseInt(localizacion[0]));
			aux.setLatitud(Integer.parseInt(localizacion[1]));
			aux.setLongitud(Integer.parseInt(localizacion[2]));
			System.out.println("aux" + aux.toString());
			session.saveOrUpdate("id_usuario", aux);
			session.flush();
			session.close();
			res = true;
			System.out.println("guardado");
		} catch (Exception e) {
			log.debug("!!!La lista de usuario no Existia");
			log.error(e);
			session.close();

		}

		return res;
	}

	@SuppressWarnings({ "unchecked" })
	public List<UsuariosVO> getListaUsuarios() {

		log.debug("+++ Lista de Categorias");

		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		Session session = sessionFactory.openSession();

		List<UsuariosVO> listaUsuarios = null;

		try {

			String hql = "from UsuariosVO order by id_usuario ";

			// Returns users ordered by id_usuario, or null if the query throws.
			listaUsuarios = session.createQuery(hql).list();
			log.debug("!!!La lista de usuario existe");
			log.debug("contenido" + listaUsuarios.toString());
			session.close();
		} catch (Exception e) {
			log.debug("!!!La lista de usuario no Existia");
			log.error(e);
			session.close();
		}

		return listaUsuarios;
	}

	public void getUsuarios() {
		log.info("entra en getUSUarios");
		try {

			// Writing an empty string and flushing sends the headers before the query runs. Each
			// user then becomes one "<br>" line with its toString HTML-escaped, followed by a link
			// back to index.action.
			response.setCharacterEncoding("UTF8");
			response.setContentType("text/html");
			PrintWriter out = response.getWriter();
			out.write("");
			out.flush();

			List<UsuariosVO> prueba = getListaUsuarios();

			Iterator<UsuariosVO> it = prueba.iterator();
			while (it.hasNext()) {
				out.write("<br> " + HtmlUtils.htmlEscape(it.next().toString()));
			}
			out.flush();
			out.write("<br><a href='index.action'> Pulse para volver</a>");

		} catch (Exception e) {
			log.info("Esto esta petando");
			log.error(e);
		}
	}

	public List<LocalizacionVO> getLocalizaciones(String auxParameter) {

		log.debug("+++ Lista de Categorias");

		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		Session session = sessionFactory.openSession();
		// Only the part before the first "x" is used as the user id, so "12x..." selects user 12.
		String[] aux = auxParameter.split("x");
		String id = aux[0];
		System.out.println("!!" + aux[0] + " " + id);

		List<LocalizacionVO> listaUsuarios = null;

		try {

			String hql = "from LocalizacionVO order by id_usuario ";
			// Joins three entities: visibility rows of the given user, the location of each
			// visible user (id_usuario2), and a ConectadosVO row for that same user. distinct
			// removes the repeats the joins produce.
			String hql2 = "select distinct loc from Visibles_androidVO  vi, "
					+ "LocalizacionVO  loc, ConectadosVO con where vi.id_usuario="
					+ Integer.parseInt(id)
					+ " and vi.id_usuario2=loc.id_usuario " + "and loc.id_usuario=con.id_usuario";
			listaUsuarios = session.createQuery(hql2).list();
			log.debug("!!!La lista de usuario existe");
			log.debug("contenido" + listaUsuarios.toString());
			session.close();
		} catch (Exception e) {
			log.debug("!!!La lista de usuario no Existia");
			log.error(e);
			session.close();
		}

		return listaUsuarios;
	}
}

/*
 * Struts action that serves user, photo and location data from a Hibernate store reached through
 * the Spring web application context. execute splits parametroJSON on x into the ids of the
 * current user and the visited user for the result page. Each query method fetches the
 * defaultSessionFactory bean, opens its own session, runs one HQL query and closes the session.
 * getUsuarios writes the user list as escaped HTML straight to the response. getListaImagenes also
 * stores the photo paths, joined with &, as a request attribute, and localizacion saves one
 * location record. The request and response reach the action through the servlet-aware setters.
 */
package proyecto.Android.webService;

import com.opensymphony.xwork2.ActionSupport;

import java.io.PrintWriter;
import java.util.ArrayList;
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

import proyecto.Android.webService.persistencia.FotosVO;
import proyecto.Android.webService.persistencia.LocalizacionVO;
import proyecto.Android.webService.persistencia.UsuariosVO;

public class PruebaAction extends ActionSupport implements ServletRequestAware,
		ServletResponseAware {
	protected Log log = LogFactory.getFactory().getInstance(this.getClass());
	private String usuario;
	private UsuariosVO usuarioVO;

	private String parametroJSON;
	private HttpServletRequest request;
	private HttpServletResponse response;

	String id_usuario;
	String id_usuarioVisitado;

	/**
	 * Loading the MySQL JDBC driver class registers it with DriverManager; if loading fails the
	 * error is only printed and the action is still created.
	 */
	public PruebaAction() {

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
		return this.request;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public HttpServletResponse getServletResponse() {
		return this.response;
	}

	public String getParametroJSON() {
		return parametroJSON;
	}

	public void setParametroJSON(String parametroJSON) {
		this.parametroJSON = parametroJSON;
	}

	public String getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(String id_usuario) {
		this.id_usuario = id_usuario;
	}

	public String getId_usuarioVisitado() {
		return id_usuarioVisitado;
	}

	public void setId_usuarioVisitado(String id_usuarioVisitado) {
		this.id_usuarioVisitado = id_usuarioVisitado;
	}

	/**
	 * A value such as "3x8" sets id_usuario to "3" and id_usuarioVisitado to "8", and any parts
	 * after the second are ignored. With no x, reading g[1] throws, and a null parametroJSON
	 * throws NullPointerException; in both cases the method returns "failure".
	 */
	@Override
	public String execute() throws Exception {
		System.out.println("!!Entra en execute");
		try {
			String g[] = this.parametroJSON.split("x");

			System.out.println("Entra" + g[0] + " ," + g[1]);

			setId_usuario(g[0]);
			setId_usuarioVisitado(g[1]);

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
	 * Expects user id, latitude and longitude as strings, each parsed as an integer. Returns true
	 * only after the save and the flush succeed; any parse or Hibernate error is logged, the
	 * session is closed and false is returned.
	 */
	public boolean localizacion(String localizacion[]) {

		log.debug("+++ guardaLocalizacion");

		ServletContext servContext = ServletActionContext.getServletContext();
		WebApplicationContext ctx = WebApplicationContextUtils
				.getRequiredWebApplicationContext(servContext);

		org.hibernate.SessionFactory sf;

		sf = (SessionFactory) ctx.getBean("defaultSessionFactory");

		org.hibernate.Session session = sf.openSession();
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

	/**
	 * Returns every FotosVO row in no set order, or null when the query fails, because the catch
	 * only logs and closes the session.
	 */
	public List<FotosVO> getListaFotos() {
		log.debug("+++ Lista de Categorias");

		ServletContext servContext = ServletActionContext.getServletContext();
		WebApplicationContext ctx = WebApplicationContextUtils
				.getRequiredWebApplicationContext(servContext);

		org.hibernate.SessionFactory sf;

		sf = (SessionFactory) ctx.getBean("defaultSessionFactory");

		org.hibernate.Session session = sf.openSession();

		List<FotosVO> listaUsuarios = null;
		try {
			String hql = "from FotosVO";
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

	/**
	 * Collects the pathfoto of each FotosVO in query order. For example, paths a.jpg and b.jpg
	 * give the list [a.jpg, b.jpg] and the attribute "a.jpg&b.jpg&", which ends with an &. On an
	 * error the message becomes an action error and lista2 is returned as far as it got, which is
	 * null if the failure came before the list was created.
	 */
	public List<String> getListaImagenes() {

		Iterator it;
		List<FotosVO> lista = null;
		List<String> lista2=null;
		org.hibernate.Session session = null;

		try {
			System.out.println("entra en altaUsuario");

			String res = "ok";

			ServletContext servContext = ServletActionContext
					.getServletContext();
			WebApplicationContext ctx = WebApplicationContextUtils
					.getRequiredWebApplicationContext(servContext);

			org.hibernate.SessionFactory sf;

			sf = (SessionFactory) ctx.getBean("defaultSessionFactory");

			session = sf.openSession();

			String hql = "from FotosVO";

			lista = session.createQuery(hql).list();

			
			System.out.println(lista.size() + "");
			System.out.println(lista.toString() + "");
			lista2 = new ArrayList();
			it = lista.iterator();
			String listacompleta="";

			
			while (it.hasNext()) {
				
				FotosVO f = (FotosVO) it.next();
				lista2.add(f.getPathfoto());
				System.out.println(f.getPathfoto());
				listacompleta+=f.getPathfoto()+"&";

			}
			request.setAttribute("listacompleta",listacompleta);
			return lista2;

		} catch (Exception e) {

			System.out.println(e.getMessage());
			addActionError(e.getMessage());
		} finally {
			if (session != null)
				session.close();
		}
		
		return lista2;


	}

	/**
	 * Follows the same pattern as getListaFotos, but the results are sorted by id_usuario; returns
	 * null on failure.
	 */
	public List<UsuariosVO> getListaUsuarios() {
		log.debug("+++ Lista de Categorias");

		ServletContext servContext = ServletActionContext.getServletContext();
		WebApplicationContext ctx = WebApplicationContextUtils
				.getRequiredWebApplicationContext(servContext);

		org.hibernate.SessionFactory sf;

		sf = (SessionFactory) ctx.getBean("defaultSessionFactory");

		org.hibernate.Session session = sf.openSession();

		List<UsuariosVO> listaUsuarios = null;
		try {
			String hql = "from UsuariosVO order by id_usuario ";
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

	/**
	 * Writes UTF8 HTML with one escaped UsuariosVO.toString() per line, followed by a link back to
	 * index.action. If getListaUsuarios returns null, the iterator call throws and the error is
	 * only logged, so the response keeps whatever was already written.
	 */
	public void getUsuarios() {
		log.info("entra en getUSUarios");

		try {
			this.response.setCharacterEncoding("UTF8");
			this.response.setContentType("text/html");

			PrintWriter out = this.response.getWriter();
			out.write("");
			out.flush();
			List<UsuariosVO> prueba = getListaUsuarios();

			Iterator<UsuariosVO> it = prueba.iterator();
			while (it.hasNext()) {

				out.write("<br> " + HtmlUtils.htmlEscape(it.next().toString()));
			}
			out.flush();
			out.write("<br>" + "<a href='index.action'> Pulse para volver</a>");
		} catch (Exception e) {
			log.info("Esto esta petando");
			log.error(e);
		}

	}

	/**
	 * Only the first x-separated part of auxParameter is used, as the user id: "5x9" runs the
	 * query with id 5.
	 */
	public List<LocalizacionVO> getLocalizaciones(String auxParameter) {
		log.debug("+++ Lista de Categorias");

		ServletContext servContext = ServletActionContext.getServletContext();
		WebApplicationContext ctx = WebApplicationContextUtils
				.getRequiredWebApplicationContext(servContext);

		org.hibernate.SessionFactory sf;

		sf = (SessionFactory) ctx.getBean("defaultSessionFactory");

		org.hibernate.Session session = sf.openSession();
		String aux[] = auxParameter.split("x");
		System.out.println("!!" + aux[0]);
		String id=aux[0];
		

		List<LocalizacionVO> listaUsuarios = null;
		
		try {
			String hql = "from LocalizacionVO order by id_usuario ";
			// el id se pasa como parametro para no concatenarlo en la consulta
			String hql2="select distinct loc from Visibles_androidVO "+" vi, LocalizacionVO "+" loc where vi.id_usuario=:id"+" and vi.id_usuario2=loc.id_usuario";

			// Binding id as a named parameter returns the distinct locations of every user listed
			// as id_usuario2 in Visibles_androidVO rows whose id_usuario equals id. A non-numeric
			// id throws inside try, so the method returns null.
			listaUsuarios = session.createQuery(hql2).setParameter("id", Integer.valueOf(id)).list();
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

/*
 * Struts action that reads photo and user records through a Hibernate SessionFactory, looked up by
 * bean name in the Spring web application context. getListaImagenes loads every FotosVO and
 * returns their paths. getListaUsuarios loads every UsuariosVO ordered by id_usuario. Each method
 * opens its own session, and execute only reports SUCCESS.
 */
package proyecto.Android.webService.Actions;

import com.opensymphony.xwork2.ActionSupport;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import proyecto.Android.webService.persistencia.FotosVO;
import proyecto.Android.webService.persistencia.UsuariosVO;

public class ImageAction extends ActionSupport {
	private static final long serialVersionUID = 1L;
	private byte[] img=null;
	 private int id=0;
	  Blob image = null;
	  Connection con = null;
	  Statement stmt = null;
	  ResultSet rs = null;
	  byte[] imgData = null;
	  OutputStream o = null;
	  /**
	   * Read from the thread's action context when the instance is built, so it holds the response
	   * of the request active at construction.
	   */
	  HttpServletResponse response = ServletActionContext.getResponse();

	  
	  
	public String execute(){    
	  	return SUCCESS;
	  	}
	
	/**
	 * Returns one path per FotosVO row, in query order. On an exception it records the message as
	 * an action error. It then returns null if the failure came before the list was created, or
	 * the paths gathered so far if it came later.
	 */
	public List<String> getListaImagenes() {
		
		List<FotosVO> lista = null;
		List<String> lista2 = null;
		Session session = null;
		
		try {
			System.out.println("entra en altaUsuario");
			String res ="ok";
			ServletContext context = ServletActionContext.getServletContext();
	    	WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
	        // getRequiredWebApplicationContext throws when no root context is registered, and that
	        // failure also lands in the catch below.
	        SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
	        session = sessionFactory.openSession();
		
		String hql = "from FotosVO";
		
		
		lista = session.createQuery(hql).list();
		
		System.out.println(""+lista.size());
		System.out.println(""+lista.toString());
				
        lista2 = new ArrayList<String>();
		Iterator it = lista.iterator();
		while (it.hasNext()) {
			FotosVO f = (FotosVO)it.next();
			lista2.add(f.getPathfoto());
			System.out.println(f.getPathfoto());
		}
		
		
		} catch (Exception e) {
			System.out.println(e.getMessage());
			addActionError(e.getMessage());
		} finally {
			// The session is still null when the failure happened before openSession, which is why
			// it is checked here.
			if (session != null)
				session.close();
		}
		return lista2;
	}

	/**
	 * Unlike getListaImagenes, the context lookup and openSession run outside the try, so a
	 * failure there propagates to the caller. A query failure is swallowed: the session is closed
	 * and null is returned.
	 */
	public List<UsuariosVO> getListaUsuarios() {
		ServletContext context = ServletActionContext.getServletContext();
    	WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
        SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
        Session session = sessionFactory.openSession();
		List<UsuariosVO> listaUsuarios = null;
		try{
		
		String  hql= "from UsuariosVO order by id_usuario ";
		
		listaUsuarios = session.createQuery(hql).list();
		session.close();
		}catch (Exception e) {
			session.close();
		}
		return listaUsuarios;
	}
}

/*
 * Struts action that lists the photo paths in one user's gallery, with the request and response
 * injected through the ServletRequestAware and ServletResponseAware callbacks. getListaImagenes
 * parses the parameter as a user id, finds that user's BookVO, and loads the FotosVO rows whose
 * id_carpeta equals the book id. It returns their paths and also stores them, joined with "&", in
 * the request attribute "listacompleta". For that reason setServletRequest must have run before
 * the getter is called.
 */
package proyecto.Android.webService.Actions;

import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import proyecto.Android.webService.persistencia.BookVO;
import proyecto.Android.webService.persistencia.FotosVO;

public class VisualizaGaleriaAction extends ActionSupport implements
ServletRequestAware, ServletResponseAware{
	private String parametroJSON;
	private HttpServletRequest request;
	private HttpServletResponse response;

	public void setParametroJSON(String parametroJSON) {
		this.parametroJSON = parametroJSON;
	}

	public String execute() throws Exception {
		System.out.println("!!Entra en execute");
		return "success";
	}

	public void setServletRequest(HttpServletRequest arg0) {
		this.request=arg0;
	}

	public void setServletResponse(HttpServletResponse arg0) {
		this.response=arg0;
	}
	
	/**
	 * Opens a session from the Spring-managed "defaultSessionFactory", and the finally block
	 * closes it. Any exception is logged and added as an action error, and the method then returns
	 * null or the paths gathered so far.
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
	        SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
	        session = sessionFactory.openSession();
	        String id_carpeta = "";
	        				
			// id de usuario enlazado como parametro de la consulta
			String hql3 = "select bok from BookVO bok where bok.id_usuario=:idUsuario";
			// uniqueResult returns null when no book matches, so the next line throws and the
			// method returns null. It throws when several books match the user.
			BookVO vo = (BookVO) session.createQuery(hql3).setParameter("idUsuario", Integer.parseInt(parametroJSON)).uniqueResult();
			Integer id = vo.getId_book();
		
		String hql = "select fot from FotosVO fot where id_carpeta="+id;
		
		
		lista = session.createQuery(hql).list();
		
		System.out.println(""+lista.size());
		System.out.println(""+lista.toString());
				
        lista2 = new ArrayList<String>();
		Iterator it = lista.iterator();
		String listacompleta="";
		while (it.hasNext()) {
			FotosVO f = (FotosVO)it.next();
			lista2.add(f.getPathfoto());
			System.out.println(f.getPathfoto());
			// Each path is followed by "&", so paths a and b give "a&b&". No photos leaves an
			// empty string.
			listacompleta=listacompleta+f.getPathfoto()+"&";
		}
		
		System.out.println("Lista2: "+lista2);
		System.out.println("listacompleta: "+listacompleta);	
		
		request.setAttribute("listacompleta", listacompleta);
		
		} catch (Exception e) {
			System.out.println(e.getMessage());
			addActionError(e.getMessage());
		} finally {
			if (session != null)
				session.close();
		}
		return lista2;
	}
}

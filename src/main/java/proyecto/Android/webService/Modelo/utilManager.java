/*
 * Opens a new Hibernate session from the Spring web context's "defaultSessionFactory" bean for the
 * current Struts servlet context. The caller owns the session and must close it. If the lookup or
 * the open fails, the exception is only printed and null is returned.
 */
package proyecto.Android.webService.Modelo;

import javax.servlet.ServletContext;

import org.apache.struts2.ServletActionContext;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class utilManager {

	public Session getSession() {

		Session session = null;
		try {

			ServletContext context = ServletActionContext.getServletContext();
			WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
			SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
			session = sessionFactory.openSession();

		} catch (Exception e) {
			System.out.println("fallo en dar la session" + e);
		}
		return session;
	}
}

/*
 * Copies configuration from the JNDI environment into the web application's context when the
 * container starts the application. On startup, contextInitialized logs a message and passes the
 * ServletContext to colocarVariablesEnContexto. That method lists every binding under
 * java:comp/env and stores each String-valued one as a context attribute under the same name.
 */
package proyecto.Android.webService.persistencia;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ArranqueServletContextListener implements ServletContextListener  {

	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 */
	protected Log log = LogFactory.getFactory().getInstance(this.getClass());
	
	@Override
	public void contextInitialized(ServletContextEvent sce) {
		log.info("Inicializando Contexto");
		try{
			colocarVariablesEnContexto(sce.getServletContext());
		}catch(Exception e){
			log.error(e.getMessage());
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		
	}

	/**
	 * A single try block wraps the whole loop, so an exception on one binding ends the copying and
	 * later entries are not stored. The error is only logged and startup carries on; non-String
	 * bindings are skipped without a message.
	 */
	private void colocarVariablesEnContexto(ServletContext context) {
		try{
			Context initCtx = new InitialContext();
			Context contextInit = (Context) initCtx.lookup("java:comp/env");
			NamingEnumeration<NameClassPair> propiedadesJNDI = contextInit.list("");
			while (propiedadesJNDI.hasMoreElements()) {
				NameClassPair propiedad = propiedadesJNDI.nextElement();
				String nombrePropiedad = propiedad.getName();
				Object temp = contextInit.lookup(nombrePropiedad);
				if (temp instanceof String) {
					String valor = (String) temp;
					this.log.info(nombrePropiedad + "=" + valor);
					context.setAttribute(nombrePropiedad, valor);
				}
			}
		}catch(Exception e){
			log.error(e.getMessage());
		}
	}
}

package proyecto.Android.webService.Modelo;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.struts2.ServletActionContext;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import proyecto.Android.webService.persistencia.ConectadosVO;
import proyecto.Android.webService.persistencia.LocalizacionVO;
import proyecto.Android.webService.persistencia.UsuariosVO;

public class LoggingManager 
{
	private utilManager linkController;
	public LoggingManager()
	{
	
	}
	//retorna el id del usuario si existe en caso contrario -1
	public Integer compruebaUsuario(String nick)
	{
		Integer res=-1;
		Session session=null;
		try {
		
			ServletContext context = ServletActionContext.getServletContext();
			WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
			SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
			session = sessionFactory.openSession();
			String sql2 = "select usr from UsuariosVO usr where " +
			"usr.nombre_usuario="+nick;
			String sql = "from UsuariosVO usr";
			List<UsuariosVO> lista =	session.createQuery(sql).list();
			Iterator it = lista.iterator();
			UsuariosVO user;
			while (it.hasNext())
			{
				user=(UsuariosVO) it.next();
				//compruebo si que existe el usuario
				if (user.getNombre_usuario().toUpperCase().equals(nick.toUpperCase())){
					res=user.getId_usuario();// para poder identificarle
				}
			}
			
		} catch (Exception e) {
			System.out.print("fallo autenticacion usuario"+e);
		}
		session.flush();
		session.clear();
		session.close();
		return res;
		}
	/**
	 * controla si el usuario esta en la bbdd
	 * controla si el pass es igual al guardado
	 * si todo coincide lo pasa a conectado 
	 * @param nick
	 * @param pass
	 * @return retorna el id del usuario si todo ha ido bien en caso contrario -1
	 */
	public Integer autenticaUsuario(String nick, String pass)
	{
		Integer res=-1;
		Session session=null;
		try {
			
			
			ServletContext context = ServletActionContext.getServletContext();
			WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
			SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
			session = sessionFactory.openSession();
			String sql2 = "select usr from UsuariosVO usr where " +
			"usr.nombre_usuario="+nick+" and " +
					"usr.contrasena="+pass;
			String sql = "from UsuariosVO usr";
			List<UsuariosVO> lista =	session.createQuery(sql).list();
			Iterator it = lista.iterator();
			UsuariosVO user;
			while (it.hasNext())
			{
				user=(UsuariosVO) it.next();
				
				//compruebo si que existe el usuario
				if (user.getNombre_usuario().toUpperCase().equals(nick.toUpperCase())){
					if (user.getContrasena().equals(pass)) 
					{
						res=user.getId_usuario();// para poder identificarle
						session.beginTransaction();
					
						//guardo al usuario como conectado
						ConectadosVO conectado = new ConectadosVO();
						conectado.setId_usuario(res);
						session.save(conectado);
						session.beginTransaction().commit();
						session.clear();
						session.close();
						System.out.println("usuario conectado y logueado correctamente "+user);
					}
				}
			}
			return res;
		} catch (Exception e) {
			System.out.print("fallo autenticacion usuario"+e);
		} finally {
			//la sesion ya esta cerrada si el usuario se ha conectado
			if (session != null && session.isOpen())
				session.close();
		}
		return res;
	}
	
	/**
	 * Deletes the connected row, then the location row with the same id. Returns false on any
	 * exception.
	 */
	public boolean desconectaUsuario(Integer id_usuario)
	{
		Session session=null;
		boolean res= true;;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		try {
		session = sessionFactory.openSession();
		session.beginTransaction();
		ConectadosVO con=(ConectadosVO) session.load(ConectadosVO.class, id_usuario);
		if(con!=null)
		{
			session.delete(con);
		session.beginTransaction().commit();
		session.close();
		
		System.out.println("Elimina de la tabla de conectados al usuario"+con);
		// The location is deleted in a separate session and transaction, so the connected row
		// stays deleted even if this part fails.
		session = sessionFactory.openSession();
		session.beginTransaction();
		LocalizacionVO loc =(LocalizacionVO)  session.get(LocalizacionVO.class, id_usuario);
		if(loc!=null)
		{
			session.delete(loc);
			System.out.println("Elimina de la tabla de localizacion"+loc);
			session.beginTransaction().commit();
		}
	}
		} 
		catch (Exception e) 
		{
			System.out.println("fallo en deconectausuario"+e);
			session.beginTransaction().rollback();
			session.flush();
			session.clear();
			session.close();
			res=false;
		}
		//la sesion puede estar ya cerrada tras un fallo
		if (session != null && session.isOpen())
		{
		session.flush();
		session.clear();
		session.close();
		}
		return res;
		
	}
}

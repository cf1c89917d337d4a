/*
 * Queues user location updates and drains the queue one entry at a time with Hibernate, saving
 * each location and then recomputing distance and visibility rows toward that user's connected
 * friends or compatible users. procesoActualizacion appends to the static pendientesProcesar list
 * and then, holding the class monitor, calls actualizacionVisibles. That method removes each
 * entry, saves it through actualizaLocalizacion, fetches candidates with
 * getListaAmigosyCompatibles and passes them to actualizadistancias. The queue and the bandera
 * flag are static, so every instance in the JVM shares them.
 */
package proyecto.Android.webService.Modelo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import proyecto.Android.webService.persistencia.ConfiguracionVO;
import proyecto.Android.webService.persistencia.DistanciasVO;
import proyecto.Android.webService.persistencia.LocalizacionVO;
import proyecto.Android.webService.persistencia.Visibles_androidVO;

public class ActualizaLocalizacionManager {
	protected Log log= LogFactory.getFactory().getInstance(getClass());
	/**
	 * Shared by all instances; add and remove go through static synchronized methods, which lock
	 * ActualizaLocalizacionManager.class, the same monitor procesoActualizacion holds while
	 * draining.
	 */
	private static List<LocalizacionVO> pendientesProcesar = new ArrayList<LocalizacionVO>();
	/**
	 * actualizacionVisibles and actualizadistancias declare locals of the same name, so this field
	 * is only read and written through its getter and setter.
	 */
	private LocalizacionVO localizacionUsuario;
	//indica si la cola de localizaciones se esta procesando
	private static boolean bandera = false;
	
	
	public ActualizaLocalizacionManager()
	{
		System.out.println("Entra en la clase Actualiza Localizacion");
	}
	

	public static  boolean isBandera() {
		return bandera;
	}

	public static  void setBandera(boolean bandera) {
		ActualizaLocalizacionManager.bandera = bandera;
	}

	public LocalizacionVO getLocalizacionUsuario() {
		return localizacionUsuario;
	}

	public void setLocalizacionUsuario(LocalizacionVO localizacionUsuario) {
		this.localizacionUsuario = localizacionUsuario;
	}


	public static  List<LocalizacionVO> getPendientesProcesar() {
		return pendientesProcesar;
	}


	/**
	 * Replaces the shared list for every instance at once; entries still in the old list are no
	 * longer drained.
	 */
	public static  void setPendientesProcesar(List<LocalizacionVO> pendientesProcesar) {
		ActualizaLocalizacionManager.pendientesProcesar = pendientesProcesar;
	}
	
	/**
	 * aux.toString() runs before the add, so a null argument throws NullPointerException and
	 * nothing is queued.
	 */
	public static synchronized void addloalizacionPendientesProcesar(LocalizacionVO aux)
	{
		System.out.println("4º añade una localizacion a la lista " + aux.toString());
		pendientesProcesar.add(aux);
		System.out.println("+-+StaticaPeticiones" + pendientesProcesar.size());
	}
	
	/**
	 * Removing index 0 gives first-in, first-out order; remove(0) throws IndexOutOfBoundsException
	 * on an empty list, so callers check isEmpty first.
	 */
	public static synchronized LocalizacionVO removeloalizacionPendientesProcesar()
	{
		System.out.println("7º removelocalizacion ");
		LocalizacionVO porprocesar = pendientesProcesar.remove(0);
		System.out.println("+++StaticaPeticiones" + pendientesProcesar.size());
		return porprocesar;
	}
	/**
	 * esta funcion sacara cada uno de los usuarios de la lista l
	 * @return
	 *  no necesito parametros ya que ActualizaLocalizacionManager.pendientesProcesar
	 *  es estatica y puedo acceder a ella 
	 */
	public String actualizacionVisibles()
	{
		// Each loop pass opens its own session, so a failing entry is rolled back and logged and
		// the loop moves on. res keeps the last value written: one failure followed by a later
		// entry with candidates ends as "success" from actualizadistancias.
		System.out.println("5º Entra en actualizacionVisibles");
		
		ServletContext context = ServletActionContext.getServletContext();
		// Throws IllegalStateException when no Spring root context is registered in the servlet
		// context; the session factory is then looked up by bean name.
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		Session session = null;
		LocalizacionVO localizacionUsuario = null;	
		List<LocalizacionVO> amigosYcompatibles =	new ArrayList<LocalizacionVO>();
		String res="Success";
		// Stays true while the queue is being drained and is set back to false in the catch and
		// after the loop.
		setBandera(true);
		System.out.println("6ª cierra la bandera true");
		
		while(!pendientesProcesar.isEmpty())
		{
			try
			{
				// The entry leaves the queue before any database work, so an entry that fails is
				// not retried.
				localizacionUsuario=removeloalizacionPendientesProcesar();
				session = sessionFactory.openSession();
				// The transaction begun here is committed or rolled back inside
				// actualizaLocalizacion. The candidate query then runs after that commit.
				session.beginTransaction();
				
				// false means the location save was rolled back; the candidate list is then
				// emptied, so no distance work is done for this entry.
				boolean control=actualizaLocalizacion(session,localizacionUsuario);
				//lista de amigos el ahora es la intersecion de "amigosyseguidores" "compatibles" y "conectados.
				if (control)
					amigosYcompatibles=getListaAmigosyCompatibles(session,localizacionUsuario);
				else
					amigosYcompatibles=new ArrayList<LocalizacionVO>();
				
				System.out.println(" amigosYcompatibles size:"+amigosYcompatibles.size());
				System.out.println(" amigosYcompatibles contenido:"+amigosYcompatibles.toString());
				// The first transaction has already ended, so this starts a fresh one and commits
				// it right away before the session is closed.
				session.beginTransaction().commit();
				session.flush();
				session.close();
				// actualizadistancias opens its own session from the factory, so it runs after
				// this one is closed.
				if (!amigosYcompatibles.isEmpty())
				{System.out.println("10 º actualizaDistancias ");
				res=	actualizadistancias(localizacionUsuario, amigosYcompatibles,session);
				}
			}
			catch (Exception e) 
			{
				System.out.println("FALLO actualizacionVisibles"+e);
				// Cleanup only rolls back a transaction that is still active, then closes the
				// session; the while loop then continues with the next queued entry.
				setBandera(false);
				res = "failure";
				if (session != null && session.isOpen())
				{
					if (session.getTransaction().isActive())
						session.getTransaction().rollback();
					session.close();
				}
			}
		}//fin while
		
		System.out.println("levanta la bandera true");
		setBandera(false);
		return res;
	}
	
	//proceso principal que muestra el trafico de pasos.
	public boolean procesoActualizacion(LocalizacionVO aux)
	{
		System.out.println("3º Entra en procesoActualizacion");		
		// Only an exception gives false. The string returned by actualizacionVisibles is ignored,
		// so a "failure" result still returns true.
		boolean res = true;
		try {
			//añade la localizacion a la cola
			addloalizacionPendientesProcesar(aux);
			//espera mientras se esta actualizando los datos de la cola 
			synchronized (ActualizaLocalizacionManager.class) {
				//ejecuta el proceso de actualizacion de visibles
				actualizacionVisibles();
			}
			} 
		catch (Exception e) {
			System.out.println("procesoActualizacion Entra en el catch es decir puede fallar");
			res = false;
		}
		return res;
	}
	//calula la distancia y si pertenece al radio los put en visibles 
	public String actualizadistancias(LocalizacionVO localizacionUsuario,List<LocalizacionVO> amigosYcompatibles, Session session1)
	{
		// For each candidate except the user, computes the distance, inserts or updates the
		// DistanciasVO row for the pair (id_usuario, id_user_destino), and then keeps or deletes
		// the Visibles_androidVO row for the pair depending on the radius.
		Session session = null;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		System.out.println("11º Entra en actualizaDistancias");
		System.out.println("12º actualizo o creo distancia"+" localizacionUsuario"+localizacionUsuario.toString());
		System.out.println("13º Entra amigosYcompatibles "+amigosYcompatibles.toString());
		Integer id_user =localizacionUsuario.getId_usuario();
		Iterator <LocalizacionVO> iteradorAmigo = amigosYcompatibles.iterator();
		LocalizacionVO aux;
		String res="success";
		// These three lists only feed the summary printed after the loop; they are not written to
		// the database.
		List<DistanciasVO> auxiliar =new ArrayList<DistanciasVO>();
		List<Visibles_androidVO> listaEnviar = new ArrayList<Visibles_androidVO>();
		List<Visibles_androidVO> listaBorrar = new ArrayList<Visibles_androidVO>();
		try {
			session=sessionFactory.openSession();
			Integer id_user_destino;
			
			//radio fijo en lugar del configurado por el usuario
			Integer radio = 100000;
			Integer distancia;
			 aux = new LocalizacionVO();
			 while(iteradorAmigo.hasNext())
				{
					aux = iteradorAmigo.next();
					 id_user_destino = aux.getId_usuario();
					 // Skips the user's own location, both by equals and by a matching id_usuario,
					 // so no self-distance or self-visibility row is written.
					 if (!(localizacionUsuario.equals(aux)))
						 if (!(id_user.equals(id_user_destino)))
	
					{
					 distancia = localizacionUsuario.calculoDistancia(aux);
					//meto la distancia en distancia de verdad o en distancia virtual
					DistanciasVO daux = new DistanciasVO();
					daux.setId_usuario(id_user);
					daux.setId_user_destino(id_user_destino);
					daux.setDistancia(distancia);
					
					System.out.println("15º actualizo o creo distancia con entre dos usuarios "+aux.toString()
									+" "+ daux.toString());
					// Each candidate gets its own transaction, committed and followed by clear()
					// at the end of the pass, so loaded entities don't pile up in the session.
					session.beginTransaction();
					Integer id_distancia;
					Visibles_androidVO visible_mandar =new Visibles_androidVO();
					visible_mandar.setId_usuario(id_user);
					visible_mandar.setId_usuario2(daux.getId_user_destino());
					
					
					auxiliar.add(daux);
					//compruebo si existe
					id_distancia=get_id_Distancias(daux,session);
					//actualizo o guardo el usuario a la actual distancia
					if (id_distancia!= null)
					{
						// The id was found in this same session, so the existing row is updated
						// with the new distance instead of a duplicate being inserted.
						DistanciasVO actualizar =	(DistanciasVO) session.load(DistanciasVO.class,id_distancia);
						if (actualizar!=null)
						{
						System.out.println("!!! actualizo la tabla distancias");
						actualizar.setDistancia(distancia);
						session.update(actualizar);
						}
					}
					
					
					else
					{
						System.out.println("!!! guardo un nuevo usuario en la tabla distancias");
						// daux has no id set, so saveOrUpdate inserts a new DistanciasVO row.
						session.saveOrUpdate(daux);						
					}
					System.out.println("radio "+radio);
					System.out.println("distancia "+distancia);
					
					// The bound is inclusive: with radio 100000, a distance of 100000 keeps the
					// pair visible and 100001 deletes its row.
					if (distancia<=radio)
					{
						System.out.println("añade a la tabla visibles ");
						
						listaEnviar.add(visible_mandar);
						
						System.out.println("Distancia= "+distancia);
						// Null both when the pair has no row and when the query throws, so either
						// way a new visible row is saved below.
						Integer id_relacion1 = get_id_Visibles_Android(visible_mandar,session);
						
						//consulta a la tabla visibles si existe se supone que si existe esta en el radio
						//y no lo a onko a la tabla
						if (id_relacion1!=null)
						{
							Visibles_androidVO visibleActGuardar=(Visibles_androidVO) session.load(Visibles_androidVO.class, id_relacion1);
							if (visibleActGuardar==null)
								{
								session.save(visible_mandar);
								}
							else
							System.out.println("!!!quiere decir que ya estab en la lista y sigue estando en el radio de ser visualizado");
						}
						//lo anhado a Visibles por que si que esta en el radio y no esta
						else{
							session.save(visible_mandar);
							}
					}
						//hay que hacer un clear de visibles_Android porque    no es compatible
					else
					{	System.out.println("aqui borraria los que tuviesen un radio menor ");
					// Outside the radius, an existing pair row is deleted; when there is no row,
					// nothing is inserted.
					listaBorrar.add(visible_mandar);
					
					Integer id_relacion = get_id_Visibles_Android(visible_mandar,session);
					if (id_relacion!=null)
					{
					Visibles_androidVO visibleBorrar=	(Visibles_androidVO) session.load(Visibles_androidVO.class, id_relacion);
					if (visibleBorrar!= null)
					{
						session.delete(visibleBorrar);
						
						System.out.println("!!! Borra "+ visibleBorrar);
							
					}
					}
					System.out.println("aqui no borra por que no estaba en la tabla pero no inserta");
					}
					// Committing per candidate means rows written for earlier candidates persist
					// even if a later one fails.
					session.getTransaction().commit();
					session.clear();
					}	
				}
		}
		catch (Exception e) {
			System.out.println("fallo en actualiza distancia "+e);
			// Rolls back only the current candidate's transaction; the remaining candidates are
			// skipped and the method returns "failure".
			session.getTransaction().rollback();
			setBandera(false);
			res="failure";
		}
		
		System.out.println("lista de calculo de distancias"+auxiliar.size()+" "+auxiliar.toString()+" ");
		System.out.println("lista de calculo de listaEnviar"+listaEnviar.size()+" "+listaEnviar.toString()+" ");
		System.out.println("lista de calculo de listaBorrar"+listaBorrar.size()+" "+listaBorrar.toString()+" ");
	
		// Opens and commits an empty transaction before closing the method's own session.
		session.beginTransaction().commit();
		session.flush();
		session.close();
		return res;
	}
	
	//consulta el radio configurado del usuario, 500 por defecto
	public Integer  getRadio(Integer id, Session session) 
	{
		System.out.println("14º Entra En getRadio");
		// 500 is returned when the user has no ConfiguracionVO row (get(0) on an empty list throws
		// and is caught) or when the query fails. With several rows, the first one wins.
		Integer radio=500;
		
		try {
			String hql="from ConfiguracionVO con where con.id_usuario="+id;
			List<ConfiguracionVO> l = session.createQuery(hql).list();
			radio=l.get(0).getRadio();
			System.out.println("radio "+radio);
		} 
		catch (Exception e) {
			System.out.println("peta  En getRAdio");
		}
		return radio;
		
	}
	public boolean actualizaLocalizacion(Session session, LocalizacionVO localizacionUsuario)
	{
		System.out.println(" Entra en actualiza localizacion");
		// Commits the transaction the caller began. On a failed save it rolls back and returns
		// false, which makes actualizacionVisibles skip distance work for this entry.
		boolean res=true;
		
		try
		{
			try
			{
				System.out.println("id_usuario"+localizacionUsuario.getId_usuario());
				System.out.println("8 º LocalizacionPorActualizar "+localizacionUsuario);
				session.saveOrUpdate("id_usuario ", localizacionUsuario);
				session.getTransaction().commit();
				System.out.println("9º LocalizacionGuardada");
			}
			catch (Exception e) 
			{
				System.out.println("9º  Fallo LocalizacionGuardada"+e);
				res=false;
				session.getTransaction().rollback();
				
				
			}
		} 
		catch (Throwable e)
		{
			
		}
		
		
		return res;
	}	
	
	
	//consulta en la BD los objetos localizaciones que cumple las citerios de posible amistad con alguien ya conectado
	public List<LocalizacionVO> getListaAmigosyCompatibles(Session session, LocalizacionVO loc)
	{
		System.out.println("getListaAmigosyCompatibles");
		
		String Prueba="from LocalizacionVO";
		List<LocalizacionVO> amigosYcompatibles =	new ArrayList<LocalizacionVO>();
		String sql="select loc  from AmigosyPosiblesVO  ayp, LocalizacionVO loc  where " +
				"ayp.id_usuario="+loc.getId_usuario()+" and loc.id_usuario=ayp.id_usuario2";
		String sql2="select loc  from AmigosyPosiblesVO  ayp, LocalizacionVO loc, ConectadosVO con where " +
		"ayp.id_usuario="+loc.getId_usuario()+" and loc.id_usuario=ayp.id_usuario2 " +
		"and ayp.id_usuario2=con.id_usuario";
		try {
			// Runs only sql2. It returns the LocalizacionVO of every id_usuario2 linked to this
			// user in AmigosyPosiblesVO that also has a ConectadosVO row; on failure the empty
			// list is returned.
			amigosYcompatibles =	session.createQuery(sql2).list();
		} catch (Exception e) {
			System.out.println("erron"+e);
		}
		System.out.println("sale");
		return amigosYcompatibles;
	}
		
	public Integer get_id_Visibles_Android(Visibles_androidVO vaux, Session session)
	{
		Integer res = null;
		try {
			String hql = "select ayp from Visibles_androidVO  ayp where "+
			"ayp.id_usuario="+vaux.getId_usuario()+" " +"and "+"ayp.id_usuario2="+vaux.getId_usuario2();
			// uniqueResult gives null when there is no row, so the getter throws and is caught;
			// several rows throw NonUniqueResultException. Both cases yield null.
			Visibles_androidVO aux= (Visibles_androidVO) session.createQuery(hql).uniqueResult();
			res=aux.getId_visible();
		} catch (Exception e) {
			System.out.println("falla en idVisiblesAndroid "+e);
		}
		
		return res;
	}
	public Integer get_id_Distancias(DistanciasVO daux, Session session)
	{
		Integer res = null;
		try {
			String hql = "select dis from DistanciasVO dis where "+
			"dis.id_usuario="+daux.getId_usuario()+" " +"and "+"dis.id_user_destino="+daux.getId_user_destino();
			// Same pattern as the visibles lookup: no match or more than one match returns null
			// instead of throwing.
			DistanciasVO aux= (DistanciasVO) session.createQuery(hql).uniqueResult();
			res=aux.getId_distancia();
		} catch (Exception e) {
			System.out.println("falla en id_Distancias"+e);
		}
		
		return res;
	}
	
	//metodo  de pruebas una sola para todos lo metodos 
	public boolean metododePruebas()
	{
		boolean res=true;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		Session session = null;
		
		try {
			LocalizacionVO localizacionUsuario=null;
			
			int cont=1;
			String hql = "select rel  from RelacionesVO rel " +
			", Posibles_RelacionesVO pr where rel.id_usuario=pr.id_usuario";
			
			// Writes nine sets of sample rows, cont 1 to 9. For example, cont=2 saves location id
			// 400 at latitude 74 and longitude 1682, a distance of 100 from 4 to 6, and a visible
			// pair 2 to 4.
			while (cont<10)
			{
				session = sessionFactory.openSession();
				System.out.println("!"+"eeeeeee"+cont);
				LocalizacionVO localizacion = new LocalizacionVO();
				localizacion.setId_usuario(cont*200);
				localizacion.setLatitud(cont*37);
				localizacion.setLongitud(cont*841);
				session.beginTransaction().begin();
				session.saveOrUpdate("id_usuario", localizacion);
				System.out.println("!"+localizacion);
				DistanciasVO distancia = new DistanciasVO();
				distancia.setId_usuario(cont+2);
				distancia.setId_user_destino(3*cont);
				distancia.setDistancia(50*cont);
				session.saveOrUpdate("id_distancia",distancia);
				System.out.println("!" +distancia);
				
				Visibles_androidVO visibles = new Visibles_androidVO();
				visibles.setId_usuario(cont);
				visibles.setId_usuario2(cont+2);
				session.saveOrUpdate("id_visible", visibles);
				cont++;
				session.beginTransaction().commit();
				System.out.println("!"+visibles);
				session.flush();
				session.clear();
				
			}
		}
		
		catch (Exception e) {
			System.out.println("!"+e);
			res=false;
		}
		session.close();
		return res;
	}
	
	// cambio el radio
	public String  setRadio(Integer id,Integer radio)
	{
		System.out.println("14º Entra En setRadio");
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
		Session session = null;
		String res="";
		
		try {
			session = sessionFactory.openSession();
			session.beginTransaction(); 
			// The configuration is looked up by the user's id as primary key; a missing row gives
			// null and a new one is built with that id.
			ConfiguracionVO conf = (ConfiguracionVO) session.get(ConfiguracionVO.class, id);
			//el usuario aun no tiene configuracion: se crea con este radio
			if (conf == null) {
				conf = new ConfiguracionVO();
				conf.setId_usuario(id);
			}
			conf.setRadio(radio);
			session.saveOrUpdate(conf);
			
			// The message returned reports the new radius; on any exception the failure text is
			// returned instead and nothing is committed.
			session.beginTransaction().commit();
			res="radio cambiado a :"+radio;
		} 
		catch (Exception e) {
			System.out.println("falla  En setRAdio"+e);
			res="fallo al cambiar el radio";
		}
		session.flush();
		session.close();
		return res;
		
	}



}

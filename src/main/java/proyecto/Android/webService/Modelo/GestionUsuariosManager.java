/*
 * Handles user accounts, profiles, friend relations and friend requests for the web service. Each
 * public operation takes one string whose fields are separated by "xx" or "x", and returns a
 * status string or a list. Every database operation gets the Hibernate SessionFactory bean
 * "defaultSessionFactory" from the Spring context reached through the Struts servlet context, then
 * opens, uses and closes its own session. altaUsuario stores a user and then calls guardarCarpeta,
 * which adds a book row and creates a folder on an FTP server. buscaUsuarios calls
 * construyeConsula, which parses the profile fields into the instance fields below, and
 * buscaUsuarios then reads id_usuario from them, so the two calls must happen in that order on the
 * same instance.
 */
package proyecto.Android.webService.Modelo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.struts2.ServletActionContext;
import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import proyecto.Android.webService.persistencia.AmigosyPosiblesVO;
import proyecto.Android.webService.persistencia.BookVO;
import proyecto.Android.webService.persistencia.PerfilVO;
import proyecto.Android.webService.persistencia.PeticionesVO;
import proyecto.Android.webService.persistencia.UsuariosVO;

public class GestionUsuariosManager {
/**
 * Fields 26 to 36 hold the most recently parsed profile values. editarPerfil and construyeConsula
 * overwrite them, so two calls running at once on the same instance would share them.
 */
private Integer id_usuario ;
private Integer sexo; 
private  Integer altura;   
private Integer peso ;   
private  Integer edad ;
private Integer complexion ;
private Integer quiero ;
private Integer estudios;
private String titulo;
private String descripcion; 
private  String pathFoto ; 
/**
 * Caches the directory read by getRuta; it stays null until a lookup succeeds.
 */
private String ruta;

/**
 * Class-wide counter shared by all instances, starting at 10 and changed only by aumentaCont;
 * buscaUsuarios declares its own local cont that hides it.
 */
private static int cont=10;

	public static void aumentaCont(){
	cont++;	
	}

/**
 * Looks up "java:comp/env" and then its "DIRECTORIO_MANUAL" entry as a String. Any exception, such
 * as no JNDI environment or a missing entry, is swallowed, so the method returns whatever the
 * field already held (null before the first successful lookup).
 */
public String getRuta(){
	try{
		InitialContext context =new InitialContext();
		Context envContext;
		 envContext = (Context) context.lookup("java:comp/env");
		 ruta = (String)envContext.lookup("DIRECTORIO_MANUAL");
		 
	}catch(Exception e){}
	
	
	
	
	return ruta;
}
	
	public String altaUsuario(String parametroJSON){
		System.out.println("entra en altaUsuario");
		String res="ok";
		Session session = null;
		ServletContext context = ServletActionContext.getServletContext();
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");
		String parametrosUsuario[]=parametroJSON.split("xx"); 
		// This local hides the field of the same name; getRuta also stores the value in the field.
		String ruta=getRuta();
	try
	{     session = sessionFactory.openSession();
		List<UsuariosVO> listaUsuarios =session.createQuery("from UsuariosVO").list();
		
		// The new id is the number of stored users plus one, so with 3 users the new user gets id
		// 4.
		Integer id = listaUsuarios.size()+1;
		UsuariosVO user = new UsuariosVO();
		user.setId_usuario(id);
		user.setNombre_usuario(parametrosUsuario[0]);
		user.setNombre(parametrosUsuario[1]);
		user.setApellidos(parametrosUsuario[2]);
		user.setEmail(parametrosUsuario[3]+"@gmail.com");
		user.setContrasena(parametrosUsuario[4]);
		System.out.println("usuarios"+user);
		String hql="select usr from UsuariosVO usr";
		if (listaUsuarios.size()!=0)
		{
				// Nicks are compared in upper case, so "Pepe" and "PEPE" count as the same nick
				// and the second one is rejected without saving anything.
				Iterator i=listaUsuarios.iterator();
				List<String> Listanick=new ArrayList<String>();
				while(i.hasNext()){
					UsuariosVO auxUsr = (UsuariosVO) i.next();
					Listanick.add(auxUsr.getNombre_usuario().toUpperCase());
				}
					if (!Listanick.contains(user.getNombre_usuario().toUpperCase()))
					{
					
					session.beginTransaction();
						session.save(user);
					// The user row is committed before guardarCarpeta runs. If the folder step
					// then fails, only its own work is rolled back and the user stays stored.
					session.beginTransaction().commit();
					// Builds the folder path as base + "//" + id + "//"; for example, base "/data"
					// and id 4 give "/data//4//". guardarCarpeta stores this string as the book
					// path.
					ruta=ruta+"//"+user.getId_usuario()+"//";
					res=guardarCarpeta(session,ruta, user.getId_usuario());
					session.beginTransaction().commit();
				      }
			else
					{ 
					res="falloNickrepetido";
					 }
			
			
		}
		else
		{  // no hay ningun usuario registrado
			session.beginTransaction();
				session.save(user);
			ruta=ruta+"//"+user.getId_usuario()+"//";
			res=guardarCarpeta(session,ruta, user.getId_usuario());
			session.beginTransaction().commit();
		}
	}
	catch(Exception e){
		System.out.println("entra en altaUsuario"+e);
		 res="fallo";
	}
	
		 session.flush();
		session.close();
		return res;
	}
	
	/**
	 * Expects eleven "xx"-separated fields: id, sexo, altura, peso, edad, complexion, quiero and
	 * estudios as integers, then titulo, descripcion and pathFoto as text. If a profile for the id
	 * exists it is updated and the result is "ok actualizo Perfil "; otherwise one is created and
	 * the result is "ok creo perfil ". A non-numeric field throws, which leads to a rollback and
	 * "fallo".
	 */
	public String editarPerfil(String parametroJSON)
	{  
		String res="ok";
	    System.out.println("actualizoPerfilManager");
	  Session session = null;
	  ServletContext context = ServletActionContext.getServletContext();
	  WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
	  SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");

	try
	{  
     session = sessionFactory.openSession();
		String aux[]=parametroJSON.split("xx");
		id_usuario=Integer.parseInt(aux[0]);
		sexo=Integer.parseInt(aux[1]);
		altura=Integer.parseInt(aux[2]);
		 peso=Integer.parseInt(aux[3]); 
		edad=Integer.parseInt(aux[4]);
		complexion=Integer.parseInt(aux[5]);
		quiero=Integer.parseInt(aux[6]);
		 estudios=Integer.parseInt(aux[7]);
		titulo=aux[8];
		descripcion=aux[9];
		pathFoto=aux[10];
	
		PerfilVO perf=new PerfilVO();
	 session.beginTransaction();
	 
  
	    // id_usuario was parsed as an Integer, so only a number is concatenated into the query
	    // text.
	    String hql="select perf from PerfilVO perf where perf.id_usuario="+id_usuario;
	    
	    
	    // uniqueResult returns null when no profile exists, and throws if more than one row
	    // matches; the catch below turns that into "fallo".
	    PerfilVO auxperf =(PerfilVO) session.createQuery(hql).uniqueResult();

	   if(auxperf!=null)
	      {
		   // Loads by identifier id_usuario, the same row the query above returned, and then
		   // copies every parsed value onto it.
		   perf= (PerfilVO)session.load(PerfilVO.class,id_usuario);
	    	perf.setSexo(sexo);
  		perf.setAltura(altura);
      	perf.setPeso(peso);
   	    perf.setEdad(edad);
	    perf.setComplexion(complexion);
   		perf.setQuiero(quiero);
		perf.setEstudios(estudios);
		perf.setTitulo(titulo);
		perf.setDescripcion(descripcion);
		perf.setPathFoto(pathFoto);
		session.update(perf);
		System.out.println("actualizoPerfil");
		res=res+" actualizo Perfil ";
		session.beginTransaction().commit();
	   }
	   else
	   {
		perf.setId_usuario(id_usuario);
        perf.setSexo(sexo);
  		perf.setAltura(altura);
      	perf.setPeso(peso);
   	    perf.setEdad(edad);
	    perf.setComplexion(complexion);
   		perf.setQuiero(quiero);
		perf.setEstudios(estudios);
		perf.setTitulo(titulo);
		perf.setDescripcion(descripcion);
		perf.setPathFoto(pathFoto);
		session.save(perf);
		session.beginTransaction().commit();
		System.out.println("Creo el perfil si no existia");
		res=res+" creo perfil ";
	
	  }
	    
	    
	    
	}
	catch(Exception e)
	{   System.out.println(	 "Fallo editaPerfil"+e);
		 session.beginTransaction().rollback();
		 res="fallo";
	}
	
	
	  session.flush();
	  session.clear();
	  session.close();
	
		return res;
	}
	
	/**
	 * Parses the first eight "xx" fields and builds an HQL query with one equality condition for
	 * each non-zero field, so 0 means "any value". contWhere records whether " where" has been
	 * written yet, so the first condition starts with " where" and later ones with " and". For
	 * example, "5xx1xx0xx70xx0xx0xx0xx0" gives "select perf from PerfilVO perf where perf.sexo=1
	 * and perf.peso=70". With all fields at 0 the query has no condition and matches every
	 * profile.
	 */
	public String construyeConsula(String parametroJSON)
	{String res="fallo";
		
		System.out.println("construyeConsula");
		 try
		{
		String aux[]=parametroJSON.split("xx");
		// The id is stored in the field here, and buscaUsuarios reads it after this call.
		id_usuario=Integer.parseInt(aux[0]);
		sexo=Integer.parseInt(aux[1]);
		altura=Integer.parseInt(aux[2]);
		 peso=Integer.parseInt(aux[3]); 
		edad=Integer.parseInt(aux[4]);
		complexion=Integer.parseInt(aux[5]);
		quiero=Integer.parseInt(aux[6]);
		 estudios=Integer.parseInt(aux[7]);
	    PerfilVO perf=new PerfilVO();
		String hql;
		int contWhere=0;
		hql="select perf from PerfilVO perf";
		if(sexo!= 0){
			hql=hql+" where perf.sexo="+sexo;
			contWhere++;}
		if(altura != 0)
			{
				if (contWhere==0)
					{
				hql=hql+" where perf.altura="+altura;
				contWhere++;
			    }
				else
				{ hql=hql+" and perf.altura="+altura;}
			}
			
		if(peso != 0)
			{if(contWhere==0)
				{hql=hql+" where perf.peso="+peso;
				contWhere++;
			    }
			else
				{ hql=hql+" and perf.peso="+peso;}
			}
		if (edad!=0)
			{if(contWhere==0)
				{
				hql=hql+" where perf.edad="+edad;
				contWhere++;
				}
			else
				{ hql=hql+" and perf.edad="+edad;}
			}
		
		if (complexion!=0)
			{if(contWhere==0)
			{
			   hql=hql+" where perf.complexion="+complexion;
			   contWhere++;
			}
			else
				{ hql=hql+" and perf.complexion="+complexion;}
			}
		
		if (quiero!=0)
		{
		   if(contWhere==0)
		   {hql=hql+" where perf.quiero="+quiero;
		     contWhere++;
		   }
		   else
			{ hql=hql+" and perf.quiero="+quiero;}
			}
		if (estudios!=0)
		{
			 if(contWhere==0)
			   {hql=hql+" where perf.estudios="+estudios;
			    contWhere++;
			 }
			   else
				 { hql=hql+" and perf.estudios="+estudios;}
			} 
		
		res=hql;
		System.out.println("Cadena "+res);
		 
		}
		 catch(Exception e)
		  
		  {
			  System.out.println("Busca Perfil "+e);
			  // This marker string is returned in place of a query; when buscaUsuarios runs it as
			  // HQL the query fails, and it reports "fallo en busca Amigos".
			  res="fallo_Construye_Consulta";
			  
		  }
		 
		return res;
		
		
		
		
	}// construye consulta
	
	/**
	 * Takes the same string as construyeConsula. If any profiles match, it deletes the user's
	 * earlier "posible" rows and stores one new "posible" row for each matching profile except the
	 * user's own, then reports how many it stored. For example, with id 5 and matches 5, 7 and 9,
	 * it stores two rows and the message says 2. If nothing matches, earlier rows are kept and an
	 * explanatory message is returned.
	 */
	public String buscaUsuarios(String parametroJSON)
	{System.out.println("Entra en buscaUsuarios");
		
		String res="ok";
		  System.out.println("actualizoPerfilManager");
		  Session session = null;
		  ServletContext context = ServletActionContext.getServletContext();
		  WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
		  SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");
		 try {
			 String aux[]= parametroJSON.split("xx");// cogo el id
			 // Reading aux[0] here makes a missing or non-numeric id fail before any session work
			 // begins.
			 Integer id=Integer.parseInt(aux[0]);
			 
			 
			 session=sessionFactory.openSession();
			 
			 String hql=construyeConsula(parametroJSON);
			 //construyo el query y devuelvo la lista de perfiles coincidentes
			 List<PerfilVO> perfiles=  session.createQuery(hql).list();
			 // si la lista no esta vacia se hace la insercion en tabla de posibles amigos
			  // los paso todos a posibles amigos
			 if(!perfiles.isEmpty() )
			 { System.out.println("La lista no estaba vacia");
				session.beginTransaction();
				session.createSQLQuery("delete from amigosyposibles where id_usuario="+id_usuario+" and tipo_relacion='posible'").executeUpdate();
				System.out.println("delete realizado !!!: ");
				String estado="posible";
			     Iterator it;
			     Integer id1=id_usuario; 
			     
			     int cont=0;
			        for(   it=perfiles.iterator() ; it.hasNext() ;)
			         { 
			          AmigosyPosiblesVO auxAmigos=new AmigosyPosiblesVO();		
			          PerfilVO auxPerfil=(PerfilVO)it.next();
			          Integer id2=auxPerfil.getId_usuario();
			           // Uses equals on the Integer values to skip the searching user's own
			           // profile.
			           if(!id.equals(id2))
			           {
			          auxAmigos.setId_usuario2(id2);
			          auxAmigos.setId_usuario(id1);
			          auxAmigos.setTipo_relacion("posible");
			          session.save(auxAmigos);
					  session.beginTransaction().commit();
					  
					  // Each row is committed, flushed and cleared on its own, so the session
					  // never holds more than one new relation at a time.
					  session.flush();
					  session.clear();
					  cont++;
			           
					  System.out.println("Relacion Creada !!!: "+auxAmigos);
			         
			           }
			         			         
			         }
			         
			         session.beginTransaction().commit();
			         res="busqueda llebada a cabo con exito  "+cont+" usuarios coincidentes encontrados";
			         // Returning inside the try still runs the finally block, which closes the
			         // session.
			         return res;
			         
			}
			 
			res="No hay usuarios que coincidan con su busqueda , se mantendra el criterio anterior en caso de que lo tubiese, o debera realizar una nueva busqueda";
		 }
		 catch(Exception e )
		 {
			 System.out.println("fallo en busca Amigos"+e);
			 res="fallo en busca Amigos"; 
		 }
		 finally
		 {
			 if (session != null)
				 session.close();
		 }
		
		
		return res;
	}
	
/**
 * Works inside the caller's session and transaction and does not commit itself; altaUsuario
 * commits after it returns. The new book id is the number of book rows plus one. After saving the
 * book, it connects to the FTP host named by the servlet-context attribute "SERVIDOR_FTP" and
 * creates folder "//id//". Any exception, including a failed FTP connection, rolls back the
 * session's transaction and returns "fallo".
 */
public String guardarCarpeta(Session session,String pathbook,Integer id_usuario)
{ String res="ok";
	try{
		 session.beginTransaction();
		 BookVO book=new BookVO();
		 Integer id=session.createQuery("from BookVO").list().size();
		book.setId_book(id+1);
		book.setId_usuario(id_usuario);
		book.setPathbook(pathbook);
		session.save(book);
	String user = "<FTP_USER>";
	String pass = "<FTP_PASSWORD>";
	
	String server = (String) ServletActionContext.getServletContext().getAttribute("SERVIDOR_FTP");
	
	
	String carpeta="//"+id_usuario+"//";
	FTPClient f=new FTPClient();
	
	f.connect(server);
	f.login("ftp", "ftp");
	// The boolean that makeDirectory returns does not change res, so only an exception leads to
	// "fallo".
	f.makeDirectory(carpeta);
	f.logout();
	f.disconnect();
		
	}
	catch(Exception e)
	{
		System.out.println("fallo en  guarda carpeta"+e);
		res="fallo";
		session.beginTransaction().rollback();
	}
return res;
}
/**
 * The input is just a user id; surrounding whitespace is trimmed before parsing. The result joins
 * the user's and the profile's toString output with "XX". If either row is missing, calling
 * toString on null throws and "Fallo en datos Usuarios" is returned.
 */
public String getDatosUsuarios(String parametroJSON)
{
System.out.println("Entra en DatosUsuarios");

String res="ok";
Session session = null;
 ServletContext context = ServletActionContext.getServletContext();
 WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
 SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");

try
{   session = sessionFactory.openSession();
	String hql="select usr from UsuariosVO usr where usr.id_usuario=:id";
	UsuariosVO usr=(UsuariosVO) session.createQuery(hql).setParameter("id", Integer.valueOf(parametroJSON.trim())).uniqueResult();
	String hql2="select perfil from PerfilVO perfil where perfil.id_usuario=:id";
	PerfilVO perfil=(PerfilVO)session.createQuery(hql2).setParameter("id", Integer.valueOf(parametroJSON.trim())).uniqueResult();
	res=usr.toString()+"XX"+perfil.toString();
	
}
catch(Exception e)
{
	res="Fallo en datos Usuarios";
	System.out.println("MeCagoEnLaPuta "+e);

}
finally
{
	if (session != null)
		session.close();
}

	return res;
}
public String getAdd_Amigo_Email(String parametroJSON)
{
	System.out.println("Entra en DatosUsuarios");

	String res="ok";
	Session session = null;
	 ServletContext context = ServletActionContext.getServletContext();
	 WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
	 SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");
	 // solo la primera "x" separa: el email puede llevarla
	 String datos[]= parametroJSON.split("x", 2);
	 String id_usuario1=datos[0];
	 String email=datos[1];
	try
	{   session = sessionFactory.openSession();
//necesito saber que email pertenece a que ID 
		  String hql2= "select user from UsuariosVO user ";
		 List <UsuariosVO> listaU= session.createQuery(hql2).list();
		 
		// Lista con email 
		Iterator it2=listaU.iterator();
		// The two lists are filled in the same order, so the index where the email is found also
		// gives that user's id.
		List <String> listadeEmail= new ArrayList<String>();
		List <Integer> listaid = new ArrayList<Integer>();
		while(it2.hasNext())
		{
		 UsuariosVO usuario= (UsuariosVO) it2.next();
		 listadeEmail.add(usuario.getEmail());
		 listaid.add(usuario.getId_usuario());
		}
		//	  un emial nunca deberia 
		// estar repetido en la bbdd¡¡¡¡	
		
		Integer id_usuario2 = null;
		email=email+"@gmail.com";
		// indexOf returns the first matching position, or -1 if the email is absent, and -1 leaves
		// id_usuario2 null.
		Integer indice=listadeEmail.indexOf(email);
		
		
		 if ( indice >= 0)
		 id_usuario2=listaid.get(indice);
		  
		
		 if (id_usuario2 !=null)
		  {String hql = "select ap from AmigosyPosiblesVO ap where ap.id_usuario=:id and ap.id_usuario2=:id2";
		   AmigosyPosiblesVO amigo= new AmigosyPosiblesVO();
		   List<AmigosyPosiblesVO> lap= session.createQuery(hql).setParameter("id", Integer.valueOf(id_usuario1.trim())).setParameter("id2", id_usuario2).list();
		   
		   session.beginTransaction();
		   
		   if (!lap.isEmpty())
		  {
		  
			  for( Iterator it=lap.iterator() ; it.hasNext();)
		// referencia a la relacion guardada en la talba Amigos y posibles
			  {
				  amigo= (AmigosyPosiblesVO) it.next();
		        // Only the setTipo_relacion call depends on this test; the update and commit below
		        // run for every listed row.
		        if (amigo.getId_usuario2()==id_usuario2)
		        amigo.setTipo_relacion("amigo");
			    session.update(amigo);
				session.beginTransaction().commit();
			    
				}
		   }
		else
		 {// si no existe relacion la creo 
			Integer id_usuarioUno = Integer.parseInt(id_usuario1);   
		   amigo.setId_usuario(id_usuarioUno);
		   amigo.setId_usuario2(id_usuario2);
		   amigo.setTipo_relacion("amigo");
	       session.save(amigo);
	       session.beginTransaction().commit();
	       session.clear();
	       session.beginTransaction();
	     	AmigosyPosiblesVO am2= new AmigosyPosiblesVO();
			
	        am2.setId_usuario(id_usuario2);
	        am2.setId_usuario2(id_usuarioUno);
			am2.setTipo_relacion("amigo");
	       session.save(am2);
	       session.beginTransaction().commit();
		  
		  }
	
}
  	else
	  {res="no existe un usuario con el "+email ;
	  }
	
}
catch(Exception e)
{res="fallo";   System.out.println("fallo pero no quiero"+e);
 session.beginTransaction().rollback();
}
	 session.flush();

session.close();
	return res;
}
/**
 * Expects "senderxreceiver", for example "3x8". It looks up sender 3 and stores a request for user
 * 8 whose text is the sender's id, "x", the sender's nick and a fixed sentence. That text is also
 * the return value. If the sender is unknown, the lookup gives null and the method returns
 * "fallo".
 */
public String add_Peticion_Amigo_id(String parametroJSON)
{System.out.println("add_Amigo_id");

System.out.println("Entra en DatosUsuarios");

String res="ok";
Session session = null;
 ServletContext context = ServletActionContext.getServletContext();
 WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
 SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");

try
{   session = sessionFactory.openSession();
	String[] datos=parametroJSON.split("x");
	 String id_usuario1=datos[0];
	 String id_usuario2=datos[1];
  // id_usuario1 es quien envia la peticion
	 // de esto saco su nomvre de usuario 
	 // y me guardo en la bbdd q me ha creado esa peticion
       String hql="select usr from UsuariosVO usr where usr.id_usuario=:id";

	 UsuariosVO auxUser= (UsuariosVO) session.createQuery(hql).setParameter("id", Integer.valueOf(id_usuario1.trim())).uniqueResult();
	 	
     // guardo en clase petion a que usuario quieren a añadir , para que lo vea y decidia adonde o no
       
       String result=auxUser.getId_usuario()+"x"+auxUser.getNombre_usuario()+" ha  enviado  una solicitud de amistad ";
       List<PeticionesVO> l = session.createQuery("from PeticionesVO").list();
       Iterator it = l.iterator();
       // The new request id is the largest existing id_peticion plus one; with ids 2 and 5 stored
       // it is 6, and with none it is 1.
       int max=0;
       int id_peticion=0;
       while(it.hasNext()){
         PeticionesVO p = (PeticionesVO)it.next();
          id_peticion=p.getId_peticion();
         if(id_peticion>max){
          max=id_peticion;
         }
       }
       session.beginTransaction();
       PeticionesVO peticion =new PeticionesVO();
       max++;
       peticion.setId_peticion(max);	 
       peticion.setId_usuario(Integer.parseInt(id_usuario2));
       peticion.setPeticion(result);
       session.save(peticion);
       session.beginTransaction().commit();
       // The session is closed early on success; the isOpen check in the finally block keeps it
       // from being closed twice.
       session.close();
       // mando al usuario que acepte una nueva solicitud de amistad.
       res=result;
	
}
catch(Exception e)
{res="fallo";   System.out.println("fallo pero no quiero"+e);
 session.beginTransaction().rollback();
}
finally
{
	if (session != null && session.isOpen())
		session.close();
}


	
	return res;
}
/**
 * Expects "axb" and stores two "amigo" rows, a to b and b to a, without reading existing rows
 * first. Returns "ok", or "fallo" if either part is missing or not a number.
 */
public String add_Amigo_id(String parametroJSON)
{   System.out.println("add_Amigo_id");

System.out.println("Entra en DatosUsuarios");

String res="ok";
Session session = null;
 ServletContext context = ServletActionContext.getServletContext();
 WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
 SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");

try
{   session = sessionFactory.openSession();
	String[] datos=parametroJSON.split("x");
	 String id_usuario1=datos[0];
	 String id_usuario2=datos[1];
    // guardo la relacion de amistad en ambos sentidos
       session.beginTransaction();
       AmigosyPosiblesVO amigo =new AmigosyPosiblesVO();
  
       amigo.setId_usuario(Integer.parseInt(id_usuario1));	 
       amigo.setId_usuario2(Integer.parseInt(id_usuario2));
       amigo.setTipo_relacion("amigo");
       session.save(amigo);
       session.beginTransaction().commit();
       // Clearing between the two saves detaches the first object before the second is saved.
       session.clear();
       AmigosyPosiblesVO amigo2 =new AmigosyPosiblesVO();
       amigo2.setId_usuario2(Integer.parseInt(id_usuario1));	 
      amigo2.setId_usuario(Integer.parseInt(id_usuario2));
       amigo2.setTipo_relacion("amigo");
       session.save(amigo2);
       session.beginTransaction().commit();
       session.clear();
      session.close();
       
	
}
catch(Exception e)
{res="fallo";   System.out.println("fallo pero no quiero"+e);
 session.beginTransaction().rollback();
}
finally
{
	if (session != null && session.isOpen())
		session.close();
}

	
	return res;
}
/**
 * Takes the receiver's id as plain digits. It returns the texts of all requests addressed to that
 * user and deletes those rows in the same session, so each request is returned only once. With no
 * stored requests, or none for this user, it returns an empty list; for no match the delete step
 * has nothing to remove.
 */
public List<String> consultarPeticiones(String parametroJSON)
{System.out.println("add_Amigo_id");

System.out.println("Entra en DatosUsuarios");
List <String> listaPeticiones = new ArrayList <String> ();
Session session = null;
 ServletContext context = ServletActionContext.getServletContext();
 WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
 SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");
 
 try
{   session = sessionFactory.openSession();
	String hql="select pet from PeticionesVO pet";
	 List<PeticionesVO> lista=session.createQuery(hql).list();
	 List<Integer> lista_id_petitcion=new ArrayList<Integer>();
		 if ( !lista.isEmpty())
		 {	Iterator it2= lista.iterator(); 
			PeticionesVO aux;
			// A fresh list is assigned here, so if the parse on the next line fails, the catch
			// path returns this empty list.
			listaPeticiones=new ArrayList<String>();	
			// Supongo que lo recibo como el ID
			
			Integer Id_json= Integer.parseInt(parametroJSON);
           	List<PeticionesVO> lp = new ArrayList<PeticionesVO>();
           
           	while(it2.hasNext())
           	{	aux=(PeticionesVO) it2.next();
           		 Integer id=aux.getId_usuario();
           		 // Uses equals because both ids are Integer objects.
           		 if (id.equals(Id_json))
           		 {listaPeticiones.add(aux.getPeticion());
           		 lista_id_petitcion.add(aux.getId_peticion());
           		 lp.add(aux);}
           	}
           	
           	// borro las peticiones ya consultadas
           	session.beginTransaction();
           	Iterator it3=lp.iterator(); 
           	while(it3.hasNext()){
           		PeticionesVO aux2=(PeticionesVO) it3.next();
           		Integer id=aux2.getId_peticion();
           	    session.load(PeticionesVO.class,id);
           		session.delete(aux2);
           	}
           	
           	session.beginTransaction().commit();
           	session.close();
          	
           			return  listaPeticiones; 
	 
		 }
	 
	 
}
catch(Exception e)
{	System.out.println("fallo pero no quiero "+e); 
  session.beginTransaction().rollback();
  
	}
finally
{
	if (session != null && session.isOpen())
		session.close();
}

	return  listaPeticiones; 
}

/**
 * Expects "axb" and returns "true" if some row from a to b has relation "amigo", "false"
 * otherwise, or "fallo" if parsing or the query throws. Only the direction a to b is checked. The
 * loop breaks at the first "amigo" row, so later rows cannot reset the result to "false".
 */
public String esAmigo(String parametroJSON)
{System.out.println("add_Amigo_id");

System.out.println("Entra en DatosUsuarios");




	// hago la consulta y devuelve cierto si hay algun registro que tenga elid amigo en su opciones
	List <Integer> listaid = new ArrayList<Integer>();
	Session session = null;
	 ServletContext context = ServletActionContext.getServletContext();
	 WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
	 SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");
	 String res="false";
	try{ 
		
		String datos[] =parametroJSON.split("x");
		session = sessionFactory.openSession();
		Integer id_usuario1=Integer.parseInt(datos[0]) ;
		Integer id_usuario2=Integer.parseInt(datos[1]);
		String sql="select ap from  AmigosyPosiblesVO ap where ap.id_usuario="+id_usuario1;
		List <AmigosyPosiblesVO> lista=	session.createQuery(sql).list();
		Iterator it =lista.iterator();
		
         while(it.hasNext())
         {
        	 AmigosyPosiblesVO aux= (AmigosyPosiblesVO)it.next();
        
        if (aux.getId_usuario()==id_usuario1 &&aux.getId_usuario2()==id_usuario2)
        {String cadena=  aux.getTipo_relacion();
        	if ("amigo".equals(cadena))
        		{res="true";
        		break;
        		}
        	else
        		res="false";
        }
        else res="false";	 
         }
		
		
	}
     
      
	catch(Exception e )
	{res="fallo"; System.out.println("fallo en comprobacion de amigos "+e);}
	session.close();
	return res;
}
public String getNombrePorID(Integer id)
{
	System.out.println("add_Amigo_id");

	System.out.println("Entra en DatosUsuarios");
	List <Integer> listaid = new ArrayList<Integer>();
	Session session = null;
	 ServletContext context = ServletActionContext.getServletContext();
	 WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
	 SessionFactory sessionFactory = (SessionFactory)wac.getBean("defaultSessionFactory");
	 String res="";
		try{ 
			
			session = sessionFactory.openSession();	
			String hql="select u from UsuariosVO u where u.id_usuario="+id;
			UsuariosVO  user=(UsuariosVO) session.createQuery(hql).uniqueResult();
			res=user.getNombre_usuario();
		}
		catch(Exception e )
		{ System.out.println("fallo en consulta nonbre"+e);}
	
		session.flush();
		session.clear();
		session.close();
		System.out.println("Nick"+res);
	return res;
}

}

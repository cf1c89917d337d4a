/*
 * Authenticates a user from one parameter holding the nick and password joined by the letter "x".
 * It returns the user id from LoggingManager.autenticaUsuario as a string, or "-1" on any failure.
 */
package proyecto.Android.webService.Actions;

import proyecto.Android.webService.Modelo.LoggingManager;

/**
 * Logeo de usuarios con autentificacion sobre json
 */
public class LogginAction {

	//-------------------------------------------------------------------
	//  ATRIBUTOS 
	//-------------------------------------------------------------------
	private String parametroJSON;
	/**
	 * nick and pasword are fields, so they keep the values from the last call.
	 */
	private String nick ;
	private String pasword ;
	private LoggingManager linkController ;
	  
	//-------------------------------------------------------------------
	//  EXECUTE 
	//-------------------------------------------------------------------  	
	public String execute() {
		return "success";
	}    	

	//-------------------------------------------------------------------
	//  SETTERS 
	//-------------------------------------------------------------------/
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }

	//----------------------------------------------------------------------
	// Operaciones
	//----------------------------------------------------------------------
	public String getAutenticaUsuario(){
		System.out.println("entra en getAutentica");
		linkController = new LoggingManager();
		String res =null;
			try {
				// solo la primera "x" separa: la contrasena puede llevarla
				String[] aux = parametroJSON.split("x", 2);
				// For example, "anaxpa55" gives nick "ana" and password "pa55". With no "x" the
				// array has one element, so aux[1] throws and the reply is "-1".
				nick = aux[0];
				pasword=aux[1];
				Integer id_user = linkController.autenticaUsuario(nick,pasword);
				// A null id from the manager makes toString throw, which also ends as "-1".
				res = id_user.toString();	
			} catch (Exception e) {
				System.out.println("fallo logging "+e);
				res = "-1";
	
			}
		return res;
	}
}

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
			
			String[] aux = parametroJSON.split("x");
			nick = aux[0];
			pasword=aux[1];
			try {
				Integer id_user = linkController.autenticaUsuario(nick,pasword);
				res = id_user.toString();	
			} catch (Exception e) {
				System.out.println("fallo logging "+e);
				res = "-1";
	
			}
		return res;
	}
}

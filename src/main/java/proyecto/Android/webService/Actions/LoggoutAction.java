/*
 * Disconnects the user whose numeric id arrives as the parameter. It returns that id as a string
 * when LoggingManager.desconectaUsuario reports success, and "-1" otherwise.
 */
package proyecto.Android.webService.Actions;

import proyecto.Android.webService.Modelo.LoggingManager;

public class LoggoutAction  {
	
	//-------------------------------------------------------------------
	//  ATRIBUTOS 
	//-------------------------------------------------------------------
	private String parametroJSON;
	
	//-------------------------------------------------------------------
	//  EXECUTE 
	//-------------------------------------------------------------------
	public String execute() { return "success"; }    	

	//-------------------------------------------------------------------
	//  SETTERS 
	//-------------------------------------------------------------------/
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }

	//-------------------------------------------------------------------
	//  OPERACIONES 
	//-------------------------------------------------------------------
	public String getDesconectaUsuario(){
		// Defaults to "-1", so a non-numeric parameter, a false result or any exception all leave
		// this value. For example, "42" with success returns "42", while "abc" returns "-1".
		String res = "-1";
		try {
			LoggingManager linkController = new LoggingManager();
			// parseInt throws on null, empty or non-digit text and on values beyond the int range;
			// each case ends in the catch.
			Integer id_usuario=Integer.parseInt(parametroJSON);
			boolean desc=linkController.desconectaUsuario(id_usuario);
			if(desc){ res = id_usuario.toString();} 
		} catch (Exception e) {
			System.out.println("Fallo en desconecta ususario "+e);
		}
		return res;
	}
     

}

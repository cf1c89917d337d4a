/*
 * Handles a profile-edit request by URL-decoding the parameter as UTF-8 and handing it to a new
 * GestionUsuariosManager, whose string reply is returned. The parameter must be set through
 * setParametroJSON before getEditaPerfil runs. Any exception, from decoding or from the manager,
 * turns the reply into "fallo".
 */
package proyecto.Android.webService.Actions;

import java.net.URLDecoder;

import proyecto.Android.webService.Modelo.GestionUsuariosManager;

public class EditaPerfilAction  {
	private String parametroJSON;
	private GestionUsuariosManager linkController ;
		
	//-------------------------------------------------------------------
	//  CONSTRUCTORES  
	//-------------------------------------------------------------------
	public EditaPerfilAction() { System.out.println("Entra en editaPerfil"); }
	
	public String execute() { return "success"; }    	

	//-------------------------------------------------------------------
	//  SETTERS 
	//-------------------------------------------------------------------/
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }

	//-------------------------------------------------------------------
	//  OPERACIONES 
	//-------------------------------------------------------------------
	public String getEditaPerfil(){
		System.out.println("entra en getEditaPerfil");
		// A fresh manager is created on each call rather than reused from an earlier one.
		linkController = new GestionUsuariosManager();
		String res = null;
		try {
			// The decoded value replaces the field. A null parameter makes decode throw, and the
			// catch turns that into "fallo".
			parametroJSON = URLDecoder.decode(parametroJSON,"UTF8"); 
			res = linkController.editarPerfil(parametroJSON);
		} catch (Exception e) {
			System.out.println("fallo EditarPerfil "+e);
			res = "fallo";
		}
		
		return res;
	}
	
}

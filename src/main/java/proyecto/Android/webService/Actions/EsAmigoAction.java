/*
 * Answers a friendship query by URL-decoding the parameter as UTF-8 and passing it to
 * GestionUsuariosManager.esAmigo, then returning that method's string reply. The parameter must be
 * set before getEsAmigoAction runs. A null or malformed parameter, or a manager exception, yields
 * "fallo".
 */
package proyecto.Android.webService.Actions;

import java.net.URLDecoder;

import proyecto.Android.webService.Modelo.GestionUsuariosManager;

public class EsAmigoAction{
	private String parametroJSON ;
	
	//----------------------------------------------------------------------
	// CONSTRUCTOR
	//----------------------------------------------------------------------
	public EsAmigoAction() {System.out.println("Entra en EsAmigoAction");}    
	
	public String execute() { return "success"; }    	

	//-------------------------------------------------------------------
	//  SETTERS 
	//-------------------------------------------------------------------/
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }
	
	
	//----------------------------------------------------------------------
	// OPERACIONES
	//----------------------------------------------------------------------
	public String getEsAmigoAction() {
		System.out.println("Entra enEsAmigoAction");
		// Starts as "fallo", so the failure reply is the default even before the catch sets it
		// again.
		String res = "fallo";
		try {
			parametroJSON = URLDecoder.decode(parametroJSON,"UTF8"); 
			// The manager is created only after decoding succeeds, so a badly encoded parameter
			// never builds one.
			GestionUsuariosManager linkController = new GestionUsuariosManager();
			res=linkController.esAmigo(parametroJSON);
		} catch (Exception e) {	
			System.out.println("fallo EsAmigoAction"+ e);
			res = "fallo";
		}
		return res;
	}
}

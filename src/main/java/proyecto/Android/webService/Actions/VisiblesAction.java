/*
 * Updates a user's current location from a parameter of three integers joined by "x": user id,
 * latitude and longitude. getRealizaActualizacion builds a LocalizacionVO from them. It returns
 * "ok" or "fallo" depending on ActualizaLocalizacionManager.procesoActualizacion.
 */
package proyecto.Android.webService.Actions;

import proyecto.Android.webService.Modelo.ActualizaLocalizacionManager;
import proyecto.Android.webService.Modelo.MuestraUsuariosManager;
import proyecto.Android.webService.persistencia.LocalizacionVO;

public class VisiblesAction{

	ActualizaLocalizacionManager linkController = new ActualizaLocalizacionManager();
	String parametroJSON ;
	String resultado ; 
			
			
	public String execute() { return "success"; }    	

	//-------------------------------------------------------------------
	//  SETTERS 
	//-------------------------------------------------------------------/
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }

	
	public String getRealizaActualizacion(){
		
		MuestraUsuariosManager controller = new MuestraUsuariosManager();
		ActualizaLocalizacionManager controlador 
		= new ActualizaLocalizacionManager();
		String cadena ="";
		
		//parametro de la llamada id_user lat long
		System.out.println("Parámetro de llamada: json "+parametroJSON);
		// For "7x40x-3" this gives ["7","40","-3"]. With fewer than three parts, the print below
		// throws ArrayIndexOutOfBoundsException, and nothing in this method catches it.
		String parametros [] = parametroJSON.split("x");
		
		System.out.println("Parámetros :   "+parametros[0]+parametros[1]+parametros[2]);
		LocalizacionVO aux= new LocalizacionVO();
		aux.setId_usuario(Integer.parseInt(parametros[0]));
		// Coordinates are parsed as whole integers, so a value like "40.4" throws
		// NumberFormatException rather than being rounded.
		aux.setLatitud(Integer.parseInt(parametros[1]));
		aux.setLongitud(Integer.parseInt(parametros[2]));
		
		System.out.println("procesoActualizacion"+aux.toString());
		//estabecemos la localizacion actual 
		boolean res = controlador.procesoActualizacion(aux);
		if(res){ cadena ="ok"; 
			System.out.println("ok");}
		else{cadena="fallo";
		System.out.println("error");}
		return cadena;
	}	
}

/*
 * Returns the sent messages for the raw parameter from MensajesManager.listaEnviados2 as one
 * string. A non-empty list is rendered with its toString, an empty one with a fixed Spanish
 * notice, and any exception with "-1".
 */
package proyecto.Android.webService.Actions;

import java.util.List;

import proyecto.Android.webService.Modelo.MensajesManager;
import proyecto.Android.webService.persistencia.SmsEnviadosVO;

public class ListaEnviadosAction{
	private String parametroJSON;
	private MensajesManager linkController ;
	
	public String execute() { return "success"; }    	

	//-------------------------------------------------------------------
	//  SETTERS 
	//-------------------------------------------------------------------/
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }
	
	public String getListaEnviadosAction(){
		System.out.println("entra en ListEnviados");
		linkController = new MensajesManager();
		String res = null;
		
		try {
			// The parameter is passed to the manager without URL-decoding. A null list from the
			// manager throws at isEmpty and also ends as "-1".
			List<SmsEnviadosVO> listaEnviados = linkController.listaEnviados2(parametroJSON);
			if(!listaEnviados.isEmpty()){
				res = listaEnviados.toString();				
			}else{ res = "No hay mensajes en la bandeja de salida"; }
		} catch (Exception e) {
			System.out.println("fallo en bandeja salida "+e);
			res = "-1";
		}
		return res;
	}
}

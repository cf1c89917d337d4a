/*
 * Returns the received messages for the raw parameter from MensajesManager.listaRecibidos, through
 * the getter getAutenticaUsuario. A non-empty list comes back as its toString, an empty list as a
 * fixed Spanish notice, and any exception as "-1".
 */
package proyecto.Android.webService.Actions;

import java.util.List;

import proyecto.Android.webService.Modelo.MensajesManager;
import proyecto.Android.webService.persistencia.SmsRecividosVO;

public class ListaRecibidos2Action{
	private String parametroJSON;
	private MensajesManager linkController ;
		
	public String execute() { return "success"; }    	

	//-------------------------------------------------------------------
	//  SETTERS 
	//-------------------------------------------------------------------
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }

	public String getAutenticaUsuario(){
			System.out.println("entra en getAutentica");
			linkController = new MensajesManager();
			String res =null;
			
			try {
				List<SmsRecividosVO> listaRecibidos = linkController.listaRecibidos(parametroJSON);
				// A null list from the manager would throw here, and that too comes back as "-1".
				if(!listaRecibidos.isEmpty()){
					res = listaRecibidos.toString();
				}else{ res = "No hay mensajes sin en la bandeja de entrada"; }
			} catch (Exception e) {
				System.out.println("fallo logging "+e);
				res = "-1";
			}
			return res;
	}
}

/*
 * Fetches messages for the decoded parameter from MensajesManager.recivirSms. It returns the
 * list's toString, a fixed notice when the list is empty, or a fixed failure text on any
 * exception. The getter has the same name, getMandaSms, as the sending action's.
 */
package proyecto.Android.webService.Actions;

import java.net.URLDecoder;
import java.util.List;

import proyecto.Android.webService.Modelo.MensajesManager;
import proyecto.Android.webService.persistencia.MensajesVO;

public class RecivirSmsAction {

	private String parametroJSON;
	private MensajesManager linkController ;  
	  
	public String execute() { return "success"; }
		

	//-------------------------------------------------------------------
	//  SETTERS 
	//-------------------------------------------------------------------/
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }


	public String getMandaSms(){
		System.out.println("entra en getMandaSms");
		linkController = new MensajesManager();
		String res = null;
		
		try {
			// The one-argument decode uses the platform default charset, unlike the UTF-8 decoding
			// in the other actions.
			parametroJSON = URLDecoder.decode(parametroJSON); 
			List<MensajesVO> lista = linkController.recivirSms(parametroJSON);
			if(!lista.isEmpty()){ res  = lista.toString(); 
			}else{ res = "No hay sms sin leer";
				  }
		} catch (Exception e) {
			System.out.println("fallo getMandaSms "+e);
			res = "fallo en el envio del sms";
		}
		return res;
	}
     

}

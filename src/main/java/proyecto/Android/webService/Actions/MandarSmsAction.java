/*
 * Sends a message by URL-decoding the parameter as UTF-8 and passing it to
 * MensajesManager.mandarSms, whose string reply is returned. A decoding or sending failure returns
 * a fixed Spanish failure text instead.
 */
package proyecto.Android.webService.Actions;

import java.net.URLDecoder;

import proyecto.Android.webService.Modelo.MensajesManager;

public class MandarSmsAction {
	private String parametroJSON;
	private MensajesManager linkController ;  
	  
	public String execute() {
		return "success";
	}    	

	//-------------------------------------------------------------------
	//  SETTERS 
	//-------------------------------------------------------------------/
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }

	
	public String getMandaSms(){
		System.out.println("entra en getMandaSms");
		linkController = new MensajesManager();
		String res = null;
		 
		try {
			// Decoding turns "+" into spaces and %XX sequences into UTF-8 characters before the
			// manager sees the text.
			parametroJSON = URLDecoder.decode(parametroJSON, "UTF-8"); 
			res = linkController.mandarSms(parametroJSON);
		} catch (Exception e) {
			System.out.println("fallo getMandaSms "+e);
			res = "fallo en el envio del sms";  
		}
		return res;
	}
     
}

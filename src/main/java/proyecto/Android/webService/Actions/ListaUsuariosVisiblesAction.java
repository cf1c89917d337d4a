/*
 * Lists the locations returned by MuestraUsuariosManager.getLocalizaciones for the raw parameter,
 * converting each LocalizacionVO with its toString. No exception is caught here, so a manager
 * failure reaches the caller.
 */
package proyecto.Android.webService.Actions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import proyecto.Android.webService.Modelo.MuestraUsuariosManager;
import proyecto.Android.webService.persistencia.LocalizacionVO;

public class ListaUsuariosVisiblesAction{

	private String parametroJSON;
	private MuestraUsuariosManager linkController ; 
	private String string2 = "B";
	private VisiblesAction link2;

	public String execute() { return "success"; }    	
	
	public void setParametroJSON(String parametroJSON) { this.parametroJSON=parametroJSON; }
		
	public List<String>  getLocalizacionUSuario(){
		linkController = new MuestraUsuariosManager();
		// The result keeps the manager's iteration order. An empty manager result gives an empty
		// list, not null.
		Iterator <LocalizacionVO> it = linkController.getLocalizaciones(parametroJSON).iterator();
		List<String> lista = new ArrayList<String>();
		while (it.hasNext()) {
			lista.add((it.next()).toString());
		}
		return lista;
	}	
}

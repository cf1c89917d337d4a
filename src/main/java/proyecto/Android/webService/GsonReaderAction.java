/*
 * Struts action that records a user's location sent as a single request parameter. The framework
 * injects the servlet request and response and fills parametroJSON, then execute calls realiza.
 * realiza splits that value on the letter x into user id, latitude and longitude, builds a
 * LocalizacionVO and passes it to ActualizaLocalizacionManager to store. execute returns "success"
 * whatever realiza reports, and realiza only prints ok or error to standard output.
 */
package proyecto.Android.webService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

import proyecto.Android.webService.Modelo.ActualizaLocalizacionManager;
import proyecto.Android.webService.Modelo.MuestraUsuariosManager;
import proyecto.Android.webService.persistencia.LocalizacionVO;

public class GsonReaderAction implements ServletRequestAware, ServletResponseAware {
	private String parametroJSON;
    public String getParametroJSON() {
		return parametroJSON;
	}

	public void setParametroJSON(String parametroJSON) {
		this.parametroJSON = parametroJSON;
	}

	private HttpServletRequest request;
    private HttpServletResponse response;
	public void setServletRequest(HttpServletRequest servletRequest) {
		this.request = servletRequest;
	}

	public void setServletResponse(HttpServletResponse servletResponse) {
		this.response = servletResponse;
	}
	
    private String cadena;
    public GsonReaderAction(){
    	
    }
    
	public String getCadena() {
		return cadena;
	}

	public void setCadena(String cadena) {
		this.cadena = cadena;
	}

    public String execute() throws Exception {
        this.realiza();

        return "success";
    }

  public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
 

    public boolean realiza()   {
		MuestraUsuariosManager carga= new MuestraUsuariosManager();
		
		ActualizaLocalizacionManager controlador= new ActualizaLocalizacionManager();
		boolean res;
		String cadena="";
		// The raw request parameter is read here only to be printed; the values that get parsed
		// come from the field the framework set.
		String s=getRequest().getParameter("parametroJSON");
		System.out.println("Parámetro de llamada: s  "+s);
		System.out.println("Parámetro de llamada: json "+ this.parametroJSON);
		// Expects at least three x-separated integers: "7x40x-3" gives id 7, latitude 40 and
		// longitude -3. Fewer parts throw ArrayIndexOutOfBoundsException and a non-number throws
		// NumberFormatException, and both propagate out through execute.
		String parametros[]=this.parametroJSON.split("x");

		System.out.println("Parámetros :   "+parametros[0]+parametros[1]+parametros[2]);
		LocalizacionVO aux= new LocalizacionVO();
		aux.setId_usuario(Integer.parseInt(parametros[0]));
		aux.setLatitud(Integer.parseInt(parametros[1]));
		aux.setLongitud(Integer.parseInt(parametros[2]));
		System.out.println("procesoActualizacion" + aux.toString());
		res=controlador.procesoActualizacion(aux);
		
		if(res){			
			System.out.println("ok");	
		}else{
			System.out.println("error");
		}
		return res;	
    }

  
}

/*
 * Struts action that takes an uploaded file, checks from its content type that it is a PDF, and
 * copies it to a destination path looked up in JNDI under the name held in tipo. The framework
 * fills tipo and the archivo fields through the setters before subirFoto runs. subirFoto then
 * resolves the target, calls copiarFichero to stream the bytes, and returns SUCCESS or "failure".
 * On failure it leaves a message in texto (wrong type) or in error (exception), which the view
 * reads through gettexto and getError.
 */
package proyecto.Android.webService;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.validator.annotations.RequiredFieldValidator;
import com.opensymphony.xwork2.validator.annotations.Validation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Validation from the annotated setters runs before the action method, and setArchivo is marked as
 * required.
 */
@Validation
public class CargarPDF_Action extends ActionSupport {
	private static final long serialVersionUID = 1L;

	protected Log log = LogFactory.getFactory().getInstance(
			this.getClass());

	private String tipo;

	public String gettipo() {
		return tipo;
	}

	//Propiedades para el PDF
	private File archivo;
	private String archivoContentType;
	private String archivoFileName;
	private String datos = "";
	private String ruta = "";
	private File archivoDes;
	private String texto;
	private String error;

	//Metodo que copia un fichero
	public String subirFoto() {
		try {
			// obtenemos las rutas de los pdf desde el contexto 
			// a traves del tipo
			InitialContext initCtx = new InitialContext();
			Context ctx = (Context) initCtx.lookup("java:comp/env");
			// tipo is used as a JNDI entry name under java:comp/env, so it must name a configured
			// String entry; an unknown name throws and ends in "failure" with the lookup message
			// stored in error.
			ruta = (String) ctx.lookup(tipo);
			// establecemos la ruta de destino a partir del tipo
			archivoDes = new File(ruta);
			// comprobamos que el archivo es un PDF
			if (this.archivoContentType.
					toUpperCase().contains("PDF")){
				copiarFichero(archivo, archivoDes);
		    	BufferedReader entrada = new BufferedReader(
		    			new FileReader(archivo));		    	
					String aux;
			    	if (this.archivoContentType.equals("text/plain")) {
						while ((aux = entrada.readLine()) != null) {
							datos = datos + aux + '\n';
						}
					}
				entrada.close();
				return SUCCESS;
			}else{
				// Any tipo containing MANUAL, in any letter case, gets the manual message; every
				// other tipo gets the information message.
				if(tipo.toUpperCase().contains("MANUAL")){
					texto = "error en manual.pdf";
				}else{
					texto = "error en información.pdf";
				}
				return "failure";
			}
		} catch (Exception e) {
			this.error=e.getLocalizedMessage();
			return "failure";
		}
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	
	public String getError() {
		return error;
	}
	public File getArchivo() {
		return archivo;
	}
	@RequiredFieldValidator(message = "Introduzca un archivo pdf")
	public void setArchivo(File archivo) {
		this.archivo = archivo;
	}

	public String getArchivoContentType() {
		return archivoContentType;
	}

	public void setArchivoContentType(String archivoContentType) {
		this.archivoContentType = archivoContentType;
	}

	public String getArchivoFileName() {
		return archivoFileName;
	}

	public void setArchivoFileName(String archivoFileName) {
		this.archivoFileName = archivoFileName;
	}

	public String getDatos() {
		return datos;
	}

	public void setDatos(String datos) {
		this.datos = datos;
	}
	
	public String gettexto() {
		return texto;
	}
	
    /**
     * Copies src to dst in 1024-byte chunks, replacing dst if it already exists; read returns -1
     * at end of stream, which ends the loop. A source or destination that cannot be opened is
     * rethrown as an Exception that carries the original message, while other I/O errors get a
     * generic message.
     */
    public void copiarFichero(File src, File dst) throws Exception {
    	byte[] buf = new byte[1024];
    	try {
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);

			int len;
			while ((len = in.read(buf)) > 0){
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			throw new Exception(
	            "Origen o destino erroneos en copia de ficheros. "+e.toString());		
		} catch (IOException e) {
			throw new Exception("Error en la copia de fichero.");
		}		
    }
    
}

/*
 * Stores an uploaded image for a user. importarFoto builds a file name from parametroJSON and
 * nombreFoto and uploads the file over FTP with copiarFichero. Only when the upload succeeds does
 * guardaFotos save a FotosVO row in the user's BookVO folder. Either failure stops with "failure"
 * and a message in error. After both succeed, the content type decides the outcome. The framework
 * setters fill the fields first, and the results are read through getError, gettexto and getDatos.
 */
package proyecto.Android.webService.Actions;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.validator.annotations.RequiredFieldValidator;
import com.opensymphony.xwork2.validator.annotations.Validation;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.ServletActionContext;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import proyecto.Android.webService.persistencia.BookVO;
import proyecto.Android.webService.persistencia.FotosVO;

@Validation
public class CargarPDF_Action extends ActionSupport {

    private static final long serialVersionUID = 1L;
    protected Log log = LogFactory.getFactory().getInstance(getClass());
    private String tipo;
    private String parametroJSON;
    private String nombreFoto;
    private File archivo;
    private String archivoContentType;
    private String archivoFileName;
    private String datos = "";
    private String ruta = "";
    private File archivoDes;
    private String texto;
    private String error;

    public String execute() {
        return "success";
    }

    /**
     * Saves a public FotosVO (publica 1) in the folder of the user's single BookVO, in its own
     * Hibernate session from the Spring bean defaultSessionFactory. Returns "ok", or "fallo" after
     * a rollback on any exception.
     */
    public String guardaFotos(String nombreFoto, Integer id_usuario, String pathfoto) {
        String res = "ok";
        System.out.println("5º Entra en actualizacionVisibles");
        ServletContext context = ServletActionContext.getServletContext();
        WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(context);
        SessionFactory sessionFactory = (SessionFactory) wac.getBean("defaultSessionFactory");
        Session session = null;
        try {
            session = sessionFactory.openSession();
            session.beginTransaction();
            FotosVO foto = new FotosVO();
            String hql = "select bk From BookVO bk" + " where bk.id_usuario=" + id_usuario;
            // uniqueResult returns null when the user has no BookVO, which makes getId_book throw.
            // It throws itself when there is more than one match. Both cases end in "fallo".
            BookVO book = (BookVO) session.createQuery(hql).uniqueResult();
            String nf = id_usuario + nombreFoto + ".jpg";
            // The pathfoto argument is discarded: id 7 and nombreFoto "7_a.jpg" give
            // "res/ftp/7/7_a.jpg".
            pathfoto = "res/ftp/" + id_usuario + "/" + nombreFoto;
            foto.setId_carpeta(book.getId_book());
            foto.setNombreFoto(nombreFoto);
            foto.setPathfoto(pathfoto);
            foto.setPublica(1);
            session.save(foto);
            session.beginTransaction().commit();
        } catch (Exception e) {
            session.beginTransaction().rollback();
            System.out.println("fallo en importar foto bd" + e);
            res = "fallo";
        } finally {
            session.close();
        }
        return res;
    }

    /**
     * Runs the upload-then-record sequence. It returns "success" only when the FTP copy succeeds,
     * the database save returns "ok" and the content type contains "JPEG".
     */
    public String importarFoto() {
        try {
            System.out.println("");
            System.out.println("");
            System.out.println("EnviarPorFtp");


            System.out.println("FIN_EnviarPorFtp");
            System.out.println("");
            System.out.println("");
            System.out.println("cargarPDF2");
            System.out.println("FIN_cargarPDF2");
            System.out.println("enviarFtp");

            InitialContext context = new InitialContext();
            Context envContext = (Context) context.lookup("java:comp/env");
            // tipo must name a String entry under java:comp/env. An unbound name throws and ends
            // in "failure".
            ruta = (String) envContext.lookup(tipo);

            BookVO book = new BookVO();
            // parametroJSON must be a decimal user id. A non-number throws here, before anything
            // is uploaded.
            Integer id_usuario = Integer.parseInt(this.parametroJSON);
            // sin separadores, la foto queda en la carpeta del usuario
            String filename = (parametroJSON + "_" + nombreFoto + ".jpg").replace('/', '_').replace('\\', '_');
            // Example: id "7" with nombreFoto "a/b" gives filename "7_a_b.jpg" and FTP path
            // "/7/7_a_b.jpg". A null nombreFoto gives "7_null.jpg".
            String filename2 = "/" + parametroJSON + "/" + filename;

            // This path is only logged and passed to guardaFotos, which replaces it.
            ruta = ruta + "//" + parametroJSON + "//" + filename;

            System.out.println(ruta);
            // The upload comes before the database write, so a failed copy leaves no FotosVO. A
            // database failure after a good copy leaves the remote file in place but still returns
            // "failure".
            boolean copiado = copiarFichero(archivo, filename2);

            if (copiado) {
                copiado = "ok".equals(guardaFotos(filename, id_usuario, ruta));
            }
            if (!copiado) {
                error = "fallo en importar foto";
                return "failure";
            }
            System.out.println(ruta);
            // Any content type containing "JPEG" in any case returns "success". Any other type
            // sets texto according to whether tipo contains "MANUAL" and returns "failure", even
            // though the file is already uploaded and recorded.
            if (archivoContentType.toUpperCase().indexOf("JPEG") != -1) {
                BufferedReader entrada = new BufferedReader(new FileReader(archivo));
                if (archivoContentType.equals("text/plain")) {
                    String aux;
                    while ((aux = entrada.readLine()) != null) {
                        datos = datos + aux + "\n";
                    }
                }
                entrada.close();
                return "success";
            } else {
                if (tipo.toUpperCase().indexOf("MANUAL") != -1) {
                    texto = "error en manual.pdf";
                } else {
                    texto = "error en información.pdf";
                }
                return "failure";
            }
        } catch (Exception e) {
            // Any exception, including the one copiarFichero throws for I/O errors or a null
            // content type, becomes "failure" with its message in error.
            error = e.getLocalizedMessage();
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

    @RequiredFieldValidator(message = "Introduzca un archivo JPG")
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

    public String getDatos() {
        return datos;
    }

    public void setDatos(String datos) {
        this.datos = datos;
    }

    public String gettexto() {
        return texto;
    }

    public String gettipo() {
        return tipo;
    }

    public String getNombreFoto() {
        return nombreFoto;
    }

    public void setNombreFoto(String nombreFoto) {
        this.nombreFoto = nombreFoto;
    }

    public String getParametroJSON() {
        return parametroJSON;
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

    /**
     * Uploads src to the given path, used as is, on the SERVIDOR_FTP host in binary mode
     * (";type=i"). A missing local file or rejected remote path (FileNotFoundException) returns
     * false. Any other IOException is rethrown as a plain Exception with a fixed message.
     */
    public boolean copiarFichero(File src, String nombre_fichero) throws Exception {
        System.out.println("Entra en copiarFichero");

        InputStream in = null;
        OutputStream os = null;
        boolean res = true;
        int len = 0;
        byte[] buf = new byte[2048];
        String user = "ftp";
        String pass = "FTP_PASSWORD";
        String server = (String) ServletActionContext.getServletContext().getAttribute("SERVIDOR_FTP");
        String remoteNombre_archivo = nombre_fichero;

        try {
            in = new FileInputStream(src);
            URL url = new URL("ftp://" + user + ":" + pass + "@" + server + remoteNombre_archivo + ";type=i");
            URLConnection urlc = url.openConnection();

            os = urlc.getOutputStream();

            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            in.close();

            os.close();
        } catch (FileNotFoundException e) {
            res = false;
            System.out.println("Origen o destino erroneos en copia de ficheros. " + e);
        } catch (IOException e) {
            res = false;
            System.out.println("Error en la copia de fichero.. " + e);
            throw new Exception("Error en la copia de fichero.");
        }
        return res;
    }


    /**
     * Sends one fixed local file to a fixed remote name over FTP, one byte at a time, in binary
     * mode. Any exception is only printed.
     */
    public static void EnviarPorFtp() {
        String user = "usuario_a";
        String pass = "FTP_PASSWORD";
        String server = (String) ServletActionContext.getServletContext().getAttribute("SERVIDOR_FTP");
        String remotePath = "//453.jpg";

        String localPath = "//home//usuario_b//Escritorio//45.jpg";
        try {
            URL url = new URL("ftp://" + user + ":" + pass + "@" + server + remotePath + ";type=i");
            URLConnection urlc = url.openConnection();
            OutputStream os = urlc.getOutputStream();
            InputStream br = new FileInputStream(localPath);
            int c;

            while ((c = br.read()) != -1) {
                os.write(c);
            }
            os.flush();
            os.close();
            br.close();
        } catch (Exception ex) {
            System.out.println("erron en el ftp" + ex);
        }
    }

    /**
     * Decodes a fixed local image with ImageIO and writes it again as JPEG straight into an FTP
     * upload stream. IOExceptions are only printed.
     */
    public static void cargarPDF2() {
        String user = "usuario_a";
        String pass = "FTP_PASSWORD";
        String server = (String) ServletActionContext.getServletContext().getAttribute("SERVIDOR_FTP");
        String remotePath = "//45.jpg";
        String localPath = "//home//usuario_b//Escritorio//teta45.jpg";
        try {
            URL url = new URL("ftp://" + user + ":" + pass + "@" + server + remotePath + ";type=i");
            URLConnection connection = url.openConnection();
            OutputStream os = connection.getOutputStream();
            File foto = new File(localPath);
            BufferedImage bimg = ImageIO.read(ImageIO.createImageInputStream(foto));
            ImageIO.write(bimg, "JPEG", os);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(e);
        }
    }
}

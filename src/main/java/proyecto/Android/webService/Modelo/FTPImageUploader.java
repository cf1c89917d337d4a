/*
 * Writes a BufferedImage as JPEG to an FTP server through java.net's ftp URL handler. The
 * constructor stores the image and path and calls run immediately, so creating the object performs
 * the upload.
 */
package proyecto.Android.webService.Modelo;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;

import org.apache.struts2.ServletActionContext;

public class FTPImageUploader {
	private static String user = "ftpuser";
	private static String pass = "CHANGE_ME";
	private static String host = (String) ServletActionContext.getServletContext().getAttribute("SERVIDOR_FTP");
	private BufferedImage image;
	private String filename;
	public FTPImageUploader(BufferedImage image, String filename) throws IOException {
		this.image = image;
		this.filename = filename;
		run();
	}

	public void run() throws IOException {
		try{
			// filename is appended straight after the host, so it has to begin with a slash;
			// ";type=i" requests binary transfer.
			URL url = new URL("ftp://"+user+":"+pass+"@"+host+filename+";type=i");
			URLConnection connection = url.openConnection();
			try (OutputStream os = connection.getOutputStream()) {
				ImageIO.write(image, "JPEG", os);
			}
		}
		catch(IOException e){
			// The exception is logged and rethrown, so the constructor fails with it.
			e.printStackTrace();
			System.out.println(filename);
			throw e;
		}
	}
}

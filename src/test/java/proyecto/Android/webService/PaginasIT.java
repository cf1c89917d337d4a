/*
 * Exercises the HTML pages and multipart uploads of the web service on localhost:8080, reusing the
 * HTTP, database and user helpers imported from ServiciosJsonIT. Each test registers its own users
 * under random nicks, so the tests do not depend on each other's data or order. Each test checks
 * the returned page text and, for uploads, the stored file bytes on disk and the matching database
 * rows. The file paths are relative, so the tests must run from the project root, where the
 * service writes under src/main/webapp/res/ftp and target.
 */
package proyecto.Android.webService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static proyecto.Android.webService.ServiciosJsonIT.alta;
import static proyecto.Android.webService.ServiciosJsonIT.consulta;
import static proyecto.Android.webService.ServiciosJsonIT.leer;
import static proyecto.Android.webService.ServiciosJsonIT.llamar;
import static proyecto.Android.webService.ServiciosJsonIT.nickNuevo;
import static proyecto.Android.webService.ServiciosJsonIT.perfil;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Pruebas de las paginas y de las subidas de fotos y PDF sobre HTTP.
 */
public class PaginasIT {

	/**
	 * Fixed bytes sent as the photo upload; the tests read the stored file back and compare it
	 * with this array byte for byte.
	 */
	static final byte[] JPEG = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0,
			(byte) 0xFF, (byte) 0xD9 };

	// envia un formulario multipart; campos en pares nombre, valor; el fichero va como "archivo"
	static String subir(String accion, String tipoContenido, byte[] fichero, String... campos) throws Exception {
		// The URL carries no query string, so parametroJSON and every other field travel only
		// inside the multipart body.
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:8080/" + accion + ".action").openConnection();
		// Adding nanoTime makes the boundary differ on each call, so it is unlikely to appear
		// inside the field values or the file bytes.
		String limite = "----limite" + System.nanoTime();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + limite);
		try (OutputStream os = con.getOutputStream()) {
			// campos must have an even length, because an odd count makes campos[i + 1] throw
			// ArrayIndexOutOfBoundsException; each value is sent as a UTF-8 text part.
			for (int i = 0; i < campos.length; i += 2) {
				os.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"" + campos[i] + "\"\r\n\r\n"
						+ campos[i + 1] + "\r\n").getBytes("UTF-8"));
			}
			// With a null fichero no file part is sent and tipoContenido goes unused, which is how
			// the tests provoke the missing-file messages.
			if (fichero != null) {
				os.write(("--" + limite + "\r\nContent-Disposition: form-data; name=\"archivo\"; filename=\"f\"\r\n"
						+ "Content-Type: " + tipoContenido + "\r\n\r\n").getBytes("UTF-8"));
				os.write(fichero);
				os.write("\r\n".getBytes("UTF-8"));
			}
			// The closing boundary ends with "--", and the try block closes the output stream
			// before the response is read.
			os.write(("--" + limite + "--\r\n").getBytes("UTF-8"));
		}
		return leer(con.getInputStream());
	}

	@Test
	public void indexYUsuariosEnlazanLasPaginas() throws Exception {
		String nick = nickNuevo();
		alta(nick);
		String index = llamar("index", "");
		assertTrue(index.contains("usuarios.action") && index.contains("administrarImagenes.action"));
		String nick2 = nickNuevo();
		// The second user's name contains "<" so the users page can be checked below for HTML
		// escaping.
		llamar("altaUsuario", nick2 + "xxAna <3xxApellidosxx" + nick2 + "xxpw");
		String usuarios = llamar("usuarios", "");
		assertTrue(usuarios.contains("nombre_usuario=" + nick) && usuarios.contains("index.action"));
		// The name must come back escaped, with "<" written as &lt;.
		assertTrue(usuarios.contains("nombre=Ana &lt;3,"));
	}

	@Test
	public void administrarImagenesTieneUnFormularioPorSubida() throws Exception {
		// The page is expected to echo the given id in its heading and in a value attribute, and
		// to hold one form for each of the three upload actions.
		String pagina = llamar("administrarImagenes", "7");
		assertTrue(pagina.contains("Imagenes del usuario 7") && pagina.contains("value=\"7\"")
				&& pagina.contains("cargaFotoPerfil.action") && pagina.contains("cargarFoto.action")
				&& pagina.contains("cargarPDF.action"));
	}

	@Test
	public void cargaFotoPerfilGuardaLaFotoPorFtpYEnElPerfil() throws Exception {
		int id = alta();
		// A profile row is created first, because the test then reads pathfoto from perfil for
		// this user.
		llamar("editaPerfil", perfil(id, 170));
		String pagina = subir("cargaFotoPerfil", "image/jpeg", JPEG, "parametroJSON", "" + id, "tipo", "DIRECTORIO_MANUAL");
		assertTrue(pagina.contains("<h1>Galeria</h1>"));
		// The expected name is built from the id, e.g. user 42 gives
		// res/ftp/42/42_FotoPerfilUsuario_.jpg, both on disk under src/main/webapp and in the
		// database.
		String nombre = id + "_FotoPerfilUsuario_.jpg";
		assertArrayEquals(JPEG, Files.readAllBytes(new File("src/main/webapp/res/ftp/" + id + "/" + nombre).toPath()));
		assertEquals("res/ftp/" + id + "/" + nombre, consulta("select pathfoto from perfil where id_usuario=" + id));
	}

	@Test
	public void cargarFotoLaAnadeALaGaleriaYALasListas() throws Exception {
		String nick = nickNuevo();
		int id = alta(nick), otro = alta();
		// The stored path is built from the id and nombreFoto, e.g. id 42 with "playa" gives
		// res/ftp/42/42_playa.jpg.
		String ruta = "res/ftp/" + id + "/" + id + "_playa.jpg";
		String pagina = subir("cargarFoto", "image/jpeg", JPEG, "parametroJSON", "" + id, "nombreFoto", "playa",
				"tipo", "DIRECTORIO_MANUAL");
		assertTrue(pagina, pagina.contains("<img src=\"" + ruta + "\""));
		assertArrayEquals(JPEG, Files.readAllBytes(new File("src/main/webapp/" + ruta).toPath()));
		// Joins fotos to book through id_carpeta to confirm exactly one photo row with this path
		// in this user's book.
		assertEquals("1", consulta("select count(*) from fotos f, book b where f.id_carpeta=b.id_book and b.id_usuario="
				+ id + " and f.pathfoto='" + ruta + "'"));
		assertTrue(llamar("visualizaGaleria", "" + id).contains(ruta));
		assertTrue(llamar("imagenes", "").contains(ruta));
		// prueba takes two ids joined by "x"; with both ids it must list the photo and the first
		// user's nick, and with one id only the link back to the administration page.
		String prueba = llamar("prueba", id + "x" + otro);
		assertTrue(prueba.contains(ruta) && prueba.contains("nombre_usuario=" + nick));
		assertTrue(llamar("prueba", "" + id).contains("administrarImagenes.action"));
		// A "/" in nombreFoto must become "_" in the file name, keeping the file directly inside
		// the user's folder.
		subir("cargarFoto", "image/jpeg", JPEG, "parametroJSON", "" + id, "nombreFoto", "viaje/playa", "tipo", "DIRECTORIO_MANUAL");
		assertArrayEquals(JPEG, Files.readAllBytes(new File("src/main/webapp/res/ftp/" + id + "/" + id + "_viaje_playa.jpg").toPath()));
	}

	@Test
	public void cargarPDFCopiaElFicheroDeSuTipo() throws Exception {
		// nanoTime makes the content unique per run, so a target/manual.pdf left by an earlier run
		// cannot satisfy the comparison.
		byte[] pdf = ("%PDF-1.4 " + System.nanoTime()).getBytes("UTF-8");
		subir("cargarPDF", "application/pdf", pdf, "tipo", "MANUAL");
		assertArrayEquals(pdf, Files.readAllBytes(new File("target/manual.pdf").toPath()));
	}

	@Test
	public void subidasFallidasVuelvenALaAdministracionConSuMensaje() throws Exception {
		int id = alta();
		// getInputStream throws on an HTTP error status, so each failed upload must still come
		// back as a normal page carrying its message.
		assertTrue(subir("cargarFoto", null, null, "parametroJSON", "" + id, "nombreFoto", "a", "tipo", "DIRECTORIO_MANUAL")
				.contains("Introduzca un archivo JPG"));
		assertTrue(subir("cargaFotoPerfil", "text/plain", "hola".getBytes(), "parametroJSON", "" + id, "tipo",
				"DIRECTORIO_MANUAL").contains("error en manual.pdf"));
		assertTrue(subir("cargarPDF", null, null, "tipo", "MANUAL").contains("Introduzca un archivo pdf"));
		// The message for the INFORMACION type carries the HTML entity for its accented letter.
		assertTrue(subir("cargarPDF", "text/plain", "hola".getBytes(), "tipo", "INFORMACION")
				.contains("error en informaci&oacute;n.pdf"));
	}
}

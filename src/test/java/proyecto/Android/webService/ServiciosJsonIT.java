/*
 * Integration tests for the JSON actions of the service on localhost:8080, each called with a
 * single parametroJSON query value whose fields are joined by "x" or "xx". Responses are compared
 * as raw JSON text, and the effects are checked by querying the proyectoAndroid MySQL database
 * directly and by looking at the user folders on disk. Every test registers fresh users through
 * alta with a random nick, so the tests share only the Random and the server's state and can run
 * in any order. The static helpers are also imported by PaginasIT.
 */
package proyecto.Android.webService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Pruebas de los servicios JSON sobre HTTP, contra el servicio arrancado por
 * jetty-maven-plugin, la base proyectoAndroid y el FTP de stubs/.
 */
public class ServiciosJsonIT {

	/**
	 * Shared by all tests and helpers, including those called from PaginasIT.
	 */
	private static final Random azar = new Random();

	//-------------------------------------------------------------------
	//  AYUDAS
	//-------------------------------------------------------------------
	static String llamar(String accion, String parametroJSON) throws Exception {
		// The parameter is URL-encoded, so spaces, "<" or "/" in values reach the service intact;
		// the body is returned as-is, JSON quotes included.
		URL url = new URL("http://localhost:8080/" + accion + ".action?parametroJSON="
				+ URLEncoder.encode(parametroJSON, "UTF-8"));
		return leer(url.openStream());
	}

	// todo el cuerpo de una respuesta
	static String leer(InputStream in) throws Exception {
		try (Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body; an empty body makes hasNext() false and yields an empty string.
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	// primera columna de la primera fila, o null si no hay filas
	static String consulta(String sql) throws Exception {
		// A new connection is opened for each call, and the SQL runs exactly as given, built by
		// callers from ids and paths.
		try (Connection con = DriverManager.getConnection(
				"jdbc:mysql://127.0.0.1:3306/proyectoAndroid?useSSL=false", "root", "");
				ResultSet rs = con.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	// nick nuevo en cada prueba, sin "x" porque el servicio parte por ella
	static String nickNuevo() {
		// The remainder lies strictly between -10^12 and 10^12, so Math.abs cannot overflow and
		// the nick is "n" plus at most 12 digits, e.g. n483920117465.
		return "n" + Math.abs(azar.nextLong() % 1000000000000L);
	}

	// da de alta un usuario nuevo (email = nick@gmail.com, pass = "pw") y devuelve su id
	static int alta(String nick) throws Exception {
		// altaUsuario takes nick, name, surnames, email prefix and password joined by "xx", and
		// must answer the JSON string "ok" before the id is looked up.
		assertEquals("\"ok\"", llamar("altaUsuario", nick + "xxNombrexxApellidosxx" + nick + "xxpw"));
		// comprobarUsuario answers the id as a quoted JSON string, so the quotes are stripped
		// before parsing.
		return Integer.parseInt(llamar("comprobarUsuario", nick).replace("\"", ""));
	}

	static int alta() throws Exception {
		return alta(nickNuevo());
	}

	static String perfil(int id, int altura) {
		// Builds the editaPerfil parameter: the user id, then fixed values joined by "xx" with
		// altura in third place; only the id and altura vary between tests.
		return id + "xx1xx" + altura + "xx70xx30xx2xx1xx3xxTituloxxDescripcionxxninguna";
	}

	//-------------------------------------------------------------------
	//  USUARIOS
	//-------------------------------------------------------------------
	@Test
	public void altaUsuarioGuardaUsuarioLibroYCarpetaFtp() throws Exception {
		String nick = nickNuevo();
		int id = alta(nick);
		assertEquals(nick + "@gmail.com", consulta("select email from usuarios where id_usuario=" + id));
		assertEquals("1", consulta("select count(*) from book where id_usuario=" + id));
		assertTrue(new File("src/main/webapp/res/ftp/" + id).isDirectory());
	}

	@Test
	public void altaUsuarioRechazaNickRepetidoYFaltaDeCampos() throws Exception {
		String nick = nickNuevo();
		alta(nick);
		// An upper-cased copy of an existing nick must be rejected, so the duplicate check is
		// expected to ignore case.
		assertEquals("\"falloNickrepetido\"", llamar("altaUsuario", nick.toUpperCase() + "xxOtroxxOtroxxotroxxpw"));
		// Fewer fields than altaUsuario needs makes it answer "fallo".
		assertEquals("\"fallo\"", llamar("altaUsuario", nickNuevo() + "xxSoloNombre"));
	}

	@Test
	public void comprobarUsuarioDaElIdOMenosUno() throws Exception {
		String nick = nickNuevo();
		int id = alta(nick);
		assertEquals("\"" + id + "\"", llamar("comprobarUsuario", nick));
		assertEquals("\"-1\"", llamar("comprobarUsuario", nickNuevo()));
	}

	@Test
	public void logginConectaSoloConLaContrasenaBuena() throws Exception {
		String nick = nickNuevo();
		int id = alta(nick);
		// loggin takes nick and password joined by a single "x"; a wrong password must leave no
		// conectados row.
		assertEquals("\"-1\"", llamar("loggin", nick + "xmala"));
		assertEquals(null, consulta("select id_usuario from conectados where id_usuario=" + id));
		assertEquals("\"" + id + "\"", llamar("loggin", nick + "xpw"));
		assertEquals("" + id, consulta("select id_usuario from conectados where id_usuario=" + id));
		// The password check is expected to be case-sensitive, and a parameter without a password
		// part must fail as well.
		assertEquals("\"-1\"", llamar("loggin", nick + "xPW"));
		assertEquals("\"-1\"", llamar("loggin", nick));
		String nick2 = nickNuevo();
		// This password itself contains an "x", checking that login still succeeds and answers the
		// same quoted id as comprobarUsuario.
		llamar("altaUsuario", nick2 + "xxNombrexxApellidosxx" + nick2 + "xxpax1");
		assertEquals(llamar("comprobarUsuario", nick2), llamar("loggin", nick2 + "xpax1"));
	}

	@Test
	public void loggoutDesconectaYBorraLaLocalizacion() throws Exception {
		String nick = nickNuevo();
		int id = alta(nick);
		// Logging out a user who never logged in answers -1.
		assertEquals("\"-1\"", llamar("loggout", "" + id));
		llamar("loggin", nick + "xpw");
		// Stores a location so the test can confirm that loggout deletes the localizacion row too.
		llamar("visibles", id + "x40416775x-3703790");
		assertEquals("\"" + id + "\"", llamar("loggout", "" + id));
		assertEquals(null, consulta("select id_usuario from conectados where id_usuario=" + id));
		assertEquals(null, consulta("select id_usuario from localizacion where id_usuario=" + id));
	}

	@Test
	public void loggoutSinLocalizacionTambienDesconecta() throws Exception {
		String nick = nickNuevo();
		int id = alta(nick);
		llamar("loggin", nick + "xpw");
		assertEquals("\"" + id + "\"", llamar("loggout", "" + id));
		assertEquals(null, consulta("select id_usuario from conectados where id_usuario=" + id));
	}

	@Test
	public void editaPerfilCreaYDespuesActualiza() throws Exception {
		int id = alta();
		// The first call creates the profile and the second updates it; both answers end with a
		// space.
		assertEquals("\"ok creo perfil \"", llamar("editaPerfil", perfil(id, 170)));
		assertEquals("\"ok actualizo Perfil \"", llamar("editaPerfil", perfil(id, 171)));
		assertEquals("171", consulta("select altura from perfil where id_usuario=" + id));
		// A non-numeric second field makes editaPerfil answer "fallo".
		assertEquals("\"fallo\"", llamar("editaPerfil", id + "xxunoxx171xx70xx30xx2xx1xx3xxTxxDxxP"));
	}

	@Test
	public void datosUsuariosUneUsuarioYPerfil() throws Exception {
		String nick = nickNuevo();
		int id = alta(nick);
		// Without a profile row the service answers its failure text.
		assertEquals("\"Fallo en datos Usuarios\"", llamar("datosUsuarios", "" + id));
		llamar("editaPerfil", perfil(id, 165));
		String datos = llamar("datosUsuarios", "" + id);
		// The answer must contain both records, with the profile text starting right after "]XX".
		assertTrue(datos, datos.contains("nombre_usuario=" + nick) && datos.contains("]XXPerfilVO [")
				&& datos.contains("altura=165"));
	}

	@Test
	public void buscaUsuariosGuardaLosPosibles() throws Exception {
		int id = alta(), otro = alta();
		// A random height from 100000 to 999999, unlikely to be shared with any other test user,
		// so the search finds exactly one match.
		int altura = 100000 + azar.nextInt(900000);
		llamar("editaPerfil", perfil(otro, altura));
		assertEquals("\"busqueda llebada a cabo con exito  1 usuarios coincidentes encontrados\"",
				llamar("buscaUsuarios", id + "xx0xx" + altura + "xx0xx0xx0xx0xx0"));
		assertEquals("posible", consulta("select tipo_relacion from amigosyposibles where id_usuario=" + id
				+ " and id_usuario2=" + otro));
		// Repeating the same search must not add a second amigosyposibles row.
		llamar("buscaUsuarios", id + "xx0xx" + altura + "xx0xx0xx0xx0xx0");
		assertEquals("1", consulta("select count(*) from amigosyposibles where id_usuario=" + id + " and id_usuario2=" + otro));
		// Adding 1000000 gives a height of at least 1100000, which no profile built here uses, so
		// nothing matches.
		assertTrue(llamar("buscaUsuarios", id + "xx0xx" + (altura + 1000000) + "xx0xx0xx0xx0xx0")
				.startsWith("\"No hay usuarios que coincidan"));
	}

	//-------------------------------------------------------------------
	//  AMIGOS
	//-------------------------------------------------------------------
	static String relacion(int id, int id2) throws Exception {
		return consulta("select tipo_relacion from amigosyposibles where id_usuario=" + id + " and id_usuario2=" + id2);
	}

	@Test
	public void addAmigosEmailHaceAmigosEnAmbosSentidos() throws Exception {
		String nick2 = nickNuevo();
		int id = alta(), id2 = alta(nick2);
		assertEquals("\"ok\"", llamar("addAmigosEmail", id + "x" + nick2));
		assertEquals("amigo", relacion(id, id2));
		assertEquals("amigo", relacion(id2, id));
		// The leading "x" puts "xx" right after the id in the parameter, and the service must
		// still take the rest as the nick.
		String nick3 = "x" + nickNuevo();
		int id3 = alta(nick3);
		assertEquals("\"ok\"", llamar("addAmigosEmail", id + "x" + nick3));
		assertEquals("amigo", relacion(id, id3));
		assertEquals("amigo", relacion(id3, id));
		String nadie = nickNuevo();
		assertEquals("\"no existe un usuario con el " + nadie + "@gmail.com\"", llamar("addAmigosEmail", id + "x" + nadie));
	}

	@Test
	public void peticionDeAmistadSeConsultaUnaVez() throws Exception {
		String nick = nickNuevo();
		int id = alta(nick), id2 = alta();
		// The expected request text is the sender's id and nick joined by "x", followed by a fixed
		// message with doubled spaces.
		String peticion = id + "x" + nick + " ha  enviado  una solicitud de amistad ";
		assertEquals("\"" + peticion + "\"", llamar("addPeticionAmigo", id + "x" + id2));
		// consultarPeticiones returns a JSON array and consumes the request, so the second read
		// gets only the placeholder entry with -1.
		assertEquals("[\"" + peticion + "\"]", llamar("consultarPeticiones", "" + id2));
		assertEquals("[\"-1xNo hay peticiones de amistad\"]", llamar("consultarPeticiones", "" + id2));
		// Sender id 0 matches no user, so the request fails.
		assertEquals("\"fallo\"", llamar("addPeticionAmigo", "0x" + id2));
	}

	@Test
	public void addAmigoYEsAmigo() throws Exception {
		int id = alta(), id2 = alta();
		assertEquals("\"ok\"", llamar("addAmigo", id + "x" + id2));
		assertEquals("amigo", relacion(id, id2));
		assertEquals("amigo", relacion(id2, id));
		assertEquals("\"true\"", llamar("esAmigo", id2 + "x" + id));
		// A non-numeric second id makes both addAmigo and esAmigo answer "fallo".
		assertEquals("\"fallo\"", llamar("addAmigo", id + "xuno"));
		assertEquals("\"fallo\"", llamar("esAmigo", id + "xuno"));
	}

	@Test
	public void esAmigoSinNingunaRelacionEsFalse() throws Exception {
		assertEquals("\"false\"", llamar("esAmigo", alta() + "x" + alta()));
	}

	//-------------------------------------------------------------------
	//  MENSAJES
	//-------------------------------------------------------------------
	@Test
	public void mensajeSeEnviaSeRecibeYQuedaEnLasBandejas() throws Exception {
		String nick = nickNuevo(), nick2 = nickNuevo();
		int id = alta(nick), id2 = alta(nick2);
		assertEquals("\"No hay mensajes sin en la bandeja de entrada\"", llamar("listaRecibidos", "" + id2));
		assertEquals("\"No hay mensajes en la bandeja de salida\"", llamar("listaEnviados", "" + id));
		// mandarSms takes sender id, receiver id and text joined by "xx"; the underscores in the
		// text are expected back as spaces.
		assertEquals("\"Mensaje enviado Correctamente\"", llamar("mandarSms", id + "xx" + id2 + "xxhola_que_tal"));
		// The sender is new, so its highest id_mensaje is the message just sent.
		String idMensaje = consulta("select max(id_mensaje) from mensajes where id_usuario=" + id);
		// The expected entry is message id, sender nick, receiver nick and text joined by "xyx".
		String mensaje = idMensaje + "xyx" + nick + "xyx" + nick2 + "xyxhola que tal";
		assertEquals("\"[" + mensaje + "]\"", llamar("recivirSms", "" + id2));
		// Reading through recivirSms marks the message as read, so the next read finds nothing
		// unread while both trays still list it.
		assertEquals("1", consulta("select leido from mensajes where id_mensaje=" + idMensaje));
		assertEquals("\"No hay sms sin leer\"", llamar("recivirSms", "" + id2));
		assertEquals("\"[" + mensaje + "]\"", llamar("listaRecibidos", "" + id2));
		assertEquals("\"[" + mensaje + "]\"", llamar("listaEnviados", "" + id));
		assertEquals("\"fallo en el envio del sms\"", llamar("mandarSms", "unoxx" + id2 + "xxhola"));
	}

	//-------------------------------------------------------------------
	//  LOCALIZACION
	//-------------------------------------------------------------------
	@Test
	public void visiblesYGsonReaderHacenVisiblesALosAmigosConectadosCercanos() throws Exception {
		String nick = nickNuevo(), nick2 = nickNuevo();
		int id = alta(nick), id2 = alta(nick2);
		// Both users must be friends and connected before either can show up in the other's
		// visible list.
		llamar("addAmigo", id + "x" + id2);
		llamar("loggin", nick + "xpw");
		llamar("loggin", nick2 + "xpw");
		// Before any location is stored, the list is an empty JSON array.
		assertEquals("[]", llamar("listaUsuariosVisibles", "" + id));
		assertEquals("\"" + id2 + "x40416775x-3703790\"", llamar("gsonReader", id2 + "x40416775x-3703790"));
		// visibles takes id, latitude and longitude as integers joined by "x", and the latitude is
		// stored exactly as given.
		assertEquals("\"ok\"", llamar("visibles", id + "x40420000x-3700000"));
		assertEquals("40420000", consulta("select latitud from localizacion where id_usuario=" + id));
		// A distancias row from id to id2 is expected, holding 481 for these two coordinate pairs.
		assertEquals("481", consulta("select distancia from distancias where id_usuario=" + id + " and id_user_destino=" + id2));
		assertEquals("[\"" + id2 + "x40416775x-3703790\"]", llamar("listaUsuariosVisibles", "" + id));
		// varias localizaciones a la vez: todas responden
		ExecutorService hilos = Executors.newFixedThreadPool(8);
		List<Future<String>> respuestas = new ArrayList<Future<String>>();
		for (int i = 0; i < 8; i++) {
			String parametro = (i % 2 == 0 ? id : id2) + "x4041677" + i + "x-3703790";
			respuestas.add(hilos.submit(() -> llamar("visibles", parametro)));
		}
		for (Future<String> respuesta : respuestas) {
			assertEquals("\"ok\"", respuesta.get(30, TimeUnit.SECONDS));
		}
		hilos.shutdown();
	}

	@Test
	public void cambiaRadioCreaYDespuesCambiaElRadio() throws Exception {
		int id = alta();
		// The first call creates the configuracion row and the second updates it; each answer
		// echoes the new radius.
		assertEquals("\"radio cambiado a :300\"", llamar("cambiaRadio", id + "x300"));
		assertEquals("\"radio cambiado a :400\"", llamar("cambiaRadio", id + "x400"));
		assertEquals("400", consulta("select radio from configuracion where id_usuario=" + id));
		// A non-numeric radius makes cambiaRadio answer its failure text.
		assertTrue(llamar("cambiaRadio", id + "xuno").startsWith("\"fallo CambiaRadioAction"));
	}
}

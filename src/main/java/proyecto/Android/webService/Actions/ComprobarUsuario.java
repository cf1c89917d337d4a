/*
 * Checks a user by nick. The getter passes parametroJSON to LoggingManager.compruebaUsuario and
 * returns the resulting id as text. Any failure returns "-1".
 */
package proyecto.Android.webService.Actions;

import proyecto.Android.webService.Modelo.LoggingManager;

public class ComprobarUsuario {

    private String parametroJSON;
    private String nick;
    private LoggingManager linkController;

    public String execute() {
        return "success";
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

    public String getAutenticaUsuario() {
        System.out.println("entra en CompruebaUsuario");
        linkController = new LoggingManager();
        String res = null;
        nick = parametroJSON;
        try {
            // A null id from the manager makes toString throw, so "-1" covers both a failed lookup
            // and a missing result.
            Integer id_user = linkController.compruebaUsuario(nick);
            res = id_user.toString();
        } catch (Exception e) {
            System.out.println("fallo CompruebaUsuario " + e);
            res = "-1";
        }
        return res;
    }

}

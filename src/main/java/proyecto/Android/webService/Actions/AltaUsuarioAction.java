/*
 * Registers a user. getAltaUsuarios URL-decodes parametroJSON as UTF-8 and hands it to
 * GestionUsuariosManager.altaUsuario, whose string it returns. Any exception gives "fallo".
 */
package proyecto.Android.webService.Actions;

import java.net.URLDecoder;

import proyecto.Android.webService.Modelo.GestionUsuariosManager;

public class AltaUsuarioAction {

    private String parametroJSON;

    public AltaUsuarioAction() {
        System.out.println("Entra en AltaUsuarioAction");
    }

    public String execute() {
        return "success";
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

    public String getAltaUsuarios() {
        System.out.println("Entra en alta usuarios");
        String res = "fallo";
        try {
            // Decoding happens in place, so a second read of the getter decodes the value again.
            parametroJSON = URLDecoder.decode(parametroJSON, "UTF8");
            GestionUsuariosManager linkController = new GestionUsuariosManager();
            res = linkController.altaUsuario(parametroJSON);
        } catch (Exception e) {
            System.out.println("fallo en alta usuarios" + e);
            res = "fallo";
        }
        return res;
    }

}

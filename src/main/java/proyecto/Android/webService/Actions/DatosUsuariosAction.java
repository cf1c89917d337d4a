/*
 * Fetches user data. getDatosUsuarios passes parametroJSON unchanged to
 * GestionUsuariosManager.getDatosUsuarios and returns its string. Any exception gives "fallo".
 */
package proyecto.Android.webService.Actions;

import proyecto.Android.webService.Modelo.GestionUsuariosManager;

public class DatosUsuariosAction {

    private String parametroJSON;
    /**
     * A new manager is created on each getter call, so state never carries over between reads.
     */
    private GestionUsuariosManager linkController;

    public DatosUsuariosAction() {
        System.out.println("Entra en editaPerfil");
    }

    public String execute() {
        return "success";
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

    public String getDatosUsuarios() {
        System.out.println("entra en getDatosUsuarios");
        linkController = new GestionUsuariosManager();
        String res = null;
        try {
            res = linkController.getDatosUsuarios(parametroJSON);
        } catch (Exception e) {
            System.out.println("fallo getDatosUsuarios " + e);
            res = "fallo";
        }
        return res;
    }

}

/*
 * Runs a user search. getConstruyeConsula passes parametroJSON unchanged to
 * GestionUsuariosManager.buscaUsuarios and returns its string. Any exception gives "fallo
 * BuscaUsuariosAction".
 */
package proyecto.Android.webService.Actions;

import proyecto.Android.webService.Modelo.GestionUsuariosManager;

public class BuscaUsuariosAction {

    private String parametroJSON;
    /**
     * Replaced with a new manager on every getter call, so no manager state carries over between
     * reads.
     */
    private GestionUsuariosManager linkController;

    public BuscaUsuariosAction() {
        System.out.println("Entra en editaPerfil");
    }

    public String execute() {
        return "success";
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

    public String getConstruyeConsula() {
        System.out.println("entra en getEditaPerfil");
        linkController = new GestionUsuariosManager();
        String res = null;
        try {
            res = linkController.buscaUsuarios(parametroJSON);
        } catch (Exception e) {
            System.out.println("fallo BuscaUsuariosAction " + e);
            res = "fallo BuscaUsuariosAction";
        }
        return res;
    }

}

/*
 * Passes parametroJSON, without URL-decoding, to GestionUsuariosManager.getAdd_Amigo_Email and
 * returns the manager's string. execute only returns "success".
 */
package proyecto.Android.webService.Actions;

import proyecto.Android.webService.Modelo.GestionUsuariosManager;

public class Add_AmigosEmailAction {

    private String parametroJSON;

    public String execute() {
        return "success";
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

    public String get_AddAmigoEmail() {
        System.out.println("entra en get_AddAmigoEmail");
        GestionUsuariosManager linkController = new GestionUsuariosManager();
        String res = null;
        try {
            // A null or undecoded value goes to the manager as it is. Any exception becomes the
            // fixed text "fallo  get_AddAmigoEmail".
            res = linkController.getAdd_Amigo_Email(parametroJSON);
        } catch (Exception e) {
            System.out.println("fallo get_AddAmigoEmail " + e);
            res = "fallo  get_AddAmigoEmail";
        }
        return res;
    }

}

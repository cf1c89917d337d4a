/*
 * Records a friend request. The getter URL-decodes parametroJSON as UTF-8, passes it to
 * GestionUsuariosManager.add_Peticion_Amigo_id and returns the result. Any exception gives
 * "fallo". execute does no work, so the setter must run before getAdd_Peticion_Amigo_id is read.
 */
package proyecto.Android.webService.Actions;

import java.net.URLDecoder;

import proyecto.Android.webService.Modelo.GestionUsuariosManager;

public class Add_Peticion_Amigo_idAction {

    private String parametroJSON;

    public Add_Peticion_Amigo_idAction() {
        System.out.println("Entra en Aadd_Peticion_Amigo_id");
    }

    public String execute() {
        return "success";
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

    public String getAdd_Peticion_Amigo_id() {
        System.out.println("Entra en Add_Peticion_Amigo_idAction");
        String res = "fallo";
        try {
            // A null parameter or a malformed percent escape makes decode throw, which ends in
            // "fallo".
            parametroJSON = URLDecoder.decode(parametroJSON, "UTF8");
            GestionUsuariosManager linkController = new GestionUsuariosManager();
            res = linkController.add_Peticion_Amigo_id(parametroJSON);
        } catch (Exception e) {
            System.out.println("fallo add_Peticion_Amigo_id" + e);
            res = "fallo";
        }
        return res;
    }

}

/*
 * Lists a user's pending friend requests. The getter URL-decodes parametroJSON as UTF-8 and
 * returns the strings from GestionUsuariosManager.consultarPeticiones. An empty list gets a
 * placeholder entry, and failures give a list containing "fallo".
 */
package proyecto.Android.webService.Actions;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import proyecto.Android.webService.Modelo.GestionUsuariosManager;

public class ConsultarPeticionesAction {

    private String parametroJSON;

    public ConsultarPeticionesAction() {
        System.out.println("Entra en getPeticiones");
    }

    public String execute() {
        return "success";
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

    public List<String> getPeticiones() {
        System.out.println("Entra en ConsultarPeticionesAction");
        List<String> lista = null;
        try {
            parametroJSON = URLDecoder.decode(parametroJSON, "UTF8");
            GestionUsuariosManager linkController = new GestionUsuariosManager();
            lista = linkController.consultarPeticiones(parametroJSON);
            // Empty result marker: the list becomes ["-1xNo hay peticiones de amistad"], using the
            // same "idxtext" shape with -1 as the id.
            if (lista.isEmpty()) {
                lista.add("-1x" + "No hay peticiones de amistad");
            }
        } catch (Exception e) {
            System.out.println("fallo add_Peticion_Amigo_id" + e);
            // A null list from the manager throws on isEmpty and lands here with lista still null,
            // so a new list is created. Otherwise "fallo" is appended to the manager's list.
            if (lista == null) {
                lista = new ArrayList<String>();
            }
            lista.add("fallo");
        }
        return lista;
    }

}

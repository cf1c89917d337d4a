/*
 * Changes a user's radius. The getter splits parametroJSON into a user id and a radius, passes
 * both to ActualizaLocalizacionManager.setRadio and returns its string.
 */
package proyecto.Android.webService.Actions;

import proyecto.Android.webService.Modelo.ActualizaLocalizacionManager;

public class CambiaRadioAction {

    private String parametroJSON;

    public CambiaRadioAction() {
        System.out.println("Entra en CambiaRadioAction");
    }

    public String execute() {
        return "success";
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

    public String getCambiaRadioAction() {
        System.out.println("Entra en CambiaRadioAction");
        String res = "fallo";
        try {
            ActualizaLocalizacionManager linkController = new ActualizaLocalizacionManager();
            // Expected form is "<id>x<radio>". For example, "12x500" gives id 12 and radio 500,
            // and "12x500x9" ignores the 9. Without an "x", datos[1] is out of range. A non-number
            // fails parseInt. Either failure returns "fallo CambiaRadioAction" followed by the
            // exception text.
            String[] datos = parametroJSON.split("x");
            Integer id = Integer.parseInt(datos[0]);
            Integer radio = Integer.parseInt(datos[1]);
            res = linkController.setRadio(id, radio);
        } catch (Exception e) {
            System.out.println("fallo CambiaRadioAction" + e);
            res = "fallo CambiaRadioAction" + e;
        }
        return res;
    }

}

/*
 * Struts action that only stores the parametroJSON request value and returns it through its
 * getter. execute always returns "success" and does nothing else.
 */
package proyecto.Android.webService.Actions;

import com.opensymphony.xwork2.ActionSupport;

public class AdministarImagenesAction extends ActionSupport {
    private String parametroJSON;

    public AdministarImagenesAction() {
    System.out.println("AdministarImagenesAction");
    }

    public String execute() {
        return "success";
    }

     public String getParametroJSON() {
        return parametroJSON;
    }

    public void setParametroJSON(String parametroJSON) {
        this.parametroJSON = parametroJSON;
    }

}

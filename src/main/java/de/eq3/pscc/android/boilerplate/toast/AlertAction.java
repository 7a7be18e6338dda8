/*
 * Toast action carrying a dialog title and message; its constructor marks the type ALERT, which
 * ToastManager uses to open a dialog on tap.
 */
package de.eq3.pscc.android.boilerplate.toast;

public class AlertAction extends ToastAction {

    private String title;

    private String message;

    public String getMessage() {

        return message;
    }

    public String getTitle() {

        return title;
    }

    public AlertAction(String title, String message) {

        this.type = ToastActionType.ALERT;
        this.title = title;
        this.message = message;
    }
}

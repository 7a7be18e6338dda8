/*
 * Base toast action whose type defaults to NONE, which gets no tap handling.
 */
package de.eq3.pscc.android.boilerplate.toast;

public class ToastAction {

    protected ToastActionType type;

    public ToastAction() {

        type = ToastActionType.NONE;
    }
}

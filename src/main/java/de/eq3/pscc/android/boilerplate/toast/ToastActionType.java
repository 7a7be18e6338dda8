/*
 * Kinds of toast action; ToastManager attaches a click handler only for ALERT.
 */
package de.eq3.pscc.android.boilerplate.toast;

public enum ToastActionType {

    NONE,
    ALERT
}

/*
 * Icon choices; only INFO also shows the second info image in the toast.
 */
package de.eq3.pscc.android.boilerplate.toast;

public enum ToastIcon {
    DEFAULT,
    CHECKMARK,
    INFO,
}

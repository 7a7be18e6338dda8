/*
 * Toast groups used for suppression and dismissal, and one per category except GENERIC.
 */
package de.eq3.pscc.android.boilerplate.toast;

public enum ToastCategory {
    GENERIC,
    DUTY_CYCLE,
    CONFIG_PENDING
}

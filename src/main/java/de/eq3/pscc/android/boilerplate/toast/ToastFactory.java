/*
 * Static builders for the app's standard toasts, each made with the INFO icon and a fixed category
 * and duration, then given an action. The config-pending and duty-cycle toasts read their text
 * from string resources and reuse that text as the dialog title, with a separate message string
 * for the dialog body. genericToast takes its text and action from the caller.
 */
package de.eq3.pscc.android.boilerplate.toast;

import android.content.Context;

import de.eq3.pscc.android.R;

public class ToastFactory {

    /**
     * Never auto-dismissed because of the INFINITE duration; it stays until it is dismissed
     * directly or its category is dismissed.
     */
    public static ToastMessage configPendingToast(Context context) {

        ToastMessage toast = createToast(
                context.getResources().getString(R.string.config_pending),
                ToastCategory.CONFIG_PENDING,
                ToastIcon.INFO,
                ToastDuration.INFINITE);

        AlertAction action = new AlertAction(context.getResources().getString(R.string.config_pending),
                context.getResources().getString(R.string.config_pending_message));

        toast.setAction(action);

        return toast;
    }

    public static ToastMessage dutyCycleToast(Context context) {

        ToastMessage toast = createToast(
                context.getResources().getString(R.string.duty_cycle),
                ToastCategory.DUTY_CYCLE,
                ToastIcon.INFO,
                ToastDuration.VERY_LONG);

        AlertAction action = new AlertAction(context.getResources().getString(R.string.duty_cycle),
                context.getResources().getString(R.string.duty_cycle_message));

        toast.setAction(action);

        return  toast;
    }

    /**
     * The action may be null, and then the toast view gets no click handler.
     */
    public static ToastMessage genericToast(String message, AlertAction action) {

        ToastMessage toast = createToast(
                message,
                ToastCategory.GENERIC,
                ToastIcon.INFO,
                ToastDuration.VERY_LONG);

        toast.setAction(action);

        return toast;
    }

    private static ToastMessage createToast(String message, ToastCategory category, ToastIcon level, ToastDuration duration) {

        ToastMessage toast = new ToastMessage(message, category, level, duration);

        return toast;
    }
}

package de.eq3.pscc.android.util.auth;

import de.eq3.pscc.android.auth.AccessAuthorizationHelper;

/**
 * What a ConfirmListener does when the PIN dialog is closed without a PIN: nothing.
 */
public final class ConfirmListenerDefaults {

    private ConfirmListenerDefaults() {
    }

    public static void onCancel(AccessAuthorizationHelper.ConfirmListener listener) {
    }

    public static void onDismissed(AccessAuthorizationHelper.ConfirmListener listener) {
    }
}

/*
 * Listener handed to the access-code prompt: once a code is confirmed, it passes the prepared
 * intent and that code to the controller, which asks for one more confirmation before starting the
 * activity; dismissal falls back to the shared default handling.
 */
package de.eq3.pscc.android.ui.devices.overview;

import android.content.Intent;

import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.util.auth.ConfirmListenerDefaults;

public final class ConfirmLauncher implements AccessAuthorizationHelper.ConfirmListener {
    public final DeviceOverviewController controller;
    public final Intent intent;

    public ConfirmLauncher(DeviceOverviewController controller, Intent intent) {
        this.controller = controller;
        this.intent = intent;
    }

    @Override
    public void onDismissed() {
        ConfirmListenerDefaults.onDismissed(this);
    }

    @Override
    public final void onConfirmed(String accessCode) {
        controller.launchIntent(intent, accessCode);
    }
}

/*
 * Forwards Custom Tabs service connect and disconnect events to a ConnectionCallback reached only
 * through a weak reference.
 */
package de.eq3.pscc.android.ui.camera.smartfrog.customtabs;

import android.content.ComponentName;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import java.lang.ref.WeakReference;

class WeakServiceConnection extends CustomTabsServiceConnection {
    /**
     * Weak, so holding this connection does not keep its owner reachable.
     */
    private WeakReference<ConnectionCallback> ownerRef;

    WeakServiceConnection(final ConnectionCallback ownerRef) {
        this.ownerRef = new WeakReference<ConnectionCallback>(ownerRef);
    }

    @Override
    public void onCustomTabsServiceConnected(final ComponentName name,
                                             final CustomTabsClient customTabsClient) {
        // Once the owner has been garbage collected, get returns null and the event is dropped.
        final ConnectionCallback connectionCallback = ownerRef.get();
        if (connectionCallback != null) {
            connectionCallback.onConnected(customTabsClient);
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        final ConnectionCallback connectionCallback = ownerRef.get();
        if (connectionCallback != null) {
            connectionCallback.onDisconnected();
        }
    }
}

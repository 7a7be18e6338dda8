/*
 * Callbacks a bound Custom Tabs service connection reports back to its owner.
 */
package de.eq3.pscc.android.ui.camera.smartfrog.customtabs;

import androidx.browser.customtabs.CustomTabsClient;

interface ConnectionCallback {
    void onDisconnected();
    void onConnected(CustomTabsClient customTabsClient);
}

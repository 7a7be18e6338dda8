package de.eq3.pscc.android.ui.camera.smartfrog.customtabs;

import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Finds the package of a browser that offers Custom Tabs.
 */
class CustomTabsPackageHelper {

    /**
     * Returns the default browser's package if it offers Custom Tabs, else another one that does,
     * or null when there is none.
     */
    static String findCustomTabsPackage(final Context context) {
        return CustomTabsClient.getPackageName(context, null);
    }
}

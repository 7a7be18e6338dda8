/*
 * Fallback for CustomTabsManager.launch: starts WebViewActivity with the URI as a string under
 * EXTRA_URL, the key that activity reads back.
 */
package de.eq3.pscc.android.ui.camera.smartfrog.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import de.eq3.pscc.android.ui.camera.smartfrog.customtabs.CustomTabsManager;

public class WebViewFallbackOpener implements CustomTabsManager.FallbackOpener {

    @Override
    public void open(final Activity activity, final Uri uri) {
        final Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("EXTRA_URL", uri.toString());
        activity.startActivity(intent);
    }
}

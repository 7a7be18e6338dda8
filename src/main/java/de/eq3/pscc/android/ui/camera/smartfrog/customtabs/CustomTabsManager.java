/*
 * Opens URIs in a Custom Tabs browser and manages a service binding that lets the browser
 * pre-connect. launch picks a package through CustomTabsPackageHelper and hands the URI to a
 * FallbackOpener when no package is found. bind starts the connection through a
 * WeakServiceConnection, which routes connect and disconnect events into onConnected and
 * onDisconnected; these set or clear client and notify the ConnectionListener. getSession and
 * mayLaunchUrl give results only once client is set, and unbind releases the binding.
 */
package de.eq3.pscc.android.ui.camera.smartfrog.customtabs;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.List;

public class CustomTabsManager implements ConnectionCallback {

    public interface FallbackOpener {
        void open(final Activity activity, final Uri uri);
    }

    public interface ConnectionListener {
        void onDisconnected();

        void onConnected();
    }

    private static final String logTag = "de.eq3.pscc.android.ui.camera.smartfrog.j0.a";

    /**
     * Non-null only between onConnected and onDisconnected or unbind; every other method treats
     * null as not connected.
     */
    private CustomTabsClient client;
    private CustomTabsSession session;
    private CustomTabsServiceConnection connection;
    private ConnectionListener listener;

    /**
     * With no package found and a null fallback, the call does nothing at all.
     */
    public static void launch(final Activity activity, final CustomTabsIntent customTabsIntent, final Uri uri, final FallbackOpener fallback) {
        final String packageName = CustomTabsPackageHelper.findCustomTabsPackage(activity);
        if (packageName == null) {
            if ((fallback != null)) {
                fallback.open(activity, uri);
            }
        } else {
            // Pinning the package makes the intent open in that browser rather than letting the
            // system choose one.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    @Override
    public void onDisconnected() {
        client = null;
        session = null;
        if (listener != null) {
            this.listener.onDisconnected();
        }
    }

    @Override
    public void onConnected(final CustomTabsClient customTabsClient) {
        client = customTabsClient;
        // Warms up the browser process; 0 is passed as the flags argument.
        client.warmup(0);
        if (listener != null) {
            this.listener.onConnected();
        }
    }

    public void bind(final Activity activity) {
        // Returns early once connected, so later calls after onConnected do not bind again.
        if (client != null) {
            return;
        }
        final String packageName = CustomTabsPackageHelper.findCustomTabsPackage(activity);
        if (packageName == null) {
            return;
        }

        // Kept in a field so unbind can pass this same object to unbindService.
        connection = new WeakServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
    }

    /**
     * Lazily creates one session per client and caches it; while not connected it drops any cached
     * session and returns null.
     */
    public CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        }
        else if (session == null) {
            session = client.newSession(new CustomTabsCallback() {
                @Override
                public void onNavigationEvent(final int navigationEvent, final Bundle extras) {
                    Log.w(logTag, "onNavigationEvent: Code = " + navigationEvent);
                    super.onNavigationEvent(navigationEvent, extras);
                }

                @Override
                public void onRelationshipValidationResult(final int relation, final Uri requestedOrigin, final boolean result, final Bundle extras) {
                    requestedOrigin.toString();
                }
            });
        }
        return session;
    }

    public boolean mayLaunchUrl(final Uri url,
                                final Bundle extras,
                                final List<Bundle> otherLikelyBundles) {
        // Returns false when not connected or when no session exists; otherwise the session's own
        // answer is returned.
        if (client == null) {
            return false;
        }

        final CustomTabsSession session = getSession();
        if (session == null) {
            return false;
        }
        return session.mayLaunchUrl(url, extras, otherLikelyBundles);

    }

    public void setListener(final ConnectionListener listener) {
        this.listener = listener;
    }

    public void unbind(final Activity activity) {
        if (connection == null) {
            return;
        }
        activity.unbindService(connection);
        client = null;
        session = null;
        connection = null;
    }
}

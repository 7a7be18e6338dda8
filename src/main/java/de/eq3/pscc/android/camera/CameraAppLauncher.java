/*
 * Maps camera vendors to and from their display-name string resources and starts the app that
 * belongs to each vendor. For one vendor it opens an external app by package and a custom URI,
 * falling back to that app's store listing. For the other it opens an in-app activity. All methods
 * are static and keep no state; each takes the Context used to resolve strings and start
 * activities.
 */
package de.eq3.pscc.android.camera;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.camera.CameraVendor;
import de.eq3.pscc.android.ui.camera.smartfrog.SmartFrogCameraOverviewActivity;

public class CameraAppLauncher {
    public static void installEzvizApp(Context context) {
        try {
            // The market scheme needs an installed store app. When none resolves, startActivity
            // throws ActivityNotFoundException and the catch opens the same listing as a web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ezviz")));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ezviz")));
        }
    }

    /**
     * Matches by exact equality with the localized string, so a name in another language or
     * another case returns null. A null name throws NullPointerException.
     */
    public static CameraVendor vendorForName(Context context, String name) {
        if (name.equals(context.getString(R.string.ezviz))) {
            return CameraVendor.EZVIZ;
        } else if (name.equals(context.getString(R.string.smartfrog))) {
            return CameraVendor.SMARTFROG;
        } else {
            return null;
        }
    }

    public static String getVendorName(Context context, CameraVendor vendor) {
        return context.getString(getVendorNameResId(vendor));
    }

    public static int getVendorNameResId(CameraVendor vendor) {
        switch (vendor) {
            case EZVIZ:
                return R.string.ezviz;
            case SMARTFROG:
                return R.string.smartfrog;
            // Any vendor other than these two yields -1 rather than a resource id.
            default:
                return -1;
        }
    }

    public static void openVendorApp(Context context, CameraVendor cameraVendor) {
        // Vendors not listed fall out of the switch and nothing is started.
        switch(cameraVendor) {
            case EZVIZ:
                openEzvizApp(context);
                break;
            case SMARTFROG:
                openSmartFrogApp(context);
                break;
        }
    }

    public static void openEzvizApp(Context context) {
        try {
            Uri uri = Uri.parse("myapp://com.ezviz/openwith");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits resolution to that one package, so if it is not installed,
            // startActivity throws and the catch offers to install it.
            i.setPackage("com.ezviz");
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            installEzvizApp(context);
        }
    }

    public static void openSmartFrogApp(Context context) {
        context.startActivity(SmartFrogCameraOverviewActivity.createIntent(context));
    }
}

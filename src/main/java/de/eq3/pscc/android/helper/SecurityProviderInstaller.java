/*
 * Updates the security provider through Google Play services and returns true only on success. On
 * failure it shows a user-facing notification where the error can be resolved, logs other
 * exceptions and returns false.
 */
package de.eq3.pscc.android.helper;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

class SecurityProviderInstaller  {

    public static boolean installProviderIfNeeded(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context);
            return true;
        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance().showErrorNotification(context, e.getConnectionStatusCode());
        } catch (GooglePlayServicesNotAvailableException e) {
            // Unavailable Play services get a notification only if the user can resolve the error;
            // otherwise the failure passes silently.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(e.errorCode)) {
                GoogleApiAvailability.getInstance().showErrorNotification(context, e.errorCode);
            }
        } catch (Exception e) {
            Log.e("SecProviderInst", "Checking for SecurityProvider updates - unexpected exception: ", e);
        }
        return false;
    }
}

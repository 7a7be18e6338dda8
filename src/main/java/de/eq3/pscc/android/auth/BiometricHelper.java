/*
 * Wraps the androidx biometric APIs using weak-biometric authenticators. The three status checks
 * each query BiometricManager and map its result code, while authenticate builds and shows a
 * BiometricPrompt. Instances start with no callback, so setCallback must be called before
 * authenticate or nothing is shown.
 */
package de.eq3.pscc.android.auth;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import de.eq3.pscc.android.R;

public class BiometricHelper {
    /**
     * Static, so every instance uses the same authenticator set for both prompting and status
     * checks.
     */
    private static int authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK;
    private final FragmentActivity activity;
    private BiometricPrompt.AuthenticationCallback callback;

    private BiometricHelper(FragmentActivity activity, BiometricPrompt.AuthenticationCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static BiometricHelper create(FragmentActivity activity) {
        return new BiometricHelper(activity, null);
    }

    public void authenticate() {
        // Without a callback the prompt is never built and the call returns silently.
        if (callback == null) return;
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback);
        BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
        builder.setTitle(activity.getString(R.string.authenticate_with_biometrics));
        // BiometricPrompt requires negative button text when device credentials are not among the
        // allowed authenticators, and building the prompt info fails without it.
        builder.setNegativeButtonText(activity.getString(R.string.cancel));

        builder.setAllowedAuthenticators(authenticators);
        biometricPrompt.authenticate(builder.build());
    }

    public boolean isAvailable() {
        BiometricManager biometricManager = BiometricManager.from(activity);
        int result = biometricManager.canAuthenticate(authenticators);
        // An unknown status counts as available, so the prompt is still attempted.
        return result == BiometricManager.BIOMETRIC_SUCCESS || result == BiometricManager.BIOMETRIC_STATUS_UNKNOWN;
    }

    public boolean isUsable() {
        BiometricManager biometricManager = BiometricManager.from(activity);
        int result = biometricManager.canAuthenticate(authenticators);
        // Unlike isAvailable, this is also true when nothing is enrolled yet; isNotEnrolled
        // singles out that one case.
        return result == BiometricManager.BIOMETRIC_STATUS_UNKNOWN
                || result == BiometricManager.BIOMETRIC_SUCCESS
                || result == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    public boolean isNotEnrolled() {
        BiometricManager biometricManager = BiometricManager.from(activity);
        int result = biometricManager.canAuthenticate(authenticators);
        return result == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    public void setCallback(BiometricPrompt.AuthenticationCallback callback) {
        this.callback = callback;
    }
}

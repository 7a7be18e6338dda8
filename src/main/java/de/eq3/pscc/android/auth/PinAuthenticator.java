package de.eq3.pscc.android.auth;

import androidx.biometric.BiometricPrompt;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.AuthorizationPinDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

/**
 * Helper that asks the user for the authorization PIN. If biometrics is available and a PIN is
 * stored for the authorization profile, the biometric prompt is shown instead of the PIN dialog.
 */
public class PinAuthenticator {
    /**
     * Exactly one of these methods is expected per authenticate call, except on the retry path,
     * where the PIN is stored first.
     */
    public interface Callback {
        void onPinEntered(String pin);
        void onCancelled();
    }

    private final String authorizationProfileId;
    /**
     * A null value means the dialog keeps its default cancelable setting.
     */
    private final Boolean cancelable;
    private final BaseHomeActivity host;

    private PinAuthenticator(BaseHomeActivity host, String authorizationProfileId, Boolean cancelable) {
        this.host = host;
        this.authorizationProfileId = authorizationProfileId;
        this.cancelable = cancelable;
    }

    /**
     * The showLink and showText values go to the dialog as its link-button flag and its
     * "biometrics temporarily disabled" hint flag.
     */
    private void showPinDialog(BiometricHelper biometricHelper, Callback callback, boolean showLink,
                               boolean showText) {
        AuthorizationPinDialogFragment dialogFragment = AuthorizationPinDialogFragment.newInstance(showLink, showText);
        if (cancelable != null) {
            dialogFragment.setCancelable(cancelable);
        }
        dialogFragment.setListener(new AuthorizationPinDialogFragment.Listener() {
            @Override
            public void onPinEntered(String pin) {
                if (callback != null) callback.onPinEntered(pin);
            }

            @Override
            public void onCancelled() {
                if (callback != null) callback.onCancelled();
            }

            @Override
            public void onBiometricLinkRequested(String pin) {
                // With no biometrics enrolled, linking is impossible. The hint is shown and the
                // caller sees a cancel, whichever way the hint is closed.
                if (biometricHelper.isNotEnrolled()) {
                    SimpleHintDialogFragment.createWithListener(host.getString(R.string.authorization_pin_not_enrolled_title),
                            host.getString(R.string.authorization_pin_not_enrolled_text),
                            R.string.ok, new SimpleHintDialogFragment.HintListener() {
                                @Override
                                public void onCancelled() {
                                    if (callback != null) callback.onCancelled();
                                }

                                @Override
                                public void onGotIt() {
                                    if (callback != null) callback.onCancelled();
                                }
                            }).show(host.getSupportFragmentManager(), null);
                } else {
                    // The PIN is stored before the request is posted and before onPinEntered is
                    // called, so a later authenticate finds it and can offer the biometric prompt.
                    host.getSession().storeAuthorizationPin(authorizationProfileId, pin);
                    host.getSession().storePinToBiometricLink(new AuthRequest(authorizationProfileId, PinType.ACCESS_AUTHORIZATION_PIN));
                    // This calls the listener's own onPinEntered above, so the PIN entered for
                    // linking also completes this authentication.
                    onPinEntered(pin);
                }
            }

            @Override
            public void onDismissed() {
            }
        });
        dialogFragment.show(host.getSupportFragmentManager(), null);
    }

    /**
     * Creates a PinAuthenticator for the authorization profile whose authorization PIN shall be
     * verified.
     * The cancelable state of the dialog is left unchanged.
     * @param host the base activity where authentication is performed.
     * @param authorizationProfileId id of the authorization profile whose authorization PIN shall
     *                               be used.
     * @return the created PinAuthenticator, ready for use.
     */
    public static PinAuthenticator create(BaseHomeActivity host, String authorizationProfileId) {
        // A null cancelable value leaves the dialog's default behaviour untouched.
        return new PinAuthenticator(host, authorizationProfileId, null);
    }

    /**
     * Creates a PinAuthenticator for the authorization profile whose authorization PIN shall be
     * verified.
     * Allows to define whether the PIN dialog is cancelable.
     * @param host the base activity where authentication is performed.
     * @param authorizationProfileId id of the authorization profile whose authorization PIN shall
     *                               be used.
     * @param cancelable whether the PIN dialog can be cancelled.
     * @return the created PinAuthenticator, ready for use.
     */
    public static PinAuthenticator create(BaseHomeActivity host, String authorizationProfileId, boolean cancelable) {
        return new PinAuthenticator(host, authorizationProfileId, cancelable);
    }

    /**
     * Asks the user for the authorization PIN or, if biometrics is available and a PIN is stored,
     * shows the biometric prompt and returns the stored PIN on success.
     * @param callback an object providing callbacks to this method.
     */
    public void authenticate(Callback callback) {
        String pin = host.getSession().getAuthorizationPin(authorizationProfileId);
        BiometricHelper biometricHelper = BiometricHelper.create(host);

        // The biometric prompt is offered only when a PIN is already stored, because a successful
        // scan returns that stored PIN.
        if (biometricHelper.isAvailable() && pin != null) {
            // check fingerprint
            biometricHelper.setCallback(new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // Any error other than the user pressing the negative button falls back to the
                    // PIN dialog. That dialog shows the disabled-biometrics hint but no link
                    // button.
                    if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                        showPinDialog(biometricHelper, callback, false, true);
                    } else {
                        if (callback != null) callback.onCancelled();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // Nothing happens on a single failed match, because BiometricPrompt stays open
                    // for another attempt.
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    callback.onPinEntered(pin);
                }
            });
            biometricHelper.authenticate();
        } else {
            // fingerprint cannot be shown.
            // just ask for the PIN
            showPinDialog(biometricHelper, callback, biometricHelper.isUsable(), false);
        }
    }
}

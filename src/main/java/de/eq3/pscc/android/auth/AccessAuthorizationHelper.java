package de.eq3.pscc.android.auth;

import androidx.fragment.app.Fragment;

import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.feature.events.model.AppToken;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.PinDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Runs requests that the access point only accepts with the system PIN. Without a PIN on the home
 * the request runs at once with an empty PIN; with one, the PIN entered within the last five
 * minutes is reused, otherwise the PIN dialog asks for it and the access point checks it first. A
 * correct PIN is posted as an AppToken, which PinCorrectSubscriber stores with its time.
 * The screens call the same two operations under many names: asking for the PIN only
 * (requestPin and requestConfirmation with a ConfirmListener), and running a request with a
 * checked PIN (all others).
 */
public final class AccessAuthorizationHelper {

    private static final long PIN_VALIDITY_MILLIS = 5 * 60 * 1000;
    private static final String PIN_DIALOG_TAG = "ACCESS_AUTHORIZATION_PIN_DIALOG";

    private AccessAuthorizationHelper() {
    }

    /**
     * Receives the PIN to send with a request; it is empty when the home has no PIN.
     */
    public interface PinConsumer {
        void accept(String pin);
    }

    /**
     * Told when the PIN dialog is cancelled or the PIN is rejected.
     */
    public interface ApiFailureListener {
        default void onFailure() {
            onApiFailure();
        }

        default void onApiFailure() {
        }
    }

    /**
     * Receives the PIN as onSelected or, when only that is implemented, as onAuthorized.
     */
    public interface ChannelSelectionCallback {
        default void onSelected(String pin) {
            onAuthorized(pin);
        }

        default void onAuthorized(String pin) {
        }
    }

    /**
     * Result of a PIN check: onConfirm (onSuccess) for a correct PIN, onCancel (onFailure) else.
     */
    public interface DialogCallback {
        default void onConfirm() {
            onSuccess();
        }

        default void onCancel() {
            onFailure();
        }

        default void onSuccess() {
        }

        default void onFailure() {
        }
    }

    /**
     * Result of the PIN dialog: the entered PIN as onPinEntered (onConfirmed), or onCancel
     * (onDismissed).
     */
    public interface ConfirmListener {
        default void onPinEntered(String pin) {
            onConfirmed(pin);
        }

        default void onConfirmed(String pin) {
        }

        default void onCancel() {
            onDismissed();
        }

        default void onDismissed() {
        }
    }

    /**
     * True while the last correct system PIN was entered less than five minutes ago.
     */
    public static boolean isAuthorizationValid(ContainerCache cache, AppSettings settings) {
        long lastCorrect = settings.getSystemPinTimestampLastCorrect();
        return lastCorrect > 0 && System.currentTimeMillis() - lastCorrect < PIN_VALIDITY_MILLIS
                && settings.getSystemPin() != null;
    }

    /**
     * Shows the PIN dialog; the entered PIN goes to onPin, a cancel to onCancel.
     */
    public static void requestPinCode(BaseHomeActivity activity, PinConsumer onPin, ApiFailureListener onCancel) {
        PinDialogFragment dialog = PinDialogFragment.newInstance();
        dialog.setPinCallback(new PinDialogFragment.PinEntryCallback() {
            @Override
            public void onPinEntered(String pinEntry) {
                onPin.accept(pinEntry);
            }

            @Override
            public void onPinSkipped() {
                if (onCancel != null) onCancel.onFailure();
            }

            @Override
            public void onPinCancelled() {
                if (onCancel != null) onCancel.onFailure();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), PIN_DIALOG_TAG);
    }

    /**
     * Lets the access point check the PIN. A rejected PIN records its lockout and shows the PIN
     * error before the callback hears of it.
     */
    public static void verifyPinCode(BaseHomeActivity activity, String pin, DialogCallback callback) {
        activity.getHomeService().checkPin(pin, response -> {
            EventBus.getDefault().post(new AppToken(pin));
            callback.onConfirm();
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int httpCode) {
                RestErrorHandler.handleHttpError(activity, httpCode);
                callback.onCancel();
            }

            @Override
            public void onErrorResponse(int httpCode, ErrorResponse errorResponse) {
                RestErrorHandler.handlePinError(activity, httpCode, errorResponse);
                callback.onCancel();
            }
        });
    }

    /**
     * Runs action with a PIN the access point accepts; see the class comment.
     */
    public static void authorize(BaseHomeActivity activity, PinConsumer action, ApiFailureListener onFailure) {
        Home home = activity.getCache().getHome();
        if (home == null || !home.isPinAssigned()) {
            action.accept("");
        } else if (isAuthorizationValid(activity.getCache(), activity.getSession())) {
            action.accept(activity.getSession().getSystemPin());
        } else {
            requestPinCode(activity, pin -> verifyPinCode(activity, pin, new DialogCallback() {
                @Override
                public void onConfirm() {
                    action.accept(pin);
                }

                @Override
                public void onCancel() {
                    if (onFailure != null) onFailure.onFailure();
                }
            }), onFailure);
        }
    }

    /**
     * Closes a PIN dialog still open on the activity, so that the PIN flow started again on resume
     * does not stack a second one.
     */
    public static void onActivityStopped(BaseHomeActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(PIN_DIALOG_TAG);
        if (dialog instanceof PinDialogFragment) {
            ((PinDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    // The names the screens use for asking for the PIN only.

    public static void requestPin(BaseHomeActivity activity, ConfirmListener listener) {
        requestPinCode(activity, listener::onPinEntered, new ApiFailureListener() {
            @Override
            public void onFailure() {
                listener.onCancel();
            }
        });
    }

    public static void requestConfirmation(BaseHomeActivity activity, ConfirmListener listener) {
        requestPin(activity, listener);
    }

    // The names the screens use for checking a PIN.

    public static void verifyPin(BaseHomeActivity activity, String pin, DialogCallback callback) {
        verifyPinCode(activity, pin, callback);
    }

    public static void showConfirmDialog(BaseHomeActivity activity, String pin, DialogCallback callback) {
        verifyPinCode(activity, pin, callback);
    }

    // The names the screens use for running a request with a checked PIN.

    public static void requestPin(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void requestPinOrFail(BaseHomeActivity activity, PinConsumer action, ApiFailureListener onFailure) {
        authorize(activity, action, onFailure);
    }

    public static void authorize(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void authorize(BaseHomeActivity activity, ChannelSelectionCallback callback) {
        authorize(activity, callback::onSelected, null);
    }

    public static void selectHome(BaseHomeActivity activity, ChannelSelectionCallback callback) {
        authorize(activity, callback::onSelected, null);
    }

    public static void selectChannels(BaseHomeActivity activity, ChannelSelectionCallback callback, ApiFailureListener onFailure) {
        authorize(activity, callback::onSelected, onFailure);
    }

    public static void selectChannels(BaseHomeActivity activity, PinConsumer action, ApiFailureListener onFailure) {
        authorize(activity, action, onFailure);
    }

    public static void selectChannel(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void execute(BaseHomeActivity activity, PinConsumer action, ApiFailureListener onFailure) {
        authorize(activity, action, onFailure);
    }

    public static void fetchPin(BaseHomeActivity activity, PinConsumer action, ApiFailureListener onFailure) {
        authorize(activity, action, onFailure);
    }

    public static void requestCheckedPin(BaseHomeActivity activity, PinConsumer action, ApiFailureListener onFailure) {
        authorize(activity, action, onFailure);
    }

    public static void executeAuthorizedWithFailure(BaseHomeActivity activity, PinConsumer action, ApiFailureListener onFailure) {
        authorize(activity, action, onFailure);
    }

    public static void runRequest(BaseHomeActivity activity, PinConsumer action, ApiFailureListener onFailure) {
        authorize(activity, action, onFailure);
    }

    public static void requireAuthorization(BaseHomeActivity activity, PinConsumer action, ApiFailureListener onFailure) {
        authorize(activity, action, onFailure);
    }

    public static void requestAuthorization(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void requestSystemPin(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void executeAuthorized(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void checkAuthorization(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void runAuthorized(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void withPin(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void withAuthorization(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }

    public static void runWithAuthorization(BaseHomeActivity activity, PinConsumer action) {
        authorize(activity, action, null);
    }
}

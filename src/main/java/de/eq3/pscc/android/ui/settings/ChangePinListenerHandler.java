/*
 * Sends a PIN change to HomeService and turns its failures into retry dialogs. On success,
 * onPinChanged posts a missions-changed event. On error it sorts the response into three cases: an
 * invalid current PIN (also recording any lockout end in LockoutState), a too-short new PIN, or a
 * general REST or HTTP error. The first two go to onPinChangeFailed, which shows
 * PinErrorAlertDialogFragment. That dialog's OK button opens a fresh ChangePinDialog wired to a
 * new handler with the same activity and service, so the cycle can repeat.
 */
package de.eq3.pscc.android.ui.settings;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.SetPin;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.missions.MissionsFragmentFactory;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes the result of a PIN change dialog and sends the change through HomeService. On a PIN
 * failure it shows an error dialog whose OK button opens the PIN dialog again; other errors go to
 * RestErrorHandler.
 */
public class ChangePinListenerHandler implements ChangePinDialog.ChangePinListener {

    /**
     * Must be a BaseHomeActivity: onPinChangeFailed casts it to reach the support fragment
     * manager, and any other Activity throws ClassCastException there.
     */
    private final Activity activity;
    private final HomeService settingsService;


    public ChangePinListenerHandler(Activity activity, HomeService settingsService){
        this.activity=activity;
        this.settingsService= settingsService;
    }

    @Override
    public void onPinChangeFailed(ChangePinError errorType) {
        BaseHomeActivity activity = (BaseHomeActivity)this.activity;
        PinErrorAlertDialogFragment errorDialog = new PinErrorAlertDialogFragment(activity,errorType, settingsService );
        errorDialog.show(activity.getSupportFragmentManager(), errorDialog.getTag());
    }

    @Override
    public void onPinChanged(String newPin, final String oldPin) {

        // A null new PIN sends no request and shows no error.
        if (newPin == null) {
            return;
        }

        SetPin param = new SetPin(newPin);
        // On success a MissionsChangedEvent is posted on the default EventBus; the response body
        // itself is ignored.
        ResponseCallback<Void> successCallback = response -> EventBus.getDefault().post(new MissionsFragmentFactory.MissionsChangedEvent());
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int errorType, ErrorResponse errorResponse) {
                // The INVALID_PIN check comes first, so a wrong current PIN is reported as such
                // even when the new PIN is also shorter than four characters.
                if (ErrorCode.INVALID_PIN == errorResponse.getErrorCode()) {
                    if (errorResponse instanceof BlockingPeriodErrorResponse) {
                        long blockedUntil = ((BlockingPeriodErrorResponse) errorResponse).getBlockingTime();
                        Calendar now = Calendar.getInstance();
                        // a lockout ending within two seconds is stored two seconds later
                        if (blockedUntil - now.getTimeInMillis() < 2000) {
                            // Example: if blockedUntil is 1,500 ms ahead, the difference 1500 is
                            // under 2000, so the stored end is 3,500 ms ahead. An end already past
                            // gives a negative difference and also gets 2,000 ms added, while an
                            // end 5,000 ms ahead is stored unchanged.
                            LockoutState.setPinLockoutEnd(blockedUntil + 2000);
                        } else {
                            LockoutState.setPinLockoutEnd(blockedUntil);
                        }
                    }
                    onPinChangeFailed(ChangePinError.PIN_CURRENT_INVALIED);
                } else if (newPin.length() < 4) {
                    onPinChangeFailed(ChangePinError.PIN_ENTER_MIN_FOUR_DIGITS);
                } else {
                    // Any other error, including errors for new PINs of four or more characters,
                    // goes to the shared REST error handling.
                    RestErrorHandler.handleError(activity, errorType, errorResponse);
                }
            }

            @Override
            public void onErrorResponse(int errorCode) {
                RestErrorHandler.handleHttpError(activity, errorCode);
            }

        };

        // oldPin travels as its own argument, apart from the SetPin body, which carries only the
        // new PIN.
        settingsService.setPin(param, oldPin, successCallback, errorCallback);

    }

    /**
     * Error dialog for a single failed attempt; its three fields are held only by this instance
     * and are not put into fragment arguments.
     */
    public static class PinErrorAlertDialogFragment extends AlertDialogFragment {

        private BaseHomeActivity activity;
        private ChangePinError errorType;
        private HomeService settingsService;

        public PinErrorAlertDialogFragment() {
        }

        PinErrorAlertDialogFragment(BaseHomeActivity activity, ChangePinError errorType, HomeService settingsService ){
            this.activity=activity;
            this.errorType=errorType;
            this.settingsService=settingsService;
        }

        /**
         * Each retry builds a new handler around the same activity and service, so the next
         * attempt goes through onPinChanged again.
         */
        private void retryPinEntry(DialogInterface dialog, int which) {
            dialog.dismiss();
            ChangePinDialog changePinDialog = new ChangePinDialog();
            changePinDialog.setListener( new ChangePinListenerHandler(activity, settingsService) );
            changePinDialog.show(activity.getSupportFragmentManager(), "changePin");

        }

        @Override
        protected void setupDialog(AlertDialog.Builder builder) {
            // A dialog rebuilt by the system has no error type or service to retry with, so it closes.
            if (this.errorType == null) {
                dismiss();
                return;
            }
            builder.setTitle(R.string.hint);
            // PIN_CURRENT_INVALIED has no case of its own and gets the default wrong-PIN message.
            switch (this.errorType) {
                case PIN_CONFIRMATION_INVALIED:
                    builder.setMessage(R.string.label_wrong_confirmation_pin);
                    break;
                case PIN_ENTER_MIN_FOUR_DIGITS:
                    builder.setMessage(R.string.settings_pin_info_enter_min_4_digits);
                    break;
                default:
                    builder.setMessage(R.string.dialog_wrong_pin_text);
                    break;
            }
            builder.setPositiveButton(R.string.ok, (dialog, which) -> retryPinEntry(dialog,which));
        }

    }

    /**
     * onPinChanged raises only PIN_CURRENT_INVALIED and PIN_ENTER_MIN_FOUR_DIGITS;
     * PIN_CONFIRMATION_INVALIED reaches the dialog only through some other call to
     * onPinChangeFailed.
     */
    public enum ChangePinError {
        PIN_CURRENT_INVALIED,
        PIN_CONFIRMATION_INVALIED,
        PIN_ENTER_MIN_FOUR_DIGITS
    }

}

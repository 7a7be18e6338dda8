/*
 * Turns REST error responses into UI reactions, chosen by error code. handleAuthorizationError and
 * handlePinError handle their own codes and pass the rest to handleError. handleError passes
 * unknown codes to handleHttpError, which logs and shows a generic toast. Every path returns true.
 */
package de.eq3.pscc.android.helper;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.HintAlertDialogFragment;
import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.auth.AuthRequest;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.auth.PinType;
import de.eq3.pscc.android.ui.MigrationInProgressActivity;
import de.eq3.pscc.android.ui.boilerplate.AuthorizationPinErrorAlertDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SystemPinErrorAlertDialogFragment;

import java.util.Calendar;

public class RestErrorHandler
{

	public static boolean handleError( final Activity activity, int httpCode, final ErrorResponse error )
	{
		Log.e("GenericRestErrorHandler", "Error code " + error.getErrorCode());

		switch (error.getErrorCode())
		{
			// Announced through a local broadcast of a cache event rather than a UI element on
			// this activity.
			case CLIENT_VERSION_NOT_SUPPORTED:
				LocalBroadcastManager.getInstance(activity)
					.sendBroadcast(CacheEvent.CLIENT_VERSION_NOT_SUPPORTED.createIntent());
				return true;
			case DATA_TRANSFER_IN_PROGRESS:
				if (activity != null)
				{
					activity.startActivity(MigrationInProgressActivity
						.createIntent(activity, MigrationInProgressActivity.MigrationState.MIGRATION_IN_PRORGESS));
				}
				return true;
			// Shows a hint dialog with a null title. The cast requires a BaseHomeActivity for this
			// error code.
			case NOT_ALLOWED_DURING_ACTIVE_ALARM:
				if (activity != null)
				{
					final String errorTitle = null;
					final String errorMessage = activity.getString(R.string.not_allowed_during_active_alarm_message);

					final SimpleHintDialogFragment fragment = SimpleHintDialogFragment.create(errorTitle, errorMessage);
					fragment.show(((BaseHomeActivity) activity).getSupportFragmentManager(), null);
				}
				return true;
			default:
				return handleHttpError(activity, httpCode);
		}
	}

	public static boolean handleAuthorizationError( final BaseHomeActivity activity,
		final String authorizationProfileId, int httpCode, final ErrorResponse error )
	{

		switch (error.getErrorCode())
		{
			case INVALID_AUTHORIZATION_PIN:
				{
					// Drops the stored authorization PIN for this authorization profile and asks for
					// it again.
					if (authorizationProfileId != null)
					{
						activity.getSession().storeAuthorizationPin(authorizationProfileId, null);
						AuthRequest authRequest = new AuthRequest(authorizationProfileId, PinType.ACCESS_AUTHORIZATION_PIN);
						activity.getSession().removePinToBiometricLink(authRequest);
					}

					// Only a BlockingPeriodErrorResponse carries a blocking time, so other errors
					// leave the biometric lockout end unchanged.
					if (error instanceof BlockingPeriodErrorResponse)
					{
						long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
						long lockTime = ((BlockingPeriodErrorResponse) error).getBlockingTime();

						// lockouts ending within 2 sec are extended by 2 sec
						if (lockTime - currentTimeMillis < 2000)
						{
							// Example: lockTime 1500 ms after now gives an end 3500 ms after now,
							// while 5000 ms after now stays unchanged. A lockTime already in the
							// past also gives a negative difference and is extended by 2000 ms.
							LockoutState.setBiometricLockoutEnd(lockTime + 2000);
						}
						else
						{
							LockoutState.setBiometricLockoutEnd(lockTime);
						}
					}

					AuthorizationPinErrorAlertDialogFragment pinErrorDialogFragment = new AuthorizationPinErrorAlertDialogFragment();
					// A dialog can't be shown once the fragment manager has saved its state,
					// because FragmentManager throws then, so a toast with the invalid-PIN text is
					// shown instead.
					if (!activity.getSupportFragmentManager().isStateSaved())
					{
						pinErrorDialogFragment.show(activity.getSupportFragmentManager(), pinErrorDialogFragment.getTag());
					}
					else if (activity != null)
					{
						Toast.makeText(activity, R.string.journal_invlaid_authorization_pin, Toast.LENGTH_SHORT)
							.show();
					}
				}
				return true;
			// Shows a hint that access is temporarily not authorized, using the hint title string.
			case CLIENT_INVALID_AUTHORIZATION:
				if (activity != null)
				{
					HintAlertDialogFragment fragment = HintAlertDialogFragment.newInstance(
						activity.getString(R.string.hint),
						activity.getString(R.string.access_temporarily_not_authorized), true);
					fragment.show(activity.getSupportFragmentManager(), fragment.getTag());
				}
				return true;
			default:
				return handleError(activity, httpCode, error);
		}
	}

	public static boolean handlePinError( final BaseHomeActivity activity, int httpCode,
		final ErrorResponse error )
	{

		switch (error.getErrorCode())
		{
			case INVALID_PIN:
				// invalidate session context
				activity.getSession().setSystemPin(null);
				// Zero as the last-correct timestamp goes with the cleared PIN.
				activity.getSession().setSystemPinTimestampLastCorrect(0l);

				// The lockout end is set and the dialog is shown only when the response carries a
				// blocking period; a plain INVALID_PIN shows nothing and still returns true.
				if (error instanceof BlockingPeriodErrorResponse)
				{

					long lockTime = ((BlockingPeriodErrorResponse) error).getBlockingTime();
					LockoutState.setPinLockoutEnd(lockTime);

					SystemPinErrorAlertDialogFragment pinErrorDialogFragment = new SystemPinErrorAlertDialogFragment();
					pinErrorDialogFragment.show(activity.getSupportFragmentManager(), pinErrorDialogFragment.getTag());
				}
				return true;
			default:
				return handleError(activity, httpCode, error);
		}
	}

	/**
	 * The final handler for every chain above. It logs the code and shows the toast only when an
	 * activity is available.
	 */
	public static boolean handleHttpError( final Activity activity, int httpCode )
	{
		Log.e("GenericRestErrorHandler", "Http error code " + httpCode);

		if (activity != null)
		{
			Toast.makeText(activity, R.string.error_restcall_failed, Toast.LENGTH_SHORT).show();
		}

		return true;
	}
}

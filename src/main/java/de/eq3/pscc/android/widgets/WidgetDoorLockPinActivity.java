/*
 * Runs a door-lock action started from a widget. createIntent packs the widget item and the wanted
 * lock state as extras. onCreate checks that the item's installation can be reached, and
 * loadLockState fetches that installation's current state. ContainerResponseListener then decides
 * about the PIN and calls back sendLockState, which posts the command. Every success or error path
 * shows a toast and finishes the activity. A rejected PIN also clears the stored PIN and may set a
 * biometric lockout end.
 */
package de.eq3.pscc.android.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState.LockState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetLockState;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.auth.AuthRequest;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.auth.PinType;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.settings.SettingsFactory;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.widgets.WidgetRequestManager.WidgetErrorHandler;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetItem;

import java.util.Calendar;

@OfflineBarExempt
public class WidgetDoorLockPinActivity extends BaseHomeActivity {

	private ProgressBar progressBar;
	private WidgetRequestManager requestManager;

	public WidgetDoorLockPinActivity() {
		progressBar = null;
	}

	private void cancelRequests() {
		if (requestManager != null) {
			requestManager.cancelRequests();
		}
	}

	/**
	 * Any WidgetItem type can be packed, but onCreate casts the extra back to DeviceWidgetItem, so
	 * callers must pass one; both the item and the lock state are read back with getSerializable.
	 */
	public static <X extends WidgetItem> Intent createIntent(final Context context, final X item, final LockState lockState) {
		final Intent intent = new Intent(context, WidgetDoorLockPinActivity.class);
		intent.putExtra("EXTRA_WIDGET_PERSISTENCE_ITEM", item);
		intent.putExtra("EXTRA_WIDGET_LOCK_STATE", lockState);

		return intent;

	}

	/**
	 * Shows the progress bar, builds settings for the widget's installation and reads the target
	 * lock state back from the intent. It then starts the current-state fetch, and the response
	 * listener continues from there. Both error overloads let the base handler show its toast and
	 * then close the activity.
	 */
	private void loadLockState(final DeviceWidgetItem widgetPersistenceItem) {
		progressBar.setVisibility(View.VISIBLE);

		final AppSettings settings = SettingsFactory.createInitializedSettings(this,widgetPersistenceItem.getInstallationId());

		final String itemId = widgetPersistenceItem.getItemId();
		final int channelIndex = widgetPersistenceItem.getChannelIndex();
		final LockState lockState = (LockState) getIntent().getExtras().getSerializable("EXTRA_WIDGET_LOCK_STATE");

		// Kept in the field so that onDestroy can cancel the fetch through cancelRequests.
		requestManager = new WidgetRequestManager(this);

		WidgetErrorHandler errorListener = new WidgetErrorHandler(this) {

			@Override
			public void onErrorResponse(final int httpStatusCode) {
				super.onErrorResponse(httpStatusCode);
				WidgetDoorLockPinActivity.this.finish();
			}

			@Override
			public void onErrorResponse(final int httpStatusCode, final ErrorResponse errorResponse) {
				super.onErrorResponse(httpStatusCode, errorResponse);
				WidgetDoorLockPinActivity.this.finish();
			}
		};

		String installationId = widgetPersistenceItem.getInstallationId();
		ContainerResponseListener listener = new ContainerResponseListener(this, this, itemId, channelIndex, settings, lockState,
				installationId);


		requestManager.fetchCurrentState(installationId, listener, errorListener);
	}

	/**
	 * Send the lock state to the server
     */
	final void sendLockState(String installationId, String itemId, int channelIndex, final LockState lockState, String pin, final String authorizationId) {
		// The PIN is an empty string when none is needed, or the value typed into the PIN dialog.
		SetLockState setLockStateDto = new SetLockState(itemId, channelIndex, lockState, pin);

		ResponseCallback<Void> successHandler = new ResponseCallback<Void>() {

			@Override
			public void onResponse(final Void response) {
				Toast.makeText(getApplicationContext(), R.string.widget_call_succeeded, Toast.LENGTH_SHORT).show();

				finish();
			}
		};

		// Each branch ends in finish, so the activity never stays open after the lock command
		// returns an error.
		WidgetErrorHandler errorHandler = new WidgetErrorHandler(WidgetDoorLockPinActivity.this) {

			@Override
			public void onErrorResponse(final int code) {
				super.onErrorResponse(code);
				finish();
			}

			@Override
			public void onErrorResponse(final int code, final ErrorResponse errorResponse) {

				switch (errorResponse.getErrorCode()) {
					case INVALID_AUTHORIZATION_PIN:

						// A rejected PIN is removed from the session, along with its biometric
						// link, for this authorization so it is not offered again.
						if (authorizationId != null) {
							getSession().storeAuthorizationPin(authorizationId, null);
							getSession().removePinToBiometricLink(new AuthRequest(authorizationId, PinType.ACCESS_AUTHORIZATION_PIN));
						}

						if (errorResponse instanceof BlockingPeriodErrorResponse) {

							final BlockingPeriodErrorResponse blockingPeriodErrorResponse = (BlockingPeriodErrorResponse) errorResponse;
							final long blockingTime = blockingPeriodErrorResponse.getBlockingTime();
							// Distance from now to the end of the server's blocking period. For
							// example, an end 1500 ms ahead is under 2000, so the lockout end
							// becomes blockingTime + 2000; an end 5000 ms ahead is stored as it
							// is. Ends already in the past give a negative offset and so are also
							// extended.
							long blockingOffsetMs = blockingTime - Calendar.getInstance().getTimeInMillis();
							if (blockingOffsetMs < 2000L) {
								// blocking period (almost) over: extend it by 2 seconds
								LockoutState.setBiometricLockoutEnd(blockingTime + 2000L);
							} else {
								LockoutState.setBiometricLockoutEnd(blockingTime);
							}
						}

						Toast.makeText(WidgetDoorLockPinActivity.this,
								R.string.journal_invlaid_authorization_pin,
								Toast.LENGTH_SHORT).show();
						finish();
						break;
					// This code does not reach the base handler; it shows its own headline toast
					// instead.
					case CLIENT_INVALID_AUTHORIZATION:

						Toast.makeText(WidgetDoorLockPinActivity.this,
								R.string.dld_no_access_authorization_for_dld_him_headline,
								Toast.LENGTH_SHORT).show();

						finish();

						break;
					// Other error codes use the base handler's toast mapping by error code.
					default:
						super.onErrorResponse(code, errorResponse);
						finish();
				}
			}
		};

		// This command goes through a new WidgetRequestManager instance, not the one held in
		// requestManager.
		new WidgetRequestManager(this).sendLockState(installationId, setLockStateDto, successHandler, errorHandler);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_door_lock_pin);

		progressBar = (ProgressBar) findViewById(R.id.progress_circular);

		// Without the persistence item extra, nothing is loaded and the activity stays on its
		// layout.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("EXTRA_WIDGET_PERSISTENCE_ITEM")) {

			DeviceWidgetItem widgetPersistenceItem = (DeviceWidgetItem) getIntent().getExtras().getSerializable(
					"EXTRA_WIDGET_PERSISTENCE_ITEM");

			// An installation id different from the session's installation id needs an access
			// point entry in the session. Without one, the activity shows a toast and closes
			// before any network request.
			if (!getSession().getInstallationId().equals(widgetPersistenceItem.getInstallationId())) {
				// The check uses the session's access point map, keyed by installation id; a
				// missing key or a null value both end here.
				if (getSession().getAccessPoints().get(widgetPersistenceItem.getInstallationId()) == null) {
					Toast.makeText(getApplicationContext(), R.string.error_restcall_failed, Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			}

			loadLockState(widgetPersistenceItem);
		}

	}

	@Override
	protected void onDestroy() {
		cancelRequests();
		progressBar.setVisibility(View.GONE);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Paired with activityPaused in onPause. It is called before super.onResume.
		getApp().activityStarted();
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Balances the activityStarted call made in onResume.
		getApp().activityPaused();
		super.onPause();
	}
}

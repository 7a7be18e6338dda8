/*
 * Shows the user the state of moving the home to another host and keeps checking until the app is
 * connected again. The current state lives in migrationState, and showState turns it into a
 * message, a progress bar and an action button. Each resume asks the host service where the home
 * lives and starts a ConnectionCheckTask. That task repeats every five seconds, closing the
 * activity once the engine is connected and otherwise asking for the host again. The button starts
 * the data transfer: success switches to the in-progress state, and failure switches to the error
 * state. Leaving the screen stops the checks and cancels both kinds of request.
 */
package de.eq3.pscc.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.PerformDataTransfer;
import de.eq3.pscc.android.api.dto.proxy.GetHost;
import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.data.model.client.ClientCharacteristics;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ProxyMigrationApi;
import de.eq3.pscc.android.service.ProxyMigrationApi.MigrationCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.cloud.request.HostRequests;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;

@OfflineBarExempt
public class MigrationInProgressActivity extends BaseHomeActivity {

	/**
	 * Delay between connection checks. It is static, so every instance of the activity shares it.
	 */
	private static int retryDelayMillis = 5000; // ms

	TextView messageText;

	ProgressBar progressBar;

	Button actionButton;

	/**
	 * Stays UNDEFINED until a state arrives from the intent or the saved bundle; requestHostStatus
	 * does nothing while the state is UNDEFINED or ERROR.
	 */
	private MigrationState migrationState = MigrationState.UNDEFINED;

	private Handler handler;

	private ConnectionCheckTask pendingCheck;

	private HomeService transferService;

	private ProxyMigrationApi hostService;

	/**
	 * Triggert einen Request um den aktuellen Host der App zu erfahren.
	 */
	private void requestHostStatus() {
		if (migrationState != MigrationState.ERROR && migrationState != MigrationState.UNDEFINED) {
			// Without a login no request is sent and no callback fires, so only the connection
			// check keeps running.
			if (getSession().isLoggedIn()) {
				GetHost request = new GetHost(getSession().getAuthToken(), ClientCharacteristics.create(MigrationInProgressActivity.this));
				hostService.requestMigration(request, new MigrationCallback() {

					@Override
					public void onErrorResponse(int statusCode) {
						RestErrorHandler.handleHttpError(MigrationInProgressActivity.this, statusCode);
					}

					// The new REST and websocket URLs are stored in the session before the state
					// changes, so requests built later from the session use them.
					@Override
					public void onMigrationRequired(String restUrl, String websocketUrl) {
						// The REST and websocket URLs (what HostRequests hands on) go into the session
						// before the state changes, so later requests built from it use the new values.
						getSession().setRestUrl(restUrl);
						getSession().setWebsocketUrl(websocketUrl);
						showState(MigrationState.MIGRATION_REQUIRED);
					}

					@Override
					public void onSuccess(String restUrl, String websocketUrl, String primaryAccessPointId) {
						// The primary access point id is not used here.
						getSession().setRestUrl(restUrl);
						getSession().setWebsocketUrl(websocketUrl);
						showState(MigrationState.MIGRATION_DONE);
					}

					@Override
					public void onValidationFailure() {
						showState(MigrationState.ERROR);
					}

					// An invalid token is broadcast as a cache event instead of being shown. A
					// transfer already running on the server is shown as the in-progress state.
					@Override
					public void onErrorResponse(int statusCode, ErrorResponse error) {
						if (ErrorCode.INVALID_AUTHORIZATION.equals(error.getErrorCode())) {
							LocalBroadcastManager.getInstance(MigrationInProgressActivity.this).sendBroadcast(CacheEvent.AUTHTOKEN_INVALID.createIntent());
						} else if (ErrorCode.DATA_TRANSFER_IN_PROGRESS.equals(error.getErrorCode())) {
							showState(MigrationState.MIGRATION_IN_PRORGESS);
						} else {
							RestErrorHandler.handleError(MigrationInProgressActivity.this, statusCode, error);
						}
					}
				});
			}
		}
	}

	private void onActionClicked(View buttonView) {
		startDataTransfer();
	}

	/**
	 * The transfer result carries no data; switching to in-progress leaves the connection check to
	 * close the screen once the engine connects.
	 */
	private void onTransferFinished(Void result) {
		showState(MigrationState.MIGRATION_IN_PRORGESS);
	}

	public static Intent createIntent(Context context, MigrationState state) {
		Intent intent = new Intent(context, MigrationInProgressActivity.class);
		intent.putExtra("EXTRA_MIGRATION_STATE", state);
		return intent;
	}

	/**
	 * A null state keeps the previous migrationState but still resets the views to empty text with
	 * the bar and button hidden; UNDEFINED gives the same empty screen through the default branch.
	 */
	private void showState(final MigrationState state) {
		int progressBarVisibility = View.INVISIBLE;
		int buttonVisibility = View.INVISIBLE;
		String messageText = "";
		if (state != null) {
			migrationState = state;
			switch (migrationState) {
				case MIGRATION_IN_PRORGESS:
					progressBarVisibility = View.VISIBLE;
					messageText = getString(R.string.migration_in_progress);
					break;
				case MIGRATION_REQUIRED:
					messageText = getString(R.string.start_hap_migration, getString(R.string.brand_name), getString(R.string.brand_name));
					buttonVisibility = View.VISIBLE;
					break;
				case ERROR:
					messageText = getString(R.string.migration_error);
					break;
				case MIGRATION_DONE:
					// Finishing does not skip the view updates below, which blank the screen while
					// it closes.
					MigrationInProgressActivity.this.finish();
					break;
				default:
					break;
			}
		}

		// The field is qualified with this because the local String of the same name shadows it.
		this.messageText.setText(messageText);
		this.progressBar.setVisibility(progressBarVisibility);
		this.actionButton.setVisibility(buttonVisibility);
	}

	/**
	 * Führt die tatsächliche Datenmigration durch
	 */
	public void startDataTransfer() {
		PerformDataTransfer dataTransfer = new PerformDataTransfer();
		if (transferService != null) {
			transferService.performDataTransfer(dataTransfer, this::onTransferFinished, new ErrorCallback() {

				private void showError() {
					showState(MigrationState.ERROR);
				}

				@Override
				public void onErrorResponse(int statusCode) {
					showError();
					RestErrorHandler.handleHttpError(MigrationInProgressActivity.this, statusCode);
				}

				@Override
				public void onErrorResponse(int statusCode, ErrorResponse error) {
					showError();
					RestErrorHandler.handleError(MigrationInProgressActivity.this, statusCode, error);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_migrationinprogress);
		messageText = findViewById(R.id.migrationinprogress_text);
		progressBar = findViewById(R.id.migrationinprogress_progress);
		actionButton = findViewById(R.id.migrationinprogress_button);
		findViewById(R.id.migrationinprogress_button).setOnClickListener(this::onActionClicked);

		transferService = new HomeApiClient(getSession(), getCache(), getApp().getRequestQueue());
		hostService = new HostRequests(getSession(), getCache(), getApp().getRequestQueue());
		// On a fresh start the intent extras are used in place of saved state. Both use the same
		// key, so a recreated activity restores the state it last showed.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		if (savedInstanceState != null) {
			MigrationState migrationState = (MigrationState) savedInstanceState.getSerializable("EXTRA_MIGRATION_STATE");
			showState(migrationState);
		}

		// The handler exists before onResume runs, which posts the first check on it.
		handler = new Handler();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("EXTRA_MIGRATION_STATE", migrationState);
	}

	@Override
	protected void onPause() {
		// Each check reposts a fresh task into pendingCheck, so removing the current one ends the
		// whole polling chain.
		if (pendingCheck != null) {
			handler.removeCallbacks(pendingCheck);
		}
		if (transferService != null) {
			transferService.cancelRequests(PerformDataTransfer.class);
		}
		if (hostService != null) {
			hostService.cancelRequests(GetHost.class);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestHostStatus();
		// Polling restarts on every resume with a new task, and the first check waits the full
		// delay.
		pendingCheck = new ConnectionCheckTask();
		handler.postDelayed(pendingCheck, retryDelayMillis);

		showState(migrationState);
	}

	public enum MigrationState {
		/**
		 * Values are saved as Serializable in bundles and extras, so renaming them changes what a
		 * restored bundle maps to.
		 */
		MIGRATION_REQUIRED, MIGRATION_IN_PRORGESS, MIGRATION_DONE, UNDEFINED, ERROR,
	}

	private class ConnectionCheckTask implements Runnable {

		@Override
		public void run() {
			// A connected engine closes the screen whatever the migration state is.
			if (getApp().getEngine().isConnected()) {
				MigrationInProgressActivity.this.finish();
			} else {
				requestHostStatus();
				pendingCheck = new ConnectionCheckTask();
				handler.postDelayed(pendingCheck, retryDelayMillis);
			}
		}
	}
}

/*
 * Edits how long an internal link of one device channel stays on, built on an on-time screen base
 * class. loadDuration supplies the current value from the cached device. onConfirm sends the base
 * class's durationSeconds as the new on time and closes the screen once the request succeeds.
 * Device id and channel index come from the launch intent or saved state, and request errors reach
 * RestErrorHandler through a shared callback.
 */
package de.eq3.pscc.android.ui.devices.configuration.internalLinks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkLightFirstInputAction;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkOnTime;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.OnTimeActivity;

/**
 * Set ontime for internal link configuration
 *
 */
public class DeviceInternalLinkOnTimeActivity extends OnTimeActivity {

	/**
	 * Keys shared by createIntent, onSaveInstanceState and onCreate, so a recreated activity reads
	 * the same values it was launched with.
	 */
	private static final String DEVICE_ID = "DEVICE_ID";
	private static final String CHANNEL_INDEX = "CHANNEL_INDEX";
	private String deviceId;
	private int channelIndex;
	private DeviceCommandService commands;


	// region error handling
	private final ErrorCallback errorListener = new ErrorCallback() {

		// Error with a response body: passed to RestErrorHandler together with the status code.
		@Override
		public void onErrorResponse(int statusCode, ErrorResponse errorData) {
			RestErrorHandler.handleError(
					DeviceInternalLinkOnTimeActivity.this,
					statusCode, errorData
			);
		}

		// Status-only error: the progress dialog is dismissed first, then the code is handled as
		// an HTTP error.
		@Override
		public void onErrorResponse(int statusCode) {
			dismissProgress();
			RestErrorHandler.handleHttpError(
					DeviceInternalLinkOnTimeActivity.this,
					statusCode);
		}
	};
	// endregion

	private void clearFirstInputAction(DialogInterface dialogInterface) {
		// Cancels queued requests of the first-input-action payload type; onConfirm uses it as the
		// progress dialog's cancel handler.
		commands.cancelRequests(SetInternalLinkLightFirstInputAction.class);
	}

	/**
	 * Save succeeded: the progress dialog closes and the screen is left.
	 */
	private void onOnTimeSetSucceeded(Void aVoid) {
		dismissProgress();
		finish();
	}

	static Intent createIntent(final Context context,
	                           final String deviceId, final int channelIndex) {

		final Intent intent = new Intent(context, DeviceInternalLinkOnTimeActivity.class);
		intent.putExtra(DEVICE_ID, deviceId);
		intent.putExtra(CHANNEL_INDEX, channelIndex);
		return intent;
	}

	@Override
	protected void cancelPendingRequests() {
		// The null check covers calls made before onCreate has created the command service. Only
		// on-time requests are cancelled.
		if (this.commands == null)
			return;

		this.commands.cancelRequests(SetInternalLinkOnTime.class);
	}

	/**
	 * Returns the stored on time of the channel's internal link, or -1 when the device is not
	 * cached, the channel is absent, or its configuration has no on time.
	 */
	@Override
	protected double loadDuration() {
		Device device = this.getCache().getDevice(this.deviceId);
		FunctionalChannel fc = null;

		if (device != null) {
			fc = device.getFunctionalChannels().get(this.channelIndex);
		}
		if (fc != null) {
			if (DeviceUtil.supportsOptionalFeature(
					fc,
					IOptionalFeatureInternalLinkConfiguration.class)) {

				IOptionalFeatureInternalLinkConfiguration confWrapper =
						(IOptionalFeatureInternalLinkConfiguration) fc;

				IBaseInternalLinkConfiguration conf =
						confWrapper.getInternalLinkConfiguration();

				if (conf instanceof IFeatureOnTime) {
					return ((IFeatureOnTime) conf).getOnTime();
				}
			}
		}
		return -1D;
	}

	@Override
	protected String getHintText() {
		return this.getString(R.string.device_internal_link_on_time_description);
	}

	@Override
	protected void onConfirm() {

		// Nothing is sent without a device id or with a negative channel index.
		if (this.deviceId == null) return;

		if (this.channelIndex < 0) return;

		SetInternalLinkOnTime payload = new SetInternalLinkOnTime(
				this.deviceId, this.channelIndex, this.durationSeconds);

		// The progress dialog's cancel runs clearFirstInputAction, which cancels requests of the
		// first-input-action payload type.
		this.showSubmitProgress(this::clearFirstInputAction);
		this.commands.sendSetInternalLinkOnTime(
				payload, this::onOnTimeSetSucceeded, errorListener);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(DEVICE_ID, deviceId);
		outState.putInt(CHANNEL_INDEX, channelIndex);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh start has no saved state, so the intent extras are read with the same keys
		// instead.
		if (savedInstanceState == null) {
			savedInstanceState = this.getIntent().getExtras();
		}

		if (savedInstanceState != null) {
			this.deviceId = savedInstanceState.getString(DEVICE_ID);
			this.channelIndex = savedInstanceState.getInt(CHANNEL_INDEX);
		}

		this.commands = new DeviceSettingsService(
				this.getSession(), this.getCache(), this.getApp().getRequestQueue());

		Device device = this.getCache().getDevice(deviceId);

		// Without a cached device the activity is asked to finish.
		if (device == null) {
			finish();
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(
					DeviceUtil.getChannelLabel(this.getResources(), device, this.channelIndex));
			getSupportActionBar().setSubtitle(R.string.ontime);
		}
	}
}

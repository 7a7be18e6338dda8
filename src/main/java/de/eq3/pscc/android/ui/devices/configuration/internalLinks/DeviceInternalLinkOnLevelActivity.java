/*
 * Edits the level that an internal link of one device channel switches on to, built on a dim-level
 * screen base class. loadDimLevel supplies the current value from the cached device. onSave stores
 * the chosen level in the link configuration and closes the screen once that succeeds. onPreview
 * sends the same level as a plain dim-level command so the effect can be seen, and keeps the
 * screen open. Device id and channel index are set in onCreate from the launch intent or saved
 * state, and the other methods use them.
 */
package de.eq3.pscc.android.ui.devices.configuration.internalLinks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkOnLevel;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.DimLevelActivity2;

public class DeviceInternalLinkOnLevelActivity extends DimLevelActivity2 {

	/**
	 * Keys shared by createIntent, onSaveInstanceState and onCreate, so a recreated activity reads
	 * the same values it was launched with.
	 */
	private static final String DEVICE_ID = "DEVICE_ID";
	private static final String CHANNEL_INDEX = "CHANNEL_INDEX";
	private String deviceId;
	private int channelIndex;
	private DeviceCommandService commands;

	/**
	 * Cancelling the save progress runs cancelPendingRequests.
	 */
	private void onOnLevelDialogCancelled(DialogInterface dialog) {
		this.cancelPendingRequests();
	}

	/**
	 * Save succeeded: the progress dialog closes and the screen is left.
	 */
	private void onOnLevelSetSucceeded(Void aVoid) {
		dismissProgress();
		finish();
	}

	/**
	 * Cancelling the preview progress runs cancelPendingRequests as well.
	 */
	private void onDimLevelDialogCancelled(DialogInterface dialog) {
		this.cancelPendingRequests();
	}

	/**
	 * Preview succeeded: only the progress dialog closes, so the user can keep adjusting.
	 */
	private void onDimLevelSetSucceeded(Void aVoid) {
		dismissProgress();
	}

	static Intent createIntent(final Context context,
	                           final String deviceId, final int channelIndex) {

		final Intent intent = new Intent(context, DeviceInternalLinkOnLevelActivity.class);
		intent.putExtra(DEVICE_ID, deviceId);
		intent.putExtra(CHANNEL_INDEX, channelIndex);
		return intent;
	}

	/**
	 * The null check covers calls made before onCreate has created the command service. Only
	 * on-level requests are cancelled.
	 */
	@Override
	protected void cancelPendingRequests() {
		if (this.commands == null) {
			return;
		}
		this.commands.cancelRequests(SetInternalLinkOnLevel.class);
	}

	@Override
	protected String getDescriptionText() {
		return this.getString(R.string.internal_link_on_level_description);
	}

	/**
	 * Returns the stored on level of the channel's internal link, or -1 when the device is not
	 * cached, the channel is absent, or its configuration has no on level.
	 */
	@Override
	protected double loadDimLevel() {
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

				if (conf instanceof IFeatureOnLevel) {
					return ((IFeatureOnLevel) conf).getOnLevel();
				}
			}
		}
		return -1D;
	}

	@Override
	protected void onSave() {

		// With lastLevelCheckBox checked, the fixed value 1.005 is sent; otherwise the rounded
		// percent is divided by 100, so a rounded level of 40 gives 0.4.
		double onLevel = lastLevelCheckBox.isChecked() ? 1.005
				: this.roundDimLevel(this.dimLevel) / 100F;

		SetInternalLinkOnLevel payload = new SetInternalLinkOnLevel(
				this.deviceId, this.channelIndex, onLevel);

		this.showSubmitProgress(this::onOnLevelDialogCancelled);

		this.commands.sendSetInternalLinkOnLevel(
				payload,
				this::onOnLevelSetSucceeded,
				new ActivityErrorListener(this));

	}

	@Override
	protected void onPreview() {

		// Same conversion as onSave, but sent as a direct dim-level command instead of being
		// stored in the link configuration.
		double dimLevel =
				lastLevelCheckBox.isChecked() ? 1.005 :
						this.roundDimLevel(this.dimLevel) / 100F;

		SetDimLevel payload = new SetDimLevel(
				this.deviceId, this.channelIndex, dimLevel);

		this.showSubmitProgress(this::onDimLevelDialogCancelled);
		this.commands.sendSetDimLevel(payload,
				this::onDimLevelSetSucceeded,
				new ActivityErrorListener(this));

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
			getSupportActionBar().setSubtitle(R.string.internal_link_on_level);

		}
	}
}

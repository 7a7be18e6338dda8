/*
 * Shows the internal link settings of one channel group of a device as a list and lets the user
 * change them. A loader keyed by the device id from the launch intent supplies the device, and
 * each delivery rebuilds up to three rows, one per kind of setting. Each row holds the group's
 * channels that carry that setting. Tapping the first-input-action row opens a radio-button
 * dialog, and the chosen action is sent through the command service behind a cancellable progress
 * dialog. Tapping the on-time or on-level row starts that editor for the group's first channel.
 */
package de.eq3.pscc.android.ui.devices.configuration.internalLinks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightFirstInputAction;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IFeatureLightSecondInputAction;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.LightInputAction;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureDimStep;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnLevel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureOnTime;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalLinkLightFirstInputAction;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationAdapter;
import de.eq3.pscc.android.ui.devices.configuration.ChannelGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DeviceInternalLinkConfigurationActivity extends BaseHomeActivity implements DeviceConfigurationAdapter.ConfigurationListener {

	private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
	private static final String EXTRA_CHANNEL_INDEX = "EXTRA_CHANNEL_INDEX";
	private String deviceId;
	private int channelIndex;
	/**
	 * Receives the rows built by populateConfigurations and reports taps back to onItemClick,
	 * because onCreate registers this activity as its listener.
	 */
	private DeviceConfigurationAdapter configurationAdapter;
	private ListView configurationList;
	/**
	 * Created in onCreate; every save and every cancel on this screen goes through it.
	 */
	private DeviceCommandService commands;

	// region error handling
	private final ErrorCallback errorListener = new ErrorCallback() {

		// Error with a response body: passed to RestErrorHandler together with the status code.
		@Override
		public void onErrorResponse(int statusCode, ErrorResponse errorData) {
			RestErrorHandler.handleError(
					DeviceInternalLinkConfigurationActivity.this,
					statusCode,
					errorData);
		}

		// Status-only error: the progress dialog is dismissed first, then the code is handled as
		// an HTTP error.
		@Override
		public void onErrorResponse(int statusCode) {
			dismissProgress();
			RestErrorHandler.handleHttpError(
					DeviceInternalLinkConfigurationActivity.this,
					statusCode);
		}
	};
	// endregion

	private void showInputActionDialog(ChannelGroup feature) {
		// Labels sit at the positions the stored action maps to: 0 toggle, 1 on, 2 off.
		// applyFirstInputAction reads the chosen index back by the same positions.
		String[] singleInputActions = new String[]{
				getString(R.string.single_channel_input_action_toggle),
				getString(R.string.on),
				getString(R.string.off)
		};
		// Used instead when the configuration also supports dim steps; when saved, indexes 1 and 2
		// still map to ON and OFF.
		String[] dimmingInputActions = new String[]{
				getString(R.string.single_channel_input_action_toggle),
				getString(R.string.internal_link_dimm_up),
				getString(R.string.internal_link_dimm_down)
		};

		// Only the group's first channel is read and later written. populateConfigurations adds
		// only rows whose channel set is not empty, so next() has an element.
		FunctionalChannel fc = feature.getChannels().iterator().next();

		if (!DeviceUtil.supportsOptionalFeature(
				fc,
				IOptionalFeatureInternalLinkConfiguration.class)) {
			return;
		}

		IOptionalFeatureInternalLinkConfiguration confWrapper =
				(IOptionalFeatureInternalLinkConfiguration) fc;

		IBaseInternalLinkConfiguration conf = confWrapper.getInternalLinkConfiguration();

		String[] inputActions = singleInputActions;
		if (conf instanceof IFeatureDimStep) {
			inputActions = dimmingInputActions;
		}

		// The cast holds for channels in the first-input-action row, since populateConfigurations
		// only adds configurations implementing this interface.
		IFeatureLightFirstInputAction actions = (IFeatureLightFirstInputAction) conf;

		// Preselects the stored action: a stored OFF gives checkedItem 2, and any value other than
		// ON or OFF leaves 0 (toggle).
		int checkedItem = 0;
		if (LightInputAction.ON.equals(
				actions.getFirstInputAction())) {
			checkedItem = 1;
		}
		if (LightInputAction.OFF.equals(
				actions.getFirstInputAction())) {
			checkedItem = 2;
		}

		SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(
				R.string.behaviour_of_input_channel,
				getString(R.string.behaviour_of_input_description),
				R.string.confirm,
				R.string.cancel,
				checkedItem,
				inputActions);

		// The chosen index goes to applyFirstInputAction along with the channel captured above.
		dialog.setPositiveListener((which, value) -> applyFirstInputAction(fc, which, value));
		dialog.show(getSupportFragmentManager(), null);
	}

	/**
	 * Opens the on-level editor for the group's first channel, identified by device id and channel
	 * index.
	 */
	private void openOnLevelSettings(ChannelGroup feature) {
		Intent intent = DeviceInternalLinkOnLevelActivity.createIntent(
				this,
				feature.getDevice().getId(),
				feature.getChannels().iterator().next().getIndex()
		);

		startActivity(intent);
	}

	/**
	 * Opens the on-time editor for the group's first channel, identified the same way as the
	 * on-level editor.
	 */
	private void openOnTimeSettings(ChannelGroup feature) {
		Intent intent = DeviceInternalLinkOnTimeActivity.createIntent(
				this,
				feature.getDevice().getId(),
				feature.getChannels().iterator().next().getIndex()
		);

		startActivity(intent);
	}

	/**
	 * Maps the dialog index back to an action (1 to ON, 2 to OFF, anything else to TOGGLE) and
	 * sends it for the channel's device and index. For example, picking "off" gives which 2 and a
	 * payload carrying LightInputAction.OFF.
	 */
	private void applyFirstInputAction(FunctionalChannel fc, int which, Object value) {

		LightInputAction action = LightInputAction.TOGGLE;

		if (which == 1) {
			action = LightInputAction.ON;
		}
		if (which == 2) {
			action = LightInputAction.OFF;
		}

		SetInternalLinkLightFirstInputAction payload = new SetInternalLinkLightFirstInputAction(
				fc.getDeviceId(), fc.getIndex(), action);

		// The progress dialog is shown before sending, so cancelling it aborts the request through
		// clearFirstInputAction.
		showSubmitProgress(this::clearFirstInputAction);

		// On success only the progress dialog is dismissed; the screen stays open.
		commands.sendSetInternalLinkLightFirstInputAction(payload,
				this::onFirstInputActionSaved, errorListener);

	}

	/**
	 * Cancels every queued request of the first-input-action payload type.
	 */
	private void clearFirstInputAction(DialogInterface dialogInterface) {
		commands.cancelRequests(SetInternalLinkLightFirstInputAction.class);
	}

	private void onFirstInputActionSaved(Void aVoid) {
		dismissProgress();
	}

	public static Intent createIntent(Context context,
	                                  String deviceId,
	                                  int channelIndex) {
		Intent intent = new Intent(context, DeviceInternalLinkConfigurationActivity.class);
		intent.putExtra(EXTRA_DEVICE_ID, deviceId);
		// The index is stored as text, and onCreate parses it back with Integer.valueOf, so the
		// two sides must change together.
		intent.putExtra(EXTRA_CHANNEL_INDEX, String.valueOf(channelIndex));
		return intent;
	}

	/**
	 * Rebuilds the list from scratch on each device delivery. A null device leaves the current
	 * list as it is. Only non-empty groups become rows, always in the order first input action, on
	 * time, on level.
	 */
	private void populateConfigurations(Device device) {

		if (device == null) {
			return;
		}

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(device.getLabel());
		}

		List<ChannelGroup> configurations = new ArrayList<>();

		ChannelGroup firstInputAction = new ChannelGroup(
				channelIndex,
				device,
				new HashSet<>(),
				ChannelGroup.OptionalFeatureType.InternalLinkLightFirstInputAction
		);

		ChannelGroup onTime = new ChannelGroup(
				channelIndex,
				device,
				new HashSet<>(),
				ChannelGroup.OptionalFeatureType.InternalLinkOnTime
		);

		ChannelGroup onLevel = new ChannelGroup(
				channelIndex,
				device,
				new HashSet<>(),
				ChannelGroup.OptionalFeatureType.InternalLinkOnLevel
		);

		// Channels without internal link support, and those whose configuration is a second input
		// action, are skipped.
		for (FunctionalChannel fc : DeviceUtil.getChannelsByGroupIndex(device, channelIndex)) {

			if (!DeviceUtil.supportsOptionalFeature(
					fc,
					IOptionalFeatureInternalLinkConfiguration.class)) {
				continue;
			}

			IOptionalFeatureInternalLinkConfiguration confWrapper =
					(IOptionalFeatureInternalLinkConfiguration) fc;

			IBaseInternalLinkConfiguration conf = confWrapper.getInternalLinkConfiguration();

			if (conf instanceof IFeatureLightSecondInputAction) {
				continue;
			}

			// Example: a channel with on time and on level and action ON lands in all three
			// groups; with action OFF it lands only in the first-input-action group. A
			// configuration that is not a first input action joins no group.
			if (conf instanceof IFeatureLightFirstInputAction) {
				firstInputAction.getChannels().add(fc);

				// on time and on level only apply when the input does not switch off
				if (LightInputAction.OFF.equals(
						((IFeatureLightFirstInputAction) conf).getFirstInputAction())) {
					continue;
				} else {
					if (conf instanceof IFeatureOnTime) {
						onTime.getChannels().add(fc);
					}
				}
				if (conf instanceof IFeatureOnLevel) {
					onLevel.getChannels().add(fc);
				}
			}

		}

		// Empty groups are dropped, so no row appears for a setting that no channel offers.
		if (!firstInputAction.getChannels().isEmpty())
			configurations.add(firstInputAction);

		if (!onTime.getChannels().isEmpty())
			configurations.add(onTime);

		if (!onLevel.getChannels().isEmpty())
			configurations.add(onLevel);

		// The adapter is told to redraw after its items are replaced.
		configurationAdapter.setItems(configurations);
		configurationAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setSubtitle(R.string.behaviour_of_input_channel);
		}
		// The protection configuration layout and its list id are reused for this screen.
		setContentView(R.layout.activity_device_configuration_protection);
		configurationList = findViewById(R.id.configurationProtectionList);

		deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
		// Fails with NumberFormatException if the activity was started without the numeric text
		// extra that createIntent writes.
		channelIndex = Integer.valueOf(getIntent().getStringExtra(EXTRA_CHANNEL_INDEX));

		// Registering the activity as listener is what routes row taps to onItemClick.
		configurationAdapter = new DeviceConfigurationAdapter(this, this);
		configurationList.setAdapter(configurationAdapter);
		configurationAdapter.setListener(this);

		commands = new DeviceSettingsService(
				getSession(), getCache(), getApp().getRequestQueue());

		// onEmpty closes the screen when the loader reports no device; deliver repopulates the
		// list each time device data arrives.
		androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null,
				new DeviceLoader<Device>(this, deviceId) {

					@Override
					public void onEmpty(Origin origin) {
						DeviceInternalLinkConfigurationActivity.this.finish();
					}

					@Override
					public void deliver(Device device, Origin origin) {
						populateConfigurations(device);
					}

				});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation just finishes; other menu items go to the base class.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDeviceGroupLongClick(Device d, View deviceImage, Integer channelIndex,
	                                   String deviceLabel) {

	}

	/**
	 * Dispatches on the row type created in populateConfigurations; any other type is ignored.
	 */
	@Override
	public void onItemClick(ChannelGroup feature) {
		switch (feature.getType()) {
			case InternalLinkLightFirstInputAction:
				showInputActionDialog(feature);
				break;
			case InternalLinkOnTime:
				openOnTimeSettings(feature);
				break;
			case InternalLinkOnLevel:
				openOnLevelSettings(feature);
				break;
			default:
				break;
		}
	}

}

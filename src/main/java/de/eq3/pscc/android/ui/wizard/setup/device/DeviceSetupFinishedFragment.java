/*
 * Final screen of the device setup wizard: it shows a success or broken state for the device with
 * the host's SGTIN and offers follow-up actions. onViewCreated hides every optional button and
 * restores two flags. onStart chooses the broken or success state and starts a HomeLoader whose
 * deliveries re-run refreshActionButtons, so the buttons follow the cached home.
 * refreshActionButtons turns the device's AssignmentOption values into visible buttons. The
 * access-authorization flows start with request code 26, and onActivityResult fills the second
 * result panel and sets the flags that later hide the add buttons. Leaving through done, another
 * device or the access overview fires CONTINUE.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureReferenceRunningTimes;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.ui.devices.configuration.ShadingTestrunLimitAdjustmentActivity;
import de.eq3.pscc.android.ui.devices.configuration.WeatherVaneAlignmentActivity;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.RRTimeSetupActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.ProfilesOverviewActivity;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationOverviewActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGOverviewActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFinishFragment;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.AccessAuthorizationSetupWizardActivity;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.ChooseAccessAuthorizationForActuatorActivity;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.ChooseAccessAuthorizationForSensorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeviceSetupFinishedFragment extends SetupOneButtonFinishFragment<DeviceSetupView> {

	/**
	 * Bundle keys under which onSaveInstanceState stores the two flags and onViewCreated reads
	 * them back.
	 */
	private static final String ACCESS_AUTHORIZATION_CREATED_KEY = "ACCESS_AUTHORIZATION_CREATED_KEY";
	private static final String FATAL_ERROR_HAPPENED_KEY = "FATAL_ERROR_HAPPENED_KEY";

	/**
	 * Drawn once per instance and reused by every initLoader call in onStart, so restarting the
	 * same instance reattaches to its existing loader instead of creating another one.
	 */
	private final int loaderId;
	/**
	 * Set by onActivityResult, on result 27 and result 28 respectively. Either one makes the
	 * access-control case hide both add buttons and show the overview button instead.
	 */
	private boolean accessAuthorizationCreated;
	private boolean fatalErrorOccurred;

	public DeviceSetupFinishedFragment() {
		loaderId = new Random().nextInt();
		accessAuthorizationCreated = false;
		fatalErrorOccurred = false;
	}

	/**
	 * Copies the options into a mutable list so ANOTHER_DEVICE can be appended during an initial
	 * assignment. Every case only reveals buttons, except access control, which can also hide the
	 * two add buttons. Example: an initial assignment with no device options gives a one-element
	 * list, so the section appears with only the further-device button.
	 */
	private void refreshActionButtons() {
		Device device = getCache().getDevice(getSetupHost().getSgtin());
		List<AssignmentOption> assignmentOptions = new ArrayList<>(AssignmentOption.getAssignmentOptions(device, getCache()));

		if (getSetupHost().isInitialAssignment()) {
			assignmentOptions.add(AssignmentOption.ANOTHER_DEVICE);
		}
		// For an empty list the further-action title and scroll view are hidden; otherwise they
		// are made visible again on every loop pass.
		if(assignmentOptions.size() > 0) {
			for (AssignmentOption option : assignmentOptions) {
				switch (option) {
					case ANOTHER_DEVICE:
						furtherDeviceButton.setVisibility(View.VISIBLE);

						furtherDeviceButton.setOnClickListener(this::onAnotherDeviceClicked);
						break;

					case GROUP_ASSIGNMENT:
						addDeviceToGroupButton.setVisibility(View.VISIBLE);

						addDeviceToGroupButton.setOnClickListener(this::onGroupAssignmentClicked);
						break;

					case PROFILE_ASSIGNMENT:
						addDeviceToProfileButton.setVisibility(View.VISIBLE);

						addDeviceToProfileButton.setOnClickListener(this::onProfileAssignmentClicked);
						break;

					case SHADING_CALIBRATION_RUN:
						calibrationRunButton.setVisibility(View.VISIBLE);

						calibrationRunButton.setOnClickListener((v) -> onShadingCalibrationClicked(device, v));
						break;

					case GEOGRAPHICAL_ORIENTATION:
						alignmentButton.setVisibility(View.VISIBLE);
						alignmentButton.setOnClickListener((v) -> onOrientationClicked(device, v));
						break;

					case SHADING_LIMIT_ADJUSTMENT:
						final String deviceId = device.getId();
						// Uses the first channel that carries the primary shading state feature,
						// and captures its index when the buttons are refreshed, not when the
						// button is clicked.
						final int shadingChannelIndex = device.getFunctionalChannelByStateFeature(IFeaturePrimaryShadingState.class).get(0).getIndex();
						shutterTestRunButton.setVisibility(View.VISIBLE);
						shutterTestRunButton.setOnClickListener((v) -> onShadingLimitClicked(deviceId, shadingChannelIndex, v));
						break;

					case ACCESS_CONTROL_DEVICE:
						hintText.setText(R.string.dld_reassignment_access_authorization_hint);
						hintText.setVisibility(View.VISIBLE);

						if (accessAuthorizationCreated || fatalErrorOccurred) {
							addAccessAuthorizationButton.setVisibility(View.GONE);
							addToAccessAuthorizationButton.setVisibility(View.GONE);
							showAccessOverviewButton();
						} else {
							// A new authorization is offered only during an initial assignment.
							// Choosing an existing one is also offered when at least one access
							// authorization group exists. Otherwise only the overview button is
							// shown.
							if (getSetupHost().isInitialAssignment()) {
								addAccessAuthorizationButton.setVisibility(View.VISIBLE);
								addAccessAuthorizationButton.setOnClickListener((v) -> onAccessControlClicked(device, v));

								if(GroupChannels.getAccessAuthorizationGroups(getCache()).size() > 0) {
									addToAccessAuthorizationButton.setVisibility(View.VISIBLE);
									addToAccessAuthorizationButton.setOnClickListener((v) -> onChooseAccessClicked(device, v));
								}
							} else {
								showAccessOverviewButton();
							}
						}
						break;
				}
				furtherActionTitle.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.VISIBLE);
			}
		} else {
			furtherActionTitle.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fires CONTINUE on this wizard before starting a new device setup wizard.
	 */
	private void onAnotherDeviceClicked(View view) {
		getSetupHost().fireEvent(SetupStep.CONTINUE);
		startActivity(DeviceSetupWizardActivity.createIntent(this.getActivity(), false, null, false, 0, false, true));
	}

	private void onGroupAssignmentClicked(View view) {
		startActivity(new Intent(this.getActivity(), ELSGOverviewActivity.class));
	}

	private void onProfileAssignmentClicked(View view) {
		startActivity(new Intent(this.getActivity(), ProfilesOverviewActivity.class));
	}

	private void onShadingCalibrationClicked(Device device, View view) {
		// Passes the first channel that has the reference running times configuration feature.
		List<FunctionalChannel> channels = device.getFunctionalChannelByConfigurationFeature(IFeatureReferenceRunningTimes.class);
		startActivity(RRTimeSetupActivity.createIntent(getActivity(), channels.get(0)));
	}

	private void onOrientationClicked(Device device, View view) {
		startActivity(WeatherVaneAlignmentActivity.createIntent(getActivity(), device.getId()));
	}

	private void onShadingLimitClicked(String deviceId, int shadingChannelIndex, View view) {
		startActivity(ShadingTestrunLimitAdjustmentActivity.createIntent(getActivity(), deviceId, shadingChannelIndex));
	}

	/**
	 * Preselection depends on the device type. A door lock drive gets the SGTIN as actuator plus
	 * the client id; a keypad gets its device id as sensor; any other type gets no extras. Request
	 * code 26 is the one onActivityResult handles.
	 */
	private void onAccessControlClicked(Device device, View view) {
		Intent intent = new Intent(getActivity(), AccessAuthorizationSetupWizardActivity.class);
		if(DeviceUtil.isDoorLockDrive(device.getType())) {
			intent.putExtra("EXTRA_PRESELECTED_ACCESS_CONTROL_ACTUATOR", getSetupHost().getSgtin());
			intent.putExtra("EXTRA_PRESELECTED_CLIENT", getHostActivity().getApp().getSettings().getClientId());
		} else if(DeviceUtil.isKeyPadDevice(device.getType())) {
			intent.putExtra("EXTRA_PRESELECTED_ACCESS_CONTROL_SENSOR", device.getId());
		}
		startActivityForResult(intent, 26);
	}

	/**
	 * For device types that are neither a door lock drive nor a keypad, the intent stays null and
	 * nothing starts.
	 */
	private void onChooseAccessClicked(Device device, View view) {
		Intent intent = null;

		if(DeviceUtil.isDoorLockDrive(device.getType())) {
			intent = new Intent(getActivity(), ChooseAccessAuthorizationForActuatorActivity.class);
		} else if(DeviceUtil.isKeyPadDevice(device.getType())) {
			intent = new Intent(getActivity(), ChooseAccessAuthorizationForSensorActivity.class);
		}
		if(intent != null) {
			intent.putExtra("ACCESS_CONTROL_ACTUATOR_DEVICE", device.getId());
			startActivityForResult(intent, 26);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 26) {
			successGroup.setVisibility(View.VISIBLE);
			if(resultCode == 0) {
				// is cancelled
				inclusionResultIcon2.setImageDrawable(getResources().getDrawable(R.drawable.category_cross));
				instructionTitle2.setText(R.string.canceled);
				instructionText2.setText(R.string.access_authorization_incomplete);
			} else if(resultCode == 28) {
				// error cancelled
				inclusionResultIcon2.setImageDrawable(getResources().getDrawable(R.drawable.category_cross));
				instructionTitle2.setText(R.string.error);
				instructionText2.setText(R.string.unknown_error_message);
				fatalErrorOccurred = true;
			} else if(resultCode == 27) {
				inclusionResultIcon2.setImageDrawable(getResources().getDrawable(R.drawable.category_checkmark));
				String[] titles = getResources().getStringArray(R.array.device_setup_titles);
				instructionTitle2.setText(titles[5]);
				Device device = getCache().getDevice(getSetupHost().getSgtin());
				// Returning here leaves the success title set but accessAuthorizationCreated
				// false, so the add buttons stay offered.
				if(device == null) {
					return;
				}
				String deviceName = device.getLabel();
				if(deviceName != null && !deviceName.isEmpty()) {
					instructionText2.setText(String.format(getString(R.string.wizard_finish_access_authorization_added_for), deviceName));
				}
				accessAuthorizationCreated = true;
			}
		}
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the app's UI router after this fragment is destroyed.
		getHostActivity().getApp().setUiRouter(null);
	}

	private void onDoneClicked(View view) {
		continueSetup();
	}

	private void onAccessOverviewClicked(View view) {
		openAccessAuthorizationOverview();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(ACCESS_AUTHORIZATION_CREATED_KEY, accessAuthorizationCreated);
		outState.putBoolean(FATAL_ERROR_HAPPENED_KEY, fatalErrorOccurred);
	}

	private void openAccessAuthorizationOverview() {
		getSetupHost().fireEvent(SetupStep.CONTINUE);
		Intent intent = new Intent(getActivity(), AccessAuthorizationOverviewActivity.class);
		// CLEAR_TOP is added to the existing flags, not put in their place.
		intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Clamps the index to the last entry and then lowers it once outside an initial assignment.
	 * Example: four titles and index 6 give 3, then 2 when not initial. The device label, if
	 * non-empty, is put in front of the text with a space.
	 */
	private void showStepText(int textIndex) {
		String[] titles = getSetupHost().getEntryLabels();
		String[] texts = getSetupHost().getEntryValues();
		if (textIndex >= titles.length) {
			textIndex = titles.length - 1;
		}

		if(!getSetupHost().isInitialAssignment()) {
			// there will be no "further action" button
			textIndex--;
		}

		// The view checks come after the index arithmetic, so the index is computed even when
		// nothing is updated.
		if (instructionTitle == null) {
			// no views to update
			return;
		}
		if (instructionText == null) {
			// no views to update
			return;
		}
		instructionTitle.setText(titles[textIndex]);
		String text = texts[textIndex];

		Device device = getCache().getDevice(getSetupHost().getSgtin());
		if(device != null) {
			String deviceName = device.getLabel();
			if(deviceName != null && !deviceName.isEmpty()) {
				text = deviceName + " " + text;
			}
		}
		instructionText.setText(text);
	}

	private void showSuccessState() {
		// The step index comes from an integer resource and is adjusted in showStepText.
		showStepText(getResources().getInteger(R.integer.device_setup_successful));
		inclusionResultIcon.setImageDrawable(getResources().getDrawable(R.drawable.category_checkmark));
		okButton.setText(R.string.done);

		refreshActionButtons();
	}

	/**
	 * Shows the broken texts and reveals the further-action section with the further-device
	 * button. refreshActionButtons is not called here, but the home loader started in onStart
	 * still calls it on delivery.
	 */
	private void showBrokenState() {
		if (instructionTitle == null) {
			// no views to update
			return;
		}
		if (instructionText == null) {
			// no views to update
			return;
		}
		inclusionResultIcon.setImageDrawable(getResources().getDrawable(R.drawable.category_cross));

		instructionTitle.setText(R.string.teach_in_device_broken_title);
		instructionText.setText(R.string.teach_in_device_broken_text);
		furtherActionTitle.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		furtherDeviceButton.setVisibility(View.VISIBLE);

		okButton.setText(R.string.done);
	}

	private void showAccessOverviewButton() {
		navigateToAccessAuthorizationOverviewButton.setVisibility(View.VISIBLE);
		navigateToAccessAuthorizationOverviewButton.setOnClickListener(this::onAccessOverviewClicked);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Calling equals on the constant means a null error type falls through to the success
		// state.
		if (DeviceSetupView.DeviceErrorType.DEVICE_BROKEN.equals(getSetupHost().getErrorType())) {
			showBrokenState();
		} else {
			showSuccessState();
		}

		// Each home delivery re-runs refreshActionButtons; the origin is ignored.
		HomeLoader loader = new HomeLoader(getContext()) {
			@Override
			public void deliver(Home object, Origin origin) {
				refreshActionButtons();
			}
		};

		LoaderManager.getInstance(this).initLoader(loaderId, null, loader);
	}

	@Override
	public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		okButton.setOnClickListener(this::onDoneClicked);

		// The flags are restored here, before onStart first reads them through
		// refreshActionButtons.
		if(savedInstanceState != null) {
			accessAuthorizationCreated = savedInstanceState.getBoolean(ACCESS_AUTHORIZATION_CREATED_KEY, false);
			fatalErrorOccurred = savedInstanceState.getBoolean(FATAL_ERROR_HAPPENED_KEY, false);
		}

		// Starts with every optional button hidden, because refreshActionButtons mostly only makes
		// buttons visible.
		furtherDeviceButton.setVisibility(View.GONE);
		addDeviceToGroupButton.setVisibility(View.GONE);
		addDeviceToProfileButton.setVisibility(View.GONE);
		shutterTestRunButton.setVisibility(View.GONE);
		calibrationRunButton.setVisibility(View.GONE);
		alignmentButton.setVisibility(View.GONE);

		successGroup.setVisibility(View.GONE);
		addAccessAuthorizationButton.setVisibility(View.GONE);
		addToAccessAuthorizationButton.setVisibility(View.GONE);
		navigateToAccessAuthorizationOverviewButton.setVisibility(View.GONE);
	}


	/**
	 * Fires CONTINUE on the setup host; the done button reaches it through onDoneClicked.
	 */
	public void continueSetup() {
		getSetupHost().fireEvent(SetupStep.CONTINUE);
	}
}

/*
 * Runs the device setup wizard as a state machine (DeviceSetupFlow) whose transitions swap in the
 * fragment for each new state and animate the arc step indicator. Fragments talk back through the
 * DeviceSetupView methods: they read and write the shared wizard state held in the fields here
 * (SGTIN, device type, channel, assignment targets, LED colour and behaviour) and fire SetupStep
 * events into the flow. onCreate() must build the services, the flow and the inclusion event set
 * and pick the initial state before setupFlow.start() runs. Inclusion requests arrive through
 * startInclusionLoader(), which collects them and broadcasts each new one; submitSgtin() then
 * accepts an SGTIN only if the cache holds an error-free request for it.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.push.event.misc.InclusionErrorReason;
import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.AssignmentTarget;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.profile.access.LockProfile;
import de.eq3.pscc.android.data.push.event.misc.InclusionRequestedEvent;
import de.eq3.pscc.android.loaders.DeviceInclusionLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.StateMachine;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.DeviceSetupService;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.cloud.request.DeviceGroupAssignmentService;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupController;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedBehaviour;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedColor;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

public class DeviceSetupWizardActivity extends BaseHomeActivity implements DeviceSetupView {
	/**
	 * Picked once per activity instance. startInclusionLoader() and submitSgtin() pass this same id,
	 * so both refer to one loader.
	 */
	private final int loaderId = new Random().nextInt();
	/**
	 * Number of steps that will be displayed as arc segments in the progress bar.
	 */
	private int maxSteps = 6;
	/**
	 * Read from the intent; when true the wizard skips pairing and starts at
	 * WAIT_FOR_LIST_ASSIGNABLE_ROOMS for a device that must already be in the cache.
	 */
	private boolean startWithAssignment = false;
	/**
	 * Defaults to true; when false, updateStepIndicator() shifts every step down by an offset and
	 * onCreate() shrinks maxSteps to match.
	 */
	private boolean initialAssignment = true;

	/**
	 * Animated through its "value" property, in units of step * 100, between 0 and maxSteps * 100.
	 */
	OpenArcView arcView;
	TextView stepIndicatorText;

	/**
	 * Step currently shown; starting at 0 makes the first transition animate up from an empty arc.
	 */
	private int currentStep = 0;

	private DeviceSetupFlow setupFlow;
	/**
	 * Set by submitSgtin(), setSsid(), the saved instance state or, when starting with assignment,
	 * the intent; it also serves as SSID, device name and host name.
	 */
	private String sgtin;

	/**
	 * Keeps arrival order and drops duplicates. startInclusionLoader() only adds an event it does
	 * not already hold.
	 */
	private LinkedHashSet<InclusionRequestedEvent> inclusionEvents;
	/**
	 * Stays -1 until setChannelIndex() is called; on the multi-channel path onCreate() sets it
	 * from the intent.
	 */
	private int channelIndex = -1;
	private DeviceErrorType errorType = DeviceErrorType.NONE;

	private DeviceSetupService groupAssignmentService;
	private DeviceCommandService commandService;
	private ProfileService profileService;
	private DeviceType deviceType;
	private de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse floorHeatingGroups;

	/**
	 * The three fields below come from the intent; a multi-channel channel starts the flow at
	 * WAIT_FOR_LIST_ASSIGNMENT_TARGETS.
	 */
	private boolean multiChannelDeviceChannel = false;
	private int multiChannelDeviceChannelNumber = 0;
	private boolean reassignment = false;
	private boolean autoAssign = false;
	private Set<AssignmentTarget> assignmentTargets;
	private Set<FunctionCategory> solutions;

	private Set<String> metaGroups;
	private Set<String> functions;
	private Set<String> functionalGroups;

	// Access Point
	private LedBehaviour ledBehaviour = LedBehaviour.PERMANENT;
	/**
	 * Colour and behaviour are the only wizard answers that onSaveInstanceState() stores and
	 * onCreate() restores.
	 */
	private LedColor ledColor = LedColor.BLACK_OFF;
	private LockProfile lockProfile;
	private LocalBroadcastManager broadcastManager;
	/**
	 * Set to true in onCreate() for a multi-channel channel, before the flow starts.
	 */
	private boolean pendingAssignment;
	private boolean newGroupAssignable;

	/**
	 * The remaining SetupController slots. The scanner hands the SGTIN in as SSID and device name
	 * (both kept in sgtin) and the QR code's key and password as access and profile name; the
	 * device steps read none of these back.
	 */
	private String accessName;
	private String profileName;
	private String password;
	private String groupName;

	/**
	 * @return The number of known access points.
	 */
	private int countAccessPoints() {
		// Counts access points among the cached devices. isAccessPointLimitReached() compares this
		// count to the limit of 8.
		int count = 0;
		for (Device device: getCache().getDevices()) {
			device.getType();
			if (device.getType().isAccessPoint()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * findFragmentById returns null before the first fragment is committed; null fails every
	 * instanceof test in onBackPressed(), so BACK then goes to the flow.
	 */
	private Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	/**
	 * Closes the activity directly instead of firing an event into the flow.
	 */
	private void onNetworkErrorCancel(DialogInterface dialogInterface, int i) {
		finish();
	}

	/**
	 * The extra keys here must match the ones onCreate() reads; isInitialAssignment is read back
	 * with a default of true and the other flags with false.
	 */
	public static Intent createIntent(
			final Context context,
			final boolean startWithAssignment,
			final String sgtin,
			final Boolean multiChannelDeviceChannel,
			final int multiChannelDeviceChannelNumber,
			final boolean multiChannelDeviceChannelReassignment,
			final boolean isInitialAssignment) {

		Intent intent = new Intent(context, DeviceSetupWizardActivity.class);
		intent.putExtra("de.eq3.pscc.android.ui.wizard.setup.start_with_assignment_state", startWithAssignment);
		intent.putExtra("de.eq3.pscc.android.ui.wizard.setup.sgtin", sgtin);
		intent.putExtra("EXTRA_IS_MULTICHANNEL_DEVICE_CHANNEL", multiChannelDeviceChannel);
		intent.putExtra("EXTRA_MULTICHANNEL_DEVICE_CHANNEL_NUMBER", multiChannelDeviceChannelNumber);
		intent.putExtra("EXTRA_IS_MULTICHANNEL_DEVICE_CHANNEL_REASSIGNMENT", multiChannelDeviceChannelReassignment);
		intent.putExtra("EXTRA_IS_INITIAL_ASSIGNMENT", isInitialAssignment);
		return intent;
	}

	/**
	 * The same animations serve for entering and popping. The transaction is not added to the back
	 * stack, so Back never pops a fragment and onBackPressed() routes it to the current fragment
	 * or the flow instead.
	 */
	private void replaceFragment(Fragment fragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

		fragmentTransaction.setCustomAnimations(R.animator.wizard_in_delayed,
				R.animator.wizard_out,
				R.animator.wizard_in_delayed,
				R.animator.wizard_out);

		fragmentTransaction.replace(R.id.fragmentContainer, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * Maps a state to an arc step, lowered by an offset outside the initial assignment. Example,
	 * not initial and not a reassignment (offset 2): WAIT_FOR_LIST_ASSIGNABLE_ROOMS gives 3 - 2 =
	 * 1, ASSIGN_TO_ROOM gives 4 - 2 = 2, channel states give 5 - 2 = 3 and DEVICE_SETUP_FINISHED
	 * gives 6 - 2 = 4, which equals the maxSteps of 4 that onCreate() sets for this case.
	 */
	private void updateStepIndicator(SetupStep2 state) {
		int offset = 0;

		if (!initialAssignment) {
			if (reassignment) {
				offset = 4;
			} else {
				offset = 2;
			}
		}

		// Current Step[1-6]
		int step = 0;
		switch (state) {
		case POWER_SUPPLY:
			step = 1;
			break;

		case SCANNING_SGTIN:
		case VALIDATE_SGTIN:
			step = 2;
			break;

		case WAIT_FOR_CALIBRATION:
		case CONFIGURATION_MOUNTING_POSITION:
		case DOOR_LOCK_DIRECTION:
		case DOOR_LOOK_HANDLE_TYPE:
		case DOOR_LOCK_NEUTRAL_POSITION:
		case DOOR_LOCK_TURNS:
		case DOOR_LOCK_PROFILE:
		case WAIT_FOR_LIST_ASSIGNMENT_TARGETS:
		case CHOOSE_SOLUTIONS:
		case DLS_SOLUTION_BEHAVIOR:
		case ASSIGN_TO_FUNCTIONAL_ROOM:
		case ASSIGN_TO_FUNCTIONAL_GROUP:
		case AUTO_MULTI_CHANNEL_ASSIGNMENT:
		case CHANNEL_SETUP_FINISHED:
		case CHOOSE_CHANNEL:
		case CHOOSE_FUNCTION:
		case SET_BLIND_MODE:
		case SET_CHANNEL_LABEL:
			step = 5 - offset;
			break;

		case ASSIGN_TO_ROOM:
		case SET_DEVICE_LABEL:
			step = 4 - offset;
			break;

		case CHECK_AP_CONNECTED:
		case WAIT_FOR_LIST_ASSIGNABLE_ROOMS:
		case WAIT_FOR_INCLUSION_PRESS_KEY_VISUAL:
		case WAIT_FOR_INCLUSION:
		case TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE:
		case TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE:
		case TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW:
		case TROUBLESHOOT_CHOOSE_COLOR:
		case TROUBLESHOOT_RESOLVE_BLUE:
		case TROUBLESHOOT_RESOLVE_DEFAULT:
		case TROUBLESHOOT_RESOLVE_ORANGE:
		case TROUBLESHOOT_RESOLVE_YELLOW:
		case INSTALLATION_WIZARD:
		case INSTALLATION_WIZARD_STEP_ONE:
		case INSTALLATION_WIZARD_STEP_TWO:
		case INSTALLATION_WIZARD_STEP_THREE:
		case INSTALLATION_WIZARD_STEP_FOUR:
		case INSTALLATION_WIZARD_STEP_FIVE:
		case INSTALLATION_WIZARD_STEP_SIX:
		case GET_PRODUCT_CONFIG:
			step = 3 - offset;
			break;


		case DEVICE_SETUP_FINISHED:
			step = 6 - offset;

			// For an access point outside the initial assignment the finish step is pinned to 3,
			// matching maxSteps = 3 from onCreate().
			if (!initialAssignment && deviceType != null && deviceType.isAccessPoint()) {
				step = 3;
			}
			break;

		// An unlisted state leaves step at 0, so the arc animates back to empty and the label
		// shows 0.
		default:
			String tag = this.getClass().getSimpleName();
			String message = "setWizardStepIndicator: State not handled " + state.name();
			break;
		}

		// Animates only when the step changes. Example: moving from step 2 to 3 animates the arc
		// from 200 to 300; ObjectAnimator drives "value" through the view's matching setter.
		if (step != this.currentStep) {
			ObjectAnimator indicatorAnim = ObjectAnimator
					.ofFloat(arcView, "value", new float[] { this.currentStep * 100, step * 100 });
			indicatorAnim.setDuration(getResources().getInteger(R.integer.wizard_bounce_animation_time));
			indicatorAnim.start();
			stepIndicatorText.setText(String.format("%d", step));
			this.currentStep = step;
		}
	}

	private void showMaxAccessPointsDialog() {
		SimpleHintDialogFragment dialog = SimpleHintDialogFragment.create(
				getString(R.string.hint),
				getString(R.string.max_access_points_reached));
		dialog.show(getSupportFragmentManager(), dialog.getTag());
	}

	@Override
	public void setFunctions(Set<String> functions) {
		this.functions = functions;
	}

	@Override
	public DeviceCommandService getDeviceCommandService() {
		return commandService;
	}

	@Override
	public int getDeviceImageId() {
		return DeviceUtil.getDeviceImageId(deviceType, sgtin);
	}

	@Override
	public void setNewGroupAssignable(boolean newGroupAssignable) {
		this.newGroupAssignable = newGroupAssignable;
	}

	@Override
	public boolean isReassignment() {
		return reassignment;
	}

	@Override
	public void setError(DeviceErrorType error) {
		this.errorType = error;
	}

	@Override
	public void fireEvent(SetupStep event) {
		setupFlow.fire(event);
	}

	@Override
	public de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse getFloorHeatingGroups() {
		return floorHeatingGroups;
	}

	@Override
	public void setAssignmentTargets(Set<AssignmentTarget> assignmentTargets) {
		this.assignmentTargets = assignmentTargets;
	}

	@Override
	public int getChannelIndex() {
		return channelIndex;
	}

	@Override
	public void setNetworkAllowed(boolean enabled) {
		getSession().setNetworkAllowed(this, enabled);
	}

	@Override
	public DeviceErrorType getErrorType() {
		return errorType;
	}

	@Override
	public boolean isInitialAssignment() {
		return initialAssignment;
	}

	@Override
	public Set<String> getMetaGroups() {
		return metaGroups;
	}

	@Override
	public String getDeviceTypeName() {
		return DeviceUtil.getDeviceTypeName(this, deviceType, sgtin);
	}

	/**
	 * The dialog cannot be dismissed without choosing; a null callback makes Repeat just close the
	 * dialog.
	 */
	@Override
	public void showNetworkErrorDialog(final DeviceSetupCallback retryCallback) {
		// Network error: let the user repeat the last step or cancel the wizard
		new AlertDialog.Builder(this)
				.setTitle(R.string.device_setup_network_error_title)
				.setMessage(R.string.device_setup_network_error_msg)
				.setPositiveButton(R.string.device_setup_repeat, (dialogInterface, i) -> {
					if (retryCallback != null) {
						retryCallback.onRetry();
					}
				})
				.setNegativeButton(R.string.device_setup_cancel, (dialogInterface, i) -> {
					onNetworkErrorCancel(dialogInterface, i);
				})
				.setCancelable(false)
				.show();
	}

	@Override
	public void setChannelIndex(int channel) {
		this.channelIndex = channel;
	}

	@Override
	public int getKeyPressImageId() {
		return DeviceUtil.getKeyPressImageId(deviceType, sgtin);
	}

	@Override
	public Set<InclusionRequestedEvent> getInclusionEvents() {
		return this.inclusionEvents;
	}

	@Override
	public void setAutoAssign(boolean autoAssign) {
		this.autoAssign = autoAssign;
	}

	@Override
	public void setPendingAssignment(boolean pendingAssignment) {
		this.pendingAssignment = pendingAssignment;
	}

	/**
	 * The color is stored before the matching event is fired, so the next state can read it
	 * through getLedColor(). Any color without a case here is stored but fires nothing.
	 */
	@Override
	public void setLedColor(LedColor state) {
		this.ledColor = state;
		switch (state) {
		case BLACK_OFF:
			fireEvent(SetupStep.COLOR_OFF);
			break;

		case ORANGE:
			fireEvent(SetupStep.COLOR_ORANGE);
			break;

		case YELLOW:
			fireEvent(SetupStep.COLOR_YELLOW);
			break;

		case BLUE:
			fireEvent(SetupStep.COLOR_BLUE);
			break;

		case COLOR_OTHER:
			fireEvent(SetupStep.COLOR_OTHER);
			break;

		case MAGENTA:
			fireEvent(SetupStep.COLOR_MAGENTA);
			break;

		case TURQUOISE:
			fireEvent(SetupStep.COLOR_TURQUOISE);
			break;
		}
	}

	/**
	 * Manual entry fires VALIDATE_SGTIN directly, scanning fires SCAN_SGTIN; any other mode fires
	 * nothing.
	 */
	@Override
	public void setInputMode(SetupController.InputMode mode) {
		switch (mode) {
		case ENTER_MANUALLY:
			fireEvent(SetupStep.VALIDATE_SGTIN);
			break;

		case SCAN:
			fireEvent(SetupStep.SCAN_SGTIN);
			break;

		default:
			break;
		}
	}

	@Override
	public LedBehaviour getLedBehaviour() {
		return ledBehaviour;
	}

	public void setReassignment(boolean reassignment) {
		this.reassignment = reassignment;
	}

	@Override
	public void setSsid(String ssid) {
		this.sgtin = ssid;
	}

	/**
	 * Never returns null: with no targets set it hands out a fresh empty set, and anything added
	 * to that set is not kept here.
	 */
	@Override
	public Set<AssignmentTarget> getAssignmentTargets() {
		return assignmentTargets == null ? new HashSet<>() : assignmentTargets;
	}

	@Override
	public DeviceType getDeviceType() {
		return deviceType;
	}

	@Override
	public Set<String> getFunctionalGroups() {
		return functionalGroups;
	}

	@Override
	public Set<String> getFunctions() {
		return functions;
	}

	@Override
	public Set<FunctionCategory> getSolutions() {
		return solutions;
	}

	@Override
	public void startInclusionLoader() {
		// initLoader reuses a loader already registered under loaderId instead of starting a
		// second one, so repeated calls do not duplicate inclusion delivery.
		LoaderManager.getInstance(this).initLoader(this.loaderId, null, new DeviceInclusionLoader(this) {

			@Override
			public void deliver(String sgtin, Origin origin) {
				// An SGTIN without a cached inclusion request is ignored.
				InclusionRequestedEvent event = getCache().getInclusionRequest(sgtin);
				if (event != null) {
					if (!inclusionEvents.contains(event)) {
						inclusionEvents.add(event);
						broadcastManager = LocalBroadcastManager.getInstance(DeviceSetupWizardActivity.this);
						// Only events not already in the set are broadcast, so listeners of
						// "OnNewDeviceInclusionRequest" hear of each new request once.
						broadcastManager.sendBroadcast(new Intent("OnNewDeviceInclusionRequest"));
					}
				}
			}
		});
	}

	@Override
	public String getSgtin() {
		return sgtin;
	}

	@Override
	public boolean hasPendingAssignment() {
		return pendingAssignment;
	}

	@Override
	public boolean isAutoAssign() {
		return autoAssign;
	}

	@Override
	public boolean isNewGroupAssignable() {
		return newGroupAssignable;
	}

	/**
	 * Accepts the SGTIN only when the cache holds an inclusion request for it with NO_ERROR. On
	 * success the device type is taken from that request, the loader is destroyed so no further
	 * requests are collected, and CONTINUE fires; otherwise deviceType is cleared and
	 * SGTIN_INVALID fires.
	 */
	@Override
	public void submitSgtin(String sgtin) {
		this.sgtin = sgtin;
		InclusionRequestedEvent event = this.getCache().getInclusionRequest(this.sgtin);
		if (event != null && event.getErrorReason() == InclusionErrorReason.NO_ERROR) {
			this.deviceType = event.getDeviceType();
			LoaderManager.getInstance(this).destroyLoader(this.loaderId);
			fireEvent(SetupStep.CONTINUE);
		} else {
			this.deviceType = null;
			fireEvent(SetupStep.SGTIN_INVALID);
		}
	}

	/**
	 * Each call obtains a new TypedArray from the resources.
	 */
	@Override
	public TypedArray getTypedArray() {
		return getResources().obtainTypedArray(R.array.device_setup_images);
	}

	@Override
	public void setMetaGroups(Set<String> metaGroups) {
		this.metaGroups = metaGroups;
	}

	/**
	 * Example: an access point type with 8 access points cached shows the hint dialog and returns
	 * true. A null or non-access-point type returns false without counting.
	 */
	@Override
	public boolean isAccessPointLimitReached(DeviceType deviceType) {
		if (deviceType != null && deviceType.isAccessPoint() && countAccessPoints() >= 8) {
			showMaxAccessPointsDialog();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public DeviceSetupService getDeviceSetupService() {
		return groupAssignmentService;
	}

	@Override
	public String[] getEntryLabels() {
		return getResources().getStringArray(R.array.device_setup_titles);
	}

	/**
	 * Fragments that handle Back themselves get the press; every other state receives a BACK event
	 * through the flow.
	 */
	@Override
	public void onBackPressed() {
		if (getCurrentFragment() instanceof ChooseSolutionsFragment) {
			((ChooseSolutionsFragment) getCurrentFragment()).navigateBack();
		} else if (getCurrentFragment() instanceof WaitForListAssignmentTargetsFragment) {
			((WaitForListAssignmentTargetsFragment) getCurrentFragment()).navigateAfterAssignment();
		} else if (getCurrentFragment() instanceof AssignDeviceToFunctionalGroupFragment) {
			((AssignDeviceToFunctionalGroupFragment) getCurrentFragment()).resolveBackAction();
		} else if (getCurrentFragment() instanceof AssignDeviceToFunctionalRoomFragment) {
			((AssignDeviceToFunctionalRoomFragment) getCurrentFragment()).handleBack();
		} else if (getCurrentFragment() instanceof ChannelSetupFinishedFragment) {
			((ChannelSetupFinishedFragment) getCurrentFragment()).proceedFromFinish();
		} else if (getCurrentFragment() instanceof SetChannelLabelFragment) {
			((SetChannelLabelFragment) getCurrentFragment()).goBack();
		} else if (getCurrentFragment() instanceof ConfigurationNeutralPositionWizardFragment) {
			((ConfigurationNeutralPositionWizardFragment) getCurrentFragment()).updateBackStep();
		} else {
			setupFlow.fire(SetupStep.BACK);
		}
	}

	/**
	 * Order matters: the views and services come first, then the flow with its listener, then the
	 * inclusion set, then the intent and saved state that choose the initial state, and only then
	 * start().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_apsetup_wizard);

		arcView = findViewById(R.id.fragmentIndicator);
		stepIndicatorText = findViewById(R.id.fragmentIndicatorText);
		// All three services share the app's settings, the cache and the request queue.
		groupAssignmentService = new DeviceGroupAssignmentService(
				getApp().getSettings(),
				getCache(),
				getApp().getRequestQueue());

		commandService = new DeviceSettingsService(
				getApp().getSettings(),
				getCache(),
				getApp().getRequestQueue());

		profileService = new ProfileRequests(getApp().getSettings(), getCache(), getApp().getRequestQueue());

		arcView.setArcMinValue(0f);
		// Starts with the full six steps (600); the assignment path below may shrink this.
		arcView.setArcMaxValue(maxSteps * 100);

		setupFlow = new DeviceSetupFlow(new StateMachine.Listener<SetupStep2, SetupStep>() {
			@Override
			public void onExit() {
				finish();
			}

			// Each state change swaps in its fragment and moves the step indicator.
			@Override
			public void onTransition(SetupStep2 newState, SetupStep command) {
				newState.toString();

				SetupFragment fragment = newState.createFragment();
				// A state with no fragment keeps the current one on screen but still updates the
				// indicator.
				if (fragment != null) {
					replaceFragment(fragment);
				}
				updateStepIndicator(newState);
			}
		});

		// Created before the flow starts, so startInclusionLoader() and getInclusionEvents() see a set
		// instead of null.
		inclusionEvents = new LinkedHashSet<InclusionRequestedEvent>();

		// Cleared before the flow starts, so the cache lookups in submitSgtin() and the loader's
		// deliver() only find requests recorded from here on.
		getCache().clearInclusionRequests();

		startWithAssignment = getIntent().getBooleanExtra("de.eq3.pscc.android.ui.wizard.setup.start_with_assignment_state", false);

		multiChannelDeviceChannel = getIntent().getBooleanExtra("EXTRA_IS_MULTICHANNEL_DEVICE_CHANNEL", false);
		multiChannelDeviceChannelNumber = getIntent().getIntExtra("EXTRA_MULTICHANNEL_DEVICE_CHANNEL_NUMBER", 0);
		setReassignment(getIntent().getBooleanExtra("EXTRA_IS_MULTICHANNEL_DEVICE_CHANNEL_REASSIGNMENT", false));
		initialAssignment = getIntent().getBooleanExtra("EXTRA_IS_INITIAL_ASSIGNMENT", true);

		// Only the SGTIN and the LED colour and behaviour come from the saved state; the flags are
		// read from the intent again, and the new flow starts from its initial state.
		if (savedInstanceState != null) {
			sgtin = savedInstanceState.getString("de.eq3.pscc.android.ui.wizard.setup.sgtin");
			ledColor = (LedColor) savedInstanceState.getSerializable("INTERNAL_AP_NW_STATE_COLOR");
			ledBehaviour = (LedBehaviour) savedInstanceState.getSerializable("INTERNAL_AP_NW_STATE_BEHAVIOUR");
		}

		if (startWithAssignment) {
			// getDevice(sgtin) must find the device in the cache, or getType() cannot be called on
			// it.
			sgtin = getIntent().getStringExtra("de.eq3.pscc.android.ui.wizard.setup.sgtin");
			this.deviceType = getCache().getDevice(sgtin).getType();
			setTitle(getString(R.string.title_assignment));
			setupFlow.setInitialState(SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);

			// Example: a reassignment shows 1 step, an access point 3 steps and any other device
			// 4; an initial assignment keeps 6.
			if (!initialAssignment) {
				if (reassignment) {
					maxSteps = 1;
				} else {
					if (deviceType != null && deviceType.isAccessPoint()) {
						maxSteps = 3;
					} else {
						maxSteps = 4;
					}
				}
			}
			arcView.setArcMaxValue(maxSteps * 100);
		}

		// Set after the assignment branch, so when both flags are true the flow starts at
		// WAIT_FOR_LIST_ASSIGNMENT_TARGETS.
		if (multiChannelDeviceChannel) {
			setChannelIndex(multiChannelDeviceChannelNumber);
			pendingAssignment = true;
			setupFlow.setInitialState(SetupStep2.WAIT_FOR_LIST_ASSIGNMENT_TARGETS);
		}

		// Called last so the initial state chosen above is the one the flow starts from.
		setupFlow.start();
	}

	/**
	 * Stores the flags under the intent keys; onCreate() reads back only the SGTIN and the LED
	 * values from this bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("de.eq3.pscc.android.ui.wizard.setup.sgtin", sgtin);
		outState.putBoolean("de.eq3.pscc.android.ui.wizard.setup.start_with_assignment_state", startWithAssignment);
		outState.putBoolean("EXTRA_IS_MULTICHANNEL_DEVICE_CHANNEL", multiChannelDeviceChannel);
		outState.putInt("EXTRA_MULTICHANNEL_DEVICE_CHANNEL_NUMBER", multiChannelDeviceChannelNumber);
		outState.putBoolean("EXTRA_IS_MULTICHANNEL_DEVICE_CHANNEL_REASSIGNMENT", reassignment);
		outState.putBoolean("EXTRA_IS_INITIAL_ASSIGNMENT", initialAssignment);
		outState.putSerializable("INTERNAL_AP_NW_STATE_COLOR", ledColor);
		outState.putSerializable("INTERNAL_AP_NW_STATE_BEHAVIOUR", ledBehaviour);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setProfileName(String name) {
		this.profileName = name;
	}

	@Override
	public ProfileService getProfileService() {
		return profileService;
	}

	/**
	 * The behaviour is stored before the event fires so the next state can read it through
	 * getLedBehaviour(); any other value is stored but fires nothing.
	 */
	@Override
	public void setLedBehaviour(LedBehaviour state) {
		this.ledBehaviour = state;

		switch (state) {
		case FLASHING:
			fireEvent(SetupStep.FLASHING);
			break;

		case PERMANENT:
			fireEvent(SetupStep.PERMANENT);
			break;

		default:
			break;
		}
	}

	@Override
	public void setFloorHeatingGroups(de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse floorHeatingGroups) {
		this.floorHeatingGroups = floorHeatingGroups;
	}

	@Override
	public void setAccessName(String name) {
		this.accessName = name;
	}

	@Override
	public void setFunctionalGroups(Set<String> groups) {
		this.functionalGroups = groups;
	}

	@Override
	public void setSolutions(Set<FunctionCategory> solutions) {
		this.solutions = solutions;
	}

	@Override
	public LockProfile getLockProfile() {
		return lockProfile;
	}

	@Override
	public void setLockProfile(LockProfile lockProfile) {
		this.lockProfile = lockProfile;

	}

	@Override
	public LedColor getLedColor() {
		return ledColor;
	}

	@Override
	public String[] getEntryValues() {
		return getResources().getStringArray(R.array.device_setup_texts);
	}

	/**
	 * The SSID, device name and host name slots all return the SGTIN.
	 */
	@Override
	public String getSsid() {
		return sgtin;
	}

	@Override
	public String getDeviceName() {
		return sgtin;
	}

	@Override
	public String getHostName() {
		return sgtin;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Override
	public String getGroupName() {
		return groupName;
	}

	@Override
	public String getProfileName() {
		return profileName;
	}

	@Override
	public String getAccessName() {
		return accessName;
	}

	@Override
	public void onSetupError(int errorCode) {
		// Only the access point steps report connection error codes; no device step sends one.
	}
}

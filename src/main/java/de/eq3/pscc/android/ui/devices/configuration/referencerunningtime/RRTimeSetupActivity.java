/*
 * Hosts the reference-running-time wizard for one functional channel of a device. It keeps the
 * device id, channel index, the two reference times and the automatic-mode flags, and drives an
 * RRTimeStateMachine whose transitions replace the shown page and update the step indicator and
 * title. Pages read and change the shared times and flags through the getters and setters, and
 * send navigation through dispatchNavigation. onCreate reads its inputs from the saved state, or
 * on a fresh start from the intent extras written by createIntent, picks the initial state and
 * then starts the machine; onSaveInstanceState writes the same keys back.
 */
package de.eq3.pscc.android.ui.devices.configuration.referencerunningtime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEndpositionAutoDetection;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureReferenceRunningTimes;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.helper.StateMachine;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.view.OpenArcView;

public class RRTimeSetupActivity extends BaseHomeActivity {

  OpenArcView fragmentIndicator;
  TextView fragmentIndicatorText;
  TextView stepTitleText;
  private String deviceId;
  private int channelIndex;
  private de.eq3.pscc.android.service.DeviceCommandService dataManager;
  private RRTimeStateMachine stateMachine;
  /**
   * Set when FAST_FORWARD is dispatched while in INTRO; nothing in this class clears it.
   */
  private boolean fastForwarded = false;
  private boolean automaticMode = false;
  /**
   * Derived in onCreate from the channel's calibration features; it decides whether a fresh wizard
   * starts at AUTO_INTRO and whether back from INTRO goes to AUTO_INTRO.
   */
  private boolean automaticModeEnabled = false;
  private double timeTopBottom;
  private double timeBottomTop;

  /**
   * The extra keys match the ones onCreate and onSaveInstanceState use, so one read path serves
   * both a fresh start and a restore.
   */
  public static Intent createIntent(final Context context, final IFunctionalChannel functionalChannel) {
    Intent intent = new Intent(context, RRTimeSetupActivity.class);
    intent.putExtra("EXTRA_DEVICE_ID", functionalChannel.getDeviceId());
    intent.putExtra("EXTRA_FUNCTIONAL_CHANNEL_INDEX", functionalChannel.getIndex());
    return intent;
  }

  private void showFragment(final AbstractRRTimeFragment fragment) {
    // A null fragment, from a failed createFragment, leaves the current page in place.
    if (null != fragment) {

      final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.setCustomAnimations(R.animator.wizard_in_delayed, R.animator.wizard_out,
          R.animator.wizard_in_delayed, R.animator.wizard_out);
      fragmentTransaction.replace(R.id.fragmentContainer, fragment);
      fragmentTransaction.commit();
    }
  }

  private void updateStepTitle() {

    int title = R.string.empty;
    // The step number is the state's ordinal, so it follows the declaration order in
    // RRTimeSetupState: AUTO_INTRO is 0, EDIT_TIMES is 5 and FINISH_CALIBRATION is 6, which
    // matches the arc maximum set in onCreate.
    int step = stateMachine.getCurrentState().ordinal();

    switch (stateMachine.getCurrentState()) {
      case AUTO_INTRO:
        title = R.string.reference_running_time_wizard_title_step_0;
        break;
      case INTRO:
        title = R.string.reference_running_time_wizard_title_step_1;
        break;

      case PREPARE_CALIBRATION:
        title = R.string.reference_running_time_wizard_title_step_2;
        break;

      case CALIBRATION_MOVE_DOWN:
        title = R.string.reference_running_time_wizard_title_step_3;
        break;

      case CALIBRATION_MOVE_UP:
        title = R.string.reference_running_time_wizard_title_step_4;
        break;

      case EDIT_TIMES:
        title = R.string.reference_running_time_wizard_title_step_5;
        break;

      case FINISH_CALIBRATION:
        title = R.string.reference_running_time_wizard_title_step_6;
        break;

      default:
        break;
    }

    fragmentIndicatorText.setText(String.valueOf(step));
    fragmentIndicator.setValue(step);
    stepTitleText.setText(title);
  }

  /**
   * Holds the DeviceSettingsService built in onCreate; it is null before that.
   */
  public de.eq3.pscc.android.service.DeviceCommandService getDataManager() {
    return dataManager;
  }

  public void dispatchNavigation(final NavigationAction event) {

    // The flag is set before firing, while the current state is still the one the action leaves.
    if (NavigationAction.FAST_FORWARD.equals(event)) {
      if (RRTimeSetupState.INTRO.equals(stateMachine.getCurrentState())) {
        fastForwarded = true;
      }
    }

    stateMachine.fire(event);
  }

  public int getChannelIndex() {
    return channelIndex;
  }

  public String getSetupDeviceId() {

    return deviceId;
  }

  public double getBottomTop() {
    return timeBottomTop;
  }

  public double getTopBottom() {
    return timeTopBottom;
  }

  public boolean isAutomaticMode() {
    return automaticMode;
  }

  public boolean isFastForwarded() {
    return fastForwarded;
  }

  public void setAutomaticMode(final boolean enabled) {
    this.automaticMode = enabled;
  }

  public void setBottomTop(final double timeBottomTop) {
    this.timeBottomTop = timeBottomTop;
  }

  public void setTopBottom(final double timeTopBottom) {
    this.timeTopBottom = timeTopBottom;
  }

  @Override
  public void onBackPressed() {
    // From INTRO with automatic mode enabled, back fires ALTERNATE_BACKWARD, which leads to
    // AUTO_INTRO instead of closing; in every other case BACK is fired. The superclass back
    // handling is not called, so the wizard closes only through the state machine.
    if (RRTimeSetupState.INTRO.equals(stateMachine.getCurrentState())) {
      if (automaticModeEnabled) {
        stateMachine.fire(NavigationAction.ALTERNATE_BACKWARD);
        return;
      }
    }

    stateMachine.fire(NavigationAction.BACK);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_rrtime_setup);

    fragmentIndicator = (OpenArcView) findViewById(R.id.fragmentIndicator);
    fragmentIndicatorText = (TextView) findViewById(R.id.fragmentIndicatorText);
    stepTitleText = (TextView) findViewById(R.id.stepTitleText);

    dataManager = new DeviceSettingsService(getSession(), getCache(), getApp().getRequestQueue());

    stateMachine = new RRTimeStateMachine(new StateMachine.Listener<RRTimeSetupState, NavigationAction>() {

      @Override
      public void onExit() {
        finish();
      }

      @Override
      public void onTransition(final RRTimeSetupState newState, final NavigationAction event) {
        showFragment(newState.createFragment());
        updateStepTitle();
      }
    });

    // Without saved state the intent extras are used; they carry no EXTRA_SETUP_STATE, and that
    // absence marks a fresh start.
    if (null == savedInstanceState) {
      savedInstanceState = getIntent().getExtras();
    }

    if (null != savedInstanceState) {

      deviceId = savedInstanceState.getString("EXTRA_DEVICE_ID");
      channelIndex = savedInstanceState.getInt("EXTRA_FUNCTIONAL_CHANNEL_INDEX");

      boolean allowAutomaticDetection = true;
      if (savedInstanceState.containsKey("EXTRA_SETUP_STATE")) {
        final RRTimeSetupState savedState = (RRTimeSetupState) savedInstanceState
            .get("EXTRA_SETUP_STATE");
        stateMachine.setInitialState(savedState);
        // A restored wizard keeps its saved page instead of jumping to AUTO_INTRO.
        allowAutomaticDetection = false;
      }

      // Times read here take precedence over the reference times the channel provides.
      if (savedInstanceState.containsKey("EXTRA_TIME_TOP_BOTTOM")) {
        timeTopBottom = savedInstanceState.getDouble("EXTRA_TIME_TOP_BOTTOM");
      }

      if (savedInstanceState.containsKey("EXTRA_TIME_BOTTOM_TOP")) {
        timeBottomTop = savedInstanceState.getDouble("EXTRA_TIME_BOTTOM_TOP");
      }

      automaticMode = savedInstanceState.getBoolean("EXTRA_AUTOMATIC_MODE", false);
      automaticModeEnabled = savedInstanceState.getBoolean("EXTRA_AUTOMATIC_MODE_ENABLED", false);
      final Device device = getCache().getDevice(deviceId);
      final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

      if (null != actionBar) {

        actionBar.setTitle((null != device && null != device.getLabel()) ? device.getLabel() : "");
        actionBar.setSubtitle(R.string.reference_running_time);
      }

      if (null != device) {

        // The channel index from the extras is used as a list index, and the channel at that
        // position must be a FunctionalChannel.
        final FunctionalChannel functionalChannel = (FunctionalChannel) device.getFunctionalChannels()
            .get(channelIndex);
        if (functionalChannel instanceof IFeatureReferenceRunningTimes) {

          final IFeatureReferenceRunningTimes feature = ((IFeatureReferenceRunningTimes) functionalChannel);

          if (!savedInstanceState.containsKey("EXTRA_TIME_BOTTOM_TOP")) {
            timeBottomTop = feature.getBottomToTopReferenceTime();
          }
          if (!savedInstanceState.containsKey("EXTRA_TIME_TOP_BOTTOM")) {
            timeTopBottom = feature.getTopToBottomReferenceTime();
          }

          // If the channel supports end-position auto detection, its enabled setting decides
          // automatic mode; otherwise support for self calibration alone enables it. Example: self
          // calibration supported, auto detection supported but disabled gives false, so the
          // wizard starts at INTRO.
          if (feature.isSupportingSelfCalibration()) {

            if ((functionalChannel instanceof IFeatureEndpositionAutoDetection) && ((IFeatureEndpositionAutoDetection)
                functionalChannel).isSupportingEndpositionAutoDetection()) {

              automaticModeEnabled = ((IFeatureEndpositionAutoDetection) functionalChannel)
                  .isEndpositionAutoDetectionEnabled();
            } else {

              automaticModeEnabled = true;
            }

            if (allowAutomaticDetection && automaticModeEnabled) {
              stateMachine.setInitialState(RRTimeSetupState.AUTO_INTRO);
            }
          }
        }
      }
    } else {
      finish();
    }

    fragmentIndicator.setArcMinValue(0);
    // The arc maximum is 6 for the seven states, so every ordinal fits on the arc.
    fragmentIndicator.setArcMaxValue(RRTimeSetupState.values().length - 1);

    // Runs after any setInitialState call, so the machine starts from the state chosen above.
    stateMachine.start();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {

    outState.putString("EXTRA_DEVICE_ID", deviceId);
    outState.putInt("EXTRA_FUNCTIONAL_CHANNEL_INDEX", channelIndex);
    // Always written, so a restore never takes the AUTO_INTRO branch in onCreate.
    outState.putSerializable("EXTRA_SETUP_STATE", stateMachine.getCurrentState());

    outState.putDouble("EXTRA_TIME_TOP_BOTTOM", timeTopBottom);
    outState.putDouble("EXTRA_TIME_BOTTOM_TOP", timeBottomTop);
    outState.putBoolean("EXTRA_AUTOMATIC_MODE", automaticMode);
    outState.putBoolean("EXTRA_AUTOMATIC_MODE_ENABLED", automaticModeEnabled);

    super.onSaveInstanceState(outState);
  }
}

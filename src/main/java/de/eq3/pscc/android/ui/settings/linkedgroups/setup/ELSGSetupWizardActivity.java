/*
 * Hosts the extended linked group setup wizard, driven by an ELSGSetupFlow state machine. On each
 * transition the listener records the step in the shared ELSGSetupData, asks the step for its
 * fragment, updates the progress arc and swaps the fragment in, which also sets the toolbar. Step
 * fragments move the flow with dispatchEvent and read getState and getDataSource. The wizard
 * starts from a group type for a new group, or from a group ID, which starts at the assignable
 * channel loading step. Exiting finishes the activity, for some shutter groups only after a hint
 * dialog.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.annimon.stream.Stream;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode.InputMode;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.SingleKeyChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.helper.StateMachine;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.Set;

public class ELSGSetupWizardActivity extends BaseHomeActivity {

    private GroupService dataSource;
    private ELSGSetupData state;
    private ELSGSetupFlow flow;

    /**
     * The progress arc and the number beside it, both set by updateProgress.
     */
    OpenArcView progressView;
    TextView indicatorText;

    /**
     * The type travels as its enum name and is read back with GroupType.valueOf in onCreate.
     */
    public static Intent createIntentForGroupType(Context context, GroupType linkType) {
        Intent intent = new Intent(context, ELSGSetupWizardActivity.class);

        intent.putExtra("EXTRA_ELSG_GROUP_TYPE", linkType.name());

        return intent;
    }

    /**
     * onCreate looks this ID up in the cache and takes the link type from that group.
     */
    public static Intent createIntentForGroupId(Context context, String id) {
        Intent intent = new Intent(context, ELSGSetupWizardActivity.class);

        intent.putExtra("EXTRA_ELSG_ID", id);

        return intent;
    }

    private void showFragment(ELSGSetupBaseFragment fragment, ELSGSetupStep step) {

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The name input and the channel loading screens are shown without a transition animation
        if (!(fragment instanceof ELSGEnterNameFragment) && !(fragment instanceof ELSGWaitListAssignableChannelsFragment)) {
            // Set before replace, since custom animations apply to operations added after them.
            transaction.setCustomAnimations(R.animator.wizard_in_delayed, R.animator.wizard_out, R.animator.wizard_in_delayed, R.animator.wizard_out);
        }

        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();

        // The toolbar is updated only when a fragment is shown.
        updateToolbar(step);
    }

    /**
     * True only when the group has at least one blind module device and at least one channel that
     * is a single key or a multi-mode input in key behavior mode. The two conditions may come from
     * different channels. Devices or channels missing from the cache count as not matching.
     */
    private boolean hasLongPressCompatibleChannels(ExtendedLinkedShutterGroup group, ContainerCache cache) {

        Set<ChannelIdentifier> channelIdentifierList = group.getChannels();

        boolean hasBlindModules = Stream.of(channelIdentifierList).anyMatch(channelIdentifier -> {
            Device device = cache.getDevice(channelIdentifier.getDeviceId());
            if (device == null) {
                return false;
            }

            return DeviceType.BLIND_MODULE == device.getType();
        });

        if (!hasBlindModules) {
            return false;
        }

        return Stream.of(channelIdentifierList).anyMatch(channelIdentifier -> {
            Device device = cache.getDevice(channelIdentifier.getDeviceId());
            if (device == null) {
                return false;
            }

            FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
            if (channel == null) {
                return false;
            }

            if (channel instanceof SingleKeyChannel) {
                return true;
            }

            return channel instanceof IFeatureMultiModeInputMode && ((IFeatureMultiModeInputMode) channel).getMultiModeInputMode() == InputMode.KEY_BEHAVIOR;
        });
    }

    /**
     * Both the button and cancelling close the wizard.
     */
    private void showIncompatibleDialog() {

        SimpleHintDialogFragment dialog = SimpleHintDialogFragment.createWithListener(
                getString(R.string.hint),
                getString(R.string.long_press_incompatible_actuators),
                R.string.ok,
                new SimpleHintDialogFragment.HintListener() {
                    @Override
                    public void onCancelled() {

                        finish();
                    }

                    @Override
                    public void onGotIt() {

                        finish();
                    }
                });

        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Nothing happens when getSupportActionBar() returns null. Steps not listed leave the toolbar unchanged. Link
     * types without a title string fall back to the enum name.
     */
    private void updateToolbar(ELSGSetupStep setupStep) {

        if (getSupportActionBar() != null) {
            switch (setupStep) {
                case ENTER_NAME:
                    if (state.getLinkType() == GroupType.EXTENDED_LINKED_SWITCHING) {
                        getSupportActionBar().setTitle(R.string.switching_group);
                    } else if (state.getLinkType() == GroupType.EXTENDED_LINKED_SHUTTER) {
                        getSupportActionBar().setTitle(R.string.shading_group);
                    } else if (state.getLinkType() == GroupType.EXTENDED_LINKED_GARAGE_DOOR) {
                        getSupportActionBar().setTitle(R.string.garage_door_group);
                    } else{
                        getSupportActionBar().setTitle(state.getLinkType().name());
                    }

                    getSupportActionBar().setSubtitle(null);
                    break;
                case CHOOSE_ACTUATOR:
                case CHOOSE_ACTUATOR_DEVICE:
                case CHOOSE_ACTUATOR_CHANNEL:
                    getSupportActionBar().setTitle(state.getGroupName());
                    getSupportActionBar().setSubtitle(R.string.activity_title_switching_groups_actors);
                    break;
                case CHOOSE_SENSOR:
                case CHOOSE_SENSOR_DEVICE:
                case CHOOSE_SENSOR_CHANNEL:
                    getSupportActionBar().setTitle(state.getGroupName());
                    getSupportActionBar().setSubtitle(R.string.activity_title_switching_groups_sensors);
                    break;
            }
        }
    }

    /**
     * Sensor steps map to 3, actuator steps to 2 and every other step to 1, on an arc from 0 to 3.
     * For example, CHOOSE_ACTUATOR_DEVICE fills two thirds of the arc and shows "2".
     */
    private void updateProgress(ELSGSetupStep step) {

        int progress = 1;
        switch (step) {
            case CHOOSE_SENSOR:
            case CHOOSE_SENSOR_DEVICE:
            case CHOOSE_SENSOR_CHANNEL:
                progress = 3;
                break;
            case CHOOSE_ACTUATOR:
            case CHOOSE_ACTUATOR_CHANNEL:
            case CHOOSE_ACTUATOR_DEVICE:
                progress = 2;
                break;
        }

        progressView.setValue(progress);
        indicatorText.setText(String.valueOf(progress));
    }

    public void dispatchEvent(ELSGSetupEvent event) {

        // Fragments call this to move the wizard; the flow's listener then shows the next step.
        flow.fire(event);
    }

    public GroupService getDataSource() {

        return dataSource;
    }

    public ELSGSetupData getState() {

        return state;
    }

    @Override
    public void onBackPressed() {

        // Back goes to the flow instead of closing the activity; the flow's transition or exit
        // callback then acts.
        flow.fire(ELSGSetupEvent.BACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extendedlinkedswitchinggroup_setup_wizard);

        progressView = findViewById(R.id.elsg_setup_progress);
        indicatorText = findViewById(R.id.elsg_fragmentIndicatorText);

        state = new ELSGSetupData(this, this);
        // Built once here; step fragments reach it through getDataSource.
        dataSource = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

        // The arc range from 0 to 3 matches the largest value set by updateProgress.
        progressView.setArcMinValue(0.0f);
        progressView.setArcMaxValue(3.0f);

        flow = new ELSGSetupFlow(new StateMachine.Listener<ELSGSetupStep, ELSGSetupEvent>() {

            @Override
            public void onTransition(ELSGSetupStep state, ELSGSetupEvent event) {

                // The parameter named state shadows the field, hence the qualified access to store
                // the step.
                ELSGSetupWizardActivity.this.state.setStep(state);

                ELSGSetupBaseFragment fragment = state.createFragment();

                updateProgress(state);

                // A step without a fragment only records the step and the progress; the current
                // fragment and the toolbar stay as they were.
                if (fragment != null) {
                    showFragment(fragment, state);
                }
            }

            @Override
            public void onExit() {

                // Finishes directly unless the group is a shutter group with long-press-capable
                // channels. In that case the hint dialog is shown and its buttons finish.
                ContainerCache cache = getCache();
                Group group = cache.getGroup(state.getGroupId());

                if (group instanceof ExtendedLinkedShutterGroup) {
                    ExtendedLinkedShutterGroup extendedLinkedShutterGroup = (ExtendedLinkedShutterGroup) group;

                    if (hasLongPressCompatibleChannels(extendedLinkedShutterGroup, cache)) {
                        showIncompatibleDialog();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        // Without saved state holding the keys the intent extras are used, so a fresh start and a
        // recreation read the same keys.
        if (savedInstanceState == null || (!savedInstanceState.containsKey("EXTRA_ELSG_ID")
                && !savedInstanceState.containsKey("EXTRA_ELSG_GROUP_TYPE"))) {
            savedInstanceState = getIntent().getExtras();
        }

        // For an existing group, the link type comes from the cached group and the flow starts at
        // the channel loading step. The group must be in the cache.
        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_ELSG_ID")) {
            String groupId = savedInstanceState.getString("EXTRA_ELSG_ID");
            state.setGroupId(groupId);

            Group group = getCache().getGroup(groupId);

            state.setLinkType(group.getType());
            flow.setInitialState(ELSGSetupStep.WAIT_LIST_ASSIGNABLE_CHANNELS);
        }

        // Read after the ID branch, so when both keys are present this type replaces the one taken
        // from the cached group. Without an ID, the flow keeps the initial state it was built
        // with.
        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_ELSG_GROUP_TYPE")) {
            state.setLinkType(
                    GroupType.valueOf(savedInstanceState.getString(
                            "EXTRA_ELSG_GROUP_TYPE", GroupType.EXTENDED_LINKED_SWITCHING.name()
                    ))
            );
        }

        // Started last, so the first transition sees the group ID and link type set above.
        flow.start();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }
}

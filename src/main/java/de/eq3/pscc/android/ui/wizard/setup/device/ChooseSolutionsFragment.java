/*
 * Fragment for one wizard step where the user picks one or more function categories ("solutions")
 * for the channel group being set up. It reads the host's assignment targets to decide which
 * category buttons are shown, which can be selected and which description texts appear. As the
 * user toggles buttons, it keeps the selection consistent with the category combinations the
 * targets allow. On confirmation it stores the selection on the host and then reports that no
 * target exists, assigns the group directly, or moves on to the next step. After a successful
 * assignment it routes to the next step based on device type, channels and the chosen categories.
 * The fields filled in onViewCreated (solutionSets and the four assignable flags) are read later
 * by toggleSolution and navigateBack, so those calls rely on view creation having run first.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IOpticalSignalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ISingleKeyChannel;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignmentTarget;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Everything device-specific comes from getSetupHost(): sgtin, channel index, device type,
 * assignment targets, the setup service and fireEvent for moving between wizard steps. The cache
 * supplies Device and MetaGroup lookups by id.
 */
public class ChooseSolutionsFragment extends SetupFragment<DeviceSetupView>
{
    /**
     * These view references are looked up once in onCreateView and stay null before it runs, so
     * every method that touches them depends on the view having been created.
     */
    LinearLayout solutionChooserLayout;
    TextView hintView;
    Button solutionsChosenButton;

    /**
     * Each category uses three views: the selector carries the enabled and selected look, the
     * RelativeLayout takes the clicks and controls visibility, and the TextView shows the
     * device-specific description.
     */
    View indoorClimateSelector;
    RelativeLayout indoorClimateButton;
    TextView indoorClimateText;

    View lightAndShadowSelector;
    RelativeLayout lightAndShadowButton;
    TextView lightAndShadowText;

    View securitySelector;
    RelativeLayout securityButton;
    TextView securityText;

    View environmentSelector;
    RelativeLayout environmentButton;
    TextView environmentText;

    View accessControlSelector;
    RelativeLayout accessControlButton;
    TextView accessControlText;

    /**
     * These flags become true in onViewCreated when some target with at least one meta group
     * offers exactly this one category. They are fields because navigateBack reads them after view
     * creation; the access-control counterpart is only a local in onViewCreated.
     */
    boolean indoorClimateAssignable = false;
    boolean lightAndShadowAssignable = false;
    boolean securityAssignable = false;
    boolean environmentAssignable = false;

    /**
     * Categories the user currently has chosen. The confirm button is enabled only while this
     * holds at least one entry, and confirmSolutions hands it to the host as the chosen solutions.
     */
    private Set<FunctionCategory> selectedSolutions = new HashSet<>();

    /**
     * Category sets of those targets that can receive an assignment (existing meta groups or a new
     * group allowed). This is a List, so equal sets from different targets may appear more than
     * once. toggleSolution uses it to decide whether a new pick joins the selection and which
     * selectors stay enabled.
     */
    private List<Set<FunctionCategory>> solutionSets;

    /**
     * The click handlers only forward to public methods, and those methods can also be called
     * directly without a View.
     */
    private void onSolutionsChosenClick(View view)
    {
        confirmSolutions();
    }

    private void onIndoorClimateClick(View view)
    {
        toggleIndoorClimate();
    }

    private void onLightAndShadowClick(View view)
    {
        toggleLightAndShadow();
    }

    private void onSecurityClick(View view)
    {
        toggleSecurity();
    }

    private void onEnvironmentClick(View view)
    {
        toggleEnvironment();
    }

    private void onAccessControlClick(View view)
    {
        toggleAccessControl();
    }

    /**
     * Cancels pending assignment and floor-heating-group requests of exactly these two classes on
     * the setup service before the superclass pause handling runs.
     */
    @Override
    public void onPause()
    {
        final BaseApi api = this.getSetupHost().getDeviceSetupService();

        api.cancelRequests(AssignChannelGroupToMetaGroupAndSolutionsRequest.class);
        api.cancelRequests(ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest.class);

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // inflateLayout is a SetupFragment helper. The lookups below cast by id, so a view type in
        // the layout that does not match its cast throws ClassCastException here.
        final View view = inflateLayout(R.layout.fragment_choose_solutions, inflater, container);

        solutionChooserLayout = (LinearLayout) view.findViewById(R.id.solutionChooserLayout);
        hintView = (TextView) view.findViewById(R.id.choose_solution_hint);

        solutionsChosenButton = (Button) view.findViewById(R.id.solutionsChosen);
        // Clicks on the confirm button end in confirmSolutions.
        solutionsChosenButton.setOnClickListener(v -> this.onSolutionsChosenClick(v));

        // The selector is a plain View, used only for its enabled and selected state. The
        // RelativeLayout next to it receives the clicks for the same category.
        indoorClimateSelector = view.findViewById(R.id.solutionIndoorClimateSelector);
        indoorClimateButton = (RelativeLayout) view.findViewById(R.id.solutionIndoorClimate);
        indoorClimateButton.setOnClickListener(v -> this.onIndoorClimateClick(v));
        indoorClimateText = (TextView) view.findViewById(R.id.deviceFunctionIndoorClimate);

        lightAndShadowSelector = view.findViewById(R.id.solutionLightAndShadowSelector);
        lightAndShadowButton = (RelativeLayout) view.findViewById(R.id.solutionLightAndShadow);
        lightAndShadowButton.setOnClickListener(v -> this.onLightAndShadowClick(v));
        lightAndShadowText = (TextView) view.findViewById(R.id.deviceFunctionLightAndShadow);

        securitySelector = view.findViewById(R.id.solutionSecuritySelector);
        securityButton = (RelativeLayout) view.findViewById(R.id.solutionSecurity);
        securityButton.setOnClickListener(v -> this.onSecurityClick(v));
        securityText = (TextView) view.findViewById(R.id.deviceFunctionSecurity);

        environmentSelector = view.findViewById(R.id.solutionEnvironmentSelector);
        environmentButton = (RelativeLayout) view.findViewById(R.id.solutionEnvironment);
        environmentButton.setOnClickListener(v -> this.onEnvironmentClick(v));
        environmentText = (TextView) view.findViewById(R.id.deviceFunctionEnvironment);

        accessControlSelector = view.findViewById(R.id.solutionAccessControlSelector);
        accessControlButton = (RelativeLayout) view.findViewById(R.id.solutionAccessControl);
        accessControlButton.setOnClickListener(v -> this.onAccessControlClick(v));
        accessControlText = (TextView) view.findViewById(R.id.deviceFunctionAccessControl);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Each bounce offset change is passed to applyBounceOffset, which shifts the hint, the
        // chooser list and the confirm button.
        bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);

        // Default title. It is replaced only when the device is in the cache, has a non-empty
        // label and its channel name resolves to a non-empty string.
        String title = getString(R.string.choose_solutions);

        final Device currentDevice = getCache().getDevice(getSetupHost().getSgtin());

        if (currentDevice != null)
        {
            final String deviceName = currentDevice.getLabel();
            if (deviceName != null && !deviceName.isEmpty())
            {
                // The host's channel index is used as a group index to collect the channels of the
                // group being set up. Their name is then resolved through DeviceUtil.
                final Set<FunctionalChannel> channelsByGroupIndex = DeviceUtil.getChannelsByGroupIndex(currentDevice, this.getSetupHost().getChannelIndex());
                final String channelName = DeviceUtil.getChannelName(getResources(), currentDevice, channelsByGroupIndex);
                if (channelName != null && !channelName.isEmpty())
                {
                    final String name = currentDevice.getLabel();
                    // With a pending assignment the title names the channel plus the device type
                    // name, for example "Channel 1" and type "X" give "Channel 1 X". Otherwise the
                    // device label is inserted.
                    title = getString(R.string.choose_solutions_with_name, getSetupHost().hasPendingAssignment() ?
                            channelName + " " + getSetupHost().getDeviceTypeName() : name);
                }
            }
        }

        hintView.setText(title);

        // The "done" flags start true and turn false as soon as any target lists the category. A
        // flag that stays true hides its button, so a category is visible when at least one target
        // offers it, even if it cannot be selected.
        boolean indoorClimateAssignmentDone = true;
        boolean lightAndShadowAssignmentDone = true;
        boolean environmentAssignmentDone = true;
        boolean securityAssignmentDone = true;
        boolean accessControlAssignmentDone = true;
        boolean accessControlAssignable = false;

        // With an empty target set, every button is hidden and disabled, solutionSets stays empty
        // and later toggles enable no selector.
        final Set<AssignmentTarget> assignmentTargets = this.getSetupHost().getAssignmentTargets();

        solutionSets = new ArrayList<>();

        for (AssignmentTarget target : assignmentTargets)
        {
            // Only targets that can take an assignment feed solutionSets. Targets with neither
            // meta groups nor a new-group option still make their categories visible through the
            // checks below.
            if(target.isNewGroupAssignable() || target.getMetaGroups().size() != 0)
            {
                solutionSets.add(target.getSolutions());
            }

            if(target.getSolutions().contains(FunctionCategory.INDOOR_CLIMATE))
            {
                indoorClimateAssignmentDone = false;
            }

            if(target.getSolutions().contains(FunctionCategory.LIGHT_AND_SHADOW))
            {
                lightAndShadowAssignmentDone = false;
            }

            if(target.getSolutions().contains(FunctionCategory.SECURITY_AND_ALARM))
            {
                securityAssignmentDone = false;
            }

            if(target.getSolutions().contains(FunctionCategory.WEATHER_AND_ENVIRONMENT))
            {
                environmentAssignmentDone = false;
            }

            if(target.getSolutions().contains(FunctionCategory.ACCESS_CONTROL))
            {
                accessControlAssignmentDone = false;
            }

            // Assignable requires existing meta groups and a single-category target;
            // isNewGroupAssignable plays no part here. Example: a target {INDOOR_CLIMATE} with one
            // meta group makes indoor climate assignable. A target {INDOOR_CLIMATE,
            // SECURITY_AND_ALARM} with meta groups makes both visible but neither assignable.
            if(target.getMetaGroups().size() != 0 && target.getSolutions().size() == 1)
            {
                if(target.getSolutions().contains(FunctionCategory.INDOOR_CLIMATE))
                {
                    indoorClimateAssignable = true;
                }

                if(target.getSolutions().contains(FunctionCategory.LIGHT_AND_SHADOW))
                {
                    lightAndShadowAssignable = true;
                }

                if(target.getSolutions().contains(FunctionCategory.SECURITY_AND_ALARM))
                {
                    securityAssignable = true;
                }

                if(target.getSolutions().contains(FunctionCategory.WEATHER_AND_ENVIRONMENT))
                {
                    environmentAssignable = true;
                }

                if(target.getSolutions().contains(FunctionCategory.ACCESS_CONTROL))
                {
                    accessControlAssignable = true;
                }
            }
        }

        // Visibility depends only on whether any target lists the category, independent of
        // assignability.
        indoorClimateButton.setVisibility(indoorClimateAssignmentDone ? View.GONE : View.VISIBLE);
        lightAndShadowButton.setVisibility(lightAndShadowAssignmentDone ? View.GONE : View.VISIBLE);
        securityButton.setVisibility(securityAssignmentDone ? View.GONE : View.VISIBLE);
        environmentButton.setVisibility(environmentAssignmentDone ? View.GONE : View.VISIBLE);
        accessControlButton.setVisibility(accessControlAssignmentDone ? View.GONE : View.VISIBLE);

        // Buttons and selectors start with the same enabled state. toggleSolution later recomputes
        // only the selectors, so the buttons keep this state for the fragment's view lifetime.
        indoorClimateButton.setEnabled(indoorClimateAssignable);
        lightAndShadowButton.setEnabled(lightAndShadowAssignable);
        securityButton.setEnabled(securityAssignable);
        environmentButton.setEnabled(environmentAssignable);
        accessControlButton.setEnabled(accessControlAssignable);

        indoorClimateSelector.setEnabled(indoorClimateAssignable);
        lightAndShadowSelector.setEnabled(lightAndShadowAssignable);
        securitySelector.setEnabled(securityAssignable);
        environmentSelector.setEnabled(environmentAssignable);
        accessControlSelector.setEnabled(accessControlAssignable);

        // Syncs selected states and the confirm button with selectedSolutions. On a first view
        // that set is empty, so nothing is selected and confirming is disabled; a selection kept
        // in the field is shown again if the view is rebuilt.
        updateSolutionViews();

        // Assignable categories use the secondary color and non-assignable ones the error color.
        // The theme comes from getActivity(), so this runs only while the fragment is attached.
        indoorClimateText.setTextColor(indoorClimateAssignable ?
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.secondary,
                        getActivity().getTheme()) :
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.error,
                        getActivity().getTheme()
                )
        );
        lightAndShadowText.setTextColor(lightAndShadowAssignable ?
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.secondary,
                        getActivity().getTheme()) :
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.error,
                        getActivity().getTheme()
                )
        );
        securityText.setTextColor(securityAssignable ?
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.secondary,
                        getActivity().getTheme()) :
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.error,
                        getActivity().getTheme()
                )
        );
        environmentText.setTextColor(environmentAssignable ?
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.secondary,
                        getActivity().getTheme()) :
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.error,
                        getActivity().getTheme()
                )
        );
        accessControlText.setTextColor(accessControlAssignable ?
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.secondary,
                        getActivity().getTheme()) :
                ResourcesCompat.getColor(
                        getResources(),
                        R.color.error,
                        getActivity().getTheme()
                )
        );

        // Picks the description text for each category by device type. Where a category applies,
        // the assignable flag chooses between the normal string and its non_selectable variant;
        // categories the type does not use get an empty string. Types without a case fall through
        // to the default and show no text at all.
        switch (this.getSetupHost().getDeviceType())
        {
            case KEY_REMOTE_CONTROL_4:
            case REMOTE_CONTROL_8_MODULE:
            case REMOTE_CONTROL_8:
            case WIRED_PUSH_BUTTON:
            case WIRED_BRAND_PUSH_BUTTON:
            case BRAND_PUSH_BUTTON:
            case PUSH_BUTTON:
            case PUSH_BUTTON_6:
            case PUSH_BUTTON_FLAT:
            /* Garage */
            case WALL_MOUNTED_GARAGE_DOOR_CONTROLLER:
                // Remote controls, push buttons and the garage door controller share one text set:
                // every category except weather and environment gets a text.
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wrc2_indoor_climate : R.string.wrc2_indoor_climate_non_selectable);
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.wrc2_security_and_alarm : R.string.wrc2_security_and_alarm_non_selectable);
                // Weather and environment has no description for these types, so its text stays
                // empty even if a target offers it.
                environmentText.setText("");
                accessControlText.setText(accessControlAssignable ?
                        R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                break;
            // Same text set as the remote-control group above, handled in its own case.
            case REMOTE_CONTROL_BLIND_4_GROUP:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wrc2_indoor_climate : R.string.wrc2_indoor_climate_non_selectable);
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.wrc2_security_and_alarm : R.string.wrc2_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText(accessControlAssignable ?
                        R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                break;
            // WIRED_INPUT_SWITCH_6 picks its text set from the channel type of the group being set
            // up.
            case WIRED_INPUT_SWITCH_6:
                // If the device is not cached or no channel matches the group index,
                // hasSwitchChannel stays false and the input-style texts in the else branch are
                // used.
                boolean hasSwitchChannel = false;
                if (currentDevice != null)
                {
                    for (final FunctionalChannel channel : currentDevice.getFunctionalChannels().values()){
                        // getChannelIndex() is used here as the group index of the channel group
                        // being set up. Only the first channel found with that index decides which
                        // texts are used.
                        if (channel.getGroupIndex() == this.getSetupHost().getChannelIndex())
                        {
                            hasSwitchChannel = channel.getFunctionalChannelType() == ChannelType.SWITCH_CHANNEL;
                            break;
                        }
                    }
                }
                if (hasSwitchChannel)
                {
                    // Switch-channel texts: the first three categories get switch descriptions,
                    // and neither environment nor access control shows text.
                    indoorClimateText.setText(indoorClimateAssignable ?
                            R.string.ps_indoor_climate : R.string.ps_indoor_climate_non_selectable);
                    lightAndShadowText.setText(lightAndShadowAssignable ?
                            R.string.ps_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                    securityText.setText(securityAssignable ?
                            R.string.fsm_security_and_alarm : R.string.ps_security_and_alarm_non_selectable);
                    environmentText.setText("");
                    accessControlText.setText("");
                }
                else
                {
                    // Non-switch channels get the contact-style texts for indoor climate and
                    // security, plus remote-control texts for light and shadow and access control.
                    indoorClimateText.setText(indoorClimateAssignable ?
                            R.string.swdo_indoor_climate : R.string.swdo_indoor_climate_non_selectable);
                    lightAndShadowText.setText(lightAndShadowAssignable ?
                            R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                    securityText.setText(securityAssignable ?
                            R.string.swdo_security_and_alarm : R.string.swdo_security_and_alarm_non_selectable);
                    environmentText.setText("");
                    accessControlText.setText(accessControlAssignable ?
                            R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                }
                break;
            case WIRED_PUSH_BUTTON_6:
                // Takes the first channel returned by the group's channel set; its interface type
                // selects one of three text sets.
                final FunctionalChannel currentChannel = DeviceUtil.getChannelsByGroupIndex(currentDevice, this.getSetupHost().getChannelIndex()).iterator().next();
                // Single-key channels get the same texts as the remote-control group.
                if (currentChannel instanceof ISingleKeyChannel)
                {
                    indoorClimateText.setText(indoorClimateAssignable ?
                            R.string.wrc2_indoor_climate : R.string.wrc2_indoor_climate_non_selectable);
                    lightAndShadowText.setText(lightAndShadowAssignable ?
                            R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                    securityText.setText(securityAssignable ?
                            R.string.wrc2_security_and_alarm : R.string.wrc2_security_and_alarm_non_selectable);
                    environmentText.setText("");
                    accessControlText.setText(accessControlAssignable ?
                            R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                }
                else if (currentChannel instanceof IOpticalSignalChannel)
                {
                    indoorClimateText.setText("");
                    securityText.setText("");
                    environmentText.setText("");
                    lightAndShadowText.setText(lightAndShadowAssignable ?
                            R.string.ps_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                    accessControlText.setText("");
                }
                else
                {
                    // any other channel kind gets the door lock texts
                    indoorClimateText.setText("");
                    // The door-lock description strings are set without looking at the assignable
                    // flags, the same as in the DOOR_LOCK_SENSOR case.
                    securityText.setText(R.string.dls_security_and_alarm_description);
                    environmentText.setText("");
                    lightAndShadowText.setText("");
                    accessControlText.setText(R.string.dls_access_control_description);
                }
                break;
            // Only security and alarm gets a text for this type.
            case KEY_REMOTE_CONTROL_ALARM:
                indoorClimateText.setText("");
                lightAndShadowText.setText("");
                securityText.setText(securityAssignable ?
                        R.string.krca_security_and_alarm : R.string.krca_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;

            // Measuring switches use psm_ strings when assignable and ps_ strings when not;
            // security has no description for the brand variants.
            case BRAND_SWITCH_MEASURING_INTERNATIONAL:
            case BRAND_SWITCH_MEASURING:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.psm_indoor_climate : R.string.ps_indoor_climate_non_selectable);
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.psm_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Like the brand measuring switches but with a security text as well.
            case PLUGABLE_SWITCH_MEASURING:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.psm_indoor_climate : R.string.ps_indoor_climate_non_selectable);
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.psm_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.psm_security_and_alarm: R.string.ps_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Same as the pluggable measuring switch except that the selectable security text is
            // the fsm_ string.
            case FULL_FLUSH_SWITCH_MEASURING:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.psm_indoor_climate : R.string.ps_indoor_climate_non_selectable);
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.psm_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.fsm_security_and_alarm: R.string.ps_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Plain pluggable switch: ps_ strings for indoor climate, light and shadow and
            // security.
            case PLUGABLE_SWITCH:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.ps_indoor_climate : R.string.ps_indoor_climate_non_selectable);
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.ps_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.ps_security_and_alarm : R.string.ps_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Dimmers only describe light and shadow.
            case BRAND_DIMMER:
            case FULL_FLUSH_DIMMER:
            case WIRED_DIMMER_3:
            case DIN_RAIL_DIMMER_3:
            case PLUGGABLE_DIMMER:
                indoorClimateText.setText("");
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.ps_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Floor terminal blocks only describe indoor climate.
            case FLOOR_TERMINAL_BLOCK_6:
            case FLOOR_TERMINAL_BLOCK_10:
            case FLOOR_TERMINAL_BLOCK_12:
            case WIRED_FLOOR_TERMINAL_BLOCK_6:
            case WIRED_FLOOR_TERMINAL_BLOCK_10:
            case WIRED_FLOOR_TERMINAL_BLOCK_12:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.fal_indoor_climate : R.string.fal_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;

            // Radiator thermostats only describe indoor climate, using etrv_ strings.
            case HEATING_THERMOSTAT:
            case HEATING_THERMOSTAT_COMPACT:
            case HEATING_THERMOSTAT_EVO:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.etrv_indoor_climate : R.string.etrv_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // From here down to the sensor cases, most wall thermostats and temperature/humidity
            // sensors use the wth_ indoor climate strings. ROOM_CONTROL_DEVICE_ANALOG and
            // WALL_MOUNTED_THERMOSTAT_BASIC use the rgba_ strings instead.
            case BRAND_WALL_MOUNTED_THERMOSTAT:
            case WALL_MOUNTED_THERMOSTAT:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wth_indoor_climate : R.string.wth_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case WALL_MOUNTED_THERMOSTAT_PRO:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wth_indoor_climate : R.string.wth_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case WIRED_WALL_MOUNTED_THERMOSTAT:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wth_indoor_climate : R.string.wth_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case ROOM_CONTROL_DEVICE:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wth_indoor_climate : R.string.wth_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case ROOM_CONTROL_DEVICE_ANALOG:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.rgba_indoor_climate : R.string.rgba_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case WALL_MOUNTED_THERMOSTAT_BASIC_HUMIDITY:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wth_indoor_climate : R.string.wth_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case WALL_MOUNTED_THERMOSTAT_BASIC:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.rgba_indoor_climate : R.string.rgba_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case WIRED_TEMPERATURE_HUMIDITY_SENSOR:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wth_indoor_climate : R.string.wth_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case TEMPERATURE_HUMIDITY_SENSOR:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wth_indoor_climate : R.string.wth_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wth_indoor_climate : R.string.wth_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            case WIRED_TEMPERATURE_HUMIDITY_SENSOR_DISPLAY:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.wth_indoor_climate : R.string.wth_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Heating switch: the selectable text is whs2_, and the non-selectable text is the
            // miob_ string.
            case HEATING_SWITCH_2:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.whs2_indoor_climate : R.string.miob_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Contacts and the rotary handle sensor describe indoor climate and security with
            // swdo_ strings.
            case SHUTTER_CONTACT:
            case SHUTTER_CONTACT_MAGNETIC:
            case SHUTTER_CONTACT_INVISIBLE:
            case SHUTTER_CONTACT_OPTICAL_PLUS:
            case SHUTTER_CONTACT_INTERFACE:
            case ROTARY_HANDLE_SENSOR:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.swdo_indoor_climate : R.string.swdo_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText(securityAssignable ?
                        R.string.swdo_security_and_alarm : R.string.swdo_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Passage detector: light and shadow plus security, both spdr_ strings.
            case PASSAGE_DETECTOR:
                indoorClimateText.setText("");
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.spdr_light_and_shadow : R.string.spdr_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.spdr_security_and_alarm : R.string.spdr_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Wired inputs and contact interfaces describe every category except weather and
            // environment, mixing swdo_ and rc_ strings.
            case WIRED_INPUT_16:
            case WIRED_INPUT_32:
            case FULL_FLUSH_CONTACT_INTERFACE:
            case FULL_FLUSH_CONTACT_INTERFACE_6:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.swdo_indoor_climate : R.string.swdo_indoor_climate_non_selectable);
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.swdo_security_and_alarm : R.string.swdo_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText(accessControlAssignable ?
                        R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                break;
            // Blind actuators only describe light and shadow.
            case BRAND_BLIND:
            case FULL_FLUSH_BLIND:
            case WIRED_BLIND_4:
            case DIN_RAIL_BLIND_4:
            case BLIND_MODULE:
                indoorClimateText.setText("");
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.ps_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Shutter actuators get the same text set as blinds.
            case BRAND_SHUTTER:
            case FULL_FLUSH_SHUTTER:
                indoorClimateText.setText("");
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.ps_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;

            // Sirens only describe security and alarm.
            case ALARM_SIREN_INDOOR:
            case ALARM_SIREN_OUTDOOR:
                indoorClimateText.setText("");
                lightAndShadowText.setText("");
                securityText.setText(securityAssignable ?
                        R.string.asir_security_and_alarm : R.string.asir_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Smoke detector only describes security and alarm.
            case SMOKE_DETECTOR:
                indoorClimateText.setText("");
                lightAndShadowText.setText("");
                securityText.setText(securityAssignable ?
                        R.string.swsd_security_and_alarm : R.string.swsd_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // As in the WIRED_INPUT_SWITCH_6 case, the first channel whose group index equals the
            // host's channel index decides the texts. A missing device or no match leaves
            // hasMotionChannel false and selects the push-button texts.
            case MOTION_DETECTOR_PUSH_BUTTON:
            case WIRED_MOTION_DETECTOR_PUSH_BUTTON:
                boolean hasMotionChannel = false;
                if (currentDevice != null)
                {
                    for (final FunctionalChannel channel : currentDevice.getFunctionalChannels().values()){
                        if (channel.getGroupIndex() == this.getSetupHost().getChannelIndex())
                        {
                            hasMotionChannel = channel.getFunctionalChannelType() == ChannelType.MOTION_DETECTION_CHANNEL;
                            break;
                        }
                    }
                }
                // Motion channel: motion-detector texts for light and shadow and security only.
                if (hasMotionChannel)
                {
                    indoorClimateText.setText("");
                    lightAndShadowText.setText(lightAndShadowAssignable ?
                            R.string.smi_light_and_shadow : R.string.smi_light_and_shadow_non_selectable);
                    securityText.setText(securityAssignable ?
                            R.string.smi_security_and_alarm : R.string.smi_security_and_alarm_non_selectable);
                    environmentText.setText("");
                    accessControlText.setText("");
                }
                else
                {
                    // Otherwise the group is treated like a push button and gets the
                    // remote-control text set.
                    indoorClimateText.setText(indoorClimateAssignable ?
                            R.string.wrc2_indoor_climate : R.string.wrc2_indoor_climate_non_selectable);
                    lightAndShadowText.setText(lightAndShadowAssignable ?
                            R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                    securityText.setText(securityAssignable ?
                            R.string.wrc2_security_and_alarm : R.string.wrc2_security_and_alarm_non_selectable);
                    environmentText.setText("");
                    accessControlText.setText(accessControlAssignable ?
                            R.string.rc_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                }
                break;
            // The CO2 sensor's description appears on the indoor climate row, using a
            // weather-and-environment string when assignable.
            case CARBON_DIOXIDE_SENSOR:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.swo_weather_and_environment : R.string.scth230_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Outdoor temperature/humidity sensor only describes weather and environment.
            case TEMPERATURE_HUMIDITY_SENSOR_OUTDOOR:
                indoorClimateText.setText("");
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText(environmentAssignable ?
                        R.string.stho_weather_and_environment : R.string.stho_weather_and_environment_non_selectable);
                accessControlText.setText("");
                break;
            case WATER_SENSOR:
                indoorClimateText.setText("");
                lightAndShadowText.setText("");
                securityText.setText(securityAssignable ?
                        R.string.swd_security_and_alarm : R.string.swd_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Light sensor: slo_ texts for light and shadow and environment. The non-selectable
            // variants are rc_ and stho_ strings.
            case LIGHT_SENSOR:
                indoorClimateText.setText("");
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.slo_light_and_shadow : R.string.rc_light_and_shadow_non_selectable);
                securityText.setText("");
                environmentText.setText(environmentAssignable ?
                        R.string.slo_weather_and_environment : R.string.stho_weather_and_environment_non_selectable);
                accessControlText.setText("");
                break;
            // Weather sensors only describe weather and environment.
            case WEATHER_SENSOR:
            case WEATHER_SENSOR_PRO:
            case WEATHER_SENSOR_PLUS:
                indoorClimateText.setText("");
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText(environmentAssignable ?
                        R.string.swo_weather_and_environment : R.string.stho_weather_and_environment_non_selectable);
                accessControlText.setText("");
                break;
            // Switch actuators and boards: ps_ texts, with fsm_ for selectable security.
            case WIRED_SWITCH_8:
            case WIRED_SWITCH_4:
            case PRINTED_CIRCUIT_BOARD_SWITCH_2:
            case DIN_RAIL_SWITCH_4:
            case DIN_RAIL_SWITCH:
            case FULL_FLUSH_INPUT_SWITCH:
            case BRAND_SWITCH_NOTIFICATION_LIGHT:
            case BRAND_SWITCH_2:
            case OPEN_COLLECTOR_8_MODULE:
            case PRINTED_CIRCUIT_BOARD_SWITCH_BATTERY:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.ps_indoor_climate : R.string.ps_indoor_climate_non_selectable);
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.ps_light_and_shadow : R.string.ps_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.fsm_security_and_alarm : R.string.ps_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Motion detectors: light and shadow plus security, using smi_ strings.
            case MOTION_DETECTOR_INDOOR:
            case MOTION_DETECTOR_OUTDOOR:
                indoorClimateText.setText("");
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.smi_light_and_shadow : R.string.smi_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.smi_security_and_alarm : R.string.smi_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Presence detectors get the same smi_ texts as motion detectors.
            case WIRED_PRESENCE_DETECTOR_INDOOR:
            case PRESENCE_DETECTOR_INDOOR:
                indoorClimateText.setText("");
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.smi_light_and_shadow : R.string.smi_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.smi_security_and_alarm : R.string.smi_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Acceleration and tilt sensors: light and shadow plus security, sam_ strings.
            case ACCELERATION_SENSOR:
            case TILT_VIBRATION_SENSOR:
                indoorClimateText.setText("");
                lightAndShadowText.setText(lightAndShadowAssignable ?
                        R.string.sam_light_and_shadow : R.string.sam_light_and_shadow_non_selectable);
                securityText.setText(securityAssignable ?
                        R.string.sam_security_and_alarm : R.string.sam_security_and_alarm_non_selectable);
                environmentText.setText("");
                accessControlText.setText("");
                break;
            // Multi-IO box only describes indoor climate.
            case MULTI_IO_BOX:
                indoorClimateText.setText(indoorClimateAssignable ?
                        R.string.miob_indoor_climate : R.string.miob_indoor_climate_non_selectable);
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;

            // Door lock sensor: fixed security and access-control descriptions, independent of the
            // assignable flags.
            case DOOR_LOCK_SENSOR:
                indoorClimateText.setText("");
                securityText.setText(R.string.dls_security_and_alarm_description);
                environmentText.setText("");
                lightAndShadowText.setText("");
                accessControlText.setText(R.string.dls_access_control_description);
                break;
            default:
                indoorClimateText.setText("");
                lightAndShadowText.setText("");
                securityText.setText("");
                environmentText.setText("");
                accessControlText.setText("");
                break;
        }
    }

    /**
     * Chooses the step for going back. A reassignment exits the wizard. If any of the four
     * assignable flags is set, it goes back to the previous step or the multichannel variant.
     * Otherwise it reports the maximum-devices case. The access-control flag is not part of this
     * check.
     */
    public void navigateBack()
    {
        final Device currentDevice = getCache().getDevice(getSetupHost().getSgtin());
        if (this.getSetupHost().isReassignment())
        {
            this.getSetupHost().fireEvent(SetupStep.EXIT);
        }
        else if (indoorClimateAssignable || lightAndShadowAssignable || securityAssignable || environmentAssignable)
        {
            // Example: a device with one group index goes BACK, and a device with four group
            // indices goes MULTICHANNEL_BACK unless its type is REMOTE_CONTROL_BLIND_4_GROUP.
            // currentDevice is only dereferenced in this branch.
            final boolean backAvailable = DeviceUtil.countGroupIndices(currentDevice) == 1 ||
                    currentDevice.getType() == DeviceType.REMOTE_CONTROL_BLIND_4_GROUP;
            if(backAvailable)
            {
                this.getSetupHost().fireEvent(SetupStep.BACK);
            }
            else
            {
                this.getSetupHost().fireEvent(SetupStep.MULTICHANNEL_BACK);
            }
        }
        else
        {
            this.getSetupHost().fireEvent(SetupStep.BACK_MAX_DEVICES);
        }
    }

    /**
     * The functions are stored on the host before the event fires, so the CHOOSE_FUNCTION step
     * finds them in place.
     */
    private void onRemoteControlFunctionsLoaded(final ListAssignableRemoteControlSpecificFunctionForChannelGroupResponse result)
    {
        this.getSetupHost().setFunctions(result.getFunctions());
        this.getSetupHost().fireEvent(SetupStep.CHOOSE_FUNCTION);
    }

    /**
     * An empty group list ends in NO_ASSIGNABLE_TARGET. Otherwise the flag, the full response and
     * the group list are stored before FUNCTIONAL_GROUP fires, so the next step reads complete
     * data.
     */
    private void onFloorHeatingGroupsLoaded(ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse result)
    {
        if(result.getGroups().size() == 0)
        {
            this.getSetupHost().fireEvent(SetupStep.NO_ASSIGNABLE_TARGET);
        }
        else
        {
            // The new-group flag is set from the response before the groups are passed on.
            this.getSetupHost().setNewGroupAssignable(result.isNewHeatDemandRuleAssignable());

            this.getSetupHost().setFloorHeatingGroups(result);
            this.getSetupHost().setFunctionalGroups(result.getGroups());
            this.getSetupHost().fireEvent(SetupStep.FUNCTIONAL_GROUP);
        }
    }

    /**
     * Requests the remote-control functions for the current sgtin and channel index. On success
     * onRemoteControlFunctionsLoaded runs. Any error shows the network error dialog, whose retry
     * runs this method again with a new request and no limit on attempts.
     */
    private void loadRemoteControlFunctions()
    {
        final ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest request = new
                ListAssignableRemoteControlSpecificFunctionForChannelGroupRequest(this.getSetupHost().getSgtin(), this.getSetupHost()
                .getChannelIndex());

        this.getSetupHost().getDeviceSetupService().sendListAssignableRemoteControlSpecificFunctionForChannelGroup(request, this::onRemoteControlFunctionsLoaded, new ErrorCallback()
        {
            @Override
            public void onErrorResponse(final int errorCode)
            {
                getSetupHost().showNetworkErrorDialog(() -> retry());
            }

            @Override
            public void onErrorResponse(final int errorCode, final ErrorResponse errorResponse)
            {
                onErrorResponse(errorCode);
            }

            private void retry()
            {
                loadRemoteControlFunctions();
            }
        });
    }

    /**
     * Same request-and-retry pattern as loadRemoteControlFunctions, for floor heating groups, with
     * onFloorHeatingGroupsLoaded handling success.
     */
    private void loadFloorHeatingGroups()
    {
        final ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest request = new
                ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest(this.getSetupHost().getSgtin(), this.getSetupHost()
                .getChannelIndex());

        this.getSetupHost().getDeviceSetupService().sendListAssignableFloorHeatingSpecificGroupsForChannelGroup(request, this::onFloorHeatingGroupsLoaded, new ErrorCallback()
        {
            @Override
            public void onErrorResponse(final int errorCode)
            {
                getSetupHost().showNetworkErrorDialog(() -> retry());
            }

            @Override
            public void onErrorResponse(final int errorCode, final ErrorResponse errorResponse)
            {
                onErrorResponse(errorCode);
            }

            private void retry()
            {
                loadFloorHeatingGroups();
            }
        });
    }

    /**
     * Success handler for the meta group assignment; the Void result is unused. The checks run in
     * order and the first match wins. First: indoor climate chosen on a device with a single-key
     * channel loads remote-control functions. Second: door lock sensors branch by solution and
     * assignment kind. Third: a pending assignment on a multi-channel switch loads floor heating
     * groups. Last, it finishes with CHANNEL_SETUP_FINISHED or DONE.
     */
    private void onAssignmentDone(Void result)
    {
        final Device currentDevice = getCache().getDevice(getSetupHost().getSgtin());
        // Looks at every channel of the device, not only the group being set up. It is false when
        // the device is not in the cache.
        final boolean hasSingleKeyChannel = currentDevice != null &&
                currentDevice.getFunctionalChannels().values().stream()
                        .filter(e -> e.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL).findAny().isPresent();

        // getSolutions returns what confirmSolutions stored from selectedSolutions before the
        // assignment was sent.
        if (this.getSetupHost().getSolutions().contains(FunctionCategory.INDOOR_CLIMATE) && hasSingleKeyChannel)
        {
            loadRemoteControlFunctions();
        }
        else if(getSetupHost().getDeviceType() == DeviceType.DOOR_LOCK_SENSOR)
        {
            // show behavior Step
            if(this.getSetupHost().getSolutions().contains(FunctionCategory.SECURITY_AND_ALARM))
            {
                this.getSetupHost().fireEvent(SetupStep.CHOOSE_SOLUTION_BEHAVIOR);
            }
            else if(!this.getSetupHost().isInitialAssignment())
            {
                this.getSetupHost().fireEvent(SetupStep.DONE);
            }
            else
            {
                this.getSetupHost().fireEvent(SetupStep.DOOR_LOCK_SETUP);
            }
        }
        else if(getSetupHost().hasPendingAssignment() && DeviceUtil.isMultiChannelSwitch(getSetupHost().getDeviceType()))
        {
            loadFloorHeatingGroups();
        }
        else
        {
            // Devices with multiple channel labels end in CHANNEL_SETUP_FINISHED; every other
            // device ends in DONE.
            if(DeviceUtil.hasMultipleChannelLabels(getCache().getDevice(this.getSetupHost().getSgtin())))
            {
                this.getSetupHost().fireEvent(SetupStep.CHANNEL_SETUP_FINISHED);
            }
            else
            {
                this.getSetupHost().fireEvent(SetupStep.DONE);
            }
        }
    }

    /**
     * Does nothing while the selection is empty. It stores the selection on the host and then
     * collects every target whose category set exactly equals it. From their meta group ids and
     * new-group flags it decides: no target at all, a single group to assign directly, or CONTINUE
     * to let the next step offer a choice.
     */
    public void confirmSolutions()
    {
        if (this.selectedSolutions.size() >= 1)
        {
            this.getSetupHost().setSolutions(this.selectedSolutions);

            final Set<AssignmentTarget> assignmentTargets = this.getSetupHost().getAssignmentTargets();
            // The comparison below uses the set read back from the host, so targets are matched
            // against what the host now holds.
            final Set<FunctionCategory> solutions = this.getSetupHost().getSolutions();

            final Set<String> newGroupsIds = new HashSet<>();
            boolean newGroupsAssignable = false;

            for(final AssignmentTarget target : assignmentTargets)
            {
                // Only an exact set match counts. With selection {LIGHT_AND_SHADOW}, a target
                // {LIGHT_AND_SHADOW, SECURITY_AND_ALARM} does not contribute.
                if(target.getSolutions().equals(solutions))
                {
                    newGroupsAssignable = newGroupsAssignable || target.isNewGroupAssignable();
                    // Collecting ids in a HashSet merges groups offered by several matching
                    // targets, so a group listed twice counts once.
                    newGroupsIds.addAll(target.getMetaGroups());
                }
            }

            List<MetaGroup> newGroups = new ArrayList<>();

            for (String groupId : newGroupsIds)
            {
                // Ids the cache cannot resolve are dropped. For example, two ids with one unknown
                // leave a single group, which leads to direct assignment.
                final MetaGroup metaGroup = getCache().getMetaGroup(groupId);
                if(metaGroup != null)
                {
                    newGroups.add(metaGroup);
                }
            }

            // Example: one matching target with groups [a] and no new-group option gives
            // assignMetaGroup(a). The same target with the new-group option set fires CONTINUE
            // instead.
            if(!newGroupsAssignable && newGroups.size() == 0)
            {
                getSetupHost().fireEvent(SetupStep.NO_ASSIGNABLE_TARGET);
            }
            else if(!newGroupsAssignable && newGroups.size() == 1)
            {
                assignMetaGroup(newGroups.get(0));
            }
            else
            {
                this.getSetupHost().fireEvent(SetupStep.CONTINUE);
            }
        }
    }

    /**
     * The public toggles each pass their category to toggleSolution.
     */
    public void toggleIndoorClimate()
    {
        toggleSolution(FunctionCategory.INDOOR_CLIMATE);
    }

    public void toggleLightAndShadow()
    {
        toggleSolution(FunctionCategory.LIGHT_AND_SHADOW);
    }

    public void toggleSecurity()
    {
        toggleSolution(FunctionCategory.SECURITY_AND_ALARM);
    }

    public void toggleEnvironment()
    {
        toggleSolution(FunctionCategory.WEATHER_AND_ENVIRONMENT);
    }

    public void toggleAccessControl()
    {
        toggleSolution(FunctionCategory.ACCESS_CONTROL);
    }

    /**
     * Selecting an already chosen category removes it. A new pick joins the selection only if some
     * solution set holds both the selection and the pick; otherwise the selection is replaced by
     * the pick alone. Afterwards every selector is enabled exactly when some set containing the
     * whole selection includes its category.
     */
    private void toggleSolution(final FunctionCategory functionCategory)
    {
        final boolean isAlreadySelectedSolution = selectedSolutions.contains(functionCategory);

        boolean indoorClimate = false;
        boolean lightAndShadow = false;
        boolean security = false;
        boolean environment = false;
        boolean accessControl = false;

        // Example with solutionSets [{IC}, {IC, SEC}, {LS}]: picking IC gives {IC} with IC and SEC
        // enabled. Picking SEC keeps both, since {IC, SEC} contains them. Picking LS then replaces
        // the selection with {LS}.
        if(isAlreadySelectedSolution)
        {
            selectedSolutions.remove(functionCategory);
        }
        else if(selectedSolutions.size()!=0)
        {
            boolean solutionFound = false;
            for(final Set<FunctionCategory> solutionSet : solutionSets)
            {
                if(solutionSet.containsAll(selectedSolutions) && solutionSet.contains(functionCategory))
                {
                    solutionFound = true;
                    break;
                }
            }

            if(!solutionFound)
            {
                // Clearing before adding makes an incompatible pick start a fresh single-category
                // selection instead of being rejected.
                selectedSolutions.clear();
            }
            selectedSolutions.add(functionCategory);
            // The motion-detection hint appears only when a category is added, never when one is
            // removed.
            showMotionDetectionHint(functionCategory);

        }
        else
        {
            selectedSolutions.add(functionCategory);
            showMotionDetectionHint(functionCategory);
        }

        // With an empty selection, containsAll is true for every set, so each category found in
        // any solution set becomes enabled again.
        for(final Set<FunctionCategory> solutionSet : solutionSets)
        {
            if(solutionSet.containsAll(selectedSolutions))
            {
                if(solutionSet.contains(FunctionCategory.INDOOR_CLIMATE))
                {
                    indoorClimate = true;
                }
                if(solutionSet.contains(FunctionCategory.LIGHT_AND_SHADOW))
                {
                    lightAndShadow = true;
                }
                if(solutionSet.contains(FunctionCategory.SECURITY_AND_ALARM))
                {
                    security = true;
                }
                if(solutionSet.contains(FunctionCategory.WEATHER_AND_ENVIRONMENT))
                {
                    environment = true;
                }
                if(solutionSet.contains(FunctionCategory.ACCESS_CONTROL))
                {
                    accessControl = true;
                }
            }
        }

        // Only the selectors are updated here; the buttons keep the enabled state set in
        // onViewCreated.
        indoorClimateSelector.setEnabled(indoorClimate);
        lightAndShadowSelector.setEnabled(lightAndShadow);
        securitySelector.setEnabled(security);
        environmentSelector.setEnabled(environment);
        accessControlSelector.setEnabled(accessControl);

        updateSolutionViews();
    }

    /**
     * Enables the confirm button only for a non-empty selection, and sets each selector's selected
     * state to match membership in selectedSolutions. It runs once in onViewCreated and after
     * every toggle.
     */
    private void updateSolutionViews()
    {
        solutionsChosenButton.setEnabled(selectedSolutions.size() >= 1);

        if (selectedSolutions.contains(FunctionCategory.INDOOR_CLIMATE))
        {
            indoorClimateSelector.setSelected(true);
        }
        else
        {
            indoorClimateSelector.setSelected(false);
        }

        if (selectedSolutions.contains(FunctionCategory.LIGHT_AND_SHADOW))
        {
            lightAndShadowSelector.setSelected(true);
        }
        else
        {
            lightAndShadowSelector.setSelected(false);
        }

        if (selectedSolutions.contains(FunctionCategory.SECURITY_AND_ALARM))
        {
            securitySelector.setSelected(true);
        }
        else
        {
            securitySelector.setSelected(false);
        }

        if (selectedSolutions.contains(FunctionCategory.WEATHER_AND_ENVIRONMENT))
        {
            environmentSelector.setSelected(true);
        }
        else
        {
            environmentSelector.setSelected(false);
        }

        if (selectedSolutions.contains(FunctionCategory.ACCESS_CONTROL))
        {
            accessControlSelector.setSelected(true);
        }
        else
        {
            accessControlSelector.setSelected(false);
        }
    }

    private void showMotionDetectionHint(final FunctionCategory functionCategory)
    {
        // Applies only to SECURITY_AND_ALARM on MOTION_DETECTOR_PUSH_BUTTON; the wired variant
        // does not show this hint.
        if(FunctionCategory.SECURITY_AND_ALARM == functionCategory && DeviceType.MOTION_DETECTOR_PUSH_BUTTON ==getSetupHost().getDeviceType())
        {
            final Device currentDevice = getCache().getDevice(getSetupHost().getSgtin());
            if (currentDevice != null)
            {
                for(final FunctionalChannel functionalChannel : currentDevice.getFunctionalChannels().values())
                {
                    // The loop does not stop at a match: every channel in the group with the
                    // motion-detection type shows the hint dialog.
                    if (functionalChannel.getGroupIndex() == getSetupHost().getChannelIndex())
                    {
                        if(functionalChannel.getFunctionalChannelType() == ChannelType.MOTION_DETECTION_CHANNEL)
                        {
                            SimpleHintDialogFragment.create(getString(R.string.hint), getString(R.string.smi55_security_message)).show(getFragmentManager(), null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the assignment of the current channel group and the host's solutions to the given meta
     * group. On success onAssignmentDone picks the next step. A retry calls this method again with
     * the same group, rebuilding the request from the host's state at that moment.
     */
    private void assignMetaGroup(final MetaGroup parentGroup)
    {
        final AssignChannelGroupToMetaGroupAndSolutionsRequest assignMetaGroupRequest =
                new AssignChannelGroupToMetaGroupAndSolutionsRequest(
                        this.getSetupHost().getSgtin(),
                        this.getSetupHost().getChannelIndex(),
                        parentGroup.getId(),
                        this.getSetupHost().getSolutions());

        this.getSetupHost().getDeviceSetupService().sendAssignChannelGroupToMetaGroupAndSolutions(assignMetaGroupRequest, ChooseSolutionsFragment.this::onAssignmentDone, new ErrorCallback()
        {
            private void retry(MetaGroup metaGroup)
            {
                ChooseSolutionsFragment.this.assignMetaGroup(metaGroup);
            }

            @Override
            public void onErrorResponse(int errorCode)
            {
                // Plain errors offer a retry for the same parent group through the network error
                // dialog.
                getSetupHost().showNetworkErrorDialog(() -> retry(parentGroup));
            }

            @Override
            public void onErrorResponse(int errorCode, ErrorResponse errorResponse)
            {
                // Responses with a body first go to AssignmentErrorHandler with ASSIGNMENT_ERROR
                // as its step. Only when it returns false does the plain network-error path with
                // retry run.
                if(!AssignmentErrorHandler.handleInvalidAssignmentTarget(getHostActivity(), getSetupHost(), errorResponse, SetupStep.ASSIGNMENT_ERROR))
                {
                    onErrorResponse(errorCode);
                }
            }
        });
    }

    /**
     * Sets absolute translations rather than adding to them. For an offset of 20, the hint and the
     * chooser move up by 20 pixels and the confirm button moves down by 20.
     */
    private void applyBounceOffset(final int offset) {
        hintView.setTranslationY(-offset);
        solutionChooserLayout.setTranslationY(-offset);
        solutionsChosenButton.setTranslationY(offset);
    }
}

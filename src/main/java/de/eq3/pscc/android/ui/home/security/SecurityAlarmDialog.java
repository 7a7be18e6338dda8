/*
 * Shows a non-cancelable confirmation for an intrusion alarm, using the confirm-event layout.
 * setupDialog binds the views. On each onResume, updateContent reads the security home from the
 * cache and fills in the title, timestamp, triggering sensor or rule, event text and room. It adds
 * a camera shortcut when the session calls for one, and picks the confirmation wording from the
 * state of the internal and external security zones. Empty rows are then hidden. Confirm forwards
 * to the registered ConfirmListener; cancel only closes.
 */
package de.eq3.pscc.android.ui.home.security;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAccelerationSensorState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageDirection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.data.model.rule.RuleMetaData;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.Set;

public class SecurityAlarmDialog extends AlertDialogFragment {

    public interface ConfirmListener {
        public void onConfirmed();
    }

    /**
     * Assigned in setupDialog and read in updateContent, so setupDialog must run before onResume.
     */
    ImageView cornerImage;

    TextView titleView;

    TextView subTitleView;

    TextView section1TitleView;

    TextView section1Label1View;

    TextView section1Label2View;

    ImageButton cameraButton;

    TextView section2TitleView;

    TextView section2LabelView;

    TextView confirmationView;

    private ConfirmListener listener;

    /**
     * Turns the journal entry type into a label. For SENSOR_EVENT the device's state features
     * decide, checked in order: window state, then motion or presence, then passage direction,
     * then acceleration. For example, a device with both window and motion features reads as
     * window open. A null device, a sensor with none of these features, a null type or an unlisted
     * type all give an empty string.
     */
    private String describeEvent(Device device, SecurityJournalEventType type) {

        if (type != null) {
            switch (type) {
            case EXTERNAL_TRIGGERED:
                return getActivity().getString(R.string.external_alarm_trigger);
            case SABOTAGE:
                return getActivity().getString(R.string.sabotage);
            case OFFLINE_GLASS_BREAKAGE_DETECTION_EVENT:
            // Online and offline glass breakage share one label.
            case GLASS_BREAKAGE_DETECTION_EVENT:
                return getActivity().getString(R.string.glass_breakage_detected);
            case OFFLINE_ALARM:
                return getActivity().getString(R.string.offline_alarm);
            case SENSOR_EVENT:
                if (device != null) {
                    if (device.hasStateFeature(IFeatureWindowState.class)) {
                        return getActivity().getString(R.string.window_open);
                    } else if (device.hasStateFeature(IFeatureMotionDetection.class) || device.hasStateFeature(
                            IFeaturePresenceDetection.class)) {
                        return getActivity().getString(R.string.motion_detected);
                    } else if (device.hasStateFeature(IFeaturePassageDirection.class)) {
                        return getActivity().getString(R.string.passage_detected);
                    } else if (device.hasStateFeature(IFeatureAccelerationSensorState.class)) {
                        return getActivity().getString(R.string.acceleration_detected);
                    }
                }
            }
        }

        return "";
    }

    private void onConfirm(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onConfirmed();
        }
    }

    private void updateContent() {
        SecurityHome securityHome = HomeChannels.getFunctionalHome(getCache().getHome(),
                FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        // If the cached home or its security part is missing, the labels below are not set and
        // nothing is hidden.
        if (getCache()
                .getHome() != null && securityHome != null) {
            Device device = null;
            titleView.setText(R.string.protection_alarm);
            // A missing timestamp leaves the subtitle empty.
            subTitleView.setText(securityHome.getIntrusionAlarmEventTimestamp() != null ? DateFormats.formatDate(
                    getActivity(), securityHome.getIntrusionAlarmEventTimestamp()) : "");

            cornerImage.setImageDrawable(getContext().getDrawable(R.drawable.category_alarm));
            section1TitleView.setText(R.string.alarm_sensor);
            section2TitleView.setText(R.string.alarm_room);
            // Only a first value; the zone check further down always replaces it.
            confirmationView.setText(R.string.alarm_deactivation_text);

            // For offline alarms no device is looked up, so the room reads as unknown and no
            // sensor name is set.
            if (SecurityJournalEventType.OFFLINE_ALARM.equals(securityHome
                    .getIntrusionAlarmSecurityJournalEntryType())) {
                section1Label2View.setText(R.string.offline_alarm_message);
                section2LabelView.setText(R.string.unknown);
            } else if (SecurityJournalEventType.OFFLINE_WATER_DETECTION_EVENT.equals(securityHome
                    .getIntrusionAlarmSecurityJournalEntryType())) {
                // Builds the offline message followed by a colon, with the water-detected text on
                // the second line.
                section1Label1View.setText(String.format("%s:", getString(R.string.offline_alarm_message)));
                section1Label2View.setText(R.string.water_detected);
                section2LabelView.setText(R.string.unknown);
            } else {

                // For an external trigger with a cached rule, the title switches to a generic
                // alarm, section 2 is blanked and therefore hidden, and the rule label takes the
                // sensor slot. describeEvent then supplies the external-trigger text.
                if (securityHome.getIntrusionAlarmSecurityJournalEntryType() == SecurityJournalEventType.EXTERNAL_TRIGGERED
                        && securityHome.getIntrusionAlarmEventTriggerId() != null) {
                    RuleMetaData triggerRule = getCache()
                            .getHome()
                            .getRuleMetaDatas()
                            .get(securityHome
                                    .getIntrusionAlarmEventTriggerId());
                    // If the rule is not cached, only the event line below is filled.
                    if (triggerRule != null) {
                        titleView.setText(R.string.alarm);
                        section2TitleView.setText("");
                        section2LabelView.setText("");
                        section1Label1View.setText(triggerRule.getLabel() != null ? triggerRule.getLabel() : "");
                    }
                } else if (securityHome.getIntrusionAlarmEventDeviceChannel() != null) {
                    device = getCache().getDevice(
                            securityHome.getIntrusionAlarmEventDeviceChannel().getDeviceId());

                    if (device != null) {
                        // we have to find the first meta group of the device which is either META or SECURITY
                        String group = "";
                        // The channel index picks the alarming channel. Its first META group gives
                        // its own label, and its first SECURITY group gives its meta group's
                        // label. With neither, the room stays empty and section 2 is hidden.
                        for (String groupId : ((FunctionalChannel) device.getFunctionalChannels().get(
                                securityHome.getIntrusionAlarmEventDeviceChannel().getChannelIndex())).getGroups()) {
                            Group g = getCache().getGroup(groupId);
                            if (GroupType.META == g.getType()) {
                                group = g.getLabel();
                                break;
                            } else if (GroupType.SECURITY == g.getType()) {
                                String metaId = g.getMetaGroupId();
                                group = getCache().getMetaGroup(metaId).getLabel();
                                break;
                            }
                        }
                        section2LabelView.setText(group);

                        // The sensor name is built from the device and the channel index, so
                        // multi-channel devices name the channel.
                        String triggerDevice = DeviceUtil.getDeviceDisplayName(getResources(), device,
                                securityHome.getIntrusionAlarmEventDeviceChannel().getChannelIndex());
                        section1Label1View.setText(triggerDevice);
                    }
                }

                // Runs after every non-offline branch. Device is still null when no device channel
                // was set or the device is not cached, which leaves sensor events without a label.
                section1Label2View.setText(describeEvent(device,
                        securityHome.getIntrusionAlarmSecurityJournalEntryType()));
            }

            /* camera */
            cameraButton.setVisibility(View.GONE);
            // The camera button stays hidden unless the host is a BaseHomeActivity and the session's
            // camera settings call for it.
            Activity activity = getActivity();
            if (activity instanceof BaseHomeActivity) {
                Set cameraSettings = ( (BaseHomeActivity) activity).getSession().getCameraSettings();

                if (CameraVendorSelector.requiresCameraSettings(activity, cameraSettings)) {
                    cameraButton.setVisibility(View.VISIBLE);
                    cameraButton.setOnClickListener((view) ->
                        CameraVendorSelector.openCameraSettings(activity, cameraSettings));
                }
            }

            // When neither the external nor the internal zone is active, the safety-alarm wording
            // is used; otherwise the alarm wording is used. This overrides the text set earlier.
            SecurityZone zone = SecurityZoneUtils.getInternalZone(this);
            if( !SecurityZoneUtils.isZoneActive(SecurityZoneUtils.getExternalZone(this))
                    && !SecurityZoneUtils.isZoneActive(zone) ) {
                confirmationView.setText(R.string.safetyalarm_deactivation_text);
            } else {
                confirmationView.setText(R.string.alarm_deactivation_text);
            }

            // Hides rows left empty. Section 2's title goes with its label, which covers the
            // external-trigger case that blanks both.
            if (section2LabelView.getText().equals("")) {
                section2TitleView.setVisibility(View.GONE);
                section2LabelView.setVisibility(View.GONE);
            }
            if (section1Label1View.getText().equals("")) {
                section1Label1View.setVisibility(View.GONE);
            }
            if (section1Label2View.getText().equals("")) {
                section1Label2View.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View layout = inflateLayout(R.layout.dialog_fragment_confirm_event);
        cornerImage = (ImageView) layout.findViewById(R.id.image_corner);
        titleView = (TextView) layout.findViewById(R.id.title);
        subTitleView = (TextView) layout.findViewById(R.id.subTitle);
        section1TitleView = (TextView) layout.findViewById(R.id.section1Title);
        section1Label1View = (TextView) layout.findViewById(R.id.section1Label1);
        section1Label2View = (TextView) layout.findViewById(R.id.section1Label2);
        cameraButton = (ImageButton) layout.findViewById(R.id.button_camera);
        section2TitleView = (TextView) layout.findViewById(R.id.section2Title);
        section2LabelView = (TextView) layout.findViewById(R.id.section2Label);
        confirmationView = (TextView) layout.findViewById(R.id.confirmation_question);

        builder.setView(layout);

        // The user must choose confirm or cancel explicitly.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            onConfirm(dialog, which);
        });
        // Cancel has no handler, so it closes the dialog without notifying the listener.
        builder.setNegativeButton(R.string.cancel, null);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        // Refreshing here keeps the labels in step with the cache each time the dialog comes back
        // to the foreground.
        super.onResume();

        updateContent();
    }
}

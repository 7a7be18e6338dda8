/*
 * Shows a sectioned list in which String items are section headers and ChannelIdentifier items are
 * device channels of the security solution. Each channel row gets its label and type name from the
 * device in ContainerCache. Its status icon and tint come from the category of securityStates that
 * holds the channel, with mode choosing the intrusion categories or the safety ones. Tapping a row
 * builds a dialog title and message from the same categories and shows it in a
 * HintAlertDialogFragment. The adapter context is cast to BaseHomeActivity for this, and
 * setSecurityStates swaps the categories read by later binds and clicks.
 */
package de.eq3.pscc.android.ui.room.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureLowBat;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.HintAlertDialogFragment;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.groups.util.channels.ChannelCategories;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;

import java.util.List;

public class SecurityListAdapter extends SectionedListAdapter<String, ChannelIdentifier, SecurityListAdapter.SecurityHeaderViewHolder, SecurityListAdapter.SecurityItemViewHolder> {

    private final Context adapterContext;
    /**
     * Replaced through setSecurityStates and read at bind and tap time, so a tap uses the current
     * categories even when the row still shows older ones.
     */
    private ChannelCategories securityStates;
    private final ContainerCache containerCache;
    /**
     * INTRUSION selects the intrusion categories for icons; every other value uses the safety
     * ones.
     */
    private final DetectorType mode;

    public SecurityListAdapter(Context context, ContainerCache containerCache, ChannelCategories securityStates, DetectorType mode) {
        // The first layout is for section headers, the second for channel rows.
        super(context, R.layout.rowlayout_security_list_adapter_header, R.layout.rowlayout_device_with_image_stateless);

        this.adapterContext = context;
        this.containerCache = containerCache;
        this.securityStates = securityStates;
        this.mode = mode;
    }

    @Override
    protected boolean isHeaderItem(Object item) {
        // Any String is a header; every other item goes to a channel row holder.
        return item instanceof String;
    }

    @Override
    protected SecurityHeaderViewHolder createHeaderViewHolder() {
        return new SecurityHeaderViewHolder();
    }

    @Override
    protected SecurityItemViewHolder createValueViewHolder() {
        return new SecurityItemViewHolder();
    }

    /**
     * Does not redraw anything itself; rows show the new categories only once they are bound
     * again.
     */
    public void setSecurityStates(ChannelCategories securityStates) {
        this.securityStates = securityStates;
    }

    class SecurityItemViewHolder extends ItemBinder<ChannelIdentifier> {

        ImageView statusImage;
        TextView label;
        TextView typeName;


        /**
         * The view is ignored; the dialog depends only on the channel and on the cached state at
         * tap time.
         */
        private void onItemClick(ChannelIdentifier item, View view) {
            showAlarmDialog(item);
        }

        private void showAlarmDialog(ChannelIdentifier channelIdentifier) {

            // With no security home or no cached device, the tap shows nothing.
            SecurityHome securityHome = HomeChannels.getFunctionalHome(containerCache.getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
            if (securityHome == null) {
                return;
            }

            Device device = containerCache.getDevice(channelIdentifier.getDeviceId());
            if( device == null ) {
                return;
            }

            // Both can stay empty, for example for a channel in no category, and the dialog is
            // shown even then.
            String title = "";
            String content = "";

            // Under INTRUSION, the first matching category wins, in this order: intrusion alarm,
            // ignorable, intrusion unreach, intrusion fault, active intrusion, inactive intrusion. THREAT adds nothing here.
            switch (mode) {
                case INTRUSION:

                    // Alarm
                    if (securityStates.getIntrusionAlarmChannels().contains(channelIdentifier)) {

                        // Title and content are set only when a meta group is found; otherwise
                        // both stay empty for an alarmed channel.
                        Group metaGroup = DeviceUtil.findMetaGroup((BaseHomeActivity) adapterContext, device);
                        // The timestamp is the home's intrusion alarm event time, not one stored
                        // per channel.
                        String formattedTimeStamp = DateFormats.formatDate(adapterContext, securityHome.getIntrusionAlarmEventTimestamp());

                        if (null != metaGroup) {
                            title = adapterContext.getString(R.string.alarm);
                            content = adapterContext.getString(R.string.push_notification_securityalarm_text, formattedTimeStamp, device.getLabel(), metaGroup.getLabel());
                        }

                    }
                    // Lock
                    else if (securityStates.getIgnorableChannels().contains(channelIdentifier)) {
                        content = adapterContext.getString(R.string.security_activation_problems_detail_message);
                    }
                    // Unreach
                    else if (securityStates.getIntrusionUnreachChannels().contains(channelIdentifier)) {
                        content = adapterContext.getString(R.string.unreach_detail_message);
                    }
                    // Solution sensor
                    else if (securityStates.getIntrusionFaultChannels().contains(channelIdentifier)) {

                        // Only the device's first functional channel is checked. Low battery wins
                        // over sabotage, and if neither applies the message says the sensor is
                        // active.
                        FunctionalChannel windChannel = device.getFunctionalChannels().get(0);

                        if (windChannel != null) {
                            if (windChannel instanceof IOptionalFeatureLowBat
                                    && DeviceUtil.isOptionalFeatureSupported((IOptionalFeature) windChannel, IOptionalFeatureLowBat.class)
                                    && Boolean.TRUE.equals(((IOptionalFeatureLowBat) windChannel).isLowBat())) {
                                content = adapterContext.getString(R.string.low_bat_detail_message);
                            } else if (windChannel instanceof IFeatureSabotage
                                    && ((IFeatureSabotage) windChannel).isSabotage().booleanValue()) {
                                content = adapterContext.getString(R.string.sabotage_message);
                            } else {
                                content = adapterContext.getString(R.string.security_sensor_active);
                            }
                        }
                    }
                    // Sensor active
                    else if (securityStates.getActiveIntrusionChannels().contains(channelIdentifier)) {
                        content = adapterContext.getString(R.string.security_sensor_active);
                    }
                    // Sens sabotage
                    else if (securityStates.getInactiveIntrusionChannels().contains(channelIdentifier)) {
                        // Wenn außenschutz gesetzt ist, dann kommt dieser Fehler
                        SecurityZone externalZone = SecurityZoneUtils.getExternalZone((BaseHomeActivity) adapterContext);
                        // For an inactive intrusion channel, the message depends on whether the
                        // external zone is currently active.
                        if (externalZone != null && externalZone.isActive()) {
                            content = adapterContext.getString(R.string.security_sensor_not_in_external_protection);
                        } else {
                            content = adapterContext.getString(R.string.security_sensor_inactive);
                        }
                    }
                break;
                case THREAT:
                break;
                default:
            }

            // This second switch runs in both modes, so under INTRUSION a safety category match
            // replaces the content chosen above.
            switch (mode) {
                case INTRUSION:
                case THREAT:
                    // Found safetyAlarm
                    for (ChannelIdentifier sensorChannelIdentifier : securityStates.getSafetyAlarmChannels()) {
                        if (!sensorChannelIdentifier.getDeviceId().equals(channelIdentifier.getDeviceId()))
                            continue;

                        // Uses the home's safety alarm event time for the message.
                        String formattedTimeStamp = DateFormats.formatDate(adapterContext, securityHome.getSafetyAlarmEventTimestamp());
                        Group metaGroup = DeviceUtil.findMetaGroup((BaseHomeActivity) adapterContext, device);
                        if( null != metaGroup) {
                            title = adapterContext.getString(R.string.alarm);
                            content = adapterContext.getString(R.string.push_notification_securityalarm_text, formattedTimeStamp, device.getLabel(), metaGroup.getLabel());
                            break;
                        }
                    }
                    // Heating
                    if (securityStates.getSafetyUnreachChannels().contains(channelIdentifier)) {
                        content = adapterContext.getString(R.string.unreach_detail_message);
                    }
                    // Error
                    else if (securityStates.getSafetyFaultChannels().contains(channelIdentifier)) {
                        // Same low battery, then sabotage, then fallback order as for intrusion
                        // faults, but the fallback text says the threat device is active.
                        FunctionalChannel threatChannel = device.getFunctionalChannels().get(0);
                        if(threatChannel != null ) {
                            if( threatChannel instanceof IOptionalFeatureLowBat
                                    && DeviceUtil.isOptionalFeatureSupported((IOptionalFeature) threatChannel, IOptionalFeatureLowBat.class)
                                    && Boolean.TRUE.equals(((IOptionalFeatureLowBat)threatChannel).isLowBat())) {
                                content = adapterContext.getString(R.string.low_bat_detail_message);
                            } else if( threatChannel instanceof IFeatureSabotage
                                    && ((IFeatureSabotage) threatChannel).isSabotage().booleanValue()) {
                                content = adapterContext.getString(R.string.sabotage_message);
                            } else {
                                content = adapterContext.getString(R.string.security_threat_device_active);
                            }
                        }

                    }
                    // Lowbat
                    else if (securityStates.getActiveSafetyChannels().contains(channelIdentifier)) {
                        // An active safety channel gets the same text as the fault fallback.
                        content = adapterContext.getString(R.string.security_threat_device_active);
                    }

            }

            HintAlertDialogFragment dialogFragment = HintAlertDialogFragment.newInstance(title, content, true);
            // The context must be a BaseHomeActivity, both here and for the cast used when looking
            // up meta groups.
            dialogFragment.show(((BaseHomeActivity) adapterContext).getSupportFragmentManager(), null);

        }

        /**
         * The label list is read at index 0 for the display label and at index 1 for the type
         * name; a device missing from the cache leaves both texts empty.
         */
        private void bindDeviceText(ChannelIdentifier channelIdentifier) {
            String displayLabel = "";
            String deviceTypeName = "";

            Device device = containerCache.getDevice(channelIdentifier.getDeviceId());
            if (device != null) {
                List<String> texts = DeviceUtil.getChannelLabelsByIndex(getView().getContext(), device, channelIdentifier.getChannelIndex());
                displayLabel = texts.get(0);
                deviceTypeName = texts.get(1);
            }

            label.setText(displayLabel);
            typeName.setText(deviceTypeName);

        }

        /**
         * Without a security home the method returns early and the image keeps its previous
         * drawable and tint. Otherwise the first matching branch decides both, and the tint starts
         * as primary for branches that do not set it.
         */
        private void bindStatusIcon(ChannelIdentifier channelIdentifier) {
            int drawableId;
            int colorId = R.color.primary;

            SecurityHome securityHome = HomeChannels.getFunctionalHome(containerCache.getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
            if (securityHome == null) {
                return;
            }

            Resources resources = getView().getResources();
            Resources.Theme theme = getView().getContext().getTheme();

            if (mode == DetectorType.INTRUSION) {

                // Alarm sensor
                if (securityHome.isIntrusionAlarmActive() && securityHome.getIntrusionAlarmEventDeviceChannel() != null && securityHome.getIntrusionAlarmEventDeviceChannel().equals(channelIdentifier)) {
                    drawableId = R.drawable.status_solution_security;
                    colorId = R.color.error;
                }
                // Solution sensor
                else if (securityStates.getIgnorableChannels().contains(channelIdentifier) || securityStates.getIntrusionUnreachChannels().contains(channelIdentifier) || securityStates.getIntrusionFaultChannels().contains(channelIdentifier)) {
                    drawableId = R.drawable.status_securty_mode_warning;
                    colorId = R.color.error;
                }
                // Sensor active
                else if (securityStates.getActiveIntrusionChannels().contains(channelIdentifier)) {
                    drawableId = R.drawable.status_securty_mode_check;
                } else if (securityStates.getInactiveIntrusionChannels().contains(channelIdentifier)) {
                    drawableId = R.drawable.status_securty_mode_none;
                    colorId = R.color.secondary;
                } else {
                    drawableId = R.drawable.status_securty_mode_none;
                    colorId = R.color.secondary;
                }
            } else {

                // Heating sensor
                if (securityHome.isSafetyAlarmActive() && securityHome.getSafetyAlarmEventDeviceChannel() != null && securityHome.getSafetyAlarmEventDeviceChannel().equals(channelIdentifier)) {
                    // As in intrusion mode, the alarm icon goes only to the recorded event channel
                    // while the safety alarm is active.
                    drawableId = R.drawable.status_solution_security;
                    colorId = R.color.error;
                } else if (securityStates.getSafetyUnreachChannels().contains(channelIdentifier) || securityStates.getSafetyFaultChannels().contains(channelIdentifier)) {
                    drawableId = R.drawable.status_securty_mode_warning;
                    colorId = R.color.error;
                } else if (securityStates.getActiveSafetyChannels().contains(channelIdentifier)) {
                    drawableId = R.drawable.status_securty_mode_check;
                } else {
                    drawableId = R.drawable.status_securty_mode_none;
                    colorId = R.color.secondary;
                }
            }

            // The drawable is tinted with the chosen colour through a colour filter.
            statusImage.setImageDrawable(ResourcesCompat.getDrawable(resources, drawableId, theme));
            statusImage.setColorFilter(ResourcesCompat.getColor(resources, colorId, theme));
        }


        @Override
        public void bind(int position, ChannelIdentifier item) {
            final ViewGroup rootLayout = (ViewGroup) getView().findViewById(R.id.device_with_image_stateless_rowlayout);
            statusImage = (ImageView) getView().findViewById(R.id.security_device_status_image);
            label = (TextView) getView().findViewById(R.id.devicestateless_deviceLabel);
            typeName = (TextView) getView().findViewById(R.id.devicestateless_devicetypename);

            // A null item returns after the lookups without resetting text, icon or click
            // listener, so they keep what they held.
            if(item == null) {
                return;
            }

            bindDeviceText(item);
            // Text, then icon, then the tap listener; each reads the cache and categories at bind
            // time.
            bindStatusIcon(item);

            // Listener
            getView().setOnClickListener(v-> onItemClick(item, v));

        }

    }

    class SecurityHeaderViewHolder extends ItemBinder<String> {

        TextView headerLabel;

        @Override
        public void bind(int position, String item) {
            // A null header shows as an empty label.
            headerLabel = (TextView) getView().findViewById(R.id.headerLabel);
            headerLabel.setText(item == null ? "" : item);
        }

    }

}

/*
 * Builds the pager of home notification cards and handles what happens when a card is opened or
 * marked seen. collectNotifications runs a chain of private checks over the cached home, groups
 * and devices and the session store. It adds one HomeMessageNotificationFragment per condition, in
 * a fixed order, and setupViewPager hands that list to the pager and its dots.
 * handleNotificationClick opens an activity or a dialog for each message type.
 * markNotificationSeen writes the dismiss timestamps, version or flags that the checks compare
 * against on the next pass. onCreateView must run first, because it sets the context, activity and
 * store that the checks and handlers use.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.messages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.annimon.stream.Stream;

import de.eq3.cbcs.platform.api.dto.model.AccessPointUpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.ClientType;
import de.eq3.cbcs.platform.api.dto.model.LiveOTAUState;
import de.eq3.cbcs.platform.api.dto.model.TriState;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDoorLockChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfilePeriodLimit;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureLowBat;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureHeatingFailureValidationResult;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureHumidityValidationResult;
import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.SetVoiceControlStateReportEnabled;
import de.eq3.pscc.android.api.dto.home.security.AcknowledgeSafetyAlarm;
import de.eq3.pscc.android.boilerplate.HintAlertDialogFragment;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.ExtendedAccessPointUpdateState;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.LiveOTAUStatus;
import de.eq3.pscc.android.data.model.VoiceControlSettings;
import de.eq3.pscc.android.data.model.client.C2CClient;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HeatingFailureAlertRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.data.model.rule.RuleMetaData;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.feature.support.WindowLockStates;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.ViewPagerDots;
import de.eq3.pscc.android.ui.devices.overview.DeviceOverviewController;
import de.eq3.pscc.android.ui.devices.update.AccessPointUpdateOverviewActivity;
import de.eq3.pscc.android.ui.devices.update.DeviceUpdateActivity;
import de.eq3.pscc.android.ui.home.NotificationType;
import de.eq3.pscc.android.ui.home.StateReportHintAlertDialog;
import de.eq3.pscc.android.ui.home.security.SafetyAlarmDialog;
import de.eq3.pscc.android.ui.home.security.SecurityAlarmDialog;
import de.eq3.pscc.android.ui.home.security.SecurityZoneActivator;
import de.eq3.pscc.android.ui.home.whatsnew.WhatsNewDialogFragment;
import de.eq3.pscc.android.ui.home.whatsnew.WhatsNewLoader;
import de.eq3.pscc.android.ui.info.SystemNotificationsActivity;
import de.eq3.pscc.android.ui.settings.GlobalConfigActivity;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationOverviewActivity;
import de.eq3.pscc.android.ui.settings.heating.humidity_warning.HumidityWarningUtils;
import de.eq3.pscc.android.ui.settings.voicecontrol.VoiceControlInfomationActivity;
import de.eq3.pscc.android.ui.tabbed_home.HmipFragmentPagerAdapter;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;

public class HomeMessageFragment extends HMIPBaseFragment<TabbedHomeActivity> {

    /**
     * Host activity, captured in onCreateView. It supplies the session, the request queue, the
     * fragment manager for dialogs and the context for intents.
     */
    private BaseHomeActivity activity;
    private Context context;
    /**
     * Session settings taken from activity.getSession(). They hold the dismiss timestamps, seen
     * flags and per-access-point timestamps that decide which cards appear. The field is null
     * until onCreateView runs.
     */
    private AppSettings store;
    /**
     * Created lazily by getController and reused for every later request from this fragment.
     */
    private HomeService controller;
    /**
     * The single progress dialog shown while an acknowledge or deactivate request is running.
     * dismissProgressDialog closes it and resets it to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Last seen successful-update timestamps, keyed by access point id. setupViewPager reloads the
     * map from the store, and hasNewAccessPointUpdateSuccess raises entries in memory.
     * markNotificationSeen at position 14 writes the map back, so a success stays new until that
     * happens.
     */
    private Map<String, Long> lastSeenTimestamps = new HashMap<>();

    /**
     * Cards from the latest collectNotifications call. hasNotifications, setupViewPager and
     * onCreateView each replace the list.
     */
    private List<HMIPBaseFragment<TabbedHomeActivity>> fragments;

    /**
     * Bound in onCreateView. setupViewPager gives it a new adapter every time it runs.
     */
    ViewPager viewPager;

    ViewPagerDots viewPagerDots;

    /**
     * Delegates with the warning result, so the answer comes only from the first heating failure
     * rule and the shared heating failure dismiss time.
     */
    private boolean hasHeatingFailureWarning() {
        return hasNewHeatingFailureResult(IFeatureHeatingFailureValidationResult.HeatingFailureValidationResult.HEATING_FAILURE_WARNING);
    }

    private boolean hasHumidityWarning() {
        List<HumidityWarningRuleGroup> rules = HumidityWarningUtils.getHumidityWarningRules(getCache());
        // any unseen rule with a threshold violation raises the warning
        boolean hasWarning = false;
        for (HumidityWarningRuleGroup rule : rules) {
            if (rule.isEnabled() && (rule.getHumidityValidationResult() == IFeatureHumidityValidationResult.HumidityValidationResult.GREATER_UPPER_THRESHOLD || rule.getHumidityValidationResult() == IFeatureHumidityValidationResult.HumidityValidationResult.LESSER_LOWER_THRESHOLD)) {
                long lastDismissTimestamp = store.getLastHumidityWarningDismissTimestamp();
                long lastExecutionTimestamp = rule.getLastExecutionTimestamp();
                // Example: a stored dismiss of 1000 with an execution at 1000 gives no warning,
                // and an execution at 1001 gives one. A stored 0 gives a warning for any enabled
                // violating rule. Once hasWarning is set it stays true for the rest of the loop.
                hasWarning = hasWarning || lastDismissTimestamp == 0 || !(lastExecutionTimestamp <= lastDismissTimestamp);
            }
        }
        return hasWarning;
    }

    private boolean hasDevicesWithoutAccessAuthorization() {
        List<AccessAuthorizationProfileGroup> accessAuthorizationProfileGroups = GroupChannels.getAccessAuthorizationGroups(getCache());

        // Only door lock drives take part in this check. With none in the cache, the method
        // answers false before looking at any group.
        Set<Device> devices = getCache().getDevices().stream()
                .filter(device -> DeviceUtil.isDoorLockDrive(device.getType()))
                .collect(Collectors.toSet());

        if (devices.isEmpty()) {
            return false;
        }

        Set<Device> matchingDevices = new HashSet<>();
        for (Device device: devices) {
            for (AccessAuthorizationProfileGroup accessAuthorizationProfileGroup: accessAuthorizationProfileGroups) {
                // A drive counts as covered when some access authorization group holds it and that
                // group either lists at least one client id or passes hasDeviceOfKind. Example:
                // with drives A and B and a group G that holds A and one client id, A is covered
                // and B remains, so the result is true.
                if (GroupChannels.hasDeviceWithId(getCache(), accessAuthorizationProfileGroup, device.getId()) &&
                        (!accessAuthorizationProfileGroup.getClientIds().isEmpty() ||
                                GroupChannels.hasDeviceOfKind(getCache(), accessAuthorizationProfileGroup))) {
                            matchingDevices.add(device);
                }
            }
        }

        // Removing the covered drives leaves exactly the drives that no qualifying group holds.
        devices.removeAll(matchingDevices);

        return !devices.isEmpty();
    }

    private boolean hasNoSystemPin(Home home) {
        // Counts door lock channels in the access control category. The result needs at least one
        // channel and a home without an assigned PIN. Example: two channels and no PIN give true,
        // while zero channels give false whatever the PIN state.
        int doorLocks = HomeChannels.getFeatureChannelsInHome(getHostActivity(), FunctionCategory.ACCESS_CONTROL, IDoorLockChannel.class).size();
        return doorLocks > 0 && !home.isPinAssigned();
    }

    /**
     * Needs an alarm timestamp and either a device channel or the intrusion trigger id. A past
     * alarm is hidden once it is not newer than the client added time and no longer active, while
     * a still-active alarm stays regardless. In every case the alarm must be newer than the stored
     * dismiss time. Example: client added 500, dismissed 100, alarm 400 and inactive gives false;
     * if still active, it gives true.
     */
    private boolean hasSafetyAlarm(SecurityHome home) {
        if (home != null && home.getSafetyAlarmEventTimestamp() != null
                && (home.getSafetyAlarmEventDeviceChannel() != null || home.getIntrusionAlarmEventTriggerId() != null)) {

            long clientAddedTimestamp = store.getClientAddedTimestamp();
            long lastDismissTimestamp = store.getLastSafetyAlarmDismissTimestamp();
            long alarmTimestamp = home.getSafetyAlarmEventTimestamp();

            boolean isActive = true;
            if (alarmTimestamp <= clientAddedTimestamp && !home.isSafetyAlarmActive()) {
                isActive = false;
            }

            return alarmTimestamp > lastDismissTimestamp && isActive;

        }

        return false;
    }

    /**
     * Only applies when there are pages. A version not seen yet shows the message at once;
     * otherwise it depends only on the seen flag. parseInt throws if the version resource is not
     * an integer.
     */
    private boolean hasWhatsNew() {
        if (WhatsNewLoader.getPageCount(context) > 0) {

            final int versionCode = Integer.parseInt(getString(R.string.whats_new_version));
            if (!store.hasSeenWhatsNewVersion(versionCode)) {
                return true;
            }

            return !store.hasSeenWhatsNew();
        }

        return false;
    }


    private Device getDeviceForChannel(IDoorLockChannel channel) {
        return getCache().getDevice(channel.getDeviceId());
    }

    /**
     * True when DeviceUtil finds no access authorization profile group for the device.
     * buildNoAccessAuthorizationText uses it to choose the devices it lists.
     */
    private boolean lacksAccessAuthorization(Device device) {
        return DeviceUtil.findGroupOfType(this, device, GroupType.ACCESS_AUTHORIZATION_PROFILE) == null;
    }

    private boolean isOpenDoorChannel(IDoorLockChannel channel) {
        return WindowLockStates.isLockedAndOpenDoorRule(channel, getCache());
    }

    /**
     * Filters the inbox channels. A channel whose device is missing from the cache is hidden, and
     * so are channels of the three access point types; every other device type stays visible.
     * Example: an inbox holding only an access point's channel produces no inbox card.
     */
    private boolean isNonAccessPointChannel(ChannelIdentifier channelIdentifier) {
        Device device = getCache().getDevice(channelIdentifier.getDeviceId());
        if (device == null) {
            return false;
        }

        switch (device.getType()) {
            case WIRELESS_ACCESS_POINT:
            case WIRED_DIN_RAIL_ACCESS_POINT:
            case HOME_CONTROL_ACCESS_POINT:
                return false;
        }

        return true;
    }

    private String buildLowBatText() {
        StringBuilder message = new StringBuilder(getResources().getString(R.string.ac_lowbat_warning_text));
        // Reuses getLowBatChannels, so the lines match exactly the channels that made
        // hasLowBatDevices true. A missing device or meta group leaves its part of the line empty,
        // which gives a line such as "- Front door ()".
        for (FunctionalChannel channel : getLowBatChannels(getCache().getHome())) {
            if (channel == null) {
                continue;
            }

            String channelGroupName = "";
            String channelGroupId = DeviceUtil.getChannelMetaGroupId(this, channel);
            Group channelGroup = getCache().getMetaGroup(channelGroupId);

            Device device = getCache().getDevice(channel.getDeviceId());
            String deviceLabel = "";
            if (device != null) {
                deviceLabel = device.getLabel();
            }

            if (channelGroup != null) {
                channelGroupName = channelGroup.getLabel();
            }

            message.append("\n");
            message.append("- ");
            message.append(deviceLabel);
            message.append(" (");
            message.append(channelGroupName);
            message.append(")");
        }

        return message.toString();
    }

    /**
     * Success path of acknowledgeSafetyAlarm. Storing the alarm timestamp as the dismiss time
     * makes hasSafetyAlarm false for this alarm, because that check needs the alarm to be strictly
     * newer. The home-changed notice and the dismiss event then let listeners refresh.
     */
    private void onSafetyAlarmAcknowledged(final long alarmTimestamp, final HomeMessage.HomeMessageType messageType, Void ignored) {
        dismissProgressDialog();
        activity.getSession().setLastSafetyAlarmDismissTimestamp(alarmTimestamp);
        activity.getCache().getDispatcher().notifyHomeChanged(Origin.SELF);
        EventBus.getDefault().post(new MessageDismissEvent(messageType));
    }

    /**
     * Scans only the access control functional home. Each of its ACCESS_CONTROL groups yields its
     * device ids, and for each device only the channel at index 0 is checked. That channel must
     * implement IOptionalFeatureLowBat, support the low bat feature and report TRUE; a null value
     * counts as not low. Without an access control functional home, the empty set is returned.
     */
    private Set<FunctionalChannel> getLowBatChannels(Home home) {
        FunctionCategory accessControl = FunctionCategory.ACCESS_CONTROL;
        Set<FunctionalChannel> lowBatFeatures = new HashSet<>();
        AbstractFunctionalHome homeGroup = (AbstractFunctionalHome) home.getFunctionalHomes().get(accessControl);

        if (homeGroup == null) {
            return lowBatFeatures;
        }

        for (String id : homeGroup.getFunctionalGroups()) {
            Group group = getCache().getGroup(id);
            if (group != null && group.getType() == GroupType.ACCESS_CONTROL) {
                // Device ids are gathered into a set, so a device with several channels in one
                // group is checked only once per group.
                Set<String> deviceIds = group.getChannels().stream().map(ChannelIdentifier::getDeviceId).collect(Collectors.toSet());
                for (String deviceId : deviceIds) {
                    Device device = getCache().getDevice(deviceId);
                    if (device == null) {
                        continue;
                    }

                    FunctionalChannel channel = device.getFunctionalChannels().get(0);
                    if (channel != null && channel instanceof IOptionalFeatureLowBat) {
                        if (DeviceUtil.isOptionalFeatureSupported((IOptionalFeature)channel, IOptionalFeatureLowBat.class)){
                            Boolean lowBatInformation = ((IOptionalFeatureLowBat) channel).isLowBat();
                            if (Boolean.TRUE.equals(lowBatInformation)) {
                                lowBatFeatures.add(channel);
                            }
                        }
                    }
                }
            }
        }

        return lowBatFeatures;
    }

    /**
     * Collects, across every cached device, the channels that carry the period limit state and
     * report the limit reached. The channel's optional feature map, keyed by the simple class
     * name, must also mark the feature TRUE. A missing or null map entry counts as unsupported.
     */
    private Set<FunctionalChannel> getPeriodLimitChannels() {

        Set<FunctionalChannel> channels = new HashSet<>();
        for (Device device : getCache().getDevices()) {
            for (FunctionalChannel channel : device.getFunctionalChannelByStateFeature(IFeatureProfilePeriodLimit.class)) {
                if (channel instanceof IOptionalFeature) {
                    Boolean featureSupported = (Boolean)((IOptionalFeature) channel).getSupportedOptionalFeatures().get(IFeatureProfilePeriodLimit.class.getSimpleName());
                    if (Boolean.TRUE.equals(featureSupported)) {
                        Boolean profilePeriodLimitReached = ((IFeatureProfilePeriodLimit)channel).isProfilePeriodLimitReached();
                        if (Boolean.TRUE.equals(profilePeriodLimitReached)) {
                            channels.add(channel);
                        }
                    }
                }
            }
        }

        return channels;
    }

    /**
     * Lists the heating groups that support heating failure and whose last set point reached time
     * is older than now minus the rule's validation timeout. Example: now 10,000,000 ms and a
     * timeout of 3,600,000 ms give a limit of 6,400,000. A group reached at 6,000,000 is then
     * listed, and one with no timestamp is skipped. Without a rule, only the title and a newline
     * remain.
     */
    private String buildHeatingFailureAlertText() {
        String alertTitle = getString(R.string.heating_failure_alert_dialog_message);
        StringBuilder message = new StringBuilder(alertTitle + "\n");

        HeatingFailureAlertRuleGroup heatingFailureAlertRule = getHeatingFailureAlertRule();
        if (heatingFailureAlertRule != null){

            long limit = Calendar.getInstance().getTimeInMillis() - heatingFailureAlertRule.getValidationTimeout();

            for (HeatingGroup heatingGroup : getCache().getHeatingGroups()) {
                if (!heatingGroup.isHeatingFailureSupported()) {
                    continue;
                }

                if (heatingGroup.getLastSetPointReachedTimestamp() != null && heatingGroup.getLastSetPointReachedTimestamp() < limit) {
                    message.append("- ");
                    message.append(heatingGroup.getLabel());
                    message.append("\n");
                }
            }
        }

        return message.toString();
    }

    /**
     * The progress dialog is shown after the request has been issued. Cancelling it calls
     * cancelRequests for this command type, and an error only closes the dialog. Without a
     * controller, nothing is sent or shown.
     */
    private void acknowledgeSafetyAlarm(final long alarmTimestamp, final HomeMessage.HomeMessageType messageType) {
        HomeService controller = getController();
        if (controller != null) {

            // Built with its no-argument constructor. The timestamp that becomes the new dismiss
            // time reaches onSafetyAlarmAcknowledged through the success lambda, not through the
            // command.
            final AcknowledgeSafetyAlarm commandHmip = new AcknowledgeSafetyAlarm();
            controller.acknowledgeSafetyAlarm(commandHmip, (success) -> onSafetyAlarmAcknowledged(alarmTimestamp, messageType, success), new ErrorCallback() {
                @Override
                public void onErrorResponse(int errorCode) {
                    dismissProgressDialog();
                }

                @Override
                public void onErrorResponse(int errorCode, ErrorResponse response) {
                    // The overload that carries a response body delegates to the plain one, so
                    // both error paths end in dismissProgressDialog and leave the stored dismiss
                    // time unchanged.
                    onErrorResponse(errorCode);
                }
            });

            progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.progress_dialog_text_submit_data), true, true, dialog -> {
                controller.cancelRequests(AcknowledgeSafetyAlarm.class);
            });
        }

    }

    /**
     * Returns the first heating failure alert rule group, or null when there is none. Every
     * heating failure check and text builder reads only this one rule. The raw list is cast, so
     * the method relies on getRuleGroupsOfType returning only groups of that type.
     */
    private HeatingFailureAlertRuleGroup getHeatingFailureAlertRule() {
        List ruleGroups = HomeChannels.getRuleGroupsOfType(getCache(), GroupType.HEATING_FAILURE_ALERT_RULE_GROUP);

        if (ruleGroups.size() > 0) {
            return (HeatingFailureAlertRuleGroup) ruleGroups.get(0);
        }

        return null;
    }
    /**
     * Same shape as buildHeatingFailureAlertText, except that it compares the last set point
     * updated time, instead of the reached time, against now minus the validation timeout.
     */
    private String buildHeatingFailureWarningText() {
        String warningTitle = getString(R.string.heating_failure_warning_dialog_message);
        StringBuilder message = new StringBuilder(warningTitle + "\n");

        HeatingFailureAlertRuleGroup heatingFailureAlertRule = getHeatingFailureAlertRule();
        if (heatingFailureAlertRule != null) {

            long limit = Calendar.getInstance().getTimeInMillis() - heatingFailureAlertRule.getValidationTimeout();

            for (HeatingGroup heatingGroup : getCache().getHeatingGroups()) {
                if (!heatingGroup.isHeatingFailureSupported()) {
                    continue;
                }

                if (heatingGroup.getLastSetPointUpdatedTimestamp() != null && heatingGroup.getLastSetPointUpdatedTimestamp() < limit) {
                    message.append("- ");
                    message.append(heatingGroup.getLabel());
                    message.append("\n");
                }
            }
        }

        return message.toString();
    }

    /**
     * Clears the intrusion alarm by deactivating the security zones through SecurityZoneActivator,
     * not through the service; the non-null controller only gates the call. On success, the
     * intrusion dismiss time becomes the alarm timestamp, which makes hasIntrusionAlarm false for
     * that alarm. On failure, only the progress dialog closes.
     */
    private void acknowledgeSecurityAlarm(final long alarmTimestamp, final HomeMessage.HomeMessageType messageType) {
        HomeService controller = getController();
        if (controller != null) {

            SecurityZoneActivator securityZoneActivator = new SecurityZoneActivator(activity.getSession(), activity, activity.getApp().getRequestQueue());
            securityZoneActivator.deactivateZones(new SecurityZoneActivator.DeactivationCallback(activity) {
                @Override
                public void onDeactivationFailed() {
                    dismissProgressDialog();
                }

                @Override
                public void onDeactivated() {
                    dismissProgressDialog();
                    activity.getSession().setLastIntrusionAlarmDismissTimestamp(alarmTimestamp);
                    activity.getCache().getDispatcher().notifyHomeChanged(Origin.SELF);
                    EventBus.getDefault().post(new MessageDismissEvent(messageType));
                }
            });

            // The dialog is indeterminate and cancellable. Cancelling it calls cancelActivation,
            // and the stored dismiss time stays unchanged.
            progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.progress_dialog_text_submit_data), true, true, dialog -> {
                securityZoneActivator.cancelActivation();
            });
        }
    }

    /**
     * Builds a HomeApiClient from the session store, the cache and the app's request queue on
     * first use, then keeps it in the field. It reads store and activity, so it works only after
     * onCreateView.
     */
    private HomeService getController() {
        if (controller == null) {
            controller = new HomeApiClient(store, getCache(), activity.getApp().getRequestQueue());
        }

        return controller;
    }

    /**
     * Called when the what's new dialog is dismissed. It stores the integer from the version
     * resource, which hasWhatsNew later checks with hasSeenWhatsNewVersion.
     */
    private void markWhatsNewShown() {
        final String versionString = getResources().getString(R.string.whats_new_version);
        int version =  Integer.parseInt(versionString);
        store.setHasSeenWhatsNew(version);
    }

    /**
     * Builds three parts in order: groups below the lower threshold, then groups above the upper
     * threshold, then the ventilation heading. The heading is followed by the recommended groups
     * or, when there are none, the no-recommendation text. Unlike hasHumidityWarning, this method
     * ignores the enabled flag, and it leaves out rules whose meta group is missing.
     */
    private String buildHumidityWarningText() {
        StringBuilder message = new StringBuilder(getResources().getString(R.string.humidity_warning_text));

        List<HumidityWarningRuleGroup> humidityWarningRuleGroups = HumidityWarningUtils.getHumidityWarningRules(getCache());

        // Collect groups with "too low" or "too high" humidity warning
        for (HumidityWarningRuleGroup humidityRuleGroup : humidityWarningRuleGroups) {
            if (humidityRuleGroup.getHumidityValidationResult() == IFeatureHumidityValidationResult.HumidityValidationResult.LESSER_LOWER_THRESHOLD) {
                Group group = getCache().getMetaGroup(humidityRuleGroup.getMetaGroupId());
                if (group != null) {
                    message.append("\n");
                    message.append("- ");
                    message.append(group.getLabel());
                    message.append(" (");
                    message.append(getResources().getString(R.string.too_low));
                    message.append(")");
                }
            }
        }
        for (HumidityWarningRuleGroup humidityRuleGroup : humidityWarningRuleGroups) {
            if (humidityRuleGroup.getHumidityValidationResult() == IFeatureHumidityValidationResult.HumidityValidationResult.GREATER_UPPER_THRESHOLD) {
                Group group = getCache().getMetaGroup(humidityRuleGroup.getMetaGroupId());
                if (group != null) {
                    message.append("\n");
                    message.append("- ");
                    message.append(group.getLabel());
                    message.append(" (");
                    message.append(getResources().getString(R.string.too_high));
                    message.append(")");
                }
            }
        }

        // Collect groups with ventilation recommendation
        message.append("\n\n");
        message.append(getResources().getString(R.string.ventilation_recommendation_text));
        StringBuilder ventilationRecommendationText = new StringBuilder();

        for (HumidityWarningRuleGroup humidityRuleGroup : humidityWarningRuleGroups) {
            if (humidityRuleGroup.isVentilationRecommended()) {
                Group group = getCache().getMetaGroup(humidityRuleGroup.getMetaGroupId());
                if (group != null) {
                    ventilationRecommendationText.append("\n");
                    ventilationRecommendationText.append("- ");
                    ventilationRecommendationText.append(group.getLabel());
                }
            }
        }

        // An empty builder means no rule recommends ventilation, so the fallback line is appended
        // instead.
        if (!ventilationRecommendationText.toString().equals("")) {
            message.append(ventilationRecommendationText);
        } else {
            message.append("\n");
            message.append(getResources().getString(R.string.no_ventilation_recommendation));
        }

        return message.toString();
    }

    /**
     * Every check runs once up front, so the adds below only branch on booleans. The order of the
     * adds sets the order of the list handed to the pager adapter. With no cached home, the list
     * is empty.
     */
    private List<HMIPBaseFragment<TabbedHomeActivity>> collectNotifications() {

        List<HMIPBaseFragment<TabbedHomeActivity>> notifications = new ArrayList<>();

        Home home = getCache().getHome();

        if (home == null) {
            return notifications;
        }

        // May be null. hasIntrusionAlarm and hasSafetyAlarm return false for null, which keeps the
        // alarm branches below from using it.
        SecurityHome securityHome = HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);

        Map<String, ExtendedAccessPointUpdateState> accessPointUpdateStates = home.getAccessPointUpdateStates();

        boolean hasDeviceUpdate = hasDeviceUpdate(home);
        boolean hasIntrusionAlarm = hasIntrusionAlarm(securityHome);
        boolean hasSafetyAlarm = hasSafetyAlarm(securityHome);
        // Both limits are strict. A duty cycle of 95.0 gives no card while 95.1 gives one, and
        // carrier sense must exceed 90.0. A null value gives no card.
        boolean isDutyCycleUnacceptable = home.getDutyCycle() != null && home.getDutyCycle().doubleValue() > 95.0;
        boolean isJammingDetected = home.getCarrierSense() != null && home.getCarrierSense().doubleValue() > 90.0;
        boolean isStatusReportAlexaUnknown = isAlexaStateReportUnknown(home);
        boolean isStatusReportGoogleUnknown = isGoogleStateReportUnknown(home);
        boolean hasWhatsNew = hasWhatsNew();
        boolean hasHumidityWarning = hasHumidityWarning();
        boolean hasHeatingFailureAlarm = hasHeatingFailureAlarm();
        boolean hasHeatingFailureWarning = hasHeatingFailureWarning();
        boolean hasGoogleAssistantNotification = hasGoogleAssistantNotification();

        // Besides returning a flag, this call records first sightings in the store and raises
        // entries in lastSeenTimestamps. markNotificationSeen later persists those entries.
        boolean hasNewAccessPointUpdateSuccess = hasNewAccessPointUpdateSuccess(accessPointUpdateStates);
        boolean hasAccessPointUpdateNotStarted = hasAccessPointUpdateNotStarted(accessPointUpdateStates);
        boolean hasAccessPointUpdateNotApplied = hasAccessPointUpdateNotApplied(accessPointUpdateStates);
        boolean hasAccessPointUpdateFailed = hasAccessPointUpdateFailed(accessPointUpdateStates);

        boolean hasLowBatDevices = hasLowBatDevices(home);
        boolean hasDevicesWithoutAccessAuthorization = hasDevicesWithoutAccessAuthorization();
        boolean hasNoSystemPin = hasNoSystemPin(home);
        boolean hasPeriodLimitReached = hasPeriodLimitReached();

        // When the store reports throttling, this card is the first in the list.
        if (store.isThrottledRestApi()) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.THROTTLED_REST_API)));
        }

        // Intrusion alarm
        if (hasIntrusionAlarm) {
            // The two offline journal types share one card with the offline alarm text. This test
            // is checked before the trigger and device cases, so it takes precedence over them.
            int isOfflineAlarm = securityHome.getIntrusionAlarmSecurityJournalEntryType() == SecurityJournalEventType.OFFLINE_ALARM ? 1 : 0;
            int isOfflineGlassBreakageDetectionEvent = securityHome.getIntrusionAlarmSecurityJournalEntryType() == SecurityJournalEventType.OFFLINE_GLASS_BREAKAGE_DETECTION_EVENT ? 1 : 0;

            final SecurityJournalEventType eventType = SecurityJournalEventType.EXTERNAL_TRIGGERED;
            boolean isExternalTriggered = eventType == securityHome.getIntrusionAlarmSecurityJournalEntryType() ? true : false;
            boolean hasTriggerId = securityHome.getIntrusionAlarmEventTriggerId() != null;

            if (isOfflineAlarm != 0 || isOfflineGlassBreakageDetectionEvent != 0) {
                notifications.add(new HomeMessageNotificationFragment(new SecurityAlarmMessage(context, HomeMessage.HomeMessageType.SECURITY_ALARM, securityHome.getIntrusionAlarmEventTimestamp(), context.getResources().getString(R.string.offline_alarm), securityHome.isIntrusionAlarmActive())));
            } else if (isExternalTriggered && hasTriggerId) {
                Map<String, RuleMetaData> rules = home.getRuleMetaDatas();

                // The rule label is looked up by trigger id in the home's rule metadata. A null or
                // empty map, or no matching rule, leaves this fixed fallback label.
                String ruleLabel = "Unknown rule";
                if (rules != null && rules.size() > 0){
                    RuleMetaData rule = rules.get(securityHome.getIntrusionAlarmEventTriggerId());
                    if (rule != null) {
                        ruleLabel = rule.getLabel();
                    }
                }

                SecurityAlarmMessage securityAlarmMessage = new SecurityAlarmMessage(context, securityHome.getIntrusionAlarmSecurityJournalEntryType(), securityHome.getIntrusionAlarmEventTimestamp(),
                                                                                     ruleLabel, "", securityHome.isIntrusionAlarmActive(), HomeMessage.HomeMessageType.SECURITY_ALARM);
                notifications.add(new HomeMessageNotificationFragment(securityAlarmMessage));

            } else if (securityHome.getIntrusionAlarmEventDeviceChannel() != null){
                String deviceDisplayName = getString(R.string.unknown_device);
                ChannelIdentifier identifier = securityHome.getIntrusionAlarmEventDeviceChannel();

                String deviceId = identifier.getDeviceId();
                int channelIndex = identifier.getChannelIndex();

                String groupName = "";
                Device device = getCache().getDevice(deviceId);
                if (device != null) {
                    // The display name and group are taken from the channel at the recorded index.
                    // Without the device, the unknown device string and an empty group name are
                    // used.
                    deviceDisplayName = DeviceUtil.getDeviceDisplayName(context.getResources(), device, channelIndex);

                    FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);

                    // Picks the first channel group that is either a meta group, using its label,
                    // or a security group, using its meta group's label. Other group types are
                    // skipped, and the loop stops at the first match.
                    for (String groupId: channel.getGroups()) {
                        Group group = getCache().getGroup(groupId);
                        if (GroupType.META == group.getType()) {
                            groupName = group.getLabel();
                        } else if (GroupType.SECURITY == group.getType()) {
                            String metaId = group.getMetaGroupId();
                            groupName = getCache().getMetaGroup(metaId).getLabel();
                        } else {
                            continue;
                        }

                        break;
                    }
                }

                SecurityAlarmMessage securityAlarmMessage = new SecurityAlarmMessage(context, securityHome.getIntrusionAlarmSecurityJournalEntryType(), securityHome.getIntrusionAlarmEventTimestamp(),
                        deviceDisplayName, groupName, securityHome.isIntrusionAlarmActive(), HomeMessage.HomeMessageType.SECURITY_ALARM);
                notifications.add(new HomeMessageNotificationFragment(securityAlarmMessage));
            }
        }

        // Safety alarm
        if (hasSafetyAlarm) {
            // Mirrors the intrusion branch. The offline water event gets the offline card, and an
            // external trigger looks up the intrusion alarm trigger id in the rule metadata.
            // Otherwise, the safety alarm device channel supplies the device and group names.
            SecurityJournalEventType eventType = securityHome.getSafetyAlarmSecurityJournalEntryType();
            if (eventType == SecurityJournalEventType.OFFLINE_WATER_DETECTION_EVENT) {
                notifications.add(new HomeMessageNotificationFragment(new SecurityAlarmMessage(context, HomeMessage.HomeMessageType.SAFETY_ALARM, securityHome.getSafetyAlarmEventTimestamp(), context.getResources().getString(R.string.offline_alarm), securityHome.isSafetyAlarmActive())));
            } else if (SecurityJournalEventType.EXTERNAL_TRIGGERED == securityHome.getSafetyAlarmSecurityJournalEntryType()
                    && securityHome.getIntrusionAlarmEventTriggerId() != null) {
                RuleMetaData rule = getCache().getHome().getRuleMetaDatas().get(securityHome.getIntrusionAlarmEventTriggerId());
                String triggerLabel = rule != null ? rule.getLabel() : "Unknown rule";
                notifications.add(new HomeMessageNotificationFragment(new SecurityAlarmMessage(context, securityHome.getSafetyAlarmSecurityJournalEntryType(), securityHome.getSafetyAlarmEventTimestamp(), triggerLabel, "", securityHome.isSafetyAlarmActive(), HomeMessage.HomeMessageType.SAFETY_ALARM)));
            } else if (securityHome.getSafetyAlarmEventDeviceChannel() != null){
                String deviceDisplayName = getString(R.string.unknown_device);
                ChannelIdentifier identifier = securityHome.getSafetyAlarmEventDeviceChannel();

                String deviceId = identifier.getDeviceId();
                int channelIndex = identifier.getChannelIndex();

                String groupName = "";
                Device device = getCache().getDevice(deviceId);
                if (device != null) {
                    deviceDisplayName = DeviceUtil.getDeviceDisplayName(context.getResources(), device, channelIndex);

                    FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);

                    // Same group search as in the intrusion branch, applied to the safety alarm
                    // channel.
                    for (String groupId: channel.getGroups()) {
                        Group group = getCache().getGroup(groupId);
                        if (GroupType.META == group.getType()) {
                            groupName = group.getLabel();
                        } else if (GroupType.SECURITY == group.getType()) {
                            String metaId = group.getMetaGroupId();
                            groupName = getCache().getMetaGroup(metaId).getLabel();
                        } else {
                            continue;
                        }

                        break;
                    }
                }

                SecurityAlarmMessage securityAlarmMessage = new SecurityAlarmMessage(context, securityHome.getSafetyAlarmSecurityJournalEntryType(), securityHome.getSafetyAlarmEventTimestamp(),
                        deviceDisplayName, groupName, securityHome.isSafetyAlarmActive(), HomeMessage.HomeMessageType.SAFETY_ALARM);
                notifications.add(new HomeMessageNotificationFragment(securityAlarmMessage));

            }
        }

        if (hasWhatsNew) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.WHATS_NEW)));
        }

        if (isDutyCycleUnacceptable) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.HAP_DUTY_CYCLE)));
        }

        if (isJammingDetected) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.JAM_DETECTION)));
        }

        // The missing-PIN message is also suppressed whenever store.hasSeenNoSystemPinSet() is true.
        if (hasNoSystemPin && !store.hasSeenNoSystemPinSet()) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.NO_SYSTEM_PIN)));
        }

        if (hasDevicesWithoutAccessAuthorization) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.NO_ACCESS_AUTHORIZATION)));
        }

        if (hasLowBatDevices) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.AC_LOW_BAT_DEVICE)));
        }

        if (hasPeriodLimitReached) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.DEVICE_PROFILE_LIMIT_EXCEEDED)));
        }

        // Open doors
        if (getOpenDoorChannels().size() > 0) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.OPEN_DOOR_NOTIFICATION)));
        }

        // Add inbox message
        Group inbox = getCache().getInboxGroup();
        if (inbox != null) {
            // Keeps only the channels that pass isNonAccessPointChannel. The inbox card appears
            // when at least one channel remains.
            List<ChannelIdentifier> visibleChannels = Stream.of(inbox.getChannels())
                    .filter(channelIdentifier -> isNonAccessPointChannel(channelIdentifier))
                    .collect(com.annimon.stream.Collectors.toUnmodifiableList());

            if (!visibleChannels.isEmpty()) {
                notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.INBOX_DEVICE)));
            }
        }

        // The card defaults to abortable with the normal icon. Only when a live OTAU status exists
        // and its state is INACTIVE can a device with an incomplete live update switch it to not
        // abortable with the error icon. A missing status keeps the defaults.
        if (hasDeviceUpdate) {
            HomeMessage homeMessage = new HomeMessage(context, HomeMessage.HomeMessageType.DEVICE_UPDATE);
            homeMessage.setAbortable(true);
            homeMessage.setIconState(HomeMessageTiltedIcon.IconState.NORMAL);

            LiveOTAUStatus liveOTAUStatus = home.getLiveOTAUStatus();
            if (liveOTAUStatus != null){
                boolean liveOTAUActive = liveOTAUStatus.getLiveOTAUState() != LiveOTAUState.INACTIVE;
                if (!liveOTAUActive) {
                    for (Device device : getCache().getDevices()) {
                        if (device.getLiveUpdateState() == UpdateStatus.UPDATE_INCOMPLETE) {
                            homeMessage.setAbortable(false);
                            homeMessage.setIconState(HomeMessageTiltedIcon.IconState.ERROR);
                        }
                    }
                }
            }

            notifications.add(new HomeMessageNotificationFragment(homeMessage));
        }

        if (hasGoogleAssistantNotification) {
            HomeMessage homeMessage = new HomeMessage(context, HomeMessage.HomeMessageType.GOOGLE_ASSISTANT);
            notifications.add(new HomeMessageNotificationFragment(homeMessage));
        }

        if (isStatusReportAlexaUnknown) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.STATUS_REPORT_ALEXA)));
        }

        if (isStatusReportGoogleUnknown) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.STATUS_REPORT_GOOGLE)));
        }

        if (hasHumidityWarning) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.HUMIDTY_WARNING)));
        }

        if (hasHeatingFailureAlarm) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.HEATING_FAILURE_ALARM)));
        }

        if (hasHeatingFailureWarning) {
            notifications.add(new HomeMessageNotificationFragment(new HomeMessage(context, HomeMessage.HomeMessageType.HEATING_FAILURE_WARNING)));
        }

        // True when at least one cached device has an access point type. Each access point update
        // card receives this flag.
        boolean last_access_point = false;
        for (Device dev : getCache().getDevices()) {
            if ((dev != null) && (dev.getType() != null) && (dev.getType().isAccessPoint())) {
                last_access_point = true;
                break;
            }
        }

        // Each of the four helpers also returns false for a null map, so this guard only skips the
        // four adds together.
        if (accessPointUpdateStates != null) {
            if (hasNewAccessPointUpdateSuccess) {
                notifications.add(new HomeMessageNotificationFragment(
                        new HomeMessage(context, HomeMessage.HomeMessageType.ACCESS_POINT_UPDATE_SUCCESSFUL, last_access_point)));
            }

            if (hasAccessPointUpdateNotStarted) {
                notifications.add(new HomeMessageNotificationFragment(
                        new HomeMessage(context, HomeMessage.HomeMessageType.ACCESS_POINT_UPDATE_NOT_STARTED, last_access_point)));
            }

            if (hasAccessPointUpdateNotApplied) {
                notifications.add(new HomeMessageNotificationFragment(
                        new HomeMessage(context, HomeMessage.HomeMessageType.ACCESS_POINT_UPDATE_NOT_APPLIED, last_access_point)));
            }

            if (hasAccessPointUpdateFailed) {
                notifications.add(new HomeMessageNotificationFragment(
                        new HomeMessage(context, HomeMessage.HomeMessageType.ACCESS_POINT_UPDATE_FAILED, last_access_point)));
            }
        }

        return notifications;
    }

    /**
     * Posts the same MessageDismissEvent as the acknowledge paths, without touching any stored
     * timestamp.
     */
    private void postNotificationEvent(HomeMessage.HomeMessageType messageType) {
        EventBus.getDefault().post(new MessageDismissEvent(messageType));
    }

    /**
     * Maps every door lock channel in the access control category to its cached device and keeps
     * the devices for which lacksAccessAuthorization holds. The result has one line per kept
     * channel.
     */
    private String buildNoAccessAuthorizationText() {
        String title = getString(R.string.dld_no_access_authorization_for_dld_him_dialog_message);
        StringBuilder textBuilder = new StringBuilder(title + "\n");

        List<IDoorLockChannel> doorLockChannels = HomeChannels.getFeatureChannelsInHome(getHostActivity(), FunctionCategory.ACCESS_CONTROL, IDoorLockChannel.class);

        List<Device> noAuthDevices = doorLockChannels.stream()
                .map(doorLockChannel -> getDeviceForChannel(doorLockChannel))
                .collect(Collectors.toList()).stream()
                .filter(device -> lacksAccessAuthorization(device))
                .collect(Collectors.toList());

        for (Device device: noAuthDevices) {
            textBuilder.append("- ");
            textBuilder.append(device.getLabel());
            textBuilder.append("\n");
        }

        return textBuilder.toString();
    }

    /**
     * Lists each channel from getOpenDoorChannels as its device label followed by its meta group
     * label. A channel with a null label is left out, and the closing text is always appended.
     */
    private String buildOpenDoorText() {
        StringBuilder message = new StringBuilder(getResources().getString(R.string.open_door_notification_him_content_1));
        for (IDoorLockChannel openDoorChannel: getOpenDoorChannels()) {
            String metaGroupId = DeviceUtil.getChannelMetaGroupId(this, openDoorChannel);
            Group metaGroup = getCache().getMetaGroup(metaGroupId);
            Device device = getCache().getDevice(openDoorChannel.getDeviceId());
            String deviceName = device.getLabel();
            String groupName = metaGroup.getLabel();
            if (deviceName != null && groupName != null) {
                message.append("\n");
                message.append("- ");
                message.append(deviceName);
                message.append(" (");
                message.append(groupName);
                message.append(")");
            }
        }
        message.append("\n\n").append(getResources().getString(R.string.open_door_notification_him_content_2));
        return message.toString();
    }

    /**
     * Uses the same line layout as buildLowBatText over the channels from getPeriodLimitChannels,
     * then appends the closing text.
     */
    private String buildPeriodLimitText() {
        StringBuilder message = new StringBuilder(getResources().getString(R.string.period_limit_reached_him_content_1));
        for (FunctionalChannel channel : getPeriodLimitChannels()) {
            if (channel == null) {
                continue;
            }

            String channelGroupName = "";

            String channelGroupId = DeviceUtil.getChannelMetaGroupId(this, channel);
            Group channelGroup = getCache().getMetaGroup(channelGroupId);

            Device device = getCache().getDevice(channel.getDeviceId());
            String deviceLabel = "";
            if (device != null) {
                deviceLabel = device.getLabel();
            }

            if (channelGroup != null) {
                channelGroupName = channelGroup.getLabel();
            }

            message.append("\n");
            message.append("- ");
            message.append(deviceLabel);
            message.append(" (");
            message.append(channelGroupName);
            message.append(")");
        }
        message.append("\n\n").append(getResources().getString(R.string.period_limit_reached_him_content_2));
        return message.toString();
    }

    /**
     * Only the two status report types produce a dialog; any other type leaves it null and nothing
     * is shown. The service name comes from the chosen dialog's identifier resource and is sent
     * with either choice.
     */
    private void showStatusReportHint(NotificationType notificationType) {
        StateReportHintAlertDialog stateReportHintAlertDialog = null;

        if (notificationType == NotificationType.STATUS_REPORT_ALEXA) {
            stateReportHintAlertDialog = new StateReportHintAlertDialog.AlexaStateReportHintAlertDialog();
        }
        if (notificationType == NotificationType.STATUS_REPORT_GOOGLE) {
            stateReportHintAlertDialog = new StateReportHintAlertDialog.GoogleStateReportHintAlertDialog();
        }

        if (stateReportHintAlertDialog != null) {
            final String serviceName = getString(stateReportHintAlertDialog.getServiceIdentifierRes());
            stateReportHintAlertDialog.setHintListener(new StateReportHintAlertDialog.HintListener() {
                // Fetched once when the listener is created, so both choices send through the same
                // client.
                final HomeService controller = getController();

                private void setStateReportEnabled(final String serviceName, final boolean enable) {
                    // Positive maps to YES and negative to NO. The success callback does nothing,
                    // and errors go to ActivityErrorListener. The neutral choice sends no command,
                    // so this dialog leaves the stored state as it was.
                    TriState value = enable ? TriState.YES : TriState.NO;
                    SetVoiceControlStateReportEnabled command = new SetVoiceControlStateReportEnabled(serviceName, value);

                    if (controller != null) {
                        controller.setVoiceControlStateReportEnabled(command, (success) -> {
                                    // onSetSuccess
                                },
                                new ActivityErrorListener(activity)
                        );
                    }
                }

                @Override
                public void onNegativeChosen() {
                    setStateReportEnabled(serviceName, false);
                }

                @Override
                public void onPositiveChosen() {
                    setStateReportEnabled(serviceName, true);
                }

                @Override
                public void onNeutralChosen() {
                    // empty
                }
            });

            stateReportHintAlertDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    /**
     * Returns the door lock channels in the access control category that WindowLockStates reports
     * as locked with an open door rule. The list is recomputed on every call.
     */
    private List<IDoorLockChannel> getOpenDoorChannels() {
        return HomeChannels.getFeatureChannelsInHome(getHostActivity(), FunctionCategory.ACCESS_CONTROL, IDoorLockChannel.class).stream()
                .filter(channel -> isOpenDoorChannel(channel))
                .collect(Collectors.toList());
    }

    private void showSafetyAlarmDialog(HomeMessage.HomeMessageType messageType) {
        SecurityHome securityHome = HomeChannels.getFunctionalHome(activity.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        // Uses the safety alarm time when it is known and the current time otherwise. Confirming
        // the dialog sends the acknowledge request with that value, and on success it becomes the
        // new safety dismiss time.
        long alarmTimestamp = securityHome == null || securityHome.getSafetyAlarmEventTimestamp() == null ? System.currentTimeMillis() : securityHome.getSafetyAlarmEventTimestamp();

        SafetyAlarmDialog safetyAlarmDialog = new SafetyAlarmDialog();
        safetyAlarmDialog.setListener(() -> acknowledgeSafetyAlarm(alarmTimestamp, messageType));
        safetyAlarmDialog.show(activity.getSupportFragmentManager(), null);
    }

    private boolean hasLowBatDevices(Home home) {
        return !getLowBatChannels(home).isEmpty();
    }

    private void showSecurityAlarmDialog(HomeMessage.HomeMessageType messageType) {
        SecurityHome securityHome = HomeChannels.getFunctionalHome(activity.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        // Reads the general alarm event timestamp, not the intrusion one, and falls back to the
        // current time. After a successful deactivation, this value is stored as the intrusion
        // dismiss time.
        long alarmTimestamp = securityHome == null || securityHome.getAlarmEventTimestamp() == null ? System.currentTimeMillis() : securityHome.getAlarmEventTimestamp();

        SecurityAlarmDialog securityAlarmDialog = new SecurityAlarmDialog();
        securityAlarmDialog.setListener(() -> acknowledgeSecurityAlarm(alarmTimestamp, messageType));
        securityAlarmDialog.show(activity.getSupportFragmentManager(), null);
    }

    private boolean hasPeriodLimitReached() {
        return !getPeriodLimitChannels().isEmpty();
    }

    private void showWhatsNewDialog() {
        WhatsNewDialogFragment whatsNewDialogFragment = WhatsNewLoader.newInstance();
        // The dismiss listener records the current version, so the what's new card stays until the
        // dialog is closed or the message is marked seen.
        whatsNewDialogFragment.setDismissListener(() -> this.markWhatsNewShown());
        whatsNewDialogFragment.show(activity.getSupportFragmentManager(), WhatsNewDialogFragment.TAG);
    }

    /**
     * Walks meta groups, their groups and each channel identifier down to the cached device
     * channel. It returns true at the first shutter or primary shading channel and skips missing
     * groups, identifiers, devices or channels.
     */
    private boolean hasGoogleAssistantShutterDevice() {
        for (MetaGroup metaGroup : getCache().getMetaGroups()) {
            for (String id : metaGroup.getGroups()) {
                Group group = getCache().getGroup(id);
                if (group != null) {
                    for (ChannelIdentifier identifier : group.getChannels()) {
                        if (identifier != null) {
                            Device device = getCache().getDevice(identifier.getDeviceId());
                            if (device != null) {
                                FunctionalChannel channel = device.getFunctionalChannels().get(identifier.getChannelIndex());
                                if (channel != null) {
                                    if (channel instanceof IFeatureShutterState || channel instanceof IFeaturePrimaryShadingState) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Closes only a dialog that is still showing, then clears the field, so a second call, or a
     * call with no dialog, does nothing. The callbacks and onDestroy all rely on this.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * True when any access point reports ERROR_UPDATE_FAILED; an empty map gives false. The next
     * two methods follow the same pattern for the not-applied and cannot-be-started states.
     */
    private boolean hasAccessPointUpdateFailed(Map<String, ExtendedAccessPointUpdateState> accessPointUpdateStates) {
        if (accessPointUpdateStates == null) {
            return false;
        }

        for (Map.Entry<String, ExtendedAccessPointUpdateState> entry : accessPointUpdateStates.entrySet()) {

            AccessPointUpdateStatus status = entry.getValue().getAccessPointUpdateState();
            if (AccessPointUpdateStatus.ERROR_UPDATE_FAILED.equals(status))
            {
                return true;
            }
        }
        return false;
    }

    private boolean hasAccessPointUpdateNotApplied(Map<String, ExtendedAccessPointUpdateState> accessPointUpdateStates) {
        if (accessPointUpdateStates == null) {
            return false;
        }

        for (Map.Entry<String, ExtendedAccessPointUpdateState> entry : accessPointUpdateStates.entrySet()) {

            AccessPointUpdateStatus status = entry.getValue().getAccessPointUpdateState();
            if (AccessPointUpdateStatus.ERROR_UPDATE_NOT_APPLIED.equals(status))
            {
                return true;
            }
        }
        return false;
    }

    private boolean hasAccessPointUpdateNotStarted(Map<String, ExtendedAccessPointUpdateState> accessPointUpdateStates) {
        if (accessPointUpdateStates == null) {
            return false;
        }

        for (Map.Entry<String, ExtendedAccessPointUpdateState> entry : accessPointUpdateStates.entrySet()) {

            AccessPointUpdateStatus status = entry.getValue().getAccessPointUpdateState();
            if (AccessPointUpdateStatus.ERROR_UPDATE_CANNOT_BE_STARTED.equals(status))
            {
                return true;
            }
        }
        return false;
    }

    private boolean hasNewAccessPointUpdateSuccess(Map<String, ExtendedAccessPointUpdateState> accessPointUpdateStates) {
        if (accessPointUpdateStates == null) {
            return false;
        }
        // A success counts as new only for ids that already have a stored timestamp.
        boolean hasNew = false;


        for (Map.Entry<String, ExtendedAccessPointUpdateState> entry : accessPointUpdateStates.entrySet()) {

            String id = entry.getKey();
            long timeStamp = entry.getValue().getSuccessfulUpdateTimestamp();

            // The persisted map is read for every entry, so the comparison uses the stored value,
            // not the in-memory one.
            Long lastSeen = store.getTimestamps().get(id);
            // On a first sighting, the current time is recorded and persisted at once and the
            // entry is skipped. A success older than that first pass therefore never shows.
            if (lastSeen == null) {
                lastSeen = System.currentTimeMillis();
                lastSeenTimestamps.put(id, lastSeen);
                store.setTimestamps(lastSeenTimestamps);
                continue;
            }

            // Example: a stored 1000 and a success at 1200 give true and put 1200 only into the
            // in-memory map. The store keeps 1000 until markNotificationSeen writes the map, so
            // the card comes back on each rebuild until then.
            if (timeStamp > lastSeen) {
                lastSeenTimestamps.put(id, timeStamp);
                hasNew = true;
            }
        }

        return hasNew;
    }

    /**
     * Same rule as hasSafetyAlarm, except that the lower bound is the stored intrusion alarm
     * dismiss time instead of the safety alarm one.
     */
    private boolean hasIntrusionAlarm(SecurityHome securityHome) {
        if (securityHome != null && securityHome.getIntrusionAlarmEventTimestamp() != null
                && (securityHome.getIntrusionAlarmEventDeviceChannel() != null || securityHome.getIntrusionAlarmEventTriggerId() != null)) {

            long clientAddedTimestamp = store.getClientAddedTimestamp();
            long lastDismissTimestamp = store.getLastIntrusionAlarmDismissTimestamp();
            long alarmTimestamp = securityHome.getIntrusionAlarmEventTimestamp();

            boolean isActive = true;
            // A still-active alarm keeps isActive true even when it is older than the client added
            // time; only a finished old alarm is dropped here.
            if (alarmTimestamp <= clientAddedTimestamp && !securityHome.isIntrusionAlarmActive()) {
                isActive = false;
            }

            return alarmTimestamp > lastDismissTimestamp && isActive;

        }

        return false;
    }

    /**
     * Only an UNKNOWN entry under the Alexa service identifier raises the card. YES, NO, a missing
     * key or a null settings object or map gives false.
     */
    private boolean isAlexaStateReportUnknown(Home home) {
        if (home != null) {
            VoiceControlSettings voiceControlSettings = home.getVoiceControlSettings();
            if (voiceControlSettings != null) {
                Map<String, TriState> stateReportStateMap = voiceControlSettings.getStateReportEnabled();
                if (stateReportStateMap != null) {
                    TriState stateReportState = stateReportStateMap.get(getString(R.string.c2c_service_identifier_alexa));
                    if (TriState.UNKNOWN.equals(stateReportState)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same rule as the Alexa check, using the Google Assistant service identifier.
     */
    private boolean isGoogleStateReportUnknown(Home home) {
        if (home != null) {
            VoiceControlSettings voiceControlSettings = home.getVoiceControlSettings();
            if (voiceControlSettings != null) {
                Map<String, TriState> stateReportStateMap = voiceControlSettings.getStateReportEnabled();
                if (stateReportStateMap != null) {
                    TriState stateReportState = stateReportStateMap.get(getString(R.string.c2c_service_identifier_google_assistant));
                    if (TriState.UNKNOWN.equals(stateReportState)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Runs only when the home's ready-for-update time is non-zero and differs from the stored one.
     * It then returns true at the first device in any meta group with a live or regular update
     * available. Example: a stored 1000 and a home time of 1500 check the devices. Once
     * markNotificationSeen stores 1500, the check is skipped until the home reports a new time.
     */
    private boolean hasDeviceUpdate(Home home) {
        long storedReadyForUpdateTimestamp = store.getLastDeviceReadyForUpdateTimestamp();
        long readyForUpdateTimestamp = home.getLastReadyForUpdateTimestamp();
        if (storedReadyForUpdateTimestamp != readyForUpdateTimestamp && readyForUpdateTimestamp != 0) {
            for (MetaGroup metaGroup : getCache().getMetaGroups()) {
                for (ChannelIdentifier channel : metaGroup.getChannels()) {

                    Device device = getCache().getDevice(channel.getDeviceId());
                    if (device == null) {
                        continue;
                    }

                    if (DeviceUtil.hasLiveUpdateAvailable(home, device) || DeviceUtil.isUpdateAvailable(home, device)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Runs only while the hint has not been seen. The first C2C client whose service identifier
     * equals the Google Assistant identifier decides the result, which is true only if some
     * shutter or shading channel exists. Clicking the card or marking it seen sets the flag and
     * stops the check.
     */
    private boolean hasGoogleAssistantNotification() {
        if (!store.hasSeenGoogleAssistantHint()) {
            for (String clientId : getCache().getHome().getClients()) {
                final AbstractClient client = getCache().getClient(clientId);
                if (client != null) {
                    if (client.getClientType().equals(ClientType.C2C)) {
                        final C2CClient c2cSettings = (C2CClient) client;
                        final String c2cServiceId = c2cSettings.getC2cServiceIdentifier();
                        if (c2cServiceId.equals(getString(R.string.c2c_service_identifier_google_assistant))) {
                            return hasGoogleAssistantShutterDevice();
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * True only when the single rule from getHeatingFailureAlertRule has exactly the requested
     * result and ran after the stored last dismiss time. A stored 0 counts as never acknowledged.
     * Example: a stored 2000 and an execution at 2500 give true.
     */
    private boolean hasNewHeatingFailureResult(IFeatureHeatingFailureValidationResult.HeatingFailureValidationResult heatingFailureValidationResult) {
        HeatingFailureAlertRuleGroup heatingFailureAlertRuleGroup = getHeatingFailureAlertRule();
        if (heatingFailureAlertRuleGroup == null) {
            return false;
        }

        if (heatingFailureValidationResult == heatingFailureAlertRuleGroup.getHeatingFailureValidationResult()) {
            long lastDismissTimestamp = store.getLastHeatingFailureAlertDismissTimestamp();
            long lastExecutionTimestamp = heatingFailureAlertRuleGroup.getLastExecutionTimestamp();
            if (lastDismissTimestamp == 0 || lastExecutionTimestamp > lastDismissTimestamp) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same check with the alarm result. The alarm and the warning share one stored dismiss time.
     */
    private boolean hasHeatingFailureAlarm() {
        return hasNewHeatingFailureResult(IFeatureHeatingFailureValidationResult.HeatingFailureValidationResult.HEATING_FAILURE_ALARM);
    }

    /**
     * Rebuilds the card list as a side effect, so the returned flag matches fragments.
     * onCreateView must have run first.
     */
    public boolean hasNotifications() {
        fragments = collectNotifications();
        return fragments.size() > 0;
    }

    public void handleNotificationClick(HomeMessage.HomeMessageType messageType) {
        // Alarm cards open their dialog only while the alarm is still active, so clicking an
        // inactive alarm does nothing. The inbox is the only case that also posts a dismiss event
        // here.
        switch (messageType) {
            case INBOX_DEVICE:
                startActivity(DeviceOverviewController.newIntentForInbox(activity));
                postNotificationEvent(HomeMessage.HomeMessageType.INBOX_DEVICE);
                break;
            case DEVICE_UPDATE:
                Intent updateIntent = new Intent(activity, DeviceUpdateActivity.class);
                startActivity(updateIntent);
                break;
            case SECURITY_ALARM:
                // The security home is read fresh at click time, so the active state may differ
                // from the state when the card was built.
                SecurityHome securityHome = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
                if (securityHome != null && securityHome.isIntrusionAlarmActive()) {
                    showSecurityAlarmDialog(HomeMessage.HomeMessageType.SECURITY_ALARM);
                }
                break;
            case SAFETY_ALARM:
                securityHome = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
                if (securityHome != null && securityHome.isSafetyAlarmActive()) {
                    showSafetyAlarmDialog(HomeMessage.HomeMessageType.SAFETY_ALARM);
                }
                break;
            case SYSTEM_MESSAGE:
                startActivity(new Intent(activity, SystemNotificationsActivity.class));
                break;
            case HAP_DUTY_CYCLE:
                // Duty cycle and jamming open fixed hint texts. Clicking changes no stored state,
                // so these cards return on every rebuild while the values stay above their limits.
                HintAlertDialogFragment.newInstance(getResources().getString(R.string.duty_cycle),
                        getResources().getString(R.string.duty_cycle_message), true).show(activity.getSupportFragmentManager(), null);
                break;
            case JAM_DETECTION:
                HintAlertDialogFragment.newInstance(getResources().getString(R.string.push_notification_jam_detection_title),
                        getResources().getString(R.string.push_notification_jam_detection_text), true).show(activity.getSupportFragmentManager(), null);
                break;
            case STATUS_REPORT_ALEXA:
                showStatusReportHint(NotificationType.STATUS_REPORT_ALEXA);
                break;
            case STATUS_REPORT_GOOGLE:
                showStatusReportHint(NotificationType.STATUS_REPORT_GOOGLE);
                break;
            case WHATS_NEW:
                showWhatsNewDialog();
                break;
            case HUMIDTY_WARNING:
                HintAlertDialogFragment.newInstance(getResources().getString(R.string.push_notification_humidity_warning_title),
                        buildHumidityWarningText(), true).show(activity.getSupportFragmentManager(), null);
                break;
            case HEATING_FAILURE_ALARM:
                HintAlertDialogFragment heatAlarmFragment = HintAlertDialogFragment.newInstance(
                        getResources().getString(R.string.push_notification_heating_failure),
                        buildHeatingFailureAlertText(), true);
                heatAlarmFragment.show(activity.getSupportFragmentManager(), heatAlarmFragment.getTag());
                break;
            case HEATING_FAILURE_WARNING:
                HintAlertDialogFragment heatWarnFragment = HintAlertDialogFragment.newInstance(
                        getResources().getString(R.string.heating_failure_warning_dialog_title),
                        buildHeatingFailureWarningText(), true);
                heatWarnFragment.show(activity.getSupportFragmentManager(), heatWarnFragment.getTag());
                break;
            case GOOGLE_ASSISTANT:
                startActivity(VoiceControlInfomationActivity.createIntent(activity));
                // Marks the hint seen here as well, so hasGoogleAssistantNotification turns false
                // on the next rebuild.
                store.setHasSeenGoogleAssistantHint(true);
                break;
            // All four access point update outcomes open the same overview screen.
            case ACCESS_POINT_UPDATE_SUCCESSFUL:
            case ACCESS_POINT_UPDATE_NOT_STARTED:
            case ACCESS_POINT_UPDATE_NOT_APPLIED:
            case ACCESS_POINT_UPDATE_FAILED:
                startActivity(AccessPointUpdateOverviewActivity.createIntent(activity));
                break;
            case AC_LOW_BAT_DEVICE:
                HintAlertDialogFragment.newInstance(getResources().getString(R.string.push_notification_low_bat_title),
                        buildLowBatText(), true).show(activity.getSupportFragmentManager(), null);
                break;
            case NO_ACCESS_AUTHORIZATION:
                SimpleTwoOptionDecisionDialogFragment fragment = SimpleTwoOptionDecisionDialogFragment.newInstance(
                        getResources().getString(R.string.dld_no_access_authorization_for_dld_him_headline),
                        buildNoAccessAuthorizationText(),
                        R.string.dld_no_access_authorization_for_dld_him_link_1,
                        R.string.cancel,
                        new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                            @Override
                            public void onPositive() {
                                // The positive choice opens the access authorization overview; the
                                // negative choice only closes the dialog.
                                Intent intent = new Intent(getHostActivity(), AccessAuthorizationOverviewActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegative() {
                                // nothing to do here
                            }
                        }
                );
                fragment.show(activity.getSupportFragmentManager(), fragment.getTag());
                break;
            case NO_SYSTEM_PIN:
                SimpleTwoOptionDecisionDialogFragment systemPinFragment = SimpleTwoOptionDecisionDialogFragment.newInstance(
                        getResources().getString(R.string.no_system_pin_him_headline),
                        getResources().getString(R.string.no_system_pin_him_content),
                        R.string.no_system_pin_him_link,
                        R.string.cancel,
                        new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                            @Override
                            public void onPositive() {
                                // The positive choice opens the global configuration screen, where
                                // the PIN can be set. Closing the dialog does not set the no-PIN
                                // seen flag.
                                Intent intent = new Intent(getHostActivity(), GlobalConfigActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegative() {
                                // nothing to do here
                            }
                        }
                );
                systemPinFragment.show(activity.getSupportFragmentManager(), systemPinFragment.getTag());
                break;
            case DEVICE_PROFILE_LIMIT_EXCEEDED:
                HintAlertDialogFragment.newInstance(getResources().getString(R.string.period_limit_reached_him_headline),
                        buildPeriodLimitText(), true).show(activity.getSupportFragmentManager(), null);
                break;
            case OPEN_DOOR_NOTIFICATION:
                HintAlertDialogFragment.newInstance(getResources().getString(R.string.push_notification_open_door_title),
                        buildOpenDoorText(), true).show(activity.getSupportFragmentManager(), null);
                break;
            case THROTTLED_REST_API:
                // Joins the main throttling text and the additional text with a blank line between
                // them.
                HintAlertDialogFragment.newInstance(getResources().getString(R.string.push_notification_throttled_rest_api_title),
                        getResources().getString(R.string.push_notification_throttled_rest_api_text) + "\n\n" +
                                getResources().getString(R.string.throttled_rest_api_text_additional),
                        true).show(activity.getSupportFragmentManager(), null);
                break;
            default:
                // ignore
                break;
        }
    }

    /**
     * Writes the state that each check compares against, so the card disappears on the next
     * rebuild. Because the switch uses ordinal positions, reordering the enum changes which branch
     * runs. Positions without a case change nothing.
     */
    public void markNotificationSeen(HomeMessage.HomeMessageType messageType) {
        // positions follow the declaration order of HomeMessageType
        switch (messageType.ordinal()) {
            case 1: {
                final Home home = getCache().getHome();
                // Stores the home's ready-for-update time, which makes hasDeviceUpdate find the
                // two values equal.
                store.setLastDeviceReadyForUpdateTimestamp(home.getLastReadyForUpdateTimestamp());
                break;
            }
            case 2: {
                SecurityHome securityHome = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
                if (securityHome != null) {
                    Long alarmTimestamp = securityHome.getAlarmEventTimestamp();
                    Long intrusionAlarmTimestamp = securityHome.getIntrusionAlarmEventTimestamp();
                    // Stores the general alarm time as the security dismiss time and the intrusion
                    // time as the intrusion dismiss time. The intrusion value is the one
                    // hasIntrusionAlarm compares against.
                    store.setLastSecurityAlarmDismissTimestamp(alarmTimestamp);
                    store.setLastIntrusionAlarmDismissTimestamp(intrusionAlarmTimestamp);
                }
                break;
            }
            case 3: {
                SecurityHome securityHome = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
                if (securityHome != null) {
                    Long timestampSafetyAlarm = securityHome.getSafetyAlarmEventTimestamp();
                    // After this write, hasSafetyAlarm needs an alarm strictly newer than the
                    // stored one.
                    store.setLastSafetyAlarmDismissTimestamp(timestampSafetyAlarm);
                }
                break;
            }
            case 9: {
                // Performs the same write as markWhatsNewShown.
                final String versionString = getResources().getString(R.string.whats_new_version);
                int version = Integer.parseInt(versionString);
                store.setHasSeenWhatsNew(version);
                break;
            }
            case 10: {
                // Stores the newest execution time among rules over or under a threshold. Example:
                // violating rules run at 300 and 700 store 700, so only a later run shows the
                // warning again. With no violating rule, null is passed.
                Long lastTimestamp = null;
                List<HumidityWarningRuleGroup> humidityWarningRuleGroups = HumidityWarningUtils.getHumidityWarningRules(getCache());
                for (HumidityWarningRuleGroup humidityRuleGroup : humidityWarningRuleGroups) {
                    if (humidityRuleGroup.getHumidityValidationResult() == IFeatureHumidityValidationResult.HumidityValidationResult.GREATER_UPPER_THRESHOLD ||
                            humidityRuleGroup.getHumidityValidationResult() == IFeatureHumidityValidationResult.HumidityValidationResult.LESSER_LOWER_THRESHOLD) {
                        if (lastTimestamp == null || lastTimestamp < humidityRuleGroup.getLastExecutionTimestamp()) {
                            lastTimestamp = humidityRuleGroup.getLastExecutionTimestamp();
                        }
                    }
                }
                store.setLastHumidityWarningDismissTimestamp(lastTimestamp);
                break;
            }
            case 11:
            case 12: {
                // Positions 11 and 12 share one value: the newest execution among rules whose
                // result is anything but NO_HEATING_FAILURE. hasHeatingFailureAlarm and
                // hasHeatingFailureWarning both compare against it.
                Long lastExecutionTimestamp = null;

                List ruleGroupList = HomeChannels.getRuleGroupsOfType(getCache(), GroupType.HEATING_FAILURE_ALERT_RULE_GROUP);
                for (Object ruleGroup : ruleGroupList) {
                    HeatingFailureAlertRuleGroup homeFailureAlertRuleGroup = (HeatingFailureAlertRuleGroup) ruleGroup;

                    if (IFeatureHeatingFailureValidationResult.HeatingFailureValidationResult.NO_HEATING_FAILURE != homeFailureAlertRuleGroup.getHeatingFailureValidationResult()) {
                        if (lastExecutionTimestamp == null || (lastExecutionTimestamp < homeFailureAlertRuleGroup.getLastExecutionTimestamp())) {
                            lastExecutionTimestamp = homeFailureAlertRuleGroup.getLastExecutionTimestamp();
                        }
                    }
                }

                store.setLastHeatingFailureAlertDismissTimestamp(lastExecutionTimestamp);
                break;
            }
            case 13:
                store.setHasSeenGoogleAssistantHint(true);
                break;
            case 14:
                // Persists the in-memory access point timestamps raised by
                // hasNewAccessPointUpdateSuccess, so those successes stop counting as new.
                store.setTimestamps(lastSeenTimestamps);
                break;
            case 20:
                // Sets the flag that collectNotifications checks alongside hasNoSystemPin.
                store.setHasSeenNoSystemPinSet(true);
                break;
            default:
                // ignore
                break;
        }
    }

    public void setupViewPager() {
        // Runs from onStart. It reloads the access point timestamps before collecting, so the
        // comparisons start from the stored map, then installs a fresh adapter and reattaches the
        // dots.
        lastSeenTimestamps = store.getTimestamps();
        fragments = collectNotifications();
        HmipFragmentPagerAdapter hmipFragmentPagerAdapter = new HmipFragmentPagerAdapter<>(getChildFragmentManager(), fragments);
        viewPager.setAdapter(hmipFragmentPagerAdapter);
        viewPagerDots.setupWithViewPager(viewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(R.layout.fragment_home_message, inflater, container);

        viewPager = rootView.findViewById(R.id.home_message_card_view_pager);
        viewPagerDots = rootView.findViewById(R.id.home_message_card_view_pager_dots);

        // Context, activity and store must be set before the first collectNotifications call,
        // because the checks and getController read them.
        context = getContext();
        activity = getHostActivity();
        store = activity.getSession();

        fragments = collectNotifications();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog left over from an unfinished request, so it does not outlive
        // the fragment.
        dismissProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupViewPager();
    }
}

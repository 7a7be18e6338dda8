/*
 * Shows the More tab as a list of grouped menu entries, each of which opens an activity, rebuilt
 * from the home state. onCreateView creates a list that the adapter shares and fills it. onStart
 * registers a loader; its deliveries, plus an immediate read of the cache, refill that same list
 * through refreshMenu, and onStop drops the loader. refreshMenu joins the sections in a fixed
 * order; each optional section adds its header and entries only when its functional home exists,
 * is active and the matching channels or devices are found. Clicks go through openMenuItem, which
 * asks for a PIN through MoreItemCallback before opening access authorization when the home has a
 * PIN assigned.
 */
package de.eq3.pscc.android.ui.tabbed_home.more;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.MultiModeInputChannel;
import de.eq3.pscc.android.data.model.groups.AccessControlGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.data.model.homes.AccessControlHome;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.camera.CameraOverviewActivity;
import de.eq3.pscc.android.ui.devices.overview.DeviceOverviewController;
import de.eq3.pscc.android.ui.devices.update.DeviceUpdateActivity;
import de.eq3.pscc.android.ui.home.SideMenuAdapter;
import de.eq3.pscc.android.ui.home.SideMenuItem;
import de.eq3.pscc.android.ui.home.indoorclimate.VacationActivity;
import de.eq3.pscc.android.ui.info.HelpAndSupportActivity;
import de.eq3.pscc.android.ui.profile.climate.RoomProfileActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.ProfilesOverviewActivity;
import de.eq3.pscc.android.ui.settings.AccesspointAdministrationActivity;
import de.eq3.pscc.android.ui.settings.GlobalConfigActivity;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationOverviewActivity;
import de.eq3.pscc.android.ui.settings.eventlog.EventLogActivity;
import de.eq3.pscc.android.ui.settings.heating.HotWaterConfigurationActivity;
import de.eq3.pscc.android.ui.settings.heating.IndoorClimateConfigurationActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.ShadowConfigurationActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.ELSGOverviewActivity;
import de.eq3.pscc.android.ui.settings.security.SecurityChannelHelper;
import de.eq3.pscc.android.ui.settings.security.SecurityLightGroupOverviewActivity;
import de.eq3.pscc.android.ui.settings.security.SecuritySettingsActivity;
import de.eq3.pscc.android.ui.settings.security.SecurityZoneSelectionActivity;
import de.eq3.pscc.android.ui.settings.voicecontrol.VoiceControlSettingsActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.SimpleRuleEditorOverviewActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.device.DeviceSetupWizardActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class MoreFragment extends HMIPBaseFragment<TabbedHomeActivity> {
    /**
     * A random id for each fragment instance. initLoader in onStart and destroyLoader in onStop
     * must both use this same value.
     */
    private final int loaderId = new Random().nextInt();
    /**
     * The adapter receives this same list object in onCreateView, and refreshMenu refills it in
     * place. List positions therefore equal the adapter positions that openMenuItem uses.
     */
    private List<SideMenuItem> menuItems;
    private SideMenuAdapter menuAdapter;

    ListView menuListView;

    /**
     * Always yields a header followed by five entries, whatever the home's state.
     */
    private List<SideMenuItem> buildOtherItems(Home home) {
        List<SideMenuItem> items = new LinkedList<>();
        BaseHomeActivity host = getHostActivity();

        items.add(new SideMenuItem(getResources().getString(R.string.sidemenu_header_others)));
        items.add(new SideMenuItem(
                R.string.sidemenu_rules,
                R.drawable.category_ruleeditor,
                host,
                SimpleRuleEditorOverviewActivity.class)
        );
        items.add(new SideMenuItem(
                R.string.camera_overview,
                R.drawable.category_ip_cam,
                host,
                CameraOverviewActivity.class)
        );
        items.add(new SideMenuItem(
                R.string.title_activity_voice_control_settings,
                R.drawable.settings_voice_control,
                host,
                VoiceControlSettingsActivity.class)
        );
        items.add(new SideMenuItem(
                R.string.title_activity_ap_administration_settings,
                R.drawable.settings_key_visual,
                host,
                AccesspointAdministrationActivity.class)
        );
        items.add(new SideMenuItem(
                R.string.sidemenu_event_log,
                R.drawable.ic_nav_alarmprotocol,
                host,
                EventLogActivity.class)
        );

        return items;
    }

    /**
     * Adds nothing unless the access-control home exists, is active and contains a DOOR_LOCK_DRIVE
     * or KEY_REMOTE_CONTROL_KEY_MATIC device. In that case it adds a header and the access
     * authorization entry.
     */
    private List<SideMenuItem> buildAccessControlItems(Home home) {
        List<SideMenuItem> items = new LinkedList<>();

        AccessControlHome accessControlHome = HomeChannels.getFunctionalHome(home, FunctionCategory.ACCESS_CONTROL, AccessControlHome.class);
        if (accessControlHome == null)
            return items;

        if (!accessControlHome.isActive())
            return items;

        if (HomeChannels.hasDeviceTypeInHome(this, FunctionCategory.ACCESS_CONTROL, Arrays.asList(DeviceType.DOOR_LOCK_DRIVE, DeviceType.KEY_REMOTE_CONTROL_KEY_MATIC))) {
            items.add(new SideMenuItem(getString(R.string.solution_access_control)));

            Context context = getContext();
            items.add(new SideMenuItem(
                    R.string.menu_access_authorization,
                    R.drawable.category_access_authorization,
                    context,
                    AccessAuthorizationOverviewActivity.class)
            );
        }

        return items;
    }

    /**
     * Adds a header, then the devices, add-device and update entries. The light and shadow groups
     * entry follows only when shouldShowLightShadowGroups agrees, then settings and help. This
     * section is built without checking any functional home.
     */
    private List<SideMenuItem> buildGeneralItems(Home home) {
        BaseHomeActivity host = getHostActivity();
        List<SideMenuItem> items = new LinkedList<>();

        items.add(new SideMenuItem(getResources().getString(R.string.sidemenu_header_general)));

        items.add(new SideMenuItem(
                R.string.sidemenu_devices,
                R.drawable.category_devices,
                host,
                DeviceOverviewController.class)
        );
        items.add(new SideMenuItem(
                R.string.sidemenu_add_device,
                R.drawable.category_add_with_circle,
                host,
                DeviceSetupWizardActivity.class
        ));
        items.add(new SideMenuItem(
                R.string.title_activity_device_update,
                R.drawable.category_update,
                host,
                DeviceUpdateActivity.class)
        );

        if (shouldShowLightShadowGroups(home)) {
            items.add(new SideMenuItem(
                    R.string.light_and_shadow_groups,
                    R.drawable.category_light_shadow_group,
                    host,
                    ELSGOverviewActivity.class)
            );
        }

        items.add(new SideMenuItem(
                R.string.sidemenu_settings,
                R.drawable.category_settings,
                host,
                GlobalConfigActivity.class)
        );
        items.add(new SideMenuItem(
                R.string.title_activity_info_help,
                R.drawable.category_support,
                host,
                HelpAndSupportActivity.class)
        );

        return items;
    }

    /**
     * Nothing is added while the heating home is missing or inactive, so no header appears without
     * entries.
     */
    private List<SideMenuItem> buildIndoorClimateItems(Home home) {
        List<SideMenuItem> items = new LinkedList<>();
        BaseHomeActivity host = getHostActivity();

        HeatingHome heatingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);
        if (heatingHome == null)
            return items;

        if (!heatingHome.isActive())
            return items;

        items.add(new SideMenuItem(getResources().getString(R.string.solution_indoor_climate)));
        // With cooling enabled, the profiles entry is labeled for heating and cooling; otherwise
        // the plain profiles label is used.
        int profileLabel = heatingHome.isCoolingEnabled() ?
                R.string.sidemenu_profiles_heating_cooling :
                R.string.sidemenu_profiles;

        items.add(new SideMenuItem(
                profileLabel,
                R.drawable.ic_nav_calendar,
                host,
                RoomProfileActivity.class)
        );
        items.add(new SideMenuItem(
                R.string.sidemenu_indoor_climate_configuration,
                R.drawable.category_indoor_climate_configuration,
                host,
                IndoorClimateConfigurationActivity.class)
        );
        items.add(new SideMenuItem(
                R.string.sidemenu_vacation_mode,
                R.drawable.category_vacation,
                host,
                VacationActivity.class)
        );

        // The hot water entry is the only optional entry in this section.
        if (HomeChannels.hasHotWaterChannels(this, heatingHome))
            items.add(new SideMenuItem(
                    R.string.sidemenu_hot_water,
                    R.drawable.category_hot_water,
                    host,
                    HotWaterConfigurationActivity.class)
            );

        return items;
    }

    /**
     * The section header needs light profiles or a shutter channel. The light groups entry further
     * down is checked on its own terms, so it can appear without that header when neither holds.
     */
    private List<SideMenuItem> buildLightAndShadowItems(Home home) {
        List<SideMenuItem> items = new LinkedList<>();

        SwitchingHome switchingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);
        if (switchingHome == null)
            return items;

        if (!switchingHome.isActive())
            return items;

        Context context = getContext();

        boolean hasShutters = HomeChannels.hasShutterChannel(this);
        boolean hasLightAndShadow = hasLightProfiles(switchingHome);

        if (hasLightAndShadow || hasShutters)
            items.add(new SideMenuItem(getString(R.string.solution_light_and_shadow)));

        if (hasLightAndShadow)
            items.add(new SideMenuItem(
                    R.string.light_and_shadow_profiles,
                    R.drawable.category_light_shadow_profile,
                    context,
                    ProfilesOverviewActivity.class)
            );

        if (hasShutters)
            items.add(new SideMenuItem(
                    R.string.light_and_shadow_configuration,
                    R.drawable.category_shadow_configuration,
                    context,
                    ShadowConfigurationActivity.class)
            );

        // Security state is read here because the light groups entry depends on it. The whole
        // section still requires an active switching home.
        SecurityHome securityHome = HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);

        boolean securityEnabled = securityHome != null && securityHome.isActive();

        boolean securityAndControlDevicesExist = HomeChannels.hasDeviceTypeInAnyHome(this, Arrays.asList(DeviceType.KEY_REMOTE_CONTROL_ALARM, DeviceType.KEY_REMOTE_CONTROL_KEY_MATIC));
        boolean securityAlarmExists = SecurityChannelHelper.hasSwitchingChannelOutsideAlarms(this);
        boolean securityOutdoorSignalsExist = SecurityChannelHelper.hasSwitchingChannelOutsideSignals(this);

        // The entry appears in two cases. Outside-signal switching channels exist and security is
        // active, or outside-alarm switching channels exist together with the listed remote
        // control device types. With security inactive, only the second case can qualify.
        if ((securityOutdoorSignalsExist && securityEnabled) || (securityAlarmExists && securityAndControlDevicesExist)) {
            items.add(new SideMenuItem(
                    R.string.sidemenu_light_groups,
                    R.drawable.ic_nav_light_groups,
                    context,
                    SecurityLightGroupOverviewActivity.class)
            );
        }

        return items;
    }

    /**
     * Only when the security home exists and is active does this add a header plus the alarm
     * configuration and external protection entries.
     */
    private List<SideMenuItem> buildSecurityItems(Home home) {
        List<SideMenuItem> items = new LinkedList<>();

        SecurityHome securityHome = HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (securityHome == null)
            return items;

        if (!securityHome.isActive())
            return items;

        Context context = getContext();

        items.add(new SideMenuItem(getResources().getString(R.string.solution_security_and_alarm)));

        items.add(new SideMenuItem(
                R.string.sidemenu_alarm_configuration,
                R.drawable.ic_nav_alarm,
                context,
                SecuritySettingsActivity.class)
        );
        items.add(new SideMenuItem(
                R.string.sidemenu_external_protection,
                R.drawable.ic_nav_protection,
                context,
                SecurityZoneSelectionActivity.class)
        );

        return items;
    }

    /**
     * Returns true at the first group in the switching home that has at least one
     * IFeatureProfileMode channel. Ids not found in the cache are skipped, and an empty group list
     * gives false.
     */
    private boolean hasLightProfiles(SwitchingHome switchingHome) {
        for (String functionalGroupId : switchingHome.getFunctionalGroups()) {
            Group group = getCache().getGroup(functionalGroupId);
            if (group == null)
                continue;

            if (GroupChannels.getFeatureChannels(getCache(), group, IFeatureProfileMode.class).size() > 0)
                return true;
        }
        return false;
    }

    /**
     * Decides whether the light and shadow groups entry is visible, using seven channel checks
     * plus a scan of the channels in the switching and access-control groups.
     */
    private boolean shouldShowLightShadowGroups(Home home) {
        SwitchingHome switchingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);
        AccessControlHome accessControlHome = HomeChannels.getFunctionalHome(home, FunctionCategory.ACCESS_CONTROL, AccessControlHome.class);

        boolean hasShutters = HomeChannels.hasShutterChannel(this);
        boolean hasSwitches = HomeChannels.hasSwitchableChannel(this);
        boolean hasDoor = HomeChannels.hasChannelTypeInHome(this, FunctionCategory.LIGHT_AND_SHADOW, ChannelType.DOOR_CHANNEL);
        boolean hasLightSensor = HomeChannels.hasLightSensorChannel(this);
        boolean hasMotionDetector = HomeChannels.hasDetectionChannel(this);
        boolean hasDoorLatch = HomeChannels.hasDoorChannel(this);
        boolean hasKeyButtons = HomeChannels.hasKeyOperatedChannel(this, accessControlHome);

        // When light sensor, motion detector and key buttons are all present, the result is true,
        // because hasLightSensor is part of the returned OR. The group scans are then skipped.
        if (hasLightSensor && hasMotionDetector && hasKeyButtons) {
            return hasShutters || hasSwitches || hasDoor || hasLightSensor || hasMotionDetector || hasDoorLatch || hasKeyButtons;
        }

        boolean needPermanentControl = false;
        boolean needMomentaryControl = false;

        // If any switching group's multi-mode input is not in BINARY_BEHAVIOR, both control flags
        // are set, and they alone make the result true. Example: with no other matching channels,
        // a single such input in one switching group still shows the entry.
        if (switchingHome != null) {
            for (String functionalGroupId : switchingHome.getFunctionalGroups()) {
                Group group = getCache().getGroup(functionalGroupId);
                // The type check guards the cast to SwitchingGroup below. Groups missing from the
                // cache or of another type are skipped.
                if (group == null || group.getType() != GroupType.SWITCHING)
                    continue;

                for (ChannelIdentifier channelIdentifier : ((SwitchingGroup) group).getChannels()) {
                    Device device = getCache().getDevice(channelIdentifier.getDeviceId());
                    if (device == null)
                        continue;

                    // The channel is looked up by the index stored in the identifier. Missing
                    // devices or channels are skipped, and the scan continues.
                    FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
                    if (channel == null)
                        continue;

                    // multi-mode inputs outside binary behaviour count as well
                    if (channel.getFunctionalChannelType() == ChannelType.MULTI_MODE_INPUT_CHANNEL) {
                        MultiModeInputChannel multiModeInputChannel = (MultiModeInputChannel) channel;
                        if (multiModeInputChannel.getMultiModeInputMode() != IFeatureMultiModeInputMode.InputMode.BINARY_BEHAVIOR) {
                            needPermanentControl = true;
                            needMomentaryControl = true;
                        }
                    }
                }
            }
        }
        // Access-control groups are scanned the same way, but a non-binary multi-mode input found
        // there only sets hasKeyButtons.
        if (accessControlHome != null) {
            for (String functionalGroupId : accessControlHome.getFunctionalGroups()) {
                Group group = getCache().getGroup(functionalGroupId);
                if (group == null || group.getType() != GroupType.ACCESS_CONTROL)
                    continue;

                for (ChannelIdentifier channelIdentifier : ((AccessControlGroup) group).getChannels()) {
                    Device device = getCache().getDevice(channelIdentifier.getDeviceId());
                    if (device == null)
                        continue;

                    FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
                    if (channel == null)
                        continue;

                    if (channel.getFunctionalChannelType() == ChannelType.MULTI_MODE_INPUT_CHANNEL) {
                        MultiModeInputChannel multiModeInputChannel = (MultiModeInputChannel) channel;
                        if (multiModeInputChannel.getMultiModeInputMode() != IFeatureMultiModeInputMode.InputMode.BINARY_BEHAVIOR)
                            hasKeyButtons = true;
                    }
                }
            }
        }

        // Every flag feeds the same OR, so any single one makes the entry visible.
        return hasShutters ||
                hasSwitches ||
                hasDoor ||
                hasLightSensor ||
                hasMotionDetector ||
                hasDoorLatch ||
                hasKeyButtons ||
                needPermanentControl ||
                needMomentaryControl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle instanceState) {
        View view = inflateLayout(R.layout.fragment_more, inflater, container);

        menuListView = (ListView) view.findViewById(R.id.more_fragment_menu_list_view);

        menuListView.setOnItemClickListener(this::onMenuItemClick);

        // The list and adapter must exist before refreshMenu runs. It is called just below, and
        // later from onStart and from loader deliveries.
        menuItems = new ArrayList<>();
        menuAdapter = new SideMenuAdapter(getContext());
        menuAdapter.setItems(menuItems);

        // Fills the menu from the cached home, so the list is populated before any loader
        // delivery.
        Home home = getCache().getHome();
        refreshMenu(home);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each delivery from the loader rebuilds the menu from the delivered home.
        HomeLoader callbacks = new HomeLoader(getHostActivity()) {
            @Override
            public void deliver(Home dataSet, Origin origin) {
                refreshMenu(dataSet);
            }
        };

        LoaderManager.getInstance(this).initLoader(loaderId, null, callbacks);

        // The cache is read again right away, so the menu reflects the current home even before
        // the loader delivers.
        Home home = getCache().getHome();
        refreshMenu(home);
    }

    @Override
    public void onStop() {
        // Destroying the loader stops deliveries while the fragment is stopped. onStart registers
        // a new loader with the same id.
        LoaderManager.getInstance(this).destroyLoader(loaderId);

        super.onStop();
    }

    private void onMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
        openMenuItem(position);
    }

    /**
     * verifyPin receives the host activity and the entered PIN. Only onSuccess starts the item's
     * activity.
     */
    private void handlePinAndOpen(SideMenuItem item, String pin) {
        AccessAuthorizationHelper.verifyPin(getHostActivity(), pin, new AccessAuthorizationHelper.DialogCallback() {
            @Override
            public void onSuccess() {
                startActivity(item.createIntent());
            }

            @Override
            public void onFailure() {
                // no handling required
            }
        });
    }

    /**
     * Clears and refills the shared list in section order: general, indoor climate, security,
     * light and shadow, access control, others. The first call attaches the adapter, which already
     * holds this list. Later calls hand the list over again and notify the adapter so the ListView
     * redraws.
     */
    private void refreshMenu(Home home) {
        menuItems.clear();
        menuItems.addAll(buildGeneralItems(home));
        menuItems.addAll(buildIndoorClimateItems(home));
        menuItems.addAll(buildSecurityItems(home));
        menuItems.addAll(buildLightAndShadowItems(home));
        menuItems.addAll(buildAccessControlItems(home));
        menuItems.addAll(buildOtherItems(home));

        if (menuListView.getAdapter() == null) {
            menuListView.setAdapter(menuAdapter);
        } else {
            menuAdapter.setItems(menuItems);
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The position indexes menuItems directly. Header rows return without any action.
     */
    void openMenuItem(int position) {
        SideMenuItem item = menuItems.get(position);
        if (item.isHeader())
            return;

        // Only the access authorization entry is PIN-protected, and only when the home has a PIN
        // assigned. The prompt's MoreItemCallback later calls openItemAfterAuth with the entered
        // PIN. Every other entry opens at once.
        if (item.getActivityClass().equals(AccessAuthorizationOverviewActivity.class) && getCache().getHome().isPinAssigned())
            AccessAuthorizationHelper.requestPin(getHostActivity(), new MoreItemCallback(this, item));
        else startActivity(item.createIntent());
    }

    /**
     * Entry point for MoreItemCallback after PIN input. The PIN is still verified before the item
     * opens.
     */
    public void openItemAfterAuth(SideMenuItem item, String pin) {
        handlePinAndOpen(item, pin);
    }
}

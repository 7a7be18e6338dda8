/*
 * Shows the security state of one security group on a room page, as either intrusion or threat
 * detection, chosen by a detector type passed in the fragment arguments. onCreateView reads the
 * group id and the type, sorts the group's channels into categories once to build the list
 * adapter, and starts a home loader. Each delivered home is reduced to its security-and-alarm
 * functional home and handed to refreshStatus. refreshStatus sorts the channels again, draws the
 * intrusion or threat status, and rebuilds the adapter's items. onPause destroys the loader and
 * onResume starts it again with the stored id and loader instance.
 */
package de.eq3.pscc.android.ui.tabbed_room.pages;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.feature.support.channels.WizardFragmentHelper;
import de.eq3.pscc.android.groups.util.channels.ChannelCategories;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;
import de.eq3.pscc.android.ui.room.adapters.SecurityListAdapter;
import de.eq3.pscc.android.ui.room.adapters.DetectorType;
import de.eq3.pscc.android.loaders.HomeLoader;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * This fragment shows SecuritySolution devices of the home in detail.
 */
public class SecuritySolutionDetailPage
        extends HMIPBaseFragment {

    /**
     * Bound in onCreateView. refreshStatus and the two status renderers write to these views
     * directly.
     */
    TextView statusLabel;
    TextView detailLabel;
    ListView listView;
    ImageView statusImage;

    /**
     * Stays null when the arguments lack a group id. refreshStatus uses it to look up the group in
     * the cache.
     */
    private String mGroupId;

    /**
     * A random id picked once per onCreateView. onPause and onResume both use it to address the
     * same loader.
     */
    private int mLoaderId;

    /**
     * Kept so onResume can start the same loader again. It stays null when the arguments are
     * missing or invalid, and then onResume does nothing.
     */
    private HomeLoader mHomeLoader;

    /**
     * Created only after the group id and type have been read successfully.
     */
    private SecurityListAdapter mAdapter;

    /**
     * INTRUSION selects the intrusion renderer and list. Any other value takes the threat path in
     * refreshStatus and fillDeviceList.
     */
    private DetectorType mSecurityType;

    /**
     * Renders the intrusion state by priority: any intrusion alarm channel means alarm, then activation in
     * progress, then the internal zone (zone1), then the external zone (zone2), else deactivated.
     * The icon stays the "none" drawable unless an active zone is also effective. The colour stays
     * primary for both active-zone branches.
     */
    private void showIntrusionStatus(boolean zone1IsActive, boolean zone1Effective,
                                     boolean zone2IsActive, boolean zone2Effective,
                                     ChannelCategories classifier) {

        // This reads the home from the cache, not the one handed to refreshStatus. It is used only
        // when no intrusion alarm channel is present.
        final SecurityHome home = HomeChannels.getFunctionalHome(
                getCache().getHome(),
                FunctionCategory.SECURITY_AND_ALARM,
                SecurityHome.class
        );
        Resources resources = getResources();
        Resources.Theme theme = getContext().getTheme();

        int statusTextId;
        // This icon stays in place for activation in progress, for deactivated, and for an active
        // zone that is not effective.
        int iconId = R.drawable.guide_securty_mode_none_large;
        int colorId = R.color.primary;
        // Intrusion alarm channels are checked first, so an alarm is shown even while activation is in
        // progress or a zone is armed.
        if (classifier.getIntrusionAlarmChannels().size() > 0) { // Fehler
            statusTextId = R.string.alarm;
            iconId = R.drawable.status_solution_security;
            colorId = R.color.error;
        }
        else if (home.isActivationInProgress()) {
            colorId = R.color.secondary;
            statusTextId = R.string.security_protection_state_activation_in_progress;
        }
        else if (zone1IsActive) {
            if (zone1Effective) {
                statusTextId = R.string.security_protection_state_internal;
                iconId = R.drawable.guide_security_mode_check_large;
            } else {
                statusTextId = R.string.security_protection_state_internal;
            }
        }
        else if (zone2IsActive) {
            if (zone2Effective) {
                statusTextId = R.string.security_protection_state_external;
                iconId = R.drawable.guide_security_mode_check_large;
            } else {
                statusTextId = R.string.security_protection_state_external;
            }
        } else { // Beide Zonen aus
            statusTextId = R.string.security_protection_state_deactivated;
            colorId = R.color.secondary;
        }

        // One resolved colour tints both the icon and the label, so the two always match.
        int color = ResourcesCompat.getColor(getResources(), colorId, theme);
        statusImage.setImageDrawable(ResourcesCompat.getDrawable(resources,iconId, theme));
        statusImage.setColorFilter(color);
        statusLabel.setText(statusTextId);
        statusLabel.setTextColor(color);

        // Cleared first so that a count from an earlier delivery disappears once no problem
        // channels remain.
        detailLabel.setText("");
        // These are the same three categories that make a zone non-effective in refreshStatus, but
        // here channels are counted, not categories. Example: 2 ignorable channels plus 1 intrusion fault channel
        // gives 3, which picks the plural form and fills in the number.
        int problemCount = classifier.getIgnorableChannels().size()
                + classifier.getIntrusionFaultChannels().size()
                + classifier.getIntrusionUnreachChannels().size();
        if (problemCount > 0)
        {
            // The count is passed both as the plural quantity and as the format argument, so the
            // number itself appears in the text.
            String sensorDescription = getResources().getQuantityString(
                    R.plurals.sensors,
                    problemCount,
                    problemCount
            );
            sensorDescription += " " + getString(R.string.security_with_problems);
            detailLabel.setText(sensorDescription);
        }
    }

    /**
     * Renders the threat state. Any safety alarm channel means alarm in the error colour. Otherwise, no
     * active safety channels means "no protection" in secondary, and at least one means "protected" in
     * primary. The detail line counts safety unreach plus safety fault channels.
     */
    private void showThreatStatus(ChannelCategories channelStatus) {

        if (channelStatus.getSafetyAlarmChannels().size() > 0) { // Fehler
            statusImage.setImageDrawable(ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.status_solution_security,
                    getContext().getTheme()
            ));
            statusImage.setColorFilter(ResourcesCompat.getColor(
                    getResources(),
                    R.color.error,
                    getContext().getTheme()
            ));
            statusLabel.setText(R.string.alarm);
            statusLabel.setTextColor(ResourcesCompat.getColor(
                    getResources(),
                    R.color.error,
                    getContext().getTheme()
            ));
        }
        else {
            // An empty active safety channel list is the only condition for showing "no threat
            // protection".
            if (channelStatus.getActiveSafetyChannels().size() == 0) {
                statusImage.setImageDrawable(ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.guide_securty_mode_none_large,
                        getContext().getTheme()
                ));
                statusImage.setColorFilter(ResourcesCompat.getColor(
                        getResources(),
                        R.color.secondary,
                        getContext().getTheme()
                ));
                statusLabel.setText(R.string.security_room_threat_protection_none);
                statusLabel.setTextColor(ResourcesCompat.getColor(
                        getResources(),
                        R.color.secondary,
                        getContext().getTheme()
                ));
            }
            else {
                statusImage.setImageDrawable(ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.guide_security_mode_check_large,
                        getContext().getTheme()
                ));
                statusImage.setColorFilter(ResourcesCompat.getColor(
                        getResources(),
                        R.color.primary,
                        getContext().getTheme()
                ));
                statusLabel.setText(R.string.security_room_threat_protection);
                statusLabel.setTextColor(ResourcesCompat.getColor(
                        getResources(),
                        R.color.primary,
                        getContext().getTheme()
                ));
            }
        }
        // Cleared on every call so a stale problem count does not survive a refresh.
        detailLabel.setText("");
        if (channelStatus != null) {
            // Ignorable channels are not counted here, unlike the intrusion detail. Example: 1
            // safety unreach channel plus 2 safety fault channels gives 3 sensors with problems.
            int errorCount = channelStatus.getSafetyUnreachChannels().size()
                    + channelStatus.getSafetyFaultChannels().size();
            if (errorCount > 0) {
                String errorCountText = getResources().getQuantityString(
                        R.plurals.sensors,
                        errorCount,
                        errorCount
                );
                errorCountText += " " + getString(R.string.security_with_problems);
                detailLabel.setText(errorCountText);
            }
        }
    }

    /**
     * Fills a raw list with a header string followed by channels, grouped by category in the order
     * they are added, so the list holds both String and channel entries. The threat branch adds no
     * inactive channels, while the intrusion branch does.
     */
    private void fillDeviceList(List items, ChannelCategories classifier) {

        // Cleared first so repeated calls with the same list do not pile up entries.
        items.clear();
        if (mSecurityType == DetectorType.INTRUSION) {
            items.add(getString(R.string.security_room_intrusion_detectors));
            items.addAll(classifier.getIntrusionAlarmChannels());
            items.addAll(classifier.getIgnorableChannels());
            items.addAll(classifier.getIntrusionUnreachChannels());
            items.addAll(classifier.getIntrusionFaultChannels());
            items.addAll(classifier.getActiveIntrusionChannels());
            items.addAll(classifier.getInactiveIntrusionChannels());
        }
        else {
            items.add(getString(R.string.security_room_threat_detectors));
            items.addAll(classifier.getSafetyAlarmChannels());
            items.addAll(classifier.getSafetyUnreachChannels());
            items.addAll(classifier.getSafetyFaultChannels());
            items.addAll(classifier.getActiveSafetyChannels());
        }
    }

    private void refreshStatus(SecurityHome home) {

        // Read from the cache by id on each delivery. If the group is missing, or the home is null
        // or inactive, the method returns and the views keep whatever they showed before.
        SecurityGroup group = (SecurityGroup) getCache().getGroup(mGroupId);
        if (home == null || group == null) return;

        if (!home.isActive()) return;

        Context context = getContext();
        ContainerCache cache = getCache();
        SecurityZone zoneExternal = SecurityZoneUtils.getExternalZone(this);
        SecurityZone zoneInternal = SecurityZoneUtils.getInternalZone(this);
        // Channels are sorted into categories again on each delivery, so the status reflects the
        // latest cache contents and not the snapshot taken in onCreateView.
        ChannelCategories classification = WizardFragmentHelper.categorizeChannels(
                mGroupId,
                zoneExternal,
                zoneInternal,
                context,
                cache
        );
        if (classification == null) return;

        // Update Status
        boolean zone1IsActive = SecurityZoneUtils.isZoneActive(zoneInternal);
        boolean zone2IsActive = SecurityZoneUtils.isZoneActive(zoneExternal);
        // This counts how many of the intrusion fault, ignorable and intrusion unreach categories are non-empty (0 to 3),
        // not how many channels they hold. Example: 2 intrusion fault channels and nothing else gives 1.
        int boolCount = 0;
        if (classification.getIntrusionFaultChannels().size() > 0) {
            boolCount++;
        }
        if (classification.getIgnorableChannels().size() > 0) {
            boolCount++;
        }
        if (classification.getIntrusionUnreachChannels().size() > 0) {
            boolCount++;
        }
        // A zone counts as effective only when it is active and none of the three problem
        // categories holds a channel. Example: zone1 active with 1 ignorable channel gives
        // boolCount 1, so zone1Effective is false and the internal text is drawn with the "none"
        // icon.
        boolean zone1Effective = zone1IsActive && boolCount == 0;
        boolean zone2Effective = zone2IsActive && boolCount == 0;

        if (mSecurityType == DetectorType.INTRUSION) {
            showIntrusionStatus(
                    zone1IsActive,
                    zone1Effective,
                    zone2IsActive,
                    zone2Effective,
                    classification
            );
        }
        else {
            showThreatStatus(classification);
        }

        // Update Devicelist
        List items = new LinkedList();
        fillDeviceList(items, classification);
        // The states and the items are both set before notifyDataSetChanged, so the redraw uses
        // the new categories and the new list together.
        mAdapter.setSecurityStates(classification);
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflateLayout(R.layout.fragment_roomcontrol_security_solution_detail, inflater, container);

        statusLabel = (TextView) view.findViewById(R.id.roomcontrol_frag_security_status_label);
        detailLabel = (TextView) view.findViewById(R.id.roomcontrol_frag_security_detail_label);
        listView = (ListView) view.findViewById(R.id.roomcontrol_security_solution_listview);
        statusImage = (ImageView) view.findViewById(R.id.roomcontrol_frag_security_status);

        // Without arguments the view is returned with no adapter and no loader, so refreshStatus
        // is never reached.
        if (getArguments() == null) return view;

        mGroupId = getArguments().getString("EXTRA_SECURITY_GROUP_ID", null);
        if (mGroupId == null) {
            Log.e("SecuritySolutionFrag", "Extra SecurityGroup.ID must not be NULL");
            return view;
        }
        // valueOf throws on a null string as well as on an unknown name. Both cases are caught and
        // handled alike, and no loader is started.
        String sType = getArguments().getString("EXTRA_SECURITY_TYPE", null);
        try {
            mSecurityType = DetectorType.valueOf(sType);
        }
        catch (Exception ex) {
            Log.e("SecuritySolutionFrag", "Extra SecurityType must not be NULL");
            return view;
        }

        Context context = getContext();
        ContainerCache cache = getCache();
        SecurityZone zoneExternal = SecurityZoneUtils.getExternalZone(this);
        SecurityZone zoneInternal = SecurityZoneUtils.getInternalZone(this);
        // This first categorization only seeds the adapter. Later deliveries replace it through
        // setSecurityStates.
        ChannelCategories classifier = WizardFragmentHelper.categorizeChannels(
                mGroupId,
                zoneExternal,
                zoneInternal,
                context,
                cache
        );
        mAdapter = new SecurityListAdapter(
                context,
                cache,
                classifier,
                mSecurityType
        );
        listView.setAdapter(mAdapter);

        // Start async loader
        final HomeLoader homeLoader = new HomeLoader(context) {
            @Override
            public void deliver(Home home, Origin origin) {
                // The loader hands over the whole home, and only its security-and-alarm part is
                // passed on. refreshStatus returns early if that part is null.
                final SecurityHome securityHome = HomeChannels.getFunctionalHome(
                        home,
                        FunctionCategory.SECURITY_AND_ALARM,
                        SecurityHome.class
                );
                refreshStatus(securityHome);
            }
        };

        // The id is random per view creation and not derived from the class.
        mLoaderId = new Random().nextInt();
        mHomeLoader = homeLoader;
        LoaderManager.getInstance(this).initLoader(
                mLoaderId,
                null,
                homeLoader
        );
        return view;
    }

    @Override
    public void onDestroy()
    {
        LoaderManager lm = LoaderManager.getInstance(this);
        lm.destroyLoader(this.getClass().getCanonicalName().hashCode());

        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mHomeLoader != null) {
            // onPause destroyed the loader, so initLoader with the stored id creates it again and
            // a new load starts.
            LoaderManager.getInstance(this).initLoader(mLoaderId, null, mHomeLoader);
        }
    }

    @Override
    public void onPause()
    {
        LoaderManager lm = LoaderManager.getInstance(this);
        // onResume starts the loader again, so deliveries continue when the user returns.
        lm.destroyLoader(mLoaderId);
        super.onPause();
    }
}

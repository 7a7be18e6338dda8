/*
 * Runs the lockout protection setup screen, switching between an overview list of existing rules
 * and a fragment container for choosing an actuator and then sensors. A HomeLoader delivers the
 * Home. buildListItems then collects the lockout rule groups, sorts their shutter and shading
 * channels under meta groups, and hands header labels and SensorItems to the adapter. setupState
 * decides which of the two layouts is visible. The public methods goToNextState, setRuleGroupId,
 * getRuleGroupId and getController let callers advance the stage and share the rule being edited.
 * The state and the rule group id come back from saved instance state after a recreation, or from
 * intent extras on first start.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.lockoutprotection;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.groups.ILockOutProtectionRuleGroup;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.LockOutProtectionRuleGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.DeleteActionModeCallback;
import de.eq3.pscc.android.comparators.RoomGroupComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LockoutSetupActivity
    extends BaseHomeActivity {

    /**
     * Tie-breakers used after the label comparison: device id first, then channel index, so
     * channels of devices with equal labels keep a fixed order.
     */
    private static final Comparator<SensorItem> DEVICE_ID_COMPARATOR =
        (i1, i2) -> i1.getDeviceId().compareTo(i2.getDeviceId());
    private static final Comparator<SensorItem> INDEX_COMPARATOR =
        (i1, i2) -> Integer.compare(i1.getChannelIndex(), i2.getChannelIndex());

    private enum SetupState {
        OVERVIEW, SELECT_ACTUATOR, SELECT_SENSORS
    }


    /**
     * An instance field rather than a static one, because compareByLabel looks up device labels in
     * this activity's cache.
     */
    private final Comparator<SensorItem> labelComparator = (i1, i2) ->
        compareByLabel(i1, i2);

    private GroupService controller;

    RecyclerView overviewList;

    ViewGroup setupLayout, fragmentContainer;

    TextView descriptionView;

    /**
     * Starts at OVERVIEW; onCreate may replace it from saved state or intent extras.
     */
    private SetupState setupState = SetupState.OVERVIEW;

    private View selectedView;

    private String ruleGroupId;

    private LockoutAdapter adapter;

    /**
     * Produces the adapter's mixed list. For each meta group, sorted by the session's ordering, it
     * adds the group's label as a header, followed by its items sorted by device label, then
     * device id, then channel index. Only groups that implement ILockOutProtectionRuleGroup are
     * kept, and they are cast to LockOutProtectionRuleGroup.
     */
    private List buildListItems(final Home home) {
        final List items = new LinkedList();
        final List<LockOutProtectionRuleGroup> lockoutRuleGroups = new LinkedList<>();
        for (String ruleId : home.getRuleGroups()) {
            Group group = getCache().getGroup(ruleId);
            if (group instanceof ILockOutProtectionRuleGroup) {
                lockoutRuleGroups.add((LockOutProtectionRuleGroup) group);
            }
        }

        final Map<String, List<SensorItem>> rulesMap = groupRulesByMeta(lockoutRuleGroups);
        List<MetaGroup> metaGroups = new ArrayList<>();
        // The map has keys only for meta groups in which at least one rule channel was found. A
        // list can still be empty when all its channels were already listed under an earlier meta
        // group, and such a group still gets a header.
        for (String metaId : rulesMap.keySet()) {
            MetaGroup metaGroup = getCache().getMetaGroup(metaId);
            metaGroups.add(metaGroup);
        }
        Collections.sort(metaGroups, new RoomGroupComparator(getSession().getLsGroupOrdering()));
        for (MetaGroup metaGroup : metaGroups) {
            items.add(metaGroup.getLabel());
            List<SensorItem> sensorItems = rulesMap.get(metaGroup.getId());
            if (sensorItems == null) {
                continue;
            }
            Collections.sort(sensorItems, new ComparatorChain(labelComparator, DEVICE_ID_COMPARATOR,
                INDEX_COMPARATOR));
            items.addAll(sensorItems);
        }
        // Trailing empty string, which the adapter treats as a header row, so the list always ends
        // with one.
        items.add("");
        return items;
    }

    private void showState(SetupState state) {
        showState(state, true);
    }

    /**
     * With newFragment false the container keeps its fragment, which the fragment manager has
     * restored after a recreation together with its own saved state.
     */
    private void showState(SetupState state, boolean newFragment) {
        // The overview stage uses an empty title, which clears any subtitle left by a selection
        // stage.
        String title = "";
        switch (state) {
            case OVERVIEW:
                title = "";
                fragmentContainer.setVisibility(View.GONE);
                setupLayout.setVisibility(View.VISIBLE);
                break;
            case SELECT_ACTUATOR:
                title = getString(R.string.activity_title_switching_groups_actors);
                setupLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
                showFragment(newFragment ? new LockoutChooseActuatorFragment() : null);
                break;
            case SELECT_SENSORS:
                title = getString(R.string.activity_title_switching_groups_sensors);
                setupLayout.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
                showFragment(newFragment ? new LockoutChooseSensorsFragment() : null);
                break;
        }
        // Recorded after the layouts are switched, so onBackPressed, goToNextState and
        // onSaveInstanceState act on the stage now shown.
        setupState = state;
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setSubtitle(title);
    }

    private int compareByLabel(final SensorItem i1, final SensorItem i2) {
        return getCache().getDevice(i1.getDeviceId()).getLabel()
            .compareTo(getCache().getDevice(i2.getDeviceId()).getLabel());
    }

    private void onAddClicked(View view) {
        showActuatorSelection();
    }

    private void onRuleSelected(final int index, final SensorItem item) {
        // Storing the tapped rule's group id before switching lets the sensor stage edit that
        // rule; editing skips actuator selection.
        ruleGroupId = item.getGroupId();
        showState(SetupState.SELECT_SENSORS);
    }

    /**
     * Marks the pressed row as selected and starts a delete action mode for the rule's group. The
     * mode gets the controller and the confirmation strings, and the row view is kept in
     * selectedView.
     */
    private void onRuleLongClicked(final View view, final SensorItem item) {
        selectedView = view;
        selectedView.setSelected(true);
        startActionMode(new DeleteActionModeCallback(
            view,
            item.getGroupId(),
            this,
            controller, getString(R.string.confirm_delete_lockout_rule_title),
            getString(R.string.confirm_delete_lockout_rule_message)
        ));
    }

    // Maps each meta group id to one item per shutter or shading channel that belongs to a lockout rule.
    private Map<String, List<SensorItem>> groupRulesByMeta(final List<LockOutProtectionRuleGroup> lockoutRuleGroups) {
        // Holds ChannelIdentifiers already placed in the map, so a channel reached through several
        // meta groups or groups is listed only once, under the first meta group that getMetaGroups
        // yields containing it.
        final List addedChannels = new ArrayList();
        final Map<String, List<SensorItem>> map = new HashMap<>();
        for (MetaGroup metaGroup : getCache().getMetaGroups()) {
            for (String groupId : metaGroup.getGroups()) {
                final Group group = getCache().getGroup(groupId);
                if (group == null) continue;

                for (ChannelIdentifier identifier : group.getChannels()) {
                    final Device device = getCache().getDevice(identifier.getDeviceId());
                    if (device == null) continue;
                    final FunctionalChannel channel = device.getFunctionalChannels()
                        .get(identifier.getChannelIndex());
                    // Only shutter or primary-shading channels can appear as rule entries; other
                    // channel kinds and unknown channels are skipped.
                    if (channel == null || (!(channel instanceof IFeatureShutterState) &&
                        !(channel instanceof IFeaturePrimaryShadingState))) continue;

                    Group foundGroup = null;
                    // The first rule group whose channel list contains this identifier is used, so
                    // a channel in two rules shows only the first one.
                    for (LockOutProtectionRuleGroup lockoutGroup : lockoutRuleGroups) {
                        if (lockoutGroup.getChannels()
                            .contains(identifier)) {
                            foundGroup = lockoutGroup;
                            break;
                        }
                    }
                    if (foundGroup != null) {
                        if (!map.containsKey(metaGroup.getId()))
                            map.put(metaGroup.getId(), new ArrayList<>());
                        final List<String> channelLabels = DeviceUtil.getChannelLabelsByIndex(this,
                            device, channel.getIndex());
                        // The sensor count is the rule's channel count minus one, leaving out one
                        // channel. For example, a rule with 4 channels uses quantity 3 for the
                        // sensors plural. The labels list must hold at least two entries for title
                        // and subtitle.
                        final SensorItem sensorItem =
                            new SensorItem(foundGroup.getId(), device.getId(), channel.getIndex(),
                                channelLabels.get(0), channelLabels.get(1), getResources()
                                .getQuantityString(R.plurals.sensors, foundGroup.getChannels()
                                    .size() - 1, foundGroup.getChannels()
                                    .size() - 1));
                        if (!addedChannels.contains(channel.toChannelIdentifier())) {
                            map.get(metaGroup.getId())
                                .add(sensorItem);
                            addedChannels.add(channel.toChannelIdentifier());
                        }
                    }
                }
            }
        }
        return map;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LockoutSetupActivity.class);
    }

    /**
     * A null fragment keeps whatever the container already holds; otherwise the current fragment
     * is replaced and the transaction committed.
     */
    private void showFragment(final HMIPBaseFragment<LockoutSetupActivity> fragment) {
        if (fragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
        }
    }

    /**
     * Runs on every loader delivery and rebuilds the whole list from the cache.
     */
    private void refreshList(final Home home) {
        final List items = buildListItems(home);
        adapter.setItems(items);
    }

    public String getRuleGroupId() {
        return ruleGroupId;
    }

    public GroupService getController() {
        return controller;
    }

    /**
     * Moves on one stage: actuator selection goes on to sensor selection, and sensor selection
     * returns to the overview. On the overview it does nothing.
     */
    public void goToNextState() {
        switch (setupState) {
            case SELECT_ACTUATOR:
                showState(SetupState.SELECT_SENSORS);
                break;
            case SELECT_SENSORS:
                showState(SetupState.OVERVIEW);
                break;
            default:
                break;
        }
    }

    public void showActuatorSelection() {
        showState(SetupState.SELECT_ACTUATOR);
    }

    public void setRuleGroupId(String id) {
        ruleGroupId = id;
    }

    /**
     * From either selection stage, back returns straight to the overview rather than to the
     * previous stage; only the overview finishes the activity.
     */
    @Override
    public void onBackPressed() {
        switch (setupState) {
            case OVERVIEW:
                finish();
                break;
            case SELECT_ACTUATOR:
                showState(SetupState.OVERVIEW);
                break;
            case SELECT_SENSORS:
                showState(SetupState.OVERVIEW);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views are set up; the same instance is handed to delete action modes
        // and returned by getController.
        controller = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
        setContentView(R.layout.activity_shadow_protection_config_setup);

        findViewById(R.id.button_plus).setOnClickListener(this::onAddClicked);
        overviewList = (RecyclerView) findViewById(R.id.shadow_protection_overview_list);
        setupLayout = (ViewGroup) findViewById(R.id.shadow_protection_setup_layout);
        fragmentContainer = (ViewGroup) findViewById(R.id.fragmentContainer);
        descriptionView = (TextView) findViewById(R.id.descriptionText);

        adapter = new LockoutAdapter(this, null, LockoutAdapter.ViewType.OVERVIEW);
        overviewList.setLayoutManager(new LinearLayoutManager(this));
        overviewList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onRuleSelected);
        adapter.setOnItemLongClickListener(this::onRuleLongClicked);
        overviewList.setLongClickable(true);

        // Saved state takes precedence over intent extras. With saved state, newFragment is false,
        // so the fragment restored by the fragment manager stays. From the intent, a fresh
        // fragment is committed. With neither, setupState stays OVERVIEW, showState is not called,
        // and the layouts keep the visibility set in the layout file.
        Bundle extras = savedInstanceState;
        if (savedInstanceState == null) extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("EXTRA_SETUP_STATE"))
                setupState = (SetupState) extras.getSerializable("EXTRA_SETUP_STATE");
            ruleGroupId = extras.getString("EXTRA_SETUP_RULE_GROUP_ID", null);
            showState(setupState, savedInstanceState == null);
        }

        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Loader id 0; each delivered Home rebuilds the overview list, whatever its origin.
        LoaderManager.getInstance(this)
            .initLoader(0, null, new HomeLoader(this) {

                @Override
                public void deliver(final Home home, final Origin origin) {
                    refreshList(home);
                }
            });
        descriptionView.setText(R.string.lockout_protection_description);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow follows the same stage logic as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Pending delete-group requests are cancelled whenever the activity leaves the foreground.
        if (controller != null) controller.cancelRequests(DeleteGroup.class);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // These keys match the ones onCreate reads, so an intent carrying the same extras can open
        // the screen at a given stage and rule.
        outState.putSerializable("EXTRA_SETUP_STATE", setupState);
        outState.putString("EXTRA_SETUP_RULE_GROUP_ID", ruleGroupId);
        super.onSaveInstanceState(outState);
    }
}

/*
 * Shows one room (a meta group) as a pager with one tab per solution, such as climate, light or
 * shading, worked out from the room's sub-groups in the cache. onCreate reads the room id, name
 * and an optional start solution from saved state or intent extras, and initViews then builds an
 * empty adapter and starts a MetaGroupLoader. Each loader delivery and each RoomUpdatedEvent calls
 * refreshSolutions, which rebuilds the ordered solution map and pushes it into the adapter. The
 * options menu is adjusted to the current tab and the room's contents, and its rename and delete
 * actions go through a GroupApiClient. The activity listens on the EventBus only between onStart
 * and onStop; onStart posts a RoomUpdatedEvent to itself, and onStop records the current tab and
 * cancels pending rename and delete requests.
 */
package de.eq3.pscc.android.ui.tabbed_room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import com.google.android.material.tabs.TabLayout;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureEnergyCounter;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.api.dto.group.SetGroupName;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.groups.util.channels.ChannelCategories;
import de.eq3.pscc.android.feature.support.channels.WizardFragmentHelper;
import de.eq3.pscc.android.loaders.MetaGroupLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.devices.overview.DeviceOverviewController;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;
import de.eq3.pscc.android.ui.room.DefaultViewSelectionDialogFragment;
import de.eq3.pscc.android.ui.room.config.RoomConfigurationActivity;
import de.eq3.pscc.android.ui.room.config.RoomIconConfigurationActivity;
import de.eq3.pscc.android.ui.room.config.home_favorite_items.HomeFavoriteConfigurationActivity;
import de.eq3.pscc.android.ui.room.energymeasurement.EnergyMeasurementActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;
import de.eq3.pscc.android.ui.tabbed_room.components.StatusInfoBar;
import de.eq3.pscc.android.ui.tabbed_room.pages.DisableScrollingViewPager;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabbedRoomControlActivity extends BaseHomeActivity implements RenameDialogFragment.RenameListener {

    private static final String TAG = TabbedRoomControlActivity.class.getName();
    /**
     * These keys serve both as intent extras and as saved-state keys, so onCreate and
     * onRestoreInstanceState can read either source the same way.
     */
    private static final String EXTRA_META_GROUP_ID = "EXTRA_META_GROUP_ID";
    private static final String EXTRA_ROOM_NAME = "EXTRA_ROOM_NAME";
    private static final String EXTRA_INITIAL_SOLUTION = "EXTRA_INITIAL_SOLUTION";
    /**
     * Fixes the tab order: buildSolutionMap sorts by a solution's index here, so climate always
     * comes first and access control last among the tabs that exist.
     */
    private static final UISolution[] SOLUTION_ORDER = new UISolution[] {
        UISolution.INDOOR_CLIMATE, UISolution.LIGHT, UISolution.SHADOW, UISolution.SECURITY_AND_ALARM,
        UISolution.WEATHER_AND_ENVIRONMENT, UISolution.ACCESS_CONTROL
    };
    /**
     * List form of the order, used for indexOf in the tab comparator.
     */
    private static final List<UISolution> SOLUTION_ORDER_LIST = new LinkedList<>(Arrays.asList(SOLUTION_ORDER));
    /**
     * Room label captured when the rename dialog opens; onRenameConfirmed compares the entered
     * name against it to skip unchanged names.
     */
    private String roomLabel = "";
    TabLayout tabLayout;
    DisableScrollingViewPager viewPager;
    TextView noDevicesText;

    private RoomPagerAdapter adapter;
    /**
     * Tab to select in onResume: the session default or the start extra from initViews, later the
     * tab that was showing when onStop ran.
     */
    private UISolution currentSolution;
    /**
     * Computed in updateOptionsMenu and read when the home-favorite item is tapped, so it reflects
     * the menu as last prepared.
     */
    private boolean homeFavoriteEnabled;

    private String metaGroupId;
    private String roomName;
    /**
     * Enum constant name of the start solution; when present it overrides the session default.
     */
    private String initialSolutionName;
    /**
     * Random id for the meta-group loader, kept so onDestroy destroys the same loader.
     */
    private int loaderId;
    /**
     * Key set of the latest solution map from refreshSolutions; the default-view dialog and the
     * menu read it.
     */
    private Set<UISolution> availableSolutions;
    private ContainerCache cache;
    /**
     * Created in initViews; sends rename and delete requests and cancels them in onStop.
     */
    private GroupService groupController;

    public void openDeviceOverview() {
        startActivity(DeviceOverviewController.newIntentForMetaGroup(this, metaGroupId));
    }

    /**
     * Builds a launch intent without a start solution, so the room opens on the session's saved
     * default tab.
     */
    public static Intent createIntent(Context context, String groupId, String groupName) {
        Intent i = new Intent(context, TabbedRoomControlActivity.class);
        i.putExtra(EXTRA_META_GROUP_ID, groupId);
        i.putExtra(EXTRA_ROOM_NAME, groupName);
        return i;
    }

    /**
     * Adds the start solution as its enum name only when one is given; initViews turns it back
     * into a UISolution with valueOf.
     */
    public static Intent createIntentWithSolution(Context context, String groupId, String groupName,
        UISolution solution) {

        Intent i = createIntent(context, groupId, groupName);
        if (solution != null) {
            i.putExtra(EXTRA_INITIAL_SOLUTION, solution.name());
        }
        return i;
    }

    /**
     * Maps the pager's current position back to a solution through the adapter.
     */
    private UISolution getCurrentSolution() {
        return adapter.solutionAt(viewPager.getCurrentItem());
    }

    /**
     * Builds an ordered map from solution to the sub-group id behind its tab. The TreeMap compares
     * the list indices of its keys, so entries added as SHADOW (index 2) then LIGHT (index 1) come
     * out as LIGHT, SHADOW. Because put replaces, a later sub-group of the same kind takes over
     * that tab's group id. Groups missing from the cache or without channels give no tab.
     */
    private Map<UISolution, String> buildSolutionMap(MetaGroup group) {
        // Tabs are sorted in the order given by SOLUTION_ORDER
        final Map<UISolution, String> solutionMap = new TreeMap<>((rhs, lhs) ->
            SOLUTION_ORDER_LIST.indexOf(rhs) - SOLUTION_ORDER_LIST.indexOf(lhs));
        for (String groupId : group.getGroups()) {
            Group g = getCache().getGroup(groupId);
            if (g != null && !g.getChannels().isEmpty()) {
                GroupType type = g.getType();
                // Each group type maps to at most one solution, except switching groups, which can
                // supply both light and shading.
                switch (type) {
                    case SWITCHING:
                        // Once both light and shading are taken, further switching groups are
                        // skipped; until then a later one can replace an earlier one's entry.
                        if (solutionMap.containsKey(UISolution.LIGHT) &&
                            solutionMap.containsKey(UISolution.SHADOW)) {
                            break;
                        }
                        // Shutter or primary-shading channels make the group the shading tab;
                        // switch or dimmer channels make it the light tab, and one group can do
                        // both.
                        if (GroupChannels.hasAnyFeatureChannels(this, g,
                                new Class[]{IFeatureShutterState.class, IFeaturePrimaryShadingState.class})) {
                            solutionMap.put(UISolution.SHADOW, groupId);
                        }
                        if (GroupChannels.hasAnyFeatureChannels(this, g,
                                new Class[]{IFeatureSwitchState.class, IFeatureDimmerState.class})) {
                            solutionMap.put(UISolution.LIGHT, groupId);
                        }
                        break;
                    case HEATING:
                        solutionMap.put(UISolution.INDOOR_CLIMATE, groupId);
                        break;
                    case ENVIRONMENT:
                        solutionMap.put(UISolution.WEATHER_AND_ENVIRONMENT, groupId);
                        break;
                    case SECURITY:
                        // A security group gets a tab only if it has alarm or safety channels; an
                        // empty security group gives none.
                        if (hasSecurityChannels(groupId)) {
                            solutionMap.put(UISolution.SECURITY_AND_ALARM, groupId);
                        }
                        break;
                    case ACCESS_CONTROL:
                        solutionMap.put(UISolution.ACCESS_CONTROL, groupId);
                        break;
                    // Any other group type adds no tab.
                    default:
                        break;
                }
            }
        }

        return solutionMap;
    }

    /**
     * Picks one of three outcomes. Only when the room itself and all its sub-groups have no
     * channels is deletion offered. If the room has no direct channels but some sub-group does, a
     * hint lists those devices. If the room itself has channels, a plain not-empty hint is shown.
     * Nothing happens when the room is not in the cache.
     */
    private void showDeleteRoomDialog() {
        MetaGroup metaGroup = cache.getMetaGroup(metaGroupId);
        if (metaGroup != null) {
            boolean emptyRoom = metaGroup.getChannels().size() == 0;
            boolean emptyLocation = true;
            for (String groupId : metaGroup.getGroups()) {
                Group group = cache.getGroup(groupId);
                if (group != null && group.getChannels().size() != 0) {
                    emptyLocation = false;
                }
            }
            if (emptyRoom && emptyLocation) {
                // The confirm dialog receives deleteRoom as its listener and calls it on the
                // positive button.
                ConfirmDeleteRoomDialog.newInstance(this::deleteRoom).show(getSupportFragmentManager(), null);
            }
            else {
                if (emptyRoom) {
                    // Joins device labels with a comma and a space, for example "Door, Window";
                    // null devices are left out of the list.
                    boolean firstDeviceInList = true;
                    StringBuilder sb = new StringBuilder();
                    for (String groupId : metaGroup.getGroups()) {
                        Group group = cache.getGroup(groupId);
                        if (group != null && group.getChannels().size() != 0) {
                            for (Device d : cache.getDevicesInGroup(group)) {
                                if (d != null) {
                                    if (!firstDeviceInList) {
                                        sb.append(", ");
                                    }
                                    sb.append(d.getLabel());
                                    firstDeviceInList = false;
                                }
                            }
                        }
                    }
                    String deviceNames = sb.toString();
                    SimpleHintDialogFragment.create(getString(R.string.hint), getResources().getString(
                            R.string.confirm_delete_room_channel_text, deviceNames))
                            .show(getSupportFragmentManager(), null);
                } else {
                    SimpleHintDialogFragment.create(getString(R.string.hint), getString(
                            R.string.room_not_empty_dialog_text)).show(getSupportFragmentManager(), null);
                }
            }
        }
    }

    /**
     * Stores the current label first so onRenameConfirmed can tell whether the name actually
     * changed.
     */
    private void showRenameDialog() {
        MetaGroup mGroup = cache.getMetaGroup(metaGroupId);
        roomLabel = mGroup.getLabel();
        String title = getResources().getString(R.string.rename_room_dialog_title);
        String message = getResources().getString(R.string.rename_room_dialog_text);
        RenameDialogFragment.newInstance(title, message, roomLabel)
            .show(getSupportFragmentManager(), null);
    }


    /**
     * Offers the room's solutions with the session default preselected; the choice returns through
     * setDefaultSolution.
     */
    private void showDefaultViewDialog() {
        DefaultViewSelectionDialogFragment dialog = DefaultViewSelectionDialogFragment.newInstance(getSession().getSolution(metaGroupId), availableSolutions);
        dialog.setListener(this::setDefaultSolution);
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Sorts the group's channels against the internal and external security zones and returns true
     * if any intrusion list (alarm, ignorable, active, fault, unreachable, inactive) or any safety
     * list (alarm, unreachable, fault, active) is non-empty. A null result from the sorting gives
     * false.
     */
    private boolean hasSecurityChannels(String groupId) {
        ChannelCategories channelCategories =
                WizardFragmentHelper.categorizeChannels(
                        groupId,
                        SecurityZoneUtils.getInternalZone(this),
                        SecurityZoneUtils.getExternalZone(this),
                        this, getCache());
        if (channelCategories != null) {
            boolean hasAlarmContacts =
                    channelCategories.getIntrusionAlarmChannels().size() > 0
                    || channelCategories.getIgnorableChannels().size() > 0
                    || channelCategories.getActiveIntrusionChannels().size() > 0
                    || channelCategories.getIntrusionFaultChannels().size() > 0
                    || channelCategories.getIntrusionUnreachChannels().size() > 0
                    || channelCategories.getInactiveIntrusionChannels().size() > 0;
            boolean hasRemoteControlsAndSmoke =
                    channelCategories.getSafetyAlarmChannels().size() > 0
                    || channelCategories.getSafetyUnreachChannels().size() > 0
                    || channelCategories.getSafetyFaultChannels().size() > 0
                    || channelCategories.getActiveSafetyChannels().size() > 0;

            if (hasAlarmContacts || hasRemoteControlsAndSmoke) {
                return true;
            }
        }

        return false;
    }

    /**
     * Needs metaGroupId, roomName and initialSolutionName to be set first. It creates the cache
     * reference, the API client, the pager wiring and the loader. The adapter starts with an empty
     * map, so no tabs show until the loader or a RoomUpdatedEvent triggers refreshSolutions.
     */
    private void initViews() {
        currentSolution = getSession().getSolution(metaGroupId);
        // An explicit start solution wins over the session default; valueOf throws
        // IllegalArgumentException for a name that is not a UISolution constant.
        if (initialSolutionName != null && !initialSolutionName.isEmpty()) {
            currentSolution = UISolution.valueOf(initialSolutionName);
        }

        cache = getCache();
        groupController = new GroupApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(roomName);
        }
        // Paging starts enabled; CurrentTemperatureSwipeEvent can turn it off later.
        viewPager.setScrollDisabled(false);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With autoRefresh true the tab strip rebuilds its tabs whenever the adapter reports a
        // data change.
        tabLayout.setupWithViewPager(viewPager, true);

        Map<UISolution, String> initialSolutions = new LinkedHashMap<>();
        adapter = new RoomPagerAdapter(getSupportFragmentManager(), this,
                initialSolutions, false);
        viewPager.setAdapter(adapter);

        // Kept in a field because onDestroy must pass the same id to destroyLoader.
        loaderId = new Random().nextInt();
        MetaGroupLoader loader = new MetaGroupLoader(this, metaGroupId) {
            // The delivered meta group is not used here; refreshSolutions reads the room again
            // from the cache.
            @Override
            public void deliver(MetaGroup metaGroup, Origin origin) {
                refreshSolutions();
            }
        };
        LoaderManager.getInstance(this).initLoader(loaderId, null, loader);

        // Replaces whatever fragment sits in the status container, so a repeat run of initViews
        // leaves one status bar for this room.
        StatusInfoBar statusInfoBar = StatusInfoBar.newInstance(metaGroupId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tabbed_room_status_info_fragment, statusInfoBar);
        ft.commit();

    }

    /**
     * Sends a delete only when the id is set and the room is still cached; success goes to
     * onRoomDeleted and failures to the activity's error listener.
     */
    private void deleteRoom() {
        if (metaGroupId != null) {
            MetaGroup metaGroup = getCache().getMetaGroup(metaGroupId);
            if (metaGroup != null) {
                DeleteGroup req = new DeleteGroup(metaGroup);
                groupController.deleteGroup(req,
                        this::onRoomDeleted,
                        new ActivityErrorListener(this));
            }
        }
    }

    /**
     * Stores the choice in the session and then selects the tab by reading the value back from the
     * session; a null choice changes nothing.
     */
    private void setDefaultSolution(UISolution solution) {
        if (solution != null) {
            getSession().setSolution(metaGroupId, solution);
            selectSolutionTab(getSession().getSolution(metaGroupId));
        }
    }


    /**
     * Resets the session's selected tab to the first one before returning to the home screen,
     * because the deleted room no longer exists there.
     */
    private void onRoomDeleted(Void v) {
        getSession().setSelectedTab(0);
        HMIPApplication.openHomeScreen(getApp());
    }

    private void onDevicesButtonClicked(View view) {
        openDeviceOverview();
    }

    /**
     * Sends a rename only when the new name is non-empty and differs from the label captured in
     * showRenameDialog; on success onRoomRenamed gets the new name.
     */
    @Override
    public void onRenameConfirmed(String renamedGroupName) {
        if (!roomLabel.equals(renamedGroupName) && !renamedGroupName.isEmpty()) {
            SetGroupName req = new SetGroupName(metaGroupId, renamedGroupName);
            groupController.setGroupName(req,
                    v -> TabbedRoomControlActivity.this.onRoomRenamed(renamedGroupName, v),
                    new ActivityErrorListener(TabbedRoomControlActivity.this));
        }
    }

    /**
     * Updates the title to the new name; the home-update event is posted only when an action bar
     * exists.
     */
    private void onRoomRenamed(String name, Void response) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(name);
            postHomeUpdate();
        }
    }

    private void showNoFavoriteDialog() {
        SimpleHintDialogFragment.createWithListener(getString(R.string.home_tile_configuration),
                getString(R.string.no_home_favorite_item_available), R.string.ok, null)
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Back first closes the safety/security fragment if one is shown; executePendingTransactions
     * applies the removal at once so a second back press sees it gone.
     */
    @Override
    public void onBackPressed() {
        Fragment safetySecurityFragment = getSupportFragmentManager().findFragmentById(
                R.id.tabbed_room_safety_security_root_layout);
        if (safetySecurityFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(safetySecurityFragment);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Views are looked up before initViews, which uses them. Saved state is preferred over the
     * intent extras, and with neither the activity finishes without initializing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabbed_room_control);
        tabLayout = (TabLayout) findViewById(R.id.tabbed_room_tab_layout);
        viewPager = (DisableScrollingViewPager) findViewById(R.id.tabbed_room_view_pager);
        noDevicesText = (TextView) findViewById(R.id.roomcontrol_textview_nodevices);
        findViewById(R.id.tabbed_room_devices_button).setOnClickListener(view -> onDevicesButtonClicked(view));

        Bundle args = savedInstanceState;
        if (args == null) {
            args = getIntent().getExtras();
        }
        if (args == null) {
            finish();
            return;
        }
        metaGroupId = args.getString(EXTRA_META_GROUP_ID);
        roomName = args.getString(EXTRA_ROOM_NAME);
        initialSolutionName = args.getString(EXTRA_INITIAL_SOLUTION);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room_control, menu);
        return true;
    }

    /**
     * Passes the flag straight through: true stops swiping between tabs, false allows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentTemperatureSwipe(CurrentTemperatureSwipeEvent event) {
        viewPager.setScrollDisabled(event.enabled);
    }

    /**
     * Destroys the loader started in initViews, using the stored id.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(loaderId);
    }

    /**
     * Up behaves like back for the safety/security fragment, but otherwise finishes the activity.
     * Room configuration opens for the current tab's solution, and the home-favorite item relies
     * on homeFavoriteEnabled from the last menu preparation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Fragment safetySecurityFragment = getSupportFragmentManager().findFragmentById(
                    R.id.tabbed_room_safety_security_root_layout);
            if (safetySecurityFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(safetySecurityFragment);
                ft.commit();
                getSupportFragmentManager().executePendingTransactions();
            }
            else {
                finish();
            }
            return true;
        }
        else if (itemId == R.id.action_goto_room_config) {
            startActivity(RoomConfigurationActivity.createIntent(this,
                    metaGroupId, UISolution.toSolution(getCurrentSolution())));
            return true;
        }
        else if (itemId == R.id.action_rename_room) {
            showRenameDialog();
            return true;
        }
        else if (itemId == R.id.action_goto_room_icon) {
            startActivity(RoomIconConfigurationActivity.createIntent(this, metaGroupId));
            return true;
        }
        else if (itemId == R.id.action_goto_home_favorite) {
            if (homeFavoriteEnabled) {
                startActivity(HomeFavoriteConfigurationActivity.createIntent(this, metaGroupId));
            }
            else {
                showNoFavoriteDialog();
            }
            return true;
        }
        else if (itemId == R.id.action_select_defaultview) {
            showDefaultViewDialog();
            return true;
        }
        else if (itemId == R.id.action_goto_measurementview) {
            startActivity(EnergyMeasurementActivity.createIntent(this, cache.getMetaGroup(metaGroupId)));
            return true;
        }
        else if (itemId == R.id.action_delete_room) {
            showDeleteRoomDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Menu visibility is recomputed from the cached room each time the menu is prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        updateOptionsMenu(menu, getCache().getMetaGroup(metaGroupId));
        return result;
    }

    /**
     * Reads the same three keys that onSaveInstanceState wrote and runs initViews again with them.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        metaGroupId = savedInstanceState.getString(EXTRA_META_GROUP_ID);
        roomName = savedInstanceState.getString(EXTRA_ROOM_NAME);
        initialSolutionName = savedInstanceState.getString(EXTRA_INITIAL_SOLUTION);
        initViews();
    }

    /**
     * Selects the remembered tab; selectSolutionTab does nothing if that solution has no tab yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        selectSolutionTab(currentSolution);
    }

    /**
     * Rebuilds the tabs from the cache on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUpdated(RoomUpdatedEvent event) {
        refreshSolutions();
    }

    /**
     * Saves the keys that onCreate and onRestoreInstanceState read back when the activity is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_META_GROUP_ID, this.metaGroupId);
        outState.putString(EXTRA_ROOM_NAME, this.roomName);
        outState.putString(EXTRA_INITIAL_SOLUTION, this.initialSolutionName);
    }

    /**
     * Registration comes before the post, so this activity receives its own RoomUpdatedEvent and
     * refreshes its tabs on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new RoomUpdatedEvent(metaGroupId));
    }

    /**
     * Records the visible tab for onResume, cancels pending delete and rename requests so their
     * callbacks do not run after the stop, then leaves the event bus.
     */
    @Override
    protected void onStop() {
        super.onStop();
        currentSolution = getCurrentSolution();
        if (groupController != null) {
            groupController.cancelRequests(DeleteGroup.class);
            groupController.cancelRequests(SetGroupName.class);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts the cached home so listeners of HomeLoadedEvent reload after a rename.
     */
    private void postHomeUpdate() {
        Home home = getCache().getHome();
        EventBus.getDefault().post(new HomeFragmentSupport.HomeLoadedEvent(home));
    }

    /**
     * A negative position means the solution has no tab, and the current page is kept.
     */
    private void selectSolutionTab(UISolution solution) {
        int position = adapter.positionOf(solution);
        if (position < 0) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Does nothing without a cached room. Room configuration shows only on the indoor-climate tab.
     * The home-favorite item needs home screen style 1 and at least one tab. Energy measurement
     * shows if any sub-group has energy-counter channels. The default-view item needs at least two
     * solutions and gets a star when the current tab is the saved default.
     */
    private void updateOptionsMenu(Menu menu, MetaGroup metaGroup) {
        if (metaGroup == null) {
            return;
        }
        if (menu != null) {
            MenuItem goUpScreenItem = menu.findItem(R.id.action_goto_room_config);
            if (goUpScreenItem != null) {
                goUpScreenItem.setVisible(false);

                if (getCurrentSolution() == UISolution.INDOOR_CLIMATE) {
                    goUpScreenItem.setVisible(true);
                }
            }
            MenuItem homeFavoriteMenuItem = menu.findItem(R.id.action_goto_home_favorite);
            if (homeFavoriteMenuItem != null) {
                homeFavoriteEnabled = getApp().getSettings().getHomeScreenStyle() == 1 && adapter.getCount() > 0;
                homeFavoriteMenuItem.setVisible(homeFavoriteEnabled);
            }
            MenuItem roomIconMenuItem = menu.findItem(R.id.action_goto_room_icon);
            if (roomIconMenuItem != null) {
                roomIconMenuItem.setVisible(true);
            }
            MenuItem energyMeasurementItem = menu.findItem(R.id.action_goto_measurementview);
            if (energyMeasurementItem != null) {
                energyMeasurementItem.setVisible(false);
                for (String groupId : metaGroup.getGroups()) {
                    Group group = getCache().getGroup(groupId);
                    if (group != null && GroupChannels.hasFeatureChannels(this, group, IFeatureEnergyCounter.class)) {
                        energyMeasurementItem.setVisible(true);
                        break;
                    }
                }
            }
            MenuItem roomDefaultViewItem = menu.findItem(R.id.action_select_defaultview);
            if (roomDefaultViewItem != null) {
                if (availableSolutions.size() >= 2) {
                    UISolution currentSolution = getCurrentSolution();
                    String text = getResources().getString(R.string.default_view);
                    String title = text;
                    if (currentSolution != null && currentSolution == getSession().getSolution(metaGroupId)) {
                        title = text + " ★";
                    }
                    roomDefaultViewItem.setTitle(title);
                    roomDefaultViewItem.setVisible(true);
                } else {
                    roomDefaultViewItem.setVisible(false);
                }
            }
        }
    }

    /**
     * Rebuilds the solution map and hands it to the adapter, then notifies it so the pager and tab
     * strip refresh. availableSolutions becomes the map's key set, in tab order.
     */
    private void refreshSolutions() {
        MetaGroup group = getCache().getMetaGroup(metaGroupId);
        if (group == null) {
            return;
        }
        Map<UISolution, String> solutions = buildSolutionMap(group);
        availableSolutions = new HashSet<>();
        availableSolutions = solutions.keySet();
        adapter.updateSolutions(solutions);
        adapter.notifyDataSetChanged();

        // No devices available in current room
        if (solutions.size() == 0) {
            // With no tabs the pager is hidden and a message explains why: no channels in the room
            // at all, or channels that match no solution.
            viewPager.setVisibility(View.GONE);
            noDevicesText.setVisibility(View.VISIBLE);
            if (group.getChannels().size() == 0) {
                noDevicesText.setText(R.string.no_devices_assigned_to_room);
            }
            else {
                noDevicesText.setText(R.string.no_solutions_assigned_to_room);
            }
        }
    }

    /**
     * Delete confirmation. The listener is held in memory only. A recreated dialog takes it from
     * the hosting activity.
     */
    public static class ConfirmDeleteRoomDialog
            extends AlertDialogFragment {
        /**
         * Set by newInstance or, for a recreated dialog, in onCreateDialog; null means the
         * positive button does nothing.
         */
        private ConfirmDeleteRoomDialog.ConfirmDeleteListener listener;

        /**
         * The argument bundle stays empty; the listener is set directly on the field.
         */
        static ConfirmDeleteRoomDialog newInstance(ConfirmDeleteRoomDialog.ConfirmDeleteListener listener) {
            ConfirmDeleteRoomDialog f = new ConfirmDeleteRoomDialog();
            Bundle args = new Bundle();
            f.listener = listener;
            f.setArguments(args);
            return f;
        }

        /**
         * Runs the delete listener, then posts a home update so home listeners reload.
         */
        private void onPositiveClicked(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onConfirm();
                postHomeUpdate();
            }
        }

        private void postHomeUpdate() {
            Home home = getCache().getHome();
            EventBus.getDefault().post(new HomeFragmentSupport.HomeLoadedEvent(home));
        }

        /**
         * The positive button goes to onPositiveClicked; cancel has no handler and only closes the
         * dialog, as does tapping outside.
         */
        @Override
        protected void setupDialog(AlertDialog.Builder builder) {
            builder.setTitle(R.string.confirm_delete_room_title);
            builder.setMessage(R.string.confirm_delete_room_text);
            builder.setPositiveButton(R.string.confirm,
                    ConfirmDeleteRoomDialog.this::onPositiveClicked);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setCancelable(true);
        }

        /**
         * A listener is read from the bundle only if it holds the INTERNAL_LISTENER key. The
         * activity's deleteRoom is used only when the listener is still null and the host is a
         * TabbedRoomControlActivity.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Neither the saved state nor the arguments carry the listener any more. A recreated
            // dialog takes it from the hosting activity below.
            Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
            if (args != null) {
                if (args.containsKey("INTERNAL_LISTENER")) {
                    listener = (ConfirmDeleteRoomDialog.ConfirmDeleteListener) args.getSerializable("INTERNAL_LISTENER");
                }
            }
            if (listener == null && getActivity() instanceof TabbedRoomControlActivity) {
                listener = ((TabbedRoomControlActivity) getActivity())::deleteRoom;
            }
            return super.onCreateDialog(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // The listener is not saved. A recreated dialog takes it from the hosting activity.
            super.onSaveInstanceState(outState);
        }

        /**
         * Stores the listener under the key that onCreateDialog checks, and only when it is
         * non-null; the bundle is returned for chaining.
         */
        private static Bundle putListenerArgument(Bundle args, ConfirmDeleteRoomDialog.ConfirmDeleteListener listener) {
            if (listener != null) {
                args.putSerializable("INTERNAL_LISTENER", listener);
            }
            return args;
        }

        /**
         * Extends Serializable so an instance can be stored in a Bundle with putSerializable.
         */
        interface ConfirmDeleteListener extends Serializable {
            void onConfirm();
        }
    }
}

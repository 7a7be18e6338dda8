/*
 * Activity that lists device channels in sections on a RecyclerView, limited by a content mode:
 * all groups (with a filter menu), access controllers only, the inbox only, or one meta group.
 * Data flows from the cache through OverviewBuilder into ContentData, then through
 * OverviewModelBuilder into a SectionContainer, and is flattened into header and channel items
 * held in one list shared with the adapter. A loader started in onStart rebuilds that chain on
 * every delivery; it is destroyed on stop and while a long-press action mode is open. Taps map
 * item indices back into ContentData to open the setup wizard or the configuration screen, which
 * for door locks in a home with a PIN sits behind access-code and confirm dialogs.
 */
package de.eq3.pscc.android.ui.devices.overview;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.wizard.setup.device.DeviceSetupWizardActivity;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class DeviceOverviewController extends BaseHomeActivity {
    private static final String CLASS_NAME = DeviceOverviewController.class.getName();

    /**
     * Launch intents and saved state use the same extra keys, so onCreate can read either bundle
     * the same way.
     */
    private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";

    private static final String EXTRA_CONTENT_MODE = "EXTRA_CONTENT_MODE";

    private static final String EXTRA_META_GROUP_ID = "EXTRA_META_GROUP_ID";
    private RecyclerView recyclerView;
    private DeviceOverviewAdapter adapter;
    private ContentMode contentMode;
    private boolean filterable;
    private ContentData contentData;
    private SectionContainer pageData;
    private List<Item> items;
    private int loaderId;
    private String deviceId;
    private ActionMode actionMode;
    private String metaGroupId;

    {
        // These defaults hold when neither the intent nor saved state names a content mode;
        // onCreate replaces contentData and pageData before the list is shown.
        contentMode = ContentMode.FILTERABLE_GROUPS;
        filterable = true;
        contentData = OverviewBuilder.sharedOverview;
        pageData = OverviewModelBuilder.emptyOverview;
        items = new LinkedList<>();
    }

    public DeviceOverviewController() {

    }

    /**
     * Picks the radio button to preselect in the filter dialog, whose options are "All" followed
     * by the full overview's section titles. The fixed indices 1 and 2 rely on the
     * access-controller and inbox sections being the first two sections; a meta group is found by
     * its label, and indexOf gives -1 if no title matches. Example: INBOX_ONLY with three options
     * returns 2.
     */
    private int indexOfSelectedFilter(List<String> options) {
        if(contentMode == ContentMode.FILTERABLE_GROUPS && options.size() > 0) {
            return 0;
        } else if(contentMode == ContentMode.ACCESS_CONTROLLERS_ONLY && options.size() > 1) {
            return 1;
        } else if(contentMode == ContentMode.INBOX_ONLY && options.size() > 2) {
            return 2;
        } else {
            return options.indexOf(getCache().getMetaGroup(metaGroupId).getLabel());
        }
    }

    /**
     * In META_GROUP_ONLY mode, a missing id or a group the cache no longer holds closes the
     * activity and returns null instead of building data.
     */
    private ContentData createDataSource(ContainerCache container, ContentMode contentMode, String metaGroupId) {
        switch(contentMode) {
            case FILTERABLE_GROUPS:
                return OverviewBuilder.createOverview(container);
            case INBOX_ONLY:
                return OverviewBuilder.createSelectedGroupOverview(container);
            case ACCESS_CONTROLLERS_ONLY:
                return OverviewBuilder.createUngroupedOverview(container);
            case META_GROUP_ONLY:
                if(metaGroupId == null || metaGroupId.isEmpty() || container.getMetaGroup(metaGroupId) == null) {
                    finish();
                    return null;
                }
                return OverviewBuilder.createGroupOverview(container, metaGroupId);
        }
        return null;
    }


    /**
     * While an action mode is open, a tap only ends it. Header items are ignored; channel items
     * carry section and row indices from the display model, which must follow the same order as
     * contentData's sections and channels.
     */
    private void onItemClicked(Item channelItem) {
        if(actionMode != null) {
            actionMode.finish();
            return;
        }
        if(channelItem instanceof ChannelItem) {
            int groupIndex = ((ChannelItem)channelItem).getSectionIndex();
            int channelIndex = ((ChannelItem)channelItem).getItemIndex();
            onChannelSelected(contentData.sections.get(groupIndex).channels.get(channelIndex));
        }
    }

    /**
     * The loader is destroyed before the action mode starts so that no delivery rebuilds the list
     * under the selected view; clearSelection restarts it when the mode ends.
     */
    private void onItemLongClicked(View view, Item channelItem) {
        if(channelItem instanceof ChannelItem) {
            ContentData.ChannelEntry channelEntry = contentData.sections.get(channelItem.getSectionIndex()).channels.get(channelItem.getItemIndex());
            view.setSelected(true);
            LoaderManager.getInstance(this).destroyLoader(loaderId);
            actionMode = this.startActionMode(new DeviceActionCallback(this, channelEntry, () -> clearSelection(view)));
        }
    }

    /**
     * Index 0 is "All"; any other index is shifted down by one into the sections of the full
     * overview the dialog was built from. The flags are checked before group, so a section marked
     * as an access controller wins over the others. A section that matches no case leaves mode and
     * data unchanged, but the list is still rebuilt and the dialog dismissed.
     */
    private void onFilterSelected(int index, ContentData sectionContainer, AlertDialogFragment dialogFragment) {
        ContainerCache container = getCache();
        if(index == 0) {
            contentMode = ContentMode.FILTERABLE_GROUPS;
            metaGroupId = null;
            contentData = createDataSource(container, contentMode, metaGroupId);
        } else {
            ContentData.Section section = sectionContainer.sections.get(index - 1);
            if(section.isAccessController) {
                contentMode = ContentMode.ACCESS_CONTROLLERS_ONLY;
                metaGroupId = null;
                contentData = createDataSource(container, contentMode, metaGroupId);
            } else if(section.isInbox) {
                contentMode = ContentMode.INBOX_ONLY;
                metaGroupId = null;
                contentData = createDataSource(container, contentMode, metaGroupId);
            } else if(section.group != null) {
                contentMode = ContentMode.META_GROUP_ONLY;
                Group group = section.group;
                metaGroupId = group.getId();
                contentData = createDataSource(container, contentMode, metaGroupId);
            }
        }
        refreshItems();
        dialogFragment.dismiss();
    }

    /**
     * Each call registers a loader under a fresh random id; the previous loader has been destroyed
     * in onStop or on a long press before this runs again. Every delivery rebuilds the data from
     * the cache using the mode and meta group current at delivery time.
     */
    private void restartLoader() {
        loaderId = new Random().nextInt();
        HomeLoader homeLoader = new HomeLoader(this) {
            @Override
            protected void deliver(Home data, Origin dataOrigin) {
                contentData = createDataSource(getCache(), contentMode, metaGroupId);
                refreshItems();
            }
        };
        LoaderManager.getInstance(this).initLoader(loaderId, null, homeLoader);
    }

    /**
     * Runs when the action mode ends; resetting actionMode lets the next tap open a channel again.
     */
    private void clearSelection(View view) {
        view.setSelected(false);
        restartLoader();
        actionMode = null;
    }

    /**
     * ConfirmLauncher calls this after the access code is accepted.
     */
    public void launchIntent(Intent intent, String accessCode) {
        startIntentWithConfirm(intent, accessCode);
    }

    /**
     * Shows a second confirmation for the access code; the activity starts only on confirm, and
     * cancelling drops the intent.
     */
    private void startIntentWithConfirm(Intent intent, String accessCode) {
        AccessAuthorizationHelper.DialogCallback callback = new AccessAuthorizationHelper.DialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        };
        AccessAuthorizationHelper.showConfirmDialog(DeviceOverviewController.this, accessCode, callback);
    }

    private void onFilterChosen(ContentData contentData, SimpleRadioButtonDialogFragment dialogFragment, int selectedIndex) {
        onFilterSelected(selectedIndex, contentData, dialogFragment);
    }

    /**
     * The content mode travels as the enum name and is parsed back with valueOf in onCreate. The
     * device id makes onResume scroll to that device's row.
     */
    public static Intent newIntentForDevice(Context context, String deviceId, String pushSgtin) {
        Intent intent = new Intent(context, DeviceOverviewController.class);
        intent.putExtra(EXTRA_CONTENT_MODE, ContentMode.FILTERABLE_GROUPS.toString());
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra("PUSH_SGTIN", pushSgtin);
        return intent;
    }

    public static Intent newIntentForInbox(Context context) {
        Intent intent = new Intent(context, DeviceOverviewController.class);
        intent.putExtra(EXTRA_CONTENT_MODE, ContentMode.INBOX_ONLY.toString());
        return intent;
    }

    public static Intent newIntentForMetaGroup(Context context, String metaGroupId) {
        Intent intent = new Intent(context, DeviceOverviewController.class);
        intent.putExtra(EXTRA_CONTENT_MODE, ContentMode.META_GROUP_ONLY.toString());
        intent.putExtra(EXTRA_META_GROUP_ID, metaGroupId);
        return intent;
    }

    /**
     * Emits the section's header with item index -1, so it never matches a row index, followed by
     * one ChannelItem per row. Example: section 2 with two rows gives HeaderItem(2,-1),
     * ChannelItem(2,0), ChannelItem(2,1).
     */
    private static Collection<Item> buildSection(int i, SectionContainer.Section section) {
        Collection<Item> result = new LinkedList<>();
        result.add(new HeaderItem(i, -1, section.title));
        Stream.of(section.rows).forEachIndexed((r, row) -> {
            result.add(new ChannelItem(i, r, row));
        });
        return result;
    }

    /**
     * Only the all-groups mode offers the filter menu. This is evaluated once in onCreate, so the
     * menu stays after the filter switches to another mode.
     */
    private boolean isFilterable(ContentMode mode) {
        switch(mode) {
            case FILTERABLE_GROUPS:
                return true;
            default:
                return false;
        }
    }

    /**
     * A device missing from the cache opens nothing. Door lock devices in a home with a PIN go
     * through the access-code prompt, ConfirmLauncher and launchIntent first; every other device
     * starts the screen directly.
     */
    private void openDeviceConfiguration(ContentData.ChannelEntry channelEntry) {
        Device device = this.getCache().getDevice(channelEntry.channel.getDeviceId());
        if(device == null) {
            return;
        }
        Intent intent = DeviceConfigurationActivity.createIntent(this,
                channelEntry.channel.getDeviceId(),
                channelEntry.channel.getGroupIndex(),
                channelEntry.isSolutionOnly);
        if(DeviceUtil.isDoorLockDevice(device.getType()) && this.getCache().getHome().isPinAssigned()) {
            AccessAuthorizationHelper.requestConfirmation(this, new ConfirmLauncher(this, intent));
            return;
        }
        startActivity(intent);
    }

    private void openSetupWizard(ContentData.ChannelEntry channelEntry) {
        startActivity(DeviceSetupWizardActivity.createIntent(getApp(), true, channelEntry.channel.getDeviceId(), channelEntry.isSolutionOnly,
                channelEntry.channel.getIndex(), false, false));
    }

    /**
     * Options always come from the full overview, whatever the current mode, so the filters on
     * offer do not depend on the current selection. The same ContentData goes to the listener, so
     * a chosen index maps back to the section whose title was shown.
     */
    private void showFilterDialog() {
        ContainerCache container = getCache();
        ContentData sectionContainer = OverviewBuilder.createOverview(container);
        SectionContainer pageData = OverviewModelBuilder.buildOverview(sectionContainer, container, getResources());
        // The capacity leaves one slot for the leading "All" entry.
        List<String> filterLabels = new ArrayList<>(pageData.sections.size() + 1);
        filterLabels.add(getString(R.string.all));
        filterLabels.addAll(Stream.of(pageData.sections).map(section -> section.title).collect(Collectors.toList()));
        String[] filterTitles = filterLabels.toArray(new String[0]);

        SimpleRadioButtonDialogFragment dialogFragment = SimpleRadioButtonDialogFragment.newInstanceWithTitle(null,
                null, null, null, indexOfSelectedFilter(filterLabels), filterTitles);
        dialogFragment.setSelectionListener(selectedIndex ->
                onFilterChosen(sectionContainer, dialogFragment, selectedIndex));
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
    }

    private void onChannelSelected(ContentData.ChannelEntry channelEntry) {
        if(channelEntry.isSelectable) {
            openSetupWizard(channelEntry);
        } else {
            openDeviceConfiguration(channelEntry);
        }
    }

    /**
     * items is the same list instance the adapter holds, so it is cleared and refilled in place
     * rather than replaced; notifyDataSetChanged then redraws every row.
     */
    private void refreshItems() {
        ContainerCache container = getCache();
        Resources resources = getResources();
        pageData = OverviewModelBuilder.buildOverview(contentData, container, resources);
        items.clear();
        items.addAll(flattenItems(pageData));
        adapter.notifyDataSetChanged();
    }

    /**
     * mapIndexed passes each section's index to buildSection, and flatMap joins the lists for each
     * section in section order.
     */
    private static List<Item> flattenItems(SectionContainer pageData) {
        return Stream.of(pageData.sections)
                .mapIndexed(DeviceOverviewController::buildSection)
                .flatMap(Stream::of)
                .collect(Collectors.toList());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_overview_controller);
        recyclerView = findViewById(R.id.device_overview_recycler_view);

        // Saved state wins over the launch intent, and both use the same keys. Without a mode
        // string, the FILTERABLE_GROUPS default from the initializer stays.
        Bundle args = savedInstanceState;
        if(savedInstanceState == null) {
            args = this.getIntent().getExtras();
        }
        if(args != null) {
            String contentModeString = args.getString(EXTRA_CONTENT_MODE);
            if(contentModeString != null) {
                contentMode = ContentMode.valueOf(contentModeString);
            }
            deviceId = args.getString(EXTRA_DEVICE_ID);
            metaGroupId = args.getString(EXTRA_META_GROUP_ID);
        }
        ContainerCache container = getCache();
        // contentData must exist before pageData is built below; for an invalid meta group, this
        // call has already called finish().
        contentData = createDataSource(container, contentMode, metaGroupId);

        filterable = isFilterable(contentMode);

        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Every mode except the full overview shows its own title with the overview name as
            // subtitle; a meta group no longer in the cache leaves the title unchanged.
            switch(contentMode) {
                case META_GROUP_ONLY: {
                    Group group = container.getMetaGroup(metaGroupId);
                    if(group != null) {
                        actionBar.setTitle(group.getLabel());
                        actionBar.setSubtitle(R.string.title_activity_device_overview);
                    }
                    break;
                }
                case ACCESS_CONTROLLERS_ONLY: {
                    actionBar.setTitle(R.string.access_points);
                    actionBar.setSubtitle(R.string.title_activity_device_overview);
                    break;
                }
                case INBOX_ONLY: {
                    actionBar.setTitle(R.string.inbox_label);
                    actionBar.setSubtitle(R.string.title_activity_device_overview);
                    break;
                }
                case FILTERABLE_GROUPS: {
                    actionBar.setTitle(R.string.title_activity_device_overview);
                    actionBar.setSubtitle(null);
                    break;
                }
            }

        }
        Resources resources = getResources();
        pageData = OverviewModelBuilder.buildOverview(contentData, container, resources);
        items.addAll(flattenItems(pageData));

        // The adapter keeps a reference to items, which refreshItems later updates in place.
        adapter = new DeviceOverviewAdapter(this, items, channelItem -> {
            this.onItemClicked(channelItem);
        }, (view, channelItem) -> {
            this.onItemLongClicked(view, channelItem);
        });
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu hidden in the restricted modes.
        if(filterable) {
            getMenuInflater().inflate(R.menu.actionbar_filter, menu);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(loaderId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_filter:
                showFilterDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing deviceId makes the scroll in onResume happen only once, on the first resume
        // after the id is set.
        deviceId = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There is nothing to scroll to without a device id, or once the device has left the
        // cache.
        if(deviceId == null || deviceId.isEmpty()) {
            return;
        }

        if(getCache().getDevice(deviceId) == null) {
            return;
        }
        // The device's main channel entry is found in contentData and turned into section and row
        // indices of the display model, which are then searched for in items one by one; headers
        // carry item index -1 and so are passed over by any row index of 0 or more.
        ContentData.ChannelEntry mainEntry = OverviewBuilder.findMainChannelRow(deviceId, contentData);
        OverviewModelBuilder.ItemPosition itemPosition = OverviewModelBuilder.findItemPosition(mainEntry, contentData);
        if(itemPosition == null) {
            return;
        }

        for(int listedPosition = 0; listedPosition < items.size(); listedPosition++) {
            Item listedItem = items.get(listedPosition);
            if(listedItem.getSectionIndex() == itemPosition.sectionIndex && listedItem.getItemIndex() == itemPosition.rowIndex) {
                recyclerView.scrollToPosition(listedPosition);
                return;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_DEVICE_ID, deviceId);
        outState.putString(EXTRA_CONTENT_MODE, contentMode.toString());
        outState.putString(EXTRA_META_GROUP_ID, metaGroupId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start registers a new loader, whose deliveries rebuild the list from the cache.
        restartLoader();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Updates stop until the next onStart registers a new loader.
        LoaderManager.getInstance(this).destroyLoader(loaderId);
    }


    /**
     * Constant names are stored as strings in intents and saved state, so renaming a constant
     * breaks the parsing of values already written.
     */
    public enum ContentMode {
        FILTERABLE_GROUPS,
        ACCESS_CONTROLLERS_ONLY,
        INBOX_ONLY,
        META_GROUP_ONLY;
    }

    /**
     * Entry of the flattened list; its section and item indices point into the display model, so
     * clicks and scrolling can map back to contentData.
     */
    interface Item {
        boolean isHeader();

        int getSectionIndex();

        int getItemIndex();

        String getName();
    }

    static class ChannelItem implements Item {
        /**
         * Index of the section in the display model, not a group id.
         */
        int groupIndex;
        int channelIndex;
        SectionContainer.RowModel channel;

        private ChannelItem(int groupIndex, int channelIndex, SectionContainer.RowModel channel) {
            this.groupIndex = groupIndex;
            this.channelIndex = channelIndex;
            this.channel = channel;
        }

        @Override
        public boolean isHeader() {
            return false;
        }

        @Override
        public int getSectionIndex() {
            return groupIndex;
        }

        @Override
        public int getItemIndex() {
            return channelIndex;
        }

        @Override
        public String getName() {
            return channel.title;
        }
    }

    static class HeaderItem implements Item {

        int sectionIndex;
        /**
         * buildSection sets this to -1.
         */
        int itemIndex;
        String title;

        private HeaderItem(int sectionIndex, int itemIndex, String title) {
            this.sectionIndex = sectionIndex;
            this.itemIndex = itemIndex;
            this.title = title;
        }

        @Override
        public boolean isHeader() {
            return true;
        }

        @Override
        public int getSectionIndex() {
            return sectionIndex;
        }

        @Override
        public int getItemIndex() {
            return itemIndex;
        }

        @Override
        public String getName() {
            return title;
        }
    }
}

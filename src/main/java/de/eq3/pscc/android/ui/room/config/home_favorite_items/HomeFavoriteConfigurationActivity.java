/*
 * Shows the favorite tiles configured for one meta group as a list, and lets the user replace a
 * tile or restore the default set. The group id comes from an intent extra or from saved state.
 * onCreate checks the id against the cache, builds device cards with RoomItemBuilder, stores them
 * through RoomItemWriter and shows them. onResume then rebuilds the list, padded with blank title
 * rows up to four entries. Clicking a row opens HomeFavoriteItemListActivity for that row's
 * position. Confirming the reset dialog clears and rebuilds the stored cards, reloads the list and
 * posts a HomeLoadedEvent so that home views can refresh.
 */
package de.eq3.pscc.android.ui.room.config.home_favorite_items;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.card_list_view.InfoItemAdapter;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItemType;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.TitleItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomItemBuilder;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomItemWriter;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomTileFactory;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFavoriteConfigurationActivity extends BaseHomeActivity {
    private static final String TAG = HomeFavoriteConfigurationActivity.class.getName();

    /**
     * Key used both for the launching intent extra and for the saved instance state, so onCreate
     * reads the id from either bundle with one lookup.
     */
    public static final String EXTRA_META_GROUP_ID = "EXTRA_META_GROUP_ID";

    /**
     * Set in onCreate and reused by every rebuild, reset and save; both onSaveInstanceState
     * overloads write it back out.
     */
    private String metaGroupId;
    private ListView listView;

    /**
     * Returns a new list, so the caller's list is left as it was. If fewer than four items are
     * given, blank TitleItems are appended: one item yields that item plus three placeholders. A
     * list of four or more gets nothing added and is not cut down, because the computed count is
     * zero or negative and the loop does not run.
     */
    private List<RoomItem> padWithPlaceholders(List<RoomItem> roomItems) {
        List<RoomItem> result = new LinkedList<>(roomItems);

        final int ITEM_COUNT = 4;

        int number = ITEM_COUNT - roomItems.size();

        for (int i = 0; i < number; i++) {
            result.add(new TitleItem("", false));
        }

        return result;
    }

    /**
     * Builds the launch intent; without this extra, onCreate logs an error and finishes the
     * activity.
     */
    public static Intent createIntent(Context context, String metaGroupId) {
        return new Intent(context, HomeFavoriteConfigurationActivity.class)
                .putExtra(EXTRA_META_GROUP_ID, metaGroupId);
    }

    private void showResetDialog() {
        final SimpleTwoOptionDecisionDialogFragment confirmDialogFragment =
                SimpleTwoOptionDecisionDialogFragment.newInstance(
                        getString(R.string.set_standard_home_tile_elements),
                        getString(R.string.set_standard_home_tile_elements_text),
                        R.string.ok,
                        R.string.cancel,
                        new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                            @Override
                            public void onPositive() {
                                // These steps run only on the positive button and in this order:
                                // the stored items are rebuilt before the list reads them, and the
                                // home event is posted last so that listeners see the new state.
                                // Cancel does nothing.
                                resetFavoriteItems();
                                reloadList();
                                notifyHomeChanged();
                            }

                            @Override
                            public void onNegative() {
                            }
                        });
        confirmDialogFragment.show(getSupportFragmentManager(), confirmDialogFragment.getTag());
    }

    //event handlers
    //region
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The clicked list position is passed as the item index, so the item list activity later
        // writes its choice into that slot; the type passed from here is always JUST_TITLE.
        final Intent intent = HomeFavoriteItemListActivity.createIntent(
                HomeFavoriteConfigurationActivity.this, metaGroupId, position, RoomItemType.JUST_TITLE
        );

        startActivity(intent);
    }

    private void onResetClicked(View view) {
        showResetDialog();
    }
    //endregion

    private void notifyHomeChanged() {
        // Reposts the current home from the cache as a HomeLoadedEvent on the default EventBus, so
        // subscribers can redraw with the changed favorite items.
        final Home home = getCache().getHome();
        EventBus.getDefault().post(new HomeFragmentSupport.HomeLoadedEvent(home));
    }

    private void resetFavoriteItems() {
        final Resources resources = getResources();

        final ContainerCache cache = getCache();
        final AppSettings session = getSession();
        // Clears the stored items for this group before a new set is built from the cache and
        // session and saved under the same group id.
        RoomItemWriter.clearItems(metaGroupId, session);

        final MetaGroup metaGroup = cache.getMetaGroup(metaGroupId);
        final List<DeviceCard> newCache =
                RoomItemBuilder.buildCachedRoomItems(resources, metaGroup, cache, session);
        RoomItemWriter.saveItems(metaGroupId, newCache, session);
    }

    /**
     * Builds a fresh adapter instead of updating the old one. It is called from onResume, so
     * changes made in the item list activity show when the user returns here, and it is also
     * called after a reset.
     */
    private void reloadList() {
        final Resources resources = getResources();

        final ContainerCache cache = getCache();
        final AppSettings session = getSession();
        final MetaGroup metaGroup = cache.getMetaGroup(metaGroupId);
        final List<DeviceCard> deviceCards =
                RoomItemBuilder.buildCachedRoomItems(resources, metaGroup, cache, session);

        //the list is filled up with empty title items to a fixed count
        List<RoomItem> infoItems =
                RoomTileFactory.createRoomItems(resources, deviceCards, true, false, cache, false);
        // Padding happens only here, so the list set up in onCreate is unpadded until onResume,
        // which follows it, replaces the adapter.
        infoItems = padWithPlaceholders(infoItems);

        final InfoItemAdapter adapter =
                new InfoItemAdapter(
                        this,
                        0,
                        infoItems);

        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_favorite_configuration);

        // On first launch there is no saved state, so the intent extras are read instead; both use
        // the same key.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if ((savedInstanceState == null) || (!savedInstanceState.containsKey(EXTRA_META_GROUP_ID))) {
            Log.e(TAG, "no meta group id available");
            finish();
        } else {
            metaGroupId = savedInstanceState.getString(EXTRA_META_GROUP_ID);
        }

        //activity parameter validity test
        final MetaGroup metaGroup = getCache().getMetaGroup(metaGroupId);
        // If the cache has no group for the id, the activity finishes and returns before any view
        // is set up.
        if (metaGroup == null) {
            finish();
            return;
        }

        //activity configuration
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(metaGroup.getLabel());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        listView = findViewById(R.id.home_favorite_rows_list_view);
        final Resources resources = getResources();
        final ContainerCache cache = getCache();
        final AppSettings session = getSession();
        // The cards are built once and used both for the displayed rows and for the saveItems call
        // below, which stores them for this group.
        final List<DeviceCard> cachedItems =
                RoomItemBuilder.buildCachedRoomItems(resources, metaGroup, cache, session);

        List<RoomItem> infoItems =
                RoomTileFactory.createRoomItems(resources, cachedItems, true, false, cache, false);

        //persist cached elements
        RoomItemWriter.saveItems(metaGroupId, cachedItems, session);

        final InfoItemAdapter adapter =
                new InfoItemAdapter(
                        this,
                        0,
                        infoItems);

        listView.setAdapter(adapter);

        //open the item selection for the clicked position
        listView.setOnItemClickListener(
                (parent, view, position, id) -> onItemClicked(parent, view, position, id)
        );

        final Button resetButton = findViewById(R.id.home_favorite_rows_reset_button);
        resetButton.setOnClickListener(v -> onResetClicked(v));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow only closes this screen; nothing is written here.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the intent extra key, so the restored bundle passes the same containsKey
        // check in onCreate.
        outState.putString(EXTRA_META_GROUP_ID, metaGroupId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString(EXTRA_META_GROUP_ID, metaGroupId);
        // This persistable overload writes the id into both bundles.
        outPersistentState.putString(EXTRA_META_GROUP_ID, metaGroupId);
    }
}

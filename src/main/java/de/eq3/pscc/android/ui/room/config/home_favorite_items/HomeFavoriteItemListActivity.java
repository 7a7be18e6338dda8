/*
 * Lets the user pick one device card to fill a single favorite slot of a meta group. onCreate
 * reads the group id and slot index from saved state or intent extras. It builds the group's cards
 * with RoomItemBuilder and shows them through RoomTileFactory and InfoItemAdapter. A click
 * remembers the card at that position. The save menu action writes the card into the slot with
 * RoomItemWriter.updateItem, posts a HomeLoadedEvent and closes; the up button closes without
 * saving.
 */
package de.eq3.pscc.android.ui.room.config.home_favorite_items;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.card_list_view.InfoItemAdapter;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItemType;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomItemBuilder;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomItemWriter;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomTileFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFavoriteItemListActivity extends BaseHomeActivity {
    private static final String TAG = HomeFavoriteItemListActivity.class.getName();

    /**
     * Holds the same string as the configuration activity's key of that name, so both screens read
     * the group id the same way.
     */
    public static final String EXTRA_META_GROUP_ID = "EXTRA_META_GROUP_ID";
    public static final String EXTRA_ITEM_INDEX = "EXTRA_ITEM_INDEX";
    public static final String EXTRA_ITEM_TYPE = "EXTRA_ITEM_TYPE";

    /**
     * selectedItem means something only once hasSelection is true; until a row is clicked it is
     * null and the save action skips the write.
     */
    private DeviceCard selectedItem;
    private boolean hasSelection;

    private String metaGroupId;
    /**
     * The favorite slot to overwrite, as given to createIntent; the configuration screen passes
     * its clicked row position here.
     */
    private int itemIndex;

    private ListView listView;

    public static Intent createIntent(Context context, String metaGroupId, int itemIndex,
                                      RoomItemType itemType) {

        final Intent out = new Intent(context, HomeFavoriteItemListActivity.class);
        out.putExtra(EXTRA_META_GROUP_ID, metaGroupId);
        out.putExtra(EXTRA_ITEM_INDEX, itemIndex);
        out.putExtra(EXTRA_ITEM_TYPE, itemType.name());

        return out;
    }

    //event handlers
    //region
    private void onItemSelected(List<DeviceCard> rawItemList, AdapterView<?> parent, View view,
                                int position, long id) {

        // The position indexes rawItemList, the card list built in onCreate, so a selection
        // depends on the displayed rows having the same order and count as that list.
        selectedItem = rawItemList.get(position);
        listView.setSelection(position);
        hasSelection = true;
    }

    private void notifyHomeChanged() {
        final Home home = getCache().getHome();
        EventBus.getDefault().post(new HomeFragmentSupport.HomeLoadedEvent(home));
    }
    //endregion

    private void saveSelectedItem() {
        // Writes the chosen card into slot itemIndex of this group's stored items, using the
        // session from getSession.
        RoomItemWriter.updateItem(metaGroupId, itemIndex, selectedItem, getSession());
    }

    //region activity lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_favorite_item_list);

        listView = findViewById(R.id.home_favorite_item_list_view);

        // When the activity is recreated, saved state takes precedence over the intent; otherwise
        // the extras supply the id and index.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if ((savedInstanceState == null) || (!savedInstanceState.containsKey(EXTRA_META_GROUP_ID))) {
            Log.e(TAG, "no meta group id available");
            finish();
            return;
        } else {
            metaGroupId = savedInstanceState.getString(EXTRA_META_GROUP_ID);
            // getInt returns 0 when the index key is missing, so a bundle holding only the group
            // id edits the first slot.
            itemIndex = savedInstanceState.getInt(EXTRA_ITEM_INDEX);
        }

        final MetaGroup metaGroup = getCache().getMetaGroup(metaGroupId);
        if (metaGroup == null) {
            Log.e(TAG, "no meta group available");
            finish();
            return;
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(metaGroup.getLabel());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        final Resources resources = this.getResources();
        // This uses buildRoomItems with the client id rather than buildCachedRoomItems, and passes
        // true as the factory's last argument, unlike the configuration screen.
        final List<DeviceCard> rawItemList =
                RoomItemBuilder.buildRoomItems(
                        resources, metaGroup, getCache(), getSession().getClientId());

        final List<RoomItem> roomItems =
                RoomTileFactory.createRoomItems(resources, rawItemList, true, false,
                        getCache(), true);

        final ArrayAdapter<RoomItem> adapter =
                new InfoItemAdapter(
                        this,
                        0,
                        roomItems);

        listView.setAdapter(adapter);
        // The lambda captures rawItemList, so clicks map back to the underlying DeviceCard and not
        // to the displayed RoomItem.
        listView.setOnItemClickListener((parent, view, position, id) ->
                onItemSelected(rawItemList, parent, view, position, id));
        adapter.notifyDataSetChanged();
    }
    //endregion

    //region menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        //home button
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        //save button
        else if (itemId == R.id.action_save_profile) {
            // Without a prior click the save action just closes, leaving the slot unchanged and
            // posting no event.
            if (hasSelection) {
                saveSelectedItem();
                // Posted after the write, so the home screen reloads with the updated slot.
                notifyHomeChanged();
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //endregion

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString(EXTRA_META_GROUP_ID, this.metaGroupId);
        // Both the id and the slot index are saved, so a recreated activity edits the same slot.
        outState.putInt(EXTRA_ITEM_INDEX, this.itemIndex);
        outPersistentState.putString(EXTRA_META_GROUP_ID, this.metaGroupId);
        outPersistentState.putInt(EXTRA_ITEM_INDEX, this.itemIndex);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_META_GROUP_ID, this.metaGroupId);
        outState.putInt(EXTRA_ITEM_INDEX, this.itemIndex);
    }
}

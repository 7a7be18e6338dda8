/*
 * Screen where the user drags weather items into a new order, restored from and saved to the
 * session. onCreate loads the items through WeatherUtils, sorts them with WeatherItemComparator
 * against the saved ordering, and attaches an ItemTouchHelper driven by an ItemMoveCallback over
 * the adapter. The adapter receives this activity as its ViewHolderCallback, so handleViewHolder
 * starts a drag. Leaving through back or the home-up button records each item's adapter index in a
 * new set, stores it and finishes.
 */
package de.eq3.pscc.android.ui.home.weather;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemMoveCallback;
import de.eq3.pscc.android.boilerplate.ViewHolderCallback;
import de.eq3.pscc.android.data.cache.settings.WeatherOrderingSettingsEntry;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.helpers.WeatherUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WeatherItemOrderingActivity extends BaseHomeActivity implements ViewHolderCallback {
    RecyclerView recyclerView;
    private WeatherOrderingAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    @Override
    public void handleViewHolder(RecyclerView.ViewHolder viewHolders) {
        // Depends on itemTouchHelper having been created in onCreate, which happens before the
        // adapter is attached and can trigger this call.
        itemTouchHelper.startDrag(viewHolders);
    }

    @Override
    public void onBackPressed() {
        // store the current ordering in the session
        Set<WeatherOrderingSettingsEntry> ordering = new HashSet<>();
        // Device items are saved with device id, item position and list index; items without a
        // device keep only the index. Example: a device item dragged to the top is saved with
        // index 0.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            WeatherItem item = adapter.getItem(i);
            if (item.hasDevice()) {
                ordering.add(new WeatherOrderingSettingsEntry(item.getDevice().getId(), item.getPosition(), i));
            } else {
                ordering.add(new WeatherOrderingSettingsEntry(i));
            }
        }
        // Replaces the whole stored ordering; the next onCreate sorts by it through
        // WeatherItemComparator.
        getSession().setWeatherOrdering(ordering);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_ordering);
        recyclerView = (RecyclerView) findViewById(R.id.weatherOrderingItemsList);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        List<WeatherItem> tmp = WeatherUtils.getWeatherItems(this);
        Collections.sort(tmp, new WeatherItemComparator(getSession().getWeatherOrdering()));
        adapter = new WeatherOrderingAdapter(this, tmp, this);
        // The adapter gets this activity twice, as context and as the drag-start callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(null));
        recyclerView.setAdapter(adapter);
        // ItemMoveCallback acts on the adapter, so drag moves reorder the adapter's items, and
        // that order is what onBackPressed reads.
        ItemMoveCallback callback = new ItemMoveCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home-up is routed through onBackPressed so the ordering is saved on both exit paths.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

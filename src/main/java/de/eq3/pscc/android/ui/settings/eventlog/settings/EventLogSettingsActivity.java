/*
 * Shows the event log filter as a RecyclerView of category headers and entries with checkboxes.
 * Row clicks pass from the adapter's listener to the view model, which stores the change and
 * republishes the list. The LiveData observer then hands that list to the adapter.
 */
package de.eq3.pscc.android.ui.settings.eventlog.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class EventLogSettingsActivity extends BaseHomeActivity {
    private EventLogSettingsAdapter adapter;
    private EventLogSettingsViewModel viewModel;

    RecyclerView recyclerView;

    private EventLogSettingsAdapter.EventLogClickListener clickListener = new EventLogSettingsAdapter.EventLogClickListener() {
        @Override
        public void onGroupClick(EventLogGroup group) {
            viewModel.onGroupToggled(group);
        }

        @Override
        public void onChildClick(EventLogEntry entry) {
            viewModel.onChildToggled(entry);
        }
    };

    /**
     * The repository publishes the same list object after clearing and refilling it, so the
     * adapter cannot tell what changed and every row is redrawn.
     */
    private void updateItems(List<Object> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event_log_settings);

        recyclerView = findViewById(R.id.event_log_settings_recyclerview);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Starts empty; rows arrive once the view model publishes.
        adapter = new EventLogSettingsAdapter(this, new ArrayList<>());
        adapter.setClickListener(clickListener);
        recyclerView.setAdapter(adapter);

        // The repository reads the session store from the activity, so the view model is
        // constructed directly with it.
        viewModel = new EventLogSettingsViewModel(getApplication(), this);
        viewModel.getItems().observe(this, items -> updateItems(items));
        viewModel.refresh();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen; settings are already stored on each toggle.
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }
}

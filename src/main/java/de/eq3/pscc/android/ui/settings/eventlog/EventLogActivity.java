/*
 * Shows event log entries in expandable groups, with menu actions to open the log settings and to
 * delete the log. EventLogViewModel publishes group lists through LiveData, which this activity
 * observes into showEntries. A refresh is requested on every resume and again whenever the
 * SecurityJournalLoader delivers. Each list replaces the adapter and expands all groups. The
 * progress bar appears on resume and is hidden when entries arrive.
 */
package de.eq3.pscc.android.ui.settings.eventlog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.SecurityJournalLoader;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.settings.eventlog.settings.EventLogSettingsActivity;

import java.util.List;

public class EventLogActivity extends BaseHomeActivity {

  private EventLogAdapter adapter;
  private EventLogViewModel presenter;

  RecyclerView recyclerView;

  TextView emptyText;

  ProgressBar progressBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_event_log);
    recyclerView = (RecyclerView) findViewById(R.id.event_log_recyclerview);
    emptyText = (TextView) findViewById(R.id.event_log_empty);
    progressBar = (ProgressBar) findViewById(R.id.event_log_progressbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(R.string.sidemenu_event_log);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    presenter = new EventLogViewModel(getApplication(), new HomeApiClient(getSession(), getCache(), getApp().getRequestQueue()), this);
    // The observer is tied to this activity's lifecycle, so showEntries is called only while the
    // activity is started.
    presenter.getSections().observe(this, groups -> showEntries(groups));

    SecurityJournalLoader loader = new SecurityJournalLoader(this) {
      @Override
      public void deliver(String json, Origin origin) {
        presenter.refresh();
      }
    };
    LoaderManager.getInstance(this).initLoader(0, null, loader);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_event_log, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;

      case R.id.action_settings_journal:
        startActivity(new Intent(getApplicationContext(), EventLogSettingsActivity.class));
          // The settings and delete cases break out of the switch and still return the superclass
          // result.
          break;
      case R.id.action_delete_journal:
        // adapter stays null until the first list arrives, so a delete is requested only while a
        // non-empty list is shown. Otherwise a toast reports that there are no entries.
        if (adapter != null && !adapter.getGroups().isEmpty()) {
          //Is there data?
          presenter.requestDeleteLog();
        } else{
          Toast.makeText(this,R.string.no_entries, Toast.LENGTH_SHORT).show();
        }
        break;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    progressBar.setVisibility(View.VISIBLE);
    presenter.refresh();
  }

  private void expandAllGroups() {
    // showEntries always builds a fresh adapter first, and every group is then toggled once,
    // starting from the last index.
    for (int i=adapter.getGroups().size()-1; i>=0; i--) {
      adapter.toggleGroup(i);
    }
  }

  private void showEntries(List<EventLogGroup> entries) {
    progressBar.setVisibility(View.GONE);
    // Replacing the adapter on each delivery discards the previous expand state, which is why all
    // groups are expanded again below.
    adapter = new EventLogAdapter(entries);
    recyclerView.setAdapter(adapter);
    if (adapter.getGroups().isEmpty()) {
      emptyText.setVisibility(View.VISIBLE);
    } else {
      emptyText.setVisibility(View.GONE);
      expandAllGroups();
    }
  }


}

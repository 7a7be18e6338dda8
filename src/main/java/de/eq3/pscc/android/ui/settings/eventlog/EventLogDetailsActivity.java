/*
 * Shows one event log entry's date, time, trigger and event on a full screen, and uses the event
 * text as the screen title. createIntent packs the four strings as extras, and onCreate reads them
 * back under the same keys. The key literals in both places must stay identical.
 */
package de.eq3.pscc.android.ui.settings.eventlog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public class EventLogDetailsActivity extends BaseHomeActivity {

  public static Intent createIntent(Context context, String date, String time, String trigger, String event) {
    Intent intent = new Intent(context, EventLogDetailsActivity.class);
    intent.putExtra("EXTRA_EVENT_LOG_CHILD_DATE", date);
    intent.putExtra("EXTRA_EVENT_LOG_CHILD_TIME", time);
    intent.putExtra("EXTRA_EVENT_LOG_CHILD_TRIGGER", trigger);
    intent.putExtra("EXTRA_EVENT_LOG_CHILD_EVENT", event);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_event_log_details);

    TextView date = findViewById(R.id.event_log_details_date);
    TextView time = findViewById(R.id.event_log_details_time);
    TextView trigger = findViewById(R.id.event_log_details_trigger);
    TextView event = findViewById(R.id.event_log_details_event);

    // A missing extra reads as null.
    Intent intent = getIntent();
    date.setText(intent.getStringExtra("EXTRA_EVENT_LOG_CHILD_DATE"));
    time.setText(intent.getStringExtra("EXTRA_EVENT_LOG_CHILD_TIME"));
    trigger.setText(intent.getStringExtra("EXTRA_EVENT_LOG_CHILD_TRIGGER"));
    event.setText(intent.getStringExtra("EXTRA_EVENT_LOG_CHILD_EVENT"));

    if (getSupportActionBar() != null) {
      // The event text is used both as the title and in its own field.
      getSupportActionBar().setTitle(intent.getStringExtra("EXTRA_EVENT_LOG_CHILD_EVENT"));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The Up arrow only closes this screen, returning to whatever started it.
      case android.R.id.home:
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}

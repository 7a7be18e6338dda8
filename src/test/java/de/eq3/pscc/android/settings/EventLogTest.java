/*
 * Checks that the event log lists a client-added journal entry, found by its localized text in the
 * decor view. After the general heading is clicked in the log's filter settings, a newly opened
 * log must show its empty view and no longer list that entry.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.eventlog.EventLogActivity;
import de.eq3.pscc.android.ui.settings.eventlog.settings.EventLogSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest extends OnboardedApp {

    @Test
    public void showsTheJournalAndHidesWhatTheFilterLeavesOut() {
        EventLogActivity log = open(EventLogActivity.class);
        Cloud.waitFor("journal entries", () -> find(log.getWindow().getDecorView(), app.getString(R.string.journal_client_added)) != null);

        EventLogSettingsActivity filter = open(EventLogSettingsActivity.class);
        click(filter.getWindow().getDecorView(), app.getString(R.string.sidemenu_header_general));
        EventLogActivity filtered = open(EventLogActivity.class);
        // Waiting for the empty view, rather than for the entry to vanish, keeps the check from
        // passing before the filtered list has loaded.
        Cloud.waitFor("filtered", () -> filtered.findViewById(R.id.event_log_empty).getVisibility() == View.VISIBLE);
        assertEquals(null, find(filtered.getWindow().getDecorView(), app.getString(R.string.journal_client_added)));
    }
}

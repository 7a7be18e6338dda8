/*
 * Turns the server journal into grouped, localized rows for the event log screen and handles
 * deleting that journal. refresh() requests the journal, and onJournalLoaded drops null entries,
 * sorts them newest first and passes them to buildSections. buildSections applies the session's
 * event type filter and offers each entry to four add*Entry mappers, each recognising its own
 * event types. Deletion runs through a confirm dialog, an optional PIN dialog that calls back into
 * this presenter, and then deleteJournal. Successful loads and deletes both publish through
 * sectionsLive, which getSections exposes; failures go to RestErrorHandler.
 */
package de.eq3.pscc.android.ui.settings.eventlog;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.eq3.cbcs.platform.api.dto.model.journal.JournalEventType;
import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.journal.BaseJournalEntry;
import de.eq3.pscc.android.data.model.journal.Journal;
import de.eq3.pscc.android.data.model.journal.JournalEntryWithZoneValues;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.ui.PinDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements PinEntryCallback so that a PIN dialog opened here hands the entered PIN back to
 * deleteLogWithPin.
 */
public class EventLogPresenter implements PinDialogFragment.PinEntryCallback
{

    /**
     * Holds the current group list; onJournalLoaded and onLogDeleted replace it with setValue,
     * which LiveData only allows on the main thread.
     */
    private MutableLiveData<List<EventLogGroup>> sectionsLive;
    private BaseHomeActivity host;

    private Context context;
    private Resources resources;
    /**
     * The activity's cache, read only in confirmDelete to decide whether the home requires a PIN
     * before deleting.
     */
    private ContainerCache lockSettings;
    private HomeService api;

    /**
     * Keeps the host for dialogs, the session filter and error handling, and takes the application
     * context for date formatting and the resources for every title string.
     */
    public EventLogPresenter(HomeService homeService, BaseHomeActivity host)
    {
        sectionsLive = new MutableLiveData<>();
        this.host = host;
        this.context = host.getApplicationContext();
        this.resources = host.getResources();
        this.lockSettings = host.getCache();
        api = homeService;
    }


    /**
     * Maps lock and garage door event types to a title and keeps the entry's own label. Any other
     * type leaves the title null and adds nothing, so buildSections can offer every entry here
     * without checking its type first.
     */
    private void addLockAndDoorEntry(BaseJournalEntry entry, List<EventLogEntry> accessEntries)
    {
        final JournalEventType eventType = entry.getEventType();
        final String label = entry.getLabel();
        String title = null;
        switch (eventType)
        {
            case LOCK_COMMAND_INVALID_AUTHORIZATION_ORIGIN:
                title = resources.getString(R.string.journal_invalid_authorization_origin);
                break;
            case LOCK_COMMAND_INVALID_AUTHORIZATION_TIME:
                title = resources.getString(R.string.journal_invalid_authorization_time);
                break;
            case LOCK_COMMAND_INVALID_AUTHORIZATION_PIN:
                title = resources.getString(R.string.journal_invlaid_authorization_pin);
                break;
            case LOCK_COMMAND_UNLOCK:
                title = resources.getString(R.string.journal_lock_command_unlock);
                break;
            case LOCK_COMMAND_OPEN:
                title = resources.getString(R.string.journal_lock_command_open);
                break;
            case LOCK_COMMAND_LOCK:
                title = resources.getString(R.string.journal_lock_command_lock);
                break;
            case LOCK_STATE_UNLOCKED:
                title = resources.getString(R.string.journal_lock_state_unlocked);
                break;
            case LOCK_STATE_LOCKED:
                title = resources.getString(R.string.journal_lock_state_locked);
                break;
            case GARAGE_DOOR_STATE_OPEN:
                title = resources.getString(R.string.journal_garage_door_state_open);
                break;
            case GARAGE_DOOR_STATE_CLOSED:
                title = resources.getString(R.string.journal_garage_door_state_closed);
                break;
            case GARAGE_DOOR_STATE_VENTILATION_POSITION:
                title = resources.getString(R.string.journal_garage_door_state_ventilation_position);
                break;
            case GARAGE_DOOR_COMMAND_AUTOMATION:
                title = resources.getString(R.string.journal_garage_door_command_automation);
                break;
            case GARAGE_DOOR_COMMAND_CLIENT:
                title = resources.getString(R.string.journal_garage_door_command_client);
                break;
        }

        if (title != null)
        {
            // Date and time are formatted separately from the same epoch-millisecond timestamp,
            // using the device's locale and 12/24-hour setting through Android's DateFormat.
            final String date = DateFormat.getMediumDateFormat(this.context).format(new Date(entry.getEventTimestamp()));
            final String time = DateFormat.getTimeFormat(this.context).format(new Date(entry.getEventTimestamp()));
            accessEntries.add(new EventLogEntry(title, label, date, time));
        }
    }

    /**
     * Sends the PIN to deleteJournal; confirmDelete passes an empty string when the home has no
     * PIN assigned. Success goes to onLogDeleted.
     */
    private void deleteLogWithPin(final String pin)
    {
        api.deleteJournal(
                pin,
                aVoid -> onLogDeleted(aVoid),
                new ErrorCallback()
                {
                    @Override
                    public void onErrorResponse(final int responseCode)
                    {
                        RestErrorHandler.handleHttpError(host, responseCode);
                    }

                    @Override
                    public void onErrorResponse(final int responseCode, final ErrorResponse errorResponse)
                    {
                        // On an invalid PIN, a response that carries a blocking period first
                        // records the lockout end in LockoutState, then the PIN dialog opens again
                        // for another try.
                        if (ErrorCode.INVALID_PIN == errorResponse.getErrorCode())
                        {
                            if (errorResponse instanceof BlockingPeriodErrorResponse)
                            {
                                final BlockingPeriodErrorResponse blockingPeriodErrorResponse = (BlockingPeriodErrorResponse) errorResponse;
                                LockoutState.setPinLockoutEnd(blockingPeriodErrorResponse.getBlockingTime());
                            }
                            showPinDialog();
                        }
                        else
                        {
                            // Any other error code goes to the one-argument overload, so only the
                            // HTTP code reaches RestErrorHandler and the error response body is
                            // dropped.
                            onErrorResponse(responseCode);
                        }
                    }
                }
        );
    }

    /**
     * Handles device, client and access point connection events. Other types add nothing.
     */
    private void addGeneralEntry(BaseJournalEntry entry, List<EventLogEntry> entries)
    {
        final JournalEventType eventType = entry.getEventType();
        String title = null;
        switch (eventType)
        {
            case DEVICE_ADDED:
                title = resources.getString(R.string.journal_device_added);
                break;
            case DEVICE_REMOVED:
                title = resources.getString(R.string.journal_device_removed);
                break;
            case CLIENT_ADDED:
                title = resources.getString(R.string.journal_client_added);
                break;
            case CLIENT_REMOVED:
                title = resources.getString(R.string.journal_client_removed);
                break;
            case ACCESS_POINT_CONNECTED:
                title = resources.getString(R.string.security_journal_ap_connected);
                break;
            case ACCESS_POINT_DISCONNECTED:
                title = resources.getString(R.string.security_journal_ap_disconnected);
                break;
        }

        if (title != null)
        {
            final String date = DateFormat.getMediumDateFormat(this.context).format(new Date(entry.getEventTimestamp()));
            final String time = DateFormat.getTimeFormat(this.context).format(new Date(entry.getEventTimestamp()));
            final String label = entry.getLabel();
            entries.add(new EventLogEntry(title, label, date, time));
        }
    }

    /**
     * Handles eco mode and vacation mode events. Other types add nothing.
     */
    private void addClimateEntry(BaseJournalEntry entry, List<EventLogEntry> entries)
    {
        final JournalEventType eventType = entry.getEventType();
        String title = null;
        switch (eventType)
        {
            case ECO_MODE_ACTIVATED:
                title = resources.getString(R.string.journal_eco_mode_activated);
                break;
            case VACATION_MODE_ACTIVATED:
                title = resources.getString(R.string.journal_vacation_activated);
                break;
            case VACATION_MODE_DEACTIVATED:
                title = resources.getString(R.string.journal_vacation_deactivated);
                break;
        }

        if (title != null)
        {
            final String date = DateFormat.getMediumDateFormat(this.context).format(new Date(entry.getEventTimestamp()));
            final String time = DateFormat.getTimeFormat(this.context).format(new Date(entry.getEventTimestamp()));
            final String label = entry.getLabel();
            entries.add(new EventLogEntry(title, label, date, time));
        }
    }

    /**
     * Publishes an empty list so the screen clears at once without fetching the journal again.
     */
    private void onLogDeleted(Void aVoid)
    {
        List<EventLogGroup> sections = new ArrayList<>();
        sectionsLive.setValue(sections);
    }

    /**
     * A loaded journal goes to onJournalLoaded. Unlike the delete path, an error response body
     * here reaches RestErrorHandler.handleError in full.
     */
    private void loadJournal()
    {
        api.getJournal(
                journal -> onJournalLoaded(journal),
                new ErrorCallback()
                {
                    @Override
                    public void onErrorResponse(final int responseCode)
                    {
                        RestErrorHandler.handleHttpError(host, responseCode);
                    }

                    @Override
                    public void onErrorResponse(final int responseCode, final ErrorResponse errorResponse)
                    {
                        RestErrorHandler.handleError(host, responseCode, errorResponse);
                    }
                }
        );
    }

    /**
     * Builds at most four groups in the fixed order general, security, access, climate, and leaves
     * out any group with no rows. Empty input therefore yields an empty list. Rows keep the order
     * of the input, which onJournalLoaded has already sorted newest first.
     */
    private List<EventLogGroup> buildSections(List<BaseJournalEntry> entries)
    {
        List<EventLogGroup> sections = new ArrayList<>();

        List<EventLogEntry> generalEntries = new ArrayList<>();
        List<EventLogEntry> securityEntries = new ArrayList<>();
        List<EventLogEntry> accessEntries = new ArrayList<>();
        List<EventLogEntry> climateEntries = new ArrayList<>();

        // The filter maps the event type's toString value to whether that type is shown.
        Map<String, Boolean> eventTypeFilter = host.getSession().getEventLogFilteredEvents();

        for (BaseJournalEntry entry : entries)
        {
            // An empty filter lets every event type through
            if (!eventTypeFilter.isEmpty() && (eventTypeFilter.get(entry.getEventType().toString()) == null || !eventTypeFilter.get(entry.getEventType().toString()))) {
                // With a non-empty filter, an entry passes only when its type maps to true; a
                // missing key or false skips it. For example, with the filter {SABOTAGE=true}, a
                // SMOKE_ALARM entry looks up null and is skipped.
                continue;
            }
            // The four mappers' type sets do not overlap, so at most one of them adds a row for
            // each entry. A type none of them knows adds no row at all.
            addGeneralEntry(entry, generalEntries);
            addSecurityEntry(entry, securityEntries);
            addLockAndDoorEntry(entry, accessEntries);
            addClimateEntry(entry, climateEntries);
        }

        if (!generalEntries.isEmpty())
        {
            sections.add(new EventLogGroup(resources.getString(R.string.sidemenu_header_general), generalEntries));
        }

        if (!securityEntries.isEmpty())
        {
            sections.add(new EventLogGroup(resources.getString(R.string.solution_security_and_alarm), securityEntries));
        }

        if (!accessEntries.isEmpty())
        {
            sections.add(new EventLogGroup(resources.getString(R.string.solution_access_control), accessEntries));
        }

        if (!climateEntries.isEmpty())
        {
            sections.add(new EventLogGroup(resources.getString(R.string.solution_indoor_climate), climateEntries));
        }

        return sections;
    }


    /**
     * Creates a new dialog each time and registers this presenter as its callback, so onPinEntered
     * continues the delete.
     */
    private void showPinDialog()
    {
        final PinDialogFragment pinDialog = PinDialogFragment.newInstance();
        pinDialog.setPinCallback(this);
        pinDialog.show(host.getSupportFragmentManager(), null);
    }

    /**
     * Besides the titles, offline variants also replace the device label with the offline alarm
     * text. ACTIVATION_CHANGED and SILENCE_CHANGED entries must be JournalEntryWithZoneValues;
     * otherwise the cast throws a ClassCastException.
     */
    private void addSecurityEntry(BaseJournalEntry entry, List<EventLogEntry> entries)
    {
        final JournalEventType eventType = entry.getEventType();
        String title = null;
        String label = entry.getLabel();
        switch (eventType)
        {
            case ACTIVATION_CHANGED:
            case SILENCE_CHANGED:
                final JournalEntryWithZoneValues securityEntry;
                Boolean e, i;
                securityEntry = (JournalEntryWithZoneValues) entry;
                // The zone flags are read under the keys EXTERNAL and INTERNAL. A missing value is
                // null and counts as false in every check below.
                e = (Boolean)securityEntry.getSecurityZoneValues().get("EXTERNAL");
                i = (Boolean)securityEntry.getSecurityZoneValues().get("INTERNAL");
                if (eventType == JournalEventType.ACTIVATION_CHANGED)
                {
                    // Internal protection takes precedence. With INTERNAL=true and EXTERNAL=true,
                    // the title names internal protection. With EXTERNAL=true alone, it names
                    // external protection. When both are false or missing, the title is
                    // "deactivated".
                    if(i != null && i)
                    {
                        title = resources.getString(R.string.security_journal_activated, resources.getString(R.string.security_alarm_internal_protection));
                    }
                    else if(e != null && e)
                    {
                        title = resources.getString(R.string.security_journal_activated, resources.getString(R.string.security_alarm_external_protection));
                    }
                    else
                    {
                        title = resources.getString(R.string.security_journal_deactivated);
                    }
                }
                else
                {
                    // Silent mode counts as activated when either zone is true.
                    if ( (i != null && i) || (e != null && e))
                    {
                        title = resources.getString(R.string.security_journal_silent_activated);
                    }
                    else
                    {
                        title = resources.getString(R.string.security_journal_silent_deactivated);
                    }
                }
                break;
            case SENSOR_EVENT:
                title = resources.getString(R.string.security_journal_sensor_event);
                break;
            case SABOTAGE:
                title = resources.getString(R.string.security_journal_sabotage);
                break;
            case SMOKE_ALARM:
                title = resources.getString(R.string.security_journal_smoke_alarm);
                break;
            case EXTERNAL_TRIGGERED:
                title = resources.getString(R.string.external_alarm_trigger);
                break;
            // The offline alarm reuses the sensor event title and replaces the device label with
            // the offline alarm text, so the row still differs from an online sensor event.
            case OFFLINE_ALARM:
                title = resources.getString(R.string.security_journal_sensor_event);
                label = resources.getString(R.string.offline_alarm);
                break;
            case WATER_DETECTION_EVENT:
                title = resources.getString(R.string.water_detected);
                break;
            case MOISTURE_DETECTION_EVENT:
                title = resources.getString(R.string.moisture_detected);
                break;
            case MAINS_FAILURE_EVENT:
                title = resources.getString(R.string.mains_failure);
                break;
            case OFFLINE_WATER_DETECTION_EVENT:
                title = resources.getString(R.string.water_detected);
                label = resources.getString(R.string.offline_alarm);
                break;
            case GLASS_BREAKAGE_DETECTION_EVENT:
                title = resources.getString(R.string.glass_breakage_detected);
                break;
            case OFFLINE_GLASS_BREAKAGE_DETECTION_EVENT:
                title = resources.getString(R.string.glass_breakage_detected);
                label = resources.getString(R.string.offline_alarm);
                break;
        }

        if (title != null)
        {
            final String date = DateFormat.getMediumDateFormat(this.context).format(new Date(entry.getEventTimestamp()));
            final String time = DateFormat.getTimeFormat(this.context).format(new Date(entry.getEventTimestamp()));
            entries.add(new EventLogEntry(title, label, date, time));
        }
    }

    /**
     * Asks for confirmation before deleting. On a positive answer it asks for a PIN only when the
     * cached home has one assigned; otherwise it deletes straight away. Cancelling does nothing.
     */
    private void confirmDelete()
    {
        final SimpleTwoOptionDecisionDialogFragment simpleTwoOptionDecisionDialogFragment = SimpleTwoOptionDecisionDialogFragment.newInstance(
                resources.getString(R.string.journal_delete_log),
                resources.getString(R.string.event_log_delete_text),
                R.string.delete,
                R.string.cancel,
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener()
                {
                    @Override
                    public void onPositive()
                    {
                        if (lockSettings.getHome().isPinAssigned())
                        {
                            showPinDialog();
                        }
                        else
                        {
                            deleteLogWithPin("");
                        }
                    }

                    @Override
                    public void onNegative()
                    {

                    }
                }
        );
        simpleTwoOptionDecisionDialogFragment.show(host.getSupportFragmentManager(), null);
    }

    private void onJournalLoaded(Journal journal)
    {
        // Mutates the journal's own list: null entries are removed in place before sorting, so the
        // comparator never sees a null.
        List<BaseJournalEntry> entries = journal.getEntries();
        entries.removeAll(Collections.singleton(null));
        // Sorts descending by timestamp: timestamps 100, 300 and 200 become 300, 200, 100.
        // Long.compare avoids the overflow that subtracting the two longs could cause.
        Collections.sort(entries, (lhs, rhs) -> {
                    return Long.compare(rhs.getEventTimestamp(), lhs.getEventTimestamp());
                }
        );

        List<EventLogGroup> sections = buildSections(entries);
        sectionsLive.setValue(sections);
    }

    /**
     * Cancelling or skipping the PIN leaves the log untouched and publishes nothing.
     */
    @Override
    public void onPinCancelled()
    {
    }

    @Override
    public void onPinSkipped()
    {

    }

    @Override
    public void onPinEntered(String pin)
    {
        // The PIN goes to the server unchecked; a wrong PIN comes back as INVALID_PIN and reopens
        // the dialog.
        deleteLogWithPin(pin);
    }

    public void onDeleteLogRequested()
    {
        confirmDelete();
    }

    public LiveData<List<EventLogGroup>> getSections()
    {
        return sectionsLive;
    }

    /**
     * Each call starts a new fetch, and the sections are replaced whenever that fetch returns.
     */
    public void refresh()
    {
        loadJournal();
    }
}

/*
 * Builds the event log filter list and keeps its checked state in a map of ids to booleans, read
 * from and written back to the session's AppSettings. Each refresh reloads the map and fills it
 * with true values when it is empty. It then recreates the four category lists and the flat
 * display list, marks every row from the map and publishes the list through LiveData. Toggle calls
 * flip the relevant keys, store the map and refresh, so the stored map alone holds checked state
 * and row objects are recreated each time.
 */
package de.eq3.pscc.android.ui.settings.eventlog.settings;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.eq3.cbcs.platform.api.dto.model.journal.JournalEventType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventLogSettingsRepository {
    /**
     * Receives the same items list object on every rebuild; the activity observes it through the
     * view model.
     */
    private final MutableLiveData<List<Object>> liveData;
    /**
     * Flat display order: the show-all entry, then each group header followed by its entries, for
     * general, security, access control and climate.
     */
    private final List<Object> items;
    private final List<EventLogEntry> generalItems;
    private final List<EventLogEntry> securityItems;
    private final List<EventLogEntry> climateItems;
    private final List<EventLogEntry> accessControlItems;
    private final Context context;
    private final AppSettings store;
    /**
     * Keys are category ids, SHOW_ALL_ID or JournalEventType names. The map is null until the
     * first refresh, so toggles need a prior refresh.
     */
    private Map<String, Boolean> settings;

    /**
     * Only stores the session and application context; no list exists until refresh is called.
     */
    public EventLogSettingsRepository(BaseHomeActivity activity) {
        liveData = new MutableLiveData<>();
        items = new ArrayList<>();
        generalItems = new ArrayList<>();
        securityItems = new ArrayList<>();
        climateItems = new ArrayList<>();
        accessControlItems = new ArrayList<>();

        store = activity.getSession();
        context = activity.getApplicationContext();
    }


    private void addAccessControlItems() {
        // Every entry carries its category id, which onChildToggled uses to recheck the group when
        // an entry is checked.
        String id = "ACCESS_CONTROL_ID";
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_lock_state_locked), JournalEventType.LOCK_STATE_LOCKED));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_lock_state_unlocked), JournalEventType.LOCK_STATE_UNLOCKED));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_lock_command_lock), JournalEventType.LOCK_COMMAND_LOCK));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_lock_command_unlock), JournalEventType.LOCK_COMMAND_UNLOCK));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_lock_command_open), JournalEventType.LOCK_COMMAND_OPEN));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_invalid_authorization_time), JournalEventType.LOCK_COMMAND_INVALID_AUTHORIZATION_TIME));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_invlaid_authorization_pin), JournalEventType.LOCK_COMMAND_INVALID_AUTHORIZATION_PIN));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_invalid_authorization_origin), JournalEventType.LOCK_COMMAND_INVALID_AUTHORIZATION_ORIGIN));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_garage_door_state_open), JournalEventType.GARAGE_DOOR_STATE_OPEN));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_garage_door_state_closed), JournalEventType.GARAGE_DOOR_STATE_CLOSED));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_garage_door_state_ventilation_position), JournalEventType.GARAGE_DOOR_STATE_VENTILATION_POSITION));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_garage_door_command_automation), JournalEventType.GARAGE_DOOR_COMMAND_AUTOMATION));
        accessControlItems.add(new EventLogEntry(id, context.getString(R.string.journal_garage_door_command_client), JournalEventType.GARAGE_DOOR_COMMAND_CLIENT));
    }

    private void addClimateItems() {
        String id = "CLIMATE_ID";
        climateItems.add(new EventLogEntry(id, context.getString(R.string.dialog_title_configure_room_eco), JournalEventType.ECO_MODE_ACTIVATED));
        climateItems.add(new EventLogEntry(id, context.getString(R.string.vacation_mode_activated), JournalEventType.VACATION_MODE_ACTIVATED));
        climateItems.add(new EventLogEntry(id, context.getString(R.string.journal_vacation_deactivated), JournalEventType.VACATION_MODE_DEACTIVATED));
    }


    private void addGeneralItems() {
        String id = "GENERAL_ID";
        generalItems.add(new EventLogEntry(id, context.getString(R.string.security_journal_ap_connected), JournalEventType.ACCESS_POINT_CONNECTED));
        generalItems.add(new EventLogEntry(id, context.getString(R.string.security_journal_ap_disconnected), JournalEventType.ACCESS_POINT_DISCONNECTED));
        generalItems.add(new EventLogEntry(id, context.getString(R.string.journal_client_added), JournalEventType.CLIENT_ADDED));
        generalItems.add(new EventLogEntry(id, context.getString(R.string.journal_client_removed), JournalEventType.CLIENT_REMOVED));
        generalItems.add(new EventLogEntry(id, context.getString(R.string.journal_device_added), JournalEventType.DEVICE_ADDED));
        generalItems.add(new EventLogEntry(id, context.getString(R.string.journal_device_removed), JournalEventType.DEVICE_REMOVED));
    }

    /**
     * Reload, default, clear, refill and publish must run in this order: buildItems reads the
     * category lists and applyStoredState reads settings.
     */
    private void rebuildItems() {

        // Read from the store on every rebuild, then mutated in place by the toggle methods.
        settings = store.getEventLogFilteredEvents();

        // Nothing stored yet: everything is shown
        if (settings.isEmpty())
            setAllChecked(true);

        // Without clearing, each refresh would append a second copy of every entry; the cleared
        // lists are the same objects earlier groups hold.
        items.clear();
        generalItems.clear();
        securityItems.clear();
        climateItems.clear();
        accessControlItems.clear();

        addGeneralItems();
        addSecurityItems();
        addClimateItems();
        addAccessControlItems();

        buildItems();
    }

    private void addSecurityItems() {
        String id = "SECURITY_ID";
        String activationChanged = context.getString(R.string.journal_activation_changed);
        securityItems.add(new EventLogEntry(id, activationChanged, JournalEventType.ACTIVATION_CHANGED));
        // One journal type covers both silence changes, so its label joins the activated and
        // deactivated texts with " / ".
        String silenceChanged = context.getString(R.string.security_journal_silent_activated) + " / " + context.getString(R.string.security_journal_silent_deactivated);
        securityItems.add(new EventLogEntry(id, silenceChanged, JournalEventType.SILENCE_CHANGED));
        String sensorEvent = context.getString(R.string.security_journal_sensor_event);
        securityItems.add(new EventLogEntry(id, sensorEvent, JournalEventType.SENSOR_EVENT));
        String sabotage = context.getString(R.string.security_journal_sabotage);
        securityItems.add(new EventLogEntry(id, sabotage, JournalEventType.SABOTAGE));
        String smokeAlarm = context.getString(R.string.security_journal_smoke_alarm);
        securityItems.add(new EventLogEntry(id, smokeAlarm, JournalEventType.SMOKE_ALARM));
        String externalAlarm = context.getString(R.string.external_alarm_trigger);
        securityItems.add(new EventLogEntry(id, externalAlarm, JournalEventType.EXTERNAL_TRIGGERED));
        String waterDetected = context.getString(R.string.water_detected);
        securityItems.add(new EventLogEntry(id, waterDetected, JournalEventType.WATER_DETECTION_EVENT));
        String moistureDetected = context.getString(R.string.moisture_detected);
        securityItems.add(new EventLogEntry(id, moistureDetected, JournalEventType.MOISTURE_DETECTION_EVENT));
        String glassBreakage = context.getString(R.string.glass_breakage_detected);
        securityItems.add(new EventLogEntry(id, glassBreakage, JournalEventType.GLASS_BREAKAGE_DETECTION_EVENT));
        String mainsFailure = context.getString(R.string.mains_failure);
        securityItems.add(new EventLogEntry(id, mainsFailure, JournalEventType.MAINS_FAILURE_EVENT));
        String offlineAlarm = context.getString(R.string.offline_alarm);
        securityItems.add(new EventLogEntry(id, offlineAlarm, JournalEventType.OFFLINE_ALARM));
        // Offline variants join two labels with a hyphen; for example, labels A and B give "A-B".
        String offlineWater = String.format("%s-%s", context.getString(R.string.offline_alarm), context.getString(R.string.water_detected));
        securityItems.add(new EventLogEntry(id, offlineWater, JournalEventType.OFFLINE_WATER_DETECTION_EVENT));
        String offlineGlass  = String.format("%s-%s", context.getString(R.string.offline_alarm), context.getString(R.string.glass_breakage_detected));
        securityItems.add(new EventLogEntry(id, offlineGlass, JournalEventType.OFFLINE_GLASS_BREAKAGE_DETECTION_EVENT));
    }

    /**
     * Groups receive the live category lists as children, so onGroupToggled reaches exactly the
     * entries shown under that header.
     */
    private void buildItems() {
        String id = "SHOW_ALL_ID";
        // A null type marks this entry as show-all for applyStoredState.
        EventLogEntry entryForAll = new EventLogEntry(id, context.getString(R.string.show_all), null);
        items.add(entryForAll);

        id = "GENERAL_ID";
        EventLogGroup groupGeneral = new EventLogGroup(id, context.getString(R.string.sidemenu_header_general), generalItems);
        items.add(groupGeneral);
        items.addAll(generalItems);

        id = "SECURITY_ID";
        EventLogGroup groupSecurity = new EventLogGroup(id, context.getString(R.string.solution_security_and_alarm), securityItems);
        items.add(groupSecurity);
        items.addAll(securityItems);

        id = "ACCESS_CONTROL_ID";
        EventLogGroup groupAccessControl = new EventLogGroup(id, context.getString(R.string.solution_access_control), accessControlItems);
        items.add(groupAccessControl);
        items.addAll(accessControlItems);

        id = "CLIMATE_ID";
        EventLogGroup groupClimate = new EventLogGroup(id, context.getString(R.string.solution_indoor_climate), climateItems);
        items.add(groupClimate);
        items.addAll(climateItems);

        // Flags must be applied before setValue so observers never see the constructor default of
        // checked.
        applyStoredState();

        liveData.setValue(items);
    }

    /**
     * Writes the same value for show-all, the four category ids and every JournalEventType, then
     * persists the map. With true this is the first-run default, and toggling show-all off
     * unchecks every row.
     */
    private void setAllChecked(boolean checked) {
        String id = "SHOW_ALL_ID";
        settings.put(id, checked);
        id = "GENERAL_ID";
        settings.put(id, checked);
        id = "SECURITY_ID";
        settings.put(id, checked);
        id = "CLIMATE_ID";
        settings.put(id, checked);
        id = "ACCESS_CONTROL_ID";
        settings.put(id, checked);

        // Covers all enum values, including types that no row lists.
        for (JournalEventType type : JournalEventType.values()) {
            settings.put(type.toString(), checked);
        }

        store.setEventLogFilteredEvents(settings);
    }

    /**
     * Marks each group by its id and each entry by its type name. A key missing from the map
     * counts as unchecked, so a non-empty stored map that lacks a type leaves that row unchecked.
     */
    private void applyStoredState() {
        for (Object obj : items) {
            if (obj instanceof EventLogGroup) {
                String id = ((EventLogGroup) obj).getId();
                Boolean value = settings.get(id);
                if (value == null)
                    value = false;

                ((EventLogGroup) obj).setChecked(value);
            } else if (obj instanceof EventLogEntry) {
                // The entry without a journal type is the "show all" entry
                JournalEventType type = ((EventLogEntry) obj).getJournalType();
                // Entries are looked up by type name, not by the category id they share.
                String id = (type == null) ? "SHOW_ALL_ID" : type.toString();
                Boolean value = settings.get(id);
                if (value == null)
                    value = false;

                ((EventLogEntry) obj).setChecked(value);
            }
        }
    }

    public LiveData<List<Object>> getItems() {
        return liveData;
    }

    /**
     * Flips the row's current flag. Checking sets the type and its category to true but leaves
     * show-all alone. Unchecking sets the type and show-all to false and keeps the category flag.
     * For example, unchecking SENSOR_EVENT writes SHOW_ALL_ID=false and SENSOR_EVENT=false.
     */
    public void onChildToggled(EventLogEntry item) {
        boolean checked = !item.isChecked();

        // The show-all entry has no journal type, so it is recognised by id before any type is
        // read.
        if (item.getId().equals("SHOW_ALL_ID")) {
            setAllChecked(checked);
        } else {
            if (checked) {
                settings.put(item.getJournalType().toString(), true);
                settings.put(item.getId(), true);
            } else {
                settings.put("SHOW_ALL_ID", false);
                settings.put(item.getJournalType().toString(), false);
            }
        }
        // Persist first, then rebuild so the republished rows reflect the new map.
        store.setEventLogFilteredEvents(settings);

        refresh();
    }

    /**
     * Sets the group id and every child's type to the flipped value. Unchecking also clears
     * show-all, while checking never sets it, even if all groups end up checked. For example,
     * unchecking the climate group writes false for CLIMATE_ID, its three types and SHOW_ALL_ID.
     */
    public void onGroupToggled(EventLogGroup item) {
        boolean groupChecked = !item.isChecked();

        settings.put(item.getId(), groupChecked);
        // Each child here has a journal type; the show-all entry is never a group child.
        for (EventLogEntry entry : item.getChildren()) {
            settings.put(entry.getJournalType().toString(), groupChecked);
        }

        if (!groupChecked) {
            settings.put("SHOW_ALL_ID", false);
        }
        store.setEventLogFilteredEvents(settings);
        refresh();
    }

    /**
     * This is the public entry point used by the view model, and it rebuilds everything from the
     * store.
     */
    public void refresh() {
        rebuildItems();
    }
}

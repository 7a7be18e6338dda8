/*
 * Lists every Java time zone ID, filtered by a region chosen in the action bar, and saves a tapped
 * zone as the home's time zone. Region names come from the ID prefixes before the first slash;
 * picking a region narrows the adapter's items and jumps to the current zone. A home loader
 * supplies the current zone: the first delivery switches to the all-regions filter and jumps
 * there, and later deliveries from other origins scroll smoothly. Selecting a zone sends a
 * SetTimezone request behind a cancellable progress dialog, and a successful save sets a flag that
 * suppresses the next foreign update's scroll.
 */
package de.eq3.pscc.android.ui.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.SetLocation;
import de.eq3.pscc.android.api.dto.home.SetTimezone;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.helper.ActivityErrorListener;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class TimezoneActivity
        extends BaseHomeActivity
        implements
        TimezoneAdapter.TimezoneListener
{
    // ---------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------
    ListView timezoneList;

    private ProgressDialog        progressDialog;
    /**
     * Every ID from TimeZone.getAvailableIDs, in the order returned; region building and filtering
     * both read it.
     */
    private List<String>          timezoneIds;
    private List<String>          regionNames     = null;
    private TimezoneAdapter       timezoneAdapter = null;
    private RegionFilterAdapter   regionAdapter   = null;
    /**
     * Index into regionAdapter, set by onRegionSelected and read by filterTimezones.
     */
    private int                   selectedRegionIndex;
    private HomeApiClient timezoneController;
    /**
     * The zone to scroll to; it is set from the loaded home and also on tap, before the save
     * completes.
     */
    private String                currentTimezoneId   = null;
    /**
     * Set on a successful save and cleared by the next delivery from another origin, whose scroll
     * is then skipped.
     */
    private boolean               timezoneSaved       = false;

    // ---------------------------------------------------------------------------------------------
    // Overridden methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be filled before buildRegions and the adapters, which all read it.
        timezoneIds = Arrays.asList(TimeZone.getAvailableIDs());

        setContentView(R.layout.activity_timezone);
        timezoneList = findViewById(R.id.availableTimezoneList);

        timezoneAdapter = new TimezoneAdapter(this, timezoneIds);
        timezoneAdapter.setListener(this);
        timezoneList.setAdapter(timezoneAdapter);

        // The region names must exist before the region adapter wraps them.
        buildRegions();
        regionAdapter = new RegionFilterAdapter(this, regionNames);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setListNavigationCallbacks(regionAdapter, (item, adapterPos) -> onRegionSelected(item, adapterPos));
            // The filter starts on Europe until the first home delivery switches it to all
            // regions.
            actionBar.setSelectedNavigationItem(regionNames.indexOf("Europe")); // default
        }

        timezoneController = new HomeApiClient(getSession(), getCache(), getApp().getRequestQueue());
        loadHomeObservable();
    }

    private void loadHomeObservable() {
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this)
        {
            private boolean firstDelivery = true;

            @Override
            public void deliver(final Home home, Origin origin) {
                String timeZoneId = home.getTimeZoneId();

                // A home without a time zone leaves the current zone and the list untouched.
                if ((timeZoneId == null) || timeZoneId.isEmpty()) {
                    return;
                }

                currentTimezoneId = timeZoneId;
                if (firstDelivery) {
                    firstDelivery = false;

                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        String region = getString(R.string.all);
                        // Switching to all regions keeps the region filter from hiding the current
                        // zone before the scroll.
                        actionBar.setSelectedNavigationItem(regionNames.indexOf(region));
                    }

                    scrollToCurrentTimezone(false);
                } else {
                    // only update timeZone list item if change came from other device
                    if (Origin.SELF.getId() != origin.getId()) {
                        // the first such update after a successful save is skipped
                        if (timezoneSaved) {
                            timezoneSaved = false;
                        } else {
                            scrollToCurrentTimezone(true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onTimezoneSelected(String timezoneId) {
        // Set before the request, so the list follows the new zone while the save is still
        // running.
        currentTimezoneId = timezoneId;

        SetTimezone setTimeZone = new SetTimezone(timezoneId);

        // The dialog is indeterminate and cancellable; cancelling it calls onSaveCancelled.
        progressDialog = ProgressDialog.show(this,
                                               null,
                                               getString(R.string.progress_dialog_title_timezone_save),
                                               true,
                                               true,
                                               dialog -> onSaveCancelled(dialog));
        // Success goes to onSaveFinished and failures go to ActivityErrorListener.
        timezoneController.setTimezone(setTimeZone,
                                       aVoid -> onSaveFinished(aVoid),
                                       new ActivityErrorListener(TimezoneActivity.this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timezoneController != null) {
            // Cancels any SetTimezone requests still pending through the client once the screen
            // stops.
            timezoneController.cancelRequests(SetTimezone.class);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Private methods
    // ---------------------------------------------------------------------------------------------

    private void buildRegions() {
        String region;
        // Starts with the localized "all" entry, then adds a prefix only when it differs from the
        // last one added, so a prefix appears once per consecutive run. For example,
        // Africa/Abidjan, Africa/Accra and America/Adak yield All, Africa and America, while IDs
        // without a slash add nothing.
        regionNames = new LinkedList<>();
        region      = getString(R.string.all);
        regionNames.add(region);
        for (String timezoneId : timezoneIds) {
            String[] split = timezoneId.split("/");
            if ((split.length > 1) && !split[0].equals(region)) {
                region      = split[0];
                regionNames.add(region);
            }
        }
    }

    private boolean onRegionSelected(int itemPosition, long adapterId) {
        // Out-of-range positions return false, so the navigation event is not consumed.
        if ((itemPosition < 0) || (itemPosition >= regionAdapter.getCount())) {
            return false;
        }

        /*
         * Get selected region
         */
        selectedRegionIndex = itemPosition;

        filterTimezones();

        return true;
    }

    private void filterTimezones() {
        String region = regionAdapter.getItem(selectedRegionIndex);
        // The "all" entry is matched by its localized text and shows the full list.
        if (region.equals(getString(R.string.all))) {
            timezoneAdapter.setItems(timezoneIds);
        } else {
            List<String> list = new LinkedList<>();
            for (String timezoneId : timezoneIds) {
                // A plain prefix match: region Europe keeps Europe/Berlin and Europe/Paris.
                if (timezoneId.startsWith(region)) {
                    list.add(timezoneId);
                }
            }
            timezoneAdapter.setItems(list);
        }

        // Scrolls only when the filtered list has rows.
        if (timezoneList.getCount() > 0) {
            scrollToCurrentTimezone(false);
        }
    }

    private void scrollToCurrentTimezone(boolean smooth) {
        // findPosition searches the adapter's current filtered items; when the zone is not among
        // them, the list goes to the top instead.
        int timezonePosition = timezoneAdapter.findPosition(currentTimezoneId);
        if (timezonePosition != AdapterView.INVALID_POSITION) {
            if (smooth) {
                timezoneList.smoothScrollToPosition(timezonePosition);
            } else {
                timezoneList.setSelection(timezonePosition);
            }
        } else if (smooth) {
            timezoneList.smoothScrollToPosition(0);
        } else {
            timezoneList.setSelection(0);
        }
    }

    /**
     * Runs when the user cancels the progress dialog; notifying the adapter redraws the rows.
     */
    private void onSaveCancelled(final DialogInterface dialogInterface) {
        timezoneController.cancelRequests(SetLocation.class);
        timezoneAdapter.notifyDataSetChanged();
    }

    private void onSaveFinished(final Void aVoid) {
        // Setting the flag makes the next home delivery from another origin skip its scroll.
        timezoneSaved = true;
        progressDialog.dismiss();
    }

    // ---------------------------------------------------------------------------------------------
    // Public static methods
    // ---------------------------------------------------------------------------------------------

    public static Intent createIntent(final Context context) {
        return new Intent(context, TimezoneActivity.class);
    }
}

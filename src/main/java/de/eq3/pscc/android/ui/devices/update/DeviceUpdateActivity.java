/*
 * Lists the devices that have an update waiting or running, grouped by meta group, beneath a row
 * that opens the access point overview. refreshList builds the list from the cached home in
 * onCreate and again whenever the HomeLoader delivers a home. Groups follow the room ordering,
 * each followed by its qualifying devices in DeviceComparator order, and groups with no qualifying
 * devices are left out. Tapping a device opens either the live update screen or the background
 * update wizard, depending on its update states.
 */
package de.eq3.pscc.android.ui.devices.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.BackgroundUpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateStatus;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.comparators.DeviceComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateWizardActivity;
import de.eq3.pscc.android.ui.devices.update.live_update.DeviceLiveUpdateActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * This activity shows an overview of the devices the user has to take care of for updating and handles the
 * navigation to the update wizard for the devices itself.
 */
public class DeviceUpdateActivity extends BaseHomeActivity {

    /**
     * Refers to this activity; openAccessPointUpdate uses it as the intent's context.
     */
    private final BaseHomeActivity activity = this;

    View accessPointRow;

    ListView deviceList;

    TextView emptyView;

    private DeviceListAdapter adapter;
    private RoomGroupComparator sorter;

    private void openAccessPointUpdate(View view) {
        Intent intent = AccessPointUpdateOverviewActivity.createIntent(activity);
        startActivity(intent);
    }

    /**
     * Checks in order: an incomplete live update, then an available background update, then an
     * available live update; a device in none of these, such as one with an authorized background
     * update, starts nothing.
     */
    private void openDeviceUpdate(Device device) {

        Intent intent;

        if (device.getLiveUpdateState() == UpdateStatus.UPDATE_INCOMPLETE) {
            intent = DeviceLiveUpdateActivity.createIntent(this, device.getId());
            startActivity(intent);
        } else if (device.getUpdateState() == BackgroundUpdateStatus.UPDATE_AVAILABLE) {
            intent = DeviceUpdateWizardActivity.createIntent(this, device.getId());
            startActivity(intent);
        } else if (device.getLiveUpdateState() == UpdateStatus.UPDATE_AVAILABLE) {
            intent = DeviceLiveUpdateActivity.createIntent(this, device.getId());
            startActivity(intent);
        }

    }

    /**
     * Builds one flat list mixing Group and Device entries in display order, for example group A,
     * device 1, device 2, group B, device 3, which the adapter then shows grouped.
     */
    private void refreshList(Home home) {
        List<Object> itemsToShow = new LinkedList<>();

        if (home != null) {

            List<MetaGroup> metaGroups = getCache().getMetaGroups();

            /* sort groups by sorter */
            Collections.sort(metaGroups, sorter);

            for (Group group : metaGroups) {

                List<Device> displayedDevices = new LinkedList<>();
                /* collect devices but only those with available or authorized update */
                for(ChannelIdentifier channel : group.getChannels()) {

                    Device device = getCache().getDevice(channel.getDeviceId());

                    // A device qualifies with an available background update, an available live
                    // update, or a background update already authorized; devices not in the cache
                    // are skipped.
                    if (device != null && (DeviceUtil.isUpdateAvailable(home, device)
                            || DeviceUtil.hasLiveUpdateAvailable(home, device)
                            || device.getUpdateState()==BackgroundUpdateStatus.UPDATE_AUTHORIZED)) {
                        displayedDevices.add(device);
                    }
                }

                /* add device group if it contains at least 1 device with update*/
                if (displayedDevices.size() > 0) {

                    itemsToShow.add(group);

                    /* sort devices */
                    Collections.sort(displayedDevices, new DeviceComparator(this));

                    /* add devices with update*/
                    itemsToShow.addAll(displayedDevices);
                }

            }
        } else {
            deviceList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }


        // The empty view is shown both when no home was given and when no group holds a qualifying
        // device.
        if (itemsToShow.isEmpty() || home == null) {
            /* display empty view if no devices are to be displayed */
            deviceList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            /* set list to list adapter */
            adapter.setItems(itemsToShow);
            adapter.notifyDataSetChanged();
            deviceList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_update);
        deviceList = (ListView) findViewById(R.id.deviceupdate_devicelist);
        emptyView = (TextView) findViewById(R.id.deviceupdate_no_update_devs_textview);
        accessPointRow = findViewById(R.id.access_point_update_row);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        accessPointRow.setOnClickListener(v -> {
            openAccessPointUpdate(v);
        });

        // The sorter and adapter are created before the loader is set up and before the first
        // refreshList call, because refreshList uses both.
        sorter = new RoomGroupComparator(getSession().getRoomOrdering());

        adapter = new DeviceListAdapter(this, getCache());
        adapter.setOnDeviceClickListener(this::openDeviceUpdate);
        deviceList.setAdapter(adapter);

        /* load home to refresh list */
        LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home cachedHome, Origin dataOrigin) {
                refreshList(cachedHome);
            }
        });

        /* load cache to show list initially */
        refreshList(getCache().getHome());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

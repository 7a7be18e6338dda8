/*
 * Keeps the persisted home-screen widget items in step with cache events about devices, groups,
 * rooms and access points, and asks the widget providers to redraw. onReceive sends each event to
 * an update helper. The helper compares the cached label, room or installation data with each
 * affected widget item, writes any change through WidgetPersistence and queues the item's app
 * widget id. Queued ids sit in two sets guarded by one lock. Each new trigger restarts a 2-second
 * handler delay, so after a burst of events RefreshTask sends at most one ACTION_APPWIDGET_UPDATE
 * broadcast per provider class. itemsById starts empty and is only filled by reloadItems, so
 * events that arrive before that call change nothing.
 */
package de.eq3.pscc.android.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.GroupWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetPersistence;
import de.eq3.pscc.android.widgets.provider.WidgetProviderDevice;
import de.eq3.pscc.android.widgets.provider.WidgetProviderGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class WidgetUpdateReceiver extends BroadcastReceiver {

    private final static String TAG = WidgetUpdateReceiver.class.getName();

    private final HMIPApplication app;
    /**
     * App widget ids of device widgets waiting for the next batched redraw. Because this is a set,
     * repeated triggers for the same widget collapse into one entry.
     */
    private final Set<Integer> deviceUpdateIds = new HashSet<>();
    private final Set<Integer> groupUpdateIds = new HashSet<>();
    /**
     * Guards both id sets, which are filled in triggerUpdate and drained in RefreshTask.run.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Built without a looper argument, so RefreshTask runs on the looper of the thread that
     * constructs this receiver.
     */
    private final Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks can cancel the pending run before triggerUpdate
     * posts it again.
     */
    private final RefreshTask refreshTask = new RefreshTask();

    /**
     * Maps a device or group id to every widget item that shows it, since several widgets can show
     * the same id. reloadItems replaces the whole map.
     */
    private HashMap<String, List<WidgetItem>> itemsById;

    class RefreshTask implements Runnable {
        /**
         * Sends an explicit update intent to the given provider class with the ids as
         * EXTRA_APPWIDGET_IDS. A null or empty array sends nothing, so a widget type with no
         * queued ids gets no broadcast.
         */
        private void sendUpdate(Class<? extends AppWidgetProvider> widgetProvider, int[] widgetIds) {
            if (widgetIds != null && widgetIds.length > 0) {
                final Intent widgetUpdateIntent = new Intent(app, widgetProvider);
                widgetUpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                widgetUpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
                app.sendBroadcast(widgetUpdateIntent);
            }
        }

        @Override
        public void run() {

            int[] broadcastDeviceUpdateIds;
            int[] broadcastGroupUpdateIds;

            // Copying and clearing happen under a single lock hold, so an id added between the
            // copy and the clear cannot be lost. Example: with deviceUpdateIds {7, 9}, the array
            // holds 7 and 9 in HashSet order and the set ends up empty. The broadcasts go out
            // after the lock is released.
            lock.lock();
            try {
                broadcastDeviceUpdateIds = deviceUpdateIds.stream().mapToInt(i -> i).toArray();
                broadcastGroupUpdateIds = groupUpdateIds.stream().mapToInt(i -> i).toArray();

                deviceUpdateIds.clear();
                groupUpdateIds.clear();
            } finally {
                lock.unlock();
            }

            sendUpdate(WidgetProviderDevice.class, broadcastDeviceUpdateIds);
            sendUpdate(WidgetProviderGroup.class, broadcastGroupUpdateIds);

            String tag = TAG;
        }
    }

    /**
     * Registers on the app-local broadcast bus for the six cache event actions as soon as the
     * receiver is constructed.
     */
    public WidgetUpdateReceiver(final HMIPApplication app) {
        this.app = app;
        this.itemsById = new HashMap<>();
        IntentFilter updateBroadcastFilter = new IntentFilter();
        updateBroadcastFilter.addAction(CacheEvent.DEVICE_CHANGED.getActionName());
        updateBroadcastFilter.addAction(CacheEvent.GROUP_CHANGED.getActionName());
        updateBroadcastFilter.addAction(CacheEvent.HOME_CHANGED.getActionName());
        updateBroadcastFilter.addAction(CacheEvent.ACCESS_POINT_ADDED.getActionName());
        updateBroadcastFilter.addAction(CacheEvent.ACCESS_POINT_REMOVED.getActionName());
        updateBroadcastFilter.addAction(CacheEvent.ACCESS_POINT_EXCHANGED.getActionName());
        LocalBroadcastManager.getInstance(app.getApplicationContext()).registerReceiver(this,
                updateBroadcastFilter);
    }

    /**
     * Looks up the device and the channel at the item's channel index, then resolves that
     * channel's meta group (room) id. It adopts the new id and room label only when the item
     * already has a meta group id that differs from it. Items with no meta group id, unknown
     * devices and unknown groups are left unchanged. A group with a null label gives an empty room
     * label.
     */
    private void updateDeviceRoom(DeviceWidgetItem deviceWidgetItem) {
        final ContainerCache cache = app.getCache();
        if (cache == null) {
            return;
        }
        final Device dev = cache.getDevice(deviceWidgetItem.getItemId());
        if (dev == null) {
            return;
        }
        final FunctionalChannel channel = dev.getFunctionalChannels().get(deviceWidgetItem.getChannelIndex());
        if (channel != null) {
            final String newMetaGroupId = DeviceUtil.getChannelMetaGroupId(app, channel);
            if (deviceWidgetItem.getMetaGroupId() != null) {
                if (!deviceWidgetItem.getMetaGroupId().equals(newMetaGroupId)) {
                    final Group group = app.getCache().getMetaGroup(newMetaGroupId);
                    if (group != null) {
                        deviceWidgetItem.setMetaGroupId(newMetaGroupId);
                        deviceWidgetItem.setRoomLabel(group.getLabel() != null ? group.getLabel() : "");
                        persistAndTrigger(deviceWidgetItem);
                    }
                }
            }
        }
    }

    /**
     * Checks every widget item. Each one whose installation id equals sgtinOld is moved to
     * sgtinNew, persisted and queued. If either id is null, nothing changes.
     */
    private void replaceInstallationId(String sgtinOld, String sgtinNew) {
        if (sgtinOld == null || sgtinNew == null) {
            return;
        }

        for (List<WidgetItem> item : itemsById.values()) {
            for (WidgetItem widgetItem : item) {
                if (sgtinOld.equals(widgetItem.getInstallationId())) {
                    widgetItem.setInstallationId(sgtinNew);
                    persistAndTrigger(widgetItem);
                }
            }
        }
    }

    /**
     * Writes the changed item back before queuing its widget id, so the stored copy is already
     * updated when the delayed broadcast goes out.
     */
    private void persistAndTrigger(WidgetItem item) {
        WidgetPersistence.addOrUpdateWidgetPersistenceItem(app, item);
        triggerUpdate(item);
    }

    /**
     * Adds the widget id to the set that matches the item type. An item of any other type only
     * restarts the timer.
     */
    private void triggerUpdate(WidgetItem item) {
        lock.lock();
        try {
            if (item instanceof DeviceWidgetItem) {
                if (deviceUpdateIds.add(item.getAppWidgetId())) {
                    String.format(
                            "triggerUpdate(): Item %s and appWidgetId %d added for update.",
                            item.getItemId(), item.getAppWidgetId());
                }
            } else if (item instanceof GroupWidgetItem) {
                if (groupUpdateIds.add(item.getAppWidgetId())) {
                    String.format(
                            "triggerUpdate(): Item %s and appWidgetId %d added for update.",
                            item.getItemId(), item.getAppWidgetId());
                }
            }

            // collect updates and broadcast them together after a short delay
            handler.removeCallbacks(refreshTask);
            // Removing the callback and posting it again restarts the 2000 ms delay on every
            // trigger. Triggers at 0, 500 and 1500 ms give a single run at about 3500 ms.
            handler.postDelayed(refreshTask, 2000);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Builds the display name for the device channel through DeviceUtil. The item is persisted
     * only when that name is non-null and differs from the stored label. An unknown device changes
     * nothing.
     */
    private void updateDeviceLabel(DeviceWidgetItem item) {

        final Device dev = app.getCache().getDevice((item.getItemId()));

        boolean trigger = false;

        if (dev != null) {
            final String newLabel = DeviceUtil.getDeviceDisplayName(app.getResources(), dev,
                    item.getChannelIndex());
            if (newLabel != null && !newLabel.equals(item.getLabel())) {
                trigger = true;
                item.setLabel(newLabel);
            }
        }

        if (trigger) {
            persistAndTrigger(item);
        }
    }

    /**
     * Copies the meta group's label to every device item assigned to that meta group whose room
     * label differs. Group items are skipped.
     */
    private void updateRoomLabels(MetaGroup metaGroup) {
        if (metaGroup == null || metaGroup.getId() == null) {
            return;
        }
        for (List<WidgetItem> item : itemsById.values()) {
            for (WidgetItem widgetItem : item) {
                if (widgetItem instanceof DeviceWidgetItem) {
                    boolean trigger = false;
                    final DeviceWidgetItem deviceWidgetItem = (DeviceWidgetItem) widgetItem;
                    if (metaGroup.getId().equals(deviceWidgetItem.getMetaGroupId())) {
                        if (!metaGroup.getLabel().equals(deviceWidgetItem.getRoomLabel())) {
                            trigger = true;
                            deviceWidgetItem.setRoomLabel(metaGroup.getLabel());
                        }
                    }
                    if (trigger) {
                        persistAndTrigger(deviceWidgetItem);
                    }
                }
            }
        }
    }

    /**
     * Takes the cached group's label when it is non-null and differs from the item's label. A
     * group missing from the cache changes nothing.
     */
    private void updateGroupLabel(GroupWidgetItem item) {

        final Group group = app.getCache().getGroup(item.getItemId());

        boolean trigger = false;

        if (group != null) {
            if (group.getLabel() != null && !group.getLabel().equals(item.getLabel())) {
                trigger = true;
                item.setLabel(group.getLabel());
            }
        }

        if (trigger) {
            persistAndTrigger(item);
        }
    }

    private void updateInstallationLabel(AccessPoint accessPoint) {

        // Needs a serial and a label to match items against. Device and group items alike are
        // updated when their installation id equals the serial.
        if (accessPoint == null || accessPoint.getSgtin() == null || accessPoint.getLabel() == null) {
            return;
        }

        for (List<WidgetItem> item : itemsById.values()) {
            for (WidgetItem widgetItem : item) {
                if (widgetItem != null && accessPoint.getSgtin().equals(widgetItem.getInstallationId())
                        && !accessPoint.getLabel().equals(widgetItem.getInstallationLabel())) {
                    widgetItem.setInstallationLabel(accessPoint.getLabel());
                    persistAndTrigger(widgetItem);
                }
            }
        }
    }

    /**
     * Groups the persisted items by item id in a new map and assigns the field only once the map
     * is complete, rather than clearing and refilling the old one. Example: widgets 3 and 5 both
     * showing device "A" become "A" → [item 3, item 5].
     */
    public void reloadItems() {
        HashMap<String, List<WidgetItem>> persistenceItems = new HashMap<>();
        for (WidgetItem item : WidgetPersistence.getItemMap(app).values()) {
            if (persistenceItems.containsKey(item.getItemId())) {
                persistenceItems.get(item.getItemId()).add(item);
            } else {
                final List<WidgetItem> tmpList = new LinkedList<>();
                tmpList.add(item);
                persistenceItems.put(item.getItemId(), tmpList);
            }

        }
        itemsById = persistenceItems;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception is logged and swallowed, so one bad event does not break the handling of
        // later events.
        try {

            if (intent == null || intent.getExtras() == null) {
                return;
            }

            // Every handled event carries the affected id in the "ID" extra. Without it the event
            // is ignored.
            if (intent.getExtras().containsKey("ID")) {
                String newId = intent.getExtras().getString("ID");

                if (CacheEvent.DEVICE_CHANGED.matchesIntent(intent)) {
                    final List<WidgetItem> items = itemsById.get(newId);
                    if (items != null) {
                        for (WidgetItem widgetItem : items) {
                            if (widgetItem instanceof DeviceWidgetItem) {
                                updateDeviceLabel((DeviceWidgetItem) widgetItem);
                                updateDeviceRoom((DeviceWidgetItem) widgetItem);
                            }
                        }
                    }

                    // A device id can also be an access point key in the settings. In that case
                    // the installation labels of all widgets tied to that access point are
                    // refreshed.
                    if (app.getSettings().getAccessPoints() != null
                            && app.getSettings().getAccessPoints().containsKey(newId)) {
                        updateInstallationLabel(app.getSettings().getAccessPoints().get(newId));
                    }
                } else if (CacheEvent.GROUP_CHANGED.matchesIntent(intent)) {
                    final List<WidgetItem> items = itemsById.get(newId);
                    if (items != null) {
                        for (WidgetItem widgetItem : items) {
                            if (widgetItem instanceof GroupWidgetItem) {
                                updateGroupLabel((GroupWidgetItem) widgetItem);
                            }
                        }
                    }

                    // update room state
                    if (app.getCache().getHome() != null
                            && app.getCache().getHome().getMetaGroups().contains(newId)) {
                        final MetaGroup metaGroup = app.getCache().getMetaGroup(newId);
                        if (metaGroup != null) {
                            updateRoomLabels(metaGroup);
                        }
                    }

                } else if (CacheEvent.ACCESS_POINT_REMOVED.matchesIntent(intent) ||
                        CacheEvent.ACCESS_POINT_ADDED.matchesIntent(intent)) {

                    // An access point was added or removed. Every widget is queued for a redraw
                    // without any change to its stored data.
                    for (List<WidgetItem> item : itemsById.values()) {
                        for (WidgetItem widgetItem : item) {
                            triggerUpdate(widgetItem);
                        }
                    }
                } else if (CacheEvent.ACCESS_POINT_EXCHANGED.matchesIntent(intent)) {
                    // The "ID" extra of this event packs two serials. extractKey gives the one to
                    // replace and extractId gives its replacement.
                    final String sgtinOld = CacheEvent.extractKey(newId);
                    final String sgtinNew = CacheEvent.extractId(newId);
                    replaceInstallationId(sgtinOld, sgtinNew);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error receiving update broadcast", ex);
        }
    }
}

/*
 * Turns a home's access point update states into display rows, one per map entry whose serial key
 * has a device in the activity's cache. Entries are visited in the natural String order of their
 * keys. Each row's label is the device's own label or, when that label is unset, the localized
 * name of its device type. The update overview activity builds these rows from each home it
 * receives, and the update adapter renders them.
 */
package de.eq3.pscc.android.ui.devices.update;

import de.eq3.cbcs.platform.api.dto.model.AccessPointUpdateStatus;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.ExtendedAccessPointUpdateState;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccessPointItems {

    /**
     * One display row: label is the shown name, key is the serial the adapter uses again to look
     * the device up in the cache, and state selects the row's text, icon and background.
     */
    static class AccessPointItem {

        String label;
        String key;
        AccessPointUpdateStatus state;

        AccessPointItem(String label, String key, AccessPointUpdateStatus state) {
            this.label = label;
            this.key = key;
            this.state = state;
        }
    }

    /**
     * Returns an empty list when the home has no update-state map or no key matches a cached
     * device; for example, keys "B2" and "A1" that both resolve give rows A1 then B2.
     */
    public static List<AccessPointItem> buildItems(BaseHomeActivity activity, Home home) {
        List<AccessPointItem> accessPointItems = new ArrayList<>();

        ContainerCache cache2 = activity.getCache();

        if (home.getAccessPointUpdateStates() != null) {
            // sort the entries by key
            Map<String, ExtendedAccessPointUpdateState> sortedUpdateStates = new TreeMap<>(home.getAccessPointUpdateStates());
            for (Map.Entry<String, ExtendedAccessPointUpdateState> updateState : sortedUpdateStates.entrySet()) {
                String serial = updateState.getKey();
                AccessPointUpdateStatus state = updateState.getValue().getAccessPointUpdateState();

                Device accessPoint = cache2.getDevice(serial);

                // Serials without a cached device are dropped, so the result can be shorter than
                // the state map.
                if (accessPoint == null) {
                    continue;
                }

                int typeRessource = DeviceUtil.getDeviceTypeStringId(accessPoint.getType(), accessPoint.getSerializedGlobalTradeItemNumber());

                // A label that is empty or equals the type enum's name counts as unset, and the
                // localized type string is used in its place.
                boolean noValidLabel = accessPoint.getLabel().isEmpty() || accessPoint.getLabel().equals(accessPoint.getType().name());

                String label = noValidLabel
                        ? activity.getString(typeRessource)
                        : accessPoint.getLabel();

                accessPointItems.add(new AccessPointItem(label, serial, state));
            }
        }

        return accessPointItems;
    }

}

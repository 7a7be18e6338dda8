/*
 * Builds the list of onboarding missions that are still open, by checking the finished-missions
 * map from the app settings against the cached home and devices. Each of the three missions, keyed
 * "1" to "3", is considered only while its key has no entry in that map. If the mission's goal is
 * already met, the key is set to true in the map and no item is added, so later calls skip that
 * mission. Items keep the fixed order device, location, PIN.
 */
package de.eq3.pscc.android.ui.tabbed_home.missions.carousel.builder;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.ui.tabbed_home.missions.carousel.model.MissionItem;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MissionBuilder {

    /**
     * Example: devices exist, the home has no location and no PIN is assigned. The result is items
     * "2" and "3", and true is stored under "1".
     */
    public static List<MissionItem> build(HMIPApplication host) {
        List<MissionItem> missions = new LinkedList<>();
        // Any stored value, even false, makes the matching block below skip its mission. Only a
        // missing key leads to a check.
        Map<String, Boolean> state = host.getSettings().getFinishedMissions();
        ContainerCache cache = host.getCache();
        Home home = cache.getHome();

        if (state.get("1") == null) {
            if (!hasDevices(cache))
                missions.add(new MissionItem(
                        "1",
                        R.string.mission_first_device_title,
                        R.string.mission_subtitle,
                        R.drawable.category_add_with_circle,
                        R.string.mission_first_device_description,
                        MissionItem.MissionAction.INCLUDE_DEVICE)
                );

            else state.put("1", true);
        }

        if (state.get("2") == null) {
            if (home.getLocation() == null)
                missions.add(new MissionItem(
                        "2",
                        R.string.mission_weather_title,
                        R.string.mission_subtitle,
                        R.drawable.settings_location,
                        R.string.mission_weather_description,
                        MissionItem.MissionAction.SET_POSITION)
                );

            else state.put("2", true);
        }

        if (state.get("3") == null) {
            if (!home.isPinAssigned())
                missions.add(new MissionItem(
                        "3",
                        R.string.mission_pin_title,
                        R.string.mission_subtitle,
                        R.drawable.ic_guided_lock_closed,
                        R.string.mission_pin_description,
                        MissionItem.MissionAction.SET_PIN)
                );

            else state.put("3", true);
        }

        return missions;
    }

    private static boolean hasDevices(ContainerCache cache) {
        Collection<Device> devices = cache.getDevices();

        // A null or empty collection counts as having no devices at all.
        if (devices == null || devices.isEmpty())
            return false;

        boolean hasRemoteControls = false;
        // The loop stops at the first access point, so the count below drops by one at most. One
        // access point plus one thermostat gives 2 - 1 = 1, so the result is true. The access
        // point alone gives 0, so the result is false.
        for (Device device: devices)
            if (device.getType().isAccessPoint()) {
                hasRemoteControls = true;
                break;
            }

        // the access point itself does not count as a device
        return (devices.size() - (hasRemoteControls ? 1 : 0)) > 0;
    }
}

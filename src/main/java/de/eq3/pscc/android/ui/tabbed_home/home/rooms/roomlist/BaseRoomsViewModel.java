/*
 * Builds the display model for a single room tile. A subclass rebuild first sets the shared static
 * heating home, then buildRoomItem combines the room's id and label with a mode text, an icon
 * resource and status indicators. The mode text comes from the first heating group in the room.
 * That group is classified by control mode, party flag, eco-ignore flag and the home's absence
 * type, then turned into a localized label or a profile name. Each instance registers on the
 * default EventBus when created and unregisters in onCleared, and subclasses override the empty
 * home-loaded handler to rebuild their lists.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.ThermostatMode;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.HomeLoadedEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.RoomIconResolver;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.RoomStateMapper;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.StatusIconBinder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base view model building the room items for the room lists.
 */
public class BaseRoomsViewModel extends ViewModel {

    /**
     * Static, so one value is shared by every instance of every subclass. buildModeText reads it,
     * so a subclass must assign it before building room items, as both buildRooms methods do.
     */
    protected static HeatingHome heatingHome;
    protected HMIPApplication hostContext;

    /**
     * Takes the application from the activity and registers for home-loaded events. The matching
     * unregister happens in onCleared, so the bus keeps delivering to this model until it is
     * cleared.
     */
    BaseRoomsViewModel(BaseHomeActivity activity) {
        hostContext = activity.getApp();
        // Register to EventBus
        EventBus.getDefault().register(this);
    }

    private static String buildModeText(Context context, HeatingGroup group) {

        // True for MANUAL control mode or when no active profile exists. buildModeLabel checks it
        // first, so it beats every other flag, and it ensures the profile branch there only runs
        // with a non-null profile.
        boolean auto = ThermostatMode.MANUAL.equals(group.getControlMode()) || group.getActiveProfile() == null;
        boolean party = ThermostatMode.ECO.equals(group.getControlMode()) && group.isPartyMode();
        // Eco applies only when the group is neither in party mode nor ignoring eco, and the
        // home's absence type is neither VACATION nor NOT_ABSENT. Eco during vacation is handled
        // by eAbsence instead.
        boolean eco = ThermostatMode.ECO.equals(group.getControlMode())
                && !group.isPartyMode()
                && !group.isEcoIgnored()
                && !heatingHome.getAbsenceType().equals(AbsenceMode.VACATION)
                && !heatingHome.getAbsenceType().equals(AbsenceMode.NOT_ABSENT);

        boolean eAbsence = ThermostatMode.ECO.equals(group.getControlMode())
                && heatingHome.getAbsenceType().equals(AbsenceMode.VACATION);

        // isCooling returns a boxed Boolean, so the null check must come first to avoid an
        // unboxing exception.
        boolean isCooling = (group.isCooling() != null) && group.isCooling() && group.isCoolingAllowed();
        ProfileIndex profileIndex = group.getActiveProfile();
        return buildModeLabel(context, auto, party, eco, eAbsence, isCooling, group, profileIndex);
    }

    /**
     * Values below 4 are heating profiles and the rest are cooling profiles. For example, 1 gives
     * the default name, 2 gives the alternative name with 1, 3 gives it with 2, 4 gives the
     * cooling name with 1 and 5 gives it with 2.
     */
    private static String buildProfileName(Context context, int profileValue) {

        String name =
                profileValue < 4 ? profileValue == 1 ? context.getString(R.string.default_profile_name) :
                        context.getString(R.string.alternative_profile_name) + " " + (profileValue - 1)
                        :
                        context.getString(R.string.cooling_profile_name) + " " + (profileValue - 3);

        return name;
    }

    /**
     * Reverse lookup in the room icon map: it scans every entry and returns the key of the last
     * one whose value equals resourceID, or an empty string when none match.
     */
    private String findIconName(int resourceID) {
        Map<String, Integer> iconMap = RoomIconResolver.getRoomIconMap();
        String name = "";
        for (Map.Entry<String, Integer> entry : iconMap.entrySet()) {
            if (entry != null && entry.getKey() != null) {
                Object value = entry.getValue();
                if (value != null && value instanceof Integer) {
                    if (((Integer) value).intValue() == resourceID) {
                        name = entry.getKey();
                    }
                }
            }
        }
        return name;
    }

    /**
     * Returns 0 for a null group. A stored icon name is looked up in the icon map. If that name is
     * absent from the map, get returns null and unboxing it throws NullPointerException, which
     * falls back to deriving the icon from the label. With no stored name, the icon is derived
     * from the label and its name is written back onto the group, so later calls take the map path
     * once a name was found.
     */
    private int getIconResId(MetaGroup group) {

        int iconResId = 0;
        if (group == null) {
            return iconResId;
        }

        String name = group.getGroupIcon();
        if (name != null && !"".equals(name)) {
            Map<String, Integer> iconMap = RoomIconResolver.getRoomIconMap();
            try {
                iconResId = iconMap.get(name);
            }
            catch (NullPointerException e) {
                // Derive icon from the label when the stored icon name is unknown
                iconResId = RoomIconResolver.getRoomIconRes(group.getLabel());

            }
        }  else {
            // Get resource ID
            iconResId = RoomIconResolver.getRoomIconRes(group.getLabel());
            // Search the icon name for the resource ID
            name = findIconName(iconResId);
            // Assign icon name to MetaGroup
            group.setGroupIcon(name);
        }

        return iconResId;
    }

    /**
     * Picks exactly one label in a fixed priority: manual, party, eco, vacation, then the active
     * profile. For a profile, a non-empty name from the group's profile metadata wins; otherwise
     * buildProfileName derives one from the index value. Example: a group in neither MANUAL nor
     * ECO mode, with active profile value 2 and no stored name, gets the alternative profile name
     * followed by 1.
     */
    private static String buildModeLabel(Context context,
                                         boolean auto,
                                         boolean party,
                                         boolean eco,
                                         boolean eAbsence,
                                         boolean isCooling,
                                         HeatingGroup group,
                                         ProfileIndex profile) {

        String mode;
        if (auto) {
            mode = context.getString(R.string.manual);
        }
        else if (party) {
            mode = context.getString(R.string.party_mode);
        }
        else if (eco) {
            mode = context.getString(R.string.eco_mode);
        }
        else if (eAbsence) {
            mode = context.getString(R.string.vacation_mode);
        }
        else {
            ProfileMetaData profileMeta = group.getProfiles().get(profile);
            if (profileMeta != null && !profileMeta.getName().isEmpty()){
                mode = profileMeta.getName();
            } else {
                mode = buildProfileName(context, profile.getValue());
            }
        }

        return mode;
    }

    /**
     * Uses only the first heating group among the room's group IDs. It returns an empty string
     * when the room has none, so such rooms show no mode text.
     */
    private static String resolveModeText(MetaGroup room, ContainerCache cache, Context context) {

        String modeText = "";
        for (String groupId : room.getGroups()) {
            Group group = cache.getGroup(groupId);
            if (group instanceof HeatingGroup) {
                modeText = buildModeText(context, (HeatingGroup) group);
                break;
            }
        }
        return modeText;
    }

    /**
     * Empty in the base class; subclasses override it to rebuild and publish their room lists on
     * the main thread when a home is loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomsModelRequest(HomeLoadedEvent event) {}

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregister from EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the cache afresh on each call. getIconResId may assign an icon name to the room as a
     * side effect.
     */
    RoomItem buildRoomItem(MetaGroup room) {

        ContainerCache cache = hostContext.getCache();
        String id = room.getId();
        String label = room.getLabel();
        String modeText = resolveModeText(room, cache, hostContext);
        int iconResId = getIconResId(room);
        Map<RoomItem.Capability, StatusIconBinder> indicators = RoomStateMapper.createIndicators(room, cache);

        return new RoomItem(id, label, modeText, iconResId, indicators);
    }
}

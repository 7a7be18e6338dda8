/*
 * Turns a room's device cards into a list of tile items. createRoomItems stores its arguments in
 * static fields and optionally sorts the cards. It then looks up each card's type in a fixed
 * type-to-kind map and hands the card to createItem, which dispatches to one builder per tile
 * kind. Each builder casts the card to the concrete class its type implies, reads its state to
 * fill labels, icons and checked or processing flags, and wraps user actions in callbacks that
 * post command events on the default EventBus through postEvent. Builders read the stored
 * resources, compact flag and device store while the call runs; callbacks capture only channel ids
 * and step values.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles;

import android.content.res.Resources;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState.DoorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState.GarageDoorCommand;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState.LockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState.MotorState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.RoundingUtil;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.helpers.NumberFormats;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ChannelClickedEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ChannelLevelEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ChannelSetpointEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ChannelToggleEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.GarageDoorCommandEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ChannelSelectedEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.LockCommandEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.NamedValueEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ShutterCommandEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ShutterCommandRequest;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ShutterDirection;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.ActionCallback;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.TitleItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.OneButtonAuthItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.OneButtonProcessingItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.OneLineStatusItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItemType;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.ToggleButtonItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.ToggleStateAuthItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.ToggleStateItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.TwoButtonItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.TwoButtonStatusItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.MultiLineStatusTile;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.DimmingControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.DoorLockControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.DoorLockOpenControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.GarageDoorControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.GarageDoorToggleControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.GarageDoorVentilationControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.SetPointControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.ShutterLevelControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.SlatsLevelControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.SwitchingControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupcontrol.ClimateControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.CarbonDioxideStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.EnergyCounterStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.ParticulateMatterStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.TemperatureSensorExternalStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.WeatherLightStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.SafetyStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.SecurityStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.WeatherStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.IndoorClimateStatus.IndoorClimateStatusExtended;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.IndoorClimateStatus.IndoorClimateStatusSimple;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the tile items for one room from its device cards. The settings live in static fields
 * that every builder and callback reads, so calls must not overlap: each call to createRoomItems
 * overwrites them for all tiles.
 */
public abstract class RoomTileFactory {

    /**
     * Set on every createRoomItems call and read by the builders for strings, so a builder that
     * reaches it must run only after createRoomItems has stored the resources passed to that call.
     */
    private static Resources resources;
    /**
     * Read when a callback fires, not when the tile is built. A later createRoomItems call with a
     * different flag therefore also changes whether tiles from earlier calls post their events.
     */
    private static boolean suppressEvents;
    /**
     * Passed to each title item when it is built, so later calls do not change tiles that already
     * exist.
     */
    private static boolean compact;
    /**
     * Read only by the shutter and slats branches, which look up the owning device to choose how
     * the level percentage is formatted.
     */
    private static ContainerCache deviceStore;

    /**
     * Orders cards by the device id of their channel, using that id's own compareTo; this is the
     * first comparator handed to ComparatorChain.
     */
    private static final Comparator<DeviceCard> byDeviceId = (left, right) -> {
        ChannelIdentifier leftId = left.getChannel();
        ChannelIdentifier rightId = right.getChannel();
        return leftId.getDeviceId().compareTo(rightId.getDeviceId());
    };

    /**
     * Orders cards by the numeric channel index within their channel identifier; Integer.compare
     * avoids the overflow that subtracting two ints could cause.
     */
    private static final Comparator<DeviceCard> byChannelIndex = (left, right) -> {
        ChannelIdentifier leftId = left.getChannel();
        ChannelIdentifier rightId = right.getChannel();
        return Integer.compare(leftId.getChannelIndex(), rightId.getChannelIndex());
    };

    /**
     * Built once when the class is loaded; a card type missing from this map makes createRoomItems
     * skip the card without producing any tile.
     */
    private static final Map<DeviceType, RoomItemType> kindByType = buildKindMap();

    /**
     * Dispatches to the builder for one tile kind and returns what it built; the caller has
     * already resolved the kind from the card's type.
     */
    private static RoomItem createItem(RoomItemType kind, DeviceCard card) {
        RoomItem item;
        // Every kind that the kind map can yield has a case here, so the null from the default
        // branch is reached only if the map gains a kind that has no builder.
        switch (kind) {
            case JUST_TITLE:
                item = createTitleItem(card, compact);
                break;
            case ONE_LINE_STATUS:
                item = createOneLineStatusItem(card);
                break;
            case TWO_LINE_STATUS:
                item = createMultiLineStatusItem(card);
                break;
            case TWO_BUTTON_CONTROL:
                item = createTwoButtonItem(card);
                break;
            case TWO_BUTTON_CONTROL_WITH_STATUS:
                item = createTwoButtonStatusItem(card);
                break;
            case TOGGLE_BUTTON_CONTROL:
                item = createToggleButtonItem(card);
                break;
            case TOGGLE_STATE_CONTROL:
                item = createToggleStateItem(card);
                break;
            case ONE_BUTTON_WITH_PROCESSING_STATUS:
                item = createOneButtonProcessingItem(card);
                break;
            case TOGGLE_STATE_CONTROL_WITH_AUTHORIZATION:
                item = createToggleStateAuthItem(card);
                break;
            case ONE_BUTTON_CONTROL_WITH_AUTHORIZATION:
                item = createOneButtonAuthItem(card);
                break;
            // A null item here would be added to the result list as is, because createRoomItems
            // does not check the returned value.
            default:
                item = null;
        }
        return item;
    }

    /**
     * Returns one item per card whose type is in the kind map, in card order; with an empty card
     * list it returns an empty list but still overwrites the static settings.
     */
    public static List<RoomItem> createRoomItems(Resources res,
                                             List<DeviceCard> cards,
                                             boolean suppress,
                                             boolean isCompact,
                                             ContainerCache store,
                                             boolean sort) {
        // These assignments must come before any builder runs, because the builders and postEvent
        // read the static fields rather than the parameters.
        resources = res;
        suppressEvents = suppress;
        compact = isCompact;
        deviceStore = store;
        // A new list on every call, so lists returned by earlier calls are not changed by later
        // ones.
        List<RoomItem> result = new LinkedList<>();

        // Collections.sort reorders the caller's own list in place, so the caller sees the new
        // card order after this returns.
        if (sort) {
            // Device-id order is passed first and channel-index order second, so cards from the
            // same device are grouped together before their channels are placed.
            Collections.sort(cards, new ComparatorChain<>(byDeviceId, byChannelIndex));
        }

        // Output order follows this loop, so an unsorted input keeps the order in which the caller
        // supplied the cards.
        for (DeviceCard card : cards) {
            DeviceType type = card.getType();
            RoomItemType kind = kindByType.get(type);
            // Card types without a mapping are dropped silently here rather than producing a
            // placeholder tile.
            if (kind == null) {
                continue;
            }
            // The type and the card's concrete class must agree, because each builder casts the
            // card based on its type alone.
            result.add(createItem(kind, card));
        }

        return result;
    }

    /**
     * Every callback built below posts through here. The flag is checked when a tile is tapped, so
     * an event is posted only if the most recent createRoomItems call did not ask for suppression.
     */
    private static void postEvent(Object event) {
        if (!suppressEvents) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Takes the compact flag as a parameter instead of reading the static field; createItem passes
     * in the field's current value.
     */
    private static RoomItem createTitleItem(DeviceCard card, boolean compact) {
        String name = card.getDescription();
        return new TitleItem(name, compact);
    }

    /**
     * Builds a single-button tile for a door-lock-open card. Any other card type gets zero ids, a
     * disabled state and a callback that does nothing.
     */
    private static RoomItem createOneButtonAuthItem(DeviceCard card) {
        String name = card.getDescription();

        // Zero stays as the text and icon id whenever the card type check below fails.
        int textResId = 0;
        int colorResId = 0;
        boolean isProcessing = false;
        boolean isEnabled = false;
        // A no-op default, so a tile built for an unexpected type has a callback that can be run
        // safely.
        ActionCallback callback = () -> {};

        // The cast is only reached after this type check, so other card types never reach the
        // DoorLockOpenControl cast.
        if (DeviceType.DEVICE_DOOR_LOCK_OPEN_CONTROL == card.getType()) {
            DoorLockOpenControl doorLockOpenControl = (DoorLockOpenControl) card;
            ChannelIdentifier channel = doorLockOpenControl.getChannel();
            // The motor counts as busy while it is closing or opening; any other motor state, or a
            // null one, is treated as idle.
            isProcessing = MotorState.CLOSING == doorLockOpenControl.getMotorState() ||
                           MotorState.OPENING == doorLockOpenControl.getMotorState();
            isEnabled = doorLockOpenControl.isAuthorized();

            // The processing icon takes precedence over the lock icon. An idle lock that is
            // neither LOCKED nor UNLOCKED keeps icon id zero.
            if(isProcessing){
                colorResId = R.drawable.status_rotation_processing;
            } else {
                if (LockState.LOCKED == doorLockOpenControl.getLockState()) {
                    colorResId = R.drawable.status_lock_closed;
                } else if (LockState.UNLOCKED == doorLockOpenControl.getLockState()) {
                    colorResId = R.drawable.status_lock_open;
                }
            }

            // The lambda captures the channel rather than the card, so a tap still targets the
            // channel the tile was built for.
            callback = () -> postEvent(new LockCommandEvent(channel, LockState.OPEN));
            textResId = R.string.open_lock;
        }

        // The second argument is always zero for this tile kind; the button's enabled state comes
        // from the card's authorization flag.
        return new OneButtonAuthItem(name, 0, textResId, colorResId, isProcessing, isEnabled, callback);
    }

    /**
     * Builds a single-button tile for a garage-door toggle card. The button icon is fixed, and the
     * status icon is shown only while the door is processing.
     */
    private static RoomItem createOneButtonProcessingItem(DeviceCard card) {
        String name = card.getDescription();

        // Stays zero when the card type does not match or the door is idle, which leaves the
        // status icon unset.
        int iconResId = 0;
        int processingResId = 0;
        boolean isProcessing = false;
        ActionCallback callback = () -> {};

        if (DeviceType.DEVICE_GARAGE_DOOR_TOGGLE_CONTROL == card.getType()) {
            GarageDoorToggleControl garageDoorToggleControl = (GarageDoorToggleControl) card;
            // For example, a door that is moving gives true here, so the rotation icon is used and
            // the item is flagged as processing.
            isProcessing = garageDoorToggleControl.isProcessing();
            if(isProcessing){
                processingResId = R.drawable.status_rotation_processing;
            }
            // Unlike the other builders, this callback captures the card and reads its channel
            // only when the tile is tapped.
            callback = () -> postEvent(new ChannelSelectedEvent(card.getChannel()));
            // Copies the processing icon id, so an idle door passes zero as its icon.
            iconResId = processingResId;
        }

        return new OneButtonProcessingItem(name, R.drawable.ic_arrow_up_down, iconResId, isProcessing, callback);
    }

    /**
     * Builds a single-line tile. Security and safety cards return an icon-only item right away;
     * the other handled types fill a status label, a value and a unit.
     */
    private static RoomItem createOneLineStatusItem(DeviceCard card) {
        String name = card.getDescription();
        // Empty strings are the fallback, so an unhandled type still gets a tile that shows only
        // its name.
        String status = "";
        String valueText = "";
        String unitText = "";

        DeviceType type = card.getType();
        // Each case casts the card to the class its type implies; a card whose class does not
        // match its type would throw ClassCastException here.
        switch (type) {
            case INDOOR_CLIMATE_STATUS_SIMPLE:
                IndoorClimateStatusSimple indoor = (IndoorClimateStatusSimple) card;
                status = resources.getString(R.string.climate_control_display_status_setpoint);
                valueText = indoor.getTemperatureText();
                unitText = " " + resources.getString(R.string.temperature_unit);
                break;
            case SECURITY_STATUS:
                SecurityStatus security = (SecurityStatus) card;
                // An armed system selects the first icon and a disarmed one the second; the choice
                // rests on the boolean alone.
                int resID = security.isArmed() ? R.drawable.status_securty_mode_none : R.drawable.status_securty_mode_check;
                // Returns here, before any text is built, so this card never takes the text-based
                // constructor below.
                return new OneLineStatusItem(name, resID);
            case SAFETY_STATUS:
                SafetyStatus safety = (SafetyStatus) card;
                // Same icon rule as the security case, keyed on whether the alarm is active.
                int resId = safety.isAlarmActive() ? R.drawable.status_securty_mode_none : R.drawable.status_securty_mode_check;
                return new OneLineStatusItem(name, resId);
            case DEVICE_WEATHER_LIGHT_STATUS:
                WeatherLightStatus light = (WeatherLightStatus) card;
                // No label is shown for illuminance; only the formatted value and the short lux
                // unit appear.
                status = "";
                // The card formats its own value and needs the resources stored by
                // createRoomItems.
                valueText = light.formatIlluminance(resources);
                unitText = " " + resources.getString(R.string.lux_unit_short);
                break;
            default:
        }

        // The unit strings start with a space, so joining value and unit reads as "21.5 °C" rather
        // than "21.5°C".
        return new OneLineStatusItem(name, status, valueText, unitText);
    }

    /**
     * Builds an on/off toggle. Only switching cards set the real state and a callback; any other
     * mapped type keeps the defaults below.
     */
    private static RoomItem createToggleButtonItem(DeviceCard card) {
        String name = card.getDescription();
        String labelOff = resources.getString(R.string.off);
        String labelOn = resources.getString(R.string.on);

        // Defaults to checked with a no-op callback, which is what a card of any type other than
        // switching control gets.
        boolean isChecked = true;
        ActionCallback callback = () -> {};

        if (card.getType() == DeviceType.DEVICE_SWITCHING_CONTROL) {
            SwitchingControl switchingControl = (SwitchingControl) card;
            ChannelIdentifier channel = switchingControl.getChannel();
            isChecked = switchingControl.isOn();
            // The event names only the channel, not the desired state, so the toggle's direction
            // is left to whoever handles the event.
            callback = () -> postEvent(new ChannelToggleEvent(channel));
        }

        return new ToggleButtonItem(name, labelOff, labelOn, isChecked, callback);
    }

    /**
     * Builds a three-state door tile with left, middle and right actions. Only garage-door
     * ventilation cards set real states and commands.
     */
    private static RoomItem createToggleStateItem(DeviceCard card) {
        String title = card.getDescription();

        // Default icons for closed and open; the ventilation branch replaces the right icon.
        int leftIconResId = R.drawable.status_door_state_closed;
        int rightIconResId = R.drawable.status_door_state_open;

        // All three start unchecked, so a card of another type shows no selected state.
        boolean leftChecked = false;
        boolean rightChecked = false;
        boolean middleChecked = false;

        ActionCallback leftCallback = () -> {};
        ActionCallback rightCallback = () -> {};
        ActionCallback middleCallback = () -> {};

        if (DeviceType.DEVICE_GARAGE_DOOR_VENTILATION_CONTROL == card.getType()) {
            GarageDoorVentilationControl door = (GarageDoorVentilationControl) card;
            ChannelIdentifier channel = door.getChannel();
            // Left is checked only when the door is fully closed, and right only when it is in the
            // ventilation position; any other state leaves both unchecked.
            leftChecked = (DoorState.CLOSED == door.getDoorState());
            rightChecked = (DoorState.VENTILATION_POSITION == door.getDoorState());
            // The middle state tracks motion, independent of which end position the door is in.
            middleChecked = door.isProcessing();

            // Left closes the door, right sends a partial open, and middle stops it, matching the
            // checked states computed above.
            leftCallback = () -> postEvent(new GarageDoorCommandEvent(channel, GarageDoorCommand.CLOSE));
            rightCallback = () -> postEvent(new GarageDoorCommandEvent(channel, GarageDoorCommand.PARTIAL_OPEN));
            middleCallback = () -> postEvent(new GarageDoorCommandEvent(channel, GarageDoorCommand.STOP));

            // The right button stands for the ventilation position here, so it takes the
            // partial-open icon instead of the open one.
            rightIconResId = R.drawable.status_door_state_partial_open;
        }

        return new ToggleStateItem(title, leftIconResId, rightIconResId, leftChecked, rightChecked, middleChecked, leftCallback, rightCallback, middleCallback);
    }

    /**
     * Builds a lock and unlock tile that also shows status and authorization. Only door-lock cards
     * fill it; other types get a disabled tile with no-op callbacks.
     */
    private static RoomItem createToggleStateAuthItem(DeviceCard card) {
        String title = card.getDescription();

        // Button icons are fixed; the separate status icon is computed below.
        int leftIconResId = R.drawable.status_lock_closed;
        int rightIconResId = R.drawable.status_lock_open;

        boolean isLeftChecked = false;
        boolean isRightChecked = false;
        boolean isProcessing = false;
        boolean isEnabled = false;

        // Both stay zero for non-lock cards and for an idle lock that is neither LOCKED nor
        // UNLOCKED.
        int processingIconResId = 0;
        int statusDrawableResId = 0;

        ActionCallback lockCallback = () -> {};
        ActionCallback unlockCallback = () -> {};

        if (DeviceType.DEVICE_DOOR_LOCK_CONTROL == card.getType()) {
            DoorLockControl doorLockControl = ((DoorLockControl) card);
            ChannelIdentifier channel = doorLockControl.getChannel();
            // Both can be false at once, for example while the lock state is null or takes any
            // other value.
            isLeftChecked = LockState.LOCKED == doorLockControl.getLockState();
            isRightChecked = LockState.UNLOCKED == doorLockControl.getLockState();

            // Motion in either direction counts as processing, as in the open-lock builder.
            isProcessing = MotorState.CLOSING == doorLockControl.getMotorState() ||
                           MotorState.OPENING == doorLockControl.getMotorState();

            isEnabled = doorLockControl.isAuthorized();

            // Rotation is shown while the motor runs; otherwise the icon follows the lock state.
            if(isProcessing){
                statusDrawableResId = R.drawable.status_rotation_processing;
            } else {
                if (LockState.LOCKED == doorLockControl.getLockState()) {
                    statusDrawableResId = R.drawable.status_lock_closed;
                } else if (LockState.UNLOCKED == doorLockControl.getLockState()) {
                    statusDrawableResId = R.drawable.status_lock_open;
                }
            }

            // Each callback posts the target lock state for the channel captured at build time.
            lockCallback = () -> postEvent(new LockCommandEvent(channel, LockState.LOCKED));
            unlockCallback = () -> postEvent(new LockCommandEvent(channel, LockState.UNLOCKED));

            // The status icon is passed on as the processing icon, so one id covers both the
            // running-motor and the end-position cases.
            processingIconResId = statusDrawableResId;
        }

        // Argument order matters: left and right icons come before the status icon, and the lock
        // callback comes before the unlock callback.
        return new ToggleStateAuthItem(title,
                leftIconResId,
                rightIconResId,
                processingIconResId,
                isLeftChecked,
                isRightChecked,
                isProcessing,
                isEnabled,
                lockCallback,
                unlockCallback);
    }

    /**
     * Ignores the card's state except its description, and returns arrow buttons that do nothing
     * when tapped.
     */
    private static RoomItem createTwoButtonItem(DeviceCard card) {
        String name = card.getDescription();
        TwoButtonItem.ButtonStyle buttonStyle = TwoButtonItem.ButtonStyle.ARROWS;
        ActionCallback leftCallback = () -> {};
        ActionCallback rightCallback = () -> {};
        // No middle callback or status is passed for this tile kind.
        return new TwoButtonItem(name, buttonStyle, leftCallback, rightCallback);
    }

    /**
     * Builds a two-button tile with a status in the middle. The branch for each type sets the
     * button style, the status text or icon, and the commands for the left, right and middle
     * buttons.
     */
    private static RoomItem createTwoButtonStatusItem(DeviceCard card) {
        String name = card.getDescription();
        TwoButtonItem.ButtonStyle buttonStyle = TwoButtonItem.ButtonStyle.ARROWS;
        ActionCallback leftCallback = () -> {};
        ActionCallback rightCallback = () -> {};
        ActionCallback middleCallback = () -> {};

        DeviceType type = card.getType();
        // Stays as the shown status when a shutter or slats card reports a null level; the default
        // case replaces it with an empty string.
        String status = "- -";
        boolean isChecked = false;
        int resID = 0;
        Device device;
        switch (type) {
            // Braces give each case its own scope, so the same local names such as channel can be
            // reused in each case.
            case CLIMATE_CONTROL: {
                ClimateControl climate = (ClimateControl) card;
                String groupId = climate.getExtraText();
                buttonStyle = TwoButtonItem.ButtonStyle.PLUS_MINUS;
                // The set point is joined as is, so its text depends on how the card's value
                // converts to a string.
                status = climate.getSetPoint() + " " + resources.getString(R.string.temperature_unit);
                // Group climate changes are addressed by the card's extra text rather than a
                // channel, and each tap steps by half a degree.
                leftCallback = () -> postEvent(new NamedValueEvent(groupId, -0.5));
                rightCallback = () -> postEvent(new NamedValueEvent(groupId, +0.5));
                break;
            }
            // Same half-degree steps as the group case, but sent to one channel.
            case DEVICE_SET_POINT_CONTROL: {
                SetPointControl setPoint = (SetPointControl) card;
                ChannelIdentifier channel = setPoint.getChannel();
                buttonStyle = TwoButtonItem.ButtonStyle.PLUS_MINUS;
                status = setPoint.getSetPoint() + " " + resources.getString(R.string.temperature_unit);
                // Minus goes on the left and plus on the right, each posting a half-degree change.
                leftCallback = () -> postEvent(new ChannelSetpointEvent(channel, -0.5));
                rightCallback = () -> postEvent(new ChannelSetpointEvent(channel, +0.5));
                break;
            }
            // Shows the dim level as a whole percentage, and each tap steps it by a tenth.
            case DEVICE_DIMMING_CONTROL: {
                DimmingControl dimming = (DimmingControl) card;
                ChannelIdentifier channel = dimming.getChannel();
                buttonStyle = TwoButtonItem.ButtonStyle.PLUS_MINUS;
                // A level of 0.456 gives 45.6, which Math.round turns into 46 before formatting.
                int level = (int) Math.round(dimming.getLevel() * 100.0);
                // The resource is used as a format pattern that receives the integer percentage.
                status = String.format(resources.getString(R.string.percentage_integer_with_space), level);
                // Each tap posts a step of a tenth of the full range. No bounds are applied here,
                // so any clamping is left to the event's handler.
                leftCallback = () -> postEvent(new ChannelLevelEvent(channel, -0.1));
                rightCallback = () -> postEvent(new ChannelLevelEvent(channel, +0.1));
                break;
            }
            // Shadow control shares the shutter branch, so a SHADOW_CONTROL card must also be a
            // ShutterLevelControl, or the cast below throws ClassCastException.
            case SHADOW_CONTROL:
            case DEVICE_SHUTTER_LEVEL_CONTROL: {
                buttonStyle = TwoButtonItem.ButtonStyle.DARKER_LIGHTER;
                ShutterLevelControl shutter = (ShutterLevelControl) card;
                ChannelIdentifier channel = shutter.getChannel();
                // Boxed, so a level the card does not know arrives as null and leaves the status
                // at its default.
                Double percent = shutter.getLevel();
                // The device is looked up in the store passed to createRoomItems, and only its
                // type is used, to pick the percentage format.
                device = deviceStore.getDevice(channel.getDeviceId());
                isChecked = shutter.isProcessing();
                if (percent != null) {
                    // Devices of the two blind types named here get one decimal place; every other
                    // device gets a whole percentage.
                    if (!de.eq3.cbcs.platform.api.dto.model.device.DeviceType.BLIND_MODULE.equals(device.getType()) &&
                         !de.eq3.cbcs.platform.api.dto.model.device.DeviceType.REMOTE_CONTROL_BLIND_4_GROUP.equals(device.getType())) {
                        // The int cast drops whatever fraction is left after rounding; for
                        // example, a result of 45.67 is shown as 45.
                        long roundedVal = (int) RoundingUtil.roundHalfUp(percent * 100.0, 2);
                        status = resources.getString(R.string.percentage_integer_with_space, roundedVal);
                    } else {
                        // For example, a level of 0.4567 becomes 45.67 and is handed as a double
                        // to the one-decimal format.
                        double precisionValue = percent * 100.0;
                        status = resources.getString(R.string.percentage_float_one_decimal, precisionValue);
                    }
                }
                // Left moves the shutter down and right moves it up; these post request objects,
                // while the slats branch posts command events.
                leftCallback = () -> postEvent(new ShutterCommandRequest(channel, ShutterDirection.DOWN));
                rightCallback = () -> postEvent(new ShutterCommandRequest(channel, ShutterDirection.UP));
                // The middle tap posts a plain click for the channel rather than a stop command.
                middleCallback = () -> postEvent(new ChannelClickedEvent(channel));
                break;
            }
            // Same level formatting and device lookup as the shutter branch; only the card class
            // and the posted event class differ.
            case DEVICE_SLATS_LEVEL_CONTROL: {
                buttonStyle = TwoButtonItem.ButtonStyle.DARKER_LIGHTER;
                SlatsLevelControl slats = (SlatsLevelControl) card;
                ChannelIdentifier channel = slats.getChannel();
                Double percent = slats.getLevel();
                // Looked up before the null check, so the store is queried even when the level is
                // unknown.
                device = deviceStore.getDevice(channel.getDeviceId());
                isChecked = slats.isProcessing();
                if (percent != null) {
                    if (!de.eq3.cbcs.platform.api.dto.model.device.DeviceType.BLIND_MODULE.equals(device.getType()) &&
                         !de.eq3.cbcs.platform.api.dto.model.device.DeviceType.REMOTE_CONTROL_BLIND_4_GROUP.equals(device.getType())) {
                        long roundedVal = (int) RoundingUtil.roundHalfUp(percent * 100.0, 2);
                        status = resources.getString(R.string.percentage_integer_with_space, roundedVal);
                    } else {
                        double precisionValue = percent * 100.0;
                        status = resources.getString(R.string.percentage_float_one_decimal, precisionValue);
                    }
                }
                // Command events here, where the shutter branch posts ShutterCommandRequest
                // objects.
                leftCallback = () -> postEvent(new ShutterCommandEvent(channel, ShutterDirection.DOWN));
                rightCallback = () -> postEvent(new ShutterCommandEvent(channel, ShutterDirection.UP));
                middleCallback = () -> postEvent(new ChannelClickedEvent(channel));
                break;
            }
            // Shows an icon for a known door position and text otherwise; its buttons close, open
            // or stop the door.
            case DEVICE_GARAGE_DOOR_CONTROL: {
                GarageDoorControl door = (GarageDoorControl) card;
                ChannelIdentifier channel = door.getChannel();
                DoorState doorState = door.getDoorState();
                // A null state is handled as an unknown position, so the later switch never
                // receives null.
                if (doorState == null) {
                    doorState = DoorState.POSITION_UNKNOWN;
                }

                // The callbacks are set before the early return below, so both return paths carry
                // the same three commands.
                leftCallback = () -> postEvent(new GarageDoorCommandEvent(channel, GarageDoorCommand.CLOSE));
                rightCallback = () -> postEvent(new GarageDoorCommandEvent(channel, GarageDoorCommand.OPEN));
                middleCallback = () -> postEvent(new GarageDoorCommandEvent(channel, GarageDoorCommand.STOP));

                // The checked flag reflects a moving door in both the icon path and the text path.
                isChecked = door.isProcessing();

                // An unknown position falls through to the text constructor at the end, with "--"
                // as its status.
                if (DoorState.POSITION_UNKNOWN.equals(doorState)) {
                    status = "--";
                } else {
                    // A known door position is shown as an icon instead of a text
                    switch (doorState) {
                        case CLOSED:
                            resID = R.drawable.category_garage_close;
                            break;
                        case OPEN:
                            resID = R.drawable.category_garage_open;
                            break;
                        case VENTILATION_POSITION:
                            resID = R.drawable.category_garage_ventilation;
                            break;
                    }
                    // Uses the icon constructor. A known state other than the three handled above
                    // leaves the icon id at zero.
                    return new TwoButtonStatusItem(name, buttonStyle, resID, isChecked, leftCallback, rightCallback, middleCallback);
                }
                break;
            }
            // Any other type gets an empty status with arrow buttons and no-op callbacks.
            default:
                status = "";
                break;
        }

        // The text-status constructor: every case except a known garage-door position ends here.
        return new TwoButtonStatusItem(name, buttonStyle, status, isChecked, leftCallback, rightCallback, middleCallback);
    }

    /**
     * Builds a tile with an optional top label, a large value with its unit and a bottom line.
     * Each case fills the four strings, and all of them start empty.
     */
    private static RoomItem createMultiLineStatusItem(DeviceCard card) {
        String name = card.getDescription();
        // Types without a case produce a tile that shows only the name.
        String top = "";
        String value = "";
        String unit = "";
        String bottom = "";

        DeviceType type = card.getType();
        // Each case casts the card to the class its type implies, so the type and class must
        // match.
        switch (type) {
            case WEATHER_STATUS:
                WeatherStatus weather = (WeatherStatus) card;
                value = weather.getOutdoorTemperatureText();
                unit = " " + resources.getString(R.string.temperature_unit);
                String humidity = weather.getHumidityText(resources);
                String wind = weather.getWindSpeedText(resources);
                // The separator is used only when humidity text exists; for example, empty
                // humidity and "5 km/h" give just "5 km/h".
                String separator = humidity.isEmpty() ? "" : " | ";
                bottom = humidity + separator + wind;
                break;
            case INDOOR_CLIMATE_STATUS_EXTENDED:
                IndoorClimateStatusExtended indoor = (IndoorClimateStatusExtended) card;
                value = indoor.getTemperatureText(resources);
                unit = " " + resources.getString(R.string.temperature_unit);
                bottom = "";
                // The actual temperature goes first on the bottom line, and only when it is known
                // and formats to non-empty text.
                if (!indoor.isActualTemperatureUnknown() && !indoor.getActualTemperatureText(resources).isEmpty()) {
                    bottom = indoor.getActualTemperatureText(resources);
                }
                // Humidity is appended after a " | " when a temperature is already there;
                // otherwise it becomes the whole bottom line.
                if (!indoor.getHumidityText(resources).isEmpty()) {
                    if (bottom.isEmpty()) {
                        bottom = indoor.getHumidityText(resources);
                    } else {
                        bottom += " | " + indoor.getHumidityText(resources);
                    }
                }
                break;
            case DEVICE_CARBON_DIOXIDE_STATUS:
                CarbonDioxideStatus carbonDioxide = ((CarbonDioxideStatus) card);
                // Boxed, so a missing reading shows a dash instead of a number.
                Double ppm = carbonDioxide.getPpm();
                // The formatter is asked for zero fixed decimals before formatting the reading.
                value = (ppm == null) ? "-" : NumberFormats.formatFixed(0).format(ppm);
                unit = " " + resources.getString(R.string.parts_per_million_short);
                bottom = "";
                // The temperature is used only when it is present and formats to non-empty text.
                if (!carbonDioxide.isTemperatureMissing() && !carbonDioxide.formatTemperature(resources).isEmpty()) {
                    bottom = carbonDioxide.formatTemperature(resources);
                }
                if (!carbonDioxide.formatTemperature(resources).isEmpty()) {
                    if (bottom.isEmpty()) {
                        bottom = carbonDioxide.formatHumidity(resources);
                    } else {
                        bottom += " | " + carbonDioxide.formatHumidity(resources);
                    }
                }
                break;
            // A different WeatherStatus class from the one in the first case, so it is named in
            // full to tell the two apart.
            case DEVICE_WEATHER_STATUS:
                de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.WeatherStatus weatherStatus = ((de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.WeatherStatus) card);
                value = weatherStatus.formatTemperature();
                unit = " " + resources.getString(R.string.temperature_unit);
                String humidityText = weatherStatus.formatHumidity(resources);
                String windSpeedText = weatherStatus.formatWindSpeed(resources);
                String punctuation = humidityText.isEmpty() ? "" : " | ";
                // Same joining rule as the outdoor weather tile, with humidity before wind speed.
                bottom = humidityText + punctuation + windSpeedText;
                break;
            // Shows the highest reading as the main value, with its label as the top text; the
            // lowest and middle readings share the bottom line.
            case DEVICE_PARTICULATE_MATTER_SENSOR_STATUS:
                ParticulateMatterStatus particulateMatterStatus = (ParticulateMatterStatus) card;
                String highlightedName = "";
                String value1 = "";
                String value2 = "";
                DecimalFormat format = NumberFormats.formatFixed(0);
                // Each reading is shown only when its validity flag is set; an invalid highest
                // reading shows "--" with no top label.
                if (particulateMatterStatus.isHighestValid()) {
                    highlightedName = particulateMatterStatus.getHighest().first + ": ";
                    value = format.format(particulateMatterStatus.getHighest().second);
                } else {
                    value = "--";
                }
                if (particulateMatterStatus.isLowestValid()) {
                    value1 = particulateMatterStatus.getLowest().first + ": " + format.format(particulateMatterStatus.getLowest().second);
                }
                // The separator appears only when both bottom readings are valid; for example,
                // with only the lowest valid the bottom line is just "label: 12".
                String delimiter = particulateMatterStatus.isLowestValid() && particulateMatterStatus.isMiddleValid() ? " | " : "";
                if (particulateMatterStatus.isMiddleValid()) {
                    value2 = particulateMatterStatus.getMiddle().first + ": " + format.format(particulateMatterStatus.getMiddle().second);
                }
                // The unit is empty because each reading's label carries its meaning.
                unit="";
                top=highlightedName;
                bottom= value1+delimiter+value2;
                break;
            // Shows the current power as the value, and the energy total and its cost on the
            // bottom line.
            case DEVICE_ENERGY_COUNTER_STATUS:
                EnergyCounterStatus energyCounterStatus = (EnergyCounterStatus) card;
                // Primitive doubles, so these getters must return a value; the boxed readings of
                // other cases may be null instead.
                double powerConsumption = energyCounterStatus.getPowerConsumption();
                double energyCounter = energyCounterStatus.getEnergyCounter();
                double cost = energyCounterStatus.getCost();
                // All three numbers are formatted with two fixed decimals.
                value = NumberFormats.formatFixed(2).format(powerConsumption);
                // Prefixes a space so the unit does not touch the number.
                unit = String.format(" %s", resources.getString(R.string.power_consumption_unit));
                String info = String.format("%s %s", NumberFormats.formatFixed(2).format(energyCounter), resources.getString(R.string.energy_counter_unit_without_value));
                // The info text always contains at least the space from its format, so it is never
                // empty and the separator is always added.
                String delimiter2 = info.isEmpty() ? "" : " | ";
                String currencyInfo = String.format("%s %s", NumberFormats.formatFixed(2).format(cost), energyCounterStatus.getCurrency());
                bottom = info + delimiter2 + currencyInfo;
                break;
            // Shows the temperature difference as the value, and both external readings below it.
            case DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS:
                TemperatureSensorExternalStatus temperatureState = (TemperatureSensorExternalStatus) card;
                // The top label is the delta symbol. The bottom line lists external temperature
                // one as "1: …" and external temperature two as "2: …".
                top = resources.getString(R.string.delta_symbol) + ": ";
                value = temperatureState.formatTemperature();
                unit = " " + resources.getString(R.string.temperature_unit);
                // The "1: " prefix means this text is never empty, so the separator below is
                // always added.
                String temperatureOne = "1: " + temperatureState.formatTemperatureOne(resources);
                String delimiter3 = temperatureOne.isEmpty() ? "" : " | ";
                String temperatureTwo = "2: " + temperatureState.formatTemperatureTwo(resources);
                bottom = temperatureOne + delimiter3 + temperatureTwo;
                break;
        }

        // The arguments are name, top label, value, unit and bottom line, in that order.
        return new MultiLineStatusTile(name, top, value, unit, bottom);
    }

    // Maps each card type to the kind of tile it is shown as
    private static Map<DeviceType, RoomItemType> buildKindMap() {
        // Any change here must have a matching builder case for the new type, or the type will
        // fall to that builder's default values.
        Map<DeviceType, RoomItemType> result = new HashMap<>();
        // An empty card is shown as its title alone, drawn compact or not according to the flag
        // stored by createRoomItems.
        result.put(DeviceType.EMPTY, RoomItemType.JUST_TITLE);

        result.put(DeviceType.INDOOR_CLIMATE_STATUS_EXTENDED, RoomItemType.TWO_LINE_STATUS);
        result.put(DeviceType.INDOOR_CLIMATE_STATUS_SIMPLE, RoomItemType.ONE_LINE_STATUS);
        result.put(DeviceType.DEVICE_WEATHER_LIGHT_STATUS, RoomItemType.ONE_LINE_STATUS);

        result.put(DeviceType.SECURITY_STATUS, RoomItemType.ONE_LINE_STATUS);
        result.put(DeviceType.SAFETY_STATUS, RoomItemType.ONE_LINE_STATUS);
        result.put(DeviceType.LIGHT_CONTROL, RoomItemType.TOGGLE_BUTTON_CONTROL);
        result.put(DeviceType.SHADOW_CONTROL, RoomItemType.TWO_BUTTON_CONTROL_WITH_STATUS);
        result.put(DeviceType.WEATHER_STATUS, RoomItemType.TWO_LINE_STATUS);

        result.put(DeviceType.CLIMATE_CONTROL, RoomItemType.TWO_BUTTON_CONTROL_WITH_STATUS);
        result.put(DeviceType.DEVICE_SET_POINT_CONTROL, RoomItemType.TWO_BUTTON_CONTROL_WITH_STATUS);
        result.put(DeviceType.DEVICE_SWITCHING_CONTROL, RoomItemType.TOGGLE_BUTTON_CONTROL);
        result.put(DeviceType.DEVICE_DIMMING_CONTROL, RoomItemType.TWO_BUTTON_CONTROL_WITH_STATUS);
        result.put(DeviceType.DEVICE_SHUTTER_LEVEL_CONTROL, RoomItemType.TWO_BUTTON_CONTROL_WITH_STATUS);
        result.put(DeviceType.DEVICE_SLATS_LEVEL_CONTROL, RoomItemType.TWO_BUTTON_CONTROL_WITH_STATUS);
        result.put(DeviceType.DEVICE_ENERGY_COUNTER_STATUS, RoomItemType.TWO_LINE_STATUS);
        result.put(DeviceType.DEVICE_GARAGE_DOOR_CONTROL, RoomItemType.TWO_BUTTON_CONTROL_WITH_STATUS);
        result.put(DeviceType.DEVICE_GARAGE_DOOR_VENTILATION_CONTROL, RoomItemType.TOGGLE_STATE_CONTROL);
        result.put(DeviceType.DEVICE_DOOR_LOCK_CONTROL, RoomItemType.TOGGLE_STATE_CONTROL_WITH_AUTHORIZATION);
        result.put(DeviceType.DEVICE_DOOR_LOCK_OPEN_CONTROL, RoomItemType.ONE_BUTTON_CONTROL_WITH_AUTHORIZATION);

        result.put(DeviceType.DEVICE_CARBON_DIOXIDE_STATUS, RoomItemType.TWO_LINE_STATUS);
        result.put(DeviceType.DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS, RoomItemType.TWO_LINE_STATUS);
        result.put(DeviceType.DEVICE_PARTICULATE_MATTER_SENSOR_STATUS, RoomItemType.TWO_LINE_STATUS);
        result.put(DeviceType.DEVICE_WEATHER_STATUS, RoomItemType.TWO_LINE_STATUS);

        // Put last like every other entry; since this is a HashMap, insertion order has no effect
        // on lookup.
        result.put(DeviceType.DEVICE_GARAGE_DOOR_TOGGLE_CONTROL, RoomItemType.ONE_BUTTON_WITH_PROCESSING_STATUS);
        return result;
    }
}

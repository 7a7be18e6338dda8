/*
 * Turns rule items, conditions and actions into display text, icons and sort orders for a rule
 * editor. Category strings such as "shutterLevel" drive most choices. getCategoryLabel,
 * getCategoryIcon, getUnitText, getBooleanText and getEnumText map them to localized resources,
 * and formatActionValue and formatConditionValue combine those with the item's value type to build
 * a value line. Titles and subtitles of devices, groups and system functions are resolved through
 * the CacheProvider's cache. The private comparators reuse these same label methods, so sort order
 * follows the localized text at the moment of sorting. The outer class's methods are all static,
 * and the class keeps no state between calls.
 */
package de.eq3.pscc.android.feature.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShadingChannel;
import de.eq3.pscc.android.data.model.groups.AlarmSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatingChangeoverGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandBoilerGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandPumpGroup;
import de.eq3.pscc.android.data.model.groups.HeatingDehumidifierGroup;
import de.eq3.pscc.android.data.model.groups.HeatingExternalClockGroup;
import de.eq3.pscc.android.data.model.groups.HeatingFailureAlertRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.HeatingHumidityLimiterGroup;
import de.eq3.pscc.android.data.model.groups.HeatingTemperatureLimiterGroup;
import de.eq3.pscc.android.data.model.groups.LinkedRainProtectionGroup;
import de.eq3.pscc.android.data.model.groups.LinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;
import de.eq3.pscc.android.data.model.rule.RuleItemDescription;
import de.eq3.pscc.android.data.model.rule.RuleMetaData;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;
import de.eq3.pscc.android.data.model.rule.item.DeviceChannelRuleItem;
import de.eq3.pscc.android.data.model.rule.item.FunctionalGroupRuleItem;
import de.eq3.pscc.android.data.model.rule.item.SystemFunctionRuleItem;
import de.eq3.pscc.android.data.model.rule.item.TimeRuleItem;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.BooleanRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.DoubleRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.DurationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.EnumerationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.IntegerRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AstroEventRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AstroPeriodRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.BooleanRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.CronEventRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.DoubleRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.DurationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.EnumerationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.IntegerRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.description.AbstractRuleValueDescription;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;
import de.eq3.pscc.android.ui.room.shading_control.PositionFormatter;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlRouter;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.ValueFragmentType;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no fields of its own. Every call gets its Context and, where cache lookups are needed, its
 * CacheProvider as arguments.
 */
public class RuleTextFormatter {

    /**
     * Returns the given fragment types in a fixed display order: room-related groups, time,
     * system, groups, physical channels, then functional channels. The input's own order does not
     * matter. Each type appears at most once because each is tested once, and any type outside
     * these six is dropped. A null input gives an empty list. For example,
     * {PHYSICAL_DEVICE_CHANNEL, TIME} becomes [TIME, PHYSICAL_DEVICE_CHANNEL].
     */
    public static List<ValueFragmentType> orderTypes(Collection<ValueFragmentType> types) {

        List<ValueFragmentType> result = new LinkedList<>();

        if (types != null) {

        if (types.contains(ValueFragmentType.ROOM_RELATED_FUNCTIONAL_GROUP)) {
            result.add(ValueFragmentType.ROOM_RELATED_FUNCTIONAL_GROUP);
        }

        if (types.contains(ValueFragmentType.TIME)) {
            result.add(ValueFragmentType.TIME);
        }

        if (types.contains(ValueFragmentType.SYSTEM_FUNCTION)) {
            result.add(ValueFragmentType.SYSTEM_FUNCTION);
        }

        if (types.contains(ValueFragmentType.FUNCTIONAL_GROUP)) {
            result.add(ValueFragmentType.FUNCTIONAL_GROUP);
        }

        if (types.contains(ValueFragmentType.PHYSICAL_DEVICE_CHANNEL)) {
            result.add(ValueFragmentType.PHYSICAL_DEVICE_CHANNEL);
        }

        if (types.contains(ValueFragmentType.FUNCTIONAL_DEVICE_CHANNEL)) {
            result.add(ValueFragmentType.FUNCTIONAL_DEVICE_CHANNEL);
        }
        }
        return result;
    }

    /**
     * Orders rule items alphabetically by the title getRuleItemTitle builds, so the order depends
     * on the current locale and on the cache contents at sort time.
     */
    private static class RuleItemComparator implements Comparator<AbstractRuleItem> {

        final Context context;
        /**
         * Passed through to getRuleItemTitle, which needs it to look up groups and devices.
         */
        final CacheProvider state;

        RuleItemComparator(Context context, CacheProvider state) {

            this.context = context;
            this.state = state;
        }

        @Override
        public int compare(AbstractRuleItem lhs, AbstractRuleItem rhs) {
            // A null item counts as greater than any non-null one, which pushes nulls to the end;
            // two nulls compare equal.
            if (lhs == null) {
                return rhs == null ? 0 : 1;
            }

            if (rhs == null) {
                return -1;
            }

            // Both titles are rebuilt, including cache lookups, on every comparison, so sorting n
            // items performs on the order of n log n title builds.
            String lhsLabel = getRuleItemTitle(context, state, lhs);
            String rhsLabel = getRuleItemTitle(context, state, rhs);

            // String.compareTo compares UTF-16 code units with no locale collation, so "Zimmer"
            // sorts before "bad" because uppercase letters come first.
            return lhsLabel.compareTo(rhsLabel);
        }
    }

    /**
     * Sorts conditions by the localized label of their item's category. Conditions whose item or
     * category is null go after all labelled ones, and null conditions go last.
     */
    private static class RuleConditionItemComparator implements Comparator<AbstractRuleConditionItem> {

        final Context context;
        final CacheProvider state;

        RuleConditionItemComparator(Context context, CacheProvider state) {

            this.context = context;
            this.state = state;
        }

        @Override
        public int compare(AbstractRuleConditionItem lhs, AbstractRuleConditionItem rhs) {
            if (lhs == null) {
                return rhs == null ? 0 : 1;
            }

            if (rhs == null) {
                return -1;
            }

            // items without a category are sorted to the end
            if (lhs.getItem()!= null && lhs.getItem().getCategory() != null) {
                // When both sides have a category, their labels are compared. getCategoryLabel
                // returns the raw key for categories it does not map, so mapped and unmapped
                // categories interleave by text.
                if (rhs.getItem()!= null && rhs.getItem().getCategory() != null) {
                    String lhsLabel = getCategoryLabel(context, state, lhs.getItem().getCategory());
                    String rhsLabel = getCategoryLabel(context, state, rhs.getItem().getCategory());

                    return lhsLabel.compareTo(rhsLabel);
                }

                // Only lhs has a category, so it sorts first.
                return -1;
            }

            // lhs lacks a category: the two are equal if rhs lacks one too; otherwise lhs goes
            // after rhs.
            return rhs.getItem() == null || rhs.getItem().getCategory() == null ? 0 : 1;
        }
    }

    /**
     * Applies the same ordering as the condition comparator to action items: localized category
     * label first, then items without a category, then nulls.
     */
    private static class RuleActionItemComparator implements Comparator<AbstractRuleActionItem> {

        final Context context;
        final CacheProvider state;

        RuleActionItemComparator(Context context, CacheProvider state) {

            this.context = context;
            this.state = state;
        }

        @Override
        public int compare(AbstractRuleActionItem lhs, AbstractRuleActionItem rhs) {
            if (lhs == null) {
                return rhs == null ? 0 : 1;
            }

            if (rhs == null) {
                return -1;
            }

            // items without a category are sorted to the end
            if (lhs.getItem()!= null && lhs.getItem().getCategory() != null) {
                if (rhs.getItem()!= null && rhs.getItem().getCategory() != null) {
                    String lhsLabel = getCategoryLabel(context, state, lhs.getItem().getCategory());
                    String rhsLabel = getCategoryLabel(context, state, rhs.getItem().getCategory());

                    return lhsLabel.compareTo(rhsLabel);
                }

                return -1;
            }

            return rhs.getItem() == null || rhs.getItem().getCategory() == null ? 0 : 1;
        }
    }

    /**
     * Orders rule metadata by raw label text, without localization. The resulting order is
     * labelled entries, then entries whose label is null, then null entries.
     */
    private static class RuleMetaDataLabelComparator implements Comparator<RuleMetaData> {


        @Override
        public int compare(RuleMetaData lhs, RuleMetaData rhs) {
            if (lhs == null) {
                return rhs == null ? 0 : 1;
            }

            if (rhs == null) {
                return -1;
            }

            if(lhs.getLabel() == null) {
                return rhs.getLabel() == null ? 0 : 1;
            }

            if(rhs.getLabel() == null) {
                // lhs is known to have a label here, so the result is -1 and the labelled entry
                // precedes the unlabelled one.
                return lhs.getLabel() != null ? -1 : 0;
            }

            return lhs.getLabel().compareTo(rhs.getLabel());

        }
    }

    /**
     * Orders device-channel items by the rank getSubCategoryOrder gives their sub-category. For
     * example, "particulateMassConcentrationOne" (rank 3) comes before "temperatureExternalOne"
     * (rank 11). Items with no sub-category or an unknown one rank -1 and so come first. A pair
     * where either side is not a DeviceChannelRuleItem compares as equal.
     */
    private static class ChannelSubCategoryComparator implements Comparator<AbstractRuleItem> {

        /**
         * Stored only; compare relies on the static rank table rather than the cache.
         */
        final CacheProvider state;

        public ChannelSubCategoryComparator(Context context, CacheProvider state) {
            this.state = state;
        }

        @Override
        public int compare(AbstractRuleItem left, AbstractRuleItem right) {

            if(left instanceof DeviceChannelRuleItem && right instanceof DeviceChannelRuleItem) {
                if (left == null) {
                    return right == null ? 0 : 1;
                } else if (right == null) {
                    return -1;
                }

                DeviceChannelRuleItem leftItem = (DeviceChannelRuleItem) left;
                DeviceChannelRuleItem rightItem = (DeviceChannelRuleItem) right;

                int leftValue = getSubCategoryOrder(leftItem.getSubCategory());
                int rightValue = getSubCategoryOrder(rightItem.getSubCategory());

                // Equal ranks return 0. Collections.sort is stable, so items with equal ranks keep
                // their input order.
                return Integer.valueOf(leftValue).compareTo(rightValue);
            } else {
                return 0;
            }

        }
    }



    /**
     * Sorts in place, so the list must be non-null and mutable.
     */
    public static void sortMetaData(List<RuleMetaData> metaData) {
        Collections.sort(metaData, new RuleMetaDataLabelComparator());
    }

    /**
     * Sorts in place by localized item title; see RuleItemComparator for how nulls and case are
     * ordered.
     */
    public static void sortItems(Context context, CacheProvider state, List<AbstractRuleItem> items) {

        Collections.sort(items, new RuleItemComparator(context, state));
    }

    /**
     * Sorts only when the first element is a DeviceChannelRuleItem. An empty list, or one led by
     * another item type, is left untouched. Later elements are not type-checked; mixed pairs
     * simply compare equal.
     */
    public static void sortDeviceChannelItems(List<AbstractRuleItem> items, Context context, CacheProvider state) {

        if(!items.isEmpty() && items.get(0) instanceof DeviceChannelRuleItem) {
            Collections.sort(items, new ChannelSubCategoryComparator(context, state));
        }
    }

    /**
     * Sorts in place by category label, with category-less and null conditions at the end.
     */
    public static void sortConditionItems(Context context, CacheProvider state, List<AbstractRuleConditionItem> items) {

        Collections.sort(items, new RuleConditionItemComparator(context, state));
    }

    /**
     * Sorts in place by category label, with category-less and null actions at the end.
     */
    public static void sortActionItems(Context context, CacheProvider state, List<AbstractRuleActionItem> items) {

        Collections.sort(items, new RuleActionItemComparator(context, state));
    }

    /**
     * Linear search that returns the first item whose item category equals categoryName. Returns
     * null when the collection is null or nothing matches. Each element, its item and its category
     * are dereferenced without checks, so they must be non-null. formatActionValue uses it to pick
     * sub-items such as "EXTERNAL", "INTERNAL" or "simpleRGBColorState" out of an action's
     * optional additional sub-items.
     */
    public static AbstractRuleActionItem findActionItem(Collection<AbstractRuleActionItem> actionItems, String categoryName) {
        if (actionItems == null) {
            return null;
        }

        for (AbstractRuleActionItem item : actionItems) {
            if (item.getItem().getCategory().equals(categoryName)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Condition counterpart of findActionItem with the same rules: the first category match wins,
     * and a null collection or no match returns null. formatConditionValue uses it to find the
     * "timeFunctionWithRandom" sub-item of time events.
     */
    public static AbstractRuleConditionItem findConditionItem(Collection<AbstractRuleConditionItem> conditionItems, String categoryName) {
        if (conditionItems == null ) {
            return null;
        }

        for (AbstractRuleConditionItem item : conditionItems) {
            if (item.getItem().getCategory().equals(categoryName) ) {
                return item;
            }
        }

        return null;
    }

    /**
     * Two-step lookup. First it takes the description set stored under the item's category, then
     * it scans that set for an entry whose item equals the given item, as decided by
     * AbstractRuleItem.equals. A null map, item or category, an absent key, a null set, or no
     * match all yield null.
     */
    public static AbstractRuleValueDescription findValueDescription(Map<String, Set<RuleItemDescription>> itemDescriptions, AbstractRuleItem item) {
        if (itemDescriptions == null || item == null || item.getCategory() == null || !itemDescriptions.containsKey(item.getCategory())) {
            return null;
        }

        Set<RuleItemDescription> itemDescs = itemDescriptions.get(item.getCategory());

        if (itemDescs == null) {
            return null;
        }

        for (RuleItemDescription itemDesc : itemDescs) {
            // The first match in the set's iteration order wins.
            if (item.equals(itemDesc.getItem())) {
                return itemDesc.getValueDescription();
            }
        }
        return null;
    }

    /**
     * Resolves the icon id through getCategoryIcon and loads it with the context's theme. A null
     * category returns null here, rather than the default icon getCategoryIcon would give; an
     * unknown category gets the default key-visual drawable.
     */
    public static Drawable getCategoryDrawable(Context context, String category) {
        if(category == null) {
            return null;
        }

        return ResourcesCompat.getDrawable(context.getResources(), getCategoryIcon(category), context.getTheme());
    }

    /**
     * Maps a category string to a drawable resource id. Several categories share an icon: the
     * motion icon serves passage, counter delta, presence and motion, and the clock serves both
     * time functions. Any unlisted category falls back to the key-visual drawable.
     */
    private static int getCategoryIcon(String category) {
        if(category == null) {
            return R.drawable.category_key_visual;
        }

        // A String switch matches with equals, so matching is case-sensitive: "on" has its own
        // icon, but "ON" falls to the default.
        switch (category) {
            case "lockState":
                return R.drawable.ic_category_lock_state;
            case "windowState":
                return R.drawable.category_window;
            case "doorState":
            case "doorCommand":
                return R.drawable.category_door_state_open;
            case "passageDirection" :
                return R.drawable.category_motion;
            case "leftRightCounterDelta" :
                return R.drawable.category_motion;
            case "absenceModeForDuration" :
                return R.drawable.category_eco;
            case "partyMode":
                return R.drawable.category_party;
            case "presenceDetected" :
                return R.drawable.category_motion;
            case "vacationMode" :
                return R.drawable.category_vacation;
            case "motionDetected" :
                return R.drawable.category_motion;
            case "moistureDetected" :
                return R.drawable.category_moisture;
            case "waterlevelDetected" :
                return R.drawable.category_water;
            case "boostMode" :
                return R.drawable.category_boost;
            case "cooling" :
                return R.drawable.category_cooling;
            case "actualTemperature":
                return R.drawable.category_temperature;
            case "setPointTemperature" :
                return R.drawable.category_temperature;
            case "ventilationRecommended" :
                return R.drawable.category_window;
            case "shutterLevel" :
                return R.drawable.category_shutter_group;
            case "slatsLevel" :
                return R.drawable.category_blades_vertical;
            case "shutterLevelSecond" :
                return R.drawable.category_blindes_top_down;
            case "shutterLevelFirst" :
                return R.drawable.category_shutter_group;
            case "humidity" :
                return R.drawable.category_humidity;
            case "humidityValidationResult" :
                return R.drawable.category_humidity;
            case "temperatureExternalDelta" :
                return R.drawable.category_temperatur_delta;
            case "dimLevel" :
                return R.drawable.category_switch_level;
            case "simpleRGBColorState" :
                return R.drawable.category_signal_light;
            case "simpleRGBColorDimLevel" :
                return R.drawable.category_signal_light;
            case "analogOutputLevel" :
                return R.drawable.category_switch_level;
            case "on" :
                return R.drawable.category_switch_level;
            case "UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS" :
                return R.drawable.category_keypress;
            case "UNCONDITIONAL_SWITCH_COMMAND_SHORT_PRESS" :
                return R.drawable.category_keypress;
            case "activeProfile" :
                return R.drawable.category_rules_active_profile;
            case "averageIllumination" :
                return R.drawable.category_illumination;
            case "illumination" :
                return R.drawable.category_illumination;
            case "rampTime" :
                return R.drawable.category_ramp;
            case "controlMode" :
                return R.drawable.category_eco;
            case "windSpeed" :
                return R.drawable.category_wind_speed;
            case "windDirection" :
                return R.drawable.category_wind_direction;
            case "raining" :
                return R.drawable.category_raining;
            case "protectionMode" :
               return R.drawable.category_securty_mode_check;
            case "alarmActive" :
                return R.drawable.category_security_alarm;
            case "sabotage" :
                return R.drawable.category_sabotage;
            case "pushNotification" :
                return R.drawable.category_notification;
            case "smokeDetectorAlarmType" :
                return R.drawable.category_smoke_alarm;
            case "accelerationSensorTriggered" :
                return R.drawable.category_acceleration_sensor_triggered;
            case "carbonDioxideConcentration" :
                return R.drawable.category_carbon_dioxide_concentration;
            case "airQualityIndex" :
                return R.drawable.category_aqi;
            case "powerMainsFailure" :
                return R.drawable.category_power_mains_failure;
            case "timeFunction" :
                return R.drawable.category_clock;
            case "timeFunctionWithRandom" :
                return R.drawable.category_clock;
            case "opticalSignalBehaviour":
                return R.drawable.category_signal_behaviour;
            case "particulateTypicalSize":
                return R.drawable.category_particle_size;
            case "particulateMassConcentration":
                return R.drawable.category_particles_conzentration;
            case "particulateMassConcentrationAverage":
                return R.drawable.category_24h_avarage;
            case "particulateNumberConcentration":
                return R.drawable.category_particles_count;
            case "currentPowerConsumption":
                return R.drawable.category_energy_measuring;
            case "energyCounter":
                return R.drawable.category_energy_measuring;
            case "active":
                return R.drawable.category_securty_mode_check;
            case "heatingFailureValidationResult":
                return R.drawable.category_heating_failure;
            case "CLOCK_WISE" :
                return R.drawable.category_rotation_clock_wise;
            case "COUNTER_CLOCK_WISE" :
                return R.drawable.category_rotation_counter_clock_wise;
            default:
                return R.drawable.category_key_visual;
        }
    }

    /**
     * Maps a category to its localized label. A null category gives "". Any category not listed
     * returns the category string itself, so for example "shutterLevelFirst" is shown as that raw
     * key.
     */
    public static String getCategoryLabel(Context context, CacheProvider state, String category) {
        if(category == null) {
            return "";
        }

        int stringId;


        switch (category) {
            case "rampTime" :
                stringId = R.string.ramp_time;
                break;
            case "lockState" :
                stringId = R.string.category_lock_state;
                break;
            case "windowState" :
                stringId = R.string.category_window_state;
                break;
            case "doorState" :
            case "doorCommand" :
               stringId = R.string.category_door_state;
               break;
             case "passageDirection" :
                stringId = R.string.category_passage_direction;
                break;
            case "heatingFailureValidationResult":
                stringId = R.string.heating_failure_alert_title;
                break;
            case "absenceModeForDuration" :
                stringId = R.string.category_absence_mode_for_duration;
                break;
            case "partyMode":
                stringId = R.string.party_mode;
                break;
            case "leftRightCounterDelta" :
                stringId = R.string.category_left_right_counter_delta;
                break;
            case "presenceDetected" :
               stringId = R.string.category_presence_detected;
               break;
            case "vacationMode" :
                stringId = R.string.vacation_mode;
                break;
            case "motionDetected" :
                stringId = R.string.motion_detected;
                break;
            case "cooling" :
                stringId = R.string.cooling_mode;
                break;
            case "waterlevelDetected" :
               stringId = R.string.category_waterlevel;
               break;
            case "boostMode" :
                stringId = R.string.category_boost_mode;
                break;
            case "actualTemperature":
                stringId = R.string.dialog_climate_control_display_radio_actual;
                break;
            case "setPointTemperature" :
                stringId = R.string.dialog_climate_control_display_radio_setpoint;
                break;
            case "ventilationRecommended" :
                stringId = R.string.ventilation_recommended;
                break;
            case "humidityValidationResult" :
                stringId = R.string.category_humidity_validation_result;
                break;
            case "humidity" :
                stringId = R.string.category_humidity;
                break;
            case "dimLevel" :
                stringId = R.string.dim_level;
                break;
            case "simpleRGBColorState" :
            case "simpleRGBColorDimLevel" :
                stringId = R.string.category_color_state;
                break;
            case "analogOutputLevel" :
                stringId = R.string.category_analog_output_level;
                break;
            case "on" :
                stringId = R.string.category_on;
                break;
            case "UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS" :
                stringId = R.string.category_key_press_long;
                break;
            case "UNCONDITIONAL_SWITCH_COMMAND_SHORT_PRESS" :
                stringId = R.string.category_key_press_short;
                break;
            case "CLOCK_WISE" :
                stringId = R.string.category_rotation_clock_wise;
                break;
            case "COUNTER_CLOCK_WISE" :
                stringId = R.string.category_rotation_counter_clock_wise;
                break;
            // The label depends on the home. If the indoor-climate HeatingHome exists and has
            // cooling enabled, the heating-and-cooling profiles title is used; otherwise,
            // including when no such home is found, the plain profiles title is used. Only this
            // case reads state, so state and its cache must be non-null when the category is
            // "activeProfile".
            case "activeProfile" :
                HeatingHome heatingHome = (HeatingHome) HomeChannels
                        .getFunctionalHome(state.getCache().getHome(), FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

                stringId = heatingHome != null &&  heatingHome.isCoolingEnabled()? R.string.sidemenu_profiles_heating_cooling : R.string.profiles;
                break;
            case "averageIllumination" :
                stringId = R.string.category_average_illumination;
                break;
            case "illumination" :
                stringId = R.string.category_illumination;
                break;
            case "controlMode" :
                stringId = R.string.category_control_mode;
                break;
            case "temperatureExternalDelta" :
                stringId = R.string.category_delta_temperature_two_external_sensor;
                break;
            case "windSpeed" :
                stringId = R.string.category_wind_speed;
                break;
            case "windDirection" :
                stringId = R.string.category_wind_direction;
                break;
            case "raining" :
                stringId = R.string.category_raining;
                break;
            case "protectionMode" :
            case "active":
                stringId = R.string.category_alarm_mode;
                break;
            case "alarmActive" :
                stringId = R.string.category_alarm_active;
                break;
            case "sabotage" :
                stringId = R.string.sabotage;
                break;
            case "pushNotification" :
                stringId = R.string.category_push_notification;
                break;
            case "smokeDetectorAlarmType" :
                stringId = R.string.category_smoke_detector_alarm_type;
                break;
            case "accelerationSensorTriggered":
                stringId = R.string.category_acceleration_sensor_triggered;
                break;
            case "carbonDioxideConcentration" :
                stringId = R.string.category_carbon_dioxid_concentration;
                break;
            case "airQualityIndex" :
                stringId = R.string.category_air_quality_index;
                break;
            case "powerMainsFailure" :
                stringId = R.string.mains_failure;
                break;
            case "timeFunction" :
                stringId = R.string.category_time;
                break;
            case "timeFunctionWithRandom" :
                stringId = R.string.category_time_random;
                break;
            case "opticalSignalBehaviour" :
                stringId = R.string.category_optical_signal_behaviour;
                break;
            case "particulateTypicalSize" :
                stringId = R.string.category_particular_typical_size;
                break;
            case "particulateMassConcentration" :
                stringId = R.string.category_particular_mass_concentration;
                break;
            case "particulateMassConcentrationAverage" :
                stringId = R.string.category_particular_mass_concentration_avarage;
                break;
            case "particulateNumberConcentration" :
                stringId = R.string.category_particular_number_concentration;
                break;
            case "currentPowerConsumption":
                stringId = R.string.category_current_power_consumption;
                break;
            case "energyCounter":
                stringId = R.string.category_energy_counter;
                break;
            case "moistureDetected" :
                stringId = R.string.category_moisture;
                break;
            case "shutterLevel" :
                stringId = R.string.shutter_level;
                break;
            case "slatsLevel" :
                stringId = R.string.slats_level;
                break;

            default:
                // Returns the raw key directly and skips the resource lookup below.
                return category;
        }

        return context.getString(stringId);
    }


    /**
     * Builds a channel caption from the device in the cache and the single channel at the item's
     * index, joined with "\n" by DeviceUtil.getLabelWithChannelTitle. The item must be a
     * DeviceChannelRuleItem or the cast throws ClassCastException. A device missing from the cache
     * yields the unknown-device text.
     */
    public static String getChannelDescription(Context context, CacheProvider state, AbstractRuleItem item) {
        DeviceChannelRuleItem deviceItem = (DeviceChannelRuleItem) item;
        Device device = state.getCache().getDevice(deviceItem.getDeviceId());

        if (device == null) {
            return context.getString(R.string.unknown_device);
        }

        // The channel is fetched by the item's channel index and wrapped in a one-element set, the
        // form the label helper takes.
        final FunctionalChannel functionalChannel = (FunctionalChannel) device.getFunctionalChannels().get(deviceItem.getChannelIndex());

        Set<FunctionalChannel> channelSet = new HashSet<>();
        channelSet.add(functionalChannel);

        return DeviceUtil.getLabelWithChannelTitle(context.getResources(), device, channelSet, "\n");
    }

    /**
     * Formats a duration given in seconds as whole units of the requested TimeUnit2, truncating
     * toward zero. ceil short-circuits everything and returns the infinity text. A null context
     * gives "", and so does a null unit when ceil is false. Examples: 90 with MINUTE gives the
     * minutes text for 1, 7200 with HOUR gives the hours text for 2, and 172800 with DAY gives "2
     * " followed by the plural days word.
     */
    public static String formatDuration(Context context, boolean ceil, boolean addPlusIfPositive, double value, TimeUnit2 unit) {
        if (ceil) {
            if (context == null) return "";
            return context.getString(R.string.infinity);
        }

        if (context == null || unit == null) {
            return "";
        }

        String result = "";

        switch (unit) {
            case SECOND:
                // Seconds are shown as-is after dropping the fraction, so 45.7 shows as 45.
                result = context.getString(R.string.time_seconds, (int) value);
                break;

            case MINUTE:
                // The double is cast to int before dividing, so fractions are dropped first: 119.9
                // becomes 119 seconds, which is 1 minute.
                int seconds = (int) value;
                int minutes = seconds / 60;

                result = context.getString(R.string.time_minutes, minutes);
                break;

            case HOUR:
                seconds = (int) value;
                // The variable named minutes holds whole hours in this case: 5400 seconds gives 1.
                minutes = seconds / 3600;

                result = context.getString(R.string.time_hours, minutes);
                break;

            case DAY:
                seconds = (int) value;
                final int days = seconds / 86400;
                // String.format uses the default locale, and getQuantityString picks the plural
                // form matching the day count.
                result = String.format("%d %s",days, context.getResources().getQuantityString(R.plurals.days, days));
                break;
        }

        // Adds a leading "+" only for strictly positive values, for example to show random
        // offsets; zero and negative values get no prefix. When ceil is true this step is never
        // reached.
        if (addPlusIfPositive) {
            if (value > 0) {
                result = String.format("+%s", result);
            }
        }

        return result;
    }

    /**
     * Builds the operator text as the symbol from getCompareSymbol followed by a localized word;
     * for example, EQUALS gives "= " plus the equals string. NO_CHECK replaces the text entirely:
     * key-press and rotation categories read as the on-key-press text, and every other category
     * reads as the no-check text. A null operator returns "".
     */
    public static String getCompareOperatorText(Context context, Operator compareOperator, String category) {
        if (compareOperator == null) {
            return "";
        }

        String result = "";
        result = getCompareSymbol(context, compareOperator);

        switch (compareOperator) {
            case NO_CHECK:
                if ("UNCONDITIONAL_SWITCH_COMMAND_SHORT_PRESS".equals(category)
                        || "UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS".equals(category)
                        || "CLOCK_WISE".equals(category)
                        || "COUNTER_CLOCK_WISE".equals(category)) {
                    result = context.getString(R.string.on_key_press);
                } else {
                    result = context.getString(R.string.no_check);
                }
                break;

            case EQUALS:
                result += context.getString(R.string.equals);
                break;

            case NOT_EQUALS:
                result += context.getString(R.string.not_equals);
                break;

            case LESSER:
                result += context.getString(R.string.lesser);
                break;

            case GREATER:
                result += context.getString(R.string.greater);
                break;

            case LESSER_EQUALS:
                result += context.getString(R.string.lesser_equals);
                break;

            case GREATER_EQUALS:
                result += context.getString(R.string.greater_equals);
                break;

            case WITHIN:
                result += context.getString(R.string.within);
                break;

            case NOT_WITHIN:
                result += context.getString(R.string.not_within);
                break;
        }

        return result;
    }

    /**
     * Values of the form PROFILE_<n> are resolved to the name of the heating group's profile with
     * index n; all other values go through getEnumText. value must be non-null, since startsWith
     * is called on it. With a null heatingGroup, a PROFILE_ value also goes to getEnumText, which
     * returns PROFILE_1 to PROFILE_6 unchanged.
     */
    public static String getProfileName(Context context, CacheProvider state, HeatingGroup heatingGroup, String value, String category) {
        if (value.startsWith("PROFILE_") && heatingGroup != null) {
            try {
                // Splitting "PROFILE_3" on "_" gives ["PROFILE", "3"]. Any other part count, such
                // as for "PROFILE_3_X", returns "". A non-numeric second part throws
                // NumberFormatException, which is caught below.
                String[] valueUnits = value.split("_");

                if (valueUnits.length != 2) {
                    return "";
                }

                int index = Integer.parseInt(valueUnits[1]);

                // Without an indoor-climate HeatingHome in the cache, the method returns "" before
                // it looks at any profile.
                HeatingHome heatingHome = (HeatingHome) HomeChannels
                        .getFunctionalHome(state.getCache().getHome(), FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

                if (heatingHome == null) {
                    return "";
                }

                // The raw Map's values are cast to ProfileMetaData one by one. A value of another
                // type throws ClassCastException, which the catch turns into "".
                Map metaDataMap = heatingGroup.getProfiles();

                if (metaDataMap == null) {
                    return "";
                }

                for (Object metaData : metaDataMap.values()) {
                    ProfileMetaData item = (ProfileMetaData) metaData;
                    // Matches on the index stored in the profile, not on its map key.
                    if (index == item.getIndex().getValue()) {
                        String result = item.getName();

                        // unnamed profiles: 1 is the default, 2 and 3 are alternatives, from 4 on cooling profiles
                        if (result.isEmpty()) {
                            // Traces: index 1 gives the default profile name; index 3 gives the
                            // alternative name plus " 2"; index 5 gives the cooling name plus "
                            // 2".
                            return index < 4 ? index == 1 ? context.getString(R.string.default_profile_name) :
                                    context.getString(R.string.alternative_profile_name) + " " + (index - 1) :
                                    context.getString(R.string.cooling_profile_name) + " " + (index - 3);
                        }

                        return result;
                    }
                }
            } catch (Exception e) {
                // Any failure, whether from parsing, casting or a null profile field, is logged
                // with an empty tag and message, and the method then falls through to return "".
                Log.e("", "", e);
            }

            // Reached when no profile has the index, or after a caught exception.
            return "";
        }

        return getEnumText(context, value, category);
    }

    /**
     * Finds the item's description the same way as findValueDescription, then searches that
     * entry's optional additional sub-item descriptions for one whose item category equals
     * categoryName. If a matching entry has no such sub-item, the loop keeps going, so a later
     * equal entry may still supply it. A missing map, item, category or set, or no match, returns
     * null.
     */
    public static RuleItemDescription findOptionalSubItemDescription(Map<String, Set<RuleItemDescription>> itemDescriptions, AbstractRuleItem item, String categoryName) {
        if (itemDescriptions == null || item == null || item.getCategory() == null || !itemDescriptions.containsKey(item.getCategory())) {
            return null;
        }

        Set<RuleItemDescription> itemDescs = itemDescriptions.get(item.getCategory());

        if (itemDescs == null) {
            return null;
        }

        for (RuleItemDescription itemDesc : itemDescs) {
            if (item.equals(itemDesc.getItem())) {
                Set<RuleItemDescription> optionalAdditionalSubItems = itemDesc.getOptionalAdditionalSubItems();

                if (optionalAdditionalSubItems != null) {
                    for (RuleItemDescription optionalItem : optionalAdditionalSubItems) {
                        if (optionalItem.getItem().getCategory().equals(categoryName)) {
                            return optionalItem;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Renders an action's value as text, dispatching on its value type. Booleans and enumerations
     * become localized words, integers and doubles get a unit from getUnitText, percentages are
     * scaled up from fractions, and durations go through formatDuration. Each branch casts without
     * checking, so the item's runtime class must match its value type. state is read only for
     * shading percentages. Any value type not handled here leaves "".
     */
    public static String formatActionValue(final Context context, CacheProvider state, final AbstractRuleActionItem abstractRuleActionItem, String category) {
        String result = "";

        switch (abstractRuleActionItem.getValueType()) {
            case BOOLEAN:

                // protectionMode is shown from its EXTERNAL and INTERNAL boolean sub-items, each
                // treated as false if missing or not boolean. Both true gives the
                // internal-protection text, and only external gives the external-protection text.
                // Every other combination, including internal alone, gives the deactivated text.
                if ("protectionMode".equals(category)) {
                    AbstractRuleActionItem externalItem = findActionItem(abstractRuleActionItem.getOptionalAdditionalSubItems(), "EXTERNAL");

                    boolean externalProtection = false;
                    if (externalItem instanceof BooleanRuleActionItem) {
                        externalProtection = ((BooleanRuleActionItem) externalItem).getValue();
                    }

                    AbstractRuleActionItem internalItem = findActionItem(abstractRuleActionItem.getOptionalAdditionalSubItems(), "INTERNAL");

                    boolean internalProtection = false;
                    if (internalItem instanceof BooleanRuleActionItem) {
                        internalProtection = ((BooleanRuleActionItem) internalItem).getValue();
                    }

                    if (internalProtection && externalProtection) {
                        result = context.getString(R.string.security_alarm_internal_protection);
                    } else if (externalProtection) {
                        result = context.getString(R.string.security_alarm_external_protection);
                    } else {
                        result = context.getString(R.string.security_deactivated);
                    }
                } else {
                    // Other booleans are worded by the item's own category rather than by the
                    // category parameter.
                    BooleanRuleActionItem item = (BooleanRuleActionItem) abstractRuleActionItem;
                    result = String.format("%s", getBooleanText(context, item.getItem().getCategory(), item.getValue()));

                }
                break;

            case INTEGER:
                IntegerRuleActionItem integerRuleItem = (IntegerRuleActionItem) abstractRuleActionItem;

                // Produces "<value> <unit>". With an empty unit, such as for "pushNotification",
                // the string ends in a trailing space.
                result = String.format("%d %s", integerRuleItem.getValue(), getUnitText(context, integerRuleItem.getItem().getCategory()));
                break;

            case DOUBLE:
                DoubleRuleActionItem item = (DoubleRuleActionItem) abstractRuleActionItem;

                // "%2.1f" always shows one decimal, so 21.0 becomes "21.0", followed by a space
                // and the unit. The decimal separator comes from the default locale.
                result = String.format("%2.1f %s", ((DoubleRuleActionItem) item).getValue(), getUnitText(context, item.getItem().getCategory()));
                break;

            case DOUBLE_PERCENT:
                // Percent values are stored as fractions. This reuses the item variable declared
                // in the DOUBLE case, which Java allows within one switch block.
                item = (DoubleRuleActionItem) abstractRuleActionItem;

                if ("analogOutputLevel".equals(category)) {
                    // The fraction is scaled by 10 for display in volts: 0.45 becomes 4.5,
                    // formatted through the float_1_1 resource and followed by "V".
                    result = String.format("%s %s", context.getString(R.string.float_1_1, item.getValue() * 10), getUnitText(context, category));
                } else if ("shutterLevel".equals(category) || "shutterLevelFirst".equals(category) || "shutterLevelSecond".equals(category) || "slatsLevel".equals(category)){
                    // singleChannel becomes true only for a device channel for which
                    // ShadingControlRouter.isBlindModeActive reports true. It gates the second
                    // value appended below.
                    boolean singleChannel = false;
                    boolean isShadingChannel = false;

                    if(abstractRuleActionItem.getItem() instanceof  DeviceChannelRuleItem) {
                        DeviceChannelRuleItem itemChannel = (DeviceChannelRuleItem) abstractRuleActionItem.getItem();

                        Device device = state.getCache().getDevice(itemChannel.getDeviceId());

                        if(device != null) {
                            final FunctionalChannel functionalChannel = (FunctionalChannel) device.getFunctionalChannels().get(itemChannel.getChannelIndex());

                            if(functionalChannel != null) {
                                singleChannel = ShadingControlRouter.isBlindModeActive(functionalChannel);
                                isShadingChannel = functionalChannel instanceof ShadingChannel;
                            }
                        }

                    }  else if(abstractRuleActionItem.getItem() instanceof FunctionalGroupRuleItem) {
                        boolean groupContainsGroups = false;

                        FunctionalGroupRuleItem itemChannel = (FunctionalGroupRuleItem) abstractRuleActionItem.getItem();
                        Group group = state.getCache().getGroup(itemChannel.getGroupId());

                        if(group != null) {
                            // A group uses shading formatting when GroupChannels reports a
                            // SHADING_CHANNEL among its channels. singleChannel stays false for
                            // groups, so no second value is ever appended for them.
                            groupContainsGroups = GroupChannels.hasChannelOfTypes(state, group, ChannelType.SHADING_CHANNEL);
                        }

                        isShadingChannel = groupContainsGroups;
                    }

                    // Shading targets use PositionFormatter with high precision; other targets use
                    // the plain percentage resource. Both receive the fraction times 100, so 0.4
                    // becomes 40.
                    if(isShadingChannel) {
                        result = PositionFormatter.formatValue(item.getValue() * 100, Precision.HIGH, ShadingView.UnitFormat.WHITESPACE_PERCENT);
                    } else {
                        result = context.getString(R.string.percentage_float_with_space, item.getValue() * 100);
                    }

                    // A shutter level with exactly one optional sub-item and blind mode active
                    // also shows that sub-item, joined with " | ". For example, level 0.4 and
                    // sub-item 0.75 read as the 40 and 75 percent texts separated by " | ". size()
                    // is evaluated before singleChannel, so the sub-item collection must be
                    // non-null for these two categories.
                    if ( ("shutterLevel".equals(category) ||"shutterLevelFirst".equals(category) )
                            && abstractRuleActionItem.getOptionalAdditionalSubItems().size() == 1 && singleChannel) {
                        AbstractRuleActionItem abstractAdditionalItem = abstractRuleActionItem.getOptionalAdditionalSubItems().iterator().next();
                        if (abstractAdditionalItem instanceof DoubleRuleActionItem) {
                            DoubleRuleActionItem additionalItem = (DoubleRuleActionItem) abstractAdditionalItem;

                            if(isShadingChannel){
                                result += " | " + PositionFormatter.formatValue(additionalItem.getValue() * 100, Precision.HIGH, ShadingView.UnitFormat.WHITESPACE_PERCENT);
                            } else {
                                result += " | " + context.getString(R.string.percentage_float_with_space, additionalItem.getValue() * 100);
                            }
                        }
                    }
                } else if("simpleRGBColorDimLevel".equals(category)){
                    // For a coloured dim level, the text is the dim percent as an integer, then
                    // the colour word from the "simpleRGBColorState" sub-item, then the optical
                    // behaviour word if that sub-item exists, all separated by spaces. For
                    // example, 0.8 with RED and BLINKING_MIDDLE gives the 80 percent text, the red
                    // text and the blinking text. Without a colour sub-item, only the percentage
                    // is shown.
                    AbstractRuleActionItem abstractAdditionalItem = findActionItem(abstractRuleActionItem.getOptionalAdditionalSubItems(), "simpleRGBColorState");

                    if (abstractAdditionalItem instanceof EnumerationRuleActionItem) {
                        EnumerationRuleActionItem additionalItem = (EnumerationRuleActionItem) abstractAdditionalItem;
                        result = getEnumText(context, additionalItem.getValue(), category);
                        // The (int) cast truncates, so 0.999 shows as 99, not 100.
                        result = String.format("%s %s", context.getString(R.string.percentage_integer_with_space, (int) (item.getValue() * 100)), result);

                        abstractAdditionalItem = findActionItem(abstractRuleActionItem.getOptionalAdditionalSubItems(), "opticalSignalBehaviour");

                        if (abstractAdditionalItem instanceof EnumerationRuleActionItem) {
                            additionalItem = (EnumerationRuleActionItem) abstractAdditionalItem;
                            result = String.format("%s %s", result, getEnumText(context, additionalItem.getValue(), category));
                        }
                    } else {
                        result = context.getString(R.string.percentage_float_with_space, item.getValue() * 100);
                    }
                } else {
                    result = context.getString(R.string.percentage_float_with_space, item.getValue() * 100);
                }
                break;

            case ENUMERATION:
                // Enumerations are worded by getEnumText, which returns "" for values it does not
                // list.
                result = getEnumText(context, ((EnumerationRuleActionItem) abstractRuleActionItem).getValue(), category);
                break;

            case DURATION:
                DurationRuleActionItem durationActionItem = (DurationRuleActionItem) abstractRuleActionItem;

                // Durations are formatted without the infinity shortcut and without a plus sign.
                result = formatDuration(context, false, false, durationActionItem.getValue(), durationActionItem.getUnit());
                break;
        }
        return result;
    }

    /**
     * Condition counterpart of formatActionValue, with extra cases for astronomical periods,
     * astronomical events and fixed times of day. When the comparator is NO_CHECK, the value is
     * ignored and the no-check text is returned before the value type is read. The same
     * unchecked-cast rule applies: the runtime class must match the value type.
     */
    public static String formatConditionValue(final Context context, CacheProvider state, final AbstractRuleConditionItem abstractRuleItem, String category, Operator comparator) {
        String result = "";

        if (Operator.NO_CHECK == comparator) {
            result = context.getString(R.string.no_check);
        } else {
            switch (abstractRuleItem.getValueType()) {
                case BOOLEAN:
                    BooleanRuleConditionItem item = (BooleanRuleConditionItem) abstractRuleItem;

                    // Worded by the item's own category, as for boolean actions.
                    result = String.format("%s", getBooleanText(context, item.getItem().getCategory(), item.getValue()));

                    break;

                case INTEGER:
                    IntegerRuleConditionItem integerRuleItem = (IntegerRuleConditionItem) abstractRuleItem;

                    // Produces "<value> <unit>", with a trailing space when the category has no
                    // unit.
                    result = String.format("%d %s", integerRuleItem.getValue(), getUnitText(context, integerRuleItem.getItem().getCategory()));
                    break;

                case DOUBLE:
                    DoubleRuleConditionItem doubleRuleItem = (DoubleRuleConditionItem) abstractRuleItem;

                    // averageIllumination always shows two decimals. Other doubles drop the
                    // decimals when the value is whole and show one decimal otherwise: 21.0 gives
                    // "21" and 21.5 gives "21.5", each followed by a space and the unit.
                    if ("averageIllumination".equals(doubleRuleItem.getItem().getCategory())) {
                        result = String.format("%2.2f %s", doubleRuleItem.getValue(), getUnitText(context, doubleRuleItem.getItem().getCategory()));
                    } else if (doubleRuleItem.getValue() % 1 == 0) {
                        result = String.format("%2.0f %s", doubleRuleItem.getValue(), getUnitText(context, doubleRuleItem.getItem().getCategory()));
                    } else {
                        result = String.format("%2.1f %s", doubleRuleItem.getValue(), getUnitText(context, doubleRuleItem.getItem().getCategory()));
                    }
                    break;

                case DOUBLE_PERCENT:
                    doubleRuleItem = (DoubleRuleConditionItem) abstractRuleItem;

                    if ("analogOutputLevel".equals(category)) {
                        // Same volt scaling as for actions: 0.3 becomes 3.0 followed by "V".
                        result = String.format("%s %s", context.getString(R.string.float_1_1, doubleRuleItem.getValue() * 10), getUnitText(context, category));
                    } else if ("shutterLevel".equals(category) || "shutterLevelFirst".equals(category) || "shutterLevelSecond".equals(category) || "slatsLevel".equals(category)) {

                        // Unlike for actions, a device counts as shading if any of its channels is
                        // a ShadingChannel, not only the referenced one, and blind mode is not
                        // consulted.
                        boolean isShadingChannel = false;

                        if(abstractRuleItem.getItem() instanceof  DeviceChannelRuleItem) {

                            DeviceChannelRuleItem itemChannel = (DeviceChannelRuleItem) abstractRuleItem.getItem();
                            Device device = state.getCache().getDevice(itemChannel.getDeviceId());

                            if(device != null) {
                                Collection<FunctionalChannel> channels = device.getFunctionalChannels().values();
                                for (FunctionalChannel ch: channels){
                                    if(ch instanceof  ShadingChannel){
                                        isShadingChannel = true;
                                        break;
                                    }
                                }
                            }

                        } else if(abstractRuleItem.getItem() instanceof FunctionalGroupRuleItem) {
                            boolean groupContainsGroups = false;

                            FunctionalGroupRuleItem itemChannel = (FunctionalGroupRuleItem) abstractRuleItem.getItem();
                            Group group = state.getCache().getGroup(itemChannel.getGroupId());

                            if(group != null) {
                                groupContainsGroups = GroupChannels.hasChannelOfTypes(state, group, ChannelType.SHADING_CHANNEL);
                            }

                            isShadingChannel = groupContainsGroups;
                        }

                        if(isShadingChannel) {
                            result = PositionFormatter.formatValue(doubleRuleItem.getValue() * 100, Precision.HIGH, ShadingView.UnitFormat.WHITESPACE_PERCENT);
                        } else {
                            result = context.getString(R.string.percentage_float_with_space, doubleRuleItem.getValue() * 100);
                        }

                        // Here one optional sub-item is enough to append the second value; there
                        // is no blind-mode condition. The sub-item collection must be non-null for
                        // shutterLevel and shutterLevelFirst.
                        if(( "shutterLevel".equals(category) ||"shutterLevelFirst".equals(category))
                        && abstractRuleItem.getOptionalAdditionalSubItems().size() == 1) {
                            AbstractRuleConditionItem abstractAdditionalItem = abstractRuleItem.getOptionalAdditionalSubItems().iterator().next();
                            if (abstractAdditionalItem instanceof DoubleRuleConditionItem) {
                                DoubleRuleConditionItem additionalItem = (DoubleRuleConditionItem) abstractAdditionalItem;

                                if(isShadingChannel){
                                    result += " | " + PositionFormatter.formatValue(additionalItem.getValue() * 100, Precision.HIGH, ShadingView.UnitFormat.WHITESPACE_PERCENT);
                                } else {
                                    result += " | " + context.getString(R.string.percentage_float_with_space, additionalItem.getValue() * 100);
                                }
                            }
                        }
                    } else {
                        result = context.getString(R.string.percentage_float_with_space, doubleRuleItem.getValue() * 100);
                    }
                    break;

                case ENUMERATION:
                    result = getEnumText(context, ((EnumerationRuleConditionItem) abstractRuleItem).getValue(), category);
                    break;

                case ASTRO_PERIOD:
                    // Each end of the period is either the sunrise or sunset word, or a clock time
                    // built from the stored hour and minute. The two ends are joined with " - ".
                    final AstroPeriodRuleConditionItem astroPeriod = (AstroPeriodRuleConditionItem) abstractRuleItem;

                    String start;
                    if (astroPeriod.isStartSunrise()) {
                        start = context.getString(R.string.shutter_period_edit_astro_sunrise);
                    } else {
                        // The calendar starts at the current date and time; only the hour of day
                        // and minute are overwritten before formatting.
                        Calendar startAt = new GregorianCalendar();
                        startAt.set(Calendar.HOUR_OF_DAY, astroPeriod.getStartHour());
                        startAt.set(Calendar.MINUTE, astroPeriod.getStartMinute());

                        start = DateFormats.formatTimeWithPad(context, startAt.getTimeInMillis());
                    }

                    String end;
                    if (astroPeriod.isEndSunset()) {
                        end = context.getString(R.string.shutter_period_edit_astro_sunset);
                    } else {
                        Calendar endAt = new GregorianCalendar();
                        endAt.set(Calendar.HOUR_OF_DAY, astroPeriod.getEndHour());
                        endAt.set(Calendar.MINUTE, astroPeriod.getEndMinute());
                        end = DateFormats.formatTimeWithPad(context, endAt.getTimeInMillis());
                    }

                    result = String.format("%s - %s", start, end);
                    break;

                case DURATION:
                    DurationRuleConditionItem durationItem = (DurationRuleConditionItem) abstractRuleItem;

                    result = formatDuration(context, false, false, durationItem.getValue(), durationItem.getUnit());
                    break;

                case ASTRO_EVENT:
                    AstroEventRuleConditionItem astroEvent = (AstroEventRuleConditionItem) abstractRuleItem;
                    // The offset is shown in minutes via the time_minutes resource. If a
                    // "timeFunctionWithRandom" duration sub-item exists, its value is appended
                    // after " | ", with a "+" when positive and followed by the random suffix. For
                    // example, offset 15 with a 600-second MINUTE random gives the 15-minutes
                    // text, then "+" and the 10-minutes text.
                    result = context.getResources().getString(R.string.time_minutes, astroEvent.getOffset());

                    AbstractRuleConditionItem subItem = findConditionItem(astroEvent.getOptionalAdditionalSubItems(), "timeFunctionWithRandom");

                    if(subItem instanceof DurationRuleConditionItem) {
                        DurationRuleConditionItem subDurationItem = (DurationRuleConditionItem) subItem;
                        String randomFormatted = formatDuration(context, false, true, subDurationItem.getValue(), subDurationItem.getUnit());

                        randomFormatted += " " + context.getString(R.string.random_add);
                        result = String.format("%s | %s", result, randomFormatted);
                    }
                    break;

                case CRON_EVENT:
                    CronEventRuleConditionItem simpleEvent = (CronEventRuleConditionItem) abstractRuleItem;

                    Calendar startAt = new GregorianCalendar();
                    // The value counts minutes since midnight, so 450 gives hour 7 and minute 30.
                    // GregorianCalendar is lenient by default, so values of 1440 or more roll into
                    // the next day instead of throwing.
                    startAt.set(Calendar.HOUR_OF_DAY, (simpleEvent.getValue() / 60));
                    startAt.set(Calendar.MINUTE, simpleEvent.getValue() % 60);

                    result = DateFormats.formatTimeWithPad(context, startAt.getTimeInMillis());

                    AbstractRuleConditionItem subItem2 = findConditionItem(simpleEvent.getOptionalAdditionalSubItems(), "timeFunctionWithRandom");

                    if(subItem2 instanceof DurationRuleConditionItem) {
                        DurationRuleConditionItem subDurationItem2 = (DurationRuleConditionItem) subItem2;
                        String randomFormatted2 = formatDuration(context, false, true, subDurationItem2.getValue(), subDurationItem2.getUnit());

                        randomFormatted2 += " " + context.getString(R.string.random_add);
                        result = String.format("%s | %s", result, randomFormatted2);
                    }
                    break;
            }
        }

        return result;
    }

    /**
     * Builds the main caption for a rule item from its runtime type. Time items are named by their
     * function, system functions get a fixed title, groups are named by type or label, and device
     * channels get DeviceUtil's display name. Groups and devices are looked up in the cache, so
     * state must be non-null for them. A null item returns "". Any other item type is logged and
     * gives "".
     */
    public static String getRuleItemTitle(Context context, CacheProvider state, AbstractRuleItem item) {

        String result = "";

        if(item == null) return result;

        if(item instanceof TimeRuleItem) {
            TimeRuleItem timeItem = (TimeRuleItem) item;
            // The random variant changes the caption only for minuteOfDay, sunset and sunrise.
            // getCategory() is dereferenced here, so it must be non-null for time items.
            boolean timeRandoom = timeItem.getCategory().equals("timeFunctionWithRandom");

            switch(timeItem.getFunction()) {
                case "dayOfWeek":
                    result = context.getString(R.string.day_of_week);
                    break;

                case "minuteOfDay":
                    if(timeRandoom){
                        result = context.getString(R.string.category_time_random);
                    } else {
                        result = context.getString(R.string.minute_of_day);
                    }
                    break;

                case "astroPeriod":
                    result = context.getString(R.string.astro_period);
                    break;

                case "sunset":
                    result = timeRandoom ? context.getString(R.string.sunset_random)
                            : context.getString(R.string.shutter_period_edit_astro_sunset);
                    break;

                case "sunrise":
                    result = timeRandoom ? context.getString(R.string.sunrise_random)
                            : context.getString(R.string.shutter_period_edit_astro_sunrise);
                    break;

                default:
                    // Unknown time functions show a literal English text with the function name,
                    // not a resource string.
                    result = "Not yet implemented: " + timeItem.getFunction();
                    break;
            }

        } else if(item instanceof SystemFunctionRuleItem) {
            result = context.getString(R.string.system_function);
        } else if(item instanceof FunctionalGroupRuleItem) {
            String groupId = ((FunctionalGroupRuleItem) item).getGroupId();

            Group group = state.getCache().getGroup(groupId);

            // Security zones are named by whether SecurityZoneUtils classifies them as external or
            // internal, checked in that order. A zone that is neither gets the deactivated text.
            if (group instanceof SecurityZone) {
                SecurityZone securityZone = (SecurityZone) group;
                if (SecurityZoneUtils.isExternalZone(state, securityZone)) {
                    result = context.getString(R.string.security_alarm_external_protection);
                } else if (SecurityZoneUtils.isInternalZone(state, securityZone)) {
                    result = context.getString(R.string.security_alarm_internal_protection);
                } else {
                    result = context.getString(R.string.security_deactivated);
                }
            } else if ((group instanceof AlarmSwitchingGroup) || ((group instanceof LinkedSwitchingGroup) && GroupType.LINKED_SWITCHING == group.getType())) {
                if ("SIREN".equals(group.getLabel())) {
                    result = context.getString(R.string.item_siren_group);
                } else if ("COMING_HOME".equals(group.getLabel())) {
                    result = context.getString(R.string.title_activity_coming_home_light);
                } else if ("ALARM".equals(group.getLabel())) {
                    result = context.getString(R.string.title_activity_alarm_light);
                } else if ("PANIC".equals(group.getLabel())) {
                    result = context.getString(R.string.title_activity_panic_light);

                }
            } else if (group instanceof HeatingDehumidifierGroup) {
                result = context.getString(R.string.channel_heating_dehumidifier);
            } else if (group instanceof HeatingCoolingDemandBoilerGroup) {
                result = context.getString(R.string.channel_heating_cooling_demand_boiler);
            } else if (group instanceof HeatingCoolingDemandPumpGroup) {
                result = context.getString(R.string.channel_heating_cooling_demand_pump);
            } else if (group instanceof HeatingChangeoverGroup) {
                result = context.getString(R.string.channel_heating_changeover);
            } else if (group instanceof HeatingTemperatureLimiterGroup) {
                result = context.getString(R.string.channel_heating_temperature_limiter);
            } else if (group instanceof HeatingHumidityLimiterGroup) {
                result = context.getString(R.string.channel_heating_himidity_limiter);
            } else if (group instanceof HeatingExternalClockGroup) {
                result = context.getString(R.string.channel_external_clock);
            } else if (group instanceof HeatDemandRuleGroup) {
                result = context.getString(R.string.channel_heat_demand_rule);
            } else if (group instanceof HeatingFailureAlertRuleGroup) {
                // Heating failure alert groups share the generic system-function title.
                result = context.getString(R.string.system_function);
            } else if (group instanceof LinkedRainProtectionGroup) {
                result = context.getString(R.string.rain_protection);
            } else {

                // Reached for groups of any other type and for ids missing from the cache; missing
                // ids show the unknown-group text.
                if (group == null) {
                    result = context.getString(R.string.unknown_group);
                } else {
                    result = group.getLabel() != null ? group.getLabel() : "";
                }
            }

        } else if(item instanceof DeviceChannelRuleItem) {
            DeviceChannelRuleItem deviceItem = (DeviceChannelRuleItem) item;
            Device device = state.getCache().getDevice(deviceItem.getDeviceId());

            if (device == null) {
                return context.getString(R.string.unknown_device);
            }

            // Device titles return directly, bypassing result.
            return DeviceUtil.getDeviceDisplayName(context.getResources(), device, deviceItem.getChannelIndex());
        } else {
            Log.e("RuleItemListAdapter", "Unsupported rule item type!");
        }

        return result;
    }

    /**
     * Maps a fragment type to its section heading. Both device channel types share the devices
     * heading, and any other type uses the empty string resource. A null type returns "" without a
     * resource lookup.
     */
    public static String getTypeTitle(Context context, ValueFragmentType valueType) {
        if(valueType == null) {
            return "";
        }

        int stringId_0;
        switch (valueType) {
            case SYSTEM_FUNCTION:
                stringId_0 = R.string.system;
                break;
            case FUNCTIONAL_GROUP:
                stringId_0 = R.string.groups;
                break;
            case ROOM_RELATED_FUNCTIONAL_GROUP:
                stringId_0 = R.string.rooms;
                break;
            case TIME:
                stringId_0 = R.string.category_time;
                break;
            case PHYSICAL_DEVICE_CHANNEL:
                stringId_0 = R.string.devices;
                break;
            case FUNCTIONAL_DEVICE_CHANNEL:
                stringId_0 = R.string.devices;
                break;
            default:
                stringId_0 = R.string.empty;
                break;
        }

        return context.getString(stringId_0);
    }

    /**
     * Words a boolean by category: open/closed for window and lock state, yes/no for a few
     * categories, detected/not detected for sensor categories, on/off for "active" and "on", and
     * active/inactive for everything else. category must not be null, because switching on a null
     * String throws NullPointerException.
     */
    public static String getBooleanText(Context context, String category, boolean value) {
        String result;

        switch (category) {
            case "lockState":
                // lockState reuses the window open and closed strings.
                result = context.getString(value ? R.string.window_open : R.string.window_closed);
                break;
            case "windowState":
                result = context.getString(value ? R.string.window_open : R.string.window_closed);
                break;
            case "ventilationRecommended" :
                result = context.getString(value ? R.string.yes : R.string.no);
                break;

            case "activeProfile" : result = context.getString(value ? R.string.yes : R.string.no); break;
            case "sabotage" :
            case "motionDetected" :
            case "presenceDetected" :
            case "accelerationSensorTriggered" :
            case "waterlevelDetected" :
            case "moistureDetected" :
            case "powerMainsFailure" :
            case "raining" :
                result = context.getString(value ? R.string.detected : R.string.not_detected);
                break;
            case "active" :
            case "on" :
                result = context.getString(value ? R.string.on : R.string.off);
                break;
            case "heatingFailureValidationResult" :
                result = context.getString(value ? R.string.yes : R.string.no);
                break;
            default:
                result = context.getString(value ? R.string.active : R.string.inactive);
                break;
        }

        return result;
    }

    /**
     * Translates an enumeration value into a localized word. category is used only to tell a door
     * command's OPEN from a window's OPEN. Values not listed return "". PROFILE_1 to PROFILE_6
     * come back unchanged. enumItem must not be null, because switching on null throws
     * NullPointerException.
     */
    public static String getEnumText(Context context, String enumItem, String category) {
        String result = "";

        switch (enumItem) {
            case "CLOSED":
                result = context.getString(R.string.window_closed);
                break;
            case "LOCKED":
                result = context.getString(R.string.locked);
                break;
            case "UNLOCKED":
                result = context.getString(R.string.unlocked);
                break;
            case "OPEN":
                // doorCommand OPEN reads as the door-open text; every other category, including
                // doorState, reads as window open.
                if ("doorCommand".equals(category)) {
                    result = context.getString(R.string.door_open);
                } else {
                    result = context.getString(R.string.window_open);
                }
                break;
            case "TILTED":
                result = context.getString(R.string.window_tilted);
                break;
            case "POSITION_UNKNOWN":
                result = context.getString(R.string.unknown);
                break;
            case "ON" :
                result = context.getString(R.string.optical_signal_behaviour_on);
                break;
            case "BILLOW_MIDDLE" :
                result = context.getString(R.string.optical_signal_behaviour_billow);
                break;
            // Several values share a text: PERMANENT and ECO both give eco mode, AUTOMATIC and
            // NOT_ABSENT both give automatic, POSITION_UNKNOWN and NOP both give unknown, and
            // PARTIAL_OPEN and VENTILATION_POSITION both give partial open.
            case "PERMANENT":
                result = context.getString(R.string.eco_mode);
                break;
            case "GREATER_UPPER_THRESHOLD" :
                result = context.getString(R.string.too_high);
                break;
            case "GREATER_LOWER_LESSER_UPPER_THRESHOLD":
                result = context.getString(R.string.in_range);
                break;
            case "FLASH_MIDDLE" :
                result = context.getString(R.string.optical_signal_behaviour_flash);
                break;
            case "LESSER_LOWER_THRESHOLD" :
                result = context.getString(R.string.too_low);
                break;
            case "NOP" :
                result = context.getString(R.string.unknown);
                break;
            case "BLINKING_MIDDLE":
                result = context.getString(R.string.optical_signal_behaviour_blinking);
                break;
            case "CLOSE":
                result = context.getString(R.string.door_close);
                break;
            case "PARTIAL_OPEN":
                result = context.getString(R.string.door_partial_open);
                break;
            case "LEFT":
                result = context.getString(R.string.from_right_to_left);
                break;
            case "RIGHT":
                result = context.getString(R.string.from_left_to_right);
                break;
            case "VENTILATION_POSITION":
                result = context.getString(R.string.door_partial_open);
                break;
            case "STOP" :
                result = context.getString(R.string.stop);
                break;
            case "North":
                result = context.getString(R.string.north);
                break;
            case "NorthEast":
                result = context.getString(R.string.north_east);
                break;
            case "NorthWest":
                result = context.getString(R.string.north_west);
                break;
            case "East":
                result = context.getString(R.string.east);
                break;
            case "West":
                result = context.getString(R.string.west);
                break;
            case "SouthEast":
                result = context.getString(R.string.south_east);
                break;
            case "SouthWest":
                result = context.getString(R.string.south_west);
                break;
            case "South":
                result = context.getString(R.string.south);
                break;
            case "BLACK":
                result = context.getString(R.string.ap_network_led_color_off);
                break;
            case "WHITE":
                result = context.getString(R.string.led_color_white);
                break;
            case "RED":
                result = context.getString(R.string.led_color_red);
                break;
            case "GREEN":
                result = context.getString(R.string.led_color_green);
                break;
            case "BLUE":
                result = context.getString(R.string.led_color_blue);
                break;
            case "YELLOW":
                result = context.getString(R.string.ap_network_led_color_yellow);
                break;
            case "TURQUOISE":
                result = context.getString(R.string.led_color_turquoise);
                break;
            case "PURPLE":
                result = context.getString(R.string.led_color_purple);
                break;
            case "NO_HEATING_FAILURE":
                result = context.getString(R.string.idle_off);
                break;
            case "HEATING_FAILURE_WARNING":
                result = context.getString(R.string.warning);
                break;
            case "HEATING_FAILURE_ALARM":
                result = context.getString(R.string.alarm);
                break;
            case "MANUAL":
                result = context.getString(R.string.manual);
                break;
            case "AUTOMATIC":
                result = context.getString(R.string.automode);
                break;
            case "ECO":
                result = context.getString(R.string.eco_mode);
                break;
            case "NOT_ABSENT":
                result = context.getString(R.string.automode);
                break;
            case "PROFILE_1":
            case "PROFILE_2":
            case "PROFILE_3":
            case "PROFILE_4":
            case "PROFILE_5":
            case "PROFILE_6":
                result = enumItem;
                break;
            case "AUTOMATION":
                result = context.getString(R.string.push_notification_automation_title);
                break;

        }

        return result;
    }

    /**
     * Builds the secondary caption for a rule item. Time items get nothing, and system functions
     * get their solution name. Groups get their sub-category text. Device channels get an optional
     * sub-category followed by a meta group label. When data is missing at any step, the result is
     * "" or whatever partial text has been built so far.
     */
    public static String getRuleItemSubtitle(Context context, CacheProvider state, AbstractRuleItem item) {
        String result = "";

        if(item == null) return result;

        if(item instanceof TimeRuleItem) {
            return result;
        } else if(item instanceof SystemFunctionRuleItem) {
            SystemFunctionRuleItem systemFunctionItem = (SystemFunctionRuleItem) item;

            if(systemFunctionItem.getSolution() == null) {
                return result;
            }

            // Security functions narrow the solution name to the safety alarm or protection alarm
            // text when the function is safetyAlarmActive or intrusionAlarmActive. Solutions not
            // listed leave "".
            switch(systemFunctionItem.getSolution()) {
                case SECURITY_AND_ALARM:
                    result = context.getString(R.string.solution_security_and_alarm);
                    if(systemFunctionItem.getFunction() != null) {
                        if(systemFunctionItem.getFunction().equals("safetyAlarmActive")) {
                            result = context.getString(R.string.safety_alarm);
                        } else if(systemFunctionItem.getFunction().equals("intrusionAlarmActive")) {
                            result = context.getString(R.string.protection_alarm);
                        }
                    }
                    break;

                case INDOOR_CLIMATE:
                    result = context.getString(R.string.solution_indoor_climate);
                    break;

                case ACCESS_CONTROL:
                    result = context.getString(R.string.solution_access_control);
                    break;

                case LIGHT_AND_SHADOW:
                    result = context.getString(R.string.solution_light_and_shadow);
                    break;

                case WEATHER_AND_ENVIRONMENT:
                    result = context.getString(R.string.solution_weather_and_environment);
                    break;
            }

        } else if(item instanceof FunctionalGroupRuleItem) {

            FunctionalGroupRuleItem groupItem = (FunctionalGroupRuleItem) item;

            if(groupItem.getSubCategory() == null || groupItem.getSubCategory().isEmpty()) {
                return result;
            }

            // getSubCategoryText throws IllegalStateException for sub-categories it does not know,
            // so only its listed keys may reach this call.
            result = getSubCategoryText(context, groupItem.getSubCategory());

        } else if(item instanceof DeviceChannelRuleItem) {
            DeviceChannelRuleItem deviceItem = (DeviceChannelRuleItem) item;
            Device device = state.getCache().getDevice(deviceItem.getDeviceId());

            if(device == null) {
                return result;
            }

            if(device.getFunctionalChannels() == null) {
                return result;
            }

            int channelIndex = deviceItem.getChannelIndex();

            // The channel is fetched by index; the caption is "" when the device has no channel
            // there.
            FunctionalChannel channel = (FunctionalChannel) device.getFunctionalChannels().get(channelIndex);

            if(channel == null) {
                return result;
            }

            String sub = "";

            if(deviceItem.getSubCategory() != null && !deviceItem.getSubCategory().isEmpty()) {
                // The sub-category is joined to the location with ", ". If no meta group label is
                // found afterwards, the text ends in ", ".
                sub += getSubCategoryText(context, deviceItem.getSubCategory()) + ", ";
            }

            // The first channel group with a non-empty metaGroupId decides the label. This holds
            // even when that meta group is missing from the cache, in which case only the prefix
            // is returned.
            for (String groupId : channel.getGroups()) {
                Group group = state.getCache().getGroup(groupId);


                if(group != null && !"".equals(group.getMetaGroupId()) && group.getMetaGroupId() != null) {

                    String metaGroupId = group.getMetaGroupId();
                    group = state.getCache().getMetaGroup(metaGroupId);

                    sub += group != null && group.getLabel() != null ? group.getLabel() : "";

                    return sub;
                }
            }

            // With no such channel group, the meta group comes from DeviceUtil.findMetaGroup
            // instead.
            Group group = DeviceUtil.findMetaGroup(state, device);

            sub += group != null && group.getLabel() != null ? group.getLabel() : "";

            return sub;
        } else {
            Log.e("RuleItemListAdapter", "Unsupported rule item type!");
        }

        return result;
    }

    /**
     * Returns the mathematical symbol for an operator followed by one space: =, <, >, the
     * not-equal, less-or-equal and greater-or-equal signs, subset for WITHIN, and not-a-subset for
     * NOT_WITHIN. NO_CHECK and null give "".
     */
    public static String getCompareSymbol(Context context, Operator compareOperator) {
        if (compareOperator == null) {
            return "";
        }

        String result = "";

        switch (compareOperator) {
            case EQUALS:
                result = "= ";
                break;

            case NOT_EQUALS:
                result = "\u2260 ";
                break;

            case LESSER:
                result = "< ";
                break;

            case GREATER:
                result = "> ";
                break;

            case LESSER_EQUALS:
                result = "\u2264 ";
                break;

            case GREATER_EQUALS:
                result = "\u2265 ";
                break;

            case WITHIN:
                result = "\u2282 ";
                break;

            case NOT_WITHIN:
                result = "\u2284 ";
                break;
        }

        return result;
    }

    /**
     * Gives each known sub-category a fixed rank from 1 to 13 for ChannelSubCategoryComparator.
     * Null, empty or unknown names get -1 and therefore sort ahead of all ranked ones. The ranks
     * follow this switch, not the alphabet: the two external temperatures are 11 and 12, ahead of
     * particulateNumberConcentrationTen at 13.
     */
    public static int getSubCategoryOrder(String subcategory)
    {
        if(subcategory == null || subcategory.isEmpty()) {
            return -1;
        }

        int result;

        switch(subcategory)
        {
            case "airQualityIndexTwoPointFive":
                result = 1;
                break;

            case "airQualityIndexTen":
                result = 2;
                break;

            case "particulateMassConcentrationOne":
                result = 3;
                break;

            case "particulateMassConcentrationTwoPointFive":
                result = 4;
                break;

            case "particulateMassConcentrationTen":
                result = 5;
                break;

            case "particulateMassConcentrationOneAverage":
                result = 6;
                break;

            case "particulateMassConcentrationTwoPointFiveAverage":
                result = 7;
                break;

            case "particulateMassConcentrationTenAverage":
                result = 8;
                break;

            case "particulateNumberConcentrationOne":
                result = 9;
                break;

            case "particulateNumberConcentrationTwoPointFive":
                result = 10;
                break;

            case "temperatureExternalOne" :
                result = 11;
                break;

            case "temperatureExternalTwo":
                result = 12;
                break;

            case "particulateNumberConcentrationTen":
                result = 13;
                break;
            default:
                result = -1;
                break;
        }

        return result;
    }

    /**
     * Returns the localized label for a sub-category. Unlike the other lookups here, an unknown
     * name throws IllegalStateException with the name in the message. A null name throws
     * NullPointerException from the switch.
     */
    public static String getSubCategoryText(Context context, String subCategoryName) {
        String result;

        switch(subCategoryName)
        {
            case "airQualityIndexTwoPointFive":
                result = context.getString(R.string.sub_category_air_quality_index_two_point_five);
                break;

            case "airQualityIndexTen":
                result = context.getString(R.string.sub_category_air_quality_index_ten);
                break;

            case "particulateMassConcentrationOne":
                result = context.getString(R.string.sub_category_particular_mass_concentration_one);
                break;

            case "particulateMassConcentrationTwoPointFive":
                result = context.getString(R.string.sub_category_particular_mass_concentration_two_point_five);
                break;

            case "particulateMassConcentrationTen":
                result = context.getString(R.string.sub_category_particular_mass_concentration_ten);
                break;

            case "particulateNumberConcentrationOne":
                result = context.getString(R.string.sub_category_particular_number_concentration_one);
                break;

            case "particulateNumberConcentrationTwoPointFive":
                result = context.getString(R.string.sub_category_particular_number_concentration_two_point_five);
                break;

            case "particulateNumberConcentrationTen":
                result = context.getString(R.string.sub_category_particular_number_concentration_ten);
                break;

            case "particulateMassConcentrationOneAverage":
                result = context.getString(R.string.sub_category_particular_mass_concentration_avarage_one);
                break;

            case "particulateMassConcentrationTwoPointFiveAverage":
                result = context.getString(R.string.sub_category_particular_mass_concentration_avarage_two_point_five);
                break;

            case "particulateMassConcentrationTenAverage":
                result = context.getString(R.string.sub_category_particular_mass_concentration_avarage_ten);
                break;

            case "temperatureExternalOne" :
                result = context.getString(R.string.temperature1);
                break;

            case "temperatureExternalTwo":
                result = context.getString(R.string.temperature2);
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + subCategoryName);
        }

        return result;
    }

    /**
     * Returns the unit shown after a numeric value. Temperature, speed, particle and CO2 units
     * come from resources; energy, power and analog output use "kWh", "W" and "V". Categories
     * without a unit, including unknown ones, get "". Shutter, slat and dim levels share the
     * humidity_unit resource. category must be non-null for the switch.
     */
    public static String getUnitText(Context context, String category) {
        String result;

        switch (category) {
            case "pushNotification":
            case "timeFunction":
            case "timeFunctionWithRandom":
            case "activeProfile":
            case "vacationMode":
                result = "";
                break;
            case "temperatureExternalDelta" :
                result = context.getString(R.string.temperature_unit);
                break;
            case "actualTemperature":
                result = context.getString(R.string.temperature_unit);
                break;
            case "setPointTemperature" :
                result = context.getString(R.string.temperature_unit);
                break;
            case "humidity" :
                result = context.getString(R.string.humidity_unit);
                break;
            case "shutterLevel" :
                result = context.getString(R.string.humidity_unit);
                break;
            case "shutterLevelSecond" :
                result = context.getString(R.string.humidity_unit);
                break;
            case "shutterLevelFirst" :
                result = context.getString(R.string.humidity_unit);
                break;
            case "slatsLevel" :
                result = context.getString(R.string.humidity_unit);
                break;
            case "dimLevel":
                result = context.getString(R.string.humidity_unit);
                break;
            case "simpleRGBColorDimLevel":
                result = context.getString(R.string.humidity_unit);
                break;
            case "active" :
                result = "";
                break;
            case "on" :
                result = "";
                break;
            case "windowState" :
                result = "";
                break;
            case "lockState" :
                result = "";
                break;
            case "doorState" :
                result = "";
               break;
            case "UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS" :
               result = "";
               break;
            case "UNCONDITIONAL_SWITCH_COMMAND_SHORT_PRESS" :
               result = "";
               break;
            case "windDirection" :
                result = "";
                break;
            case "windSpeed" :
                result = context.getString(R.string.speed_unit);
                break;
            case "presenceDetected" :
            case "motionDetected" :
            case "alarmActive" :
            case "sabotage" :
            case "accelerationSensorTriggered" :
                result = "";
                 break;
            case "moistureDetected" :
            case "waterlevelDetected" :
                result = "";
                break;
            case "energyCounter":
                // The energy and power units are literal strings, not localized resources.
                result = "kWh";
                break;
            case "currentPowerConsumption":
                result = "W";
                break;
            case "leftRightCounterDelta" :
                result = "";
                break;
            case "carbonDioxideConcentration" :
                result = context.getString(R.string.parts_per_million_short);
                break;
            case "particulateTypicalSize" :
                result = context.getString(R.string.particle_size_unit);
                break;
            case "particulateMassConcentration" :
                result = context.getString(R.string.particle_mass_concentration_unit);
                break;
            case "particulateNumberConcentration" :
                result = context.getString(R.string.particle_number_concentration_unit);
                break;
            case "particulateMassConcentrationAverage" :
                result = context.getString(R.string.particle_mass_concentration_unit);
                break;
            case "analogOutputLevel" :
                result = "V";
                break;
            case "partyMode" :
               result = "";
               break;
            case "boostMode" :
               result = "";
               break;
            case "smokeDetectorAlarmType" :
                result = "";
                break;
            case "raining" :
               result = "";
               break;
            case "cooling" :
               result = "";
               break;
            case "controlMode" :
                result = "";
                break;
            case "illumination" :
              result = "";
              break;

            default:
                result = "";
                break;
        }

        return result;
    }


}

/*
 * Static helpers and value types behind the auto-relock settings screen for a door lock.
 * createSettings and loadSettings find the AutoRelockProfileGroup linked to a device's door-lock
 * channel and produce an AutoRelockSettings. The with…, setAllDay, clearPeriods and resetProfile
 * helpers derive new settings from user actions, while addPeriod, removePeriod and replacePeriod
 * edit one weekday's DayPeriods before withDayPeriods folds it back in. buildViewState and
 * buildPreview turn settings into display models whose DayItem and TimeSpan lists feed the day bar
 * rows, and saveProfile sends the settings after PIN authorization. The delay is kept in seconds
 * and shown in whole minutes.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock;

import android.content.Context;
import android.os.Parcelable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDoorLockChannel;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAutoRelockProfile;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.DoorLockChannel;
import de.eq3.pscc.android.data.model.groups.AutoRelockProfileGroup;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.data.model.profile.access.AutoRelockPeriod;
import de.eq3.pscc.android.data.model.profile.access.AutoRelockProfile;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.profile.accesscontrol.TimeSpanPeriodMerger;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

public class AutoRelockProfiles {

    private static final String TAG = "de.eq3.pscc.android.ui.settings.access_control.auto_relock.y0";

    /**
     * Display model for the settings screen, built by buildViewState from one AutoRelockSettings.
     */
    public static class AutoRelockViewState {
        String deviceName;
        String title;
        boolean active;

        /**
         * Whole minutes, truncated from the delay in seconds, so 330 s becomes 5.
         */
        int delayMinutes;
        /**
         * One row per weekday in Weekday.values() order, or the default empty rows when the
         * profile has no period entries at all.
         */
        List<DayItem> days;
        /**
         * True when at least one weekday is missing or not covered from start to end of day, so
         * the all-days-active action still has something to change.
         */
        boolean allDaysActiveEnabled;
        /**
         * True when at least one weekday holds a period.
         */
        boolean allDaysInactiveEnabled;
        /**
         * True when the settings differ from the reset state of inactive, a 300 s delay and no
         * spans.
         */
        boolean resetEnabled;

        public AutoRelockViewState(String deviceName, String title, boolean active, String activeTitle, int delayMinutes, String delayDescription, String timeProfileTitle, List<DayItem> days, String allDaysActiveText, boolean allDaysActiveEnabled, String allDaysInactiveText, boolean allDaysInactiveEnabled, String resetText, boolean resetEnabled) {
            this.deviceName = deviceName;
            this.title = title;
            this.active = active;
            this.delayMinutes = delayMinutes;
            this.days = days;
            this.allDaysActiveEnabled = allDaysActiveEnabled;
            this.allDaysInactiveEnabled = allDaysInactiveEnabled;
            this.resetEnabled = resetEnabled;
        }
    }

    /**
     * Preview of the weekday that is being edited, built by buildPreview.
     */
    public static class AutoRelockPreview {

        String dayName;
        String previewTitle;
        /**
         * Each period as a start time plus a length in minutes, the form the day bars draw.
         */
        List<TimeSpan> timeSpans;
        /**
         * The same periods as raw start and end clock times.
         */
        List<PeriodRange> activeRanges;

        public AutoRelockPreview(String dayName, String previewTitle, List<TimeSpan> timeSpans, String activeTitle, List<PeriodRange> activeRanges) {
            this.dayName = dayName;
            this.previewTitle = previewTitle;
            this.timeSpans = timeSpans;
            this.activeRanges = activeRanges;
        }

        /**
         * Start and end clock time of one period, copied field by field from an AutoRelockPeriod.
         */
        static class PeriodRange {

            public PeriodRange(int startHour, int startMinute, int endHour, int endMinute) {
                this.startHour = startHour;
                this.startMinute = startMinute;
                this.endHour = endHour;
                this.endMinute = endMinute;
            }

            int startHour;
            int startMinute;
            int endHour;
            int endMinute;
        }
    }

    /**
     * Working copy of everything the screen edits: device label, the group id used when saving,
     * the door-lock channel, the delay in seconds, the on/off flag and the weekly period profile.
     * The with… helpers build a new instance for each change instead of setting fields.
     */
    public static class AutoRelockSettings {

        String deviceName;
        String groupId;
        IDoorLockChannel channel;
        /**
         * Seconds: withDelayMinutes stores minutes * 60 and buildViewState divides by 60 again.
         */
        double delay;
        boolean active;
        AutoRelockProfile profile;

        public AutoRelockSettings(String deviceName, String groupId, IDoorLockChannel channel, double delay, boolean active, AutoRelockProfile profile) {
            this.deviceName = deviceName;
            this.groupId = groupId;
            this.channel = channel;
            this.delay = delay;
            this.active = active;
            this.profile = profile;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || AutoRelockSettings.class != o.getClass()) return false;
            AutoRelockSettings that = (AutoRelockSettings) o;
            boolean equal = true;
            equal &= delay == that.delay;
            equal &= active == that.active;
            equal &= deviceName.equals(that.deviceName);
            equal &= channel.equals(that.channel);
            equal &= profile.equals(that.profile);
            return equal;
        }

        @Override
        public int hashCode() {
            return Objects.hash(deviceName, groupId, channel, delay, active, profile);
        }

        /**
         * Copy constructor that takes every field over as it is, except the profile, for which a
         * new AutoRelockProfile is constructed from the source's profile.
         */
        public AutoRelockSettings(AutoRelockSettings us) {
            this.deviceName = us.deviceName;
            this.groupId = us.groupId;
            this.channel = us.channel;
            this.delay = us.delay;
            this.active = us.active;
            this.profile = new AutoRelockProfile(us.profile);
        }
    }

    /**
     * One weekday's list of periods, made Parcelable so it can travel between Android components.
     * It holds a reference to the list it was given.
     */
    public static class DayPeriods implements android.os.Parcelable {

        private List<AutoRelockPeriod> periods;
        private Weekday profileType;

        public DayPeriods(Weekday profileType, List<AutoRelockPeriod> periods) {
            this.profileType = profileType;
            this.periods = periods;
        }

        public List<AutoRelockPeriod> getPeriods() {
            return periods;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            // The parcel holds the weekday name first and then the period list. The Parcel
            // constructor reads them back in that same order, so both sides must change together.
            dest.writeString(profileType.name());
            dest.writeTypedList(periods);
        }

        protected DayPeriods(android.os.Parcel in) {
            // valueOf throws IllegalArgumentException if the stored name matches no Weekday
            // constant.
            this.profileType = Weekday.valueOf(in.readString());
            this.periods = in.createTypedArrayList(AutoRelockPeriod.CREATOR);
        }

        public static final Parcelable.Creator<DayPeriods> CREATOR = new Parcelable.Creator<DayPeriods>() {
            @Override
            public DayPeriods createFromParcel(android.os.Parcel source) {
                return new DayPeriods(source);
            }

            @Override
            public DayPeriods[] newArray(int size) {
                return new DayPeriods[size];
            }
        };
    }

    /**
     * An empty input yields a fresh empty LinkedList; otherwise each period becomes one TimeSpan,
     * in the same order.
     */
    private static List<TimeSpan> toTimeSpans(List<AutoRelockPeriod> relockPeriods) {
        return relockPeriods.isEmpty() ? new LinkedList<>() : Stream.of(relockPeriods).map(AutoRelockProfiles::toTimeSpan).toList();
    }

    /**
     * Turns the start and end clock times into a start time plus a duration in minutes. An end
     * earlier than the start gives a negative duration, which is passed on unchanged.
     */
    private static TimeSpan toTimeSpan(AutoRelockPeriod relockPeriod) {
        LocalTime start = LocalTime.of(relockPeriod.getStartHour(), relockPeriod.getStartMinute());
        LocalTime end = LocalTime.of(relockPeriod.getEndHour(), relockPeriod.getEndMinute());
        Duration duration = Duration.between(start, end);
        long minutes = duration.toMinutes();

        // A period ending at 23:59 can only reach 1439 minutes when it starts at 00:00. It is
        // widened to 1440 so the bar fills the whole day. For example, 00:00–23:59 gives 1439 and
        // becomes 1440, while 08:00–23:59 gives 959 and stays.
        if (minutes >= 1439 && relockPeriod.getEndHour() == 23 && relockPeriod.getEndMinute() == 59) {
            minutes = 1440;
        }

        return new TimeSpan(relockPeriod.getStartHour(), relockPeriod.getStartMinute(), minutes);
    }

    /**
     * One row of the weekly overview: the localized day name and the spans drawn in its bar.
     */
    public static class DayItem {

        public final String label;
        public final List<TimeSpan> timeSpans;

        public DayItem(String label, List<TimeSpan> timeSpans) {
            this.label = label;
            this.timeSpans = timeSpans;
        }
    }

    /**
     * Start clock time plus a length in minutes; 1440 marks a full day.
     */
    public static class TimeSpan {

        public final int startHour;
        public final int startMinute;
        public final long durationMinutes;

        public TimeSpan(int startHour, int startMinute, long durationMinutes) {
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.durationMinutes = durationMinutes;
        }
    }

    private static String dayName(Context context, Weekday day) {
        return DisplayStrings.getDayName(context, day);
    }

    /**
     * Hands the weekday's existing list to TimeSpanPeriodMerger.insertAndMerge and wraps that same
     * list in a new DayPeriods for the same weekday.
     */
    static AutoRelockProfiles.DayPeriods addPeriod(AutoRelockProfiles.DayPeriods dp, AutoRelockPeriod p) {
        var updated = dp.periods;
        TimeSpanPeriodMerger.insertAndMerge(updated, p);
        return new AutoRelockProfiles.DayPeriods(dp.profileType, updated);
    }

    /**
     * Drops every period equal to p, so all duplicates of it go. The result wraps a new list built
     * by the stream.
     */
    static AutoRelockProfiles.DayPeriods removePeriod(AutoRelockProfiles.DayPeriods dp, AutoRelockPeriod p) {
        var updated = Stream.of(dp.periods).filter(p2 -> !p2.equals(p)).toList();
        return new AutoRelockProfiles.DayPeriods(dp.profileType, updated);
    }

    /**
     * Puts p at position idx in a new list, then passes that list and p to
     * TimeSpanPeriodMerger.insertAndMerge before wrapping it. An idx outside the list replaces
     * nothing.
     */
    static AutoRelockProfiles.DayPeriods replacePeriod(AutoRelockProfiles.DayPeriods dp, int idx, AutoRelockPeriod p) {
        var updated = Stream.of(dp.periods).mapIndexed((i2, p2) -> (i2 != idx) ? p2 : p).toList();
        TimeSpanPeriodMerger.insertAndMerge(updated, p);
        return new AutoRelockProfiles.DayPeriods(dp.profileType, updated);
    }

    /**
     * A profile with no entries gives the default rows. Otherwise every Weekday constant gets a
     * row, and a day absent from the map gets an empty one.
     */
    private static List<DayItem> buildDayItems(Context context, Map<Weekday, List<AutoRelockPeriod>> periodsByDay) {
        if (periodsByDay.isEmpty()) {
            return defaultDayItems(context);
        }

        return Stream.of(Weekday.values())
                .map(day -> buildDayItem(context, day, periodsByDay.getOrDefault(day, new LinkedList<>())))
                .toList();
    }

    /**
     * Compares only the first period's start with the last period's end, so gaps between them are
     * not seen and the list must be in time order. For example, 00:00–12:00 plus 12:00–23:59 gives
     * 1439 minutes and counts as full.
     */
    private static boolean coversFullDay(List<AutoRelockPeriod> periods) {
        try {
            var first = Stream.of(periods).findFirst().orElseThrow();
            var last = Stream.of(periods).findLast().orElseThrow();

            LocalTime start = LocalTime.of(first.getStartHour(), first.getStartMinute());
            LocalTime end = LocalTime.of(last.getEndHour(), last.getEndMinute());
            Duration duration = Duration.between(start, end);
            long minutes = duration.toMinutes();

            return minutes >= 1439;
        } catch (NoSuchElementException e) {
            return false;
        }
    }

    /**
     * A weekday missing from the map counts as not fully covered, so the result is true unless
     * every Weekday constant maps to a full-day list.
     */
    private static boolean hasPartialDays(Map<Weekday, List<AutoRelockPeriod>> periodsByDay) {
        return !Stream.of(Weekday.values()).allMatch(day -> {
            var periods = periodsByDay.get(day);
            return periods != null && coversFullDay(periods);
        });
    }

    /**
     * True as soon as one weekday has a non-empty list; missing and empty days both count as
     * inactive.
     */
    private static boolean hasAnyDayActive(Map<Weekday, List<AutoRelockPeriod>> periodsByDay) {
        return !Stream.of(Weekday.values()).allMatch(day -> {
            var periods = periodsByDay.get(day);
            return periods == null || periods.isEmpty();
        });
    }

    /**
     * One row per weekday with its localized name and no spans.
     */
    private static List<DayItem> defaultDayItems(Context context) {
        return Stream.of(Weekday.values())
                .map(day -> dayName(context, day))
                .map(name -> new DayItem(name, new LinkedList<>()))
                .toList();
    }

    private static DayItem buildDayItem(Context context, Weekday day, List<AutoRelockPeriod> periods) {
        var name = dayName(context, day);
        var timeSpans = toTimeSpans(periods);

        return new DayItem(name, timeSpans);
    }

    /**
     * timeSpans and activeRanges come from the same period list in the same order, so index i in
     * one matches index i in the other.
     */
    static AutoRelockProfiles.AutoRelockPreview buildPreview(Context context, AutoRelockProfiles.DayPeriods newPeriods) {
        var dayName = DisplayStrings.getDayName(context, newPeriods.profileType);
        var preview = context.getString(R.string.preview);
        var timeSpans = toTimeSpans(newPeriods.periods);
        var activeTitle = context.getString(R.string.auto_relock_function_active_title);
        var activeRanges = Stream.of(newPeriods.periods)
                .map(r -> new AutoRelockProfiles.AutoRelockPreview.PeriodRange(r.getStartHour(), r.getStartMinute(), r.getEndHour(), r.getEndMinute()))
                .toList();

        return new AutoRelockProfiles.AutoRelockPreview(dayName, preview, timeSpans, activeTitle, activeRanges);
    }

    /**
     * 300 is the delay resetProfile stores. Reset is offered when the function is on, the delay
     * differs from 300, or any day has a span. For example, inactive with 180 s and no spans gives
     * true, because 180 != 300.
     */
    private static boolean hasChanges(boolean active, double delay, List<AutoRelockProfiles.DayItem> days) {
        boolean allEmpty = Stream.of(days).allMatch(day -> day.timeSpans.isEmpty());
        return active || delay != 300 || !allEmpty;
    }

    /**
     * Reads the profile's period map three times: once for the rows and once for each bulk-action
     * flag. All texts come from resource strings through the context.
     */
    static AutoRelockProfiles.AutoRelockViewState buildViewState(Context context, AutoRelockProfiles.AutoRelockSettings settings) {
        var deviceName = settings.deviceName;
        var relockFunctionTitle = context.getString(R.string.dld_settings_auto_relock_title);
        var relockFunctionState = settings.active;
        var relockFunctionActiveTitle = context.getString(R.string.auto_relock_function_active_title);
        // The cast truncates, so 330 s shows as 5 minutes.
        var delayMinutes = (int) (settings.delay / 60);
        var delayDescription = context.getString(R.string.auto_relock_delay_description);
        var timeProfileTitle = context.getString(R.string.auto_relock_time_profile_question);
        var dayItems = buildDayItems(context, settings.profile.getPeriods());
        var allDaysActiveBtnText = context.getString(R.string.all_days_active);
        var allDaysActiveEnabled = hasPartialDays(settings.profile.getPeriods());
        var allDaysInactiveBtnText = context.getString(R.string.all_days_inactive);
        var allDaysInactiveEnabled = hasAnyDayActive(settings.profile.getPeriods());
        var resetAllBtnText = context.getString(R.string.reset_to_defaults);
        var resetAllEnabled = hasChanges(settings.active, settings.delay, dayItems);

        return new AutoRelockProfiles.AutoRelockViewState(
                deviceName,
                relockFunctionTitle,
                relockFunctionState,
                relockFunctionActiveTitle,
                delayMinutes,
                delayDescription,
                timeProfileTitle,
                dayItems,
                allDaysActiveBtnText,
                allDaysActiveEnabled,
                allDaysInactiveBtnText,
                allDaysInactiveEnabled,
                resetAllBtnText,
                resetAllEnabled
        );
    }

    // Every weekday gets its own copy of the given periods.
    private static Map<Weekday, List<AutoRelockPeriod>> periodsByDay(List<AutoRelockPeriod> periods) {
        // The HashMap passed as the identity is filled in place and returned at each step, so the
        // result is that one map with an entry for every Weekday constant.
        return Stream.of(Weekday.values())
                .reduce(new HashMap<Weekday, List<AutoRelockPeriod>>(), (map, day) -> {
                    map.put(day, new ArrayList<>(periods));
                    return map;
                });
    }

    /**
     * Takes the id, delay and active flag from the group and the label from the device; the
     * profile comes from the REST response.
     */
    private static AutoRelockProfiles.AutoRelockSettings settingsFrom(Device device, DoorLockChannel doorLockChannel, AutoRelockProfileGroup autoRelockProfileGroup, AutoRelockProfile autoRelockProfile) {
        return new AutoRelockSettings(device.getLabel(), autoRelockProfileGroup.getId(), doorLockChannel, autoRelockProfileGroup.getAutoRelockDelay(), autoRelockProfileGroup.getActive(), autoRelockProfile);
    }

    /**
     * Returns a new settings object that shares every other field, including the same profile
     * instance.
     */
    static AutoRelockProfiles.AutoRelockSettings withActive(AutoRelockProfiles.AutoRelockSettings settings, boolean active) {
        return new AutoRelockSettings(settings.deviceName, settings.groupId, settings.channel, settings.delay, active, settings.profile);
    }

    static AutoRelockProfiles.AutoRelockSettings withDelayMinutes(AutoRelockProfiles.AutoRelockSettings settings, int minutes) {
        // Stores minutes as seconds, so 5 becomes 300.
        return new AutoRelockSettings(settings.deviceName, settings.groupId, settings.channel, minutes * 60, settings.active, settings.profile);
    }

    /**
     * Builds a new AutoRelockProfile from the current id, group id, home id and period map. It
     * then puts the edited day's list under its weekday key, replacing that day's previous list.
     */
    static AutoRelockProfiles.AutoRelockSettings withDayPeriods(AutoRelockProfiles.AutoRelockSettings settings, AutoRelockProfiles.DayPeriods updated) {
        var updatedProfile = new AutoRelockProfile(settings.profile.getId(), settings.profile.getGroupId(), settings.profile.getHomeId(), settings.profile.getPeriods());
        updatedProfile.getPeriods().put(updated.profileType, updated.periods);
        return new AutoRelockSettings(settings.deviceName, settings.groupId, settings.channel, settings.delay, settings.active, updatedProfile);
    }

    /**
     * Gives every weekday the single period 00:00–23:59, which toTimeSpan draws as a full day and
     * coversFullDay counts as full. The new map is set on the input's own profile object, which
     * the returned settings share.
     */
    static AutoRelockProfiles.AutoRelockSettings setAllDay(AutoRelockProfiles.AutoRelockSettings settings) {
        List<AutoRelockPeriod> timeSpans = Stream.of(new AutoRelockPeriod(0, 0, 23, 59)).collect(Collectors.toList());
        final var profile = settings.profile;
        profile.setPeriods(periodsByDay(timeSpans));
        return new AutoRelockSettings(settings.deviceName, settings.groupId, settings.channel, settings.delay, settings.active, profile);
    }

    /**
     * Gives every weekday an empty list and leaves the active flag and the delay as they are.
     */
    static AutoRelockProfiles.AutoRelockSettings clearPeriods(AutoRelockProfiles.AutoRelockSettings settings) {
        List<AutoRelockPeriod> timeSpans = new ArrayList<>();
        final var profile = settings.profile;
        profile.setPeriods(periodsByDay(timeSpans));
        return new AutoRelockSettings(settings.deviceName, settings.groupId, settings.channel, settings.delay, settings.active, profile);
    }

    /**
     * Clears the periods as clearPeriods does, and also sets the delay to 300 s and switches the
     * function off, the state hasChanges treats as unchanged.
     */
    static AutoRelockProfiles.AutoRelockSettings resetProfile(AutoRelockProfiles.AutoRelockSettings settings) {
        List<AutoRelockPeriod> timeSpans = new ArrayList<>();
        final var profile = settings.profile;
        profile.setPeriods(periodsByDay(timeSpans));
        return new AutoRelockSettings(settings.deviceName, settings.groupId, settings.channel, 300, false, profile);
    }

    /**
     * onUpdated gets false when the REST call reports an error, null when the PIN is cancelled or
     * rejected (nothing sent), and true once the update succeeds.
     */
    static void saveProfile(AutoRelockProfiles.AutoRelockSettings settings, ProfileService profileService, Consumer<Boolean> onUpdated, BaseHomeActivity activity) {
        // The request is built once from the settings, before the PIN prompt, and that object is
        // what gets sent.
        var request = new UpdateAutoRelockProfile(settings.profile, settings.delay, settings.active, settings.groupId);

        // Both error forms end in false.
        ErrorCallback onRestError = new ErrorCallback() {
            @Override
            public void onErrorResponse(int i) {
                onUpdated.accept(false);
            }

            @Override
            public void onErrorResponse(int i, ErrorResponse errorResponse) {
                onUpdated.accept(false);
            }
        };

        AccessAuthorizationHelper.requireAuthorization(
                activity,
                pin -> {
                    // Runs only once a PIN has been obtained. Any successful response is reported
                    // as true, whatever the result holds.
                    profileService.updateAutoRelockProfile(pin, request, result -> onUpdated.accept(true), onRestError);
                },
                new AccessAuthorizationHelper.ApiFailureListener() {
                    @Override
                    public void onApiFailure() {
                        onUpdated.accept(null);
                    }
                }
        );
    }

    /**
     * Builds default settings without a server call: the first door-lock channel among the
     * device's functional channels, the auto-relock group linked to it, an empty profile, a 180 s
     * delay and the function off. Returns null when the device has no door-lock channel or the
     * channel has no such group.
     */
    static AutoRelockProfiles.AutoRelockSettings createSettings(Device device, ContainerCache containerCache) {
        // Channels that are not an IDoorLockChannel map to null and are dropped by withoutNulls.
        var chList = Stream.of(device.getFunctionalChannels().values()).map(ch -> {
            if (ch instanceof IDoorLockChannel) {
                return (IDoorLockChannel) ch;
            }
            return null;
        }).withoutNulls().toList();

        if (chList.size() == 0) {
            return null;
        }

        final var doorLockChannel = chList.get(0);
        var autoRelockProfileGroup = findGroup(containerCache, doorLockChannel);
        if (autoRelockProfileGroup == null) {
            return null;
        }

        var groupId = autoRelockProfileGroup.getId();
        var autoRelockProfile = new AutoRelockProfile();
        var delay = 3 * 60.0;
        var active = false;

        return new AutoRelockProfiles.AutoRelockSettings(device.getLabel(), groupId, doorLockChannel, delay, active, autoRelockProfile);
    }

    /**
     * Looks up the channel's auto-relock group, fetches its profile behind a PIN and hands the
     * result to onLoaded. A channel without such a group gets null at once, and no request is
     * sent.
     */
    static void loadSettings(BaseHomeActivity activity, ContainerCache containerCache, Device device, DoorLockChannel doorLockChannel, ProfileService profileService, Consumer<AutoRelockProfiles.AutoRelockSettings> onLoaded) {
        final var autoRelockProfileGroup = findGroup(containerCache, doorLockChannel);
        if (autoRelockProfileGroup == null) {
            onLoaded.accept(null);
            return;
        }

        final var groupId = autoRelockProfileGroup.getId();
        final var request = new GetGroupProfileRequest(groupId);

        ResponseCallback<AbstractProfile> onRestSuccess = (autoRelockProfileR) -> {
            // The cast throws ClassCastException if the response is another profile type.
            AutoRelockProfiles.AutoRelockSettings settings = settingsFrom(device, doorLockChannel, autoRelockProfileGroup, (AutoRelockProfile) autoRelockProfileR);
            onLoaded.accept(settings);
        };

        ErrorCallback onRestError = new ErrorCallback() {
            @Override
            public void onErrorResponse(int i) {
                RestErrorHandler.handleHttpError(activity, i);
                Log.e(TAG, String.valueOf(i));
            }

            @Override
            public void onErrorResponse(int i, ErrorResponse errorResponse) {
                // With an error body, the PIN error handler runs, the code and body are logged,
                // and onLoaded gets null so the caller stops waiting.
                RestErrorHandler.handlePinError(activity, i, errorResponse);
                Log.e(TAG, String.valueOf(i));
                Log.e(TAG, errorResponse.toString());

                onLoaded.accept(null);
            }
        };

        // The request is sent only from inside the authorization callback.
        AccessAuthorizationHelper.checkAuthorization(activity, pin -> {
            profileService.getProfilePinProtected(pin, request, onRestSuccess, onRestError);
        });
    }

    /**
     * Resolves each group id of the channel through the cache and keeps those that are an
     * AutoRelockProfileGroup. Returns the first one in the channel's order, or null when none
     * match.
     */
    private static AutoRelockProfileGroup findGroup(ContainerCache containerCache, IDoorLockChannel doorLockChannel) {
        var chList = Stream.of(doorLockChannel.getGroups()).map(
                groupId -> {
                    Group group = containerCache.getGroup(groupId);
                    if (group instanceof AutoRelockProfileGroup) {
                        return (AutoRelockProfileGroup) group;
                    }
                    return null;
                }
        ).withoutNulls().toList();

        if (chList.isEmpty()) {
            return null;
        }

        return chList.get(0);
    }

}

/*
 * Static helpers that load, edit, save and present a group's access-authorization time profile,
 * which maps each Weekday to a list of AccessAuthorizationPeriod entries. loadProfile and
 * saveProfile run PIN-protected ProfileService calls through AccessAuthorizationHelper and report
 * their result to a Consumer rather than returning it. setFullDayActive, clearPeriods and
 * applyDayPeriods change the AccessAuthorizationProfile inside the GroupTimeProfile passed in and
 * return a new wrapper around that same object, so caller and result share state. Single-day edits
 * work on DayPeriods, and buildViewState and buildPreview turn the periods into display models
 * whose TimeSpan lengths are in minutes.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Predicate;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAbstractProfileRequest;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.data.model.profile.access.AccessAuthorizationPeriod;
import de.eq3.pscc.android.data.model.profile.access.AccessAuthorizationProfile;
import de.eq3.pscc.android.data.model.profile.access.TimeSpanPeriod;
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

public class TimeProfileMapper {

    /**
     * View model for the week screen, built by buildViewState, with one DaySchedule per weekday in
     * days.
     */
    static class TimeProfileViewState {

        final String label;
        final String title;
        final List<DaySchedule> days;

        final boolean allDaysActive;
        final boolean allDaysInactive;

        public TimeProfileViewState(String label, String title, String message, List<DaySchedule> days, String allDaysActiveText, boolean allDaysActive, String allDaysInactiveText, boolean allDaysInactive) {
            this.label = label;
            this.title = title;
            this.days = days;
            this.allDaysActive = allDaysActive;
            this.allDaysInactive = allDaysInactive;
        }
    }

    /**
     * One weekday row: the localized day name from DisplayStrings and its spans, an empty list
     * when the day has no periods.
     */
    static class DaySchedule {
        final String typeName;
        final List<TimeSpan> timeSpans;

        public DaySchedule(String typeName, List<TimeSpan> timeSpans) {
            this.typeName = typeName;
            this.timeSpans = timeSpans;
        }
    }

    /**
     * Display form of one period: its start time plus its length in minutes, where a period from
     * 0:00 to 23:59 is stored as 1440 rather than 1439 (see toTimeSpan).
     */
    static class TimeSpan {
        public TimeSpan(int startHour, int startMinute, long durationMinutes) {
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.durationMinutes = durationMinutes;
        }

        public final int startHour;
        public final int startMinute;
        public final long durationMinutes;
    }


    /**
     * Pairs a profile with the name of its group; that name addresses both GetGroupProfileRequest
     * and UpdateAbstractProfileRequest.
     */
    public static class GroupTimeProfile {

        final String groupName;
        final AccessAuthorizationProfile profile;

        public GroupTimeProfile(String groupName, AccessAuthorizationProfile profile) {
            this.groupName = groupName;
            this.profile = profile;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Compares the exact class rather than using instanceof, so a subclass instance never
            // equals a GroupTimeProfile.
            if (o == null || GroupTimeProfile.class != o.getClass()) return false;

            GroupTimeProfile that = (GroupTimeProfile) o;


            return groupName.equals(that.groupName) &&
                    profile.equals(that.profile);
        }

        /**
         * Uses the same two fields as equals, so equal instances get equal hash codes.
         */
        @Override
        public int hashCode() {
            return Objects.hash(groupName, profile);
        }

        /**
         * Copy constructor: the copy gets its own AccessAuthorizationProfile built from the
         * other's, so the two wrappers don't share a profile object.
         */
        public GroupTimeProfile(GroupTimeProfile other) {
            this.groupName = other.groupName;
            this.profile = new AccessAuthorizationProfile(other.profile);
        }
    }

    /**
     * One weekday's editable periods; profileType is the key that applyDayPeriods merges the list
     * under.
     */
    public static class DayPeriods {
        final Weekday profileType;
        final List<AccessAuthorizationPeriod> periods;

        public DayPeriods(Weekday profileType, List<AccessAuthorizationPeriod> periods) {
            this.profileType = profileType;
            this.periods = periods;
        }
    }

    /**
     * Single-day preview from buildPreview: timeSpans and previewPeriods come from the same
     * periods in the same order, one as start plus minutes, the other as start and end clock
     * times.
     */
    static class TimeProfilePreview {
        String profileName;
        String previewText;
        List<TimeSpan> timeSpans;
        List<PreviewPeriod> previewPeriods;

        public TimeProfilePreview(String profileName, String previewText, List<TimeSpan> timeSpans, List<PreviewPeriod> previewPeriods) {
            this.profileName = profileName;
            this.previewText = previewText;
            this.timeSpans = timeSpans;
            this.previewPeriods = previewPeriods;
        }

        static class PreviewPeriod {
            int startHour;
            int startMinute;
            int endHour;
            int endMinute;

            public PreviewPeriod(int startHour, int startMinute, int endHour, int endMinute) {
                this.startHour = startHour;
                this.startMinute = startMinute;
                this.endHour = endHour;
                this.endMinute = endMinute;
            }
        }
    }

    /**
     * Hands the consumer a GroupTimeProfile on success, or null on a null body, on either error
     * callback, or when authorization fails, so callers must treat null as not loaded. A non-null
     * body is cast to AccessAuthorizationProfile.
     */
    static void loadProfile(BaseHomeActivity context, String groupName, Consumer<GroupTimeProfile> consumer, ProfileService profileService) {
        GetGroupProfileRequest request = new GetGroupProfileRequest(groupName);

        ResponseCallback<AbstractProfile> responseCallback = (profile -> {
            if (profile == null)
                consumer.accept(null);
            else
                consumer.accept(new GroupTimeProfile(groupName, (AccessAuthorizationProfile) profile));
        });

        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                consumer.accept(null);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                consumer.accept(null);
            }
        };

        // The service call is made only inside the callback that supplies the PIN.
        AccessAuthorizationHelper.executeAuthorizedWithFailure(context, pin -> {
            profileService.getProfilePinProtected(pin, request, t -> responseCallback.onResponse(t), errorCallback);
        }, new AccessAuthorizationHelper.ApiFailureListener() {
            @Override
            public void onFailure() {
                consumer.accept(null);
            }
        });
    }

    /**
     * Reports true on success and false on either error callback. Only the status-code-only error
     * also goes through RestErrorHandler.handleHttpError; the variant with an ErrorResponse just
     * reports false.
     */
    public static void saveProfile(GroupTimeProfile profile, ProfileService profileService, Consumer<Boolean> consumer, BaseHomeActivity context) {
        UpdateAbstractProfileRequest request = new UpdateAbstractProfileRequest(profile.groupName, profile.profile);

        ResponseCallback<Void> responseCallback = (voidResponse -> {
            consumer.accept(true);
        });

        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(context, statusCode);
                consumer.accept(false);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                consumer.accept(false);
            }
        };

        AccessAuthorizationHelper.executeAuthorized(context, pin -> {
            profileService.updateProfilePinProtected(pin, request, voidResponse -> responseCallback.onResponse(voidResponse), errorCallback);
        });
    }


    /**
     * Gives every weekday the single period 0:00 to 23:59 via buildPeriodMap, calls putAll on the
     * given profile's getPeriods(), and wraps that same AccessAuthorizationProfile instance, not a
     * copy, in the result.
     */
    static GroupTimeProfile setFullDayActive(GroupTimeProfile groupProfile) {
        Map<Weekday, List<AccessAuthorizationPeriod>> newProfile = buildPeriodMap(Stream.of(new AccessAuthorizationPeriod(0, 0, 23, 59)).collect(Collectors.toList()));
        var profile = groupProfile.profile;
        profile.getPeriods().putAll(newProfile);

        return new GroupTimeProfile(groupProfile.groupName, profile);
    }

    /**
     * Same path as setFullDayActive, with an empty list given to buildPeriodMap instead of the
     * full-day period.
     */
    static GroupTimeProfile clearPeriods(GroupTimeProfile groupProfile) {
        Map<Weekday, List<AccessAuthorizationPeriod>> newProfile = buildPeriodMap(new ArrayList<>());
        var profile = groupProfile.profile;
        profile.getPeriods().putAll(newProfile);

        return new GroupTimeProfile(groupProfile.groupName, profile);
    }

    /**
     * Keeps each period not equal to the given one, so every duplicate of it is dropped too; the
     * result gets a new list and dp is left as it was.
     */
    static DayPeriods removePeriod(DayPeriods dp, AccessAuthorizationPeriod period) {
        List remaining = Stream.of(dp.periods).filter(p -> !p.equals(period)).toList();

        return new DayPeriods(dp.profileType, remaining);
    }

    /**
     * Inserts through TimeSpanPeriodMerger into dp's own list, so dp and the returned DayPeriods
     * share one list and any change insertAndMerge makes shows in both.
     */
    static DayPeriods addPeriod(DayPeriods dp, AccessAuthorizationPeriod period) {
        List periods = dp.periods;
        TimeSpanPeriodMerger.insertAndMerge(periods, period);

        return new DayPeriods(dp.profileType, periods);
    }

    /**
     * Copies dp.periods with the element at index swapped for period, then passes that copy to
     * insertAndMerge, leaving dp's list untouched. An index outside 0 to size-1 matches no
     * element, so the copy starts out unchanged.
     */
    static DayPeriods replacePeriod(DayPeriods dp, int index, AccessAuthorizationPeriod period) {
        List updated = Stream.of(dp.periods).mapIndexed((idx, p) -> (idx == index) ? period : p).toList();
        TimeSpanPeriodMerger.insertAndMerge(updated, period);

        return new DayPeriods(dp.profileType, updated);
    }

    /**
     * Map.merge stores dp.periods under dp.profileType when that key is absent or null; otherwise
     * ListConcatenator combines the old and new lists, and a null result from it removes the key.
     * The result wraps the same profile instance.
     */
    static GroupTimeProfile applyDayPeriods(GroupTimeProfile groupProfile, DayPeriods dp) {
        var p = groupProfile.profile.getPeriods();
        p.merge(dp.profileType, dp.periods, ListConcatenator.INSTANCE);

        return new GroupTimeProfile(groupProfile.groupName, groupProfile.profile);
    }


    /**
     * 24 hours times 60 minutes; full-day checks compare against 1439 because the latest end time
     * a period can hold is 23:59.
     */
    private static final long MINUTES_PER_DAY = 1440;

    private static DaySchedule buildDayEntry(Context context, Weekday type, List<AccessAuthorizationPeriod> periods) {
        String s = typeName(context, type);

        List<TimeSpan> timeSpans = toTimeSpans(periods);

        return new DaySchedule(s, timeSpans);
    }

    /**
     * Empty input gives a fresh LinkedList; otherwise each period goes through toTimeSpan in input
     * order.
     */
    private static List<TimeSpan> toTimeSpans(List<AccessAuthorizationPeriod> periods) {
        if (periods.isEmpty())
            return new LinkedList<>();

        return Stream.of(periods).map(TimeProfileMapper::toTimeSpan).toList();
    }

    /**
     * One row per Weekday value in enum order, each with no spans.
     */
    private static List<DaySchedule> emptyDayEntries(Context context) {
        return Stream.of(Weekday.values()).map(day -> typeName(context, day)).map(name -> new DaySchedule(name, new LinkedList<>())).toList();
    }

    private static String typeName(Context context, Weekday type) {
        return DisplayStrings.getDayName(context, type);
    }

    /**
     * An empty map yields the blank week; otherwise rows follow Weekday.values() order and each
     * row looks up its own list in the map.
     */
    private static List<DaySchedule> buildDayEntries(Context context, Map<Weekday, List<AccessAuthorizationPeriod>> weekDays) {

        if (weekDays.isEmpty())
            return emptyDayEntries(context);

        return Stream.of(Weekday.values()).map(type -> buildDayEntry(context, type, weekDays.get(type))).toList();
    }


    private static TimeSpan toTimeSpan(AccessAuthorizationPeriod period) {

        // Example: 8:00 to 17:30 gives 570 minutes; 0:00 to 23:59 gives 1439, which the check
        // below raises to 1440. An end before the start gives a negative duration from
        // Duration.between.
        LocalTime startTime = LocalTime.of(period.getStartHour(), period.getStartMinute());
        LocalTime endTime = LocalTime.of(period.getEndHour(), period.getEndMinute());
        long durationMinutes = Duration.between(startTime, endTime).toMinutes();
        // a period ending at 23:59 that spans the whole day counts as a full day
        if (durationMinutes >= (MINUTES_PER_DAY - 1) && period.getEndHour() == 23 && period.getEndMinute() == 59) {
            durationMinutes = MINUTES_PER_DAY;
        }
        return new TimeSpan(period.getStartHour(), period.getStartMinute(), durationMinutes);
    }


    /**
     * Folds every Weekday value into a fresh HashMap through PeriodsBiAccumulator, which is given
     * the whole period list; the map is the reduce identity and the accumulated result is
     * returned.
     */
    private static Map<Weekday, List<AccessAuthorizationPeriod>> buildPeriodMap(List<AccessAuthorizationPeriod> allPeriods) {

        var accu = new HashMap<Weekday, List<AccessAuthorizationPeriod>>();
        var biFunc = new PeriodsBiAccumulator(allPeriods);

        return Stream.of(Weekday.values()).reduce(accu, biFunc);
    }

    static TimeProfileViewState buildViewState(BaseHomeActivity activity, GroupTimeProfile interactionState) {

        // The label comes from the group cached under the profile's groupName.
        String label = activity.getCache().getGroup(interactionState.groupName).getLabel();
        String title = activity.getString(R.string.profile);
        String headerMsg = activity.getString(R.string.access_authorization_time_profile_list_header_text);

        List<DaySchedule> days = buildDayEntries(activity, interactionState.profile.getPeriods());

        String allDaysActiveText = activity.getString(R.string.all_days_active);
        boolean allDaysActive = hasAnyPartialDay(interactionState.profile.getPeriods());

        String allDaysInactiveText = activity.getString(R.string.all_days_inactive);
        boolean atLeastOneActiveDay = hasAnyActiveDay(interactionState.profile.getPeriods());

        return new TimeProfileViewState(label, title, headerMsg, days, allDaysActiveText, allDaysActive, allDaysInactiveText, atLeastOneActiveDay);
    }

    static GroupTimeProfile newGroupProfile(String groupName) {
        return new GroupTimeProfile(groupName, new AccessAuthorizationProfile());
    }

    /**
     * Both span lists follow dp.periods order; the title is the localized day name.
     */
    static TimeProfilePreview buildPreview(Context context, DayPeriods dp) {
        String profileName = DisplayStrings.getDayName(context, dp.profileType);
        String previewText = context.getString(R.string.preview);
        List<TimeSpan> timeSpans = toTimeSpans(dp.periods);
        List<TimeProfilePreview.PreviewPeriod> previewPeriods = Stream.of(dp.periods).map(p -> new TimeProfilePreview.PreviewPeriod(p.getStartHour(), p.getStartMinute(), p.getEndHour(), p.getEndMinute())).toList();

        return new TimeProfilePreview(profileName, previewText, timeSpans, previewPeriods);
    }

    /**
     * True when at least one weekday is missing from the map or its list fails isFullDayCovered;
     * false only if every Weekday value has a list that passes.
     */
    private static boolean hasAnyPartialDay(Map<Weekday, List<AccessAuthorizationPeriod>> timeProfile) {
        final Predicate<List<AccessAuthorizationPeriod>> isFullDay = TimeProfileMapper::isFullDayCovered;
        final Predicate<Weekday> p = day -> {
            var plist = timeProfile.get(day);
            if (plist == null)
                return false;

            return isFullDay.test(plist);
        };
        return !Stream.of(Weekday.values()).allMatch(p);
    }

    /**
     * True when some weekday has a non-empty list; a missing key counts the same as an empty list.
     */
    private static boolean hasAnyActiveDay(Map<Weekday, List<AccessAuthorizationPeriod>> timeProfile) {
        final Predicate<Weekday> p = day -> {
            var plist = timeProfile.get(day);
            if (plist == null)
                return true;
            return plist.isEmpty();
        };
        return !Stream.of(Weekday.values()).allMatch(p);
    }

    /**
     * Only the first period's start and the last period's end are compared, so periods in between
     * don't affect the result: [0:00 to 12:00, 13:00 to 23:59] spans 1439 minutes and counts as
     * covered. An empty list makes orElseThrow throw NoSuchElementException, which is caught, so
     * the method returns false.
     */
    private static boolean isFullDayCovered(List<AccessAuthorizationPeriod> daySpans) {

        AccessAuthorizationPeriod fp;

        TimeSpanPeriod start, end;
        try {
            fp = Stream.of(daySpans).findFirst().orElseThrow();
            start = fp;
            end = Stream.of(daySpans).findLast().orElseThrow();
        } catch (NoSuchElementException e) {
            return false;
        }

        LocalTime startTime = LocalTime.of(start.getStartHour(), start.getStartMinute());
        LocalTime endTime = LocalTime.of(end.getEndHour(), end.getEndMinute());

        long durationInMinutes = Duration.between(startTime, endTime).toMinutes();

        return durationInMinutes >= MINUTES_PER_DAY - 1;

    }

}

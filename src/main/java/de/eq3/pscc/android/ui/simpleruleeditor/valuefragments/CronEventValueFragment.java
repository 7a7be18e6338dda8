/*
 * Edits a timed event made of a set of weekdays, a time of day and, optionally, a random extra
 * duration. State travels in a Bundle. The factories pack weekdays and allowed units as enum
 * ordinal arrays alongside the random settings. onCreateView reads the saved state or the
 * arguments and builds the weekday grid, the time picker and the random row. onSaveInstanceState
 * writes the same keys back. Each user change notifies the weekday listener and, when the random
 * row is shown, the random listener with the full current values.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.profile.climate.ProfileSelectionListener;
import de.eq3.pscc.android.ui.profile.climate.WeekdayAdapter;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.view.CustomTimePicker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CronEventValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {

    /**
     * The weekday ordinals are stored under this key; whether the key is present decides if a
     * selection was given at all.
     */
    private static final String INTERNAL_WEEKDAY_SET = "INTERNAL_WEEKDAY_SET";

    GridView weekdayList;

    CustomTimePicker timePicker;

    RandomTimeBinder randomTimeBinder;
    private Set<Weekday> selectedWeekdays;
    /**
     * Minutes since midnight, for example 7:30 is 450.
     */
    private int minutesOfDay;
    private CronEventValueFragment.OnWeekdayChangeListener weekdayListener;
    private CronEventValueFragment.OnRandomChangeListener timeListener;
    /**
     * Set only from the bundle's INTERNAL_SHOW_RANDOM flag; it controls both the random row's
     * visibility and whether the random listener is called.
     */
    private boolean showRandom;
    private double randomValue;
    private TimeUnit2 randomUnit;
    private double randomMin;
    private double randomMax;
    private double randomStep;
    private Set<TimeUnit2> possibleUnits;


    /**
     * An empty weekday set becomes an empty array, which onCreateView reads back as no weekdays
     * selected, not all of them.
     */
    public static CronEventValueFragment newInstance(final Set<Weekday> enabledWeekdays, final int minutesOfDay) {
        CronEventValueFragment fragment = new CronEventValueFragment();
        Bundle args = new Bundle();
        putWeekdayState(args, minutesOfDay, enabledWeekdays);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Extends the bundle built by newInstance with the random settings, so both groups of keys end
     * up in one arguments bundle.
     */
    public static CronEventValueFragment newInstanceWithRandom(final Set<Weekday> enabledWeekdays, final int minutesOfDay, final double randomMin, final double randomMax, final double step, final double currentValue, final TimeUnit2 currentUnit, final Set<TimeUnit2> possibleUnits) {
        CronEventValueFragment fragment = newInstance(enabledWeekdays, minutesOfDay);
        Bundle bundle = fragment.getArguments();
        putRandomState(bundle, currentValue, randomMin, randomMax, step, currentUnit, possibleUnits);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * enabledWeekdays must not be null because its size is read. The array follows the set's
     * iteration order, which does not matter because the values are read back into a set.
     */
    private static void putWeekdayState(final Bundle bundle, final int minutesOfDay, final Set<Weekday> enabledWeekdays) {
        int[] intSet = new int[enabledWeekdays.size()];
        int i = 0;
        for (Weekday day : enabledWeekdays) {
            intSet[i] = day.ordinal();
            i++;
        }

        bundle.putIntArray(INTERNAL_WEEKDAY_SET, intSet);
        bundle.putInt("EXTRA_TIME_MINUTES_OF_DAY", minutesOfDay);
    }

    /**
     * Writes the show flag as true, so only fragments given random settings display the random
     * row. The allowed units are stored as ordinals, just like the weekdays.
     */
    private static void putRandomState(final Bundle bundle, final double currentValue, final double randomMin, final double randomMax, final double step, final TimeUnit2 currentUnit, final Set<TimeUnit2> possibleUnits) {

        bundle.putBoolean("INTERNAL_SHOW_RANDOM", true);
        bundle.putDouble("EXTRA_RDM_INITIAL_VAL", currentValue);
        bundle.putDouble("EXTRA_RDM_VAL_MIN", randomMin);
        bundle.putDouble("EXTRA_RDM_VAL_MAX", randomMax);
        bundle.putDouble("EXTRA_RDM_VAL_STEPSIZE", step);
        bundle.putSerializable("EXTRA_RDM_INITIAL_VAL_UNIT", currentUnit);

        int[] ordinalList = new int[possibleUnits.size()];
        int i = 0;
        for (TimeUnit2 unit : possibleUnits) {
            ordinalList[i] = unit.ordinal();
            i++;
        }

        bundle.putIntArray("EXTRA_RDM_POSSIBLE_DURATION_UNITS", ordinalList);
    }

    public void setWeekdayListener(final CronEventValueFragment.OnWeekdayChangeListener listener) {
        this.weekdayListener = listener;
    }

    public void setTimeListener(final CronEventValueFragment.OnRandomChangeListener listener) {
        this.timeListener = listener;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View contentView = inflateLayout(R.layout.fragment_rules_cronevent, inflater, container);
        timePicker = (CustomTimePicker) contentView.findViewById(R.id.customTimePicker);
        weekdayList = (GridView) contentView.findViewById(R.id.weekdayList);
        randomTimeBinder = (RandomTimeBinder) contentView.findViewById(R.id.random_time);

        // Used for the grid's display order and as the default selection when no weekday key is
        // present.
        List<Weekday> weekdays = DateFormats.weekDaysOrdered();

        Bundle workBundle = savedInstanceState;
        if (workBundle == null) {
            workBundle = getArguments();
        }

        if (workBundle != null) {

            if (workBundle.containsKey(INTERNAL_WEEKDAY_SET)) {
                selectedWeekdays = new HashSet<>();
                int[] intSet = workBundle.getIntArray(INTERNAL_WEEKDAY_SET);
                if (intSet != null) {
                    for (int i : intSet) {
                        // The ordinal lookup assumes the Weekday constants keep the same order
                        // between writing and reading; an ordinal out of range would throw.
                        Weekday weekday = Weekday.values()[i];
                        selectedWeekdays.add(weekday);
                    }
                }
            }

            // A missing key yields 0, which is midnight.
            this.minutesOfDay = workBundle.getInt("EXTRA_TIME_MINUTES_OF_DAY", 0);

            // Reached only when the bundle had no weekday key, and then every weekday starts
            // selected.
            if (selectedWeekdays == null) {
                selectedWeekdays = new HashSet<>(weekdays);
            }

            WeekdayAdapter adapter = new WeekdayAdapter(getActivity(), weekdays, R.layout.rowlayout_weekday);
            adapter.setListener(new ProfileSelectionListener() {
                @Override
                public boolean isSelected(final Weekday w) {
                    return selectedWeekdays.contains(w);
                }

                @Override
                public void onSelected(final Weekday w) {
                    // Toggle the weekday
                    if (!selectedWeekdays.remove(w)) {
                        selectedWeekdays.add(w);
                    }

                    if (weekdayListener != null) {
                        weekdayListener.onChanged(selectedWeekdays, minutesOfDay);
                    }

                    // The random listener is skipped unless the random row is shown, even when one
                    // is set.
                    if (showRandom && timeListener != null) {
                        timeListener.onChanged(selectedWeekdays, minutesOfDay, randomValue, randomUnit);
                    }
                }

                @Override
                public boolean isEnabled(final Weekday w) {
                    return true;
                }
            });

            weekdayList.setAdapter(adapter);

            timePicker.setMinHour(0);
            timePicker.setMinMinute(0);
            timePicker.setMaxHour(23);
            timePicker.setMaxMinute(59);
            timePicker.setMinuteStepSize(1);
            // Splits the stored minutes, for example 450 becomes hour 7 and minute 30.
            timePicker.setHourAndMinute(minutesOfDay / 60, minutesOfDay % 60);
            timePicker.setOnTimeChangedListener(new CustomTimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(final int hour, final int minute) {
                    // Converts back, for example 18:05 becomes 1085.
                    minutesOfDay = 60 * hour + minute;
                    if (weekdayListener != null) {
                        weekdayListener.onChanged(selectedWeekdays, minutesOfDay);
                    }

                    if (showRandom && timeListener != null) {
                        timeListener.onChanged(selectedWeekdays, minutesOfDay, randomValue, randomUnit);
                    }
                }
            });

            showRandom = workBundle.getBoolean("INTERNAL_SHOW_RANDOM", false);
            if (showRandom) {
                randomMin = workBundle.getDouble("EXTRA_RDM_VAL_MIN");
                randomMax = workBundle.getDouble("EXTRA_RDM_VAL_MAX");
                randomStep = workBundle.getDouble("EXTRA_RDM_VAL_STEPSIZE");
                randomUnit = (TimeUnit2) workBundle.getSerializable("EXTRA_RDM_INITIAL_VAL_UNIT");

                // A missing key leaves the dialog with an empty set of allowed units.
                if (workBundle.containsKey("EXTRA_RDM_POSSIBLE_DURATION_UNITS")) {
                    int[] ordinalList = workBundle.getIntArray("EXTRA_RDM_POSSIBLE_DURATION_UNITS");
                    if (possibleUnits == null) {
                        possibleUnits = new HashSet<>();
                    }

                    if (ordinalList != null) {
                        for (int i = 0; i < ordinalList.length; i++) {
                            possibleUnits.add(TimeUnit2.values()[ordinalList[i]]);
                        }
                    }
                } else {
                    possibleUnits = new HashSet<>();
                }

                randomValue = workBundle.getDouble("EXTRA_RDM_INITIAL_VAL");
                randomTimeBinder.setVisibility(View.VISIBLE);
                randomTimeBinder.setLabelText(getString(R.string.random_add));

                randomUnit = (TimeUnit2) workBundle.getSerializable("EXTRA_RDM_INITIAL_VAL_UNIT");

                randomTimeBinder.setValueText(RuleTextFormatter.formatDuration(getActivity(), false, true, randomValue, randomUnit));
                randomTimeBinder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The dialog receives the current value and unit as its starting point,
                        // plus the bounds, step and allowed units read from the bundle.
                        DurationValueDialog dialog = DurationValueDialog.newInstance(randomValue, randomMin, randomMax, randomStep, randomUnit, possibleUnits);
                        dialog.setCallback(new DurationValueDialog.DurationCallback() {
                            @Override
                            public void onDurationSelected(final double duration, final TimeUnit2 unit) {
                                // The chosen duration replaces the stored value and unit and is
                                // shown at once. Both listeners are then told, the random listener
                                // first.
                                randomValue = duration;
                                randomUnit = unit;
                                randomTimeBinder.setValueText(RuleTextFormatter.formatDuration(getActivity(), false, true, randomValue, randomUnit));

                                if (timeListener != null) {
                                    timeListener.onChanged(selectedWeekdays, minutesOfDay, randomValue, randomUnit);
                                }

                                if (weekdayListener != null) {
                                    weekdayListener.onChanged(selectedWeekdays, minutesOfDay);
                                }

                            }
                        });

                        dialog.show(getFragmentManager(), null);
                    }
                });
            } else {
                randomTimeBinder.setVisibility(View.GONE);
            }

            // Pushes the initial values once the view is built, so a random listener set before
            // onCreateView starts with the restored state even if the user changes nothing.
            if (showRandom && timeListener != null) {
                timeListener.onChanged(selectedWeekdays, minutesOfDay, randomValue, randomUnit);
            }
        }

        return contentView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saved under the same keys the factories use, so onCreateView restores either case. The
        // random keys are written only when the row is shown, so a restored fragment keeps it
        // hidden otherwise.
        putWeekdayState(outState, minutesOfDay, selectedWeekdays);
        if (showRandom) {
            putRandomState(outState, randomValue, randomMin, randomMax, randomStep, randomUnit, possibleUnits);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Receives the current weekday set and minutes of day after every change.
     */
    public interface OnWeekdayChangeListener {
        void onChanged(Set<Weekday> enabledWeekdays, int minutesOfDay);
    }

    /**
     * Receives the weekday set and time together with the random duration and its unit.
     */
    public interface OnRandomChangeListener {
        void onChanged(Set<Weekday> enabledWeekdays, int minutesOfDay, double value, TimeUnit2 unit);
    }
}

/*
 * Shows a grid of weekdays that the user toggles on and off, and reports the selected set to a
 * WeekDaySelectionListener after every tap. The selection lives in a set that the adapter
 * callbacks read and modify directly. It is saved as an int array of Weekday ordinals and rebuilt
 * from the saved state or the arguments when the view is created. With no stored selection, all
 * days start selected.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.profile.climate.ProfileSelectionListener;
import de.eq3.pscc.android.ui.profile.climate.WeekdayAdapter;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WeekDayValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {



    public static interface WeekDaySelectionListener {
        void onWeekDaysChanged(Set<Weekday> newSelectedDays);
    }

    public static WeekDayValueFragment newInstance(Set<Weekday> selectedDays) {
        WeekDayValueFragment f = new WeekDayValueFragment();
        f.setSelectedDays(selectedDays);

        return f;
    }

    GridView weekDayGrid;

    private Set<Weekday> selectedDays;
    private WeekDaySelectionListener listener;

    private void setSelectedDays(Set<Weekday> selectedDays) {
        this.selectedDays = selectedDays;
    }

    public void setListener(WeekDaySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflateLayout(R.layout.dialog_copy_profile_day, inflater, container);
        weekDayGrid = (GridView) view.findViewById(R.id.weekdayList);
        List<Weekday> dayList = DateFormats.weekDaysOrdered();

        // Saved state takes precedence over fragment arguments; either one only counts if it holds
        // the INTERNAL_WEEKDAY_SET key.
        Bundle b = savedInstanceState;
        if (b == null) {
            b = getArguments();
        }
        if (b != null && b.containsKey("INTERNAL_WEEKDAY_SET")) {
            selectedDays = new HashSet<>();
            for (int d : b.getIntArray("INTERNAL_WEEKDAY_SET")) {
                // The stored ints are Weekday ordinals, matching how onSaveInstanceState writes
                // them, so a reorder of the Weekday enum would restore different days.
                Weekday day = Weekday.values()[d];
                selectedDays.add(day);
            }
        }
        // A null selection from newInstance, with no stored array, means every day in dayList is
        // selected.
        if (selectedDays == null) {
            selectedDays = new HashSet<Weekday>(dayList);
        }

        WeekdayAdapter weekdayAdapter = new WeekdayAdapter(getActivity(), dayList, R.layout.rowlayout_weekday);

        weekdayAdapter.setListener(new ProfileSelectionListener() {
            @Override
            public boolean isSelected(Weekday d) {
                return selectedDays.contains(d);
            }

            @Override
            public void onSelected(Weekday d) {
                // Toggles the day: remove returns false when the day was absent, and only then is
                // it added. For example, tapping an already selected Monday removes it, and
                // tapping it again adds it back.
                if (!selectedDays.remove(d)) {
                    selectedDays.add(d);
                }
                if (listener != null) {
                    // The listener receives the fragment's own live set, so later taps change the
                    // same instance it was given.
                    listener.onWeekDaysChanged(selectedDays);
                }
            }

            @Override
            public boolean isEnabled(Weekday d) {
                return true;
            }
        });
        weekDayGrid.setAdapter(weekdayAdapter);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The array order follows the HashSet's iteration and carries no meaning; only membership
        // is restored.
        int[] dayArr = new int[selectedDays.size()];
        int i = 0;
        for (Weekday d : selectedDays) {
            dayArr[i] = d.ordinal();
            i++;
        }
        outState.putIntArray("INTERNAL_WEEKDAY_SET", dayArr);
        super.onSaveInstanceState(outState);
    }
}

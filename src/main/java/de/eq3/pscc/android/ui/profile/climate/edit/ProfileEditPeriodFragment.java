/*
 * Edits the period returned by ProfileEditActivity.getEditedPeriod through three tabs: start time
 * (0), temperature (1) and end time (2). showTab moves the underline, shows either the time picker
 * or the arc, loads the period's current value with the listener detached, limits the range so
 * start and end stay at least 15 minutes apart, and reattaches the listener. Each change writes
 * into the period, then notifyPeriodChanged has the activity redraw the chart preview and
 * refreshes this fragment's labels. The editor opens on the temperature tab, and onDestroyView
 * detaches the picker and arc listeners.
 */
package de.eq3.pscc.android.ui.profile.climate.edit;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseFragment;
import de.eq3.pscc.android.data.model.profile.climate.Period;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.DecimalUtils;
import de.eq3.pscc.android.helper.DisplayUtils;
import de.eq3.pscc.android.view.CustomTimePicker;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.view.StyledTemperature;
import de.eq3.pscc.android.view.listener.ArcValueListener;

import java.util.ArrayList;

public class ProfileEditPeriodFragment extends BaseFragment {

    TextView startTimeText, endTimeText;
    StyledTemperature statusSquare, arcPreview;
    OpenArcView arcView;
    CustomTimePicker timePicker;
    /**
     * Ordered by tab index, so position 0 is start, 1 temperature and 2 end.
     */
    ArrayList<View> tabUnderlines;

    /**
     * Taken from the first underline before any tab is selected, so it holds the layout's
     * unselected look.
     */
    private FrameLayout.LayoutParams defaultUnderlineParams;
    private FrameLayout.LayoutParams selectedUnderlineParams;
    private CustomTimePicker.OnTimeChangedListener startTimeListener;
    private CustomTimePicker.OnTimeChangedListener endTimeListener;
    private ArcValueListener temperatureListener;

    private void showTab(int choice) {
        int counter = 0;
        for (View underline : tabUnderlines) {
            // The counter runs in step with the tab index; for choice 1 only the second underline
            // gets the selected params.
            underline.setLayoutParams(counter++ == choice ? selectedUnderlineParams : defaultUnderlineParams);
        }

        arcView.setVisibility(View.GONE);
        arcPreview.setVisibility(View.GONE);
        timePicker.setVisibility(View.GONE);

        Period period = getCurrentPeriod();
        switch (choice) {
            case 0: {
                timePicker.setVisibility(View.VISIBLE);
                // The listener is detached while the stored start is loaded, so setting it does
                // not feed back as a user change.
                timePicker.setOnTimeChangedListener(null);
                timePicker.setTime(period.getStarttimeAsMinutesOfDay());
                timePicker.setMinHour(0);
                timePicker.setMinMinute(0);
                // Start may go up to 15 minutes before the end; with an end of 960 (16:00) the
                // latest start is 945 (15:45).
                timePicker.setMaxTime(period.getEndtimeAsMinutesOfDay() - 15);
                timePicker.setOnTimeChangedListener(startTimeListener);
                timePicker.set24Valid(false);
                break;
            }
            case 1: {
                arcView.setVisibility(View.VISIBLE);
                arcPreview.setVisibility(View.VISIBLE);
                arcPreview.setTemperature(period.getValue());
                // Detached around setValue for the same reason as the time picker, so loading the
                // stored temperature is not treated as a change.
                arcView.removeValueListener(temperatureListener);
                arcView.setValue((float) period.getValue());
                arcView.addValueListener(temperatureListener);
                break;
            }
            case 2: {
                timePicker.setVisibility(View.VISIBLE);
                timePicker.setOnTimeChangedListener(null);
                timePicker.setTime(period.getEndtimeAsMinutesOfDay());
                // End must stay at least 15 minutes after the start; with a start of 720 (12:00)
                // the earliest end is 735 (12:15).
                timePicker.setMinTime(period.getStarttimeAsMinutesOfDay() + 15);
                timePicker.setMaxHour(23);
                timePicker.setMaxMinute(60);
                timePicker.setOnTimeChangedListener(endTimeListener);
                timePicker.set24Valid(true);
                break;
            }
        }
    }

    /**
     * Returns null and logs when the host is not ProfileEditActivity or the fragment has no
     * activity; updateTimeLabels checks for that null.
     */
    private Period getCurrentPeriod() {
        try {
            return ((ProfileEditActivity) getActivity()).getEditedPeriod();
        } catch (ClassCastException | NullPointerException e) {
            String message = e.getMessage();
            Log.e(ProfileEditPeriodFragment.class.getName(), message);
            return null;
        }
    }

    private void onStartTabClicked(View v) {
        selectTab(0);
    }

    private void onTemperatureTabClicked(View v) {
        selectTab(1);
    }

    private void onEndTabClicked(View v) {
        selectTab(2);
    }


    /**
     * isFromUser is not consulted; the rounded value goes into the edited period, which reaches
     * the day's list only when the editor closes.
     */
    private void onTemperatureChanged(float temp, boolean isFromUser) {
        temp = DecimalUtils.roundToHalf(temp);
        getCurrentPeriod().setValue(temp);
        arcPreview.setTemperature(temp);
        notifyPeriodChanged();
    }

    private void onStartTimeChanged(int hour, int minute) {
        // Stored as minutes of the day, e.g. 7:30 becomes 7 * 60 + 30 = 450.
        getCurrentPeriod().setStarttimeAsMinutesOfDay(hour * 60 + minute);
        notifyPeriodChanged();
    }

    private void onEndTimeChanged(int hour, int minute) {
        // Stored as minutes of the day, e.g. 16:00 becomes 960.
        getCurrentPeriod().setEndtimeAsMinuteOfDay(hour * 60 + minute);
        notifyPeriodChanged();
    }


    private void notifyPeriodChanged() {
        ((ProfileEditActivity)getActivity()).refreshEditedPeriod();
        updateTimeLabels();
    }

    void selectTab(int choice) {
        showTab(choice);
    }

    private void updateTimeLabels() {
        Period period = getCurrentPeriod();
        if (period == null) return;
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        String startTime = DateFormats.formatTimeWithPad(activity,
                DateFormats.minutesToDate(period.getStarttimeAsMinutesOfDay()).getTime());
        startTimeText.setText(startTime);

        int endTimeMinutes = period.getEndtimeAsMinutesOfDay();
        // An end of 1440 minutes is displayed as 1439, the last minute of the day, the same way as
        // in the period list rows.
        int displayTimeMinutes = endTimeMinutes == 60 * 24 ? endTimeMinutes - 1 : endTimeMinutes;
        String endTime = DateFormats.formatTimeWithPad(activity,
                DateFormats.minutesToDate(displayTimeMinutes).getTime());
        endTimeText.setText(endTime);
        statusSquare.setTemperature(period.getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_profile_edit_period, inflater, container);

        startTimeText = (TextView) view.findViewById(R.id.starttime);
        endTimeText = (TextView) view.findViewById(R.id.endttime);
        statusSquare = (StyledTemperature)view.findViewById(R.id.statusSquare);
        arcView = (OpenArcView) view.findViewById(R.id.arc);
        arcPreview = (StyledTemperature) view.findViewById(R.id.arcPreview);
        timePicker = (CustomTimePicker) view.findViewById(R.id.timePicker);

        tabUnderlines = new ArrayList<>();
        tabUnderlines.add(view.findViewById(R.id.tab_underline1));
        tabUnderlines.add(view.findViewById(R.id.tab_underline2));
        tabUnderlines.add(view.findViewById(R.id.tab_underline3));

        view.findViewById(R.id.tab1)
                .findViewById(R.id.tab1)
                .setOnClickListener(v -> onStartTabClicked(v));
        view.findViewById(R.id.tab2)
                .findViewById(R.id.tab2)
                .setOnClickListener(v -> onTemperatureTabClicked(v));
        view.findViewById(R.id.tab3)
                .findViewById(R.id.tab3)
                .setOnClickListener(v -> onEndTabClicked(v));

        defaultUnderlineParams = (FrameLayout.LayoutParams) tabUnderlines.get(0).getLayoutParams();
        // The selected underline spans the full width, is 4 dp tall and sits at the bottom of its
        // tab.
        selectedUnderlineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DisplayUtils.dpToPx(getActivity(), 4.0F), Gravity.BOTTOM);
        temperatureListener = (temperature, isFromUser) -> onTemperatureChanged(temperature, isFromUser);

        startTimeListener = (hour, minute) -> onStartTimeChanged(hour, minute);
        endTimeListener = (hour, minute) -> onEndTimeChanged(hour, minute);

        // The labels are filled before the first tab is shown, so they display the period's values
        // even before any change.
        updateTimeLabels();
        showTab(1); // indicate default value with showing temperature tab

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops the picker and arc from calling back into this fragment after its
        // view is destroyed.
        timePicker.setOnTimeChangedListener(null);
        arcView.clearValueListeners();
        super.onDestroyView();
    }
}

/*
 * Lets the user edit a period whose start is either sunrise or a clock time and whose end is
 * either sunset or a clock time. Tapping a row opens an AstroPeriodValueDialog bounded by the
 * other end of the period. The dialog's result updates the fields, refreshes both texts and passes
 * all six values to the listener. The six fields come from the saved state or the arguments in
 * onCreateView and are written back under the same keys in onSaveInstanceState.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class AstroPeriodValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {

    /**
     * Bound in onCreateView, so updateTexts and anything that calls it must not run before the
     * view exists.
     */
    TextView fromText;
    TextView tillText;
    private OnChangeListener listener;
    /**
     * True means the start is sunrise, and hour and minute are kept but not shown.
     */
    private boolean astroEvent;
    private int hour;
    private int minute;
    /**
     * True means the end is sunset, and endHour and endMinute are kept but not shown.
     */
    private boolean endSunset;
    private int endHour;
    private int endMinute;


    /**
     * The values go straight into fields, not into an arguments bundle; onCreateView replaces them
     * only when it finds a saved-state or arguments bundle.
     */
    public static AstroPeriodValueFragment newInstance(final boolean astroEvent, final int hour, final int minute, final boolean endSunset, final int endHour, final int endMinute) {
        final AstroPeriodValueFragment fragment = new AstroPeriodValueFragment();
        fragment.setAstroEvent(astroEvent);
        fragment.setHour(hour);
        fragment.setMinute(minute);
        fragment.setEndSunset(endSunset);
        fragment.setEndHour(endHour);
        fragment.setEndMinute(endMinute);
        return fragment;
    }

    /**
     * The first flag is not used; the new start is stored, both texts are refreshed, and the
     * listener gets the whole period including the current end.
     */
    private void onFromTimeSet(final boolean minuteChanged, final boolean sunsetOrStillday, final int hour, final int minute) {
        astroEvent = sunsetOrStillday;
        this.hour = hour;
        this.minute = minute;
        updateTexts();
        if (listener != null) {
            listener.onChanged(astroEvent, this.hour, this.minute, endSunset, endHour, endMinute);
        }
    }

    private void onFromRowClick(final View view) {
        showFromDialog();
    }


    private void onTillRowClick(final View view) {
        showTillDialog();
    }

    /**
     * Mirrors onFromTimeSet for the end: the first flag is not used and the listener again
     * receives all six values.
     */
    private void onTillTimeSet(final boolean minutesChanged, final boolean sunsetOrStillday, final int hour, final int minute) {
        endSunset = sunsetOrStillday;
        endHour = hour;
        endMinute = minute;
        updateTexts();
        if (listener != null) {
            listener.onChanged(astroEvent, this.hour, this.minute, endSunset, endHour, endMinute);
        }
    }

    private void setEndHour(final int endHour) {
        this.endHour = endHour;
    }

    private void setEndMinute(final int endMinute) {
        this.endMinute = endMinute;
    }

    private void setEndSunset(final boolean endSunset) {
        this.endSunset = endSunset;
    }

    private void setHour(final int hour) {
        this.hour = hour;
    }

    private void setMinute(final int minute) {
        this.minute = minute;
    }

    private void setAstroEvent(final boolean astroEvent) {
        this.astroEvent = astroEvent;
    }

    /**
     * For a clock time the value is built on today's date. For example, hour 7 and minute 5 set a
     * calendar to 07:05, whose epoch millis DateFormats.formatTime turns into the shown string.
     */
    private void updateTexts() {

        if (astroEvent) {
            fromText.setText(getString(R.string.shutter_period_edit_astro_sunrise));
        } else {
            // Only hour and minute are set; the date and seconds keep the current moment's values.
            Calendar rightNow = new GregorianCalendar();
            rightNow.set(Calendar.HOUR_OF_DAY, hour);
            rightNow.set(Calendar.MINUTE, minute);
            long millis = rightNow.getTimeInMillis();
            String time = DateFormats.formatTime(getActivity(), millis);
            DateFormats.formatAmPm(millis);
            fromText.setText(time);
        }

        if (endSunset) {
            tillText.setText(getString(R.string.shutter_period_edit_astro_sunset));
        } else {
            Calendar rightNow = new GregorianCalendar();
            rightNow.set(Calendar.HOUR_OF_DAY, endHour);
            rightNow.set(Calendar.MINUTE, endMinute);
            long millis = rightNow.getTimeInMillis();
            String time = DateFormats.formatTime(getActivity(), millis);
            tillText.setText(time);
        }
    }


    public void showFromDialog() {
        boolean isSunset = astroEvent;
        int pickedHour = hour;
        int pickedMinute = minute;
        // The start may not lie after the end; ending at sunset allows the whole day
        int fromHour = endSunset ? 23 : endHour;
        int fromMinute = endSunset ? 59 : endMinute;
        // The leading true marks the start, so the allowed range runs from 00:00 up to the end
        // computed above.
        AstroPeriodValueDialog dialog = AstroPeriodValueDialog.newInstance(true, isSunset, pickedHour, pickedMinute, 0, 0, fromHour, fromMinute);
        dialog.setResultListener((fromHour1, isSunset1, pickedHour1, pickedMinute1) -> onFromTimeSet(fromHour1, isSunset1, pickedHour1, pickedMinute1));
        dialog.show(getFragmentManager(), null);
    }


    public void setListener(final OnChangeListener listener) {
        this.listener = listener;
    }


    public void showTillDialog() {
        boolean isSunset = endSunset;
        int pickedHour = endHour;
        int pickedMinute = endMinute;
        // The end may not come before the start; a sunrise start lets the end begin at 00:00. For
        // example, a start of 08:30 limits the dialog to 08:30 through 23:59.
        int fromHour = astroEvent ? 0 : hour;
        int fromMinute = astroEvent ? 0 : minute;

        // The leading false marks the end, with 23:59 as the upper limit.
        AstroPeriodValueDialog dialog = AstroPeriodValueDialog.newInstance(false, isSunset, pickedHour, pickedMinute, fromHour, fromMinute, 23, 59);
        dialog.setResultListener((fromHour1, isSunset1, pickedHour1, pickedMinute1) -> onTillTimeSet(fromHour1, isSunset1, pickedHour1, pickedMinute1));
        dialog.show(getFragmentManager(), null);
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View contentView = inflateLayout(R.layout.fragment_rules_astroperiod, inflater, container);
        fromText = (TextView) contentView.findViewById(R.id.from_text);
        tillText = (TextView) contentView.findViewById(R.id.till_text);
        View fromRow = contentView.findViewById(R.id.fromRow);
        fromRow.setOnClickListener(view -> onFromRowClick(view));

        View tillRow = contentView.findViewById(R.id.tillRow);
        tillRow.setOnClickListener(view -> onTillRowClick(view));

        // The saved state wins over the arguments, so edits made before a recreation are kept.
        Bundle workBundle = savedInstanceState;
        if (workBundle == null) {
            workBundle = getArguments();
        }

        if (workBundle != null) {
            astroEvent = workBundle.getBoolean("EXTRA_ASTROEVENT");
            hour = workBundle.getInt("EXTRA_HOUR");
            minute = workBundle.getInt("EXTRA_MINUTE");
            endSunset = workBundle.getBoolean("EXTRA_END_SUNSET");
            endHour = workBundle.getInt("EXTRA_END_HOUR");
            endMinute = workBundle.getInt("EXTRA_END_MINUTE");
        }

        // Runs after restoring so the texts show the restored values, not the ones from
        // newInstance.
        updateTexts();

        // A dialog rebuilt with the screen has lost the listener set when it was shown; the
        // fragment now showing the period takes it back, for the end the dialog reports.
        for (Fragment shown : getFragmentManager().getFragments()) {
            if (shown instanceof AstroPeriodValueDialog) {
                ((AstroPeriodValueDialog) shown).setResultListener((configuredFrom, isSunset1, pickedHour1, pickedMinute1) -> {
                    if (configuredFrom) {
                        onFromTimeSet(configuredFrom, isSunset1, pickedHour1, pickedMinute1);
                    } else {
                        onTillTimeSet(configuredFrom, isSunset1, pickedHour1, pickedMinute1);
                    }
                });
            }
        }

        return contentView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // These keys must match the ones onCreateView reads.
        outState.putBoolean("EXTRA_ASTROEVENT", astroEvent);
        outState.putInt("EXTRA_HOUR", hour);
        outState.putInt("EXTRA_MINUTE", minute);
        outState.putBoolean("EXTRA_END_SUNSET", endSunset);
        outState.putInt("EXTRA_END_HOUR", endHour);
        outState.putInt("EXTRA_END_MINUTE", endMinute);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each call carries the full period, not just the end that changed.
     */
    public interface OnChangeListener {
        void onChanged(boolean astroEvent, int hour, int minute, boolean endSunset, int endHour, int endMinute);
    }


}

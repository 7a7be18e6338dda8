/*
 * Binds each ProfileDay to a row that shows its weekday name and a chart, and passes taps and long
 * presses on to a ProfileDayListener given through setListener. The click handlers read the
 * listener field when they run, so a listener set after rows are bound still gets their clicks.
 * With no listener, clicks only log. The listener also decides which rows are drawn as selected.
 */
package de.eq3.pscc.android.ui.profile.climate;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.data.model.profile.climate.ProfileDay;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.view.ProfileChartView;

import java.util.List;

public class ProfileDayAdapter extends
                               ItemListAdapter<ProfileDay, ProfileDayAdapter.ProfileDayViewHolder> {

    private ProfileDayListener listener;

    public ProfileDayAdapter(Context context, List<ProfileDay> items,
        int rowLayoutResourceId) {
        super(context, items, rowLayoutResourceId);
    }

    @Override
    protected ProfileDayViewHolder createViewHolder() {
        return new ProfileDayViewHolder();
    }

    public void setListener(ProfileDayListener listener) {
        this.listener = listener;
    }

    /**
     * onDayClick receives taps, onDayLongClick receives long presses, and isDaySelected is asked
     * on every bind.
     */
    interface ProfileDayListener {

        void onDayClick(Weekday dayOfWeek);

        void onDayLongClick(Weekday dayOfWeek);

        boolean isDaySelected(Weekday day);
    }

    class ProfileDayViewHolder extends ItemBinder<ProfileDay> {

        ProfileChartView chartView;
        TextView weekdayView;
        View rowView;

        @Override
        public void bind(int position, final ProfileDay profileDay) {
            chartView =
                (ProfileChartView) getView().findViewById(R.id.profileListChartView);
            weekdayView =
                (TextView) getView().findViewById(R.id.profileListWeekdayTextView);
            rowView = (View) getView().findViewById(R.id.row);

            // A null day is logged, and the row keeps its old text and chart and gets no new click
            // handlers.
            if (profileDay == null) {
                Log.e(ProfileDayViewHolder.class.getSimpleName(), "profile day not set");
                return;
            }

            weekdayView.setText(DisplayStrings.getDayName(rowView.getContext(),
                profileDay.getDayOfWeek()));
            chartView.setProfileDay(profileDay);

            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onDayClick(profileDay.getDayOfWeek());
                    } else {
                        Log.e(getClass().getSimpleName(),
                            "listener not set");
                    }
                }
            });

            // Returning true consumes the long press, so no plain click follows. The row is marked
            // selected at once, before any rebind asks isDaySelected.
            getView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onDayLongClick(profileDay.getDayOfWeek());
                        rowView.setSelected(true);
                    } else {
                        Log.e(getClass().getSimpleName(),
                            "listener not set");
                    }
                    return true;
                }
            });

            if (listener != null) {
                // Selection is looked up by position in Weekday.values(), not by the weekday of
                // profileDay, so row order must match enum order; position 0 asks about the first
                // constant.
                rowView.setSelected(listener.isDaySelected(Weekday.values()[position]));
            } else {
                rowView.setSelected(false);
            }
        }
    }
}

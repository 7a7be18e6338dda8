/*
 * Shows weekday labels whose colours and selected and enabled states come from a
 * ProfileSelectionListener, and forwards taps on a day's frame to that listener. bind and the tap
 * handler apply the same styling rules, so a tap can restyle its own row without a rebind.
 */
package de.eq3.pscc.android.ui.profile.climate;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.helper.DisplayStrings;

import java.util.List;

public class WeekdayAdapter extends ItemListAdapter<Weekday, WeekdayAdapter.WeekdayHolder> {

    private ProfileSelectionListener listener;

    public WeekdayAdapter(Context context, List<Weekday> list,
                          int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected WeekdayHolder createViewHolder() {
        return new WeekdayHolder();
    }

    public void setListener(ProfileSelectionListener listener) {
        this.listener = listener;
    }

    class WeekdayHolder extends ItemBinder<Weekday> {

        TextView dayLabel;
        View dayFrame;

        @Override
        public void bind(int position, Weekday item) {

            dayLabel = getView().findViewById(R.id.profileWeekdayText);
            dayFrame = getView().findViewById(R.id.profileWeekdayFrame);

            dayLabel.setText(DisplayStrings.getShortDayName(getView().getContext(), item));

            // The handler is attached even when no listener is set; taps then do nothing.
            dayFrame.setOnClickListener((View v) -> onDayClicked(item, v));

            // Without a listener, only the label text and the click handler are set, and colours
            // and states stay as the view already had them.
            if (listener != null) {
                // Selected days get the background colour as text colour and other days get
                // primary. A disabled day always ends up with the background colour, because that
                // check runs last.
                dayLabel.setTextColor(listener.isSelected(item) ?
                        dayLabel.getResources().getColor(R.color.primary_background) :
                        dayLabel.getResources().getColor(R.color.primary));

                dayFrame.setSelected(listener.isSelected(item));
                dayFrame.setEnabled(listener.isEnabled(item));
                if (!listener.isEnabled(item)) {
                    dayLabel.setTextColor(dayLabel.getResources().getColor(R.color.primary_background));
                }
            }
        }

        /**
         * The listener is told first so that isSelected and isEnabled already give the new
         * state. The row is then restyled in place with the same rules as bind, without a rebind.
         */
        private void onDayClicked(Weekday item, View v) {
            if (listener != null) {
                listener.onSelected(item);

                dayLabel.setTextColor(
                        listener.isSelected(item) ?
                                v.getResources().getColor(R.color.primary_background) :
                                v.getResources().getColor(R.color.primary)
                );
                dayFrame.setSelected(listener.isSelected(item));
                dayFrame.setEnabled(listener.isEnabled(item));
                if (!listener.isEnabled(item)) {
                    dayLabel.setTextColor(v.getResources().getColor(R.color.primary_background));
                }
            }
        }
    }
}

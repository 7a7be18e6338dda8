/*
 * Renders each Period of a day as a list row with its temperature, start time and end time, and
 * forwards taps on the row or its delete control to a PeriodActionListener supplied by the host.
 * The ItemListAdapter base creates a PeriodViewHolder per row through createViewHolder and calls
 * bind with that row's Period. The holder keeps the last bound Period, so a later click reports
 * the item the row currently shows.
 */
package de.eq3.pscc.android.ui.profile.climate.edit;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.data.model.profile.climate.Period;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.view.StyledTemperature;

import java.util.List;

class PeriodListAdapter extends ItemListAdapter<Period, PeriodListAdapter.PeriodViewHolder> {

    /**
     * Row actions raised by the holder; ProfileEditActivity receives them because
     * ProfileEditListFragment.ListCallbacks extends this interface.
     */
    interface PeriodActionListener {
        public void onPeriodEdit(Period period);
        public void onPeriodDelete(Period period);
    }

    /**
     * May be null, in which case row and delete taps do nothing (see notifyDeleted and
     * notifyEdited).
     */
    private final PeriodActionListener callbacks;

    public PeriodListAdapter(Context context, List<Period> items, PeriodActionListener callbacks) {
        super(context, items, R.layout.rowlayout_period);
        this.callbacks = callbacks;
    }

    @Override
    protected PeriodViewHolder createViewHolder() {
        return new PeriodViewHolder();
    }

    class PeriodViewHolder extends ItemBinder<Period> {
        StyledTemperature temperatureView;
        TextView startTimeText, endTimeText;

        /**
         * Set on every bind; the click handlers read it when the tap arrives, so they report the
         * Period of the most recent bind.
         */
        private Period period;

        private void onRowClicked(View view) {
            notifyEdited();
        }

        private void onDeleteClicked(View view) {
            notifyDeleted();
        }

        @Override
        public void bind(int position, final Period period) {

            temperatureView = (StyledTemperature) getView().findViewById(R.id.statusSquare);
            startTimeText = (TextView) getView().findViewById(R.id.starttime);
            endTimeText = (TextView) getView().findViewById(R.id.endttime);

            // Listeners are attached on every bind and call through the holder, so a recycled row
            // never reports the Period it showed before.
            getView().findViewById(R.id.row).setOnClickListener(view -> onRowClicked(view));
            getView().findViewById(R.id.delete).setOnClickListener(view -> onDeleteClicked(view));

            Context context = getView().getContext();
            this.period = period;

            temperatureView.setTemperature(period.getValue());
            startTimeText.setText(DateFormats.formatTimeWithPad(context,
                    DateFormats.minutesToDate(period.getStarttimeAsMinutesOfDay()).getTime()));
            DateFormats.formatTimeWithPad(context,
                    DateFormats.minutesToDate(period.getStarttimeAsMinutesOfDay()).getTime());
            int endTimeMinutes = period.getEndtimeAsMinutesOfDay();
            // An end of 24 * 60 = 1440 minutes marks the end of the day; it is displayed as 1439,
            // so the label shows the last minute of the day instead of midnight.
            int displayTimeMinutes = endTimeMinutes == 60 * 24 ? endTimeMinutes - 1 : endTimeMinutes;
            String endTimeLabel = DateFormats.formatTimeWithPad(context,
                    DateFormats.minutesToDate(displayTimeMinutes).getTime());
            endTimeText.setText(endTimeLabel);
        }

        void notifyDeleted() {
            if (callbacks != null)
                callbacks.onPeriodDelete(period);
        }

        void notifyEdited() {
            if (callbacks != null)
                callbacks.onPeriodEdit(period);
        }
    }
}

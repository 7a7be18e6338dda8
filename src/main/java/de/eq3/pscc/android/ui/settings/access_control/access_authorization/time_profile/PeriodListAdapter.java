/*
 * Shows the periods of one day as rows of "start - end" text and passes row taps and long presses
 * to two callbacks supplied by the owner, as the row position. The adapter only keeps the
 * callbacks and hands them to each binder it creates. The binder formats the times and sets up the
 * listeners again on every bind.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.annimon.stream.function.Consumer;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.helper.DateFormats;

import java.util.List;

class PeriodListAdapter extends ItemListAdapter<TimeProfileMapper.TimeProfilePreview.PreviewPeriod, PeriodListAdapter.PeriodBinder> {

    private final Consumer<Integer> onClick;
    private final Consumer<Integer> onLongClick;

    protected PeriodListAdapter(Context context, List<TimeProfileMapper.TimeProfilePreview.PreviewPeriod> apl,
                                Consumer<Integer> onClick, Consumer<Integer> onLongClick) {
        super(context, apl, R.layout.auto_relock_periods_list_row);
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    protected PeriodBinder createViewHolder() {
        return new PeriodBinder(this.onClick, this.onLongClick);
    }

    static class PeriodBinder extends ItemBinder<TimeProfileMapper.TimeProfilePreview.PreviewPeriod> {

        private final Consumer<Integer> onClick;
        private final Consumer<Integer> onLongClick;

        public PeriodBinder(Consumer<Integer> onClick, Consumer<Integer> onLongClick) {
            this.onClick = onClick;
            this.onLongClick = onLongClick;
        }

        @Override
        public void bind(int position, TimeProfileMapper.TimeProfilePreview.PreviewPeriod entity) {

            TextView textView = getView().findViewById(R.id.period_list_row_text_view);

            // Hours and minutes become minutes since midnight, as minutesToDate expects. For
            // example, 7:30 gives 7*60+30 = 450; the end time is computed the same way.
            int startMinutes = entity.startHour * 60 + entity.startMinute;
            int endMinutes = entity.endHour * 60 + entity.endMinute;

            textView.setText(DateFormats.formatTimeWithPad(this.getView().getContext(),
                    DateFormats.minutesToDate(startMinutes).getTime()) + " - " +
                    DateFormats.formatTimeWithPad(this.getView().getContext(),
                            DateFormats.minutesToDate(endMinutes).getTime()));

            this.getView().setOnClickListener(null);
            // Listeners are set on every bind because row views are reused. Each lambda captures
            // the position of the current bind, so a recycled row reports the item it now shows.
            this.getView().setOnClickListener(view -> this.onClick(position, view));
            this.getView().setOnLongClickListener(view -> this.onLongClick(position, view));
        }

        private void onClick(int position, View view) {
            this.onClick.accept(position);
        }

        /**
         * The row is marked selected before the callback runs. Returning true consumes the long
         * press, so no ordinary click is also delivered for the same gesture.
         */
        private boolean onLongClick(int position, View view) {
            view.setSelected(true);
            this.onLongClick.accept(position);
            return true;
        }
    }
}

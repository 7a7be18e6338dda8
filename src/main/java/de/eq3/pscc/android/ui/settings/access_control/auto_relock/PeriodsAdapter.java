/*
 * Binds each PeriodRange of a day preview to a list row that shows its start and end as formatted
 * times. The click and long-click consumers from the owning fragment go to every view holder. Each
 * holder calls them with the row position, the index the fragment uses to find the period.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.annimon.stream.function.Consumer;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.helper.DateFormats;

import java.util.Date;
import java.util.List;

class PeriodsAdapter extends ItemListAdapter<AutoRelockProfiles.AutoRelockPreview.PeriodRange, PeriodsAdapter.PeriodViewHolder> {

    private final Consumer<Integer> onItemClick;
    private final Consumer<Integer> onItemLongClick;

    protected PeriodsAdapter(Context context,
                             List<AutoRelockProfiles.AutoRelockPreview.PeriodRange> items,
                             Consumer<Integer> onItemClick,
                             Consumer<Integer> onItemLongClick) {
        super(context, items, R.layout.auto_relock_periods_list_row);
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
    }

    @Override
    protected PeriodViewHolder createViewHolder() {
        return new PeriodViewHolder(this.onItemClick, this.onItemLongClick);
    }

    static class PeriodViewHolder extends ItemBinder<AutoRelockProfiles.AutoRelockPreview.PeriodRange> {

        TextView rowText;
        private final Consumer<Integer> onClick;
        private final Consumer<Integer> onLongClick;

        public PeriodViewHolder(Consumer<Integer> onClick, Consumer<Integer> onLongClick) {
            this.onClick = onClick;
            this.onLongClick = onLongClick;
        }

        private void onRowClick(int position, View view) {
            this.onClick.accept(position);
        }

        /**
         * Marks the row as selected and returns true, so the long press is consumed and no click
         * follows it.
         */
        private boolean onRowLongClick(int position, View view) {
            view.setSelected(true);
            this.onLongClick.accept(position);
            return true;
        }

        /**
         * Runs every time a row is bound, so the listeners are set again with the current position
         * each time. Example: 07:05 becomes 425 minutes, DateFormats.minutesToDate turns that into
         * a Date, and formatTimeWithPad formats it. The row then reads start, " - ", end.
         */
        @Override
        public void bind(int position, AutoRelockProfiles.AutoRelockPreview.PeriodRange item) {
            View view = getView();
            view.setOnClickListener(null);
            rowText = view.findViewById(R.id.period_list_row_text_view);

            final Date startTimeDate = DateFormats.minutesToDate(item.startHour * 60 + item.startMinute);
            final Date endTimeDate = DateFormats.minutesToDate(item.endHour * 60 + item.endMinute);
            final String startTimeText = DateFormats.formatTimeWithPad(
                    view.getContext(), startTimeDate.getTime());
            final String endTimeText = DateFormats.formatTimeWithPad(
                    view.getContext(), endTimeDate.getTime());

            rowText.setText(startTimeText + " - " + endTimeText);

            view.setOnClickListener(view1 -> {
                onRowClick(position, view1);
            });
            view.setOnLongClickListener(view1 -> onRowLongClick(position, view1));
        }
    }
}

/*
 * Adapter for the auto-relock weekly overview that binds one AutoRelockProfiles.DayItem per row.
 * Each row shows the day name, hour labels and a bar drawn by RelockPeriodsDrawable from the
 * item's TimeSpans, converted to fractions of a day. Clicks and long clicks pass the row's index
 * to the two consumers given to the adapter.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.helper.DateFormats;

import java.util.List;

class PeriodListAdapter extends ItemListAdapter<AutoRelockProfiles.DayItem, PeriodListAdapter.PeriodRowViewHolder> {
    private final Context appContext;
    private final Consumer<Integer> onPeriodClick;
    private final Consumer<Integer> onPeriodLongClick;

    protected PeriodListAdapter(Context context, List<AutoRelockProfiles.DayItem> items,
                                Consumer<Integer> periodClickListener,
                                Consumer<Integer> periodLongClickListener) {
        super(context, items, R.layout.time_span_period_list_view_row);
        this.appContext = context;
        this.onPeriodClick = periodClickListener;
        this.onPeriodLongClick = periodLongClickListener;
    }

    @Override
    protected PeriodRowViewHolder createViewHolder() {
        // Every holder gets the same two consumers, which receive the row index rather than the
        // item.
        return new PeriodRowViewHolder(appContext, onPeriodClick, onPeriodLongClick);
    }

    static class PeriodRowViewHolder extends ItemBinder<AutoRelockProfiles.DayItem> {
        private final int activeColor;
        private final int backgroundColor;
        private final Consumer<Integer> onClick;
        private final Consumer<Integer> onLongClick;

        /**
         * Both colors are resolved once per holder: secondary_2 for the active spans and
         * secondary_background for the rest of the bar.
         */
        public PeriodRowViewHolder(Context applicationContext,
                                   Consumer<Integer> onClick,
                                   Consumer<Integer> onLongClick) {
            this.onClick = onClick;
            this.onLongClick = onLongClick;

            this.activeColor = applicationContext.getResources().getColor(R.color.secondary_2);
            this.backgroundColor = applicationContext.getResources().getColor(R.color.secondary_background);
        }

        private List<RelockPeriodsDrawable.Span> toQuarterSpans(List<AutoRelockProfiles.TimeSpan> timeSpans) {
            return Stream.of(timeSpans).map(this::toQuarterSpan).toList();
        }

        /**
         * Converts minutes into fractions of a 1440-minute day for the drawable. For example, a
         * start of 06:00 with 180 minutes gives start 360/1440 = 0.25 and length 180/1440 = 0.125,
         * and a full-day span of 1440 gives length 1.0.
         */
        private RelockPeriodsDrawable.Span toQuarterSpan(AutoRelockProfiles.TimeSpan timeSpan) {
            var quarterFraction = 1.0 / (24 * 60);
            var startTimeQuarterFraction = (timeSpan.startHour * 60 + timeSpan.startMinute) * quarterFraction;
            var lengthQuarterFraction = timeSpan.durationMinutes * quarterFraction;
            return new RelockPeriodsDrawable.Span(startTimeQuarterFraction, lengthQuarterFraction);
        }

        private void onItemClick(int index, View v) {
            onClick.accept(index);
        }

        /**
         * Marks the row as selected before calling the consumer. Returning true consumes the long
         * press, so no click follows it.
         */
        private boolean onItemLongClick(int index, View v) {
            v.setSelected(true);
            onLongClick.accept(index);
            return true;
        }

        @Override
        public void bind(final int index, final AutoRelockProfiles.DayItem item) {
            TextView label = getView().findViewById(R.id.time_span_period_layout_day_of_week);
            label.setText(item.label);

            TextView hour00 = getView().findViewById(R.id.textViewZero);
            TextView hour06 = getView().findViewById(R.id.textViewSix);
            TextView hour18 = getView().findViewById(R.id.textViewEighteen);
            TextView hour12 = getView().findViewById(R.id.textViewTwelve);
            TextView hour24 = getView().findViewById(R.id.textViewTwentyfour);

            // The labels for 0, 6, 12, 18 and 24 hours are formatted by DateFormats with the row
            // view's own context.
            hour00.setText(DateFormats.formatHourWithPeriod(getView().getContext(), 0));
            hour06.setText(DateFormats.formatHourWithPeriod(getView().getContext(), 6));
            hour12.setText(DateFormats.formatHourWithPeriod(getView().getContext(), 12));
            hour18.setText(DateFormats.formatHourWithPeriod(getView().getContext(), 18));
            hour24.setText(DateFormats.formatHourWithPeriod(getView().getContext(), 24));

            List<RelockPeriodsDrawable.Span> timeSpans = toQuarterSpans(item.timeSpans);
            // A new drawable is made on each bind, so the bar always matches the spans of the item
            // being shown.
            RelockPeriodsDrawable periodsBar = new RelockPeriodsDrawable(activeColor, backgroundColor, timeSpans);

            LinearLayout periodsBarView = getView().findViewById(R.id.time_span_period_layout_active_quarters);
            periodsBarView.setBackground(periodsBar);

            // The listeners capture this bind's index and are set again on every bind, so a row
            // always reports the item it currently shows.
            getView().setOnClickListener(v -> onItemClick(index, v));
            getView().setOnLongClickListener(v -> onItemLongClick(index, v));
        }
    }

}

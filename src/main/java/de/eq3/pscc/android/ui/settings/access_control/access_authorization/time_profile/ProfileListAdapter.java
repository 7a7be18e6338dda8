/*
 * Shows one row per day schedule: the day's name, hour labels at 0, 6, 12, 18 and 24, and a
 * background bar drawn by RelockPeriodsDrawable from the day's time spans. Each span is converted
 * to a fraction of the day before it reaches the drawable. Taps and long presses report the row
 * position to the callbacks given to the adapter. The adapter keeps the context only to build
 * binders, and each binder looks up its two bar colours once, when it is constructed.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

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
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.RelockPeriodsDrawable;

import java.util.List;

class ProfileListAdapter
        extends ItemListAdapter<TimeProfileMapper.DaySchedule, ProfileListAdapter.ProfileBinder> {

    /**
     * The context is kept so that createViewHolder can pass it to every binder for colour lookup.
     */
    private final Context context;
    private final Consumer<Integer> onClick;
    private final Consumer<Integer> onLongClick;

    protected ProfileListAdapter(Context context,
                                 List<TimeProfileMapper.DaySchedule> scheduleList,
                                 Consumer<Integer> onClick, Consumer<Integer> onLongClick) {
        super(context, scheduleList, R.layout.time_span_period_list_view_row);
        this.context = context;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
    }

    @Override
    protected ProfileBinder createViewHolder() {
        return new ProfileBinder(this.context, this.onClick, this.onLongClick);
    }

    static class ProfileBinder extends ItemBinder<TimeProfileMapper.DaySchedule> {

        private final Consumer<Integer> onClick;
        private final Consumer<Integer> onLongClick;
        /**
         * These colours are resolved once per binder rather than on every bind, and each new
         * RelockPeriodsDrawable reuses them.
         */
        private final int selectedColor;
        private final int backgroundColor;

        public ProfileBinder(Context context, Consumer<Integer> onClick,
                             Consumer<Integer> onLongClick) {
            this.onClick = onClick;
            this.onLongClick = onLongClick;
            this.selectedColor = context.getResources().getColor(R.color.secondary_2);
            this.backgroundColor = context.getResources().getColor(R.color.secondary_background);
        }

        /**
         * Start and length are expressed as fractions of a 1440-minute day. For example, a span
         * starting at 6:00 and lasting 180 minutes gives a start of 360/1440 = 0.25 and a length
         * of 180/1440 = 0.125. Nothing is clamped here, so the drawable receives whatever range
         * the span produces.
         */
        private RelockPeriodsDrawable.Span toQuarterSpan(TimeProfileMapper.TimeSpan timeSpan) {
            return new RelockPeriodsDrawable.Span((60 * timeSpan.startHour + timeSpan.startMinute) * (1.0 / (60 * 24)),
                    timeSpan.durationMinutes * (1.0 / (60 * 24)));
        }

        /**
         * The spans keep their input order. An empty span list produces an empty list, which is
         * still passed to the drawable.
         */
        private List<RelockPeriodsDrawable.Span> toQuarterSpans(List<TimeProfileMapper.TimeSpan> spans) {
            return Stream.of(spans).map(this::toQuarterSpan).toList();
        }

        @Override
        public void bind(int position, TimeProfileMapper.DaySchedule entity) {

            ((TextView) getView().findViewById(R.id.time_span_period_layout_day_of_week))
                    .setText(entity.typeName);

            // set text for key indicators
            TextView zero = getView().findViewById(R.id.textViewZero);
            TextView six = getView().findViewById(R.id.textViewSix);
            TextView eighteen = getView().findViewById(R.id.textViewEighteen);
            TextView twelve = getView().findViewById(R.id.textViewTwelve);
            TextView twentyFour = getView().findViewById(R.id.textViewTwentyfour);

            // The axis labels are formatted again on every bind through DateFormats with the
            // view's context. The value 24 is passed as is for the closing label of the bar.
            zero.setText(DateFormats.formatHourWithPeriod(this.getView().getContext(), 0));
            six.setText(DateFormats.formatHourWithPeriod(this.getView().getContext(), 6));
            twelve.setText(DateFormats.formatHourWithPeriod(this.getView().getContext(), 12));
            eighteen.setText(DateFormats.formatHourWithPeriod(this.getView().getContext(), 18));
            twentyFour.setText(DateFormats.formatHourWithPeriod(this.getView().getContext(), 24));

            // A new drawable replaces the background on every bind, so a reused row never keeps
            // the bar of the day it showed before.
            List<RelockPeriodsDrawable.Span> quarterSpans = toQuarterSpans(entity.timeSpans);
            RelockPeriodsDrawable drawable = new RelockPeriodsDrawable(this.selectedColor, this.backgroundColor, quarterSpans);
            LinearLayout activeQuarters = getView().findViewById(R.id.time_span_period_layout_active_quarters);
            activeQuarters.setBackground(drawable);

            // As with the period rows, the listeners capture the position of the current bind so
            // that recycled rows report the correct item.
            this.getView().setOnClickListener(view -> this.onClick(position, view));
            this.getView().setOnLongClickListener(view -> this.onLongClick(position, view));
        }

        private void onClick(int position, View view) {
            this.onClick.accept(position);
        }

        /**
         * The row is marked selected, and returning true consumes the long press so no ordinary
         * click follows.
         */
        private boolean onLongClick(int position, View view) {
            view.setSelected(true);
            this.onLongClick.accept(position);
            return true;
        }
    }
}

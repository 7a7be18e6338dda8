/*
 * Renders a sectioned list of schedule periods, where every item that is not an AbstractPeriod is
 * bound to an empty footer row. A period row colors seven weekday labels by whether the period
 * includes the day, and shows a trigger that is either a padded clock time or a sunrise/sunset
 * icon with an offset. It also shows an optional astro limit condition and a value chosen by the
 * period subtype: shutter and slats percentage, dim percentage or on/off with a ramp icon, or a
 * lock icon. Three constructor flags pick display variants. Row clicks and long clicks pass the
 * last bound period to the PeriodClickListener.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.profile.access.LockPeriod;
import de.eq3.pscc.android.data.model.profile.lightandshadow.AbstractPeriod;
import de.eq3.pscc.android.data.model.profile.lightandshadow.ShutterPeriod;
import de.eq3.pscc.android.data.model.profile.lightandshadow.SwitchingPeriod;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.PositionFormatter;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView;
import de.eq3.cbcs.platform.api.dto.model.profiles.AstroLimitationType;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

import java.util.ArrayList;
import java.util.List;

public class PeriodListAdapter extends SectionedListAdapter2<String, AbstractPeriod,
        PeriodListAdapter.FooterViewHolder, PeriodListAdapter.PeriodViewHolder> {

    /**
     * The loops index weekdayLabels by position in this list, so it must not hold more than seven
     * entries, the number of label views.
     */
    private final List<Weekday> weekdays = DateFormats.weekDaysOrdered();

    /**
     * Also decides whether shutter rows show the shutter/slats pair or the shutter level alone.
     */
    private final boolean showWeekdays;
    /**
     * Chooses between a dim percentage with ramp icon and a plain on/off text for switching
     * periods.
     */
    private final boolean showTriggerLabels;
    /**
     * Selects Precision.HIGH instead of Precision.LOW for shutter values.
     */
    private final boolean useHighLow;

    public PeriodListAdapter(Context context, List dataSet, boolean showWeekdays,
                             boolean showTriggerLabels, boolean useHighLow) {
        // A null data set is replaced by an empty list.
        super(context, dataSet == null ? new ArrayList<>(0) : dataSet
                , R.layout.rowlayout_recyclerlist_footer, R.layout.rowlayout_abstract_period_list);

        this.showWeekdays = showWeekdays;
        this.showTriggerLabels = showTriggerLabels;
        this.useHighLow = useHighLow;
    }

    @Override
    protected boolean isSectionHeader(Object item) {
        // Any item that is not an AbstractPeriod, such as a String, goes to the footer holder.
        return !(item instanceof AbstractPeriod);
    }

    @Override
    protected FooterViewHolder createHeaderViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    protected PeriodViewHolder createEntryViewHolder(View view) {
        return new PeriodViewHolder(view);
    }

    public interface PeriodClickListener {
        void onPeriodClick(AbstractPeriod period);

        void onPeriodLongClick(AbstractPeriod period, View view);
    }

    private PeriodClickListener listener;

    public void setListener(PeriodClickListener obj) {
        listener = obj;
    }


    /**
     * Binds nothing; the footer row shows only its static layout.
     */
    class FooterViewHolder extends ItemViewHolder<String> {

        FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int index, String item) {

        }
    }


    class PeriodViewHolder extends ItemViewHolder<AbstractPeriod> {

        List<TextView> weekdayLabels;
        TextView triggerLabel;
        TextView conditionLabel;
        TextView valueLabel;
        ViewGroup row;
        ImageView rampIcon;
        ImageView triggerIcon;

        /**
         * The last bound item, read by the formatting helpers and the click callbacks; it is null
         * when the row was bound to null.
         */
        private AbstractPeriod period;

        PeriodViewHolder(View view) {
            super(view);

            weekdayLabels = new ArrayList<>();
            weekdayLabels.add(view.findViewById(R.id.abstract_period_weekday_0));
            weekdayLabels.add(view.findViewById(R.id.abstract_period_weekday_1));
            weekdayLabels.add(view.findViewById(R.id.abstract_period_weekday_2));
            weekdayLabels.add(view.findViewById(R.id.abstract_period_weekday_3));
            weekdayLabels.add(view.findViewById(R.id.abstract_period_weekday_4));
            weekdayLabels.add(view.findViewById(R.id.abstract_period_weekday_5));
            weekdayLabels.add(view.findViewById(R.id.abstract_period_weekday_6));

            triggerIcon = view.findViewById(R.id.abstract_period_trigger_icon);
            triggerLabel = view.findViewById(R.id.abstract_period_trigger);
            conditionLabel = view.findViewById(R.id.abstract_period_condition);
            valueLabel = view.findViewById(R.id.abstract_period_value);
            rampIcon = view.findViewById(R.id.abstract_period_ramp);

            row = view.findViewById(R.id.abstract_period_row);

            row.setOnClickListener(PeriodViewHolder.this::onRowClick);
            row.setOnLongClickListener(PeriodViewHolder.this::onRowLongClick);

            // Day names do not depend on the item, so they are set once here, and bind only
            // changes their colors.
            for (int i = 0; i < weekdays.size(); i++) {
                Weekday d = weekdays.get(i);
                weekdayLabels.get(i).setText(DisplayStrings.getShortDayName(getItemView().getContext(), d));
            }
        }

        /**
         * Builds a prefix from the limitation type plus the limit time. For example,
         * NOT_LATER_THAN_TIME with 450 minutes gives "< " followed by 07:30 in the device time
         * format. NO_LIMITATION returns an empty string, and a type not handled here gets no
         * prefix. It reads the period field, so bind must have set it first, and the type must not
         * be null because switching on a null enum throws.
         */
        private String formatAstroLimit(int timeMinutes) {

            String typeString = "";

            switch (period.getAstroLimitationType()) {
                case NOT_LATER_THAN_TIME:
                    typeString = "< ";
                    break;
                case NO_LIMITATION:
                    return "";
                case NOT_EARLIER_THAN_TIME:
                    typeString = "> ";
                    break;
            }

            return typeString + DateFormats.formatTimeWithPad(row.getContext(), DateFormats.minutesToDate(timeMinutes).getTime());
        }

        private String formatAstroOffset() {

            // Splits the offset into sign and magnitude, so -15 becomes "- " with 15 minutes and
            // +20 becomes "+ " with 20 minutes. An offset of zero shows nothing.
            int offset = period.getAstroOffset();
            String typeString = "";

            if (period.getAstroOffset() < 0) {
                typeString = "- ";
                offset *= -1;
            } else if (period.getAstroOffset() > 0) {
                typeString = "+ ";
            } else {
                return "";
            }

            return typeString + row.getContext().getResources().getString(R.string.time_minutes, offset);
        }

        private void onRowClick(View view) {
            notifyClick();
        }

        private boolean onRowLongClick(View view) {
            return notifyLongClick();
        }

        @Override
        public void bind(int index, AbstractPeriod item) {

            // Stored before the null check, so clicks on a blank row pass null to the listener.
            period = item;

            if (item == null) {
                triggerIcon.setVisibility(View.GONE);
                triggerLabel.setText("");
                conditionLabel.setText("");
                valueLabel.setText("");

                // A null item shows every day as inactive.
                for (int i = 0; i < weekdays.size(); i++)
                    weekdayLabels.get(i).setTextColor(ResourcesCompat.getColor(row.getContext().getResources(),
                            R.color.secondary, row.getContext().getTheme()));

                rampIcon.setVisibility(View.GONE);
                return;
            }

            for (int i = 0; i < weekdays.size(); i++) {
                Weekday d = weekdays.get(i);
                // A null weekday collection leaves every day in the secondary color.
                if (item.getWeekdays() != null && item.getWeekdays().contains(d))
                    weekdayLabels.get(i).setTextColor(ResourcesCompat.getColor(row.getContext().getResources(),
                            R.color.primary, row.getContext().getTheme()));
                else
                    weekdayLabels.get(i).setTextColor(ResourcesCompat.getColor(row.getContext().getResources(),
                            R.color.secondary, row.getContext().getTheme()));
            }

            // Minutes since midnight, for example 7:30 gives 450. For astro modes it is the limit
            // time, not the trigger.
            int minutes = item.getHour() * 60 + item.getMinute();

            // Without a switch time mode, the trigger icon and the trigger and condition labels
            // are not touched by this block.
            if (item.getSwitchTimeMode() != null) {
                String triggerText = null;
                String conditionText = null;

                switch (item.getSwitchTimeMode()) {
                    case REGULAR_SWITCH_TIME:
                        triggerIcon.setVisibility(View.GONE);
                        triggerText = DateFormats.formatTimeWithPad(row.getContext(), DateFormats.minutesToDate(minutes).getTime());
                        conditionText = "";
                        break;
                    case ASTRO_SUNRISE_SWITCH_TIME:
                        triggerIcon.setImageDrawable(ResourcesCompat.getDrawable(row.getContext().getResources(),
                                R.drawable.status_astro_sunrise, row.getContext().getTheme()));
                        triggerIcon.setVisibility(View.VISIBLE);
                        triggerText = formatAstroOffset();
                        conditionText = formatAstroLimit(minutes);
                        break;
                    case ASTRO_SUNSET_SWITCH_TIME:
                        triggerIcon.setImageDrawable(ResourcesCompat.getDrawable(row.getContext().getResources(),
                                R.drawable.status_astro_sunset, row.getContext().getTheme()));
                        triggerIcon.setVisibility(View.VISIBLE);
                        triggerText = formatAstroOffset();
                        conditionText = formatAstroLimit(minutes);
                        break;
                }

                triggerLabel.setText(triggerText == null ? "" : triggerText);
                // The condition is empty for regular switch times and for NO_LIMITATION.
                conditionLabel.setText(conditionText == null || item.getAstroLimitationType() == AstroLimitationType.NO_LIMITATION ? "" : conditionText);
            }

            // Shutter rows never show the ramp icon.
            if (item instanceof ShutterPeriod) {

                rampIcon.setVisibility(View.GONE);

                ShutterPeriod sp = (ShutterPeriod) item;

                // Levels are fractions scaled to percent, so 0.75 becomes 75.
                double valueShutter = sp.getShutterLevel() * 100;
                double valueSlats = sp.getSlatsLevel() * 100;
                Precision prec = useHighLow ? Precision.HIGH : Precision.LOW;

                if (showWeekdays) {
                    String s = PositionFormatter.formatPair(valueShutter, valueSlats, prec, ShadingView.UnitFormat.PERCENT);
                    valueLabel.setText(s);
                } else {
                    String s = PositionFormatter.formatValue(valueShutter, prec, ShadingView.UnitFormat.PERCENT);
                    valueLabel.setText(s);
                }
            } else if (item instanceof SwitchingPeriod) {

                SwitchingPeriod sp = (SwitchingPeriod) item;

                if (showTriggerLabels) {
                    // The dim level is truncated to a whole percent, so 0.456 shows as 45. The
                    // ramp icon appears only for a positive ramp time.
                    valueLabel.setText(row.getContext().getResources().getString(R.string.percentage_integer_with_space, (int) (sp.getDimLevel() * 100.0)));
                    rampIcon.setVisibility(sp.getRampTime() > 0.0 ? View.VISIBLE : View.GONE);
                } else {
                    // Any dim level above 0.001 counts as on.
                    valueLabel.setText(sp.getDimLevel() > 0.001 ?
                            R.string.on : R.string.off);

                    rampIcon.setVisibility(View.GONE);
                }
            } else if(item instanceof LockPeriod) {
                triggerIcon.setVisibility(View.GONE);
                triggerLabel.setText(DateFormats.formatClock(row.getContext(), item.getHour(), item.getMinute()));
                conditionLabel.setText("");
                rampIcon.setVisibility(View.VISIBLE);
                rampIcon.setImageDrawable(ResourcesCompat.getDrawable(row.getContext().getResources(), R.drawable.status_lock_closed, row.getContext().getTheme()));
            }
        }

        public void notifyClick() {
            // Clicks are ignored until a listener is set.
            if (listener != null)
                listener.onPeriodClick(period);
        }

        /**
         * Returns true, consuming the long press, only when a listener handled it.
         */
        public boolean notifyLongClick() {
            if (listener != null) {
                listener.onPeriodLongClick(period, row);
                return true;
            } else {
                return false;
            }
        }
    }
}

/*
 * Shows lockout rule entries in a sectioned list, where plain strings become header rows and
 * SensorItem objects become entry rows. The ViewType passed to the constructor fixes both the
 * entry layout and which holder binds it. OVERVIEW rows show a title, a subtitle and a
 * sensor-count text, and report clicks and long clicks. ACTUATOR and SENSOR rows show a checkbox
 * and report the toggled value. Holders read the adapter's listener fields when a click happens,
 * so a listener set after binding is still called.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.lockoutprotection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class LockoutAdapter
    extends SectionedListAdapter2<String, SensorItem, LockoutAdapter.HeaderViewHolder, LockoutAdapter.RuleViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(final int position, final SensorItem item);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(final int index, final SensorItem item, boolean checked);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(final View view, final SensorItem item);
    }

    /**
     * Each constant carries the entry layout handed to the superclass; ACTUATOR and SENSOR share
     * one layout and differ here only by which constant was chosen.
     */
    public enum ViewType {
        OVERVIEW(R.layout.rowlayout_shadow_config_string),
        ACTUATOR(R.layout.rowlayout_title_subtitle_checkbox_info),
        SENSOR(R.layout.rowlayout_title_subtitle_checkbox_info);

        final int layoutRes;

        ViewType(int layoutRes) {
            this.layoutRes = layoutRes;
        }
    }

    class HeaderViewHolder
        extends ItemViewHolder<String> {

        TextView labelView;

        HeaderViewHolder(final View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.headerLabel);
        }

        @Override public void bind(final int position, final String item) {
            // A null header item shows as empty text.
            labelView.setText(item == null ? "" : item);
        }
    }

    /**
     * Common holder type for entry rows, so createEntryViewHolder can return either row kind as
     * the adapter's fourth type parameter.
     */
    abstract class RuleViewHolder
        extends ItemViewHolder<SensorItem> {

        RuleViewHolder(final View itemView) {
            super(itemView);
        }
    }

    class StringViewHolder
        extends RuleViewHolder {

        TextView primaryView, secondaryView, endView;

        ViewGroup rowLayout;

        StringViewHolder(final View itemView) {
            super(itemView);
            primaryView = (TextView) itemView
                .findViewById(R.id.rowlayout_shadow_config_string_start_primary);
            secondaryView = (TextView) itemView
                .findViewById(R.id.rowlayout_shadow_config_string_start_secondary);
            endView = (TextView) itemView.findViewById(R.id.rowlayout_shadow_config_string_end);
            rowLayout = (ViewGroup) itemView.findViewById(R.id.rowlayout_shadow_config_string_rowlayout);
        }

        /**
         * Reads clickListener at click time rather than at bind time; with no listener set, the
         * click is ignored.
         */
        private void onRowClicked(final int position, final SensorItem item, final View view) {
            if (clickListener != null) clickListener.onItemClick(position, item);
        }

        private boolean onRowLongClicked(final SensorItem item, final View view) {
            if (longClickListener != null) longClickListener.onItemLongClick(view, item);
            // Returns true whether or not a listener is set, which tells the view system the long
            // press was handled.
            return true;
        }

        /**
         * Each text view is hidden (GONE) when its text is null or empty, so the row collapses
         * instead of keeping a blank line. Both branches set the visibility, so every bind fully
         * decides it no matter what an earlier bind of the same holder left behind.
         */
        @Override public void bind(final int position, final SensorItem item) {
            String primary = item.getTitle();
            if (primary != null && !primary.isEmpty()) {
                primaryView.setVisibility(View.VISIBLE);
                primaryView.setText(primary);
            } else {
                primaryView.setVisibility(View.GONE);
            }
            String secondary = item.getSubtitle();
            if (secondary != null && !secondary.isEmpty()) {
                secondaryView.setVisibility(View.VISIBLE);
                secondaryView.setText(secondary);
            } else {
                secondaryView.setVisibility(View.GONE);
            }
            endView.setText(item.getSensorsText());
            // The lambdas capture this bind's position and item; binding again replaces them with
            // new ones.
            rowLayout.setOnClickListener(v -> onRowClicked(position, item, v));
            rowLayout.setOnLongClickListener(v -> onRowLongClicked(item, v));
        }
    }

    class ChannelViewHolder
        extends RuleViewHolder {

        TextView titleView, subtitleView;

        CheckBox checkBox;

        ViewGroup rowLayout;

        /**
         * Resolved once per holder against the item view's theme; bind uses primary for enabled
         * titles and secondary for disabled ones.
         */
        private final int primaryColor, secondaryColor;

        ChannelViewHolder(final View itemView) {
            super(itemView);
            titleView =
                (TextView) itemView.findViewById(R.id.rowlayout_title_subtitle_checkbox_title);
            subtitleView =
                (TextView) itemView.findViewById(R.id.rowlayout_title_subtitle_checkbox_subtitle);
            checkBox = (CheckBox) itemView.findViewById(R.id.rowlayout_title_subtitle_checkbox_checkbox);
            rowLayout = (ViewGroup) itemView.findViewById(R.id.rowlayout_shadow_config_checkbox_rowlayout);
            primaryColor = ResourcesCompat
                .getColor(getItemView().getResources(), R.color.primary, getItemView().getContext()
                    .getTheme());
            secondaryColor = ResourcesCompat
                .getColor(getItemView().getResources(), R.color.secondary, getItemView().getContext()
                    .getTheme());
        }

        /**
         * Reports the opposite of the checkbox's current state and does not set the checkbox
         * itself. For example, an unchecked box sends checked=true, and the box shows the change
         * only after the item is bound again with a new isChecked value.
         */
        private void onCheckboxClicked(final int position, final SensorItem item, final View view) {
            final boolean checked = !checkBox.isChecked();
            if (checkedListener != null) checkedListener.onItemChecked(position, item, checked);
        }

        @Override public void bind(final int position, final SensorItem item) {
            final boolean enabled = !item.isDisabled();
            String title = item.getTitle();
            if (title != null && !title.isEmpty()) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            String subtitle = item.getSubtitle();
            if (subtitle != null && !subtitle.isEmpty()) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(subtitle);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            titleView.setTextColor(enabled ? primaryColor : secondaryColor);
            checkBox.setChecked(item.isChecked());
            rowLayout.setOnClickListener(enabled ? v -> onCheckboxClicked(position, item, v) : null);
            // Needed after setOnClickListener, because clearing the listener to null does not by
            // itself make a row non-clickable that an earlier bind left clickable.
            rowLayout.setClickable(enabled);
        }
    }

    private final ViewType viewType;

    private OnItemClickListener clickListener;

    private OnItemCheckedListener checkedListener;

    private OnItemLongClickListener longClickListener;

    /**
     * The raw list mixes header strings and SensorItems; null becomes an empty list. Every header
     * uses the small header layout, and entries use the layout of the chosen viewType.
     */
    public LockoutAdapter(Context context, List items, ViewType viewType) {
        super(
            context,
            items == null ? new ArrayList(0) : items,
            R.layout.rowlayout_header_small,
            viewType.layoutRes);
        this.viewType = viewType;
    }

    /**
     * Anything that is not a SensorItem is a header, including label strings and an empty string.
     */
    @Override protected boolean isSectionHeader(final Object o) {
        return !(o instanceof SensorItem);
    }

    @Override protected HeaderViewHolder createHeaderViewHolder(final View view) {
        return new HeaderViewHolder(view);
    }

    @Override protected RuleViewHolder createEntryViewHolder(final View view) {
        switch (viewType) {
            case OVERVIEW:
                return new StringViewHolder(view);
            case ACTUATOR:
            case SENSOR:
                return new ChannelViewHolder(view);
        }
        return new StringViewHolder(view);
    }

    public void setOnItemCheckedListener(final OnItemCheckedListener listener) {
        this.checkedListener = listener;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}

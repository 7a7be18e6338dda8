/*
 * Shows the flat filter list as section headers for groups and child rows for entries, each with a
 * label and a checkbox that mirrors the model's flag. Tapping a row, not the checkbox, reports the
 * group or entry to the listener. The adapter never changes checked state itself; it waits for a
 * new list.
 */
package de.eq3.pscc.android.ui.settings.eventlog.settings;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;

import java.util.List;

public class EventLogSettingsAdapter extends SectionedListAdapter2<EventLogGroup, EventLogEntry, EventLogSettingsAdapter.GroupViewHolder2, EventLogSettingsAdapter.ChildViewHolder2> {
    private EventLogClickListener clickListener;

    protected EventLogSettingsAdapter(Context context, List<Object> items) {
        // Passes the header and child row layouts to the base adapter.
        super(context, items, R.layout.rowlayout_event_log_settings_header, R.layout.rowlayout_event_log_settings_child);
    }


    @Override
    protected boolean isSectionHeader(Object item) {
        // Only groups use the header layout; the show-all entry is an EventLogEntry, so it appears
        // as a child row.
        return item instanceof EventLogGroup;
    }


    @Override
    protected GroupViewHolder2 createHeaderViewHolder(View v) {
        return new GroupViewHolder2(v);
    }

    @Override
    protected ChildViewHolder2 createEntryViewHolder(View v) {
        return new ChildViewHolder2(v);
    }

    class GroupViewHolder2 extends ItemViewHolder<EventLogGroup> {

        private View rowView;
        private TextView labelView;
        private CheckBox checkBox;

        protected GroupViewHolder2(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.row_event_log_group);
            labelView = itemView.findViewById(R.id.event_log_group_label);
            checkBox = itemView.findViewById(R.id.event_log_group_checkbox);
        }

        /**
         * Drops the click when no listener is set yet or the position is RecyclerView.NO_POSITION.
         */
        private void onRowClicked(int adapterPos, EventLogGroup item, View v) {
            if (clickListener != null && adapterPos != RecyclerView.NO_POSITION)
                clickListener.onGroupClick(item);
        }

        @Override
        public void bind(int pos, EventLogGroup item) {
            labelView.setText(item.getLabel());
            // The checkbox cannot be clicked and has no listener, so setChecked below only mirrors
            // the model and cannot trigger a toggle; the row click is the only input.
            checkBox.setClickable(false);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isChecked());
            // The click captures this bound item, so the listener receives the object from the
            // list currently shown.
            rowView.setOnClickListener(v -> onRowClicked(pos, item, v));
        }
    }


    class ChildViewHolder2 extends ItemViewHolder<EventLogEntry> {

        private View rowView;
        private TextView labelView;
        private CheckBox checkBox;

        protected ChildViewHolder2(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.row_event_log_child);
            labelView = itemView.findViewById(R.id.event_log_child_label);
            checkBox = itemView.findViewById(R.id.event_log_child_checkbox);
        }

        private void onRowClicked(int adapterPos, EventLogEntry item, View v) {
            if (clickListener != null && adapterPos != RecyclerView.NO_POSITION)
                clickListener.onChildClick(item);
        }



        @Override
        public void bind(int pos, EventLogEntry item) {
            labelView.setText(item.getLabel());
            // As with the group row, the checkbox is display-only and the row click toggles.
            checkBox.setClickable(false);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isChecked());
            rowView.setOnClickListener(v -> onRowClicked(pos, item, v));
        }
    }

    public void setClickListener(EventLogClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Receives the tapped row's model object; the implementer decides what toggling means.
     */
    public interface EventLogClickListener {
        void onGroupClick(EventLogGroup item);
        void onChildClick(EventLogEntry item);

    }
}

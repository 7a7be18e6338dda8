package de.eq3.pscc.android.ui.settings.heating.humidity_warning;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;

import java.util.List;

/**
 * Adapter class to display a list of two column rows
 * with names on the left and a selection radio
 * button on the right
 */

public class RadioSelectionAdapter extends ItemRecyclerAdapter<HumidityWarningUtils.RoomRow, RadioSelectionAdapter.RadioRowHolder> {

    private Context context;
    private RadioSelectionListener listener;

    /**
     * isSelected and onItemSelected work with list positions, while isSelectable receives the row
     * itself.
     */
    public interface RadioSelectionListener {
        void onItemSelected(boolean isSelected, int position);
        boolean isSelected(int position);

        boolean isSelectable(HumidityWarningUtils.RoomRow row);
    }

    /**
     * Typical constructor for using this adapter
     *
     * @param context the UI context
     * @param rows entries to display in this list
     * @param listener the selection listener object that gets notified about user interactions
     */
    RadioSelectionAdapter(Context context, List<HumidityWarningUtils.RoomRow> rows, RadioSelectionListener listener) {
        super(context, rows, R.layout.rowlayout_two_lines_right_radio_button);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected RadioSelectionAdapter.RadioRowHolder createViewHolder(View rowView) {
        return new RadioSelectionAdapter.RadioRowHolder(rowView);
    }

    /**
     * Row holder class
     */
    class RadioRowHolder extends ItemViewHolder<HumidityWarningUtils.RoomRow> {
        LinearLayout rowLayout;
        TextView line1View;
        TextView line2View;
        RadioButton radioButton;

        /**
         * Colors are resolved once per holder, not on every bind. The text and hint colors both
         * come from R.color.primary.
         */
        private final int primaryTextColor = context.getResources().getColor(R.color.primary);
        private final int primaryHintColor = context.getResources().getColor(R.color.primary);
        private final int secondaryColor = context.getResources().getColor(R.color.secondary);


        RadioRowHolder(View rowView) {
            super(rowView);
            this.rowLayout = rowView.findViewById(R.id.rowlayout_two_lines);
            this.line1View = (TextView) rowView.findViewById(R.id.line1_text_view);
            this.line2View = (TextView) rowView.findViewById(R.id.line2_text_view);
            this.radioButton = rowView.findViewById(R.id.selection_checkbox);
        }


        private void notifySelection(int position, CompoundButton box, boolean isSelected) {
            if ( listener != null ) {
                listener.onItemSelected(isSelected,position);
            }
        }

        /**
         * Toggling the button reports through the checked-change listener that bind installs.
         */
        private void onRowClicked(View view) {
            radioButton.setChecked(!radioButton.isChecked());
        }

        @Override
        public void bind(int position, HumidityWarningUtils.RoomRow item) {

            boolean isSelected = false;
            boolean isSelectable = false;

            if ( listener != null ) {
                isSelectable = listener.isSelectable(item);
                isSelected = listener.isSelected(position);
            }
            line1View.setTextColor(isSelectable ? primaryTextColor : secondaryColor);
            line1View.setText(item.getGroup().getLabel());
            line2View.setTextColor(isSelectable ? primaryHintColor : secondaryColor);

            String line2Value = "";
            // The second line stays empty for assignable rows. Any other row shows "already in
            // use" if a rule uses it, otherwise the unassignable hint if it is current, and
            // otherwise "no outside sensor".
            if ( item.isAssignable() ==false ) {
                if ( item.isUsedByRule() == true ) {
                    line2Value = context.getString(R.string.already_in_use);
                } else {
                    if ( item.isCurrent() == true ) {
                        line2Value = context.getString(R.string.humidity_warning_hint_unassignable_dev_short);
                    } else {
                        line2Value = context.getString(R.string.no_outside_humidity_sensor);
                    }
                }
            }
            line2View.setText(line2Value);

            radioButton.setEnabled(isSelectable);
            // The listener is detached before setChecked so restoring the state does not call
            // onItemSelected. It is then reattached with this bind's position.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(isSelected);
            radioButton.setOnCheckedChangeListener((box, isChecked) -> notifySelection(position, box, isChecked));

            rowLayout.setEnabled(isSelectable);
            // Unselectable rows get no click handler. Selectable rows toggle the radio button,
            // which in turn reports the change.
            rowLayout.setOnClickListener(null);
            rowLayout.setOnClickListener(isSelectable ? (v) -> onRowClicked(v) : null);
        }
    }
}

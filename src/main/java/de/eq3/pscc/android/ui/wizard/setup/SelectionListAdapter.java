/*
 * Shows a list of two-line rows, each with a radio button, and keeps a single selected position
 * shared by all rows. The constructor picks the starting position from the items' default flags.
 * Each view holder checks its radio button when its position equals that shared position. A tap on
 * a row or its button stores the holder's adapter position and rebinds every row, so the old check
 * clears. getSelectedItem reads the item at the stored position through the base class.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;

import java.util.List;

public class SelectionListAdapter extends ItemRecyclerAdapter<SelectionListAdapter.SelectionItem,
        SelectionListAdapter.SelectionViewHolder> {

    /**
     * Immutable row data: two text lines, a key exposed through getKey, and a flag read only by
     * the adapter constructor. The view holder reads line1 and line2 directly, which is allowed
     * because it is nested in the same outer class.
     */
    public static class SelectionItem {
        private final String line1;
        private final String line2;
        private final String key;
        private final boolean isDefaultSelected;

        public SelectionItem(String line1, String line2, String key, boolean isDefaultSelected) {
            this.line1 = line1;
            this.line2 = line2;
            this.key = key;
            this.isDefaultSelected = isDefaultSelected;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Same list reference passed to the base class, kept here so a click knows how many rows to
     * refresh.
     */
    private final List<SelectionItem> items3;
    /**
     * Selection starts at the first item marked as default selected, or at 0 if none is, before
     * any tap. With an empty list,
     * this position has no item behind it.
     */
    private int selectedPosition = 0;

    /**
     * Delegates to the base class getItem at the current position. That position changes only in
     * the constructor and in a row click.
     */
    public SelectionItem getSelectedItem() {
        return getItem(selectedPosition);
    }

    public SelectionListAdapter(Context context, List<SelectionItem> items) {
        super(context, items, R.layout.rowlayout_two_lines_right_radio_button);
        this.items3 = items;
        // Stops at the first flagged item. For example, flags [false, true, true] give position 1.
        // With no flagged item the position stays 0.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isDefaultSelected) {
                selectedPosition = i;
                break;
            }
        }
    }

    @Override
    protected SelectionViewHolder createViewHolder(View rootView) {
        return new SelectionViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(SelectionViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Non-static inner class, so it can read and write the adapter's selectedPosition and call
     * notifyItemRangeChanged directly.
     */
    class SelectionViewHolder extends ItemViewHolder<SelectionItem> implements View.OnClickListener {

        private final TextView line1TextView;
        private final TextView line2TextView;
        private final RadioButton selectionCheckBox;
        private final LinearLayout rowLayout;

        public SelectionViewHolder(View itemView) {
            super(itemView);

            this.line1TextView = itemView.findViewById(R.id.line1_text_view);
            this.line2TextView = itemView.findViewById(R.id.line2_text_view);
            this.selectionCheckBox = itemView.findViewById(R.id.selection_checkbox);
            this.rowLayout= itemView.findViewById(R.id.rowlayout_two_lines);

            // Both the whole row and the radio button share this listener, so tapping either one
            // selects the row.
            rowLayout.setOnClickListener(this);
            selectionCheckBox.setOnClickListener(this);
        }

        @Override
        public void bind(int position, SelectionItem item) {
            // The check state is derived from the shared position on every bind, so a recycled
            // view does not keep the check of the row it showed before.
            selectionCheckBox.setChecked(selectedPosition == position);

            line1TextView.setText(item.line1);
            line2TextView.setText(item.line2);
        }

        @Override
        public void onClick(View v) {
            selectedPosition = getAdapterPosition();
            // Rebinds every row from 0 to the list size so the previously checked row unchecks.
            // For example, with 5 items and a tap on row 3, rows 0 to 4 rebind and only row 3 ends
            // up checked.
            notifyItemRangeChanged(0, items3.size());
        }
    }
}

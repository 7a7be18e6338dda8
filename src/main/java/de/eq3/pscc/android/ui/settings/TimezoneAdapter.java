/*
 * Lists timezone ids, each with a radio button, and tracks one selected position shared with its
 * row binders. findPosition or a row click sets the position. A click also reports the id to an
 * optional listener and rebinds all rows so only that row stays checked.
 */
package de.eq3.pscc.android.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;

import java.util.List;

public class TimezoneAdapter extends ItemListAdapter<String, TimezoneAdapter.TimezoneViewHolder> {


    private int selectedPosition = -1;
    private TimezoneListener listener;


    @Override
    public void setItems(List<String> items) {
        // Positions refer to the old list, so the selection is cleared first. The notify then
        // rebinds every row unchecked.
        selectedPosition = -1;
        super.setItems(items);
        notifyDataSetChanged();

    }

    public TimezoneAdapter(Context context, List<String> objects) {
        super(context, objects, R.layout.rowlayout_timezoneadapter);

    }

    @Override
    protected TimezoneViewHolder createViewHolder() {
        return new TimezoneViewHolder();
    }

    public void setListener(TimezoneListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by exact string and clears the selection first, so a null, empty or unknown id
     * returns -1 with nothing checked. Example: for items "Europe/Berlin", "UTC" and input "UTC"
     * it returns 1.
     */
    int findPosition(String timezoneId) {
        selectedPosition = -1;
        if (timezoneId != null && !timezoneId.isEmpty()) {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).equals(timezoneId)) {
                    selectedPosition = i;
                    return selectedPosition;
                }
            }
        }

        //return default position
        return -1;
    }

    interface TimezoneListener {
        void onTimezoneSelected(String id);
    }


    class TimezoneViewHolder extends ItemBinder<String> {

        TextView label;

        RadioButton radioButton;

        /**
         * The id is read at the new position, so the listener gets the clicked row's item.
         */
        private void onItemClicked(int position, View view) {
            selectedPosition = position;
            if (listener != null)
                listener.onTimezoneSelected(getItem(selectedPosition));
            notifyDataSetChanged();
        }


        @Override
        public void bind(int position, String item) {
            label = (TextView) getView().findViewById(R.id.timezoneText);
            radioButton = (RadioButton) getView().findViewById(R.id.timezoneRadioButton);
            label.setText(item);

            // Registered again on each bind so the lambda captures this row's current position.
            getView().setOnClickListener(v -> onItemClicked(position, v));


            if (selectedPosition >= 0 && selectedPosition == position) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }

        }
    }
}

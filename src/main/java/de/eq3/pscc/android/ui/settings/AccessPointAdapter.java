/*
 * Lists access points as rows with a label and a radio button. The adapter and its row binders
 * share one selected position. findPositionBySgtin or a row click sets that position, and a click
 * then calls notifyDataSetChanged so every row rebinds and only the selected row shows a checked
 * radio. Clicks and long clicks pass the item's sgtin to an optional listener.
 */
package de.eq3.pscc.android.ui.settings;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;

import java.util.List;

public class AccessPointAdapter extends ItemListAdapter<AccessPoint, AccessPointAdapter.AccessPointViewHolder> {


    /**
     * Index of the checked row in the current list, or -1 for none. Every bind reads it.
     */
    private int selectedPosition = -1;
    private String selectedSgtin;

    private AccessPointListener listener;

    public AccessPointAdapter(Context context, List<AccessPoint> objects, String userSgtin) {
        super(context, objects, R.layout.rowlayout_acesspointadapter);


    }

    @Override
    protected AccessPointViewHolder createViewHolder() {
        return new AccessPointViewHolder();
    }

    public void setListener(AccessPointListener listener) {
        this.listener = listener;
    }

    interface AccessPointListener {
        public void onAccessPointLongClicked(String sgtin, View view);

        public void onAccessPointClicked(String sgtin, View view);
    }


    /**
     * A linear search that also moves the selection. It clears selectedPosition first, so a null,
     * empty or unknown sgtin leaves no row checked and returns -1. Example: with sgtins A, B, C
     * and input B it returns 1, and row 1 is checked at its next bind. Nothing is notified here.
     */
    int findPositionBySgtin(String sgtin) {
        selectedPosition = -1;
        if (sgtin != null && !sgtin.isEmpty()) {
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getSgtin().equals(sgtin)) {
                    selectedPosition = i;
                    return selectedPosition;
                }
            }
        }

        //return default position
        return -1;
    }

    class AccessPointViewHolder extends ItemBinder<AccessPoint> {

        TextView label;

        RadioButton radioButton;

        /**
         * The position is stored before the notify so the rebind checks this row and unchecks the
         * previous one.
         */
        private void onItemClicked(int position, AccessPoint item, View view) {
            selectedPosition = position;
            if (listener != null)
                listener.onAccessPointClicked(item.getSgtin(), view);
            notifyDataSetChanged();
        }

        private boolean onItemLongClicked(AccessPoint item, View view) {

            if (listener != null)
                listener.onAccessPointLongClicked(item.getSgtin(), view);

            // Returning true consumes the long press, so no click follows it.
            return true;
        }


        /**
         * Views are looked up again and click handlers are replaced on each bind, so the lambdas
         * capture this row's position and item.
         */
        @Override
        public void bind(int position, AccessPoint item) {
            label = (TextView) getView().findViewById(R.id.accesspointText);
            radioButton = (RadioButton) getView().findViewById(R.id.accesspointRadioButton);
            label.setText(item.getLabel());

            getView().setOnClickListener(v -> onItemClicked(position, item, v));
            getView().setOnLongClickListener(v -> onItemLongClicked(item, v));

            if (selectedPosition >= 0 && selectedPosition == position) {
                radioButton.setChecked(true);
                selectedSgtin = getItem(position).getSgtin();
            } else {
                radioButton.setChecked(false);
            }

        }
    }
}

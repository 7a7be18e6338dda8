/*
 * Binds each channel mode option to a row with a label, a description and a radio button, and
 * reports the user's choice through a ChannelModeListener. The listener owns the selection: each
 * bind asks it whether the item is selected, and each selection calls onItemSelected and then
 * notifyDataSetChanged so that every row re-reads that state. The listener must be set before rows
 * are bound, because bind calls it without a null check.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;

import java.util.List;

/**
 * List adapter showing the selectable channel modes
 */
public class ChannelModeAdapter extends ItemListAdapter<SetChannelModeFragment.ChannelModeOption, ChannelModeAdapter.ChannelModeViewHolder> {

    /**
     * Implemented by whoever owns the selection; the adapter keeps no selection of its own.
     */
    interface ChannelModeListener {
        /**
         *  Call-back when an item is selected
         * @param item the selected item
         */
        void onItemSelected(SetChannelModeFragment.ChannelModeOption item);

        /**
         * @param item the item to check
         * @return whether the item is currently selected
         */
        boolean isItemSelected(SetChannelModeFragment.ChannelModeOption item);
    }

    private ChannelModeListener channelModeListener;

    public ChannelModeAdapter(final Context context, final List<SetChannelModeFragment.ChannelModeOption> items) {
        super(context, items, R.layout.rowlayout_assign_to_functional_group);
    }

    public void setChannelModeListener(final ChannelModeListener channelModeListener) {
        this.channelModeListener = channelModeListener;
    }

    @Override
    protected ChannelModeViewHolder createViewHolder() {
        return new ChannelModeViewHolder();
    }

    public class ChannelModeViewHolder extends ItemBinder<SetChannelModeFragment.ChannelModeOption> {
        LinearLayout row;
        RadioButton radioButton;
        TextView labelView, descriptionView;

        @Override
        public void bind(final int position, final SetChannelModeFragment.ChannelModeOption item) {

            row = (LinearLayout) getView().findViewById(R.id.row);
            radioButton = (RadioButton) getView().findViewById(R.id.rowlayout_functional_group_assignment_radio);
            labelView = (TextView) getView().findViewById(R.id.rowlayout_functional_group_assignment_label);
            descriptionView = (TextView) getView().findViewById(R.id.rowlayout_functional_group_assignment_description);

            labelView.setText(item.getTitle());
            descriptionView.setText(item.getDescription());

            // The old listener is removed first so that restoring the checked state on a reused
            // row does not fire onItemSelected for that row.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(channelModeListener.isItemSelected(item));
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(item, buttonView, isChecked));

            row.setOnClickListener(v -> onRowClicked(item, v));
        }

        private void onCheckedChanged(final SetChannelModeFragment.ChannelModeOption item, final CompoundButton buttonView, final boolean isChecked) {
            if (isChecked) {
                if (channelModeListener != null) {
                    channelModeListener.onItemSelected(item);
                    // Re-binding lets every row re-read isItemSelected, which is how the other
                    // radio buttons get unchecked.
                    notifyDataSetChanged();
                }
            }
        }

        private void onRowClicked(final SetChannelModeFragment.ChannelModeOption item, final View v) {
            // Flipping the radio to checked also fires onCheckedChanged, so a click on an
            // unselected row reports the item twice; the explicit call below reports the item even
            // when the flip unchecks the button.
            radioButton.setChecked(!radioButton.isChecked());
            channelModeListener.onItemSelected(item);
            notifyDataSetChanged();
        }
    }

}

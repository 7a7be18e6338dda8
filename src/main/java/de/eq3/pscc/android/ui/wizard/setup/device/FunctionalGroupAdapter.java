/*
 * Shows functional group ids as radio-button rows, in both the list and the drop-down, turning
 * each id into a title and a description through string resources looked up by name. The single
 * selection lives in the adapter's selectedButton field, which all rows share: checking a button
 * unchecks the one checked before it and reports the group id to the OnGroupSelectedListener.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;

import java.util.List;

/**
 * List adapter showing the selectable functional groups
 */
public class FunctionalGroupAdapter extends ItemListAdapter<String, FunctionalGroupAdapter.FunctionalGroupViewHolder> {

    interface OnGroupSelectedListener {
        void onGroupSelected(String functionalGroup);
    }

    /**
     * The currently checked radio across all rows; it is only updated while a listener is
     * registered.
     */
    private CompoundButton selectedButton;
    private OnGroupSelectedListener groupSelectedListener;

    public FunctionalGroupAdapter(final Context context, final List<String> items) {
        super(context, items, R.layout.rowlayout_assign_to_functional_group);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // The drop-down uses the same row layout and binding as the main list.
        FunctionalGroupViewHolder holder = getViewHolder(convertView, parent, R.layout.rowlayout_assign_to_functional_group);
        holder.bind(position, getItem(position));
        return holder.getView();
    }

    public void setGroupSelectedListener(final OnGroupSelectedListener groupSelectedListener) {
        this.groupSelectedListener = groupSelectedListener;
    }

    @Override
    protected FunctionalGroupViewHolder createViewHolder() {
        return new FunctionalGroupViewHolder();
    }

    public class FunctionalGroupViewHolder extends ItemBinder<String> {
        LinearLayout row;
        RadioButton radioButton;
        TextView labelView, descriptionView;

        @Override
        public void bind(final int position, final String functionalGroup) {

            row = (LinearLayout) getView().findViewById(R.id.row);
            radioButton = (RadioButton) getView().findViewById(R.id.rowlayout_functional_group_assignment_radio);
            labelView = (TextView) getView().findViewById(R.id.rowlayout_functional_group_assignment_label);
            descriptionView = (TextView) getView().findViewById(R.id.rowlayout_functional_group_assignment_description);

            // dynamically fetch translation
            int titleResourceId = context.getResources().getIdentifier(functionalGroup, "string", context.getPackageName());
            int descriptionResourceId = context.getResources().getIdentifier(functionalGroup + "_description", "string", context.getPackageName());
            if (titleResourceId != 0) {
                labelView.setText(context.getString(titleResourceId));
            } else {
                labelView.setText(context.getString(R.string.channel_unknown_function));
            }
            if (descriptionResourceId != 0) {
                descriptionView.setText(context.getString(descriptionResourceId));
            } else {
                descriptionView.setText("");
            }

            // The checked state is not set during bind; it changes only through user input and the
            // uncheck in onCheckedChanged.
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(functionalGroup, buttonView, isChecked));

            row.setOnClickListener(this::onRowClicked);
        }

        private void onCheckedChanged(final String functionalGroup, final CompoundButton buttonView, final boolean isChecked) {
            if (isChecked) {
                if (groupSelectedListener != null) {
                    // Unchecking the old button fires its listener with isChecked false, which
                    // does nothing, so only the new selection is reported.
                    if (selectedButton != null) {
                        selectedButton.setChecked(false);
                    }

                    selectedButton = buttonView;
                    groupSelectedListener.onGroupSelected(functionalGroup);
                }
            }
        }

        private void onRowClicked(final View v) {
            // RadioButton.toggle() only checks an unchecked button and leaves a checked one as it
            // is, so tapping the selected row does not clear the selection.
            radioButton.toggle();
        }
    }

}

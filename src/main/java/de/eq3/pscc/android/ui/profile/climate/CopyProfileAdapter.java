/*
 * Shows heating groups as header rows, each followed by profile rows with a checkbox, and gathers
 * the checked profiles into a set that the caller reads through getSelectedProfiles. The base
 * SectionedListAdapter receives both row layouts and uses isHeaderItem to choose between the two
 * binders this class creates. The row whose position equals selectedPosition, which the caller
 * sets beforehand, is greyed, has its checkbox disabled and has no row click. Checkbox changes and
 * row taps both lead to onCheckedChanged, so the set follows what the user checks.
 */
package de.eq3.pscc.android.ui.profile.climate;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.HashSet;
import java.util.Set;

public class CopyProfileAdapter extends
                                SectionedListAdapter<SpinnerItem<HeatingGroup>,
                                                        ProfileMetaData, CopyProfileAdapter.HeaderViewHolder,
                                                        CopyProfileAdapter.CopyProfileViewHolder> {

    /**
     * Membership depends on ProfileMetaData equality and hash code, and getSelectedProfiles
     * returns this set itself, so the caller also sees checks made after it asked.
     */
    private HashSet<ProfileMetaData> selectedProfiles = new HashSet<>();
    /**
     * This is compared with the position passed to bind and stays 0 until setSelectedPosition is
     * called.
     */
    private int selectedPosition;

    public CopyProfileAdapter(Context context) {
        super(context, R.layout.rowlayout_header_small,
            R.layout.rowlayout_copy_room_profiles);
    }

    @Override
    protected boolean isHeaderItem(Object item) {
        // Any SpinnerItem counts as a header whatever its type argument, and every other item is
        // bound as a profile row.
        return (item instanceof SpinnerItem<?>);
    }

    public Set<ProfileMetaData> getSelectedProfiles() {
        return selectedProfiles;
    }

    @Override
    protected HeaderViewHolder createHeaderViewHolder() {
        return new HeaderViewHolder();
    }

    @Override
    protected CopyProfileViewHolder createValueViewHolder() {
        return new CopyProfileViewHolder();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    class HeaderViewHolder extends ItemBinder<SpinnerItem<HeatingGroup>> {

        TextView headerLabel;

        @Override
        public void bind(int position, SpinnerItem<HeatingGroup> item) {
            headerLabel = (TextView) getView().findViewById(R.id.headerLabel);
            // A null item or a null label leaves the header blank instead of throwing.
            String label = "";
            if (item != null && item.getLabel() != null) {
                label = item.getLabel();
            }

            headerLabel.setText(label);
        }
    }

    class CopyProfileViewHolder extends ItemBinder<ProfileMetaData> {

        CheckBox checkBox;
        TextView nameView;
        TextView numberView;

        @Override
        public void bind(int position, ProfileMetaData data) {
            checkBox =
                (CheckBox) getView().findViewById(R.id.copyProfileCheckbox);
            nameView = (TextView) getView().findViewById(R.id.copyProfileName);
            numberView =
                (TextView) getView().findViewById(R.id.copyProfileNumber);
            // Numbering restarts after the third index. For example, index value 2 shows "2" and
            // index value 5 shows 5 - 3 = "2".
            if (data.getIndex().getValue() <= 3) {
                numberView.setText(Integer.toString(data.getIndex()
                    .getValue()));
            } else {
                numberView.setText(Integer.toString(data.getIndex()
                    .getValue() - 3));
            }

            // A null or empty name falls back to the default profile name string.
            if (data.getName() == null || data.getName().isEmpty()) {
                nameView.setText(R.string.default_profile_name);
            } else {
                nameView.setText(data.getName());
            }

            // The old listener is removed first because a reused row still holds the listener of
            // the item it last showed, and setChecked would fire it and add or remove the wrong
            // profile.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selectedProfiles.contains(data));
            checkBox.setOnCheckedChangeListener((buttonView,
                isChecked) -> onCheckedChanged(data, buttonView, isChecked));

            Context context = checkBox.getContext();
            // The row at selectedPosition can't be checked. Its box is disabled, its name uses the
            // secondary colour and its row click is removed.
            if (position == selectedPosition) {
                checkBox.setEnabled(false);
                nameView.setTextColor(context.getResources().getColor(R.color.secondary));
                getView().setOnClickListener(null);
            } else {
                checkBox.setEnabled(true);
                nameView.setTextColor(context.getResources().getColor(R.color.primary));
                getView().setOnClickListener(v -> onRowToggle(v));
            }
        }

        private void onCheckedChanged(ProfileMetaData data,
            CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectedProfiles.add(data);
            } else {
                selectedProfiles.remove(data);
            }
        }

        private void onRowToggle(View v) {
            // toggle fires the listener set in bind, so a row tap updates selectedProfiles exactly
            // as a tap on the checkbox does.
            checkBox.toggle();
        }
    }

}

/*
 * Binds a sectioned list in which heating-group spinner items form the headers and profile
 * metadata forms the rows. Row clicks, long clicks, filter-icon clicks and selection queries all
 * go to one ProfileRowListener. Headers and rows are told apart only by whether the item is a
 * SpinnerItem. The listener can be set or replaced at any time, and each callback checks it for
 * null when it fires; without a listener, no row shows as selected.
 */
package de.eq3.pscc.android.ui.profile.climate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

public class ProfileListAdapter extends
        SectionedListAdapter<SpinnerItem<HeatingGroup>, ProfileMetaData, ProfileListAdapter.HeaderHolder,
                ProfileListAdapter.ProfileRowHolder> {

    private ProfileRowListener listener;

    public ProfileListAdapter(Context context) {
        super(context, R.layout.rowlayout_profile_list_header, R.layout.rowlayout_room_profiles);
    }

    @Override
    protected boolean isHeaderItem(Object value) {
        return value instanceof SpinnerItem;
    }

    @Override
    protected HeaderHolder createHeaderViewHolder() {
        return new HeaderHolder();
    }

    @Override
    protected ProfileRowHolder createValueViewHolder() {
        return new ProfileRowHolder();
    }

    public void setListener(ProfileRowListener listener) {
        this.listener = listener;
    }

    class ProfileRowHolder extends ItemBinder<ProfileMetaData> {

        TextView numberLabel;
        View numberFrame;
        TextView nameLabel;
        View row;

        @Override
        public void bind(int position, ProfileMetaData item) {

            // The child views are looked up again on every bind, so the fields always match the
            // view that getView currently returns.
            nameLabel = getView().findViewById(R.id.profileName);
            numberLabel = getView().findViewById(R.id.profileNumber);
            numberFrame = getView().findViewById(R.id.profileNumberFrame);
            row = getView().findViewById(R.id.row);

            // Index values up to 3 are shown as they are, and higher ones are shifted down by 3,
            // so index 5 is shown as 2.
            if(item.getIndex().getValue() <= 3)
                numberLabel.setText(Integer.toString(item.getIndex().getValue()));
            else
                numberLabel.setText(Integer.toString(item.getIndex().getValue() - 3));
            nameLabel.setText(item.getName());

            // Enabled items get the primary colour and the normal frame. Disabled items get the
            // secondary colour and the inactive frame.
            int color = nameLabel.getContext().getResources().getColor(item.isEnabled() ? R.color.primary : R.color.secondary);
            numberLabel.setTextColor(color);
            nameLabel.setTextColor(color);
            numberFrame.setBackgroundResource(item.isEnabled() ? R.drawable.layout_profile_rect : R.drawable.layout_profile_rect_inactive);

            // Disabled items get null handlers, so no handler set by an earlier bind of this view
            // stays active.
            if(item.isEnabled()) {
                getView().setOnClickListener((View v) -> onProfileClicked(position, item, v));
                getView().setOnLongClickListener((View v) -> onProfileLongClicked(position, item, v));
            }else{
                getView().setOnClickListener(null);
                getView().setOnLongClickListener(null);
            }

            row.setEnabled(item.isEnabled());
            // Selection is asked from the listener on every bind. With no listener, the row is
            // shown as unselected.
            if (listener != null)
                row.setSelected(listener.isProfileSelected(position, item));
            else
                row.setSelected(false);
        }


        private void onProfileClicked(int position, ProfileMetaData item, View v) {
            if (listener != null) {
                listener.onProfileClicked(position, item);
            }
        }

        private boolean onProfileLongClicked(int position, ProfileMetaData item, View v) {
            if (listener != null) {
                listener.onProfileLongClicked(position, item);
            }
            // Returning true marks the long click as handled under Android's contract, so no plain
            // click follows it.
            return true;
        }
    }

    class HeaderHolder extends ItemBinder<SpinnerItem<HeatingGroup>> {

        @Override
        public void bind(int position, SpinnerItem<HeatingGroup> item) {

            label = getView().findViewById(R.id.headerLabel);
            filterIcon = getView().findViewById(R.id.headerFilterIcon);

            // The group is kept so that the filter icon's handler reports the header bound most
            // recently.
            heatingGroup = item.getValue();

            label.setText(item.getLabel());
            // The icon is made visible on every bind, whatever the item.
            filterIcon.setVisibility(View.VISIBLE);
            filterIcon.setOnClickListener((View v) -> onFilterClicked(v));
        }

        ImageView filterIcon;
        TextView label;

        HeatingGroup heatingGroup;

        private void onFilterClicked(View v) {
            if (listener != null) {
                listener.onFilterClicked(heatingGroup);
            }
        }
    }

    /**
     * Interface for callbacks and actions triggered when any iem is been clicked.
     */
    interface ProfileRowListener {

        void onFilterClicked(HeatingGroup row);

        void onProfileClicked(int position, ProfileMetaData row);

        void onProfileLongClicked(int position, ProfileMetaData row);

        boolean isProfileSelected(int position, ProfileMetaData row);
    }
}

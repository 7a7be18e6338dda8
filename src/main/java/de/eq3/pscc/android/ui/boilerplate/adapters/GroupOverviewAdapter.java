/*
 * Shows a sectioned list of groups, where each Group is an entry row and any other element is a
 * section row built from the footer layout. Entry rows show the group's label and an icon chosen
 * by the group's type. They forward clicks and long clicks to an optional listener set through
 * setListener. The listener field is read when a click happens, not when a row is bound, so a
 * listener set after binding still receives clicks.
 */
package de.eq3.pscc.android.ui.boilerplate.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupOverviewAdapter extends SectionedListAdapter2<String, Group, GroupOverviewAdapter.GroupFooterViewHolder, GroupOverviewAdapter.GroupViewHolder2> {

    private GroupActionListener listener;

    /**
     * A null item list becomes an empty list, so the base adapter always gets a list.
     */
    public GroupOverviewAdapter(Context context, List optimizedItems) {
        super(context, (optimizedItems == null? new ArrayList<>(0) : optimizedItems), R.layout.rowlayout_recyclerlist_footer, R.layout.rowlayout_lightandshadow_user_group_overview_list);
    }

    @Override
    protected boolean isSectionHeader(Object o) {
        // Everything that is not a Group counts as a section row; a String element, for example,
        // gets a GroupFooterViewHolder.
        return ! (o instanceof Group);
    }

    @Override
    protected GroupFooterViewHolder createHeaderViewHolder(View view) {
        return new GroupFooterViewHolder(view);
    }

    @Override
    protected GroupViewHolder2 createEntryViewHolder(View view) {
        return new GroupViewHolder2(view);
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }


    /**
     * Entry row holder; it keeps the last bound group so a click reports the group the row
     * currently shows.
     */
    class GroupViewHolder2 extends ItemViewHolder<Group> {

        TextView labelView;
        ImageView iconView;
        ViewGroup rowLayout;
        private Group group;

        GroupViewHolder2(View view) {
            super(view);
        }

        private void onRowClick(View view) {
            dispatchClick();
        }

        private boolean onRowLongClick(View view) {
            return dispatchLongClick();
        }

        @Override
        public void bind(int position, Group item) {
            // Views are looked up again on every bind rather than once in the constructor.
            this.labelView = (TextView) getItemView().findViewById(R.id.lightandshadow_user_group_overview_text);
            this.iconView =  (ImageView) getItemView().findViewById(R.id.lightandshadow_user_group_overview_icon);
            this.rowLayout = (ViewGroup) getItemView().findViewById(R.id.lightandshadow_user_group_overview_row);

            // Click handlers are set on each bind but go through dispatchClick and
            // dispatchLongClick, which read the group field, so a recycled row reports its newest
            // group.
            rowLayout.setOnClickListener(v -> onRowClick(v));
            rowLayout.setOnLongClickListener(v -> onRowLongClick(v));
            this.group = item;

            String groupLabel = item.getLabel();
            // A null label is shown as empty text.
            labelView.setText(groupLabel == null? "" : groupLabel);
            // Group types without a case here leave whatever drawable the icon view already holds.
            switch (item.getType()) {
                case EXTENDED_LINKED_SHUTTER:
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(iconView.getResources(), R.drawable.category_shutter_group, iconView.getContext().getTheme()));
                    break;
                case EXTENDED_LINKED_SWITCHING:
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(iconView.getResources(), R.drawable.ic_nav_light_groups, iconView.getContext().getTheme()));
                    break;
                case EXTENDED_LINKED_NOTIFICATION:
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(iconView.getResources(), R.drawable.ic_notifications_white, iconView.getContext().getTheme()));
                    break;
                case SHUTTER_PROFILE:
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(iconView.getResources(), R.drawable.settings_shutter_profile, iconView.getContext().getTheme()));
                    break;
                case SWITCHING_PROFILE:
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(iconView.getResources(), R.drawable.settings_switching_profile, iconView.getContext().getTheme()));
                    break;
                case EXTENDED_LINKED_GARAGE_DOOR:
                    iconView.setImageDrawable(ResourcesCompat.getDrawable(iconView.getResources(), R.drawable.category_garage_close, iconView.getContext().getTheme()));
                    break;
                default:
                    break;
            }
        }

        /**
         * With no listener set, the click is ignored.
         */
        public void dispatchClick() {
            if (listener != null)
                listener.onGroupClicked(group);
        }

        /**
         * Returns true only when a listener received the long click, so the row consumes the event
         * only in that case; the row layout is passed along with the group.
         */
        public boolean dispatchLongClick() {
            if (listener != null) {
                listener.onGroupLongClicked(group, rowLayout);
                return true;
            }
            return false;
        }
    }

    /**
     * Section row holder; section items are not displayed, only the static layout.
     */
    public class GroupFooterViewHolder extends ItemViewHolder<String> {

        GroupFooterViewHolder(View view) {
            super(view);
        }

        @Override
        public void bind(int position, String item) {
            // no binding here
        }
    }

    /**
     * Callbacks for entry rows; a long click also hands over the row's layout view.
     */
    public interface GroupActionListener {
        void onGroupLongClicked(Group group, View view);
        void onGroupClicked(Group group);
    }
}

/*
 * Shows MetaGroup items by their label in a spinner-style list. The closed view uses
 * rowlayout_meta_group_adapter and the drop-down rows use a separate layout, while one view holder
 * fills both by writing the item's label into groupName.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.data.model.groups.MetaGroup;

import java.util.List;

public class MetaGroupAdapter
        extends ItemListAdapter<MetaGroup, MetaGroupAdapter.MetaGroupViewHolder> {

    /* ---------------------------------------------------------------------------------- *
     * Creation
     * ---------------------------------------------------------------------------------- */
    public MetaGroupAdapter(Context context, List<MetaGroup> items) {
        super(context, items,
                R.layout.rowlayout_meta_group_adapter);
    }

    @Override
    protected MetaGroupViewHolder createViewHolder() {
        return new MetaGroupViewHolder();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Both layouts must contain a groupName view, because the same bind fills the closed view
        // and the drop-down rows.
        MetaGroupViewHolder holder =
                getViewHolder(convertView, parent,
                        R.layout.rowlayout_meta_group_adapter_dropeddown);

        holder.bind(position, getItem(position));
        return holder.getView();
    }

    public class MetaGroupViewHolder extends ItemBinder<MetaGroup> {

        TextView nameView;

        @Override
        public void bind(int position, MetaGroup item) {
            // The view is looked up on each bind, so a recycled view always shows the label of its
            // current item.
            this.nameView = getView().findViewById(R.id.groupName);

            nameView.setText(item.getLabel());
        }
    }
}

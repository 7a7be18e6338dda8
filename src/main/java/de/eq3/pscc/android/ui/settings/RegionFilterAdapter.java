/*
 * Shows a list of strings as plain text rows, with no selection or click handling.
 */
package de.eq3.pscc.android.ui.settings;

import android.content.Context;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;

import java.util.List;

public class RegionFilterAdapter extends ItemListAdapter<String, RegionFilterAdapter.RegionFilterViewHolder> {



    public RegionFilterAdapter(Context context, List<String> objects) {
        super(context, objects, R.layout.rowlayout_timezone_filter_adapter);

    }

    @Override
    protected RegionFilterViewHolder createViewHolder() {
        return new RegionFilterViewHolder();
    }


    class RegionFilterViewHolder extends ItemBinder<String> {

        TextView label;

        @Override
        public void bind(int position, String item) {
            // Looks up the label view again on each bind and sets it to the item string.
            label = (TextView) getView().findViewById(R.id.regionFilterText);
            label.setText(item);

        }
    }


}

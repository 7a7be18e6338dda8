/*
 * Binds configuration rows, each showing an item's label and value, and forwards a row click to
 * the listener that the item carries. The constructor passes the row layout to the base adapter,
 * and createViewHolder supplies a fresh binder.
 */
package de.eq3.pscc.android.ui.room.config;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;

import java.util.List;

public class RoomConfigListAdapter extends ItemListAdapter<RoomConfigItem,RoomConfigListAdapter.ConfigListViewHolder> {
    public RoomConfigListAdapter(Context context, List<RoomConfigItem> items) {
        super(context, items, R.layout.rowlayout_configlistitem);
    }

    @Override
    protected ConfigListViewHolder createViewHolder() {
        return new ConfigListViewHolder();
    }

    class ConfigListViewHolder extends ItemBinder<RoomConfigItem> {

        LinearLayout rowLayout;
        TextView valueView;
        TextView labelView;


        @Override
        public void bind(int position, RoomConfigItem item) {
            // The views are looked up again on every bind, from the binder's current view.
            rowLayout = (LinearLayout) getView().findViewById(R.id.roomConfigRowLayout);
            valueView = (TextView) getView().findViewById(R.id.roomConfigTextViewValue);
            labelView = (TextView) getView().findViewById(R.id.roomConfigurationTextViewLabel);

            labelView.setText(item.getLabel());

            valueView.setText(item.getValue());

            // The listener is read at click time, not at bind time, and a null listener makes the
            // click do nothing.
            rowLayout.setOnClickListener((v)-> {
                RoomConfigItemListener houseConfigListener = item.getListener();

                if (houseConfigListener != null) {
                    houseConfigListener.performClick(item);
                }
            });
        }
    }
}

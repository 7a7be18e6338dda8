/*
 * Turns a list of RoomItem objects into list rows. For each position it picks a layout from the
 * item's RoomItemType through RowLayoutBinder.getLayoutResource, inflates it and fills it with
 * RowLayoutBinder.bindRow. The adapter keeps its own reference to the list it was given.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.card_list_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RowLayoutBinder;

import java.util.List;

public class InfoItemAdapter extends ArrayAdapter<RoomItem> {

    /**
     * This is the same list handed to the superclass, and getCount and getView read it directly.
     */
    private final List<RoomItem> items;

    public InfoItemAdapter(Context context, int resource, List<RoomItem> items) {
        super(context, resource, items);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    // Data binding

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RoomItem item = items.get(position);
        // A new row is inflated on every call with the layout for this item's type; parent
        // supplies layout parameters only, because attachToRoot is false.
        View row = mInflater.inflate(RowLayoutBinder.getLayoutResource(item.getType()), parent, false);
        RowLayoutBinder.bindRow(item, row);
        return row;
    }
}

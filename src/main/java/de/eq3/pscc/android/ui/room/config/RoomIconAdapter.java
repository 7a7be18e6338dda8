/*
 * Shows room icons in a list in which one icon is highlighted as selected. The constructor turns
 * the name-to-resource map into a resource list in the map's iteration order. It also records the
 * position of the entry whose name matches the current icon. Each bind sets the image, applies the
 * selected or unselected look and attaches a click handler. A click moves selectedIndex and asks
 * for a full rebind, so only the new position stays highlighted, and getSelectedIndex lets the
 * hosting screen read the choice back as a position in that same order.
 */
package de.eq3.pscc.android.ui.room.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomIconAdapter extends RecyclerView.Adapter<RoomIconAdapter.IconViewHolder> {

    /**
     * Provide a reference to the type of item views that you are using to
     * display an item.
     */
    static class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        View borderView;
        CardView cardView;

        /**
         * Looks up the border, image and card views once per holder, so that binds can reuse them.
         */
        IconViewHolder(View view) {
            super(view);
            borderView = view.findViewById(R.id.background_border);
            iconView = (ImageView) view.findViewById(R.id.room_icon);
            cardView = (CardView) view.findViewById(R.id.room_icon_card_view);

        }
    }

    private Context context;
    private List<Integer> iconResIds;
    private View itemView;
    /**
     * Position in iconResIds of the highlighted icon; it stays 0 when no map key matches the
     * selected name.
     */
    private int selectedIndex;

    public RoomIconAdapter(Context context, Map<String, Integer> iconMap, String selectedIconName) {
        this.context = context;

        this.iconResIds = buildIconList(iconMap, selectedIconName);
    }

    private List<Integer> buildIconList(Map<String, Integer> iconMap, String selectedIconName) {
        List<Integer> iconResIds = new ArrayList<>();
        int iconIndex = 0;
        for (Map.Entry<String, Integer> iconEntry : iconMap.entrySet()) {
            // Each key is compared with the selected name, so a null selected name matches nothing
            // and index 0 is kept.
            if(iconEntry.getKey().equals(selectedIconName)) {
                selectedIndex = iconIndex;
            }
            iconResIds.add(iconEntry.getValue());
            iconIndex++;
        }
        return iconResIds;
    }

    private void onItemClicked(int iconIndex, IconViewHolder viewHolder, View clickedView) {
        selectedIndex = iconIndex;

        updateSelection(viewHolder, selectedIndex, iconIndex);

        // Rebinds every visible row, so the previously highlighted card is reset to the unselected
        // look.
        this.notifyDataSetChanged();

    }

    /**
     * The colors and the border drawable come from the resources of the most recently inflated
     * item view.
     */
    private void updateSelection(IconViewHolder viewHolder, int selectedIndex, int iconIndex) {
        if (iconIndex == selectedIndex) {
            viewHolder.cardView.setCardBackgroundColor(itemView.getResources().getColor(R.color.primary_background_selected));
            viewHolder.borderView.setBackground(itemView.getResources().getDrawable(R.drawable.layout_card_border));
        } else {
            viewHolder.borderView.setBackground(null);
            viewHolder.cardView.setCardBackgroundColor(itemView.getResources().getColor(R.color.simple_rbg_color_white));
        }
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return iconResIds.size();
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(IconViewHolder holder, final int position) {
        holder.iconView.setImageResource(iconResIds.get(position));

        updateSelection(holder, selectedIndex, position);

        // The lambda captures the position from this bind; the rebind after each click replaces
        // it.
        holder.cardView.setOnClickListener((clickedView) -> onItemClicked(position, holder, clickedView));

    }

    // Create new views (invoked by the layout manager)
    @Override
    public RoomIconAdapter.IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflate your layout and pass it to view holder
        itemView = LayoutInflater.from(context).inflate(R.layout.simple_room_icon_list_item, parent, false);
        RoomIconAdapter.IconViewHolder vh = new RoomIconAdapter.IconViewHolder(itemView);
        return vh;
    }
}

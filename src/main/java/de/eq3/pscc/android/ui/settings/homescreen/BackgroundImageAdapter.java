/*
 * Shows the home screen backgrounds as a list of drawable cards and draws a border around the card
 * at the selected position. A click moves the selection, rebinds every row so that only one card
 * keeps the border, and posts a BackgroundSelectedEvent with the new index on the default
 * EventBus. selected is a list position, and it matches the stored background index because
 * BackgroundResources orders its list by that index.
 */
package de.eq3.pscc.android.ui.settings.homescreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for choosing a home screen background from drawable resources.
 */
public class BackgroundImageAdapter extends RecyclerView.Adapter<BackgroundImageAdapter.BackgroundViewHolder> {

    private Context context;
    private List<Integer> resIds;
    private int selected;
    /**
     * Holds the last view inflated by onCreateViewHolder. updateBorder uses it only to get
     * resources, so it is set once any holder has been created.
     */
    private View inflatedView;

    public BackgroundImageAdapter(Context context, List<Integer> resIds, int selected) {
        this.context = context;
        this.resIds = resIds;
        this.selected = selected;
    }

    /**
     * Check selected item and announce event about it.
     */
    private void onItemClicked(int position, BackgroundViewHolder holder, View v) {
        selected = position;
        updateBorder(holder, selected, position);
        // Rebinding all rows is what removes the border from the previously selected card;
        // updateBorder above only changes the clicked one.
        notifyDataSetChanged();

        // HomeScreenBackgroundActivity receives this event on the main thread and previews the
        // background at this index.
        EventBus.getDefault().post(new BackgroundSelectedEvent(selected));
    }

    /**
     * Update view border by showing it only for the selected item.
     */
    private void updateBorder(BackgroundViewHolder holder, int selectedPosition, int currentPosition) {
        if (currentPosition == selectedPosition)
            holder.borderView.setBackground(inflatedView.getResources().getDrawable(R.drawable.layout_card_border_two_color));
        else
            holder.borderView.setBackground(null);
    }

    public int getSelected() {
        return selected;
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {
        // Each resIds entry is a drawable resource id, and position indexes it directly.
        holder.imageView.setBackground(context.getResources().getDrawable(resIds.get(position)));
        updateBorder(holder, selected, position);
        // position is captured at bind time; every selection change rebinds all rows, so the
        // captured value stays current.
        holder.cardView.setOnClickListener( v -> onItemClicked(position, holder, v) );
    }

    @Override
    public int getItemCount() {
        return resIds.size();
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.simple_app_background_item, viewGroup, false);
        return new BackgroundViewHolder(inflatedView);
    }

    static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        View imageView;
        CardView cardView;
        View borderView;

        BackgroundViewHolder(View itemView) {
            super(itemView);
            this.borderView = itemView.findViewById(R.id.homescreen_background_image_border);
            this.imageView = itemView.findViewById(R.id.homescreen_background_image);
            this.cardView = itemView.findViewById(R.id.homescreen_background_cardview);
        }
    }
}

/*
 * Feeds a RecyclerView with a flat list of overview items in which header items become small title
 * rows and every other item becomes a channel row. getItemViewType maps each item to view type 0
 * or 1, onCreateViewHolder inflates the matching layout for that type, and onBindViewHolder fills
 * the holder. For channel rows it also wires taps and long presses to the two listeners passed in.
 * The adapter keeps the caller's list object itself, so that list's size and contents at bind time
 * decide what is shown.
 */
package de.eq3.pscc.android.ui.devices.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;

import java.util.List;

class DeviceOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called with the bound item when a channel row is tapped; header rows never get a click
     * handler.
     */
    interface OnItemClickListener {
        void onItemClick(final DeviceOverviewController.Item item);
    }

    /**
     * Called on a long press of a channel row with the pressed row view and its item.
     */
    interface OnItemLongClickListener {
        void onItemLongClick(final View view, final DeviceOverviewController.Item item);
    }

    private LayoutInflater inflater;
    /**
     * Same list object the constructor received; getItemCount and binding read it directly.
     */
    private List<DeviceOverviewController.Item> items;
    /**
     * These belong to this adapter only, so other adapters do not affect them.
     */
    private OnItemClickListener clickListener;
    /**
     * May be null, in which case long presses are left unconsumed.
     */
    private OnItemLongClickListener longClickListener;

    DeviceOverviewAdapter(Context context, List<DeviceOverviewController.Item> data,
                          OnItemClickListener clickListener,
                          OnItemLongClickListener longClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.items = data;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Type 0 marks header items and 1 every other item; onCreateViewHolder tests for 0, so both
     * methods must keep the same numbering.
     */
    @Override
    public int getItemViewType(int position) {
        DeviceOverviewController.Item item = items.get(position);
        if (!item.isHeader()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceOverviewController.Item item = items.get(position);
        // Non-header items are cast to ChannelItem, so a non-header item of any other Item type
        // fails here with ClassCastException.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(item);
        } else {
            ChannelViewHolder channelHolder = (ChannelViewHolder) holder;
            channelHolder.bind((DeviceOverviewController.ChannelItem) item);

            channelHolder.itemView.setOnClickListener(null);
            // Listeners are set on every bind because holders are recycled; each lambda captures
            // the item of this position, so a reused row reports its current item rather than the
            // one it showed before.
            channelHolder.itemView.setOnClickListener(v -> {
                if (clickListener == null) {
                    return;
                }
                clickListener.onItemClick(item);
            });

            // Returning true consumes the long press so the tap listener does not also fire on
            // release; with no listener it returns false and the press falls through to normal
            // click handling.
            channelHolder.itemView.setOnLongClickListener(s -> {
                if (longClickListener == null) {
                    return false;
                }
                longClickListener.onItemLongClick(s, item);
                return true;
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 gets the channel row layout, matching the 1 returned for
        // non-header items.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.rowlayout_header_small, parent, false);
            return new HeaderViewHolder(view);
        }

        View root = inflater.inflate(R.layout.rowlayout_device_overview_row_model, parent, false);

        return new ChannelViewHolder(root);
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView headerLabel;

        private HeaderViewHolder(View itemView) {
            super(itemView);

            headerLabel = itemView.findViewById(R.id.headerLabel);
        }

        private void bind(DeviceOverviewController.Item item) {
            headerLabel.setText(item.getName());
        }
    }

    /**
     * Looks up its child views once per inflated row and rebinds them for each channel item it is
     * recycled for.
     */
    private static class ChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView titleLabel;
        private TextView subtitleLabel;
        private ChannelStatusRow statusRow;
        private TextView channelNumber;
        private RelativeLayout channelContainer;
        private View channelIcon;

        private ChannelViewHolder(View itemView) {
            super(itemView);

            titleLabel = itemView.findViewById(R.id.row_layout_title_label);
            subtitleLabel = itemView.findViewById(R.id.row_layout_subtitle_label);
            channelContainer = itemView.findViewById(R.id.channel_container);
            channelIcon = itemView.findViewById(R.id.channel_icon);
            channelNumber = itemView.findViewById(R.id.channel_number);
            statusRow = itemView.findViewById(R.id.row_layout_status_row);
        }

        private void bind(DeviceOverviewController.ChannelItem item) {
            titleLabel.setText(item.channel.title);
            subtitleLabel.setText(item.channel.subtitle);

            // One flag drives the container, icon and number together, so they are shown or hidden
            // as a unit.
            channelContainer.setVisibility(item.channel.showNumber ? View.VISIBLE : View.GONE);
            channelIcon.setVisibility(item.channel.showNumber ? View.VISIBLE : View.GONE);
            channelNumber.setVisibility(item.channel.showNumber ? View.VISIBLE : View.GONE);
            // The text is reset even while hidden, so a recycled row does not keep the previous
            // channel's number label.
            channelNumber.setText(item.channel.showNumber ? item.channel.numberLabel : itemView.getResources().getString(R.string.empty));

            // The status row binds itself from the same channel data.
            statusRow.bindRow(item.channel);
        }
    }
}

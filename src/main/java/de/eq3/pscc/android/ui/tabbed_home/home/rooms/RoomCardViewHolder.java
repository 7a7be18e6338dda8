/*
 * Binds one room card (title, summary subtitle, icon, sensor status icons and a list of channel
 * rows) and turns taps into callbacks or bus events. Taps on the background, title, subtitle or
 * icon go to the click listener with the stored position. A tap on a list row posts a
 * RoomSolutionEvent carrying the solution for the matching device's type. A tap on the list
 * outside any row posts one with a null solution. setPosition supplies the index that clicks and
 * events report, and each bind replaces the device list, the channel list and the list adapter.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.RoomSolutionEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.RoomCardAdapter.RoomCardClickListener;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.card_list_view.InfoItemAdapter;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.card_list_view.InfoItemListView;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomDetails;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomItem.Capability;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.StatusIconBinder;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class RoomCardViewHolder extends RecyclerView.ViewHolder {

    private final RoomCardClickListener listener;

    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView iconView;
    private final InfoItemListView listView;

    /**
     * Devices of the bound room, which row taps index into; empty until bind runs, so taps before
     * then are ignored.
     */
    private List<DeviceCard> infos = new ArrayList<>();
    private List<RoomItem> listItems = new ArrayList<>();
    /**
     * Set by setPosition and defaults to 0; every card click and every posted event reports this
     * value.
     */
    private int position;


    RoomCardViewHolder(View view, RoomCardClickListener listener) {
        super(view);
        this.listener = listener;

        ViewGroup background = view.findViewById(R.id.room_card_layout_background);
        titleView = view.findViewById(R.id.room_card_layout_title_text_view);
        subtitleView = view.findViewById(R.id.room_card_layout_subtitle_text_view);
        iconView = view.findViewById(R.id.room_card_layout_icon_image_view);
        listView = view.findViewById(R.id.home_favorite_rows_list_view);

        bindItemClick(background);
        bindItemClick(titleView);
        bindItemClick(subtitleView);
        bindItemClick(iconView);

        Context context = view.getContext();
        // The list starts with an adapter over the empty initial listItems; bind later installs a
        // new adapter instead of updating this one.
        InfoItemAdapter infoItemAdapter = new InfoItemAdapter(context, 0, listItems);

        listView.setAdapter(infoItemAdapter);
        listView.setOnItemClickListener(this::onItemClick);
        listView.setOnNoItemClickListener(this::onNoItemClick);
    }


    private void bindItemClick(View view) {
        view.setOnClickListener(this::onCardClick);
    }

    private void onCardClick(View view) {
        listener.onCardClick(position);
    }

    private void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // With no devices there is nothing to look up, so the tap is dropped instead of throwing
        // on infos.get.
        if (infos.size() < 1) return;

        DeviceCard deviceCard = infos.get(index);
        postSelection(RoomItemBuilder.getSolution(deviceCard.getType()));
    }

    private void onNoItemClick() {
        postSelection(null);
    }

    private void postSelection(UISolution solution) {
        RoomSolutionEvent solutionEvent =
                new RoomSolutionEvent(position, solution);
        EventBus.getDefault().post(solutionEvent);
    }


    public void setPosition(int position) {
        this.position = position;
    }

    void bind(RoomDetails details) {
        Map<Capability, StatusIconBinder> capabilities = details.capabilities;
        // Only the sensor indicator types are bound, and each lookup result is dereferenced
        // directly, so the map needs a binder for every one of them.
        for (Capability capability : RoomStateMapper.sensorIndicatorTypes) {
            capabilities.get(capability).bind(itemView);
        }

        titleView.setText(details.label);
        subtitleView.setText(details.summary);
        // INVISIBLE rather than GONE keeps the subtitle's space, so an empty summary does not
        // shift the rest of the card.
        subtitleView.setVisibility(details.summary.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        iconView.setImageResource(details.iconResId);

        Context context = itemView.getContext();
        infos = details.getDevices();
        listItems = details.getChannels();
        InfoItemAdapter infoItemAdapter = new InfoItemAdapter(context, 0, listItems);
        listView.setAdapter(infoItemAdapter);
        // With no channels the list is removed from the layout entirely (GONE), not just hidden.
        listView.setVisibility(listItems.size() <= 0 ? View.GONE : View.VISIBLE);

    }

}

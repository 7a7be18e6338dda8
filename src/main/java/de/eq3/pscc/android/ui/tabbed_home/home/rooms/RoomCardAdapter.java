package de.eq3.pscc.android.ui.tabbed_home.home.rooms;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomDetails;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Card adapter with a simulated endless count. Positions are mapped back onto the real rooms by
 * modulo.
 */
class RoomCardAdapter extends ListAdapter<RoomDetails, RoomCardViewHolder> {

    private static final String LOG_TAG = "de.eq3.pscc.android.ui.tabbed_home.home.rooms.q";
    private static final DiffUtil.ItemCallback<RoomDetails> DIFF_CALLBACK = new DiffUtil.ItemCallback<RoomDetails>() {

        @Override
        public boolean areContentsTheSame(RoomDetails oldItem, RoomDetails newItem) {
            // label and summary must be non-null. Capabilities are compared as a set of their
            // values, so keys and duplicate values do not count.
            boolean label = oldItem.label.equals(newItem.label);
            boolean summary = oldItem.summary.equals(newItem.summary);

            Set<Object> oldCapabilities = new HashSet<>(oldItem.capabilities.values());
            Set<Object> newCapabilities = new HashSet<>(newItem.capabilities.values());

            boolean capabilities = oldCapabilities.equals(newCapabilities);
            boolean channels = oldItem.getChannels().equals(newItem.getChannels());

            return label && summary && capabilities && channels;
        }

        @Override
        public boolean areItemsTheSame(RoomDetails oldItem, RoomDetails newItem) {
            // Two entries are the same room when their ids are equal; the other fields only decide
            // whether it is redrawn.
            return oldItem.id.equals(newItem.id);
        }
    };

    // Amount of rooms in the list.
    private int itemCount = 0;

    private int cardWidth;

    RoomCardAdapter(int cardWidth) {
        super(DIFF_CALLBACK);
        this.cardWidth = cardWidth;
    }

    @Override
    public void submitList(List<RoomDetails> floorList) {
        // A null list is ignored and the previous rooms stay.
        if (floorList == null) {
            return;
        }

        // A new list instance is passed every time, because ListAdapter ignores a submission of
        // the list it already holds. itemCount changes at once while the diff is applied later.
        // Positions can therefore briefly point past the current list.
        super.submitList(new LinkedList<>(floorList));
        itemCount = floorList.size();
    }

    protected RoomDetails getRoomItem(int _pos) {
        RoomDetails room = super.getItem(_pos);
        return room;
    }

    @Override
    public int getItemCount() {
        // 0, 1 or 2 rooms are shown as is. Three or more loop endlessly.
        if (itemCount == 0){
            return 0;
        }

        else if (itemCount < 3) {
            return itemCount;
        }

        else {
            // Integer.MAX_VALUE is a hack to simulate an endless list (infinite scrolling)
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Return the room which is currently shown at the given position.
     * The given position can be beyond the item count (infinite scrolling).
     * @param position the position of the current view holder.
     */
    RoomDetails getRoomAt(int position) {
        // Example: with 3 rooms, position 7 shows room 1.
        int offset = (itemCount > 0 ) ? position % itemCount : position;
        return getRoomItem(offset);
    }

    @Override
    public void onBindViewHolder(RoomCardViewHolder holder, int position) {
        if (itemCount == 0) {
            // nothing to bind without rooms
            return;
        }

        // mod the position with the amount of rooms.
        int offset = (itemCount > 0) ? position % itemCount : position;

        try {
            holder.bind(getRoomItem(offset));
            // The holder gets the real room index, not the endless position.
            holder.setPosition(offset);
        }

        // The list and the positions got out of sync; request a reload of the home after a short delay.
        catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "Index out of bounds.");
            new Handler().postDelayed(() -> {
                EventBus.getDefault().post(new HomeFragmentSupport.HomeLoadedEvent(null));
            }, 300);
        }
    }

    @Override
    public RoomCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.room_card_layout, parent, false);

        // Every card gets the fixed computed width and the full height of the parent.
        view.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, FrameLayout.LayoutParams.MATCH_PARENT));

        // A card click becomes a room detail request with no solution, handled by
        // RoomsCardFragment.
        RoomCardViewHolder holder = new RoomCardViewHolder(view, position -> {
            // Forward the card click as a room detail request.
            HomeFragmentSupport.RoomSolutionEvent solutionEvent = new HomeFragmentSupport.RoomSolutionEvent(position, null);
            EventBus.getDefault().post(solutionEvent);
        });

        return holder;
    }

    /**
     * An interface for listening to click-on-card events
     */
    interface RoomCardClickListener {
        /**
         * @param position position of selected item
         */
        void onCardClick(int position);
    }
}

/*
 * Lists the rooms of an activity-scoped RoomsViewModel in a RecyclerView and opens the room
 * control screen when a room solution event arrives on the EventBus. The host activity must
 * implement RoomSelectionListener, which onAttach captures and onCreateView hands to the adapter.
 * Between onStart and onStop the fragment is registered on the bus and observes the view model's
 * room list. Each update replaces the adapter data and schedules a full refresh.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomWithGroups;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomsViewModel;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomsViewModelFactory;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomListViewItemFragment extends HMIPBaseFragment {

    private RoomSelectionListener listener;
    private RoomsViewModel viewModel;
    private RoomListAdapter adapter;

    private void notifyRoomsChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The data is swapped at once, but notifyDataSetChanged is posted to the current thread's
     * looper, so the refresh runs after the observer callback returns rather than inside it.
     */
    private void setRooms(List<RoomWithGroups> rooms) {
        adapter.setRooms(rooms);

        new Handler().post(this::notifyRoomsChanged);
    }

    /**
     * Delivered on the main thread. The event's position is used directly as an index into this
     * fragment's adapter, and its solution is passed unchanged to the room control intent together
     * with the room's id and label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateRoomListViewRequest(HomeFragmentSupport.RoomSolutionChangedEvent changedEvent) {
        RoomItem item = adapter.getItem(changedEvent.position);
        UISolution solution = changedEvent.solution;

        startActivity(TabbedRoomControlActivity.createIntentWithSolution(getActivity(), item.id, item.label, solution));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement RoomSelectionListener, attaching fails at once with a
        // RuntimeException, so the fragment never runs with listener unset.
        if (context instanceof RoomSelectionListener) {
            listener = (RoomSelectionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_list_view_item_list, container, false);

        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            adapter = new RoomListAdapter(context, listener);
            recyclerView.setAdapter(adapter);

            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusable(false);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts the cached home on the bus as a HomeLoadedEvent.
        EventBus.getDefault().post(new HomeFragmentSupport.HomeLoadedEvent(getCache().getHome()));
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);

        BaseHomeActivity activity = getHostActivity();
        RoomsViewModelFactory factory = new RoomsViewModelFactory(activity.getApp(), activity);
        // The view model is scoped to the activity, so it and its room data outlive this
        // fragment's view and are shared with other users of the same class in that activity.
        viewModel = ViewModelProviders.of(activity, factory).get(RoomsViewModel.class);

        viewModel.getRooms().observe(this, this::setRooms);

        // init the model
        List<RoomWithGroups> rooms = viewModel.getRooms().getValue();
        // Hands the adapter whatever value the LiveData already holds, without the posted refresh
        // that setRooms adds.
        adapter.setRooms(rooms);
    }

    @Override
    public void onStop() {
        // This pairs with the register call in onStart; EventBus refuses a second registration of
        // the same subscriber, so skipping this would break the next onStart.
        EventBus.getDefault().unregister(this);
        viewModel.getRooms().removeObservers(this);
        super.onStop();
    }

    public interface RoomSelectionListener {
        void onRoomSelected(int position, RoomWithGroups room);
    }
}

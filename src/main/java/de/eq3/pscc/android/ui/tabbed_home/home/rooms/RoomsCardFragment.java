/*
 * Shows heating room details as an endlessly scrolling carousel of cards and keeps an empty-state
 * placeholder in the parent home layout in step with the room count. onCreateView sizes the cards
 * from the screen width and wires a RoomCardAdapter into a DiscreteScrollView. onStart looks up
 * the placeholder, registers on the EventBus and observes the activity-scoped
 * HeatingRoomsViewModel. Each update goes through onRoomsChanged, which uses lastRoomCount and
 * scrolledToCenter to decide when to refresh the hint and jump into the middle of the endless
 * list.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProviders;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.HeatingRoomsViewModel;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.HeatingRoomsViewModelFactory;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomDetails;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomItem;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomsCardFragment extends HMIPBaseFragment {

    protected DiscreteScrollView scrollView;
    protected CardView emptyPlaceholder;
    private RoomCardAdapter adapter;
    private int lastRoomCount;
    private boolean scrolledToCenter;
    private HeatingRoomsViewModel viewModel;

    /**
     * Example: a screen 1080 px wide at density 2.625 is 411 dp. Taking away 96 leaves 315 dp,
     * which converts back to 826 px (315 × 2.625 = 826.875, truncated).
     */
    private int calculateCardWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dpWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        // screen width minus 96dp of margins
        int widthInPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth - 96, displayMetrics);
        return widthInPixel;
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * lastRoomCount starts at 0, so the first non-empty list always counts as a change. A first
     * empty list does not count as a change, but it still reaches the empty branch below because
     * scrolledToCenter is false.
     */
    private void onRoomsChanged(List<RoomDetails> rooms) {
        adapter.submitList(rooms);
        new Handler().post(this::notifyAdapterChanged);

        // Whenever the number of rooms changes, reset the "scrolledToCenter" flag
        // and update the empty hint.
        boolean reconnect = lastRoomCount != rooms.size();
        lastRoomCount = rooms.size();
        if (reconnect) {
            scrolledToCenter = false;
            updateEmptyHint(rooms.size());
        }

        if ( ! scrolledToCenter) {
            // An empty list shows the hint and leaves scrolledToCenter false, so the next
            // non-empty list centers again.
            if (rooms.size() == 0) {
                scrolledToCenter = false;
                updateEmptyHint(rooms.size());
                return;
            }

            // Place the start-position in the middle of the list.
            int start = 100000 * rooms.size();
            // The start position is a multiple of the room count, so the adapter's modulo maps it
            // to the first room; with 4 rooms, 400000 % 4 = 0. Starting this far in leaves room to
            // scroll backwards through the Integer.MAX_VALUE range the adapter reports for three
            // or more rooms.
            scrollView.scrollToPosition(start);
            scrolledToCenter = true;
        }
    }

    /**
     * Show or hide the "empty" hint of the rooms fragment.
     * @param hide true will show, false will hide the hint-layout.
     */
    private void setPlaceholderVisible(boolean hide) {
        // true makes the placeholder VISIBLE and false makes it GONE. The same flag is posted as a
        // LayoutSwitchVisibilityEvent for the host layout.
        emptyPlaceholder.setVisibility(hide ? View.VISIBLE : View.GONE);

        // notify the host layout
        HomeFragmentSupport.LayoutSwitchVisibilityEvent event =
                new HomeFragmentSupport.LayoutSwitchVisibilityEvent(hide);
        EventBus.getDefault().post(event);
    }

    private boolean isConnectedAndEmpty(int count) {
        return (getHostActivity().getEngine().isConnected()) && count == 0;
    }

    /**
     * When connected with zero rooms, the hint gets the empty-rooms text; in every other case it
     * gets the offline warning. The placeholder only shows when count is zero, so the offline
     * warning is seen only for an empty list while the engine is disconnected.
     */
    private void updateEmptyHint(int count) {
        if ( isConnectedAndEmpty(count) ) {
            TextView hint = (TextView) emptyPlaceholder.getChildAt(0);
            hint.setText(R.string.room_card_empty_rooms_hint);
        } else {
            TextView hint = (TextView) emptyPlaceholder.getChildAt(0);
            hint.setText(getResources().getString(R.string.warning_app_offline));
        }

        setPlaceholderVisible((count == 0));
    }

    /**
     * Returns false until onStart has looked up the placeholder, because the field is still null
     * before then.
     */
    public boolean isPlaceholderVisible() {
        return emptyPlaceholder != null && emptyPlaceholder.getVisibility() == View.VISIBLE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflateLayout(R.layout.fragment_rooms, inflater, container);

        scrollView = (DiscreteScrollView) view.findViewById(R.id.rooms_fragment_recycler_view);

        int cardWidth = calculateCardWidth(getHostActivity());

        adapter = new RoomCardAdapter(cardWidth);
        scrollView.setAdapter(adapter);

        scrollView.setSlideOnFling(true);
        scrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.85f).build());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().post(new HomeFragmentSupport.HomeLoadedEvent(getCache().getHome()));
    }

    /**
     * Card clicks in the adapter post this event. With fewer than three rooms, getItemCount is the
     * room count, so this modulo already brings the position into range. With three or more rooms
     * it is Integer.MAX_VALUE, and getRoomAt does the reduction: position 400005 with 4 rooms
     * gives room 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomDetailViewRequest(HomeFragmentSupport.RoomSolutionEvent changedEvent) {
        int position = changedEvent.position;

        // Restore real position by reducing offset.
        position %= adapter.getItemCount();

        RoomItem item = adapter.getRoomAt(position);
        UISolution solution = changedEvent.solution;

        startActivity(TabbedRoomControlActivity.createIntentWithSolution(getActivity(), item.id, item.label, solution));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Get the placeholder from the parent layout (the HomeFragment).
        HomeFragment homeFragment = (HomeFragment) getParentFragment();
        // The placeholder lives in the parent's view, so this fragment must be nested in a
        // HomeFragment whose view already exists.
        emptyPlaceholder = homeFragment.getView().findViewById(R.id.rooms_fragment_empty_list_placeholder);

        // register to eventbus
        EventBus.getDefault().register(this);

        BaseHomeActivity activity = getHostActivity();
        HeatingRoomsViewModelFactory factory = new HeatingRoomsViewModelFactory(activity.getApp(), activity);
        viewModel = ViewModelProviders.of(activity, factory).get(HeatingRoomsViewModel.class);

        viewModel.getRoomDetails().observe(this, this::onRoomsChanged);

        // init the model
        List<RoomDetails> rooms = viewModel.getRoomDetails().getValue();
        // Hands the current value straight to the adapter. submitList ignores null, and this path
        // skips the scroll and hint handling in onRoomsChanged.
        adapter.submitList(rooms);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        viewModel.getRoomDetails().removeObservers(this);
        super.onStop();
    }
}

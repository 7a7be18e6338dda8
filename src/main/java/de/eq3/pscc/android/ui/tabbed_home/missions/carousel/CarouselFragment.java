/*
 * Runs the missions carousel. onCreateView builds a horizontal RecyclerView that pages one card at
 * a time, attaches a MissionCardAdapter, and fills it from a CarouselViewModel through
 * showMissions. MissionsResponse events that arrive while the fragment is started replace the
 * adapter with a new one. Both paths end in updateVisibility, which swaps between the list and the
 * placeholder and shows the dismiss button while any mission is hidden.
 */
package de.eq3.pscc.android.ui.tabbed_home.missions.carousel;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.RoomSpacingDecoration;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.ZoomCardLayoutManager;
import de.eq3.pscc.android.ui.tabbed_home.missions.MissionsFragmentFactory;
import de.eq3.pscc.android.ui.tabbed_home.missions.carousel.model.CarouselViewModel;
import de.eq3.pscc.android.ui.tabbed_home.missions.carousel.model.MissionItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the user's missions as cards in a horizontally snapping carousel.
 */
public class CarouselFragment extends HMIPBaseFragment {

    private SnapHelper snapHelper;
    private LinearLayoutManager layoutManager;
    private AppSettings settings;
    private BaseHomeActivity activity;
    private Context context;
    private MissionCardAdapter adapter;

    protected RecyclerView recyclerView;
    protected CardView placeholderCard;
    protected Button showButton;

    /**
     * Cards take 80% of the screen width, computed in whole dp. For example, 1080 px at density
     * 2.625 gives 411 dp, then 411 / 10 * 8 = 328 dp, which converts back to 861 px. The division
     * runs before the multiply, so a few dp can be lost.
     */
    private int computeCardWidthPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthDp = (int) (dm.widthPixels / dm.density);
        int cardWidthDp = widthDp / 10 * 8;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cardWidthDp, dm);
    }

    /**
     * The side offset is a tenth of the screen width, so a centred card leaves equal margins: 411
     * dp / 5 / 2 = 41 dp, or 107 px at density 2.625, and 107 + 861 + 107 roughly fills 1080 px.
     */
    private int computeSidePaddingPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthDp = (int) (dm.widthPixels / dm.density);
        int cardWidthDp = widthDp / 5 / 2;
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cardWidthDp, dm);
    }

    private void showMissions(List<MissionItem> missions) {
        updateVisibility(missions.size());
        adapter.submitList(missions);

        // Starting far from position 0 lets the user scroll both ways in the endless list. Because
        // the position is a multiple of the list size, it wraps to the first mission: 3 missions
        // give 300000, and 300000 % 3 = 0.
        int centerPosition = missions.size() * 100000;
        int padding = computeSidePaddingPx(context);
        layoutManager.scrollToPositionWithOffset(centerPosition, padding);
    }

    private void onDismissClicked(View v) {
        dismissHiddenMissions();
    }

    private void dismissHiddenMissions() {
        Map<String, Boolean> finishedMissions = settings.getFinishedMissions();

        //drop the hidden entries from the map, keeping only the enabled ones
        Map<String, Boolean> showOnly = new LinkedHashMap<>();
        for (Map.Entry<String, Boolean> entry : finishedMissions.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) {
                showOnly.put(entry.getKey(), entry.getValue());
            }
        }
        // The original map is cleared only after its true entries are copied, so the copy stays
        // intact; entries whose value is false or null are left out of the stored map.
        finishedMissions.clear();
        settings.setFinishedMissions(showOnly);

        EventBus.getDefault().post(new MissionsFragmentFactory.MissionsChangedEvent());
    }

    private void updateVisibility(int totalItems) {
        placeholderCard.setVisibility(totalItems == 0
                ? View.VISIBLE
                : View.GONE
        );

        recyclerView.setVisibility(totalItems > 0
                ? View.VISIBLE
                : View.GONE
        );

        //show the button only when there are hidden items
        boolean hasHiddenItems = settings.getFinishedMissions().containsValue(Boolean.FALSE);
        // Hidden missions are stored with false, so any false value in the map means there is
        // something to dismiss.
        showButton.setVisibility(hasHiddenItems
                ? View.VISIBLE
                : View.INVISIBLE //maintain layout
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_missions_carousel, inflater, container);
        recyclerView = view.findViewById(R.id.carousel_fragment_recycler_view);
        placeholderCard = view.findViewById(R.id.no_mission_list_placeholder);
        showButton = view.findViewById(R.id.no_mission_card_layout_show_button_view);

        activity = getHostActivity();
        settings = activity.getSession();
        context = getContext();

        layoutManager = new ZoomCardLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RoomSpacingDecoration decor = new RoomSpacingDecoration(getHostActivity());
        recyclerView.addItemDecoration(decor);
        recyclerView.setItemAnimator(null);

        // The snap helper survives view recreation in this field and is reattached to each new
        // RecyclerView, paging one card per fling.
        if (null == snapHelper)
            snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        int cardWidth = computeCardWidthPx(activity);
        adapter = new MissionCardAdapter(activity, cardWidth);
        recyclerView.setAdapter(adapter);

        CarouselViewModel carouselViewModel = new CarouselViewModel(activity);
        // The observer is bound to this fragment's lifecycle, so settings, context and the adapter
        // above must already be set when showMissions runs.
        carouselViewModel.getMissions().observe(this, missions -> {
            showMissions(missions);
        });

        showButton.setOnClickListener(v -> onDismissClicked(v));

        return view;
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, while this fragment is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMissionsModelResponse(MissionsFragmentFactory.MissionsResponse missionsResponse) {
        int totalItems = missionsResponse.missions.size();

        //if zero, only update the visibility for the no mission placeholder
        if (totalItems == 0) {
            updateVisibility(totalItems);
            return;
        }

        int cardWidth = computeCardWidthPx(activity);
        int padding = computeSidePaddingPx(context);
        //collection changed, rebuild the adapter from scratch
        adapter = new MissionCardAdapter(activity, cardWidth);
        adapter.submitList(missionsResponse.missions);
        recyclerView.setAdapter(adapter);
        // Position totalItems wraps to the first mission when there are more than two items, since
        // the adapter then reports an endless count.
        layoutManager.scrollToPositionWithOffset(totalItems, padding);
        updateVisibility(totalItems);

    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}

/*
 * Feeds mission cards to the carousel as an endless list. submitList records the mission count,
 * getItemCount reports a huge count for more than two missions, and onBindViewHolder wraps
 * positions back into the list. Binding also reloads the finished-missions map from the session,
 * which the hide button updates before posting MissionsChangedEvent.
 */
package de.eq3.pscc.android.ui.tabbed_home.missions.carousel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.missions.MissionsFragmentFactory;
import de.eq3.pscc.android.ui.tabbed_home.missions.carousel.model.MissionItem;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class MissionCardAdapter extends ListAdapter<MissionItem, MissionCardViewHolder> {

    /**
     * Items match by id. Contents count as unchanged when the title and subtitle resources match,
     * so a change only in icon or description is not redrawn by the diff.
     */
    private static final DiffUtil.ItemCallback<MissionItem> diffCallback =
            new DiffUtil.ItemCallback<MissionItem>() {
                @Override
                public boolean areContentsTheSame(MissionItem oldItem, MissionItem newItem) {
                    boolean sameTitle = oldItem.titleRes == newItem.titleRes;
                    boolean sameSubtitle = oldItem.subtitleRes == newItem.subtitleRes;
                    return sameTitle && sameSubtitle;
                }

                @Override
                public boolean areItemsTheSame(MissionItem oldItem, MissionItem newItem) {
                    //items are the same when their ids match
                    return oldItem.id.equals(newItem.id);
                }
            };

    /**
     * Loaded from the session on each bind, so hideMission relies on at least one card having been
     * bound.
     */
    private Map<String, Boolean> selections;
    private int missionCount;
    private int cardWidth;
    private BaseHomeActivity activity;
    private AppSettings settings;

    MissionCardAdapter(BaseHomeActivity activity, int cardWidth) {
        super(diffCallback);
        this.activity = activity;
        this.cardWidth = cardWidth;
    }

    private void hideMission(MissionCardViewHolder holder, MissionItem mi) {
        // Marking a mission false keeps it in the map but hidden; CarouselFragment's dismiss later
        // removes such entries.
        selections.put(mi.id, Boolean.FALSE);
        settings.setFinishedMissions(selections);
        EventBus.getDefault().post(new MissionsFragmentFactory.MissionsChangedEvent());
    }

    private void onHideClicked(MissionCardViewHolder holder, MissionItem mi, View v) {
        hideMission(holder, mi);
    }

    private void onStartClicked(MissionCardViewHolder holder, MissionItem mi, View v) {
        startMissionAction(holder, mi);
    }

    private void startMissionAction(MissionCardViewHolder holder, MissionItem mi) {
        MissionItem.MissionAction action = mi.action;
        holder.performAction(action, activity);
        // reload all
        EventBus.getDefault().post(new MissionsFragmentFactory.MissionsChangedEvent());
    }

    @Override
    public void submitList(List<MissionItem> newItems) {
        super.submitList(newItems);
        // missionCount only changes for a non-null list.
        if (null != newItems) {
            missionCount = newItems.size();
        }
    }

    @Override
    public int getItemCount() {
        // Zero stays zero, one or two missions are shown exactly once, and three or more report
        // Integer.MAX_VALUE so the carousel never reaches an end.
        if (0 == missionCount) {
            return 0;
        } else if (2 < missionCount) {
            return Integer.MAX_VALUE;
        }
        return missionCount;
    }

    @Override
    public void onBindViewHolder(final MissionCardViewHolder holder, int position) {
        // wrap the position around for the endless carousel
        MissionItem mi = getItem(missionCount > 0 ? position % missionCount : position);
        holder.bindMission(mi);
        settings = activity.getSession();
        selections = settings.getFinishedMissions();
        holder.cardView.setAlpha(1.0f);
        holder.cardView.setVisibility(View.VISIBLE);
        // The listeners capture this bind's item and replace those set for whatever the recycled
        // view showed before.
        holder.hideButton.setOnClickListener(v ->
                onHideClicked(holder, mi, v)
        );
        holder.startButton.setOnClickListener(v ->
                onStartClicked(holder, mi, v)
        );
    }

    @Override
    public MissionCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mission_card_layout, parent, false);
        // Every card gets the fixed width passed to the constructor and the parent's full height.
        layout.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new MissionCardViewHolder(layout);
    }

}

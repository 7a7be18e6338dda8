/*
 * Lets the user pick which groups are shown and then drag them into an order, and saves both as
 * ordering entries in the session. onCreate gathers either the meta groups or the linked
 * light-and-shadow and access-control groups. It sorts them by the stored settings and seeds a
 * visibility map, which the adapter reads and writes through the listener callbacks. A step
 * counter drives the flow: step 0 is selection mode, step 1 attaches the drag helper, and
 * advanceStep at step 1 writes the entries and finishes. Non-meta lists start at step 1, and Back
 * returns to step 0 only for meta groups.
 */
package de.eq3.pscc.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemMoveCallback;
import de.eq3.pscc.android.boilerplate.ViewHolderCallback;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedGarageDoorGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedNotificationGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.homes.AccessControlHome;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.comparators.RoomGroupComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomOrderActivity
        extends BaseHomeActivity
        implements
        RoomOrderingAdapter.RoomOrderingListener,
        ViewHolderCallback
{
    // ---------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------

    // GUI elements
    RecyclerView groupList;
    TextView     adviceText;
    Button       nextButton;

    // Global elements
    private boolean              metaGroup = true;
    /**
     * Visibility per group id, filled in onCreate for every listed group so that the unboxing
     * lookups in isSelected and advanceStep find an entry.
     */
    private Map<String, Boolean> visibilityByGroupId;
    private RoomOrderingAdapter  adapter;
    /**
     * 0 means selection mode, where rows toggle visibility, and 1 means ordering mode, where rows
     * can be dragged; no other value is reached.
     */
    private int                  step;
    /**
     * Built in onCreate around the adapter, attached to the list only in step 1 and detached again
     * when Back returns to step 0.
     */
    private ItemTouchHelper      touchHelper;

    // ---------------------------------------------------------------------------------------------
    // Static public methods
    // ---------------------------------------------------------------------------------------------

    public static Intent createIntent(Context context, boolean metaGroup) {
        // onCreate reads this flag back, and a missing extra defaults to meta groups.
        Intent intent = new Intent(context, RoomOrderActivity.class);
        intent.putExtra(EXTRA_META_GROUP, metaGroup);
        return intent;
    }

    // ---------------------------------------------------------------------------------------------
    // Contract: ViewHolderCallback
    // ---------------------------------------------------------------------------------------------

    @Override
    public void handleViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag for the row the adapter hands over; rows can only be dragged while the
        // helper is attached to the list in step 1.
        touchHelper.startDrag(viewHolder);
    }

    // ---------------------------------------------------------------------------------------------
    // Contract: RoomOrderingAdapter.RoomOrderingListener
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean isSelected(Group group) {
        // Unboxes the stored value, so the group must be one of those seeded in onCreate.
        return visibilityByGroupId.get(group.getId());
    }

    @Override
    public void onSelectionChanged(Group group, boolean isSelected) {
        // Only updates the in-memory map; nothing is persisted until advanceStep runs at step 1.
        visibilityByGroupId.put(group.getId(), isSelected);
    }

    @Override
    public boolean isSelectionMode() {
        // True only before advanceStep has moved on, or after Back has returned a meta-group list
        // to step 0.
        return step == 0;
    }

    // ---------------------------------------------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------------------------------------------

    public void advanceStep() {
        // Moves from selection to ordering by switching both texts and attaching the drag helper.
        if (step == 0) {
            step++;
            adviceText.setText(R.string.display_rooms_order_advice);
            nextButton.setText(R.string.ok);
            touchHelper.attachToRecyclerView(groupList);
            // Rebinds every row so that each one picks up the new isSelectionMode result.
            adapter.notifyDataSetChanged();
        } else if (step == 1) {
            // Each entry records the group id, its visibility and its row index in the adapter at
            // save time; for rows A, B and C this gives A at 0, B at 1 and C at 2. Hidden groups
            // are saved too, with isVisible false, so they keep a position.
            Set<RoomOrderingSettingEntry> newEntries = new HashSet<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Group   group     = adapter.getItem(i);
                Boolean isVisible = visibilityByGroupId.get(group.getId());
                RoomOrderingSettingEntry entry = new RoomOrderingSettingEntry(group.getId(),
                                                                              isVisible,
                                                                              i);
                newEntries.add(entry);
            }
            // The session setting written here matches the list that onCreate loaded for the same
            // flag.
            if (metaGroup) {
                getSession().setRoomOrdering(newEntries);
            } else {
                getSession().setLsGroupOrdering(newEntries);
            }
            finish();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Overridden methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // Only meta-group lists have a selection step to go back to; light-and-shadow lists start
        // at step 1, so Back leaves the screen.
        if ((step == 1) && metaGroup) {
            step--;
            adviceText.setText(R.string.display_rooms_homescreen_advice);
            nextButton.setText(R.string.next);
            // Passing null detaches the helper, so rows cannot be dragged in selection mode.
            touchHelper.attachToRecyclerView(null);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_order);

        groupList = findViewById(R.id.groupList);
        adviceText = findViewById(R.id.display_rooms_advice);
        nextButton = findViewById(R.id.next);
        findViewById(R.id.next).setOnClickListener(btn -> onNextClicked(btn));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // After recreation the flag comes from the state written in onSaveInstanceState; otherwise
        // it comes from the launching intent.
        Bundle extras = (savedInstanceState == null) ? getIntent().getExtras()
                : savedInstanceState;

        metaGroup = extras.getBoolean(EXTRA_META_GROUP, true);

        List<Group> groups = new ArrayList<>();

        // Room ordering is the default source; for non-meta lists it is replaced by the
        // light-and-shadow ordering only when an active switching home exists.
        Map<String, RoomOrderingSettingEntry> orderingSettings = getSession().getRoomOrdering();

        if (metaGroup) {
            groups.addAll(getCache().getMetaGroups());
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.light_and_shadow_groups);
            }
            // This text is shown first but is overwritten at the end of onCreate, when a non-meta
            // list moves straight to step 1.
            adviceText.setText(R.string.display_rooms_homescreen_advice);
            SwitchingHome home =
                    HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);
            if ((home != null) && home.isActive()) {
                Set<String> switchingGroupIds = home.getExtendedLinkedSwitchingGroups();
                for (String groupId : switchingGroupIds) {
                    Group group = getCache().getGroup(groupId);
                    // The instanceof check drops ids that the cache does not resolve to the
                    // expected group type, including ids with no cached group at all.
                    if (group instanceof ExtendedLinkedSwitchingGroup) {
                        groups.add(group);
                    }
                }

                Set<String> shutterGroupIds = home.getExtendedLinkedShutterGroups();
                for (String groupId : shutterGroupIds) {
                    Group group = getCache().getGroup(groupId);
                    if (group instanceof ExtendedLinkedShutterGroup) {
                        groups.add(group);
                    }
                }

                orderingSettings = getSession().getLsGroupOrdering();
            }

            AccessControlHome accessControlHome =
                    HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.ACCESS_CONTROL, AccessControlHome.class);
            if ((accessControlHome != null) && accessControlHome.isActive()) {
                Set<String> notifyGroupIds = accessControlHome.getExtendedLinkedNotificationGroups();
                for (String groupId : notifyGroupIds) {
                    Group group = getCache().getGroup(groupId);
                    if (group instanceof ExtendedLinkedNotificationGroup) {
                        groups.add(group);
                    }
                }

                Set<String> garageGroupIds = accessControlHome.getExtendedLinkedGarageDoorGroups();
                for (String groupId : garageGroupIds) {
                    Group group = getCache().getGroup(groupId);
                    if (group instanceof ExtendedLinkedGarageDoorGroup) {
                        groups.add(group);
                    }
                }
            }
        }

        // Sorts before the adapter is built, so the initial rows follow the stored ordering
        // settings.
        Collections.sort(groups, new RoomGroupComparator(orderingSettings));

        visibilityByGroupId = new HashMap<>();
        for (Group group : groups) {
            RoomOrderingSettingEntry orderingSetting = orderingSettings.get(group.getId());
            if (orderingSetting != null) {
                visibilityByGroupId.put(group.getId(), orderingSetting.isVisible());
            } else {
                // Groups without a stored entry start out visible.
                visibilityByGroupId.put(group.getId(), true);
            }
        }

        adapter = new RoomOrderingAdapter(this, groups, this);
        adapter.setListener(this);
        groupList.setHasFixedSize(true);
        groupList.setLayoutManager(new LinearLayoutManager(this));
        groupList.setAdapter(adapter);

        // The move callback works on the adapter; the helper stays detached until the step becomes
        // 1.
        ItemTouchHelper.Callback itemTouchHelperCallback = new ItemMoveCallback(adapter);
        touchHelper     = new ItemTouchHelper(itemTouchHelperCallback);

        if (!metaGroup) {
            // light and shadow groups start directly with the ordering step
            step++;
            adviceText.setText(R.string.display_light_and_shadow_order_advice);
            nextButton.setText(R.string.ok);
            touchHelper.attachToRecyclerView(groupList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the flag is kept; onCreate re-derives the step from it, so a recreated meta-group
        // list starts again at step 0.
        outState.putBoolean(EXTRA_META_GROUP, metaGroup);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes without saving, as does Back outside step 1 of a meta-group
                // list.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---------------------------------------------------------------------------------------------
    // Private methods
    // ---------------------------------------------------------------------------------------------

    private void onNextClicked(View view) {
        // The button goes through the same step handling as any other caller of advanceStep.
        advanceStep();
    }

    /**
     * Constant for passing meta group flag via bundle
     */
    private static final String EXTRA_META_GROUP = "EXTRA_META_GROUP";
}

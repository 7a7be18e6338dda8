/*
 * Stand-in for thoughtbot expandable-recycler-view's com.thoughtbot.expandablerecyclerview
 * .ExpandableRecyclerViewAdapter (the library is not served by any registry here): a RecyclerView
 * adapter over groups whose child rows are shown only while the group is expanded. Positions are
 * flat list positions (group rows and the visible child rows). All groups start collapsed.
 */
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    public static final int GROUP = 2;
    public static final int CHILD = 1;

    private final List<? extends ExpandableGroup> groups;
    /**
     * The expanded flags live only in this array; unlike the library's adapter, this stub has no
     * onSaveInstanceState or onRestoreInstanceState, so which groups are open is not kept across a
     * configuration change.
     */
    private final boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    /** Group index and child index (-1 for the group row) of a flat position. */
    private int[] unflatten(int flatPos) {
        int pos = flatPos;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == 0) {
                return new int[]{g, -1};
            }
            pos--;
            int visible = expanded[g] ? groups.get(g).getItemCount() : 0;
            if (pos < visible) {
                return new int[]{g, pos};
            }
            pos -= visible;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPos);
    }

    private int flatPositionOfGroup(int groupIndex) {
        int pos = 0;
        for (int g = 0; g < groupIndex; g++) {
            pos += 1 + (expanded[g] ? groups.get(g).getItemCount() : 0);
        }
        return pos;
    }

    @Override
    public int getItemCount() {
        return flatPositionOfGroup(groups.size());
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] index = unflatten(position);
        ExpandableGroup group = groups.get(index[0]);
        if (index[1] < 0) {
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, position, group);
            if (expanded[index[0]]) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, index[1]);
        }
    }

    /** Expands or collapses the group whose row is at flatPos; returns true when it was collapsed. */
    public boolean toggleGroup(int flatPos) {
        int g = unflatten(flatPos)[0];
        int groupPos = flatPositionOfGroup(g);
        int count = groups.get(g).getItemCount();
        boolean wasExpanded = expanded[g];
        expanded[g] = !wasExpanded;
        notifyItemChanged(groupPos);
        if (count > 0) {
            if (wasExpanded) {
                notifyItemRangeRemoved(groupPos + 1, count);
            } else {
                notifyItemRangeInserted(groupPos + 1, count);
            }
        }
        return wasExpanded;
    }

    public boolean toggleGroup(ExpandableGroup group) {
        return toggleGroup(flatPositionOfGroup(groups.indexOf(group)));
    }

    public boolean isGroupExpanded(int flatPos) {
        return expanded[unflatten(flatPos)[0]];
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expanded[groups.indexOf(group)];
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        return toggleGroup(flatPos);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);
}

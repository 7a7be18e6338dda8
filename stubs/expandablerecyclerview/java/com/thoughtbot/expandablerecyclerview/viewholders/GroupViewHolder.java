/*
 * Stand-in for thoughtbot expandable-recycler-view's com.thoughtbot.expandablerecyclerview
 * .viewholders.GroupViewHolder (the library is not served by any registry here): a group header
 * row; a click on it toggles its group and calls expand() or collapse().
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told of a click on a group row; returns true when the group was collapsed by it. */
    public interface OnGroupClickListener {
        boolean onGroupClick(int flatPos);
    }

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (listener.onGroupClick(getAdapterPosition())) {
                collapse();
            } else {
                expand();
            }
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}

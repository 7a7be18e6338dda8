/*
 * Stand-in for thoughtbot expandable-recycler-view's com.thoughtbot.expandablerecyclerview
 * .viewholders.ChildViewHolder (the library is not served by any registry here): a child row.
 */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}

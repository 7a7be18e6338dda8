/*
 * Callback that receives a RecyclerView.ViewHolder to act on.
 */
package de.eq3.pscc.android.boilerplate;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderCallback
{
    void handleViewHolder(RecyclerView.ViewHolder viewHolder);
}

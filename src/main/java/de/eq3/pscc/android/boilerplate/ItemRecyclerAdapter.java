/*
 * RecyclerView adapter base that serves one list through one row layout and leaves holder creation
 * to subclasses. Through ItemMoveListener it supports reordering by shifting items within the list
 * it was given.
 */
package de.eq3.pscc.android.boilerplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public abstract class ItemRecyclerAdapter<DataType, VH extends ItemViewHolder<DataType>>
        extends RecyclerView.Adapter<VH>
        implements ItemMoveListener
{
    private final Context context;
    private final int layoutResId;
    private List<DataType> items;

    protected ItemRecyclerAdapter(Context context,
                                  List<DataType> items,
                                  @LayoutRes int layoutResId)
    {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition)
    {
        // Adjacent swaps move the item one step at a time: moving 1 to 3 in [a,b,c,d] gives
        // [a,c,b,d], then [a,c,d,b]. The list must be mutable, since Collections.swap writes
        // through set.
        if (fromPosition < toPosition)
        {
            for (int i = fromPosition; i < toPosition; i++)
                Collections.swap(items, i, i + 1);
        }

        else
        {
            for (int i = fromPosition; i > toPosition; i--)
                Collections.swap(items, i, i - 1);
        }

        // With equal positions neither loop runs, yet the move is still reported.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public DataType getItem(int position)
    {
        return items.get(position);
    }


    public void setItems(List<DataType> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VH holder, int position)
    {
        holder.bind(position, getItem(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored, so every row uses layoutResId; the view is inflated unattached
        // because RecyclerView attaches it.
        return createViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    protected abstract VH createViewHolder(View view);
}

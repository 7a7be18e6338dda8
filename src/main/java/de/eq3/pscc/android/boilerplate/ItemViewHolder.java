package de.eq3.pscc.android.boilerplate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A simple abstract ViewHolder that binds data.
 *
 * @param <DataType> The data type.
 */
public abstract class ItemViewHolder<DataType>
        extends RecyclerView.ViewHolder
{
    /**
     * This field hides RecyclerView.ViewHolder.itemView, and both are set to the same view in the
     * constructor.
     */
    private View itemView;

    protected ItemViewHolder(View itemView)
    {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * Binding of data.
     * @param position The current position of this item.
     * @param data The data item.
     */
    public abstract void bind(int position, DataType data);

    public View getItemView()
    {
        return itemView;
    }
}

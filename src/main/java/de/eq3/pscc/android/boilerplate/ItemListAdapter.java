package de.eq3.pscc.android.boilerplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * BaseAdapter implementation that serves a list of items
 *
 * @param <VH> the view holder type
 * @param <DataType> the data type
 */
public abstract class ItemListAdapter<DataType, VH extends ItemBinder<DataType>>
        extends BaseAdapter
{
    protected final Context context;
    private final int layoutResId;
    private List<DataType> items;

    protected ItemListAdapter(Context context,
                              List<DataType> items,
                              @LayoutRes int layoutResId)
    {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public DataType getItem(int position)
    {
        return items.get(position);
    }

    /**
     * The new list must not be null.
     */
    public void setItems(List<DataType> items)
    {
        this.items = items;

        // Whether or not the count changed, the rows are refreshed from the new list.
        notifyDataSetChanged();
    }

    protected abstract VH createViewHolder();

    /**
     * A new view gets its holder as plain tag; a recycled view must carry a tag set here, or the
     * cast fails.
     */
    protected VH getViewHolder(View convertView, ViewGroup parent, @LayoutRes int layout)
    {
        VH viewHolder;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            viewHolder = createViewHolder();
            viewHolder.setView(convertView);
            convertView.setTag(viewHolder);
        }

        else
        {
            //noinspection unchecked
            viewHolder = (VH) convertView.getTag();
        }

        return viewHolder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The layout argument is always layoutResId, so every row uses one layout.
        VH viewHolder = getViewHolder(convertView, parent, layoutResId);
        viewHolder.bind(position, getItem(position));

        return viewHolder.getView();
    }

    /**
     * Ids equal positions, so they are not stable when items move.
     */
    @Override
    @SuppressWarnings("unchecked")
    public long getItemId(int position) {
        return position;
    }
}

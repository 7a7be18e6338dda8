/*
 * ListView adapter base over one flat raw list that mixes header and entry objects, with the
 * subclass's isHeaderItem deciding which is which. Each row takes its view type from that test and
 * gets a layout inflated for that type, plus an ItemBinder made by the subclass and stored on the
 * view under a tag key. Recycled rows reuse their binder and are rebound to the item at their
 * position.
 */
package de.eq3.pscc.android.boilerplate;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.LayoutRes;

import de.eq3.pscc.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter implementation that serves a list with sections or headers
 *
 * @param <HeaderViewHolder> the header view holder type
 * @param <ValueViewHolder> the value view holder type
 * @param <SectionHeaderType> the header data type
 * @param <SectionEntryType> the value data type
 */
public abstract class SectionedListAdapter<SectionHeaderType, SectionEntryType, HeaderViewHolder extends ItemBinder, ValueViewHolder extends ItemBinder>
        extends BaseAdapter
{
    /**
     * A keyed tag keeps the holder apart from the view's plain tag; setTag with a key needs a
     * resource id such as this one.
     */
    private int viewTagKey = R.id.sectioned_list_adapter_tag_key_view_holder;
    private final Context context;
    private final int headerLayoutRes;
    private final int valueLayoutRes;
    /**
     * Raw list shared by headers and entries; its elements are told apart only by isHeaderItem.
     */
    protected List items;

    private enum ViewType
    {
        VALUE,
        HEADER;
    }

    private static final ViewType valueType = ViewType.VALUE;
    /**
     * There are two types, VALUE with ordinal 0 and HEADER with ordinal 1, so getItemViewType
     * stays within 0 to getViewTypeCount() minus 1, as BaseAdapter requires.
     */
    private static final int viewTypeCount = ViewType.values().length;

    protected SectionedListAdapter(Context context,
                                   @LayoutRes int headerLayoutRes,
                                   @LayoutRes int valueLayoutRes)
    {
        this.context = context;
        this.headerLayoutRes = headerLayoutRes;
        this.valueLayoutRes = valueLayoutRes;
        // The list starts empty, so getCount is 0 before setItems is called.
        this.items = new ArrayList(0);
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    protected abstract boolean isHeaderItem(Object item);

    public void setItems(List items)
    {
        // Replaces the reference without calling notifyDataSetChanged.
        this.items = items;
    }

    @Override
    public int getItemViewType(int position)
    {
        Object item = items.get(position);

        if (isHeaderItem(item))
            return ViewType.HEADER.ordinal();

        else
            return valueType.ordinal();
    }

    private View inflateView(SectionedListAdapter.ViewType viewHolderType, Context context, ViewGroup parent)
    {
        View view = null;

        switch (viewHolderType)
        {
            case VALUE:
                view = LayoutInflater.from(context).inflate(valueLayoutRes, parent, false);
                break;
            case HEADER:
                view = LayoutInflater.from(context).inflate(headerLayoutRes, parent, false);
                break;
            // Any enum value without a case is logged here, and null is returned.
            default:
                Log.e("SectionedListAdapter", "View type not supported.");
        }

        return view;
    }

    private ItemBinder createViewHolder(SectionedListAdapter.ViewType viewHolderType, View view)
    {
        ItemBinder viewHolder = null;

        switch (viewHolderType)
        {
            case VALUE:
                viewHolder = createValueViewHolder();
                break;

            case HEADER:
                viewHolder = createHeaderViewHolder();
                break;
        }

        viewHolder.setView(view);

        // The holder is stored on the view under the key, so getView can fetch it when ListView
        // hands the view back.
        view.setTag(viewTagKey, viewHolder);

        return viewHolder;
    }

    protected abstract HeaderViewHolder createHeaderViewHolder();

    protected abstract ValueViewHolder createValueViewHolder();

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Object item = items.get(position);
        SectionedListAdapter.ViewType viewHolderType;
        ItemBinder viewHolder;

        View view;

        if (convertView == null)
        {
            // The type is decided from the item only when inflating; a recycled view keeps its
            // type, which ListView matches to getItemViewType.
            if (isHeaderItem(item))
                viewHolderType = SectionedListAdapter.ViewType.HEADER;

            else
                viewHolderType = valueType;

            view = inflateView(viewHolderType, context, parent);
            viewHolder = createViewHolder(viewHolderType, view);
        }

        else
        {
            view = convertView;
            viewHolder = (ItemBinder) convertView.getTag(viewTagKey);
        }

        // A recycled view with no holder under the key is returned unbound.
        if (viewHolder != null)
            viewHolder.bind(position, getItem(position));

        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return viewTypeCount;
    }
}

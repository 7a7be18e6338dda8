/*
 * Adapter that shows one flat list mixing section headers and entries, asking the subclass through
 * isSectionHeader which kind each item is. getItemViewType maps that answer to type 0 for headers
 * and 1 for entries. onCreateViewHolder inflates the matching layout and hands it to the subclass
 * factory, and onBindViewHolder passes the item at the position to the holder's bind. The adapter
 * stores the caller's list reference, so removeItem changes that same list.
 */
package de.eq3.pscc.android.boilerplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base class for adapters providing an interleaved list of section headers and entries.
 *
 * Derived classes must override isSectionHeader() method to decide whether a passed item is a
 * header and implement the create methods for header and entry view holders.
 */
public abstract class SectionedListAdapter2<SectionHeaderType, SectionEntryType, HeaderViewHolder extends ItemViewHolder<SectionHeaderType>, ValueViewHolder extends ItemViewHolder<SectionEntryType>> extends RecyclerView.Adapter {

    /**
     * Raw list holding headers and entries in display order; it is the list passed in, not a copy.
     */
    protected List items;

    private final int headerLayoutId;

    private final int entryLayoutId;

    private final Context context;

    protected SectionedListAdapter2(Context context, List items, int headerLayoutId, int entryLayoutId) {

        this.context = context;
        this.items = items;
        this.headerLayoutId = headerLayoutId;
        this.entryLayoutId = entryLayoutId;
    }

    /**
     * Returns true if the passed item is a section item (as opposed to "normal" value items)
     */
    protected abstract boolean isSectionHeader(Object item);

    protected abstract HeaderViewHolder createHeaderViewHolder(View itemView);

    protected abstract ValueViewHolder createEntryViewHolder(View itemView);

    /**
     * Removes only the first element equal to item, found by List.indexOf, and signals a single
     * removal so the RecyclerView can animate it. An absent item leaves everything unchanged.
     */
    protected void removeItem(Object item) {

        final int position = items.indexOf(item);

        if (position != -1) {
            items.remove(position);

            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Example: for items [header, entry, null], positions 0, 1 and 2 give 0, 1 and 0, so null
     * items and positions past the end are treated as the header type.
     */
    @Override
    public int getItemViewType(int position) {

        if (position < items.size()) {

            Object item = items.get(position);

            if (item != null) {

                if (isSectionHeader(item)) {

                    return 0;
                }

                return 1;
            }
        }

        return 0;
    }

    /**
     * Replaces the backing list and refreshes every row, without per-item change animations.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {

            case 0: {

                ((ItemViewHolder) holder).bind(position, items.get(position));
            }
            case 1: {

                ((ItemViewHolder) holder).bind(position, items.get(position));
            }
            default: {

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);

        View view;

        // The default branch is reached only for types other than 0 and 1, which getItemViewType
        // never returns.
        switch (viewType) {

            case 0: {

                // attachToRoot false lets the RecyclerView attach the view itself, while the
                // parent still supplies the layout parameters.
                view = inflater.inflate(headerLayoutId, parent, false);

                return createHeaderViewHolder(view);
            }
            case 1: {

                view = inflater.inflate(entryLayoutId, parent, false);

                return createEntryViewHolder(view);
            }
            default: {

                return null;
            }
        }
    }
}

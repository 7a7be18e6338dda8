/*
 * Shows a list of SpinnerItems, optionally followed by one footer row represented by a
 * FooterMarker. When the footer is enabled and the list is not empty, setItems appends the marker
 * to the caller's list, and the base adapter renders it as a section row with the footer layout.
 * Rows report click and long-click positions to an optional ItemListener. getItemAt maps a
 * position back to its item and returns null for the footer or for an index at or past the end.
 */
package de.eq3.pscc.android.ui.boilerplate.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerAdapter<T> extends SectionedListAdapter2<FooterMarker, SpinnerItem<T>, FooterViewHolder, SimpleRecyclerAdapter<T>.SimpleItemViewHolder> {

    private ItemListener listener;
    /**
     * One marker instance per adapter, the one appended by setItems.
     */
    private final FooterMarker footerMarker;
    private final boolean showFooter;

    public SimpleRecyclerAdapter(Context context, boolean showFooter) {
        super(context, new ArrayList<>(0), R.layout.rowlayout_recyclerlist_footer, R.layout.rowlayout_simple_recyclerlist_adapter);
        this.footerMarker = new FooterMarker();
        this.showFooter = showFooter;
    }

    @Override
    protected boolean isSectionHeader(Object o) {
        return o instanceof FooterMarker;
    }

    @Override
    public void setItems(List items) {
        // Changes the caller's list in place, so the list must be non-null and support add.
        // Example: three items with the footer enabled become four, with the marker last.
        if (showFooter && items.size() > 0 && ! items.contains(footerMarker))
            items.add(footerMarker);

        super.setItems(items);
    }

    public SpinnerItem<T> getItemAt(int i) {
        SpinnerItem<T> item = null;
        // An index at or past the end of the list gives null.
        if (this.items != null && i < this.items.size()) {
            try {
                item = (SpinnerItem<T>) this.items.get(i);
            }
            catch (ClassCastException ex) {
                // The footer marker is not a SpinnerItem, so its position ends up here and yields
                // null.
                Log.e("", "", ex);
            }
        }
        return item;
    }

    @Override
    protected FooterViewHolder createHeaderViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    protected SimpleItemViewHolder createEntryViewHolder(View view) {
        return new SimpleItemViewHolder(view);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    protected class SimpleItemViewHolder extends ItemViewHolder<SpinnerItem<T>>  {

        TextView labelView;
        ImageView iconView;
        ViewGroup layoutView;

        /**
         * Views are looked up once and reused for every bind.
         */
        SimpleItemViewHolder(View view) {
            super(view);
            labelView = (TextView) view.findViewById(R.id.simple_recyclerlist_adapter_label);
            iconView = (ImageView) view.findViewById(R.id.simple_recyclerlist_adapter_icon);
            layoutView = (ViewGroup) view.findViewById(R.id.simple_recyclerlist_adapter_layout);
        }

        private void handleClick(int position, View v) {
            // Reports the position captured at bind time; the listener was non-null when the
            // handler was set.
            listener.onItemClick(position);
        }

        private boolean handleLongClick(int position, View v) {
            listener.onItemLongClick(position, getItemView());
            // A long click is always consumed.
            return true;
        }

        @Override
        public void bind(int position, SpinnerItem<T> item) {
            String text = item.getLabel();
            labelView.setText(text == null? "" : text);
            iconView.setImageDrawable(item.getIcon());

            // Without a listener, handlers left from a previous bind are removed, so taps do
            // nothing.
            if (listener != null) {
                layoutView.setOnClickListener(v -> handleClick(position, v));
                layoutView.setOnLongClickListener(v -> handleLongClick(position, v));
            } else {
                layoutView.setOnClickListener(null);
                layoutView.setOnLongClickListener(null);
            }
        }
    }

    public interface ItemListener {
        void onItemLongClick(int position, View v);
        void onItemClick(int position);
    }
}

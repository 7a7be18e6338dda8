/*
 * Pager adapter whose pages are the views of LayoutViewHolder items, with each holder used as its
 * page's key object. Items are appended with addItem and removed all at once with clearItems, and
 * every notifyDataSetChanged rebinds each holder before the pager queries positions again. The
 * lock is reentrant, so addItem can call notifyDataSetChanged while already holding it.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class ViewItemPagerAdapter<T extends LayoutViewHolder> extends PagerAdapter {

    private ArrayList<T> items = new ArrayList<>();
    // guards every access to items
    private ReentrantLock lock = new ReentrantLock();

    public ViewItemPagerAdapter(Context context) {
    }

    @Override
    public void destroyItem(ViewGroup container,
                  int position,
                  Object object) {
        // After the view is removed, notifyDataSetChanged rebinds all remaining holders.
        lock.lock();
        try {
            LayoutViewHolder holder = (LayoutViewHolder) object;
            container.removeView(holder.getView());
            notifyDataSetChanged();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int getCount() {
        lock.lock();
        try {
            return items.size();
        } finally {
            lock.unlock();
        }

    }

    @Override
    public int getItemPosition(Object object) {
        lock.lock();
        try {
            // The position is the holder's current list index; a holder not in the list gives
            // PagerAdapter.POSITION_NONE, so the pager drops its page.
            int index = items.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        } finally {
            lock.unlock();
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        lock.lock();
        try {
            // The holder is returned as the page key; isViewFromObject matches the page by view
            // identity.
            T holder = items.get(position);
            container.addView(items.get(position).getView());
            return holder;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isViewFromObject(View view,
                     Object object) {
        lock.lock();
        try {
            LayoutViewHolder holder = (LayoutViewHolder) object;
            return view == holder.getView();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        lock.lock();
        try {
            for (T item : items) {
                item.bindView();
            }
        } finally {
            lock.unlock();
        }
        // The pager is notified only after every holder has been rebound.
        super.notifyDataSetChanged();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        lock.lock();
        try {
            // Positions at or beyond the list size, such as after clearItems, are skipped;
            // exceptions are logged, not rethrown.
            if (position < items.size()) {
                super.setPrimaryItem(container, position, object);
                ((LayoutViewHolder) object).bindView();
            }
        } catch (Exception e) {
            Log.e("ViewPagerAdapter", "Caught exception ", e);
        } finally {
            lock.unlock();
        }
    }

    public void addItem(T item) {
        lock.lock();
        try {
            items.add(item);
            notifyDataSetChanged();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The list is emptied under the lock, and the pager is notified once the lock is released.
     */
    public void clearItems() {
        lock.lock();
        try {
            items.clear();
        } finally {
            lock.unlock();
        }
        notifyDataSetChanged();
    }
}

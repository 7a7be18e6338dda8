/*
 * Draws one dot view per page of a ViewPager's adapter and keeps the dot count and the selected
 * dot in step with the pager. setupWithViewPager is the entry point. It attaches a page listener
 * and passes the pager's adapter to setPagerAdapter, whose data set observer calls updateDotCount
 * and hides the row when there are fewer than two pages. Page selections mark the matching dot
 * through selectDot, and a click on a dot posts a page change back to the pager. detach removes
 * the listener, the observer and every dot.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import de.eq3.pscc.android.R;

public class IndicatorBoebbels extends LinearLayout {

    /**
     * Index of the dot currently marked selected, or -1 before any selection; selectDot unmarks
     * this dot before marking a new one.
     */
    private int selectedIndex = -1;
    private PagerAdapter adapter;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;
    private DataSetObserver adapterObserver;

    public IndicatorBoebbels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The dot's position among the children is the page it stands for.
     */
    private void addDot() {
        LayoutInflater.from(getContext()).inflate(R.layout.indicator_boebbels, this);
        if (getChildCount() > 0) {
            getChildAt(getChildCount() - 1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time, so it stays correct after the dots are
                    // removed and rebuilt.
                    final int index = indexOfChild(v);
                    // Ignores the click when no pager or adapter is attached, or when the dot has
                    // no page, e.g. dot 4 while the adapter reports 3 pages.
                    if (index >= 0 && adapter != null && pager != null && index < adapter.getCount()) {
                        final Handler h = new Handler();
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                String msg = "OnClickListener - setCurrentItem(" + index + ")";
                                pager.setCurrentItem(index, true);
                            }
                        };
                        // Posting runs the page change on a later pass of the message loop instead
                        // of inside the click callback.
                        h.post(r);
                    }
                }
            });
        }

        // Re-applies the pager's current page after each added dot, so the selected dot is marked
        // as soon as it exists.
        if (pager != null) {
            final int currentItem = pager.getCurrentItem();
            if (currentItem >= 0 && currentItem < getChildCount()) {
                selectDot(currentItem, false);
            }
        }
    }

    /**
     * With 3 dots and 5 pages, two dots are appended. With 5 dots and 2 pages, all dots are
     * removed and 2 are rebuilt. Equal counts change nothing.
     */
    private void updateDotCount() {
        if (adapter != null) {
            final int itemCount = adapter.getCount();
            if (itemCount > getChildCount()) {
                int currentAmount = getChildCount();
                while (currentAmount < itemCount) {
                    addDot();
                    currentAmount++;
                }
            } else if (itemCount < getChildCount()) {
                removeDots();
                int newCount = 0;
                while (newCount < itemCount) {
                    addDot();
                    newCount++;
                }
            }
        }
    }

    private void removeDots() {
        removeAllViews();
    }

    private void selectDot(int index, boolean smooth) {
        // Out-of-range indexes do nothing: one at or past the child count fails this check, and a
        // negative one gets null from getChildAt.
        if (index < getChildCount()) {
            final View v = getChildAt(index);
            if (v != null) {
                if (selectedIndex >= 0 && selectedIndex < getChildCount()) {
                    getChildAt(selectedIndex).setSelected(false);
                }
                v.setSelected(true);
                selectedIndex = index;
            }
        }
    }

    private void setPagerAdapter(PagerAdapter adapter) {
        // The single observer is moved from the old adapter to the new one, so it stays registered
        // on only one adapter.
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            if (adapterObserver == null) {
                adapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        updateDotCount();
                        setVisibility(IndicatorBoebbels.this.adapter.getCount() < 2 ? View.INVISIBLE : View.VISIBLE);
                    }

                    @Override
                    public void onInvalidated() {
                        updateDotCount();
                        setVisibility(IndicatorBoebbels.this.adapter.getCount() < 2 ? View.INVISIBLE : View.VISIBLE);
                    }
                };
            }
            this.adapter.registerDataSetObserver(adapterObserver);
        } else {
            removeDots();
        }
        updateDotCount();
    }

    public void detach() {
        if (pager != null) {
            pager.setAdapter(null);
            if (pageListener != null) {
                pager.removeOnPageChangeListener(pageListener);
                pageListener = null;
            }
            if (adapterObserver != null) {
                adapter.unregisterDataSetObserver(adapterObserver);
                adapterObserver = null;
            }
        }
        removeDots();
    }

    public void setupWithViewPager(ViewPager pager) {
        if (this.pager != null && this.pageListener != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        if (pager != null) {
            this.pager = pager;
            if (pageListener == null) {
                pageListener = new PageChangeListener();
            }
            pager.addOnPageChangeListener(pageListener);
            // Without an adapter, the page listener stays attached, but no dots are built and
            // visibility is unchanged.
            if (pager.getAdapter() == null) {
                return;
            }
            setPagerAdapter(pager.getAdapter());
            if (pager.getAdapter().getCount() < 2) {
                this.setVisibility(View.INVISIBLE);
            } else {
                this.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the last two scroll states, so a selection can tell whether it started from an idle
     * pager.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        int scrollState;
        int previousScrollState;

        @Override
        public void onPageScrollStateChanged(int state) {
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            if (position != selectedIndex) {
                boolean smooth = (scrollState == ViewPager.SCROLL_STATE_IDLE || (scrollState == ViewPager.SCROLL_STATE_SETTLING && previousScrollState == ViewPager.SCROLL_STATE_IDLE));
                selectDot(position, smooth);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }
}

/*
 * Page indicator row for a ViewPager: one dot child per adapter page, the dot of the current page
 * selected, and a tap on a dot scrolls the pager to that page. setupWithViewPager is the entry
 * point: it attaches a page listener to the pager, registers a data observer on the pager's
 * adapter and builds the dots, and the observer rebuilds them whenever the adapter reports a
 * change. The row is invisible when there's no adapter or fewer than two pages. The layout chosen
 * with setLayoutId applies to dots inflated afterwards.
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

public class ViewPagerDots extends LinearLayout {

    //region Fields
    private DotLayout dotLayout = DotLayout.DEFAULT_DOT_LAYOUT;
    private ViewPager pager;
    private PagerAdapter adapter;
    private DataSetObserver adapterObserver;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Child index of the selected dot; -1 means none.
     */
    private int selectedDot = -1;
    //endregion

    //region Constructors
    public ViewPagerDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //endregion

    //region DotLayout Enum
    public enum DotLayout {
        DEFAULT_DOT_LAYOUT,
        HEATING_OPERATION_DOT_LAYOUT;
    }
    //endregion

    //region Listeners
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        int pageState;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            this.pageState = state;
        }
        @Override
        public void onPageSelected(int position) {
            // Only a page different from the selected dot changes the selection.
            if (position != selectedDot) {
                selectDot(position);
            }
        }
    }

    private void onDotClicked(View v) {
        // A dot's page is its position among this view's children.
        int dotIndex = indexOfChild(v);
        if (dotIndex < 0 || adapter == null || pager == null || dotIndex >= adapter.getCount()) {
            return;
        }
        // The page change is posted to the handler of the current thread's looper, so it runs
        // after this click has been handled; the pager then reports the new page and
        // onPageSelected moves the selection.
        Handler handler = new Handler();
        handler.post(() -> goToPage(dotIndex));
    }
    //endregion

    //region Methods
    private void inflateDotLayout() {
        switch (dotLayout) {
            case HEATING_OPERATION_DOT_LAYOUT:
                addDotView(R.layout.view_pager_dots_heating_operation_mode);
                break;
            case DEFAULT_DOT_LAYOUT:
            default:
                addDotView(R.layout.view_pager_dots);
                break;
        }
    }

    private void addDotView(int resource) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A non-null root attaches the inflated layout to this view, and the last child is taken
        // as the new dot.
        inflater.inflate(resource, ViewPagerDots.this);
        int children = getChildCount();
        if (children <= 0) {
            return;
        }
        // Without a pager the dot is added but gets no click listener and no selection.
        if (pager == null) {
            return;
        }
        View lastDot = getChildAt(children - 1);
        lastDot.setOnClickListener(v -> onDotClicked(v));
        int index = pager.getCurrentItem();
        // The current page's dot is selected as soon as it exists, so the selection shows during a
        // rebuild.
        if (0 <= index && index < children) {
            selectDot(index);
        }
    }

    private void refreshDots() {
        if (adapter == null) {
            return;
        }
        int pageNumber = adapter.getCount();
        int childCount = getChildCount();
        // More pages than dots only appends the missing ones, e.g. 3 dots and 5 pages add 2; an
        // equal or smaller page count clears everything and inflates one dot per page, e.g. 5 dots
        // and 3 pages end with 3.
        if (pageNumber > childCount) {
            for (int i = childCount; i < pageNumber; i++) {
                inflateDotLayout();
            }
        } else {
            clearDots();
            for (int i = 0; i < pageNumber; i++) {
                inflateDotLayout();
            }
        }
    }

    private void goToPage(int position) {
        pager.setCurrentItem(position, true);
    }

    private void clearDots() {
        removeAllViews();
    }

    private void selectDot(int currentPage) {
        // Pages without a dot are ignored.
        if (currentPage >= getChildCount()) {
            return;
        }
        View selectedDot = getChildAt(currentPage);
        if (selectedDot == null) {
            return;
        }
        int oldSelectedDot = this.selectedDot;
        // The previous dot is deselected only if its index is still a child, since dots may have
        // been removed since it was selected.
        if (0 <= oldSelectedDot && oldSelectedDot < getChildCount()) {
            View previousSelectedDot = getChildAt(this.selectedDot);
            previousSelectedDot.setSelected(false);
        }
        selectedDot.setSelected(true);
        this.selectedDot = currentPage;
    }

    private void setPagerAdapter(final PagerAdapter pagerAdapter) {
        // The observer is taken off the old adapter first, so its later changes no longer rebuild
        // the dots; one observer is reused for every adapter.
        if (adapter != null && adapterObserver != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = pagerAdapter;
        if (adapter != null) {
            if (adapterObserver == null) {
                adapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        refreshDots();
                    }

                    @Override
                    public void onInvalidated() {
                        refreshDots();
                    }
                };
            }
            adapter.registerDataSetObserver(adapterObserver);
        } else {
            // A null adapter removes all dots; refreshDots below then returns at once.
            clearDots();
        }
        refreshDots();
    }
    //endregion

    //region Setter / Getter
    public void setLayoutId(DotLayout layoutId) {
        // Only dots inflated after this call use the new layout, so set it before
        // setupWithViewPager to affect the first dots.
        this.dotLayout = layoutId;
    }

    public void setupWithViewPager(ViewPager pager) {
        // The listener is removed from the previously attached pager before it is added to a new
        // non-null one.
        if (this.pager != null && this.pageListener != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        if (pager != null) {
            this.pager = pager;
            if (pageListener == null) {
                pageListener = new ViewPagerDots.PageChangeListener();
            }
            pager.addOnPageChangeListener(pageListener);
        }
        setPagerAdapter(pager != null ? pager.getAdapter() : null);
        // INVISIBLE hides the row but keeps its space in the layout.
        if (adapter == null || adapter.getCount() < 2) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
    }
    //endregion
}

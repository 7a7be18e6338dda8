/*
 * A ViewPager whose swiping can be turned off. While scrollDisabled is true both touch hooks
 * return false without asking the parent class, so the pager neither intercepts nor handles
 * touches and stays on its current page.
 */
package de.eq3.pscc.android.ui.tabbed_room.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisableScrollingViewPager extends ViewPager {

    private Boolean scrollDisabled = false;

    public DisableScrollingViewPager(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public void setScrollDisabled(Boolean scrollDisabled) {

        this.scrollDisabled = scrollDisabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return !this.scrollDisabled && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return !this.scrollDisabled && super.onTouchEvent(ev);
    }
}

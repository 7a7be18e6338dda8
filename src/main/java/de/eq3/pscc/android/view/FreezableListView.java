package de.eq3.pscc.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that ignores touches while frozen, so its rows can be neither scrolled nor tapped.
 */
public class FreezableListView extends ListView {

    private boolean frozen;

    public FreezableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public boolean isFrozen() {
        return frozen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return frozen || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return frozen || super.onTouchEvent(event);
    }
}

package de.eq3.pscc.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells one listener each time it scrolls to a position where its content's bottom
 * is in view.
 * The consent screens enable their accept button from it.
 */
public class ListenableScrollView extends ScrollView {

    private BottomReachedListener bottomReachedListener;

    public ListenableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomReachedListener(BottomReachedListener listener) {
        this.bottomReachedListener = listener;
    }

    private void checkBottomReached() {
        View content = getChildAt(getChildCount() - 1);
        if (bottomReachedListener != null && content != null
                && content.getBottom() - (getHeight() + getScrollY()) <= 0) {
            bottomReachedListener.onBottomReached();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkBottomReached();
    }

    public interface BottomReachedListener {
        void onBottomReached();
    }
}

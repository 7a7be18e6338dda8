/*
 * Extends ListView so that a touch lifting over empty space, where no row lies, notifies an
 * optional OnNoItemClickListener. The listener is set through setOnNoItemClickListener and may
 * stay null. All other touch handling is left to ListView.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.card_list_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Custom ListView that allows clicking on empty space.
 */
public class InfoItemListView extends ListView {

    public interface OnNoItemClickListener {
        void onNoItemClick();
    }

    private OnNoItemClickListener noItemListener;

    public void setOnNoItemClickListener(OnNoItemClickListener listener) {
        this.noItemListener = listener;
    }

    public InfoItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs for every touch event. On ACTION_UP at a point where pointToPosition gives
     * INVALID_POSITION, such as below the last row, the listener fires first. The event then
     * always goes on to ListView, so row clicks and scrolling keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Check if no item was clicked
        if (pointToPosition((int) ev.getX(), (int) ev.getY()) == ListView.INVALID_POSITION && ev.getAction() == MotionEvent.ACTION_UP) {
            OnNoItemClickListener listener = noItemListener;
            if (listener != null) {
                listener.onNoItemClick();
            }
        }
        // Pass all events to the default implementation
        return super.dispatchTouchEvent(ev);
    }
}

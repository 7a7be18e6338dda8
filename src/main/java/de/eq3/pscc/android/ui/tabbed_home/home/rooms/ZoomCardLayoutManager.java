package de.eq3.pscc.android.ui.tabbed_home.home.rooms;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView.LayoutManager that scales rooms based on their distance from the horizontal center
 */
public class ZoomCardLayoutManager extends LinearLayoutManager {

    public ZoomCardLayoutManager(Context context, int dir, boolean reverseLayout) {
        super(context, dir, reverseLayout);
    }

    /**
     * Scales cards linearly from 0.99 at the center to 0.85 at 90 % of the half width and beyond.
     * Example: width 1000 gives a center of 500 and a threshold of 450. A child centered at 725 is
     * 225 away, so its scale is 0.99 - 0.14 × 0.5 = 0.92.
     */
    private void scaleChildrenByDistance() {
        float center = getWidth() / 2f;
        float threshold = center * 0.9f;
        float dMin = 0f;                            //min distance
        float dMax = threshold;                     //max distance
        float factMin = 0.85f;                      //smallest scale factor
        float factMax = 0.99f;                      //biggest scale factor
        float delta = factMin - factMax;            //scale-factor-range
        float distX;                                //current distance
        float scaleX;                               //current scale factor

        // calculate scale-factor depending on x-position
        for(int i=0; i<getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f;
            distX = Math.abs(center - childCenter);
            if (distX>dMax) distX = dMax;
            if (distX<dMin) distX = dMin;
            scaleX = factMax + delta * (distX-dMin) / (dMax-dMin);
            child.setScaleX(scaleX);                // scale - factor used for X and Y
            child.setScaleY(scaleX);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // Rescaled after every layout pass, because child positions change.
        scaleChildrenByDistance();
    }

    @Override
    public int scrollHorizontallyBy(int delta, RecyclerView.Recycler recycler,
                                    RecyclerView.State state) {
        int res = super.scrollHorizontallyBy(delta, recycler, state);
        // Rescaled after every scroll step, so the zoom follows the drag.
        scaleChildrenByDistance();
        return res;
    }

}

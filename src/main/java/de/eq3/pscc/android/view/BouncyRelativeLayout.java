/*
 * A RelativeLayout that stores one integer vertical bounce value and reports every change to a
 * single optional listener. The value is only stored and reported; the layout does not draw or
 * position anything by it.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BouncyRelativeLayout extends RelativeLayout {

    private int bounceY;

    private BounceListener bounceListener;


    public BouncyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBounceY() {
        return bounceY;
    }

    public void setBounceY(int bounceY) {
        // The listener is called on every set, even when the value is unchanged.
        this.bounceY = bounceY;

        if (bounceListener != null) {
            bounceListener.onBounceYChanged(bounceY);
        }
    }

    public void setOnBounceChangeListener(BounceListener listener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.bounceListener = listener;
    }

    public interface BounceListener {
        void onBounceYChanged(int bounceY);
    }
}

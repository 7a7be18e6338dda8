package de.eq3.pscc.android.ui.boilerplate;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import de.eq3.pscc.android.AttrIds;

/**
 * Special layout class that displays a "parallax header" with an optional scrollable content area
 */
public class ParallaxScrollView extends LinearLayout {

    private View parallaxView;
    private int parallaxViewId;
    private View contentView;
    private int contentViewId;
    private float parallaxFactor;
    /**
     * -1 until the header height has been read.
     */
    private int parallaxHeight = -1;
    private TouchParallaxListener touchListener = new TouchParallaxListener();
    /**
     * -1 while no offset has been applied.
     */
    private int pendingContentTop = -1;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Checks if contents are large enough, so that they need scrolling
     */
    private boolean isContentScrollable() {
        return contentView != null && contentView.isScrollContainer() && (contentView.canScrollVertically(1) || contentView.canScrollVertically(-1));
    }

    /**
     * Grabs proper attributes from XML definition after inflate() from resources.
     *
     * @param attrs valid attribute set to read from
     */
    private void readAttributes(AttributeSet attrs) {
        final Context ctx = getContext();
        final Resources.Theme theme = ctx.getTheme();
        // Indices 0, 1 and 2 are positions in AttrIds.buttonAttrs, so their order must match that
        // array. The factor defaults to 1, which moves the header one-to-one with the finger.
        final TypedArray typedArray = theme.obtainStyledAttributes(attrs, AttrIds.buttonAttrs, 0, 0);
        if (typedArray != null) {
            contentViewId = typedArray.getResourceId(0, 0);
            parallaxViewId = typedArray.getResourceId(1, 0);
            parallaxFactor = typedArray.getFloat(2, 1f);
            typedArray.recycle();
        }
    }

    /**
     * Moves bottom of the parallax and top of the content layer
     *
     * @param top          top of the content layer - bottom is already attached there
     * @param skipLocation not evaluated
     */
    private void applyOffset(int top, boolean skipLocation) {
        final View pView = parallaxView;
        if (pView != null) {
            // Stored so onLayout can reapply it after super.onLayout puts the content view back.
            pendingContentTop = top;
            // Example: laid-out bottom 300 and requested top 180 give -120, which shifts the
            // header up by 120 px.
            final int newOffset = top - pView.getBottom();
            pView.setTranslationY(newOffset);
        }
        final View cView = contentView;
        if (cView != null) {
            // Only the top moves, so the content area grows as the header shrinks.
            cView.layout(cView.getLeft(), top, cView.getRight(), cView.getBottom());
        }
    }

    /**
     * The header is looked up once the children are inflated, as content can be set before the
     * view is attached.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        parallaxView = findViewById(parallaxViewId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ids are resolved on attach; a content view set earlier through setContentView is kept.
        if (contentView == null) {
            contentView = findViewById(contentViewId);
        }
        parallaxView = findViewById(parallaxViewId);

        // Listener required?
        if (contentView != null && isContentScrollable()) {
            contentView.setOnTouchListener(touchListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (contentView != null) {
            contentView.setOnTouchListener(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Remember original parallax height
        if (parallaxHeight == -1 && parallaxView != null) {
            // Read on the first draw, after layout. Translation does not change getHeight().
            parallaxHeight = parallaxView.getHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            if (isContentScrollable()) {
                contentView.setOnTouchListener(touchListener);
                // Reapplies the dragged position that the layout pass just reset.
                if (pendingContentTop >= 0) {
                    applyOffset(pendingContentTop, false);
                }
            } else {
                // Non-scrollable content gets no parallax, so the header returns to rest and the
                // stored top is dropped.
                contentView.setOnTouchListener(null);
                parallaxView.setTranslationY(0f);
                pendingContentTop = -1;
            }
        }
    }

    /**
     * Hides the previous content view and resets the header. The touch listener is attached on the
     * next layout if the new content scrolls.
     */
    public void setContentView(View cView) {
        if (contentView != null) {
            contentView.setOnTouchListener(null);
            contentView.setVisibility(View.GONE);
        }
        contentView = cView;
        parallaxView.setTranslationY(0f);
        pendingContentTop = -1;
        touchListener.offset = parallaxHeight;
        cView.setVisibility(View.VISIBLE);
    }

    /**
     * Helper class for touch-based attachment of the parallax and content views.
     */
    class TouchParallaxListener implements OnTouchListener {

        // start offset defaults to parallax height
        private float offset = parallaxHeight;
        private float lastRawY;
        private boolean isIdle = true;

        /**
         * lastRawY is overwritten by recordRawY right after, so the first delta is measured from
         * this event.
         */
        private void resetDrag() {
            isIdle = false;
            lastRawY = 0f;
        }

        private void recordRawY(final float rawY, long timeMillis) {
            lastRawY = rawY;
        }

        /**
         * Keeps offset within 0..parallaxHeight. Example with height 300: 350 becomes 300 and -20
         * becomes 0.
         */
        private void clampOffset(float newOffset) {
            float retVal = newOffset;
            if (newOffset > parallaxHeight) {
                retVal = parallaxHeight;
            } else if (newOffset < 0) {
                retVal = 0;
            }
            offset = retVal;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // take parallax height, if not set anyway
            if (offset < 0) {
                // The listener is built in a field initializer while parallaxHeight is still -1,
                // so offset starts negative and the first touch lands here.
                parallaxHeight = parallaxView.getHeight();
                offset = parallaxHeight;
            }

            // pointer position scaled by the parallax factor
            final float rawY = event.getRawY() * parallaxFactor;

            // reset drag on first touch
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                resetDrag();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // A MOVE with no preceding DOWN starts a drag instead of jumping by a stale delta.
                if (isIdle) {
                    resetDrag();
                } else {
                    // The delta is already scaled. Example: with factor 0.5, a 40 px finger move
                    // shifts the offset by 20.
                    final float newOffset = offset + (rawY - lastRawY);
                    clampOffset(newOffset);
                    applyOffset((int) offset, false);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                isIdle = true;
                // The final offset is stored but not laid out. The next onLayout applies the last
                // moved position.
                final float newOffset = offset + (rawY - lastRawY);
                clampOffset(newOffset);
            }
            recordRawY(rawY, event.getEventTime());

            // idle or parallax at one of its limits - let the inner content see the events
            if (isIdle || offset <= 0 || offset >= parallaxHeight) {
                contentView.onTouchEvent(event);
            }

            // events are consumed in any case
            return true;
        }
    }
}

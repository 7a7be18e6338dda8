/*
 * Turns one value into the length of a fixed arc, and turns touches back into a value. onDraw
 * draws the grey track over the whole sweep, the primary-coloured part over fraction() of it and
 * the thumb at that part's end. onTouchEvent maps each touch point through valueAt and hands it to
 * updateValue. updateValue clamps the value, requests a redraw and notifies the listeners, so
 * drawing, touch and setValue all share minValue, maxValue and value.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.view.listener.ArcValueListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An arc open at the bottom (from 135° clockwise over 270°) showing a value between a minimum
 * and a maximum, with a thumb the user can drag. Listeners get every change: while the finger is
 * down with the intermediate flag set, on release and on setValue without it.
 */
public class OpenArcView extends View {

    /**
     * Canvas angles run clockwise from the 3 o'clock direction, so 135° is lower left and the
     * unused 90° gap is centred straight down at 90°.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final List<ArcValueListener> listeners = new ArrayList<>();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float strokeWidth;
    private final float thumbRadius;

    private float minValue = 0f;
    private float maxValue = 100f;
    private float value;

    public OpenArcView(Context context) {
        this(context, null);
    }

    public OpenArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 6 * density;
        thumbRadius = 12 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);
        // Paint.set copies the stroke style, round cap and width, so the value arc differs from
        // the track only in colour.
        valuePaint.set(trackPaint);
        valuePaint.setColor(ContextCompat.getColor(context, R.color.primary));
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.primary));
        TypedArray range = context.obtainStyledAttributes(attrs, R.styleable.OpenArcView);
        minValue = range.getFloat(R.styleable.OpenArcView_arc0MinValue, minValue);
        maxValue = range.getFloat(R.styleable.OpenArcView_arc1MaxValue, maxValue);
        range.recycle();
    }

    /**
     * Both range setters only redraw; value is not clamped to the new range, and listeners are not
     * told, until the next update.
     */
    public void setArcMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setArcMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public float getValue() {
        return value;
    }

    /**
     * Clamps to the range and reports the value to the listeners as not intermediate.
     */
    public void setValue(float value) {
        updateValue(value, false);
    }

    public void addValueListener(ArcValueListener listener) {
        listeners.add(listener);
    }

    public void removeValueListener(ArcValueListener listener) {
        listeners.remove(listener);
    }

    public void removeValueListeners() {
        listeners.clear();
    }

    // The same operations under the names other screens call them by.

    public void addListener(ArcValueListener listener) {
        addValueListener(listener);
    }

    /**
     * Adds rather than replaces, so listeners added earlier keep being called.
     */
    public void setValueListener(ArcValueListener listener) {
        addValueListener(listener);
    }

    public void clearListeners() {
        removeValueListeners();
    }

    public void clearValueListeners() {
        removeValueListeners();
    }

    /**
     * With a range of 0 to 100, 130 becomes 100 and -5 becomes 0. Listeners are notified even when
     * the value is unchanged; the loop runs over a copy so a listener may add or remove listeners
     * in its callback.
     */
    private void updateValue(float newValue, boolean intermediate) {
        value = Math.max(minValue, Math.min(maxValue, newValue));
        invalidate();
        for (ArcValueListener listener : new ArrayList<>(listeners)) {
            listener.onValueChanged(value, intermediate);
        }
    }

    /**
     * A range whose max is not above its min gives 0, which avoids a division by zero. Example:
     * range 10 to 30 and value 15 give 0.25, a 67.5° sweep.
     */
    private float fraction() {
        return maxValue > minValue ? (value - minValue) / (maxValue - minValue) : 0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset keeps the thumb and the stroke's round caps inside the view; size is the
        // diameter of the arc's circle, which is centred in both directions.
        float inset = thumbRadius + strokeWidth / 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcBounds.set(left, top, left + size, top + size);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        float sweep = SWEEP_ANGLE * fraction();
        canvas.drawArc(arcBounds, START_ANGLE, sweep, false, valuePaint);
        // The thumb centre lies on the circle at the sweep's end; screen y grows downward, so cos
        // and sin follow drawArc's clockwise angles.
        double angle = Math.toRadians(START_ANGLE + sweep);
        canvas.drawCircle(arcBounds.centerX() + (float) (size / 2 * Math.cos(angle)),
                arcBounds.centerY() + (float) (size / 2 * Math.sin(angle)), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                updateValue(valueAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateValue(valueAt(event.getX(), event.getY()), true);
                return true;
            case MotionEvent.ACTION_UP:
                updateValue(valueAt(event.getX(), event.getY()), false);
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports the current value again as final, so listeners
                // waiting for a non-intermediate value still get one.
                updateValue(value, false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Maps a touch point to the value at its angle; points in the open gap go to the nearer end.
     */
    private float valueAt(float x, float y) {
        // atan2 on screen coordinates, taken around the view centre where the arc is centred,
        // gives -180° to 180° clockwise from 3 o'clock.
        double degrees = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        // This is the angle past the start, in 0 to 360. Touching straight up gives -90, then
        // (-225 % 360 + 360) % 360 = 135, the middle of the arc.
        double fromStart = ((degrees - START_ANGLE) % 360 + 360) % 360;
        if (fromStart > SWEEP_ANGLE) {
            // The gap spans 270 to 360. A touch less than 45° past the end snaps to the maximum,
            // otherwise to the minimum; straight down gives 315, exactly 45 past the end, so the
            // minimum.
            fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        return minValue + (float) (fromStart / SWEEP_ANGLE) * (maxValue - minValue);
    }
}

/*
 * Keeps one value and the thumb's pixel position thumbY in step through valueToY and yToValue.
 * Layout fixes the track bounds, then recomputes thumbY from the stored value. Touches move the
 * thumb within the track, update the value and report it, with intermediate set to true while
 * dragging and false on release. With MAXIMUM_VALUE_TOP the value is mirrored at the boundaries:
 * setValue flips the incoming value and notifyValueChanged flips it back, while getValue returns
 * the internal, unflipped number.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DisplayUtils;

/**
 * Vertical slider drawn as a line at horizontal position centerX with a thumb drawable; values run
 * from minimumValue at trackTop to maximumValue at trackBottom.
 */
public class VerticalSeekbar extends View {

    /**
     * Example: a 12dp radius at density 2 gives 24px, and 24 × 4 = 96px of horizontal tolerance,
     * capped in onTouchEvent by the track width.
     */
    private static final float SCRUBBER_TOUCH_FACTOR = 4.0F;

    /**
     * Stays null until setDirection is called; null behaves like MAXIMUM_VALUE_BOTTOM, because
     * only MAXIMUM_VALUE_TOP is tested.
     */
    private Direction  direction;
    private OnValueChangeListener listener;
    Paint      primaryPaint;
    private Paint      secondaryPaint;
    Drawable   thumbNormal;
    Drawable   thumbPressed;
    private float      minimumValue;
    private float      maximumValue;

    /**
     * Pixel range for the thumb's centre, inset by thumbRadius so that the whole thumb drawable
     * fits inside the view.
     */
    int   trackTop;
    int   trackBottom;
    int   thumbRadius;

    boolean pressed;
    int     trackLeft;
    int     trackRight;
    /**
     * Thumb centre in view pixels; it is always rederived from value after the bounds or the value
     * change.
     */
    float   thumbY = 0.0f;
    float   centerX;

    public enum Direction {
        MAXIMUM_VALUE_TOP,
        MAXIMUM_VALUE_BOTTOM
    }

    public interface OnValueChangeListener {
        void onValueChanged( float value, boolean intermediate );
    }

    public VerticalSeekbar( Context context, AttributeSet attrs ) {
        super( context, attrs );
        pressed = false;
        // Placeholder only: initResources, called below, overwrites it with 12dp converted to
        // pixels.
        thumbRadius = 36;
        minimumValue = 0.0F;
        maximumValue = 100.0F;
        this.value = 0.0F;
        initResources();
    }

    private void notifyValueChanged( float newValue, boolean intermediate ) {
        if ( listener != null ) {
            // Rounds to two decimals, for example 42.3456 → 4234.56 → 4235 → 42.35. With
            // MAXIMUM_VALUE_TOP and range 0..100, an internal 30 is then reported as 70.
            float roundedValue = Math.round( newValue * 100.0F ) / 100.0F;
            float currvalue = direction == Direction.MAXIMUM_VALUE_TOP ? maximumValue + minimumValue - roundedValue : roundedValue;
            listener.onValueChanged( currvalue, intermediate );
        }
    }

    private boolean isWithin( float v1, float v2, float max ) {
        return Math.abs( v2 - v1 ) <= max;
    }

    private void initResources() {
        thumbNormal = ContextCompat.getDrawable( getContext(), R.drawable.layout_arc_view_scrubber_normal );
        thumbPressed = ContextCompat.getDrawable( getContext(), R.drawable.layout_arc_view_scrubber_pressed );
        primaryPaint = new Paint();
        primaryPaint.setColor( ContextCompat.getColor( getContext(), R.color.primary ) );
        primaryPaint.setStrokeWidth( 7.5F );
        secondaryPaint = new Paint();
        secondaryPaint.setColor( ContextCompat.getColor( getContext(), R.color.secondary ) );
        secondaryPaint.setStrokeWidth( 7.5F );
        // Chained assignment: thumbY starts at the radius in pixels, which is trackTop when there
        // is no top padding.
        thumbY = thumbRadius = DisplayUtils.dpToPx( getContext(), 12.0F );
    }

    private float clampY( float y ) {
        if ( y > trackBottom ) {
            y = trackBottom;
        }
        else if ( y < trackTop ) {
            y = trackTop;
        }
        return y;
    }

    /**
     * Example: range 0..100 and track 20..220 give 25 → 25×200/100 = 50 → y 70. The min and max
     * must differ, otherwise the division by zero yields Infinity or NaN.
     */
    private float valueToY( float currvalue ) {
        float trackHeight = trackBottom - trackTop;
        float valueDistance = maximumValue - minimumValue;
        float valueY = ( currvalue - minimumValue ) * trackHeight / valueDistance;
        return clampY( valueY + trackTop );
    }

    /**
     * Inverse of valueToY: y 70 on track 20..220 gives 0 + 100×50/200 = 25. It does no clamping
     * itself; the touch handler clamps y first.
     */
    private float yToValue( float y ) {
        float valueY = y - trackTop;
        float trackHeight = trackBottom - trackTop;
        float valueDistance = maximumValue - minimumValue;
        return minimumValue + ( valueDistance * valueY / trackHeight );
    }

    /**
     * Internal value, already mirrored when direction is MAXIMUM_VALUE_TOP.
     */
    private float value;

    void computeTrackBounds( int w, int h, int extraTop, int extraBottom, int extraLeft ) {
        // Example: no padding, zero extras, radius 24 and height 300 give trackTop 24 and
        // trackBottom 276.
        trackTop = getPaddingTop() + extraTop + thumbRadius;
        trackBottom = ( h - getPaddingBottom() ) - thumbRadius - extraBottom;
        trackLeft = getPaddingLeft() + extraLeft;
        trackRight = w - getPaddingRight();
        // centerX is the horizontal midpoint between trackLeft and trackRight, e.g. width 100 with
        // no padding gives 50.
        centerX = getPaddingLeft() + extraLeft + ( ( trackRight - trackLeft ) * 0.5F );
        // The thumb is placed again because the track it maps onto may have moved.
        thumbY = valueToY( value );
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        // The primary color runs from the top down to the thumb, and the secondary color from the
        // thumb to the bottom.
        canvas.drawLine( centerX, trackTop, centerX, thumbY, primaryPaint );
        canvas.drawLine( centerX, thumbY, centerX, trackBottom, secondaryPaint );
        Drawable drawable = thumbNormal;
        if ( pressed ) {
            drawable = thumbPressed;
        }
        drawable.setBounds( (int) centerX - thumbRadius, (int) thumbY - thumbRadius, (int) centerX + thumbRadius,
                (int) thumbY + thumbRadius );
        drawable.draw( canvas );
    }

    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom ) {
        super.onLayout( changed, left, top, right, bottom );
        if ( changed ) {
            // Only a changed layout recomputes the bounds, and this path passes no extra insets.
            computeTrackBounds( right - left, bottom - top, 0, 0, 0 );
        }
    }

    @Override
    protected void onMeasure( int wms, int hms ) {
        // Desired size is just the thumb plus padding; resolveSizeAndState lets the parent's
        // measure spec override it.
        int desiredHeight = getPaddingBottom() + getPaddingTop() + ( thumbRadius * 2 );
        int desiredWidth = getPaddingLeft() + getPaddingRight() + ( thumbRadius * 2 );
        // Before the first layout both track bounds are 0, so this sets thumbY to 0 until onLayout
        // recomputes it.
        thumbY = valueToY( value );
        setMeasuredDimension( resolveSizeAndState( desiredWidth, wms, 0 ),
                resolveSizeAndState( desiredHeight, hms, 0 ) );
    }

    @Override
    public boolean onTouchEvent( MotionEvent e ) {
        // Masking keeps the action and drops the pointer index; multi-touch actions then reach
        // default and are not consumed.
        int action = e.getAction() & 0xFF;
        float touchX = e.getX();
        // Clamping keeps the thumb on the track even when the finger moves above or below it.
        float touchY = this.clampY( e.getY() );
        // horizontal distance from the track within which touches are accepted
        float touchSlop = Math.min( thumbRadius * SCRUBBER_TOUCH_FACTOR, trackRight - trackLeft );
        float prevY = this.thumbY;
        switch ( action ) {
            case MotionEvent.ACTION_MOVE:
                if ( isWithin( touchX, this.centerX, touchSlop ) ) {
                    thumbY = touchY;
                    // Value and listener are updated only when the thumb actually moved, which
                    // avoids repeated intermediate reports.
                    if ( thumbY != prevY ) {
                        value = this.yToValue( touchY );
                        this.notifyValueChanged( value, true );
                        invalidate();
                    }
                    break;
                }
                else {
                    // A move outside the horizontal band is not consumed and changes nothing.
                    return false;
                }
            case MotionEvent.ACTION_CANCEL:
                // A cancel only clears pressed; the value stays where the last move left it.
                pressed = false;
                break;
            case MotionEvent.ACTION_DOWN:
                if ( isWithin( touchX, centerX, touchSlop ) ) {
                    pressed = true;
                    if ( thumbY != prevY ) {
                        value = this.yToValue( touchY );
                        invalidate();
                    }
                    break;
                }
                else {
                    pressed = false;
                    return false;
                }
            case MotionEvent.ACTION_UP:
                // Release is handled wherever the finger is horizontally: the thumb jumps to the
                // clamped y and the final value is reported.
                this.thumbY = touchY;
                value = this.yToValue( touchY );
                this.notifyValueChanged( value, false );
                pressed = false;
                invalidate();
                break;
            default:
                return false;
        }
        // Consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setDirection( Direction direction ) {
        this.direction = direction;
    }

    public void setListener( OnValueChangeListener listener ) {
        this.listener = listener;
    }

    /**
     * Changing the range does not move the thumb until the next setValue, layout or measure.
     */
    public void setMaximumValue( float maximumValue ) {
        this.maximumValue = maximumValue;
    }

    public void setMinimumValue( float minValue ) {
        minimumValue = minValue;
    }

    /**
     * Example: range 0..100 with MAXIMUM_VALUE_TOP turns 70 into an internal 30, placing the thumb
     * 30% down the track. The listener is not notified.
     */
    public void setValue( float schemeValue ) {
        value = schemeValue;
        if ( direction == Direction.MAXIMUM_VALUE_TOP ) {
            value = maximumValue + minimumValue - schemeValue;
            thumbY = valueToY( value );
        }
        else {
            thumbY = valueToY( schemeValue );
        }
        invalidate();
    }

    public void setValue( double schemeValue ) {
        this.setValue( (float) schemeValue );
    }
}

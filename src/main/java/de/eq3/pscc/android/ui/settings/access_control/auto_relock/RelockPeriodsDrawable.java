/*
 * Draws a horizontal day bar: the whole bounds are filled with the background colour, then each
 * Span is painted over it as a full-height rectangle in the active colour. Spans are fractions of
 * the bar width, so the same list fits any view size; DetailViewFragment sets one as the
 * background of its bar.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Stream;

import java.util.List;

public class RelockPeriodsDrawable extends Drawable {

    private final Paint activePaint;
    private final Paint backgroundPaint;
    /**
     * Held as given; changes to this list show up on the next draw.
     */
    private final List<Span> spans;

    public RelockPeriodsDrawable(@ColorInt int activeColor,
                                 @ColorInt int backgroundColor,
                                 List<Span> spans) {
        this.spans = spans;
        this.activePaint = new Paint();
        this.activePaint.setColor(activeColor);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(backgroundColor);
    }

    /**
     * Fractions are scaled to pixels and truncated to ints. Example: a width of 480 with start
     * 0.25 and width fraction 0.5 gives left 120 and right 360.
     */
    private void drawSpan(int width, int height, Canvas canvas, Span span) {
        double left = span.startFraction * width;
        double right = left + (span.widthFraction * width);
        canvas.drawRect(
                new Rect(
                        (int) left,
                        0,
                        (int) right,
                        (int) height
                ),
                activePaint
        );
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The spans are painted after the background so they cover it; overlapping spans paint the
        // same colour again.
        int width = getBounds().width();
        int height = getBounds().height();
        canvas.drawRect(
                new Rect(
                        0,
                        0,
                        width,
                        height
                ),
                backgroundPaint
        );
        Stream.of(spans).forEach(span -> drawSpan(width, height, canvas, span));
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /**
     * Start and length as fractions of the full bar width, where 1.0 is the whole bar, a whole day
     * in DetailViewFragment.
     */
    public static class Span {

        double startFraction;
        double widthFraction;

        public Span(double startFraction, double widthFraction) {
            this.startFraction = startFraction;
            this.widthFraction = widthFraction;
        }
    }
}

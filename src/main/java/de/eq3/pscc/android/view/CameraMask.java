/*
 * Draws a scanner-style overlay: the whole view is filled with a mask colour, a rectangle is
 * cleared to transparent so the content beneath shows through, and four L-shaped corner marks in a
 * highlight colour frame it. All sizes are percentages of the shorter canvas side, computed on the
 * first draw. In portrait the opening's top, and in landscape its left edge, is moved in by the
 * difference between the sides, which keeps the opening square and places it at the bottom or
 * right of the view.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import de.eq3.pscc.android.R;

public class CameraMask extends View {

    private int margin = 0;

    private int cornerInset = 0;

    private int cornerLength = 0;

    private int strokeWidth = 0;

    public CameraMask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * E.g. a 1080x1920 canvas gives offset 1080, margin 162, corner inset 194, corner length 216
     * and stroke width 10, since integer division truncates.
     */
    private void updateSizes(int width, int height) {
        int offset = height < width ? height : width;

        margin = offset * 15 / 100;
        cornerInset = offset * 18 / 100;
        cornerLength = offset * 20 / 100;
        strokeWidth = offset * 1 / 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole canvas is filled first so the CLEAR rectangle below has mask pixels to erase.
        canvas.drawColor(getResources().getColor(R.color.mask_background));

        Paint clear = new Paint();
        // CLEAR mode writes transparent pixels instead of painting over them, which removes the
        // mask inside the rectangle.
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int deltaY = 0;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // E.g. 1080x1920 in portrait gives deltaY 840, so the cleared area spans y 1002 to
            // 1758 and x 162 to 918, a 756-pixel square.
            deltaY = canvas.getHeight() - canvas.getWidth();
        }
        int deltaX = 0;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            deltaX = canvas.getWidth() - canvas.getHeight();
        }

        // A margin of zero marks the sizes as not yet computed, so they come from the first drawn
        // canvas and are kept if the view later changes size; a shorter side under 7 pixels leaves
        // margin at 0 and recomputes on every draw.
        if (margin == 0) {
            updateSizes(canvas.getWidth(), canvas.getHeight());
        }

        canvas.drawRect(deltaX + margin, deltaY + margin, canvas.getWidth() - margin, canvas.getHeight() - margin, clear);

        Paint line = new Paint();
        line.setColor(getResources().getColor(R.color.mask_highlight_color));
        line.setStrokeWidth(strokeWidth);

        // top left
        canvas.drawLine(deltaX + cornerInset, deltaY + cornerInset, deltaX + cornerInset, deltaY + cornerInset + cornerLength, line);
        // The horizontal stroke starts half a stroke width past the vertical one so the two lines
        // close the corner without a notch; the marks sit at cornerInset, a little inside the
        // cleared edge at margin.
        canvas.drawLine(deltaX + cornerInset - strokeWidth / 2, deltaY + cornerInset, deltaX + cornerInset + cornerLength, deltaY + cornerInset, line);

        // top right
        canvas.drawLine(canvas.getWidth() - cornerInset, deltaY + cornerInset, canvas.getWidth() - cornerInset, deltaY + cornerInset + cornerLength, line);
        // On the right corners the half-stroke extension points right, mirroring the left corners.
        canvas.drawLine(canvas.getWidth() - cornerInset + strokeWidth / 2, deltaY + cornerInset, canvas.getWidth() - cornerInset - cornerLength, deltaY + cornerInset, line);

        // bottom left
        canvas.drawLine(deltaX + cornerInset, canvas.getHeight() - cornerInset, deltaX + cornerInset, canvas.getHeight() - cornerInset - cornerLength, line);
        canvas.drawLine(deltaX + cornerInset - strokeWidth / 2, canvas.getHeight() - cornerInset, deltaX + cornerInset + cornerLength, canvas.getHeight() - cornerInset, line);

        // bottom right
        canvas.drawLine(canvas.getWidth() - cornerInset, canvas.getHeight() - cornerInset, canvas.getWidth() - cornerInset, canvas.getHeight() - cornerInset - cornerLength, line);
        canvas.drawLine(canvas.getWidth() - cornerInset + strokeWidth / 2, canvas.getHeight() - cornerInset, canvas.getWidth() - cornerInset - cornerLength, canvas.getHeight() - cornerInset, line);
    }
}

/*
 * Draws a horizontal scale of evenly spaced vertical ticks, each with a text label centred above
 * it, using colour, text size, line width, margins and a mode flag read from XML attributes. The
 * constructor reads the attributes, then builds both paints and measures every label once.
 * onMeasure and onLayout work out the tick and label x positions from the current width and the
 * thumb width, and onDraw paints from those cached positions. When reversed is false, six ticks
 * are drawn with the labels off, 2, 4, 6, date and infinity. When reversed is true, only the ticks
 * at tickX1, tickX2, tickX3 and tickX5 are drawn, labelled 2, 4, 6 and infinity.
 */
package de.eq3.pscc.android.ui.home.indoorclimate;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import de.eq3.pscc.android.AttrIds;
import de.eq3.pscc.android.R;

public class EcoScale extends View {

    /**
     * Used when the reversed attribute is absent, so the six-tick layout is the default.
     */
    private final static Boolean DEFAULT_FLAG = Boolean.FALSE;
    //
    // CLASS FIELDS
    //
    private int scaleColor;
    /**
     * Stroke width in pixels for the tick lines.
     */
    private int lineWidth;
    private float textSize;
    /**
     * Height of each tick in pixels: every tick runs from the view's bottom edge up by this
     * amount.
     */
    private float bottomMargin;
    /**
     * Subtracted together with bottomMargin to place the label baseline, so it sets the gap
     * between the tick tops and the text.
     */
    private int topMargin;
    private Paint linePaint;
    private Paint textPaint;
    // text to display
    private String offText = "";
    private String dateText = "";
    private String infinityText = "";

    // bounds of displayed labels
    private Rect offBounds;
    /**
     * Only the widths of these bounds are used, to centre each label on its tick.
     */
    private Rect label2Bounds;
    private Rect label4Bounds;
    private Rect label6Bounds;
    private Rect dateBounds;
    private Rect infinityBounds;

    // positions of each tick mark
    private float tickX0;
    private float tickX1;
    private float tickX2;
    private float tickX3;
    private float tickX4;
    private float tickX5;

    // positions of each label
    private float labelY;
    /**
     * Each x is the label's left edge, shifted so the text is centred on its tick; labelY is the
     * baseline shared by all labels.
     */
    private float labelXOff;
    private float labelX2;
    private float labelX4;
    private float labelX6;
    private float labelXInfinity;
    private float labelXDate;
    /**
     * Stays 0 until setThumbWidth is called; half of it is inset at each end of the scale.
     */
    private float thumbWidth;

    // compact scale without the off and date ticks
    private Boolean reversed;


    public EcoScale(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        // Attributes must be read first because initPaints uses scaleColor, lineWidth and
        // textSize.
        readAttributes(attrs);
        initPaints();
    }

    //
    // VIEW CALLBACKS
    //

    /**
     * Init needed paints for view drawings.
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(scaleColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);

        textPaint = new Paint();
        textPaint.setColor(scaleColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        offText = getResources().getString(R.string.off);
        dateText = getResources().getString(R.string.date);
        infinityText = getResources().getString(R.string.infinity);

        // Measuring uses textPaint's text size, so it must come after textPaint is set up above.
        offBounds = measureText(offText);
        label2Bounds = measureText("2");
        label4Bounds = measureText("4");
        label6Bounds = measureText("6");
        dateBounds = measureText(dateText);
        infinityBounds = measureText(infinityText);
    }

    /**
     * Measure the size of the scale, horizontal and vertical position of ticks and labels.
     */
    private void layoutFull() {
        float w = getWidth();

        float offset = thumbWidth * .5F;

        // The usable width, after taking away one thumb width, is split into five equal gaps
        // between the six ticks.
        float cell = (float) (((double) w - thumbWidth) / 5.0);

        tickX0 = offset;
        tickX1 = cell + offset;
        float twoCells = 2.0F * cell;
        tickX2 = twoCells + offset;
        // The right-hand ticks are measured back from w, which gives the same spacing: w 500 and
        // thumbWidth 50 give offset 25, cell 90 and ticks at 25, 115, 205, 295, 385, 475.
        tickX3 = w - twoCells - offset;
        tickX4 = w - cell - offset;
        tickX5 = w - offset;

        // The baseline sits topMargin above the tick tops, which lie bottomMargin above the bottom
        // edge.
        labelY = getHeight() - bottomMargin - topMargin;

        labelXOff = tickX0 - 0.5F * offBounds.width();

        labelX2 = tickX1 - 0.5F * label2Bounds.width();
        labelX4 = tickX2 - 0.5F * label4Bounds.width();
        labelX6 = tickX3 - 0.5F * label6Bounds.width();
        labelXDate = tickX4 - 0.5F * dateBounds.width();
        labelXInfinity = tickX5 - 0.5F * infinityBounds.width();
    }

    /**
     * Measure the size of the scale, horizontal and vertical position of ticks and labels.
     */
    private void layoutCompact() {
        float w = getWidth();

        float offset = thumbWidth * .5F;

        // Three gaps for four ticks: w 500 and thumbWidth 50 give cell 150 and ticks at 25, 175,
        // 325, 475; tickX0 and tickX4 are not updated here and are not drawn in this mode.
        float cell = (float) (((double) w - thumbWidth) / 3.0);

        // no OFF tick/label in compact mode
        tickX1 = offset;
        tickX2 = cell + offset;
        tickX3 = w - cell - offset;
        tickX5 = w - offset;

        labelY = getHeight() - bottomMargin - topMargin;

        // Here the "2" label is centred at the left end, where the full layout puts the off label.
        labelX2 = tickX1 - 0.5F * label2Bounds.width();
        labelX4 = tickX2 - 0.5F * label4Bounds.width();
        labelX6 = tickX3 - 0.5F * label6Bounds.width();
        labelXInfinity = tickX5 - 0.5F * infinityBounds.width();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes only when the bounds change, since getWidth reports the new size only after
        // layout has assigned it.
        if (changed) {
            if (reversed) {
                layoutCompact();
            } else {
                layoutFull();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure pass, before layout sets the new bounds, so getWidth still gives
        // the size from the last layout (0 on the first pass); onLayout recomputes once the size
        // changes.
        if (reversed) {
            layoutCompact();
        } else {
            layoutFull();
        }
    }

    //
    // DRAWING
    //

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (reversed) {
            drawSecondaryTicks(canvas);
            drawSecondaryLabels(canvas);
        } else {
            drawAllTicks(canvas);
            drawAllLabels(canvas);
        }
    }

    private void drawAllLabels(Canvas canvas) {
        canvas.drawText(offText, labelXOff, labelY, textPaint);
        canvas.drawText("2", labelX2, labelY, textPaint);
        canvas.drawText("4", labelX4, labelY, textPaint);
        canvas.drawText("6", labelX6, labelY, textPaint);
        canvas.drawText(dateText, labelXDate, labelY, textPaint);
        canvas.drawText(infinityText, labelXInfinity, labelY, textPaint);
    }

    private void drawSecondaryLabels(Canvas canvas) {
        canvas.drawText("2", labelX2, labelY, textPaint);
        canvas.drawText("4", labelX4, labelY, textPaint);
        canvas.drawText("6", labelX6, labelY, textPaint);
        canvas.drawText(infinityText, labelXInfinity, labelY, textPaint);
    }

    /**
     * Gives the tight pixel bounds of the glyphs, so labels are centred on their visible width.
     */
    private Rect measureText(String text) {
        // Get text dimensions
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        return textBounds;
    }


    private void drawAllTicks(Canvas canvas) {
        // draw ticks
        float tickHeight = getHeight();
        // Ticks are drawn upward from the bottom edge to this y.
        float topY = tickHeight - bottomMargin;

        canvas.drawLine(tickX0, tickHeight, tickX0, topY, linePaint);
        canvas.drawLine(tickX1, tickHeight, tickX1, topY, linePaint);
        canvas.drawLine(tickX2, tickHeight, tickX2, topY, linePaint);
        canvas.drawLine(tickX3, tickHeight, tickX3, topY, linePaint);
        canvas.drawLine(tickX4, tickHeight, tickX4, topY, linePaint);
        canvas.drawLine(tickX5, tickHeight, tickX5, topY, linePaint);
    }

    private void drawSecondaryTicks(Canvas canvas) {
        // draw ticks
        float tickHeight = getHeight();
        float topY = tickHeight - bottomMargin;

        canvas.drawLine(tickX1, tickHeight, tickX1, topY, linePaint);
        canvas.drawLine(tickX2, tickHeight, tickX2, topY, linePaint);
        canvas.drawLine(tickX3, tickHeight, tickX3, topY, linePaint);
        canvas.drawLine(tickX5, tickHeight, tickX5, topY, linePaint);
    }

    //
    // PRIVATE HELPERS
    //

    private void readAttributes(AttributeSet attrs) {
        // Reads attributes by index into AttrIds.styleableAttrs. The pixel defaults are 30 for
        // text size, 20 for each margin and 4 for line width; the colour defaults to
        // R.color.secondary.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, AttrIds.styleableAttrs, 0, 0);

        if (typedArray != null) {
            // Custom attributes
            scaleColor = typedArray.getColor(3, getResources().getColor(R.color.secondary));
            textSize = typedArray.getDimensionPixelSize(5, 30);
            reversed = typedArray.getBoolean(4, DEFAULT_FLAG);
            bottomMargin = typedArray.getDimensionPixelSize(1, 20);
            topMargin = typedArray.getDimensionPixelSize(0, 20);
            lineWidth = typedArray.getDimensionPixelSize(2, 4);
        }
        //Recycle
        typedArray.recycle();
    }

    /**
     * Used to match the scale measurements to the supplied point thumb width
     */
    public void setThumbWidth(float thumbWidth) {
        // Only stores the value and asks for no new layout, so it takes effect at the next measure
        // or layout pass.
        this.thumbWidth = thumbWidth;
    }

}

/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarLineChartBase (MPAndroidChart is not served by
 * any registry here). Base of the line and bar charts: the left and right value axes, and drawing of the x and left axis labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both value axes get the joint y range of every data set, unlike the library, which sizes
        // each axis only from the sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    protected float xPx(RectF content, float x) {
        return content.left + (x - mXAxis.mAxisMinimum) / mXAxis.mAxisRange * content.width();
    }

    protected float yPx(RectF content, float y) {
        return content.bottom - (y - mAxisLeft.mAxisMinimum) / mAxisLeft.mAxisRange * content.height();
    }

    @Override
    protected void fitLabels(RectF content) {
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        for (int i = 0; mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() && i < mAxisLeft.mEntries.length; i++) {
            content.left = Math.max(content.left, mLabelPaint.measureText(mAxisLeft.getFormattedLabel(i)) + mLabelPaint.getTextSize());
        }
        for (int i = 0; xLabels && i < mXAxis.mEntries.length; i++) {
            content.left = Math.max(content.left, mLabelPaint.measureText(mXAxis.getFormattedLabel(i)) / 2f);
        }
        for (int i = 0; xLabels && i < mXAxis.mEntries.length; i++) {
            float share = (mXAxis.mEntries[i] - mXAxis.mAxisMinimum) / mXAxis.mAxisRange;
            float room = getWidth() - mLabelPaint.measureText(mXAxis.getFormattedLabel(i)) / 2f - content.left;
            if (share > 0) {
                content.right = Math.min(content.right, content.left + room / share);
            }
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mLabelPaint);
        // X labels always go just below the content, whatever getPosition() says, and only the
        // left axis gets labels; the library honours the position (TOP by default) and also draws
        // the right axis.
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                String label = mXAxis.getFormattedLabel(i);
                float x = xPx(content, mXAxis.mEntries[i]) - mLabelPaint.measureText(label) / 2f;
                canvas.save();
                canvas.rotate(mXAxis.getLabelRotationAngle(), x, content.bottom + mLabelPaint.getTextSize() * 1.5f);
                canvas.drawText(label, x, content.bottom + mLabelPaint.getTextSize() * 1.5f, mLabelPaint);
                canvas.restore();
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            for (int i = 0; i < mAxisLeft.mEntries.length; i++) {
                String label = mAxisLeft.getFormattedLabel(i);
                canvas.drawText(label, content.left - mLabelPaint.measureText(label) - 4f,
                        yPx(content, mAxisLeft.mEntries[i]), mLabelPaint);
            }
        }
        drawData(canvas, content);
    }

    protected abstract void drawData(Canvas canvas, RectF content);
}

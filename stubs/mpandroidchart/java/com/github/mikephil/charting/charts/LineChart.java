/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.LineChart (MPAndroidChart is not served by
 * any registry here). Draws each line data set as a polyline in its colour.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        // Only straight segments between consecutive entries are drawn; the library's line chart
        // also draws a circle at each entry and the value labels by default.
        mDataPaint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : mData.getDataSets()) {
            mDataPaint.setColor(set.getColor());
            mDataPaint.setStrokeWidth(set instanceof LineDataSet ? ((LineDataSet) set).getLineWidth() : 1f);
            for (int i = 1; i < set.getEntryCount(); i++) {
                Entry a = set.getEntryForIndex(i - 1);
                Entry b = set.getEntryForIndex(i);
                canvas.drawLine(xPx(content, a.getX()), yPx(content, a.getY()),
                        xPx(content, b.getX()), yPx(content, b.getY()), mDataPaint);
            }
        }
    }
}

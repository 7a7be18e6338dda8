/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.RadarChart (MPAndroidChart is not served by
 * any registry here). Draws each radar data set as a polygon in its colour, the i-th entry on the i-th spoke, with the x axis labels at the spokes.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends Chart<RadarData> {
    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    @Override
    protected void calcMinMax() {
        int spokes = mData.getMaxEntryCountSet() == null ? 0 : mData.getMaxEntryCountSet().getEntryCount();
        mXAxis.calculate(0, Math.max(0, spokes - 1));
        mYAxis.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        int spokes = mData.getMaxEntryCountSet().getEntryCount();
        float cx = content.centerX();
        float cy = content.centerY();
        float radius = Math.min(content.width(), content.height()) / 2f;
        float slice = 360f / Math.max(1, spokes);
        for (int i = 0; i < spokes; i++) {
            double angle = Math.toRadians(i * slice - 90);
            float x = cx + (float) Math.cos(angle) * radius;
            float y = cy + (float) Math.sin(angle) * radius;
            // Only the spokes are drawn as the web; the library's radar chart also draws
            // concentric web lines between them by default.
            canvas.drawLine(cx, cy, x, y, mLabelPaint);
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                String label = mXAxis.getValueFormatter().getFormattedValue(i, mXAxis);
                canvas.drawText(label, x - mLabelPaint.measureText(label) / 2f, y, mLabelPaint);
            }
        }
        mDataPaint.setStyle(Paint.Style.STROKE);
        for (IRadarDataSet set : mData.getDataSets()) {
            mDataPaint.setColor(set.getColor());
            mDataPaint.setStrokeWidth(set instanceof RadarDataSet ? ((RadarDataSet) set).getLineWidth() : 1f);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                double angle = Math.toRadians(i * slice - 90);
                float r = (set.getEntryForIndex(i).getY() - mYAxis.mAxisMinimum) / mYAxis.mAxisRange * radius;
                float x = cx + (float) Math.cos(angle) * r;
                float y = cy + (float) Math.sin(angle) * r;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, mDataPaint);
        }
    }
}

/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.RadarDataSet (MPAndroidChart is not served by
 * any registry here). A radar polygon with its line width.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> implements IRadarDataSet {
    private float lineWidth = 2.5f;

    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}

/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.LineData (MPAndroidChart is not served by
 * any registry here). The lines of a line chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }
}

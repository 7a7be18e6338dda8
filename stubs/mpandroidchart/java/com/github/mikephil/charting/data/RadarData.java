/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.RadarData (MPAndroidChart is not served by
 * any registry here). The polygons of a radar chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData extends ChartData<IRadarDataSet> {
    public RadarData(List<IRadarDataSet> dataSets) {
        super(dataSets);
    }
}

/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.interfaces.datasets.IRadarDataSet (MPAndroidChart is not served by
 * any registry here). A data set of a radar chart.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

public interface IRadarDataSet extends IDataSet<RadarEntry> {
}

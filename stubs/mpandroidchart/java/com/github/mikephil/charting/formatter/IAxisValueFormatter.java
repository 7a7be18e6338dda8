/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.IAxisValueFormatter (MPAndroidChart is not served by
 * any registry here). Only the member the app calls.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    /** Text for an axis label at the given value. */
    String getFormattedValue(float value, AxisBase axis);
}

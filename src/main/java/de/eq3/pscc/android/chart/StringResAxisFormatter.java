/*
 * Formats every axis value through one string resource, passing the value as a double.
 */
package de.eq3.pscc.android.chart;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class StringResAxisFormatter implements IAxisValueFormatter {
    private final int resId;
    private final Context context;

    public StringResAxisFormatter(Context context, int resId) {
        this.resId = resId;
        this.context = context;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The resource must hold a format specifier that accepts a double, such as %.1f.
        return context.getString(resId, (double) value);
    }
}

/*
 * Maps a chart axis value to a label by index, with labels read from string resources or given
 * directly as an array.
 */
package de.eq3.pscc.android.chart;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class LabelAxisFormatter implements IAxisValueFormatter {
    private final String[] labels;

    public LabelAxisFormatter(Context context, int... resIds) {
        labels = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            labels[i] = context.getString(resIds[i]);
        }
    }

    public LabelAxisFormatter(Context context, String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.9 shows label 2 and -0.5 shows label 0; indexes
        // outside the array show an empty string.
        int index = (int) value;
        if (index < 0 || index >= labels.length) {
            return "";
        } else {
            return labels[index];
        }
    }
}

/*
 * Turns a chart x value, read as seconds after the origin, into a day-and-month label such as "05
 * Mar" in the default locale.
 */
package de.eq3.pscc.android.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DayMonthAxisFormatter implements IAxisValueFormatter {
    private long origin;
    private DateFormat format;
    private Date d;

    public DayMonthAxisFormatter(long origin) {
        this.origin = origin;
        format = new SimpleDateFormat("dd MMM", Locale.getDefault());
        d = new Date();
    }

    private String formatTime(long timestamp) {
        String res;
        try {
            // Seconds become milliseconds for Date; any formatting failure yields "xx" as the
            // label.
            d.setTime(1000 * timestamp);
            res = format.format(d);
        } catch (Exception e) {
            res = "xx";
        }
        return res;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The fractional part of value is dropped, so origin 1000 and value 59.9 format second
        // 1059.
        return formatTime(origin + (long) value);
    }
}

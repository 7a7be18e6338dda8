/*
 * Turns a chart x value, read as seconds after the origin, into a short weekday and time label
 * such as "Mon 14:30" in the default locale.
 */
package de.eq3.pscc.android.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeekdayAxisFormatter implements IAxisValueFormatter {
    private long origin;
    private DateFormat format;
    private Date d;

    public WeekdayAxisFormatter(long origin) {
        this.origin = origin;
        format = new SimpleDateFormat("EEE HH:mm", Locale.getDefault());
        d = new Date();
    }

    private String formatTime(long timestamp) {
        String res;
        try {
            // Converts seconds to milliseconds; any exception yields "xx".
            d.setTime(1000 * timestamp);
            res = format.format(d);
        } catch (Exception e) {
            res = "xx";
        }
        return res;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // value is truncated toward zero before being added to origin.
        return formatTime(origin + (long) value);
    }

}

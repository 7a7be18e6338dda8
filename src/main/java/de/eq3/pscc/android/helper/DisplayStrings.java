/*
 * Builds localized display text for temperatures, humidity, weekdays and the brand name from
 * string resources, and tints drawables. A missing temperature renders as a placeholder built from
 * the locale's decimal separator. Weekday names come from resource arrays ordered Monday to
 * Sunday.
 */
package de.eq3.pscc.android.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;

import java.text.DecimalFormatSymbols;

public class DisplayStrings {
    public static String getTemperatureStatus(Double actualTemperature, Resources resources) {
        // The result has the shape label, colon, value, unit. For example, 21.5 gives the actual
        // label, the formatted 21.5 and the unit, while null gives "--,-" in a locale that uses a
        // comma.
        String displayText = resources.getString(R.string.climate_control_display_status_actual) + ": ";

        if (actualTemperature != null) {
            displayText += resources.getString(R.string.temperature_without_unit, actualTemperature);
        } else {
            String decimalSeparator = Character.toString(DecimalFormatSymbols.getInstance().getDecimalSeparator());
            String unknownTemperature = "--" + decimalSeparator + "-";
            displayText += unknownTemperature;
        }
        displayText += " " + resources.getString(R.string.temperature_unit);
        return displayText;
    }

    public static String formatWithBrandName(Context context, String stringToFormat) {
        // stringToFormat must contain a format specifier such as %s for the brand name; extra
        // specifiers without arguments make String.format throw.
        return String.format(stringToFormat, context.getString(R.string.brand_name));
    }

    public static String getHumidityText(Integer humidity, Resources resources) {
        if (humidity == null) {
            // Null humidity yields the R.string.empty resource with no label.
            return resources.getString(R.string.empty);
        }

        String displayText = resources.getString(R.string.percentage_integer_with_space, humidity);
        String label = resources.getString(R.string.relative_humidity);
        return label + ": " + displayText;
    }

    public static String getDayName(Context context, Weekday weekday) {
        Resources resources = context.getResources();
        String[] dayNameList = resources.getStringArray(R.array.days_of_week);

        // Maps MONDAY to SUNDAY onto indices 0 to 6, so the array needs at least seven entries. A
        // null weekday throws NullPointerException in the switch, and any other constant returns
        // an empty string.
        switch (weekday) {
            case MONDAY:
                return dayNameList[0];
            case TUESDAY:
                return dayNameList[1];
            case WEDNESDAY:
                return dayNameList[2];
            case THURSDAY:
                return dayNameList[3];
            case FRIDAY:
                return dayNameList[4];
            case SATURDAY:
                return dayNameList[5];
            case SUNDAY:
                return dayNameList[6];
        }
        return "";
    }

    public static String getShortDayName(Context context, Weekday weekday) {
        Resources resources = context.getResources();
        String[] dayNameList = resources.getStringArray(R.array.days_of_week_short);

        // Uses the same index mapping as getDayName, applied to the short-name array.
        switch (weekday) {
            case MONDAY:
                return dayNameList[0];
            case TUESDAY:
                return dayNameList[1];
            case WEDNESDAY:
                return dayNameList[2];
            case THURSDAY:
                return dayNameList[3];
            case FRIDAY:
                return dayNameList[4];
            case SATURDAY:
                return dayNameList[5];
            case SUNDAY:
                return dayNameList[6];
        }
        return "";
    }

    public static String getTemperatureText(Double temperature, Resources resources) {
        String displayString;
        if (temperature == null) {
            String decimalSeparator = Character.toString(DecimalFormatSymbols.getInstance().getDecimalSeparator());
            // Uses the same placeholder as getTemperatureStatus, e.g. "--.-" with a dot separator,
            // followed by the unit but without a label.
            displayString = "--" + decimalSeparator + "-";
        } else {
            displayString = resources.getString(R.string.temperature_without_unit, temperature);
        }
        displayString += " " + resources.getString(R.string.temperature_unit);
        return displayString;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // The tint is applied to the wrapped drawable, so callers must use the returned object
        // rather than the argument.
        Drawable wrappedDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
        androidx.core.graphics.drawable.DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

}

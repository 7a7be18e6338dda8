package de.eq3.pscc.android.helper;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Static date helpers. Calendars use the default time zone and the locale at the time of the call.
 */
public class DateFormats
{

	/**
	 * These shared SimpleDateFormat instances are not thread-safe, so use them from one thread at
	 * a time. Their locale is fixed when the class loads.
	 */
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy_MM_dd HH:mm",
		Locale.getDefault());
	private static final SimpleDateFormat DAY_OF_WEEK_FORMAT = new SimpleDateFormat("EEEE", Locale.getDefault());
	private static final SimpleDateFormat SHORT_DAY_FORMAT = new SimpleDateFormat("EEE", Locale.getDefault());

	/**
	 * Each ordinal indexes Weekday.values() and must lie in its range, or an
	 * ArrayIndexOutOfBoundsException is thrown. A null array gives an empty set, and duplicates
	 * collapse.
	 */
	public static Set<Weekday> toDaySet( int[] ordinals )
	{
		Set<Weekday> result = new HashSet<>();
		if (ordinals != null)
		{
			for (int day : ordinals)
			{
				result.add(Weekday.values()[day]);
			}
		}

		return result;
	}

	/**
	 * This is the inverse of toDaySet. The array order follows the set's iteration order, which a
	 * HashSet does not define.
	 */
	public static int[] toOrdinals( Set<Weekday> days )
	{
		int[] result = new int[days.size()];
		int count = 0;
		for (Weekday day : days)
		{
			result[count] = day.ordinal();
			count++;
		}
		return result;
	}

	/**
	 * Formats a date relative to current time according to locale
	 * 
	 * @param date
	 *            date to format
	 * @return Today, Tomorrow or only date
	 */
	public static String formatRelativeDateTime( Context context, Calendar date )
	{
		// daysBetween is an absolute difference, so past dates must be caught by the
		// earlier-than-today check before the day-count branches.
		Calendar startOfToday = startOfDay(System.currentTimeMillis());
		Calendar dateStart = startOfDayOf(date);

		int daysBetween = daysBetween(startOfToday, dateStart);
		String timeSuffix = DateFormat.getTimeFormat(context).format(date.getTime());
		// Pads a single-digit hour with a figure space (U+2007) so that "9:05" lines up under
		// "10:05".
		if (timeSuffix.indexOf(':') == 1)
		{
			timeSuffix = "\u2007" + timeSuffix;
		}
		if (DateFormat.is24HourFormat(context))
		{
			timeSuffix += " " + context.getString(R.string.o_clock);
		}

		// Yesterday also gives daysBetween 1, which is why this check comes first: past dates show
		// only the date.
		if (dateStart.getTimeInMillis() < startOfToday.getTimeInMillis())
		{
			return DateFormat.getDateFormat(context).format(date.getTime());
		}
		else if (daysBetween == 0)
		{
			return context.getString(R.string.date_today) + ' ' + timeSuffix;
		}
		else if (daysBetween == 1)
		{
			return context.getString(R.string.date_tomorrow) + ' ' + timeSuffix;
		}
		else if (daysBetween == 2)
		{
			return context.getString(R.string.date_day_after_tomorrow) + ' ' + timeSuffix;
		}
		else if (daysBetween < 7)
		{
			String weekDay = DAY_OF_WEEK_FORMAT.format(date.getTime());

			return weekDay + ' ' + timeSuffix;
		}
		else
		{
			// Seven or more days ahead: short weekday, numeric date, then the time.
			String weekDay = SHORT_DAY_FORMAT.format(date.getTime());
			return weekDay + ' ' + DateFormat.getDateFormat(context).format(date.getTime()) + ',' + ' ' + timeSuffix;
		}
	}

	/**
	 * Formats a date relative to current time according to locale
	 * 
	 * @param date
	 *            date to format
	 * @return Today, Tomorrow or only date
	 */
	public static String formatRelativeDate( Context context, Calendar date )
	{
		Calendar startOfToday = startOfDay(System.currentTimeMillis());
		Calendar dateStart = startOfDayOf(date);

		int daysBetween = daysBetween(startOfToday, dateStart);
		String timeSuffix = DateFormat.getTimeFormat(context).format(date.getTime());
		if (timeSuffix.indexOf(':') == 1)
		{
			timeSuffix = "\u2007" + timeSuffix;
		}
		if (DateFormat.is24HourFormat(context))
		{
			timeSuffix += " " + context.getString(R.string.o_clock);
		}

		if (dateStart.getTimeInMillis() < startOfToday.getTimeInMillis())
		{
			return DateFormat.getDateFormat(context).format(date.getTime());
		}
		else if (daysBetween == 0)
		{
			return context.getString(R.string.date_today) + ' ' + timeSuffix;
		}
		else if (daysBetween == 1)
		{
			return context.getString(R.string.date_tomorrow) + ' ' + timeSuffix;
		}
		else if (daysBetween == 2)
		{
			return context.getString(R.string.date_day_after_tomorrow) + ' ' + timeSuffix;
		}
		else if (daysBetween < 7)
		{
			String weekDay = DAY_OF_WEEK_FORMAT.format(date.getTime());

			return weekDay + ' ' + timeSuffix;
		}
		else
		{
			// Unlike formatRelativeDateTime, dates a week or more ahead show the date alone,
			// without the time.
			return DateFormat.getDateFormat(context).format(date.getTime());
		}
	}

	/**
	 * Formats hour according to location. Adds zero pad if needed and omits padding for 12 hours format
	 * 
	 * @param context
	 *            for reading system settings
	 * @param hour
	 *            x: 0 <= x < 24
	 * @return formated hour
	 */
	public static String formatHour( Context context, int hour )
	{
		// 12-hour mode maps 0 to 12 and 13..23 to 1..11, without padding. 24-hour mode zero-pads,
		// e.g. 7 gives "07".
		if (!DateFormat.is24HourFormat(context))
		{
			if (hour == 0)
			{
				hour = 12;
			}
			else if (hour > 12)
			{
				hour -= 12;
			}

			return String.valueOf(hour);
		}

		return String.format(Locale.getDefault(), "%02d", hour);
	}

	/**
	 * Formats hour according to location. Adds zero pad if needed and omits padding for 12 hours format. Includes am/pm
	 * identifier for 12h format
	 * 
	 * @param context
	 *            for reading system settings
	 * @param hour
	 *            x: 0 <= x < 24
	 * @return formated hour
	 */
	public static String formatHourWithPeriod( Context context, int hour )
	{
		String formattedHour = formatHour(context, hour);
		if (!DateFormat.is24HourFormat(context))
		{
			// The AM/PM marker is taken from today's date at the given hour.
			formattedHour += " " + formatAmPm(hourToDate(hour).getTime());
		}

		return formattedHour;
	}

	/**
	 * Formats a time to AM or PM (according to the default locale)
	 * 
	 * @param milliseconds
	 *            to format
	 * @return Formated string
	 */
	public static String formatAmPm( long milliseconds )
	{
		// Creates a new formatter on every call, so unlike the shared fields it carries no thread
		// constraint.
		return new SimpleDateFormat("a", Locale.getDefault()).format(new Date(milliseconds));
	}

	/**
	 * @param milliseconds
	 *            form which date should be extracted
	 * @return calendar with time set to 00:00
	 */
	public static Calendar startOfDay( long milliseconds )
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar;
	}

	private static Calendar startOfDayOf( Calendar calendar )
	{
		return startOfDay(calendar.getTimeInMillis());
	}

	/**
	 * @param milliseconds
	 *            from which the month should be taken
	 * @return calendar set to first day of month, time set to 00:00
	 */
	public static Calendar startOfMonth( long milliseconds )
	{
		Calendar calendar = startOfDay(milliseconds);
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		return calendar;
	}

	/**
	 * @param milliseconds
	 *            from which the week should be taken
	 * @return calendar set to first day of week, time set to 00:00
	 */
	public static Calendar startOfWeek( long milliseconds )
	{
		Calendar calendar = startOfDay(milliseconds);
		// Example: day of year 10 on a Wednesday (DAY_OF_WEEK 4) with Monday (2) as first day
		// gives 10 - (4 - 2) = 8.
		int day = calendar.get(Calendar.DAY_OF_YEAR)
			- (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
		// A negative result falls in the previous year, so that year's length is added to it.
		if (day < 0)
		{
			int year = calendar.get(Calendar.YEAR) - 1;
			calendar.set(Calendar.YEAR, year);

			GregorianCalendar gc = new GregorianCalendar();
			if (gc.isLeapYear(year))
			{
				day = day + 366;
			}
			else
			{
				day = day + 365;
			}
		}
		calendar.set(Calendar.DAY_OF_YEAR, day);

		return calendar;
	}

	/**
	 * @param milliseconds
	 *            from which the year should be taken
	 * @return calendar set to first day of year, time set to 00:00
	 */
	public static Calendar startOfYear( long milliseconds )
	{
		Calendar calendar = startOfMonth(milliseconds);
		// Day and time are already reset by startOfMonth, so setting the month gives 1 January at
		// 00:00.
		calendar.set(Calendar.MONTH, 0);

		return calendar;
	}

	/**
	 * @param base
	 *            calendar from which days should be subtracted. Must have DAY_OF_YEAR set
	 * @param daysToSubtract
	 *            positive number indicating how much days to subtract
	 * @return new calendar with the days subtracted
	 */
	public static Calendar minusDays( Calendar base, int daysToSubtract )
	{
		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(base.getTimeInMillis());

		int year = base.get(Calendar.YEAR);
		// Wraps back only one year. Example: day 3 minus 5 gives -2, plus 365 for the previous
		// year gives day 363.
		int day = base.get(Calendar.DAY_OF_YEAR) - daysToSubtract;
		if (day <= 0)
		{
			date.set(Calendar.YEAR, year - 1);
			// The year is set before getActualMaximum, so the previous year's length (365 or 366)
			// is used.
			day = day + date.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		date.set(Calendar.DAY_OF_YEAR, day);

		return date;
	}

	/**
	 * @param milliseconds
	 *            ms to format into readable date
	 * @return date and time with year and short month name
	 */
	public static String formatDate( Context context, long milliseconds )
	{
		return DateUtils.formatDateTime(context, milliseconds,
			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_ABBREV_MONTH);
	}

	/**
	 * @param milliseconds
	 *            ms to format into readable date
	 * @return numeric date and time with year
	 */
	public static String formatDateLong( Context context, long milliseconds )
	{
		return DateUtils.formatDateTime(context, milliseconds,
			DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_NUMERIC_DATE);
	}

	public static List<Weekday> weekDaysOrdered()
	{
		List<Weekday> ordered = new ArrayList<>();
		// Example: with Monday (2) first, the loop yields days 2..7, and then 8 wraps to 1
		// (Sunday).
		int startDay = Calendar.getInstance().getFirstDayOfWeek();
		for (int i = 0; i < 7; i++)
		{
			int day = startDay + i;
			if (day > Calendar.SATURDAY)
			{
				day -= 7;
			}
			switch (day)
			{
				case Calendar.SUNDAY:
					ordered.add(Weekday.SUNDAY);
					break;
				case Calendar.MONDAY:
					ordered.add(Weekday.MONDAY);
					break;
				case Calendar.TUESDAY:
					ordered.add(Weekday.TUESDAY);
					break;
				case Calendar.WEDNESDAY:
					ordered.add(Weekday.WEDNESDAY);
					break;
				case Calendar.THURSDAY:
					ordered.add(Weekday.THURSDAY);
					break;
				case Calendar.FRIDAY:
					ordered.add(Weekday.FRIDAY);
					break;
				case Calendar.SATURDAY:
					ordered.add(Weekday.SATURDAY);
					break;
			}
		}

		return ordered;
	}

	private static int daysBetween( Calendar sgDate, Calendar otherDate )
	{
		// Rounded to whole days, so a 23- or 25-hour day counts as 1 day.
		long diff = Math.abs(otherDate.getTimeInMillis() - sgDate.getTimeInMillis());
		return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
	}

	public static String formatTime( Context context, long milliseconds )
	{
		return DateUtils.formatDateTime(context, milliseconds, DateUtils.FORMAT_SHOW_TIME);
	}

	/**
	 * Formats time according to system time format. Pad at front if needed
	 * 
	 * @param context
	 *            needed to acquire locale and system time format flags
	 * @param milliseconds
	 *            absolute time (e.g. UTC) to format
	 * @return string representing time
	 */
	public static String formatTimeWithPad( Context context, long milliseconds )
	{
		String timeString = formatTime(context, milliseconds);

		if (timeString.indexOf(':') == 1)
		{
			return "\u2007" + timeString;
		}

		return timeString;
	}

	/**
	 * Formats in client set timezone
	 */
	public static String formatClock( Context context, int hour, int minutes )
	{
		GregorianCalendar cal = new GregorianCalendar();
		// Keeps today's date in the default time zone and changes only the hour and minute.
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minutes);

		java.text.DateFormat format = DateFormat.getTimeFormat(context);
		String time = format.format(cal.getTime());

		if (time.indexOf(':') == 1)
		{
			time = "\u2007" + time;
		}

		if (DateFormat.is24HourFormat(context))
		{
			time += " " + context.getString(R.string.o_clock);
		}

		return time;
	}

	public static Date hourToDate( int hour )
	{
		// The date stays today. Minutes and seconds are zeroed, milliseconds are kept.
		GregorianCalendar hourDate = new GregorianCalendar(Locale.getDefault());
		hourDate.set(Calendar.HOUR_OF_DAY, hour);
		hourDate.set(Calendar.MINUTE, 0);
		hourDate.set(Calendar.SECOND, 0);

		return hourDate.getTime();
	}

	public static boolean isSameDay( Calendar a, Calendar b )
	{
		// Compares fields in each calendar's own time zone.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH)
			&& a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
	}

	public static boolean isSameHour( Calendar a, Calendar b )
	{
		return isSameDay(a, b) && a.get(Calendar.HOUR_OF_DAY) == b.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * Minutes since midnight, e.g. 90 gives 01:30 today.
	 */
	public static Date minutesToDate( int minutes )
	{
		GregorianCalendar hourDate = new GregorianCalendar(Locale.getDefault());
		hourDate.set(Calendar.HOUR_OF_DAY, minutes / 60);
		hourDate.set(Calendar.MINUTE, minutes % 60);

		return hourDate.getTime();
	}
}

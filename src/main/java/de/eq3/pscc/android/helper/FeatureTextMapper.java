/*
 * Turns device and group feature enum values into localized display strings taken from the
 * context's resources. Each method returns an empty string for a null value or a value without a
 * case. The illumination helpers combine a comparison symbol with a direction label.
 */
package de.eq3.pscc.android.helper;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ITwoIlluminationThresholdSensorSpecificParameter;
import de.eq3.pscc.android.R;

import java.util.Locale;

public class FeatureTextMapper
{

	/**
	 * The three detection states use the same strings as inAppAlarmText; only NO_ALARM differs.
	 */
	public static String acousticAlarmText( final Context context,
		final IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger state )
	{

		if (state != null)
		{
			switch (state)
			{
				case NO_ALARM:
					return context.getString(R.string.no_acoustic_alarm);
				case MOISTURE_DETECTION:
					return context.getString(R.string.moisture_detected);
				case WATER_DETECTION:
					return context.getString(R.string.water_detected);
				case WATER_MOISTURE_DETECTION:
					return context.getString(R.string.moisture_or_water_detected);
			}

		}
		return "";
	}

	public static String genericAlarmText( final Context context,
		final IFeatureGenericAlarmSignal.GenericAlarmSignal state )
	{

		if (state != null)
		{
			switch (state)
			{
				case NO_ALARM:
					{
						// Upper-cases the first character of the idle_off text in the default
						// locale and keeps the rest as is. An empty resource string is returned
						// unchanged, which keeps charAt(0) from running on it.
						String offText = context.getString(R.string.idle_off);
						return !offText.isEmpty()
							? String.valueOf(offText.charAt(0)).toUpperCase(Locale.getDefault())
								.concat(offText.substring(1))
							: offText;

					}
				case SILENT_ALARM:
					return context.getString(R.string.silent_alarm);
				case FULL_ALARM:
					return context.getString(R.string.default_alarm_long);
			}

		}
		return "";
	}

	public static String inAppAlarmText( final Context context,
		final IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger state )
	{

		if (state != null)
		{
			switch (state)
			{
				case NO_ALARM:
					return context.getString(R.string.no_inapp_alarm);
				case MOISTURE_DETECTION:
					return context.getString(R.string.moisture_detected);
				case WATER_DETECTION:
					return context.getString(R.string.water_detected);
				case WATER_MOISTURE_DETECTION:
					return context.getString(R.string.moisture_or_water_detected);
			}

		}
		return "";
	}

	/**
	 * Shows intervals below two minutes in seconds and longer ones in minutes. Example:
	 * SECONDS_240 gives 240 / 60 = 4 minutes through time_minutes.
	 */
	public static String sendIntervalText( final Context context,
		final IFeatureMotionDetectionSendInterval.SendInterval state )
	{
		if (state != null)
		{
			switch (state)
			{
				case SECONDS_30:
					return context.getString(R.string.time_seconds, 30);
				case SECONDS_60:
					return context.getString(R.string.time_seconds, 60);
				case SECONDS_120:
					return context.getString(R.string.time_minutes, 2);
				case SECONDS_240:
					return context.getString(R.string.time_minutes, 4);
				case SECONDS_480:
					return context.getString(R.string.time_minutes, 8);
			}
		}
		return "";
	}

	/**
	 * RISING and FALLING produce the symbol, a space and the direction label, for example ">"
	 * followed by the rising text. NOT_USED returns only the inactive text, with no symbol.
	 */
	public static String illuminationThresholdText(Context context, ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType thresholdType) {
		if (thresholdType != null) {
			switch (thresholdType) {
				case NOT_USED:
					return context.getString(R.string.inactive);
				case RISING:
					return String.format("%s %s", illuminationSymbol(context, thresholdType), context.getString(R.string.rising));
				case FALLING:
					return String.format("%s %s", illuminationSymbol(context, thresholdType), context.getString(R.string.falling));
			}
		}
		return "";
	}

	/**
	 * NOT_USED returns the inactive text instead of a symbol, so callers get readable text for
	 * that state as well.
	 */
	public static String illuminationSymbol(Context context, ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType thresholdType) {
		if (thresholdType != null) {
			switch (thresholdType) {
				case NOT_USED:
					return context.getString(R.string.inactive);
				case RISING:
					return ">";
				case FALLING:
					return "<";
			}
		}
		return "";
	}
}

/*
 * Maps alarm-feature enum states to drawable resource IDs for display. A null state or a value
 * without a case falls back to the settings_errorr drawable. The acoustic and in-app water
 * triggers use the same icon for each matching state.
 */
package de.eq3.pscc.android.helper;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.pscc.android.R;

public class AlarmIconMapper
{

	/**
	 * Returns a drawable ID for the acoustic water alarm trigger; the icons for each state match
	 * inAppWaterAlarmIcon.
	 */
	public static int acousticAlarmIcon( final IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger state )
	{

		// Null skips the switch, which would otherwise throw on a null enum, and yields the error
		// icon.
		if (state != null)
		{
			switch (state)
			{
				case NO_ALARM:
					return R.drawable.settings_crossed_out_circle;
				case MOISTURE_DETECTION:
					return R.drawable.status_moisture;
				case WATER_DETECTION:
					return R.drawable.category_water;
				case WATER_MOISTURE_DETECTION:
					return R.drawable.settings_trigger_moisture_water;
			}

		}
		// Reached for null and for any enum value without a case.
		return R.drawable.settings_errorr;
	}

	/**
	 * NO_ALARM shares the crossed-out icon with the water triggers; silent and full alarms use the
	 * mute and volume-up icons.
	 */
	public static int genericAlarmIcon( final IFeatureGenericAlarmSignal.GenericAlarmSignal state )
	{

		if (state != null)
		{
			switch (state)
			{
				case NO_ALARM:
					return R.drawable.settings_crossed_out_circle;
				case SILENT_ALARM:
					return R.drawable.general_action_volume_mute;
				case FULL_ALARM:
					return R.drawable.general_action_volume_up;
			}

		}
		return R.drawable.settings_errorr;
	}

	/**
	 * Same state-to-icon mapping as acousticAlarmIcon, applied to the in-app trigger enum.
	 */
	public static int inAppWaterAlarmIcon( final IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger state )
	{

		if (state != null)
		{
			switch (state)
			{
				case NO_ALARM:
					return R.drawable.settings_crossed_out_circle;
				case MOISTURE_DETECTION:
					return R.drawable.status_moisture;
				case WATER_DETECTION:
					return R.drawable.category_water;
				case WATER_MOISTURE_DETECTION:
					return R.drawable.settings_trigger_moisture_water;
			}

		}
		return R.drawable.settings_errorr;
	}

}

/*
 * Fills a card for a device with two external temperature sensors: the title, the delta
 * temperature, and the readings of sensor one and sensor two, each in its own layout group.
 * bindView calls the four update methods in turn; each temperature method first makes its group
 * INVISIBLE and shows it again only when the channel implements the matching feature interface, so
 * a missing feature leaves a blank slot of the same size instead of collapsing the row. Null
 * readings show the inputSeparator string, present ones go through the temperature_with_unit
 * resource.
 */
package de.eq3.pscc.android.ui.home.weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalDelta;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalOne;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureTemperatureExternalTwo;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.ui.boilerplate.LayoutViewHolder;

public class TwoSensorDeltaTemperatureItem<T extends FunctionalChannel> extends LayoutViewHolder<WeatherDeviceView>
{

   @Nullable
   private final T channel;
   private final String title;

   /**
    * The icon calls work because the field initializers below have already run once the super call
    * returns; the three drawables are set once per instance and bindView never changes them.
    */
   public TwoSensorDeltaTemperatureItem(Context context, @Nullable T channel, String title)
   {
      super(context, R.layout.two_sensor_delta_temperature_device_layout);
      this.channel = channel;
      this.title = title;
      temperatureIcon.setImageResource(R.drawable.status_temperatur_delta);
      oneIcon.setImageResource(R.drawable.status_temperatur_1);
      twoIcon.setImageResource(R.drawable.status_temperatur_2);
   }

   TextView deviceNameView = view.findViewById(R.id.weather_dev_delta_devicename);

   ViewGroup temperatureLayout = view.findViewById(R.id.weather_dev_delta_temperature_layout);
   TextView temperatureText = view.findViewById(R.id.weather_dev_delta_temperature_text);
   ImageView temperatureIcon = view.findViewById(R.id.weather_dev_delta_temperature_icon);

   ViewGroup oneLayout = view.findViewById(R.id.weather_dev_one_layout);
   TextView oneText = view.findViewById(R.id.weather_dev_temperature_one_text);
   ImageView oneIcon = view.findViewById(R.id.weather_dev_one_temperature_icon);

   ViewGroup twoLayout = view.findViewById(R.id.weather_dev_two_layout);
   TextView twoText = view.findViewById(R.id.weather_dev_temperature_two_text);
   ImageView twoIcon = view.findViewById(R.id.weather_dev_two_temperature_icon);

   /**
    * With a null channel or one lacking IFeatureTemperatureExternalDelta, the group stays
    * INVISIBLE from this first step.
    */
   private void updateDeltaTemperature()
   {
      if (temperatureLayout != null)
      {
         temperatureLayout.setVisibility(View.INVISIBLE);
      }

      if (temperatureText == null || temperatureLayout == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      if (channel instanceof IFeatureTemperatureExternalDelta)
      {
         IFeatureTemperatureExternalDelta feature = (IFeatureTemperatureExternalDelta) channel;

         if (feature.getTemperatureExternalDelta() == null)
         {
            temperatureText.setText(R.string.inputSeparator);
         }
         else
         {
            temperatureText.setText(
                  view.getResources().getString(R.string.temperature_with_unit, feature.getTemperatureExternalDelta()));
         }
         // Shown for both a value and a null reading, so the separator is visible whenever the
         // feature exists.
         temperatureLayout.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Unlike the temperature groups, the title uses GONE, so a null title removes its space
    * entirely.
    */
   private void updateTitle()
   {
      if (deviceNameView == null)
      {
         return;
      }

      deviceNameView.setVisibility(View.GONE);

      if (title == null)
      {
         return;
      }

      deviceNameView.setVisibility(View.VISIBLE);
      deviceNameView.setText(title);
   }

   /**
    * Same steps as the delta, reading IFeatureTemperatureExternalOne; a reading of 19.0 is passed
    * as the argument of temperature_with_unit.
    */
   private void updateOneTemperature()
   {
      if (oneLayout != null)
      {
         oneLayout.setVisibility(View.INVISIBLE);
      }

      if (oneText == null || oneLayout == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }
      if (channel instanceof IFeatureTemperatureExternalOne)
      {
         IFeatureTemperatureExternalOne feature = (IFeatureTemperatureExternalOne) channel;

         if (feature.getTemperatureExternalOne() == null)
         {
            oneText.setText(R.string.inputSeparator);
         }
         else
         {
            oneText.setText(
                  view.getResources().getString(R.string.temperature_with_unit, feature.getTemperatureExternalOne()));
         }
         oneLayout.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Mirrors updateOneTemperature for sensor two through IFeatureTemperatureExternalTwo.
    */
   private void updateTwoTemperature()
   {
      if (twoLayout != null)
      {
         twoLayout.setVisibility(View.INVISIBLE);
      }

      if (twoText == null || twoLayout == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      if (channel instanceof IFeatureTemperatureExternalTwo)
      {
         IFeatureTemperatureExternalTwo feature = (IFeatureTemperatureExternalTwo) channel;

         if (feature.getTemperatureExternalTwo() == null)
         {
            twoText.setText(R.string.inputSeparator);
         }
         else
         {
            twoText.setText(
                  view.getResources().getString(R.string.temperature_with_unit, feature.getTemperatureExternalTwo()));
         }
         twoLayout.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Each step checks its own views and data, so a missing title does not prevent the temperatures
    * from showing.
    */
   @Override
   protected void bindView()
   {
      updateTitle();
      updateDeltaTemperature();
      updateOneTemperature();
      updateTwoTemperature();
   }
}

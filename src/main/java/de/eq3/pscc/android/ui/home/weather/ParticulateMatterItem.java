/*
 * Fills a particulate-matter sensor card from a functional channel: a header with name,
 * temperature, humidity and typical particle size, then rows for PM1, PM2.5 and PM10 with mass,
 * air-quality index, particle count and 24-hour average. bindView runs the header and the three
 * row binders in that order, and each row binder calls one update method per cell. Each update
 * method reads the channel only if it implements the matching feature interface, shows the
 * inputSeparator string when the value is null, and otherwise leaves its view untouched. Cells
 * backed by optional features also ask DeviceUtil.isOptionalFeatureSupported and, when
 * unsupported, blank the text and dim the icon to 30 percent alpha.
 */
package de.eq3.pscc.android.ui.home.weather;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateMassConcentrationTen;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateMassConcentrationTwoPointFive;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateNumberConcentrationTen;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateNumberConcentrationTwoPointFive;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureParticulateTypicalSize;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureAirQualityIndexTen;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureAirQualityIndexTwoPointFive;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateMassConcentrationOne;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateMassConcentrationOneAverage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateMassConcentrationTenAverage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateMassConcentrationTwoPointFiveAverage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureParticulateNumberConcentrationOne;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.boilerplate.LayoutViewHolder;
import de.eq3.pscc.android.ui.helpers.NumberFormats;

import java.text.DecimalFormat;

/**
 * Bound to the particulate_matter_sensor_device_layout resource passed to the parent constructor;
 * T only limits the channel to a FunctionalChannel, and the feature interfaces the channel
 * actually implements decide which cells receive values.
 */
public class ParticulateMatterItem<T extends FunctionalChannel> extends LayoutViewHolder<WeatherDeviceView>
{
   /**
    * Shared by all instances and used only for the PM2.5 and PM10 air-quality index values; every
    * other number is put into its text by concatenation or String.format.
    */
   private static final DecimalFormat INTEGER_FORMAT = NumberFormats.formatFixed(0);
   /**
    * When null, every update method that reads the channel returns before writing anything, so
    * those views keep the text and alpha they already had.
    */
   @Nullable
   private final T channel;
   /**
    * Shown as the card heading; a null title leaves the heading view hidden.
    */
   private final String title;

   /**
    * The view lookups in the field initializers below run right after this super call and before
    * the assignments that follow, so they rely on view being available as soon as the parent
    * constructor returns.
    */
   public ParticulateMatterItem(Context context, @Nullable T channel, String title)
   {
      super(context, R.layout.particulate_matter_sensor_device_layout);
      // the PM1 AQI text view is looked up but not kept
      TextView pm1AqiView = view.findViewById(R.id.weather_dev_PM1AQI_text);
      this.channel = channel;
      this.title = title;
   }

   /**
    * Any of these lookups can yield null if the layout has no such id; each update method returns
    * early when its text view is null.
    */
   TextView
         deviceNameView = view.findViewById(R.id.weather_dev_particulate_devicename),
         temperatureView = view.findViewById(R.id.weather_dev_particulate_temperature_text),
         humidityView = view.findViewById(R.id.weather_dev_particulate_humidity_text),
         particulateSizeView = view.findViewById(R.id.weather_dev_particulatesize_text),
         pm1ConcentrationView = view.findViewById(R.id.PM1_conzentration_value);

   ImageView
         pm1ConcentrationIcon = view.findViewById(R.id.PM1_conzentration_icon);

   /**
    * Only changed by hidePm1Icon; no index value is ever written for the PM1 row.
    */
   ImageView pm1AqiIcon = view.findViewById(R.id.PM1_AQI_icon);

   TextView pm1CountView = view.findViewById(R.id.PM1_count_value);

   ImageView pm1CountIcon = view.findViewById(R.id.PM1_count_icon);

   TextView pm1Average24hView = view.findViewById(R.id.weather_dev_PM1_24h_text);

   ImageView pm1Average24hIcon = view.findViewById(R.id.PM1_24h_icon);

   TextView pm25ConcentrationView = view.findViewById(R.id.PM2_5_conzentration_value);

   TextView pm25AqiView = view.findViewById(R.id.weather_dev_PM2_5AQI_text);

   ImageView pm25AqiIcon = view.findViewById(R.id.PM2_5_AQI_icon);

   TextView pm25CountView = view.findViewById(R.id.PM2_5_count_value);

   TextView pm25Average24hView = view.findViewById(R.id.weather_dev_PM2_5_24h_text);

   ImageView pm25Average24hIcon = view.findViewById(R.id.PM2_5_24h_icon);

   TextView pm10ConcentrationView = view.findViewById(R.id.PM10_conzentration_value);

   TextView pm10AqiView = view.findViewById(R.id.weather_dev_PM10AQI_text);

   ImageView pm10AqiIcon = view.findViewById(R.id.PM10_AQI_icon);

   TextView pm10CountView = view.findViewById(R.id.PM10_count_value);

   TextView pm10Average24hView = view.findViewById(R.id.weather_dev_PM10_24h_text);

   ImageView pm10Average24hIcon = view.findViewById(R.id.PM10_24h_icon);


   /**
    * A reading such as 21.5 is passed as the argument of the temperature_with_unit resource, so
    * the resource decides unit and layout; a channel without IFeatureActualTemperature leaves the
    * view as it was.
    */
   private void updateTemperatureText()
   {
      if (temperatureView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      if(channel instanceof IFeatureActualTemperature)
      {
         IFeatureActualTemperature feature = (IFeatureActualTemperature) channel;

         if (feature.getActualTemperature() == null)
         {
            temperatureView.setText(R.string.inputSeparator);
         }
         else
         {
            temperatureView.setText(
                  view.getResources().getString(R.string.temperature_with_unit, feature.getActualTemperature()));
         }
      }
   }

   /**
    * The heading is hidden first and made visible again only when a title exists, so a null title
    * leaves it GONE rather than showing empty text.
    */
   private void updateDeviceNameText()
   {
      deviceNameView.setVisibility(View.GONE);

      if (deviceNameView == null)
      {
         return;
      }

      if (title == null)
      {
         return;
      }

      deviceNameView.setVisibility(View.VISIBLE);
      deviceNameView.setText(title);

   }

   /**
    * Built by concatenation: a typical size of 0.8 becomes the average_symbol string, a space,
    * 0.8, a space and the particle_size_unit string.
    */
   private void updateTypicalSizeText()
   {
      if (particulateSizeView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      if (channel instanceof IFeatureParticulateTypicalSize)
      {
         IFeatureParticulateTypicalSize feature = (IFeatureParticulateTypicalSize) channel;

         if (feature.getParticulateTypicalSize() == null)
         {
            particulateSizeView.setText(R.string.inputSeparator);
         }
         else
         {
            particulateSizeView.setText(view.getResources().getString(R.string.average_symbol) + " " + feature.getParticulateTypicalSize() + " " + view.getResources().getString(R.string.particle_size_unit));
         }
      }
   }




   /**
    * A humidity of 45 is passed to the percentage_integer_with_space resource; a null humidity
    * shows the separator instead.
    */
   private void updateHumidityText()
   {
      if (humidityView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      if(channel instanceof IFeatureClimate)
      {
         IFeatureClimate feature = (IFeatureClimate) channel;

         if (feature.getHumidity() != null)
         {
            humidityView.setText(view.getResources().getString(R.string.percentage_integer_with_space, feature.getHumidity()));
         }
         else
         {
            humidityView.setText(R.string.inputSeparator);
         }
      }

   }

   /**
    * Each of the four steps checks its own view and data, so one missing value does not stop the
    * other header cells from being filled.
    */
   private void bindHeader()
   {
      updateDeviceNameText();
      updateTemperatureText();
      updateHumidityText();
      updateTypicalSizeText();
   }

   /**
    * For a supported feature, a count of 1200 becomes "1200" plus a space and the
    * particle_number_concentration_unit string via the "%s %s" pattern.
    */
   private void updatePm1CountText()
   {
      if (pm1CountView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      // Reset before the support check so that a dim set by an earlier bind is undone once the
      // feature reports as supported.
      pm1CountIcon.setAlpha(1.0f);

      if (channel instanceof IOptionalFeatureParticulateNumberConcentrationOne)
      {
         IOptionalFeatureParticulateNumberConcentrationOne feature = (IOptionalFeatureParticulateNumberConcentrationOne) channel;

         if (DeviceUtil.isOptionalFeatureSupported(feature, IOptionalFeatureParticulateNumberConcentrationOne.class))
         {
            if (feature.getParticulateNumberConcentrationOne() == null)
            {
               pm1CountView.setText(R.string.inputSeparator);
            }
            else
            {
               pm1CountView.setText(String.format("%s %s", feature.getParticulateNumberConcentrationOne(), view.getResources().getString(R.string.particle_number_concentration_unit)));
            }
         }
         else
         {
            pm1CountView.setText("");
            // Empty text with a 30 percent icon marks the feature as unavailable on this device,
            // unlike the separator, which marks a supported feature whose value is still null.
            pm1CountIcon.setAlpha(0.3f);
         }
      }
   }

   /**
    * Same reset, support check and dimming as the count cell; a supported average of 12.3 becomes
    * the average_symbol string, 12.3 and the mass unit, separated by spaces.
    */
   private void updatePm1Average24hText()
   {
      if (pm1Average24hView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      pm1Average24hIcon.setAlpha(1.0f);

      if (channel instanceof IOptionalFeatureParticulateMassConcentrationOneAverage)
      {
         IOptionalFeatureParticulateMassConcentrationOneAverage feature = (IOptionalFeatureParticulateMassConcentrationOneAverage) channel;

         if (DeviceUtil.isOptionalFeatureSupported(feature, IOptionalFeatureParticulateMassConcentrationOneAverage.class))
         {
            if (feature.getParticulateMassConcentrationOneAverage() == null)
            {
               pm1Average24hView.setText(R.string.inputSeparator);
            }
            else
            {
               pm1Average24hView.setText(
                     String.format("%s %s %s", view.getResources().getString(R.string.average_symbol), feature.getParticulateMassConcentrationOneAverage(), view
                           .getResources().getString(R.string.particle_mass_concentration_unit)));
            }
         }
         else
         {
            pm1Average24hView.setText("");
            pm1Average24hIcon.setAlpha(0.3f);
         }
      }
   }

   /**
    * Reads IOptionalFeatureParticulateMassConcentrationOne; a supported value of 4.2 becomes
    * "4.2", a space and the particle_mass_concentration_unit string.
    */
   private void updatePm1MassText()
   {
      if (pm1ConcentrationView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      pm1ConcentrationIcon.setAlpha(1.0f);

      if (channel instanceof IOptionalFeatureParticulateMassConcentrationOne)
      {
         IOptionalFeatureParticulateMassConcentrationOne feature = (IOptionalFeatureParticulateMassConcentrationOne) channel;

         if (DeviceUtil.isOptionalFeatureSupported(feature, IOptionalFeatureParticulateMassConcentrationOne.class))
         {
               if (feature.getParticulateMassConcentrationOne() == null)
               {
                  pm1ConcentrationView.setText(R.string.inputSeparator);
               }
               else
               {
                  pm1ConcentrationView.setText(
                        feature.getParticulateMassConcentrationOne() + " " + view.getResources().getString(R.string.particle_mass_concentration_unit));
               }
         }
         else
         {
            pm1ConcentrationView.setText("");
            pm1ConcentrationIcon.setAlpha(0.3f);
         }
      }
   }

   /**
    * INVISIBLE keeps the icon's space in the layout, unlike GONE.
    */
   private void hidePm1Icon()
   {
      pm1AqiIcon.setVisibility(View.INVISIBLE);
   }

   /**
    * Writes the PM10 index view and icon from IOptionalFeatureAirQualityIndexTen and is called
    * only from bindPm10Row; a supported value goes through INTEGER_FORMAT, an unsupported one
    * blanks the text and dims the icon.
    */
   private void updatePm1AqiText()
   {
      if (pm10AqiView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      pm10AqiIcon.setAlpha(1.0f);

      if (channel instanceof IOptionalFeatureAirQualityIndexTen)
      {
         IOptionalFeatureAirQualityIndexTen feature = (IOptionalFeatureAirQualityIndexTen) channel;

         if (DeviceUtil.isOptionalFeatureSupported(feature, IOptionalFeatureAirQualityIndexTen.class))
         {
            if (feature.getAirQualityIndexTen() == null)
            {
               pm10AqiView.setText(R.string.inputSeparator);
            }
            else
            {
               pm10AqiView.setText(INTEGER_FORMAT.format(feature.getAirQualityIndexTen()));
            }
         }
         else
         {
            pm10AqiView.setText("");
            pm10AqiIcon.setAlpha(0.3f);
         }
      }
   }

   /**
    * The PM1 row gets no index value; its index icon is hidden between filling the mass and count
    * cells.
    */
   private void bindPm1Row()
   {
      updatePm1MassText();
      hidePm1Icon();
      updatePm1CountText();
      updatePm1Average24hText();
   }

   /**
    * Mirrors the PM1 average with IOptionalFeatureParticulateMassConcentrationTwoPointFiveAverage:
    * reset to full alpha, support check, then the average symbol, value and mass unit.
    */
   private void updatePm25Average24hText()
   {
      if (pm25Average24hView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      pm25Average24hIcon.setAlpha(1.0f);

      if (channel instanceof IOptionalFeatureParticulateMassConcentrationTwoPointFiveAverage)
      {
         IOptionalFeatureParticulateMassConcentrationTwoPointFiveAverage feature = (IOptionalFeatureParticulateMassConcentrationTwoPointFiveAverage) channel;

         if (DeviceUtil.isOptionalFeatureSupported(feature, IOptionalFeatureParticulateMassConcentrationTwoPointFiveAverage.class))
         {
            if (feature.getParticulateMassConcentrationTwoPointFiveAverage() == null)
            {
               pm25Average24hView.setText(R.string.inputSeparator);
            }
            else
            {
               pm25Average24hView.setText(String.format("%s %s %s", view.getResources().getString(R.string.average_symbol), feature
                     .getParticulateMassConcentrationTwoPointFiveAverage(),
                     view.getResources().getString(R.string.particle_mass_concentration_unit)));
            }
         }
         else
         {
            pm25Average24hView.setText("");
            pm25Average24hIcon.setAlpha(0.3f);
         }
      }
   }

   /**
    * A mandatory feature, so there is no support check and the icon alpha is never changed; a
    * value of 350 becomes "350", a space and the number-concentration unit.
    */
   private void updatePm25CountText()
   {
      if (pm25CountView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      if (channel instanceof IFeatureParticulateNumberConcentrationTwoPointFive)
      {
         IFeatureParticulateNumberConcentrationTwoPointFive feature = (IFeatureParticulateNumberConcentrationTwoPointFive) channel;

         if (feature.getParticulateNumberConcentrationTwoPointFive() == null)
         {
            pm25CountView.setText(R.string.inputSeparator);
         }
         else
         {
            pm25CountView.setText(feature.getParticulateNumberConcentrationTwoPointFive() + " " + view.getResources().getString(R.string.particle_number_concentration_unit));
         }
      }
   }

   /**
    * Reads IOptionalFeatureAirQualityIndexTwoPointFive; a supported value is formatted with
    * INTEGER_FORMAT, an unsupported one blanks the text and dims the icon.
    */
   private void updatePm25AqiText()
   {
      if (pm25AqiView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      pm25AqiIcon.setAlpha(1.0f);

      if (channel instanceof IOptionalFeatureAirQualityIndexTwoPointFive)
      {
         IOptionalFeatureAirQualityIndexTwoPointFive feature = (IOptionalFeatureAirQualityIndexTwoPointFive) channel;

         if (DeviceUtil.isOptionalFeatureSupported(feature, IOptionalFeatureAirQualityIndexTwoPointFive.class))
         {
            if (feature.getAirQualityIndexTwoPointFive() == null)
            {
               pm25AqiView.setText(R.string.inputSeparator);
            }
            else
            {
               pm25AqiView.setText(INTEGER_FORMAT.format(feature.getAirQualityIndexTwoPointFive()));
            }
         }
         else
         {
            pm25AqiView.setText("");
            pm25AqiIcon.setAlpha(0.3f);
         }
      }
   }

   /**
    * Each cell reads its own feature interface, so a channel may fill some PM2.5 cells and leave
    * the rest unchanged.
    */
   private void bindPm25Row()
   {
      updatePm25MassText();
      updatePm25AqiText();
      updatePm25CountText();
      updatePm25Average24hText();
   }

   /**
    * Mandatory feature without support check or icon change; the value and mass unit are joined
    * with the "%s %s" pattern.
    */
   private void updatePm25MassText()
   {
      if (pm25ConcentrationView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      if (channel instanceof IFeatureParticulateMassConcentrationTwoPointFive)
      {
         IFeatureParticulateMassConcentrationTwoPointFive feature = (IFeatureParticulateMassConcentrationTwoPointFive) channel;

         if (feature.getParticulateMassConcentrationTwoPointFive() == null)
         {
            pm25ConcentrationView.setText(R.string.inputSeparator);
         }
         else
         {
            pm25ConcentrationView.setText(String.format("%s %s", feature.getParticulateMassConcentrationTwoPointFive(), view.getResources().getString(R.string.particle_mass_concentration_unit)));
         }
      }
   }

   /**
    * Same pattern as the other averages, reading
    * IOptionalFeatureParticulateMassConcentrationTenAverage and dimming pm10Average24hIcon when
    * the feature is unsupported.
    */
   private void updatePm10Average24hText()
   {
      if (pm10Average24hView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      pm10Average24hIcon.setAlpha(1.0f);

      if (channel instanceof IOptionalFeatureParticulateMassConcentrationTenAverage)
      {
         IOptionalFeatureParticulateMassConcentrationTenAverage feature = (IOptionalFeatureParticulateMassConcentrationTenAverage) channel;

         if (DeviceUtil.isOptionalFeatureSupported(feature, IOptionalFeatureParticulateMassConcentrationTenAverage.class))
         {
            if (feature.getParticulateMassConcentrationTenAverage() == null)
            {
               pm10Average24hView.setText(R.string.inputSeparator);
            }
            else
            {
               pm10Average24hView.setText(String.format("%s %s %s", view.getResources().getString(R.string.average_symbol), feature
                     .getParticulateMassConcentrationTenAverage(),
                     view.getResources().getString(R.string.particle_mass_concentration_unit)));
            }
         }
         else
         {
            pm10Average24hView.setText("");
            pm10Average24hIcon.setAlpha(0.3f);
         }
      }
   }

   /**
    * Mandatory feature: the count and the number-concentration unit are joined by "%s %s", with no
    * support check and no icon change.
    */
   private void updatePm10CountText()
   {
      if (pm10CountView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      if (channel instanceof IFeatureParticulateNumberConcentrationTen)
      {
         IFeatureParticulateNumberConcentrationTen feature = (IFeatureParticulateNumberConcentrationTen) channel;

         if (feature.getParticulateNumberConcentrationTen() == null)
         {
            pm10CountView.setText(R.string.inputSeparator);
         }
         else
         {
            pm10CountView.setText(String.format("%s %s", feature.getParticulateNumberConcentrationTen(), view.getResources().getString(R.string.particle_number_concentration_unit)));
         }
      }
   }

   /**
    * Mandatory feature: the mass and the mass unit are joined by "%s %s"; a null value shows the
    * separator.
    */
   private void updatePm10MassText()
   {
      if (pm10ConcentrationView == null)
      {
         return;
      }

      if (channel == null)
      {
         return;
      }

      if (channel instanceof IFeatureParticulateMassConcentrationTen)
      {
         IFeatureParticulateMassConcentrationTen feature = (IFeatureParticulateMassConcentrationTen) channel;

         if (feature.getParticulateMassConcentrationTen() == null)
         {
            pm10ConcentrationView.setText(R.string.inputSeparator);
         }
         else
         {
            pm10ConcentrationView.setText(String.format("%s %s", feature.getParticulateMassConcentrationTen(), view.getResources().getString(R.string.particle_mass_concentration_unit)));
         }
      }
   }

   /**
    * The index cell of this row is filled by updatePm1AqiText, which is the method that writes the
    * PM10 index views.
    */
   private void bindPm10Row()
   {
      updatePm10MassText();
      updatePm1AqiText();
      updatePm10CountText();
      updatePm10Average24hText();
   }

   /**
    * Header first, then the rows from smallest to largest particle size; each cell is independent,
    * so this order only fixes the sequence of view writes.
    */
   @Override
   protected void bindView()
   {
      bindHeader();
      bindPm1Row();
      bindPm25Row();
      bindPm10Row();
   }
}

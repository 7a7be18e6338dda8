/*
 * Pairs an optional device with its list position for weather ordering; an item without a device
 * is shown as the internet weather entry.
 */
package de.eq3.pscc.android.ui.home.weather;

import androidx.annotation.Nullable;

import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Weather;

public class WeatherItem
{
   @Nullable
   private final Device device;
   private final int position;

   public WeatherItem(@Nullable Device device, int position)
   {
      this.device = device;
      this.position = position;
   }

   public boolean hasDevice()
   {
      return device != null;
   }

   public int getPosition() {
      return position;
   }

   public Device getDevice() {
      return device;
   }

   /**
    * Produces an item with no device and position -1, so hasDevice returns false.
    */
   public WeatherItem(Weather weather) {
      device = null;
      position = -1;
   }
}

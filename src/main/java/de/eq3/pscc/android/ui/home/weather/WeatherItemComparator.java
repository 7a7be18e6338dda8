/*
 * Orders weather items by saved settings found under the id from
 * WeatherOrderingSettingsEntry.sortableWeatherItemToIdString: items with a defined position come
 * first in ascending position, then items without settings or at UNDEFINED_POSITION. Remaining
 * ties put weather-service entries after the others and then compare device labels.
 */
package de.eq3.pscc.android.ui.home.weather;

import de.eq3.pscc.android.data.cache.settings.WeatherOrderingSettingsEntry;

import java.util.Comparator;
import java.util.Map;

public class WeatherItemComparator implements Comparator<WeatherItem>
{

   private final Map<String, WeatherOrderingSettingsEntry> settingsByKey;

   public WeatherItemComparator(Map<String, WeatherOrderingSettingsEntry> settingsByKey)
   {
      this.settingsByKey = settingsByKey;
   }

   @Override
   public int compare(WeatherItem o1, WeatherItem o2)
   {
      // Null items and, below, items without an id sort before all others.
      if (o1 == null)
      {
         return -1;
      }
      if (o2 == null)
      {
         return 1;
      }

      final String id1 = WeatherOrderingSettingsEntry.sortableWeatherItemToIdString(o1);

      if(id1 == null)
      {
         return -1;
      }

      final WeatherOrderingSettingsEntry t1 = settingsByKey.get(id1);

      final String id2 = WeatherOrderingSettingsEntry.sortableWeatherItemToIdString(o2);

      if(id2 == null)
      {
         return 1;
      }

      final WeatherOrderingSettingsEntry t2 = settingsByKey.get(id2);


      // entries without settings or at UNDEFINED_POSITION are sorted last
      if (!(t1 == null && t2 == null))
      {
         if (t1 == null || t1.getPosition() == WeatherOrderingSettingsEntry.UNDEFINED_POSITION)
         {
            return 1;
         }
         if (t2 == null || t2.getPosition() == WeatherOrderingSettingsEntry.UNDEFINED_POSITION)
         {
            return -1;
         }

         if (t1.getPosition() != t2.getPosition())
         {
            // Positions 2 and 5 give a negative result, so o1 comes first.
            return new Integer(t1.getPosition()).compareTo(t2.getPosition());
         }
      }

      // Reached when the positions are equal or neither item has settings.
      if((t1 != null && t1.isWeatherServiceEntry()) || (t2 != null && t2.isWeatherServiceEntry()))
      {
         if(t1.isWeatherServiceEntry())
         {
            return 1;
         }
         return -1;
      }

      // Items lacking a device or label sort first; labels are compared with case-sensitive
      // String.compareTo.
      if(o1.getDevice() == null || o1.getDevice().getLabel() == null)
      {
         return -1;
      }

      if(o2.getDevice() == null || o2.getDevice().getLabel() == null)
      {
         return 1;
      }

      return o1.getDevice().getLabel().compareTo(o2.getDevice().getLabel());
   }

}

/*
 * Shows weather items in a reorderable list, one row per item with a handle and a label. Items
 * with a device show its label, or an empty string when it has none; the item without a device
 * shows the internet_weather string. Touching a handle passes that row's view holder to the
 * ViewHolderCallback.
 */
package de.eq3.pscc.android.ui.home.weather;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.ViewHolderCallback;
import de.eq3.pscc.android.data.model.Device;

import java.util.LinkedList;
import java.util.List;

public class WeatherOrderingAdapter extends
      ItemRecyclerAdapter<WeatherItem, WeatherOrderingAdapter.WeatherOrderingViewHolder>
{
   private final ViewHolderCallback listener;

   /**
    * A null list is replaced by an empty LinkedList, so the parent always receives a list.
    */
   public WeatherOrderingAdapter(final Context context, final List<WeatherItem> weatherItems,
         ViewHolderCallback listener)
   {
      super(
            context,
            weatherItems == null ? new LinkedList<>() : weatherItems,
            R.layout.rowlayout_weather_ordering);
      this.listener = listener;
   }

   @Override
   protected WeatherOrderingViewHolder createViewHolder(final View itemView)
   {
      return new WeatherOrderingViewHolder(itemView);
   }

   public class WeatherOrderingViewHolder extends ItemViewHolder<WeatherItem>
   {

      ImageView handleView;
      TextView labelView;

      WeatherOrderingViewHolder(final View itemView)
      {
         super(itemView);
         handleView = itemView.findViewById(R.id.orderingHandle);
         labelView = itemView.findViewById(R.id.orderingItemLabel);
      }

      /**
       * Only ACTION_DOWN notifies the listener, once per touch; returning false in every case
       * leaves the event unconsumed, so the view's own touch handling still runs.
       */
      private boolean onHandleTouch(View view, MotionEvent motionEvent) {
         if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
         }

         if (listener != null) {
            listener.handleViewHolder(this);
         }

         return false;
      }

      @Override
      public void bind(final int position, final WeatherItem model)
      {
         if (model.hasDevice()) {
            final Device device = model.getDevice();
            labelView.setText(device != null && device.getLabel() != null ? device.getLabel() : "");
         }
         else
         {
            labelView.setText(R.string.internet_weather);
         }

         // Set again on every bind, replacing the listener left from whatever item this holder
         // showed before.
         handleView.setOnTouchListener((v, e) -> onHandleTouch(v, e));
      }

   }
}

/*
 * Lets the user pick a vacation temperature on an arc control in half-degree steps. The starting
 * value is the indoor-climate home's eco temperature, or 17 degrees when there is no such home.
 * The arc's listener rounds each value, shows it in two temperature views and stores it for
 * getTemperature. A touch readout appears while the value changes, and a delayed runnable on a
 * handler made in onCreateView hides it again.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.heating_operation_mode;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.view.StyledTemperature;
import de.eq3.pscc.android.view.listener.ArcValueListener;

public class HeatingOperationModeVacationTemperatureFragment extends HMIPBaseFragment {
   StyledTemperature temperatureView;
   StyledTemperature touchTemperatureView;
   OpenArcView arcView;
   /**
    * Fallback for when no indoor-climate home exists; onCreateView overwrites it.
    */
   private Float temperature = 17.0F;
   private Handler handler;
   private HideTouchTemperatureRunnable hideRunnable;

   // Rounds to the nearest half degree.
   private float roundToHalf(float value) {
      // Doubles, rounds and halves. 17.3 gives 34.6, which rounds to 35, so 17.5; 17.2 gives 34.4,
      // so 17.0.
      return (float)Math.round(value * 2.0F) * 0.5F;
   }

   private void showTemperature(float value) {
      this.temperatureView.setTemperature(value);
      this.touchTemperatureView.setTemperature(value);
   }

   public Double getTemperature() {
      return Double.valueOf((double)this.temperature);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = this.inflateLayout(R.layout.dialog_heating_operation_mode_vacation_temperature, inflater, container);
      this.temperatureView = (StyledTemperature) view.findViewById(R.id.deviceConfigurationTextView);
      this.touchTemperatureView = (StyledTemperature) view.findViewById(R.id.deviceConfigurationOnTouchTextView);
      this.arcView = (OpenArcView) view.findViewById(R.id.roomConfigurationArcView);
      this.hideRunnable = new HideTouchTemperatureRunnable();
      this.handler = new Handler();
      HeatingHome home = (HeatingHome)this.getCache().getHome().getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
      if(home != null) {
         this.temperature = Double.valueOf(home.getEcoTemperature()).floatValue();
      } else {
         this.temperature = 17.0F;
      }

      return view;
   }

   @Override
   public void onPause() {
      // Drops a pending hide so it cannot run on the views while the fragment is paused.
      this.handler.removeCallbacks(this.hideRunnable);
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      // The starting value is rounded before it reaches the arc, so an eco temperature of 16.8 is
      // shown and stored as 17.0.
      float value = this.roundToHalf(this.temperature);
      this.arcView.setValue(value);
      this.showTemperature(value);
      this.temperature = Float.valueOf(value);
      TemperatureChangeListener listener = new TemperatureChangeListener();
      this.arcView.addValueListener(listener);
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   private class TemperatureChangeListener implements ArcValueListener {
      @Override
      public void onValueChanged(float value, boolean intermediate) {
         float rounded = HeatingOperationModeVacationTemperatureFragment.this.roundToHalf(value);
         HeatingOperationModeVacationTemperatureFragment.this.showTemperature(rounded);
         HeatingOperationModeVacationTemperatureFragment.this.temperature = Float.valueOf(rounded);
         // Each change shows the touch readout and restarts the 500 ms timer, so the readout
         // disappears half a second after the last change rather than the first.
         HeatingOperationModeVacationTemperatureFragment.this.touchTemperatureView.setVisibility(View.VISIBLE);
         HeatingOperationModeVacationTemperatureFragment.this.handler.removeCallbacks(HeatingOperationModeVacationTemperatureFragment.this.hideRunnable);
         HeatingOperationModeVacationTemperatureFragment.this.handler.postDelayed(HeatingOperationModeVacationTemperatureFragment.this.hideRunnable, 500L);
      }
   }

   private class HideTouchTemperatureRunnable implements Runnable {
      @Override
      public void run() {
         // 4 is View.INVISIBLE, which hides the readout but keeps its layout space.
         HeatingOperationModeVacationTemperatureFragment.this.touchTemperatureView.setVisibility(4);
      }
   }
}

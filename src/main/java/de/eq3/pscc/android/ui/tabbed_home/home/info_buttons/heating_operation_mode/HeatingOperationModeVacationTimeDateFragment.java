/*
 * Lets the user choose a vacation end date and a quarter-hour time, up to one year ahead and no
 * earlier than the next quarter hour from now. The date picker and the hour and minute number
 * pickers write into one shared Calendar. After every change, refreshPickers recomputes the
 * allowed hour and minute ranges and rewrites the minute from the picker position. getSelectedTime
 * returns that same Calendar instance, so later picker changes still alter it, and getSelectedMode
 * stays null until the date picker reports a change.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.heating_operation_mode;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.view.PickerUtils;

import java.util.Calendar;

public class HeatingOperationModeVacationTimeDateFragment extends HMIPBaseFragment {
   DatePicker datePicker;
   NumberPicker hourPicker;
   NumberPicker minutePicker;
   View separator;
   TextView postfixText;
   private Calendar selectedTime;
   private AbsenceMode selectedMode;
   private NumberPicker.OnValueChangeListener valueChangeListener;
   /**
    * Labels for the minute picker. Index i shows entry i, and refreshPickers adds an offset to
    * turn an index into minutes.
    */
   private static final String[] QUARTERS_FROM_00 = new String[]{"00", "15", "30", "45"};
   private static final String[] QUARTERS_FROM_15 = new String[]{"15", "30", "45"};
   private static final String[] QUARTERS_FROM_30 = new String[]{"30", "45"};
   private static final String[] QUARTERS_FROM_45 = new String[]{"45"};

   private void applyDisplayedValues(NumberPicker picker, String[] values) {
      int maxIndex = values.length - 1;
      // The old label array is cleared first, so the range can change without the picker reading
      // the old array against the new bounds.
      picker.setDisplayedValues((String[])null);
      picker.setMinValue(0);
      picker.setMaxValue(maxIndex);
      picker.setDisplayedValues(values);
   }

   // Restricts the pickers to times from the next quarter hour on when today is selected.
   private void refreshPickers() {
      // Works out the earliest allowed time. At 10:07, 7 / 15 is 0, so the minutes become 15 and
      // the limit is 10:15. At 10:50 the result is 60, so the hour moves to 11 and the minute to
      // 15, giving 11:15. At 23:50 the lenient Calendar carries hour 24 into the next day, so
      // today no longer matches.
      Calendar now = Calendar.getInstance();
      int nextAllowedMinutes = now.get(12) / 15;
      nextAllowedMinutes = (nextAllowedMinutes + 1) * 15;
      int minuteOffset = 1;
      if(nextAllowedMinutes == 60) {
         now.set(11, now.get(11) + 1);
         nextAllowedMinutes = 15;
      }

      now.set(12, nextAllowedMinutes);
      if(DateFormats.isSameDay(this.selectedTime, now)) {
         // Pulls a selected hour that lies before the earliest allowed hour forward to it.
         if(this.selectedTime.get(11) < now.get(11)) {
            this.selectedTime.set(11, now.get(11));
         }

         this.hourPicker.setMinValue(now.get(11));
         if(DateFormats.isSameHour(this.selectedTime, now)) {
            // Within the earliest hour, only the quarters from nextAllowedMinutes on are offered.
            // minuteOffset counts the skipped quarters: a limit of 30 shows 30 and 45 with offset
            // 2.
            if(nextAllowedMinutes == 15) {
               this.applyDisplayedValues(this.minutePicker, QUARTERS_FROM_15);
            } else if(nextAllowedMinutes == 30) {
               minuteOffset = 2;
               this.applyDisplayedValues(this.minutePicker, QUARTERS_FROM_30);
            } else if(nextAllowedMinutes == 45) {
               minuteOffset = 3;
               this.applyDisplayedValues(this.minutePicker, QUARTERS_FROM_45);
            } else {
               Log.e("SelectDateFragment", "Unexpected nextAllowedMinutes value " + nextAllowedMinutes);
               minuteOffset = 0;
            }
         } else {
            // A later hour today, or any other day, offers all four quarters with no offset.
            minuteOffset = 0;
            this.applyDisplayedValues(this.minutePicker, QUARTERS_FROM_00);
         }
      } else {
         minuteOffset = 0;
         this.hourPicker.setMinValue(0);
         this.applyDisplayedValues(this.minutePicker, QUARTERS_FROM_00);
      }

      // Turns the picker position into minutes: with offset 2, index 1 gives (1 + 2) * 15 = 45.
      this.selectedTime.set(12, (this.minutePicker.getValue() + minuteOffset) * 15);
      // With wrapping off, scrolling stops at the range ends instead of jumping from the last
      // value to the first.
      this.hourPicker.setWrapSelectorWheel(false);
      this.minutePicker.setWrapSelectorWheel(false);
   }

   private void onTimeChanged(NumberPicker picker, int oldValue, int newValue) {
      if(picker == this.minutePicker) {
         // Index times 15 is only provisional. refreshPickers rewrites the minute using the offset
         // of the current range.
         this.selectedTime.set(12, newValue * 15);
      } else {
         this.selectedTime.set(11, newValue);
      }

      this.refreshPickers();
   }

   private void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth) {
      // The only place selectedMode is set.
      this.selectedMode = AbsenceMode.VACATION;
      this.selectedTime.set(1, year);
      this.selectedTime.set(2, month);
      this.selectedTime.set(5, dayOfMonth);
      this.refreshPickers();
   }

   private String formatHour(int hour) {
      return DateFormats.formatHour(this.getActivity(), hour);
   }

   public AbsenceMode getSelectedMode() {
      return this.selectedMode;
   }

   public Calendar getSelectedTime() {
      return this.selectedTime;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = this.inflateLayout(R.layout.dialog_heating_operation_mode_vacation_time_date, inflater, container);
      this.datePicker = (DatePicker) view.findViewById(R.id.datePicker);
      this.hourPicker = (NumberPicker) view.findViewById(R.id.hour);
      this.minutePicker = (NumberPicker) view.findViewById(R.id.minute);
      this.separator = view.findViewById(R.id.separator);
      this.postfixText = (TextView) view.findViewById(R.id.customTimePickerPostfixText);
      this.selectedTime = Calendar.getInstance();
      this.selectedTime.setTimeInMillis(System.currentTimeMillis());
      Calendar time = this.selectedTime;
      // Rounds the start time up to the next quarter. 10:07 becomes 10:15, and 10:50 gives minute
      // 60, which the lenient Calendar turns into 11:00.
      time.set(12, (time.get(12) / 15 + 1) * 15);
      this.valueChangeListener = (picker, oldValue, newValue) -> this.onTimeChanged(picker, oldValue, newValue);
      this.selectedTime.add(5, 0);
      PickerUtils.styleDatePicker(this.datePicker);
      PickerUtils.styleNumberPicker(this.minutePicker);
      PickerUtils.styleNumberPicker(this.hourPicker);
      this.postfixText.setVisibility(View.GONE);
      this.separator.setVisibility(View.GONE);
      return view;
   }

   @Override
   public void onStart() {
      super.onStart();
      DatePicker picker = this.datePicker;
      Calendar time = this.selectedTime;
      int year = time.get(1);
      int month = this.selectedTime.get(2);
      time = this.selectedTime;
      picker.init(year, month, time.get(5), (view, newYear, newMonth, newDay) -> this.onDateChanged(view, newYear, newMonth, newDay));
      // Dates range from the start of today to the same moment one year later.
      time = DateFormats.startOfDay(System.currentTimeMillis());
      Calendar maxDate = (Calendar)time.clone();
      maxDate.add(1, 1);
      this.datePicker.setMinDate(time.getTimeInMillis());
      this.datePicker.setMaxDate(maxDate.getTimeInMillis());
      this.minutePicker.setOnValueChangedListener(this.valueChangeListener);
      this.hourPicker.setMinValue(0);
      this.hourPicker.setMaxValue(23);
      // Starts with all four quarters; refreshPickers narrows them right after.
      this.minutePicker.setDisplayedValues((String[])null);
      this.minutePicker.setMinValue(0);
      this.minutePicker.setMaxValue(3);
      this.minutePicker.setDisplayedValues(QUARTERS_FROM_00);
      this.hourPicker.setValue(this.selectedTime.get(11));
      this.hourPicker.setFormatter(hour -> this.formatHour(hour));
      this.hourPicker.setWrapSelectorWheel(false);
      this.hourPicker.setOnValueChangedListener(this.valueChangeListener);
      // For a start at 10:50 the Calendar holds 11:00. refreshPickers finds the limit 11:15,
      // offers 15, 30 and 45 with offset 1, and with the minute picker at index 0 writes 11:15.
      this.refreshPickers();
   }
}

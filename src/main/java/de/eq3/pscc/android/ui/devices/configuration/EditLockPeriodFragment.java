/*
 * Edits one lock period. The time picker writes hour and minute into the period. The weekday grid
 * toggles days in the period's own weekday set. Each time change recomputes which weekdays are
 * disabled, meaning they are already used by another lock period at the same hour and minute; such
 * days cannot be toggled. getLockPeriod strips them before returning the period. State comes from
 * arguments or saved state, and all of it is saved again.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.access.LockPeriod;
import de.eq3.pscc.android.data.model.profile.lightandshadow.AbstractPeriod;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.profile.climate.ProfileSelectionListener;
import de.eq3.pscc.android.ui.profile.climate.WeekdayAdapter;
import de.eq3.pscc.android.view.CustomTimePicker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dateneditor für das Editieren von Sperrzeitfenstern.
 */
public class EditLockPeriodFragment extends Fragment {

   GridView weekdayGrid;
   TextView valueDescriptionView;
   TextView valueView;
   CustomTimePicker timePicker;

   protected LockPeriod lockPeriod;
   /**
    * After onCreateView this is the same set object as the period's weekdays, so changing one
    * changes the other.
    */
   protected Set<Weekday> weekdays;
   private WeekdayAdapter adapter;
   /**
    * Must be non-null once the view is created, because updateWeekdaySelection loops over it.
    */
   protected List<LockPeriod> otherLockPeriods;
   private CustomTimePicker.OnTimeChangedListener timeChangedListener;
   /**
    * Recomputed on every time change; it is also read directly by EditLockPeriodDialogFragment.
    */
   protected Set<Weekday> disabledWeekdays = new HashSet();

   /**
    * Example: another period at 08:30 with Monday and Tuesday disables those two days when 08:30
    * is chosen; moving to 08:31 clears them. Disabled days stay in the weekday set until
    * getLockPeriod removes them.
    */
   private void updateWeekdaySelection( int hour, int minute ) {
      disabledWeekdays.clear();

      for ( AbstractPeriod period : this.otherLockPeriods ) {

         if ( ( period.getHour() == hour ) && ( period.getMinute() == minute ) ) {
            disabledWeekdays.addAll( period.getWeekdays() );
         }
      }

      // Redraws the grid so the adapter asks isEnabled again for every day.
      adapter.notifyDataSetChanged();
   }

   /**
    * The period is updated before the disabled days and the label are recomputed, so both use the
    * new time.
    */
   private void onTimeChanged( int hour, int minute ) {
      lockPeriod.setHour( hour );
      lockPeriod.setMinute( minute );
      updateWeekdaySelection( hour, minute );
      updateValueText();

   }

   /**
    * Allows 00:00 to 23:59 in one-minute steps.
    */
   private void setupTimePicker() {
      /* Setze Grenzen und einen Listener. */
      this.timePicker.setMinuteStepSize( 1 );
      this.timePicker.setMinHour( 0 );
      this.timePicker.setMinMinute( 0 );
      this.timePicker.setMaxHour( 23 );
      this.timePicker.setMaxMinute( 59 );

      // Kept in a field as well as set on the picker; onDestroy detaches the picker's listener.
      this.timePicker.setOnTimeChangedListener( this.timeChangedListener = this::onTimeChanged );
   }

   private void updateValueText() {
      // Skipped while the view or the period is not there yet.
      if ( ( this.valueView != null ) && ( lockPeriod != null ) ) {
         this.valueView.setText( DateFormats.formatClock( this.getContext(), lockPeriod.getHour(), this.lockPeriod.getMinute() ) );
      }
   }

   /**
    * Changes the period's weekday set in place, so a second call returns the same, already
    * stripped set.
    */
   public LockPeriod getLockPeriod() {
      this.lockPeriod.getWeekdays()
                     .removeAll( this.disabledWeekdays );
      return this.lockPeriod;

   }

   @Override
   public View onCreateView( final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState ) {

      super.onCreateView( inflater, parent, savedInstanceState );

      final View view = inflater.inflate( R.layout.fragment_lock_profile_period_edit, parent, false );

      // Saved state wins over arguments so that toggles made before recreation survive.
      Bundle bundle;
      if ( savedInstanceState == null ) {
         bundle = this.getArguments();
      } else {
         bundle = savedInstanceState;
      }
      if ( bundle != null ) {
         lockPeriod = bundle.getParcelable( "period" );
         otherLockPeriods = bundle.getParcelableArrayList( "otherLockPeriods" );
         weekdays = DateFormats.toDaySet( bundle.getIntArray( "daysOfWeek" ) );
         // Only saved state carries this key; the value is recomputed for the current time further
         // down anyway.
         disabledWeekdays = DateFormats.toDaySet( bundle.getIntArray( "disabledDaysOfWeek" ) );
      }

      // Fixed day order for the grid; also the full set a period gets when it has no weekdays.
      List<Weekday> weekDays = DateFormats.weekDaysOrdered();
      // This is the period's own set, so grid toggles change the period directly. If the period
      // has no set, it gets one with all weekdays selected.
      weekdays = lockPeriod.getWeekdays();

      if ( weekdays == null ) {
         weekdays = new HashSet( weekDays );
         lockPeriod.setWeekdays( weekdays );
      }

      /* Setze GridView Adapter, um die Wochentage anzuzeigen. */
      adapter = new WeekdayAdapter( this.getContext(), weekDays, R.layout.rowlayout_weekday );
      adapter.setListener( new ProfileSelectionListener() {

         @Override
         public boolean isSelected( final Weekday weekday ) {

            return weekdays.contains( weekday );
         }

         @Override
         public boolean isEnabled( Weekday weekday ) {

            return !disabledWeekdays.contains( weekday );
         }

         @Override
         public void onSelected( Weekday weekday ) {
            // Disabled days ignore taps; an enabled day is removed if present, otherwise added.
            if ( isEnabled( weekday ) ) {
               if ( !weekdays.remove( weekday ) ) {
                  weekdays.add( weekday );
               }
            }
         }
      } );

      weekdayGrid = view.findViewById( R.id.weekdayList );
      weekdayGrid.setAdapter( this.adapter );

      /* Wert-TextView. */

      valueView = view.findViewById( R.id.value );
      valueView.setText( DateFormats.formatClock( this.getContext(), this.lockPeriod.getHour(), this.lockPeriod.getMinute() ) );

      /* Uhr */
      timePicker = view.findViewById( R.id.customTimePicker );
      setupTimePicker();

      // Puts the period's current time on the picker.
      timePicker.setHourAndMinute( this.lockPeriod.getHour(), this.lockPeriod.getMinute() );
      // Computed for the initial time so the grid starts with clashing days disabled.
      updateWeekdaySelection( this.lockPeriod.getHour(), this.lockPeriod.getMinute() );

      /* Wert-Beschreibung-TextView. */

      this.valueDescriptionView = view.findViewById( R.id.valueDescription );
      this.valueDescriptionView.setText( String.format( "%s:", getString( R.string.lock_time_title ) ) );

      return view;
   }

   @Override
   public void onDestroy() {

      // Clears the picker's listener so it no longer calls into this fragment.
      if ( ( this.timePicker != null ) ) {
         this.timePicker.setOnTimeChangedListener( null );
      }

      super.onDestroy();
   }

   @Override
   public void onSaveInstanceState( final Bundle outState ) {

      super.onSaveInstanceState( outState );

      outState.putParcelable( "period", lockPeriod );
      // The cast holds when the list came from getParcelableArrayList, which returns an ArrayList.
      outState.putParcelableArrayList( "otherLockPeriods", (ArrayList<? extends Parcelable>) otherLockPeriods );
      outState.putIntArray( "daysOfWeek", DateFormats.toOrdinals( weekdays ) );
      outState.putIntArray( "disabledDaysOfWeek", DateFormats.toOrdinals( disabledWeekdays ) );

   }
}

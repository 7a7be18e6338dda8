/*
 * Shows EditLockPeriodFragment as a child inside a dialog with confirm and cancel buttons. When
 * the dialog closes, it reports to the target fragment through onActivityResult. After confirm it
 * sends RESULT_OK with the period, minus weekdays that clash with other periods at the same time.
 * Otherwise it sends a restore request for an existing period, or RESULT_CANCELED for a new one.
 * The new-period flag and the confirm state are saved across recreation.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.access.LockPeriod;
import de.eq3.pscc.android.helper.DateFormats;

import java.util.ArrayList;
import java.util.Set;

/**
 * Editieren von Sperrzeiträumen
 */
public class EditLockPeriodDialogFragment extends DialogFragment {

   private ArrayList<LockPeriod> otherLockPeriods;
   private LockPeriod lockPeriod;
   private Set<Weekday> weekdays;
   private boolean isNewPeriod;
   /**
    * Set only by the confirm button; any other way of closing the dialog leaves it false and
    * counts as a cancel.
    */
   private boolean confirmPressed = false;

   private void onConfirmClicked( View v ) {

      this.confirmPressed = true;
      this.dismiss();
   }

   private void onCancelClicked( View v ) {

      this.confirmPressed = false;
      this.dismiss();

   }

   @Override
   public View onCreateView( LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState ) {

      return inflater.inflate( R.layout.dialog_fragment_fragment_container, parent, false );
   }

   @Override
   public void onDismiss( DialogInterface dialog ) {

      // The child fragment was added under this tag in onViewCreated.
      final EditLockPeriodFragment fragment = (EditLockPeriodFragment) this.getChildFragmentManager()
            .findFragmentByTag( "EditLockPeriodFragment" );

      if ( ( confirmPressed == true ) && ( fragment != null ) ) {

         Intent intent = new Intent();
         // Changes the child's period in place, as EditLockPeriodFragment.getLockPeriod does.
         // Example: Monday and Tuesday selected, with Tuesday taken at the same time, returns
         // Monday only.
         fragment.lockPeriod.getWeekdays()
                            .removeAll( fragment.disabledWeekdays );
         intent.putExtra( LockProfilePeriodsFragment.SELECTED_PERIOD_KEY, fragment.lockPeriod );

         // Needs a target fragment set by the caller; the request code is whatever it set with it.
         this.getTargetFragment()
             .onActivityResult( this.getTargetRequestCode(), Activity.RESULT_OK, intent );

      } else {

         // An existing period was taken out of the caller's list, so it is asked to be restored.
         if ( isNewPeriod == false ) {
            this.getTargetFragment()
                .onActivityResult( this.getTargetRequestCode(), LockProfilePeriodsFragment.RESULT_RESTORE_PERIOD, new Intent() );
         } else {
            this.getTargetFragment()
                .onActivityResult( this.getTargetRequestCode(), Activity.RESULT_CANCELED, new Intent() );
         }

      }

      super.onDismiss( dialog );
   }

   @Override
   public void onSaveInstanceState( Bundle outState ) {

      super.onSaveInstanceState( outState );

      outState.putParcelable( "period", this.lockPeriod );
      outState.putParcelableArrayList( "otherLockPeriods", this.otherLockPeriods );
      outState.putIntArray( "daysOfWeek", DateFormats.toOrdinals( this.weekdays ) );
      outState.putBoolean( "isNewPeriod", this.isNewPeriod );
      // Saved so that a dismissal after recreation still knows whether confirm was pressed.
      outState.putBoolean( "confirmButtonPressed", this.confirmPressed );

   }

   @Override
   public void onViewCreated( View view, Bundle savedInstanceState ) {

      super.onViewCreated( view, savedInstanceState );

      Bundle bundle;
      // Arguments on first creation, the bundle from onSaveInstanceState after recreation; both
      // use the same keys.
      if ( savedInstanceState == null ) {
         bundle = this.getArguments();
      } else {
         bundle = savedInstanceState;
      }

      if ( bundle != null ) {
         isNewPeriod = bundle.getBoolean( "isNewPeriod" );
         confirmPressed = bundle.getBoolean( "confirmButtonPressed" );
         lockPeriod = bundle.getParcelable( "period" );
         otherLockPeriods = bundle.getParcelableArrayList( "otherLockPeriods" );
         weekdays = DateFormats.toDaySet( bundle.getIntArray( "daysOfWeek" ) );
      }

      Button confirmButton = view.findViewById( R.id.dialog_confirm_button );
      confirmButton.setOnClickListener( this::onConfirmClicked );
      Button cancelButton = view.findViewById( R.id.dialog_cancel_button );
      cancelButton.setOnClickListener( this::onCancelClicked );

      TextView title = view.findViewById( R.id.dialog_headline );

      if ( isNewPeriod ) {
         title.setText( R.string.dld_new_lock_time_headline );
      } else {
         title.setText( R.string.dld_edit_lock_time_headline );
      }

      // The child fragment gets the period, the other periods and the weekdays, but not the
      // new-period flag.
      final Bundle arguments = new Bundle();
      arguments.putParcelable( "period", lockPeriod );
      arguments.putParcelableArrayList( "otherLockPeriods", otherLockPeriods );
      arguments.putIntArray( "daysOfWeek", DateFormats.toOrdinals( weekdays ) );

      FragmentTransaction ft;
      // Add the child only once. After recreation it already exists, and gets the new arguments
      // instead; its onCreateView still prefers its own saved state.
      if ( this.getChildFragmentManager()
                  .findFragmentByTag( "EditLockPeriodFragment" ) == null ) {
         ft = this.getChildFragmentManager()
                  .beginTransaction();
         ft.add( R.id.fragment_container_view, EditLockPeriodFragment.class, arguments, "EditLockPeriodFragment" );
         ft.setReorderingAllowed( true );
         ft.commit();
      } else {
         this.getChildFragmentManager()
             .findFragmentByTag( "EditLockPeriodFragment" )
             .setArguments( arguments );
      }

   }
}

/*
 * Hosts EditLockPeriodFragment in a full screen for editing one lock period. It receives the
 * device label, the period, the other periods and the new-period flag, and passes them to the
 * fragment as arguments. It also reports back to the caller: the overridden finish returns
 * RESULT_OK with the fragment's period, with disabled weekdays removed, while discardChanges
 * returns a cancel result for a new period or a restore request for an existing one.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.access.LockPeriod;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Die Activity zum Editieren von Sperrzeiträumen.
 */
public class EditLockPeriodActivity extends FlowActivity {

   private String deviceLabel;
   private LockPeriod lockPeriod;
   private ArrayList<LockPeriod> otherLockPeriods;
   private Set<Weekday> weekdays;
   /**
    * Boxed, but filled with getBoolean, which yields false when the key is absent.
    */
   private Boolean isNewLockPeriod;

   /**
    * The cast needs the caller's list to be an ArrayList at runtime; any other List type throws
    * ClassCastException here.
    */
   public static Intent newIntent( Context context, String deviceLabel, LockPeriod selectedPeriod, List<LockPeriod> otherPeriods, Boolean isNewLockPeriod ) {

      final Intent intent = new Intent( context, EditLockPeriodActivity.class );

      intent.putExtra( "EXTRA_DEVICE_LABEL", deviceLabel );
      intent.putExtra( "EXTRA_LOCK_PERIOD", selectedPeriod );
      intent.putExtra( "EXTRA_IS_NEW_LOCK_PERIOD", isNewLockPeriod );
      intent.putParcelableArrayListExtra( "EXTRA_OTHER_LOCK_PERIODS", (ArrayList<? extends Parcelable>) otherPeriods );

      return intent;
   }

   /**
    * Calls super.finish() so the overridden finish() does not replace the discard result with
    * RESULT_OK. An existing period was taken out of the caller's list, so it is asked to be restored.
    */
   public void discardChanges() {

      this.setResult( isNewLockPeriod ? RESULT_CANCELED : LockProfilePeriodsFragment.RESULT_RESTORE_PERIOD );
      super.finish();
   }

   /**
    * Ending the flow goes through the overridden finish, so the edited period is returned with
    * RESULT_OK.
    */
   @Override
   public void launchIntent() {

      this.finish();
   }

   @Override
   public void finish() {

      // Looks up the fragment by the tag it was added under in onCreate.
      final EditLockPeriodFragment fragment = (EditLockPeriodFragment) this.getSupportFragmentManager()
            .findFragmentByTag( "EditLockPeriodFragment" );
      if ( fragment != null ) {

         final Intent intent = new Intent();
         // getLockPeriod first removes the weekdays that clash with another period at the same
         // time.
         intent.putExtra( LockProfilePeriodsFragment.SELECTED_PERIOD_KEY, fragment.getLockPeriod() );
         this.setResult( Activity.RESULT_OK, intent );

      } else {
         this.setResult( Activity.RESULT_CANCELED );
      }

      super.finish();
   }

   @Override
   public void onBackPressed() {

      // finish sets RESULT_OK with the period, so Back keeps the edits rather than discarding
      // them.
      this.finish();
      super.onBackPressed();
   }

   @Override
   protected void onCreate( Bundle savedInstanceState ) {

      super.onCreate( savedInstanceState );

      Bundle extras = null;
      // Saved state is preferred over the intent so edits made before recreation are kept.
      if ( savedInstanceState == null ) {
         extras = this.getIntent().getExtras();
      } else {
         extras = savedInstanceState;
      }

      if ( extras != null ) {
         deviceLabel = extras.getString( "EXTRA_DEVICE_LABEL" );
         lockPeriod = (LockPeriod) extras.get( "EXTRA_LOCK_PERIOD" );
         otherLockPeriods = extras.getParcelableArrayList( "EXTRA_OTHER_LOCK_PERIODS" );
         isNewLockPeriod = extras.getBoolean( "EXTRA_IS_NEW_LOCK_PERIOD" );
         // newIntent puts no weekday set in the intent, so on first launch this key is missing; it
         // is only present after onSaveInstanceState.
         weekdays = DateFormats.toDaySet( extras.getIntArray( "INTERNAL_WEEKDAY_SET" ) );
      }
      this.setContentView( R.layout.activity_edit_lock_period );

      final Bundle arguments = new Bundle();
      arguments.putParcelable( "period", lockPeriod );
      arguments.putParcelableArrayList( "otherLockPeriods", otherLockPeriods );
      arguments.putIntArray( "daysOfWeek", DateFormats.toOrdinals( weekdays ) );

      // After recreation the fragment manager already restored the fragment, so it is added only
      // once.
      if ( this.getSupportFragmentManager()
               .findFragmentByTag( "EditLockPeriodFragment" ) == null ) {
         FragmentTransaction ft = this.getSupportFragmentManager()
                                      .beginTransaction();
         ft.add( R.id.fragment_container_view, EditLockPeriodFragment.class, arguments, "EditLockPeriodFragment" );
         ft.setReorderingAllowed( true );
         ft.commit();
      }

      final ActionBar actionBar = this.getSupportActionBar();
      if ( actionBar != null ) {

         actionBar.setDisplayHomeAsUpEnabled( true );
         actionBar.setTitle( deviceLabel );

         // Unboxes the flag; a new period gets the "new" subtitle, an edited one the "edit"
         // subtitle.
         if ( isNewLockPeriod ) {
            actionBar.setSubtitle( R.string.dld_new_lock_time_headline );
         } else {
            actionBar.setSubtitle( R.string.dld_edit_lock_time_headline );
         }

      }

      this.setFlowActive( true );

   }

   @Override
   public boolean onCreateOptionsMenu( final Menu menu ) {

      this.getMenuInflater()
          .inflate( R.menu.profile_discard, menu );
      return true;
   }

   @Override
   public boolean onOptionsItemSelected( final MenuItem item ) {

      switch ( item.getItemId() ) {

         // Home first runs finish and then discardChanges.
         case android.R.id.home: {
            this.finish();
            discardChanges();
            break;
         }
         // The discard item comes from the profile_discard menu inflated above.
         case R.id.action_discard_profile: {
            discardChanges();
            break;
         }

      }

      return super.onOptionsItemSelected( item );
   }

   /**
    * Writes the keys onCreate reads back, including the weekday set under its internal key.
    */
   @Override
   protected void onSaveInstanceState( final Bundle outState ) {

      super.onSaveInstanceState( outState );

      outState.putString( "EXTRA_DEVICE_LABEL", deviceLabel );

      outState.putParcelable( "EXTRA_LOCK_PERIOD", lockPeriod );
      outState.putBoolean( "EXTRA_IS_NEW_LOCK_PERIOD", isNewLockPeriod );

      outState.putParcelableArrayList( "EXTRA_OTHER_LOCK_PERIODS", otherLockPeriods );
      outState.putIntArray( "INTERNAL_WEEKDAY_SET", DateFormats.toOrdinals( weekdays ) );

   }
}

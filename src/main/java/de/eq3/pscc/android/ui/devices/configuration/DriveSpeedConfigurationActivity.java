/*
 * Lets the user choose, for one channel of a cached device, the drive speed used for automatic
 * moves and the one used for manual moves. onCreate reads the device id and channel index from the
 * intent or saved state, builds the sorted label-to-speed map and reads the current speeds, and a
 * device loader refreshes them later. Tapping a row opens a radio dialog. A confirmed position is
 * turned into a speed and sent through the settings service behind a progress dialog; on success
 * the speeds are reread from the cache and shown. onStop cancels pending speed requests and
 * destroys the loader.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureDriveSpeed;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetDriveSpeed;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class DriveSpeedConfigurationActivity extends BaseHomeActivity {

   private static final String TAG = DriveSpeedConfigurationActivity.class.getName();
   /**
    * A random id for each instance, used both to start the device loader in onCreate and to
    * destroy it in onStop.
    */
   private final int loaderId = new Random().nextInt();

   /**
    * Static, so all instances share it; it stays an empty map until loadSpeedOptions replaces it,
    * and createSpeedDialog takes its dialog items from its key set.
    */
   private static Map<String, IFeatureDriveSpeed.DriveSpeed> driveSpeedByLabel = new HashMap();
   private DeviceCommandService driveSpeedService;
   private String deviceId;
   private int channelIndex;
   /**
    * Holds the last progress dialog shown by either apply method so refreshSpeedViews can dismiss
    * it once a save succeeds.
    */
   private ProgressDialog progressDialog4;
   /**
    * Ordinal of the current automation speed; it preselects the dialog item and is shown plus one.
    * It stays 0 until a device with the drive speed feature is read.
    */
   private int automationSpeedIndex;
   private int manualSpeedIndex;

   TextView automaticValueView;
   TextView manualValueView;

   /**
    * The two extra keys must match the ones read in onCreate and written in onSaveInstanceState.
    */
   public static Intent newIntent( Context context, String deviceId, int channelIndex ) {

      Bundle bundle = new Bundle();
      bundle.putString( "EXTRA_DEVICE_ID", deviceId );
      bundle.putInt( "EXTRA_CHANNEL_INDEX", channelIndex );

      Intent intent = new Intent( context, DriveSpeedConfigurationActivity.class );
      intent.putExtras( bundle );

      return intent;
   }

   /**
    * Indeterminate and cancelable; cancelling the dialog runs the listener, which drops the
    * pending speed request.
    */
   private ProgressDialog showProgressDialog( DialogInterface.OnCancelListener listener ) {

      return ProgressDialog.show( this, //Activity
                                  "", //Title
                                  getString( R.string.progress_dialog_text_submit_data ), // Text
                                  true, //Indeterminate
                                  true, //Cancelable
                                  listener
      );

   }

   /**
    * Items come from the key set in sorted label order, so position 0 is the "1 - " label; index
    * preselects that position, and the chosen position is later handed to an apply method.
    */
   private SimpleRadioButtonDialogFragment<String> createSpeedDialog( String title, int index ) {

      return SimpleRadioButtonDialogFragment.newInstanceWithTitle( getString( R.string.shutter_motor_speeds ), title
            , getString( R.string.ok ), getString( R.string.cancel ), index, driveSpeedByLabel.keySet().toArray( new String[ 0 ] ) );

   }

   private void applyAutomationSpeed( int which ) {

      // The dialog position is used directly as an index into the enum values, e.g. position 2
      // (the "3 - " label) picks values()[2].
      final IFeatureDriveSpeed.DriveSpeed[] driveSpeeds = IFeatureDriveSpeed.DriveSpeed.values();

      final boolean validDeclineReason = ( which >= 0 ) && ( which <= driveSpeeds.length );
      if ( !validDeclineReason ) {
         return;
      }

      final IFeatureDriveSpeed.DriveSpeed driveSpeed = driveSpeeds[ which ];
      final SetDriveSpeed payload = new SetDriveSpeed( deviceId, channelIndex, driveSpeed );
      // Stored so refreshSpeedViews can dismiss it after onAutomationSpeedSaved runs.
      this.progressDialog4 = showProgressDialog( this::cancelAutomationRequest );

      // Success goes to onAutomationSpeedSaved; failures are passed to ActivityErrorListener for
      // this activity.
      this.driveSpeedService.sendSetAutomationDriveSpeed( payload, this::onAutomationSpeedSaved
            , new ActivityErrorListener( this ) );
   }

   /**
    * Same mapping as applyAutomationSpeed, but it uses sendSetManualDriveSpeed instead of
    * sendSetAutomationDriveSpeed and reports to onManualSpeedSaved.
    */
   private void applyManualSpeed( int which ) {

      final IFeatureDriveSpeed.DriveSpeed[] driveSpeeds = IFeatureDriveSpeed.DriveSpeed.values();

      final boolean validDeclineReason = ( which >= 0 ) && ( which <= driveSpeeds.length );
      if ( !validDeclineReason ) {
         return;
      }

      final IFeatureDriveSpeed.DriveSpeed driveSpeed = driveSpeeds[ which ];
      final SetDriveSpeed payload = new SetDriveSpeed( deviceId, channelIndex, driveSpeed );
      // Cancelling this dialog runs cancelManualRequest.
      this.progressDialog4 = showProgressDialog( this::cancelManualRequest );

      this.driveSpeedService.sendSetManualDriveSpeed( payload, this::onManualSpeedSaved
            , new ActivityErrorListener( this ) );
   }

   /**
    * Title is the device label. If there is no action bar, nothing is set. The up arrow is handled
    * in onOptionsItemSelected.
    */
   private void setupActionBar( String label ) {

      final ActionBar actionBar = this.getSupportActionBar();
      if ( actionBar != null ) {

         actionBar.setDisplayHomeAsUpEnabled( true );
         actionBar.setTitle( label );
         actionBar.setSubtitle( R.string.shutter_motor_speeds );

      }

   }

   private void loadSpeedOptions( Device device ) {

      // A TreeMap sorts by label, so the numeric prefixes "1 - " to "4 - " set the order of the
      // dialog items, whatever the translated names are.
      Map<String, IFeatureDriveSpeed.DriveSpeed> driveSpeedByLabel = new TreeMap<>();

      driveSpeedByLabel.put( "1 - " + getString( R.string.drive_speed_creep ), IFeatureDriveSpeed.DriveSpeed.CREEP_SPEED );
      driveSpeedByLabel.put( "2 - " + getString( R.string.drive_speed_slow ), IFeatureDriveSpeed.DriveSpeed.SLOW_SPEED );
      driveSpeedByLabel.put( "3 - " + getString( R.string.drive_speed_nominal ), IFeatureDriveSpeed.DriveSpeed.NOMINAL_SPEED );
      driveSpeedByLabel.put( "4 - " + getString( R.string.drive_speed_optional ), IFeatureDriveSpeed.DriveSpeed.OPTIONAL_SPEED );

      // Replaces the shared static map for all instances.
      DriveSpeedConfigurationActivity.driveSpeedByLabel = driveSpeedByLabel;

      // Reads current speeds from the device passed in, not from the cache, but does not refresh
      // the views.
      this.loadCurrentSpeeds( device );

   }

   /**
    * Cancels every pending SetDriveSpeed request, so a manual request in flight is dropped too.
    */
   private void cancelAutomationRequest( DialogInterface dialog ) {

      this.driveSpeedService.cancelRequests( SetDriveSpeed.class );

   }

   /**
    * Passing null makes loadCurrentSpeeds reread the device from the cache by deviceId; the
    * refresh then shows the values and dismisses the progress dialog.
    */
   private void onAutomationSpeedSaved( Void v ) {

      this.loadCurrentSpeeds( null );
      this.refreshSpeedViews();
   }

   private void cancelManualRequest( DialogInterface dialog ) {

      this.driveSpeedService.cancelRequests( SetDriveSpeed.class );

   }

   private void onManualSpeedSaved( Void v ) {

      this.loadCurrentSpeeds( null );
      this.refreshSpeedViews();
   }

   /**
    * The activity finishes early when it has no extras or the device is not in the cache.
    */
   @Override
   protected void onCreate( Bundle savedInstanceState ) {

      super.onCreate( savedInstanceState );
      this.setContentView( R.layout.activity_drive_speed_configuration );

      this.automaticValueView = findViewById( R.id.drive_speed_configuration_automatic_value );
      this.manualValueView = findViewById( R.id.drive_speed_configuration_manual_value );

      this.findViewById( R.id.drive_speed_configuration_manual_row ).setOnClickListener( this::onManualRowClicked );
      this.findViewById( R.id.drive_speed_configuration_automatic_row ).setOnClickListener( this::onAutomationRowClicked );

      Bundle extras;
      // On first launch the extras come from newIntent. After recreation they come from the bundle
      // written by onSaveInstanceState, under the same keys.
      if ( savedInstanceState == null ) {
         extras = this.getIntent().getExtras();
      } else {
         extras = savedInstanceState;
      }

      if ( extras == null ) {
         // not enough data to do the stuff below
         this.finish();
         return;
      }

      this.deviceId = extras.getString( "EXTRA_DEVICE_ID" );
      this.channelIndex = extras.getInt( "EXTRA_CHANNEL_INDEX" );

      Device device = this.getCache().getDevice( deviceId );
      if ( device == null ) {
         // no backed data class --> finish
         this.finish();
         return;
      }

      // Must exist before any row click, because both apply methods and onStop use it.
      this.driveSpeedService = new DeviceSettingsService( this.getSession(), this.getCache(), this.getApp().getRequestQueue() );

      // Fills the indexes from the cached device; the text views are written only by
      // refreshSpeedViews, called from the loader below and the save callbacks.
      this.loadSpeedOptions( device );
      setupActionBar( device.getLabel() );

      // requesting the data
      final DeviceLoader hmipDeviceLoader = new DeviceLoader<Device>( this, this.deviceId ) {
         @Override
         public void deliver( Device device, Origin origin ) {

            DriveSpeedConfigurationActivity.this.loadCurrentSpeeds( device );
            DriveSpeedConfigurationActivity.this.refreshSpeedViews();
         }

      };

      this.getSupportLoaderManager().initLoader( this.loaderId, null, hmipDeviceLoader );
   }

   private void onManualRowClicked( final View view ) {

      this.showManualDialog();
   }

   private void onAutomationRowClicked( final View view ) {

      this.showAutomationDialog();
   }

   @Override
   public boolean onOptionsItemSelected( MenuItem item ) {

      int id = item.getItemId();

      // The up arrow enabled in setupActionBar only closes the screen.
      if ( android.R.id.home == id ) {
         this.finish();
         return true;
      }

      return super.onOptionsItemSelected( item );
   }

   /**
    * Stores the same keys that onCreate reads when savedInstanceState is not null.
    */
   @Override
   protected void onSaveInstanceState( Bundle outState ) {

      super.onSaveInstanceState( outState );

      outState.putString( "EXTRA_DEVICE_ID", this.deviceId );
      outState.putInt( "EXTRA_CHANNEL_INDEX", this.channelIndex );

   }

   /**
    * Pending saves are cancelled so their callbacks do not run after the screen is stopped.
    */
   @Override
   protected void onStop() {

      super.onStop();
      this.driveSpeedService.cancelRequests( SetDriveSpeed.class );
      this.getSupportLoaderManager().destroyLoader( this.loaderId );
   }

   /**
    * Preselects the current manual speed. Cancel does nothing. OK passes the chosen position to
    * applyManualSpeed.
    */
   public void showManualDialog() {

      final SimpleRadioButtonDialogFragment<String> manualDialog = createSpeedDialog( getString( R.string.shutter_motor_speeds_user_triggered_description )
            , manualSpeedIndex );

      manualDialog.setActionListener( new OnDialogActionListener<String>() {

         @Override
         public void onNegativeAction() {

         }

         @Override
         public void onPositiveAction( int which, String value ) {

            DriveSpeedConfigurationActivity.this.applyManualSpeed( which );

         }
      } );

      manualDialog.show( getSupportFragmentManager(), manualDialog.getTag() );
   }

   /**
    * Same as showManualDialog, but for the automation speed and applyAutomationSpeed.
    */
   public void showAutomationDialog() {

      final SimpleRadioButtonDialogFragment<String> automationDialog = createSpeedDialog( getString( R.string.shutter_motor_speeds_machine_triggered_description )
            , automationSpeedIndex );

      automationDialog.setActionListener( new OnDialogActionListener<String>() {

         @Override
         public void onNegativeAction() {

         }

         @Override
         public void onPositiveAction( int which, String value ) {

            DriveSpeedConfigurationActivity.this.applyAutomationSpeed( which );

         }
      } );

      automationDialog.show( getSupportFragmentManager(), automationDialog.getTag() );
   }

   /**
    * Shows ordinal plus one to match the label prefixes, e.g. ordinal 0 shows "1".
    */
   private void refreshSpeedViews() {

      this.automaticValueView.setText( String.valueOf( automationSpeedIndex + 1 ) );
      this.manualValueView.setText( String.valueOf( manualSpeedIndex + 1 ) );

      // Null until a save is first sent; the field is not cleared after dismissal.
      if ( progressDialog4 != null ) {
         this.progressDialog4.dismiss();
      }

   }

   /**
    * A null argument means read the device from the cache. A missing device, an empty feature
    * list, or a null feature or speed leaves both indexes unchanged.
    */
   private void loadCurrentSpeeds( Device input ) {

      Device device;

      if ( input == null ) {

         Device cachedDevice = this.getCache().getDevice( this.deviceId );
         if ( cachedDevice == null ) {
            return;
         }
         device = cachedDevice;
      } else {
         device = input;
      }

      // Raw cast of the channels with the drive speed feature to the feature type; only the first
      // one is read.
      List<IFeatureDriveSpeed> driveSpeedFeatures = (List) device.getFunctionalChannelByConfigurationFeature( IFeatureDriveSpeed.class );
      if ( driveSpeedFeatures.size() > 0 ) {

         IFeatureDriveSpeed feature = driveSpeedFeatures.get( 0 );
         if ( feature == null ) {
            return;
         }

         if ( feature.getAutomationDriveSpeed() == null ) {
            return;
         }

         if ( feature.getManualDriveSpeed() == null ) {
            return;
         }

         // Both indexes are set together, only after both speeds were found non-null.
         automationSpeedIndex = feature.getAutomationDriveSpeed().ordinal();
         manualSpeedIndex = feature.getManualDriveSpeed().ordinal();
      }
   }
}

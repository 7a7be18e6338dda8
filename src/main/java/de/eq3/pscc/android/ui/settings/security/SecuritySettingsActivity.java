/*
 * Shows and edits the home's security settings from the cached security functional home: the
 * silent alarm, the zone activation mode, the activation delay, the intrusion alert through smoke
 * detectors and three siren rows. updateViews renders these rows each time the HomeLoader delivers
 * a Home. Each tap reads the current value from the cache, opens a dialog with that value
 * preselected, and sends the chosen value through the HomeService. While a request runs, a
 * cancelable progress dialog is shown; cancelling it cancels that request class, and the success
 * or error callback dismisses it. onStop cancels every pending request class on both API clients.
 */
package de.eq3.pscc.android.ui.settings.security;

import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.ActivationCondition;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.features.ISafetyStateFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSmokeAlarm;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.api.dto.group.switching.alarm.SetAcousticFeedbackEnabled;
import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalAcoustic;
import de.eq3.pscc.android.api.dto.group.switching.alarm.SetSignalOptical;
import de.eq3.pscc.android.api.dto.home.security.SetIntrusionAlertThroughSmokeDetectors;
import de.eq3.pscc.android.api.dto.home.security.SetZoneActivationDelay;
import de.eq3.pscc.android.api.dto.home.security.SetZoneActivationMode;
import de.eq3.pscc.android.api.dto.home.security.SetZonesActivation;
import de.eq3.pscc.android.api.dto.home.security.SetZonesSilentAlarm;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.AlarmSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.home.security.SecurityZoneActivator;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Implements DelaySelectionListener so that showZoneActivationDelayDialog can register this
 * activity and have onDelaySelected called with the chosen delay. The view fields are bound in
 * onCreate and must not be touched before setContentView has run.
 */
public class SecuritySettingsActivity extends BaseHomeActivity
        implements ZoneActivationDelayDialogFragment.DelaySelectionListener
{

    /**
     * Shows On when an external zone reports silent, otherwise Off; set in updateViews.
     */
    TextView silentAlarmText;

    /**
     * Shows the zone activation delay as seconds below one minute and as whole minutes from one
     * minute up.
     */
    TextView zoneActivationDelayText;

    /**
     * On or Off for the intrusion alert through smoke detectors, or the empty string when the home
     * has no security functional home.
     */
    TextView intrusionAlertText;

    /**
     * Icon for the current zone activation mode; only the two handled modes change it.
     */
    ImageView activationModeIcon;
    /**
     * Row for the smoke detector intrusion alert, visible only when hasSmokeDetectorAlarm is true
     * for the indoor siren group.
     */
    ViewGroup intrusionAlertLayout;
    ViewGroup safetySirensLayout;
    ViewGroup outdoorSirensLayout;
    ViewGroup indoorSirensLayout;

    /**
     * Shared by every submission: each submit replaces it, and each callback dismisses whatever
     * dialog the field holds when that callback runs, not the one shown when the request was sent.
     */
    private ProgressDialog progressDialog;

    /**
     * Home-level client; the setters below send security requests through it, and its
     * cancelRequests drops pending requests of one DTO class.
     */
    private HomeService securityRequestSender;

    /**
     * Group-level client, created in onCreate and used in onStop to cancel pending siren group
     * requests.
     */
    private GroupService groupRequestSender;

    /**
     * Called when the intrusion alert through smoke detector is clicked.
     *
     * @param view The view that was clicked.
     */
    private void onIntrusionAlertClick( final View view )
    {
        // The clicked view is ignored; the dialog reads the current setting from the cache itself.
        showSmokeDetectorDialog();
    }

    /**
     * Called when the zone activation delay is clicked.
     *
     * @param view The view that was clicked.
     */
    private void onZoneActivationDelayClick( final View view )
    {
        showZoneActivationDelayDialog();
    }

    /**
     * Called when the silent alarm option is clicked.
     *
     * @param view The view that was clicked.
     */
    private void onSilentAlarmClick( final View view )
    {
        showSilentAlarmDialog();
    }

    /**
     * Cancels a zone activation delay request.
     *
     * @param dialog The cancelled progress dialog.
     */
    private void cancelZoneActivationDelayRequest( final DialogInterface dialog )
    {
        // Cancels by request class, so every pending SetZoneActivationDelay on this client is
        // dropped, not just the latest one.
        securityRequestSender.cancelRequests( SetZoneActivationDelay.class );
    }

    /**
     * Submits the selected zone activation mode to the backend.
     *
     * @param mode The selected zone activation mode.
     */
    private void submitZoneActivationMode( final ActivationCondition mode )
    {
        // The cancel listener runs when the user backs out of the progress dialog; a dismiss from
        // the callbacks below does not trigger it.
        progressDialog = showProgressDialog( dialog -> cancelActivationModeRequest( dialog ) );
        final SetZoneActivationMode zoneActivationMode = new SetZoneActivationMode( mode );

        // Success goes to onActivationModeSaved, which only closes the progress dialog; the screen
        // itself changes only when the loader delivers a new Home.
        securityRequestSender.setZoneActivationMode( zoneActivationMode, result -> onActivationModeSaved( result ), new ErrorCallback()
        {

            @Override
            public void onErrorResponse( final int error )
            {
                // Both error overloads close the progress dialog first and then report the
                // failure; the first one gets only an error code, the second also a parsed error
                // body.
                progressDialog.dismiss();
                RestErrorHandler.handleHttpError( SecuritySettingsActivity.this, error );
            }


            @Override
            public void onErrorResponse( final int statusCode, final ErrorResponse errorResponse )
            {
                progressDialog.dismiss();
                RestErrorHandler.handleError( SecuritySettingsActivity.this, statusCode, errorResponse );
            }
        } );
    }

    /**
     * Decides whether the smoke detector intrusion alert row is offered, based on the given siren
     * group and the two security zones.
     */
    private boolean hasSmokeDetectorAlarm( final AlarmSwitchingGroup group )
    {
        final SecurityZone internalZone = SecurityZoneUtils.getInternalZone( this );
        final SecurityZone externalZone = SecurityZoneUtils.getExternalZone( this );
        final Set<ChannelIdentifier> internalIdentifiers = internalZone != null ? internalZone.getChannels() : null;
        final Set<ChannelIdentifier> externalIdentifiers = externalZone != null ? externalZone.getChannels() : null;

        // True when at least one zone has one or more channels, e.g. internal with 0 channels and
        // external with 2 gives true; null zones or null channel sets count as empty.
        final boolean hasSecurityZones = internalIdentifiers != null && internalIdentifiers.size() > 0
                || externalIdentifiers != null && externalIdentifiers.size() > 0;

        // All three must hold: a group exists, it has a channel carrying the smoke alarm feature,
        // and some zone has channels.
        return group != null
                && GroupChannels.hasFeatureChannel( getCache(), group, IFeatureSmokeAlarm.class )
                && hasSecurityZones;
    }

    private boolean isSirenGroupUsable( final AlarmSwitchingGroup group )
    {
        // A null group is unusable; otherwise the group needs a siren channel or a switch-state
        // channel (see hasSirenChannel).
        return group != null && hasSirenChannel( getCache(), group );
    }

    /**
     * The safety siren row needs a group with at least one channel and any device in the cache
     * with a safety state feature; the group's own channels are not checked for that feature.
     */
    private boolean hasSafetySiren( final AlarmSwitchingGroup group )
    {
        final ContainerCache cache = getCache();

        // findAlarmGroup already returns only groups with channels, so the size check matters only
        // for groups obtained some other way.
        return group != null
                && group.getChannels().size() > 0
                && hasSafetyStateDevice( cache );
    }

    /**
     * Shows the dialog so the user can select the zone activation mode.
     */
    private void showActivationModeDialog()
    {
        final ContainerCache cache = this.getCache();
        final Home home = cache.getHome();
        final SecurityHome securityHome = HomeChannels.getFunctionalHome( home,
                                                                         FunctionCategory.SECURITY_AND_ALARM,
                                                                         SecurityHome.class );

        // Without a security functional home there is no mode to edit, so the tap does nothing.
        if ( securityHome == null ) {
            return;
        }

        final ActivationCondition mode = securityHome.getSecurityZoneActivationMode();
        // A home without a stored mode opens the dialog with ACTIVATION_IF_ALL_IN_VALID_STATE
        // preselected.
        final SecurityActivationModeDialogFragment dialogFragment =
                SecurityActivationModeDialogFragment.newInstance( mode != null
                        ? mode : ActivationCondition.ACTIVATION_IF_ALL_IN_VALID_STATE );

        // The dialog passes the chosen mode straight to submitZoneActivationMode, which shows the
        // progress dialog and sends the request.
        dialogFragment.setListener( this::submitZoneActivationMode );
        dialogFragment.show( getSupportFragmentManager(), null );
    }

    /**
     * Called with each Home the loader delivers; it reads zones and groups from the activity's
     * cache rather than from the passed Home, except for the security functional home.
     */
    private void updateViews( final Home home )
    {

        // Both lookups use the external zone, so the silent alarm row reflects that zone only.
        final SecurityZone externalZone = SecurityZoneUtils.getExternalZone( this );
        final SecurityZone externalZone2 = SecurityZoneUtils.getExternalZone( this );

        if ( ( externalZone != null && externalZone.isSilent() ) ||
                ( externalZone2 != null && externalZone2.isSilent() ) ) {
            silentAlarmText.setText( R.string.on );
        } else {
            silentAlarmText.setText( R.string.off );
        }

        final SecurityHome securityHome;

        // Check the activation mode.
        double delay = 0;
        // The siren, intrusion and activation rows are updated only when this is non-null;
        // otherwise the siren rows keep their current visibility, which starts as GONE.
        securityHome = HomeChannels.getFunctionalHome( home,
                                                       FunctionCategory.SECURITY_AND_ALARM,
                                                       SecurityHome.class );

        if ( securityHome != null ) {
            final ActivationCondition mode = securityHome.getSecurityZoneActivationMode();

            // A null mode leaves the icon unchanged.
            if ( mode != null ) {
                // Any other mode value leaves the previous icon in place.
                switch ( mode ) {
                    case ACTIVATION_WITH_DEVICE_IGNORELIST: {
                        activationModeIcon.setImageDrawable(
                                ResourcesCompat.getDrawable( getResources(), R.drawable.settings_security_activation_device_ignorelist, getTheme() ) );
                        break;
                    }

                    case ACTIVATION_IF_ALL_IN_VALID_STATE: {
                        activationModeIcon.setImageDrawable( ResourcesCompat.getDrawable( getResources(), R.drawable.settings_security_activation_all_valid_state,
                                                                              getTheme() ) );
                        break;
                    }
                }
            }

            // The delay is a double number of seconds; it stays 0 when there is no security home.
            delay = securityHome.getZoneActivationDelay();

            // "SIREN" is the key for the indoor siren group in the home's switching group map; the
            // same group also decides the smoke detector row below.
            final AlarmSwitchingGroup siren = findAlarmGroup( "SIREN" );
            final boolean indoorSirenUsable = isSirenGroupUsable( siren );
            indoorSirensLayout.setVisibility( indoorSirenUsable ? View.VISIBLE : View.GONE );

            final AlarmSwitchingGroup outdoorSiren = findAlarmGroup( "SIREN_OUTDOOR" );
            // Unlike the indoor row, the outdoor row needs no siren channel check; any group found
            // with at least one channel shows it.
            final boolean outdoorSirenUsable = outdoorSiren != null;
            outdoorSirensLayout.setVisibility( outdoorSirenUsable ? View.VISIBLE : View.GONE );

            final boolean hasSmokeDetectorAlarm = hasSmokeDetectorAlarm( siren );
            intrusionAlertLayout.setVisibility( hasSmokeDetectorAlarm ? View.VISIBLE : View.GONE );
            // The text is set even when the row is hidden, so it is already correct if the row
            // becomes visible on a later delivery.
            if ( securityHome.isIntrusionAlertThroughSmokeDetectors() ) {
                intrusionAlertText.setText( R.string.on );
            } else {
                intrusionAlertText.setText( R.string.off );
            }

            final AlarmSwitchingGroup safetyGroup = findAlarmGroup( "SIREN_SAFETY" );
            // See hasSafetySiren: this depends on devices anywhere in the cache, not only on this
            // group.
            final boolean showSafetySecurity = hasSafetySiren( safetyGroup );
            safetySirensLayout.setVisibility( showSafetySecurity ? View.VISIBLE : View.GONE );
        }

        // Example: 45.0 shows as 45 seconds; 150.0 is cast to 150 and divided by 60 in integers,
        // giving 2 minutes, so the 30-second remainder is dropped.
        if ( delay < 60 ) {
            zoneActivationDelayText.setText( getString( R.string.time_seconds, (int) delay ) );
        } else {
            zoneActivationDelayText.setText( getString( R.string.time_minutes, (int) delay / 60 ) );
        }

        // With no security home the intrusion text is blanked; its row visibility is left
        // unchanged.
        if ( securityHome == null ) {
            intrusionAlertText.setText( R.string.empty );
        }
    }

    /**
     * Shows a progress dialog.
     *
     * @param onCancelListener DialogInterface.OnCancelListener
     *
     * @return ProgressDialog
     */
    private ProgressDialog showProgressDialog( final DialogInterface.OnCancelListener onCancelListener )
    {
        // Arguments are context, empty title, message, indeterminate and cancelable; cancelable
        // lets back-press cancel the dialog and so invoke the given listener. ProgressDialog.show
        // creates and shows the dialog in one call.
        final ProgressDialog dialog = ProgressDialog.show( this,
                                                           "",
                                                           getString( R.string.progress_dialog_text_submit_data ),
                                                           true,
                                                           true,
                                                           onCancelListener );

        return dialog;
    }

    /**
     * Resolves a siren group by its key in the security home's switching group map, e.g.
     * "SIREN_OUTDOOR".
     */
    private AlarmSwitchingGroup findAlarmGroup( final String groupType )
    {
        final Home home = this.getCache().getHome();
        final SecurityHome sh = HomeChannels.getFunctionalHome( home,
                                                                FunctionCategory.SECURITY_AND_ALARM,
                                                                SecurityHome.class );

        if ( sh == null ) {
            return null;
        } else {
            // A key missing from the map gives null here, and so no group.
            final String id = sh.getSecuritySwitchingGroups().get( groupType );
            if ( id == null ) {
                return null;
            }

            final Group g = getCache().getGroup( id );
            // A cached group of another type, or a group with no channels, yields null just like a
            // missing one.
            if ( ( g instanceof AlarmSwitchingGroup ) ) {
                final AlarmSwitchingGroup alarmSwitchingGroup = (AlarmSwitchingGroup) g;
                if ( alarmSwitchingGroup.getChannels().size() > 0 ) {
                    return alarmSwitchingGroup;
                }
            }
            return null;
        }
    }

    /**
     * Does nothing when findAlarmGroup returns null, so an empty or missing group opens no screen.
     */
    private void openSirenSettings( final String groupType )
    {
        final Group group = findAlarmGroup( groupType );

        if ( group == null ) {
            return;
        }

        // The group key is passed along with the id so the siren screen knows which kind of siren
        // group it edits.
        startActivity( SirenGroupSettingsActivity.createIntent( this, group.getId(), groupType ) );
    }

    private boolean hasSirenChannel( final ContainerCache cache, final AlarmSwitchingGroup group )
    {
        // Either a channel of type ALARM_SIREN_CHANNEL or any channel with a switch state feature
        // makes the group count as a siren group.
        return GroupChannels.hasChannelOfType( cache, group, ChannelType.ALARM_SIREN_CHANNEL ) ||
                GroupChannels.hasFeatureChannel( cache, group, IFeatureSwitchState.class );
    }

    private boolean hasSafetyStateDevice( final ContainerCache cache )
    {
        // Stops at the first matching device; with no devices in the cache the result is false.
        for ( final Device d : cache.getDevices() ) {
            if ( d.hasStateFeature( ISafetyStateFeature.class ) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs only when the user cancels the progress dialog; it drops every pending request of this
     * class.
     */
    private void cancelIntrusionAlertRequest( final DialogInterface dialogInterface )
    {
        securityRequestSender.cancelRequests( SetIntrusionAlertThroughSmokeDetectors.class );
    }

    /**
     * Success needs no further work here; the new value reaches the screen through the loader.
     */
    private void onIntrusionAlertSaved( final Void result )
    {
        progressDialog.dismiss();
    }

    private void cancelActivationModeRequest( final DialogInterface dialogInterface )
    {
        securityRequestSender.cancelRequests( SetZoneActivationMode.class );
    }

    private void onActivationModeSaved( Void result )
    {
        progressDialog.dismiss();
    }

    private void cancelSilentAlarmRequest( final DialogInterface dialogInterface )
    {
        securityRequestSender.cancelRequests( SetZonesSilentAlarm.class );
    }

    private void onSilentAlarmSaved( final Void result )
    {
        progressDialog.dismiss();
    }

    /**
     * The second argument is the option text from the radio dialog and is not used; only the index
     * decides the value.
     */
    private void setIntrusionAlert( final int selected, final String value )
    {
        final SetIntrusionAlertThroughSmokeDetectors setIntrusionAlert = new SetIntrusionAlertThroughSmokeDetectors();
        // Index 0 is the include smoke detector option, so 0 sends true and 1 (deactivate) sends
        // false.
        setIntrusionAlert.setIntrusionAlertThroughSmokeDetectors( selected == 0 );

        // The dialog is created and stored before the request is sent, so the callbacks always
        // find it in the field.
        progressDialog = showProgressDialog( dialog -> cancelIntrusionAlertRequest( dialog ) );
        securityRequestSender.setIntrusionAlertThroughSmokeDetectors( setIntrusionAlert, result -> onIntrusionAlertSaved( result ), new ErrorCallback()
        {
            @Override
            public void onErrorResponse( final int error )
            {
                progressDialog.dismiss();
                RestErrorHandler.handleHttpError( SecuritySettingsActivity.this, error );
            }


            @Override
            public void onErrorResponse( final int statusCode, final ErrorResponse errorResponse )
            {
                progressDialog.dismiss();
                RestErrorHandler.handleError( SecuritySettingsActivity.this, statusCode, errorResponse );
            }
        } );
        progressDialog.show();
    }

    /**
     * Both zones always get the same silent value; this screen cannot set them separately.
     */
    private void setSilentAlarm( final int selected, final String value )
    {
        // Index 0 is activate in showSilentAlarmDialog, so 0 turns the silent alarm on for both
        // zones.
        final boolean activatedForBoth = selected == 0;

        final Map<String, Boolean> activated = new HashMap<>();
        // The keys "EXTERNAL" and "INTERNAL" name the two security zones in the request's map.
        activated.put( "EXTERNAL", activatedForBoth );
        activated.put( "INTERNAL", activatedForBoth );
        final SetZonesSilentAlarm setSilentAlarm = new SetZonesSilentAlarm( activated );

        // Cancelling this dialog cancels pending SetZonesSilentAlarm requests through
        // cancelSilentAlarmRequest.
        progressDialog = showProgressDialog( dialog -> cancelSilentAlarmRequest( dialog ) );
        securityRequestSender.setZonesSilentAlarm( setSilentAlarm, result -> onSilentAlarmSaved( result ), new ErrorCallback()
        {

            @Override
            public void onErrorResponse( final int error )
            {
                progressDialog.dismiss();
                RestErrorHandler.handleHttpError( SecuritySettingsActivity.this, error );
            }


            @Override
            public void onErrorResponse( final int statusCode, final ErrorResponse errorResponse )
            {
                progressDialog.dismiss();
                RestErrorHandler.handleError( SecuritySettingsActivity.this, statusCode, errorResponse );
            }
        } );
        progressDialog.show();
    }

    /**
     * The view is ignored; the row itself is shown only when hasSafetySiren is true.
     */
    private void onSafetySirensClick( final View v )
    {
        openSafetySirenSettings();
    }

    /**
     * Called when the out door sirens are clicked.
     *
     * @param view The view that was clicked.
     */
    private void onOutdoorSirensClick( final View view )
    {
        openOutdoorSirenSettings();
    }

    /**
     * Called when the indoor sirens are clicked.
     *
     * @param view The view that was clicked.
     */
    private void onIndoorSirensClick( final View view )
    {
        openIndoorSirenSettings();
    }

    /**
     * Called when the activation mode is clicked.
     *
     * @param view The view that was clicked.
     */
    private void onActivationModeClick( final View view )
    {
        startActivationOrConfirm();
    }

    /**
     * Shows dialog for selecting whether or not the intrusion alert via
     * smoke detectors is enabled.
     */
    public void showSmokeDetectorDialog()
    {
        // Reads the current state from the cache at tap time, so the preselection matches the last
        // delivered home.
        final ContainerCache cache = this.getCache();
        final Home home = cache.getHome();
        final SecurityHome securityHome = HomeChannels.getFunctionalHome( home,
                                                                         FunctionCategory.SECURITY_AND_ALARM,
                                                                         SecurityHome.class );

        // Without a security home the tap does nothing.
        if ( securityHome == null ) {
            return;
        }

        // The preselected index is 0 when the alert is on and 1 when off, the same mapping
        // setIntrusionAlert uses to turn the index back into a boolean.
        final SimpleRadioButtonDialogFragment radioButtonDialogFragment = SimpleRadioButtonDialogFragment.newInstance(
                R.string.title_activity_smoke_detector_alarm,
                getString( R.string.include_smoke_detector_description ),
                R.string.confirm,
                R.string.cancel,
                securityHome.isIntrusionAlertThroughSmokeDetectors() ? 0 : 1,
                new String[]
                        {
                                getString( R.string.include_smoke_detector ),
                                getString( R.string.deactivate )
                        } );

        // The cast fixes the listener's generic type so the lambda's parameters are the selected
        // index and its String value.
        radioButtonDialogFragment.setPositiveListener( (OnItemSelectedListener<String>) ( selected, value ) -> setIntrusionAlert( selected, value ) );
        radioButtonDialogFragment.show( getSupportFragmentManager(), radioButtonDialogFragment.getTag() );
    }

    /**
     * Shows the dialog for activating or deactivating the silent alarm.
     */
    public void showSilentAlarmDialog()
    {
        // As in updateViews, both values are the external zone, so the preselection reflects that
        // zone only.
        final SecurityZone externalZone = SecurityZoneUtils.getExternalZone( this );
        final SecurityZone externalZone2 = SecurityZoneUtils.getExternalZone( this );

        // Starts false, so with no external zone the dialog preselects deactivate (index 1).
        boolean status = false;
        if ( ( externalZone != null && externalZone.isSilent() ) ||
                ( externalZone2 != null && externalZone2.isSilent() ) ) {
            status = true;
        }

        final SimpleRadioButtonDialogFragment radioButtonDialogFragment = SimpleRadioButtonDialogFragment.newInstance(
                R.string.title_activity_silent_alarm,
                getString( R.string.silent_alarm_text ),
                R.string.confirm,
                R.string.cancel,
                status ? 0 : 1,
                new String[]
                        {
                                getString( R.string.activate ),
                                getString( R.string.deactivate )
                        } );

        // Only a confirmed selection sends a request; cancel sends nothing.
        radioButtonDialogFragment.setPositiveListener( (OnItemSelectedListener<String>) ( selected, value ) -> setSilentAlarm( selected, value ) );
        radioButtonDialogFragment.show( getSupportFragmentManager(), null );
    }

    /**
     * Shows the dialog for setting the zone activation delay.
     */
    public void showZoneActivationDelayDialog()
    {
        final ContainerCache cache = this.getCache();
        final Home home = cache.getHome();
        final SecurityHome securityHome = HomeChannels.getFunctionalHome( home,
                                                                         FunctionCategory.SECURITY_AND_ALARM,
                                                                         SecurityHome.class );
        // Falls back to 0 when there is no security home, unlike the other dialogs, which return
        // early.
        int currentDelay = 0;
        if ( securityHome != null ) {
            // The cast truncates the fractional part, e.g. 30.7 seconds preselects 30.
            currentDelay = (int) securityHome.getZoneActivationDelay();
        }

        final ZoneActivationDelayDialogFragment delayDialog = ZoneActivationDelayDialogFragment
                .newInstance( currentDelay );
        // The chosen value comes back through onDelaySelected on this activity.
        delayDialog.setListener( this );
        delayDialog.show( getSupportFragmentManager(),
                          null );
    }

    /**
     * Showing the zone activation mode view or confirm automatic
     * security zone deactivation view.
     */
    public void startActivationOrConfirm()
    {
        // Zone activation mode may be changed only while the zones are off; this method enforces
        // that before opening the mode dialog.
        final ContainerCache cache = this.getCache();
        final Home home = cache.getHome();
        final SecurityHome securityHome = HomeChannels.getFunctionalHome( home,
                                                                         FunctionCategory.SECURITY_AND_ALARM,
                                                                         SecurityHome.class );

        // Without a security home the tap does nothing.
        if ( securityHome == null ) {
            return;
        }

        final SecurityZone internalZone = SecurityZoneUtils.getInternalZone( this );
        final SecurityZone externalZone = SecurityZoneUtils.getExternalZone( this );

        // An activation in progress or either zone active means the user must first agree to
        // deactivate the zones.
        if ( securityHome.isActivationInProgress() || ( internalZone != null && internalZone.isActive() ) || ( externalZone != null && externalZone.isActive() ) ) {
            final ConfirmAutomaticSecurityZoneDeactivationDialogFragment confirmationDialog =
                    ConfirmAutomaticSecurityZoneDeactivationDialogFragment.newInstance();

            confirmationDialog.setListener( new ConfirmAutomaticSecurityZoneDeactivationDialogFragment.ConfirmationListener()
            {
                @Override
                public void onConfirmed()
                {
                    // The activator uses the same session and request queue as the API clients
                    // created in onCreate.
                    final SecurityZoneActivator activator = new SecurityZoneActivator( getSession(),
                                                                                       SecuritySettingsActivity.this,
                                                                                       getApp().getRequestQueue() );

                    final SecurityZoneActivator.DeactivationCallback deactivationCallback = new SecurityZoneActivator.DeactivationCallback( SecuritySettingsActivity.this )
                    {

                        @Override
                        public void onDeactivationFailed()
                        {
                            // On failure the progress dialog is closed and the mode dialog is not
                            // shown.
                            progressDialog.dismiss();
                        }


                        @Override
                        public void onDeactivated()
                        {
                            // The mode dialog opens only after deactivation succeeds, so the new
                            // mode is chosen with the zones off.
                            showActivationModeDialog();
                            progressDialog.dismiss();
                        }
                    };

                    // Deactivation starts first, and the progress dialog is stored right after;
                    // the callbacks dismiss whatever the field holds when they run.
                    activator.deactivateZones( deactivationCallback );
                    // Cancelling this progress dialog calls cancelActivation on the activator
                    // instead of cancelRequests on the API client.
                    progressDialog = showProgressDialog( dialog -> activator.cancelActivation() );
                }


                // Declining leaves the zones as they are and opens no mode dialog.
                @Override
                public void onCancelled()
                {
                    // Do nothing.
                }
            } );
            confirmationDialog.show( getSupportFragmentManager(),
                                     null );
        } else {
            // Start activation mode selection.
            showActivationModeDialog();
        }
    }

    /**
     * The string is the key used in the security home's switching group map; it must match the key
     * updateViews uses for the same row.
     */
    void openOutdoorSirenSettings()
    {
        openSirenSettings( "SIREN_OUTDOOR" );
    }

    void openSafetySirenSettings()
    {
        openSirenSettings( "SIREN_SAFETY" );
    }

    void openIndoorSirenSettings()
    {
        openSirenSettings( "SIREN" );
    }

    /**
     * Binds the rows and their click handlers, creates both API clients, then starts the home
     * loader that drives updateViews.
     */
    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_security_settings );

        // These rows must be bound here before updateViews or visibilityToZero can set them.
        this.activationModeIcon = findViewById( R.id.securitySettingsButtonActivationModeLeft );
        this.silentAlarmText = findViewById( R.id.securitySettingsButtonSilentAlarmLeft );
        this.zoneActivationDelayText = findViewById( R.id.securitySettingsButtonZoneActivationDelayLeft );
        this.intrusionAlertText = findViewById( R.id.securitySettingsButtonIntrusionAlertThroughSmokeDetectorsLeft );
        safetySirensLayout = findViewById( R.id.security_settings_layout_safety_sirens );

        // Every row's click ignores the view and opens a dialog or a siren screen.
        safetySirensLayout.setOnClickListener( v -> onSafetySirensClick( v ) );

        outdoorSirensLayout = findViewById( R.id.security_settings_layout_outdoor_sirens );
        outdoorSirensLayout.setOnClickListener( view -> onOutdoorSirensClick( view ) );

        indoorSirensLayout = findViewById( R.id.security_settings_layout_indoor_sirens );
        indoorSirensLayout.setOnClickListener( view -> onIndoorSirensClick( view ) );

        findViewById( R.id.securitySettingsLayoutActivationMode ).setOnClickListener( view -> onActivationModeClick( view ) );

        intrusionAlertLayout = findViewById( R.id.securitySettingsLayoutIntrusionAlertThroughSmokeDetectors );
        intrusionAlertLayout.setOnClickListener( view -> onIntrusionAlertClick( view ) );

        findViewById( R.id.securitySettingsLayoutZoneActivationDelay ).setOnClickListener( view -> onZoneActivationDelayClick( view ) );

        findViewById( R.id.securitySettingsLayoutSilentAlarm ).setOnClickListener( view -> onSilentAlarmClick( view ) );

        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        }

        // Both clients are created before the loader starts, so a tap that follows a delivered
        // home can send requests.
        this.securityRequestSender = new HomeApiClient( getSession(), this.getCache(), getApp().getRequestQueue() );
        this.groupRequestSender = new GroupApiClient( getSession(), this.getCache(), getApp().getRequestQueue() );

        // Loader id 0 with no arguments; the anonymous HomeLoader hands each delivered Home to
        // updateViews.
        LoaderManager.getInstance( this ).initLoader( 0,
                                       null,
                                       new HomeLoader( this )
                                       {
                                           @Override
                                           public void deliver( final Home result, final Origin origin )
                                           {
                                               updateViews( result );
                                           }
                                       } );

        // Hides the three siren rows until updateViews decides, from the cached groups, which of
        // them to show.
        visibilityToZero();
    }

    /**
     * Hides the three siren rows; updateViews shows each one only when its group qualifies.
     */
    private void visibilityToZero()
    {
        indoorSirensLayout.setVisibility( View.GONE );
        outdoorSirensLayout.setVisibility( View.GONE );
        safetySirensLayout.setVisibility( View.GONE );
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item )
    {
        // The up arrow enabled in onCreate closes this screen instead of going to a parent
        // activity.
        if ( item.getItemId() == android.R.id.home ) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    /**
     * On stop, every request type this screen or its siren groups may have pending is passed to
     * cancelRequests, the same call the cancel listeners use.
     */
    @Override
    protected void onStop()
    {
        // The null checks cover the case where onCreate did not reach the client creation.
        super.onStop();
        // Cancel requests.
        if ( securityRequestSender != null ) {
            securityRequestSender.cancelRequests( SetZoneActivationDelay.class );
            securityRequestSender.cancelRequests( SetZonesSilentAlarm.class );
            securityRequestSender.cancelRequests( SetZoneActivationMode.class );
            securityRequestSender.cancelRequests( SetIntrusionAlertThroughSmokeDetectors.class );
            securityRequestSender.cancelRequests( SetAcousticFeedbackEnabled.class );
            securityRequestSender.cancelRequests( SetZonesActivation.class );
        }

        if ( groupRequestSender != null ) {
            groupRequestSender.cancelRequests( SetOnTime.class );
            groupRequestSender.cancelRequests( SetSignalAcoustic.class );
            groupRequestSender.cancelRequests( SetSignalOptical.class );
        }
    }

    /**
     * Called by the zone activation delay dialog with the chosen delay in whole seconds.
     */
    @Override
    public void onDelaySelected( final int delay )
    {
        // Cancelling the progress dialog drops every pending SetZoneActivationDelay request.
        progressDialog = showProgressDialog( dialog -> cancelZoneActivationDelayRequest( dialog ) );
        // The request carries the delay as a double, the same unit and type getZoneActivationDelay
        // returns, e.g. 90 becomes 90.0 seconds.
        final SetZoneActivationDelay setZoneActivationDelay = new SetZoneActivationDelay( (double) delay );
        securityRequestSender.setZoneActivationDelay( setZoneActivationDelay,
                                                      new ResponseCallback<Void>()
                                                      {
                                                          @Override
                                                          public void onResponse( final Void result )
                                                          {
                                                              // Success only closes the dialog; the text is
                                                              // refreshed when the loader delivers the updated
                                                              // home.
                                                              progressDialog.dismiss();
                                                          }
                                                      }, new ErrorCallback()
                                                      {

                                                          @Override
                                                          public void onErrorResponse( final int error )
                                                          {
                                                              progressDialog.dismiss();
                                                              RestErrorHandler.handleHttpError( SecuritySettingsActivity.this, error );
                                                          }


                                                          @Override
                                                          public void onErrorResponse( final int statusCode, final ErrorResponse errorResponse )
                                                          {
                                                              progressDialog.dismiss();
                                                              RestErrorHandler.handleError( SecuritySettingsActivity.this, statusCode, errorResponse );
                                                          }
                                                      } );
        progressDialog.show();
    }

}

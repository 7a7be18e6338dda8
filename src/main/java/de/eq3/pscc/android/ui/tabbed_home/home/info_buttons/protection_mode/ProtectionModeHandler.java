/*
 * Carries out a protection mode change that arrives as a ModeUpdate on the default EventBus. While
 * registered, onProtectionModeRequested prepares an indeterminate progress dialog and starts
 * either a deactivation or a zone activation through a SecurityZoneActivator. It then re-posts the
 * mode as a ModeRequest. Activation results come back to ActivationResultHandler: a problem opens
 * a critical or an overridable dialog, a delay may show a toast, and a failure posts a
 * ModeRequestEvent for DEACTIVATED. The activity must be set through the one-argument constructor
 * before any event arrives, since every path uses it.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.protection_mode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.common.security.ISecurityActivationProblemNotification;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.home.security.CriticalActivationProblemDialog;
import de.eq3.pscc.android.ui.home.security.OverridableActivationProblemDialog;
import de.eq3.pscc.android.ui.home.security.SecurityZoneActivationProblemHintsActivity;
import de.eq3.pscc.android.ui.home.security.SecurityZoneActivator;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProtectionModeHandler extends HMIPBaseFragment {
    private static final String TAG = ProtectionModeHandler.class.getName();
    /**
     * Shared by the request in flight and all its callbacks; dismissProgress closes it and resets
     * it to null.
     */
    private ProgressDialog progressDialog;
    private BaseHomeActivity activity;

    public ProtectionModeHandler() {}

    /**
     * Clearing the field turns a second call into a no-op.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * onProtectionModeRequested receives events only between register and unregister.
     */
    public void register() {
        EventBus.getDefault().register( this );
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback for one activation; it keeps the activator and the zone map so an override can
     * resend the same request.
     */
    public class ActivationResultHandler extends SecurityZoneActivator.ActivationCallback {
        private final Map<String, Boolean> zones;
        private SecurityZoneActivator activator;

        ActivationResultHandler(Activity activity, SecurityZoneActivator activator, Map<String, Boolean> zones) {
            super(activity);
            this.activator = activator;
            this.zones = zones;
        }

        @Override
        public void onActivationProblems(ISecurityActivationProblemNotification problems) {

            final CriticalActivationProblemDialog dialog = new CriticalActivationProblemDialog();
            dialog.setHintListener( () -> showHints( problems ) );
            dialog.show( ProtectionModeHandler.this.activity.getSupportFragmentManager(), null);
            // After a critical problem the handler announces DEACTIVATED as the requested mode,
            // the same as on a connection error or a cancelled override.
            EventBus.getDefault().post(new HomeFragmentSupport.ModeRequestEvent(HomeFragmentSupport.PresenceMode.DEACTIVATED));
            dismissProgress();
        }

        private void showHints( ISecurityActivationProblemNotification problems ) {
            ProtectionModeHandler.this.activity.startActivity( SecurityZoneActivationProblemHintsActivity.createIntent( ProtectionModeHandler.this.activity, problems ) );
        }

        @Override
        public void onLowBatteryProblems() {
            final OverridableActivationProblemDialog dialog = new OverridableActivationProblemDialog();
            dialog.setListener(new OverridableActivationProblemDialog.OverrideListener() {
                @Override
                public void onOverride() {
                    // new Handler() binds to the current thread's looper, so the retry runs after
                    // this dialog callback returns. The progress dialog stays open during the
                    // retry.
                    new Handler().post(() -> reactivate());
                }

                // retry the activation, this time overriding the reported problems
                private void reactivate() {
                    activator.activateZones(zones, ActivationResultHandler.this, true);
                }

                @Override
                public void onCancel() {
                    EventBus.getDefault().post(new HomeFragmentSupport.ModeRequestEvent(HomeFragmentSupport.PresenceMode.DEACTIVATED));
                    dismissProgress();
                }
            });
            dialog.show( ProtectionModeHandler.this.activity.getSupportFragmentManager(), null);
        }

        @Override
        public void onActivated() {
            dismissProgress();
        }

        @Override
        public void onActivationDelayed(double maxDelay) {
            // Example: maxDelay 0 shows no toast; 90 shows one reading 1 minute. Either way the
            // progress dialog closes.
            if ( maxDelay > 0 ) {
                showDelayToast( maxDelay );
            }
            dismissProgress();
        }

        @Override
        public void onConnectionError() {
            EventBus.getDefault().post(new HomeFragmentSupport.ModeRequestEvent(HomeFragmentSupport.PresenceMode.DEACTIVATED));
            dismissProgress();
        }
    }

    /**
     * Same settings as the dialog built in onProtectionModeRequested; deactivate replaces that one
     * with this.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog( activity );
        progressDialog.setMessage( activity.getString( R.string.progress_dialog_text_submit_data ) );
        progressDialog.setCancelable( true );
        progressDialog.setIndeterminate( true );
    }

    private void deactivate() {
        createProgressDialog();
        // Both outcomes only close the progress dialog; unlike an activation failure, a failed
        // deactivation posts no event.
        new SecurityZoneActivator( activity.getSession(), activity, activity.getApp().getRequestQueue() ).deactivateZones(new SecurityZoneActivator.DeactivationCallback( activity ) {
            @Override
            public void onDeactivated() {
                dismissProgress();
            }

            @Override
            public void onDeactivationFailed() {
                dismissProgress();
            }
        });
        progressDialog.show();
    }

    private void activateZones(boolean internalAlarm) {
        final AppSettings session = activity.getSession();
        RequestQueue queue = activity.getApp().getRequestQueue();

        // INTERNAL mode arms both zones and EXTERNAL arms only the external zone. For example,
        // activateZones(false) sends INTERNAL=false and EXTERNAL=true.
        final Map<String, Boolean> zones = new HashMap<String, Boolean>();
        zones.put( "INTERNAL", internalAlarm );
        zones.put( "EXTERNAL", true );

        final SecurityZoneActivator activator =new SecurityZoneActivator( session, activity, queue );

        final ActivationResultHandler callback = new ActivationResultHandler( activity, activator, zones );
        // false means the first attempt does not override problems; only the low-battery override
        // retries with true.
        activator.activateZones( zones, callback, false );
        // Relies on progressDialog having been built by onProtectionModeRequested.
        progressDialog.show();
    }

    private void showDelayToast( double delayInSeconds ) {
        final String time;

        // Whole units only: 45.7 seconds shows 45 seconds, and 150 seconds gives 2.5 minutes,
        // shown as 2 minutes.
        if ( delayInSeconds < 60 ) {
            time = activity.getString( R.string.time_seconds, (int) delayInSeconds );
        }
        else {
            time = activity.getString( R.string.time_minutes, (int) (delayInSeconds / 60) );
        }

        Toast.makeText( activity.getApplicationContext(),
                        activity.getString( R.string.zones_activation_with_delay_toast, time ),
                        Toast.LENGTH_SHORT ).show();
    }

    /**
     * Delivered on the main thread, where the progress dialog and the other dialogs must be
     * created.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onProtectionModeRequested( HomeFragmentSupport.ModeUpdate event ) {
        progressDialog = new ProgressDialog( activity );
        progressDialog.setMessage( activity.getString( R.string.progress_dialog_text_submit_data ) );
        progressDialog.setCancelable( true );
        progressDialog.setIndeterminate( true );

        // A mode outside these three cases starts no request but is still re-posted below.
        switch( event.mode ) {
            case DEACTIVATED:
                deactivate();
                break;

            case INTERNAL:
                activateZones( true );
                break;

            case EXTERNAL:
                activateZones( false );
                break;
        }
        // Posted as soon as the request has started, before any result comes back.
        EventBus.getDefault().post( new HomeFragmentSupport.ModeRequest( event.mode ) );
    }

    /**
     * Supplies the activity used for dialogs, strings, the session and the request queue.
     */
    public ProtectionModeHandler(BaseHomeActivity activity) {
        this.activity = activity;
    }
}

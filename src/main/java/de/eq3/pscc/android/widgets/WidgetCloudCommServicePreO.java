/*
 * Runs one device or group control call per queued work item. createIntent packs a parcelable API
 * call and a serializable WidgetItem into an intent, and enqueueCall queues it under a fixed job
 * id. onHandleWork unpacks both, picks a send method by the call's runtime type, and hands the
 * item's installation id, the call and a completion lambda to the WidgetRequestManager. Every
 * completion lambda ends in finishCall, which sets taskFinished, shows a success toast and stops
 * the service. onStopCurrentWork reads that flag to tell the system whether the work should be
 * rescheduled.
 */
package de.eq3.pscc.android.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.JobIntentService;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.api.dto.device.control.ToggleShadingState;
import de.eq3.pscc.android.api.dto.device.control.ToggleSwitchState;
import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.ToggleShadingGroupState;
import de.eq3.pscc.android.api.dto.group.switching.ToggleSwitchGroupState;
import de.eq3.pscc.android.widgets.api.IParcelableApiCall;
import de.eq3.pscc.android.widgets.api.ParcelableSetSwitchingGroupState;
import de.eq3.pscc.android.widgets.persistence.WidgetItem;

public class WidgetCloudCommServicePreO extends JobIntentService {

    private static final String LOG_TAG = WidgetCloudCommServicePreO.class.getName();
    /**
     * Created in onCreate; every send goes through this instance.
     */
    private WidgetRequestManager cloudClient;
    /**
     * Set only by finishCall and reset in onCreate.
     */
    private boolean taskFinished;

    /**
     * Unique job ID for this service.
     */
    private static final int JOB_ID = 39275027;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueCall( final Context cctx, final Intent workIntent ) {
        // JobIntentService requires all work for one service class to share a job id, so every
        // call passes JOB_ID.
        enqueueWork( cctx, WidgetCloudCommServicePreO.class, JOB_ID, workIntent );
    }

    /**
     * Each completion callback ignores its Void payload and ends the job the same way.
     */
    private void onGroupStopDone( final Void payload ) {
        finishCall();
    }

    private void onDimLevelDone( final Void payload ) {
        finishCall();
    }

    private void onGroupShadingDone( final Void payload ) {
        finishCall();
    }

    private void onShadingDone( final Void payload ) {
        finishCall();
    }

    private void onShutterDone( final Void payload ) {
        finishCall();
    }

    private void onSwitchDone( final Void payload ) {
        finishCall();
    }

    private void onSwitchGroupDone( final Void payload ) {
        finishCall();
    }

    private void onStopDone( final Void void1 ) {
        finishCall();
    }

    private void onShadingGroupToggled( final Void payload ) {
        finishCall();
    }

    private void onShadingToggled( final Void payload ) {
        finishCall();
    }

    private void onSwitchGroupToggled( final Void payload ) {
        finishCall();
    }

    private void onSwitchToggled( final Void payload ) {
        finishCall();
    }

    /**
     * The toast uses the application context, because the service has no window of its own.
     */
    private void finishCall() {
        taskFinished = true;
        Toast.makeText( getApplicationContext(), R.string.widget_call_succeeded, Toast.LENGTH_SHORT )
                .show();
        stopSelf();
    }

    private void sendGroupStop( final WidgetItem wi,
                                final GroupStop groupStop ) {
        // The WidgetItem's installation id selects the installation the request targets.
        cloudClient.sendGroupStop( wi.getInstallationId(), groupStop, payload -> onGroupStopDone( payload ) );
    }

    private void sendDimLevel( final WidgetItem wi,
                               final SetDimLevel setDimLevel ) {
        cloudClient.sendDimLevel( wi.getInstallationId(), setDimLevel, payload -> onDimLevelDone( payload ) );
    }

    private void sendGroupShadingLevel( final WidgetItem wi,
                                        final SetGroupPrimaryShadingLevel setGroupPrimaryShadingLevel ) {
        cloudClient.sendGroupPrimaryShadingLevel( wi.getInstallationId(), setGroupPrimaryShadingLevel,
                payload -> onGroupShadingDone( payload ) );
    }

    private void sendShadingLevel( final WidgetItem wi,
                                   final SetPrimaryShadingLevel setPrimaryShadingLevel ) {
        cloudClient.sendPrimaryShadingLevel( wi.getInstallationId(), setPrimaryShadingLevel,
                payload -> onShadingDone( payload ) );
    }

    private void sendShutterLevel( final WidgetItem wi,
                                   final SetShutterLevel setShutterLevel ) {
        cloudClient.sendShutterLevel( wi.getInstallationId(), setShutterLevel, payload -> onShutterDone( payload ) );
    }

    private void sendSwitchState( final WidgetItem wi,
                                  final SetSwitchState setSwitchState ) {
        cloudClient.sendSwitchState( wi.getInstallationId(), setSwitchState, payload -> onSwitchDone( payload ) );
    }

    private void sendSwitchGroupState( final WidgetItem wi,
                                       final de.eq3.pscc.android.api.dto.group.switching.SetSwitchState setSwitchGroupState ) {
        cloudClient.sendGroupSwitchState( wi.getInstallationId(), setSwitchGroupState,
                payload -> onSwitchGroupDone( payload ) );
    }

    private void sendStop( final WidgetItem wi,
                           final Stop stop ) {
        cloudClient.sendStop( wi.getInstallationId(), stop, void1 -> onStopDone( void1 ) );
    }

    private void sendShadingGroupToggle( final WidgetItem wi,
                                         final ToggleShadingGroupState toggleShadingGroupState ) {
        cloudClient.sendToggleShadingGroupState( wi.getInstallationId(), toggleShadingGroupState,
                payload -> onShadingGroupToggled( payload ) );
    }

    private void sendShadingToggle( final WidgetItem wi,
                                    final ToggleShadingState shadingState ) {
        cloudClient.sendToggleShadingState( wi.getInstallationId(), shadingState,
                payload -> onShadingToggled( payload ) );
    }

    private void sendSwitchGroupToggle( final WidgetItem wi,
                                        final ToggleSwitchGroupState toggleSwitchGroupState ) {
        cloudClient.sendToggleSwitchGroupState( wi.getInstallationId(), toggleSwitchGroupState,
                payload -> onSwitchGroupToggled( payload ) );
    }

    private void sendSwitchToggle( final WidgetItem wi,
                                   final ToggleSwitchState toggleSwitchState ) {
        cloudClient.sendToggleSwitchState( wi.getInstallationId(), toggleSwitchState,
                payload -> onSwitchToggled( payload ) );
    }

    /**
     * The extra keys set here must match those read in onHandleWork; the item is read back with
     * getSerializable and the call with getParcelable.
     */
    public static <T extends IParcelableApiCall, X extends WidgetItem> Intent createIntent( final Context ctx,
                                                                                  final T apiCall,
                                                                                  final X item ) {
        Intent intent = new Intent( ctx, WidgetCloudCommServicePreO.class );
        intent.putExtra( "EXTRA_APICALL", apiCall );
        intent.putExtra( "EXTRA_WIDGET_PERSISTENCE_ITEM", item );
        return intent;
    }

    @Override
    protected void onHandleWork( final Intent intent ) {
        // Missing extras, a missing or null item, an application that is not an HMIPApplication,
        // or a missing call each end the work without sending anything and without calling
        // finishCall.
        Bundle callBundle = intent.getExtras();
        if ( callBundle != null ) {
            if ( callBundle.containsKey( "EXTRA_WIDGET_PERSISTENCE_ITEM" ) ) {
                WidgetItem wi = (WidgetItem) callBundle.getSerializable( "EXTRA_WIDGET_PERSISTENCE_ITEM" );
                if ( wi != null ) {
                    if ( getApplication() instanceof HMIPApplication ) {
                        if ( callBundle.containsKey( "EXTRA_APICALL" ) ) {
                            IParcelableApiCall apiCall = callBundle.getParcelable( "EXTRA_APICALL" );
                            // The types are tested in this order and the first match is used; a
                            // call of none of the listed types is dropped.
                            if ( apiCall instanceof SetSwitchState ) {
                                sendSwitchState( wi, (SetSwitchState) apiCall );
                            }
                            else if ( apiCall instanceof SetDimLevel ) {
                                sendDimLevel( wi, (SetDimLevel) apiCall );
                            }
                            else if ( apiCall instanceof ParcelableSetSwitchingGroupState ) {
                                // The cast succeeds only if ParcelableSetSwitchingGroupState is a
                                // subtype of the group SetSwitchState; otherwise a
                                // ClassCastException is thrown.
                                sendSwitchGroupState( wi,
                                        (de.eq3.pscc.android.api.dto.group.switching.SetSwitchState) apiCall );
                            }
                            else if ( apiCall instanceof SetShutterLevel ) {
                                sendShutterLevel( wi, (SetShutterLevel) apiCall );
                            }
                            else if ( apiCall instanceof SetPrimaryShadingLevel ) {
                                sendShadingLevel( wi, (SetPrimaryShadingLevel) apiCall );
                            }
                            else if ( apiCall instanceof SetGroupPrimaryShadingLevel ) {
                                sendGroupShadingLevel( wi, (SetGroupPrimaryShadingLevel) apiCall );
                            }
                            else if ( apiCall instanceof Stop ) {
                                sendStop( wi, (Stop) apiCall );
                            }
                            else if ( apiCall instanceof GroupStop ) {
                                sendGroupStop( wi, (GroupStop) apiCall );
                            }
                            else if ( apiCall instanceof ToggleSwitchState ) {
                                sendSwitchToggle( wi, (ToggleSwitchState) apiCall );
                            }
                            else if ( apiCall instanceof ToggleSwitchGroupState ) {
                                sendSwitchGroupToggle( wi, (ToggleSwitchGroupState) apiCall );
                            }
                            else if ( apiCall instanceof ToggleShadingState ) {
                                sendShadingToggle( wi, (ToggleShadingState) apiCall );
                            }
                            else if ( apiCall instanceof ToggleShadingGroupState ) {
                                sendShadingGroupToggle( wi, (ToggleShadingGroupState) apiCall );
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onStopCurrentWork() {
        final String message = String.format( "onStopCurrentWork() - taskFinished:%1$s", taskFinished );
        // Returning true asks the system to reschedule work stopped before a completion callback
        // ran; after finishCall it returns false.
        return !taskFinished;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each service instance gets its own manager, and its flag starts as unfinished.
        cloudClient = new WidgetRequestManager( this );
        taskFinished = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

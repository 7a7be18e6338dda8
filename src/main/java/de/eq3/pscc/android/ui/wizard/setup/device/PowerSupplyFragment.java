/*
 * Starts device inclusion while this step is shown and moves on when inclusion events arrive.
 * onViewCreated creates a local broadcast receiver that fires CONTINUE once the host holds at
 * least one inclusion event. onActivate registers the receiver, starts the host's inclusion loader
 * and sends the start request; onDeactivate unregisters it and cancels outstanding start requests.
 * Both use the manager and receiver set in onViewCreated, so that must run first. A
 * pending-inclusion error leads back one step after a hint dialog; other errors offer the host's
 * network retry.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.StartDeviceInclusion;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

public class PowerSupplyFragment extends CommunicationFragment<DeviceSetupView> {

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver inclusionReceiver;

    private void startInclusion() {
        // The returned id is ignored; progress is seen only through the broadcast receiver.
        getSetupHost().getDeviceSetupService().sendStartDeviceInclusion(new StartDeviceInclusion(), id -> {
            // no-op
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                // Plain errors hand startInclusion to the host as its retry callback, so the
                // whole start request can be repeated.
                getSetupHost().showNetworkErrorDialog(PowerSupplyFragment.this::startInclusion);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse response) {
                // Only PENDING_DEVICE_INCLUSION_PROCESS is handled here; every other error code
                // falls through to the plain error path.
                if (ErrorCode.PENDING_DEVICE_INCLUSION_PROCESS == response.getErrorCode()) {
                    SimpleHintDialogFragment.createWithListener(getString(R.string.device_inclusion_pending_error_title),
                            getString(R.string.device_inclusion_pending_error_text), R.string.ok, new SimpleHintDialogFragment.HintListener() {
                                @Override
                                public void onCancelled() {
                                    // onDeactivate is called directly so the receiver is
                                    // unregistered and start requests are cancelled before going
                                    // back. Both dialog outcomes do the same.
                                    onDeactivate();
                                    getSetupHost().fireEvent(SetupStep.BACK);
                                }

                                @Override
                                public void onGotIt() {
                                    onDeactivate();
                                    getSetupHost().fireEvent(SetupStep.BACK);
                                }
                            }).show(getFragmentManager(), null);
                } else {
                    // Delegating to the one-argument overload gives these errors the same retry
                    // dialog.
                    onErrorResponse(statusCode);
                }
            }
        });
    }

    @Override
    protected void onActivate() {
        // The receiver is registered before the host starts its inclusion loader and inclusion
        // starts, so a broadcast sent in reply is not missed.
        broadcastManager.registerReceiver(inclusionReceiver, new IntentFilter("OnNewDeviceInclusionRequest"));
        getSetupHost().startInclusionLoader();
        startInclusion();
    }

    @Override
    protected void onDeactivate() {
        // This undoes the registration made in onActivate. The pending-inclusion path also calls
        // it before going back.
        broadcastManager.unregisterReceiver(inclusionReceiver);
        getSetupHost().getDeviceSetupService().cancelRequests(StartDeviceInclusion.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showStepByResId(R.integer.device_setup_step_power);

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        inclusionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's own data is not read; the host's event list decides, so a
                // broadcast that comes while the list is empty is ignored.
                if (getSetupHost().getInclusionEvents().size() > 0) {
                    getSetupHost().fireEvent(SetupStep.CONTINUE);
                }
            }
        };
    }
}

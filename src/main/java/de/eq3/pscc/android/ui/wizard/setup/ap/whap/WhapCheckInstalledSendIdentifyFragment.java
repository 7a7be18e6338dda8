/*
 * Runs a DeviceFinderTask built from the host's device, group, access and host names, and routes
 * its result: a help request goes to navigateToHelp and a confirmation to onYesConfirmed.
 * onActivate starts the task; onDeactivate and onPause cancel it. A result with neither restarts
 * the task a few times, then shows an error toast and finishes the host activity.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.codec.DeviceFinderTask;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

import java.io.IOException;

public class WhapCheckInstalledSendIdentifyFragment extends CommunicationFragment<ApSetupHost> implements DeviceFinderTask.FinishListener {

    private DeviceFinderTask identifyTask;
    private String userIdentifier = "";
    private int maxRetries = 3;
    private int retryCount = 0;
    private Runnable showErrorRunnable = this::showRestcallError;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLocalizedStepByResId(R.integer.multi_ap_setup_whap_check_installed_identify, R.integer.multi_ap_setup_whap_select_wifi);
        userIdentifier = getSetupHost().getDeviceName();
    }

    @Override
    protected void onActivate() {
        try {
            identifyTask = new DeviceFinderTask(
                    userIdentifier,
                    getSetupHost().getGroupName(),
                    getSetupHost().getAccessName(),
                    true,
                    getSetupHost().getHostName());
            identifyTask.setListener(this);
            identifyTask.execute("");
        } catch (IOException e) {
            // If the task cannot be built, nothing is started and onFinished never arrives, so
            // neither a retry nor the error path follows.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDeactivate() {
        if (identifyTask != null)
            identifyTask.cancel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (identifyTask != null)
            identifyTask.cancel(true);
    }

    @Override
    public void onFinished(boolean needsHelp, boolean confirmed) {
        if (needsHelp) {
            getSetupHost().navigateToHelp();
        }

        if (confirmed) {
            getSetupHost().onYesConfirmed();
        }

        if (!needsHelp && !confirmed) {
            // retryCount is checked before it is incremented. With maxRetries 3, failures one to
            // three each restart the task, and the fourth failure, on the fourth attempt overall,
            // takes the error path.
            if (retryCount < maxRetries) {
                onDeactivate();
                onActivate();
                retryCount++;
            } else {
                getView().post(showErrorRunnable);
                onDeactivate();
                getHostActivity().finish();
            }
        }
    }

    private void showRestcallError() {
        Toast.makeText(
                getContext(),
                R.string.error_restcall_failed,
                Toast.LENGTH_SHORT
        ).show();
    }
}

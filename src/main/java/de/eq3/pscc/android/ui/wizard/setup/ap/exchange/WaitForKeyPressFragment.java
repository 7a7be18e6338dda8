/*
 * While active, watches the home through a HomeLoader to see when the new access point
 * acknowledges the key press. IN_PROGRESS advances the wizard. REJECTED sends AP_REJECTED. A
 * one-minute timer otherwise sends CONNECTION_ERROR. The host is captured once at activation, and
 * the posted handler checks that reference for null before acting. onViewCreated creates the
 * handler and must run before onActivate.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.RequestState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

public class WaitForKeyPressFragment extends CommunicationFragment<ExchangeHost> {

    ProgressBar progressBar;
    private Handler handler;
    private Runnable timeoutTask = this::onTimeout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progressBar);
        // The handler is created before the step visuals are chosen, so it exists even if the
        // profile switch below throws.
        handler = new Handler();

        final String deviceType = getSetupHost().getProfileName();

        // A null profile name would throw a NullPointerException in this switch. An unknown name
        // leaves the visuals unset.
        switch (deviceType) {
            case "DRAP":
                showLocalizedStepByResId(R.integer.ap_setup_step_wait_conn_req_acked, R.integer.multi_ap_setup_drap_kp);

                break;

            case "WHAP":
                showLocalizedStepByResId(R.integer.ap_setup_step_wait_conn_req_acked, R.integer.multi_ap_setup_whap_kp);
                break;
            case "HAP":
                showLocalizedStepByResId(R.integer.ap_setup_step_wait_conn_req_acked, R.integer.ap_setup_step_wait_conn_req_acked);
        }

        // The progress bar stays hidden on this step.
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void onTimeout() {
        getSetupHost().onExchangeEvent(ExchangeEvent.CONNECTION_ERROR);
    }

    @Override
    protected void onActivate() {

        // Captures the host when the step is activated. The posted handler later uses this
        // reference instead of calling getSetupHost again.
        final ExchangeHost host = getSetupHost();

        // The loader id is the hash of the class's canonical name. The same expression in
        // onDeactivate must produce the same id to destroy this loader.
        LoaderManager.getInstance(this).initLoader(this.getClass().getCanonicalName().hashCode(), null, new HomeLoader(getActivity()) {

            @Override
            public void deliver(Home home, Origin source) {
                getView().getRootView().post(new Runnable() {

                    @Override
                    public void run() {
                        if (host != null) {
                            String currentState = " Exchange state: " + home.getApExchangeState().name() + " connected: " + home.isConnected();

                            // IN_PROGRESS is taken as proof that the key press was seen, so the
                            // timer is cancelled before advancing. Any state other than
                            // IN_PROGRESS or REJECTED keeps waiting.
                            if (home.getApExchangeState() == RequestState.IN_PROGRESS) {
                                handler.removeCallbacks(timeoutTask);
                                host.advanceWizard();
                            }
                            else if (home.getApExchangeState() == RequestState.REJECTED) {
                                handler.removeCallbacks(timeoutTask);
                                host.onExchangeEvent(ExchangeEvent.AP_REJECTED);
                            }
                        }
                    }
                });
            }
        });

        // Report a connection error if the key press is not seen within a minute
        handler.postDelayed(timeoutTask, 60_000);
    }

    @Override
    protected void onDeactivate() {
        // Cancels the timer and stops the loader, so that no late update or timeout acts on this
        // step after it is left.
        handler.removeCallbacks(timeoutTask);
        LoaderManager.getInstance(this).destroyLoader(this.getClass().getCanonicalName().hashCode());
    }
}

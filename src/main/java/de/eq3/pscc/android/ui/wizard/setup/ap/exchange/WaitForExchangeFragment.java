/*
 * While active, watches the home through a HomeLoader and reacts to its AP exchange state. DONE
 * reports completion and advances the wizard. REJECTED sends AP_REJECTED. Any other state keeps
 * waiting. A one-minute timer sends CONNECTION_ERROR unless one of these outcomes or onDeactivate
 * cancels it first. The handler is created in onViewCreated, so onActivate must not run before the
 * view exists.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.RequestState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

public class WaitForExchangeFragment extends CommunicationFragment<ExchangeHost> {

    /**
     * This handler is used only for the timeout. It stays null until onViewCreated, and onActivate
     * and onDeactivate use it unchecked.
     */
    private Handler handler;
    /**
     * One Runnable instance is kept so that removeCallbacks cancels exactly the task that was
     * posted.
     */
    private Runnable timeoutTask = this::onTimeout;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String deviceType = getSetupHost().getProfileName();

        switch (deviceType) {
            case "DRAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_do_exchange, R.integer.multi_ap_setup_drap_positioning);
                break;

            case "WHAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_do_exchange, R.integer.multi_ap_setup_whap_select_wifi);
                break;

            case "HAP":
                showLocalizedStepByResId(R.integer.ap_exchange_step_do_exchange, R.integer.ap_exchange_step_do_exchange);
                break;
        }

        handler = new Handler();
    }

    private void onTimeout() {
        getSetupHost().onExchangeEvent(ExchangeEvent.CONNECTION_ERROR);
    }

    @Override
    protected void onActivate() {

        // Loader id 0 must match the id destroyed in onDeactivate.
        LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(getActivity()) {
            @Override
            public void deliver(Home home, Origin source) {

                // Each delivery is re-posted through the view, so the state checks and host calls
                // run on the UI thread. This assumes the view still exists when data arrives.
                getView().getRootView().post(new Runnable() {

                    @Override
                    public void run() {

                        String currentState = " Exchange state: " + home.getApExchangeState().name() + " connected: " + home.isConnected();

                        // The timer is cancelled first so that a timeout cannot report an error
                        // after success. The host is told about completion before the wizard
                        // advances.
                        if (home.getApExchangeState() == RequestState.DONE) {
                            handler.removeCallbacks(timeoutTask);
                            getSetupHost().onExchangeCompleted();
                            getSetupHost().advanceWizard();
                        }
                        else if (home.getApExchangeState() == RequestState.REJECTED) {
                            handler.removeCallbacks(timeoutTask);
                            getSetupHost().onExchangeEvent(ExchangeEvent.AP_REJECTED);
                        }
                    }
                });
            }
        });

        // Report a connection error if the exchange does not finish within a minute
        handler.postDelayed(timeoutTask, 60_000);
    }

    @Override
    protected void onDeactivate() {
        // Cancels the timer and destroys the loader together, so that neither a timeout nor a home
        // update reaches the host after this step is left.
        handler.removeCallbacks(timeoutTask);
        LoaderManager.getInstance(this).destroyLoader(0);
    }
}

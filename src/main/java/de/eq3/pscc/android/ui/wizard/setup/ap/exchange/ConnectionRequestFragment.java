/*
 * Sends the access point exchange request for the host's SGTIN when the step becomes active, first
 * asking for a PIN if the cached home has one assigned. A successful response advances the wizard.
 * A wrong PIN reopens the PIN dialog, and any other error goes to the host's onSetupError. Leaving
 * the step cancels pending ApExchange requests on the host's API client.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.os.Bundle;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.ApExchange;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.service.AuthApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.PinDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

public class ConnectionRequestFragment extends CommunicationFragment<ExchangeHost> implements PinDialogFragment.PinEntryCallback {
    /**
     * Captured in onActivate and used by sendConnectionRequest. The response callbacks read
     * getSetupHost again and do nothing when it is null.
     */
    private ExchangeHost wizardHost;

    @Override
    protected void onActivate() {
        wizardHost = getSetupHost();

        // Nothing is sent without a host. With no PIN assigned, or no cached home, the request
        // goes out with an empty PIN.
        if (wizardHost != null) {
            if (null != getCache() && null != getCache().getHome() &&
                    getCache().getHome().isPinAssigned()) {
                showPinDialog();
            } else {
                sendConnectionRequest("");
            }
        }
    }

    @Override
    protected void onDeactivate() {
        ExchangeHost host = getSetupHost();
        if (host != null) {
            AuthApi apiClient = host.getApiClient();
            apiClient.cancelRequests(ApExchange.class);
        }
    }

    @Override
    public void onPinEntered(String pin) {
        sendConnectionRequest(pin);
    }

    /**
     * Cancelling leaves the step open with no request sent.
     */
    @Override
    public void onPinCancelled() {}

    /**
     * Skipping is not accepted here; the dialog is shown again.
     */
    @Override
    public void onPinSkipped() {
        showPinDialog();
    }

    private void showPinDialog() {
        PinDialogFragment pinDialog = PinDialogFragment.newInstance();
        pinDialog.setPinCallback(this);
        // The cast requires the host to be a BaseHomeActivity. APExchangeWizardActivity is one.
        pinDialog.show(((BaseHomeActivity) getSetupHost()).getSupportFragmentManager(), pinDialog.getTag());
    }

    private void sendConnectionRequest(String pin) {
        // Reads wizardHost, so this may only run after onActivate has set it.
        ApExchange request = new ApExchange(wizardHost.getSgtin());
        AuthApi apiClient = wizardHost.getApiClient();
        apiClient.exchangeAp(request, pin, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                ExchangeHost host = getSetupHost();
                if (host != null) {
                    host.advanceWizard();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int status) {
                ExchangeHost host = getSetupHost();
                if (host != null) {
                    host.onSetupError(status);
                }
            }

            @Override
            public void onErrorResponse(int status, final ErrorResponse response) {

                // A wrong PIN records the lockout end when a blocking time is given, then asks for
                // the PIN again. Every other error goes to onSetupError, which fires
                // CONNECTION_ERROR.
                if (ErrorCode.INVALID_PIN == response.getErrorCode()) {
                    if (response instanceof BlockingPeriodErrorResponse) {
                        BlockingPeriodErrorResponse blockableResponse = (BlockingPeriodErrorResponse) response;
                        LockoutState.setPinLockoutEnd(blockableResponse.getBlockingTime());
                    }

                    // The dialog is reopened only while the fragment still has a host.
                    if (getSetupHost() != null) {
                        showPinDialog();
                    }
                } else {
                    onErrorResponse(status);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String deviceType = getSetupHost().getProfileName();

        // Switches on the name set in onSgtinInput. A null name throws, and unknown names leave
        // the step text unset.
        switch (deviceType) {
            case "WHAP":
                showLocalizedStepByResId(R.integer.ap_setup_step_conn_req, R.integer.multi_ap_setup_whap_select_wifi);
                break;
            case "HAP":
                showLocalizedStepByResId(R.integer.ap_setup_step_conn_req, R.integer.ap_setup_step_conn_req);
                break;
            case "DRAP":
                showLocalizedStepByResId(R.integer.ap_setup_step_conn_req, R.integer.multi_ap_setup_drap_positioning);
                break;
        }
    }
}

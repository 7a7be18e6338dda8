package de.eq3.pscc.android.ui.settings;

import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.service.ProxyMigrationApi;

import java.util.Timer;

/**
 * A successful host lookup hands the resolved REST URL, websocket URL and primary access point id
 * to authenticate; every failure schedules a retry instead of reporting an error.
 */
class AccessPointConnectCallback implements ProxyMigrationApi.MigrationCallback
{

    final AccesspointAdministrationActivity activity;

    final String sgtin;

    AccessPointConnectCallback(AccesspointAdministrationActivity activity, String sgtin)
    {
        this.activity = activity;
        this.sgtin = sgtin;
    }

    private void scheduleRetry()
    {
        // Runs 3000 ms later on the Timer's own thread, not the UI thread; each retry creates a
        // new Timer.
        new Timer().schedule(new RetryConnectTask(this), 3000L);
    }

    @Override
    public void onErrorResponse(int statusCode)
    {
        scheduleRetry();
    }

    @Override
    public void onSuccess(String restUrl, String websocketUrl, String primaryAccessPointId)
    {
        activity.authenticate(sgtin, restUrl, websocketUrl, primaryAccessPointId);
    }

    @Override
    public void onValidationFailure()
    {
        scheduleRetry();
    }

    @Override
    public void onMigrationRequired(String restUrl, String websocketUrl)
    {

    }

    @Override
    public void onErrorResponse(int statusCode, ErrorResponse errorResponse)
    {
        scheduleRetry();
    }
}

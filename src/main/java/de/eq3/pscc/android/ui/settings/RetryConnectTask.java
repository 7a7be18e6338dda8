/*
 * Runs one connection retry for AccessPointConnectCallback, moving from the Timer thread onto the
 * UI thread before touching views. From a count of zero, a failing access point is tried five
 * times in total, three seconds apart, and then the count is reset.
 */
package de.eq3.pscc.android.ui.settings;

import android.view.View;

import java.util.TimerTask;

class RetryConnectTask extends TimerTask
{

    final AccessPointConnectCallback connectCallback;

    RetryConnectTask(AccessPointConnectCallback connectCallback)
    {
        this.connectCallback = connectCallback;
    }

    @Override
    public void run()
    {
        connectCallback.activity.runOnUiThread(() -> retryConnect(connectCallback.sgtin));
    }

    private void retryConnect(String sgtin)
    {
        // Example: counts 0 to 3 each allow another attempt and move the count to 1 to 4; at 4 the
        // retries stop and the count returns to 0.
        if (connectCallback.activity.retryCount < 4)
        {
            connectCallback.activity.progressBar.setVisibility(View.GONE);
            connectCallback.activity.retryCount += 1;
            connectCallback.activity.connectAccessPoint(sgtin);
        }
        else
        {
            connectCallback.activity.progressBar.setVisibility(View.GONE);
            connectCallback.activity.retryCount = 0;
        }

    }
}

/*
 * Polls the cloud backend once a second, asking whether the access point has acknowledged this
 * device's connection request, and an acknowledgement advances the wizard. onActivate fires the
 * first poll at once, and each HTTP 400 reply schedules the next one through handler until 20
 * polls have failed. After that the error goes to the host as a setup error. onViewCreated must
 * run before activation and deactivation, because it creates the handler both use.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.auth.IsRequestAcknowledged;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

/**
 * Waits for the access point to confirm receipt of the ConnectionRequest.
 * Meanwhile, the user should be asked to press the button on the unit.
 */
public class WaitForKeyPressFragment extends CommunicationFragment<ApSetupHost>
{
  private Handler handler;
  /**
   * Counts 400 replies. The pre-increment makes the 20th failed poll the last: polls 1 to 19 each
   * repost after 1000 ms, and poll 20 reports 400 as a setup error. Other codes report at once
   * without counting.
   */
  private int     pollCount = 0;
  ProgressBar     progressBar;

  private Runnable pollRunnable = new Runnable()
  {
    private void onRequestAcknowledged(Void void_)
    {
      ApSetupHost host = getSetupHost();

      if (host != null)
      {
        host.advanceWizard();
      }
    }

    @Override
    public void run()
    {
      // Without a host no request is sent and no further poll is posted, so polling stops.
      ApSetupHost host = WaitForKeyPressFragment.this.getSetupHost();

      if (host != null)
      {
        IsRequestAcknowledged requestAcknowledged = new IsRequestAcknowledged(host.getDeviceID(), host.getSsid());
        String restUrl = host.getRestUrl();

        ResponseCallback<Void> onResponse = this::onRequestAcknowledged;

        host.getApiClient().acknowledgeRequest(restUrl, requestAcknowledged, onResponse, new ErrorCallback()
        {
          @Override
          public void onErrorResponse(int errorCode)
          {
            if (errorCode == 400 && ++pollCount < 20)
            {
              handler.postDelayed(pollRunnable, 1000);
            }
            else
            {
              ApSetupHost host = WaitForKeyPressFragment.this.getSetupHost();

              if (host != null)
              {
                host.onSetupError(errorCode);
              }
            }
          }

          @Override
          public void onErrorResponse(int errorCode, ErrorResponse errorResponse)
          {
            // Ignore error response
            onErrorResponse(errorCode);
          }
        });
      }
    }
  };

  @Override
  protected void onActivate()
  {
    pollRunnable.run();
  }

  @Override
  protected void onDeactivate()
  {
    // pollCount is reset here, so a later activation starts counting from zero.
    pollCount = 0;
    this.handler.removeCallbacks(this.pollRunnable);
    // The setup host is not null-checked here, so deactivation assumes one is still attached.
    this.getSetupHost().getApiClient().cancelRequests(IsRequestAcknowledged.class);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    this.progressBar = view.findViewById(R.id.progressBar);
    this.handler = new Handler();

    switch (getSetupHost().getProfileName())
    {
      case "HAP":
        this.showLocalizedStepByResId(R.integer.ap_setup_step_wait_conn_req_acked, R.integer.ap_setup_step_wait_conn_req_acked);
        break;
      case "WHAP":
        this.showLocalizedStepByResId(R.integer.ap_setup_step_wait_conn_req_acked, R.integer.multi_ap_setup_whap_kp);
        break;
      case "DRAP":
        this.showLocalizedStepByResId(R.integer.ap_setup_step_wait_conn_req_acked, R.integer.multi_ap_setup_drap_kp);
        break;
    }

    this.progressBar.setVisibility(View.INVISIBLE);
  }
}

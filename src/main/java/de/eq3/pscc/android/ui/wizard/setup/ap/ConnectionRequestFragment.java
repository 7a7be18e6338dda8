/*
 * Runs the access point connection step. On activation it gets the REST and websocket URLs, either
 * from the session when the proxy is off or from the proxy's migration lookup, stores them on the
 * setup host, and sends a connection request with the device id, phone model and SSID. A success
 * advances the wizard, and an INVALID_PIN reply opens a PIN dialog whose entered PIN is resent
 * through the same request. onActivate must run first, because it caches the host that both
 * request paths use, and onDeactivate cancels outstanding requests and any pending retry.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.auth.ConnectionRequest;
import de.eq3.pscc.android.api.dto.proxy.GetHost;
import de.eq3.pscc.android.data.model.client.ClientCharacteristics;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProxyMigrationApi;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.PinDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

/**
 * Fragment to send a connection request to the access point.
 */
public class ConnectionRequestFragment extends CommunicationFragment<ApSetupHost> implements PinDialogFragment.PinEntryCallback
{
  private ApSetupHost             host;
  /**
   * Kept from the last requestHost call so onDeactivate can cancel its GetHost requests; it stays
   * null while the proxy is disabled.
   */
  private ProxyMigrationApi       hostService           = null;
  /**
   * Milliseconds before the next proxy retry. The retry runnable doubles it before each new lookup
   * while it is below 60000, so posted delays run 1000, 2000, 4000, 8000, 16000, 32000, then 64000
   * from then on.
   */
  private int                     retryDelay            = 1000;
  private int                     retryCount            = 0;
  private Handler                 retryHandler;
  private Runnable                retryRunnable;
  /**
   * True until the first INVALID_PIN reply. The first request always carries an empty PIN, so that
   * first rejection only prompts for a PIN and records no lockout period.
   */
  private boolean                 firstAttempt          = true;

  private void sendConnectionRequest(String pin)
  {
    ConnectionRequest connectionRequest = new ConnectionRequest(host.getDeviceID(), Build.MODEL, host.getSsid());
    String restUrl = host.getRestUrl();

    ResponseCallback<Void> onResponse = this::onConnectionAcknowledged;

    host.getApiClient().requestConnection(restUrl, connectionRequest, pin, onResponse, new ErrorCallback()
    {
      @Override
      public void onErrorResponse(int errorCode)
      {
        // Re-reads the setup host when the reply arrives; if none is attached the error is
        // dropped.
        ApSetupHost host = getSetupHost();

        if (host != null)
        {
          host.onSetupError(errorCode);
        }
      }

      @Override
      public void onErrorResponse(int errorCode, ErrorResponse errorResponse)
      {
        // Act according to the error
        if (ErrorCode.CLIENT_VERSION_NOT_SUPPORTED == errorResponse.getErrorCode())
        {
          // The version error is shown through RestErrorHandler and then also reported to the host
          // as a setup error through the single-argument overload.
          RestErrorHandler.handleError(ConnectionRequestFragment.this.getActivity(), errorCode, errorResponse);

          onErrorResponse(errorCode);
        }
        else if (ErrorCode.INVALID_PIN == errorResponse.getErrorCode())
        {
          // Later INVALID_PIN replies that carry a blocking period store its end in LockoutState
          // before the dialog is shown again.
          if (!firstAttempt && errorResponse instanceof BlockingPeriodErrorResponse)
          {
            LockoutState.setPinLockoutEnd(((BlockingPeriodErrorResponse) errorResponse).getBlockingTime());
          }

          firstAttempt = false;

          showPinDialog();
        }
        else
        {
          onErrorResponse(errorCode);
        }
      }
    });
  }

  /**
   * Asks the proxy for the REST and websocket URLs. Both success paths store them before the
   * connection request is sent.
   */
  private void requestHost()
  {
    GetHost connectionRequest = new GetHost(this.getSetupHost().getSsid(), ClientCharacteristics.create(this.getActivity()));

    hostService = host.getHostService();

    hostService.requestMigration(connectionRequest, new ProxyMigrationApi.MigrationCallback()
    {
      @Override
      public void onSuccess(String restUrl, String websocketUrl, String primaryAccessPointId)
      {
        getSetupHost().storeCredentials(restUrl, websocketUrl);

        // A null or empty access point id skips storeHostName.
        if (primaryAccessPointId != null && !primaryAccessPointId.isEmpty())
        {
          getSetupHost().storeHostName(primaryAccessPointId);
        }

        // Both success paths send the first request with an empty PIN; a PIN is only supplied
        // after an INVALID_PIN reply.
        sendConnectionRequest("");
      }

      @Override
      public void onMigrationRequired(String restUrl, String websocketUrl)
      {
        getSetupHost().storeCredentials(restUrl, websocketUrl);
        sendConnectionRequest("");
      }

      // Retries with a growing delay until the retry limit is reached
      void handleFailure(int errorCode)
      {
        retryCount++;

        // Failures 1 to 9 schedule a retry. The 10th reports its code as a setup error; a
        // validation failure reports -1.
        if (retryCount < 10)
        {
          retryRunnable = new Runnable()
          {
            @Override
            public void run()
            {
              if (retryDelay < 60000)
              {
                retryDelay *= 2;
              }

              requestHost();
            }
          };

          retryHandler = new Handler();
          // retryHandler and retryRunnable hold only the most recently posted retry, which is the
          // one onDeactivate removes.
          retryHandler.postDelayed(retryRunnable, retryDelay);
        }
        else
        {
          // Reached on the 10th failure. retryCount is only ever incremented, so any later failure
          // on this instance also lands here.
          getSetupHost().onSetupError(errorCode);
        }
      }

      @Override
      public void onValidationFailure()
      {
        handleFailure(-1);
      }

      @Override
      public void onErrorResponse(int errorCode)
      {
        handleFailure(errorCode);
      }

      @Override
      public void onErrorResponse(int errorCode, ErrorResponse errorResponse)
      {
        // DATA_TRANSFER_IN_PROGRESS is only shown through RestErrorHandler and is neither retried
        // nor reported to the host as a setup error.
        if (ErrorCode.DATA_TRANSFER_IN_PROGRESS.equals(errorResponse.getErrorCode()))
        {
          RestErrorHandler.handleError(ConnectionRequestFragment.this.getActivity(), errorCode, errorResponse);
        }
        else
        {
          handleFailure(errorCode);
        }
      }
    });
  }

  private String getStoredRestUrl()
  {
    return this.getHostActivity().getSession().getRestUrl();
  }

  private String getStoredWebsocketUrl()
  {
    return this.getHostActivity().getSession().getWebsocketUrl();
  }

  private boolean isProxyDisabled()
  {
    return !this.getHostActivity().getSession().isProxyEnabled();
  }

  private void onConnectionAcknowledged(Void void_)
  {
    // Advance setup wizard
    ApSetupHost host = this.getSetupHost();

    if (host != null)
    {
      host.advanceWizard();
    }
  }

  private void showPinDialog()
  {
    PinDialogFragment pinDialog = PinDialogFragment.newInstance();
    pinDialog.setPinCallback(this);

    // The cast requires the setup host to be a BaseHomeActivity, whose support fragment manager
    // shows the dialog.
    pinDialog.show(((BaseHomeActivity) this.getSetupHost()).getSupportFragmentManager(), null);
  }

  @Override
  protected void onActivate()
  {
    this.host = this.getSetupHost();

    if (this.host == null)
    {
      return;
    }

    // Without the proxy, the session's stored REST and websocket URLs are reused and the proxy
    // lookup is skipped.
    if (isProxyDisabled())
    {
      String restUrl = getStoredRestUrl();
      String websocketUrl = getStoredWebsocketUrl();

      getSetupHost().storeCredentials(restUrl, websocketUrl);

      sendConnectionRequest("");
    }
    else
    {
      requestHost();
    }
  }

  @Override
  protected void onDeactivate()
  {
    ApSetupHost host = this.getSetupHost();

    if (host != null)
    {
      host.getApiClient().cancelRequests(ConnectionRequest.class);
    }

    // Pending retries are cancelled whether or not a host is still attached.
    if (retryHandler != null && retryRunnable != null)
    {
      retryHandler.removeCallbacks(retryRunnable);
    }

    if (hostService != null)
    {
      hostService.cancelRequests(GetHost.class);
    }
  }

  @Override
  public void onPinEntered(String pin)
  {
    sendConnectionRequest(pin);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // A null profile name throws here, and unknown profiles show no step. HAP passes the same
    // resource twice, while WHAP and DRAP pass a profile-specific second resource.
    switch (getSetupHost().getProfileName())
    {
      case "HAP":
        this.showLocalizedStepByResId(R.integer.ap_setup_step_conn_req, R.integer.ap_setup_step_conn_req);
        break;
      case "WHAP":
        this.showLocalizedStepByResId(R.integer.ap_setup_step_conn_req, R.integer.multi_ap_setup_whap_select_wifi);
        break;
      case "DRAP":
        this.showLocalizedStepByResId(R.integer.ap_setup_step_conn_req, R.integer.multi_ap_setup_drap_positioning);
        break;
    }
  }

  @Override
  public void onPinSkipped()
  {
    // Skipping sends nothing; the PIN dialog is shown again.
    showPinDialog();
  }

  /**
   * Cancelling sends no further request, so the step waits without retrying.
   */
  @Override
  public void onPinCancelled()
  {
  }
}

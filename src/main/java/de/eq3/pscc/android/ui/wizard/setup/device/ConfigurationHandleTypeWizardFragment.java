/*
 * Door handle type step. Two clickable images choose LEVER_HANDLE or KNOB; the choice is stored in
 * handleType and shown by updateHandleViews. Pressing next builds a SetDoorHandleType request,
 * asks AccessAuthorizationHelper for a PIN, and then sends the request with that PIN through the
 * device command service. Success fires CONTINUE. Errors without a body offer a retry of the whole
 * send, while errors with a response go to RestErrorHandler.handlePinError. Pending requests of
 * this type are cancelled on pause.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorHandleType.DoorHandleType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorHandleType;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoClickableImageFragment;

public class ConfigurationHandleTypeWizardFragment extends SetupTwoClickableImageFragment<DeviceSetupView> {

  /**
   * Lever is the default, so pressing next without tapping an image sends LEVER_HANDLE.
   */
  private DoorHandleType handleType = DoorHandleType.LEVER_HANDLE;

  /**
   * Sends nothing. It only cancels pending SetDoorHandleType requests held by the setup service.
   */
  private void unregisterHandleType() {
    getSetupHost().getDeviceSetupService()
        .cancelRequests(SetDoorHandleType.class);
  }

  private void onHandleTypeSaved(Void result) {
    getSetupHost().fireEvent(SetupStep.CONTINUE);
  }

  private void onNextClick(View v) {
    saveHandleType();
  }

  private void onKnobClick(View view) {
    selectKnob();
  }

  private void onLeverClick(View view) {
    selectLever();
  }

  void selectLever() {
    handleType = DoorHandleType.LEVER_HANDLE;
    updateHandleViews();
  }

  void selectKnob() {
    handleType = DoorHandleType.KNOB;
    updateHandleViews();
  }

  void saveHandleType() {
    sendHandleType();
  }

  /**
   * The save goes through the host's setup state, passing along the PIN that was
   * obtained.
   */
  private void submitHandleType(SetDoorHandleType request, ErrorCallback errorCall, String pin) {
    getSetupHost().getDeviceCommandService().sendSetDoorHandleType(pin, request, result -> onHandleTypeSaved(result), errorCall);
  }

  /**
   * The request is built before authorization, so it holds the handle type chosen at click time. A
   * retry calls this method again, rebuilding the request from the current handleType and asking
   * for authorization again.
   */
  private void sendHandleType() {
    final String deviceId = getSetupHost().getSgtin();
    final int channelIndex = getSetupHost().getChannelIndex();
    final SetDoorHandleType request = new SetDoorHandleType(deviceId, channelIndex, handleType);
    final ErrorCallback errorCall = new ErrorCallback() {
      private void retry() {
        sendHandleType();
      }

      @Override
      public void onErrorResponse(int errorCode) {
        getSetupHost().showNetworkErrorDialog(() -> retry());
      }

      @Override
      public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
        // Errors that carry a response are passed to the PIN error handler and are not retried
        // here.
        RestErrorHandler.handlePinError(getHostActivity(), errorCode, errorResponse);
      }
    };
    AccessAuthorizationHelper.requestAuthorization(getHostActivity(),pin -> submitHandleType(request, errorCall, pin));
  }

  private void updateHandleViews() {
    // Both branches set the same two drawables. Only the highlight background, the card border and
    // the subtitle text move to the selected side.
    if (handleType == DoorHandleType.LEVER_HANDLE) {
      imageRight.setImageDrawable(getResources().getDrawable(R.drawable.configuration_handle_type_knob));
      imageRight.setBackgroundColor(getResources().getColor(R.color.full_transparent));
      imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.configuration_handle_type_handle));
      imageLeft.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
      backgroundBorderLeft.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
      backgroundBorderRight.setBackground(null);
      instructionTextSubtitle.setText(getResources().getString(R.string.dld_wizard_lock_type_handle));
    } else {
      imageRight.setImageDrawable(getResources().getDrawable(R.drawable.configuration_handle_type_knob));
      imageRight.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));
      imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.configuration_handle_type_handle));
      imageLeft.setBackgroundColor(getResources().getColor(R.color.full_transparent));
      backgroundBorderLeft.setBackground(null);
      backgroundBorderRight.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
      instructionTextSubtitle.setText(getResources().getString(R.string.dld_wizard_lock_type_knob));
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    View view = super.onCreateView(inflater, parent, state);
    instructionText3.setText(R.string.dld_wizard_lock_type);
    instructionTextSubtitleDescription.setText(String.format("%s: ", getResources().getString(R.string.dld_settings_handle_type)));
    nextButton.setText(R.string.next);
    nextButton.setOnClickListener(v -> onNextClick(v));
    imageRight.setOnClickListener(v -> onKnobClick(v));
    imageLeft.setOnClickListener(v -> onLeverClick(v));
    // Runs once at creation so the default lever selection is highlighted before any tap.
    updateHandleViews();
    return view;
  }

  @Override
  public void onPause() {
    unregisterHandleType();
    super.onPause();
  }

}

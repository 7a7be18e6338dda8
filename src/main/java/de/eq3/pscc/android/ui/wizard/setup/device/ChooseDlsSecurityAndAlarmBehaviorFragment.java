/*
 * Offers two behaviours for a door lock channel group, disable protection or alarm sensor, as a
 * selection list under a description text. On confirm, the selected item's key is sent with the
 * sgtin and channel index taken from the setup host. On success the wizard goes to CONTINUE during
 * an initial assignment and to DONE otherwise. Network errors show a dialog that can repeat the
 * request. Pending assign requests of this type are cancelled on pause.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToDoorLockSpecificFunction;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.wizard.setup.SelectionListAdapter;
import de.eq3.pscc.android.ui.wizard.setup.SetupChoicesFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class ChooseDlsSecurityAndAlarmBehaviorFragment extends SetupChoicesFragment<DeviceSetupView> {

  private SelectionListAdapter choicesAdapter;

  /**
   * Sends nothing. It only cancels pending door lock function assign requests held by the setup
   * service.
   */
  private void unassignDoorLock() {
    getSetupHost().getDeviceSetupService()
        .cancelRequests(AssignChannelGroupToDoorLockSpecificFunction.class);
  }

  private void setupChoices() {
    // Each item carries a title, a description, the key that assignFunction sends as the solution
    // key, and a false flag. The list order is the order shown.
    ArrayList<SelectionListAdapter.SelectionItem> choices = new ArrayList<SelectionListAdapter.SelectionItem>(Arrays.asList(
        new SelectionListAdapter.SelectionItem(getString(R.string.dls_solution_behavior_disable_protection_title),
            getString(R.string.dls_solution_behavior_disable_protection_description),
            "SECURITY_DOOR_UNLOCK_DISABLE_PROTECTION",
            false),
        new SelectionListAdapter.SelectionItem(getString(R.string.dls_solution_behavior_alarm_sensor_title),
            getString(R.string.dls_solution_behavior_alarm_sensor_description),
            "SECURITY_DOOR_UNLOCK_ALARM_SENSOR",
            false)
    ));

    choicesAdapter = new SelectionListAdapter(getContext(), choices);

    solutionList.setLayoutManager(new LinearLayoutManager(getContext()));
    solutionList.setAdapter(choicesAdapter);
  }

  @Override
  protected void onConfirm() {
    assignFunction();
  }

  /**
   * The Void result is ignored. Only isInitialAssignment decides the step, giving CONTINUE for a
   * first assignment and DONE otherwise.
   */
  private void onSaved(Void result) {
    SetupStep stepAfterAssignment =
        getSetupHost().isInitialAssignment() ?
            SetupStep.CONTINUE :
            SetupStep.DONE;
    getSetupHost().fireEvent(stepAfterAssignment);
  }

  private void showDescription() {
    // The format string gets two arguments: the device type's display name and the solution's
    // display name.
    String description = String.format(getString(R.string.solution_behavior_description),
        getString(DeviceUtil.getDeviceTypeStringId(getSetupHost().getDeviceType(), getSetupHost().getSgtin())),
        getString(R.string.solution_security_and_alarm));
    hintText.setText(description);

  }

  /**
   * Reads the selected choice every time it runs, so a retry sends whatever is selected at that
   * moment. Errors only register a retry callback that repeats the whole assignment.
   */
  private void assignFunction() {
    String deviceId = getSetupHost().getSgtin();
    int channelIndex = getSetupHost().getChannelIndex();
    String solutionKey = choicesAdapter.getSelectedItem().getKey();
    AssignChannelGroupToDoorLockSpecificFunction method = new AssignChannelGroupToDoorLockSpecificFunction(deviceId, channelIndex, solutionKey);
    getSetupHost().getDeviceSetupService()
        .sendAssignChannelGroupToDoorLockSpecificFunction(method, result -> onSaved(result), new ErrorCallback() {

          private void retry() {
            assignFunction();
          }

          @Override
          public void onErrorResponse(int errorCode) {
            getSetupHost().showNetworkErrorDialog(() -> retry());
          }

          @Override
          public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
            onErrorResponse(errorCode);
          }
        });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    // The base class creates hintText and solutionList here, so showDescription and setupChoices
    // must run after this call.
    View view = super.onCreateView(inflater, parent, state);

    showDescription();

    setupChoices();

    return view;
  }

  @Override
  public void onPause() {
    unassignDoorLock();
    super.onPause();
  }

}

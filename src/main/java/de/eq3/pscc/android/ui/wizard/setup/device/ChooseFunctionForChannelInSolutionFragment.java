/*
 * Lists the functions the setup host offers, sorted with StringPrefixComparator, and lets the user
 * choose one. Assigning sends a request tying the host's current channel group to that function.
 * The assign button stays disabled until onGroupSelected records a choice, and assignSelected does
 * nothing without one. On success onAssigned picks the next wizard step. Network errors show a
 * dialog that retries with the same function name. onPause hides the progress bar and cancels
 * pending floor heating group requests.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToFloorHeatingSpecificGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToRemoteSpecificFunctionRequest;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.comparators.StringPrefixComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;
import java.util.Collections;

public class ChooseFunctionForChannelInSolutionFragment extends SetupFragment<DeviceSetupView> implements FunctionalGroupAdapter.OnGroupSelectedListener {

  LinearLayout assignLayout;
  ProgressBar progressBar;
  ListView groupList;
  Button assignButton;

  private FunctionalGroupAdapter adapter;
  /**
   * Stays null until the adapter reports a selection, and then holds the last function tapped.
   */
  private String selectedFunction;

  /**
   * The retry closure captures functionName, so a retry sends the same function even if the
   * selection changed in the meantime.
   */
  private void assignFunction(String functionName) {
    AssignChannelGroupToRemoteSpecificFunctionRequest method =
        new AssignChannelGroupToRemoteSpecificFunctionRequest(getSetupHost().getSgtin(), getSetupHost().getChannelIndex(), functionName);
    getSetupHost().getDeviceSetupService()
        .sendAssignChannelGroupToRemoteSpecificFunction(method, result -> onAssigned(result), new ErrorCallback() {
          private void retry(String functionName) {
            assignFunction(functionName);
          }

          @Override
          public void onErrorResponse(int errorCode) {
            getSetupHost().showNetworkErrorDialog(() -> retry(functionName));
          }

          @Override
          public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
            onErrorResponse(errorCode);
          }
        });
  }

  /**
   * Cancels only pending floor heating group assign requests held by the setup service.
   */
  private void unassignFloorHeating() {
    getSetupHost().getDeviceSetupService()
        .cancelRequests(AssignChannelGroupToFloorHeatingSpecificGroupRequest.class);
  }

  /**
   * With no pending assignment and a device that is not a DIN rail switch, setup is DONE. A
   * pending assignment outside a reassignment, or any DIN rail switch, goes to CHOOSE_CHANNEL. A
   * pending assignment during a reassignment on any other device gives CONTINUE.
   */
  private void onAssigned(Void result) {
    SetupStep stepAfterAssignment;
    // Worked cases: pending assignment and not a reassignment gives CHOOSE_CHANNEL. Pending
    // assignment during a reassignment on a non DIN rail device gives CONTINUE. No pending
    // assignment on a DIN rail switch gives CHOOSE_CHANNEL.
    if (getSetupHost().hasPendingAssignment() || DeviceUtil.isDinRailSwitch(getSetupHost().getDeviceType())) {
      if (getSetupHost().hasPendingAssignment() && !getSetupHost().isReassignment()) {
        stepAfterAssignment = SetupStep.CHOOSE_CHANNEL;
      } else {
        if (DeviceUtil.isDinRailSwitch(getSetupHost().getDeviceType())) {
          stepAfterAssignment = SetupStep.CHOOSE_CHANNEL;
        } else {
          stepAfterAssignment = SetupStep.CONTINUE;
        }
      }
    } else {
      stepAfterAssignment = SetupStep.DONE;
    }
    getSetupHost().fireEvent(stepAfterAssignment);
  }

  private void onAssignClick(View view) {
    assignSelected();
  }

  /**
   * Lifts the assign area by the bounce distance, for example d = 15 moves it to -15.
   */
  private void applyBounce(int d) {
    assignLayout.setTranslationY(-d);
  }

  public void assignSelected() {
    if (selectedFunction != null) {
      assignFunction(selectedFunction);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    View view = inflateLayout(R.layout.fragment_assign_device_to_group, inflater, parent);
    assignLayout = (LinearLayout) view.findViewById(R.id.assignRoomLayout);
    progressBar = (ProgressBar) view.findViewById(R.id.assignRoomProgress);
    groupList = (ListView) view.findViewById(R.id.groupList);
    assignButton = (Button) view.findViewById(R.id.roomAssigned);
    assignButton.setOnClickListener(v -> onAssignClick(v));
    return view;
  }

  @Override
  public void onPause() {
    if (progressBar != null) {
      progressBar.setVisibility(View.GONE);
    }
    unassignFloorHeating();
    super.onPause();
  }

  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);
    bouncyLayout.setOnBounceChangeListener(d -> applyBounce(d));
    // The host's collection is copied before sorting, so its own order is not changed.
    ArrayList<String> am = new ArrayList<>(getSetupHost().getFunctions());
    Collections.sort(am, new StringPrefixComparator());
    adapter = new FunctionalGroupAdapter(getActivity(), am);
    adapter.setGroupSelectedListener(this);
    groupList.setAdapter(adapter);

    // Disabled here and enabled only in onGroupSelected, so no request can be sent before a
    // function is chosen.
    assignButton.setEnabled(false);
  }

  @Override
  public void onGroupSelected(String functionName) {
    selectedFunction = functionName;
    assignButton.setEnabled(true);
  }
}

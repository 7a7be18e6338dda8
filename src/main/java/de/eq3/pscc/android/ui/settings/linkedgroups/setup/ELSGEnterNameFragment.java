/*
 * Runs the first setup wizard step, where the user types a name for a new extended linked group
 * and taps next. createGroup sends a create request that matches the wizard's link type through a
 * GroupApiClient built in onCreateView. On success, the response and the name are stored in the
 * wizard state and CONTINUE is dispatched. The requestPending flag blocks repeat taps until an
 * error callback or onPause clears it. The label and the edit field follow the bounce offset of
 * the base fragment's bouncy layout.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupRequest;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;

public class ELSGEnterNameFragment extends ELSGSetupBaseFragment {

    private GroupService controller;
    TextView label;
    EditText nameEdit;

    private void onNextClicked(View target) {

        createGroup();
    }

    /**
     * The response and name are stored before CONTINUE is fired, so the next step can read them
     * from the wizard state. The shutter and garage door handlers do the same.
     */
    private void onSwitchingGroupCreated(String name, CreateExtendedLinkedGroupResponse response) {

        getWizard().getState().setCreatedGroup(response);
        getWizard().getState().setGroupName(name);
        getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
    }

    private void onShadingGroupCreated(String name, CreateExtendedLinkedGroupResponse response) {

        getWizard().getState().setCreatedGroup(response);
        getWizard().getState().setGroupName(name);
        getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
    }

    private void onGarageDoorGroupCreated(String name, CreateExtendedLinkedGroupResponse response) {

        getWizard().getState().setCreatedGroup(response);
        getWizard().getState().setGroupName(name);
        getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
    }

    /**
     * Moves both views up by the offset; an offset of 40 gives a translationY of -40.
     */
    private void applyBounceOffset(int bouncyOffset) {

        label.setTranslationY(-bouncyOffset);
        nameEdit.setTranslationY(-bouncyOffset);
    }

    public void createGroup() {
        // A request is sent only for a non-empty name while no request is pending.
        if (nameEdit.getText().length() > 0 && !requestPending) {
            // This String shadows the label TextView field. The lambdas below capture it as the
            // group name.
            String label = nameEdit.getText().toString();
            // An error ends the request, so the user can tap again.
            ErrorCallback errorListener = new ActivityErrorListener(getActivity()) {
                @Override
                public void onErrorResponse(int httpStatusCode) {
                    requestPending = false;
                    super.onErrorResponse(httpStatusCode);
                }

                @Override
                public void onErrorResponse(int httpStatusCode, ErrorResponse errorResponse) {
                    requestPending = false;
                    super.onErrorResponse(httpStatusCode, errorResponse);
                }
            };

            // Each of the three link types calls its own create method with the same request
            // shape. Any other link type sends nothing.
            if (getWizard().getState().getLinkType() == GroupType.EXTENDED_LINKED_SWITCHING) {
                CreateExtendedLinkedGroupRequest requestObject = new CreateExtendedLinkedGroupRequest(label);
                controller.createExtendedLinkedSwitchingGroup(requestObject, (response) -> {
                    onSwitchingGroupCreated(label, response);
                }, errorListener);

            } else if (getWizard().getState().getLinkType() == GroupType.EXTENDED_LINKED_SHUTTER) {
                CreateExtendedLinkedGroupRequest requestObject = new CreateExtendedLinkedGroupRequest(label);
                controller.createExtendedLinkedShutterGroup(requestObject, (response) -> {
                    onShadingGroupCreated(label, response);
                }, errorListener);
            } else if (getWizard().getState().getLinkType() == GroupType.EXTENDED_LINKED_GARAGE_DOOR) {
                CreateExtendedLinkedGroupRequest requestObject = new CreateExtendedLinkedGroupRequest(label);
                controller.createExtendedLinkedGarageDoorGroup(requestObject, (response) -> {
                    onGarageDoorGroupCreated(label, response);
                }, errorListener);
            }
            // A second tap is refused while this is true. An error or a pause, which cancels the
            // request, resets it.
            requestPending = true;
        } else {
            // This branch runs for an empty name and also for a tap while a request is pending.
            // The error text is the link type's name prompt, and other link types set no error.
            switch (getWizard().getState().getLinkType()) {
                case EXTENDED_LINKED_SWITCHING:
                    nameEdit.setError(getString(R.string.switching_group_label_text));
                    break;
                case EXTENDED_LINKED_SHUTTER:
                    nameEdit.setError(getString(R.string.shading_group_label_text));
                    break;
                case EXTENDED_LINKED_GARAGE_DOOR:
                    nameEdit.setError(getString(R.string.garage_door_group_label_text));
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflateLayout(R.layout.fragment_elsg_setup_enter_name, inflater, container);

        label = view.findViewById(R.id.entername_label);
        nameEdit = view.findViewById(R.id.entername_edit);

        view.findViewById(R.id.nextButton).setOnClickListener(this::onNextClicked);

        // The prompt above the field depends on the link type chosen when the wizard was started.
        switch (getWizard().getState().getLinkType()) {
            case EXTENDED_LINKED_SWITCHING:
                label.setText(R.string.switching_group_label_text);
                break;
            case EXTENDED_LINKED_SHUTTER:
                label.setText(R.string.shading_group_label_text);
                break;
            case EXTENDED_LINKED_GARAGE_DOOR:
                label.setText(R.string.garage_door_group_label_text);
                break;
        }

        // Created together with the view, so createGroup and onPause depend on onCreateView having
        // run; onPause checks for null.
        this.controller = new GroupApiClient(
                this.getHostActivity().getSession(),
                this.getCache(),
                ((HMIPApplication) this.getHostActivity().getApp()).getRequestQueue()
        );

        return view;
    }

    /**
     * Shared by createGroup, its error listener and onPause.
     */
    private boolean requestPending = false;

    @Override
    public void onPause() {

        if (controller != null) {
            // Cancels create requests by their request class before the flag is cleared, so a
            // later tap starts a new request.
            controller.cancelRequests(CreateExtendedLinkedGroupRequest.class);
        }
        requestPending = false;
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The super call looks up bouncyLayout, so it has to come first.
        this.bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
    }
}

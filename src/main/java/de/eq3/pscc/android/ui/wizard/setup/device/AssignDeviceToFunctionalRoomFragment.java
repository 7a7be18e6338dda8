/*
 * Assigns the channel being set up to a room (a meta group), either an existing one chosen in a
 * spinner or a new one named in a text field. onViewCreated keeps only the host's assignment
 * targets whose solution set matches the setup's, loads their rooms from the cache and sorts them
 * by the session's room ordering. It then reports that no target exists, assigns the only room at
 * once, or shows the choices. After a successful assignment the next step is chosen in this order:
 * load floor heating groups for the functional group step, set channel labels, choose door lock
 * behaviour, or finish. Invalid-target errors go to AssignmentErrorHandler, other failures to the
 * host's retry dialog, and onPause cancels the three request types.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToNewMetaGroupAndSolutionsRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignmentTarget;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AssignDeviceToFunctionalRoomFragment extends SetupFragment<DeviceSetupView> {

    RadioButton chooseRadio;
    TextView label;
    RadioButton newRadio;
    Spinner chooseSpinner;
    EditText newEdit;
    RelativeLayout layout;
    ProgressBar progress;
    /**
     * Created only when at least one room is offered. submitAssignment reads the chosen room from
     * it when the choose radio is checked.
     */
    private MetaGroupAdapter metaGroupAdapter;

    /**
     * Creates a room with the given name and assigns the channel to it together with the setup's
     * solutions. A retry resends the same name.
     */
    private void assignNewMetaGroup(final String groupName) {
        AssignChannelGroupToNewMetaGroupAndSolutionsRequest request = new AssignChannelGroupToNewMetaGroupAndSolutionsRequest(
                getSetupHost().getSgtin(),
                getSetupHost().getChannelIndex(),
                groupName,
                getSetupHost().getSolutions());

        getSetupHost().getDeviceSetupService().sendAssignChannelGroupToNewMetaGroupAndSolutions(request, r -> onNewMetaGroupAssigned(r), new ErrorCallback() {
            private void retry(String groupName) {
                AssignDeviceToFunctionalRoomFragment.this.assignNewMetaGroup(groupName);
            }

            @Override
            public void onErrorResponse(int statusCode) {
                getSetupHost().showNetworkErrorDialog(() -> retry(groupName));
            }

            // With a body, the error first goes to AssignmentErrorHandler, with no fallback step
            // while an assignment is pending and ASSIGNMENT_ERROR otherwise. If the handler takes
            // the error, only the spinner is hidden here. If not, the error falls through to the
            // retry dialog.
            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                SetupStep fallbackStep = getSetupHost().hasPendingAssignment() ? null : SetupStep.ASSIGNMENT_ERROR;
                if (AssignmentErrorHandler.handleInvalidAssignmentTarget(getHostActivity(), getSetupHost(), errorResponse, fallbackStep)) {
                    progress.setVisibility(View.INVISIBLE);
                } else {
                    onErrorResponse(statusCode);
                }
            }
        });
    }

    /**
     * Same flow as assignNewMetaGroup, but refers to an existing room by id. It is also called
     * straight from onViewCreated when only one room is possible.
     */
    private void assignExistingMetaGroup(final MetaGroup metaGroup) {
        AssignChannelGroupToMetaGroupAndSolutionsRequest request = new AssignChannelGroupToMetaGroupAndSolutionsRequest(
                getSetupHost().getSgtin(),
                getSetupHost().getChannelIndex(),
                metaGroup.getId(),
                getSetupHost().getSolutions());

        getSetupHost().getDeviceSetupService().sendAssignChannelGroupToMetaGroupAndSolutions(request, r -> onMetaGroupAssigned(r), new ErrorCallback() {
            private void retry(MetaGroup metaGroup) {
                AssignDeviceToFunctionalRoomFragment.this.assignExistingMetaGroup(metaGroup);
            }

            @Override
            public void onErrorResponse(int statusCode) {
                getSetupHost().showNetworkErrorDialog(() -> retry(metaGroup));
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                SetupStep fallbackStep = getSetupHost().hasPendingAssignment() ? null : SetupStep.ASSIGNMENT_ERROR;
                if (AssignmentErrorHandler.handleInvalidAssignmentTarget(getHostActivity(), getSetupHost(), errorResponse, fallbackStep)) {
                    progress.setVisibility(View.INVISIBLE);
                } else {
                    onErrorResponse(statusCode);
                }
            }
        });
    }

    private void unregisterRequestTypes() {

        // Includes the list request that requestAssignableGroups may have sent after an assignment
        // succeeded.
        BaseApi api = getSetupHost().getDeviceSetupService();
        api.cancelRequests(AssignChannelGroupToMetaGroupAndSolutionsRequest.class);
        api.cancelRequests(AssignChannelGroupToNewMetaGroupAndSolutionsRequest.class);
        api.cancelRequests(ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest.class);
    }

    /**
     * Used when no existing room is offered, leaving the text field as the only input. The focus
     * listener is set before requestFocus so that this first focus gain already opens the
     * keyboard.
     */
    private void hideChooseControls() {

        chooseRadio.setVisibility(View.GONE);
        chooseRadio.setChecked(false);
        chooseRadio.setClickable(false);
        chooseSpinner.setVisibility(View.GONE);
        chooseSpinner.setEnabled(false);
        newRadio.setVisibility(View.GONE);
        newEdit.setOnFocusChangeListener((v, hasFocus) -> onNewFocusChanged(v, hasFocus));
        newEdit.requestFocus();
    }

    /**
     * Used when the targets allow no new room. The field shows the max-room message instead of a
     * name.
     */
    private void disableNewEntry() {

        newRadio.setEnabled(false);
        newEdit.setEnabled(false);
        newEdit.setText(R.string.max_room_number_reached);
    }

    /**
     * Checks one radio and unchecks the other by hand, so exactly one mode counts in
     * submitAssignment.
     */
    private void selectChooseOption() {

        newRadio.setChecked(false);
        chooseRadio.setChecked(true);
        newEdit.clearFocus();
        chooseSpinner.requestFocus();
        chooseSpinner.setEnabled(true);
    }

    private void selectNewOption() {

        newRadio.setChecked(true);
        chooseRadio.setChecked(false);
        newEdit.setEnabled(true);
    }

    /**
     * There is nothing to assign when the response has no groups and all three rule flags are
     * false. Otherwise the response and its group ids are stored on the host, where the functional
     * group step reads them through getFloorHeatingGroups and getFunctionalGroups.
     */
    private void onAssignableGroupsLoaded(ListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse response) {
        if (response.getGroups().size() == 0 &&
                !response.isNewHeatDemandRuleAssignable() &&
                !response.isNewNoHeatDemandRuleAssignable() &&
                !response.isNewHeatDemandRuleWithLeadRoomAssignable()) {

            getSetupHost().fireEvent(SetupStep.NO_ASSIGNABLE_TARGET);
        } else {

            getSetupHost().setFloorHeatingGroups(response);
            getSetupHost().setFunctionalGroups(response.getGroups());
            getSetupHost().fireEvent(SetupStep.FUNCTIONAL_GROUP);
        }
    }

    /**
     * Returns the spinner position of the room the channel is in now. It returns 0 when the
     * channel has no room id or that room is not in the list. For example, with rooms [A, B, C]
     * and the channel in B, the result is 1.
     */
    private int findSelectedIndex(Device device, int channelIndex, List<MetaGroup> groups) {

        FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);
        String groupId = DeviceUtil.getChannelMetaGroupId(this, channel);
        if (groupId == null) {
            return 0;
        }

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getId().equals(groupId)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Returning false lets the touch go on to the view's own handling, so the spinner still opens
     * and the field still takes focus.
     */
    private boolean onChooseTouched(View v, MotionEvent event) {

        selectChooseOption();
        return false;
    }

    private boolean onNewTouched(View v, MotionEvent event) {

        selectNewOption();
        return false;
    }

    /**
     * A pending assignment on a multi-channel switch leads on to loading the functional groups.
     * Otherwise the label step follows when the device has several channel labels, and DONE
     * follows when it does not.
     */
    private void onNewMetaGroupAssigned(Void response) {
        if (getSetupHost().hasPendingAssignment() && DeviceUtil.isMultiChannelSwitch(getSetupHost().getDeviceType())) {
            requestAssignableGroups();
        } else if (DeviceUtil.hasMultipleChannelLabels(getCache().getDevice(getSetupHost().getSgtin()))) {
            getSetupHost().fireEvent(SetupStep.SET_CHANNEL_LABEL);
        } else {
            getSetupHost().fireEvent(SetupStep.DONE);
        }
    }

    /**
     * Same order as onNewMetaGroupAssigned, with an extra solution-behaviour step for door lock
     * sensors before DONE.
     */
    private void onMetaGroupAssigned(Void response) {
        if (getSetupHost().hasPendingAssignment() && DeviceUtil.isMultiChannelSwitch(getSetupHost().getDeviceType())) {
            requestAssignableGroups();
        } else if (DeviceUtil.hasMultipleChannelLabels(getCache().getDevice(getSetupHost().getSgtin()))) {
            getSetupHost().fireEvent(SetupStep.SET_CHANNEL_LABEL);
        } else if (getSetupHost().getDeviceType() == DeviceType.DOOR_LOCK_SENSOR) {
            getSetupHost().fireEvent(SetupStep.CHOOSE_SOLUTION_BEHAVIOR);
        } else {
            getSetupHost().fireEvent(SetupStep.DONE);
        }
    }

    private void onNewFocusChanged(View v, boolean hasFocus) {

        if (hasFocus) {
            // post runs the keyboard request later through the view's message queue rather than
            // inside the focus callback.
            newEdit.post(() -> showKeyboard());
        }
    }

    private void moveByBounce(int px) {

        layout.setTranslationY(-px);
    }

    private void onChooseClicked(View view) {

        showChooseMode();
    }

    private void onNewClicked(View view) {

        showNewMode();
    }

    private void onSubmitClicked(View view) {

        submitAssignment();
    }

    private void showKeyboard() {

        // The activity is null once the fragment is detached, and then no keyboard is requested.
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(newEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Asks which functional groups or rules the channel can join next. The answer decides between
     * NO_ASSIGNABLE_TARGET and FUNCTIONAL_GROUP.
     */
    private void requestAssignableGroups() {

        ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest request = new ListAssignableFloorHeatingSpecificGroupsForChannelGroupRequest(getSetupHost().getSgtin(), getSetupHost().getChannelIndex());
        getSetupHost().getDeviceSetupService().sendListAssignableFloorHeatingSpecificGroupsForChannelGroup(request, r -> onAssignableGroupsLoaded(r), new ErrorCallback() {
            private void retry() {
                AssignDeviceToFunctionalRoomFragment.this.requestAssignableGroups();
            }

            @Override
            public void onErrorResponse(int statusCode) {
                getSetupHost().showNetworkErrorDialog(() -> retry());
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                onErrorResponse(statusCode);
            }
        });
    }

    public void handleBack() {

        // During a reassignment, back leaves this step; otherwise it returns to channel selection.
        if (getSetupHost().isReassignment()) {
            getSetupHost().fireEvent(SetupStep.BACK);
        } else {
            getSetupHost().fireEvent(SetupStep.CHOOSE_CHANNEL);
        }
    }

    /**
     * New mode needs a non-empty name; an empty field gets an error and nothing is sent. Choose
     * mode sends the room at the spinner's current position. If neither radio is checked, nothing
     * happens. The spinner shown here is hidden again by onPause or by a handled error.
     */
    public void submitAssignment() {
        if (newRadio.isChecked()) {
            if (newEdit.getText().length() == 0) {
                newEdit.setError(getActivity().getString(R.string.enter_room_label));
            } else {
                progress.setVisibility(View.VISIBLE);
                assignNewMetaGroup(newEdit.getText().toString());
            }
        } else if (chooseRadio.isChecked()) {
            progress.setVisibility(View.VISIBLE);
            assignExistingMetaGroup(metaGroupAdapter.getItem(chooseSpinner.getSelectedItemPosition()));
        }
    }

    public void showChooseMode() {

        selectChooseOption();
    }

    public void showNewMode() {

        selectNewOption();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflateLayout(R.layout.fragment_assign_device_to_room, inflater, container);

        chooseRadio = (RadioButton) view.findViewById(R.id.assignRoomRadioChoose);
        label = (TextView) view.findViewById(R.id.assignRoomLabel);
        newRadio = (RadioButton) view.findViewById(R.id.assignRoomRadioNew);
        chooseSpinner = (Spinner) view.findViewById(R.id.assignRoomSpinnerChoose);
        newEdit = (EditText) view.findViewById(R.id.assignRoomEditNew);
        layout = (RelativeLayout) view.findViewById(R.id.assignRoomLayout);
        progress = (ProgressBar) view.findViewById(R.id.assignRoomProgress);

        chooseSpinner.setOnTouchListener((v, e) -> onChooseTouched(v, e));
        newEdit.setOnTouchListener((v, e) -> onNewTouched(v, e));

        return view;
    }

    @Override
    public void onPause() {

        // progress is null if the view was never created.
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        unregisterRequestTypes();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Without bouncyLayout, the method returns before any listener, label or room list is set
        // up.
        if (bouncyLayout == null)
            return;

        bouncyLayout.setOnBounceChangeListener(px -> moveByBounce(px));

        chooseRadio.setOnClickListener(v -> onChooseClicked(v));
        newRadio.setOnClickListener(v -> onNewClicked(v));
        view.findViewById(R.id.roomAssigned).setOnClickListener(v -> onSubmitClicked(v));

        // Returns before reading room ordering from the session, which needs the BaseHomeActivity.
        BaseHomeActivity activity = (BaseHomeActivity) getActivity();
        if (activity == null) {
            return;
        }

        // Builds the prompt's name from the channel label and the device label. For example,
        // channel label "Channel 1" and device label "Switch" give "Channel 1 Switch", and an
        // empty device label gives devicename_fallback. Without a cached device, the plain
        // enter_room_label is shown.
        String finalLabel = getString(R.string.enter_room_label);

        Device device = getCache().getDevice(getSetupHost().getSgtin());
        if (device != null) {
            String deviceLabel = device.getLabel();

            String name = getString(R.string.devicename_fallback);
            if (deviceLabel != null && !deviceLabel.isEmpty()) {
                String channelLabel = DeviceUtil.getChannelLabel(getResources(), device, getSetupHost().getChannelIndex());
                name = channelLabel != null && !channelLabel.isEmpty() ? channelLabel + " " + deviceLabel : deviceLabel;
            } else {
                getClass().getSimpleName();
            }

            finalLabel = getString(R.string.enter_room_label_with_name, name);
        }
        label.setText(finalLabel);

        RoomGroupComparator groupComparator = new RoomGroupComparator(activity.getSession().getRoomOrdering());

        // add all assignable groups that match all required solutions
        Set<AssignmentTarget> targets = getSetupHost().getAssignmentTargets();
        Set<FunctionCategory> solutions = getSetupHost().getSolutions();
        Set<String> groupIds = new HashSet();

        boolean assignable = false;

        for (AssignmentTarget target : targets) {
            // Only targets whose solution set equals the setup's solutions exactly are used. With
            // several matches, the rooms are the union (the HashSet drops duplicates), and a new
            // room is allowed when any match allows it.
            if (target.getSolutions().equals(solutions)) {
                assignable = assignable || target.isNewGroupAssignable();
                groupIds.addAll(target.getMetaGroups());
            }
        }

        // Rooms missing from the cache are dropped, so the list can be shorter than the id set.
        List<MetaGroup> groups = new ArrayList();
        for (String groupId : groupIds) {
            MetaGroup meta = getCache().getMetaGroup(groupId);
            if (meta != null) {
                groups.add(meta);
            }
        }

        // The session's room ordering decides the spinner order and which room comes first.
        Collections.sort(groups, groupComparator);

        // With no new room allowed, zero rooms means there is no target, and exactly one room is
        // assigned at once without showing any choice. For example, assignable false with one room
        // skips the spinner, so metaGroupAdapter stays null.
        if (!assignable && groups.size() == 0) {
            getSetupHost().fireEvent(SetupStep.NO_ASSIGNABLE_TARGET);
        } else if (!assignable && groups.size() == 1) {
            progress.setVisibility(View.VISIBLE);
            assignExistingMetaGroup(groups.get(0));
        } else {
            if (!assignable) {
                disableNewEntry();
            }

            if (groups.size() > 0) {
                metaGroupAdapter = new MetaGroupAdapter(getActivity(), groups);
                chooseSpinner.setAdapter(metaGroupAdapter);
                showChooseMode();

                int channelIndex = getSetupHost().getChannelIndex();
                // Preselects the channel's current room; without a cached device the first room is
                // used.
                chooseSpinner.setSelection(device != null ? findSelectedIndex(device, channelIndex, groups) : 0);
            } else {
                hideChooseControls();
                showNewMode();
            }
        }

        // Any edit switches to new mode. The watcher is added last, so the text set by
        // disableNewEntry does not trigger it.
        newEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AssignDeviceToFunctionalRoomFragment.this.selectNewOption();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}

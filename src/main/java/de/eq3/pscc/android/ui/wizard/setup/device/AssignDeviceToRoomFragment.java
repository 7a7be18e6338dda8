/*
 * Runs the wizard step that puts the device being set up into a room, either an existing room
 * picked from a spinner or a new room typed into a text field. onViewCreated builds the spinner
 * list from the host's room ids, sorted by the session's room ordering, and may skip the choice:
 * with no new room allowed it fires NO_ASSIGNABLE_TARGET for zero rooms and assigns at once for
 * exactly one. confirmSelection sends the matching request through the host's device setup
 * service, success fires CONTINUE, and pending requests are cancelled in onPause.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.AssignDeviceToMetaGroupRequest;
import de.eq3.pscc.android.api.dto.device.setup.AssignDeviceToNewMetaGroupRequest;
import de.eq3.pscc.android.boilerplate.HintAlertDialogFragment;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AssignDeviceToRoomFragment extends SetupFragment<DeviceSetupView> {
    TextView labelView;
    RadioButton chooseRadio;
    RadioButton newRadio;
    EditText newRoomEdit;
    Spinner chooseSpinner;
    RelativeLayout roomLayout;
    ProgressBar progressBar;

    /**
     * Created only when at least one known room exists; confirmSelection reads the selected room
     * from it in choose mode.
     */
    private MetaGroupAdapter groupAdapter;

    /**
     * Creates a room with the given name and assigns the device's sgtin to it in one request, then
     * fires CONTINUE on success. Both error paths end in the host's network error dialog, whose
     * retry resends the same name.
     */
    private void assignToNewGroup(String roomName) {
        AssignDeviceToNewMetaGroupRequest request = new AssignDeviceToNewMetaGroupRequest(getSetupHost().getSgtin(), roomName);
        getSetupHost().getDeviceSetupService().sendAssignDeviceToNewMetaGroup(request, (Void aVoid) -> onNewGroupAssigned(aVoid), new ErrorCallback() {
            private void retry(String tRoomName) {
                assignToNewGroup(tRoomName);
            }

            @Override
            public void onErrorResponse(int statusCode) {
                // A failed request is not retried right away. The retry with the same name is
                // handed to the host as its retry callback.
                getSetupHost().showNetworkErrorDialog(() -> retry(roomName));
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                // The detailed error body is not inspected here; it is treated like a plain
                // status-code failure.
                this.onErrorResponse(statusCode);
            }
        });
    }

    /**
     * Assigns the device to an existing room by its id. An INVALID_ASSIGNMENT_DEVICE error shows a
     * hint with no retry, and any other error leads to the host's retry dialog for the same room.
     */
    private void assignToExistingGroup(final MetaGroup group) {
        AssignDeviceToMetaGroupRequest request = new AssignDeviceToMetaGroupRequest(getSetupHost().getSgtin(), group.getId());
        getSetupHost().getDeviceSetupService().sendAssignDeviceToMetaGroup(request, (Void aVoid) -> onExistingGroupAssigned(aVoid), new ErrorCallback() {
            private void retry(MetaGroup tgroup) {
                assignToExistingGroup(tgroup);
            }

            @Override
            public void onErrorResponse(int statusCode) {
                getSetupHost().showNetworkErrorDialog(() -> retry(group));
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                if (ErrorCode.INVALID_ASSIGNMENT_DEVICE == errorResponse.getErrorCode()) {
                    // No success callback follows this error, so the progress bar is hidden here;
                    // otherwise it would keep spinning over the form.
                    progressBar.setVisibility(View.GONE);
                    // Show hint dialog.
                    HintAlertDialogFragment
                            .newInstance(getString(R.string.hint), getString(R.string.wired_wth_with_etrv_not_possible_hint), true)
                            .show(getFragmentManager(), null);
                } else {
                    this.onErrorResponse(statusCode);
                }
            }
        });
    }

    /**
     * Called from onPause; cancels pending requests of both assignment types on the host's
     * service.
     */
    private void unregisterRequestTypes() {
        BaseApi api = getSetupHost()
                .getDeviceSetupService();
        api.cancelRequests(AssignDeviceToMetaGroupRequest.class);
        api.cancelRequests(AssignDeviceToNewMetaGroupRequest.class);
    }

    /**
     * Used when there is no existing room to pick: the choice radio, spinner and new-room radio
     * are hidden, so only the text field remains. The focus listener is set before requestFocus so
     * that it also sees this first focus and brings up the keyboard.
     */
    private void hideChoiceViews() {
        chooseRadio.setVisibility(View.GONE);
        chooseRadio.setChecked(false);
        chooseRadio.setClickable(false);
        chooseSpinner.setVisibility(View.GONE);
        chooseSpinner.setEnabled(false);
        newRadio.setVisibility(View.GONE);
        newRoomEdit.setOnFocusChangeListener((View v, boolean hasFocus) -> onNewRoomFocusChanged(v, hasFocus));
        newRoomEdit.requestFocus();
    }

    private void enableNewRoomInput() {
        newRadio.setEnabled(true);
        newRoomEdit.setEnabled(true);
        newRoomEdit.clearFocus();
    }

    /**
     * Puts a notice into the field in place of a room name. The text watcher is only added at the
     * end of onViewCreated, so this setText does not switch the form into new mode.
     */
    private void disableNewRoomInput() {
        newRadio.setEnabled(false);
        newRoomEdit.setEnabled(false);
        newRoomEdit.setText(R.string.max_room_number_reached);
    }

    /**
     * Both radios are set explicitly so that exactly one is checked; confirmSelection decides
     * which request to send from their checked state.
     */
    private void applyChooseMode() {
        newRadio.setChecked(false);
        chooseRadio.setChecked(true);
        newRoomEdit.clearFocus();
        chooseSpinner.requestFocus();
        chooseSpinner.setEnabled(true);
    }

    private void applyNewMode() {
        newRadio.setChecked(true);
        chooseRadio.setChecked(false);
        newRoomEdit.setEnabled(true);
    }

    private void onNewGroupAssigned(Void v) {
        getSetupHost().fireEvent(SetupStep.CONTINUE);
    }

    private void onExistingGroupAssigned(Void v) {
        getSetupHost().fireEvent(SetupStep.CONTINUE);
    }

    /**
     * Moves the room layout up by the bounce offset, e.g. an offset of 40 gives a translation of
     * -40.
     */
    private void slideLayout(int offset) {
        roomLayout.setTranslationY(-offset);
    }

    private void onNewRoomFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // The keyboard request is posted so it runs on a later pass of the UI thread, after
            // the focus change has been handled.
            newRoomEdit.post(() -> showSoftKeyboard());
        }
    }

    private void showSoftKeyboard() {
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(newRoomEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so the spinner still opens after the mode
     * switch; the same holds for the text field below.
     */
    private boolean onChooseSpinnerTouch(View v, MotionEvent e) {
        applyChooseMode();

        return false;
    }

    private boolean onNewRoomTouch(View v, MotionEvent e) {
        applyNewMode();

        return false;
    }

    private void onChooseRadioClick(View v) {
        selectChooseMode();
    }

    private void onNewRadioClick(View v) {
        selectNewMode();
    }

    private void onRoomAssignedClick(View v) {
        confirmSelection();
    }

    /**
     * In new mode an empty name only sets an error on the field and sends nothing. In choose mode
     * no request is sent when the device already belongs to the selected room. With neither radio
     * checked nothing happens.
     */
    public void confirmSelection() {
        if (newRadio.isChecked()) {
            if (newRoomEdit.getText().length() == 0) {
                newRoomEdit.setError(getActivity().getString(R.string.enter_room_label));
            } else {
                progressBar.setVisibility(View.VISIBLE);
                assignToNewGroup(newRoomEdit.getText().toString());
            }
        } else if (chooseRadio.isChecked()) {
            final MetaGroup group = groupAdapter.getItem(chooseSpinner.getSelectedItemPosition());
            Device device = getCache().getDevice(getSetupHost().getSgtin());
            // Looks up the channel stored under key 0; only that channel's room ids decide whether
            // the selected room is already the current one.
            FunctionalChannel channel = device.getFunctionalChannels().get(0);

            // Check if the selected room is the current room
            if (channel != null && channel.getGroups().contains(group.getId())) {
                getSetupHost().fireEvent(SetupStep.CONTINUE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                assignToExistingGroup(group);
            }
        }
    }

    public void selectChooseMode() {
        applyChooseMode();
    }

    public void selectNewMode() {
        applyNewMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_assign_device_to_room, inflater, container);
        chooseRadio = view.findViewById(R.id.assignRoomRadioChoose);
        newRadio = view.findViewById(R.id.assignRoomRadioNew);
        chooseSpinner = view.findViewById(R.id.assignRoomSpinnerChoose);
        chooseSpinner.setOnTouchListener((View v, MotionEvent e) -> onChooseSpinnerTouch(v, e));
        newRoomEdit = view.findViewById(R.id.assignRoomEditNew);
        newRoomEdit.setOnTouchListener((View v, MotionEvent e) -> onNewRoomTouch(v, e));
        labelView = view.findViewById(R.id.assignRoomLabel);
        roomLayout = view.findViewById(R.id.assignRoomLayout);
        progressBar = view.findViewById(R.id.assignRoomProgress);
        return view;
    }

    @Override
    public void onPause() {
        // The view may not exist yet, hence the null check; hiding the bar keeps it from showing
        // when the user returns.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        unregisterRequestTypes();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chooseRadio.setOnClickListener((View v) -> onChooseRadioClick(v));
        newRadio.setOnClickListener((View v) -> onNewRadioClick(v));
        view.findViewById(R.id.roomAssigned).setOnClickListener((View v) -> onRoomAssignedClick(v));

        bouncyLayout.setOnBounceChangeListener((int slideOffset) -> slideLayout(slideOffset));

        // The automatic assignment step sets this error type when its single target has no room;
        // here it only shows a notice whose OK button just closes the dialog.
        if (getSetupHost().getErrorType() == DeviceSetupView.DeviceErrorType.ASSIGNABLE_ERROR) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            String message = getResources().getString(R.string.dialog_system_constraint_fail_max_devicetype_in_room);

            builder.setTitle(R.string.dialog_title_assign_other_room)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("OK", (DialogInterface dialog, int id) -> {
                    });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

        // No cached device gives the plain prompt; a device with a non-empty type name gets that
        // name in the prompt, otherwise a generic fallback name is used.
        String text;
        Device device = getCache().getDevice(getSetupHost().getSgtin());
        if (device == null) {
            text = getString(R.string.enter_room_label);
        } else {
            String deviceTypeName = getSetupHost().getDeviceTypeName();
            if (deviceTypeName != null && !deviceTypeName.isEmpty()) {
                text = getString(R.string.enter_room_label_with_name, deviceTypeName);
            } else {
                text = AssignDeviceToRoomFragment.class.getSimpleName();
                text = getString(R.string.enter_room_label_with_name, getString(R.string.devicename_fallback));
            }
        }
        labelView.setText(text);

        int i = 0;

        RoomGroupComparator comparator = new RoomGroupComparator(((BaseHomeActivity) getActivity()).getSession().getRoomOrdering());
        boolean isNewGroupAssignable = getSetupHost().isNewGroupAssignable();
        Set<String> uuids = getSetupHost().getMetaGroups();

        List<MetaGroup> groups = new ArrayList<MetaGroup>();
        // Room ids that are not in the model are skipped, so the spinner lists only
        // locally known rooms.
        if (uuids != null) {
            for (String uuid : uuids) {
                MetaGroup group = getCache().getMetaGroup(uuid);
                if (group == null) {
                    continue;
                }
                groups.add(group);
            }
        }
        Collections.sort(groups, comparator);

        // Decides whether the user must choose at all. For example, with new rooms not allowed and
        // exactly one known room A, the request for A is sent at once and the form below is still
        // filled in.
        if (!isNewGroupAssignable && groups.size() == 0) {
            getSetupHost().fireEvent(SetupStep.NO_ASSIGNABLE_TARGET);
        } else if (!isNewGroupAssignable && groups.size() == 1) {
            progressBar.setVisibility(View.VISIBLE);
            assignToExistingGroup(groups.get(0));
        } else {
            if (!isNewGroupAssignable) {
                disableNewRoomInput();
            } else {
                enableNewRoomInput();
            }

            // Preselects the room the device already belongs to: i counts positions in the sorted
            // list, so a device in the third room gives setSelection(2). With no match the spinner
            // keeps its default position.
            if (groups.size() > 0) {
                groupAdapter = new MetaGroupAdapter(getActivity(), groups);
                chooseSpinner.setAdapter(groupAdapter);
                selectChooseMode();

                Set<String> assignedGroups = DeviceUtil.getGroupIds(getCache().getDevice(getSetupHost().getSgtin()));
                for (Group group : groups) {
                    if (assignedGroups.contains(group.getId())) {
                        chooseSpinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            } else {
                hideChoiceViews();
                selectNewMode();
            }
        }

        // Any typing in the field switches the form to new mode, so confirmSelection then sends
        // the new-room request.
        newRoomEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyNewMode();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }
}

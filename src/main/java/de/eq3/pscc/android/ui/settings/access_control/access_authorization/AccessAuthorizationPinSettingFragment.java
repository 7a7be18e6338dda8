/*
 * Edits the PIN of one access authorization group and sends it to the server. onCreateView reads
 * the group id from saved state or arguments. onStart loads the group from the cache and warns
 * when it is not access relevant, and text edits set a dirty flag that hasChanges reports. save
 * checks the input, asks before replacing an existing PIN, and hands off to submitPin, which sends
 * the request through AccessAuthorizationHelper. Outcomes reach the SelectionListener as
 * onDismissed on success or on a declined overwrite, as onIndexSelected with an error code or null
 * on failure, and as 0 when no group id is known.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupPinRequest;
import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

public class AccessAuthorizationPinSettingFragment extends HMIPBaseFragment<AccessAuthorizationOverviewActivity> implements Saveable {

    TextView descriptionView;
    EditText pinEditText;

    EditText confirmPinEditText;

    private String groupId;
    /**
     * Loaded in onStart. It stays null when no group id is known or the cache lacks the group.
     */
    private AccessAuthorizationProfileGroup group;

    /**
     * Set by either text watcher and never cleared in this class.
     */
    private boolean dirty = false;

    /**
     * Clears old errors, then stops at the first failing rule in this order: PIN too short,
     * confirmation too short, PIN too long, confirmation too long, mismatch. Each failure marks
     * and focuses the field at fault, and lengths from 4 to 10 characters pass. Example: "123"
     * with "1234" fails on the PIN field for length, while "12345" with "12346" fails on the
     * confirmation field as a mismatch.
     */
    private boolean validatePins() {
        String pin = pinEditText.getText().toString();
        String confirmPin = confirmPinEditText.getText().toString();

        pinEditText.setError(null);
        confirmPinEditText.setError(null);

        // Leaving both fields empty is allowed
        if (!pin.isEmpty() || !confirmPin.isEmpty()) {
            if (pin.length() < 4) {
                pinEditText.setError(getString(R.string.user_pin_info_enter_min_digits, 4));
                pinEditText.requestFocus();
                return false;
            }

            if (confirmPin.length() < 4) {
                confirmPinEditText.setError(getString(R.string.user_pin_info_enter_min_digits, 4));
                confirmPinEditText.requestFocus();
                return false;
            }

            if (pin.length() > 10) {
                pinEditText.setError(getString(R.string.user_pin_info_enter_max_digits, 10));
                pinEditText.requestFocus();
                return false;
            }

            if (confirmPin.length() > 10) {
                confirmPinEditText.setError(getString(R.string.user_pin_info_enter_max_digits, 10));
                confirmPinEditText.requestFocus();
                return false;
            }

            if (!pin.equals(confirmPin)) {
                confirmPinEditText.setError(getString(R.string.label_wrong_confirmation_pin));
                confirmPinEditText.requestFocus();
                return false;
            }
        }
        // Reached with two equal PINs of 4 to 10 characters, or with both fields empty, in which
        // case an empty PIN is sent.
        return true;
    }

    private void onInfoClick(View v) {
        showInfoDialog();
    }

    /**
     * Sends the entered PIN for groupId once the input is valid, and reports the outcome to
     * listener.
     */
    private void submitPin(SelectionListener listener) {
        if (validatePins()) {
            String pin = pinEditText.getText().toString();
            BaseHomeActivity activity = (BaseHomeActivity) getActivity();
            // Without an activity, the method returns without calling listener.
            if(activity == null){
                return;
            }
            // Builds a new GroupService for each submission from the activity's session, the cache
            // and the app's request queue.
            GroupService groupService = new GroupApiClient(activity.getSession(), getCache(), activity.getApp().getRequestQueue());
            SetGroupPinRequest request = new SetGroupPinRequest(groupId, pin);

            // Both variants show an error through RestErrorHandler and then pass the numeric error
            // code to onIndexSelected. The variant with an ErrorResponse uses the PIN-specific
            // handler.
            ErrorCallback errorCallback = new ErrorCallback() {
                @Override
                public void onErrorResponse(int error) {
                    RestErrorHandler.handleHttpError(getHostActivity(), error);
                    listener.onIndexSelected(error);
                }

                @Override
                public void onErrorResponse(int error, ErrorResponse cc) {
                    RestErrorHandler.handlePinError(getHostActivity(), error, cc);
                    listener.onIndexSelected(error);
                }
            };

            // The request body holds the field groupId and the new pin, while setGroupPin gets the
            // authorization pin that runRequest passes to the lambda.
            AccessAuthorizationHelper.runRequest(
                    getHostActivity(),
                    authorizationPin -> groupService.setGroupPin(
                            authorizationPin,
                            request,
                            result -> {
                                // Success ends the flow through onDismissed.
                                listener.onDismissed();
                            },
                            errorCallback),
                    new AccessAuthorizationHelper.ApiFailureListener() {
                        @Override
                        public void onFailure() {
                            // A failure reported by AccessAuthorizationHelper becomes a null
                            // index, unlike API errors, which carry their code.
                            listener.onIndexSelected(null);
                        }
                    }
            );
        } else {
            // Invalid input leaves the errors on the fields and reports a null index.
            listener.onIndexSelected(null);
        }
    }

    @Override
    public void save(SelectionListener listener) {
        // Without a group id, nothing is sent and 0 is reported.
        if (groupId == null) {
            listener.onIndexSelected(0);
            return;
        }

        // Ask before overwriting an already assigned PIN
        if (!validatePins() || (group != null && !group.isAuthorizationPinAssigned())) {
            submitPin(listener);
        } else {
            // Save submits the PIN. Dismiss ends the flow with onDismissed and sends nothing.
            SimpleTwoOptionDecisionDialogFragment.newInstance(
                    getString(R.string.access_authorization_override_pin_title),
                    getString(R.string.access_authorization_override_pin_message),
                    R.string.save,
                    R.string.dismiss,
                    new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                        @Override
                        public void onPositive() {
                            submitPin(listener);
                        }

                        @Override
                        public void onNegative() {
                            listener.onDismissed();
                        }
                    }).show(getChildFragmentManager(), null);
        }
    }

    /**
     * Does nothing when the fragment has no context.
     */
    public void showInfoDialog() {
        if (getContext() == null) {
            return;
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.alert_dialog_theme);
        alertDialogBuilder.setTitle(R.string.access_authorisation_pin_popup_headline);
        alertDialogBuilder.setMessage(R.string.access_authorisation_pin_popup_description);
        alertDialogBuilder.setPositiveButton(R.string.ok, ((dialog, which) -> dialog.dismiss()));
        alertDialogBuilder.show();
    }

    @Override
    public boolean hasChanges() {
        return this.dirty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View createdView = inflateLayout(R.layout.fragment_two_edit_text_info_button_user_pin, inflater, container);
        descriptionView = createdView.findViewById(R.id.description_text_view);
        pinEditText = createdView.findViewById(R.id.edit_text_1);
        // Any text change in either field marks the screen as changed.
        pinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dirty = true;

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmPinEditText = createdView.findViewById(R.id.edit_text_2);
        confirmPinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dirty = true;

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        createdView.findViewById(R.id.info_button).setOnClickListener(v -> onInfoClick(v));
        // Saved state takes priority over the arguments, so a recreated fragment keeps the id
        // written by onSaveInstanceState.
        if(savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        // With neither bundle, groupId stays null and save reports 0 without sending anything.
        if (savedInstanceState == null) {
            return createdView;
        }
        groupId = savedInstanceState.getString("EXTRA_GROUP_ID");

        descriptionView.setText(R.string.dld_add_pin_to_access_authorization_description);

        if (pinEditText.getText().toString().isEmpty()) {
            pinEditText.setHint(R.string.label_dialog_new_pin);
        }

        if (confirmPinEditText.getText().toString().isEmpty()) {
            confirmPinEditText.setHint(R.string.label_dialog_confirm_pin);
        }

        return createdView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Storing the id lets onCreateView read it back on recreation, even without arguments.
        outState.putString("EXTRA_GROUP_ID", groupId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a group id, there is nothing to load or check.
        if (groupId == null) {
            return;
        }

        // Reloaded on every start, so save sees the group's PIN state as of the last start.
        group = (AccessAuthorizationProfileGroup) getCache().getGroup(groupId);
        if (group == null) {
            return;
        }

        // A group that is not access relevant gets only an informational dialog, and editing and
        // saving stay possible.
        if (!GroupChannels.isAccessRelevant(getCache(), group)) {
            if (getContext() == null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.alert_dialog_theme);
            builder.setTitle(R.string.access_authorization_pin_superfluous_title);
            builder.setMessage(R.string.access_authorization_pin_superfluous_message);
            builder.setCancelable(true);
            builder.setPositiveButton(
                    getResources().getText(R.string.ok),
                    (dialog, id) -> dialog.cancel());

            builder.create().show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the PIN field once the view exists.
        pinEditText.requestFocus();
    }
}

/*
 * First wizard step: it reads a label, creates an access authorization profile group for it, and
 * moves on once the group is known. Next checks the label, shows progress, fetches the PIN and
 * sends the create request. The response stores the group id, limits and assignable data on the
 * host activity. The wizard advances at once if the cache already holds the group; otherwise it
 * advances when the HomeLoader started in onStart delivers home data that contains it. With a
 * preselected actuator, advancing first assigns one channel of that device and then sends SKIP;
 * without one it sends CONTINUE.
 */
package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import androidx.loader.app.LoaderManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.CreateAccessAuthorizationProfileGroupResponse;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

public class SetAccessAuthorizationLabelFragment extends SetupFragment<AccessAuthorizationView> {

    /**
     * Non-null while a loader is registered. initGroupLoader takes null as the signal to build and
     * start a new one, and cancelGroupLoader resets it.
     */
    private HomeLoader groupLoader;
    /**
     * Id of the loader that is currently registered. It is drawn at random whenever a new loader
     * is built and is reused to destroy that loader.
     */
    private int loaderId;
    /**
     * Set only when onGroupCreated finds the group already cached and advances. deliver then
     * ignores further home data, so the loader cannot advance the wizard a second time.
     */
    private boolean groupCreated;

    EditText labelEditText;
    TextView introductionTextView;
    TextView titleTextView;
    LinearLayout linearLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_set_access_authorization_label,
                inflater, container);

        introductionTextView = view.findViewById(R.id.introduction_text_view);
        titleTextView = view.findViewById(R.id.text_view);
        linearLayout = view.findViewById(R.id.linear_layout);
        labelEditText = view.findViewById(R.id.edit_text);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the loader so that its deliver no longer runs for this fragment.
        cancelGroupLoader();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cancels pending group-create requests of the profile service and hides any progress
        // shown by validateAndContinue.
        clearGroupRequest();
        getSetupHost().hideProgress();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A loader is built only when none exists. After cancelGroupLoader has cleared it, the
        // next start registers a fresh one with a new random id.
        initGroupLoader();
        getSetupHost().setContinueClickListener(this::onNextClick);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (bouncyLayout != null) {

            bouncyLayout.setOnBounceChangeListener(this::setBounceOffset);
        }

        titleTextView.setText(R.string.access_authorization_wizard_label);
        getSetupHost().setContinueButtonText(getString(R.string.next));

        introductionTextView.setVisibility(View.GONE);

        // The introduction is shown only when the wizard was opened with a non-empty preselected
        // actuator or sensor id; otherwise it stays hidden.
        if (isNotEmpty(getSetupHost().getPreselectedActuatorId()) || isNotEmpty(getSetupHost().getPreselectedSensorId())) {

            introductionTextView.setText(R.string.dld_new_access_authorization_description);
            introductionTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setBounceOffset(int offset) {

        // Moves the content against the offset's sign. For example, an offset of 40 gives a
        // translation of -40.
        linearLayout.setTranslationY(-offset);
    }

    private void onGroupCreateResponse(CreateAccessAuthorizationProfileGroupResponse response) {

        onGroupCreated(response);
    }

    private void onAssignablesResponse(ListAssignablesResponse response) {

        // Reached after the preselected actuator's channel was assigned. SKIP passes over the
        // actuator step to the clients step, and the response body is not read.
        getSetupHost().navigate(AccessAuthorizationAction.SKIP);
        getSetupHost().hideProgress();
    }

    private void onNextClick(View view) {

        validateAndContinue();
    }

    private void createGroupWithRequest(GroupService groupService, CreateExtendedLinkedGroupRequest request, ErrorCallback errorCallback, String pin) {

        groupService.createAccessAuthorizationProfileGroup(pin, request, this::onGroupCreateResponse, errorCallback);
    }

    private void advanceWizard() {

        cancelGroupLoader();

        // Without a preselected actuator, actuators are chosen on the next step. With one, the
        // channel is assigned here, and the flow continues from that request's callbacks.
        if (getSetupHost().getPreselectedActuatorId() == null || getSetupHost().getPreselectedActuatorId().isEmpty()) {

            getSetupHost().navigate(AccessAuthorizationAction.CONTINUE);
        } else {

            assignChannelsToGroup();
        }
    }

    private void setGroupChannels(GroupService groupService, SetGroupChannels setGroupChannels, ErrorCallback errorCallback, String pin) {

        groupService.setActorChannels(pin, setGroupChannels, this::onAssignablesResponse, errorCallback);
    }

    private void onGroupCreated(CreateAccessAuthorizationProfileGroupResponse response) {

        // A response without a group id ends the setup as fatal, because the loader check and the
        // PIN and profile steps all need it.
        if (response.getGroupId() != null) {

            getSetupHost().setGroupId(response.getGroupId());

            // Requires the host to be an AccessAuthorizationSetupWizardActivity, which receives
            // the group's limits and its assignable and unassignable clients, sensor channels and
            // actuator channels.
            AccessAuthorizationSetupWizardActivity host = ((AccessAuthorizationSetupWizardActivity) getSetupHost());
            host.setClientsGroupLimit(response.getClientsGroupLimit());
            host.setAssignableClientIds(response.getAssignableClientIds());
            host.setUnassignableClientIds(response.getUnassignableClientIds());
            host.setSensorGroupLimit(response.getSensorGroupLimit());
            host.setAssignableSensorChannels(response.getAssignableSensorChannels());
            host.setUnassignableSensorChannels(response.getUnassignableSensorChannels());
            host.setActuatorGroupLimit(response.getActuatorGroupLimit());
            host.setAssignableActuatorChannels(response.getAssignableActuatorChannels());
            host.setUnassignableActuatorChannels(response.getUnassignableActuatorChannels());

            // If the cache already holds the new group, the wizard advances now and records that
            // it did. If not, the loader's deliver advances once home data containing the group
            // arrives.
            if (getCache().getGroup(getSetupHost().getGroupId()) != null) {

                cancelGroupLoader();
                groupCreated = true;
                advanceWizard();
            }
        } else {

            getSetupHost().onFatalSetupError(AccessAuthorizationError.GROUP_ID_NULL);
        }
    }

    private void cancelGroupLoader() {

        // Clearing the field lets initGroupLoader build a new loader on the next onStart.
        groupLoader = null;

        if (getActivity() != null) {
            LoaderManager.getInstance(getActivity()).destroyLoader(loaderId);
        }
    }

    private void initGroupLoader() {

        if (groupLoader == null) {

            Random random = new Random();
            loaderId = random.nextInt();

            // Moves on once the created group shows up in the loaded home data.
            groupLoader = new HomeLoader(getActivity()) {

                @Override
                protected void deliver(Home home, Origin source) {

                    // Home data can arrive after the fragment has lost its host; in that case
                    // nothing is done.
                    if (getSetupHost() == null) return;

                    // Waits until a group id is set and the cache holds that group, and stops
                    // acting once onGroupCreated has already advanced.
                    if (getSetupHost().getGroupId() == null || getCache().getGroup(getSetupHost().getGroupId()) == null || groupCreated) {

                        return;
                    }

                    advanceWizard();
                }
            };

            if (getActivity() != null) {

                LoaderManager.getInstance(getActivity()).initLoader(loaderId, null, groupLoader);
            }
        }
    }

    private boolean isNotEmpty(String text) {

        return text != null && !text.isEmpty();
    }

    private void clearGroupRequest() {

        getSetupHost().getProfileService().cancelRequests(CreateExtendedLinkedGroupRequest.class);
    }

    private void assignChannelsToGroup() {

        // If the preselected actuator is not in the cache, the step falls back to CONTINUE, which
        // leads to the actuator step.
        Device device = getCache().getDevice(getSetupHost().getPreselectedActuatorId());

        if (device == null) {

            getSetupHost().navigate(AccessAuthorizationAction.CONTINUE);
            return;
        }

        Set<ChannelIdentifier> assignableActuatorChannels = getSetupHost().getAssignableActuatorChannels();
        // Keeps only the assignable channels of this device and orders them by channel index, so
        // channels at indices 3 and 1 become [1, 3].
        List<ChannelIdentifier> filtered = assignableActuatorChannels.stream()

                .filter(channelIdentifier -> channelIdentifier.getDeviceId().equals(device.getId()))
                .sorted(Comparator.comparingInt(ChannelIdentifier::getChannelIndex))
                .collect(Collectors.toList());

        // Having no assignable channel for the preselected device is treated as fatal.
        if (filtered.isEmpty()) {

            getSetupHost().onFatalSetupError(AccessAuthorizationError.AVAILABLE_CHANNEL_NULL);
        } else {

            Set<ChannelIdentifier> channelIdentifiers = new HashSet<>();
            // Only the first, lowest-index channel is sent. In the example above, channel 1 is
            // assigned and channel 3 is left out.
            channelIdentifiers.add(filtered.get(0));

            // Checked before anything is built, because SetGroupChannels needs the group id.
            if (getSetupHost().getGroupId() == null) {

                getSetupHost().onFatalSetupError(AccessAuthorizationError.GROUP_ID_NULL);
                return;
            }

            GroupService groupService = new GroupApiClient(getHostActivity().getSession(), getCache(), getHostActivity().getApp().getRequestQueue());
            SetGroupChannels setGroupChannels = new SetGroupChannels(getSetupHost().getGroupId(), channelIdentifiers);

            // A plain status-code error hides progress and keeps the user on this step. An error
            // with a body is reported, and the wizard still moves on with CONTINUE to the actuator
            // step.
            ErrorCallback errorCallback = new ErrorCallback() {

                @Override
                public void onErrorResponse(int statusCode) {

                    getSetupHost().hideProgress();
                    RestErrorHandler.handleHttpError(getHostActivity(), statusCode);
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse error) {

                    RestErrorHandler.handleError(getHostActivity(), statusCode, error);
                    getSetupHost().navigate(AccessAuthorizationAction.CONTINUE);
                }
            };

            // The PIN is fetched first and sent with the request. On failure only the
            // progress is hidden, and the step stays.
            AccessAuthorizationHelper.fetchPin(getHostActivity(), pin -> setGroupChannels(groupService, setGroupChannels, errorCallback, pin), new AccessAuthorizationHelper.ApiFailureListener() {
                @Override
                public void onFailure() {

                    getSetupHost().hideProgress();
                }
            });
        }
    }

    private void validateAndContinue() {

        // Only a label of length zero is rejected, so a label of spaces passes. The error is set
        // on the field and no request is sent.
        if (labelEditText.getText().length() == 0) {

            if (getActivity() != null) {

                labelEditText.setError(getActivity().getString(R.string.enter_access_authorization_err_message));
            }
            return;
        }

        // Progress stays visible until an error callback, a PIN fetch failure, the assignment
        // response or onPause hides it.
        getSetupHost().showProgress();

        createGroup();
    }

    private void createGroup() {

        // The label text is copied now, before the asynchronous PIN fetch, so later edits do not
        // change the request.
        CreateExtendedLinkedGroupRequest request = new CreateExtendedLinkedGroupRequest(labelEditText.getText().toString());
        BaseHomeActivity baseHomeActivity = (BaseHomeActivity) getActivity();

        // Without an attached activity there is no session or cache to build the client from, so
        // nothing is sent.
        if (baseHomeActivity == null) return;

        GroupService groupService = new GroupApiClient(baseHomeActivity.getSession(), baseHomeActivity.getCache(), baseHomeActivity.getApp().getRequestQueue());
        // Both error paths report the error and hide progress, which leaves the user on the label
        // step to try again.
        ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {

                RestErrorHandler.handleHttpError(getHostActivity(), statusCode);
                getSetupHost().hideProgress();
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse error) {

                RestErrorHandler.handleError(getHostActivity(), statusCode, error);
                getSetupHost().hideProgress();
            }
        };

        // The PIN is fetched first and the group is created with it; if the fetch fails, only the
        // progress is hidden.
        AccessAuthorizationHelper.fetchPin(getHostActivity(), pin -> createGroupWithRequest(groupService, request, errorCallback, pin), new AccessAuthorizationHelper.ApiFailureListener() {
            @Override
            public void onFailure() {

                getSetupHost().hideProgress();
            }
        });

    }
}

/*
 * Runs a wizard step that embeds an actuator chooser and, once the user's actuator choice is
 * saved, can also assign a preselected sensor device's channels to the group. onCreateView passes
 * the group id, the assignable actuator channels and the actuator group limit from the setup host
 * into the child chooser, and the Continue button calls save on it. After a successful save with a
 * non-empty preselected sensor id, a PIN prompt leads to a setSensorChannels call. Its response
 * refreshes the host's actuator data and navigates SKIP. With no sensor id, no cached device or no
 * assignable sensor channel list, the step navigates CONTINUE instead.
 */
package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationChooseActuatorFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;

public class SetAccessAuthorizationActuatorFragment extends SetupFragment<AccessAuthorizationView> {
    /**
     * Kept across view recreation so onCreateView creates it only once; it is null only before the
     * first onCreateView.
     */
    private AccessAuthorizationChooseActuatorFragment actuatorChooser;

    /**
     * Held so onBounceChanged can move the chooser's container.
     */
    FragmentContainerView containerView;

    private void cancelPendingRequests ( ) {

        // Cancels pending SetGroupChannels requests on the host's profile service; called from
        // onPause.
        getSetupHost().getProfileService().cancelRequests(SetGroupChannels.class);

    }

    /**
     * Stores the actuator channels, limit and unassignable channels from the response in the setup
     * host before hiding progress and navigating SKIP.
     */
    private void applyActuatorResponse ( ListAssignablesResponse anyListAssignablesResponse ) {

        getSetupHost().setAssignableActuatorChannels(anyListAssignablesResponse.getAssignableActuatorChannels());
        getSetupHost().setActuatorGroupLimit(anyListAssignablesResponse.getActuatorGroupLimit());
        getSetupHost().setUnassignableActuatorChannels(anyListAssignablesResponse.getUnassignableActuatorChannels());

        getSetupHost().hideProgress();
        getSetupHost().navigate(AccessAuthorizationAction.SKIP);
    }

    private void requestAssignables ( GroupService service,
                                      SetGroupChannels anyChannels,
                                      ErrorCallback anyCallback,
                                      String anyPin ) {

        // Sends the prepared channel set with the entered PIN. The success response arrives as a
        // ListAssignablesResponse and goes to applyActuatorResponse; errors go to anyCallback.
        service.setSensorChannels(
                anyPin
                , anyChannels
                , ( anyListAssignablesResponse ) -> applyActuatorResponse(anyListAssignablesResponse)
                , anyCallback);
    }

    private void submitChoice ( ) {

        // Without a chooser nothing can be saved, and the step reports FRAGMENT_NULL as fatal.
        if ( actuatorChooser != null ) {
            getSetupHost().showProgress();
            // onDismissed marks a completed save and moves on. Any onIndexSelected call only hides
            // progress and leaves the user on this step.
            actuatorChooser.save(new SelectionListener ( ) {
                @Override
                public void onDismissed ( ) {
                    continueSetup();
                }

                @Override
                public void onIndexSelected ( Integer anyIndex ) {
                    getSetupHost().hideProgress();
                }
            });
        } else {
            getSetupHost().onFatalSetupError(AccessAuthorizationError.FRAGMENT_NULL);
        }
    }

    /**
     * The device id comes from getPreselectedSensorId. If that id is not in the cache, the step
     * continues without assigning anything.
     */
    private void assignDeviceChannels ( ) {
        getSetupHost().showProgress();
        // The device is looked up in the cache by the host's preselected sensor id.
        Device lSelectedDevice = getCache().getDevice(getSetupHost().getPreselectedSensorId());

        if ( lSelectedDevice == null ) {
            getSetupHost().navigate(AccessAuthorizationAction.CONTINUE);
            return;
        }

        // Builds a separate GroupApiClient from the host activity's session, the cache and the
        // app's request queue for this request.
        GroupService lGroupService = new GroupApiClient(getHostActivity().getSession()
                , getCache()
                , getHostActivity().getApp().getRequestQueue());

        // A null channel list means there is nothing to assign, so progress is hidden and the step
        // continues.
        if ( getSetupHost().getAssignableSensorChannels() != null ) {
            // Keeps the channels of the selected device only. With channels of devices S and T and
            // S preselected, only S's channels remain; the set may be empty and is sent as it is.
            Set<ChannelIdentifier> lSensorChannelsToAssign = getSetupHost().getAssignableSensorChannels()
                    .stream()
                    .filter(( lSensorChannel ) -> lSensorChannel.getDeviceId().equals(lSelectedDevice.getId()))
                    .collect(Collectors.toSet());

            SetGroupChannels lChannels = new SetGroupChannels(getSetupHost().getGroupId(), lSensorChannelsToAssign);

            // Both error forms hide progress and pass the status code to onSetupError; the error
            // body is not read.
            ErrorCallback lCallback = new ErrorCallback ( ) {
                @Override
                public void onErrorResponse ( int anyStatusCode ) {
                    getSetupHost().hideProgress();
                    getSetupHost().onSetupError(anyStatusCode);
                }

                @Override
                public void onErrorResponse ( int anyStatusCode,
                                              ErrorResponse anyError ) {
                    getSetupHost().hideProgress();
                    getSetupHost().onSetupError(anyStatusCode);
                }
            };

            // The channel set is built before the PIN is asked for. Only the PIN comes from the
            // authorization.
            AccessAuthorizationHelper.selectChannel(getHostActivity(), anyPin -> {
                requestAssignables(lGroupService, lChannels, lCallback, anyPin);
            });
        } else {
            getSetupHost().hideProgress();
            getSetupHost().navigate(AccessAuthorizationAction.CONTINUE);
        }
    }

    private boolean hasValue ( String anyString ) {
        // null and zero-length strings both count as no value.
        return anyString != null && !anyString.isEmpty();
    }

    private void continueSetup ( ) {
        AccessAuthorizationProfileGroup lGroup = (AccessAuthorizationProfileGroup) getCache().getGroup(getSetupHost().getGroupId());
        // Sensor assignment runs only when the host has a preselected sensor id; otherwise the
        // step continues at once.
        if ( hasValue(getSetupHost().getPreselectedSensorId()) ) {
            assignDeviceChannels();
        } else {
            getSetupHost().navigate(AccessAuthorizationAction.CONTINUE);
        }
    }

    private void onNextClicked ( View anyView ) {
        submitChoice();
    }

    @Override
    public View onCreateView ( LayoutInflater anyInflater,
                               ViewGroup anyContainer,
                               Bundle anySavedInstanceState ) {
        View lRoot = inflateLayout(R.layout.fragment_access_authorization_wizard_fragment_container,
                anyInflater,
                anyContainer);

        containerView = (FragmentContainerView) lRoot.findViewById(R.id.fragment_container);

        // onFatalSetupError is called, then execution carries on and builds the arguments below.
        if ( getSetupHost().getGroupId() == null ) {
            getSetupHost().onFatalSetupError(AccessAuthorizationError.GROUP_ID_NULL);
        }

        Bundle lArgs = new Bundle();
        lArgs.putString("EXTRA_GROUP_ID", getSetupHost().getGroupId());
        // The arguments carry a new list copied from the host's assignable actuator channels, plus
        // the actuator group limit.
        lArgs.putParcelableArrayList("EXTRA_ASSIGNABLE_ACTUATOR_CHANNEL_IDS",
                new ArrayList(getSetupHost().getAssignableActuatorChannels()));
        lArgs.putInt("EXTRA_ACTUATOR_GROUP_LIMIT", getSetupHost().getActuatorGroupLimit());

        if ( actuatorChooser == null ) {
            actuatorChooser = new AccessAuthorizationChooseActuatorFragment();
        }

        actuatorChooser.setArguments(lArgs);

        // The isAdded check stops a reused chooser from being added a second time when the view is
        // recreated.
        if ( !actuatorChooser.isAdded() ) {
            FragmentTransaction lTransaction = getChildFragmentManager().beginTransaction();

            lTransaction.add(R.id.fragment_container, actuatorChooser);
            lTransaction.commit();
        }

        // The host's shared Continue button is relabelled for this step.
        getSetupHost().setContinueButtonText(getString(R.string.next));

        return lRoot;
    }

    @Override
    public void onPause ( ) {
        // Pending channel requests are cancelled and progress is hidden before the step pauses.
        cancelPendingRequests();
        getSetupHost().hideProgress();
        super.onPause();
    }

    @Override
    public void onStart ( ) {
        super.onStart();

        // The Continue button belongs to the setup host, so its listener is set again on every
        // onStart.
        getSetupHost().setContinueClickListener(anyView -> {
            onNextClicked(anyView);
        });
    }

    @Override
    public void onViewCreated ( View anyView,
                                Bundle anyBundle ) {
        super.onViewCreated(anyView, anyBundle);
        // bouncyLayout is inherited and may be null, so the listener is attached only when it
        // exists.
        if ( bouncyLayout != null ) {
            bouncyLayout.setOnBounceChangeListener(anyOffset -> {
                onBounceChanged(anyOffset);
            });
        }
    }

    private void onBounceChanged ( int anyBounceOffset ) {
        // Moves the container against the bounce: an offset of 30 sets translationY to -30.
        containerView.setTranslationY(-anyBounceOffset);
    }
}

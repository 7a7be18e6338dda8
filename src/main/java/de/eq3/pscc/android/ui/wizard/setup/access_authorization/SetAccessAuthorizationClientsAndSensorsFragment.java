/*
 * Runs a wizard step that embeds a client-and-sensor chooser for an access authorization group and
 * decides whether the next step is needed. onCreateView fills an argument bundle from the setup
 * host, obtains a PIN through AccessAuthorizationHelper and lists the group's assignables with it.
 * Only then does it add the chooser, with the fresh client ids, behind a cancelable progress
 * dialog. The Continue button saves the chooser. On success, GroupChannels.isAccessRelevant
 * decides between navigating CONTINUE and marking the step skipped before navigating SKIP. The
 * argument bundle and the progress dialog are shared between onCreateView and the asynchronous
 * callbacks.
 */
package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.api.dto.group.linkedProfile.SetClientsRequest;
import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationChooseClientAndSensorFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;

public class SetAccessAuthorizationClientsAndSensorsFragment extends SetupFragment<AccessAuthorizationView> {

    /**
     * Stays null until the assignables response arrives, so a Continue press before then reports
     * FRAGMENT_NULL.
     */
    private AccessAuthorizationChooseClientAndSensorFragment clientsChooser;
    /**
     * Held so onBounceChanged can move the chooser's container.
     */
    FragmentContainerView containerView;

    private void cancelPendingRequests ( ) {

        // Cancels pending client and channel requests on the host's profile service; called from
        // onPause.
        getSetupHost().getProfileService().cancelRequests(SetClientsRequest.class);
        getSetupHost().getProfileService().cancelRequests(SetGroupChannels.class);

    }

    private void showClientChooser ( Bundle anyArgs,
                                     ProgressDialog anyProgressDialog,
                                     ListAssignablesResponse anyResponse ) {
        // Overwrites the client id list that onCreateView put into the same bundle with the list
        // from the response.
        anyArgs.putStringArrayList("EXTRA_ASSIGNABLE_CLIENT_IDS", new ArrayList(anyResponse.getAssignableClientIds()));
        // The preselected client is passed only when it is non-null and non-empty.
        if ( getSetupHost().getPreselectedClientId() != null && !getSetupHost().getPreselectedClientId().isEmpty() ) {
            anyArgs.putString("EXTRA_PRESELECTED_CLIENT", getSetupHost().getPreselectedClientId());
        }

        // A chooser that is already added is replaced by a new instance rather than given new
        // arguments, so each response gets a chooser that is not yet attached.
        if ( clientsChooser == null || clientsChooser.isAdded() ) {
            clientsChooser = new AccessAuthorizationChooseClientAndSensorFragment();
        }

        clientsChooser.setArguments(anyArgs);
        FragmentTransaction lTransaction = getChildFragmentManager().beginTransaction();

        lTransaction.replace(R.id.fragment_container, clientsChooser);
        // The progress dialog closes as the chooser is swapped in.
        anyProgressDialog.dismiss();
        // commitAllowingStateLoss lets the transaction go through even when the response arrives
        // after the fragment's state was saved, where commit would throw.
        lTransaction.commitAllowingStateLoss();
    }

    private void listClients ( GroupService anyService,
                               ListAssignablesRequest anyRequest,
                               Bundle anyArgs,
                               ProgressDialog anyProgressDialog,
                               ErrorCallback anyErrorCallback,
                               String anyPin ) {
        // A successful listing builds the chooser with the shared bundle and dialog; a failure
        // goes to anyErrorCallback.
        anyService.listAssignables(anyPin, anyRequest,
                ( anyListAssignablesResponse ) -> showClientChooser(anyArgs, anyProgressDialog, anyListAssignablesResponse),
                anyErrorCallback);
    }

    private void onNextClicked ( View anyView ) {
        submitChoice();
    }

    private void onBounceChanged ( int anyBounceOffset ) {
        containerView.setTranslationY(-anyBounceOffset);
    }

    private void submitChoice ( ) {
        // save runs only once a chooser exists; otherwise FRAGMENT_NULL is reported as fatal.
        if ( clientsChooser != null ) {
            getSetupHost().showProgress();
            clientsChooser.save(new SelectionListener ( ) {
                @Override
                public void onDismissed ( ) {
                    // The group is read from the cache after the save completes, and its relevance
                    // picks the next step.
                    AccessAuthorizationProfileGroup lGroup = (AccessAuthorizationProfileGroup) getCache().getGroup(getSetupHost().getGroupId());
                    if ( GroupChannels.isAccessRelevant(getCache(), lGroup) ) {
                        getSetupHost().navigate(AccessAuthorizationAction.CONTINUE);
                    } else {
                        // The SKIP path records on the host that a step was skipped before
                        // navigating.
                        getSetupHost().setHasSkippedStep(true);
                        getSetupHost().navigate(AccessAuthorizationAction.SKIP);
                    }
                }

                @Override
                public void onIndexSelected ( Integer anyIndex ) {
                    // Any onIndexSelected call only hides progress and leaves the user on this
                    // step.
                    getSetupHost().hideProgress();
                }
            });
        } else {
            getSetupHost().onFatalSetupError(AccessAuthorizationError.FRAGMENT_NULL);
        }
    }

    @Override
    public View onCreateView ( LayoutInflater anyInflater,
                               ViewGroup anyContainer,
                               Bundle anySavedInstanceState ) {
        View lRoot = inflateLayout(R.layout.fragment_access_authorization_wizard_fragment_container
                , anyInflater
                , anyContainer);

        containerView = (FragmentContainerView) lRoot.findViewById(R.id.fragment_container);
        // onFatalSetupError is called, then execution carries on with a possibly null group id.
        if ( getSetupHost().getGroupId() == null ) {
            getSetupHost().onFatalSetupError(AccessAuthorizationError.GROUP_ID_NULL);
        }

        Bundle lArgs = new Bundle();
        lArgs.putString("EXTRA_GROUP_ID", getSetupHost().getGroupId());
        // The host's client ids are only the first value; showClientChooser replaces them with the
        // response's list.
        lArgs.putStringArrayList("EXTRA_ASSIGNABLE_CLIENT_IDS", new ArrayList(getSetupHost().getAssignableClientIds()));
        lArgs.putParcelableArrayList("EXTRA_ASSIGNABLE_SENSOR_CHANNEL_IDS",
                new ArrayList(getSetupHost().getAssignableSensorChannels()));
        // The sensor and client group limits pass through to the chooser unchanged.
        lArgs.putInt("EXTRA_SENSOR_GROUP_LIMIT", getSetupHost().getSensorGroupLimit());
        lArgs.putInt("EXTRA_CLIENTS_GROUP_LIMIT", getSetupHost().getClientsGroupLimit());

        // Builds a separate GroupApiClient from the session, the cache and the app's request
        // queue; it serves the listing and the dialog's cancel hook.
        GroupService lGroupService = new GroupApiClient(getHostActivity().getSession(), getCache(), getHostActivity().getApp().getRequestQueue());

        // The dialog is indeterminate and cancelable. Cancelling it calls cancelRequests for
        // ListAssignableChannelsRequest on this service.
        ProgressDialog lProgressDialog = ProgressDialog.show(getContext()
                , ""
                , getString(R.string.progress_dialog_text_submit_data)
                , true
                , true
                , ( DialogInterface anyDialogInterface ) -> lGroupService.cancelRequests(ListAssignableChannelsRequest.class));

        ListAssignablesRequest lRequest = new ListAssignablesRequest(getSetupHost().getGroupId());

        // Both error forms close the dialog and the host progress. A status-only error goes to
        // handleHttpError; an error with a body goes to handlePinError along with that body.
        ErrorCallback lErrorCallback = new ErrorCallback ( ) {
            @Override
            public void onErrorResponse ( int anyStatusCode ) {
                lProgressDialog.dismiss();
                getSetupHost().hideProgress();
                RestErrorHandler.handleHttpError(getHostActivity(), anyStatusCode);
            }

            @Override
            public void onErrorResponse ( int anyStatusCode,
                                          ErrorResponse anyError ) {
                lProgressDialog.dismiss();
                getSetupHost().hideProgress();
                RestErrorHandler.handlePinError(getHostActivity(), anyStatusCode, anyError);
            }
        };

        // The entered PIN drives listClients with the shared request, bundle, dialog and error
        // callback.
        AccessAuthorizationHelper.selectChannels(getHostActivity(),
                anyPin -> listClients(
                        lGroupService
                        , lRequest
                        , lArgs
                        , lProgressDialog
                        , lErrorCallback
                        , anyPin)
                , new AccessAuthorizationHelper.ApiFailureListener ( ) {
                    @Override
                    public void onFailure ( ) {
                        // A helper failure closes both progress indicators, and no chooser is
                        // added.
                        lProgressDialog.dismiss();
                        getSetupHost().hideProgress();
                    }

                });

        getSetupHost().setContinueButtonText(getString(R.string.next));

        return lRoot;
    }

    @Override
    public void onPause ( ) {
        // Pending requests are cancelled and progress is hidden before the step pauses.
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
}

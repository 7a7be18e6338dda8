/*
 * Shows a waiting screen while the assignable channels for the wizard's group are fetched, then
 * stores the response in the wizard state and dispatches CONTINUE. The request is sent on each
 * resume and cancelled on pause.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;

public class ELSGWaitListAssignableChannelsFragment extends ELSGSetupBaseFragment {

    private GroupService assignableChannelsLoader;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflateLayout(R.layout.fragment_elsg_setup_list_assignable_channels, inflater, container);
        // The client is built here, before onResume, which uses it. It needs the host activity's
        // session, the cache and the app's request queue.
        assignableChannelsLoader = new GroupApiClient(getHostActivity().getSession(), getCache(), ((HMIPApplication)
                getHostActivity().getApp()).getRequestQueue());

        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Bounce changes get a no-op listener on this screen.
        bouncyLayout.setOnBounceChangeListener(value -> {
            // Bounce changes are ignored on this screen
        });
    }

    @Override
    public void onPause() {
        // Cancelling pending list requests stops a late response from storing data and advancing
        // the wizard while the screen is paused.
        if (assignableChannelsLoader != null) {
            assignableChannelsLoader.cancelRequests(ListAssignableChannelsRequest.class);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (assignableChannelsLoader != null) {
            // Without a group id, no request is made and the screen keeps waiting.
            if (getWizard().getState().getGroupId() != null) {
                final ListAssignableChannelsRequest request = new ListAssignableChannelsRequest(
                        getWizard().getState().getGroupId()
                );

                assignableChannelsLoader.listAssignableChannels(
                        request,
                        response -> onChannelsLoaded(response),
                        new ActivityErrorListener(getActivity())
                );
            }
        }

        super.onResume();
    }

    /**
     * The lists are stored before CONTINUE is dispatched, so the next step finds them in the
     * state.
     */
    private void onChannelsLoaded(final ListAssignableChannelsResponse response) {
        getWizard().getState().setAssignableChannels(response);
        getWizard().dispatchEvent(ELSGSetupEvent.CONTINUE);
    }
}

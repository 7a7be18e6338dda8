/*
 * Shown while the assignable channels of the wizard's group load. onResume sends the list request
 * once a group id is known. The response is stored in the wizard data, and CONTINUE moves on to
 * choosing actuators. onPause cancels the request, so every resume sends a fresh one.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.api.dto.group.profile.ListProfileGroupAssignableChannelsResponse;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;

public class PGWaitListAssignableChannelsFragment extends PGSetupBaseFragment<PGSetupWizardActivity> {

	private GroupService profileGroupApi;

	private void onChannelsLoaded(ListProfileGroupAssignableChannelsResponse response) {
		// Stored before CONTINUE, so the data already holds it when the next step is created.
		getWizardActivity().getWizardData().setResponse(response);
		getWizardActivity().dispatchAction(WizardAction.CONTINUE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.inflateLayout(R.layout.fragment_elsg_setup_list_assignable_channels, inflater, container);

		profileGroupApi = new GroupApiClient(getHostActivity().getSession(), getCache(),
				((HMIPApplication) getHostActivity().getApp()).getRequestQueue());

		return view;
	}

	@Override
	public void onPause() {
		if (profileGroupApi != null) {
			profileGroupApi.cancelRequests(ListAssignableChannelsRequest.class);
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		// Without a group id nothing is requested, and the wizard stays on this step.
		if ((profileGroupApi != null) && (getWizardActivity().getWizardData().getGroupId() != null)) {
			ListAssignableChannelsRequest request = new ListAssignableChannelsRequest(
					getWizardActivity().getWizardData().getGroupId());
			profileGroupApi
					.listProfileAssignableChannels(request, response -> onChannelsLoaded(response), new ActivityErrorListener(getActivity()));
		}

		super.onResume();
	}
}

/*
 * Lets the user name a new light or shadow profile group, creates that group on the server, and
 * hands the result to the wizard. onCreateView wires the Next button, builds a group API client
 * and picks the label text from the host's wizard type. submit sends at most one create request at
 * a time, guarded by the submitted flag; the error listener and onPause clear that flag. On
 * success, the created group and its name go into the wizard data, CONTINUE advances the flow, and
 * the activity result carries the new group id.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.profile.CreateProfileGroupRequest;
import de.eq3.pscc.android.api.dto.group.profile.CreateProfileGroupResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;

public class PGEnterNameFragment extends PGSetupBaseFragment<PGSetupWizardActivity> {

	EditText nameInput;

	TextView nameLabel;

	private GroupService profileGroupApi;

	/**
	 * Set once a create request has been sent, so later taps on Next send no second request.
	 * An error or a pause, which cancels the request, resets it.
	 */
	private boolean submitted = false;

	private ProfileType wizardType;

	@Override
	public View onCreateView(LayoutInflater Inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.inflateLayout(R.layout.fragment_elsg_setup_enter_name, Inflater, container);

		nameLabel = view.findViewById(R.id.entername_label);
		nameInput = view.findViewById(R.id.entername_edit);
		view.findViewById(R.id.nextButton).setOnClickListener(this::onNextClicked);

		// The fragment keeps its own client, and onPause cancels the create requests it sent
		// through it.
		profileGroupApi = new GroupApiClient(getHostActivity().getSession(), getCache(),
				((HMIPApplication) getHostActivity().getApp()).getRequestQueue());

		// Read once per view. SHADOW selects the shutter texts and calls; every other value, LIGHT
		// included, selects the switching ones.
		wizardType = getWizardActivity().getWizardType();
		nameLabel.setText(ProfileType.SHADOW.equals(wizardType) ? R.string.shutter_profile_label_text
				: R.string.switching_profile_label_text);

		return view;
	}

	@Override
	public void onPause() {
		if (profileGroupApi != null) {
			profileGroupApi.cancelRequests(CreateProfileGroupRequest.class);
		}
		// The flag is cleared right after the request is cancelled, so Next works again when the
		// user comes back.
		submitted = false;

		super.onPause();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bouncyLayout.setOnBounceChangeListener(this::onBounceOffsetChanged);
	}

	private void onBounceOffsetChanged(int offset) {
		// Label and input move opposite to the reported bounce offset: an offset of 12 shifts both
		// up by 12 pixels.
		nameLabel.setTranslationY(-offset);
		nameInput.setTranslationY(-offset);
	}

	private void onNextClicked(View view) {
		submit();
	}

	private void onShadowGroupCreated(String name, CreateProfileGroupResponse response) {
		// Wizard data is filled before CONTINUE fires, because the transition passes that data the
		// next step and the next fragment is built on it.
		getWizardActivity().getWizardData().setProfileGroup(response);
		getWizardActivity().getWizardData().setGroupLabel(name);
		getWizardActivity().dispatchAction(WizardAction.CONTINUE);

		Intent intent = new Intent();
		// The result is set only on success, and the activity's caller reads the new group id
		// under this key.
		intent.putExtra("EXTRA_PROFILE_GROUP_ID", response.getGroupId());
		getActivity().setResult(Activity.RESULT_OK, intent);
	}

	private void onSwitchingGroupCreated(String name, CreateProfileGroupResponse response) {
		getWizardActivity().getWizardData().setProfileGroup(response);
		getWizardActivity().getWizardData().setGroupLabel(name);
		getWizardActivity().dispatchAction(WizardAction.CONTINUE);

		Intent intent = new Intent();
		intent.putExtra("EXTRA_PROFILE_GROUP_ID", response.getGroupId());
		getActivity().setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * Sends one create request for a non-empty name. SHADOW uses createShutterProfileGroup and every
	 * other type uses createSwitchingProfileGroup.
	 */
	public void submit() {
		// Sends only for a non-empty name while no request is pending. Otherwise the else branch
		// marks the input with an error, and that also happens when Next is tapped again while a
		// request is in flight.
		if (nameInput.getText().length() > 0 && !submitted) {
			String name = nameInput.getText().toString();

			CreateProfileGroupRequest request = new CreateProfileGroupRequest(name);
			// An error ends the request, so the user can tap Next again.
			ErrorCallback errorListener = new ActivityErrorListener(getActivity()) {
				@Override
				public void onErrorResponse(int httpStatusCode) {
					submitted = false;
					super.onErrorResponse(httpStatusCode);
				}

				@Override
				public void onErrorResponse(int httpStatusCode, ErrorResponse errorResponse) {
					submitted = false;
					super.onErrorResponse(httpStatusCode, errorResponse);
				}
			};
			if (ProfileType.SHADOW.equals(wizardType)) {
				profileGroupApi.createShutterProfileGroup(request, response -> onShadowGroupCreated(name, response),
						errorListener);
			} else {
				profileGroupApi.createSwitchingProfileGroup(request, response -> onSwitchingGroupCreated(name, response),
						errorListener);
			}

			// Set as soon as the request is issued, before any response arrives. The error listener
			// above resets it.
			submitted = true;
		} else {
			// The error text reuses the label string of the current profile type.
			CharSequence errorText = getString(ProfileType.SHADOW.equals(wizardType) ? R.string.shutter_profile_label_text
					: R.string.switching_profile_label_text);
			nameInput.setError(errorText);
		}
	}
}

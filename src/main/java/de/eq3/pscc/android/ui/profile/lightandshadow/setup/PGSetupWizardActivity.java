/*
 * Hosts the light and shadow profile group setup wizard and drives it with a WizardFlow state
 * machine. The two intent factories choose the start: a profile type begins at naming, while a
 * group id skips straight to loading that group's assignable channels. Each transition updates the
 * wizard data, progress arc and title, and swaps in the step's fragment; an exit finishes the
 * activity. Fragments reach shared state through getWizardData, getWizardType and dispatchAction.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.groups.IShutterProfileGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.ISwitchingProfileGroup;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.helper.StateMachine;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.view.OpenArcView;

public class PGSetupWizardActivity extends BaseHomeActivity {

	public static final String EXTRA_PG_ID = "EXTRA_PG_ID";

	public static final String EXTRA_WIZARD_TYPE = "EXTRA_WIZARD_TYPE";

	public static Intent createIntent(Context context, ProfileType wizardType) {
		Intent i = new Intent(context, PGSetupWizardActivity.class);
		i.putExtra(EXTRA_WIZARD_TYPE, wizardType);

		return i;
	}

	public static Intent createIntentForGroup(Context context, String groupId) {
		Intent i = new Intent(context, PGSetupWizardActivity.class);
		i.putExtra(EXTRA_PG_ID, groupId);

		return i;
	}

	OpenArcView progressArc;

	TextView progressText;

	/**
	 * True only when the wizard was opened for an existing group. It lowers the shown progress by
	 * one and decides which key gets saved.
	 */
	private boolean editingExisting = false;

	private GroupService profileGroupApi;

	private String profileGroupId;

	private ChannelSelectionState wizardData;

	private WizardFlow wizardFlow;

	private ProfileType wizardType;

	private void showFragment(PGSetupBaseFragment newFragment, WizardStep step) {
		if (newFragment != null) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

			// The naming and loading steps appear without custom animations; only the three
			// chooser steps animate.
			if (!(newFragment instanceof PGEnterNameFragment) && !(newFragment
					instanceof PGWaitListAssignableChannelsFragment)) {
				fragmentTransaction = fragmentTransaction.setCustomAnimations(R.animator.wizard_in_delayed,
						R.animator.wizard_out, R.animator.wizard_in_delayed, R.animator.wizard_out
				);
			}

			fragmentTransaction = fragmentTransaction.replace(R.id.fragmentContainer, newFragment);
			fragmentTransaction.commit();

			updateTitle(step);
		}
	}

	private void updateTitle(WizardStep step) {
		// WAIT_LIST_ASSIGNABLE_CHANNELS matches no case, so the title set by the previous step
		// stays.
		switch (step) {
			case ENTER_NAME: {
				switch (wizardType) {
					case LIGHT: {
						getSupportActionBar().setTitle(R.string.switching_profile);

						break;
					}

					case SHADOW: {
						getSupportActionBar().setTitle(R.string.shadow_profile);

						break;
					}
				}

				break;
			}

			case CHOOSE_ACTUATOR:
			case CHOOSE_ACTUATOR_DEVICE:
			case CHOOSE_ACTUATOR_CHANNEL: {
				getSupportActionBar().setTitle(wizardData.getGroupLabel());

				break;
			}
		}
	}

	private void updateProgress(WizardStep step) {
		int progress;

		switch (step) {
			case CHOOSE_ACTUATOR:
			case CHOOSE_ACTUATOR_CHANNEL:
			case CHOOSE_ACTUATOR_DEVICE: {
				progress = 2;

				break;
			}

			default: {
				progress = 1;
			}
		}

		// Progress counts pages against the arc maximum. A new group goes 1 and then 2 out of 2.
		// An existing group skips naming, so it goes 0 and then 1 out of 1.
		if (editingExisting) {
			progress--;
		}

		progressArc.setValue(progress);
		progressText.setText(String.valueOf(progress));
	}

	public void dispatchAction(WizardAction action) {
		wizardFlow.fire(action);
	}

	public GroupService getProfileGroupApi() {
		return profileGroupApi;
	}

	public ChannelSelectionState getWizardData() {
		return wizardData;
	}

	public ProfileType getWizardType() {
		return wizardType;
	}

	@Override
	public void onBackPressed() {
		// Back goes through the flow, which either moves up one chooser level or exits and
		// finishes.
		wizardFlow.fire(WizardAction.BACK);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extendedlinkedswitchinggroup_setup_wizard);

		progressArc = findViewById(R.id.elsg_setup_progress);
		progressText = findViewById(R.id.elsg_fragmentIndicatorText);

		profileGroupApi = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

		progressArc.setArcMinValue(0f);
		progressArc.setArcMaxValue(2f);

		wizardFlow = new WizardFlow(new StateMachine.Listener<WizardStep, WizardAction>() {

			@Override
			public void onExit() {
				finish();
			}

			@Override
			public void onTransition(WizardStep toState, WizardAction action) {
				// Data is updated first, so the new fragment and the title see the state for
				// toState.
				wizardData.handleEvent(toState);

				PGSetupBaseFragment fragment = toState.createFragment();
				updateProgress(toState);
				// createFragment returns null when its class cannot be instantiated; the progress
				// is still updated, but the old fragment stays.
				if (fragment != null) {
					showFragment(fragment, toState);
				}
			}
		});

		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}

		if (savedInstanceState != null) {
			// The type key is checked first, so a bundle holding both keys starts a new-group
			// wizard.
			if (savedInstanceState.containsKey(EXTRA_WIZARD_TYPE)) {
				wizardType = (ProfileType) savedInstanceState.getSerializable(EXTRA_WIZARD_TYPE);
				wizardData = new ChannelSelectionState(this, this, wizardType);
			} else if (savedInstanceState.containsKey(EXTRA_PG_ID)) {
				profileGroupId = savedInstanceState.getString(EXTRA_PG_ID);

				// The cached group's interface decides the profile type; a group of neither kind
				// leaves the type unset.
				Group group = getCache().getGroup(profileGroupId);

				if (group instanceof IShutterProfileGroup) {
					wizardType = ProfileType.SHADOW;
				} else if (group instanceof ISwitchingProfileGroup) {
					wizardType = ProfileType.LIGHT;
				}

				wizardData = new ChannelSelectionState(this, this, wizardType);
				wizardData.setGroupId(profileGroupId);

				// an existing group skips the naming step
				wizardFlow.setInitialState(WizardStep.WAIT_LIST_ASSIGNABLE_CHANNELS);

				progressArc.setArcMaxValue(1f);

				editingExisting = true;
			} else {
				Log.e("PGSetupWizard", "Cannot start activity due to insufficient extras.");
				finish();
			}
		}

		// Having no extras at all, or taking the missing-extras branch, leaves wizardData null;
		// returning here keeps the flow from starting.
		if (wizardData == null) {
			finish();
			return;
		}

		// The flow is rebuilt in each onCreate, so after recreation it starts again from its
		// initial step.
		wizardFlow.start();
	}

	@Override
	protected void onPause() {
		if (profileGroupApi != null) {
			profileGroupApi.cancelRequests(ListAssignableChannelsRequest.class);
		}

		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes exactly one of the two keys that onCreate checks, so recreation takes the same
		// branch as the first start.
		if (editingExisting) {
			outState.putString(EXTRA_PG_ID, profileGroupId);
		} else {
			outState.putSerializable(EXTRA_WIZARD_TYPE, wizardType);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		outState.putSerializable(EXTRA_WIZARD_TYPE, wizardType);
		outState.putString(EXTRA_PG_ID, profileGroupId);

		super.onSaveInstanceState(outState, outPersistentState);
	}
}

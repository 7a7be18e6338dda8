/*
 * Shows the summary screen for one profile group whose id arrives in the intent: its name, how
 * many channels are assigned and how many of them run in automatic profile mode. A group loader
 * delivers the group, and each delivery redraws the summary from the device cache. Three rows lead
 * on to mode selection, the setup wizard or the profile editor. Before the editor opens, the group
 * profile is fetched over the network behind a cancellable progress dialog, and that dialog field
 * also marks the fetch as pending.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow;

import androidx.loader.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HotWaterGroup;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.PGSetupWizardActivity;

public class ProfileDetailsActivity extends BaseHomeActivity
{
	private static final String EXTRA_PG_ID = "EXTRA_PG_ID";

	private String pgId;

	private ProfileService requestManager;

	/**
	 * Set when loadProfile starts a fetch, and cleared through dismissProgress on success, on
	 * error or in onDestroy.
	 */
	private ProgressDialog progressDialog;

	TextView assignmentView;

	TextView modeView;

	private void resetSummary()
	{
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("");
		}
		assignmentView.setText("");
	}

	/**
	 * Does nothing when no dialog is held, so the success, error and destroy paths can each call
	 * it without checking first.
	 */
	protected void dismissProgress()
	{
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void onModeRowClick(View v)
	{
		openModeSelection();
	}

	private void onProfileRowClick(View v)
	{
		loadProfile();
	}

	private void onAssignmentRowClick(View v)
	{
		openSetupWizard();
	}

	/**
	 * The editor receives the group id and the profile's own type alongside the profile object.
	 */
	private void openProfileEditor(AbstractProfile profile)
	{
		dismissProgress();
		startActivity(ProfileEditActivity.createIntent(this, pgId, profile.getType(), profile));
	}

	public static Intent createIntent(Context context, String pgId)
	{
		Intent intent = new Intent(context, ProfileDetailsActivity.class);
		intent.putExtra(EXTRA_PG_ID, pgId);
		return intent;
	}

	/**
	 * A null group blanks the title and the assignment count.
	 */
	private void showGroupInfo(Group group)
	{
		if (group != null) {
			if (getSupportActionBar() != null) {
				String name = group.getLabel();
				// Hot water groups show a fixed localized title instead of their label.
				if (group instanceof HotWaterGroup) {
					name = getString(R.string.hot_water_profile_title);
				}
				getSupportActionBar().setTitle(name == null ? "" : name);
			}
			int modeAutomatic = 0;
			// Counts channels whose functional channel supports a profile mode and is set to
			// AUTOMATIC. Channels whose device is missing from the cache, or that lack the
			// feature, are not counted but still add to the total. For example, three channels
			// with two automatic show "2 / 3" in the mode row and "3" as the assignment count.
			for (ChannelIdentifier channelUID : group.getChannels()) {
				Device device = getCache().getDevice(channelUID.getDeviceId());
				if (device != null) {
					FunctionalChannel ch = device.getFunctionalChannels().get(channelUID.getChannelIndex());
					if (ch instanceof IFeatureProfileMode) {
						if (IFeatureProfileMode.ProfileMode.AUTOMATIC
								.equals(((IFeatureProfileMode) ch).getProfileMode())) {
							modeAutomatic++;
						}
					}
				}
			}
			assignmentView.setText(String.valueOf(group.getChannels().size()));
			modeView.setText(modeAutomatic + " / " + group.getChannels().size());
		} else {
			resetSummary();
		}
	}

	public void openSetupWizard()
	{
		Intent intent = PGSetupWizardActivity.createIntentForGroup(this, pgId);
		startActivity(intent);
	}

	public void loadProfile()
	{

		final GetGroupProfileRequest request  = new GetGroupProfileRequest(pgId);
		// On success the profile goes to the editor; both error paths close the progress dialog
		// before the shared error handler reports the failure.
		requestManager.getGroupProfile(request, response -> openProfileEditor(response), new ErrorCallback()
		{

			@Override
			public void onErrorResponse(int statusCode)
			{
				dismissProgress();
				RestErrorHandler.handleHttpError(ProfileDetailsActivity.this, statusCode);
			}

			@Override
			public void onErrorResponse(int statusCode, ErrorResponse errorResponse)
			{
				dismissProgress();
				RestErrorHandler.handleError(ProfileDetailsActivity.this, statusCode, errorResponse);
			}

		});
		// The dialog can be cancelled, and cancelling it asks the request manager to cancel
		// requests of the GetGroupProfileRequest class.
		progressDialog = ProgressDialog.show(this, "", getString(R.string.progress_load_profile), true, true,
				new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						requestManager.cancelRequests(GetGroupProfileRequest.class);
					}
				});
	}

	public void openModeSelection()
	{
		startActivity(ProfileModeSelectionActivity.createIntent(this, pgId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lightandshadow_profile_details);

		assignmentView = (TextView) findViewById(R.id.profilegroup_configuration_assignment_value);
		modeView = (TextView) findViewById(R.id.profilegroup_configuration_profile_mode_value);
		findViewById(R.id.profilegroup_configuration_profile_mode_row)
				.setOnClickListener(view -> onModeRowClick(view));
		findViewById(R.id.profilegroup_configuration_profile_row)
				.setOnClickListener(view -> onProfileRowClick(view));
		findViewById(R.id.profilegroup_configuration_assignment_row)
				.setOnClickListener(view -> onAssignmentRowClick(view));

		// After recreation the id comes from the state written in onSaveInstanceState; otherwise
		// it comes from the extras set by createIntent.
		Bundle bundle = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
		pgId = bundle.getString(EXTRA_PG_ID);

		requestManager = new ProfileRequests(getSession(), getCache(), getApp().getRequestQueue());

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setSubtitle(R.string.light_and_shadow_profiles);
		}

		// Loader id 0 is the only loader here, and each group it delivers is passed to
		// showGroupInfo whatever its origin.
		LoaderManager.getInstance(this).initLoader(0, null, new GroupLoader<Group>(this, pgId)
		{

			@Override
			public void deliver(Group group, Origin origin)
			{
				showGroupInfo(group);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString(EXTRA_PG_ID, pgId);
	}

	@Override
	protected void onDestroy()
	{
		// A held progress dialog means a profile fetch is still pending, so it is cancelled first.
		// This check must come before dismissProgress, which nulls the field.
		if (progressDialog != null) {
			requestManager.cancelRequests(GetGroupProfileRequest.class);
		}
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Up navigation finishes the activity; every other item goes to the base class.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

}

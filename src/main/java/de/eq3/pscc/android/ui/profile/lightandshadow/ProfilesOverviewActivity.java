/*
 * Lists the home's shutter and switching profile groups and lets the user open, add, rename or
 * delete them. A HomeLoader hands each delivered Home to updateGroupList, which collects the
 * referenced groups from the cache, sorts them by label and passes them to GroupOverviewAdapter. A
 * tap opens ProfileDetailsActivity, and a long tap starts a contextual action mode driven by
 * GroupActionCallback, whose rename and delete entries send GroupService requests. The add button
 * runs startSetupWizard, which picks a profile type from the channel types in the home; a
 * successful wizard result opens the new group's details.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow;

import androidx.loader.app.LoaderManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.api.dto.group.SetGroupName;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ShutterProfileGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingProfileGroup;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.comparators.GroupLabelComparator;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.GroupOverviewAdapter;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.PGSetupWizardActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.ProfileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * contains a list of available profile groups and a button to add new ones
 */
public class ProfilesOverviewActivity extends BaseHomeActivity implements RenameDialogFragment.RenameListener {

	/**
	 * Set together with actionCallback on a long click and cleared with it in onDestroyActionMode;
	 * a non-null actionCallback means an action mode is open.
	 */
	private ActionMode actionMode;
	// group selected by a long click action
	private Group selectedGroup;
	private GroupActionCallback actionCallback;
	// guide text is seen when no groups are available, hidden otherwise
	TextView hintView;
	private GroupService profileGroupService;
	private GroupOverviewAdapter listAdapter;
	RecyclerView recyclerView;

	/**
	 * Clears the list, including the trailing item, and shows the guide text.
	 */
	private void showEmptyState() {
		listAdapter.setItems(new ArrayList<>( 0 ));
		hintView.setVisibility( View.VISIBLE );
	}

	@SuppressWarnings("UnusedParameters")
	private void onAddClicked(View v) {
		startSetupWizard();
	}

	private void updateGroupList(Home home) {

		// Null when the home has no light-and-shadow functional home, in which case the empty
		// state is shown.
		SwitchingHome switchingHome = HomeChannels.getFunctionalHome(
				home,
				FunctionCategory.LIGHT_AND_SHADOW,
				SwitchingHome.class);

		if ( null != switchingHome ) {

			List<Group> profileList = new LinkedList<>();

			Collection<String> ids = switchingHome.getShutterProfileGroups();
			for ( String id : ids ) {

				Group group = getCache().getGroup( id );

				// IDs missing from the cache or pointing to another group type are skipped.
				// Shutter groups are added before switching groups, but the label sort below
				// decides the final order.
				if ( null != group
						&& group instanceof ShutterProfileGroup ) {

					profileList.add( group );

				}
			}

			ids = switchingHome.getSwitchingProfileGroups();
			for ( String id : ids ) {

				Group group = getCache().getGroup( id );

				if ( null != group
						&& group instanceof SwitchingProfileGroup ) {

					profileList.add( group );

				}
			}

			Collections.sort( profileList, new GroupLabelComparator() );

			// Sized one larger to hold the trailing item appended after the groups.
			List<Object> itemList = new ArrayList<>( profileList.size() + 1 );

			itemList.addAll(profileList);

			// trailing empty item for the adapter
			itemList.add( "" );

			listAdapter.setItems( itemList );

			// Counts only the real groups, so the hint shows whenever there are none, even though
			// the trailing item is still present.
			hintView.setVisibility( ( profileList.size() > 0 ) ? View.GONE
					: View.VISIBLE );

		} else {
			showEmptyState();
		}
	}

	public void startSetupWizard()
	{
		// Closes any open action mode before leaving for the wizard; checking actionCallback works
		// because both fields are set and cleared together.
		if(actionCallback != null) {
			actionMode.finish();
		}

		// determine which Channels the user has, so his choice for the corresponding
		// profile type is limited

		boolean hasShutterChannels = HomeChannels.hasChannelTypeInHome(this,
				FunctionCategory.LIGHT_AND_SHADOW,
				ChannelType.SHUTTER_CHANNEL,
				ChannelType.BLIND_CHANNEL,
				ChannelType.SHADING_CHANNEL,
				ChannelType.MULTI_MODE_INPUT_BLIND_CHANNEL);

		boolean hasLightChannels = HomeChannels.hasChannelTypeInHome(this,
				FunctionCategory.LIGHT_AND_SHADOW,
				ChannelType.DIMMER_CHANNEL,
				ChannelType.SWITCH_CHANNEL,
				ChannelType.SWITCH_MEASURING_CHANNEL,
				ChannelType.MULTI_MODE_INPUT_DIMMER_CHANNEL,
				ChannelType.MULTI_MODE_INPUT_SWITCH_CHANNEL);

		// if the user has both shutter and light/switching channels, he has
		// to choose between both profile types - otherwise,
		// there is only one available choice

		if( hasShutterChannels && hasLightChannels ) {
			// Both channel kinds are present, so the user picks the profile type in a radio dialog
			// whose options are the two labels.
			String shadowLabel =
					getString(R.string.shadow_profile);
			final String switchingLabel =
					getString(R.string.switching_profile);
			SimpleRadioButtonDialogFragment radioButtonDialogFragment =
					SimpleRadioButtonDialogFragment.newInstance(R.string.light_and_shadow_profiles,
							null,
							R.string.confirm,
							R.string.cancel,
							0,
							new String[]{ shadowLabel, switchingLabel });
			radioButtonDialogFragment.setActionListener(new OnDialogActionListener<String>() {

				@Override
				public void onNegativeAction() {

				}

				@Override
				public void onPositiveAction(int index, String selectedText) {

					// Defaults to SHADOW unless the selected text equals the switching label; the
					// negative action does nothing.
					ProfileType profileType = ProfileType.SHADOW;
					if ( switchingLabel.equals( selectedText ) )
					{
						profileType = ProfileType.LIGHT;
					}
					// start add new profile activity for future result
					Intent intent = PGSetupWizardActivity
							.createIntent(ProfilesOverviewActivity.this,
									profileType);
					// Request code 1 is the one onActivityResult checks.
					startActivityForResult(intent,  1);
				}
			});
			radioButtonDialogFragment.show( getSupportFragmentManager(), null);
		} else if( hasLightChannels ) {
			Intent intent = PGSetupWizardActivity
					.createIntent(ProfilesOverviewActivity.this,
							ProfileType.LIGHT);
			startActivityForResult(intent, 1);
		} else {
			// Reached with only shutter channels, and also when neither kind is present; both
			// cases start a SHADOW profile.
			Intent intent = PGSetupWizardActivity
					.createIntent(ProfilesOverviewActivity.this,
							ProfileType.SHADOW);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onRenameConfirmed(String newName) {

		// selectedGroup is still set here: finishing the action mode clears only actionCallback
		// and actionMode, not the group picked by the long click.
		if ( null != selectedGroup ) {

			SetGroupName profileGroupRenameReq = new SetGroupName(selectedGroup.getId(), newName);

			// Nothing is done on success; failures are reported through ActivityErrorListener.
			profileGroupService.setGroupName(profileGroupRenameReq, new ResponseCallback<Void>() {

				@Override
				public void onResponse(Void response) {
				}

			}, new ActivityErrorListener(this));

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful wizard started with request code 1 counts; its result must carry the
		// new group's ID.
		if ( requestCode == 1 && resultCode == RESULT_OK ) {

			String groupId = data.getStringExtra("EXTRA_PROFILE_GROUP_ID");

			Intent target = ProfileDetailsActivity.createIntent(this, groupId);

			startActivity(target);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shutter_profiles_overview);

		recyclerView = ( RecyclerView ) findViewById( R.id.profileggroup_overview_activity_list );

		hintView = (TextView) findViewById(R.id.profileggroupactivity_hint);

		findViewById(R.id.profilegroup_overview_activity_button_plus).setOnClickListener(this::onAddClicked);

		if (getSupportActionBar() != null) {

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		}

		profileGroupService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

		// Starts with no items; updateGroupList fills it when the loader delivers a Home.
		listAdapter = new GroupOverviewAdapter( this, null );

		listAdapter.setListener(new GroupOverviewAdapter.GroupActionListener() {
							@Override
							public void onGroupLongClicked(Group group, View v) {
								// only have one Action Mode at a time

								if (null == actionCallback) {
									v.setSelected(true);
									selectedGroup = group;
									actionCallback = new GroupActionCallback(v, group);
									actionMode = startActionMode(actionCallback);
								} else {
									selectedGroup = null;
								}
							}

							@Override
							public void onGroupClicked(Group group) {
								// A normal tap first closes any open action mode before opening
								// the details.
								if (actionCallback != null) {
									actionMode.finish();
								}

								startActivity(
										ProfileDetailsActivity.createIntent(
												ProfilesOverviewActivity.this,
												group.getId()));
							}
						}
		);

		// configure RecyclerView
		recyclerView.setHasFixedSize( true );
		recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
		recyclerView.setAdapter( listAdapter );

		// update groups
		LoaderManager loaderManager = LoaderManager.getInstance(this);

		// Each Home the loader delivers rebuilds the whole list.
		loaderManager.initLoader(0, null, new HomeLoader(this) {
			@Override
			public void deliver(Home home, Origin origin) {
				updateGroupList(home);
			}
		});


	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Pausing cancels pending delete and rename requests.
		if ( profileGroupService != null ) {
			profileGroupService.cancelRequests(DeleteGroup.class);
			profileGroupService.cancelRequests(SetGroupName.class);
		}
		super.onPause();
	}

	/**
	 * Holds the long-clicked view and group, and keeps the view's selected state in step with the
	 * action mode.
	 */
	private class GroupActionCallback implements ActionMode.Callback {

		final View actionView;
		final Group group;

		GroupActionCallback(View actionView, Group group) {
			this.actionView = actionView;
			this.group = group;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.actionbar_rename_and_delete, menu);
			return true;
		}

		/**
		 * Returning false tells the framework the menu was not changed.
		 */
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

			switch (item.getItemId()) {
				// The dialog is prefilled with the group's label. The activity implements the
				// rename listener, and onRenameConfirmed renames selectedGroup rather than this
				// callback's group.
				case R.id.device_action_rename: {

					RenameDialogFragment renameDialogFragment = RenameDialogFragment
							.newInstance(
									getResources().getString(R.string.rename),
									getResources()
											.getString(
													R.string.rename_device_dialog_text),
									group.getLabel());

					renameDialogFragment.show(getSupportFragmentManager(), null);

					break;
				}
				// Asks for confirmation first; the positive choice deselects the view and sends a
				// DeleteGroup for the captured group.
				case R.id.device_action_delete: {
					SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.confirm_delete_profile_group_title),
								getString(R.string.confirm_delete_profile_text),
							R.string.delete, R.string.cancel,
							new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {

								@Override
								public void onPositive() {

									if ( actionView != null ) {
										actionView.setSelected(false);
									}

									DeleteGroup deleteProfileGroupRequest =
											new DeleteGroup(group);
									profileGroupService.deleteGroup
											(deleteProfileGroupRequest,
													new ResponseCallback<Void>() {

														@Override
														public void onResponse(Void response) {
														}
													}, new ActivityErrorListener
															(ProfilesOverviewActivity
																	.this));
								}

								@Override
								public void onNegative() {

									if (actionView != null) {
										actionView.setSelected(false);
									}
								}

							}).show(ProfilesOverviewActivity.this.getSupportFragmentManager(), null);
				}
			}

			// The mode ends right after any item, before a dialog is answered, so the dialogs
			// depend only on the captured view and group.
			mode.finish();
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clearing both fields allows the next long click to start a new action mode.
			actionCallback = null;
			actionMode = null;
			if (actionView != null) {
				actionView.setSelected(false);
			}
		}
	}

}

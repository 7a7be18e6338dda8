/*
 * Lets the user switch each functional channel of one profile group between automatic and manual
 * mode and sends the changes to the backend. onCreate reads the group ID from saved state or the
 * intent extras, builds one entry per channel grouped by meta group via buildChannelGroups, and
 * flattens the sorted result into the list shown by MetaGroupAdapter. The adapter listener records
 * each user choice in the shared sets automaticChannels and manualChannels. submitRequests turns
 * those sets into at most two SetProfileModeRequests, and onRequestDone closes the screen once
 * every one of them has succeeded.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.profile.SetProfileModeRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HotWaterGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  Shows a screen where the user can choose the mode (Automatic/Manual) of the Device's
 *  FunctionalChannels.
 */
public class ProfileModeSelectionActivity extends BaseHomeActivity {
	// internal comparators
	private final static Comparator<ChannelGroupInfo> labelComparator =
			(lhs, rhs) -> lhs.getDevice().getLabel().compareTo(rhs.getDevice().getLabel());
	/**
	 * Tie-breaker after the label comparison: entries of equally labelled devices are ordered by
	 * device ID.
	 */
	private final static Comparator<ChannelGroupInfo> idComparator = (o1, o2) -> o1.getDevice().getId().compareTo(o2.getDevice().getId());
	/**
	 * Last tie-breaker, so several channels of one device appear in ascending index order.
	 */
	private final static Comparator<ChannelGroupInfo> indexComparator =
			(lhs, rhs) -> Integer.compare(lhs.getIndex(), rhs.getIndex());
	// view components
	RecyclerView groupList;
	/**
	 * Non-null only while the submit dialog is showing; hideProgress relies on this to dismiss it
	 * at most once.
	 */
	private ProgressDialog progressDialog16;
	// backend/model
	private ProfileService requestService;
	// ID of the PG we're changing the mode for
	private String groupId;
	// list of all FunctionalChannels changed to Automatic
	private Set<ChannelGroupInfo> automaticChannels = new HashSet<>();
	// list of all FunctionalChannels changed to Manual
	private Set<ChannelGroupInfo> manualChannels = new HashSet<>();
	// request count
	private int pendingRequestCount = 0;

	/**
	 * Builds a list of all relevant FunctionalChannels that are part of the Profile, in order to
	 * display them using the Adapter.
	 *
	 * @param group the Profile to display
	 * @return the list of channels contained by the Profile, grouped by their RoomGroup.
	 */
	private Map<String, List<ChannelGroupInfo>> buildChannelGroups(Group group ) {

		// Records every channel already placed, so a channel whose profile group belongs to
		// several meta groups is listed only under the first meta group iterated.
		List<ChannelIdentifier> addedChannels = new ArrayList<>();

		// Keyed by meta group ID; a HashMap has no order, so onCreate sorts the meta groups
		// afterwards.
		final Map<String, List<ChannelGroupInfo>> groupMap = new HashMap<>();

		for ( MetaGroup metaGroup : getCache().getMetaGroups() ) {

			for ( String profileGroupUid : metaGroup.getGroups() ) {

				Group tempProfileGroup = getCache().getGroup( profileGroupUid );

				for ( ChannelIdentifier channelIdentifier : group.getChannels() ) {

					// A channel is placed under this meta group only if one of the meta group's
					// member groups contains it; member IDs missing from the cache are skipped.
					if ( tempProfileGroup == null || !tempProfileGroup.getChannels().contains(
							channelIdentifier ) ) {
						continue;
					}
					Device device = getCache().getDevice(
							channelIdentifier.getDeviceId() );
					if ( null == device ) {
						continue;
					}
					// Looks the channel up on the cached device by the identifier's channel index;
					// a missing device or channel drops the entry.
					FunctionalChannel channel = device
							.getFunctionalChannels()
							.get(channelIdentifier
									.getChannelIndex());

					if ( null == channel ) {
						continue;
					}

					if ( !groupMap.containsKey( metaGroup.getId() ) ) {

						groupMap.put( metaGroup.getId(), new ArrayList<>() );

					}
					// Each entry wraps a single channel, so the display name and mode come from
					// that channel alone.
					Set<FunctionalChannel> channels = new HashSet<>();
					channels.add( channel );

					String channelName = DeviceUtil.getChannelName(
							getApplicationContext()
									.getResources(),
							device, channels );

					// Carries the channel's group index, which indexComparator later uses as the
					// final sort key.
					ChannelGroupInfo channelGroupInfo = new ChannelGroupInfo( channel
							.getGroupIndex(), device, channels );

					channelGroupInfo.setName( channelName );

					if ( !addedChannels.contains( channel.toChannelIdentifier() ) ) {

						groupMap.get( metaGroup.getId() )
								.add( channelGroupInfo );

						addedChannels.add( channel
								.toChannelIdentifier() );

					}
				}
			}
		}
		return groupMap;
	}

	/**
	 * The extra key "EXTRA_PG_ID" must match the key read in onCreate and written in
	 * onSaveInstanceState.
	 */
	public static Intent createIntent(final Context context, final String profileGroupId) {
		final Intent intent = new Intent(context, ProfileModeSelectionActivity.class);
		intent.putExtra("EXTRA_PG_ID", profileGroupId);
		return intent;
	}

	/**
	 * Submits all changed items to the backend.
	 */
	public void submitRequests() {

		// Sets collapse duplicate identifiers when several selected entries refer to the same
		// channel.
		Set<ChannelIdentifier> automaticIdentifierSet = new HashSet<>();

		Set<ChannelIdentifier> manualIdentifierSet = new HashSet<>();

		List<SetProfileModeRequest> requests = new ArrayList<>();

		// get the IDs of all Automatic FunctionalChannels
		for ( ChannelGroupInfo channelGroupInfo : automaticChannels ) {

			for ( FunctionalChannel channel : channelGroupInfo.getChannels() ) {

				automaticIdentifierSet.add( new ChannelIdentifier( channel
						.getDeviceId(), channel.getIndex() ) );

			}
		}

		// get the IDs of all Manual FunctionalChannels
		for ( ChannelGroupInfo channelGroupInfo : manualChannels ) {

			for ( FunctionalChannel channel : channelGroupInfo.getChannels() ) {

				manualIdentifierSet.add( new ChannelIdentifier( channel
						.getDeviceId(), channel.getIndex() ) );

			}
		}

		// A request is built only for a non-empty set, so the list holds zero, one or two
		// requests.
		if ( automaticIdentifierSet.size() > 0 ) {

			requests.add( new SetProfileModeRequest( groupId,
					automaticIdentifierSet, IFeatureProfileMode.ProfileMode.AUTOMATIC ) );

		}

		if ( manualIdentifierSet.size() > 0 ) {

			requests.add( new SetProfileModeRequest( groupId,
					manualIdentifierSet, IFeatureProfileMode.ProfileMode.MANUAL ) );

		}

		// Reset before sending, because onRequestDone compares this counter with the size of the
		// same request list.
		pendingRequestCount = 0;

		for ( final SetProfileModeRequest req : requests ) {
			// Every success callback receives the full request list. With two requests, the first
			// success raises the count to 1 and the second raises it to 2, which equals the size
			// and closes the screen.
			requestService.setProfileMode( req,
					(response) -> onRequestDone( requests, response ),
					new ErrorCallback() {
						@Override
						public void onErrorResponse(int httpResponseCode) {

							// A failed request leaves the counter short of the request count, so
							// the screen stays open with the dialog dismissed.
							RestErrorHandler.handleHttpError(
									ProfileModeSelectionActivity.this, httpResponseCode );

							hideProgress();

						}

						@Override
						public void onErrorResponse(int httpResponseCode,
								ErrorResponse errorResponse) {

							RestErrorHandler.handleError(
									ProfileModeSelectionActivity.this, httpResponseCode,
									errorResponse );

							hideProgress();

						}

					} );

		}

		// The dialog is cancellable, and cancelling it runs onProgressCancelled. When no channel
		// was changed, nothing is sent and the screen simply closes.
		if ( automaticIdentifierSet.size() > 0 || manualIdentifierSet.size() > 0 ) {
			progressDialog16 = ProgressDialog.show(
					this,
					"",
					getString( R.string.progress_dialog_text_submit_data ),
					true,
					true,
					this::onProgressCancelled
			);

		} else {
			// no Channels are changed at all.
			finish();
		}
	}

	@SuppressWarnings("UnusedParameters")
	private void onOkClicked(View v) {

		submitRequests();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profile_mode_selection);

		groupList = (RecyclerView) findViewById(R.id.channel_group_list);

		findViewById(R.id.okButton).setOnClickListener(this::onOkClicked);

		// On first launch there is no saved state, so the intent extras are used instead; both
		// sources use the same key.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}

		//we need to have a pgID for this Activity to work properly...
		if ( null == savedInstanceState ) {
			// Without either bundle the activity stays open with no adapter and no request
			// service; onPause checks for that null service.
			return;
		}

		groupId = savedInstanceState.getString("EXTRA_PG_ID");

		// set up REST services
		requestService = new ProfileRequests( getSession(), getCache(), getApp()
				.getRequestQueue() );

		// set up GUI components
		if (getSupportActionBar() != null) {

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setSubtitle(R.string.profile_mode_selection);

		}

		final Group profileGroup = getCache().getGroup(groupId);

		if ( null != profileGroup ) {

			if (getSupportActionBar() != null) {

				String title = profileGroup.getLabel();
				// Hot water groups get a fixed title instead of their own label.
				if ( profileGroup instanceof HotWaterGroup ) {
					title = getString( R.string.hot_water_profile_title );
				}
				getSupportActionBar().setTitle(title == null ? "" : title);

			}

			// Orders the meta group headers by the ordering stored in the session.
			RoomGroupComparator roomGroupComparator = new RoomGroupComparator(getSession()
					.getLsGroupOrdering());

			Map<String, List<ChannelGroupInfo>> groupChannelMap = buildChannelGroups(profileGroup);

			List<MetaGroup> roomGroupList = new ArrayList<>();

			for ( String metaGroupId : groupChannelMap.keySet() ) {

				roomGroupList.add( getCache().getMetaGroup(
						metaGroupId ) );

			}

			// Holds each MetaGroup header followed by its sorted channel entries, mixed in one
			// list in display order.
			List<Object> transformedRoomGroupList = new ArrayList<>();

			Collections.sort( roomGroupList, roomGroupComparator );

			for ( MetaGroup group : roomGroupList ) {

				transformedRoomGroupList.add( group );

				List<ChannelGroupInfo> profileGroupChannelGroupInfos = groupChannelMap
						.get( group.getId() );

				if ( null == profileGroupChannelGroupInfos ) {
					continue;
				}

				// Sorts by device label, then device ID, then index. For example, two channels of
				// one device with indexes 2 and 1 show as 1, 2.
				Collections.sort( profileGroupChannelGroupInfos,
										  new ComparatorChain( labelComparator,
																	   idComparator,
																	   indexComparator ) );


				transformedRoomGroupList.addAll( profileGroupChannelGroupInfos );

			}

			MetaGroupAdapter itemAdapter = new MetaGroupAdapter( this,
																 transformedRoomGroupList );

			itemAdapter.setListener(new MetaGroupAdapter.ModeSelectionListener() {
				@Override
				public void onModeChanged(boolean isModeAutomatic,
						ChannelGroupInfo channelGroupInfo) {

					// Keeps the two sets disjoint, so an entry is in at most one of them and only
					// its latest choice is submitted.
					if ( isModeAutomatic ) {
						automaticChannels.add( channelGroupInfo );
						manualChannels.remove( channelGroupInfo );
					} else {
						manualChannels.add( channelGroupInfo );
						automaticChannels.remove( channelGroupInfo );
					}

				}
				@Override
				public boolean isModeSelected(ChannelGroupInfo channelGroupInfo) {

					// An explicit user choice wins. Otherwise the current state decides: automatic
					// if any channel implementing IFeatureProfileMode reports AUTOMATIC, and
					// manual when no channel offers the feature.
					if ( manualChannels.contains( channelGroupInfo ) ) {
						return false;
					} else if ( automaticChannels.contains( channelGroupInfo ) ) {
						return true;
					}

					IFeatureProfileMode modeFeature = null;

					boolean isGroupAutomatic = false;

					for ( FunctionalChannel channel : channelGroupInfo.getChannels() ) {

						if ( channel instanceof IFeatureProfileMode ) {
							modeFeature = (IFeatureProfileMode) channel;
							isGroupAutomatic = IFeatureProfileMode.ProfileMode.AUTOMATIC
									.equals( modeFeature.getProfileMode() );
							if ( isGroupAutomatic ) {
								break;
							}
						}
					}

					return isGroupAutomatic;

				}

			});

			groupList.setLayoutManager( new LinearLayoutManager( this ) );

			groupList.setAdapter( itemAdapter );

		} else {

			finish();

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow just closes the screen without submitting.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void hideProgress() {
		// several requests may fail, the dialog is already gone after the first one
		if ( progressDialog16 == null ) {
			return;
		}
		progressDialog16.dismiss();
		progressDialog16 = null;
	}

	/**
	 * Counts successful responses only and finishes once the count reaches the number of submitted
	 * requests.
	 */
	private void onRequestDone(List<SetProfileModeRequest> submittedRequests, Void v) {
		pendingRequestCount++;
		if (pendingRequestCount == submittedRequests.size()) {
			hideProgress();
			finish();
		}
	}

	/**
	 * Aborts the outstanding mode requests but keeps the screen open with the user's choices
	 * intact.
	 */
	private void onProgressCancelled(DialogInterface dialogInterface) {
		requestService.cancelRequests(SetProfileModeRequest.class);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the group ID so a recreated activity can rebuild the same list in onCreate.
		outState.putString("EXTRA_PG_ID", groupId);
	}

	@Override
	protected void onPause() {
		// Leaving the screen cancels pending mode requests; the service is null when onCreate
		// returned early.
		if ( requestService != null ) {
			requestService.cancelRequests(SetProfileModeRequest.class);
		}
		super.onPause();
	}
}

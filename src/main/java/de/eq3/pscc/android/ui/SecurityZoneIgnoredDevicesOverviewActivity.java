/*
 * Lists channels that the internal or external security zone can ignore, grouped under meta group
 * headers, together with unreachable access point channels. A HomeLoader delivers the home;
 * showItems extracts the security home and builds the rows, or shows an empty list when there is
 * none, and hands them to SecurityZoneAdapter. buildListItems first adds one header for
 * unreachable access point channels that belong to no meta group. It then goes through the sorted
 * meta groups, adding each one's ignorable channels and its unreachable access point channels.
 * Groups left with no channels are dropped.
 */
package de.eq3.pscc.android.ui;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureUnreach;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.feature.support.MetaGroupUtils;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.comparators.FunctionalChannelDeviceComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SecurityZoneIgnoredDevicesOverviewActivity extends BaseHomeActivity {

	ListView listView;

	ProgressBar progressBar;

	private SecurityZoneAdapter adapter;

	private RoomGroupComparator groupComparator;

	private FunctionalChannelDeviceComparator channelComparator;

	/**
	 * @return A MetaGroup labelled as the header for the access points.
	 */
	private MetaGroup createAccessPointGroup() {
		// The MetaGroup only carries the header label for the adapter and is not stored in the
		// cache.
		MetaGroup group = new MetaGroup();
		group.setLabel(getString(R.string.access_points));
		return group;
	}

	/**
	 * @return All unreachable channels of access points which belong to no meta group.
	 */
	private List<FunctionalChannel> collectUnreachableChannels() {
		List<FunctionalChannel> unReachAbleMetaChannels = new ArrayList<>();
		for (Device device : getCache().getDevices()) {
			if (device == null || !device.getType().isAccessPoint()) {
				continue;
			}
			for (FunctionalChannel channel : device.getFunctionalChannelByStateFeature(IFeatureUnreach.class)) {
				// Channels that belong to a meta group are skipped here because they appear under
				// that group's header instead.
				if (DeviceUtil.getChannelMetaGroupId(this, channel) != null) {
					continue;
				}
				IFeatureUnreach channelState = (IFeatureUnreach) channel;
				// A null unreach value counts as reachable.
				if (Boolean.TRUE.equals(channelState.isUnreach())) {
					unReachAbleMetaChannels.add(channel);
				}
			}
		}
		return unReachAbleMetaChannels;
	}

	/**
	 * build the items out of all meta groups of all devices, which are related to the compared security zones.
	 * Also add unreachable devices, that one cannot connect with the metagroups.
	 * @return a list of the group headers, each followed by its channels
	 */
	private List<Object> buildListItems() {
		List<Object> shownItems = new LinkedList<>();

		// The union of both zones. A channel ignorable in both is listed twice here but added only
		// once per group below.
		List<ChannelIdentifier> referredChannels = new LinkedList<>();
		SecurityZone internalZone = SecurityZoneUtils.getInternalZone(this);
		SecurityZone externalZone = SecurityZoneUtils.getExternalZone(this);

		// first, collect all ignorable channel from ALL security zones
		if (internalZone != null) {
			referredChannels.addAll(internalZone.getIgnorableDeviceChannels());
		}
		if (externalZone != null) {
			referredChannels.addAll(externalZone.getIgnorableDeviceChannels());
		}

		// second, get and sort all meta groups of the home
		List<MetaGroup> metaGroups = getCache().getMetaGroups();
		// Sorts the list returned by the cache in place, using the room order from the session.
		Collections.sort(metaGroups, groupComparator);

		// third, add all unreachable access point channels without a meta group under one header
		List<FunctionalChannel> unreachableChannels = collectUnreachableChannels();
		// The access point header is only added when there is at least one such channel, so with
		// none the list starts with a meta group.
		if (unreachableChannels.size() > 0) {
			Collections.sort(unreachableChannels, channelComparator);
			shownItems.add(createAccessPointGroup());
			shownItems.addAll(unreachableChannels);
		}

		// now add all other channels, which have ignorable features
		for (MetaGroup metaGroup : metaGroups) {
			List<FunctionalChannel> channels = new ArrayList<>();
			List<Object> overviewItems = new ArrayList<>();
			overviewItems.add(metaGroup);

			Iterator<ChannelIdentifier> iterator = MetaGroupUtils.streamGroupChannels(metaGroup, getCache()).iterator();
			while (iterator.hasNext()) {
				ChannelIdentifier channelIdentifier = iterator.next();
				if (referredChannels.contains(channelIdentifier)) {
					Device device = getCache().getDevice(channelIdentifier.getDeviceId());
					if (device == null) {
						continue;
					}
					FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
					// Within a single group the stream may yield a channel more than once, so
					// repeats are skipped.
					if (!channels.contains(channel)) {
						channels.add(channel);
					}
				}
			}
			// This second pass adds unreachable access point channels of the group without the
			// duplicate check above.
			for (ChannelIdentifier channelIdentifier : metaGroup.getChannels()) {
				Device device = getCache().getDevice(channelIdentifier.getDeviceId());
				if (device == null || !device.getType().isAccessPoint()) {
					continue;
				}
				for (FunctionalChannel channel : device.getFunctionalChannelByStateFeature(IFeatureUnreach.class)) {
					IFeatureUnreach channelState = (IFeatureUnreach) channel;
					if (Boolean.TRUE.equals(channelState.isUnreach())) {
						channels.add(channel);
					}
				}
			}
			if (!channels.isEmpty()) {
				Collections.sort(channels, channelComparator);
				overviewItems.addAll(channels);
			}
			// overviewItems always holds the header, so a group is shown only when it gained at
			// least one channel.
			if (overviewItems.size() > 1 && !channels.isEmpty()) {
				shownItems.addAll(overviewItems);
			}
		}
		return shownItems;
	}

	public static Intent createIntent(Context context, String sgtin) {
		Intent returnIntent = new Intent(context, SecurityZoneIgnoredDevicesOverviewActivity.class);
		returnIntent.putExtra("PUSH_SGTIN", sgtin);
		return returnIntent;
	}

	private void showItems(SecurityHome home) {
		List<Object> items;
		// Without a security home the list is emptied, and the progress bar is still replaced by
		// the list.
		if (home != null) {
			items = buildListItems();
		} else {
			items = new ArrayList<>();
		}
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seczone_ignored_devs_overview);
		listView = findViewById(R.id.activity_seczone_ignored_devs_list);
		progressBar = findViewById(R.id.activity_seczone_ignored_devs_progress);

		groupComparator = new RoomGroupComparator(getSession().getRoomOrdering());
		channelComparator = new FunctionalChannelDeviceComparator(this, getCache());
		adapter = new SecurityZoneAdapter(this, getCache());
		listView.setAdapter(adapter);

		// Loader id 0; each delivery rebuilds the whole list from the cache.
		LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {

			@Override
			public void deliver(Home home, Origin origin) {
				SecurityHome securityHome = HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
				showItems(securityHome);
			}
		});
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}
}

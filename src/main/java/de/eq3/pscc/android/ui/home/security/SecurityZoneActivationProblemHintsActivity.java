/*
 * Shows why a security zone could not be activated. The notification travels as JSON under one
 * key, both in the launch intent and in saved state. onCreate parses it, reveals one hint layout
 * per access point problem, then turns the per-channel problem map into room sections of
 * DeviceProblemEntry rows for ProblemListAdapter. Channels are merged under a device-or-group key,
 * and each key is filed under the room of the first channel seen. Rooms follow the session's room
 * order; entries within a room are sorted by device label, then
 * getSerializedGlobalTradeItemNumber, then key channel index. Tapping a row opens that device's
 * detail screen with the entry's merged problems.
 */
package de.eq3.pscc.android.ui.home.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.security.ISecurityActivationProblemNotification;
import de.eq3.cbcs.platform.api.dto.model.common.security.AccessPointProblem;
import de.eq3.cbcs.platform.api.dto.model.common.security.SecurityProblem;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureUnreach;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.security.SecurityActivationProblemNotification;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.WindowLockStates;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecurityZoneActivationProblemHintsActivity extends BaseHomeActivity {

	private static final String	EXTRA_ACTIVATION_PROBLEM_NOTIFICATION	= "EXTRA_ACTIVATION_PROBLEM_NOTIFICATION";

	private static final String	TAG		= "SecZonActProbHints";

	/**
	 * One shared immutable set, so every unreach entry put by collectUnreachChannels refers to the
	 * same instance.
	 */
	private static final Set<SecurityProblem> unreachStates = Collections.singleton(SecurityProblem.UNREACH);

	private SecurityActivationProblemNotification				notification;

	RecyclerView			deviceList;
	private ProblemListAdapter		adapter;

	ViewGroup				apCommunicationLayout;
	ViewGroup				apDutyCycleLayout;
	ViewGroup				carrierSenseLayout;
	ViewGroup				deviceProblemsLayout;

	/**
	 * Adds every channel of a cached access point that reports unreach to the map. For a channel
	 * already present, put replaces its problems with just UNREACH.
	 */
	private void collectUnreachChannels(final Map<ChannelIdentifier, Set<SecurityProblem>> channelProblems) {
		for (final Device device : DeviceUtil.getAccessPointDevices(getCache())) {
			for (final FunctionalChannel channel : device.getFunctionalChannelByStateFeature(IFeatureUnreach.class)) {
				final IFeatureUnreach state = (IFeatureUnreach) channel;
				// Boolean.TRUE.equals treats a null unreach state as reachable.
				if (Boolean.TRUE.equals(state.isUnreach())) {
					channelProblems.put(channel.toChannelIdentifier(), unreachStates);
				}
			}
		}
	}

	/**
	 * Serialization errors are logged and leave a null extra.
	 */
	public static Intent createIntent(final Context context, final ISecurityActivationProblemNotification notification) {
		final Intent intent = new Intent(context, SecurityZoneActivationProblemHintsActivity.class);
		intent.putExtra(EXTRA_ACTIVATION_PROBLEM_NOTIFICATION, serializeNotification(notification));
		return intent;
	}

	/**
	 * Same as createIntent, plus the given sgtin stored under "PUSH_SGTIN".
	 */
	public static Intent createIntentWithSgtin(final Context context, final ISecurityActivationProblemNotification notification, final String primarySgtin) {
		final Intent intent = new Intent(context, SecurityZoneActivationProblemHintsActivity.class);
		intent.putExtra(EXTRA_ACTIVATION_PROBLEM_NOTIFICATION, serializeNotification(notification));
		intent.putExtra("PUSH_SGTIN", primarySgtin);
		return intent;
	}

	/**
	 * Any exception, including malformed JSON, is logged and turned into null, which onCreate
	 * treats as a reason to finish.
	 */
	private static SecurityActivationProblemNotification parseNotification(final String notificationAsJson) {
		try {
			return JsonMapperConfig.mapper.readValue(notificationAsJson, SecurityActivationProblemNotification.class);
		}
		catch (final Exception e) {
			Log.e(TAG, "", e);
			return null;
		}
	}

	/**
	 * A device unknown to the cache, without a channel list, or with at most two functional
	 * channels counts as simple. All its channels then share one list entry keyed at channel index
	 * 0.
	 */
	private boolean isSimpleDevice(final ChannelIdentifier channelId) {
		final Device device = getCache().getDevice(channelId.getDeviceId());
		if (device == null) {
			return true;
		}
		if (device.getFunctionalChannels() == null) {
			return true;
		}
		if (device.getFunctionalChannels().size() <= 2) {
			return true;
		}
		return false;
	}

	/**
	 * Passes the entry's merged problem union, not only the problems of one channel.
	 */
	private void openDeviceProblems(DeviceProblemEntry entry) {
		startActivity(DeviceActivationProblemsActivity.createIntent(this, entry.getDevice().getId(), entry.getProblems()));
	}

	private static String serializeNotification(final ISecurityActivationProblemNotification notification) {
		try {
			return JsonMapperConfig.mapper.writeValueAsString(notification);
		}
		catch (final Exception e) {
			Log.e(TAG, "", e);
			return null;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_security_zone_activation_problem_hints);

		deviceList = findViewById(R.id.activity_sec_hints_dev_list);
		apCommunicationLayout = findViewById(R.id.activity_sec_activation_hints_layout_ap_communication);
		apDutyCycleLayout = findViewById(R.id.activity_sec_activation_hints_layout_ap_dutycycle);
		carrierSenseLayout = findViewById(R.id.activity_sec_activation_hints_layout_carriersense);
		deviceProblemsLayout = findViewById(R.id.activity_sec_activation_hints_layout_device_problems);

		final androidx.appcompat.app.ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}

		// All hint layouts start hidden and are revealed only by the data below.
		this.apCommunicationLayout.setVisibility(View.GONE);
		this.apDutyCycleLayout.setVisibility(View.GONE);
		this.carrierSenseLayout.setVisibility(View.GONE);
		this.deviceProblemsLayout.setVisibility(View.GONE);

		// Saved state takes precedence over the launch intent; both hold the JSON under the same
		// key, as written in onSaveInstanceState.
		Bundle state = savedInstanceState;
		if (state == null) {
			state = getIntent().getExtras();
		}
		if (state == null) {
			finish();
			return;
		}

		this.notification = parseNotification(state.getString(EXTRA_ACTIVATION_PROBLEM_NOTIFICATION));
		if (this.notification == null) {
			finish();
			return;
		}

		final Set<AccessPointProblem> pl = this.notification.getActivationProblems();
		if (pl != null) {
			for (final AccessPointProblem p : pl) {
				// AccessPointProblem values outside these three cases leave every layout hidden.
				switch (p) {
				case AP_COMMNUICATION:
					this.apCommunicationLayout.setVisibility(View.VISIBLE);
					break;
				case AP_DUTY_CYCLE:
					this.apDutyCycleLayout.setVisibility(View.VISIBLE);
					break;
				case CARRIER_SENSE:
					this.carrierSenseLayout.setVisibility(View.VISIBLE);
					break;
				}
			}
		}

		// Without a channel map the access point hints stay visible, but the device list is never
		// set up.
		final Map<ChannelIdentifier, Set<SecurityProblem>> channelProblems = this.notification.getChannelActivationProblems();
		if (channelProblems == null) {
			return;
		}
		// Adds unreachable access point channels into this same map, so they are grouped and
		// listed like reported problems.
		this.collectUnreachChannels(channelProblems);

		// Map<ChannelIdentifier(DEVICE/GROUP), Set<FunctionalChannel>>
		final Map<ChannelIdentifier, Set<FunctionalChannel>> channelGroups = new HashMap<>();

		// Map<GROUP-ID, Set<ChannelIdentifier(DEVICE/GROUP)>>
		final Map<String, Set<ChannelIdentifier>> deviceGroups = new HashMap<>();

		for (final ChannelIdentifier channelId : channelProblems.keySet()) {
			final Device device = getCache().getDevice(channelId.getDeviceId());
			if (device == null) {
				continue;
			}
			if (device.getFunctionalChannels() == null) {
				continue;
			}

			final FunctionalChannel channel = device.getFunctionalChannels().get(channelId.getChannelIndex());
			if (channel == null) {
				continue;
			}
			// The key is the device id plus the channel's group index. For example, on a
			// four-channel device whose channels 3 and 4 both have group index 1, both channels
			// land in one entry keyed (device, 1). On a two-channel device the key becomes
			// (device, 0) regardless of group index.
			final ChannelIdentifier deviceOrGroupId = new ChannelIdentifier(channelId.getDeviceId(), channel.getGroupIndex());
			if (isSimpleDevice(channelId)) {
				deviceOrGroupId.setChannelIndex(0);
			}

			// A key is filed into a room only the first time it appears, so later channels with
			// the same key stay in the first channel's room.
			Set<FunctionalChannel> cl = channelGroups.get(deviceOrGroupId);
			if (cl == null) {
				cl = new HashSet<>();
				channelGroups.put(deviceOrGroupId, cl);

				String roomId = DeviceUtil.getChannelMetaGroupId(this, channel);

				// Channels without a room are only listed for access points
				Set<ChannelIdentifier> dl = new HashSet<>();
				if (roomId == null) {
					if (device.getType().isAccessPoint()) {
						roomId = "CUSTOM_AP_METAGROUP_ID";
						dl = deviceGroups.get("CUSTOM_AP_METAGROUP_ID");
					}
				}
				else {
					dl = deviceGroups.get(roomId);
				}

				// For a non-access-point channel with no room, dl is still the fresh set and
				// roomId is null. The key is added to a set that never enters deviceGroups, so it
				// gets no list row.
				if (dl == null) {
					dl = new HashSet<>();
					deviceGroups.put(roomId, dl);
				}
				dl.add(deviceOrGroupId);
			}
			cl.add(channel);
		}

		final List<Group> rooms = new LinkedList<>();
		for (final String id : deviceGroups.keySet()) {

			Group room = null;

			// The access point pseudo room is built here with a localized label. Any other id must
			// resolve to a cached group, or the room and its entries are skipped.
			if ("CUSTOM_AP_METAGROUP_ID".equals(id)) {
				room = new MetaGroup();
				room.setId("CUSTOM_AP_METAGROUP_ID");
				room.setLabel(getString(R.string.access_points));
			}
			else {
				room = getCache().getGroup(id);
				if (room == null) {
					continue;
				}
			}
			rooms.add(room);
		}

		Collections.sort(rooms, new RoomGroupComparator(getSession().getRoomOrdering()));

		final List<Object> dll = new LinkedList<>();
		final Set<ChannelIdentifier> highlightedChannels = new HashSet<>();

		for (final Group room : rooms) {

			// The header goes in before the room's sorted entries.
			dll.add(room.getLabel() != null ? room.getLabel() : "");

			final List<DeviceProblemEntry> dl = new LinkedList<>();
			final Set<ChannelIdentifier> channelIds = deviceGroups.get(room.getId());
			if (channelIds == null) {
				continue;
			}

			for (final ChannelIdentifier channelId : channelIds) {
				final Set<FunctionalChannel> cl = channelGroups.get(channelId);
				if (cl == null) {
					continue;
				}
				final Device device = getCache().getDevice(channelId.getDeviceId());
				if (device == null) {
					continue;
				}

				// Problems of all channels in the entry are unioned, each looked up by the
				// channel's own device id and index rather than by the grouped key.
				final Set<SecurityProblem> problems = new HashSet<>();
				for (final FunctionalChannel channel : cl) {

					// Channels with an open door notification are collected for the adapter's
					// door-icon variant.
					if (WindowLockStates.hasOpenDoorNotification(getCache(), channel)) {
						highlightedChannels.add(channel.toChannelIdentifier());
					}

					final Set<SecurityProblem> pchannels = channelProblems.get(
							new ChannelIdentifier(channel.getDeviceId(), channel.getIndex()));
					if (pchannels != null) {
						problems.addAll(pchannels);
					}
				}

				// This is the key's index after grouping, so entries of simple devices always
				// count as main.
				final boolean mainChannel = channelId.getChannelIndex() == 0;
				dl.add(new DeviceProblemEntry(device, cl, problems, mainChannel, channelId.getChannelIndex()));
			}

			// Labels and sgtins must be non-null, or compareTo throws.
			Collections.sort(dl, (a, b) -> {
				int ret = a.getDevice().getLabel().compareTo(b.getDevice().getLabel());
				if (ret == 0) {
					ret = a.getDevice().getSerializedGlobalTradeItemNumber().compareTo(

							b.getDevice().getSerializedGlobalTradeItemNumber());

					if (ret == 0) {
						ret = Integer.compare(a.getChannelIndex(), b.getChannelIndex());
					}
				}
				return ret;
			});
			dll.addAll(dl);
		}

		// The device problems layout shows only when the flat list holds at least one header or
		// entry.
		if (!dll.isEmpty()) {
			this.deviceProblemsLayout.setVisibility(View.VISIBLE);
		}

		this.deviceList.setLayoutManager(new LinearLayoutManager(this));
		this.adapter = new ProblemListAdapter(this, dll);
		// Set before the adapter is attached, so the first bind already sees the highlighted
		// channels.
		this.adapter.setHighlightedChannels(highlightedChannels);
		this.deviceList.setAdapter(this.adapter);

		this.adapter.setItemClickListener(p -> openDeviceProblems(p));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Stores the notification under the launch key, so a recreated activity parses the same
		// data.
		outState.putString(EXTRA_ACTIVATION_PROBLEM_NOTIFICATION, serializeNotification(this.notification));
		super.onSaveInstanceState(outState);
	}
}

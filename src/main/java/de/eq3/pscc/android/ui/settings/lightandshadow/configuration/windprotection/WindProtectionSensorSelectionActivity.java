/*
 * Lets the user pick one wind sensor channel for a wind protection rule group, or the internet
 * weather entry to use no sensor. onCreate collects every cached wind speed channel, groups the
 * channels under their rooms, sorts rooms and devices, and preselects channels already in the
 * group, or internet weather if none match. The adapter's selection listener keeps selectedSensors
 * to at most one entry. Confirming sends SetWindSensor for a device or DeleteWindSensor for
 * internet weather, shows a cancellable progress dialog and finishes on success.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection;

import java.util.Collection;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindSpeed;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.rule.DeleteWindSensor;
import de.eq3.pscc.android.api.dto.group.rule.SetWindSensor;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.DeviceEntryComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WindProtectionSensorSelectionActivity extends BaseHomeActivity {

	private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";

	TextView descriptionView;
	RecyclerView listView;
	Button okButton;

	private SensorSelectionAdapter sensorAdapter;
	private GroupService requestManager;
	private String groupId;
	/**
	 * Current choice; the listener keeps it to at most one entry, and an entry with a null device
	 * stands for internet weather.
	 */
	private Set<ChannelGroupInfo> selectedSensors = new HashSet<>();
	private ProgressDialog progressDialog;

	/**
	 * Called from every success and error callback of submitSelection, and it expects
	 * submitSelection to have set progressDialog.
	 */
	protected void dismissProgress() {
		progressDialog.dismiss();
		progressDialog = null;
	}

	private void onOkClick(View v) {
		submitSelection();
	}

	private void onSensorDeleted(Void nothing) {
		dismissProgress();
		finish();
	}

	private void onSensorSaved(Void nothing) {
		dismissProgress();
		finish();
	}

	public static Intent newIntent(Context context, String groupId) {
		Intent i = new Intent(context, WindProtectionSensorSelectionActivity.class);
		i.putExtra(EXTRA_GROUP_ID, groupId);
		return i;
	}

	/**
	 * Nothing is sent unless exactly one entry is selected.
	 */
	public void submitSelection() {
		if (selectedSensors.size() == 1) {
			String deviceId = null;
			int channelIndex = 0;

			// Each entry built in onCreate holds exactly one channel, so the inner loop yields
			// that channel's index; the internet weather entry has a null device and leaves
			// deviceId null.
			for (ChannelGroupInfo sensor : selectedSensors) {
				if (sensor.getDevice() != null) {
					deviceId = sensor.getDevice().getId();
					for (FunctionalChannel functionalChannel : sensor.getChannels()) {
						channelIndex = functionalChannel.getIndex();
					}
				}
			}

			// A null device id means internet weather was chosen, so the group's sensor is removed
			// instead of set.
			if (deviceId == null) {
				DeleteWindSensor request = new DeleteWindSensor(groupId);
				requestManager.deleteWindSensor(request, (v) -> onSensorDeleted(v), new ErrorCallback() {
					@Override
					public void onErrorResponse(int statusCode) {
						RestErrorHandler.handleHttpError(WindProtectionSensorSelectionActivity.this, statusCode);
						dismissProgress();
					}

					@Override
					public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
						RestErrorHandler.handleError(WindProtectionSensorSelectionActivity.this, statusCode, errorResponse);
						dismissProgress();
					}
				});
			} else {
				SetWindSensor request = new SetWindSensor(groupId, channelIndex, deviceId);
				requestManager.setWindSensor(request, (v) -> onSensorSaved(v), new ErrorCallback() {
					@Override
					public void onErrorResponse(int statusCode) {
						RestErrorHandler.handleHttpError(WindProtectionSensorSelectionActivity.this, statusCode);
						dismissProgress();
					}

					@Override
					public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
						RestErrorHandler.handleError(WindProtectionSensorSelectionActivity.this, statusCode, errorResponse);
						dismissProgress();
					}
				});
			}
			// If the user cancels the dialog, both request types are cancelled, so whichever was
			// sent is dropped.
			progressDialog = ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					requestManager.cancelRequests(SetWindSensor.class);
					requestManager.cancelRequests(DeleteWindSensor.class);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wind_protection_sensor_selection);
		descriptionView = (TextView) findViewById(R.id.outdoor_sensor_selection_description_text_view);
		listView = (RecyclerView) findViewById(R.id.channel_group_list);
		okButton = (Button) findViewById(R.id.okButton);
		findViewById(R.id.okButton).setOnClickListener(v -> onOkClick(v));

		Bundle sourceBundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
		// On first start the id comes from the intent, and after recreation it comes from saved
		// state under the same key.
		groupId = sourceBundle.getString(EXTRA_GROUP_ID);
		requestManager = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(getString(R.string.storm_protection));
		}

		descriptionView.setText(getString(R.string.choose_wind_threshold_device));

		// Holds all of the group's channels and is used to preselect matching wind speed channels;
		// with a null id or an uncached group nothing is preselected.
		Set<ChannelIdentifier> installedSensors = new HashSet<>();

		// sensors that are currently assigned to the group
		if (groupId != null) {
			Group group = getCache().getGroup(groupId);
			if (group != null) {
				installedSensors.addAll(group.getChannels());
			}
		}

		RoomGroupComparator roomComparator = new RoomGroupComparator(getSession().getLsGroupOrdering());
		DeviceEntryComparator deviceComparator = new DeviceEntryComparator(this);

		// Build the group list for the adapter
		Map<String, List<ChannelGroupInfo>> devicesInRooms = new HashMap<>();
		List<Group> roomList = new ArrayList<>();

		Collection<Device> cloudDevices = getCache().getDevices();
		for (Device cloudDevice : cloudDevices) {
			if (cloudDevice == null) {
				continue;
			}

			// Devices without a room are skipped, so their wind channels are not offered.
			Group room = DeviceUtil.findMetaGroup(this, cloudDevice);
			if (room == null) {
				continue;
			}

			// list of all channels that measure wind speed
			for (FunctionalChannel functionalChannel : cloudDevice.getFunctionalChannelByStateFeature(IFeatureWindSpeed.class)) {

				// check if room is already present in list
				if (!devicesInRooms.containsKey(room.getId())) {
					// A room is added the first time one of its wind channels is found, so rooms
					// without wind sensors never appear.
					devicesInRooms.put(room.getId(), new ArrayList<>());
					roomList.add(room);
				}

				// There is one entry per wind speed channel, each holding only that channel, so a
				// device with two such channels yields two entries.
				ChannelGroupInfo channelGroupInfo = new ChannelGroupInfo(functionalChannel.getGroupIndex(), cloudDevice, new HashSet<>());
				channelGroupInfo.getChannels().add(functionalChannel);
				devicesInRooms.get(room.getId()).add(channelGroupInfo);

				// A channel is preselected when its device id and index match a channel of the
				// group.
				if (installedSensors.contains(new ChannelIdentifier(functionalChannel.getDeviceId(), functionalChannel.getIndex()))) {
					selectedSensors.add(channelGroupInfo);
				}
			}
		}

		List<Object> groupList = new ArrayList<Object>();

		// The internet weather header and its null-device entry always come first in the list.
		Group group0 = new MetaGroup();
		group0.setLabel(getString(R.string.internet_weather));
		groupList.add(group0);

		ChannelGroupInfo emptySelectionSensor = new ChannelGroupInfo(0, null, null);
		groupList.add(emptySelectionSensor);

		// If no group channel matched, internet weather is preselected, so the OK button starts
		// enabled.
		if (selectedSensors.size() == 0) {
			selectedSensors.add(emptySelectionSensor);
		}

		// Sort for group labels
		Collections.sort(roomList, roomComparator);

		// Rooms are sorted by the session's ordering, and each room header is followed by its
		// device entries sorted with deviceComparator.
		for (Group group : roomList) {
			groupList.add(group);
			List<ChannelGroupInfo> devices = devicesInRooms.get(group.getId());
			Collections.sort(devices, deviceComparator);
			groupList.addAll(devices);
		}

		sensorAdapter = new SensorSelectionAdapter(this, groupList);
		sensorAdapter.setSelectionListener(new SensorSelectionAdapter.SelectionListener() {

			@Override
			public void onSelectionChanged(boolean selected, ChannelGroupInfo object) {
				// Selecting replaces the previous choice and redraws the whole list so the old row
				// loses its mark; deselecting removes the entry, which disables OK.
				if (selected) {
					selectedSensors.clear();
					selectedSensors.add(object);
					sensorAdapter.notifyDataSetChanged();
				}
				else {
					selectedSensors.remove(object);
				}
				okButton.setEnabled(selectedSensors.size() == 1);
			}

			@Override
			public boolean isSelected(ChannelGroupInfo object) {
				return selectedSensors.contains(object);
			}

			@Override
			public boolean isSelectable(ChannelGroupInfo object) {
				// Every entry can be selected, including internet weather.
				return true;
			}
		});

		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(sensorAdapter);
		// OK starts enabled whenever anything is preselected; after the first selection change the
		// stricter exactly-one rule applies.
		okButton.setEnabled(selectedSensors.size() > 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a recreated activity keeps the same group.
		outState.putString(EXTRA_GROUP_ID, groupId);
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
		// Pending sensor requests are cancelled on pause so that their callbacks don't dismiss the
		// dialog or finish a paused screen.
		if (requestManager != null) {
			requestManager.cancelRequests(SetWindSensor.class);
			requestManager.cancelRequests(DeleteWindSensor.class);
		}
		super.onPause();
	}
}

/*
 * Shows the channels of one measurement category, passed as an intent extra, under room or meta
 * group headers, and lets the user pick up to three of them to chart. A channel can be picked only
 * when its device has a series descriptor from the measuring service. The descriptors are fetched
 * on every resume, and the list is refreshed when they arrive. OK checks the pick and opens the
 * data series viewer with the chosen channel identifiers. It also passes the earliest recording
 * time among them as the start.
 */
package de.eq3.pscc.android.ui.measurement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.measuring.ListAllMeasurements;
import de.eq3.pscc.android.api.dto.measuring.ListAllMeasurementsResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.measuring.MeasurementFeature;
import de.eq3.pscc.android.data.model.measuring.MeasurementSeriesDescriptor;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.chart.ChartUtils;
import de.eq3.pscc.android.comparators.DeviceComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.MeasuringService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.MeasuringRequestHandler;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.SelectableChannelAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Activity to choose measurement channels of one category.
 */
public class MeasurementChannelSelectionActivity extends BaseHomeActivity implements SelectableChannelAdapter.ChannelSelectionListener {

	private MeasuringService apiRequestQueue;

	private SelectableChannelAdapter channelAdapter;
	/**
	 * Holds the channel objects themselves, unlike the device-id set in
	 * ChooseMeasurementDevicesActivity, so channels of one device are selected independently.
	 */
	private Set<FunctionalChannel> selectedChannels = new HashSet<>();
	/** The measurement category - used to filter device enumeration.*/
	private int category;
	/** The descriptors associated with each available measurement (used to determine first recording) */
	private Map<String, MeasurementSeriesDescriptor> seriesDescriptors = new HashMap<>();
	private RoomGroupComparator groupComparator;
	private DeviceComparator channelFilter;

	ProgressBar progressBar;

	RecyclerView channelList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measurement_channel_selection);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		channelList = (RecyclerView) findViewById(R.id.measurement_channel_list);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// The OK button does nothing more than run the checks in openDataSeriesViewer.
		findViewById(R.id.okButton).setOnClickListener((v) -> onOkClicked(v));

		apiRequestQueue = new MeasuringRequestHandler(getSession(), getCache(), getApp().getRequestQueue());
		// Without the extra the category defaults to 1, the weather code used by
		// MeasurementCategoryActivity.
		category = getIntent().getIntExtra("EXTRA_MEASUREMENT_CATEGORY", 1);
		groupComparator = new RoomGroupComparator(getSession().getRoomOrdering());
		channelFilter = new DeviceComparator(this);

		// The list is built once here from the cached groups; only the descriptors change later,
		// and they affect which rows are selectable, not which rows appear.
		List filteredChannels = collectChannels();

		channelAdapter = new SelectableChannelAdapter(this, getCache(), filteredChannels);
		channelAdapter.setChannelListener(this);

		// Tells the RecyclerView that its own size does not depend on the adapter contents, so
		// item changes do not trigger a new layout of the view itself.
		channelList.setHasFixedSize(true);
		channelList.setLayoutManager(new LinearLayoutManager(this));
		channelList.setAdapter(channelAdapter);
	}

	/**
	 * Collects all functional channels for the current category (for weather
	 * it returns device channels, that have any weather measurement, for energy
	 * all devices that provide energy measurements and so on ...)
	 *
	 * @return list of functional channels - with headers as meta/room groups
	 */
	private List collectChannels() {

		getSession().getRoomOrdering();
		List<MetaGroup> metaGroups = getCache().getMetaGroups();
		Collections.sort(metaGroups, groupComparator);
		List channels = new ArrayList();

		// A group gets a header only when it has at least one channel of this category, and its
		// channels follow it directly.
		for (MetaGroup metaGroup : metaGroups) {
			List<FunctionalChannel> channelsForCategory = ChartUtils.channelsForGroup(this, metaGroup, category, channelFilter);

			if (channelsForCategory.size() > 0) {
				channels.add(metaGroup);
				channels.addAll(channelsForCategory);
			}

		}

		return channels;
	}

	/**
	 * On OK button clicked, move to data series viewer
	 * 
	 * @param view clicked view
	 */
	private void onOkClicked(View view) {
		openDataSeriesViewer();
	}

	/**
	 * Creates an intent to open the channel selection activity.
	 *
	 * @param context the current context
	 * @param category the category in mind
	 * @return the intent (with specified extra)
	 */
	public static Intent createIntent(Context context, int category) {
		// The extra key must match the one read in onCreate, and the category values follow
		// MeasurementCategoryActivity: 1 weather, 2 energy, 3 sensors.
		Intent intent = new Intent(context, MeasurementChannelSelectionActivity.class);
		intent.putExtra("EXTRA_MEASUREMENT_CATEGORY", category);
		return intent;
	}

	/**
	 * Toggles progress.
	 *
	 * @param visible shows the channel list and hides the progress
	 */
	private void setContentVisible(boolean visible) {
		if (visible) {
			channelList.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		else {
			channelList.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onChannelToggled(FunctionalChannel channel) {

		if (selectedChannels.contains(channel)) {
			selectedChannels.remove(channel);
		}
		else {
			selectedChannels.add(channel);
		}

	}

	@Override
	public boolean isChannelSelected(FunctionalChannel item) {
		return selectedChannels.contains(item);
	}

	@Override
	public boolean isChannelSelectable(FunctionalChannel item) {
		// Until the descriptor response arrives the map is empty, so no channel can be toggled;
		// after it arrives, only devices whose id matches a descriptor id can.
		return seriesDescriptors != null && seriesDescriptors.containsKey(item.getDeviceId());
	}

	/**
	 * Loads all measurement series that are currently recorded.
	 */
	private void loadMeasurementSeries() {
		// The list is hidden behind the progress bar while the request runs and shown again in
		// every callback path.
		setContentVisible(false);

		apiRequestQueue.listAllMeasurements(new ListAllMeasurements(), new ResponseCallback<ListAllMeasurementsResponse>() {

			@Override
			public void onResponse(ListAllMeasurementsResponse response) {
				// Entries are added or overwritten by descriptor id and never removed here, so an
				// empty or null response leaves the previously loaded descriptors in place.
				if (response != null && response.getMeasurementSeriesDescriptors() != null && response.getMeasurementSeriesDescriptors().size() > 0) {

					for (MeasurementSeriesDescriptor descriptor : response.getMeasurementSeriesDescriptors()) {
						seriesDescriptors.put(descriptor.getId(), descriptor);
					}

					// Refreshes rows so isChannelSelectable is asked again now that descriptors
					// exist.
					channelAdapter.notifyDataSetChanged();
				}

				setContentVisible(true);
			}

		}, new ErrorCallback() {

			@Override
			public void onErrorResponse(int httpStatusCode) {
				setContentVisible(true);
				RestErrorHandler.handleHttpError(MeasurementChannelSelectionActivity.this, httpStatusCode);
			}

			@Override
			public void onErrorResponse(int httpStatusCode, ErrorResponse errorResponse) {
				setContentVisible(true);
				RestErrorHandler.handleError(MeasurementChannelSelectionActivity.this, httpStatusCode, errorResponse);
			}

		});
	}

	public void openDataSeriesViewer() {

		// Zero or more than three channels shows a hint, with 3 passed into the hint text as its
		// format argument. The following branch therefore handles one to three channels.
		if (selectedChannels.size() == 0 || selectedChannels.size() > 3) {
			SimpleHintDialogFragment.create(getString(R.string.hint), getString(R.string.measurement_channel_selection_hint, 3)).show(getSupportFragmentManager(), null);
		}
		else if (selectedChannels.size() <= 3) {
			// The chosen channels must share at least one measurement feature of the category;
			// otherwise the feature hint is shown instead of the chart.
			List<MeasurementFeature> intersect = ChartUtils.featuresCommonTo(category, selectedChannels);
			// Starts at the current time and is lowered to the earliest known first recording.
			// Example: descriptors with first values 1000 and 500 yield 500, and channels without
			// a descriptor or first value leave it unchanged.
			long first = System.currentTimeMillis();

			if (intersect.size() > 0) {
				int i = 0;
				// Identifiers are written in the set's iteration order, with i indexing the array
				// in step with the loop.
				final String[] channelsToDraw = new String[selectedChannels.size()];

				for (FunctionalChannel channel : selectedChannels) {
					channelsToDraw[i] = channel.toChannelIdentifier().toString();

					MeasurementSeriesDescriptor descriptor = seriesDescriptors.get(channel.getDeviceId());
					if(descriptor != null && descriptor.getFirst() != null) {
						first = Math.min(descriptor.getFirst(), first); // Set first to minimum value
					}

					i++;
				}

				startActivity(DataSeriesViewerActivity.createIntent(this, category, channelsToDraw, first));
			}
			else {
				SimpleHintDialogFragment.create(getString(R.string.hint), getString(R.string.measurement_channel_feature_hint)).show(getSupportFragmentManager(), null);
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The descriptors are fetched again on every return to the screen, so selectable rows
		// follow the current recording state.
		loadMeasurementSeries();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {

		if (apiRequestQueue != null) {
			// Only the list request is in flight from this screen, so only that request class is
			// cancelled before pausing.
			apiRequestQueue.cancelRequests(ListAllMeasurements.class);
		}

		super.onPause();
	}

}

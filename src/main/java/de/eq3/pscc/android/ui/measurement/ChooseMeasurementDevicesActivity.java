/*
 * Lets the user choose which devices record measurement series, showing room or meta groups as
 * headers over their channels and filtering them by a category spinner. Device ids that are
 * already recording are loaded from the measuring service on every resume into two sets: the
 * original state and the editable selection. The adapter's listener toggles the selection and
 * reads it back. Leaving with a difference between the two sets offers a save dialog. Saving sends
 * one start request and then one stop request, and the activity closes only after they succeed.
 */
package de.eq3.pscc.android.ui.measurement;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.measuring.ListAllMeasurements;
import de.eq3.pscc.android.api.dto.measuring.ListAllMeasurementsResponse;
import de.eq3.pscc.android.api.dto.measuring.StartMeasurements;
import de.eq3.pscc.android.api.dto.measuring.StopMeasurements;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.measuring.MeasurementSeriesDescriptor;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.chart.ChartUtils;
import de.eq3.pscc.android.comparators.DeviceComparator;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.MeasuringService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.MeasuringRequestHandler;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SaveChangesDialog;
import de.eq3.pscc.android.ui.boilerplate.adapters.SelectableChannelAdapter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerAdapter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Activity to choose measurement devices.
 */
public class ChooseMeasurementDevicesActivity extends BaseHomeActivity {

	/**
	 * Created in onCreate and used for the list, start and stop requests; the null checks before
	 * each use keep a call before onCreate from throwing.
	 */
	private MeasuringService apiRequestQueue;

	private SelectableChannelAdapter deviceAdapter;
	/**
	 * Ids the user has currently ticked; rebuilt from the server response in loadMeasurementSeries
	 * and changed by onChannelToggled.
	 */
	private Set<String> selectedDeviceIds = new HashSet<>();
	/**
	 * Ids that were recording when the list was last loaded; diffed against selectedDeviceIds to
	 * decide what to start and stop.
	 */
	private Set<String> originalDeviceIds = new HashSet<>();
	private RoomGroupComparator groupComparator;
	private DeviceComparator channelFilter;

	/**
	 * Stays null until the first home delivery; setupCategorySpinner uses the null to decide
	 * between creating the adapter and listener or only replacing the items.
	 */
	private SpinnerAdapter<Integer> categoryAdapter;

	Spinner categorySpinner;

	ProgressBar progressBar;

	RecyclerView devicesRecyclerView;

	@Override
	public void onBackPressed() {

		// Only with pending edits does the dialog appear; otherwise the normal back handling
		// closes the screen. Discard finishes without sending anything.
		if (hasUnsavedChanges()) {
			SaveChangesDialog dialog = new SaveChangesDialog();
			dialog.setListener(new SaveChangesDialog.SaveChangesListener() {
				@Override
				public void onSaveRequested() {
					saveMeasurements();
				}

				@Override
				public void onDiscardRequested() {
					finish();
				}

			});
			dialog.show(getSupportFragmentManager(), null);
		}
		else {
			super.onBackPressed();
		}
	}

	/**
	 * Determines if the set of originaly enabled devices differs from the
	 * currently selected devices.
	 *
	 * @return true, if there are any changes, otherwise false
	 */
	private boolean hasUnsavedChanges() {

		// A size difference already proves a change. With equal sizes, every original id being
		// selected means the sets are equal. Example: original {a, b} and selected {a, c} have
		// equal sizes, but b is missing, so the result is true.
		if (originalDeviceIds.size() != selectedDeviceIds.size()) {
			return true;
		}

		for (String originalDeviceId : originalDeviceIds) {
			if (!selectedDeviceIds.contains(originalDeviceId)) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_measurement_devices);
		devicesRecyclerView = (RecyclerView) findViewById(R.id.cmd_recycler_view_devs);
		categorySpinner = (Spinner) findViewById(R.id.cmd_spinner_category);
		progressBar = (ProgressBar) findViewById(R.id.cmd_progress);

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.sidemenu_measurements);
			actionBar.setSubtitle(R.string.configuration);
		}

		// Room ordering comes from the session at creation, so groups sort by that ordering for
		// this activity's whole life.
		groupComparator = new RoomGroupComparator(getSession().getRoomOrdering());
		channelFilter = new DeviceComparator(this);

		apiRequestQueue = new MeasuringRequestHandler(getSession(), getCache(), getApp().getRequestQueue());

		deviceAdapter = new SelectableChannelAdapter(this, getCache());
		deviceAdapter.setChannelListener(new SelectableChannelAdapter.ChannelSelectionListener() {
			@Override
			public void onChannelToggled(FunctionalChannel item) {
				// Selection is keyed by device id rather than by channel, so toggling one channel
				// selects or clears every listed channel of the same device, and isChannelSelected
				// reports them all alike.
				if (selectedDeviceIds.contains(item.getDeviceId())) { //remove from selected
					selectedDeviceIds.remove(item.getDeviceId());
				}
				else { //add to selected
					selectedDeviceIds.add(item.getDeviceId());
				}
			}

			@Override
			public boolean isChannelSelected(FunctionalChannel item) {
				return selectedDeviceIds.contains(item.getDeviceId());
			}

			@Override
			public boolean isChannelSelectable(FunctionalChannel item) {
				// Every channel can be toggled here, unlike the channel selection screen, which
				// requires an existing series.
				return true;
			}

		});

		devicesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		devicesRecyclerView.setAdapter(deviceAdapter);

		// Each delivery of the home data rebuilds the spinner and the list, so later deliveries
		// refresh the devices while keeping the chosen category filter.
		LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {

			@Override
			public void deliver(Home home, Origin origin) {
				setupCategorySpinner();

				// With no selected item the filter falls back to 0, which
				// collectFunctionalChannels treats as all categories.
				SpinnerItem selectedCategorySpinnerItem = (SpinnerItem) categorySpinner.getSelectedItem();
				int category = 0;

				if (selectedCategorySpinnerItem != null) {
					category = (Integer) selectedCategorySpinnerItem.getValue();
				}

				List<Object> items = collectFunctionalChannels(category);
				deviceAdapter.setItems(items);
			}

		});
	}

	/**
	 * Gets all channels for measuring group (devices grouped by category).
	 *
	 * @param category measurement category, 0 for all categories
	 * @return list of functional channels, grouped by category/location where
	 * the headers are groups (meta/room)
	 */
	private List collectFunctionalChannels(int category) {
		int[] categoryIds;

		// 0 expands to the full ChartUtils.categoryIds array; any other value is used as the
		// single category to scan.
		if (category != 0) {
			categoryIds = new int[] { category };
		}
		else {
			categoryIds = ChartUtils.categoryIds;
		}

		getSession().getRoomOrdering();
		List<MetaGroup> metaGroups = getCache().getMetaGroups();
		Collections.sort(metaGroups, groupComparator);
		List channels = new ArrayList();

		// A group header is added once, just before the first category that yields channels for
		// it, and the channels of each later category follow under that same header. Example: with
		// all categories, a room with weather and energy channels gives [room, weather channels,
		// energy channels], and a room with none is left out.
		for (MetaGroup metaGroup : metaGroups) {
			boolean addGroup = true;

			for (int categoryId : categoryIds) {
				List<FunctionalChannel> functionalChannels = ChartUtils.channelsForGroup(this, metaGroup, categoryId, channelFilter);

				if (functionalChannels.size() > 0) {
					if (addGroup) {
						channels.add(metaGroup);
						addGroup = false;
					}
					channels.addAll(functionalChannels);
				}
			}
		}

		return channels;
	}

	/**
	 * Convenience Method to initiate the category spinner instance
	 */
	private synchronized void setupCategorySpinner() {
		List<SpinnerItem<Integer>> categories = new LinkedList<>();
		// Values 0 to 3 are the category codes passed to collectFunctionalChannels; 0 is the all
		// entry.
		categories.add(new SpinnerItem<>(0, getString(R.string.all), null));
		categories.add(new SpinnerItem<>(1, getString(R.string.measurement_category_weather), null));
		categories.add(new SpinnerItem<>(2, getString(R.string.measurement_category_energy), null));
		categories.add(new SpinnerItem<>(3, getString(R.string.measurement_category_sensors), null));

		if (categoryAdapter == null) {
			categoryAdapter = new SpinnerAdapter<>(ChooseMeasurementDevicesActivity.this, categories);
			categorySpinner.setAdapter(categoryAdapter);

			categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					// Each selection change rebuilds the whole list for the chosen category, so
					// checkmarks depend only on the id sets.
					SpinnerItem item = (SpinnerItem) categoryAdapter.getItem(position);

					if (item != null) {
						int category = (Integer) item.getValue();
						List<Object> items = collectFunctionalChannels(category);
						deviceAdapter.setItems(items);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					//nothing to do here
				}

			});
		}
		else {
			categoryAdapter.setItems(categories);
		}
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
	protected void onResume() {
		super.onResume();
		// Reloading on each resume replaces both id sets with the server state, so toggles not
		// saved before the activity was paused are lost.
		loadMeasurementSeries();
	}

	/**
	 * Loads all measurement series that are currently recorded.
	 */
	private void loadMeasurementSeries() {
		if (apiRequestQueue != null) {
			apiRequestQueue.listAllMeasurements(new ListAllMeasurements(), new ResponseCallback<ListAllMeasurementsResponse>() {

				@Override
				public void onResponse(ListAllMeasurementsResponse response) {
					// Both sets are cleared first, so a null response or null descriptor list
					// leaves nothing recorded and nothing selected. Descriptor ids are stored as
					// device ids, because the listener compares them with getDeviceId.
					selectedDeviceIds.clear();
					originalDeviceIds.clear();

					if (response != null && response.getMeasurementSeriesDescriptors() != null) {

						for (MeasurementSeriesDescriptor descriptor : response.getMeasurementSeriesDescriptors()) {
							selectedDeviceIds.add(descriptor.getId());
							originalDeviceIds.add(descriptor.getId());
						}

					}

					// The progress bar is hidden only once the list request ends, on success here
					// or in either error callback.
					showContent();

					deviceAdapter.notifyDataSetChanged();
				}

			}, new ErrorCallback() {

				@Override
				public void onErrorResponse(int httpStatusCode) {
					// On failure the content is still shown so the screen does not stay on the
					// spinner, with the id sets as they were before the request.
					showContent();
					RestErrorHandler.handleHttpError(ChooseMeasurementDevicesActivity.this, httpStatusCode);
				}

				@Override
				public void onErrorResponse(int httpStatusCode, ErrorResponse errorResponse) {
					showContent();
					RestErrorHandler.handleError(ChooseMeasurementDevicesActivity.this, httpStatusCode, errorResponse);
				}

			});

		}

	}

	/**
	 * This method sends start and stop request according to the selected
	 * devices.
	 */
	private void saveMeasurements() {
		final List<String> toStart = new LinkedList<>();
		final List<String> toStop = new LinkedList<>();

		// Example: original {a, b} and selected {b, c} give toStart [c] and toStop [a]; b needs no
		// request.
		for (String deviceId : selectedDeviceIds) {

			if (!originalDeviceIds.contains(deviceId)) {
				toStart.add(deviceId);
			}

		}

		for (String originalDeviceId : originalDeviceIds) {

			if (!selectedDeviceIds.contains(originalDeviceId)) {
				toStop.add(originalDeviceId);
			}

		}

		final StartMeasurements startRequest = new StartMeasurements(toStart);
		final StopMeasurements stopRequest = new StopMeasurements(toStop);

		if (apiRequestQueue != null) {

			// The start request, when needed, runs first, and the stop request is sent only from
			// its success callback. A failure in either step is handed to ActivityErrorListener,
			// and finish is not reached, so the screen stays open.
			if (toStart.isEmpty()) {
				apiRequestQueue.stopMeasurements(stopRequest, new ResponseCallback<Void>() {

					@Override
					public void onResponse(Void ignored) {
						// finish on success
						finish();
					}

				}, new ActivityErrorListener(this));
			}
			else {
				apiRequestQueue.startMeasurements(startRequest, new ResponseCallback<Void>() {

					@Override
					public void onResponse(Void ignored) {

						// With nothing to stop, a successful start is enough to finish.
						if (!toStop.isEmpty()) {
							// send stop request after start
							apiRequestQueue.stopMeasurements(stopRequest, new ResponseCallback<Void>() {

								@Override
								public void onResponse(Void response) {
									// finish on success
									finish();
								}

							}, new ActivityErrorListener(ChooseMeasurementDevicesActivity.this));
						}
						else {
							// finish on success
							finish();
						}

					}

				}, new ActivityErrorListener(this));
			}

		}

	}

	/**
	 * Hides the progress and shows the content.
	 */
	private void showContent() {
		progressBar.setVisibility(View.GONE);
		devicesRecyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {

		// Cancels pending requests of all three kinds by their request class when leaving the
		// foreground; onResume issues a new list request.
		if (apiRequestQueue != null) {
			apiRequestQueue.cancelRequests(ListAllMeasurements.class);
			apiRequestQueue.cancelRequests(StartMeasurements.class);
			apiRequestQueue.cancelRequests(StopMeasurements.class);
		}

		super.onPause();
	}

}

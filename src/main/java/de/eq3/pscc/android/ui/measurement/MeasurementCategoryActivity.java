/*
 * Entry screen for measurements: three category tiles open the channel selection for weather (1),
 * energy (2) or sensors (3), and the settings action opens ChooseMeasurementDevicesActivity. It
 * also lists the session's saved measurement favourites, sorted by MeasurementFavoriteComparator.
 * Clicking one opens the data series viewer directly. The list is rebuilt from the session on
 * every resume, so favourites added elsewhere appear on return.
 */
package de.eq3.pscc.android.ui.measurement;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.measuring.MeasurementFavorite;
import de.eq3.pscc.android.comparators.MeasurementFavoriteComparator;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity to choose the measurement category
 */
public class MeasurementCategoryActivity extends BaseHomeActivity implements MeasurementFavoriteAdapter.OnFavoriteClickListener {

	private MeasurementFavoriteAdapter favoritesAdapter;

	private MeasurementFavoriteComparator favoriteComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measurement_category);

		// Assigns the RecyclerView field; the local list declared below has the same name, which
		// is why later lines use this.favoriteList to reach the view.
		favoriteList = (RecyclerView) findViewById(R.id.measurement_favorite_list);
		findViewById(R.id.measurementCategorySensorsLayout).setOnClickListener(v -> onSensorsClicked(v));
		findViewById(R.id.measurementCategoryEnergyLayout).setOnClickListener(v -> onEnergyClicked(v));
		findViewById(R.id.measurementCategoryWeatherLayout).setOnClickListener(v -> onWeatherClicked(v));
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		favoriteComparator = new MeasurementFavoriteComparator(this);
		
		// Copies the session favourites into a new list before sorting, so the sort never reorders
		// the collection the session returned.
		ArrayList<MeasurementFavorite> favoriteList = new ArrayList<>(getSession().getMeasurementFavorites());
		Collections.sort(favoriteList, favoriteComparator);
		
		// The activity is passed both as the context and, through setListener, as the click
		// listener that receives onFavoriteClick.
		favoritesAdapter = new MeasurementFavoriteAdapter(this, this, favoriteList);
		favoritesAdapter.setListener(this);
		
		this.favoriteList.setLayoutManager(new LinearLayoutManager(this));
		this.favoriteList.setAdapter(favoritesAdapter);
	}
  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// The settings action opens device configuration, where the user chooses which devices
		// record series at all.
		case R.id.action_settings:
			//start settings activity to configure the measurements
			Intent intent = new Intent(this, ChooseMeasurementDevicesActivity.class);
			startActivity(intent);
			return true;
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * On Sensor Category Clicked
	 * @param layout clicked layout
	 */
	private void onSensorsClicked(View layout) {
		openSensorChannelSelection();
	}

	/**
	 * On Energy Category Clicked
	 * @param layout clicked layout
	 */
	private void onEnergyClicked(View layout) {
		openEnergyChannelSelection();
	}

	/**
	 * On Weather Category Clicked
	 * @param layout clicked layout
	 */
	private void onWeatherClicked(View layout) {
		openWeatherChannelSelection();
	}

	/**
	 * Starts the channel selection activity with client-side filter on
	 * energy measurement features.
	 */
	public void openEnergyChannelSelection() {
		startActivity(MeasurementChannelSelectionActivity.createIntent(this, 2));
	}

	/**
	 * Starts the channel selection activity with client-side filter on
	 * sensor measurement features.
	 */
	public void openSensorChannelSelection() {
		startActivity(MeasurementChannelSelectionActivity.createIntent(this, 3));
	}

	/**
	 * Starts the channel selection activity with client-side filter on
	 * weather measurement features.
	 */
	public void openWeatherChannelSelection() {
		startActivity(MeasurementChannelSelectionActivity.createIntent(this, 1));
	}
	
	@Override
	public void onFavoriteClick(MeasurementFavorite favorite) {
		// Channel identifiers are turned into strings in the favourite's iteration order, filling
		// an array sized to the channel count, and passed on with the favourite's category, first
		// timestamp and id.
		String[] channels = new String[favorite.getChannels().size()];
		
		int i = 0;
		for (ChannelIdentifier identifier : favorite.getChannels()) {
			channels[i] = identifier.toString();
			i++;
		}
	
		startActivity(DataSeriesViewerActivity.createFavoriteIntent(this, favorite.getCategory(), channels, favorite.getFirst(), favorite.getId()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilds and re-sorts the list in the same way as onCreate, so changes to the session
		// favourites made while away appear here.
		ArrayList<MeasurementFavorite> favoriteList = new ArrayList<>(getSession().getMeasurementFavorites());
		Collections.sort(favoriteList, favoriteComparator);
		
		favoritesAdapter.setItems(favoriteList);
	}
	
	RecyclerView favoriteList;
}

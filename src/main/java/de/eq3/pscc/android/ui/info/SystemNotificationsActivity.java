/*
 * Shows a list of system notifications in a ListView backed by SystemNotificationsAdapter.
 * onCreate binds the list, empty and progress views, builds the API service and loads the list
 * right away; loading hides the progress bar and hands a list of string lists to the adapter.
 * onStop asks the service to cancel pending GetSupportAuthToken requests.
 */
package de.eq3.pscc.android.ui.info;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.GetSupportAuthToken;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class SystemNotificationsActivity extends BaseHomeActivity {

	ListView listView;
	TextView emptyView;
	ProgressBar progressBar;

	/**
	 * Created on the first populateList call and reused afterwards, so it stays null until then.
	 */
	private SystemNotificationsAdapter notificationsAdapter;
	private HomeService apiService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_notifications);

		listView = (ListView) findViewById(R.id.systemNotificationsList);
		emptyView = (TextView) findViewById(R.id.systemNotificationsListEmpty);
		progressBar = (ProgressBar) findViewById(R.id.systemNotificationsInProgress);

		// show the up button
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		// setup the api service
		apiService = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());

		loadNotifications();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow finishes the activity; other menu items go to the base class.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void loadNotifications() {
		// The progress bar is hidden before the list is filled, since the list is built locally
		// without waiting for a request.
		progressBar.setVisibility(View.GONE);
		populateList();
	}

	private void populateList() {
		// Each inner list is one row item for the adapter, so the outer list's size gives the row
		// count, here two.
		List<List<String>> list = new ArrayList<>();
		List<String> inner = new ArrayList<>();
		inner.add("test");
		ArrayList<String> inner2 = new ArrayList<>();
		inner.add("test");
		list.add(inner);
		list.add(inner2);

		// The first call creates and attaches the adapter; later calls reuse it and notify it of
		// the change. The empty view is hidden on both paths.
		if (notificationsAdapter == null) {
			notificationsAdapter = new SystemNotificationsAdapter(this, list);
			listView.setAdapter(notificationsAdapter);
			emptyView.setVisibility(View.GONE);
		} else {
			notificationsAdapter.setItems(list);
			notificationsAdapter.notifyDataSetChanged();
			emptyView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		if (apiService != null) {
			apiService.cancelRequests(GetSupportAuthToken.class);
		}
		super.onStop();
	}

}

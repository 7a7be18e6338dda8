/*
 * Shows a dimmer control for one device channel or one switching group and sends the chosen level
 * to the backend. `onCreate` reads the source type, the id and the start level from the intent
 * extras or the saved state, and picks the device or the group service. It also decides which
 * quick buttons are shown. Arc drags go through `onDimChanged` into a `DebounceTask`, while quick
 * buttons go through `applyDimLevel`; both paths end in `sendDimLevel`. On success the new level
 * is written to the cache as `Origin.SELF`. The loader started in `onStart` keeps `dimLevel` in
 * step with changes made by other clients, and `reportChanges` stops those programmatic updates
 * from being sent back.
 */
package de.eq3.pscc.android.ui.room;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IDimmerChannel;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.push.origin.OriginType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupDimLevel;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AbstractSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.Random;

public class DimLevelActivity extends BaseHomeActivity {

	/**
	 * Total wait after the last final arc change before sending; divided by the sleep step it
	 * gives 500 / 100 = 5 sleeps.
	 */
	private static final int DEBOUNCE_TIME_IN_MSECS = 500;
	private static final int DEBOUNCE_SLEEP_INTERVALL = 100;

	/**
	 * Chosen in `onCreate` from `EXTRA_TYPE`. It decides whether `deviceId`/`channelIndex` or
	 * `groupId` is used and which service sends the level.
	 */
	private enum DimLevelSource {
		DEVICE_CHANNEL, EXTENDED_LINKED_SWITCHING_GROUP, ROOM_SWITCHING_GROUP
	}

	private DebounceTask debounceTask = null;
	TextView limitText;
	TextView limitOnTouchText;

	OpenArcView arcView;
	ViewGroup quickButtonsLayout;
	TextView dimLevel25Text;
	TextView dimLevel50Text;
	TextView dimLevel75Text;
	TextView favoriteText;
	/**
	 * Current level as an integer percent 0..100; `sendDimLevel` divides it by 100 for the
	 * backend's 0..1 range.
	 */
	private int dimLevel;
	private DimLevelSource sourceType;
	private String deviceId;
	private int channelIndex;
	private String groupId;
	/**
	 * One id is shared by the device loader and the group loader, so at most one of them runs at a
	 * time; `onStop` destroys it.
	 */
	private int loaderId;

	/**
	 * Cleared around programmatic arc updates so `onDimChanged` ignores any callback they cause,
	 * and the level is neither shown as a touch nor sent again.
	 */
	private boolean reportChanges = true;

	private Handler handler;
	private HideTextRunnable hideTextRunnable;

	private DeviceCommandService deviceService;
	private GroupService groupService;

	public DimLevelActivity() {
		// Generate loader id...
		loaderId = new Random().nextInt();
	}

	private void showDimLevel(int currentValue) {
		// For dim level display no scaling
		String text = getString( R.string.percentage_integer_with_space, currentValue);
		limitOnTouchText.setText(text);
		limitText.setText(text);
	}

	/**
	 * Called after a successful group request. It updates the cached group and republishes it as
	 * `Origin.SELF`, so observers see the new level. Groups that are not `AbstractSwitchingGroup`
	 * are left untouched.
	 */
	private void setGroupDimLevel(String groupId, double targetDimLevel) {
		Group group = getCache().getGroup(groupId);

		if( !(group instanceof AbstractSwitchingGroup))
		{
			return;
		}

		AbstractSwitchingGroup switchingGroup = (AbstractSwitchingGroup)group;
		switchingGroup.setDimLevel(targetDimLevel);

		getCache().putGroup(group, Origin.SELF);
	}

	/**
	 * Uses `cancel(false)`, which does not interrupt the sleeping thread. The cancelled task's
	 * `onCancelled` clears `active`, so its loop ends and no send happens.
	 */
	private void cancelDebounce() {
		if( this.debounceTask != null && !this.debounceTask.isCancelled())
		{
			this.debounceTask.cancel(false);
		}
	}

	/**
	 * Used by the quick buttons. It updates the arc without triggering `onDimChanged`, drops any
	 * pending debounced send, and sends at once.
	 */
	private void applyDimLevel() {
		reportChanges = false;
		arcView.setValue(dimLevel);
		showDimLevel(dimLevel);
		cancelDebounce();
		sendDimLevel();
		reportChanges = true;

	}

	private void onFavoriteClick(View view) {
		
		applyFavoriteLevel();
	}

	private void onLevel75Click(View view) {
		setDimLevel75();
	}
	
	private void onLevel50Click(View view) {
		setDimLevel50();
	}
	
	
	private void onLevel25Click(View view) {
		setDimLevel25();
	}

	/**
	 * `currentValue` is on the arc's 0..100 scale set in `onResume`. Intermediate values only
	 * update the labels. A final value starts a new debounce, which sends after about 500 ms
	 * unless another change cancels it first.
	 */
	private void onDimChanged(float currentValue, boolean intermediate) {
		if (reportChanges) {
			int newDimValue = toPercent(currentValue);
			showDimLevel(newDimValue);
			dimLevel = newDimValue;

			// The touch label is shown and its hide is pushed back 500 ms on every change, so it
			// disappears half a second after the last movement.
			limitOnTouchText.setVisibility(View.VISIBLE);
			handler.removeCallbacks(hideTextRunnable);
			handler.postDelayed(hideTextRunnable, 500);

			cancelDebounce();
			if(!intermediate)
			{
				// Post task to wait for more changes...
				this.debounceTask = new DebounceTask();
				this.debounceTask.execute(currentValue);
			}
		}
	}

	/**
	 * 
	 * @param targetDimLevel
	 *            [0.0 .. 1.0]
	 */
	private void onDeviceDimLevelSet(final double targetDimLevel, Void result) {
		setDeviceDimLevel(deviceId, channelIndex, targetDimLevel);
	}

	/**
	 * 
	 * @param targetDimLevel
	 *            [0.0 .. 1.0]
	 */
	private void onGroupDimLevelSet(final double targetDimLevel, Void result) {
		setGroupDimLevel(groupId, targetDimLevel);
	}

	/**
	 * A channel index of 0 or less returns without starting a loader.
	 */
	private void loadDeviceChannel(final String deviceId,
			final int channelIndex) {

		if (deviceId == null || deviceId.isEmpty()) {
			return;
		}
		if (channelIndex <= 0) {
			return;
		}

		final DeviceLoader<Device> deviceLoader = new DeviceLoader<Device>(this,
				deviceId) {
			@Override
			public void deliver(Device device, Origin origin) {

				// Updates are applied only when they come from another client; pushes from other
				// origin types and echoes of this client's own id are skipped.
				String clientId = getApp().getSettings().getClientId();

				if (clientId == null || clientId.isEmpty()) {
					return;
				}

				if (origin.getOriginType() != OriginType.CLIENT) {
					return;
				}

				if (origin.getId().equals(clientId)) {
					// Update from self: Ignore
					return;
				}

				FunctionalChannel functionalChannel = device
						.getFunctionalChannels().get(channelIndex);

				if (functionalChannel == null) {
					return;
				}

				if (!(functionalChannel instanceof IDimmerChannel)) {
					return;
				}

				Double targetDimLevel = ((IDimmerChannel) functionalChannel)
						.getDimLevel();
				if (targetDimLevel == null) {
					return;
				}

				// Fraction to percent, rounded half up: 0.456 → 45.6 + 0.5 = 46.1 → floor 46.
				int pct = (int) Math.round(Math
						.floor((targetDimLevel * 100.0) + 0.5));

				// An unchanged percent skips the arc and label update.
				if (DimLevelActivity.this.dimLevel == pct) {
					// No updates absorbed...
					return;
				}

				DimLevelActivity.this.dimLevel = pct;

				// `reportChanges` is off during `setValue`, so the remote level is displayed but
				// not sent back.
				DimLevelActivity.this.reportChanges = false;
				arcView.setValue(dimLevel);
				showDimLevel(dimLevel);
				DimLevelActivity.this.reportChanges = true;
			}

		};

		LoaderManager lm = LoaderManager.getInstance(this);
		lm.initLoader(loaderId, null, deviceLoader);
	}

	private void loadGroup(final String groupId) {
		if (groupId == null || groupId.isEmpty()) {
			return;
		}

		// Mirrors the device loader. Only `ExtendedLinkedSwitchingGroup` updates are applied; room
		// `SwitchingGroup` deliveries return early.
		final GroupLoader<Group> groupLoader = new GroupLoader<Group>(this,
				groupId) {
			@Override
			public void deliver(Group group, Origin origin) {

				String clientId = getApp().getSettings().getClientId();

				if (clientId == null || clientId.isEmpty()) {
					return;
				}

				if (origin.getOriginType() != OriginType.CLIENT) {
					return;
				}

				if (origin.getId().equals(clientId)) {
					// Update from self: Ignore
					return;
				}

				if (group == null) {
					return;
				}

				if (!(group instanceof ExtendedLinkedSwitchingGroup)) {
					return;
				}

				ExtendedLinkedSwitchingGroup eg = (ExtendedLinkedSwitchingGroup) group;

				Double targetDimLevel = eg.getDimLevel();
				if (targetDimLevel == null) {
					return;
				}

				int pct = (int) Math.round(Math
						.floor((targetDimLevel * 100.0) + 0.5));

				if (DimLevelActivity.this.dimLevel == pct) {
					// No updates absorbed...
					return;
				}

				DimLevelActivity.this.dimLevel = pct;

				DimLevelActivity.this.reportChanges = false;
				arcView.setValue(dimLevel);
				showDimLevel(dimLevel);
				DimLevelActivity.this.reportChanges = true;
			}

		};

		LoaderManager lm = LoaderManager.getInstance(this);
		lm.initLoader(loaderId, null, groupLoader);
	}

	/**
	 * Extras carry the level already scaled to percent (0.4 → 40.0), with 0.0 when the group has
	 * no level. `onCreate` rounds it to an integer.
	 */
	public static Intent createExtendedGroupIntent(final Context context,
			ExtendedLinkedSwitchingGroup linkedSwitchingGroup) {
		Intent intent = new Intent(context, DimLevelActivity.class);

		double groupDimLevel = linkedSwitchingGroup.getDimLevel() != null ? linkedSwitchingGroup
				.getDimLevel() * 100.0
				: 0.0;
		intent.putExtra("EXTRA_DIMLEVEL", groupDimLevel);
		intent.putExtra("EXTRA_GROUP_ID", linkedSwitchingGroup.getId());
		intent.putExtra("EXTRA_TYPE",
				DimLevelSource.EXTENDED_LINKED_SWITCHING_GROUP);
		return intent;

	}

	public static Intent createRoomGroupIntent(final Context context,
			SwitchingGroup switchingGroup) {
		Intent intent = new Intent(context, DimLevelActivity.class);

		double groupDimLevel = switchingGroup.getDimLevel() != null ? switchingGroup
				.getDimLevel() * 100.0
				: 0.0;
		intent.putExtra("EXTRA_DIMLEVEL", groupDimLevel);
		intent.putExtra("EXTRA_GROUP_ID", switchingGroup.getId());
		intent.putExtra("EXTRA_TYPE", DimLevelSource.ROOM_SWITCHING_GROUP);

		return intent;
	}

	/**
	 * `percentage` is taken as a 0..1 fraction and multiplied by 100 like the group factories.
	 */
	public static Intent createDeviceChannelIntent(final Context context,
			String deviceId, int channelIndex, double percentage) {
		Intent intent = new Intent(context, DimLevelActivity.class);

		intent.putExtra("EXTRA_DIMLEVEL", percentage * 100.0);
		intent.putExtra("EXTRA_DEVID", deviceId);
		intent.putExtra("EXTRA_CHANNEL_IDX", channelIndex);
		intent.putExtra("EXTRA_TYPE", DimLevelSource.DEVICE_CHANNEL);
		return intent;
	}

	/**
	 * Rounds to the nearest integer, so 49.5 becomes 50.
	 */
	private int toPercent(float currentValue) {
		return Math.round(currentValue);
	}

	/**
	 * Both group kinds share one request type. Success callbacks capture the fraction computed
	 * here, so a later change to `dimLevel` does not alter what is written to the cache.
	 */
	private void sendDimLevel() {
		// Percent to [0..1]
		final double targetDimLevel = dimLevel / 100.0;

		switch (sourceType) {

		case DEVICE_CHANNEL: {
			SetDimLevel setDimLevel = new SetDimLevel(deviceId, channelIndex,
					targetDimLevel);

			deviceService.sendSetDimLevel(setDimLevel,
					result -> onDeviceDimLevelSet(targetDimLevel, result),
					new ActivityErrorListener(this));
		}
			break;

		case EXTENDED_LINKED_SWITCHING_GROUP:
		case ROOM_SWITCHING_GROUP: {
			final SetGroupDimLevel setGroupDimLevel = new SetGroupDimLevel(
					groupId, targetDimLevel);

			groupService.setGroupDimLevel(setGroupDimLevel,
					result -> onGroupDimLevelSet(targetDimLevel, result),
					new ActivityErrorListener(this));
		}
			break;
		}
	}

	/**
	 * Used on pause. `requestStop` ends the wait loop early but leaves `active` set, so the task
	 * still returns its value and sends the pending level right away instead of dropping it.
	 */
	private void cancelPendingDebounce() {
		if(this.debounceTask != null && ! this.debounceTask.isCancelled()) {
			// Remove task execution
			this.debounceTask.requestStop();
		}
	}

	/**
	 * Waits in 100 ms steps on a background thread, then sends `dimLevel` on the UI thread. The
	 * field may have changed since the task started; the float it was given is only tested for
	 * null.
	 */
	private class DebounceTask extends AsyncTask<Float, Void, Float> {

		private volatile boolean active = true;
		private volatile boolean stopRequested = false;

		@Override
		protected Float doInBackground(Float... values) {

			int count = Math.max(DEBOUNCE_TIME_IN_MSECS / DEBOUNCE_SLEEP_INTERVALL, 1);

			int waited = 0;

			// `active` turns false through `onCancelled` and `stopRequested` through
			// `requestStop`; either ends the wait before all 5 steps.
			while (this.active && waited < count && !this.stopRequested) {
				try {
					Thread.sleep(DEBOUNCE_SLEEP_INTERVALL);
					waited++;
				} catch (InterruptedException e) {
					Log.e("DimLevelActivity", "De bounce set point setting", e);
				}
			}

			if (this.active) {
				return values[0];
			} else {
				// Cancelled...
				return null;
			}
		}

		@Override
		protected void onPostExecute(Float result) {
			// A null result means the task was cancelled, so nothing is sent.
			if (result != null) {
				// Send request after delay...
				sendDimLevel();
			}
			super.onPostExecute(result);
			// Marks the finished task as cancelled, which makes later `cancelDebounce` and
			// `cancelPendingDebounce` calls skip it.
			cancel(false);
		}
		
		void requestStop() {
			this.stopRequested = true;
		}

		@Override
		protected void onCancelled() {
			this.active = false;
		}

		@Override
		protected void onPreExecute() {
			this.active = true;
			super.onPreExecute();
		}
	}

	/**
	 * Success path for device requests. It writes the 0..1 level into the cached channel and
	 * republishes the device as `Origin.SELF`. A channel index absent from the map yields null and
	 * returns.
	 */
	private void setDeviceDimLevel(String deviceId, int channelIndex,
			double targetDimLevel) {
		Device device = getCache().getDevice(deviceId);

		IFeatureDimmerState functionalChannel = (IFeatureDimmerState) device
				.getFunctionalChannels().get(channelIndex);

		if (functionalChannel == null) {
			return;
		}

		// Set the dim level...
		functionalChannel.setDimLevel(targetDimLevel);

		// Report change to cache...
		getCache().putDevice(device, Origin.SELF);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dim_level);

		this.limitText = (TextView) findViewById(R.id.simple_arcview_limit_TextView);
		this.limitOnTouchText = (TextView) findViewById(R.id.simple_arcview_limit_ontouch_text);
		this.arcView = (OpenArcView) findViewById(R.id.roomConfigurationArcView);
		this.quickButtonsLayout = findViewById(R.id.quick_buttons_layout);
		
		this.dimLevel25Text = findViewById(R.id.dim_level_25);
		this.dimLevel50Text = findViewById(R.id.dim_level_50);
		this.dimLevel75Text = findViewById(R.id.dim_level_75);
		this.favoriteText = findViewById(R.id.dim_level_favorite);
		
	    
		findViewById(R.id.dim_level_favorite).setOnClickListener(x -> {
			DimLevelActivity.this.onFavoriteClick( x);
			});
		findViewById(R.id.dim_level_75).setOnClickListener( x -> {
					DimLevelActivity.this.onLevel75Click(x);
				});
		findViewById(R.id.dim_level_50).setOnClickListener( x -> {
					DimLevelActivity.this.onLevel50Click(x);
				});
		findViewById(R.id.dim_level_25).setOnClickListener( x -> {
					DimLevelActivity.this.onLevel25Click(x);
				});				
								

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// Saved state takes precedence over the intent. `onSaveInstanceState` writes the same
		// keys, with the level already in percent.
		Bundle extras = savedInstanceState != null ? savedInstanceState
				: getIntent().getExtras();

		if (extras == null) {
			return;
		}

		// Dim level as percentage [0..100]
		dimLevel = toPercent((float) extras.getDouble("EXTRA_DIMLEVEL", 0.0));

		sourceType = (DimLevelSource) extras.getSerializable("EXTRA_TYPE");

		// Without a source type the handler and the runnable below are never created.
		if (sourceType == null) {
			return;
		}

		switch (sourceType) {

		case DEVICE_CHANNEL:
			deviceId = extras.getString("EXTRA_DEVID");
			channelIndex = extras.getInt("EXTRA_CHANNEL_IDX");

			this.deviceService = new DeviceSettingsService(getSession(),
					getCache(), getApp().getRequestQueue());
			
			// Device channels always get the fixed 25/50/75 buttons, but never the favorite.
			this.dimLevel25Text.setVisibility(View.VISIBLE);
			this.dimLevel50Text.setVisibility(View.VISIBLE);
			this.dimLevel75Text.setVisibility(View.VISIBLE);
			this.favoriteText.setVisibility(View.GONE);
			this.quickButtonsLayout.setVisibility(View.VISIBLE);
			
			Device device = getCache().getDevice(deviceId);
			if (getSupportActionBar() != null && device != null && device.getLabel() != null) {

				FunctionalChannel channel = device.getFunctionalChannels().get(
						channelIndex);

				// The title falls back to the device label when the channel is missing or has an
				// empty label.
				String channelLabel = channel != null ? channel.getLabel()
						: "";
				if (channelLabel == null || channelLabel.isEmpty()) {
					channelLabel = device.getLabel();
				}

				getSupportActionBar().setTitle(channelLabel);
				getSupportActionBar().setSubtitle(R.string.dim_level);
			}

			break;
		case EXTENDED_LINKED_SWITCHING_GROUP:
		case ROOM_SWITCHING_GROUP:

			groupId = extras.getString("EXTRA_GROUP_ID");

			this.groupService = new GroupApiClient(getSession(), getCache(),
					getApp().getRequestQueue());
			
			Group group = getCache().getGroup(groupId);
			
			
			if( group != null ) {
				if (getSupportActionBar() != null && group.getLabel() != null) {
					getSupportActionBar().setTitle(group.getLabel());
					getSupportActionBar().setSubtitle(R.string.dim_level);
				}
				
				if( group instanceof ExtendedLinkedSwitchingGroup ) {
					ExtendedLinkedSwitchingGroup egroup = ((ExtendedLinkedSwitchingGroup)group);
					// An on-level up to 1.0025 is read as a 0..1 fraction and shown as a single
					// favorite button. For example, 0.8 gives "80 %" after truncation to int.
					// Larger values hide all quick buttons. Room switching groups keep the default
					// layout visibility.
					if( egroup.getOnLevel() <= 1.0025 ) {
						//[0 - 1]
						this.favoriteText.setText( getString( R.string.percentage_integer_with_space, (int)((egroup.getOnLevel())*100.0)  ));
						this.favoriteText.setVisibility(View.VISIBLE);
						this.dimLevel25Text.setVisibility(View.GONE);
						this.dimLevel50Text.setVisibility(View.GONE);
						this.dimLevel75Text.setVisibility(View.GONE);
						
						this.quickButtonsLayout.setVisibility(View.VISIBLE);
						
					} else {
						// > 100 %	.. no quick buttons...
						this.dimLevel25Text.setVisibility(View.GONE);
						this.dimLevel50Text.setVisibility(View.GONE);
						this.dimLevel75Text.setVisibility(View.GONE);
						this.favoriteText.setVisibility(View.GONE);
						this.quickButtonsLayout.setVisibility(View.GONE);

					}
				}
			}
			break;
		}

		this.hideTextRunnable = new HideTextRunnable();
		this.handler = new Handler();
		
		this.dimLevel25Text.setText( this.getString(R.string.percentage_integer_with_space, 25) );
		this.dimLevel50Text.setText( this.getString(R.string.percentage_integer_with_space, 50) );
		this.dimLevel75Text.setText( this.getString(R.string.percentage_integer_with_space, 75) );

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// Stops the pending label hide and flushes any waiting debounced send before the activity
		// leaves the foreground.
		this.handler.removeCallbacks(this.hideTextRunnable);
		cancelPendingDebounce();

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fixes the arc scale to 0..100, so arc values equal percent and `toPercent` only needs
		// rounding.
		arcView.setArcMinValue(0.0f);
		arcView.setArcMaxValue(100.0f);

		arcView.setValue(dimLevel);
		showDimLevel(dimLevel);

		// The listener is added after the initial `setValue`, so the value restored on resume is
		// not reported as user input.
		arcView.addValueListener((x, intermediate) -> DimLevelActivity.this.onDimChanged(x,intermediate));


	}

	public void setDimLevel25() {
		
		DimLevelActivity.this.dimLevel = 25;
		DimLevelActivity.this.applyDimLevel();			

	}
	
	public void setDimLevel50() {
		
		DimLevelActivity.this.dimLevel = 50;
		DimLevelActivity.this.applyDimLevel();			

	}
	
	public void setDimLevel75() {
		
		DimLevelActivity.this.dimLevel = 75;
		DimLevelActivity.this.applyDimLevel();			

	}

	/**
	 * Uses the same 1.0025 limit as `onCreate`. The level is truncated: 0.755 gives 75. Groups of
	 * other kinds, or with a larger on-level, do nothing.
	 */
	public void applyFavoriteLevel() {
		
		Group group = getCache().getGroup(groupId);
		if( group instanceof ExtendedLinkedSwitchingGroup ) {
			ExtendedLinkedSwitchingGroup egroup = (ExtendedLinkedSwitchingGroup) group;
			if( egroup.getOnLevel() <= 1.0025 ) {
				DimLevelActivity.this.dimLevel = (int) ((egroup.getOnLevel()) * 100);
				DimLevelActivity.this.applyDimLevel();			
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("EXTRA_TYPE", sourceType);
		// Dim level as percentage [0..100], read back in onCreate
		outState.putDouble("EXTRA_DIMLEVEL", dimLevel);
		if( DimLevelSource.DEVICE_CHANNEL.equals( sourceType)) {
			outState.putString("EXTRA_DEVID", deviceId);
			outState.putInt("EXTRA_CHANNEL_IDX", channelIndex);
		} else {
			outState.putString("EXTRA_GROUP_ID", groupId);
		}
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// A group id takes precedence. Otherwise the device loader is tried, though
		// `loadDeviceChannel` itself rejects index 0.
		if (groupId != null) {
			loadGroup(groupId);
		} else if (deviceId != null && channelIndex >= 0) {
			loadDeviceChannel(deviceId, channelIndex);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Only the service created in `onCreate` for this source type is non-null. Pending set
		// requests are cancelled, so their success callbacks do not update the cache after the
		// screen has stopped.
		if (deviceService != null) {
			deviceService.cancelRequests(SetDimLevel.class);
		}

		if (groupService != null) {
			groupService.cancelRequests(SetGroupDimLevel.class);
		}

		LoaderManager.getInstance(this).destroyLoader(loaderId);

	}

	/**
	 * Posted by `onDimChanged` and removed in `onPause`; it hides only the touch label, while
	 * `limitText` stays visible.
	 */
	private class HideTextRunnable implements Runnable {
		@Override
		public void run() {
			DimLevelActivity.this.limitOnTouchText.setVisibility(View.INVISIBLE);
		}
	}

}

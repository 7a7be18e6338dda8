/*
 * Fragment that lets the user set a heating group's target temperature on an arc control and
 * switch boost mode on and off. A GroupLoader started in onCreateView delivers the group to
 * bindGroup, which sets the arc range and value, the boost display and which controls are enabled.
 * Arc changes reach onValueChanged, which rounds to half degrees and updates the text. Once the
 * group has been bound, it hands the value to a SetPointTask that waits up to three seconds before
 * sending it through the GroupService, and a newer value cancels an older pending task.
 * toggleBoost picks the boost direction from whether the pulse animation is running, and onStop
 * cancels outstanding boost and set point requests.
 */
package de.eq3.pscc.android.ui.tabbed_room.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.heating.SetBoost;
import de.eq3.pscc.android.api.dto.group.heating.SetSetPointTemperature;
import de.eq3.pscc.android.boilerplate.BaseActivity;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.DecimalUtils;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.tabbed_room.CurrentTemperatureSwipeEvent;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.view.StyledTemperature;
import de.eq3.pscc.android.view.listener.ArcValueListener;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class SetCurrentTemperatureControl extends HMIPBaseFragment implements ArcValueListener {
	
	private static final String TAG = SetCurrentTemperatureControl.class.getName();

	/**
	 * Read from the "EXTRA_GROUP_ID" argument in onCreateView; every SetBoost and
	 * SetSetPointTemperature request is built with it.
	 */
	private String groupId;
	
	StyledTemperature temperatureView;
	
	TextView boostStateView;
	
	TextView unitView;
	
	OpenArcView arcView;
	
	Button boostButton;
	
	/**
	 * Created in onCreateView only after a group id is found, so it stays null when no view was
	 * built; onStop checks for that.
	 */
	private GroupService commandSender;

	/**
	 * Besides the visual pulse, its running state is what toggleBoost reads to decide whether
	 * boost is currently on.
	 */
	private AnimatorSet pulseAnimator;
	
	/**
	 * Stores the group id under the same key onCreateView reads back; without it the fragment
	 * creates no view.
	 */
	public static SetCurrentTemperatureControl newInstance(final String groupId) {
		final Bundle bundle = new Bundle();
		bundle.putString("EXTRA_GROUP_ID", groupId);
		
		final SetCurrentTemperatureControl component = new SetCurrentTemperatureControl();
		component.setArguments(bundle);
		
		return component;
	}
	
	/**
	 * Returns whether the group contains at least one switch state channel on a
	 * device whose type is not one of the listed heating actuators
	 */
	private boolean hasOtherDevice(HeatingGroup heatingGroup) {
		return GroupChannels
			.getFeatureChannelsFor(this, heatingGroup, IFeatureSwitchState.class)
			.stream()
			.map(f -> {
				// Each returned channel is cast to FunctionalChannel. A missing device id, a
				// device not in the cache or a null type all count as no match.
				final String deviceId = ((FunctionalChannel) f).getDeviceId();
				if (deviceId == null) 
				{
					return false;
				}
				
				final Device device = getCache().getDevice(deviceId);
				if (device == null)
				{
					return false;
				}
				
				final DeviceType type = device.getType();
				if (type == null)
				{
					return false;
				}
				
				// The eight listed types give false and any other type gives true, so a single
				// switch channel on a type outside this list is enough for the method to return
				// true.
				switch(type)
				{
					case MULTI_IO_BOX:
					case HEATING_SWITCH_2:
					case FLOOR_TERMINAL_BLOCK_6:
					case FLOOR_TERMINAL_BLOCK_10:
					case FLOOR_TERMINAL_BLOCK_12:
					case WIRED_FLOOR_TERMINAL_BLOCK_6:
					case WIRED_FLOOR_TERMINAL_BLOCK_10:
					case WIRED_FLOOR_TERMINAL_BLOCK_12:
						return false;
				}
				
				return true;
			})
			.filter(b -> b)
			.findAny()
			.isPresent();
	}
	
	private boolean hasThermostatChannel(HeatingGroup heatingGroup)
	{
		return GroupChannels.hasChannelOfTypes(this, heatingGroup, ChannelType.HEATING_THERMOSTAT_CHANNEL);
	}
	
	private void onBoostClicked(View v)
	{
		toggleBoost();
	}
	
	private void sendBoost(boolean enable)
	{
		final SetBoost setBoost = new SetBoost(groupId, enable);
		// The success callback is empty; errors go to an ActivityErrorListener built for the
		// hosting activity.
		commandSender.setBoost(setBoost, response -> {}, new ActivityErrorListener(getActivity()));
	}

	private void createBoostAnimation()
	{

		// Each axis scales to 1.15 and back at 500 ms per direction. With 600 repeats in REVERSE
		// mode it plays 601 half-cycles, about 300.5 seconds, unless cancelled.
		final ValueAnimator animatorX = ObjectAnimator.ofFloat(boostButton, "scaleX", 1.15f);
		final ValueAnimator animatorY = ObjectAnimator.ofFloat(boostButton, "scaleY", 1.15f);
		animatorX.setDuration(500);
		animatorY.setDuration(500);
		animatorX.setInterpolator(new LinearInterpolator());
		animatorY.setInterpolator(new LinearInterpolator());
		animatorX.setRepeatMode(ValueAnimator.REVERSE);
		animatorY.setRepeatMode(ValueAnimator.REVERSE);
		animatorX.setRepeatCount(600);
		animatorY.setRepeatCount(600);
		
		pulseAnimator = new AnimatorSet();
		pulseAnimator.playTogether(animatorX, animatorY);
	}
	
	private void startBoost()
	{
		// The boost display changes before the request is sent, so the UI switches at once,
		// whatever the server answers.
		showBoostState();
		sendBoost(true);
	}
	
	private void showBoostState()
	{
		arcView.setClickable(false);
		temperatureView.setVisibility(View.GONE);
		boostStateView.setVisibility(View.VISIBLE);
		if (!pulseAnimator.isRunning())
		{
			pulseAnimator.start();
		}
	}
	
	private void stopBoost()
	{
		hideBoostState();
		sendBoost(false);
	}
	
	private void hideBoostState()
	{
		arcView.setClickable(true);
		// Shows the arc's current value again, so the last chosen set point replaces the boost
		// text.
		showTemperature(arcView.getValue());
		pulseAnimator.cancel();
	}
	
	private void cancelPendingSetPoint()
	{
		// requestCancel only ends the wait early; the task still returns its value, so a pending
		// set point is sent immediately rather than dropped.
		if (setPointTask != null && !setPointTask.isCancelled())
		{
			setPointTask.requestCancel();
		}
	}
	
	private void showTemperature(float temperature)
	{
		temperatureView.setTemperature(DecimalUtils.roundToHalf(temperature));
		temperatureView.setVisibility(View.VISIBLE);
		boostStateView.setVisibility(View.GONE);
	}
	
	/**
	 * Called on each loader delivery. The arc value is only overwritten when no set point task is
	 * pending, so a value the user just chose is not replaced by older group data during the wait.
	 */
	private void bindGroup(HeatingGroup heatingGroup) {
		final float minValue = (float) heatingGroup.getMinTemperature();
		final float maxValue = (float) heatingGroup.getMaxTemperature();
		arcView.setArcMinValue(minValue);
		arcView.setArcMaxValue(maxValue);
		if (setPointTask == null || setPointTask.isCancelled())
		{
			// Falls back to 17 when the group has no set point. Listeners are removed around
			// setValue, so if the view reports this value to listeners, it does not reach
			// onValueChanged and get sent back as a new set point.
			final float value = heatingGroup.getSetPointTemperature() != null ? heatingGroup.getSetPointTemperature().floatValue() : 17.0f;
			arcView.removeValueListeners();
			arcView.setValue(value);
			arcView.addValueListener(this);
		}
		if (heatingGroup.isBoostMode())
		{
			showBoostState();
		}
		else 
		{
			hideBoostState();
		}
		
		boolean active = heatingGroup.isControllable();
		arcView.setEnabled(active);
		// The arc follows only isControllable. The boost button also needs a thermostat channel,
		// unless hasOtherDevice is true; for example, a controllable group with neither gets a
		// disabled button.
		active = (active && hasThermostatChannel(heatingGroup)) || hasOtherDevice(heatingGroup);
		boostButton.setEnabled(active);
		
		
		// From here on onValueChanged may start set point tasks; before the first delivery, arc
		// changes only update the text.
		groupLoaded = true;
	}

	/**
	 * Any pending set point is flushed first, then the pulse animation's running state picks the
	 * direction.
	 */
	public void toggleBoost() {
		cancelPendingSetPoint();
		if (pulseAnimator.isRunning())
		{
			stopBoost();
		}
		else
		{
			startBoost();
		}
	}
	
	/**
	 * Null, or cancelled, means no set point is waiting; onPostExecute cancels the task itself
	 * when done so isCancelled becomes true.
	 */
	private SetPointTask setPointTask;
	private boolean groupLoaded;
	
	@Override
	public void onValueChanged(float value, boolean touched) {
		// Example: 21.3 doubles to 42.6, rounds to 43 and halves to 21.5.
		value = (float)Math.round(value * 2) / 2; // Round to half steps (.0, .5)
		
		showTemperature(value);
		
		// While touched is true, any pending task is cancelled so nothing is sent; a value with
		// touched false starts a fresh three-second wait that replaces an older one.
		if (touched)
		{
			if (setPointTask != null && !setPointTask.isCancelled())
			{
				setPointTask.cancel(false);
			}
		}
		else
		{
			if (groupLoaded)
			{
				if (setPointTask != null && !setPointTask.isCancelled())
				{
					setPointTask.cancel(false);
				}
				setPointTask = new SetPointTask();
				setPointTask.execute(value);
				
				EventBus.getDefault().post(new CurrentTemperatureSwipeEvent(false));
			}
		}
	}

	/**
	 * Debounces set point changes: waits up to three seconds (or until the wait is
	 * ended early) before sending the value, unless the task was cancelled.
	 */
	private class SetPointTask extends AsyncTask<Float, Void, Float> {
		private volatile boolean running = true;
		private volatile boolean cancelRequested = false;

		@Override
		protected Float doInBackground(final Float... params) {
			int iterations = 0;
			// Thirty sleeps of 100 ms give the three-second wait; an interrupt is logged and does
			// not count as a step.
			while (running && iterations < 30 && !cancelRequested)
			{
				try {
					Thread.sleep(100);
					iterations++;
				} catch (InterruptedException e) {
					Log.e(TAG, "Debounce set point setting", e);
				}
			}

			// running is cleared only by onCancelled; requestCancel leaves it true, so the value
			// is still returned.
			if (running)
			{
				return params[0];
			}
			else
			{
				return null;
			}
		}

		@Override
		protected void onPostExecute(final Float param) {
			if (param != null)
			{
				final SetSetPointTemperature setSetPointTemperature = new SetSetPointTemperature(groupId, param.floatValue());
				commandSender.setSetPointTemperature(setSetPointTemperature, response -> {}, new ActivityErrorListener(getActivity()));
			}

			super.onPostExecute(param);
			// Marks the finished task as cancelled so bindGroup and onValueChanged treat it as no
			// longer pending.
			this.cancel(false);
		}

		void requestCancel() {
			cancelRequested = true;
		}

		@Override
		protected void onCancelled() {
			running = false;
		}

		@Override
		protected void onPreExecute() {
			running = true;
			super.onPreExecute();
		}
	}
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View layout = inflateLayout(R.layout.component_set_temperature_control_layout, inflater, container);
		
		temperatureView = (StyledTemperature) layout.findViewById(R.id.set_temperature_control_styled_temperature);
		boostStateView = (TextView) layout.findViewById(R.id.set_temperature_control_boost_state);
		final TextView temperatureValueView = (TextView) layout.findViewById(R.id.temperatureValue);
		unitView = (TextView) layout.findViewById(R.id.temperatureUnit);
		arcView = (OpenArcView) layout.findViewById(R.id.temperatureArcView);
		boostButton = (Button) layout.findViewById(R.id.roomControlBoost);
		boostButton.setOnClickListener(v -> onBoostClicked(v));
		
		// Without arguments or a group id the fragment returns no view, and no client, animation
		// or loader is set up.
		if (getArguments() == null) {
			return null;
		}
		
		groupId = getArguments().getString("EXTRA_GROUP_ID");
		if (groupId == null) {
			return null;
		}
		
		unitView.setText(" " + getResources().getString(R.string.temperature_unit));
		
		BaseActivity activity = getHostActivity();
		commandSender = new GroupApiClient(((HMIPApplication)activity.getApp()).getSettings(), getCache(), ((HMIPApplication)activity.getApp()).getRequestQueue());
		
		createBoostAnimation();
		
		// A new random loader id is drawn each time the view is created.
		final int id = (new Random()).nextInt();
		final GroupLoader<HeatingGroup> loader = new GroupLoader<HeatingGroup>(activity, groupId) {
			
			@Override
			public void deliver(final HeatingGroup result, final Origin origin) {
				bindGroup(result);
			}
			
		};
		LoaderManager.getInstance(this).initLoader(id, null, loader);
		
		return layout;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStop() {
		if (commandSender != null)
		{
			commandSender.cancelRequests(SetBoost.class);
			commandSender.cancelRequests(SetSetPointTemperature.class);
		}
		super.onStop();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// bindGroup removes and re-adds this listener around each value it sets on the arc.
		arcView.addValueListener(this);
	}
}

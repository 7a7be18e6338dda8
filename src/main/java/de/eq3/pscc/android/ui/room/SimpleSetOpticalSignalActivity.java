/*
 * Lets the user set the dim level and simple RGB color of one device channel, and optionally its
 * optical signal behaviour. The starting values come from the launching intent or the saved state,
 * and a DeviceLoader later overwrites them with the device's reported state. Quick buttons and
 * spinners go through applyDimLevel, which sends a command at once. Dragging the arc goes through
 * a DebounceTask, which sends about 500 ms after the drag settles. Whether opticalSignalBehaviour
 * is null decides three things: which command type is sent, whether the behaviour spinner is
 * shown, and which requests onStop cancels.
 */
package de.eq3.pscc.android.ui.room;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureOpticalSignalBehaviourState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.push.origin.OriginType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetOpticalSignal;
import de.eq3.pscc.android.api.dto.device.control.SetSimpleRGBColorDimLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class SimpleSetOpticalSignalActivity extends BaseHomeActivity {

    TextView dimLevel25View;

    TextView dimLevel50View;

    TextView dimLevel75View;

    Spinner colorSpinner;

    Spinner behaviourSpinner;

    ViewGroup quickButtonsLayout;

    TextView behaviourLabel;

    TextView touchValueText;

    TextView limitTextView;

    OpenArcView arcView;

    /**
     * A random id, used as the loader id in both initLoader and destroyLoader so that each call
     * pair refers to the same loader.
     */
    private int requestId;

    private ColorSpinnerAdapter colorAdapter;

    private OpticalSignalBehaviourAdapter behaviourAdapter;

    private String deviceId;

    private int channelIndex;

    /**
     * Whole percent from 0 to 100, matching the arc range set in onResume. It is divided by 100
     * only when a command is built.
     */
    private int dimLevel;

    private IFeatureSimpleRGBColorState.SimpleRGBColor color;

    /**
     * Null puts the screen in plain color mode, which sends SetSimpleRGBColorDimLevel. Non-null
     * sends SetOpticalSignal instead.
     */
    private IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour opticalSignalBehaviour;

    private DeviceCommandService commandSender;

    private Handler handler;
    /**
     * Only the latest arc debounce is kept here. A new non-intermediate arc change cancels it and
     * replaces it.
     */
    private DebounceTask debounceTask = null;
    private HideLimitTextRunnable hideLimitTextTask;

    /**
     * Arc value changes are only handled while this is true; it is false while the arc is set from code.
     */
    private boolean reportChanges = true;

    public SimpleSetOpticalSignalActivity() {
        requestId = new Random().nextInt();
    }

    /**
     * The dim level is stored in percent, so a fraction of 0.42 becomes 42.0. No behaviour extra
     * is written, so the screen opens in plain color mode. currentColor must not be null, since
     * its name is stored.
     */
    public static Intent createIntent(Context context, String deviceId, int channelIndex, double currentDimLevel, IFeatureSimpleRGBColorState.SimpleRGBColor currentColor) {
        Intent intent = new Intent(context, SimpleSetOpticalSignalActivity.class);
        intent.putExtra("EXTRA_DIMLEVEL", currentDimLevel * 100d);
        intent.putExtra("EXTRA_DEVID", deviceId);
        intent.putExtra("EXTRA_CHANNEL_IDX", channelIndex);
        intent.putExtra("EXTRA_COLOR", currentColor.name());
        return intent;
    }

    /**
     * Same as createIntent, but also stores the behaviour name, which turns on optical signal mode
     * and the behaviour spinner.
     */
    public static Intent createIntentWithBehaviour(Context context, String deviceId, int channelIndex, double currentDimLevel, IFeatureSimpleRGBColorState.SimpleRGBColor currentColor, IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour opticalSignalBehaviour) {
        Intent intent = new Intent(context, SimpleSetOpticalSignalActivity.class);
        intent.putExtra("EXTRA_DIMLEVEL", currentDimLevel * 100d);
        intent.putExtra("EXTRA_DEVID", deviceId);
        intent.putExtra("EXTRA_CHANNEL_IDX", channelIndex);
        intent.putExtra("EXTRA_COLOR", currentColor.name());
        intent.putExtra("EXTRA_OPTICAL_SIGNAL_BEHAVIOUR", opticalSignalBehaviour.name());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_rgb_color_dim_level);
        limitTextView = (TextView) findViewById(R.id.simple_arcview_limit_TextView);
        touchValueText = (TextView) findViewById(R.id.simple_arcview_limit_ontouch_text);
        arcView = (OpenArcView) findViewById(R.id.roomConfigurationArcView);
        quickButtonsLayout = (ViewGroup) findViewById(R.id.quick_buttons_layout);
        dimLevel25View = (TextView) findViewById(R.id.dim_level_25);
        dimLevel50View = (TextView) findViewById(R.id.dim_level_50);
        dimLevel75View = (TextView) findViewById(R.id.dim_level_75);
        colorSpinner = (Spinner) findViewById(R.id.color_selection);
        behaviourSpinner = (Spinner) findViewById(R.id.optical_signal_behaviour_selection);
        behaviourLabel = (TextView) findViewById(R.id.optical_signal_behaviour_selection_label);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On a restore, the bundle holds the device id, channel, dim level, color and behaviour
        // written in onSaveInstanceState.
        if (savedInstanceState == null) {
            // Intent extras and saved state use the same keys, so the reads below work for both.
            savedInstanceState = getIntent().getExtras();
        }

        deviceId = savedInstanceState.getString("EXTRA_DEVID");
        channelIndex = savedInstanceState.getInt("EXTRA_CHANNEL_IDX");

        // The stored percent is rounded to a whole number, for example 42.6 becomes 43. It is 0
        // when the key is absent.
        dimLevel = roundDimLevel((float) savedInstanceState.getDouble("EXTRA_DIMLEVEL", 0d));
        // Falls back to WHITE when no color is stored. valueOf throws IllegalArgumentException for
        // a name that is not an enum constant.
        color = IFeatureSimpleRGBColorState.SimpleRGBColor.valueOf(savedInstanceState.getString("EXTRA_COLOR", IFeatureSimpleRGBColorState.SimpleRGBColor.WHITE.name()));

        String opticalSignalBehaviourName = savedInstanceState.getString("EXTRA_OPTICAL_SIGNAL_BEHAVIOUR");
        if (opticalSignalBehaviourName != null) {
            opticalSignalBehaviour = IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour.valueOf(opticalSignalBehaviourName);
        }

        commandSender = new DeviceSettingsService(getSession(), getCache(), getApp().getRequestQueue());
        hideLimitTextTask = new HideLimitTextRunnable();
        handler = new Handler();

        // updateTitle and the spinner setups below depend on deviceId, color and
        // opticalSignalBehaviour, which were read above.
        updateTitle();

        setupColorSpinner();

        setupQuickButtons();

        setupBehaviourSpinner();

        dimLevel25View.setOnClickListener(this::onQuickDim25Clicked);
        dimLevel50View.setOnClickListener(this::onQuickDim50Clicked);
        dimLevel75View.setOnClickListener(this::onQuickDim75Clicked);

        colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onColorSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        behaviourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onBehaviourSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // cancelDebounceTask only makes the wait loop end early. keepRunning stays true, so the
        // pending value still reaches onPostExecute and is sent.
        handler.removeCallbacks(hideLimitTextTask);
        cancelDebounceTask();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The 0 to 100 arc range matches the percent held in dimLevel.
        arcView.setArcMinValue(0.0f);
        arcView.setArcMaxValue(100.0f);

        // The arc value is set before the listener is added, so this first set is not treated as a
        // user change.
        arcView.setValue(dimLevel);
        showDimLevelText(dimLevel);

        arcView.addValueListener((value, intermediate) -> onArcValueChanged(value, intermediate));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("EXTRA_DEVID", deviceId);
        outState.putInt("EXTRA_CHANNEL_IDX", channelIndex);
        // Stored as a double so that getDouble in onCreate reads it back.
        outState.putDouble("EXTRA_DIMLEVEL", dimLevel);
        outState.putString("EXTRA_COLOR", color.name());
        if (opticalSignalBehaviour != null) {
            outState.putString("EXTRA_OPTICAL_SIGNAL_BEHAVIOUR", opticalSignalBehaviour.name());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A channel index of 0 skips loading, the same as the guard inside loadDeviceState.
        if (deviceId != null && channelIndex != 0) {
            loadDeviceState(deviceId, channelIndex);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (commandSender != null) {
            // Cancels the request type that matches the current mode, mirroring the choice made in
            // sendDimLevelCommand.
            if (opticalSignalBehaviour == null) {
                commandSender.cancelRequests(SetSimpleRGBColorDimLevel.class);
            } else {
                commandSender.cancelRequests(SetOpticalSignal.class);
            }
        }

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // Stops deliveries while the screen is stopped. onStart sets the loader up again under the
        // same requestId.
        loaderManager.destroyLoader(requestId);

    }

    public void setDimLevel25() {
        dimLevel = 25;
        applyDimLevel();
    }

    public void setDimLevel50() {
        dimLevel = 50;
        applyDimLevel();
    }

    public void setDimLevel75() {
        dimLevel = 75;
        applyDimLevel();
    }

    /**
     * The equality check keeps a selection that matches the current color, such as the one set
     * during setup, from sending a command.
     */
    public void onColorSelected(int position) {
        if (color != colorAdapter.getItem(position)) {
            color = colorAdapter.getItem(position);
            applyDimLevel();
        }
    }

    /**
     * Each spinner item wraps its behaviour, and getValue returns it. Reselecting the current
     * behaviour sends nothing.
     */
    public void onBehaviourSelected(int position) {
        if (opticalSignalBehaviour != behaviourAdapter.getItem(position).getValue()) {
            opticalSignalBehaviour = behaviourAdapter.getItem(position).getValue();
            applyDimLevel();
        }
    }

    private void sendDimLevelCommand() {

        if (opticalSignalBehaviour == null) {
            // The percent is turned back into a fraction, so 43 becomes 0.43. Successful responses
            // are ignored, and errors go to ActivityErrorListener.
            SetSimpleRGBColorDimLevel setSimpleRGBColorDimLevel = new SetSimpleRGBColorDimLevel(deviceId, channelIndex, dimLevel / 100d, color);
            commandSender.sendSetSimpleRGBColorDimLevel(setSimpleRGBColorDimLevel, clientResponse -> {
            }, new ActivityErrorListener(this));
        } else {
            SetOpticalSignal setOpticalSignalDimLevel = new SetOpticalSignal(deviceId, channelIndex, dimLevel / 100d, color, opticalSignalBehaviour);
            commandSender.sendSetOpticalSignal(setOpticalSignalDimLevel, clientResponse -> {
            }, new ActivityErrorListener(this));
        }
    }

    /**
     * cancel(false) does not interrupt the sleep. Once doInBackground returns, AsyncTask calls
     * onCancelled instead of onPostExecute, so the pending value is dropped.
     */
    private void cancelDebounce() {
        if (debounceTask != null && !debounceTask.isCancelled()) {
            debounceTask.cancel(false);
        }
    }

    /**
     * reportChanges is false while the arc is set, so the arc callback neither changes dimLevel
     * nor starts a debounce. Any pending debounce is dropped, and the command is sent immediately.
     */
    private void applyDimLevel() {
        reportChanges = false;

        arcView.setValue(dimLevel);
        showDimLevelText(dimLevel);

        cancelDebounce();
        sendDimLevelCommand();
        reportChanges = true;
    }

    private void onQuickDim25Clicked(View view) {
        setDimLevel25();
    }

    private void onQuickDim50Clicked(View view) {
        setDimLevel50();
    }

    private void onQuickDim75Clicked(View view) {
        setDimLevel75();
    }

    /**
     * Math.round on a float rounds half up to an int, for example 42.5 becomes 43.
     */
    private int roundDimLevel(float value) {
        return Math.round(value);
    }

    /**
     * Each change restarts the 500 ms timer that hides touchValueText. A debounce task is started
     * only when intermediate is false; when it is true, only dimLevel and the text are updated.
     */
    private void onArcValueChanged(float value, boolean intermediate) {
        if (reportChanges) {
            // dimLevel follows the finger even for intermediate values, so a later send uses the
            // latest position.
            int roundedValue = roundDimLevel(value);
            showDimLevelText(roundedValue);
            dimLevel = roundedValue;
            touchValueText.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideLimitTextTask);
            // The touch value stays visible until 500 ms after the last change.
            handler.postDelayed(hideLimitTextTask, 500L);
            // Cancelling before each new task means only the last settled value leads to a send.
            cancelDebounce();
            if (!intermediate) {
                debounceTask = new DebounceTask();
                // The raw float is passed to the task, but the command itself reads the dimLevel
                // field.
                debounceTask.execute(value);
            }
        }
    }

    private void cancelDebounceTask() {
        if (debounceTask != null && !debounceTask.isCancelled()) {
            debounceTask.requestCancel();
        }
    }

    private void loadDeviceState(@SuppressWarnings("SameParameterValue") final String deviceId, @SuppressWarnings("SameParameterValue") final int channelIdx) {

        // Returns without loading when the id is null or empty, or the channel index is 0 or less.
        if (deviceId == null || deviceId.isEmpty() || channelIdx <= 0) {
            return;
        }

        DeviceLoader<Device> deviceLoader = new DeviceLoader<Device>(this, deviceId) {

            @Override
            public void deliver(final Device device, Origin origin) {

                String clientId = SimpleSetOpticalSignalActivity.this.getApp().getSettings().getClientId();
                // Deliveries whose origin is this client, a CLIENT origin with a matching
                // client id, are ignored. All other deliveries update the screen.
                if (clientId == null || clientId.isEmpty() || origin.getOriginType() != OriginType.CLIENT || !origin.getId().equals(clientId)) {

                    // A channel that lacks a feature fails the instanceof checks below, and so
                    // does a null channel, so neither changes the fields.
                    final FunctionalChannel channel = device.getFunctionalChannels().get(channelIdx);
                    if (channel instanceof IFeatureDimmerState) {
                        Double tempDimLevel = ((IFeatureDimmerState) channel).getDimLevel();
                        if (tempDimLevel != null) {
                            // Scales the fraction to a percent and rounds half up, for example
                            // 0.425 becomes 42.5 + 0.5, and the floor gives 43.
                            int dimLevel = (int) Math.round(Math.floor(tempDimLevel * 100 + 0.5));
                            SimpleSetOpticalSignalActivity.this.dimLevel = dimLevel;
                        }
                    }
                    if (channel instanceof IFeatureSimpleRGBColorState) {
                        IFeatureSimpleRGBColorState.SimpleRGBColor color = ((IFeatureSimpleRGBColorState) channel).getSimpleRGBColorState();
                        if (color != null) {
                            SimpleSetOpticalSignalActivity.this.color = color;
                        }
                    }
                    if (channel instanceof IFeatureOpticalSignalBehaviourState) {
                        IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour opticalSignalBehaviour = ((IFeatureOpticalSignalBehaviourState) channel).getOpticalSignalBehaviour();
                        if (opticalSignalBehaviour != null) {
                            SimpleSetOpticalSignalActivity.this.opticalSignalBehaviour = opticalSignalBehaviour;
                        }
                    }
                    // Change reporting is turned off around the arc update, so the loaded value is
                    // not sent back to the device as a new command.
                    reportChanges = false;

                    arcView.setValue(dimLevel);
                    showDimLevelText(dimLevel);

                    reportChanges = true;
                }

            }

        };

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        loaderManager.initLoader(requestId, null, deviceLoader);

    }

    private void setupColorSpinner() {
        // The list is in enum order, and the same list backs the adapter, so indexOf(color) is the
        // spinner position.
        List<IFeatureSimpleRGBColorState.SimpleRGBColor> items = Arrays.asList(IFeatureSimpleRGBColorState.SimpleRGBColor.values());
        colorSpinner.setTag(items.indexOf(color));

        colorAdapter = new ColorSpinnerAdapter(this, items);
        colorSpinner.setAdapter(colorAdapter);
        colorSpinner.setSelection(items.indexOf(color));
    }

    private void showDimLevelText(int value) {
        // One formatted string feeds both the touch text and the limit text.
        String text = getString(R.string.percentage_integer_with_space, value);
        touchValueText.setText(text);
        limitTextView.setText(text);
    }

    private void setupBehaviourSpinner() {

        if (opticalSignalBehaviour == null) {
            // INVISIBLE keeps the layout space for both views, so the rest of the screen does not
            // shift in color mode.
            behaviourSpinner.setVisibility(View.INVISIBLE);
            behaviourLabel.setVisibility(View.INVISIBLE);
        } else {
            // Appends a colon to the label text taken from the layout.
            behaviourLabel.setText(String.format("%s:", behaviourLabel.getText()));
            behaviourAdapter = new OpticalSignalBehaviourAdapter(this);
            behaviourSpinner.setAdapter(behaviourAdapter);
            // The position comes from the same ordered list the adapter uses. A behaviour of OFF
            // is not in that list, so indexOf returns -1 for it.
            behaviourSpinner.setSelection(OpticalSignalBehaviourAdapter.getSelectableBehaviours().indexOf(opticalSignalBehaviour));

        }
    }

    private void setupQuickButtons() {
        quickButtonsLayout.setVisibility(View.VISIBLE);

        dimLevel25View.setVisibility(View.VISIBLE);
        dimLevel50View.setVisibility(View.VISIBLE);
        dimLevel75View.setVisibility(View.VISIBLE);

        String percentage25Text = getString(R.string.percentage_integer_with_space, 25);
        dimLevel25View.setText(percentage25Text);
        String percentage50Text = getString(R.string.percentage_integer_with_space, 50);
        dimLevel50View.setText(percentage50Text);
        String percentage75Text = getString(R.string.percentage_integer_with_space, 75);
        dimLevel75View.setText(percentage75Text);
    }

    private void updateTitle() {
        // The title and subtitle are set only when the cached device exists and has a label.
        Device device = getCache().getDevice(deviceId);
        if (getSupportActionBar() != null && device != null && device.getLabel() != null) {
            getSupportActionBar().setTitle(device.getLabel());
            String title = getResources().getString(R.string.dim_level) + " / " + getResources().getString(R.string.category_color_state);
            getSupportActionBar().setSubtitle(title);
        }
    }

    /**
     * Posted with a 500 ms delay from onArcValueChanged, and removed in onPause.
     */
    private class HideLimitTextRunnable implements Runnable {
        @Override
        public void run() {
            touchValueText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Waits in the background for up to 5 sleeps of 100 ms each. Then onPostExecute, on the main
     * thread, sends a command built from the current fields.
     */
    private class DebounceTask extends AsyncTask<Float, Void, Float> {

        private volatile boolean keepRunning = true;
        private volatile boolean cancelRequested = false;

        @Override
        protected Float doInBackground(Float... params) {

            int debbounceInterval = 100;
            // Always 5 iterations, which gives a wait of about 500 ms.
            int timeout = Math.max(5, 1);

            int counter = 0;
            while (keepRunning && counter < timeout && !cancelRequested) {
                try {
                    Thread.sleep(debbounceInterval);
                    counter++;
                } catch (InterruptedException e) {
                    Log.e("RGBDimLevelActivity", "De bounce set point setting", e);
                }
            }
            // Returns the value unless keepRunning was cleared, and a null result means no command
            // is sent.
            return keepRunning ? params[0] : null;
        }

        @Override
        protected void onPostExecute(Float result) {
            if (result != null) {
                sendDimLevelCommand();
            }

            super.onPostExecute(result);
            // Marks the finished task as cancelled, so cancelDebounce and cancelDebounceTask skip
            // it from then on.
            cancel(false);
        }

        @Override
        protected void onPreExecute() {
            keepRunning = true;
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            // Runs on the main thread after a cancel(false), and clears keepRunning so the task's
            // result is treated as nothing to send.
            keepRunning = false;
        }

        void requestCancel() {
            // Only sets a flag that the wait loop checks between sleeps.
            cancelRequested = true;
        }

    }

}

package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.PositionLimitMovementType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.PositionLimitType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetDisableOverride;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetEnableOverridePositionLimit;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetPositionLimit;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetPositionMovement;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSecondaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShadingChannel;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.DeviceConfigService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.DeviceConfigRequestHandler;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

/**
 * This activity is the screen for adjusting one position limit of a shading channel.
 *
 * See {@link PositionLimitType} for the limits that can be adjusted.
 *
 * A start/stop button starts the adjustment, four step buttons move the shading up or down
 * in small or large steps.
 */

public class ShadingAdjustLimitActivity extends BaseHomeActivity {

//--------------------------------------------------------------------------------------------------------------------
// MEMBERS

    // The progress dialog displayed to the user.
    private ProgressDialog progressDialog;

    // UI elements
    Button startStopButton;
    ImageButton smallStepUpButton;
    ImageButton largeStepUpButton;
    ImageButton smallStepDownButton;
    ImageButton largeStepDownButton;
    TextView descriptionText;

    // Required members
    private String deviceId;
    private int channelIndex;
    private int subtitleId;
    private int descriptionId;
    private PositionLimitType settingType;

    private DeviceCommandService shadingLevelManager;
    private DeviceConfigService configManager;

    // Shade adjustment status
    private boolean running;
    private boolean modified;


//--------------------------------------------------------------------------------------------------------------------
// LIFE-CYCLE

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Foundation
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shutter_adjust_limit);

        // UI elements
        startStopButton = (Button) findViewById(R.id.shutter_adjust_start_stop_button);
        startStopButton.setOnClickListener(this::onStartStopClicked);

        smallStepUpButton = (ImageButton) findViewById(R.id.shutter_adjust_small_step_up_button);
        smallStepUpButton.setOnClickListener(this::onSmallStepUpClicked);

        largeStepUpButton = (ImageButton) findViewById(R.id.shutter_adjust_large_step_up_button);
        largeStepUpButton.setOnClickListener(this::onLargeStepUpClicked);

        smallStepDownButton = (ImageButton) findViewById(R.id.shutter_adjust_small_step_down_button);
        smallStepDownButton.setOnClickListener(this::onSmallStepDownClicked);

        largeStepDownButton = (ImageButton) findViewById(R.id.shutter_adjust_large_step_down_button);
        largeStepDownButton.setOnClickListener(this::onLargeStepDownClicked);

        descriptionText = (TextView) findViewById(R.id.shutter_adjust_description_text);

        // A fresh start has no saved state, so the intent extras serve as the arguments.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        // finish() only schedules the close; the rest of onCreate still runs with the given
        // arguments.
        if (savedInstanceState != null && savedInstanceState.getString("EXTRA_DEVICE_ID") == null) {
            // No device given, terminate this activity
            finish();
        }

        // Init
        this.shadingLevelManager = new DeviceSettingsService(getSession(), getCache(), getApp().getRequestQueue());
        // Shading level commands and limit configuration requests go through separate services;
        // both are cancelled in cancelRequests.
        this.configManager = new DeviceConfigRequestHandler(getSession(), getCache(), getApp().getRequestQueue());

        // Read activity parameters
        readArguments(savedInstanceState);

        // Loader id 0 keeps one device loader per activity; each device update is checked against
        // the running adjustment.
        LoaderManager.getInstance(this).initLoader(0, null, new DeviceLoader<Device>(this, deviceId) {
            @Override
            public void deliver(Device data, Origin origin) {
                // channelIndex selects the channel by its position in the device's functional
                // channel list.
                FunctionalChannel channel = (FunctionalChannel) data.getFunctionalChannels().get(channelIndex);
                if (channel instanceof ShadingChannel) {
                    Boolean isShadingPositionAdjustmentActive = ((ShadingChannel)channel).isShadingPositionAdjustmentActive();
                    // A null adjustment flag counts as inactive, so while running, any device
                    // update without an active adjustment ends the screen with the timeout hint.
                    boolean error = running && !Boolean.TRUE.equals(isShadingPositionAdjustmentActive);
                    if (error) {
                        SimpleHintDialogFragment f = SimpleHintDialogFragment.createWithListener(
                                ShadingAdjustLimitActivity.this.getString(R.string.hint),
                                ShadingAdjustLimitActivity.this.getString(R.string.adjust_limit_timeout),
                                R.string.ok,
                                new SimpleHintDialogFragment.HintListener() {
                                    @Override
                                    public void onGotIt() {
                                        ShadingAdjustLimitActivity.this.finish();
                                    }
                                    @Override
                                    public void onCancelled() {
                                        ShadingAdjustLimitActivity.this.finish();
                                    }
                                }
                        );
                        // Both dialog outcomes close the screen.
                        f.show(ShadingAdjustLimitActivity.this.getSupportFragmentManager(), f.getTag());
                    }
                }
            }
            // A failed device load closes the screen.
            @Override
            public void onEmpty(Origin origin)  {
                // Abort the activity if the device load failed
                ShadingAdjustLimitActivity.this.finish();
            }
        });

        // Initialize UI
        initializeUi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This menu provides the action_save_profile item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With changes the user is asked first; without them the back path runs, which
                // also disables the override.
                if (modified) {
                    confirmSaveChanges();
                } else {
                    this.onBackPressed();
                }
                return true;
            // Saving shows a progress dialog and closes the screen once the limit is stored.
            case R.id.action_save_profile: {
                savePositionLimit();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests are cancelled when the screen leaves the foreground but stays open; a
        // closing screen keeps the SetDisableOverride it has just sent.
        if (!isFinishing()) {
            cancelRequests();
        }
    }

    /**
     * cancelRequests must run before sendDisableOverride; cancellation goes by request class, so
     * the reverse order would drop the SetDisableOverride just sent.
     */
    @Override
    public void onBackPressed() {
        // Cancel all running requests
        cancelRequests();
        // Disable the position limit override
        sendDisableOverride();
        // Return to super method
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        }
    }

    /**
     * The keys must match those read in readArguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Foundation
        outState.putString("EXTRA_DEVICE_ID", deviceId);
        outState.putInt("EXTRA_CHANNEL_INDEX", channelIndex);
        outState.putInt("EXTRA_SUBTITLE_ID", subtitleId);
        outState.putInt("EXTRA_DESCRIPTION_ID", descriptionId);

        // Setting type
        outState.putString("EXTRA_SETTING_TYPE", settingType.toString());

        // Foundation
        super.onSaveInstanceState(outState);
    }


//--------------------------------------------------------------------------------------------------------------------
// ACTIVITY SERVICES

    /**
     * Sends the request to disable the position limit override and updates the controls on success.
     */
    private void sendDisableOverride() {

        // Handle response
        ResponseCallback<Void> responseListener = (result) -> {
            onStopSucceeded(result);
        };
        ErrorCallback errorListener = createResponseListener();

        // Send request
        SetDisableOverride setDisableOverrideObj = new SetDisableOverride(deviceId, channelIndex);
        // The reply refreshes the controls; on error the shared handler reports it.
        this.configManager.setDisableOverride(setDisableOverrideObj, responseListener, errorListener);
    }

    /**
     * Sends the request to enable the position limit override for the edited setting type.
     * On success the adjustment is running and the step buttons are enabled.
     * Please call this after a shading level has been set for the shading elements already
     * (e.g. {@link #sendPrimaryShadingLevel} or {@link #sendSecondaryShadingLevel}).
     */
    private void sendEnableOverridePositionLimit() {

        // Handle response
        ResponseCallback<Void> responseListener = (result) -> {
            onEnableSucceeded(result);
        };
        ErrorCallback errorListener = createResponseListener();

        // Send request
        SetEnableOverridePositionLimit obj = new SetEnableOverridePositionLimit(deviceId, channelIndex, settingType);
        // On success onEnableSucceeded marks the adjustment as running.
        this.configManager.setEnableOverridePositionLimit(obj, responseListener, errorListener);
    }


    /**
     * Sends a position movement command to the server and remembers the modification.
     *
     * @param value one of {@link PositionLimitMovementType}
     */
    private void sendPositionMovement(PositionLimitMovementType value) {

        // Remember modification
        modified = true;

        // Send request for moving the shading
        SetPositionMovement obj = new SetPositionMovement(deviceId, channelIndex, value);
        ResponseCallback<Void> responseListener = (result) -> {
            onMovementSucceeded(result);
        };
        ErrorCallback errorListener = createResponseListener();
        // Each step or stop is a separate request; the screen does not track the resulting
        // position.
        this.configManager.setPositionMovement(obj, responseListener, errorListener);
    }

    /**
     * Applies the setting.
     */
    private void savePositionLimit() {

        // Create the listener for the response
        ResponseCallback<Void> responseListener = (result) -> {
            onSavePositionLimitSucceeded(result);
        };

        // Create the error listener for the response.
        ErrorCallback errorListener = createResponseListener();

        // Create request
        SetPositionLimit obj = new SetPositionLimit(deviceId, channelIndex, settingType);

        // Display the progress dialog.
        progressDialog = showProgressDialog(dialog -> onSubmitCancelled(dialog));

        // Send request
        this.configManager.setPositionLimit(obj, responseListener, errorListener);
    }

    /**
     * Stops the movement of the shutter.
     */
    private void stopMovement() {
        // STOP goes through sendPositionMovement, so it also marks the screen as modified.
        sendPositionMovement(PositionLimitMovementType.STOP);
    }

    /**
     * Sets the shutter level depending on the {@link PositionLimitType} we are editing.
     */
    private void sendShadingLevel()
    {
        Handler.Callback responseHandler = (msg) -> {
            return onShadingLevelResponse(msg);
        };
        // Open limits drive to level 0.0 and close limits to 1.0; for the secondary limits the
        // primary level is held at 1.0 while the secondary level moves.
        switch (settingType) {
            case PRIMARY_OPEN:                                       // Request primary shading open
                sendPrimaryShadingLevel(0.0, responseHandler);
                break;
            case PRIMARY_CLOSE:                                   // Request primary shading close
                sendPrimaryShadingLevel(1.0, responseHandler);
                break;
            case SECONDARY_OPEN:                                  // Request secondary shading open
                sendSecondaryShadingLevel(1.0, 0.0, responseHandler);
                break;
            case SECONDARY_CLOSE:                               // Request secondary shading close
                sendSecondaryShadingLevel(1.0, 1.0, responseHandler);
                break;
        }
    }

    /**
     * sends signal to set primary shading level of a device.
     */
    private void sendPrimaryShadingLevel(Double primaryShadingLevel, Handler.Callback responseHandler) {
        // Without a command service no request is sent and the response handler never runs, so the
        // override is not enabled.
        if (shadingLevelManager == null) {
            return;
        }

        // Create the listener for the response
        ResponseCallback<Void> responseListener = (result) -> {
            // The message is empty; onShadingLevelResponse ignores it.
            responseHandler.handleMessage(new Message());
        };

        // Create the error listener for the response.
        ErrorCallback errorListener = createResponseListener();

        SetPrimaryShadingLevel obj = new SetPrimaryShadingLevel(deviceId, channelIndex, primaryShadingLevel);
        shadingLevelManager.sendSetPrimaryShadingLevel(obj, responseListener, errorListener);
    }

    /**
     * sends signal to set secondary shading level of a device.
     */
    private void sendSecondaryShadingLevel(Double primaryShadingLevel, Double secondaryShadingLevel, Handler.Callback responseHandler) {
        if (shadingLevelManager == null) {
            return;
        }

        // Create the listener for the response
        ResponseCallback<Void> responseListener = (result) -> {
            responseHandler.handleMessage(new Message());
        };

        // Create the error listener for the response.
        ErrorCallback errorListener = createResponseListener();

        SetSecondaryShadingLevel obj = new SetSecondaryShadingLevel(
                deviceId,
                channelIndex,
                primaryShadingLevel,
                secondaryShadingLevel
        );

        shadingLevelManager.sendSetSecondaryShadingLevel(obj, responseListener, errorListener);
    }

    /**
     * Asks the user whether the changes shall be saved.
     */
    private void confirmSaveChanges() {
        SimpleTwoOptionDecisionDialogFragment f = SimpleTwoOptionDecisionDialogFragment.newInstance(
                getString(R.string.profile_not_saved_title),
                getString(R.string.generic_save_changes_text),
                R.string.yes,
                R.string.no,
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                    @Override
                    public void onPositive() {
                        savePositionLimit();
                    }
                    @Override
                    public void onNegative() {
                        // Declining discards the adjustment: the override is disabled and the
                        // screen closes without saving the limit.
                        sendDisableOverride();
                        ShadingAdjustLimitActivity.this.finish();
                    }
                });
        f.show(getSupportFragmentManager(), f.getTag());
    }

    /**
     * Relabels the start/stop button and enables or disables the step buttons.
     */
    private void updateControls() {
        // All four step buttons follow running, so steps can only be sent during an active
        // adjustment.
        int resId = running ? R.string.stop : R.string.start;
        startStopButton.setText(getString(resId));
        smallStepUpButton.setEnabled(running);
        largeStepUpButton.setEnabled(running);
        smallStepDownButton.setEnabled(running);
        largeStepDownButton.setEnabled(running);
    }

    /**
     * Cancel all running requests
     */
    private void cancelRequests() {
        // Cancellation is per request class: every pending request of each listed type is dropped.
        shadingLevelManager.cancelRequests(Stop.class);
        configManager.cancelRequests(SetDisableOverride.class);
        configManager.cancelRequests(SetEnableOverridePositionLimit.class);
        configManager.cancelRequests(SetPositionLimit.class);
        configManager.cancelRequests(SetPositionMovement.class);

    }

//--------------------------------------------------------------------------------------------------------------------
// UTILS

    /**
     * Creates and returns the error listener for error handling.
     */
    private ErrorCallback createResponseListener() {
        // One error path for all requests: the error is reported and the progress dialog hidden,
        // while running and modified keep their values.
        return new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {

                RestErrorHandler.handleHttpError(ShadingAdjustLimitActivity.this, statusCode);

                // Hide the progress dialog
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {

                RestErrorHandler.handleError(ShadingAdjustLimitActivity.this, statusCode, errorResponse);

                // Hide the progress dialog
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
    }

    /**
     * Display the progress dialog.
     *
     * @return The progress dialog
     */
    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener listener) {
        // Indeterminate and cancelable; cancelling the dialog runs the listener, which cancels the
        // pending requests.
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, listener);
    }

    /**
     * Initializes the UI. E.g. sets the content that depends on the transmitted data.
     */
    private void initializeUi() {

        // Get action bar
        ActionBar actionBar = getSupportActionBar();

        // Without an action bar the description and the control states below are left as the
        // layout defines them.
        if (actionBar == null) {
            return;
        }

        // Set action bar title
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getCache().getDevice(this.deviceId).getLabel());
        actionBar.setSubtitle(getString(this.subtitleId));

        // Description
        descriptionText.setText(this.descriptionId);

        // Reset adjusting flag
        running = false;

        // Apply control states
        startStopButton.setText(R.string.start);
        smallStepUpButton.setEnabled(running);
        largeStepUpButton.setEnabled(running);
        smallStepDownButton.setEnabled(running);
        largeStepDownButton.setEnabled(running);
    }

//--------------------------------------------------------------------------------------------------------------------
// FACTORY

    /**
     * This static method creates a new {@link Intent} for this activity.
     *
     * @param caller       The caller
     * @param deviceId     The id of the device
     * @param channelIndex The index of the channel
     * @param subtitleId The subtitle id resource to pass into this activity
     * @param descriptionId The localized resource id to describe this movement
     * @param settingType The setting that {@link SetPositionLimit} will be called with
     */
    public static Intent createIntent(Context caller, String deviceId, int channelIndex, int subtitleId, int descriptionId, PositionLimitType settingType) {

        // First, create the intent for this activity
        Intent intent = new Intent(caller, ShadingAdjustLimitActivity.class);

        // Second, customize it
        intent.putExtra("EXTRA_DEVICE_ID",          deviceId);
        intent.putExtra("EXTRA_CHANNEL_INDEX",      channelIndex);
        intent.putExtra("EXTRA_SUBTITLE_ID",        subtitleId);
        intent.putExtra("EXTRA_DESCRIPTION_ID",     descriptionId);
        // readArguments parses this with PositionLimitType.valueOf, so it must be the constant
        // name.
        intent.putExtra("EXTRA_SETTING_TYPE",       settingType.name());

        // Done
        return intent;
    }

//--------------------------------------------------------------------------------------------------------------------
// CONVENIENCE

    private void readArguments(Bundle args) {
        this.deviceId = args.getString("EXTRA_DEVICE_ID");
        // getInt yields 0 when the key is absent.
        this.channelIndex = args.getInt("EXTRA_CHANNEL_INDEX");
        this.subtitleId = args.getInt("EXTRA_SUBTITLE_ID");
        this.descriptionId = args.getInt("EXTRA_DESCRIPTION_ID");
        // valueOf throws if the stored name is missing or is not a PositionLimitType constant.
        this.settingType = PositionLimitType.valueOf(args.getString("EXTRA_SETTING_TYPE"));
    }

//--------------------------------------------------------------------------------------------------------------------
// EVENT LISTENERS

    /**
     * The user clicks on start/stop button
     */
    private void onStartStopClicked(View v) {
        toggleAdjustment();
    }

    /**
     * The user clicks on open by small step
     */
    private void onSmallStepUpClicked(View v) {
        smallStepOpen();
    }

    /**
     * The user clicks on open by large step
     */
    private void onLargeStepUpClicked(View v) {
        bigStepOpen();
    }

    /**
     * The user clicks on close by small step
     */
    private void onSmallStepDownClicked(View v) {
        smallStepClose();
    }

    /**
     * The user clicks on close by large step
     */
    private void onLargeStepDownClicked(View v) {
        bigStepClose();
    }

    /**
     * Called after the override is disabled; the controls are redrawn from the current running
     * flag.
     */
    private void onStopSucceeded(Void result) {
        // Hide the progress dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        updateControls();
    }

    private void onEnableSucceeded(Void result) {
        // running becomes true only after the server confirms the override, so the step buttons
        // stay disabled until then.
        running = true;
        updateControls();
    }

    /**
     * A step or stop movement only hides the progress dialog; the control states stay as they are.
     */
    private void onMovementSucceeded(Void result) {
        // Hide the progress dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * savePositionLimit always sets progressDialog before sending, so this branch runs on every
     * successful save; the disable request is sent and the screen closes without waiting for its
     * reply.
     */
    private void onSavePositionLimitSucceeded(Void result) {
        // Hide the progress dialog
        if (progressDialog != null) {
            progressDialog.dismiss();

            // Disable the position limit override and leave
            sendDisableOverride();
            finish();
        }

    }

    /**
     * Cancelling the save dialog drops the pending save and the other listed requests; the screen
     * stays open.
     */
    private void onSubmitCancelled(DialogInterface dialog) {
        cancelRequests();
    }

    /**
     * Cancelling the start dialog drops the pending level and config requests; running stays false.
     */
    private void onProgressCancelled(DialogInterface dialog) {
        cancelRequests();
        shadingLevelManager.cancelRequests(SetPrimaryShadingLevel.class);
        shadingLevelManager.cancelRequests(SetSecondaryShadingLevel.class);
    }

    /**
     * Runs once the end level is acknowledged; only then is the override enabled, so the
     * adjustment starts from that position.
     */
    private boolean onShadingLevelResponse(Message msg) {
        // Hide the progress dialog
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        sendEnableOverridePositionLimit();
        return false;
    }


//--------------------------------------------------------------------------------------------------------------------
// PUBLIC API


    /**
     * Moves the shading open by a big step.
     */
    public void bigStepOpen()
    {
        sendPositionMovement(PositionLimitMovementType.BIG_STEP_OPEN);
    }

    /**
     * Moves the shading closed by a big step.
     */
    public void bigStepClose() {

        sendPositionMovement(PositionLimitMovementType.BIG_STEP_CLOSE);
    }

    /**
     * Moves the shading open by a small step.
     */
    public void smallStepOpen()
    {
        sendPositionMovement(PositionLimitMovementType.SMALL_STEP_OPEN);
    }

    /**
     * Moves the shading closed by a small step.
     */
    public void smallStepClose() {

        sendPositionMovement(PositionLimitMovementType.SMALL_STEP_CLOSE);
    }



    /**
     * Starting is a chain: drive to the limit's end level, then enable the override, and only on
     * that reply set running; stopping sends a STOP movement.
     */
    public void toggleAdjustment() {
        if (running) {
            stopMovement();
        } else {
            // Display the progress dialog.
            progressDialog = showProgressDialog(dialog -> onProgressCancelled(dialog));
            // Send asynchronous request to set the current position to the requested level.
            sendShadingLevel();
        }
    }
}

/*
 * Shows a shading channel's primary and secondary levels in a shutter fragment and a slats
 * fragment, and sends level changes to a presenter. onCreate builds a ShadingControlRouter from
 * the saved state or intent extras, and the router reports back through the ShadingView methods
 * here. The fragments send Messages to handleMessage. Codes 2001 and 2002 set the primary or
 * secondary level at once, while 2003 and 2004 open a stepwise value picker whose values go to the
 * same setters. pendingRequestWhat ties later level updates to the open picker, and the processing
 * control fragment stops the presenter while movement is shown.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.StepwiseValuePickerDialog;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.ProcessingControlFragment;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControl;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlRouter;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlViewUpdater;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView;
import de.eq3.pscc.android.ui.room.shading_control.ShutterViewFragment;
import de.eq3.pscc.android.ui.room.shading_control.SlatsViewFragment;

/**
 * Controller for adjusting the limit of the position of a shading channel.
 */
public class ShadingTestrunLimitAdjustmentActivity extends BaseHomeActivity implements ShadingView {

    // ------------------------------------------------------------------------------------------
    // Presenter
    // ------------------------------------------------------------------------------------------

    private ShadingControl presenter;

    // ------------------------------------------------------------------------------------------
    // Views and utility widgets
    // ------------------------------------------------------------------------------------------

    private ShutterViewFragment shutterViewFragment;
    private SlatsViewFragment slatsViewFragment;
    private ProcessingControlFragment processingControlFragment;

    // ------------------------------------------------------------------------------------------
    // Events
    // ------------------------------------------------------------------------------------------

    private boolean handleMessage(final Message message) {
        // Messages with any other code are ignored, yet true is returned for every message, so all
        // of them count as handled.
        switch (message.what) {
            // Messages carrying a level to apply directly
            case 2001:
            case 2002:
                handleLimitMessage(message);

                break;
            // Messages asking for the value picker
            case 2003:
            case 2004:
                handleValueDialogMessage(message);

                break;
        }

        return true;
    }

    /**
     * The listener reads message.what each time the picker reports a value, so the request code
     * decides which level every picked value sets.
     */
    private void handleValueDialogMessage(final Message message) {
        final Bundle bundle = message.getData();
        final double value = bundle.getDouble("VALUE_DATA_KEY");
        final Precision precision = (Precision) bundle.getSerializable("PRECISION_DATA_KEY");

        final StepwiseValuePickerDialog.StepwiseValueListener listener = new StepwiseValuePickerDialog.StepwiseValueListener() {
            @Override
            public void onValueChanged(final double value) {
                switch (message.what) {
                    case 2003:

                        presenter.setPrimaryLevel(value);

                        break;
                    case 2004:

                        presenter.setSecondaryLevel(value);

                        break;
                }
            }

            // Stopping from inside the picker stops the presenter, just as a message from the
            // processing control does.
            @Override
            public void onStopped() {
                presenter.stop();
            }
        };

        // Remembered so later level updates refresh the open picker only for the level it edits:
        // 2003 follows showShutterLevel and 2004 follows showSlatsLevel.
        this.pendingRequestWhat = message.what;
        showValuePicker(value, precision, listener);
    }

    /**
     * Applies the level from the bundle at once, with no dialog; a missing VALUE_DATA_KEY yields
     * the Bundle default of 0.0.
     */
    private void handleLimitMessage(final Message message) {
        final Bundle bundle = message.getData();
        final double value = bundle.getDouble("VALUE_DATA_KEY");

        switch (message.what) {
            case 2001:

                presenter.setPrimaryLevel(value);

                break;

            case 2002:

                presenter.setSecondaryLevel(value);

                break;
        }
    }

    //-------------------------------------------------------------------------------------------
    //-- Creation -------------------------------------------------------------------

    /**
     * Creates an intent for opening the given device channel.
     */
    public static Intent createIntent(final Context context,
                                      final String deviceId,
                                      final int channelIndex) {

        final Intent intent = new Intent(context, ShadingTestrunLimitAdjustmentActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_CHANNEL_INDEX", channelIndex);
        // The target type tells the presenter to control a single device channel; onCreate hands
        // these extras to the presenter as its arguments.
        intent.putExtra("EXTRA_TYPE", ShadingControl.ControlTarget.DEVICE_CHANNEL);
        return intent;
    }

    //--------------------------------------------------------------------------------
    //-- Views --------------------------------------------------------------------

    private void showFragment(final Fragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(fragment);
        // commitNowAllowingStateLoss applies the change immediately and does not throw after the
        // state was saved, so show and hide can follow presenter callbacks at any point.
        ft.commitNowAllowingStateLoss();
    }

    private void hideFragment(final Fragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(fragment);
        ft.commitNowAllowingStateLoss();
    }

    private void initViews() {
        setContentView(R.layout.activity_shading_testrun_limit_adjustment);

        // Done only closes the screen; the configure button opens the limits settings for the
        // presenter's channel.
        findViewById(R.id.done_button).setOnClickListener(view -> onDoneClicked(view));
        findViewById(R.id.configure_limits_button).setOnClickListener(view -> onConfigureLimitsClicked(view));

        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(R.string.shutter_testrun_limits_adjustment);
        }

        // The three fragments come from the inflated layout, so they are looked up right after
        // setContentView, before anything shows them or the presenter calls back into them.
        this.processingControlFragment = (ProcessingControlFragment) getSupportFragmentManager().findFragmentById(R.id.testrun_processing_controls);

        this.shutterViewFragment = (ShutterViewFragment) getSupportFragmentManager().findFragmentById(R.id.testrun_shutter_view_fragment);
        this.slatsViewFragment = (SlatsViewFragment) getSupportFragmentManager().findFragmentById(R.id.testrun_slats_view_fragment);

        showShutterViewFragment();
        showSlatsViewFragment();

        // Hide shading controls
        showStopped();
        // refresh runs last, after every fragment field is set, so the presenter's first callbacks
        // find the views in place.
        presenter.refresh();
    }

    private void onDoneClicked(final View view) {
        onCloseClicked();
    }

    private void onConfigureLimitsClicked(final View view) {
        onChangeSettingsClicked();
    }

    private boolean onProcessingControlMessage(final Message message) {
        // Any message from the processing control stops the presenter and is consumed.
        presenter.stop();

        return true;
    }

    private StepwiseValuePickerDialog valuePicker;

    private void showValuePicker(final double value, final Precision precision, final StepwiseValuePickerDialog.StepwiseValueListener listener) {
        // Each call makes a new picker over the range 0 to 100 with empty title and message and
        // replaces the stored reference; an earlier dialog is not dismissed here.
        this.valuePicker = StepwiseValuePickerDialog.newInstance("", "", (double) 0, (double) 100, value, precision, false);
        this.valuePicker.setListener(listener);
        this.valuePicker.show(getSupportFragmentManager(), this.valuePicker.getTag());
    }

    private void updateValuePicker(final double value) {
        // Level updates that arrive before any picker was shown are dropped.
        if (this.valuePicker == null) {
            return;
        }

        this.valuePicker.setCurrentValue(value);
        this.valuePicker.updateValueText();
    }

    /**
     * Like the other empty overrides below, presenter calls to this method change nothing on this
     * screen.
     */
    @Override
    public void hideDescription() {

    }

    @Override
    public void showStopped() {
        // Shows the processing controls again; if a picker exists, its take-current-position
        // button is hidden.
        showFragment(processingControlFragment);

        if (valuePicker != null) {
            valuePicker.hideTakeCurrentPositionButton();
        }
    }

    @Override
    public void showSaveChangesDialog(final int min, final int max) {

    }

    @Override
    public void showHintDialog(@StringRes int statusStringResource, @ColorRes int colorResource) {

    }

    @Override
    public void showSubtitle(final int channelIndex) {
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(channelIndex);
        }
    }

    @Override
    public void showPreviewButton() {

    }

    @Override
    public void showMultiShutterCorners() {

    }

    @Override
    public void showSaveButton() {

    }

    @Override
    public void showValues() {
        shutterViewFragment.showValueContainer();
        slatsViewFragment.showValue();
    }

    @Override
    public void showDescription(final int iconResource) {

    }

    @Override
    public void hideSaveButton() {

    }

    @Override
    public void setTitle(final String title) {
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    public void showTwoQuickActionLabels(final String primaryName, final String label) {

    }

    @Override
    public void showMoving() {

        // The stop callback is attached each time movement is shown, and the processing control
        // fragment stays hidden until showStopped shows it again.
        processingControlFragment.setCallback(message -> onProcessingControlMessage(message));

        hideFragment(processingControlFragment);

        if (valuePicker != null) {
            // While moving, an open picker offers only its stop button.
            valuePicker.showStopButtonOnly();
        }
    }

    @Override
    public void hideValues() {
        shutterViewFragment.hideValue();
        slatsViewFragment.hideValue();

    }

    @Override
    public void showFourQuickActionLabels(final String expert, final String simple, final String slatPositive, final String slatNegative) {

    }

    @Override
    public void showShutterLevel(final double max, final Precision precision) {
        // The precision is applied before the value text is updated, and the fragment is hidden
        // afterwards, as the slats fragment is in showSlatsLevel, even though initViews showed
        // both.
        shutterViewFragment.setPrecision(precision);
        shutterViewFragment.updateValueText(max);

        // The callback is attached only here, so fragment messages reach handleMessage only after
        // the first limit update. The same holds for showSlatsLevel.
        shutterViewFragment.setCallback(message -> handleMessage(message));

        hideFragment(shutterViewFragment);

        // Only a picker opened by a 2003 request follows shutter levels. Example: after a 2004
        // picker opens, showShutterLevel(40, precision) updates only the fragment text and leaves
        // the picker at its value.
        if (pendingRequestWhat == 2003) {
            updateValuePicker(max);
        }
    }

    @Override
    public void showSlatsLevel(final double max, final Precision precision) {

        slatsViewFragment.setPrecision(precision);
        slatsViewFragment.updateValueText(max);

        slatsViewFragment.setCallback(message -> handleMessage(message));

        hideFragment(slatsViewFragment);

        if (pendingRequestWhat == 2004) {
            updateValuePicker(max);
        }
    }

    /**
     * Code of the last picker request; it is 0 until a 2003 or 2004 message arrives and is never
     * reset when a picker closes.
     */
    private int pendingRequestWhat = 0;

    public void showShutterViewFragment() {
        showFragment(shutterViewFragment);
    }

    public void showSlatsViewFragment() {
        showFragment(slatsViewFragment);
    }

    @Override
    public void hidePreviewButton() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void finishScreen() {

        this.finish();
    }

    // ------------------------------------------------------------------------------------------
    // Loading
    // ------------------------------------------------------------------------------------------

    /**
     * Initializes the presenter.
     */
    private void initPresenter(final Bundle savedInstanceState) {
        // The updater wraps this activity as the view, and the router receives it together with
        // the argument bundle and this activity.
        final ShadingControlViewUpdater updater = new ShadingControlViewUpdater(this);
        this.presenter = new ShadingControlRouter(savedInstanceState, updater, this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        //---- Init ------------------------------

        super.onCreate(savedInstanceState);

        //---- Initialize ------------------------
        Bundle args = savedInstanceState;
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        }

        if (args == null) {
            this.finish();
        }

        // The presenter must exist before initViews, which calls presenter.refresh at its end.
        initPresenter(args);

        //---- Load Views ------------------------

        initViews();
    }

    //----------------------------------------------------------------------------------
    //-- User Interface ----------------------------------------------------------------

    /**
     * Handles selections of items in the options menu.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean res = false;

        switch (item.getItemId()) {
            // Up closes the screen, like the Done button.
            case android.R.id.home:
                this.finish();
                res = true;
                break;

            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    //--------------------------------------------------------------------------------
    //-- Navigation ----------------------------------------------------------------

    void onChangeSettingsClicked() {
        // A null device id or a channel index of -1 makes the tap do nothing; otherwise the limits
        // settings screen opens on top of this one for the same channel.
        final String deviceId = this.presenter.getDeviceId();
        final int channelIndex = this.presenter.getChannelIndex();

        if (deviceId != null && channelIndex != -1) {
            this.startActivity(ShadingLimitsSettingsActivity.createIntent(this, deviceId, channelIndex));
        }
    }

    void onCloseClicked() {
        this.finish();
    }

    //----------------------------------------------------------------------------------
    //-- Activity Lifecycle -----------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The presenter's onDestroy runs on every pause, not only when the activity is destroyed.
        this.presenter.onDestroy();
    }

}

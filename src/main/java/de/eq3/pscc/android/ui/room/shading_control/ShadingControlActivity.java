/*
 * Hosts the shading screen: four fragments (processing control, shutter slider, slats slider,
 * quick actions), a save and a preview button, and a ShadingControlRouter presenter that drives
 * them through the ShadingView methods. Input leaves the fragments as Messages, passes through the
 * handler methods here and reaches presenter calls such as setPrimaryLevel, setSecondaryLevel,
 * stop and onMessage; the presenter answers through the show and hide methods. onCreate must build
 * the presenter before setUpViews, because setUpViews ends with presenter.refresh. Save and
 * preview open a cancellable progress dialog, and cancelling it calls presenter.onDestroy.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSlatsState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.helper.RoundingUtil;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.StepwiseValuePickerDialog;

/**
 * An activity to control the shutter channel of a shutter actuator
 */
public class ShadingControlActivity extends BaseHomeActivity implements ShadingView {

    private TextView sceneDescription;
    private ProcessingControlFragment processingControlFragment;
    private ShutterViewFragment shutterFragment;
    private SlatsViewFragment slatsFragment;
    private QuickActionFragment quickActionFragment;
    private ViewGroup shutterButtonContainer;
    private Button saveButton;
    private Button previewButton;

    private StepwiseValuePickerDialog valuePickerDialog;
    private ShadingControl presenter;

    /**
     * Holds only the most recent progress dialog. Each save or preview overwrites it, and
     * hideProgress dismisses whatever it holds.
     */
    private ProgressDialog progressDialog;

    /**
     * Records the what code that opened the picker. 0 matches neither 2003 nor 2004, so showShutterLevel
     * and showSlatsLevel leave the picker alone until one has been opened.
     */
    private int lastRequestWhat = 0;

    @Override
    public void finishScreen() {
        finish();
    }

    @Override
    public void showPreviewButton() {
        previewButton.setVisibility(View.VISIBLE);
        previewButton.setOnClickListener(this::onPreviewClicked);
    }

    @Override
    public void showValues() {
        // The two sliders use different method names for the same step.
        shutterFragment.showValueContainer();
        slatsFragment.showValue();
    }

    @Override
    public void hideValues() {
        // The shutter label becomes INVISIBLE, so it keeps its space in the layout.
        shutterFragment.hideValue();
        slatsFragment.hideValue();
    }

    /**
     * Both levels are read from the sliders, not from the presenter, so a preview sends what the
     * sliders show at this moment; onSaveClicked reads them the same way for setFavoriteLevels.
     */
    @SuppressWarnings("unused")
    private void onPreviewClicked(View ignored) {
        progressDialog = createProgressDialog(this::onPreviewCancelled);
        double primary = shutterFragment.getValue();
        double secondary = slatsFragment.getSeekbarValue();
        presenter.setLevels(primary, secondary);
    }

    @SuppressWarnings("unused")
    private void onSaveClicked(View ignored) {
        progressDialog = createProgressDialog(this::onSaveCancelled);
        double primary = shutterFragment.getValue();
        double secondary = slatsFragment.getSeekbarValue();
        presenter.setFavoriteLevels(primary, secondary);
    }

    /**
     * The view updater and the router both receive this activity, and the router also gets the
     * bundle to restore from. presenter stays null until this runs.
     */
    private void initPresenter(final Bundle savedInstanceState) {
        ShadingControlViewUpdater viewUpdater = new ShadingControlViewUpdater(this);
        presenter = new ShadingControlRouter(savedInstanceState, viewUpdater, this);
    }

    /**
     * Codes 2001 and 2002 send a value at once, and 2003 and 2004 open the picker. Any other code
     * falls through and is still reported as handled by returning true.
     */
    private boolean handleValueMessage(Message msg) {
        switch (msg.what) {
            case ShutterViewFragment.DISABLE_AND_SEND_MESSAGE_CODE:
            case 2002:
                sendValue(msg);
                return true;

            case 2004:
            case ShutterViewFragment.CLICK_MESSAGE_CODE:
                showValuePicker(msg);
                return true;
        }

        return true;
    }

    /**
     * A cancelled save dialog only calls presenter.onDestroy here; onPreviewCancelled does the
     * same.
     */
    @SuppressWarnings("unused")
    private void onSaveCancelled(DialogInterface ignored) {
        presenter.onDestroy();
    }

    @SuppressWarnings("unused")
    private void onPreviewCancelled(DialogInterface ignored) {
        presenter.onDestroy();
    }

    /**
     * Gives the device's current primary level as the picker's default. IFeatureShutterState is
     * checked first, and its level times 100 goes through RoundingUtil.roundHalfUp with 2; an
     * IFeaturePrimaryShadingState level is scaled unrounded, so 0.25 gives 25. A null level or any
     * other channel type gives 0.
     */
    private double getShutterValue(Device device) {
        if (device == null) {
            return 0.0;
        }
        FunctionalChannel functionalChannel = device.getFunctionalChannels().get(presenter.getChannelIndex());
        if(functionalChannel instanceof IFeatureShutterState){
            Double shutterLevelDouble = ((IFeatureShutterState) functionalChannel).getShutterLevel();
            if(shutterLevelDouble == null) {
                return 0;
            }
            return RoundingUtil.roundHalfUp(shutterLevelDouble * 100, 2);
        }
        else if(functionalChannel instanceof  IFeaturePrimaryShadingState){
            Double shutterLevelDouble = ((IFeaturePrimaryShadingState) functionalChannel).getPrimaryShadingLevel();
            if(shutterLevelDouble == null) {
                return 0;
            }
            return shutterLevelDouble * 100;
        }
        return 0;
    }

    /**
     * Same lookup for the secondary level: IFeatureSlatsState first, with the rounded conversion,
     * then IFeatureSecondaryShadingState unrounded. Null and other types give 0.
     */
    private double getSlatsValue(Device device) {
        if (device == null) {
            return 0.0;
        }
        FunctionalChannel functionalChannel = device.getFunctionalChannels().get(presenter.getChannelIndex());
        if (functionalChannel instanceof IFeatureSlatsState) {
            Double lamellenLevelDouble = ((IFeatureSlatsState) functionalChannel).getSlatsLevel();
            if (lamellenLevelDouble == null) {
                return 0;
            }
            return RoundingUtil.roundHalfUp(lamellenLevelDouble * 100, 2);
        } else if (functionalChannel instanceof IFeatureSecondaryShadingState) {
            Double lamellenLevelDouble = ((IFeatureSecondaryShadingState) functionalChannel).getSecondaryShadingLevel();
            if (lamellenLevelDouble == null) {
                return 0;
            }
            return lamellenLevelDouble * 100;
        }
        return 0;
    }

    private void showValuePicker(Message msg) {

        // initialValue is the value the sending fragment put in the bundle; for the shutter slider
        // it is the slider's current position.
        Bundle bundle = msg.getData();
        double initialValue = bundle.getDouble("VALUE_DATA_KEY");
        Precision precision = (Precision) bundle.getSerializable("PRECISION_DATA_KEY");

        // The listener keeps msg, so every change made in the picker goes to the level that opened
        // it: 2003 to setPrimaryLevel and 2004 to setSecondaryLevel.
        StepwiseValuePickerDialog.StepwiseValueListener pickerListener = new StepwiseValuePickerDialog.StepwiseValueListener() {

            @Override
            public void onValueChanged(double newValue) {
                switch (msg.what) {
                    case ShutterViewFragment.CLICK_MESSAGE_CODE:
                        presenter.setPrimaryLevel(newValue);
                        break;
                    case 2004:
                        presenter.setSecondaryLevel(newValue);
                        break;
                }
            }

            @Override
            public void onStopped() {
                presenter.stop();
            }
        };

        // Stored so that later showShutterLevel or showSlatsLevel calls refresh the open picker only when it
        // belongs to that control.
        lastRequestWhat = msg.what;

        // defaultValue stays 0 unless the presenter is interactive and the cached device has the
        // presenter's channel. In that case it is the device's current level for the control that
        // asked.
        double defaultValue = 0;
        if (presenter.isInteractive()) {
            Device deviceViewModel = getCache().getDevice(presenter.getDeviceId());
            int channelIndex = presenter.getChannelIndex();
            if (deviceViewModel != null
                    && deviceViewModel.getFunctionalChannels().get(channelIndex) != null) {
                if (msg.what == ShutterViewFragment.CLICK_MESSAGE_CODE)
                    defaultValue = getShutterValue(deviceViewModel);
                else if (msg.what == 2004)
                    defaultValue = getSlatsValue(deviceViewModel);
            }
        }

        showValueDialog(initialValue, precision, pickerListener, presenter.isInteractive(), defaultValue);
    }

    /**
     * Every click on the processing control stops movement; the message itself is not read.
     */
    private boolean handleProcessingAction(Message msg) {
        presenter.stop();
        return true;
    }

    /**
     * Used by the two-label layout. It forwards to presenter.onMessage exactly like
     * handlePrimaryQuickAction, so the presenter tells the cases apart by what alone.
     */
    private boolean handleSecondaryQuickAction(Message msg) {
        presenter.onMessage(msg);
        return true;
    }

    private boolean handlePrimaryQuickAction(Message msg) {
        presenter.onMessage(msg);
        return true;
    }

    /**
     * Both codes read the value under the shutter fragment's key, so a 2002 sender must use that
     * same key.
     */
    private void sendValue(Message msg) {
        Bundle bundle = msg.getData();
        double value = bundle.getDouble(ShutterViewFragment.VALUE_DATA_KEY);

        switch (msg.what) {
            case ShutterViewFragment.DISABLE_AND_SEND_MESSAGE_CODE:
                presenter.setPrimaryLevel(value);
                break;
            case 2002:
                presenter.setSecondaryLevel(value);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the launch intent. With neither, the activity finishes without
        // building a presenter or views.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if (bundle == null) {
            finish();
            return;
        }
        initPresenter(bundle);
        setUpViews();
    }

    private void setUpViews() {
        setContentView(R.layout.activity_shutter_control);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setSubtitle(R.string.empty);
        }

        sceneDescription = (TextView) findViewById(R.id.shutter_control_scene_description);
        processingControlFragment = (ProcessingControlFragment) getSupportFragmentManager().findFragmentById(R.id.shutter_control_scene_processing_control);
        shutterFragment = (ShutterViewFragment) getSupportFragmentManager().findFragmentById(R.id.shutter_control_scene_shutter_controls);
        slatsFragment = (SlatsViewFragment) getSupportFragmentManager().findFragmentById(R.id.shutter_control_scene_slats_controls);
        quickActionFragment = (QuickActionFragment) getSupportFragmentManager().findFragmentById(R.id.shutter_control_scene_quick_actions);
        shutterButtonContainer = (ViewGroup) findViewById(R.id.shutter_control_scene_shutter_button_container);
        saveButton = (Button) findViewById(R.id.shutter_control_scene_shutter_save_button);
        previewButton = (Button) findViewById(R.id.shutter_control_scene_shutter_preview_button);

        // Each of the show fragment calls and showStopped goes through replaceFragment, which
        // hides. The screen therefore starts with all four fragments and the button row hidden
        // until presenter methods reveal them.
        hideDescription();
        showShutterFragment();
        showSlatsFragment();
        showStopped();
        showQuickActionFragment();
        hideSaveButton();
        hidePreviewButton();

        // Runs after every field above is set, because the ShadingView methods the presenter calls
        // use those fields.
        presenter.refresh();
    }

    /**
     * The dialog is indeterminate and cancelable, and a cancel runs cancelListener. Each caller
     * stores the result in progressDialog, replacing the previous one.
     */
    private ProgressDialog createProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(this, "",
                getString(de.eq3.pscc.android.R.string.progress_dialog_text_submit_data), true, true,
                cancelListener);
    }


    private void showValueDialog(double value, Precision precision,
                                 StepwiseValuePickerDialog.StepwiseValueListener listener, boolean interactive, double startValue) {
        // The picker always spans 0 to 100 and opens at value; startValue is passed separately as
        // its default.
        valuePickerDialog = StepwiseValuePickerDialog.newInstance("", "",
                0.0, 100.0, value, precision, interactive);

        valuePickerDialog.setDefaultValue(startValue);
        valuePickerDialog.setListener(listener);
        valuePickerDialog.show(getSupportFragmentManager(), valuePickerDialog.getTag());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // presenter.saveState receives outState, and its result is what the superclass saves, so
        // onCreate can rebuild the presenter from it.
        super.onSaveInstanceState(presenter.saveState(outState));
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void showFourQuickActionLabels(String positionTopLeft, String positionBottomLeft,
                           String positionTopRight, String positionBottomRight) {
        // Left maps to lower and right to upper: top-left is the lower primary label, bottom-left
        // the lower secondary, top-right the upper primary and bottom-right the upper secondary. A
        // null label hides its button.
        shutterButtonContainer.setVisibility(View.VISIBLE);
        quickActionFragment.setLowerPrimaryText(positionTopLeft);
        quickActionFragment.setLowerSecondaryText(positionBottomLeft);
        quickActionFragment.setUpperPrimaryText(positionTopRight);
        quickActionFragment.setUpperSecondaryText(positionBottomRight);
        quickActionFragment.setCallback(this::handlePrimaryQuickAction);
        attachFragment(quickActionFragment);
    }

    /**
     * Only the negative choice has an effect: it closes the activity through finishScreen. The
     * positive choice does nothing.
     */
    @Override
    public void showHintDialog(int title, int message) {
        SimpleTwoOptionDecisionDialogFragment.DecisionListener listener =
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {

                    @Override
                    public void onPositive() {
                    }

                    @Override
                    public void onNegative() {
                        finishScreen();
                    }
                };

        SimpleTwoOptionDecisionDialogFragment dialogFragment = SimpleTwoOptionDecisionDialogFragment.newInstance(getString(title),
                getString(message), de.eq3.pscc.android.R.string.yes, de.eq3.pscc.android.R.string.no, listener);

        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
    }

    @Override
    public void showSaveChangesDialog(int title, int message) {

        SimpleTwoOptionDecisionDialogFragment.DecisionListener listener =
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {

                    private void onProgressCancelled(DialogInterface ignored) {
                        presenter.onDestroy();
                    }

                    @Override
                    public void onPositive() {
                        // Same flow as the save button: a new progress dialog whose cancel calls
                        // presenter.onDestroy, then the slider levels go to setFavoriteLevels.
                        progressDialog = createProgressDialog(this::onProgressCancelled);

                        double primary = shutterFragment.getValue();
                        double secondary = slatsFragment.getSeekbarValue();

                        presenter.setFavoriteLevels(primary, secondary);
                    }

                    @Override
                    public void onNegative() {
                        finishScreen();
                    }
                };

        SimpleTwoOptionDecisionDialogFragment dialogFragment = SimpleTwoOptionDecisionDialogFragment.newInstance(getString(title),
                getString(message), de.eq3.pscc.android.R.string.yes, de.eq3.pscc.android.R.string.no, listener);

        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getTag());
    }

    @Override
    public void showTwoQuickActionLabels(String positionTopLeft, String positionTopRight) {
        shutterButtonContainer.setVisibility(View.VISIBLE);
        quickActionFragment.setLowerPrimaryText(positionTopLeft);
        quickActionFragment.setUpperPrimaryText(positionTopRight);
        // Null hides both secondary buttons, their dividers and the icons paired with them in the
        // quick action fragment.
        quickActionFragment.setLowerSecondaryText(null);
        quickActionFragment.setUpperSecondaryText(null);
        quickActionFragment.setCallback(this::handleSecondaryQuickAction);
        attachFragment(quickActionFragment);
    }

    @Override
    public void hideSaveButton() {
        // Hides the whole shutter button container, not only the save button. showSaveButton and
        // both quick action label methods make it visible again.
        shutterButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void showMoving() {

        // Reveals the processing control with a callback that stops the presenter, and switches an
        // open picker to its stop button only.
        processingControlFragment.setCallback(this::handleProcessingAction);
        attachFragment(processingControlFragment);

        if (valuePickerDialog != null) {
            valuePickerDialog.showStopButtonOnly();
        }
    }

    @Override
    public void hideDescription() {
        sceneDescription.setVisibility(View.GONE);
    }

    @Override
    public void showMultiShutterCorners() {
        shutterFragment.setMultiShutterCorners(true);
    }

    @Override
    public void showDescription(int iconResId) {
        sceneDescription.setText(iconResId);
        sceneDescription.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSlatsLevel(double value, Precision precision) {
        slatsFragment.setPrecision(precision);
        slatsFragment.updateValueText(value);
        slatsFragment.setCallback(this::handleValueMessage);
        attachFragment(slatsFragment);

        // The slider is refreshed on every call, but the picker only when the last one opened was
        // for code 2004.
        if (2004 == lastRequestWhat) {
            updatePickerValue(value);
        }
    }

    @Override
    public void showSaveButton() {
        shutterButtonContainer.setVisibility(View.VISIBLE);
        // A new listener is set on each call and replaces the previous one.
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    private void updatePickerValue(double newValue) {
        if (valuePickerDialog == null) {
            return;
        }

        valuePickerDialog.setCurrentValue(newValue);
        valuePickerDialog.updateValueText();
    }

    @Override
    public void showStopped() {
        // Hides the processing control and switches an open picker back to its value view.
        // setUpViews calls this so the control starts hidden.
        replaceFragment(processingControlFragment);
        if (valuePickerDialog != null) {
            valuePickerDialog.showValueContainerOnly();
        }
    }

    public void showQuickActionFragment() {
        replaceFragment(quickActionFragment);
    }

    public void showShutterFragment() {
        replaceFragment(shutterFragment);
    }

    public void showSlatsFragment() {
        replaceFragment(slatsFragment);
    }

    /**
     * Shows a fragment that the layout already holds. commitAllowingStateLoss commits even after
     * state has been saved, so a late presenter update does not throw, but the change can be lost
     * on restore.
     */
    private void attachFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides the fragment instead of replacing it, with the same commit mode as attachFragment.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void showShutterLevel(double value, Precision precision) {
        shutterFragment.setPrecision(precision);
        shutterFragment.updateValueText(value);
        shutterFragment.setCallback(this::handleValueMessage);
        attachFragment(shutterFragment);

        // The picker is refreshed only when code 2003 opened the last one, so a slats update never
        // overwrites a shutter picker.
        if (ShutterViewFragment.CLICK_MESSAGE_CODE == lastRequestWhat) {
            updatePickerValue(value);
        }
    }

    @Override
    public void showSubtitle(int resId) {
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setSubtitle(resId);
        }
    }

    @Override
    public void hidePreviewButton() {
        previewButton.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        // The presenter is torn down on every stop, before the superclass handles it.
        presenter.onDestroy();
        super.onStop();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button does not finish the activity here; it hands off to presenter.release and
        // consumes the event.
        if (item.getItemId() == android.R.id.home) {
            presenter.release();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(String title) {
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }
    }
}

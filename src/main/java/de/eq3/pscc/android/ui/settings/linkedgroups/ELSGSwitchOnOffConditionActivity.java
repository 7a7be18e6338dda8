/*
 * Lets the user edit one illumination threshold (a value plus a rising, falling or not-used
 * condition) for one sensor channel of a linked switching or shutter group, and sends it to the
 * server. onCreate reads the group id, device id, channel index and EditTarget from the intent or
 * the saved state, then starts a GroupLoader whose deliver callback fills the text field and the
 * spinner. The text watcher and the spinner listener set the modified flag and reveal the save
 * menu item. saveParameters merges the edited threshold into the cached group's per-channel
 * parameter map and posts the whole map in one request. Going back with unsaved changes asks
 * through SaveChangesDialog, and onSaveInstanceState keeps the flag across recreation.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ITwoIlluminationThresholdSensorSpecificParameter;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetSensorSpecificParameterRequest;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;
import de.eq3.pscc.android.data.model.groups.parameter.TwoIlluminationThresholdSensorSpecificParameter;
import de.eq3.pscc.android.helper.FeatureTextMapper;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SaveChangesDialog;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerAdapter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ELSGSwitchOnOffConditionActivity extends BaseHomeActivity {
    private GroupService requestService;
    private SpinnerAdapter<ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType> conditionAdapter;
    private SpinnerItem<ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType> risingItem;
    private SpinnerItem<ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType> fallingItem;
    private SpinnerItem<ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType> notUsedItem;
    /**
     * Stays null until onCreateOptionsMenu runs, so showSaveAction and hideSaveAction still record
     * the modified flag before the menu exists, and onCreateOptionsMenu applies it later.
     */
    private Menu menu;
    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    private static final String EXTRA_CHANNEL_INDEX = "EXTRA_CHANNEL_INDEX";
    private static final String EXTRA_EDIT_TARGET_TYPE = "EXTRA_EDIT_TARGET_TYPE";
    /**
     * Bundle key for the unsaved-changes flag; createIntent always writes false and
     * onSaveInstanceState writes the current flag, so only a recreated activity can start with it
     * true.
     */
    private static final String INTERNAL_MODIFIED = "INTERNAL_MODIFIED";
    private String groupId;
    private String deviceId;
    private int channelIndex;
    /**
     * True from the first user edit until a successful save; onBackPressed reads it to decide
     * whether to ask before leaving.
     */
    private boolean modified;
    TextView descriptionText;
    Spinner comparisonSpinner;
    EditText valueText;
    ProgressBar progressBar;
    ViewGroup valueLayout;
    /**
     * Chooses both the group kind (LIGHT_* loads an ExtendedLinkedSwitchingGroup, SHADE_* an
     * ExtendedLinkedShutterGroup) and which of the parameter's two thresholds is read and written.
     */
    private EditTarget editTarget;
    /**
     * Kept so the load methods can detach the previous watcher before setting the text again;
     * without this each delivery would add another watcher, and the programmatic setText would
     * count as a user edit.
     */
    private TextWatcher textWatcher;
    /**
     * Builds the launch intent through fillBundle with modified set to false, so a fresh start
     * never shows the save action.
     */
    public static Intent createIntent(
            Context context, String groupId, String deviceId, int channelIndex, EditTarget editTarget) {
        Intent intent = new Intent(context, ELSGSwitchOnOffConditionActivity.class);
        Bundle bundle = new Bundle();
        fillBundle(bundle, groupId, deviceId, channelIndex, editTarget, false);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Called from both request callbacks and from onPause, so a finished or cancelled save never
     * leaves the progress bar showing.
     */
    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
    /**
     * Clearing the field fires ValueTextWatcher, which marks the screen modified when the new text
     * differs from the loaded text.
     */
    private void onDeleteClicked(View v) {
        clearValue();
    }
    /**
     * Compares each edit against the exact text the field was loaded with; only afterTextChanged
     * does any work.
     */
    class ValueTextWatcher implements TextWatcher {
        private final String initialText;
        ValueTextWatcher(String initialText) {
            this.initialText = initialText;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            // Typing the original text back in neither hides the save action nor resets modified;
            // only a successful save does that.
            if (editable != null && !editable.toString().equals(initialText)) {
                showSaveAction();
                String text = editable.toString();
                try {
                    // Example: "12.5" parses and rounds to 13, which is within the limit, so the
                    // error is cleared; "90000" rounds above 83886 and gets the maximum-value
                    // error; "abc" throws NumberFormatException and gets the invalid-input error.
                    double value = Double.valueOf(text);
                    // Largest illumination value accepted for a threshold
                    if (Math.round(value) > 83886L) {
                        valueText.setError(getString(
                                R.string.error_maximum_value, 83886.0));
                    } else {
                        valueText.setError(null);
                    }
                } catch (Exception e) {
                    // The error is only displayed; saveParameters still sends, and it uses 0 when
                    // the text cannot be parsed.
                    valueText.setError(getString(R.string.invalid_input));
                }
            }
        }
    }
    /**
     * finishAfterSaved is true when called from the back dialog, which closes the screen on
     * success. It is false when called from the save menu item, which keeps the screen and hides
     * the save action. Nothing is sent when the channel already holds a parameter of another
     * subtype.
     */
    private void saveParameters(final boolean finishAfterSaved) {
        // Hides the soft keyboard first; any exception here is swallowed so that hiding the
        // keyboard can never stop the save.
        try {
            if (getWindow() != null && getWindow().getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception ex) {
        }
        valueText.setCursorVisible(false);
        // Reads the group from the cache rather than from the loader result.
        Group group = getCache().getGroup(groupId);
        ChannelIdentifier channelIdentifier = new ChannelIdentifier(deviceId, channelIndex);
        Map<ChannelIdentifier, BaseSensorSpecificParameter> sensorSpecificParameters;
        if (group instanceof ExtendedLinkedSwitchingGroup) {
            ExtendedLinkedSwitchingGroup lsg = (ExtendedLinkedSwitchingGroup) group;
            sensorSpecificParameters = lsg.getSensorSpecificParameters();
        } else if (group instanceof ExtendedLinkedShutterGroup) {
            ExtendedLinkedShutterGroup lsg = (ExtendedLinkedShutterGroup) group;
            sensorSpecificParameters = lsg.getSensorSpecificParameters();
        } else {
            // A missing group or one of another type yields an empty map, so the request then
            // carries only this channel's entry.
            sensorSpecificParameters = new HashMap<>();
        }
        BaseSensorSpecificParameter base = sensorSpecificParameters.get(channelIdentifier);
        // A channel with no entry yet gets a fresh parameter object, so the threshold that is not
        // being edited goes out with that object's default values.
        if (base == null) {
            base = new TwoIlluminationThresholdSensorSpecificParameter();
        }
        // If the channel holds a different parameter subtype, this block is skipped and no request
        // is sent.
        if (base instanceof TwoIlluminationThresholdSensorSpecificParameter) {
            TwoIlluminationThresholdSensorSpecificParameter parameter = (TwoIlluminationThresholdSensorSpecificParameter) base;
            // Falls back to "0" when there is no text, and parse failures leave value at 0; for
            // example, an empty or non-numeric field saves a threshold of 0.
            String valueString = valueText.getText() != null ? valueText.getText().toString() : "0";
            double value = 0;
            try {
                value = Double.valueOf(valueString);
            } catch (Exception ex) {
            }
            // Stays NOT_USED when the spinner reports no valid position, for example -1 when
            // nothing is selected.
            ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType type = ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED;
            int selectedIndex = comparisonSpinner.getSelectedItemPosition();
            if (selectedIndex >= 0 && selectedIndex < conditionAdapter.getCount()) {
                SpinnerItem<ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType> spinnerItem = conditionAdapter.getItem(selectedIndex);
                type = spinnerItem.getValue();
            }
            // Only the edited threshold changes; the other one keeps its value
            switch (editTarget) {
                case LIGHT_FIRST:
                case SHADE_FIRST:
                    parameter.setFirstIlluminationValue(value);
                    parameter.setFirstThresholdType(type);
                    // Re-applies the other threshold's own value, and replaces a null type with
                    // NOT_USED so that the request always carries both types.
                    parameter.setSecondIlluminationValue(parameter.getSecondIlluminationValue());
                    parameter.setSecondThresholdType(parameter.getSecondThresholdType() != null ? parameter.getSecondThresholdType() : ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED);
                    break;
                case LIGHT_SECOND:
                case SHADE_SECOND:
                    parameter.setFirstIlluminationValue(parameter.getFirstIlluminationValue());
                    parameter.setFirstThresholdType(parameter.getFirstThresholdType() != null ? parameter.getFirstThresholdType() : ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED);
                    parameter.setSecondIlluminationValue(value);
                    parameter.setSecondThresholdType(type);
                    break;
            }
            // put replaces this channel's entry; the request then sends the complete map,
            // including the entries of every other channel.
            sensorSpecificParameters.put(channelIdentifier, parameter);
            SetSensorSpecificParameterRequest request = new SetSensorSpecificParameterRequest(groupId, sensorSpecificParameters);
            // The progress bar stays visible until one of the callbacks or onPause hides it.
            progressBar.setVisibility(View.VISIBLE);
            requestService.setSensorSpecificParameter(request, new ResponseCallback<Void>() {
                @Override
                public void onResponse(Void response) {
                    hideProgress();
                    if (finishAfterSaved) {
                        ELSGSwitchOnOffConditionActivity.this.finish();
                    } else {
                        hideSaveAction();
                    }
                }
            }, new ErrorCallback() {
                @Override
                public void onErrorResponse(final int errorCode) {
                    hideProgress();
                    RestErrorHandler.handleHttpError(ELSGSwitchOnOffConditionActivity.this, errorCode);
                }

                @Override
                public void onErrorResponse(final int errorCode, final ErrorResponse response) {
                    hideProgress();
                    RestErrorHandler.handleError(ELSGSwitchOnOffConditionActivity.this, errorCode, response);
                }
            });
        }
    }
    /**
     * Sets the flag before touching the menu so the state survives even when the menu is not yet
     * created; the click listener is attached again on each call.
     */
    private void showSaveAction() {
        modified = true;
        if (this.menu != null) {
            MenuItem item = menu.findItem(R.id.action_save_profile);
            item.setVisible(true);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    saveParameters(false);
                    return true;
                }
            });
        }
    }
    /**
     * Called after a successful save that keeps the screen open and when the menu is built
     * unmodified; it detaches the click listener together with hiding the item.
     */
    private void hideSaveAction() {
        modified = false;
        if (this.menu != null) {
            MenuItem item = menu.findItem(R.id.action_save_profile);
            item.setVisible(false);
            item.setOnMenuItemClickListener(null);
        }
    }
    /**
     * Maps the type to one of the three SpinnerItem instances created in onCreate, finds that
     * item's position through equals, and selects it with no listener attached. It then installs a
     * listener that remembers that position, so only a different pick counts as a user change.
     */
    private void selectThresholdType(ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType type) {
        int result = -1;
        if (comparisonSpinner != null) {
            SpinnerItem<ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType> spinnerItem = null;
            if (conditionAdapter != null && type != null) {
                switch (type) {
                    case NOT_USED:
                        spinnerItem = notUsedItem;
                        break;
                    case RISING:
                        spinnerItem = risingItem;
                        break;
                    case FALLING:
                        spinnerItem = fallingItem;
                        break;
                }
                if (spinnerItem != null) {
                    for (int i = 0; i < conditionAdapter.getCount(); i++) {
                        SpinnerItem<ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType> item = conditionAdapter.getItem(i);
                        if (item.equals(spinnerItem)) {
                            result = i;
                            break;
                        }
                    }
                }
                // Detach the listener so the programmatic selection does not count as a change
                comparisonSpinner.setOnItemSelectedListener(null);
                if (result >= 0 && result < comparisonSpinner.getCount()) {
                    comparisonSpinner.setOnItemSelectedListener(null);
                    comparisonSpinner.setSelection(result);
                }
            }
            // Example: a loaded FALLING sits at position 1; a later selection event for position 1
            // is ignored, while picking position 0 (RISING) shows the save action. When type is
            // null or not found the captured index is -1, so any selection reported afterwards
            // counts as a change.
            final int roomTempIndex = result;
            comparisonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i != roomTempIndex) {
                        showSaveAction();
                    }
                    // Runs on every selection, including the initial programmatic one, so the
                    // value field follows the chosen condition.
                    Object spinnerObject = comparisonSpinner.getSelectedItem();
                    if (spinnerObject instanceof SpinnerItem) {
                        SpinnerItem spinnerItem = (SpinnerItem) spinnerObject;
                        Object value = spinnerItem.getValue();
                        if (value instanceof ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType) {
                            updateValueVisibility((ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType) value);
                        }
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        }
    }
    /**
     * INVISIBLE keeps the layout's space reserved; the hidden value is still read and sent by
     * saveParameters.
     */
    private void updateValueVisibility(ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType type) {
        if (ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED.equals(type)) {
            valueLayout.setVisibility(View.INVISIBLE);
        } else {
            valueLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reads this channel's entry from the shutter group and takes the first or second threshold
     * according to SHADE_FIRST or SHADE_SECOND. A channel with no two-threshold entry shows 0 with
     * NOT_USED, and a null group or null map leaves the fields untouched.
     */
    private void loadShadeParameters(ExtendedLinkedShutterGroup lsg) {
        if (lsg != null) {
            Map<ChannelIdentifier, BaseSensorSpecificParameter> sensorSpecificParameters;
            sensorSpecificParameters = lsg.getSensorSpecificParameters();
            if (sensorSpecificParameters != null) {
                ChannelIdentifier ci = new ChannelIdentifier(deviceId, channelIndex);
                double value = 0;
                ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType type = ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED;
                BaseSensorSpecificParameter base = sensorSpecificParameters.get(ci);
                if (base instanceof TwoIlluminationThresholdSensorSpecificParameter) {
                    TwoIlluminationThresholdSensorSpecificParameter parameter = (TwoIlluminationThresholdSensorSpecificParameter) base;
                    if (EditTarget.SHADE_FIRST.equals(editTarget)) {
                        value = parameter.getFirstIlluminationValue();
                        type = parameter.getFirstThresholdType();
                    } else if (EditTarget.SHADE_SECOND.equals(editTarget)) {
                        value = parameter.getSecondIlluminationValue();
                        type = parameter.getSecondThresholdType();
                    }
                }
                // This formatted string becomes the watcher's baseline, so only text that differs
                // from exactly this string counts as an edit.
                String textResult = getString(R.string.float_1_0, value);
                if (this.textWatcher != null) {
                    // The old watcher is removed before setText so that loading values does not
                    // mark the screen modified.
                    valueText.removeTextChangedListener(this.textWatcher);
                }
                valueText.setText(textResult);
                this.textWatcher = new ValueTextWatcher(textResult);
                valueText.addTextChangedListener(this.textWatcher);
                // The getters can return a null type; selectThresholdType then selects nothing,
                // and updateValueVisibility shows the value field because NOT_USED does not equal
                // null.
                selectThresholdType(type);
                updateValueVisibility(type);
            }
        }
    }
    /**
     * Same steps as loadShadeParameters for switching groups, selecting the first or second
     * threshold through LIGHT_FIRST or LIGHT_SECOND.
     */
    private void loadLightParameters(ExtendedLinkedSwitchingGroup lsg) {
        if (lsg != null) {
            Map<ChannelIdentifier, BaseSensorSpecificParameter> sensorSpecificParameters;
            sensorSpecificParameters = lsg.getSensorSpecificParameters();
            if (sensorSpecificParameters != null) {
                ChannelIdentifier ci = new ChannelIdentifier(deviceId, channelIndex);
                double value = 0;
                ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType type = ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED;
                BaseSensorSpecificParameter base = sensorSpecificParameters.get(ci);
                if (base instanceof TwoIlluminationThresholdSensorSpecificParameter) {
                    TwoIlluminationThresholdSensorSpecificParameter parameter = (TwoIlluminationThresholdSensorSpecificParameter) base;
                    if (EditTarget.LIGHT_FIRST.equals(editTarget)) {
                        value = parameter.getFirstIlluminationValue();
                        type = parameter.getFirstThresholdType();
                    } else if (EditTarget.LIGHT_SECOND.equals(editTarget)) {
                        value = parameter.getSecondIlluminationValue();
                        type = parameter.getSecondThresholdType();
                    }
                }
                String textResult = getString(R.string.float_1_0, value);
                if (this.textWatcher != null) {
                    valueText.removeTextChangedListener(this.textWatcher);
                }
                valueText.setText(textResult);
                this.textWatcher = new ValueTextWatcher(textResult);
                valueText.addTextChangedListener(this.textWatcher);
                selectThresholdType(type);
                updateValueVisibility(type);
            }
        }
    }
    /**
     * Writes the same five keys that onCreate reads, so the launch intent and the saved instance
     * state share one format.
     */
    private static Bundle fillBundle(Bundle bundle,
            String groupId, String deviceId, int channelIndex, EditTarget editTarget, boolean modified) {
        bundle.putString(EXTRA_GROUP_ID, groupId);
        bundle.putSerializable(EXTRA_EDIT_TARGET_TYPE, editTarget);
        bundle.putBoolean(INTERNAL_MODIFIED, modified);
        bundle.putString(EXTRA_DEVICE_ID, deviceId);
        bundle.putInt(EXTRA_CHANNEL_INDEX, channelIndex);
        return bundle;
    }
    /**
     * Public entry used by the delete button; the text change goes through ValueTextWatcher like a
     * typed edit.
     */
    public void clearValue() {
        if (valueText != null) {
            valueText.setText(R.string.empty);
        }
    }
    /**
     * With unsaved changes, choosing save closes the screen only after the server confirms, while
     * discard closes it at once; otherwise the default back behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (this.modified) {
            SaveChangesDialog dialog = new SaveChangesDialog();
            dialog.setListener(new SaveChangesDialog.SaveChangesListener() {
                @Override
                public void onSaveRequested() {
                    saveParameters(true);
                }
                @Override
                public void onDiscardRequested() {
                    ELSGSwitchOnOffConditionActivity.this.finish();
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elsg_switch_on_off_condition);
        descriptionText = (TextView) findViewById(R.id.elsg_sw_on_off_description_text);
        comparisonSpinner = (Spinner) findViewById(R.id.elsg_sw_on_off_spinner_comparison_operator_spinner);
        valueText = (EditText) findViewById(R.id.elsg_sw_on_off_value_text);
        progressBar = (ProgressBar) findViewById(R.id.elsg_sw_on_off_progress);
        valueLayout = (ViewGroup) findViewById(R.id.elsg_sw_on_off_value_layout);
        findViewById(R.id.elsg_sw_on_off_delete).setOnClickListener(view -> onDeleteClicked(view));
        // On losing focus, hides the keyboard (any failure is ignored) and the cursor; on gaining
        // focus, shows the cursor again.
        valueText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    try {
                        if (getWindow() != null && getWindow().getCurrentFocus() != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                        }
                    } catch (Exception ex) {
                    }
                    valueText.setCursorVisible(false);
                } else {
                    valueText.setCursorVisible(true);
                }
            }
        });
        valueText.clearFocus();
        // The client gets the session, the cache and the app's request queue; saveParameters and
        // onPause both go through it.
        requestService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
        this.risingItem = new SpinnerItem<>(
                ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.RISING,
                FeatureTextMapper.illuminationThresholdText(this, ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.RISING), null);
        this.fallingItem = new SpinnerItem<>(
                ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.FALLING,
                FeatureTextMapper.illuminationThresholdText(this, ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.FALLING), null);
        this.notUsedItem = new SpinnerItem<>(
                ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED,
                FeatureTextMapper.illuminationThresholdText(this, ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED), null);
        // The order rising, falling, not used sets the spinner positions; selectThresholdType
        // searches by equals, so it does not rely on this order.
        List<SpinnerItem<ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType>> spinnerItemList = new ArrayList<>(
                2);
        spinnerItemList.add(risingItem);
        spinnerItemList.add(fallingItem);
        spinnerItemList.add(notUsedItem);
        conditionAdapter = new SpinnerAdapter<>(this, spinnerItemList);
        comparisonSpinner.setAdapter(conditionAdapter);
        Bundle intentExtras = null;
        // A recreated activity takes its values from savedInstanceState, which keeps the modified
        // flag; a new one uses the intent extras, where the flag is false.
        if (savedInstanceState == null) {
            intentExtras = getIntent().getExtras();
        } else {
            intentExtras = savedInstanceState;
        }
        if (intentExtras != null) {
            groupId = intentExtras.getString(EXTRA_GROUP_ID);
            editTarget = (EditTarget) intentExtras.getSerializable(EXTRA_EDIT_TARGET_TYPE);
            deviceId = intentExtras.getString(EXTRA_DEVICE_ID);
            channelIndex = intentExtras.getInt(EXTRA_CHANNEL_INDEX);
            modified = intentExtras.getBoolean(INTERNAL_MODIFIED, false);
            // Both branches use loader id 0, and only one of them runs. Each delivery sets the
            // action bar title and subtitle and reloads the fields from the delivered group.
            if (EditTarget.LIGHT_FIRST.equals(editTarget)
                    || EditTarget.LIGHT_SECOND.equals(editTarget)) {
                LoaderManager.getInstance(this).initLoader(0, null, new GroupLoader<ExtendedLinkedSwitchingGroup>(this, groupId) {
                    @Override
                    public void deliver(ExtendedLinkedSwitchingGroup group, Origin origin) {
                        final ActionBar bar = getSupportActionBar();
                        if (bar != null) {
                            bar.setDisplayHomeAsUpEnabled(true);
                            bar.setTitle(group != null && group.getLabel() != null ? group.getLabel() : "");
                            if (EditTarget.LIGHT_FIRST.equals(editTarget)) {
                                bar.setSubtitle(R.string.switch_on_condition);
                            } else if (EditTarget.LIGHT_SECOND.equals(editTarget)) {
                                bar.setSubtitle(R.string.switch_off_condition);
                            }
                        }
                        loadLightParameters(group);
                    }
                });
            } else if (EditTarget.SHADE_FIRST.equals(editTarget)
                    || EditTarget.SHADE_SECOND.equals(editTarget)) {
                LoaderManager.getInstance(this).initLoader(0, null, new GroupLoader<ExtendedLinkedShutterGroup>(this, groupId) {
                    @Override
                    public void deliver(ExtendedLinkedShutterGroup group, Origin origin) {
                        final ActionBar bar = getSupportActionBar();
                        if (bar != null) {
                            bar.setDisplayHomeAsUpEnabled(true);
                            bar.setTitle(
                                    group != null && group.getLabel() != null ? group.getLabel() : "");
                            if (EditTarget.SHADE_FIRST.equals(editTarget)) {
                                bar.setSubtitle(R.string.condition_upper_position);
                            } else if (EditTarget.SHADE_SECOND.equals(editTarget)) {
                                bar.setSubtitle(R.string.condition_lower_position);
                            }
                        }
                        loadShadeParameters(group);
                    }
                });
            }
            // Sets the description text from editTarget without waiting for the loader.
            switch (editTarget) {
                case LIGHT_FIRST:
                    descriptionText.setText(R.string.switch_on_condition_description);
                    break;
                case LIGHT_SECOND:
                    descriptionText.setText(R.string.switch_off_condition_description);
                    break;
                case SHADE_FIRST:
                    descriptionText.setText(R.string.condition_upper_position_description);
                    break;
                case SHADE_SECOND:
                    descriptionText.setText(R.string.condition_lower_position_description);
                    break;
            }
        } else {
            // Without any extras there is no group to edit, so the screen closes immediately.
            ELSGSwitchOnOffConditionActivity.this.finish();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        this.menu = menu;
        // Shows the save action only when modified was restored as true.
        if (modified) {
            showSaveAction();
        } else {
            hideSaveAction();
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        final int menuItemId = menuItem.getItemId();
        if (menuItemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    protected void onPause() {
        if (requestService != null) {
            requestService.cancelRequests(SetSensorSpecificParameterRequest.class);
        }
        hideProgress();
        super.onPause();
    }
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        fillBundle(outState, groupId, deviceId, channelIndex, editTarget, this.modified);
        super.onSaveInstanceState(outState);
    }
    /**
     * FIRST and SECOND pick the parameter's first or second threshold. LIGHT targets are titled as
     * switch-on and switch-off conditions, and SHADE targets as upper and lower position
     * conditions.
     */
    public enum EditTarget {
        LIGHT_FIRST,
        LIGHT_SECOND,
        SHADE_FIRST,
        SHADE_SECOND
    }
}

/*
 * Lets the user pick the target shutter level, and also the slats level when the rule group has
 * the special channel, that an over-heat protection rule applies. The rule group id comes from
 * saved state or the intent extra. onStart reads the group from the cache and applyRuleGroup
 * multiplies its levels by 100 for the 0 to 100 scale of the views, and onResume then draws them.
 * Dragging the views or using the stepwise pickers changes shutterLevel and slatsLevel, and OK
 * sends one request, either shutter only or shutter with slats, then finishes on success. Pending
 * level requests are cancelled in onPause.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection;

import java.util.Collection;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupShutterLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSlatsLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.OverHeatProtectionRuleGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.Debouncer;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.StepwiseValuePickerDialog;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.PositionFormatter;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView;
import de.eq3.pscc.android.view.ShutterView;
import de.eq3.pscc.android.view.VerticalSeekbar;

import java.util.List;

public class OverHeatProtectionShutterSlatsPositionActivity extends BaseHomeActivity
{
    /**
     * The same key is used for the intent extra and for the saved instance state.
     */
    private static final String EXTRA_OVERHEAT_RULE_GROUP_ID = "EXTRA_OVERHEAT_RULE_GROUP_ID";

    ShutterView shutterView;
    TextView shutterValueText;
    TextView shutterUnitText;
    VerticalSeekbar slatsSeekbar;
    TextView slatsValueText;
    TextView slatsUnitText;

    View slatsSeekbarLayout;
    ImageView slatsIcon;

    TextView descriptionText;

    Button okButton;

    private String ruleGroupId;
    private GroupService api;
    /**
     * Set in applyRuleGroup and used both to format the value texts and as the step precision of
     * the pickers.
     */
    private Precision temperatureRange;
    /**
     * Held in percent, 0 to 100 as on the views, and turned back into a fraction only in
     * saveLevels.
     */
    private double shutterLevel;
    private double slatsLevel;
    /**
     * True when the group has the special channel, and it decides whether the slats controls are
     * visible and which request saveLevels sends.
     */
    private boolean slatsMode;

    private ErrorCallback createErrorListener()
    {
        // Both error paths report the error and re-enable the OK button that saveLevels disabled,
        // so the user can try again.
        return new ErrorCallback()
        {
            @Override
            public void onErrorResponse(int code)
            {
                RestErrorHandler.handleHttpError(OverHeatProtectionShutterSlatsPositionActivity.this, code);
                enableOkButton();
            }

            @Override
            public void onErrorResponse(int code, ErrorResponse errorResponse)
            {
                RestErrorHandler.handleError(OverHeatProtectionShutterSlatsPositionActivity.this, code, errorResponse);
                enableOkButton();
            }
        };
    }

    private String format(double value)
    {
        // Formats a percent value with the current precision and without a unit.
        return PositionFormatter.formatValue(value, temperatureRange, ShadingView.UnitFormat.NO_UNIT);
    }

    private void enableOkButton()
    {
        okButton.setEnabled(true);
    }

    /**
     * Returns true as soon as any channel's device, looked up in the cache, has a shading channel,
     * and a null group, unresolved devices or no channels give false.
     */
    private boolean hasSensorDevice(Group group)
    {
        if (group != null)
        {
            Collection<ChannelIdentifier> chs = group.getChannels();
            for (ChannelIdentifier ch : chs)
            {
                String id = ch.getDeviceId();
                Device device = getCache().getDevice(id);
                if (device != null)
                {
                    if (DeviceUtil.hasShadingChannel(device))
                        return true;
                }
            }
        }
        return false;
    }

    private void applyRuleGroup(OverHeatProtectionRuleGroup group)
    {
        // Precision is HIGH when a device of the group has a shading channel, and LOW otherwise.
        temperatureRange = hasSensorDevice(group) ? Precision.HIGH : Precision.LOW;
        slatsMode = GroupChannels.hasSpecialChannel(this, group);
        if (!slatsMode)
        {
            slatsSeekbarLayout.setVisibility(View.GONE);
        }
        else
        {
            slatsSeekbarLayout.setVisibility(View.VISIBLE);
        }
        double shutter = group.getTargetShutterLevel();
        double slats = group.getTargetSlatsLevel();
        // The group stores fractions, so for example 0.35 becomes 35.0 for the views and the
        // pickers.
        shutterLevel = shutter * 100.0;
        slatsLevel = slats * 100.0;

    }

    private void updateShutterText(float value)
    {
        String formatted = format(value);
        shutterValueText.setText(formatted);
    }

    private void updateSlatsText(float value)
    {
        String shading = format(value);

        slatsValueText.setText(shading);
    }

    private void onSlatsValueClicked(View view)
    {
        showSlatsPicker();
    }

    private void onShutterValueClicked(View view)
    {
        showShutterPicker();
    }

    private void onOkClicked(View view)
    {
        saveLevels();
    }

    /**
     * The text update is debounced, but the stored level changes only for changes with
     * intermediate false. Intermediate changes while dragging update the text alone.
     */
    private void onShutterChanged(Debouncer debouncer, float value, boolean intermediate)
    {
        debouncer.post(() -> updateShutterText(value));
        if (!intermediate)
        {
            shutterLevel = value;
        }
    }

    /**
     * Same rule as onShutterChanged: the slats text follows every change, but slatsLevel changes
     * only on final ones.
     */
    private void onSlatsChanged(Debouncer debouncer, float value, boolean intermediate)
    {
        debouncer.post(() -> updateSlatsText(value));
        if (!intermediate)
        {
            slatsLevel = value;
        }
    }

    /**
     * Called if the shutter level was successfully set.
     */
    private void onShutterSet(Void result)
    {
        finish();
    }

    /**
     * Finishes after the combined shutter and slats request succeeds.
     */
    private void onSlatsSet(Void result)
    {
        finish();
    }

    public static Intent createIntent(Context context, String ruleGroupId)
    {
        Intent intent = new Intent(context, OverHeatProtectionShutterSlatsPositionActivity.class);
        intent.putExtra(EXTRA_OVERHEAT_RULE_GROUP_ID, ruleGroupId);
        return intent;
    }

    /**
     * Shows the level controls and writes shutterLevel and slatsLevel into the views and texts.
     * The visibility of the slats layout itself stays as applyRuleGroup set it.
     */
    private void refreshViews()
    {
        shutterView.setVisibility(View.VISIBLE);
        slatsSeekbar.setVisibility(View.VISIBLE);
        slatsIcon.setVisibility(View.VISIBLE);
        shutterUnitText.setVisibility(View.VISIBLE);
        slatsUnitText.setVisibility(View.VISIBLE);
        shutterView.setValue(shutterLevel);
        slatsSeekbar.setValue(slatsLevel);

        shutterValueText.setText(format(shutterLevel));
        slatsValueText.setText(format(slatsLevel));
    }

    private StepwiseValuePickerDialog createShutterPicker(double currentValue)
    {
        // The range is 0 to 100 with the current precision and empty texts, and showSlatsPicker
        // uses this same picker for slats.
        return StepwiseValuePickerDialog.newInstance("", "", 0.0, 100.0, currentValue, temperatureRange, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elsg_shutter_slats_level);
        shutterView = (ShutterView) findViewById(R.id.shutterView);
        ViewGroup shutterValueContainer = (ViewGroup) findViewById(R.id.shutter_value_container);
        ViewGroup slatsValueContainer = (ViewGroup) findViewById(R.id.slats_value_container);
        shutterValueText = (TextView) findViewById(R.id.shutter_value_text);
        shutterUnitText = (TextView) findViewById(R.id.shutter_value_unit_text);
        slatsSeekbar = (VerticalSeekbar) findViewById(R.id.slatsSeekbar);
        slatsValueText = (TextView) findViewById(R.id.slats_value_text);
        slatsUnitText = (TextView) findViewById(R.id.slats_value_unit_text);
        slatsSeekbarLayout = findViewById(R.id.slatsSeekbarLayout);
        slatsIcon = (ImageView) findViewById(R.id.slats_seekbar_icon);
        descriptionText = (TextView) findViewById(R.id.shutter_level_description);
        okButton = (Button) findViewById(R.id.okButton);
        findViewById(R.id.slats_value_container).setOnClickListener(view -> onSlatsValueClicked(view));
        findViewById(R.id.shutter_value_container).setOnClickListener(view -> onShutterValueClicked(view));
        findViewById(R.id.okButton).setOnClickListener(view -> onOkClicked(view));
        api = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
        // Saved state is read before the intent extras, so the id survives recreation, and
        // onSaveInstanceState writes it under the same key.
        Bundle args = savedInstanceState;
        if (args == null)
        {
            args = getIntent().getExtras();
        }
        if (args != null)
        {
            ruleGroupId = args.getString(EXTRA_OVERHEAT_RULE_GROUP_ID);
        }

        if (ruleGroupId != null)
        {
            Group group = getCache().getGroup(ruleGroupId);
            androidx.appcompat.app.ActionBar actionbar = getSupportActionBar();
            if (actionbar != null)
            {
                actionbar.setDisplayHomeAsUpEnabled(true);
                // The title falls back to an empty string when the group is not in the cache.
                actionbar.setTitle((group != null) ? group.getLabel() : "");
                actionbar.setSubtitle(R.string.shutter_position);
            }
            View previewButton = findViewById(R.id.previewButton);
            // The preview button is hidden when the layout contains one.
            if (previewButton != null)
            {
                previewButton.setVisibility(View.GONE);
            }
        }
        descriptionText.setText(R.string.overheat_protection_shutter_position_description);

        shutterView.setMinimumValue(0f);
        shutterView.setMaximumValue(100f);
        // Both views put their maximum value at the bottom and span 0 to 100, the same scale as
        // the stored levels.
        shutterView.setDirection(VerticalSeekbar.Direction.MAXIMUM_VALUE_BOTTOM);
        final Debouncer shutterTextDebouncer = new Debouncer(10);
        // The lambda captures this view's own debouncer, so shutter text updates go through it.
        shutterView.setListener((value, intermediate) -> onShutterChanged(shutterTextDebouncer, value, intermediate));
        shutterView.setDrawMultiShutterCorners(false);

        slatsSeekbar.setMinimumValue(0f);
        slatsSeekbar.setMaximumValue(100f);
        slatsSeekbar.setDirection(VerticalSeekbar.Direction.MAXIMUM_VALUE_BOTTOM);
        final Debouncer slatsTextDebouncer = new Debouncer(10);
        slatsSeekbar.setListener((value, intermediate) -> onSlatsChanged(slatsTextDebouncer, value, intermediate));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        if (api != null)
        {
            // Both request types are cancelled because saveLevels may have sent either one.
            api.cancelRequests(SetGroupShutterLevel.class);
            api.cancelRequests(SetGroupSlatsLevel.class);
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // After a stop, onStart has just reloaded the levels from the cached group, so any unsaved
        // changes are replaced before the views are drawn.
        refreshViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString(EXTRA_OVERHEAT_RULE_GROUP_ID, ruleGroupId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, and a missing group or a group that is not a rule group closes the
        // screen.
        Group group = getCache().getGroup(ruleGroupId);
        if (!(group instanceof OverHeatProtectionRuleGroup))
        {
            finish();
            return;
        }
        applyRuleGroup((OverHeatProtectionRuleGroup) group);
    }

    /**
     * The OK button stays disabled until a response arrives: success finishes the activity, and
     * failure re-enables the button through createErrorListener. Outside slats mode only the
     * shutter level is sent, and in slats mode a single request carries both levels.
     */
    public void saveLevels()
    {
        // temporarily disable the button
        okButton.setEnabled(false);
        if (!slatsMode)
        {
            // force level to be converted to REST value
            double numericValue = Math.round(this.shutterLevel);
            // For example, 42.6 rounds to 43.0 and is sent as 0.43.
            double value = numericValue / 100.0;
            SetGroupShutterLevel shutterRequest = new SetGroupShutterLevel(ruleGroupId, value);
            ResponseCallback<Void> responseCallback = response -> onShutterSet(response);
            ErrorCallback errorListener = createErrorListener();

            api.setTargetShutterLevel(shutterRequest, responseCallback, errorListener);
        }
        else
        {
            // force level to be converted to REST value
            double numericValue = Math.round(this.shutterLevel);
            double shutterValue = numericValue / 100.0;
            numericValue = Math.round(this.slatsLevel);
            double slatsValue = numericValue / 100.0;
            SetGroupSlatsLevel slatsRequest = new SetGroupSlatsLevel(ruleGroupId, shutterValue, slatsValue);
            ResponseCallback<Void> responseCallback = response -> onSlatsSet(response);
            ErrorCallback errorListener = createErrorListener();

            api.setTargetSlatsLevel(slatsRequest, responseCallback, errorListener);
        }
    }

    /**
     * Each picked value replaces shutterLevel right away and redraws the views, and nothing is
     * sent until OK is pressed.
     */
    void showShutterPicker()
    {
        StepwiseValuePickerDialog dialog = createShutterPicker(shutterLevel);
        dialog.setListener(new StepwiseValuePickerDialog.StepwiseValueListener()
        {
            @Override
            public void onValueChanged(double newValue)
            {
                shutterLevel = newValue;
                refreshViews();
            }

            @Override
            public void onStopped()
            {
            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    void showSlatsPicker()
    {
        // Reuses the 0 to 100 shutter picker, seeded with slatsLevel.
        final StepwiseValuePickerDialog dialog = createShutterPicker(slatsLevel);

        dialog.setListener(new StepwiseValuePickerDialog.StepwiseValueListener()
        {
            @Override
            public void onValueChanged(double newValue)
            {
                slatsLevel = newValue;
                dialog.updateValueText();
                refreshViews();
            }

            @Override
            public void onStopped()
            {
            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }
}

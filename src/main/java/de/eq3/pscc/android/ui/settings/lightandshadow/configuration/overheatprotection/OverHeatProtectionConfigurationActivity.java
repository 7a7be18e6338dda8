/*
 * Shows an overheat protection rule group's settings and opens an editor for each one. The
 * settings are the upper and lower temperature thresholds, the target shutter and slats levels,
 * and the valid from/until period. onCreate takes the group id from the saved state or the intent,
 * wires the rows, and starts a GroupLoader whose deliver callback passes each group to bindGroup
 * to fill the views. The threshold rows open a TemperatureThresholdDialogFragment bounded by the
 * other threshold and send a SetTemperatureThreshold only when the value changed. The period and
 * position rows start other activities with the same group id, and pending threshold requests are
 * cancelled in onPause.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.rule.SetTemperatureThreshold;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.OverHeatProtectionRuleGroup;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.room.shading_control.PositionFormatter;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView;

public class OverHeatProtectionConfigurationActivity extends BaseHomeActivity {
    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    TextView thresholdValue, lowerThresholdValue, shutterValue, slatsValue;
    LinearLayout slatsLayout;
    ImageView shutterIcon;
    TextView validFromValue, validUntilValue;
    ImageView validFromIcon, validUntilIcon;
    private GroupService ruleService;
    private String groupId;

    /**
     * Used for the shutter and slats levels after bindGroup has scaled them to percent.
     */
    private String formatPercent(double value) {
        return PositionFormatter.formatValue(value, Precision.LOW, ShadingView.UnitFormat.PERCENT);
    }

    /**
     * Returns true at the first channel whose cached device has a shading channel according to
     * DeviceUtil. It returns false when the group is not cached, has no channels, or none of its
     * devices are cached.
     */
    private boolean hasOverHeatDevice() {
        boolean overHeatDevice = false;

        Group g = getCache().getGroup(groupId);

        if (g != null) {
            for (ChannelIdentifier i : g.getChannels()) {
                String deviceId = i.getDeviceId();

                Device d = getCache().getDevice(deviceId);
                if (d != null) {
                    if (DeviceUtil.hasShadingChannel(d)) {
                        overHeatDevice = true;
                        break;
                    }
                }
            }
        }

        return overHeatDevice;
    }

    private void onValidUntilClicked(View v) {
        openValidUntilChooser();
    }

    private void onValidFromClicked(View v) {
        openValidFromChooser();
    }

    private void onShutterRowClicked(View v) {
        openShutterSlatsPosition();
    }

    private void onLowerThresholdClicked(View v) {
        showLowerThresholdDialog();
    }

    private void onThresholdClicked(View v) {
        showThresholdDialog();
    }

    /**
     * Sends only when the value differs from the stored one. The command carries just the group id
     * and a value. Whether the lower or the upper threshold changes depends on the service method:
     * setTemperatureLowerThreshold here, setTemperatureUpperThreshold in applyUpperThreshold. Success does
     * nothing here, and errors go to ActivityErrorListener.
     */
    private void applyLowerThreshold(OverHeatProtectionRuleGroup group, float temp) {
        if (temp != group.getTemperatureLowerThreshold()) {
            SetTemperatureThreshold command = new SetTemperatureThreshold(group.getId(), temp);

            ruleService.setTemperatureLowerThreshold(command, new ResponseCallback<Void>() {
                        @Override
                        public void onResponse(Void response) {

                        }
                    },
                    new ActivityErrorListener(this));
        }
    }

    /**
     * Counterpart of applyLowerThreshold for the upper threshold; the empty lambda ignores
     * success.
     */
    private void applyUpperThreshold(OverHeatProtectionRuleGroup group, float temp) {
        if (temp != group.getTemperatureUpperThreshold()) {
            SetTemperatureThreshold command = new SetTemperatureThreshold(group.getId(), temp);
            ruleService.setTemperatureUpperThreshold(command, v -> {
                    },
                    new ActivityErrorListener(this));
        }
    }

    static Intent createIntent(Context ctx, String ruleGroupId) {
        Intent i = new Intent(ctx, OverHeatProtectionConfigurationActivity.class);
        i.putExtra(EXTRA_GROUP_ID, ruleGroupId);
        return i;
    }

    /**
     * Called with each group the loader delivers; a null group leaves the views unchanged. A
     * non-null group must be an OverHeatProtectionRuleGroup, since it is cast without a check.
     */
    private void bindGroup(Group group) {
        if (group != null) {
            OverHeatProtectionRuleGroup overHeatGroup = (OverHeatProtectionRuleGroup) group;

            if (getSupportActionBar() != null) {
                String label = group.getLabel();
                // When the rule belongs to a meta group, the title shows the meta group's label
                // instead of the rule's own.
                if (group.getMetaGroupId() != null) {
                    label = getCache().getGroup(group.getMetaGroupId()).getLabel();
                }

                getSupportActionBar().setTitle(label == null ? "" : label);
            }

            thresholdValue.setText(getString(R.string.temperature, overHeatGroup.getTemperatureUpperThreshold()));
            lowerThresholdValue.setText(getString(R.string.temperature, overHeatGroup.getTemperatureLowerThreshold()));

            // Levels are scaled by 100 for percent display: a stored 0.75 becomes 75.0 before
            // formatting.
            double shutterPos = overHeatGroup.getTargetShutterLevel() * 100;
            double slatsPos = overHeatGroup.getTargetSlatsLevel() * 100;
            boolean slatPos = GroupChannels.hasSpecialChannel(this, group);
            shutterValue.setText(formatPercent(shutterPos));
            slatsValue.setText(formatPercent(slatsPos));
            // The slats row and the shutter icon are shown only when GroupChannels reports a
            // special channel for this group.
            if (slatPos) {
                shutterIcon.setVisibility(View.VISIBLE);
                slatsLayout.setVisibility(View.VISIBLE);
            } else {
                shutterIcon.setVisibility(View.GONE);
                slatsLayout.setVisibility(View.GONE);
            }

            // Hour and minute become minutes of the day before formatting: 7:05 gives 7*60+5 =
            // 425.
            validFromValue.setText(DateFormats.formatTimeWithPad(this, DateFormats.minutesToDate(overHeatGroup.getStartHour() * 60 + overHeatGroup.getStartMinute()).getTime()));

            validUntilValue.setText(DateFormats.formatTimeWithPad(this, DateFormats.minutesToDate(overHeatGroup.getEndHour() * 60 + overHeatGroup.getEndMinute()).getTime()));

            // A sunrise start hides the time text and shows the icon instead; a sunset end below
            // is handled the same way.
            if (overHeatGroup.isStartSunrise()) {
                validFromValue.setVisibility(View.GONE);
                validFromIcon.setVisibility(View.VISIBLE);
            } else {
                validFromValue.setVisibility(View.VISIBLE);
                validFromIcon.setVisibility(View.GONE);
            }

            if (overHeatGroup.isEndSunset()) {
                validUntilValue.setVisibility(View.GONE);
                validUntilIcon.setVisibility(View.VISIBLE);
            } else {
                validUntilValue.setVisibility(View.VISIBLE);
                validUntilIcon.setVisibility(View.GONE);
            }
        }
    }

    public void showLowerThresholdDialog() {
        Group g = getCache().getGroup(groupId);

        if (g instanceof OverHeatProtectionRuleGroup) {
            OverHeatProtectionRuleGroup group = (OverHeatProtectionRuleGroup) g;

            // The dialog receives a fixed 5.0, then the current upper threshold, then the current
            // lower threshold, so the lower value is edited between a fixed floor and the upper
            // one.
            TemperatureThresholdDialogFragment dialog = TemperatureThresholdDialogFragment.createInstance(5.0f, (float) group.getTemperatureUpperThreshold(), (float) group.getTemperatureLowerThreshold(),
                    R.string.lower_threshold,
                    R.string.overheat_protection_lower_threshold_description);
            // The listener captures the group read when the dialog opened, so applyLowerThreshold
            // compares the new value against the threshold as it was then.
            dialog.setListener((temperature) -> {
                applyLowerThreshold(group, temperature);
            });
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    public void openShutterSlatsPosition() {
        startActivity(OverHeatProtectionShutterSlatsPositionActivity.createIntent(this, groupId));
    }

    public void showThresholdDialog() {
        Group g = getCache().getGroup(groupId);

        if (g instanceof OverHeatProtectionRuleGroup) {
            OverHeatProtectionRuleGroup group = (OverHeatProtectionRuleGroup) g;

            // Mirrors the lower dialog: the current lower threshold and a fixed 30.0 come first,
            // then the current upper value.
            TemperatureThresholdDialogFragment dialog = TemperatureThresholdDialogFragment.createInstance((float) group.getTemperatureLowerThreshold(), 30.0f, (float) group.getTemperatureUpperThreshold(),
                    R.string.threshold,
                    R.string.overheat_protection_threshold_description);
            dialog.setListener((temperature) -> {
                applyUpperThreshold(group, temperature);
            });
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        }
    }

    public void openValidFromChooser() {
        // Passing true makes the chooser edit the start of the period; openValidUntilChooser
        // passes false for the end.
        startActivity(OverHeatProtectionChooseTimeActivity.createIntent(this, groupId, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is preferred over the intent so a recreated activity keeps its group id.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        groupId = bundle.getString(EXTRA_GROUP_ID);
        ruleService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

        setContentView(R.layout.activity_over_heat_protection_configuration);
        thresholdValue = findViewById(R.id.over_heat_protection_configuration_threshold_value);
        lowerThresholdValue = findViewById(R.id.over_heat_protection_configuration_lower_threshold_value);
        shutterValue = findViewById(R.id.over_heat_protection_configuration_shutter_position_shutter_value);
        slatsValue = findViewById(R.id.over_heat_protection_configuration_shutter_position_slats_value);
        slatsLayout = findViewById(R.id.over_heat_protection_configuration_shutter_position_slats_layout);
        shutterIcon = findViewById(R.id.over_heat_protection_configuration_shutter_position_shutter_icon);
        validFromValue = findViewById(R.id.over_heat_protection_configuration_valid_from_value);
        validUntilValue = findViewById(R.id.over_heat_protection_configuration_valid_until_value);
        validFromIcon = findViewById(R.id.over_heat_protection_configuration_valid_from_icon);
        validUntilIcon = findViewById(R.id.over_heat_protection_configuration_valid_until_icon);

        findViewById(R.id.over_heat_protection_configuration_valid_until_row).setOnClickListener(this::onValidUntilClicked);
        findViewById(R.id.over_heat_protection_configuration_valid_from_row).setOnClickListener(this::onValidFromClicked);
        findViewById(R.id.over_heat_protection_configuration_shutter_position_row).setOnClickListener(this::onShutterRowClicked);
        findViewById(R.id.over_heat_protection_configuration_lower_threshold_row).setOnClickListener(this::onLowerThresholdClicked);
        findViewById(R.id.over_heat_protection_configuration_threshold_row).setOnClickListener(this::onThresholdClicked);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle(R.string.heat_protection);
        }

        // Loader id 0, keyed by the group id; every group it delivers goes through bindGroup,
        // which rewrites all rows.
        LoaderManager.getInstance(this).initLoader(0, null, new GroupLoader<Group>(this, groupId) {
            @Override
            public void deliver(Group group, Origin origin) {
                bindGroup(group);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (ruleService != null) {
            // Both the lower and the upper threshold are sent as SetTemperatureThreshold, so this
            // one class covers either pending request.
            ruleService.cancelRequests(SetTemperatureThreshold.class);
        }

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the intent key, so onCreate reads a saved state and a launch intent the
        // same way.
        outState.putString(EXTRA_GROUP_ID, groupId);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // HIGH when the cached group has a device with a shading channel, LOW otherwise.
        Precision precision = hasOverHeatDevice() ? Precision.HIGH : Precision.LOW;
    }

    public void openValidUntilChooser() {
        // Passing false makes the chooser edit the end of the period.
        startActivity(OverHeatProtectionChooseTimeActivity.createIntent(this, groupId, false));
    }
}

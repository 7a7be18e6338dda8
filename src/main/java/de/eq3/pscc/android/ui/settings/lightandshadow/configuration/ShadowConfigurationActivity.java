/*
 * Shows one settings row per protection feature. The storm, heat, lockout and rain rows open other
 * activities, while the smoke row switches a smoke alarm detection rule group on or off through a
 * radio button dialog. onCreate wires the rows, builds the GroupService and hides the smoke and
 * rain rows when the home has no matching channel. onResume rescans the cached rule groups into
 * smokeRuleGroupId, which both the dialog preselection and the create or delete decision read.
 * Successful service responses update that id and the on/off label straight away.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.api.dto.group.rule.CreateSmokeAlarmDetectionRuleGroup;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.lockoutprotection.LockoutSetupActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection.OverHeatProtectionOverviewActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection.RainProtectionOverviewActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection.WindProtectionOverviewActivity;

import java.util.List;

/**
 * Activity to show the overview of all shadow configurations, like wind protection, rain protection, heat protection and smoke alarm activation.
 */
public class ShadowConfigurationActivity extends BaseHomeActivity {

    /**
     * Shows on or off for the smoke alarm rule; written in onResume and by the create and delete
     * callbacks.
     */
    TextView smokeValue;
    ViewGroup smokeLayout;
    ViewGroup rainLayout;

    /**
     * Built in onCreate, so onSmokeAlarmChosen relies on onCreate having run before any dialog
     * choice arrives.
     */
    private GroupService ruleGroupService;
    /**
     * Id of the home's smoke alarm detection rule group, or null when none is known; null means
     * off.
     */
    private String smokeRuleGroupId = null;

    /**
     * Returns true at the first cached device with any functional channel carrying a rain state
     * feature, and false when there are no devices or none has one.
     */
    private boolean hasRainChannel() {
        for (final Device device : getCache().getDevices()) {
            final List<FunctionalChannel> channelsWithRainState = device.getFunctionalChannelByStateFeature(IFeatureRain.class);
            if (!channelsWithRainState.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private void onStormLayoutClick(final View view) {
        openWindProtection();
    }

    private void onHeatLayoutClick(final View view) {
        openOverHeatProtection();
    }

    private void onLockoutLayoutClick(final View view) {
        openLockoutSetup();
    }

    private void onRainLayoutClick(final View view) {
        openRainProtection();
    }

    private void onSmokeLayoutClick(final View view) {
        showSmokeAlarmDialog();
    }

    /**
     * Only two cases send a request: activate while no group id is known, and deactivate while one
     * is known. Picking the state that already holds does nothing; for example, which=0 with an
     * existing id sends no request.
     */
    private void onSmokeAlarmChosen(int which, Object o) {
        //Index 0 is "activate", everything else is "deactivate"
        final boolean activatePressed = which == 0;
        //Activate has been clicked, and alarm is currently not active
        if (activatePressed && smokeRuleGroupId == null) {
            final CreateSmokeAlarmDetectionRuleGroup group = new CreateSmokeAlarmDetectionRuleGroup();
            ruleGroupService.createSmokeAlarmDetectionRuleGroup(group, new ResponseCallback<CreateRuleGroupResponse>() {
                @Override
                public void onResponse(CreateRuleGroupResponse response) {
                    // Keeping the new id lets a later deactivate delete this group without waiting
                    // for onResume.
                    smokeRuleGroupId = response.getGroupId();
                    smokeValue.setText(R.string.on);
                }
            }, new ActivityErrorListener(ShadowConfigurationActivity.this));
            //Deactivate has been clicked, and rule group is active
        } else if (!activatePressed && smokeRuleGroupId != null) {
            final DeleteGroup group = new DeleteGroup(getCache().getGroup(smokeRuleGroupId));
            ruleGroupService.deleteGroup(group, new ResponseCallback<Void>() {
                @Override
                public void onResponse(Void nothing) {
                    // Clearing the id shows off and lets the next activate create a new group.
                    smokeRuleGroupId = null;
                    smokeValue.setText(R.string.off);
                }
            }, new ActivityErrorListener(ShadowConfigurationActivity.this));
        }
    }

    public void openOverHeatProtection() {
        this.startActivity(OverHeatProtectionOverviewActivity.createIntent(this));
    }

    public void openLockoutSetup() {
        this.startActivity(LockoutSetupActivity.createIntent(this));
    }

    public void openRainProtection() {
        this.startActivity(RainProtectionOverviewActivity.createIntent(this));
    }

    public void showSmokeAlarmDialog() {
        // The preselected index matches the options array order, activate first, and confirm
        // routes the chosen index to onSmokeAlarmChosen.
        final SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(
                R.string.smoke_alarm_detection,
                getString(R.string.smoke_alarm_detection_description),
                R.string.confirm, R.string.cancel,
                //Preselect "activate" if a smoke alarm rule group already exists
                smokeRuleGroupId != null ? 0 : 1,
                new String[]{getString(R.string.activate), getString(R.string.deactivate)});
        dialog.setPositiveListener((i, o) -> onSmokeAlarmChosen(i, o));
        dialog.show(getSupportFragmentManager(), null);
    }

    public void openWindProtection() {
        startActivity(WindProtectionOverviewActivity.newIntent(ShadowConfigurationActivity.this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.activity_shadow_configuration);

        smokeValue = findViewById(R.id.shadow_config_smoke_value);
        smokeLayout = findViewById(R.id.shadow_config_smoke_layout);
        rainLayout = findViewById(R.id.shadow_config_rain_layout);
        findViewById(R.id.shadow_config_storm_layout).setOnClickListener(view -> onStormLayoutClick(view));
        findViewById(R.id.shadow_config_heat_layout).setOnClickListener(view -> onHeatLayoutClick(view));
        findViewById(R.id.shadow_config_lockout_layout).setOnClickListener(view -> onLockoutLayoutClick(view));
        rainLayout.setOnClickListener(view -> onRainLayoutClick(view));
        smokeLayout.setOnClickListener(view -> onSmokeLayoutClick(view));

        // Uses the current session, cache and the app's request queue.
        ruleGroupService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

        // The smoke row appears only when the home has a smoke detector channel in the security
        // and alarm category.
        final boolean hasSmokeChannel = HomeChannels.hasChannelTypeInHome(this, FunctionCategory.SECURITY_AND_ALARM, ChannelType.SMOKE_DETECTOR_CHANNEL);
        smokeLayout.setVisibility(hasSmokeChannel ? View.VISIBLE : View.GONE);

        final boolean hasRainChannel = hasRainChannel();
        rainLayout.setVisibility(hasRainChannel ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the up arrow is handled here, and it closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Home home = getCache().getHome();
        // Reset first, so a rule group removed while this screen was paused shows as off.
        smokeRuleGroupId = null;

        if (home != null) {
            // Takes the first cached rule group of the smoke alarm detection type and skips ids
            // whose group is not in the cache. With a null home the state stays off.
            for (final String groupId : home.getRuleGroups()) {
                final Group group = getCache().getGroup(groupId);
                if (group != null && group.getType() == GroupType.SMOKE_ALARM_DETECTION_RULE) {
                    smokeRuleGroupId = groupId;
                    break;
                }
            }
        }
        smokeValue.setText(smokeRuleGroupId != null ? R.string.on : R.string.off);
    }
}

/*
 * Shows the two illumination threshold conditions of one sensor channel in a linked switching or
 * shutter group, and opens ELSGSwitchOnOffConditionActivity to edit either one. The group type,
 * group id, device id and channel index come from saved state or the intent, under the keys
 * putGroupArguments writes. A group loader rebinds the labels each time the group is delivered,
 * and the bind method chosen by the group type sets both descriptions and formats each threshold.
 * Tapping the switch-on row edits the first threshold and the switch-off row the second, with an
 * edit target that depends on the group type.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;
import de.eq3.pscc.android.data.model.groups.parameter.TwoIlluminationThresholdSensorSpecificParameter;
import de.eq3.pscc.android.helper.FeatureTextMapper;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.Map;

public class ELSGIlluminationThresholdsOverviewActivity extends BaseHomeActivity {

    /**
     * Value labels for the first and second thresholds; the description labels beside them change
     * text with the group type.
     */
    TextView switchOnValueText;
    TextView switchOffValueText;
    TextView switchOnDescriptionText;
    TextView switchOffDescriptionText;

    private String groupId;
    /**
     * Chooses both the loader type and the edit targets. It is read back from the bundle as a
     * Serializable.
     */
    private GroupType groupType;
    private String deviceId;
    /**
     * Together with deviceId, forms the ChannelIdentifier used to find this channel's parameter in
     * the group.
     */
    private int channelIndex;

    /**
     * When the second threshold is unused, returns the not-used text. Otherwise it returns the
     * type's symbol, a space, and the value formatted with R.string.float_1_0.
     */
    private String describeSecondThreshold(TwoIlluminationThresholdSensorSpecificParameter param) {
        ThresholdType type = param.getSecondThresholdType();
        if (ThresholdType.NOT_USED.equals(type)) {
            return FeatureTextMapper.illuminationThresholdText(this, ThresholdType.NOT_USED);
        }
        String symbol = FeatureTextMapper.illuminationSymbol(this, param.getSecondThresholdType());
        String value = getString(R.string.float_1_0, param.getSecondIlluminationValue());
        return String.format("%s %s", symbol, value);
    }

    /**
     * Mirrors describeSecondThreshold, using the first threshold's type and value.
     */
    private String describeFirstThreshold(TwoIlluminationThresholdSensorSpecificParameter param) {
        ThresholdType type = param.getFirstThresholdType();
        if (ThresholdType.NOT_USED.equals(type)) {
            return FeatureTextMapper.illuminationThresholdText(this, ThresholdType.NOT_USED);
        }
        String symbol = FeatureTextMapper.illuminationSymbol(this, param.getFirstThresholdType());
        String value = getString(R.string.float_1_0, param.getFirstIlluminationValue());
        return String.format("%s %s", symbol, value);
    }

    /**
     * Fills the extras through putGroupArguments, so the intent and the saved state share the same
     * keys.
     */
    public static Intent createIntent(Context context, GroupType groupType, String groupId, String deviceId, int channelIndex) {
        Intent intent = new Intent(context, ELSGIlluminationThresholdsOverviewActivity.class);
        Bundle extras = new Bundle();
        putGroupArguments(extras, groupType, groupId, deviceId, channelIndex);
        intent.putExtras(extras);
        return intent;
    }

    /**
     * Fills the given bundle in place and returns that same bundle.
     */
    private static Bundle putGroupArguments(Bundle arguments, GroupType groupType, String groupId, String deviceId, int channelIndex) {
        arguments.putSerializable("EXTRA_GROUP_TYPE", groupType);
        arguments.putString("EXTRA_GROUP_ID", groupId);
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_CHANNEL_INDEX", channelIndex);
        return arguments;
    }

    /**
     * The switch-off row edits the second threshold, and the switch-on row edits the first.
     */
    private void onSwitchOffConditionClicked(View v) {
        openSecondCondition();
    }

    private void onSwitchOnConditionClicked(View v) {
        openFirstCondition();
    }

    /**
     * Sets the shutter descriptions even when the group is null. A null group blanks both values.
     * A missing parameter map, or a channel entry that isn't a two-threshold parameter, leaves the
     * value labels as they were.
     */
    private void bindShutterGroup(ExtendedLinkedShutterGroup group) {
        switchOnDescriptionText.setText(R.string.condition_upper_position);
        switchOffDescriptionText.setText(R.string.condition_lower_position);

        if (group == null) {
            switchOnValueText.setText(R.string.empty);
            switchOffValueText.setText(R.string.empty);
            return;
        }

        Map<ChannelIdentifier, BaseSensorSpecificParameter> params = group.getSensorSpecificParameters();
        if(params != null) {
            // The lookup builds a new identifier from deviceId and channelIndex, so it finds the
            // entry only if that key compares equal to the one stored in the map.
            ChannelIdentifier channelId = new ChannelIdentifier(deviceId, channelIndex);
            BaseSensorSpecificParameter spec = params.get(channelId);
            if (spec instanceof TwoIlluminationThresholdSensorSpecificParameter) {
                TwoIlluminationThresholdSensorSpecificParameter illuParam = (TwoIlluminationThresholdSensorSpecificParameter) spec;
                switchOnValueText.setText(describeFirstThreshold(illuParam));
                switchOffValueText.setText(describeSecondThreshold(illuParam));
            }
        }
    }

    /**
     * Works like bindShutterGroup, but uses switch-on and switch-off wording for a switching
     * group.
     */
    private void bindSwitchingGroup(ExtendedLinkedSwitchingGroup group) {
        switchOnDescriptionText.setText(R.string.switch_on_condition);
        switchOffDescriptionText.setText(R.string.switch_off_condition);
        if (group == null) {
            switchOnValueText.setText(R.string.empty);
            switchOffValueText.setText(R.string.empty);
            return;
        }

        Map<ChannelIdentifier, BaseSensorSpecificParameter> params = group.getSensorSpecificParameters();
        if(params != null) {
            ChannelIdentifier channelId = new ChannelIdentifier(deviceId, channelIndex);
            BaseSensorSpecificParameter spec = params.get(channelId);
            if (spec instanceof TwoIlluminationThresholdSensorSpecificParameter) {
                TwoIlluminationThresholdSensorSpecificParameter illuParam = (TwoIlluminationThresholdSensorSpecificParameter) spec;
                switchOnValueText.setText(describeFirstThreshold(illuParam));
                switchOffValueText.setText(describeSecondThreshold(illuParam));
            }
        }
    }

    /**
     * Listeners
     */

    public void openSecondCondition() {
        switch (groupType) {
            case SWITCHING:
                startActivity(ELSGSwitchOnOffConditionActivity.createIntent(this, groupId, deviceId, channelIndex, ELSGSwitchOnOffConditionActivity.EditTarget.LIGHT_SECOND));
                break;
            case SHUTTER:
                startActivity(ELSGSwitchOnOffConditionActivity.createIntent(this, groupId, deviceId, channelIndex, ELSGSwitchOnOffConditionActivity.EditTarget.SHADE_SECOND));
                break;
        }
    }

    /**
     * Starts the editor for the first threshold: LIGHT_FIRST for switching groups, SHADE_FIRST for
     * shutter groups.
     */
    public void openFirstCondition() {
        switch (groupType) {
            case SWITCHING:
                startActivity(ELSGSwitchOnOffConditionActivity.createIntent(this, groupId, deviceId, channelIndex, ELSGSwitchOnOffConditionActivity.EditTarget.LIGHT_FIRST));
                break;
            case SHUTTER:
                startActivity(ELSGSwitchOnOffConditionActivity.createIntent(this, groupId, deviceId, channelIndex, ELSGSwitchOnOffConditionActivity.EditTarget.SHADE_FIRST));
                break;
        }
    }

    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_elsg_illumination_thresholds_overview_activity);
        switchOnValueText = findViewById(R.id.switchinggroup_configuration_switch_on_condition_value);
        switchOffValueText = findViewById(R.id.switchinggroup_configuration_switch_off_condition_value);
        switchOnDescriptionText = findViewById(R.id.switchinggroup_configuration_switch_on_condition_description);
        switchOffDescriptionText = findViewById(R.id.switchinggroup_configuration_switch_off_condition_description);
        findViewById(R.id.switchinggroup_configuration_switch_off_condition_layout)
                .setOnClickListener(view -> onSwitchOffConditionClicked(view));
        findViewById(R.id.switchinggroup_configuration_switch_on_condition_layout)
                .setOnClickListener(view -> onSwitchOnConditionClicked(view));

        // Saved state wins over the intent; with neither, the screen finishes.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            groupId = bundle.getString("EXTRA_GROUP_ID");
            groupType = (GroupType) bundle.getSerializable("EXTRA_GROUP_TYPE");
            deviceId = bundle.getString("EXTRA_DEVICE_ID");
            channelIndex = bundle.getInt("EXTRA_CHANNEL_INDEX");

            // The cached group is read once here, and the title uses this snapshot, so a label
            // change in a later delivery doesn't update it.
            final Group loadedGroup = this.getCache().getGroup(groupId);

            // Only the loader matching the group type is started, in either case under id 0. Each
            // delivery sets up the action bar and rebinds the labels.
            switch (groupType) {
                case SWITCHING:
                    LoaderManager.getInstance(this).initLoader(0, null, new GroupLoader<ExtendedLinkedSwitchingGroup>(this, groupId) {
                        @Override
                        public void deliver(ExtendedLinkedSwitchingGroup data, Origin origin) {
                            ActionBar actionBar = getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setDisplayHomeAsUpEnabled(true);
                                String groupName = loadedGroup != null && loadedGroup.getLabel() != null ? loadedGroup.getLabel() : "";
                                actionBar.setTitle(groupName);
                                actionBar.setSubtitle(R.string.two_illumination_threshold_parameter);
                            }
                            bindSwitchingGroup(data);
                        }
                    });
                    break;
                case SHUTTER:
                    LoaderManager.getInstance(this).initLoader(0, null, new GroupLoader<ExtendedLinkedShutterGroup>(this, groupId) {
                        @Override
                        public void deliver(ExtendedLinkedShutterGroup data, Origin origin) {
                            ActionBar actionBar = getSupportActionBar();
                            if (actionBar != null) {
                                actionBar.setDisplayHomeAsUpEnabled(true);
                                String groupName = loadedGroup != null && loadedGroup.getLabel() != null ? loadedGroup.getLabel() : "";
                                actionBar.setTitle(groupName);
                                actionBar.setSubtitle(R.string.two_illumination_threshold_parameter);
                            }
                            bindShutterGroup(data);
                        }
                    });
                    break;
            }


        } else {
            finish();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the arguments before calling super, under the same keys onCreate reads back.
        putGroupArguments(outState, groupType, groupId, deviceId, channelIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Stored in bundles as a Serializable. It selects the loader, the labels and the edit targets.
     */
    public enum GroupType {
        SWITCHING, SHUTTER;
    }
}

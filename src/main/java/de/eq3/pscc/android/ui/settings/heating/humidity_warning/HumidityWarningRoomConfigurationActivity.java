/*
 * Edits one humidity warning rule group: whether it is active, and its lower and upper humidity
 * thresholds. The group id arrives as an intent extra. The group is read from the cache in
 * onCreate and replaced on each GroupLoader delivery, and each of those steps calls bindGroup to
 * refresh the views. Each setting opens a dialog whose positive result sends one request through
 * GroupApiClient with an empty success callback. The displayed values therefore change only when
 * the loader delivers an updated group. onPause cancels pending requests of both types.
 */
package de.eq3.pscc.android.ui.settings.heating.humidity_warning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.rule.SetHumidityThreshold;
import de.eq3.pscc.android.api.dto.group.rule.SetRuleGroupEnabled;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.PercentageValueArcViewDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

public class HumidityWarningRoomConfigurationActivity extends BaseHomeActivity
{
    TextView activationValueTextView;

    TextView upperThresholdValueTextView;

    TextView lowerThresholdValueTextView;

    private GroupApiClient service;

    /**
     * This may be null when the cache has no group for the id. The dialogs then fall back to fixed
     * default values.
     */
    private HumidityWarningRuleGroup group;
    private String groupId;

    /**
     * Only the group's id goes into the intent; the group itself is looked up again from the cache
     * in onCreate.
     */
    public static Intent createIntentForGroup(Context context, HumidityWarningRuleGroup group)
    {
        return createIntent(context, group.getId());
    }

    public static Intent createIntent(Context context, String groupId)
    {
        Intent intent = new Intent(context, HumidityWarningRoomConfigurationActivity.class);
        // The key must match the one read in onCreate, or groupId becomes null.
        intent.putExtra("EXTRA_GROUP_ID", groupId);
        return intent;
    }

    /**
     * Success does nothing here. Errors go to ActivityErrorListener, and the shown value waits for
     * the next loader delivery.
     */
    private void setRuleGroupEnabled(boolean enabled)
    {
        SetRuleGroupEnabled setRuleGroupEnabledDto = new SetRuleGroupEnabled(groupId, enabled);
        service.setRuleGroupEnabled(setRuleGroupEnabledDto, successListener -> {
        }, new ActivityErrorListener(this));
    }

    /**
     * The same SetHumidityThreshold type is used for both thresholds; only the service method
     * differs. That is why onPause cancels both with a single class.
     */
    private void setLowerThreshold(int value)
    {
        SetHumidityThreshold setLowerHumidityThresholdDto = new SetHumidityThreshold(groupId, value);
        service.setHumidityLowerThreshold(setLowerHumidityThresholdDto,successListener -> {}, new ActivityErrorListener(this));
    }

    private void setUpperThreshold(int value)
    {
        SetHumidityThreshold setUpperHumidityThresholdDto = new SetHumidityThreshold(groupId, value);
        service.setHumidityUpperThreshold(setUpperHumidityThresholdDto,successListener -> {}, new ActivityErrorListener(this));
    }

    private void onLowerThresholdClick(View v)
    {
        showLowerThresholdDialog();
    }

    private void onUpperThresholdClick(View v)
    {
        showUpperThresholdDialog();
    }

    private void onActivationClick(View v)
    {
        showActivationDialog();
    }

    /**
     * With a null group, Up navigation is still enabled, but the title and values keep what they
     * showed before. A threshold of 60 is formatted through percentage_integer_with_space.
     */
    private void bindGroup(HumidityWarningRuleGroup group)
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            if (group != null)
            {
                actionBar.setTitle(group.getLabel());
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (group != null)
        {
            this.activationValueTextView.setText(group.isEnabled() ? R.string.active : R.string.inactive);
            upperThresholdValueTextView.setText(getResources().getString(R.string.percentage_integer_with_space, group.getHumidityUpperThreshold()));
            lowerThresholdValueTextView.setText(getResources().getString(R.string.percentage_integer_with_space, group.getHumidityLowerThreshold()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_humidity_warning_room_configuration);
        activationValueTextView = findViewById(R.id.humidity_warning_room_configuration_activation_value_text_view);
        upperThresholdValueTextView = findViewById(R.id.humidity_warning_room_configuration_upper_threshold_value_text_view);
        lowerThresholdValueTextView = findViewById(R.id.humidity_warning_room_configuration_lower_threshold_value_text_view);
        findViewById(R.id.humidity_warning_room_configuration_lower_threshold_layout).setOnClickListener(v -> onLowerThresholdClick(v));
        findViewById(R.id.humidity_warning_room_configuration_upper_threshold_layout).setOnClickListener(v -> onUpperThresholdClick(v));
        findViewById(R.id.humidity_warning_room_configuration_activation_layout).setOnClickListener(v -> onActivationClick(v));

        groupId = getIntent().getStringExtra("EXTRA_GROUP_ID");

        // The cast assumes the id names a humidity warning rule group; any other group type throws
        // ClassCastException.
        group = (HumidityWarningRuleGroup) getCache().getGroup(groupId);

        GroupLoader<HumidityWarningRuleGroup> loader = new GroupLoader<HumidityWarningRuleGroup>(this, groupId)
        {
            @Override
            public void deliver(HumidityWarningRuleGroup group, Origin origin)
            {
                // The delivered group is stored so that dialogs opened later start from the latest
                // values.
                HumidityWarningRoomConfigurationActivity.this.group = group;
                bindGroup(group);
            }
        };
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, loader);

        // The cached group is bound right away, so the screen shows values before any loader
        // delivery.
        bindGroup(group);
        service = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (service != null)
        {
            service.cancelRequests(SetRuleGroupEnabled.class);
            service.cancelRequests(SetHumidityThreshold.class);
        }
    }

    public void showActivationDialog()
    {
        SimpleRadioButtonDialogFragment dialog;

        // The preselected index is 0 (yes) only for an existing, enabled group. A missing group
        // preselects no.
        dialog = SimpleRadioButtonDialogFragment.newInstanceWithTitle(HumidityWarningRoomConfigurationActivity.this.getString(R.string.activate),
                                                                      getString(R.string.humidity_warning_activation_description),
                                                                      HumidityWarningRoomConfigurationActivity.this.getString(R.string.ok),
                                                                      HumidityWarningRoomConfigurationActivity.this.getString(R.string.cancel),
                                                                      group != null && group.isEnabled() ? 0 : 1,
                                                                      new String[]{getString(R.string.yes),
                                                                                   getString(R.string.no)}
        );
        dialog.setActionListener(new OnDialogActionListener()
        {
            @Override
            public void onPositiveAction(int itemIndex, Object item)
            {
                // Index 0 is the yes option, so only that choice enables the rule.
                boolean enabled = itemIndex == 0;
                setRuleGroupEnabled(enabled);
            }

            @Override
            public void onNegativeAction()
            {

            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    public void showLowerThresholdDialog()
    {
        // Without a group, the dialog starts from 40 and uses 60 as the other bound.
        int lowerInitialValue = group == null ? 40 : group.getHumidityLowerThreshold();
        int upperInitialValue = group == null ? 60 : group.getHumidityUpperThreshold();

        PercentageValueArcViewDialogFragment dialog;
        // The fourth and fifth arguments are 20 and the current upper threshold. The upper dialog
        // passes the current lower threshold and 80 in those places, so each dialog's pair depends
        // on the other threshold's current value.
        dialog = PercentageValueArcViewDialogFragment.createWithListener(lowerInitialValue,
                                                                         R.string.lower_threshold,
                                                                         R.string.empty,
                                                                         20,
                                                                         upperInitialValue,
                                                                         null);

        // The chosen value is sent as is, with no further checks here.
        dialog.setListener(value -> setLowerThreshold(value));
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    public void showUpperThresholdDialog()
    {
        int lowerInitialValue = group == null ? 40 : group.getHumidityLowerThreshold();
        int upperInitialValue = group == null ? 60 : group.getHumidityUpperThreshold();

        PercentageValueArcViewDialogFragment dialog;
        dialog = PercentageValueArcViewDialogFragment.createWithListener(upperInitialValue,
                                                                         R.string.threshold,
                                                                         R.string.empty,
                                                                         lowerInitialValue,
                                                                         80,
                                                                         null);

        // The picked value goes straight to setUpperThreshold; the lower threshold is not sent
        // again.
        dialog.setListener(value -> setUpperThreshold(value));
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }
}

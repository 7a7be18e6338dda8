/*
 * Lets the user edit the top or bottom shutter position, and optionally the slats position, of one
 * extended linked shutter group. onCreate reads the group id and top/bottom flag and wires the
 * views, and onResume loads the stored levels from the cache into the fields and views. Edits from
 * dragging, or from picker dialogs opened by tapping the value texts, update the shared
 * shutterLevel and slatsLevel fields on a 0–100 scale. The preview button sends these as live
 * shading levels and leaves the screen open. The OK button stores them as the top or bottom
 * position and finishes on success.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSecondaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupShutterLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSlatsLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.StepwiseValuePickerDialog;
import de.eq3.pscc.android.ui.room.shading_control.PositionFormatter;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.view.ShutterView;
import de.eq3.pscc.android.view.VerticalSeekbar;

public class ELSGShutterSlatsLevelActivity extends BaseHomeActivity {

    /**
     * Bound in onCreate and configured there, so none of the methods below may run before
     * setContentView.
     */
    ShutterView shutterView;
    TextView shutterValueText;
    TextView shutterValueUnitText;
    VerticalSeekbar slatsSeekbar;
    TextView slatsValueText;
    TextView slatsValueUnitText;
    View slatsSeekbarLayout;
    ImageView slatsSeekbarIcon;
    TextView shutterLevelDescription;

    private boolean topPosition = false;
    /**
     * Held on the 0–100 scale used by the views and pickers and divided by 100 only when a command
     * is built, so 75 is sent as 0.75.
     */
    private float shutterLevel;
    private float slatsLevel;
    /**
     * Set in onResume when the group has a special channel; it decides whether the slats command
     * or the shutter-only command is sent.
     */
    private boolean slatsVisible = false;
    /**
     * Chosen by detectShadingMode and used both to format values and as the picker precision, so
     * text and dialog steps stay consistent.
     */
    private Precision shadingMode = Precision.LOW;

    private String groupId;

    private GroupService commandSender;

    /**
     * Shows a level on the shutter view and its text. A value of exactly 101 still sets the text
     * but hides the view and its unit.
     */
    private void showShutterLevel(float shutterLevel) {
        this.shutterView.setValue(shutterLevel);
        shutterValueText.setText(formatLevel(shutterLevel));
        if (shutterLevel == 101) {
            this.shutterView.setVisibility(View.INVISIBLE);
            this.shutterValueUnitText.setVisibility(View.GONE);
        } else {
            this.shutterView.setVisibility(View.VISIBLE);
            this.shutterValueUnitText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slats counterpart of showShutterLevel. At exactly 101 the seekbar, its unit and its icon are
     * all hidden.
     */
    private void showSlatsLevel(float slatsLevel) {
        this.slatsSeekbar.setValue(slatsLevel);
        slatsValueText.setText(formatLevel(slatsLevel));
        if (slatsLevel == 101) {
            this.slatsSeekbar.setVisibility(View.INVISIBLE);
            this.slatsValueUnitText.setVisibility(View.GONE);
            this.slatsSeekbarIcon.setVisibility(View.INVISIBLE);
        } else {
            this.slatsSeekbar.setVisibility(View.VISIBLE);
            this.slatsValueUnitText.setVisibility(View.VISIBLE);
            this.slatsSeekbarIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every picker spans 0 to 100 with empty title strings. Only the start value and precision
     * vary.
     */
    private StepwiseValuePickerDialog createValuePicker(double value, Precision shadingMode) {
        return StepwiseValuePickerDialog.newInstance("", "", 0, 100, value, shadingMode, true);
    }

    private String formatLevel(float level) {
        return PositionFormatter.formatValue(level, shadingMode, ShadingView.UnitFormat.NO_UNIT);
    }

    /**
     * Returns HIGH as soon as one channel's device is in the cache and has a shading channel, and
     * LOW otherwise. Devices missing from the cache are skipped, and a group with no channels
     * stays LOW.
     */
    private Precision detectShadingMode(ExtendedLinkedShutterGroup elsg) {
        Precision mode = Precision.LOW;

        for (ChannelIdentifier channelId : elsg.getChannels()) {
            final String deviceId = channelId.getDeviceId();
            final Device d = getCache().getDevice(deviceId);
            if (d != null && DeviceUtil.hasShadingChannel(d)) {
                mode = Precision.HIGH;
                break;
            }
        }

        return mode;
    }

    private void onSlatsValueClicked(View view) {
        showSlatsPicker();
    }

    private void onShutterValueClicked(View view) {
        showShutterPicker();
    }

    private void onPreviewClicked(View view) {
        applyShadingLevels();
    }

    private void onOkClicked(View view) {
        applyShutterLevels();
    }

    /**
     * Only the field and its text change here. The 101 visibility rule in showShutterLevel is not
     * applied, and intermediate is ignored.
     */
    private void onShutterLevelChanged(float level, boolean intermediate) {
        shutterLevel = level;
        shutterValueText.setText(formatLevel(level));
    }

    /**
     * Like the shutter listener, this only updates the field and the text while the seekbar moves,
     * without re-checking the 101 visibility rule.
     */
    private void onSlatsLevelChanged(float level, boolean intermediate) {
        slatsLevel = level;
        slatsValueText.setText(formatLevel(level));
    }

    /**
     * All four success callbacks just close the screen once the matching stored-position request
     * succeeds.
     */
    private void finishAfterTopSlatsSet(Void unused) {
        finish();
    }

    private void finishAfterTopShutterSet(Void unused) {
        finish();
    }

    private void finishAfterBottomSlatsSet(Void unused) {
        finish();
    }

    private void finishAfterBottomShutterSet(Void unused) {
        finish();
    }

    /**
     * The extra keys written here are the ones onCreate reads back, so they must change together.
     */
    static Intent createIntent(Context context, String groupId, boolean top) {
        final Intent intent = new Intent(context, ELSGShutterSlatsLevelActivity.class);
        intent.putExtra("EXTRA_ELSG_ID", groupId);
        intent.putExtra("EXTRA_ELSG_TOP", top);
        return intent;
    }

    /**
     * The initial currentValue from the view only seeds the dialog. For a cached ELSG the default
     * is then replaced by the primary shading level times 100, or 0 when it is null, so 0.35
     * becomes 35.0.
     */
    void showShutterPicker() {
        double currentValue = shutterView.getValue();
        final StepwiseValuePickerDialog valuePicker = createValuePicker(currentValue, shadingMode);
        valuePicker.setListener(new StepwiseValuePickerDialog.StepwiseValueListener() {

            @Override
            public void onValueChanged(double value) {
                // Each picker change updates the field, the view and the dialog's own text, so OK
                // or preview sends what the dialog shows.
                shutterLevel = (float) value;
                showShutterLevel(shutterLevel);
                valuePicker.setCurrentValue(shutterLevel);
                valuePicker.updateValueText();
            }

            @Override
            public void onStopped() {
            }
        });

        final Group g = getCache().getGroup(groupId);

        if (g instanceof ExtendedLinkedShutterGroup) {
            final Double primaryShadingLevel = ((ExtendedLinkedShutterGroup) g).getPrimaryShadingLevel();
            if (primaryShadingLevel != null) {
                currentValue = primaryShadingLevel * 100;
            } else {
                currentValue = 0.0;
            }
        }

        valuePicker.setDefaultValue(currentValue);
        valuePicker.show(getSupportFragmentManager(), valuePicker.getTag());
    }

    /**
     * Works like showShutterPicker, except the default comes from the secondary shading level.
     * When the group isn't a cached ELSG, the slats seekbar value is used instead.
     */
    void showSlatsPicker() {
        final StepwiseValuePickerDialog valuePicker = createValuePicker(slatsSeekbar.getValue(), shadingMode);
        valuePicker.setListener(new StepwiseValuePickerDialog.StepwiseValueListener() {

            @Override
            public void onValueChanged(double value) {
                slatsLevel = (float) value;
                showSlatsLevel(slatsLevel);
                valuePicker.setCurrentValue(slatsLevel);
                valuePicker.updateValueText();
            }

            @Override
            public void onStopped() {
            }
        });

        double currentValue = slatsSeekbar.getValue();

        final Group g = getCache().getGroup(groupId);

        if (g instanceof ExtendedLinkedShutterGroup) {
            final Double secondaryShadingLevel = ((ExtendedLinkedShutterGroup) g).getSecondaryShadingLevel();
            if (secondaryShadingLevel != null) {
                currentValue = secondaryShadingLevel * 100;
            } else {
                currentValue = 0.0;
            }
        }

        valuePicker.setDefaultValue(currentValue);
        valuePicker.show(getSupportFragmentManager(), valuePicker.getTag());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elsg_shutter_slats_level);

        shutterView = findViewById(R.id.shutterView);
        shutterValueText = findViewById(R.id.shutter_value_text);
        shutterValueUnitText = findViewById(R.id.shutter_value_unit_text);
        slatsSeekbar = findViewById(R.id.slatsSeekbar);
        slatsValueText = findViewById(R.id.slats_value_text);
        slatsValueUnitText = findViewById(R.id.slats_value_unit_text);
        slatsSeekbarLayout = findViewById(R.id.slatsSeekbarLayout);
        slatsSeekbarIcon = findViewById(R.id.slats_seekbar_icon);
        shutterLevelDescription = findViewById(R.id.shutter_level_description);

        findViewById(R.id.slats_value_container).setOnClickListener(this::onSlatsValueClicked);
        findViewById(R.id.shutter_value_container).setOnClickListener(this::onShutterValueClicked);

        findViewById(R.id.previewButton).setOnClickListener(this::onPreviewClicked);
        findViewById(R.id.okButton).setOnClickListener(this::onOkClicked);

        // A saved bundle is used only if it carries the group id. Otherwise the launch intent's
        // extras supply both values.
        if (savedInstanceState == null || !savedInstanceState.containsKey("EXTRA_ELSG_ID")) {
            savedInstanceState = getIntent().getExtras();
        }

        groupId = savedInstanceState.getString("EXTRA_ELSG_ID");
        // If the flag is absent, the top position is assumed.
        topPosition = savedInstanceState.getBoolean("EXTRA_ELSG_TOP", true);

        commandSender = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
        // The group may be null here and is only used for the title and the shading mode.
        final ExtendedLinkedShutterGroup elsg = (ExtendedLinkedShutterGroup) getCache().getGroup(groupId);

        final androidx.appcompat.app.ActionBar ab = getSupportActionBar();

        // The subtitle and the description text are both set only when an action bar exists.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(elsg != null ? elsg.getLabel() : "");
            if (topPosition) {
                ab.setSubtitle(R.string.shutter_group_top_position);
                shutterLevelDescription.setText(R.string.shutter_group_top_position_description);
            } else {
                ab.setSubtitle(R.string.shutter_group_bottom_position);
                shutterLevelDescription.setText(R.string.shutter_group_bottom_position_description);
            }
        }

        // Both controls use the same 0–100 range with the maximum at the bottom, matching the
        // picker range and the 100× scaling used elsewhere.
        shutterView.setMinimumValue(0);
        shutterView.setMaximumValue(100);
        shutterView.setDirection(VerticalSeekbar.Direction.MAXIMUM_VALUE_BOTTOM);
        shutterView.setListener(this::onShutterLevelChanged);
        shutterView.setDrawMultiShutterCorners(false);
        slatsSeekbar.setMinimumValue(0);
        slatsSeekbar.setMaximumValue(100);
        slatsSeekbar.setDirection(VerticalSeekbar.Direction.MAXIMUM_VALUE_BOTTOM);
        slatsSeekbar.setListener(this::onSlatsLevelChanged);

        // a missing group is handled in onResume, which finishes the activity
        if (elsg != null) {
            shadingMode = detectShadingMode(elsg);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem w) {
        switch (w.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(w);
    }

    @Override
    public void onPause() {
        // commandSender is null only if onCreate did not get far enough to create it. Pending
        // shutter and slats requests are cancelled so their callbacks don't run after the screen
        // leaves the foreground.
        if (commandSender != null) {
            commandSender.cancelRequests(SetGroupShutterLevel.class);
            commandSender.cancelRequests(SetGroupSlatsLevel.class);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The group is re-read on every resume, so the fields are reset from the cache and any
        // unsent edits are replaced.
        final ExtendedLinkedShutterGroup elsg = (ExtendedLinkedShutterGroup) getCache().getGroup(groupId);
        if (elsg != null) {
            if (GroupChannels.hasSpecialChannel(this, elsg)) {
                slatsSeekbarLayout.setVisibility(View.VISIBLE);
                slatsValueText.setVisibility(View.VISIBLE);
                slatsVisible = true;
            } else {
                slatsSeekbarLayout.setVisibility(View.GONE);
                slatsValueText.setVisibility(View.GONE);
            }

            // show the existing one
            double shutterValue = elsg.getBottomShutterLevel() * 100.0;
            double slatsValue = elsg.getBottomSlatsLevel() * 100.0;
            if (topPosition) {
                shutterValue = elsg.getTopShutterLevel() * 100.0;
                slatsValue = elsg.getTopSlatsLevel() * 100.0;
            }
            shutterLevel = (float) shutterValue;
            showShutterLevel(shutterLevel);
            slatsLevel = (float) slatsValue;
            showSlatsLevel(slatsLevel);
        } else {
            finish();
        }
    }

    /**
     * Chooses one of four requests from topPosition and slatsVisible. The slats command also
     * carries the shutter level, so both are stored together. Only a success finishes the
     * activity, and errors go to the ActivityErrorListener.
     */
    public void applyShutterLevels() {

        final double shutterLevel = this.shutterLevel / 100.0F;
        final double slatsLevel = this.slatsLevel / 100.0F;
        final SetGroupShutterLevel cmdShutterGroup = new SetGroupShutterLevel(groupId, shutterLevel);
        final SetGroupSlatsLevel cmdSlatsGroup = new SetGroupSlatsLevel(groupId, shutterLevel, slatsLevel);

        if (topPosition && slatsVisible) {
            commandSender.setTopSlatsLevel(cmdSlatsGroup, v -> finishAfterTopSlatsSet(v), new ActivityErrorListener(this));
        } else if (topPosition) {
            commandSender.setTopShutterLevel(cmdShutterGroup, v -> finishAfterTopShutterSet(v), new ActivityErrorListener(this));
        } else if (slatsVisible) {
            commandSender.setBottomSlatsLevel(cmdSlatsGroup, v -> finishAfterBottomSlatsSet(v), new ActivityErrorListener(this));
        } else {
            commandSender.setBottomShutterLevel(cmdShutterGroup, v -> finishAfterBottomShutterSet(v), new ActivityErrorListener(this));
        }
    }

    /**
     * Preview sends the current levels as live shading levels. The success callbacks are empty, so
     * the screen stays open for further edits.
     */
    public void applyShadingLevels() {
        final double shutterLevel = this.shutterLevel / 100.0F;
        final double slatsLevel = this.slatsLevel / 100.0F;
        final SetGroupPrimaryShadingLevel cmdShutterGroup = new SetGroupPrimaryShadingLevel(groupId, shutterLevel);
        // The shutter and slats fractions are each passed twice, in the argument order this
        // command's constructor takes.
        final SetGroupSecondaryShadingLevel cmdSlatsGroup = new SetGroupSecondaryShadingLevel(groupId, shutterLevel, slatsLevel, shutterLevel, slatsLevel);

        if (slatsVisible) {
            commandSender.setGroupSecondaryShadingLevel(cmdSlatsGroup, v -> {

            }, new ActivityErrorListener(this));
        } else {
            commandSender.setGroupPrimaryShadingLevel(cmdShutterGroup, v -> {

            }, new ActivityErrorListener(this));
        }
    }


}

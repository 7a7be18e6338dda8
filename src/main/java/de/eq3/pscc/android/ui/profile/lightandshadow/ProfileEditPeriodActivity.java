/*
 * Edits one schedule period of a shutter or switching profile and hands the edited period back to
 * the caller as the activity result. The period, profile type and group id come from saved state
 * or intent extras in onCreate, which also binds the views and the weekday grid. onStart finds the
 * shading fragments and calls loadPeriodUi, which picks the regular-time or astro panel by switch
 * time mode; refreshTypeUi then fills either the shutter/slats controls or the on/off and dimmer
 * controls. Shutter and slats levels are held as percentages in fields and written back to the
 * period as fractions. Level messages from the fragments reach handleMessage, and the
 * ShadingControl controller drives the preview through the ShadingView callbacks.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.profiles.AstroLimitationType;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileType;
import de.eq3.cbcs.platform.api.dto.model.profiles.SwitchTimeMode;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HotWaterGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingProfileGroup;
import de.eq3.pscc.android.data.model.profile.lightandshadow.AbstractPeriod;
import de.eq3.pscc.android.data.model.profile.lightandshadow.ShutterPeriod;
import de.eq3.pscc.android.data.model.profile.lightandshadow.SwitchingPeriod;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.StepwiseValuePickerDialog;
import de.eq3.pscc.android.ui.boilerplate.ToggleSelectionGroup;
import de.eq3.pscc.android.ui.profile.climate.ProfileSelectionListener;
import de.eq3.pscc.android.ui.profile.climate.WeekdayAdapter;
import de.eq3.pscc.android.ui.room.shading_control.PositionFormatter;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.ProcessingControlFragment;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControl;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlRouter;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlViewUpdater;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView;
import de.eq3.pscc.android.ui.room.shading_control.ShutterViewFragment;
import de.eq3.pscc.android.ui.room.shading_control.SlatsViewFragment;
import de.eq3.pscc.android.view.CustomTimePicker;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.List;

/**
 * The selection listener switches the visible panel when the time, value or sun view is tapped.
 * Handler.Callback receives level messages from the shutter and slats fragments. ShadingView lets
 * the period controller update this screen; several of its callbacks have empty bodies and do
 * nothing here.
 */
public class ProfileEditPeriodActivity extends BaseHomeActivity implements ToggleSelectionGroup.SelectionListener, Handler.Callback, ShadingView {

    // ############################# STATIC #####################################
    private static final String ABSTRACT_PERIOD = "ABSTRACT_PERIOD";
    /**
     * These keys are shared by createIntent, onCreate, onSaveInstanceState and the result intent
     * built in finish, so a changed key must match in all of those places.
     */
    private static final String EXTRA_PROFILE_TYPE = "EXTRA_PROFILE_TYPE";
    // ############################# MEMBERS ####################################
    TextView timeText;
    ImageView sunIcon;
    TextView valueText;
    ViewGroup timeLayout;
    ViewGroup shutterValueLayout;
    ViewGroup switchingValueLayout;
    ViewGroup astroLayout;
    GridView weekdayList;
    CustomTimePicker timePicker;
    TextView astroConditionTimeText;
    TextView astroConditionText;
    TextView astroTypeText;
    TextView astroTypeValueText;
    OpenArcView dimmerArcView;
    ViewGroup dimmerLayout;
    ViewGroup rampTimeLayout;
    TextView rampTimeText;
    TextView dimmerLevelText;
    RadioGroup switchStateGroup;
    RadioButton switchOnButton;
    RadioButton switchOffButton;
    Button previewButton;
    /**
     * The period is changed in place by the weekday grid, the time picker and the dialogs, and the
     * same object is put into the result intent by finish.
     */
    private AbstractPeriod period;
    /**
     * Selects the shutter or the switching branch in refreshTypeUi and showValueLayoutForType;
     * types other than these two match no case there.
     */
    private ProfileType profileType;
    /**
     * Holds the time text, the value text and the sun icon as one selection group, so selecting
     * one of them calls onSelectionChanged.
     */
    private ToggleSelectionGroup tapFeedback;


    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    /**
     * Used to look up the group in the cache for the title, for the slats check, for the dimmer
     * feature check and for the precision choice.
     */
    private String groupId;

    // ############################# Shutter Control ############################
    private ShutterViewFragment shutterViewFragment;
    private SlatsViewFragment slatsViewFragment;
    private ProcessingControlFragment processingFragment;
    private boolean hasSlats;
    /**
     * Starts as LOW and is recomputed in every onStart from hasDimmableDevice before the fragments
     * and pickers use it.
     */
    private Precision precision = Precision.LOW;
    private StepwiseValuePickerDialog shutterLevelPicker;
    private StepwiseValuePickerDialog slatsLevelPicker;
    /**
     * Stores the code of the last message handled by handleMessage, so showSlatsLevel and
     * showShutterLevel can tell whether a drag just ended.
     */
    private int lastMessageWhat = 0;
    /**
     * Percent in the range 0 to 100, while the period stores a fraction: a period level of 0.35 is
     * loaded as 35.0 and written back as 35 / 100 = 0.35.
     */
    private double shutterLevel;
    private double slatsLevel;
    /**
     * Either the saved state or the intent extras; createController passes it to the controller
     * after adding EXTRA_TYPE to it.
     */
    private Bundle stateBundle;
    /**
     * Set only by submitPeriod; hideProgress dismisses it when the controller reports that it is
     * done.
     */
    private ProgressDialog progressDialog;
    /**
     * Created in loadShutterPeriod, so it stays null for switching profiles and until the first
     * shutter load has run.
     */
    private ShadingControl periodController;
    /**
     * If neither saved state nor extras are present, the content view is never set and every view
     * field stays null.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the intent, so after a recreation the edited period
        // saved in onSaveInstanceState is used rather than the period the caller first passed.
        stateBundle = savedInstanceState;
        if (savedInstanceState == null) {
            stateBundle = getIntent().getExtras();
        }
        if (stateBundle != null) {
            period = stateBundle.getParcelable(ABSTRACT_PERIOD);
            profileType = (ProfileType) stateBundle.getSerializable(EXTRA_PROFILE_TYPE);
            groupId = stateBundle.getString(EXTRA_GROUP_ID);

            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);

                // Hot water groups get a fixed title. Other groups with a label show that label,
                // plus a subtitle for switching or shutter profiles. A group missing from the
                // cache leaves the title unchanged.
                final Group group = getCache().getGroup(groupId);
                if (group != null && group.getType() == GroupType.HOT_WATER) {
                    actionBar.setTitle(R.string.hot_water_profile_title);
                } else if (group != null && group.getLabel() != null) {
                    actionBar.setTitle(group.getLabel());

                    switch (profileType) {
                        case SWITCHING:
                            actionBar.setSubtitle(R.string.switching_profile);
                            break;
                        case SHUTTER:
                            actionBar.setSubtitle(R.string.shadow_profile);
                            break;
                    }
                }
            }

            // The layout is set only after the extras are read, and all of the view lookups below
            // depend on it.
            setContentView(R.layout.activity_shadow_profile_edit_shutter_period);

            timeText = (TextView) this.findViewById(R.id.profile_edit_text_time);
            sunIcon = (ImageView) this.findViewById(R.id.profile_edit_image_sun);
            valueText = (TextView) this.findViewById(R.id.profile_edit_text_value);
            timeLayout = (ViewGroup) this.findViewById(R.id.profile_edit_layout_time);
            shutterValueLayout = (ViewGroup) this.findViewById(R.id.shadow_profile_edit_layout_value);
            switchingValueLayout = (ViewGroup) this.findViewById(R.id.switching_profile_edit_layout_value);
            astroLayout = (ViewGroup) this.findViewById(R.id.profile_edit_layout_astro);
            weekdayList = (GridView) this.findViewById(R.id.weekdayList);
            timePicker = (CustomTimePicker) this.findViewById(R.id.profil_edit_timepicker);
            astroConditionTimeText = (TextView) this.findViewById(R.id.profile_edit_astro_condition_time_text);
            astroConditionText = (TextView) this.findViewById(R.id.profile_edit_astro_conditiont_text);
            astroTypeText = (TextView) this.findViewById(R.id.profile_edit_astro_type_text);
            astroTypeValueText = (TextView) this.findViewById(R.id.profile_edit_astro_type_value_text);
            dimmerArcView = (OpenArcView) this.findViewById(R.id.switching_profile_edit_dimmerlevel_arcview);
            dimmerLayout = (ViewGroup) this.findViewById(R.id.switching_profile_edit_dimmerlevel_layout);
            rampTimeLayout = (ViewGroup) this.findViewById(R.id.switching_profile_edit_ramp_time_layout);
            rampTimeText = (TextView) this.findViewById(R.id.switching_profile_edit_ramp_time_value);
            dimmerLevelText = (TextView) this.findViewById(R.id.switching_profile_edit_dimmerlevel_arcview_text);
            switchStateGroup = (RadioGroup) this.findViewById(R.id.switching_profile_edit_switch_state);
            switchOnButton = (RadioButton) this.findViewById(R.id.switching_profile_edit_switch_state_on);
            switchOffButton = (RadioButton) this.findViewById(R.id.switching_profile_edit_switch_state_off);
            previewButton = (Button) this.findViewById(R.id.previewButton);

            // The preview button sends the current levels to the controller through submitPeriod.
            previewButton.setOnClickListener(view -> onSubmitClick(view));
            this.findViewById(R.id.profile_edit_astro_type_layout).setOnClickListener(view -> onAstroOffsetClick(view));
            this.findViewById(R.id.profile_edit_astro_condition_layout).setOnClickListener(view -> onAstroConditionClick(view));
            rampTimeLayout.setOnClickListener(view -> onRampTimeClick(view));
            switchOnButton.setOnCheckedChangeListener((button, z) -> onSwitchOnChecked(button, z));
            switchOffButton.setOnCheckedChangeListener((button, z) -> onSwitchOffChecked(button, z));

            // Tapping any of these three views goes to onSelectionChanged, which chooses the panel
            // to show below them.
            tapFeedback = new ToggleSelectionGroup();
            tapFeedback.register(this.findViewById(R.id.profile_edit_text_time), this);
            tapFeedback.register(this.findViewById(R.id.profile_edit_text_value), this);
            tapFeedback.register(this.findViewById(R.id.profile_edit_image_sun), this);

            final List<Weekday> weekdays = DateFormats.weekDaysOrdered();

            final WeekdayAdapter adapter = new WeekdayAdapter(this, weekdays, R.layout.rowlayout_weekday);
            // The listener reads and toggles the period's own weekday collection, so a change goes
            // straight into the returned period. For example, tapping a day the period already
            // contains removes it, and tapping it again adds it back.
            adapter.setListener(new ProfileSelectionListener() {
                @Override
                public boolean isSelected(Weekday weekday) {
                    return period != null &&
                            period.getWeekdays() != null &&
                            period.getWeekdays().contains(weekday);
                }

                @Override
                public void onSelected(Weekday weekday) {
                    // Unlike isSelected, this branch does not check getWeekdays for null, so it
                    // expects the period to carry a weekday collection.
                    if (period != null) {
                        if (period.getWeekdays().contains(weekday)) {
                            period.getWeekdays().remove(weekday);
                        } else {
                            period.getWeekdays().add(weekday);
                        }
                    }
                }

                @Override
                public boolean isEnabled(Weekday day) {
                    return true;
                }
            });
            weekdayList.setAdapter(adapter);
            timePicker.set24Valid(false);
        }
    }

    // ############################# STATIC METHODS #############################

    public static Intent createIntent(final Context context, ProfileType profileType, final AbstractPeriod period, String groupId) {
        // The period is stored as a Parcelable and the profile type as a Serializable, which
        // matches the getParcelable and getSerializable calls in onCreate.
        final Intent intent = new Intent(context, ProfileEditPeriodActivity.class);

        intent.putExtra(ABSTRACT_PERIOD, period);
        intent.putExtra(EXTRA_PROFILE_TYPE, profileType);
        intent.putExtra(EXTRA_GROUP_ID, groupId);

        return intent;
    }

    // ############################# GUI ########################################

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up navigation writes the shutter levels into the period before finish adds that period
        // to the result.
        switch (item.getItemId()) {
            case android.R.id.home:
                applyPeriodValues();
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onSubmitClick(final View view) {
        submitPeriod();
    }

    private void onAstroOffsetClick(final View view) {
        showAstroOffsetDialog();
    }

    private void onAstroConditionClick(final View view) {
        showAstroConditionDialog();
    }

    private void onRampTimeClick(final View view) {
        showRampTimeDialog();
    }

    /**
     * Both radio listeners run for checked and unchecked changes. Each of them reads
     * switchOnButton again, so the stored level is the same whichever listener fires.
     */
    private void onSwitchOnChecked(final CompoundButton button, final boolean value) {
        applyOnRadioState();
    }

    private void onSwitchOffChecked(final CompoundButton button, final boolean value) {
        applyOffRadioState();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putString(EXTRA_GROUP_ID, groupId);
        // Only the period, type and group are kept. shutterLevel and slatsLevel are written into
        // the period first; loadShutterPeriod rebuilds them from the period.
        storeLevels();
        outState.putParcelable(ABSTRACT_PERIOD, period);
        outState.putSerializable(EXTRA_PROFILE_TYPE, profileType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Converts the percent fields to fractions on a shutter period and then releases the
     * controller. Unlike storeLevels it does not check periodController for null, so it relies on
     * loadShutterPeriod having run.
     */
    private void applyPeriodValues() {
        if (period instanceof ShutterPeriod) {
            ShutterPeriod shutterPeriod = (ShutterPeriod) this.period;
            shutterPeriod.setShutterLevel(shutterLevel / 100);
            // When the group has no slats, the period's earlier slats level is left unchanged.
            if (hasSlats) {
                shutterPeriod.setSlatsLevel(slatsLevel / 100);
            }
            periodController.release();
        }
    }

    /**
     * Does the same conversion as applyPeriodValues but without releasing the controller. It does
     * nothing while periodController is null, so on the first onStart the zero fields cannot
     * overwrite the levels that came in with the period. For example, a shutterLevel of 40 is
     * stored as 0.4.
     */
    private void storeLevels() {
        if (period instanceof ShutterPeriod && periodController != null) {
            ShutterPeriod shutterPeriod = (ShutterPeriod) this.period;
            shutterPeriod.setShutterLevel(shutterLevel / 100);
            if (hasSlats) {
                shutterPeriod.setSlatsLevel(slatsLevel / 100);
            }
        }
    }

    @Override
    public void onSelectionChanged(final View selectedView, final boolean selected) {
        // A deselection event is ignored; only the view that became selected decides the panel.
        if (!selected) return;

        // The value text opens the value panel for the profile type. The time text or the sun icon
        // opens the time picker in regular mode and the astro panel in both astro modes.
        if (selectedView.equals(valueText)) {
            showValueLayoutForType();
        } else if (SwitchTimeMode.REGULAR_SWITCH_TIME.equals(period.getSwitchTimeMode())) {
            showTimeLayout();
        } else {
            showAstroLayout();
        }
    }

    // ############################# STATE ######################################

    @Override
    protected void onStart() {
        // This runs after onCreate has set the content view, so the fragments declared in the
        // layout can be found by id.
        super.onStart();
        // Precision is HIGH when any device of the group has a shading channel, as reported by
        // DeviceUtil.hasShadingChannel, and LOW otherwise. The same value reaches both fragments
        // and the level pickers.
        precision = hasDimmableDevice() ? Precision.HIGH : Precision.LOW;

        shutterViewFragment = (ShutterViewFragment) getSupportFragmentManager().findFragmentById(R.id.shutter_view_fragment);
        shutterViewFragment.setPrecision(precision);
        slatsViewFragment = (SlatsViewFragment) getSupportFragmentManager().findFragmentById(R.id.slats_view_fragment);
        slatsViewFragment.setPrecision(precision);
        processingFragment = (ProcessingControlFragment) getSupportFragmentManager().findFragmentById(
                R.id.shutter_control_scene_processing_control);
        // Levels edited before the activity was stopped are written into the period first, because
        // loadShutterPeriod rebuilds the level fields from the period.
        storeLevels();
        loadPeriodUi();
    }


    // ############################# PRIVATE METHODS ############################

    private void showAstroLayout() {
        // The four panels share one area, and each show method leaves exactly one of them visible.
        shutterValueLayout.setVisibility(View.GONE);
        switchingValueLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        astroLayout.setVisibility(View.VISIBLE);
    }

    private void showTimeLayout() {
        astroLayout.setVisibility(View.GONE);
        shutterValueLayout.setVisibility(View.GONE);
        switchingValueLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.VISIBLE);
    }

    private void showValueLayoutForType() {
        astroLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);

        // The value panel depends on the type: shutter profiles get the shutter controls and
        // switching profiles get the switch and dimmer controls.
        switch (profileType) {
            case SHUTTER:
                switchingValueLayout.setVisibility(View.GONE);
                shutterValueLayout.setVisibility(View.VISIBLE);
                break;
            case SWITCHING:
                shutterValueLayout.setVisibility(View.GONE);
                switchingValueLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the time picker for a fixed switch time and displays that time as text.
     */
    private void showRegularTime() {
        showTimeLayout();

        tapFeedback.triggerClick(timeText);

        sunIcon.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);

        // The time is turned into minutes since midnight before formatting: 7:30 gives 7 * 60 + 30
        // = 450.
        final String timeString = DateFormats.formatTimeWithPad(this, DateFormats.minutesToDate(period.getHour() * 60 + period.getMinute()).getTime());
        timeText.setText(timeString);
        refreshTypeUi();

        // Removing the listener while the bounds and the current value are set keeps these changes
        // from reaching onTimePicked; the listener is attached again at the end.
        timePicker.setOnTimeChangedListener(null);
        timePicker.setMinuteStepSize(1);
        timePicker.setMinHour(0);
        timePicker.setMaxHour(23);
        timePicker.setMinMinute(0);
        timePicker.setMaxMinute(55);
        timePicker.setHourAndMinute(period.getHour(), period.getMinute());
        timePicker.setOnTimeChangedListener((hour, minute) -> onTimePicked(hour, minute));
    }

    /**
     * The sunrise flag chooses both the sun icon and the label text for the astro mode.
     */
    private void showAstroSwitchTime(final boolean sunrise) {
        showAstroLayout();

        timeText.setVisibility(View.GONE);
        sunIcon.setVisibility(View.VISIBLE);

        tapFeedback.triggerClick(sunIcon);

        final Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                sunrise ? R.drawable.category_astro_sunrise : R.drawable.category_astro_sunset, this.getTheme());
        sunIcon.setImageDrawable(drawable);

        // In astro mode the period's hour and minute are the limitation time. They are shown only
        // when a limitation exists, and INVISIBLE keeps their space in the layout.
        if (period != null) {
            timeText.setText("");
            astroTypeText.setText(sunrise ? R.string.shutter_period_edit_astro_sunrise : R.string.shutter_period_edit_astro_sunset);
            astroTypeValueText.setText(formatAstroOffset(period.getAstroOffset()));
            astroConditionText.setText(astroConditionLabel(period.getAstroLimitationType()));
            final String timeString = DateFormats.formatTimeWithPad(this,
                    DateFormats.minutesToDate(period.getHour() * 60 + period.getMinute()).getTime());
            astroConditionTimeText.setText(timeString);
            astroConditionTimeText.setVisibility(period.getAstroLimitationType() == AstroLimitationType.NO_LIMITATION ?
                    View.INVISIBLE : View.VISIBLE);
            refreshTypeUi();
        } else {
            valueText.setText("");
            timeText.setText("");
            astroTypeText.setText("");
            astroTypeValueText.setText("");
            astroConditionText.setText("");
            astroConditionTimeText.setText("");
        }
    }

    /**
     * Does nothing without a period; otherwise it shows the panel for the switch time mode, and
     * that panel then refreshes the value controls.
     */
    private void loadPeriodUi() {
        if (period == null) return;
        switch (period.getSwitchTimeMode()) {
            case REGULAR_SWITCH_TIME:
                showRegularTime();
                break;
            case ASTRO_SUNRISE_SWITCH_TIME:
                showAstroSwitchTime(true);
                break;
            case ASTRO_SUNSET_SWITCH_TIME:
                showAstroSwitchTime(false);
                break;
        }
    }

    /**
     * For shutter profiles this rebuilds the controller through loadShutterPeriod before refresh
     * is called, so periodController is non-null at that call.
     */
    private void refreshTypeUi() {
        switch (profileType) {
            case SHUTTER:
                switchingValueLayout.setVisibility(View.GONE);
                loadShutterPeriod();
                periodController.refresh();
                break;
            case SWITCHING:
                // The switching branch uses no preview: showStopped hides the processing fragment
                // but also shows the preview button, so hidePreviewButton is needed right after
                // it.
                showStopped();
                hidePreviewButton();
                final SwitchingPeriod switchingPeriod = (SwitchingPeriod) period;

                // The fractional level is truncated to a whole percent: a level of 0.456 is shown
                // as 45.
                final String levelText = getString(R.string.percentage_integer_with_space, (int) (switchingPeriod.getDimLevel() * 100));
                valueText.setText(levelText);
                dimmerLevelText.setText(levelText);
                // Old listeners are cleared first, so calling refreshTypeUi again does not stack
                // several handlers on the arc.
                dimmerArcView.clearListeners();
                dimmerArcView.setValue((float) switchingPeriod.getDimLevel() * 100);
                dimmerArcView.addListener((level, intermediate) -> {
                    onDimLevelChanged(switchingPeriod, level, intermediate);
                });

                final Group group = getCache().getGroup(groupId);
                // A group with a dimmer feature channel gets the arc and the ramp time. Other
                // switching or hot water groups get on/off radio buttons. Groups of any other type
                // leave these views as the layout defines them.
                if (group instanceof SwitchingProfileGroup || group instanceof HotWaterGroup) {
                    if (GroupChannels.hasFeatureChannels(this, group, IFeatureDimmerState.class)) {
                        rampTimeText.setText(RampTimeDialog.formatDuration(this, switchingPeriod.getRampTime()));
                        rampTimeLayout.setVisibility(View.VISIBLE);
                        dimmerLayout.setVisibility(View.VISIBLE);
                        switchStateGroup.setVisibility(View.GONE);
                    } else {
                        rampTimeLayout.setVisibility(View.GONE);
                        dimmerLayout.setVisibility(View.GONE);
                        switchStateGroup.setVisibility(View.VISIBLE);

                        // Any level above 0.001 counts as on: 0.5 checks On and 0.0 checks Off.
                        if (switchingPeriod.getDimLevel() > 0.001) {
                            valueText.setText(R.string.on);
                            switchOnButton.setChecked(true);
                        } else {
                            valueText.setText(R.string.off);
                            switchOffButton.setChecked(true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * EXTRA_TYPE is written into the given bundle itself, so stateBundle carries that key from
     * then on.
     */
    private void createController(Bundle extra) {
        final ShadingControlViewUpdater viewUpdater = new ShadingControlViewUpdater(this);

        extra.putSerializable("EXTRA_TYPE", ShadingControl.ControlTarget.PROFILE_GROUP_SHUTTER);

        periodController = new ShadingControlRouter(extra, viewUpdater, this);
    }

    /**
     * In regular mode the picked time becomes the period's switch time, and the text is updated
     * with it.
     */
    private void onTimePicked(final int hour, final int minute) {
        final String timeString = formatTime(hour, minute);
        timeText.setText(timeString);

        period.setHour(hour);
        period.setMinute(minute);
    }

    /**
     * Both intermediate and final arc values are written to the period. The value is rounded to a
     * whole percent: 37.6 becomes (int) 38.1 = 38, which is stored as 0.38.
     */
    private void onDimLevelChanged(final SwitchingPeriod period, final float level, final boolean intermediate) {
        final int rounded = (int) (level + 0.5f);
        period.setDimLevel(rounded / 100.0);

        final String levelText = getString(R.string.percentage_integer_with_space,
                rounded);
        dimmerLevelText.setText(levelText);
        valueText.setText(levelText);
    }

    /**
     * The condition dialog returns the limitation type together with its time, and the period's
     * hour and minute hold that time.
     */
    private void onAstroConditionPicked(final AstroLimitationType limitationType, final int hour, final int minute) {
        period.setAstroLimitationType(limitationType);
        period.setHour(hour);
        period.setMinute(minute);
        astroConditionText.setText(astroConditionLabel(limitationType));
        astroConditionTimeText.setText(formatTime(hour, minute));
        astroConditionTimeText.setVisibility(period.getAstroLimitationType() == AstroLimitationType.NO_LIMITATION ?
                View.INVISIBLE : View.VISIBLE);
    }

    private void onAstroOffsetPicked(final int offset) {
        period.setAstroOffset(offset);
        astroTypeValueText.setText(formatAstroOffset(offset));
    }

    /**
     * The ramp time is stored in seconds exactly as the dialog returns it, and the same value is
     * formatted for display.
     */
    private void onRampTimePicked(final double rampTimeSeconds) {
        ((SwitchingPeriod)period).setRampTime(rampTimeSeconds);

        final String rampTimeString = RampTimeDialog.formatDuration(this, rampTimeSeconds);
        rampTimeText.setText(rampTimeString);
    }

    /**
     * Formats minutes since midnight, so 23:55 becomes 1435 minutes before DateFormats renders it.
     */
    private String formatTime(final int hour, final int minute) {
        return DateFormats.formatTimeWithPad(this, DateFormats.minutesToDate(hour * 60 + minute).getTime());
    }

    /**
     * The sign is written as a prefix and the minute count is always passed as a positive number:
     * -15 gives "- " before the text for 15 minutes, and 0 gives "+/- " before the text for 0
     * minutes.
     */
    private String formatAstroOffset(final int minutes) {
        if (minutes > 0) {
            return "+ " + getString(R.string.time_minutes, minutes);
        } else if (minutes < 0) {
            return "- " + getString(R.string.time_minutes, -minutes);
        }
        return "+/- " + getString(R.string.time_minutes, minutes);
    }

    private int astroConditionLabel(final AstroLimitationType type) {
        switch (type) {
            case NO_LIMITATION:
                return R.string.shutter_period_edit_condition_none;
            case NOT_EARLIER_THAN_TIME:
                return R.string.shutter_period_edit_condition_earliest_at;
            case NOT_LATER_THAN_TIME:
                return R.string.shutter_period_edit_condition_latest_at;
        }

        // A limitation type not matched above is shown with the generic error string.
        return R.string.error;
    }

    /**
     * Only a dialog created by submitPeriod is dismissed; when nothing has been submitted, this
     * does nothing.
     */
    @Override
    public void hideProgress() {
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void finishScreen() {
        finish();
    }

    /**
     * Message codes matched in handleMessage; the changed codes carry a level under
     * VALUE_DATA_KEY, and the stopped codes open a level picker.
     */
    private static final int MSG_SHUTTER_LEVEL_CHANGED = 2001;
    private static final int MSG_SLATS_LEVEL_CHANGED = 2002;
    private static final int MSG_SHUTTER_LEVEL_STOPPED = 2003;
    private static final int MSG_SLATS_LEVEL_STOPPED = 2004;

    @Override
    public void hideValues() {
        shutterViewFragment.hideValue();
        slatsViewFragment.hideValue();
    }

    @Override
    public void showPreviewButton() {
        previewButton.setVisibility(View.VISIBLE);
    }

    /**
     * This screen has no quick actions, description, save button or subtitle, so these ShadingView
     * callbacks are left empty.
     */
    @Override
    public void showTwoQuickActionLabels(String leftName, String rightName) {

    }

    @Override
    public void showFourQuickActionLabels(String upperLeft, String lowerLeft, String upperRight, String lowerRight) {

    }

    @Override
    public void showDescription(int drawableId) {

    }

    @Override
    public void showSaveChangesDialog(int min, int max) {

    }

    @Override
    public void showHintDialog(int resIdA, int resIdB) {

    }

    @Override
    public void hideSaveButton() {

    }

    @Override
    public void showSubtitle(int index) {

    }

    @Override
    public void hideDescription() {

    }

    @Override
    public void showValues() {
        shutterViewFragment.showValueContainer();
        slatsViewFragment.showValue();
    }
    /**
     * Used when a preview is not running: the processing fragment is hidden, any open picker shows
     * its value again and the preview button reappears.
     */
    @Override
    public void showStopped() {
        hideFragment(processingFragment);

        if (shutterLevelPicker != null) {
            shutterLevelPicker.showValueContainerOnly();
        }
        if (slatsLevelPicker != null) {
            slatsLevelPicker.showValueContainerOnly();
        }
        showPreviewButton();
    }

    @Override
    public void showMoving() {
        // Any message from the processing fragment stops the running preview through
        // onProcessingMessage.
        processingFragment.setCallback(msg -> onProcessingMessage(msg));
        addFragment(processingFragment);

        if (shutterLevelPicker != null) {
            shutterLevelPicker.showStopButtonOnly();
        }
        if (slatsLevelPicker != null) {
            slatsLevelPicker.showStopButtonOnly();
        }

        hidePreviewButton();
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void showSaveButton() {

    }

    @Override
    public void showMultiShutterCorners() {
        shutterViewFragment.setMultiShutterCorners(true);
    }
    /**
     * The slats fragment gets its callback with a delay of 10, while the shutter fragment's
     * callback is set directly.
     */
    @Override
    public void showSlatsLevel(double levelB, Precision precisionIn) {
        slatsViewFragment.setPrecision(precisionIn);
        slatsViewFragment.updateValueText(levelB);
        slatsViewFragment.setCallbackWithDelay(this::handleMessage,10);
        addFragment(slatsViewFragment);
        // Only when the last message was a slats stop is a new slats picker open, so only then are
        // the picker values updated from the fields.
        if (MSG_SLATS_LEVEL_STOPPED == lastMessageWhat) {
            syncPickers();
        }
    }

    @Override
    public void showShutterLevel(double levelA, Precision precisionIn) {
        shutterViewFragment.setPrecision(precisionIn);
        shutterViewFragment.updateValueText(levelA);
        shutterViewFragment.setCallback(this::handleMessage);
        addFragment(shutterViewFragment);
        if (MSG_SHUTTER_LEVEL_STOPPED == lastMessageWhat) {
            syncPickers();
        }
    }

    @Override
    public void hidePreviewButton() {
        previewButton.setVisibility(View.GONE);
    }

    /**
     * Pushes the current percent fields into any open picker, so a picker shows levels that
     * changed while it was open.
     */
    private void syncPickers() {
        if (shutterLevelPicker != null) {

            shutterLevelPicker.setCurrentValue(shutterLevel);
            shutterLevelPicker.updateValueText();
        }

        if (slatsLevelPicker != null) {

            slatsLevelPicker.setCurrentValue(slatsLevel);
            slatsLevelPicker.updateValueText();
        }
    }

    /**
     * Every shutter stop message creates a new dialog and replaces the field reference. Each value
     * change updates the field and the texts, then writes the value back into that dialog.
     */
    private void showShutterLevelPicker() {
        shutterLevelPicker = createLevelPicker(shutterLevel);
        shutterLevelPicker.setListener(new StepwiseValuePickerDialog.StepwiseValueListener() {
            @Override
            public void onValueChanged(double value) {
                shutterLevel = value;
                refreshLevelTexts();
                syncShutterPicker(shutterLevelPicker);
            }

            @Override
            public void onStopped() {

            }
        });
        shutterLevelPicker.show(getSupportFragmentManager(), shutterLevelPicker.getTag());
    }

    private void showSlatsLevelPicker() {
        slatsLevelPicker = createLevelPicker(slatsLevel);
        slatsLevelPicker.setListener(new StepwiseValuePickerDialog.StepwiseValueListener() {
            @Override
            public void onValueChanged(double value) {
                slatsLevel = value;
                refreshLevelTexts();
                syncSlatsPicker(slatsLevelPicker);
            }

            @Override
            public void onStopped() {
            }
        });
        slatsLevelPicker.show(getSupportFragmentManager(), slatsLevelPicker.getTag());
    }

    /**
     * Both pickers run from 0 to 100 percent at the current precision and have empty title and
     * message strings.
     */
    private StepwiseValuePickerDialog createLevelPicker(double value) {
        return StepwiseValuePickerDialog.newInstance("", "", 0, 100, value, precision, false);
    }

    private void syncShutterPicker(final StepwiseValuePickerDialog dialog) {
        dialog.setCurrentValue(shutterLevel);
        dialog.updateValueText();
    }

    private void syncSlatsPicker(final StepwiseValuePickerDialog dialog) {
        dialog.setCurrentValue(slatsLevel);
        dialog.updateValueText();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHUTTER_LEVEL_CHANGED: {
                // A changed message without a value sets the level to 0.0.
                shutterLevel = msg.getData().getDouble("VALUE_DATA_KEY", 0.0);
                refreshLevelTexts();

                break;
            }
            case MSG_SLATS_LEVEL_CHANGED: {
                slatsLevel = msg.getData().getDouble("VALUE_DATA_KEY", 0.0);
                refreshLevelTexts();
                break;
            }
            case MSG_SHUTTER_LEVEL_STOPPED: {
                showShutterLevelPicker();
                break;
            }
            case MSG_SLATS_LEVEL_STOPPED: {
                showSlatsLevelPicker();
                break;
            }
        }

        // The message code is recorded after handling, so showSlatsLevel and showShutterLevel can check
        // whether the last drag ended in a stop. Every message is reported as handled.
        lastMessageWhat = msg.what;
        return true;
    }

    private void refreshLevelTexts() {
        String levelText;

        // With slats both levels are shown as a pair; without slats only the shutter level is
        // shown. Both fragments are updated and their controls shown in either case.
        if (hasSlats) {
            levelText = PositionFormatter.formatPair(shutterLevel, slatsLevel, precision, ShadingView.UnitFormat.WHITESPACE_PERCENT);
        } else {
            levelText = PositionFormatter.formatValue(shutterLevel, precision, ShadingView.UnitFormat.WHITESPACE_PERCENT);
        }

        valueText.setText(levelText);
        shutterViewFragment.updateValueText(shutterLevel);
        shutterViewFragment.showSlider();
        slatsViewFragment.updateValueText(slatsLevel);
        slatsViewFragment.showSeekbar();
    }

    /**
     * Reports the message as handled, whatever its content, after stopping the controller.
     */
    private boolean onProcessingMessage(Message message) {
        periodController.stop();
        return true;
    }

    public void submitPeriod() {
        // The dialog is cancelable, and cancelling it calls onDestroy on the controller.
        progressDialog = showProgressDialog(di -> onProgressCancelled(di));
        if (hasSlats) {
            // Levels go to the controller as percentages. Without slats a null slats level is
            // passed, so only the shutter is moved.
            periodController.setLevels(shutterLevel, slatsLevel);
        } else {
            periodController.setLevels(shutterLevel, null);
        }
    }

    /**
     * On stores a level of 1 and off stores 0. Any level above 0.05 is labelled On.
     */
    public void applyOnRadioState() {
        final SwitchingPeriod sPeriod = (SwitchingPeriod) period;
        sPeriod.setDimLevel(switchOnButton.isChecked() ? 1 : 0);
        valueText.setText(sPeriod.getDimLevel() > 0.05 ? R.string.on : R.string.off);
    }

    public void applyOffRadioState() {
        final SwitchingPeriod sPeriod = (SwitchingPeriod) period;
        sPeriod.setDimLevel(switchOnButton.isChecked() ? 1 : 0);
        valueText.setText(sPeriod.getDimLevel() > 0.05 ? R.string.on : R.string.off);
    }

    private void loadShutterPeriod() {
        final ShutterPeriod shutterPeriod = ((ShutterPeriod) this.period);
        // The fraction from the period becomes a percentage, for example 0.8 becomes 80.0; the
        // slats level is loaded only when the group has a special channel.
        shutterLevel = shutterPeriod.getShutterLevel() * 100;
        final Group group = getCache().getGroup(groupId);
        hasSlats = GroupChannels.hasSpecialChannel(this, group);
        if (hasSlats) {
            slatsLevel = shutterPeriod.getSlatsLevel() * 100;
        }
        // A new controller is created on every load, for example on each onStart, and it is built
        // from the same stateBundle.
        createController(stateBundle);
        // Order matters. Both fragments are hidden and the controls are reset first. showStopped
        // shows the preview button and hidePreviewButton hides it again. Then the slats fragment is
        // re-added only when slats exist, the shutter fragment is always re-added, and the texts
        // are refreshed last from the loaded levels.
        showShutterFragment();
        showSlatsFragment();
        showStopped();
        hidePreviewButton();
        if (!hasSlats) {
            showSlatsFragment();
        } else {
            showSlatsLevel(slatsLevel, precision);
        }
        showShutterLevel(shutterLevel, precision);
        refreshLevelTexts();
    }

    /**
     * Returns the level as a fraction, the same form the period stores: 35 becomes 0.35.
     */
    public double getShutterLevelFraction() {
        return shutterLevel / 100;
    }

    public double getSlatsLevelFraction() {
        return slatsLevel / 100;
    }

    /**
     * Despite the name, this hides the shutter fragment; showShutterLevel shows it again through
     * addFragment.
     */
    public void showShutterFragment() {
        hideFragment(shutterViewFragment);

    }

    public void showSlatsFragment() {
        hideFragment(slatsViewFragment);
    }

    /**
     * Each call commits its own transaction, so hide and show calls take effect in the order they
     * were made.
     */
    private void hideFragment(Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragment);
        transaction.commit();
    }

    /**
     * Shows a fragment that is already declared in the layout; nothing new is added to the
     * fragment manager.
     */
    private void addFragment(Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(fragment);
        transaction.commit();
    }

    /**
     * Returns false for a group missing from the cache. Devices missing from the cache are
     * skipped, and the first device with a shading channel ends the search with true.
     */
    private boolean hasDimmableDevice() {
        final Group group = getCache().getGroup(groupId);

        if (group == null) {
            return false;
        }

        for (final ChannelIdentifier channelIdentifier : group.getChannels()) {
            final String deviceId = channelIdentifier.getDeviceId();
            final Device groupDevice = getCache().getDevice(deviceId);
            if (groupDevice != null && DeviceUtil.hasShadingChannel(groupDevice)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The dialog is indeterminate and cancelable, and cancelling it runs the listener passed in.
     */
    private ProgressDialog showProgressDialog(final DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, cancelListener);
    }

    private void onProgressCancelled(DialogInterface dialog) {
        periodController.onDestroy();
    }

    // ############################# DIALOGS ####################################

    public void showAstroConditionDialog() {
        // The dialog starts from the period's current limitation type and time, and its result is
        // written back through onAstroConditionPicked.
        final PeriodAstroConditionDialog astroConditionDialog = PeriodAstroConditionDialog.newInstance(period.getAstroLimitationType(),
                period.getHour(), period.getMinute());
        astroConditionDialog.setListener((type, hour, minute) -> onAstroConditionPicked(type, hour, minute));
        astroConditionDialog.show(getSupportFragmentManager(), null);
    }

    public void showAstroOffsetDialog() {
        // The offset dialog gets true only in sunrise mode; every other mode passes false.
        final boolean sunrise = SwitchTimeMode.ASTRO_SUNRISE_SWITCH_TIME.equals(period.getSwitchTimeMode());
        final PeriodAstroOffsetDialog astroOffsetDialog = PeriodAstroOffsetDialog.newInstance(period.getAstroOffset(), sunrise);
        astroOffsetDialog.setListener(offset -> onAstroOffsetPicked(offset));
        astroOffsetDialog.show(getSupportFragmentManager(), null);
    }

    public void showRampTimeDialog() {
        // Casts to SwitchingPeriod, so this dialog is only valid for switching profiles, which are
        // the only ones that show the ramp time row.
        final RampTimeDialog rampTimeDialog = RampTimeDialog.newInstance(((SwitchingPeriod) period).getRampTime());
        rampTimeDialog.setListener(rampTime -> onRampTimePicked(rampTime));
        rampTimeDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The shutter levels are written into the period before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        applyPeriodValues();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra(ABSTRACT_PERIOD, period);
        setResult(RESULT_OK, data);
        super.finish();
    }
}

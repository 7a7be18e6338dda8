/*
 * Lets the user set one end of a rule group's astro period as either a fixed time or
 * sunrise/sunset: the start when configureValidFrom is true, the end otherwise. onCreate reads the
 * group id and mode from the saved state or the launching intent. It then reads the cached group
 * to bound the time picker and preselect the radio buttons. On OK, saveAstroPeriod builds a
 * SetAstroPeriod command that keeps the other end unchanged and sends it through the group
 * service. Success closes the screen, errors re-enable the button, and pending SetAstroPeriod
 * requests are cancelled in onPause.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureAstroPeriod;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.rule.SetAstroPeriod;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.view.CustomTimePicker;

public class OverHeatProtectionChooseTimeActivity extends BaseHomeActivity {
    private static final String EXTRA_OVERHEAT_RULE_GROUP_ID = "EXTRA_OVERHEAT_RULE_GROUP_ID";
    private static final String EXTRA_OVERHEAT_CONFIGURE_VALID_FROM = "EXTRA_OVERHEAT_CONFIGURE_VALID_FROM";

    TextView descriptionText;
    RadioButton astroRadioButton, timeRadioButton;
    CustomTimePicker timePicker;
    Button okButton;
    private String ruleGroupId;
    /**
     * Built in onCreate and used both for saving and for cancelling pending SetAstroPeriod
     * requests in onPause.
     */
    private GroupService ruleService;
    //if this value is false the activity configures valid until
    //if it's true the activity configures valid from
    private boolean configureValidFrom;

    private void onTimeRadioClicked(View v) {
        enableTimePicker();
    }

    private void onAstroRadioClicked(View v) {
        disableTimePicker();
    }

    private void onOkClicked(View v) {
        saveAstroPeriod();
    }

    private void onSaved(Void v) {
        finish();
    }

    /**
     * The two extras are read back in onCreate, and onSaveInstanceState writes the same keys, so a
     * launch and a recreation are read the same way.
     */
    public static Intent createIntent(Context ctx, String ruleGroupId, boolean configureValidFrom) {
        Intent i = new Intent(ctx, OverHeatProtectionChooseTimeActivity.class);
        i.putExtra(EXTRA_OVERHEAT_RULE_GROUP_ID, ruleGroupId);
        i.putExtra(EXTRA_OVERHEAT_CONFIGURE_VALID_FROM, configureValidFrom);
        return i;
    }

    /**
     * Nothing is sent when the cached group is missing or lacks the astro period feature, because
     * command then stays null. Each of the four branches replaces only the end being edited and
     * copies the other end's flag, hour and minute from the cached group.
     */
    public void saveAstroPeriod() {
        SetAstroPeriod command = null;
        Group g = getCache().getGroup(ruleGroupId);

        if (g instanceof IFeatureAstroPeriod) {
            IFeatureAstroPeriod astroPeriodGroup = (IFeatureAstroPeriod) g;

            if (astroRadioButton.isChecked()) {
                if (configureValidFrom) {
                    // Astro start: the sunrise flag is set and the start time is sent as 0:00, so
                    // the flag alone carries the choice.
                    command = new SetAstroPeriod(ruleGroupId, true, astroPeriodGroup.isEndSunset(), 0, 0, astroPeriodGroup.getEndHour(), astroPeriodGroup.getEndMinute());
                } else {
                    // Astro end: the sunset flag is set and the end time is sent as 23:59.
                    command = new SetAstroPeriod(ruleGroupId, astroPeriodGroup.isStartSunrise(), true, astroPeriodGroup.getStartHour(), astroPeriodGroup.getStartMinute(), 23, 59);
                }
            } else {
                if (configureValidFrom) {
                    // Fixed start taken from the picker with the sunrise flag cleared; the picker
                    // was bounded in onCreate to end before the current end.
                    command = new SetAstroPeriod(ruleGroupId, false, astroPeriodGroup.isEndSunset(), timePicker.getHours(), timePicker.getMinutes(), astroPeriodGroup.getEndHour(), astroPeriodGroup.getEndMinute());
                } else {
                    command = new SetAstroPeriod(ruleGroupId, astroPeriodGroup.isStartSunrise(), false, astroPeriodGroup.getStartHour(), astroPeriodGroup.getStartMinute(), timePicker.getHours(), timePicker.getMinutes());
                }
            }
        }

        if (command != null) {
            // Disabled while the request runs so a second tap cannot send a duplicate; both error
            // callbacks turn it back on, and success finishes the activity.
            okButton.setEnabled(false);

            ruleService.setAstroPeriod(command,
                    this::onSaved,
                    new ErrorCallback() {
                        @Override
                        public void onErrorResponse(int status) {
                            okButton.setEnabled(true);

                            RestErrorHandler.handleHttpError(OverHeatProtectionChooseTimeActivity.this, status);
                        }

                        @Override
                        public void onErrorResponse(int status, ErrorResponse error) {
                            okButton.setEnabled(true);

                            RestErrorHandler.handleError(OverHeatProtectionChooseTimeActivity.this, status, error);
                        }
                    });
        }
    }

    public void disableTimePicker() {
        timePicker.setEnabled(false);
    }

    public void enableTimePicker() {
        timePicker.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_heat_protection_choose_time);
        descriptionText = findViewById(R.id.descriptionText);
        astroRadioButton = findViewById(R.id.radioAstro);
        timeRadioButton = findViewById(R.id.radioTime);
        timePicker = findViewById(R.id.customTimePicker);
        okButton = findViewById(R.id.okButton);

        findViewById(R.id.radioTime).setOnClickListener(this::onTimeRadioClicked);
        findViewById(R.id.radioAstro).setOnClickListener(this::onAstroRadioClicked);
        findViewById(R.id.okButton).setOnClickListener(this::onOkClicked);

        ruleService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

        // The saved state is preferred over the intent, so a recreated activity keeps what
        // onSaveInstanceState wrote; the mode defaults to valid from when the key is absent.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            ruleGroupId = bundle.getString(EXTRA_OVERHEAT_RULE_GROUP_ID);
            configureValidFrom = bundle.getBoolean(EXTRA_OVERHEAT_CONFIGURE_VALID_FROM, true);
        }

        if (ruleGroupId != null) {
            Group metaGroup = getCache().getGroup(ruleGroupId);


            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The cached group's label becomes the title, or an empty string when the group is
                // not cached.
                actionBar.setTitle(metaGroup != null ? metaGroup.getLabel() : "");

                actionBar.setSubtitle(configureValidFrom ? R.string.valid_from : R.string.valid_until);
            }
        }
        descriptionText.setText(configureValidFrom ? R.string.overheat_protection_valid_from_description : R.string.overheat_protection_valid_until_description);
        String time = getString(R.string.alarm_protocol_time);
        // The shared time label has its colons removed before it labels the fixed-time option.
        time = time.replace(":", "");
        timeRadioButton.setText(time);
        // Valid from pairs with sunrise and valid until with sunset, matching the flags set in
        // saveAstroPeriod.
        astroRadioButton.setText(configureValidFrom ? R.string.shutter_period_edit_astro_sunrise : R.string.shutter_period_edit_astro_sunset);

        timePicker.setMinuteStepSize(1);

        // Same lookup as in saveAstroPeriod. Without the astro feature the picker is only preset
        // to the first or last minute of the day, and the radio buttons keep their layout state.
        Group g = getCache().getGroup(ruleGroupId);
        if (g instanceof IFeatureAstroPeriod) {
            IFeatureAstroPeriod astroPeriodGroup = (IFeatureAstroPeriod) g;

            if (configureValidFrom) {
                // Counted in minutes of the day, the start may be at most one minute before the
                // current end: an end of 18:30 gives 18*60+30-1 = 1109, that is 18:29.
                int maxTime = astroPeriodGroup.getEndHour() * 60 + astroPeriodGroup.getEndMinute();
                maxTime--;

                timePicker.setMinHour(0);
                timePicker.setMinMinute(0);
                timePicker.setMaxTime(maxTime);
            } else {
                // The end must be at least one minute after the current start: a start of 8:00
                // gives 8*60+0+1 = 481, that is 8:01.
                int minTime = astroPeriodGroup.getStartHour() * 60 + astroPeriodGroup.getStartMinute();
                minTime++;

                timePicker.setMinTime(minTime);
                timePicker.setMaxHour(23);
                timePicker.setMaxMinute(59);
            }

            int hour = configureValidFrom ? astroPeriodGroup.getStartHour() : astroPeriodGroup.getEndHour();
            int minute = configureValidFrom ? astroPeriodGroup.getStartMinute() : astroPeriodGroup.getEndMinute();

            timePicker.setHourAndMinute(hour, minute);
            // The fixed-time option is checked exactly when the astro one is not, and the picker
            // is usable only with fixed time; the radio click handlers keep that pairing
            // afterwards.
            astroRadioButton.setChecked(configureValidFrom ? astroPeriodGroup.isStartSunrise() : astroPeriodGroup.isEndSunset());
            timeRadioButton.setChecked(!astroRadioButton.isChecked());
            timePicker.setEnabled(timeRadioButton.isChecked());
        } else {
            if (configureValidFrom) {
                timePicker.setHourAndMinute(0, 0);
            } else {
                timePicker.setHourAndMinute(23, 59);
            }
        }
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
            // Pending SetAstroPeriod requests are handed to the service for cancelling before the
            // base class handles the pause.
            ruleService.cancelRequests(SetAstroPeriod.class);
        }

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the intent extra keys so that onCreate can read either bundle with the
        // same code.
        outState.putString(EXTRA_OVERHEAT_RULE_GROUP_ID, ruleGroupId);
        outState.putBoolean(EXTRA_OVERHEAT_CONFIGURE_VALID_FROM, configureValidFrom);

        super.onSaveInstanceState(outState);
    }
}

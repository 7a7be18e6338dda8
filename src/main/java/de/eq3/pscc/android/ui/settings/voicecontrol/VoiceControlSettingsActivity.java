/*
 * Shows a settings screen that links to per-service voice settings and lets the user choose which
 * active security zones voice control may work under. On each resume, updateSecurityZoneVisibility
 * reads the cached home's voice settings and its security channel, then shows or hides the zone
 * row and picks its icon. Tapping that row opens a three-option radio dialog. The chosen index
 * goes to submitAllowedSecurityZones, which turns it into a set of zone ids and sends it through
 * the HomeApiClient built in onCreate. A progress dialog covers the request; cancelling it, or
 * onStop, cancels pending requests of that payload class, and success re-reads the cache to
 * refresh the row.
 */
package de.eq3.pscc.android.ui.settings.voicecontrol;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.SetVoiceControlAllowedActiveSecurityZoneIds;
import de.eq3.pscc.android.data.model.VoiceControlSettings;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings page to configure voice control parts.
 */
public class VoiceControlSettingsActivity extends BaseHomeActivity {

    /**
     * Kept as a field so the success callback and the status-only error callback can dismiss the
     * dialog shown for the current submit.
     */
    private ProgressDialog progressDialog;

    /**
     * Created in onCreate and used both to send the zone update and to cancel it by payload class.
     */
    private HomeApiClient requestSender;

    /**
     * Bound in onCreate and updated by updateSecurityZoneVisibility, which toggles the row's
     * visibility and sets the icon.
     */
    LinearLayout securityZoneLayout;
    ImageView securityZoneIcon;

    /**
     * Shows an indeterminate, cancelable progress dialog with an empty title; the listener runs
     * when the user cancels it, for example with back.
     */
    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(this, "",
                getString(R.string.progress_dialog_text_submit_data), true, true, cancelListener);
    }

    /**
     * Success path: closes the progress dialog, then re-reads the cached settings to refresh the
     * zone row and icon.
     */
    private void onSubmitSucceeded(final Void aVoid) {
        progressDialog.dismiss();
        updateSecurityZoneVisibility();
    }

    /**
     * Maps the dialog index to a cumulative zone set: 0 gives an empty set, 1 gives {EXTERNAL},
     * and 2 gives {EXTERNAL, INTERNAL}. The index order must match the option array built in
     * showAllowedZonesDialog.
     */
    private void submitAllowedSecurityZones(final int position, Object o) {
        // build current state

        final Set<String> data = new HashSet<>();
        if (position >= 1) {
            data.add("EXTERNAL");
        }
        if (position >= 2) {
            data.add("INTERNAL");
        }

        final SetVoiceControlAllowedActiveSecurityZoneIds payload =
                new SetVoiceControlAllowedActiveSecurityZoneIds(data);

        // show progress

        progressDialog = showProgressDialog(new DialogInterface.OnCancelListener() {
            // Cancelling the progress dialog asks the client to cancel pending requests of this
            // payload class.
            @Override
            public void onCancel(DialogInterface dialog) {
                requestSender.cancelRequests(SetVoiceControlAllowedActiveSecurityZoneIds.class);
            }
        });

        // make request

        requestSender.setVoiceControlAllowedActiveSecurityZoneIds(payload,
                aVoid -> onSubmitSucceeded(aVoid), new ErrorCallback() {
                    // Status-only failure: closes the progress dialog and lets RestErrorHandler
                    // report the HTTP status.
                    @Override
                    public void onErrorResponse(int httpStatus) {
                        progressDialog.dismiss();
                        RestErrorHandler.handleHttpError(VoiceControlSettingsActivity.this,
                                httpStatus);
                    }

                    // Failure with an error body: passes the status and details to
                    // RestErrorHandler.
                    @Override
                    public void onErrorResponse(int httpStatus, ErrorResponse details) {
                        RestErrorHandler.handleError(VoiceControlSettingsActivity.this, httpStatus,
                                details);
                    }
                });
    }

    /**
     * Each row click handler ignores the clicked view and delegates to the matching open*Settings
     * method.
     */
    private void onAmazonAlexaClicked(View view) {
        openAlexaSettings();
    }

    private void onGoogleAssistantClicked(View view) {
        openGoogleAssistantSettings();
    }

    private void onConradConnectClicked(View view) {
        openConradConnectSettings();
    }

    private void onHomeConnectPlusClicked(View view) {
        openHomeConnectPlusSettings();
    }

    private void onMediolaClicked(View view) {
        openMediolaSettings();
    }

    private void onSecurityZoneClicked(View view) {
        showAllowedZonesDialog();
    }

    /**
     * Shows the zone row only when the home has an active security-and-alarm functional home. The
     * icon follows the stored zone ids: INTERNAL wins over EXTERNAL, and null settings or a null
     * or empty set keep the deactivated icon. For example, {EXTERNAL, INTERNAL} shows the internal
     * icon.
     */
    private void updateSecurityZoneVisibility() {
        VoiceControlSettings settings = getCache().getHome().getVoiceControlSettings();

        final SecurityHome securityHome = HomeChannels
                .getFunctionalHome(getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM,
                        SecurityHome.class);

        // only show if security channel is available
        if (securityHome != null && securityHome.isActive()) {
            securityZoneLayout.setVisibility(View.VISIBLE);

            // current state

            int iconRes = R.drawable.settings_security_alarm_deactivated;

            // Uses the same precedence as showAllowedZonesDialog, so the icon and the preselected
            // option agree.
            if (settings != null && settings.getAllowedActiveSecurityZoneIds() != null) {
                if (settings.getAllowedActiveSecurityZoneIds().contains("INTERNAL")) {
                    iconRes = R.drawable.settings_security_alarm_int;
                } else if (settings.getAllowedActiveSecurityZoneIds().contains("EXTERNAL")) {
                    iconRes = R.drawable.settings_security_alarm_ext;
                }
            }

            securityZoneIcon.setImageResource(iconRes);
        } else {
            securityZoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Preselects 2 if INTERNAL is present, 1 if only EXTERNAL is present, and 0 otherwise. This
     * lines the index up with the option array and with the cumulative mapping in
     * submitAllowedSecurityZones.
     */
    public void showAllowedZonesDialog() {
        VoiceControlSettings settings = getCache().getHome().getVoiceControlSettings();

        // current state

        int currentValue = 0;

        if (settings != null && settings.getAllowedActiveSecurityZoneIds() != null) {
            if (settings.getAllowedActiveSecurityZoneIds().contains("INTERNAL")) {
                currentValue = 2;
            } else if (settings.getAllowedActiveSecurityZoneIds().contains("EXTERNAL")) {
                currentValue = 1;
            }
        }

        // build options

        SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(
                R.string.title_activity_voice_control_allowed_security_zones,
                getString(R.string.voice_control_allowed_security_zones_description),
                R.string.confirm,
                R.string.cancel,
                currentValue,
                new String[]{
                        getString(R.string.voicecontrol_protection_deactivated),
                        getString(R.string.voicecontrol_protection_external),
                        getString(R.string.voicecontrol_protection_internal),
                }
        );

        // Confirming passes the chosen index to submitAllowedSecurityZones.
        dialog.setPositiveListener(
                (position, data) -> submitAllowedSecurityZones(position, data)
        );

        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Each open*Settings method starts the per-service settings screen with its own ServiceType;
     * they differ only in that value.
     */
    public void openAlexaSettings() {
        Intent i = VoiceControlServiceSettingsActivity.createIntent(this,
                VoiceControlServiceSettingsActivity.ServiceType.ALEXA);
        startActivity(i);
    }

    public void openConradConnectSettings() {
        Intent i = VoiceControlServiceSettingsActivity.createIntent(this,
                VoiceControlServiceSettingsActivity.ServiceType.CONRAD_CONNECT);
        startActivity(i);
    }

    public void openGoogleAssistantSettings() {
        Intent i = VoiceControlServiceSettingsActivity.createIntent(this,
                VoiceControlServiceSettingsActivity.ServiceType.GOOGLE_ASSISTANT);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The zone row and icon must be bound here, before onResume uses them in
        // updateSecurityZoneVisibility.
        setContentView(R.layout.activity_voice_control_settings);

        securityZoneLayout = findViewById(R.id.voiceControlSettingsLayoutSecurityZoneId);
        securityZoneIcon = findViewById(R.id.voiceControlSettingsLayoutSecurityZoneIdValue);

        findViewById(R.id.voiceControlSettingsLayoutAmazonAlexa)
                .setOnClickListener(this::onAmazonAlexaClicked);

        findViewById(R.id.voiceControlSettingsLayoutGoogleAssistant)
                .setOnClickListener(this::onGoogleAssistantClicked);

        findViewById(R.id.voiceControlSettingsLayoutConradConnect)
                .setOnClickListener(this::onConradConnectClicked);

        findViewById(R.id.voiceControlSettingsLayoutHomeConnectPlus)
                .setOnClickListener(this::onHomeConnectPlusClicked);

        findViewById(R.id.voiceControlSettingsLayoutMediola)
                .setOnClickListener(this::onMediolaClicked);

        // Same view as securityZoneLayout, so tapping anywhere on the row opens the zone dialog.
        findViewById(R.id.voiceControlSettingsLayoutSecurityZoneId)
                .setOnClickListener(this::onSecurityZoneClicked);

        // The Up arrow is enabled only when an action bar exists; onOptionsItemSelected finishes
        // the activity when it is pressed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Built from the app settings, the home cache and the app request queue; submits and
        // cancellations both go through this one instance.
        requestSender = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up closes this screen rather than navigating to a declared parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the zone row from the current cache each time the screen returns to the
        // foreground.
        updateSecurityZoneVisibility();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen cancels any pending zone update.
        if (requestSender != null) {
            requestSender.cancelRequests(SetVoiceControlAllowedActiveSecurityZoneIds.class); // deactivate
        }
    }

    public void openHomeConnectPlusSettings() {
        Intent i = VoiceControlServiceSettingsActivity.createIntent(this,
                VoiceControlServiceSettingsActivity.ServiceType.HOME_CONNECT_PLUS);
        startActivity(i);
    }

    public void openMediolaSettings() {
        Intent i = VoiceControlServiceSettingsActivity.createIntent(this,
                VoiceControlServiceSettingsActivity.ServiceType.MEDIOLA);
        startActivity(i);
    }
}

/*
 * Hosts a multi-step wizard that creates an access authorization. A single
 * AccessAuthorizationWizardFlow drives the steps, and on each transition the activity swaps in
 * that step's fragment, animates the arc step indicator and clears the continue listener. Callers
 * share the wizard data through the AccessAuthorizationView getters and setters: group id,
 * assignable and unassignable client and channel sets, group limits and preselected ids.
 * onSaveInstanceState and onCreate carry that data across recreation using matching keys. The
 * activity ends with result 27 when the flow exits, 28 after a fatal error, or RESULT_CANCELED on
 * back.
 */
package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.toast.ToastCategory;
import de.eq3.pscc.android.boilerplate.toast.ToastDuration;
import de.eq3.pscc.android.boilerplate.toast.ToastIcon;
import de.eq3.pscc.android.boilerplate.toast.ToastMessage;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.StateMachine;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.cloud.request.ProfileRequests;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@OfflineBarExempt
public class AccessAuthorizationSetupWizardActivity extends FlowActivity implements AccessAuthorizationView {

    /**
     * The arc is configured in onCreate to span 0 to 500, so each wizard step covers 100 units of
     * this view.
     */
    OpenArcView indicatorView;
    TextView indicatorText;
    ProgressBar progressBar;
    Button continueButton;

    /**
     * Built and started in onCreate; navigate forwards actions to it, so navigate only works after
     * onCreate has run.
     */
    private AccessAuthorizationWizardFlow flow;

    // Data

    private String groupId;
    /**
     * These sets and limits may stay null; onSaveInstanceState skips null values and onCreate
     * restores only keys that are present, so null survives recreation as null.
     */
    private Set<String> assignableClientIds;
    private Set<String> unassignableClientIds;
    private Integer clientsGroupLimit;
    private Set<ChannelIdentifier> assignableSensorChannels;
    private Set<ChannelIdentifier> unassignableSensorChannels;
    private Integer sensorGroupLimit;
    private Set<ChannelIdentifier> assignableActuatorChannels;
    private Set<ChannelIdentifier> unassignableActuatorChannels;
    private Integer actuatorGroupLimit;
    private ProfileService profileService;
    /**
     * Read from the intent extras first, then replaced by the saved-state values when the activity
     * is recreated.
     */
    private String preselectedActuatorId;

    private String preselectedSensorId;

    private String preselectedClientId;

    /**
     * Step number last shown by the indicator; updateStepIndicator animates from it, so it must
     * match what the arc currently displays.
     */
    private int currentStep = 0;

    /**
     * When true, the profile step is shown as step 4 instead of 5.
     */
    private boolean hasSkippedStep = false;

    /**
     * A null list becomes an empty set, so a field restored from a present key is never null;
     * duplicate identifiers collapse into one entry.
     */
    private Set<ChannelIdentifier> toChannelIdentifierSet(final ArrayList<ChannelIdentifier> list) {

        Set<ChannelIdentifier> set = list == null ? new HashSet<>() :
            new HashSet<>(list);

        return set;
    }

    /**
     * Same null-to-empty rule as toChannelIdentifierSet, for client id lists.
     */
    private Set<String> toStringSet(final ArrayList<String> list) {

        Set<String> set = list == null ? new HashSet<>() :
            new HashSet<>(list);

        return set;
    }

    /**
     * Result code 28 marks an error exit, separate from 27 for a completed flow and
     * RESULT_CANCELED for back.
     */
    private void finishAfterError(DialogInterface dialog, int which) {

        dialog.dismiss();
        setResult(28);
        finish();
    }

    //region FragmentEntry

    private void showFragment(final Fragment fragment) {

        // The fragment replaces whatever is in fragmentContainer and is not added to the back
        // stack, so back never returns to an earlier step fragment.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same in and out animator pair is given for both the normal and the pop direction.
        transaction.setCustomAnimations(
            R.animator.wizard_in_delayed,
            R.animator.wizard_out,
            R.animator.wizard_in_delayed,
            R.animator.wizard_out);

        transaction.replace(R.id.fragmentContainer, fragment);

        transaction.commit();
    }

    /**
     * Animates the step indicator to the number of the given wizard step.
     *
     * @param step
     */
    private void updateStepIndicator(final AccessAuthorizationStep step) {

        int nextStep;
        // Example: with a skipped step, going from CLIENTS (3) to PROFILE gives nextStep 5 - 1 =
        // 4, and the arc animates from 300 to 400.
        int extra = hasSkippedStep ? 1 : 0;
        switch (step) {

            case SET_ACCESS_AUTHORIZATION_LABEL:
                nextStep = 1;
                break;
            case SET_ACCESS_AUTHORIZATION_ACTUATORS:
                nextStep = 2;
                break;
            case SET_ACCESS_AUTHORIZATION_CLIENTS:
                nextStep = 3;
                break;
            case SET_ACCESS_AUTHORIZATION_PIN:
                nextStep = 4;
                break;
            case SET_ACCESS_AUTHORIZATION_PROFILE:
                nextStep = 5 - extra;
                break;
            // An unlisted step resets the indicator to 0.
            default:
                nextStep = 0;
                break;

        }

        // ObjectAnimator drives the float property "value" through the view's matching setter,
        // scaling step numbers by 100 into the 0 to 500 arc range.
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicatorView, "value", currentStep * 100, nextStep * 100);
        animator.setDuration(getResources().getInteger(R.integer.wizard_bounce_animation_time));
        animator.start();

        String nextStepIndicator = Integer.toString(nextStep);

        indicatorText.setText(nextStepIndicator);
        // Stored so the next animation starts where this one ended.
        currentStep = nextStep;
    }
    //endregion

    @Override
    public void onSetupError(final int errorCode) {
        // The numeric code is ignored; every setup error is reported as UNKNOWN.
        onFatalSetupError(AccessAuthorizationError.UNKNOWN);
    }

    /**
     * The views can be null if this runs before onCreate binds them. Continue stays disabled while
     * progress shows, and hideProgress reverses both.
     */
    @Override
    public void showProgress() {

        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (continueButton != null) {
            continueButton.setEnabled(false);
        }
    }

    @Override
    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getPreselectedActuatorId() {
        return preselectedActuatorId;
    }

    @Override
    public void navigate(final AccessAuthorizationAction action) {
        // Requires flow to be non-null, that is, onCreate must already have run.
        flow.fire(action);
    }

    @Override
    public String getPreselectedClientId() {
        return preselectedClientId;
    }

    @Override
    public void setContinueButtonText(final String text) {
        if (continueButton != null) {
            continueButton.setText(text);
        }
    }

    @Override
    public void setActuatorGroupLimit(final Integer limit) {
        actuatorGroupLimit = limit;
    }

    public void setAssignableClientIds(Set<String> ids) {
        assignableClientIds = ids;
    }

    public void setAssignableSensorChannels(final Set<ChannelIdentifier> identifiers) {
        assignableSensorChannels = identifiers;
    }

    @Override
    public void setHasSkippedStep(boolean hasSkippedStep) {
        this.hasSkippedStep = hasSkippedStep;
    }

    @Override
    public void onFatalSetupError(final AccessAuthorizationError errorCode) {

        // The error code only reaches the log; the dialog always shows the generic unknown-error
        // message.
        Log.e(getClass().getSimpleName(), "fatalSetupErrorOccurred " + errorCode);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so the OK button is the only way out, and it finishes the
        // activity with result 28.
        dialogBuilder.setTitle(R.string.error)
            .setMessage(R.string.unknown_error_message)
            .setPositiveButton(R.string.ok, (dialog, which) -> finishAfterError(dialog, which))
            .setCancelable(false)
            .show()
        ;
    }

    public void setClientsGroupLimit(Integer clientsGroupLimit) {
        this.clientsGroupLimit = clientsGroupLimit;
    }

    public void setSensorGroupLimit(final Integer sensorGroupLimit) {
        this.sensorGroupLimit = sensorGroupLimit;
    }

    public void setUnassignableClientIds(Set<String> unassignableClientIds) {
        this.unassignableClientIds = unassignableClientIds;
    }

    public void setUnassignableSensorChannels(final Set<ChannelIdentifier> unassignableSensorChileChannels) {
        this.unassignableSensorChannels = unassignableSensorChileChannels;
    }

    @Override
    public Integer getActuatorGroupLimit() {
        return actuatorGroupLimit;
    }

    @Override
    public Set<ChannelIdentifier> getAssignableActuatorChannels() {
        return assignableActuatorChannels;
    }

    @Override
    public Set<String> getAssignableClientIds() {
        return assignableClientIds;
    }

    @Override
    public Set<ChannelIdentifier> getAssignableSensorChannels() {
        return assignableSensorChannels;
    }

    @Override
    public Integer getClientsGroupLimit() {
        return clientsGroupLimit;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public Integer getSensorGroupLimit() {
        return sensorGroupLimit;
    }

    @Override
    public void setContinueClickListener(final View.OnClickListener listener) {
        // Unlike the other continue-button methods this does not check for null, so it needs the
        // button bound in onCreate first.
        continueButton.setOnClickListener(listener);
    }

    @Override
    public String getPreselectedSensorId() {
        return preselectedSensorId;
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole wizard with RESULT_CANCELED rather than stepping back to an
        // earlier step.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_access_authorization_wizard_layout);

        indicatorView = (OpenArcView) findViewById(R.id.fragmentIndicator);
        indicatorText = findViewById(R.id.fragmentIndicatorText);
        progressBar = findViewById(R.id.progressBar);
        continueButton = findViewById(R.id.continue_button);

        //***** Get Service
        profileService = new ProfileRequests(getSession(), getCache(), getApp().getRequestQueue());

        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(R.string.dld_new_access_authorization_title);
        }

        // 500 leaves room for five steps of 100 each, matching the largest value
        // updateStepIndicator produces.
        indicatorView.setArcMinValue(0.0f);
        indicatorView.setArcMaxValue(500.0f);

        // Intent extras are read before saved state, so on recreation the saved values win.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("EXTRA_PRESELECTED_ACCESS_CONTROL_ACTUATOR")) {
                preselectedActuatorId = getIntent().getStringExtra("EXTRA_PRESELECTED_ACCESS_CONTROL_ACTUATOR");
            }if (getIntent().getExtras().containsKey("EXTRA_PRESELECTED_ACCESS_CONTROL_SENSOR")) {
                preselectedSensorId = getIntent().getStringExtra("EXTRA_PRESELECTED_ACCESS_CONTROL_SENSOR");
            }
            if (getIntent().getExtras().containsKey("EXTRA_PRESELECTED_CLIENT")) {
                preselectedClientId = getIntent().getStringExtra("EXTRA_PRESELECTED_CLIENT");
            }
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("EXTRA_GROUP_ID")) {
                groupId = savedInstanceState.getString("EXTRA_GROUP_ID");
            }
            // getInt is read only when the key exists, so a limit that was never saved stays null
            // instead of becoming 0.
            if (savedInstanceState.containsKey("EXTRA_CLIENTS_GROUP_LIMIT")) {
                clientsGroupLimit = savedInstanceState.getInt("EXTRA_CLIENTS_GROUP_LIMIT");
            }
            if (savedInstanceState.containsKey("EXTRA_ASSIGNABLE_CLIENT_IDS")) {
                assignableClientIds = toStringSet(savedInstanceState.getStringArrayList("EXTRA_ASSIGNABLE_CLIENT_IDS"));
            }
            if (savedInstanceState.containsKey("EXTRA_UNASSIGNABLE_CLIENT_IDS")) {
                unassignableClientIds = toStringSet(savedInstanceState.getStringArrayList("EXTRA_UNASSIGNABLE_CLIENT_IDS"));
            }
            if (savedInstanceState.containsKey("EXTRA_SENSOR_GROUP_LIMIT")) {
                sensorGroupLimit = savedInstanceState.getInt("EXTRA_SENSOR_GROUP_LIMIT");
            }
            if (savedInstanceState.containsKey("EXTRA_ASSIGNABLE_SENSOR_CHANNEL_IDS")) {
                assignableSensorChannels = toChannelIdentifierSet(savedInstanceState.getParcelableArrayList("EXTRA_ASSIGNABLE_SENSOR_CHANNEL_IDS"));
            }
            if (savedInstanceState.containsKey("EXTRA_UNASSIGNABLE_SENSOR_CHANNEL_IDS")) {
                unassignableSensorChannels = toChannelIdentifierSet(savedInstanceState.getParcelableArrayList("EXTRA_UNASSIGNABLE_SENSOR_CHANNEL_IDS"));
            }
            if (savedInstanceState.containsKey("EXTRA_ACTUATOR_GROUP_LIMIT")) {
                actuatorGroupLimit = savedInstanceState.getInt("EXTRA_ACTUATOR_GROUP_LIMIT");
            }
            if (savedInstanceState.containsKey("EXTRA_ASSIGNABLE_ACTUATOR_CHANNELS")) {
                assignableActuatorChannels = toChannelIdentifierSet(savedInstanceState.getParcelableArrayList("EXTRA_ASSIGNABLE_ACTUATOR_CHANNELS"));
            }
            if (savedInstanceState.containsKey("EXTRA_UNASSIGNABLE_ACTUATOR_CHANNELS")) {
                unassignableActuatorChannels = toChannelIdentifierSet(savedInstanceState.getParcelableArrayList("EXTRA_UNASSIGNABLE_ACTUATOR_CHANNELS"));
            }

            // These reads skip containsKey because onSaveInstanceState always writes them; a
            // missing key would give 0, false or null.
            currentStep = savedInstanceState.getInt("EXTRA_CURRENT_STEP");
            hasSkippedStep = savedInstanceState.getBoolean("EXTRA_HAS_SKIPPED_STEP");
            preselectedActuatorId = savedInstanceState.getString("EXTRA_PRESELECTED_ACCESS_CONTROL_ACTUATOR");
            preselectedSensorId = savedInstanceState.getString("EXTRA_PRESELECTED_ACCESS_CONTROL_SENSOR");
            preselectedClientId = savedInstanceState.getString("EXTRA_PRESELECTED_CLIENT");
        }

        // flow is an instance field, so it is null on every new instance, including one recreated
        // from saved state, and the flow is built and started again.
        if (flow == null) {

            flow = new AccessAuthorizationWizardFlow(new StateMachine.Listener<AccessAuthorizationStep, AccessAuthorizationAction>() {
                @Override
                public void onExit() {
                    // Result 27 is set and the success banner queued before finish closes the
                    // activity.
                    AccessAuthorizationSetupWizardActivity.this.setResult(27);
                    AccessAuthorizationSetupWizardActivity.this.addBanner(new ToastMessage(AccessAuthorizationSetupWizardActivity.this.getString(R.string.toast_access_authorization_added), ToastCategory.GENERIC, ToastIcon.CHECKMARK, ToastDuration.MEDIUM));
                    AccessAuthorizationSetupWizardActivity.this.finish();
                }

                @Override
                public void onTransition(final AccessAuthorizationStep state, final AccessAuthorizationAction context) {
                    // createFragment may return null; the indicator still moves to the new step in
                    // that case.
                    final SetupFragment fragment = state.createFragment();
                    if (fragment != null) {
                        AccessAuthorizationSetupWizardActivity.this.showFragment(fragment);
                    }
                    AccessAuthorizationSetupWizardActivity.this.updateStepIndicator(state);
                    // Dropping the previous listener keeps a click from reaching the old step's
                    // handler; the new step has to install its own through
                    // setContinueClickListener.
                    AccessAuthorizationSetupWizardActivity.this.continueButton.setOnClickListener(null);
                }
            });
            flow.start();
        }

        setFlowActive(true);
        // Intent for the home screen's MORE tab for the current installation.
        setPendingIntent(TabbedHomeActivity.createIntentWithTab(this, getSession().getInstallationId(), TabbedHomeActivity.TabType.MORE.ordinal()));

    }

    @Override
    protected void onSaveInstanceState(final Bundle savedState) {

        // Null fields are left out entirely, which lets onCreate's containsKey checks keep them
        // null on restore.
        if (groupId != null) {
            savedState.putString("EXTRA_GROUP_ID", groupId);
        }
        if (clientsGroupLimit != null) {
            savedState.putInt("EXTRA_CLIENTS_GROUP_LIMIT", clientsGroupLimit);
        }
        if (assignableClientIds != null) {
            // Bundles store lists, not sets, so each set is copied into an ArrayList; element
            // order does not matter because restore turns it back into a HashSet.
            savedState.putStringArrayList("EXTRA_ASSIGNABLE_CLIENT_IDS", new ArrayList<>(assignableClientIds));
        }
        if (unassignableClientIds != null) {
            savedState.putStringArrayList("EXTRA_UNASSIGNABLE_CLIENT_IDS", new ArrayList<>(unassignableClientIds));
        }
        if (sensorGroupLimit != null) {
            savedState.putInt("EXTRA_SENSOR_GROUP_LIMIT", sensorGroupLimit);
        }
        if (assignableSensorChannels != null) {
            savedState.putParcelableArrayList("EXTRA_ASSIGNABLE_SENSOR_CHANNEL_IDS", new ArrayList<>(assignableSensorChannels));
        }
        if (unassignableSensorChannels != null) {
            savedState.putParcelableArrayList("EXTRA_UNASSIGNABLE_SENSOR_CHANNEL_IDS", new ArrayList<>(unassignableSensorChannels));
        }
        if (actuatorGroupLimit != null) {
            savedState.putInt("EXTRA_ACTUATOR_GROUP_LIMIT", actuatorGroupLimit);
        }
        if (assignableActuatorChannels != null) {
            savedState.putParcelableArrayList("EXTRA_ASSIGNABLE_ACTUATOR_CHANNELS", new ArrayList<>(assignableActuatorChannels));
        }
        if (unassignableActuatorChannels != null) {
            savedState.putParcelableArrayList("EXTRA_UNASSIGNABLE_ACTUATOR_CHANNELS", new ArrayList<>(unassignableActuatorChannels));
        }

        // Written unconditionally, which is why onCreate reads these keys without checking for
        // them.
        savedState.putInt("EXTRA_CURRENT_STEP", currentStep);
        savedState.putBoolean("EXTRA_HAS_SKIPPED_STEP", hasSkippedStep);
        savedState.putString("EXTRA_PRESELECTED_ACCESS_CONTROL_ACTUATOR", preselectedActuatorId);
        savedState.putString("EXTRA_PRESELECTED_ACCESS_CONTROL_SENSOR", preselectedSensorId);
        savedState.putString("EXTRA_PRESELECTED_CLIENT", preselectedClientId);
        super.onSaveInstanceState(savedState);
    }

    // Data callback

    @Override
    public ProfileService getProfileService() {
        return profileService;
    }

    @Override
    public void hideProgress() {

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (continueButton != null) {
            continueButton.setEnabled(true);
        }

    }

    @Override
    public void setAssignableActuatorChannels(Set<ChannelIdentifier> actuatorChannels) {
        this.assignableActuatorChannels=actuatorChannels;
    }

    @Override
    public void setUnassignableActuatorChannels(Set<ChannelIdentifier> actuatorChannels) {
        this.unassignableActuatorChannels=actuatorChannels;
    }

    @Override
    public TypedArray getTypedArray() {
        // This host supplies no typed array, and both entry arrays below are empty, so callers see
        // zero labels and zero values.
        return null;
    }

    @Override
    public String[] getEntryLabels() {
        return new String[0];
    }

    @Override
    public String[] getEntryValues() {
        return new String[0];
    }
}

/*
 * Hosts one step of editing an access-authorization profile for a group. onCreate takes the group
 * id and a Step from the saved state or, on first launch, from the intent extras. It adds that
 * step's fragment under the step key and shows the group label and step subtitle in the action
 * bar. The save menu item and Up (which first checks for unsaved changes) both reach the hosted
 * fragment through Saveable, looked up by that same key. onSaveInstanceState writes back the keys
 * onCreate reads, so a recreated activity restores the same step and subtitle.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

public class AccessAuthorizationDetailFragmentHolderActivity extends FlowActivity {

    Bundle savedBundle;
    private String groupId;
    private String subtitle = "";
    private Step step;

    /**
     * Finishes at once when no fragment is tagged with the current step key or it reports no
     * changes. Otherwise it asks the user: the positive choice saves through saveProfile, and the
     * negative choice discards by finishing.
     */
    private void confirmLeave() {
        Saveable detail = (Saveable) getSupportFragmentManager().findFragmentByTag(step.key);
        if (detail == null || !detail.hasChanges()) {
            finish();
            return;
        }

        SimpleTwoOptionDecisionDialogFragment.newInstance(
                getString(R.string.profile_not_saved_title),
                getString(R.string.profile_not_saved_text),
                R.string.save,
                R.string.dismiss,
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                    @Override
                    public void onPositive() {
                        saveProfile();
                    }

                    @Override
                    public void onNegative() {
                        finish();
                    }
                }
        ).show(getSupportFragmentManager(), null);
    }

    /**
     * The activity closes only when the fragment calls onDismissed on the listener, not when save
     * returns, so it stays open while the save is in progress. If no fragment carries the step
     * tag, nothing happens.
     */
    private void saveProfile() {
        Saveable properties = (Saveable) getSupportFragmentManager().findFragmentByTag(step.key);
        if (properties == null) {
            return;
        }

        properties.save(new SelectionListener() {
            @Override
            public void onIndexSelected(Integer integer) {

            }

            @Override
            public void onDismissed() {
                finish();
            }
        });
    }

    /**
     * Adds the step's fragment only when none is tagged with step.key. After recreation the
     * fragment manager has already restored it, so only its arguments are replaced. subtitle is
     * assigned only on the add path, which is why onCreate restores it from saved state.
     */
    private void showStepFragment(Step step, Bundle extras) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(step.key);
        if (fragment == null) {
            switch (step) {
                case CHOOSE_CLIENT_AND_SENSOR:
                    subtitle = getResources().getString(R.string.access_authorization_client_devices_title);
                    FragmentTransaction clientTransaction = getSupportFragmentManager().beginTransaction();
                    clientTransaction.setReorderingAllowed(true);
                    clientTransaction.add(R.id.acccess_authorization_fragment_container, AccessAuthorizationChooseClientAndSensorFragment.class, extras, Step.CHOOSE_CLIENT_AND_SENSOR.key);
                    clientTransaction.commit();
                    break;
                case CHOOSE_ACTUATOR:
                    subtitle = getResources().getString(R.string.access_authorization_dld_title);
                    FragmentTransaction actuatorTransaction = getSupportFragmentManager().beginTransaction();
                    actuatorTransaction.setReorderingAllowed(true);
                    actuatorTransaction.add(R.id.acccess_authorization_fragment_container, AccessAuthorizationChooseActuatorFragment.class, extras, Step.CHOOSE_ACTUATOR.key);
                    actuatorTransaction.commit();
                    break;
                case PIN:
                    subtitle = getResources().getString(R.string.access_authorisation_pin_popup_headline);
                    FragmentTransaction pinTransaction = getSupportFragmentManager().beginTransaction();
                    pinTransaction.setReorderingAllowed(true);
                    pinTransaction.add(R.id.acccess_authorization_fragment_container, AccessAuthorizationPinSettingFragment.class, extras, Step.PIN.key);
                    pinTransaction.commit();
                    break;
            }
        } else {
            fragment.setArguments(extras);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_authorization_detail_fragment_holder);

        // Saved state takes precedence over the intent, so after recreation the group and step
        // come from onSaveInstanceState. With neither bundle there is nothing to show and the
        // activity finishes.
        final Bundle bundle = null != savedInstanceState ? savedInstanceState : getIntent().getExtras();
        savedBundle = bundle;

        if (null == savedBundle) {
            finish();
            return;
        }


        groupId = savedBundle.getString("EXTRA_GROUP_ID");
        step = (Step) savedBundle.getSerializable("EXTRA_SELECTED");

        // With no cached group for the id, onCreate stops before adding a fragment, configuring
        // the action bar or activating the flow.
        Group group = getCache().getGroup(groupId);
        if (group == null) {
            return;
        }

        // On first launch the subtitle starts empty and showStepFragment fills it when adding the
        // fragment. On recreation no fragment is added, so the saved subtitle is used instead.
        subtitle = savedInstanceState != null ? savedBundle.getString("EXTRA_SUBTITLE") : "";
        showStepFragment(step, savedBundle);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(group.getLabel());
            actionBar.setSubtitle(subtitle);
        }

        // Marks the flow active and gives FlowActivity an intent that opens TabbedHomeActivity on
        // its MORE tab for the current installation.
        setFlowActive(true);
        setPendingIntent(TabbedHomeActivity.createIntentWithTab(this, getSession().getInstallationId(), TabbedHomeActivity.TabType.MORE.ordinal()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save acts immediately, while Up goes through confirmLeave so that unsaved changes
        // trigger a prompt.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save_profile:
                saveProfile();
                return true;
            case android.R.id.home:
                confirmLeave();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("EXTRA_GROUP_ID", groupId);
        outState.putSerializable("EXTRA_SELECTED", step);
        outState.putString("EXTRA_SUBTITLE", subtitle);

        // savedBundle may itself be restored state that already holds EXTRA_BUNDLE. Removing that
        // entry from the copy first keeps the nesting one level deep instead of growing with every
        // save.
        final Bundle bundle = savedBundle;
        if (null != bundle) {
            Bundle copy = new Bundle(bundle);
            copy.remove("EXTRA_BUNDLE");
            outState.putBundle("EXTRA_BUNDLE", copy);
        }
    }

    // The key doubles as the tag of the step's fragment.
    enum Step {
        /**
         * Steps are stored with putSerializable, and onCreate casts getSerializable back to Step.
         */
        CHOOSE_CLIENT_AND_SENSOR("CHOOSE_CLIENT_AND_SENSOR"), CHOOSE_ACTUATOR("CHOOSE_ACTUATOR"), PIN("CHOOSE_ACTUATOR");

        public final String key;

        Step(String key) {
            this.key = key;
        }
    }
}

/*
 * Hosts the editor for one weekday of a climate Profile: a chart above a fragment container that
 * holds the period list, with a period editor or base-temperature editor pushed over it on the
 * back stack. The list fragment reports row taps, deletes, header clicks and add requests through
 * ListCallbacks. The editor fragments read the day and the edited period from here and call
 * refreshEditedPeriod or refreshBaseTemperature on each change. A period in edit is only previewed
 * on the chart through PeriodMerger.applyPeriod and is merged into the day's list by addPeriod
 * once the back stack empties. On back, the whole profile is returned as the result unless nothing
 * changed or the day holds more than MAX_PERIODS periods.
 */
package de.eq3.pscc.android.ui.profile.climate.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.climate.Period;
import de.eq3.pscc.android.data.model.profile.climate.Profile;
import de.eq3.pscc.android.data.model.profile.climate.ProfileDay;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.profile.climate.PeriodMerger;
import de.eq3.pscc.android.view.ProfileChartView;

import java.util.List;

public class ProfileEditActivity extends BaseHomeActivity
    implements ProfileEditListFragment.ListCallbacks, FragmentManager.OnBackStackChangedListener {

    /**
     * These keys are used both for the launching Intent's extras and for saved instance state, so
     * onCreate reads either bundle the same way.
     */
    private static final String PROFILE_EXTRA = "PROFILE_EXTRA";
    private static final String DAY_OF_WEEK_EXTRA = "DAY_OF_WEEK_EXTRA";
    private static final String PERIOD_IN_EDIT = "PERIOD_IN_EDIT";
    private static final String LIST_TAG = "LIST";
    private static final String EDIT_TAG = "EDIT";
    private static final String TEMPERATURE_TAG = "BASE_TEMP";
    private static final String UNCHANGED_STATE = "UNCHANGED_STATE";
    /**
     * Checked only when leaving the screen; the list fragment uses its own literal 6 to enable or
     * disable the add button.
     */
    private static final int MAX_PERIODS = 6;

    ProfileChartView chartView;
    private ProfileEditListFragment listFragment;
    private ProfileEditPeriodFragment periodFragment;
    private ProfileEditBaseTemperatureFragment baseTemperatureFragment;

    private Profile profile;
    private Weekday dayOfWeek;
    private Period editedPeriod;

    /**
     * True until a delete, base-temperature change, period change or new period; decides whether
     * back returns RESULT_CANCELED or the edited profile, and survives recreation through
     * UNCHANGED_STATE.
     */
    private boolean unchanged;
    private final PeriodMerger periodMerger = new PeriodMerger();

    /**
     * Looks up the profile's group in the cache, then that group's meta group, and returns its
     * label; a null anywhere along that chain gives an empty label.
     */
    private String getGroupLabel() {
        try {
            return getCache()
                .getMetaGroup(getCache().getGroup(profile.getGroupId()).getMetaGroupId())
                .getLabel();
        } catch (NullPointerException nullie) {
            return "";
        }
    }

    /**
     * The Intent to open this Activity.
     *
     * @param context From which a new Intent will be created.
     */
    public static Intent createIntent(Context context, Profile profile, Weekday day) {
        Intent i = new Intent(context, ProfileEditActivity.class);
        i.putExtra(PROFILE_EXTRA, profile);
        // The weekday travels as its ordinal and onCreate rebuilds it with Weekday.values(), so
        // both sides depend on the same enum order.
        i.putExtra(DAY_OF_WEEK_EXTRA, day.ordinal());
        return i;
    }

    private void markModified() {
        unchanged = false;
    }

    /**
     * Pushes periodFragment over the list with a back-stack entry; popping it empties the back
     * stack, which makes onBackStackChanged merge editedPeriod into the day. The editor reads
     * editedPeriod, so that field must be set before this is called.
     */
    private void showPeriodEditor() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.animator.slide_in_from_right, 0, 0,
            R.animator.slide_out_to_right);
        trans.add(R.id.fragmentContainer, periodFragment, EDIT_TAG);
        trans.addToBackStack(null);
        trans.commit();
    }

    @Override
    public void onPeriodEdit(Period period) {
        editedPeriod = period;
        // The chart only shows applyPeriod's result here. The period is written into the day's
        // list in onBackStackChanged() through addPeriod. Opening a period does not mark the profile modified;
        // only refreshEditedPeriod does.
        ProfileDay withCurrentPeriod = periodMerger.applyPeriod(getProfileDay(), period);
        chartView.setProfileDay(withCurrentPeriod);
        chartView.setFocusedPeriod(period);
        chartView.invalidate();

        showPeriodEditor();
    }

    /**
     * Read by ProfileEditPeriodFragment; non-null from the moment a period is opened or added
     * until the back stack next empties.
     */
    public Period getEditedPeriod() {
        return editedPeriod;
    }

    /**
     * Returns the profile's own ProfileDay object for the edited weekday, so the fragments'
     * setters change the profile directly.
     */
    public ProfileDay getProfileDay() {
        return profile.getProfileDays().get(dayOfWeek);
    }

    @Override
    public void onPeriodDelete(Period period) {
        // Removes the Period instance the row was bound to, using List.remove(Object) and
        // therefore Period's equals.
        getProfileDay().getPeriods().remove(period);
        chartView.setProfileDay(getProfileDay());
        listFragment.refreshPeriods();
        chartView.invalidate();
        markModified();
    }

    /**
     * Called by the base-temperature editor after it has already written the new value into the
     * day.
     */
    public void refreshBaseTemperature() {
        listFragment.refreshHeader();
        chartView.invalidate();
        markModified();
    }

    public void refreshEditedPeriod() {
        // The preview is rebuilt from the stored day plus editedPeriod each time; the day's own
        // list is left untouched until the editor closes.
        ProfileDay withCurrentPeriod = periodMerger.applyPeriod(getProfileDay(), editedPeriod);
        chartView.setProfileDay(withCurrentPeriod);
        chartView.setFocusedPeriod(editedPeriod);
        chartView.invalidate();
        markModified();
    }

    @Override
    public void openBaseTemperature() {
        // Tapping the header while the base-temperature editor is showing closes it, so the header
        // toggles the editor.
        if (baseTemperatureFragment.isVisible()) {
            onBackPressed();
        } else {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.setCustomAnimations(R.animator.slide_in_from_right, 0, 0,
                R.animator.slide_out_to_right);
            trans.add(R.id.fragmentContainer, baseTemperatureFragment, TEMPERATURE_TAG);
            trans.addToBackStack(null);
            trans.commit();

            // The highlight stays on until onBackStackChanged() sees getBackStackEntryCount() return zero with no period in edit.
            chartView.setHighlightBase(true);
            chartView.invalidate();
        }
    }

    @Override
    public void onBackStackChanged() {
        // When getBackStackEntryCount() returns zero, a pending period is committed into the day, or the base
        // highlight is cleared, and the list is unfrozen. Otherwise the list is frozen, which
        // makes canLeaveEditing false.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (editedPeriod != null) {
                ProfileDay day = getProfileDay();
                List<Period> periods = day.getPeriods();
                // Merges the edited period into the day's live period list, and setPeriods then
                // stores that list back on the day.
                periodMerger.addPeriod(periods, editedPeriod);

                day.setPeriods(periods);
                chartView.setProfileDay(day);
                // Cleared so that the next time the back stack empties, for example after the
                // base-temperature editor, the else branch runs instead of merging the same period
                // again.
                editedPeriod = null;
                chartView.clearFocusedPeriod();
                chartView.invalidate();
                listFragment.refreshPeriods();
            } else {
                chartView.setHighlightBase(false);
                chartView.invalidate();
            }
            listFragment.unfreezeList();
        } else {
            listFragment.freezeList();
        }
    }

    @Override
    public void onBackPressed() {
        // While an editor is stacked the list is frozen, so only super.onBackPressed runs and pops
        // that editor without touching the result.
        if (listFragment.canLeaveEditing()) {
            if (unchanged) {
                setResult(RESULT_CANCELED);
            } else {
                // More than six periods, e.g. seven after merges, blocks the exit: the positive
                // choice keeps the user on the screen, the negative one finishes without this
                // method setting a result.
                if (getProfileDay().getPeriods().size() > MAX_PERIODS) {
                    SimpleTwoOptionDecisionDialogFragment dialog = SimpleTwoOptionDecisionDialogFragment.newInstance(
                        getString(R.string.error),
                        getString(R.string.profile_edit_too_much_periods, MAX_PERIODS),
                        R.string.change, R.string.dismiss, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                            @Override
                            public void onPositive() {

                            }

                            @Override
                            public void onNegative() {
                                finish();
                            }
                        });
                    dialog.show(getSupportFragmentManager(), null);
                    // Returning here skips super.onBackPressed, so the activity stays open behind
                    // the dialog.
                    return;
                }
                Intent i = new Intent();
                // The result carries the whole profile with every day, not only the edited
                // weekday.
                i.putExtra("EXTRA_PROFILE", profile);
                setResult(RESULT_OK, i);
            }
        }
        super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);

        chartView = (ProfileChartView) findViewById(R.id.chart);
        // Default for a fresh start; the bundle read below may override it after recreation.
        unchanged = true;

        // Saved state takes precedence over the Intent, so after recreation the edited profile is
        // restored rather than the one originally passed in.
        Bundle dataBundle = savedInstanceState;
        if (savedInstanceState == null) {
            dataBundle = getIntent().getExtras();
        }
        if (dataBundle == null) {
            // Without any bundle the method returns before the action bar, fragments and chart are
            // set up, and profile stays null.
            return;
        }

        profile = dataBundle.getParcelable(PROFILE_EXTRA);
        unchanged = dataBundle.getBoolean(UNCHANGED_STATE, true);
        // A missing day extra falls back to ordinal 0, the first Weekday constant.
        dayOfWeek = Weekday.values()[dataBundle.getInt(DAY_OF_WEEK_EXTRA, 0)];
        if (dataBundle.getParcelable(PERIOD_IN_EDIT) != null) {
            editedPeriod = dataBundle.getParcelable(PERIOD_IN_EDIT);
        }

        // set action bar decorations
        getSupportActionBar().setTitle(String.format("%s, %s", profile.getName(), getGroupLabel()));
        getSupportActionBar().setSubtitle(DisplayStrings.getDayName(this, dayOfWeek));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // After recreation the fragment manager has restored fragments under their tags; reusing
        // them avoids creating second instances alongside the restored ones.
        listFragment = (ProfileEditListFragment) getSupportFragmentManager().findFragmentByTag(LIST_TAG);
        if (listFragment == null) {
            listFragment = new ProfileEditListFragment();
        }
        periodFragment = (ProfileEditPeriodFragment) getSupportFragmentManager().findFragmentByTag(EDIT_TAG);
        if (periodFragment == null) {
            periodFragment = new ProfileEditPeriodFragment();
        }
        baseTemperatureFragment = (ProfileEditBaseTemperatureFragment) getSupportFragmentManager().findFragmentByTag(TEMPERATURE_TAG);
        if (baseTemperatureFragment == null) {
            baseTemperatureFragment = new ProfileEditBaseTemperatureFragment();
        }

        // Only the first creation adds the list; a restored list fragment is already added to the
        // container.
        if (!listFragment.isAdded()) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.fragmentContainer, listFragment, LIST_TAG);
            trans.commit();
        }

        // The chart starts from the stored day; a restored period in edit is not previewed until
        // its next change.
        chartView.setProfileDay(getProfileDay());
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so the same result handling and period limit
        // apply.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle toSave) {
        toSave.putParcelable(PROFILE_EXTRA, profile);
        toSave.putInt(DAY_OF_WEEK_EXTRA, dayOfWeek.ordinal());
        // Saving the period in edit lets a recreated activity give the restored period editor the
        // same object to work on.
        toSave.putParcelable(PERIOD_IN_EDIT, editedPeriod);
        toSave.putBoolean(UNCHANGED_STATE, unchanged);
        super.onSaveInstanceState(toSave);
    }

    @Override
    public void addPeriod() {
        // A new period defaults to 12:00 to 16:00 (720 to 960 minutes) at the day's base
        // temperature, and unlike opening an existing period it marks the profile modified at
        // once.
        editedPeriod = new Period();
        editedPeriod.setStarttimeAsMinutesOfDay(12 * 60);
        editedPeriod.setEndtimeAsMinuteOfDay(16 * 60);
        editedPeriod.setValue(getProfileDay().getBaseValue());

        ProfileDay withNewPeriod = periodMerger.applyPeriod(getProfileDay(), editedPeriod);
        chartView.setProfileDay(withNewPeriod);
        chartView.setFocusedPeriod(editedPeriod);
        chartView.invalidate();
        markModified();

        showPeriodEditor();
    }
}

/*
 * Lists the lock periods held in the activity's LockPeriodViewModel and lets the user edit, add
 * and delete them. The shared view model pushes its list into the adapter. Tapping a row removes
 * that period from the list, keeps a copy, and opens an editor (a dialog or
 * EditLockPeriodActivity) under request code 42. The editor's result re-adds the edited period or
 * the copy and republishes the list. A long press starts a delete action mode, which is ended
 * whenever the user taps or adds a period, or the fragment pauses or loses its view.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.access.LockPeriod;
import de.eq3.pscc.android.data.model.profile.lightandshadow.AbstractPeriod;
import de.eq3.pscc.android.ui.profile.lightandshadow.PeriodListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LockProfilePeriodsFragment extends Fragment {

    /**
     * SELECTED_PERIOD_KEY names the result extra carrying the edited period, which the host
     * activity also reads; DEVICE_NAME_KEY names the argument holding the device name.
     */
    public static String DEVICE_NAME_KEY = "de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodsFragment.devicename";
    public static String SELECTED_PERIOD_KEY = "de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodsFragment.selectedPeriod";
    public static String IS_COMPACT_KEY = "de.eq3.pscc.android.ui.devices.configuration.LockProfilePeriodsFragment.isCompactFormat";
    /**
     * Custom result code asking to put back the period as it was before editing; 2 stays clear of
     * RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static int RESULT_RESTORE_PERIOD = 2;

    RecyclerView periodsList;
    View addButton;

    private PeriodListAdapter adapter;
    private List<LockPeriod> periods;
    /**
     * Copy taken when the editor opens, which is added back on RESULT_RESTORE_PERIOD.
     */
    private LockPeriod editingPeriod;
    private LockPeriodViewModel viewModel;
    /**
     * True selects the dialog editor and shows the add button; it is read from the saved state or
     * the arguments and defaults to false.
     */
    private Boolean useDialogEditor = false;

    /**
     * Non-null while a long-press action mode is active; it blocks further long presses until
     * onDestroyActionMode clears it.
     */
    private PeriodActionModeCallback actionModeCallback;
    private ActionMode actionMode;

    /**
     * Passing the layout to the Fragment constructor lets the base class inflate the view, so no
     * onCreateView is needed.
     */
    public LockProfilePeriodsFragment() {
        super(R.layout.fragment_lock_profile_period_overview);
    }


    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }


    private void onAddClicked(final View ignore) {
        addNewPeriod();
    }

    private void onPeriodsLoaded(final List<LockPeriod> periods) {
        this.periods = periods;
        adapter.setItems(periods);
    }


    /**
     * The period is taken out of the list before editing, so the editor receives only the other
     * periods; it returns only through onActivityResult, and editingPeriod holds the copy used for
     * a restore. Both editor paths use request code 42.
     */
    private Set<Weekday> openPeriodEditor(final LockPeriod period, boolean isNewPeriod) {
        this.periods.remove(period);
        this.editingPeriod = new LockPeriod(period);
        if (useDialogEditor) {
            EditLockPeriodDialogFragment dialog = new EditLockPeriodDialogFragment();
            Bundle args = new Bundle();
            args.putParcelable("period", period);
            args.putParcelableArrayList("otherLockPeriods", (ArrayList<? extends Parcelable>) this.periods);
            args.putBoolean("isNewPeriod", isNewPeriod);
            args.putParcelable("daysOfWeek", null);

            dialog.setArguments(args);
            // Targets this fragment with code 42, the code onActivityResult checks.
            dialog.setTargetFragment(this, 42);
            dialog.show(getParentFragmentManager(), "EDIT_LOCK_PERIOD_DIALOG_FRAGMENT");
        } else {
            startActivityForResult(EditLockPeriodActivity.newIntent(this.getContext(), this.requireArguments().getString(DEVICE_NAME_KEY), period, this.periods, isNewPeriod), 42);
        }

        return null;
    }

    /**
     * Ends any delete action mode first, then opens the editor on a new Monday to Friday period.
     */
    public void addNewPeriod() {
        finishActionMode();

        final LockPeriod period = new LockPeriod();
        Set<Weekday> weekdays = new HashSet<Weekday>() {{
            this.add(Weekday.MONDAY);
            this.add(Weekday.TUESDAY);
            this.add(Weekday.WEDNESDAY);
            this.add(Weekday.THURSDAY);
            this.add(Weekday.FRIDAY);
        }};

        period.getWeekdays().addAll(weekdays);

        openPeriodEditor(period, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK adds the returned period and marks the profile changed, and
        // RESULT_RESTORE_PERIOD adds the saved copy back; with any other result code, the period
        // removed in openPeriodEditor stays out. In every case the list is republished to the view
        // model and the adapter.
        if (requestCode == 42) {
            if (resultCode == Activity.RESULT_OK) {
                LockPeriod eventItem = data.getParcelableExtra(SELECTED_PERIOD_KEY);

                this.viewModel.setEnabled(true);
                this.periods.add(eventItem);

            } else if (resultCode == RESULT_RESTORE_PERIOD) {
                this.periods.add(editingPeriod);
                viewModel.setLockPeriods(periods);
            }

            viewModel.setLockPeriods(periods);
            this.adapter.setItems(periods);
        }
    }

    @Override
    public void onDestroyView() {
        // Ends an open delete action mode before the view goes away; onDestroyActionMode then
        // clears its state.
        this.finishActionMode();

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.finishActionMode();
    }


    /**
     * Stores the editor choice, the current list and the pending copy under the same keys
     * onViewCreated reads back.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(IS_COMPACT_KEY, useDialogEditor);
        outState.putParcelableArrayList("lockPeriods", (ArrayList<? extends LockPeriod>) periods);
        outState.putParcelable("selectedPeriod", editingPeriod);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        periodsList = view.findViewById(R.id.lock_profile_periods_list);

        addButton = view.findViewById(R.id.add_profile_button);
        addButton.setOnClickListener(this::onAddClicked);

        // Saved state wins over arguments; the host's arguments hold only the device name, so a
        // fresh fragment starts with no list and the activity editor until the view model delivers
        // periods.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            this.useDialogEditor = args.getBoolean(IS_COMPACT_KEY);
            this.periods = args.getParcelableArrayList("lockPeriods");
            this.editingPeriod = args.getParcelable("selectedPeriod");
        }
        addButton.setVisibility(useDialogEditor ? View.VISIBLE : View.GONE);

        // List setup and click handling happen only while no adapter has been created yet.
        if (adapter == null) {
            adapter = new PeriodListAdapter(getContext(), periods, false, false, false);
            adapter.setListener(new PeriodListAdapter.PeriodClickListener() {
                @Override
                public void onPeriodClick(AbstractPeriod period) {
                    finishActionMode();
                    openPeriodEditor((LockPeriod) period, false);
                }

                @Override
                public void onPeriodLongClick(AbstractPeriod period, View view) {
                    // A new action mode starts only if none is running; the pressed row shows as
                    // selected until the mode ends.
                    if (actionModeCallback == null) {
                        view.setSelected(true);
                        actionModeCallback = new PeriodActionModeCallback(view, (LockPeriod) period);
                        if (getActivity() != null) {
                            actionMode = getActivity().startActionMode(actionModeCallback);
                        }
                    }
                }
            });


            periodsList.setHasFixedSize(true);
            periodsList.setLayoutManager(new LinearLayoutManager(getContext()));
            periodsList.setAdapter(adapter);
            periodsList.setFocusable(false);
        }

        if (getActivity() != null) {
            // Taken from the activity, so this is the instance the host seeded; observing with the
            // view lifecycle stops updates once the view is destroyed.
            this.viewModel = new ViewModelProvider(getActivity()).get(LockPeriodViewModel.class);
            this.viewModel.getLockPeriods().observe(getViewLifecycleOwner(), this::onPeriodsLoaded);
        }
    }


    /**
     * Delete action mode for one long-pressed period, tied to the row view it highlighted.
     */
    private class PeriodActionModeCallback implements ActionMode.Callback {

        final View anchorView;
        final LockPeriod period;

        PeriodActionModeCallback(View view, LockPeriod lockPeriod) {
            anchorView = view;
            period = lockPeriod;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.actionbar_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            // Delete marks the profile changed, drops the period and republishes the list; any
            // item, delete or not, ends the mode.
            if (menuItem.getItemId() == R.id.action_delete) {

                viewModel.setEnabled(true);
                periods.remove(period);
                viewModel.setLockPeriods(periods);
                adapter.setItems(periods);
            }
            actionMode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Resetting both fields lets the next long press start a new mode; the row highlight
            // is cleared as well.
            actionModeCallback = null;
            LockProfilePeriodsFragment.this.actionMode = null;

            if (anchorView != null) {
                anchorView.setSelected(false);
            }
        }
    }
}

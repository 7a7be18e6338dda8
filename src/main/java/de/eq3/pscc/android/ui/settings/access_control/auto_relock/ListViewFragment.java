/*
 * Shows the auto-relock settings of a device. A header holds an on/off switch and the relock
 * delay, each weekday has a row, and a footer holds activate-all, deactivate-all and reset
 * buttons. The screen never edits its model; each user action becomes an EventBus event. A
 * GroupHolder event delivers new settings, buildViewState turns them into a view state, and
 * showList draws it. A long press on a day opens a copy/delete action mode, held in actionMode;
 * while it is open, a tap on any control only closes it.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.annimon.stream.function.Consumer;
import com.google.android.material.switchmaterial.SwitchMaterial;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SingleValuePickerWheelDialogFragment;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.AllDaysActivatedEvent;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.AllDaysDeactivatedEvent;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.EnabledHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.GroupHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileModelCarrier;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileModelHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileModelWrapper;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileResetEvent;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ValueHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListViewFragment extends HMIPBaseFragment<AutoRelockSettingsActivity> implements SingleValuePickerWheelDialogFragment.ValueSelectedListener {

    private ListView listView;

    private SwitchMaterial activeSwitch;
    private Button relockDelayButton;

    private Button activateButton;
    private Button deactivateButton;
    private Button resetButton;

    /**
     * Open copy/delete mode or null; ProfileActionCallback.onCreateActionMode sets it, and its
     * destruction or finishActionMode clears it.
     */
    private ActionMode actionMode;
    /**
     * Kept so that ProfileActionCallback can invalidate the rows; replaced on every showList call.
     */
    private PeriodListAdapter adapter;
    /**
     * Latest settings from a GroupHolder event and the view state derived from them. state stays
     * null until the first such event, and onDelayClicked reads it.
     */
    private AutoRelockProfiles.AutoRelockSettings model;
    private AutoRelockProfiles.AutoRelockViewState state;

    /**
     * The answer comes back through onActivateConfirmed, which posts AllDaysActivatedEvent only on yes.
     */
    private void onActivateClicked(View view) {
        if (null != actionMode) {
            finishActionMode();
        } else {
            AlertDialogFragment activateDialog = showConfirmDialog(
                    getString(R.string.new_time_profile_access_authorization_always_on_hint_title),
                    getString(R.string.new_time_profile_access_authorization_always_on_off_hint_description),
                    this::onActivateConfirmed
            );
            activateDialog.show(getChildFragmentManager(), activateDialog.getTag());
        }
    }

    /**
     * Builds, but does not show, a yes/cancel dialog; callers show it. Yes passes true and cancel
     * passes false, so each confirm handler acts only on true.
     */
    private AlertDialogFragment showConfirmDialog(String title, String message, Consumer<Boolean> onConfirmed) {
        return SimpleTwoOptionDecisionDialogFragment.newInstance(
                title,
                message,
                R.string.yes,
                R.string.cancel,
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                    @Override
                    public void onPositive() {
                        onConfirmed.accept(true);
                    }

                    @Override
                    public void onNegative() {
                        onConfirmed.accept(false);
                    }
                }
        );
    }

    /**
     * Mirror of onActivateClicked: the answer goes to onDeactivateConfirmed, which posts
     * AllDaysDeactivatedEvent only on yes.
     */
    private void onDeactivateClicked(View view) {
        if (null != actionMode) {
            finishActionMode();
        } else {
            AlertDialogFragment deactivateDialog = showConfirmDialog(
                    getString(R.string.new_time_profile_access_authorization_always_off_hint_title),
                    getString(R.string.new_time_profile_access_authorization_always_on_off_hint_description),
                    this::onDeactivateConfirmed
            );
            deactivateDialog.show(getChildFragmentManager(), deactivateDialog.getTag());
        }
    }

    /**
     * While a mode is open, toggle undoes the user's flip and the mode is closed. CompoundButton
     * does not call its listener again from inside its own notification, so that toggle posts
     * nothing. Otherwise the new state is posted as an EnabledHolder.
     */
    private void onActiveChanged(CompoundButton button, boolean b) {
        if (null != actionMode) {
            button.toggle();
            finishActionMode();
        } else {
            postEvent(new EnabledHolder(b));
        }
    }

    /**
     * Example: 5 gives "5 " followed by the minutes plural string chosen for a quantity of 5.
     */
    private String formatDelay(int delayMinutes) {
        return String.format("%d", delayMinutes) + " " + getResources().getQuantityString(R.plurals.minutes, delayMinutes);
    }

    /**
     * finish() also runs ProfileActionCallback.onDestroyActionMode, which clears the field and
     * invalidates the adapter.
     */
    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Adds header and footer as ListView header and footer views, so they scroll with the day
     * rows, and wires every control to its handler. The action bar title and subtitle stay blank
     * until showList sets them.
     */
    private void bindViews(View view) {
        ActionBar actionBar = getHostActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
            actionBar.setSubtitle("");
        }

        listView = view.findViewById(R.id.auto_relock_list_view);

        // Not attached here; the list only supplies layout parameters, and addHeaderView does the
        // attaching. The footer is built the same way.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.auto_relock_list_view_header, listView, false);
        listView.addHeaderView(headerView);

        activeSwitch = headerView.findViewById(R.id.auto_relock_profile_list_header_view_function_active_switch);
        activeSwitch.setOnCheckedChangeListener(this::onActiveChanged);
        relockDelayButton = headerView.findViewById(R.id.auto_relock_profile_list_header_view_relock_delay_button);
        relockDelayButton.setOnClickListener(this::onDelayClicked);

        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.auto_relock_list_view_footer, listView, false);
        listView.addFooterView(footerView);
        activateButton = footerView.findViewById(R.id.auto_relock_list_view_footer_activate_button);
        activateButton.setOnClickListener(this::onActivateClicked);
        deactivateButton = footerView.findViewById(R.id.auto_relock_list_view_footer_deactivate_button);
        deactivateButton.setOnClickListener(this::onDeactivateClicked);
        resetButton = footerView.findViewById(R.id.auto_relock_list_view_footer_reset_button);
        resetButton.setOnClickListener(this::onResetClicked);
    }

    private void onActivateConfirmed(Boolean confirmed) {
        if (!confirmed) return;
        postEvent(new AllDaysActivatedEvent());
    }

    private void onDeactivateConfirmed(Boolean confirmed) {
        if (!confirmed) return;
        postEvent(new AllDaysDeactivatedEvent());
    }

    /**
     * The chosen delay in minutes is posted as a ValueHolder; onValueSelected also ends up here.
     */
    private void onDelaySelected(int minutes) {
        postEvent(new ValueHolder(minutes));
    }

    /** Takes the delay of a recreated delay picker, which lost its listener. */
    @Override
    public void onValueSelected(int minutes) {
        onDelaySelected(minutes);
    }

    /**
     * Only a yes posts the reset event.
     */
    private void onResetConfirmed(Boolean confirmed) {
        if (!confirmed) return;
        postEvent(new ProfileResetEvent());
    }

    private void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * The wheel starts at the current delay and allows 1 to 30 minutes. state must already have
     * been set by a GroupHolder event.
     */
    private void onDelayClicked(View view) {
        if (null != actionMode) {
            finishActionMode();
        } else {
            String title = getString(R.string.choose_auto_relock_delay);
            String subtitle = getString(R.string.empty);
            SingleValuePickerWheelDialogFragment dialogFragment = SingleValuePickerWheelDialogFragment.newInstanceWithoutUnit(
                    state.delayMinutes,
                    title,
                    subtitle,
                    1,
                    30,
                    this::onDelaySelected
            );
            dialogFragment.show(getChildFragmentManager(), dialogFragment.getTag());
        }
    }

    /**
     * Asks for confirmation; only a yes posts ProfileResetEvent, through onResetConfirmed.
     */
    private void onResetClicked(View view) {
        if (actionMode != null) {
            finishActionMode();
        } else {
            AlertDialogFragment resetDialog = showConfirmDialog(
                    getString(R.string.restore_standard),
                    getString(R.string.auto_relock_standard_popup_description),
                    this::onResetConfirmed
            );
            resetDialog.show(getChildFragmentManager(), resetDialog.getTag());
        }
    }

    /**
     * Row positions map to Weekday constants in declaration order, so position 0 opens the first
     * constant of Weekday.values(). The day is posted as a ProfileModelCarrier.
     */
    private void onProfileClicked(int position) {
        if (actionMode != null) {
            finishActionMode();
        } else {
            Weekday profile = Weekday.values()[position];
            EventBus.getDefault().post(new ProfileModelCarrier(profile));
        }
    }

    /**
     * A long press while a mode is open only closes the mode, so a second long press is needed to
     * start a new one. The index is fixed in the callback.
     */
    private void startProfileActionMode(int index) {
        if (actionMode != null) {
            finishActionMode();
        } else {
            ActionMode.Callback actionModeCallback = new ProfileActionCallback(index);
            getHostActivity().startActionMode(actionModeCallback);
        }
    }

    /**
     * Rebuilds everything from the view state. setChecked runs onActiveChanged when the checked
     * state changes, so an update that flips active also posts an EnabledHolder with the new
     * value.
     */
    private void showList(AutoRelockProfiles.AutoRelockViewState viewState) {
        ActionBar actionBar = getHostActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(viewState.deviceName);
            actionBar.setSubtitle(viewState.title);
        }

        activeSwitch.setChecked(viewState.active);
        relockDelayButton.setText(formatDelay(viewState.delayMinutes));
        activateButton.setEnabled(viewState.allDaysActiveEnabled);
        deactivateButton.setEnabled(viewState.allDaysInactiveEnabled);
        resetButton.setEnabled(viewState.resetEnabled);

        // The scroll position is saved before the adapter is replaced and restored afterwards,
        // because setAdapter resets the scroll. top is the first visible child's offset from the
        // top padding: a child scrolled 20 px above it gives -20. first counts the header view
        // too.
        int first = listView.getFirstVisiblePosition();
        View topView = listView.getChildAt(0);
        int top = 0;
        if (topView != null) {
            top = topView.getTop() - listView.getPaddingTop();
        }

        Consumer<Integer> onItemClick = position -> onProfileClicked(position.intValue());
        Consumer<Integer> onItemLongClick = position -> startProfileActionMode(position.intValue());
        adapter = new PeriodListAdapter(getContext(), viewState.days, onItemClick, onItemLongClick);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setSelectionFromTop(first, top);
    }

    /**
     * Delivered on the main thread because showList touches views. model and state are replaced
     * before the redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRelockModelUpdated(GroupHolder autoRelockViewModel) {
        model = autoRelockViewModel.group;
        state = AutoRelockProfiles.buildViewState(getHostActivity(), model);
        showList(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_time_profile_list_view, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; GroupHolder events posted while the fragment is
        // stopped are missed.
        EventBus.getDefault().register(this);
    }

    /**
     * Copy/delete mode for one weekday row; profileIndex maps to Weekday.values() the same way as
     * in onProfileClicked.
     */
    private class ProfileActionCallback implements ActionMode.Callback {

        private final int profileIndex;

        public ProfileActionCallback(int profileIndex) {
            this.profileIndex = profileIndex;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // Delete posts a ProfileModelWrapper and copy posts a ProfileModelHolder, each
                // carrying the weekday; both close the mode.
                case R.id.action_delete:
                    Weekday deleteProfile = Weekday.values()[profileIndex];
                    ListViewFragment.this.postEvent(new ProfileModelWrapper(deleteProfile));
                    mode.finish();
                    return true;
                case R.id.action_copy:
                    Weekday copyProfile = Weekday.values()[profileIndex];
                    ListViewFragment.this.postEvent(new ProfileModelHolder(copyProfile));
                    mode.finish();
                    return true;
                // Any other item also closes the mode, but is reported as not handled.
                default:
                    mode.finish();
                    break;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Both menus are inflated into the same menu, the copy entry before delete.
            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.actionbar_copy, menu);
            menuInflater.inflate(R.menu.actionbar_delete, menu);
            actionMode = mode;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Redraws the rows once the mode is gone, however it ended.
            actionMode = null;
            adapter.notifyDataSetInvalidated();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }
}

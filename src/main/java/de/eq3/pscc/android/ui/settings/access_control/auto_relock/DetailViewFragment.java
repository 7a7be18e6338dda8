/*
 * Shows the relock periods of one day and turns user gestures into EventBus events instead of
 * editing the day data itself. The host supplies a DayPeriods through setDetailModel, or a
 * ProfileHolder event replaces it. Either way the AutoRelockPreview is rebuilt and the title, the
 * 24-hour bar and the period list are redrawn. Taps open a two-time picker whose result is posted
 * as an add or update event. A long press starts a delete action mode, held in actionMode, so that
 * any later tap only ends the mode. Events are received only between onStart and onStop.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.access.AutoRelockPeriod;
import de.eq3.pscc.android.data.model.profile.access.TimeSpanPeriod;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.TwoTimePickerDialog;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfileHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfilePeriodHolder;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfilePeriodPair;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ProfilePeriodSeconds;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailViewFragment extends HMIPBaseFragment<AutoRelockSettingsActivity> {

    private TextView titleView;
    private LinearLayout quartersLayout;
    private ListView periodsList;
    private TextView noEntriesText;
    private FloatingActionButton addButton;
    private LinearLayout keysLayout;

    /**
     * The running delete action mode, or null. DeleteActionCallback.onCreateActionMode sets it,
     * and onDestroyActionMode and finishActionMode clear it. Every click handler checks it first,
     * so a tap during the mode ends the mode instead of acting.
     */
    private ActionMode actionMode;
    /**
     * Preview built from model by AutoRelockProfiles.buildPreview; showDetail draws only from
     * this.
     */
    private AutoRelockProfiles.AutoRelockPreview detail;
    /**
     * Day data that every posted event refers to; replaced whole on each setDetailModel call or
     * ProfileHolder event.
     */
    private AutoRelockProfiles.DayPeriods model;

    /**
     * Maps a time span to fractions of a 24-hour day (1440 minutes) for RelockPeriodsDrawable.
     * Example: a start of 06:30 lasting 90 minutes gives dayStart 390, a start fraction of
     * 390/1440 ≈ 0.271 and a width fraction of 90/1440 = 0.0625.
     */
    private RelockPeriodsDrawable.Span toSpan(AutoRelockProfiles.TimeSpan timeSpan) {
        double dayStart = (timeSpan.startHour * 60) + timeSpan.startMinute;
        double fractionOfDay = 1d / (24 * 60);
        double startFraction = dayStart * fractionOfDay;
        double durationFraction = timeSpan.durationMinutes * fractionOfDay;
        return new RelockPeriodsDrawable.Span(startFraction, durationFraction);
    }

    private List<RelockPeriodsDrawable.Span> toSpans(List<AutoRelockProfiles.TimeSpan> timeSpans) {
        return Stream.of(timeSpans).map(this::toSpan).toList();
    }

    /**
     * Opens the two-time picker in the child fragment manager with the given start and end
     * preselected; the chosen range reaches onChanged as a TimeSpanPeriod.
     */
    private void showTimePicker(int startHour, int startMinute, int endHour, int endMinute,
                                Consumer<TimeSpanPeriod> onChanged) {
        TwoTimePickerDialog timeSpanPickerDialog = TwoTimePickerDialog.newInstance(
                getString(R.string.new_access_authorization_time_profile_button_title),
                getString(R.string.starttime),
                getString(R.string.point_in_time_end),
                startHour,
                startMinute,
                endHour,
                endMinute,
                onChanged);
        timeSpanPickerDialog.show(getChildFragmentManager(), timeSpanPickerDialog.getTag());
    }

    /**
     * Wraps the chosen range in a new AutoRelockPeriod and posts it with the current model.
     * Neither model nor the view changes here; both change only when setDetailModel or a
     * ProfileHolder event brings new data.
     */
    private void postAddPeriod(TimeSpanPeriod timeSpanPeriod) {
        AutoRelockPeriod addedPeriod = new AutoRelockPeriod(timeSpanPeriod.getStartHour(),
                timeSpanPeriod.getStartMinute(),
                timeSpanPeriod.getEndHour(),
                timeSpanPeriod.getEndMinute());
        EventBus.getDefault().post(new ProfilePeriodHolder(model, addedPeriod));
    }

    /**
     * actionMode.finish() also runs DeleteActionCallback.onDestroyActionMode, which clears the
     * field and invalidates the list, so clearing it here again does no harm.
     */
    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Same conversion as postAddPeriod, but the posted ProfilePeriodSeconds also carries the row
     * index alongside the new period.
     */
    private void postUpdatePeriod(Integer index, TimeSpanPeriod timeSpanPeriod) {
        AutoRelockPeriod addedPeriod = new AutoRelockPeriod(timeSpanPeriod.getStartHour(),
                timeSpanPeriod.getStartMinute(),
                timeSpanPeriod.getEndHour(),
                timeSpanPeriod.getEndMinute());
        EventBus.getDefault().post(new ProfilePeriodSeconds(model, index, addedPeriod));
    }

    /**
     * A tap while the delete mode is open only closes the mode. Otherwise the position indexes
     * model.getPeriods(), the picker opens preset to that period, and its result is posted as an
     * update for the same position.
     */
    private void onPeriodClicked(Integer position) {
        if (actionMode != null) {
            finishActionMode();
        } else {
            AutoRelockPeriod period = model.getPeriods().get(position);
            showTimePicker(
                    period.getStartHour(),
                    period.getStartMinute(),
                    period.getEndHour(),
                    period.getEndMinute(),
                    timeSpanPeriod -> postUpdatePeriod(position, timeSpanPeriod)
            );
        }
    }

    /**
     * Any open mode is finished first, so at most one delete mode exists, and the position is
     * frozen in the callback. actionMode is not set here; onCreateActionMode sets it.
     */
    private void startPeriodActionMode(Integer position) {
        finishActionMode();
        DeleteActionCallback deleteActionCallback = new DeleteActionCallback(position);
        getHostActivity().startActionMode(deleteActionCallback);
    }

    /**
     * Builds a fresh bar background on every call: active periods in secondary_2 over
     * secondary_background. An empty list gives a bar that shows only the background colour.
     */
    private void updateQuartersBar(List<AutoRelockProfiles.TimeSpan> timeSpans) {
        int activeColor = getHostActivity().getResources().getColor(R.color.secondary_2);
        int inactiveColor = getHostActivity().getResources().getColor(R.color.secondary_background);
        List<RelockPeriodsDrawable.Span> fractions = toSpans(timeSpans);
        RelockPeriodsDrawable relockPeriodsDrawable = new RelockPeriodsDrawable(activeColor, inactiveColor, fractions);
        quartersLayout.setBackground(relockPeriodsDrawable);
    }

    /**
     * Requires onCreateView to have run, because it writes to the bound views.
     */
    private void showDetail(AutoRelockProfiles.AutoRelockPreview detail) {
        ActionBar actionBar = getHostActivity().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(detail.dayName);
        }

        titleView.setText(detail.previewTitle);

        keysLayout.setVisibility(View.VISIBLE);

        // With no spans the bar is cleared and the list is hidden behind the no-entries text. The
        // list's previous adapter is left in place.
        if (detail.timeSpans.isEmpty()) {
            updateQuartersBar(new LinkedList<>());
            noEntriesText.setVisibility(View.VISIBLE);
            periodsList.setVisibility(View.GONE);
        } else {
            noEntriesText.setVisibility(View.GONE);
            periodsList.setVisibility(View.VISIBLE);
            updateQuartersBar(detail.timeSpans);

            // A new adapter is built each time from detail.activeRanges; its row positions are
            // what onPeriodClicked and startPeriodActionMode receive.
            Consumer<Integer> onItemClick = this::onPeriodClicked;
            Consumer<Integer> onItemLongClick = this::startPeriodActionMode;
            PeriodsAdapter adapter = new PeriodsAdapter(getHostActivity(), detail.activeRanges, onItemClick, onItemLongClick);
            periodsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Also wired as the add button's click listener. The picker for a new period is preset to the
     * whole day, 00:00 to 23:59.
     */
    public void onAddClicked(View view) {
        if (actionMode != null) {
            finishActionMode();
        } else {
            showTimePicker(
                    0,
                    0,
                    23,
                    59,
                    this::postAddPeriod
            );
        }
    }

    /**
     * Entry point for the host, with the same effect as a ProfileHolder event: keep the day,
     * rebuild the preview and redraw.
     */
    public void setDetailModel(AutoRelockProfiles.DayPeriods item) {
        model = item;
        detail = AutoRelockProfiles.buildPreview(getHostActivity(), item);
        showDetail(detail);
    }

    /**
     * Delivered on the main thread because showDetail touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoRelockDetailModelUpdated(ProfileHolder autoRelockDetailViewModel) {
        model = autoRelockDetailViewModel.profile;
        detail = AutoRelockProfiles.buildPreview(getHostActivity(), model);
        showDetail(detail);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_time_profile_detail_view, container, false);
        titleView = view.findViewById(R.id.time_span_period_layout_day_of_week);
        quartersLayout = view.findViewById(R.id.time_span_period_layout_active_quarters);
        periodsList = view.findViewById(R.id.auto_relock_detail_view_periods_list);
        noEntriesText = view.findViewById(R.id.auto_relock_detail_view_no_entries_text);
        addButton = view.findViewById(R.id.auto_relock_detail_button_add);
        addButton.setOnClickListener(this::onAddClicked);
        keysLayout = view.findViewById(R.id.time_span_period_layout_keys);
        // Hour labels under the bar at 0, 6, 12, 18 and 24, formatted by
        // DateFormats.formatHourWithPeriod with the row's context.
        View timestampsView = view.findViewById(R.id.auto_relock_detail_view_periods_row);
        TextView textViewZero = timestampsView.findViewById(R.id.textViewZero);
        TextView textViewSix = timestampsView.findViewById(R.id.textViewSix);
        TextView textViewEighteen = timestampsView.findViewById(R.id.textViewEighteen);
        TextView textViewTwelve = timestampsView.findViewById(R.id.textViewTwelve);
        TextView textViewTwentyfour = timestampsView.findViewById(R.id.textViewTwentyfour);
        textViewZero.setText(DateFormats.formatHourWithPeriod(timestampsView.getContext(), 0));
        textViewSix.setText(DateFormats.formatHourWithPeriod(timestampsView.getContext(), 6));
        textViewTwelve.setText(DateFormats.formatHourWithPeriod(timestampsView.getContext(), 12));
        textViewEighteen.setText(DateFormats.formatHourWithPeriod(timestampsView.getContext(), 18));
        textViewTwentyfour.setText(DateFormats.formatHourWithPeriod(timestampsView.getContext(), 24));
        getHostActivity().registerForContextMenu(periodsList);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so updates posted while the fragment is
        // stopped are not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Action mode for one period row. index is fixed at long-press time but is resolved against
     * model only when delete is chosen, so a model replaced in between is read at that same index.
     */
    private class DeleteActionCallback implements ActionMode.Callback {

        private final int index;

        public DeleteActionCallback(int index) {
            this.index = index;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Posts a ProfilePeriodPair holding the period object itself, not its index,
                    // then closes the mode; returning true marks the click as handled.
                    AutoRelockPeriod period = model.getPeriods().get(index);
                    EventBus.getDefault().post(new ProfilePeriodPair(model, period));
                    mode.finish();
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.actionbar_delete, menu);
            // Publishing the mode here is what lets the click handlers and finishActionMode see
            // it.
            actionMode = mode;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clears actionMode and redraws the list rows, whether the user ended the mode or
            // finishActionMode did.
            actionMode = null;
            ((PeriodsAdapter) periodsList.getAdapter()).notifyDataSetInvalidated();
        }

        /**
         * Returning false leaves the menu from onCreateActionMode unchanged.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }
}

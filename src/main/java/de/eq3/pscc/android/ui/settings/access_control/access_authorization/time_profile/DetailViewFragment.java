/*
 * Shows one day's access periods as a 24-hour bar painted from the periods' time spans, a list of
 * those periods, and an add button. Adding, editing and deleting never change the model here; they
 * post PeriodEvent, PeriodIndexEvent or PeriodChangeEvent on the default EventBus. The screen
 * redraws only when a DayPeriodsEvent arrives or setProfile is called, and both paths build a
 * TimeProfilePreview with TimeProfileMapper.buildPreview and pass it to renderState. The
 * actionMode field is shared by the click handlers, so while the delete action mode is open any
 * click just closes it. The fragment is subscribed from onStart to onStop.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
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
import de.eq3.pscc.android.data.model.profile.access.AccessAuthorizationPeriod;
import de.eq3.pscc.android.data.model.profile.access.TimeSpanPeriod;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.TwoTimePickerDialog;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.DayPeriodsEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.PeriodChangeEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.PeriodEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.PeriodIndexEvent;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.RelockPeriodsDrawable;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailViewFragment extends HMIPBaseFragment<TimeProfileSettingsActivity> {

	private TextView dayOfWeekText;
	private LinearLayout quartersLayout;
	private ListView periodsList;
	private TextView noEntriesText;
	private FloatingActionButton addButton;
	private LinearLayout keysLayout;
	private ActionMode actionMode;

	/**
	 * Day model that the posted events refer to and that the click handlers index into; it is
	 * replaced on each DayPeriodsEvent or setProfile call, so it must be set before any period can
	 * be clicked.
	 */
	private TimeProfileMapper.DayPeriods profile;
	private TimeProfileMapper.TimeProfilePreview viewState;

	// Start and duration in minutes, expressed as fractions of a whole day
	private RelockPeriodsDrawable.Span toAngleRange(TimeProfileMapper.TimeSpan timeSpan) {
		// Example: a span starting 06:30 lasting 90 minutes gives offset 390, so the span becomes
		// (390/1440 ≈ 0.271, 90/1440 = 0.0625).
		int offsetMinutes = timeSpan.startHour * 60 + timeSpan.startMinute;
		long durationMinutes = timeSpan.durationMinutes;
		// The factor 360d/24/60/360d reduces to 1/1440, so a whole 1440-minute day maps to 1.0;
		// the double literals keep the division from truncating to zero as int arithmetic would.
		return new RelockPeriodsDrawable.Span(offsetMinutes * (360d / 24 / 60 / 360d), durationMinutes * (360d / 24 / 60 / 360d));
	}

	private List<RelockPeriodsDrawable.Span> toAngleRanges(List<TimeProfileMapper.TimeSpan> rangesModels) {
		return Stream.of(rangesModels).map(this::toAngleRange).toList();
	}

	/**
	 * The dialog hands the picked start and end to the consumer; the same title string is used for
	 * adding and for editing.
	 */
	private void showTimePicker(int startHour, int startMinute, int endHour, int endMinute, Consumer<TimeSpanPeriod> timeSpanPeriodConsumer) {
		TwoTimePickerDialog pickerDialog = TwoTimePickerDialog.newInstance(
				getString(R.string.new_access_authorization_time_profile_button_title),
				getString(R.string.starttime),
				getString(R.string.point_in_time_end),
				startHour, startMinute, endHour, endMinute,
				timeSpanPeriodConsumer
		);
		pickerDialog.show(getChildFragmentManager(), pickerDialog.getTag());
	}

	private void addPeriod(TimeSpanPeriod timeSpanPeriod) {
		AccessAuthorizationPeriod accessPeriod = new AccessAuthorizationPeriod(
				timeSpanPeriod.getStartHour(), timeSpanPeriod.getStartMinute(),
				timeSpanPeriod.getEndHour(), timeSpanPeriod.getEndMinute()
		);
		// Only posts the request with the current profile; the list and bar change once a
		// DayPeriodsEvent comes back.
		EventBus.getDefault().post(new PeriodEvent(profile, accessPeriod));
	}

	private void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
			// Cleared so the next click or long click acts normally again.
			actionMode = null;
		}
	}

	public void onAddClicked(View view) {
		if (actionMode != null) {
			finishActionMode();
			return;
		}
		// A new period is prefilled with the whole day, 00:00 to 23:59.
		showTimePicker(0, 0, 23, 59, timeSpanPeriod -> {
			addPeriod(timeSpanPeriod);
		});
	}

	private void updatePeriod(Integer periodIndex, TimeSpanPeriod timeSpanPeriod) {
		AccessAuthorizationPeriod updated = new AccessAuthorizationPeriod(
				timeSpanPeriod.getStartHour(), timeSpanPeriod.getStartMinute(),
				timeSpanPeriod.getEndHour(), timeSpanPeriod.getEndMinute()
		);
		// periodIndex tells the receiver which entry of profile.periods to replace with the edited
		// times.
		EventBus.getDefault().post(new PeriodIndexEvent(profile, periodIndex, updated));
	}

	private void onPeriodClicked(Integer periodIndex) {
		if (actionMode != null) {
			finishActionMode();
			return;
		}
		// Prefills the picker with the existing period's times; periodIndex must lie within
		// profile.periods or get throws.
		AccessAuthorizationPeriod model = profile.periods.get(periodIndex);
		showTimePicker(model.getStartHour(), model.getStartMinute(), model.getEndHour(), model.getEndMinute(), period -> {
			updatePeriod(periodIndex, period);
		});
	}

	/**
	 * Action mode opened by a long click on one period, offering only delete for the period at
	 * periodIndex.
	 */
	private class DeletePeriodActionCallback implements ActionMode.Callback {
		private final int periodIndex;

		public DeletePeriodActionCallback(int periodIndex) {
			this.periodIndex = periodIndex;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.actionbar_delete, menu);

			// Stored so the click handlers can see that the mode is open and finish it.
			actionMode = mode;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed after creation.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.action_delete:
					AccessAuthorizationPeriod period = profile.periods.get(periodIndex);
					// Posts the period object itself, not its index, together with the day
					// profile.
					EventBus.getDefault().post(new PeriodChangeEvent(profile, period));
					mode.finish();
					return true;
				default:
					return false;
			}
		}

		/**
		 * Runs however the mode ends, including after delete and through finishActionMode, and
		 * makes the list redraw its rows.
		 */
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			((PeriodListAdapter) periodsList.getAdapter()).notifyDataSetInvalidated();
		}
	}

	private void onPeriodLongClicked(Integer periodIndex) {
		if (actionMode != null) {
			finishActionMode();
			return;
		}
		// The action mode is started on the host activity, which then drives the callback.
		TimeProfileSettingsActivity activity = getHostActivity();
		DeletePeriodActionCallback deleteAction = new DeletePeriodActionCallback(periodIndex);
		activity.startActionMode(deleteAction);
	}

	/**
	 * Both colors and the fractional spans go to RelockPeriodsDrawable, which becomes the bar's
	 * background.
	 */
	private void setQuarterBackground(List<TimeProfileMapper.TimeSpan> ranges) {
		int secondaryColor = getHostActivity().getResources().getColor(R.color.secondary_2);
		int backgroundColor = getHostActivity().getResources().getColor(R.color.secondary_background);
		List<RelockPeriodsDrawable.Span> spans = toAngleRanges(ranges);
		RelockPeriodsDrawable drawable = new RelockPeriodsDrawable(secondaryColor, backgroundColor, spans);
		quartersLayout.setBackground(drawable);
	}

	private void renderState(TimeProfileMapper.TimeProfilePreview state) {
		ActionBar actionBar = getHostActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(state.profileName);
		}
		dayOfWeekText.setText(state.previewText);
		keysLayout.setVisibility(View.VISIBLE);
		// With no spans the bar is redrawn with an empty span list, the no-entries text replaces
		// the list, and the old adapter is left as it was.
		if (state.timeSpans.isEmpty()) {
			setQuarterBackground(new LinkedList<>());
			noEntriesText.setVisibility(View.VISIBLE);
			periodsList.setVisibility(View.GONE);
		} else {
			noEntriesText.setVisibility(View.GONE);
			periodsList.setVisibility(View.VISIBLE);
			setQuarterBackground(state.timeSpans);

			// A new adapter is built on every render; its click and long-click callbacks report
			// the period index used by the handlers above.
			PeriodListAdapter periodsListAdapter = new PeriodListAdapter(
					getHostActivity(),
					state.previewPeriods,
					this::onPeriodClicked,
					this::onPeriodLongClicked);
			periodsList.setAdapter(periodsListAdapter);
			periodsListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Touches the views through renderState, so it may only be called after onCreateView has bound
	 * them.
	 */
	public void setProfile(TimeProfileMapper.DayPeriods profile) {
		this.profile = profile;
		this.viewState = TimeProfileMapper.buildPreview(getHostActivity(), profile);
		renderState(viewState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_time_profile_detail_view, container, false);

		dayOfWeekText = view.findViewById(R.id.time_span_period_layout_day_of_week);
		quartersLayout = view.findViewById(R.id.time_span_period_layout_active_quarters);
		periodsList = view.findViewById(R.id.auto_relock_detail_view_periods_list);
		noEntriesText = view.findViewById(R.id.auto_relock_detail_view_no_entries_text);
		addButton = view.findViewById(R.id.auto_relock_detail_button_add);
		addButton.setOnClickListener(this::onAddClicked);
		keysLayout = view.findViewById(R.id.time_span_period_layout_keys);

		View periodsRow = view.findViewById(R.id.auto_relock_detail_view_periods_row);
		TextView zero = periodsRow.findViewById(R.id.textViewZero);
		TextView six = periodsRow.findViewById(R.id.textViewSix);
		TextView eighteen = periodsRow.findViewById(R.id.textViewEighteen);
		TextView twelve = periodsRow.findViewById(R.id.textViewTwelve);
		TextView twentyfour = periodsRow.findViewById(R.id.textViewTwentyfour);

		// Axis labels for hours 0, 6, 12, 18 and 24 are formatted through DateFormats with the
		// row's context.
		zero.setText(DateFormats.formatHourWithPeriod(periodsRow.getContext(), 0));
		six.setText(DateFormats.formatHourWithPeriod(periodsRow.getContext(), 6));
		twelve.setText(DateFormats.formatHourWithPeriod(periodsRow.getContext(), 12));
		eighteen.setText(DateFormats.formatHourWithPeriod(periodsRow.getContext(), 18));
		twentyfour.setText(DateFormats.formatHourWithPeriod(periodsRow.getContext(), 24));

		TimeProfileSettingsActivity activity = getHostActivity();
		// Registers the periods list for a context menu on the host activity.
		activity.registerForContextMenu(periodsList);
		return view;
	}

	/**
	 * Delivered on the main thread because renderState updates views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDetailModelUpdated(DayPeriodsEvent stateWrapper) {
		profile = stateWrapper.dayPeriods;
		viewState = TimeProfileMapper.buildPreview(getHostActivity(), profile);
		renderState(viewState);
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Events posted after onStop are not delivered to this fragment.
		EventBus.getDefault().unregister(this);
	}
}

/*
 * Shows the list of weekday profiles of a group time profile, with a header and a footer holding
 * buttons that activate or deactivate all days. Like the detail screen it only posts events:
 * tapping a day posts ProfileTypeEvent, a long press opens a copy/delete action mode, and the
 * footer buttons post AllDaysActivatedEvent or AllDaysDeactivatedEvent after a yes/cancel dialog.
 * A GroupProfileEvent is turned into a TimeProfileViewState by TimeProfileMapper.buildViewState
 * and drawn by renderList, which swaps the adapter while keeping the scroll position. The
 * actionMode field is shared, so while the mode is open any click only closes it.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.annimon.stream.function.Consumer;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.AllDaysDeactivatedEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.AllDaysActivatedEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.GroupProfileEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.ProfileTypeChangeEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.ProfileTypeEvent;
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event.ProfileTypeSelectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListViewFragment extends HMIPBaseFragment<TimeProfileSettingsActivity> {

	private ListView profilesList;
	private Button activateButton;
	private Button deactivateButton;
	private ActionMode actionMode;

	/**
	 * Latest group model from a GroupProfileEvent; listState is the view state derived from it.
	 */
	private TimeProfileMapper.GroupTimeProfile listModel;
	private TimeProfileMapper.TimeProfileViewState listState;
	/**
	 * Replaced on each render; onDestroyActionMode invalidates whichever adapter is current.
	 */
	private ProfileListAdapter adapter;

	private void onActivateClicked(View view) {
		if (actionMode != null) {
			finishActionMode();
			return;
		}
		// Activate and deactivate share the description string and differ only in their titles.
		AlertDialogFragment dialogFragment = createConfirmDialog(
				getString(R.string.new_time_profile_access_authorization_always_on_hint_title),
				getString(R.string.new_time_profile_access_authorization_always_on_off_hint_description),
				this::onActivateConfirmed);
		dialogFragment.show(getChildFragmentManager(), dialogFragment.getTag());
	}

	private void onActivateConfirmed(Boolean accept) {
		// The negative button delivers FALSE, which leaves everything unchanged.
		if (!accept) {
			return;
		}
		AllDaysActivatedEvent event = new AllDaysActivatedEvent();
		postEvent(event);
	}

	private AlertDialogFragment createConfirmDialog(String title, String descripton, Consumer<Boolean> listener) {
		// Adapts the two-button DecisionListener to a Boolean consumer: onPositive gives TRUE,
		// onNegative gives FALSE.
		AlertDialogFragment dialogFragment = SimpleTwoOptionDecisionDialogFragment.newInstance(
				title,
				descripton,
				R.string.yes,
				R.string.cancel,
				new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
					@Override
					public void onPositive() {
						listener.accept(Boolean.TRUE);
					}

					@Override
					public void onNegative() {
						listener.accept(Boolean.FALSE);
					}
				});
		return dialogFragment;
	}

	/**
	 * Deactivation posts an AllDaysDeactivatedEvent, while activation posts an AllDaysActivatedEvent.
	 */
	private void onDeactivateConfirmed(Boolean accept) {
		if (!accept) {
			return;
		}
		AllDaysDeactivatedEvent event = new AllDaysDeactivatedEvent();
		postEvent(event);
	}

	private void onDeactivateClicked(View view) {
		if (actionMode != null) {
			finishActionMode();
			return;
		}
		AlertDialogFragment dialogFragment = createConfirmDialog(
				getString(R.string.new_time_profile_access_authorization_always_off_hint_title),
				getString(R.string.new_time_profile_access_authorization_always_on_off_hint_description),
				this::onDeactivateConfirmed);
		dialogFragment.show(getChildFragmentManager(), dialogFragment.getTag());
	}

	private class ProfileActionCallback implements ActionMode.Callback {

		private final int profileIndex;

		public ProfileActionCallback(int profileIndex) {
			this.profileIndex = profileIndex;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater menuInflater = mode.getMenuInflater();
			menuInflater.inflate(R.menu.actionbar_copy, menu);
			menuInflater.inflate(R.menu.actionbar_delete, menu);
			// Stored so the click handlers and finishActionMode can find and close it.
			actionMode = mode;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.action_delete:
					// profileIndex maps to a Weekday by ordinal position, so index 0 is the first
					// constant of Weekday.values(); an index outside that array throws
					// ArrayIndexOutOfBoundsException.
					ProfileTypeSelectEvent event = new ProfileTypeSelectEvent(Weekday.values()[profileIndex]);
					postEvent(event);
					mode.finish();
					return true;
				case R.id.action_copy:
					// Copy posts ProfileTypeChangeEvent for the same weekday that delete would
					// use.
					ProfileTypeChangeEvent copyEvent = new ProfileTypeChangeEvent(Weekday.values()[profileIndex]);
					postEvent(copyEvent);
					mode.finish();
					return true;
				default:
					// An unknown item still closes the mode but reports it as unhandled.
					mode.finish();
					return false;
			}
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Cleared here as well as in finishActionMode, so the mode also counts as closed when
			// the framework ends it.
			actionMode = null;
			adapter.notifyDataSetInvalidated();
		}
	}

	private void finishActionMode() {
		if (actionMode != null) {
			actionMode.finish();
			actionMode = null;
		}
	}

	private void postEvent(Object event) {
		EventBus.getDefault().post(event);
	}

	private void onProfileClicked(int index) {
		if (actionMode != null) {
			finishActionMode();
			return;
		}
		// Same ordinal mapping as in the action callback: index 0 is the first Weekday constant.
		Weekday day = Weekday.values()[index];
		ProfileTypeEvent event = new ProfileTypeEvent(day);
		postEvent(event);
	}

	private void startProfileActionMode(int index) {
		// A long press while the mode is open closes it instead of opening a second one.
		if (actionMode != null) {
			finishActionMode();
			return;
		}

		TimeProfileSettingsActivity activity = getHostActivity();
		ProfileActionCallback actionCallback = new ProfileActionCallback(index);
		activity.startActionMode(actionCallback);
	}

	private void initViews(View view) {
		ActionBar actionBar = getHostActivity().getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			// Title and subtitle stay blank until the first GroupProfileEvent is rendered.
			actionBar.setTitle("");
			actionBar.setSubtitle("");
		}

		profilesList = view.findViewById(R.id.auto_relock_list_view);
		View header = LayoutInflater.from(getContext()).inflate(R.layout.time_profile_list_view_header, profilesList, false);
		// Header and footer are added once here, before any adapter is set, and stay across
		// adapter swaps.
		profilesList.addHeaderView(header);

		View footer = LayoutInflater.from(getContext()).inflate(R.layout.time_profile_list_view_footer, profilesList, false);
		profilesList.addFooterView(footer);

		// The buttons live in the footer view, so they are looked up there rather than in the
		// fragment layout.
		activateButton = footer.findViewById(R.id.time_profile_list_view_footer_activate_button);
		activateButton.setOnClickListener(this::onActivateClicked);
		deactivateButton = footer.findViewById(R.id.time_profile_list_view_footer_deactivate_button);
		deactivateButton.setOnClickListener(this::onDeactivateClicked);
	}

	private void renderList(TimeProfileMapper.TimeProfileViewState state) {
		ActionBar actionBar = getHostActivity().getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(state.label);
			actionBar.setSubtitle(state.title);
		}

		// Each button's enabled state follows its flag from the view state.
		activateButton.setEnabled(state.allDaysActive);
		deactivateButton.setEnabled(state.allDaysInactive);

		// Keep the scroll position across the adapter replacement
		int index = profilesList.getFirstVisiblePosition();
		View v = profilesList.getChildAt(0);
		// Offset of the first visible row from the list's top padding; example: child top 40 with
		// padding 8 gives 32, and an empty list gives 0.
		int top = (v == null) ? 0 : (v.getTop() - profilesList.getPaddingTop());

		adapter = new ProfileListAdapter(getContext(), state.days,
				this::onProfileClicked,
				this::startProfileActionMode);
		profilesList.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Restores the saved row and offset, so with first visible position 3 and top 32 the list
		// reopens at row 3 shifted 32 pixels down.
		profilesList.setSelectionFromTop(index, top);
	}

	/**
	 * Delivered on the main thread because renderList updates views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void listModelUpdated(GroupProfileEvent stateWrapper) {
		listModel = stateWrapper.groupProfile;
		listState = TimeProfileMapper.buildViewState(getHostActivity(), listModel);
		renderList(listState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Unregistered on pause, so events posted while paused are missed and not replayed here.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onStart has already registered on a fresh start, so only a resume after a pause without
		// a stop registers again here.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_time_profile_list_view, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// This registration is undone in onPause and redone in onResume after a pause without a
		// stop. EventBus rejects a second register without an unregister in between.
		EventBus.getDefault().register(this);
	}

}

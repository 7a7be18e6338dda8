/*
 * Shows a header with the day's base temperature and OSS status text, the day's periods through
 * PeriodListAdapter, and a floating add button. Header clicks and add requests go to the host
 * through ListCallbacks, and row edits and deletes reach the same host through the adapter. The
 * host freezes the list while an editor is stacked above it and unfreezes it afterwards;
 * canLeaveEditing reports that state. After changing the day, the host calls refreshPeriods or
 * refreshHeader so the list, add button and header catch up.
 */
package de.eq3.pscc.android.ui.profile.climate.edit;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseFragment;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.data.model.profile.climate.ProfileDay;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.view.FreezableListView;
import de.eq3.pscc.android.view.StyledTemperature;

public class ProfileEditListFragment extends BaseFragment {

    TextView ossStatusText;

    /**
     * Everything the host activity must handle: header and add actions here, edit and delete
     * through PeriodActionListener.
     */
    public interface ListCallbacks extends PeriodListAdapter.PeriodActionListener {
        public void openBaseTemperature();
        public void addPeriod();
    }

    StyledTemperature headerTemperature;
    FreezableListView periodList;
    FloatingActionButton addButton;

    private PeriodListAdapter adapter;
    /**
     * Reflects the period count as of the last updateAddButton call; onAddPeriodRequested checks
     * this flag, not the live list.
     */
    private boolean canAddPeriod = true;

    private ProfileDay getProfileDay() {
        return ((ProfileEditActivity)getActivity()).getProfileDay();
    }

    private void onAddClicked(View v) {
        onAddPeriodRequested();
    }

    /**
     * Scrolls back to the top so the header stays in view while the host opens or closes the
     * base-temperature editor.
     */
    private void onHeaderClicked(View v) {
        periodList.smoothScrollToPosition(0);
        ((ListCallbacks)getActivity()).openBaseTemperature();
    }

    private void updateAddButton() {
        // Five periods or fewer keep adding enabled with the primary tint; six or more switch to
        // the inactive tint, but the button still takes taps and shows a hint instead.
        if (getProfileDay().getPeriods().size() < 6){
            canAddPeriod = true;
            ColorStateList primary = ColorStateList.valueOf(
                androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.primary,
                    getActivity().getTheme()));

            addButton.setBackgroundTintList(primary);
            addButton.invalidate();
        } else {
            canAddPeriod = false;
            ColorStateList primary = ColorStateList.valueOf(
                androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.inactive,
                    getActivity().getTheme()));
            addButton.setBackgroundTintList(primary);
            addButton.invalidate();
        }
    }

    private void updateHeaderTemperature() {
        headerTemperature.setTemperature(getProfileDay().getBaseValue());
    }

    private void updateOssStatus() {
        HeatingHome channel = HomeChannels.getFunctionalHome(getCache().getHome(),
            FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);
        // Without an indoor-climate heating home the OSS text keeps whatever the layout gave it.
        if (channel == null) return;
        int textRes = channel.isOptimumStartStopEnabled() ?
            R.string.oss_enabled : R.string.oss_disabled;
        ossStatusText.setText(textRes);
    }

    public void freezeList() {
        periodList.setFrozen(true);
    }

    public void unfreezeList() {
        periodList.setFrozen(false);
    }

    /**
     * False exactly while the host has frozen the list, that is while an editor is on the back
     * stack.
     */
    public boolean canLeaveEditing() {
        return !periodList.isFrozen();
    }

    public void refreshHeader() {
        updateHeaderTemperature();
    }

    /**
     * Must follow any change to the day's period list, since the count may cross six and change
     * the add button.
     */
    public void refreshPeriods() {
        adapter.notifyDataSetChanged();
        updateAddButton();
    }

    public void onAddPeriodRequested() {
        if (canAddPeriod) {
            ((ListCallbacks) getActivity()).addPeriod();
        } else {
            SimpleHintDialogFragment.create(
                getString(R.string.hint),
                getString(R.string.hint_max_profile_entries)
            ).show(getFragmentManager(), null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_profile_edit_list, inflater, container);

        periodList = (FreezableListView) view.findViewById(R.id.list);
        addButton = (FloatingActionButton) view.findViewById(R.id.add);
        addButton.setOnClickListener(v -> onAddClicked(v));

        View footer = new View(getActivity());
        // A width of -1 is MATCH_PARENT; the empty footer adds list_footer_height of space below
        // the last row.
        footer.setLayoutParams(new AbsListView.LayoutParams(-1,
            (int)getResources().getDimension(R.dimen.list_footer_height)));
        periodList.addFooterView(footer);

        View header = getActivity().getLayoutInflater().inflate(R.layout.rowlayout_period_header, null);
        header.setOnClickListener(v -> onHeaderClicked(v));
        ossStatusText = (TextView) header.findViewById(R.id.period_header_oss_status_text_view);
        headerTemperature  = (StyledTemperature) header.findViewById(R.id.statusSquare);
        // Header and footer are added before setAdapter, as ListView requires on older platform
        // versions.
        periodList.addHeaderView(header);

        ProfileDay day = getProfileDay();
        // The adapter works on the day's period list and reports row actions straight to the host
        // activity.
        adapter = new PeriodListAdapter(getActivity(), day.getPeriods(), (ListCallbacks)getActivity());
        periodList.setAdapter(adapter);
        updateAddButton();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header and OSS status are refreshed on each resume so they reflect changes made while
        // the fragment was not in front.
        updateHeaderTemperature();
        updateOssStatus();
    }
}

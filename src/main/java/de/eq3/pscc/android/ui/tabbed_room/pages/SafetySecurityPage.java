/*
 * Shows the safety and security categories of one security group as a list and opens a detail page
 * for the chosen detector type. A selection travels over EventBus: the adapter's listener posts a
 * RoomHolder event, and this page's subscriber, registered from onStart to onStop, shows the
 * detail fragment. While started, a home loader refreshes the list status whenever the home is
 * delivered with an active security function.
 */
package de.eq3.pscc.android.ui.tabbed_room.pages;

import androidx.loader.app.LoaderManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.groups.util.channels.ChannelCategories;
import de.eq3.pscc.android.feature.support.channels.WizardFragmentHelper;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;
import de.eq3.pscc.android.ui.room.adapters.DetectorType;
import de.eq3.pscc.android.ui.room.adapters.ModeSelectListener;
import de.eq3.pscc.android.ui.room.adapters.SecurityRoomAdapter;
import de.eq3.pscc.android.ui.tabbed_room.RoomHolder;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SafetySecurityPage extends TabbedRoomPageFragment {
    private static final String TAG = SafetySecurityPage.class.getName();

    RecyclerView securityList;
    private SecurityRoomAdapter securityAdapter;
    private String groupId;
    /**
     * Id of the home loader, drawn anew in every onStart and used by onStop and onDestroy to
     * destroy it.
     */
    private int requestId;

    public static SafetySecurityPage newInstance(final String groupId) {
        SafetySecurityPage fragment = new SafetySecurityPage();

        Bundle args = new Bundle();
        args.putString("EXTRA_SECURITY_GROUP_ID", groupId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Sorts the group's channels into categories by the external and internal security zones and
     * builds the adapter from them.
     */
    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        securityList.setLayoutManager(layoutManager);
        securityList.setHasFixedSize(true);

        SecurityZone externalZone = SecurityZoneUtils.getExternalZone(this);
        SecurityZone internalZone = SecurityZoneUtils.getInternalZone(this);

        ChannelCategories categories = WizardFragmentHelper.categorizeChannels(groupId, externalZone, internalZone, getContext(), getCache());
        // A selection is posted as an event instead of opening the detail directly, so it only
        // reaches the page while it is registered on the bus.
        ModeSelectListener modeSelectListener = type -> EventBus.getDefault().post(new RoomHolder(type));
        securityAdapter = new SecurityRoomAdapter(getHostActivity(), categories, modeSelectListener);
        securityList.setAdapter(securityAdapter);
        securityAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole root layout with the given fragment and adds it to the back stack, so
     * back returns to the list. It does nothing if no FragmentManager exists or a fragment tagged
     * DetailFragment is already present, which stops repeated selections from stacking detail
     * pages.
     */
    private void showDetail(Fragment fragment, boolean animate) {
        FragmentManager fm = getFragmentManager();

        // Don't try to show the fragment if no FragmentManager is available
        if (fm == null) {
            return;
        }

        // return immediately if fragment already added. So the transaction will not be fired
        if (fm.findFragmentByTag("DetailFragment") != null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();

        if (animate) {
            ft.setCustomAnimations(
                    R.animator.solutionchange_in_delayed, R.animator.solutionchange_out,
                    R.animator.solutionchange_in_delayed, R.animator.solutionchange_out);
        }

        ft.replace(R.id.tabbed_room_safety_security_root_layout, fragment, "DetailFragment");

        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Passes the group id and the detector type as its enum constant name to the detail page,
     * without animation.
     */
    private void showSolutionDetail(DetectorType type) {
        Bundle extras = new Bundle();
        extras.putString("EXTRA_SECURITY_GROUP_ID", groupId);
        extras.putString("EXTRA_SECURITY_TYPE", type.name());

        SecuritySolutionDetailPage detailView = new SecuritySolutionDetailPage();
        detailView.setArguments(extras);
        showDetail(detailView, false);
    }

    /**
     * Refreshes nothing unless the group is in the cache and the home is present with an active
     * security function. Otherwise it recomputes the categories and hands them to the adapter as a
     * status update.
     */
    private void refreshSecurity(SecurityHome home) {
        SecurityGroup group = (SecurityGroup) getCache().getGroup(groupId);

        if (group != null) {
            if (home != null && home.isActive()) {
                SecurityZone externalZone = SecurityZoneUtils.getExternalZone(this);
                SecurityZone internalZone = SecurityZoneUtils.getInternalZone(this);

                ChannelCategories categories = WizardFragmentHelper.categorizeChannels(groupId, externalZone, internalZone, getContext(), getCache());
                securityAdapter.updateStatus(categories);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.tabbed_room_page_safety_security_layout, inflater, container);

        securityList = (RecyclerView) view.findViewById(R.id.security_list_recycler_view);

        // Without arguments or without a group id the list gets no adapter; the missing id is
        // logged.
        if (getArguments() != null) {
            groupId = getArguments().getString("EXTRA_SECURITY_GROUP_ID", null);
            if (groupId == null) {
                Log.e(TAG, "Extra SecurityGroup.ID must not be NULL");
                return view;
            }

            setupList();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Destroys the loader under the id drawn in the latest onStart.
        LoaderManager.getInstance(this).destroyLoader(requestId);

        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes fragments.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecurityTypeSelected(RoomHolder event) {
        showSolutionDetail(event.room);
    }

    @Override
    public void onStart() {
        super.onStart();

        HomeLoader loader = new HomeLoader(getActivity()) {
            @Override
            public void deliver(Home data, Origin origin) {
                SecurityHome home = HomeChannels.getFunctionalHome(data, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);

                SafetySecurityPage.this.refreshSecurity(home);
            }
        };

        // A new random id each start means onStop can destroy exactly this loader, and the next
        // start creates a fresh one.
        requestId = new Random().nextInt();
        LoaderManager.getInstance(this).initLoader(requestId, null, loader);

        // Registration here pairs with the unregister in onStop, so selection events are only
        // handled while the page is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        LoaderManager.getInstance(this).destroyLoader(requestId);

        EventBus.getDefault().unregister(this);

        super.onStop();
    }
}

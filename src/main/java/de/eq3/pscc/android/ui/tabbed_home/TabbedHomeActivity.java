package de.eq3.pscc.android.ui.tabbed_home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.groups.GroupsFragmentFactory;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.RoomListViewItemFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.roomlist.RoomWithGroups;
import de.eq3.pscc.android.ui.tabbed_home.missions.MissionsFragmentFactory;
import de.eq3.pscc.android.ui.tabbed_home.more.MoreFragmentFactory;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The home screen: the Home, Groups, Missions and More tabs in a pager, chosen from a tab bar.
 */
public class TabbedHomeActivity extends BaseHomeActivity implements RoomListViewItemFragment.RoomSelectionListener {

    private static final String EXTRA_TAB = "EXTRA_TAB";

    /**
     * The tabs in pager order; callers pass a constant's ordinal as the tab index.
     */
    public enum TabType {
        HOME(R.string.tab_home),
        GROUPS(R.string.groups),
        MISSIONS(R.string.tab_missions),
        MORE(R.string.tab_more);

        final int titleResId;

        TabType(int titleResId) {
            this.titleResId = titleResId;
        }
    }

    /**
     * The sgtin travels as the PUSH_SGTIN extra, with which BaseHomeActivity switches to that
     * access point's home.
     */
    public static Intent createIntent(Context context, String sgtin) {
        Intent intent = new Intent(context, TabbedHomeActivity.class);
        intent.putExtra("PUSH_SGTIN", sgtin);
        return intent;
    }

    public static Intent createIntentWithTab(Context context, String sgtin, int tab) {
        return createIntent(context, sgtin).putExtra(EXTRA_TAB, tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed_home);
        setTabbedMode(true);

        List<Fragment> tabs = Arrays.asList(HomeFragmentSupport.create(), GroupsFragmentFactory.create(),
                MissionsFragmentFactory.newInstance(), MoreFragmentFactory.create());
        ViewPager viewPager = findViewById(R.id.tabbed_home_view_pager);
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new HmipFragmentPagerAdapter<>(getSupportFragmentManager(), tabs));

        TabLayout tabLayout = findViewById(R.id.tabbed_home_tab_layout);
        for (TabType tabType : TabType.values()) {
            tabLayout.addTab(tabLayout.newTab().setText(tabType.titleResId));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_TAB, TabType.HOME.ordinal()));
    }

    /** A room picked in the list layout opens its room screen. */
    @Override
    public void onRoomSelected(int position, RoomWithGroups room) {
        startActivity(TabbedRoomControlActivity.createIntent(this, room.id, room.label));
    }
}

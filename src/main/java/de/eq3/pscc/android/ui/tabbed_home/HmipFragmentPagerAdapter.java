package de.eq3.pscc.android.ui.tabbed_home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments, in list order.
 */
public class HmipFragmentPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private final List<T> fragments;

    public HmipFragmentPagerAdapter(FragmentManager fm, List<T> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public T getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Fragment that shows one image per page in a ViewPager with a page indicator. newInstance puts
 * the image resource ids into the arguments, and onCreateView reads them back and finds the pager
 * and the indicator. onStart rebuilds all pages from that list each time the fragment starts. Each
 * page is a ChannelImagePage that inflates a small layout and sets its image when bound.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.home.whatsnew.WhatsNewPageItem;

import java.util.ArrayList;
import java.util.List;

public class DeviceChannelViewPager extends Fragment {

    private ViewPager pager;
    private ViewItemPagerAdapter<ChannelImagePage> adapter;
    private IndicatorBoebbels indicator;
    private List<Integer> channels;

    private static final String EXTRA_CHANNELS = "EXTRA_CHANNELS";

    /**
     * The list is copied into the arguments, so a recreated fragment gets it back. Each entry is
     * an image resource id for one page.
     */
    public static DeviceChannelViewPager newInstance(final List<Integer> images) {
        final DeviceChannelViewPager fragment = new DeviceChannelViewPager();
        final Bundle arguments = new Bundle();
        arguments.putIntegerArrayList(EXTRA_CHANNELS, new ArrayList<>(images));
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_channel_page_view, container, false);
        // getArguments() holds the list only when the fragment was made through newInstance.
        this.channels = getArguments().getIntegerArrayList(EXTRA_CHANNELS);

        this.pager = rootView.findViewById(R.id.channel_view_pager);
        this.indicator = rootView.findViewById(R.id.channel_view_pager_indicator);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter is kept across stop and start and is only emptied and refilled, so it is
        // created once.
        if (this.adapter == null) {
            this.adapter = new ViewItemPagerAdapter<>(getActivity());
        }

        // Old pages, adapter items and the indicator link are cleared first, so a second start
        // does not add the images twice.
        this.pager.removeAllViews();
        this.adapter.clearItems();

        this.indicator.detach();

        for (final int image : this.channels) {
            this.adapter.addItem(new ChannelImagePage(getContext(), image));
        }

        this.pager.setAdapter(this.adapter);
        this.indicator.setupWithViewPager(this.pager);
    }

    /**
     * The page holds only its image id; the WhatsNewPageItem type parameter is not used by
     * bindView.
     */
    class ChannelImagePage extends LayoutViewHolder<WhatsNewPageItem> {

        private final int imageResId;
        ImageView imageView;

        ChannelImagePage(final Context context, final int imageResId) {
            super(context, R.layout.channel_drawable_view);
            this.imageResId = imageResId;
        }

        @Override
        protected void bindView() {

            // The image view is looked up once on the first bind and reused afterwards.
            if (this.imageView == null) {
                this.imageView = this.view.findViewById(R.id.imageView);
            }

            this.imageView.setImageResource(this.imageResId);
        }
    }
}

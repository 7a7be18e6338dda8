/*
 * Displays the what's-new pages in a ViewPager with a page indicator, under an action bar titled
 * from resources. onCreate only binds the views; onStart creates the pager adapter once and calls
 * refreshPages, which rebuilds the pages from WhatsNewLoader each time the activity starts. The
 * title view is hidden in onStart, leaving the title to the action bar.
 */
package de.eq3.pscc.android.ui.info;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.IndicatorBoebbels;
import de.eq3.pscc.android.ui.boilerplate.ViewItemPagerAdapter;
import de.eq3.pscc.android.ui.home.whatsnew.WhatsNewLoader;
import de.eq3.pscc.android.ui.home.whatsnew.WhatsNewPageItem;

public class WhatsNewDialogActivity extends BaseHomeActivity {

	IndicatorBoebbels indicator;
	TextView titleView;
	ViewPager pager;
	/**
	 * Created lazily in onStart and kept across restarts; refreshPages needs it to be non-null.
	 */
	private ViewItemPagerAdapter<WhatsNewPageItem> pagerAdapter;

	private void refreshPages() {
		// Old pages, adapter items and the indicator's link to the pager are removed first so that
		// a second onStart does not add the pages twice.
		pager.removeAllViews();
		pagerAdapter.clearItems();
		indicator.detach();

		for (WhatsNewPageItem item : WhatsNewLoader.loadPages(this)) {
			pagerAdapter.addItem(item);
		}

		// The adapter is set again after its items change, and the indicator is attached only once
		// the pager has that adapter.
		pager.setAdapter(pagerAdapter);
		indicator.setupWithViewPager(pager);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fragment_whats_new_pager);

		titleView = (TextView) findViewById(R.id.whats_new_dialog_title);
		final TextView subtitleView = (TextView) findViewById(R.id.whats_new_dialog_subtitle);

		pager = (ViewPager) findViewById(R.id.whats_new_dialog_pager);
		indicator = (IndicatorBoebbels) findViewById(R.id.whats_new_dialog_page_indicator);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.whats_new_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();

		titleView.setVisibility(View.GONE);

		if (pagerAdapter == null) {
			pagerAdapter = new ViewItemPagerAdapter<>(WhatsNewDialogActivity.this);
		}

		refreshPages();
	}
}

/*
 * Shows an alert dialog with a swipeable pager of what's-new pages, a page indicator and an OK
 * button. setupDialog inflates the layout and looks up the pager and indicator, so it must run
 * before onStart. onStart creates the adapter on first use and then rebuilds all pages from the
 * bundled JSON on every start. Pressing OK calls the listener given to setDismissListener and then
 * notifies home listeners through the cache's dispatcher.
 */
package de.eq3.pscc.android.ui.home.whatsnew;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.ui.boilerplate.IndicatorBoebbels;
import de.eq3.pscc.android.ui.boilerplate.ViewItemPagerAdapter;

import java.util.Iterator;

public class WhatsNewDialogFragment extends AlertDialogFragment {
    public static final String TAG = WhatsNewDialogFragment.class.getSimpleName();
    private WhatsNewDialogFragment.OnDismissListener dismissListener;
    private ViewPager viewPager;
    private ViewItemPagerAdapter<WhatsNewPageItem> pagerAdapter;
    private IndicatorBoebbels pageIndicator;

    /**
     * The listener's onConfirm records the seen state; home listeners are then notified so the
     * message banner drops the what's-new message. Nothing happens without a listener.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        if (this.dismissListener != null) {
            this.dismissListener.onConfirm();
            this.getCache().getDispatcher().notifyHomeChanged(Origin.SELF);
        }
    }

    /**
     * Clears the pager's views, the adapter's items and the indicator before refilling, so
     * repeated onStart calls do not stack duplicate pages. An unreadable or empty resource leaves
     * the pager empty.
     */
    private void reloadPages() {
        this.viewPager.removeAllViews();
        this.pagerAdapter.clearItems();
        this.pageIndicator.detach();
        Iterator iterator = WhatsNewLoader.loadPages(this.getActivity()).iterator();

        while (iterator.hasNext()) {
            WhatsNewPageItem item = (WhatsNewPageItem) iterator.next();
            this.pagerAdapter.addItem(item);
        }

        // The adapter is set only after all items are added, and the indicator is attached last so
        // it binds to a pager whose adapter is already in place.
        this.viewPager.setAdapter(this.pagerAdapter);
        this.pageIndicator.setupWithViewPager(this.viewPager);
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View view = this.inflateLayout(R.layout.dialog_fragment_whats_new_pager);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, (dialog,which) -> {
            this.onPositiveClicked(dialog,which);
        });
        this.viewPager = view.findViewById(R.id.whats_new_dialog_pager);
        this.pageIndicator = view.findViewById(R.id.whats_new_dialog_page_indicator);
    }

    public void setDismissListener(WhatsNewDialogFragment.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter is kept across starts, and reloadPages replaces only its items.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new ViewItemPagerAdapter<>(this.getActivity());
        }

        this.reloadPages();
    }

    /**
     * Within this class it is called only from the positive button handler.
     */
    public interface OnDismissListener {
        void onConfirm();
    }
}

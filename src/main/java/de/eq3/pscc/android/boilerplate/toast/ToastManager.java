/*
 * Keeps the list of toasts the UI should show and announces each change by broadcasting
 * UPDATE_TOAST_MESSAGES through LocalBroadcastManager, so receivers can re-read getToasts and
 * build views with getToastView. show filters by suppressed categories and keeps at most one toast
 * per non-GENERIC category. showDelayed and scheduleAutoDismiss add timed showing and removal,
 * while dismiss and dismissCategory cancel pending timers and remove toasts. The collections are
 * not synchronised, and the delayed callbacks run on a Looper thread before touching them.
 */
package de.eq3.pscc.android.boilerplate.toast;

import android.content.Context;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.HintAlertDialogFragment;
import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ToastManager {

    private final LocalBroadcastManager broadcastManager;

    /**
     * Pending showDelayed timers keyed by toast, so a dismiss before the delay ends can cancel the
     * show.
     */
    private Map<ToastMessage, Timer> timers;

    /**
     * Categories that show drops silently; a category appears more than once if it is suppressed
     * repeatedly.
     */
    private List<ToastCategory> suppressedCategories;

    private List<ToastMessage> toasts;

    public ToastManager(Context context) {

        broadcastManager = LocalBroadcastManager.getInstance(context);

        toasts = new ArrayList<>();
        timers = new HashMap<>();

        suppressedCategories = new ArrayList<>();
    }

    /**
     * The level chooses the icons: DEFAULT and CHECKMARK hide the info image, and INFO shows both
     * images. An ALERT action makes the whole toast tappable, opening a HintAlertDialogFragment
     * with the action's title and message, while NONE or no action leaves it without a click
     * handler.
     */
    private View createToastView(BaseHomeActivity activity, ToastMessage toast) {

        View toastView = activity.getLayoutInflater().inflate(R.layout.toast_with_two_images, null, false);

        ImageView statusImage = (ImageView) toastView.findViewById(R.id.statusImage);
        TextView text = (TextView) toastView.findViewById(R.id.text);
        ImageView infoImage = (ImageView) toastView.findViewById(R.id.infoImage);

        switch (toast.getLevel()) {
            case DEFAULT: {
                statusImage.setImageResource(R.drawable.status_device_hint);
                infoImage.setVisibility(View.GONE);
                break;
            }
            case CHECKMARK: {
                statusImage.setImageResource(R.drawable.category_checkmark);
                infoImage.setVisibility(View.GONE);
                break;
            }
            case INFO: {

                statusImage.setImageResource(R.drawable.status_device_hint);
                infoImage.setImageResource(R.drawable.settings_info_large);
                break;
            }
        }

        text.setText(toast.getText());

        if (toast.getAction() != null) {
            switch (toast.getAction().type) {
                case ALERT: {
                    toastView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The casts rely on ALERT actions being AlertAction instances, whose
                            // constructor sets that type.
                            HintAlertDialogFragment dialogFragment = HintAlertDialogFragment.newInstance(((AlertAction) toast.getAction()).getTitle(), ((AlertAction) toast.getAction()).getMessage(), true);
                            dialogFragment.show(activity.getSupportFragmentManager(), null);
                        }
                    });
                }
            }
        }

        return toastView;
    }

    /**
     * Depth-first search for the first FloatingActionButton, returning its custom size plus 120. A
     * child group that yields 0 does not stop the search, and 0 means no button was found.
     * Example: a custom size of 56 gives 176.
     */
    private int findFabOffset(ViewGroup viewGroup) {

        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View child = viewGroup.getChildAt(index);

            // recursively go down the tree

            if (child instanceof ViewGroup) {

                int offset = findFabOffset((ViewGroup) child);

                if (offset != 0) {

                    return offset;
                }
            } else if (child != null && child instanceof FloatingActionButton) {

                // check if FAB hierarchy

                int fabOffset = ((FloatingActionButton)child).getCustomSize();

                return fabOffset + 120;
            }
        }

        return 0;
    }

    public void suppressCategory(ToastCategory category) {

        suppressedCategories.add(category);
    }

    /**
     * Drops the toast if its category is suppressed or, for any category other than GENERIC, if a
     * toast of that category is already listed, so GENERIC toasts can stack. Only an accepted
     * toast triggers the broadcast.
     */
    public void show(ToastMessage toast) {

        for (ToastCategory suppressedCategory : suppressedCategories) {

            if (toast.getCategory() == suppressedCategory) {

                return;
            }
        }

        if (toast.getCategory() != ToastCategory.GENERIC) {

            for (ToastMessage existingToast : toasts) {

                if (toast.getCategory() == existingToast.getCategory()) {

                    return;
                }
            }
        }

        toasts.add(toast);

        broadcastManager.sendBroadcast(CacheEvent.UPDATE_TOAST_MESSAGES.createIntent());
    }

    /**
     * The task runs on the Timer's own thread and posts show to the main thread. Scheduling
     * the same toast again replaces its map entry.
     */
    public void showDelayed(final ToastMessage toast, long delay) {

        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        show(toast);
                    }
                });
            }
        }, delay);

        timers.put(toast, timer);
    }

    /**
     * The default path returns default_spacing in pixels plus 120, truncated; for example, 16.5
     * gives 136. Otherwise the value comes from the first FloatingActionButton under parent, or 0
     * if there is none.
     */
    public int getToastOffset(BaseHomeActivity activity, ViewGroup parent, boolean useDefaultOffset) {

        if (useDefaultOffset) {

            return (int) (activity.getResources().getDimension(R.dimen.default_spacing) + 120);
        } else {

            return findFabOffset(parent);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ToastMessage> getToasts() {

        return toasts;
    }

    public View getToastView(BaseHomeActivity activity, ToastMessage toastMessage) {

        return createToastView(activity, toastMessage);
    }

    /**
     * Removes every occurrence of the category, because suppressCategory can add it more than
     * once. Matches are collected first so the list is not changed while it is being iterated.
     */
    public void unsuppressCategory(ToastCategory category) {

        List<ToastCategory> removeCategories = new ArrayList<>();

        for (ToastCategory suppressedCategory : suppressedCategories) {

            if (category == suppressedCategory) {

                removeCategories.add(category);
            }
        }

        for (ToastCategory removeCategory : removeCategories) {

            suppressedCategories.remove(removeCategory);
        }
    }

    /**
     * Null is ignored. A pending delayed show is cancelled, and the broadcast goes out only if the
     * toast was in the list, so a second dismiss sends nothing.
     */
    public void dismiss(ToastMessage toast) {

        if (toast != null) {

            Timer timer = timers.remove(toast);

            if (timer != null) {

                timer.cancel();
            }

            boolean removed = toasts.remove(toast);

            if (removed) {

                broadcastManager.sendBroadcast(CacheEvent.UPDATE_TOAST_MESSAGES.createIntent());
            }
        }
    }

    /**
     * Matches are gathered before any dismiss call because dismiss removes from timers and toasts,
     * which these loops iterate. A toast with both a timer and a list entry is gathered twice, and
     * the second dismiss finds nothing.
     */
    public void dismissCategory(ToastCategory category) {

        List toastsToDismiss = new ArrayList<ToastMessage>();

        for (Map.Entry<ToastMessage, Timer> timerEntry : timers.entrySet()) {

            ToastMessage nextTimerToast = timerEntry.getKey();

            if (nextTimerToast.getCategory() == category) {

                Timer timer = timerEntry.getValue();

                timer.cancel();

                toastsToDismiss.add(timerEntry.getKey());
            }
        }

        for (ToastMessage nextToast : toasts) {

            if (nextToast.getCategory() == category) {

                toastsToDismiss.add(nextToast);
            }
        }

        for (Object toastToDismiss : toastsToDismiss) {

            dismiss((ToastMessage) toastToDismiss);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller needs one, and the removal
     * runs there. Example: VERY_LONG gives 10 * 1000 = 10000 ms. INFINITE is skipped because -1
     * would give a negative delay. The removal broadcasts even if the toast is already gone.
     */
    public void scheduleAutoDismiss(final ToastMessage toast) {

        if (toast.getDuration() != ToastDuration.INFINITE) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    toasts.remove(toast);

                    broadcastManager.sendBroadcast(CacheEvent.UPDATE_TOAST_MESSAGES.createIntent());
                }
            }, toast.getDuration().getSeconds() * 1000);
        }
    }
}

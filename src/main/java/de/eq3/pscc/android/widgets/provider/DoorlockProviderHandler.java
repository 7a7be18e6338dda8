package de.eq3.pscc.android.widgets.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.widgets.WidgetDoorLockPinActivity;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetItem;

/**
 * Doorlock specific logic to handle actions and update the remoteViews
 */
public class DoorlockProviderHandler extends BaseProviderHandler {

    /**
     * The string values, not the constant names, are matched and used as intent actions, so they
     * must stay distinct. ACTION_ON_CLICK_UNLOCK_OPEN has the value "ACTION_UNLOCK_OPEN".
     */
    public static final String ACTION_ON_CLICK_SINGLE = "ACTION_ON_CLICK_SINGLE";
    public static final String ACTION_ON_CLICK_LOCK = "ACTION_ON_CLICK_LOCK";
    public static final String ACTION_ON_CLICK_UNLOCK_OPEN = "ACTION_UNLOCK_OPEN";
    public static final String ACTION_ON_CLICK_UNLOCK = "ACTION_ON_CLICK_UNLOCK";


    /**
     * Handle an custom action based on a click on the markup implementation or the android
     * pending intents.
     * @param context context
     * @param action current action to handle
     * @param widgetItem current item
     */
    public static void handleAction(Context context, String action, WidgetItem widgetItem) {
        // Unknown or null actions leave lockState null and do nothing. The single-click action
        // returns early to the same effect.
        IFeatureLockState.LockState lockState = null;
        if (ACTION_ON_CLICK_UNLOCK.equals(action)) {
            lockState = IFeatureLockState.LockState.UNLOCKED;

        } else if (ACTION_ON_CLICK_UNLOCK_OPEN.equals(action)) {
            lockState = IFeatureLockState.LockState.OPEN;

        } else if (ACTION_ON_CLICK_LOCK.equals(action)) {
            lockState = IFeatureLockState.LockState.LOCKED;

        } else if (ACTION_ON_CLICK_SINGLE.equals(action)) {
            return;
        }
        if (lockState != null) {
            // Lock changes are never sent from here; they always go through the PIN activity with
            // the requested state.
            Intent intent = WidgetDoorLockPinActivity.createIntent(context, widgetItem, lockState);
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
            // starts the PIN screen on a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Handle the resize information for the current widget instance and lock features.
     *
     * @param context context of application
     * @param reconfigRemoteViews the current view of the resize
     * @param newWidth the new widget width of the resize
     * @param newHeight the new widget height of the resize
     * @param widgetItem the current widget
     */
    protected static void handleResize(Context context, RemoteViews reconfigRemoteViews, int
            newWidth, int newHeight, WidgetItem widgetItem) {
        // Runs the shared label rules first; the button count then drives which lock buttons
        // appear.
        final ResizeInformation resizeInformation = BaseProviderHandler.determineResizeInformation(context, newWidth,
                newHeight, reconfigRemoteViews, widgetItem);

        // Button 1 is unlock and needs three slots. Button 3 is lock and needs two. Button 2
        // (open) is always visible.
        if (resizeInformation.getMaxButtons() >= 3) {
            reconfigRemoteViews.setOnClickPendingIntent(R.id.root_layout, null);
            reconfigRemoteViews.setViewVisibility(R.id.imageButton1, View.VISIBLE);
        } else {
            reconfigRemoteViews.setViewVisibility(R.id.imageButton1, View.GONE);
        }

        // With two or more buttons, each button has its own click and the root has none.
        if (resizeInformation.getMaxButtons() >= 2) {
            reconfigRemoteViews.setOnClickPendingIntent(R.id.root_layout, null);
            reconfigRemoteViews.setViewVisibility(R.id.imageButton3, View.VISIBLE);
        } else {
            // Add pending Intent to root layout
            reconfigRemoteViews.setOnClickPendingIntent(R.id.root_layout,
                BaseProviderHandler.getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ACTION_ON_CLICK_SINGLE,
                        WidgetProviderDevice.class));
            // With one button only open stays visible, and a tap elsewhere sends
            // ACTION_ON_CLICK_SINGLE, which handleAction ignores.
            reconfigRemoteViews.setViewVisibility(R.id.imageButton3, View.GONE);
        }

        reconfigRemoteViews.setViewVisibility(R.id.imageButton2,
                View.VISIBLE);
    }



    /**
     * Called on initial setup of the widget and update the view to set up the pending intents and draw the markups
     *
     * @param context current context to retrieve device information
     * @param item current device item to update
     * @param appWidgetId current id of the widget
     * @param width width of the current widget
     * @param height height of the current widget
     * @return RemoteViews of the Doorlock Widget
     */
    public static RemoteViews initialSetupUpdate(Context context, DeviceWidgetItem item, int
            appWidgetId, int width, int height) {
        // Initial setup and later updates build identical views.
        return update(context, item, appWidgetId, width, height);
    }


    /**
     * The order matters: base views, then click intents and images, then handleResize last so its
     * visibilities and root click win.
     */
    static RemoteViews update(Context context, DeviceWidgetItem item, int appWidgetId, int
            width, int height) {
        RemoteViews remoteViews = BaseProviderHandler.updateBaseForDevice(context, item);

        // All three intents share the widget id as request code and are told apart by their
        // action.
        remoteViews.setOnClickPendingIntent(R.id.imageButton1,
                BaseProviderHandler.getPendingSelfIntent(context, appWidgetId,
                        ACTION_ON_CLICK_UNLOCK, WidgetProviderDevice.class));
        remoteViews.setOnClickPendingIntent(R.id.imageButton2,
                BaseProviderHandler.getPendingSelfIntent(context, appWidgetId,
                        ACTION_ON_CLICK_UNLOCK_OPEN, WidgetProviderDevice.class));
        remoteViews.setOnClickPendingIntent(R.id.imageButton3,
                BaseProviderHandler.getPendingSelfIntent(context, appWidgetId, ACTION_ON_CLICK_LOCK
                        , WidgetProviderDevice.class));

        remoteViews.setImageViewResource(R.id.imageButton1, R.drawable
                .widget_action_unlock);
        remoteViews.setImageViewResource(R.id.imageButton2, R.drawable
                .widget_action_open);
        remoteViews.setImageViewResource(R.id.imageButton3, R.drawable
                .widget_action_lock);


        handleResize(context, remoteViews, width, height, item);
        return remoteViews;
    }


}

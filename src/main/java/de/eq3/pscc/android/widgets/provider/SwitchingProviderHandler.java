/*
 * Turns widget button taps into switching commands for a dimmer channel, a switching channel or a
 * switching group, and builds the button layout that sends those taps. handleAction maps one of
 * three action strings to a fixed on/off state or to a toggle. On Android O and later it sends the
 * matching request through a WidgetRequestManager whose callback shows a toast. On older versions
 * it wraps the same command in a parcelable call and enqueues it to WidgetCloudCommServicePreO.
 * The update methods build RemoteViews from the base device or group layout, bind the off and on
 * buttons to broadcasts for a provider class, and call handleResize last because it overwrites
 * those bindings for the current size.
 */
package de.eq3.pscc.android.widgets.provider;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;
import de.eq3.pscc.android.api.dto.device.control.ToggleSwitchState;
import de.eq3.pscc.android.api.dto.group.switching.ToggleSwitchGroupState;
import de.eq3.pscc.android.widgets.WidgetCloudCommServicePreO;
import de.eq3.pscc.android.widgets.WidgetRequestManager;
import de.eq3.pscc.android.widgets.api.IParcelableApiCall;
import de.eq3.pscc.android.widgets.api.ParcelableSetDimLevel;
import de.eq3.pscc.android.widgets.api.ParcelableSetSwitchState;
import de.eq3.pscc.android.widgets.api.ParcelableSetSwitchingGroupState;
import de.eq3.pscc.android.widgets.api.ParcelableToggleSwitchingGroupState;
import de.eq3.pscc.android.widgets.api.ParcelableToggleSwitchingState;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.GroupWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetItem;

/**
 * Holds no state of its own; every member is static. It relies on inherited helpers for the base
 * layout, the resize decision and the click PendingIntents.
 */
public class SwitchingProviderHandler extends BaseProviderHandler {

    private static final String LOG_TAG = SwitchingProviderHandler.class.getName();

    /**
     * Action strings carried by the button broadcasts. The providers pass the received action
     * straight into handleAction, which matches them with equals, so the three values must stay
     * distinct. They must also not start with the AppWidgetManager package name, because the
     * providers hand such actions to the superclass before they reach here.
     */
    public static final String ACTION_ON_CLICK_TOGGLE = "ACTION_ON_CLICK_TOGGLE";
    public static final String ACTION_ON_CLICK_ON = "EXTRA_ON_CLICK_ON";
    public static final String ACTION_ON_CLICK_OFF = "EXTRA_ON_CLICK_OFF";

    /**
     * An unknown action returns before widgetItem is touched. A null item is only checked after
     * the action is recognized, and it is then ignored without sending anything.
     */
    public static void handleAction(Context context, String action, WidgetItem widgetItem) {

        boolean switchingState;
        boolean toggle;

        // Resulting pairs (switchingState, toggle): ON gives (true, false), OFF gives (false,
        // false), TOGGLE gives (false, true); in the toggle case switchingState is never read.
        if (ACTION_ON_CLICK_ON.equals(action)) {
            switchingState = true;
            toggle = false;
        } else if (ACTION_ON_CLICK_OFF.equals(action)) {
            switchingState = false;
            toggle = false;
        } else if (ACTION_ON_CLICK_TOGGLE.equals(action)) {
            switchingState = false;
            toggle = true;
        } else {
            return;
        }

        if (widgetItem == null) return;

        // On O and later the request is sent directly from here; below O it is handed to a queued
        // service, as in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // A new manager is created for each tap, and each callback captures the context so it
            // can show the toast.
            WidgetRequestManager widgetRequestManager = new WidgetRequestManager(context);

            String installationId = widgetItem.getInstallationId();
            String id = widgetItem.getItemId();

            // Only the three switching types are handled; any other type matches no case and
            // nothing is sent on this branch.
            switch (widgetItem.getWidgetType()) {
                case SINGLE_DIMMING_CHANNEL:

                    // The cast to DeviceWidgetItem assumes dimmer and switching channel items are
                    // always stored as device items; a group item of these types would throw
                    // ClassCastException.
                    if (toggle) {
                        widgetRequestManager.sendToggleSwitchState(
                                installationId,
                                new ToggleSwitchState(
                                        id,
                                        ((DeviceWidgetItem) widgetItem).getChannelIndex()
                                ),
                                response -> onResponseReceived(context)
                        );
                    } else {
                        // The dimmer has no on/off command here, so ON is sent as dim level 1.0
                        // (full) and OFF as 0.0.
                        widgetRequestManager.sendDimLevel(
                                installationId,
                                new SetDimLevel(
                                        id,
                                        ((DeviceWidgetItem) widgetItem).getChannelIndex(),
                                        switchingState ? 1.0 : 0.0
                                ),
                                response -> onResponseReceived(context)
                        );
                    }

                    break;
                case SINGLE_SWITCHING_CHANNEL:

                    if (toggle) {
                        widgetRequestManager.sendToggleSwitchState(
                                installationId,
                                new ToggleSwitchState(
                                        id,
                                        ((DeviceWidgetItem) widgetItem).getChannelIndex()
                                ),
                                response -> onResponseReceived(context)

                        );
                    } else {
                        widgetRequestManager.sendSwitchState(
                                installationId,
                                new SetSwitchState(
                                        id,
                                        ((DeviceWidgetItem) widgetItem).getChannelIndex(),
                                        switchingState
                                ),
                                response -> onResponseReceived(context)

                        );
                    }

                    break;
                case SWITCHING_GROUP:

                    if (toggle) {
                        widgetRequestManager.sendToggleSwitchGroupState(
                                installationId,
                                new ToggleSwitchGroupState(id),
                                response -> onResponseReceived(context)
                        );
                    } else {
                        // Fully qualified because the simple name SetSwitchState already refers to
                        // the imported device DTO; this one takes only the group id and the state,
                        // with no channel index.
                        widgetRequestManager.sendGroupSwitchState(
                                installationId,
                                new de.eq3.pscc.android.api.dto.group.switching.SetSwitchState(id, switchingState),
                                response -> onResponseReceived(context)
                        );
                    }

                    break;
            }
        } else {

            // Each case assigns apiCall or the default returns, which Java's definite assignment
            // needs before apiCall is used below.
            IParcelableApiCall apiCall;

            switch (widgetItem.getWidgetType()) {
                case SINGLE_DIMMING_CHANNEL:

                    if (toggle) {
                        apiCall = new ParcelableToggleSwitchingState(
                                widgetItem.getItemId(),
                                ((DeviceWidgetItem) widgetItem).getChannelIndex()
                        );
                    } else {
                        // Same mapping as the O branch: ON becomes 1.0 and OFF becomes 0.0.
                        apiCall = new ParcelableSetDimLevel(
                                widgetItem.getItemId(),
                                ((DeviceWidgetItem) widgetItem).getChannelIndex(),
                                switchingState ? 1.0 : 0.0
                        );
                    }

                    break;
                case SINGLE_SWITCHING_CHANNEL:

                    if (toggle) {
                        apiCall = new ParcelableToggleSwitchingState(
                                widgetItem.getItemId(),
                                ((DeviceWidgetItem) widgetItem).getChannelIndex()
                        );
                    } else {
                        apiCall = new ParcelableSetSwitchState(
                                widgetItem.getItemId(),
                                ((DeviceWidgetItem) widgetItem).getChannelIndex(),
                                switchingState
                        );
                    }

                    break;
                case SWITCHING_GROUP:

                    if (toggle) {
                        // the toggle call is created and sent below
                        apiCall = new ParcelableToggleSwitchingGroupState(
                                widgetItem.getItemId()
                        );
                    } else {
                        apiCall = new ParcelableSetSwitchingGroupState(
                                widgetItem.getItemId(),
                                switchingState
                        );
                    }

                    break;
                default:

                    // widget type not supported
                    return;
            }

            // create and start the service

            Intent requestIntent = WidgetCloudCommServicePreO.createIntent(
                    context,
                    apiCall,
                    widgetItem
            );

            // Unlike the O branch, no response callback is registered here, so onResponseReceived
            // is not reached on this path.
            WidgetCloudCommServicePreO.enqueueCall(context, requestIntent);
        }
    }

    /**
     * Shows the success toast for every response the request manager delivers; the response object
     * itself is not inspected.
     */
    private static void onResponseReceived(Context context) {
        Toast.makeText(context, R.string.widget_call_succeeded, Toast.LENGTH_SHORT).show();
    }

    /**
     * Picks the button set from the size: with room for at least 2 buttons, button 1 sends OFF and
     * button 2 sends ON. For example, maxButtons 3 still shows only two, and maxButtons 1 shows a
     * single toggle button. Button 3 is hidden in both cases.
     */
    protected static void handleResize(
        Context context,
        RemoteViews root,
        int minWidth,
        int minHeight,
        WidgetItem widgetItem,
        Class<? extends AppWidgetProvider> cls
    ) {
        ResizeInformation widgetResizeInformation = determineResizeInformation(
            context,
            minWidth,
            minHeight,
            root,
            widgetItem
        );

        if (widgetResizeInformation.getMaxButtons() >= 2) {

            root.setImageViewResource(R.id.imageButton1, R.drawable.widget_action_off);
            // The id comes from the item, not from the appWidgetId that update received, so the
            // stored item must carry the same app widget id.
            root.setOnClickPendingIntent(R.id.imageButton1, getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ACTION_ON_CLICK_OFF, cls));

            // Button 2's image is not set here; it keeps the on image that update set before
            // calling this method.
            root.setOnClickPendingIntent(R.id.imageButton2, getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ACTION_ON_CLICK_ON, cls));

            root.setViewVisibility(R.id.imageButton1, View.VISIBLE);
            root.setViewVisibility(R.id.imageButton2, View.VISIBLE);
            root.setViewVisibility(R.id.imageButton3, View.GONE);

        } else {

            // In the narrow case button 1 gets a new image and the TOGGLE action, which replaces
            // the OFF binding that update set earlier.
            root.setImageViewResource(R.id.imageButton1, R.drawable.widget_action_toggle_switch);
            root.setOnClickPendingIntent(R.id.imageButton1, getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ACTION_ON_CLICK_TOGGLE, cls));

            root.setViewVisibility(R.id.imageButton1, View.VISIBLE);
            root.setViewVisibility(R.id.imageButton2, View.GONE);
            root.setViewVisibility(R.id.imageButton3, View.GONE);

        }
    }

    /**
     * Public entry points that forward to the package-private update methods. The overload is
     * chosen by the static type of the item argument: device or group.
     */
    public static RemoteViews initialSetupUpdate(
        Context context,
        DeviceWidgetItem widgetItem,
        int appWidgetId,
        int minWidth,
        int minHeight
    ) {
        return update(context, widgetItem, appWidgetId, minWidth, minHeight);
    }

    public static RemoteViews initialSetupUpdate(
        Context context,
        GroupWidgetItem groupWidgetItem,
        int appWidgetId,
        int minWidth,
        int minHeight
    ) {
        return update(context, groupWidgetItem, appWidgetId, minWidth, minHeight);
    }

    /**
     * Binds the clicks to WidgetProviderDevice, so taps come back through that provider's
     * onReceive. The bindings set here are then partly overwritten by handleResize.
     */
    static RemoteViews update(
        Context context,
        DeviceWidgetItem widgetItem,
        int appWidgetId,
        int minWidth,
        int minHeight
    ) {
        RemoteViews root = BaseProviderHandler.updateBaseForDevice(context, widgetItem);

        root.setImageViewResource(R.id.imageButton1, R.drawable.widget_action_off);
        root.setImageViewResource(R.id.imageButton2, R.drawable.widget_action_on);

        root.setOnClickPendingIntent(R.id.imageButton1, getPendingSelfIntent(context, appWidgetId, ACTION_ON_CLICK_OFF, WidgetProviderDevice.class));

        root.setOnClickPendingIntent(R.id.imageButton2, getPendingSelfIntent(context, appWidgetId, ACTION_ON_CLICK_ON, WidgetProviderDevice.class));

        handleResize(context, root, minWidth, minHeight, widgetItem, WidgetProviderDevice.class);

        return root;
    }

    /**
     * Same as the device variant, but built on the group base layout and with clicks bound to
     * WidgetProviderGroup.
     */
    static RemoteViews  update(
        Context context,
        GroupWidgetItem groupWidgetItem,
        int appWidgetId,
        int minWidth,
        int minHeight
    ) {
        RemoteViews root = BaseProviderHandler.updateBaseForGroup(context, groupWidgetItem);

        root.setImageViewResource(R.id.imageButton1, R.drawable.widget_action_off);
        root.setImageViewResource(R.id.imageButton2, R.drawable.widget_action_on);

        root.setOnClickPendingIntent(R.id.imageButton1, getPendingSelfIntent(context, appWidgetId, ACTION_ON_CLICK_OFF, WidgetProviderGroup.class));

        root.setOnClickPendingIntent(R.id.imageButton2, getPendingSelfIntent(context, appWidgetId, ACTION_ON_CLICK_ON, WidgetProviderGroup.class));

        handleResize(context, root, minWidth, minHeight, groupWidgetItem, WidgetProviderGroup.class);

        return root;
    }

}

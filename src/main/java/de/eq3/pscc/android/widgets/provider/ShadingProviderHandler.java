package de.eq3.pscc.android.widgets.provider;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.api.dto.device.control.ToggleShadingState;
import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.ToggleShadingGroupState;
import de.eq3.pscc.android.widgets.WidgetCloudCommServicePreO;
import de.eq3.pscc.android.widgets.WidgetRequestManager;
import de.eq3.pscc.android.widgets.api.IParcelableApiCall;
import de.eq3.pscc.android.widgets.api.ParcelableSetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.widgets.api.ParcelableSetPrimaryShadingLevel;
import de.eq3.pscc.android.widgets.api.ParcelableSetShutterLevel;
import de.eq3.pscc.android.widgets.api.ParcelableShadingChannelStop;
import de.eq3.pscc.android.widgets.api.ParcelableShadingGroupStop;
import de.eq3.pscc.android.widgets.api.ParcelableToggleShadingGroupState;
import de.eq3.pscc.android.widgets.api.ParcelableToggleShadingState;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.GroupWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetItem;

/**
 * Shading specific logic to handle actions and update the remoteViews
 */
public class ShadingProviderHandler extends BaseProviderHandler {

    private final static String LOG_TAG = ShadingProviderHandler.class.getName();

    /**
     * The values start with "EXTRA_" unlike the names. handleAction switches on these values, so
     * keep them distinct.
     */
    public static final String ACTION_ON_CLICK_DARKER = "EXTRA_ON_CLICK_DARKER";
    public static final String ACTION_ON_CLICK_LIGHTER = "EXTRA_ON_CLICK_LIGHTER";
    public static final String ACTION_ON_CLICK_STOP = "EXTRA_ON_CLICK_STOP";
    public static final String ACTION_ON_CLICK_TOGGLE = "ACTION_ON_CLICK_TOGGLE";

    /**
     * Darker sends level 1 and lighter sends level 0. Both are boxed to Double when passed on.
     */
    public static final double PRIMARY_SHADING_LEVEL_DARKER = 1;
    public static final double PRIMARY_SHADING_LEVEL_LIGHTER = 0;

    /**
     * Generate the Parcelable API call for the cloud communication service to handle the API call
     * with the shutter level
     *
     * @param widgetItem current widget to generate the api call for
     * @param level      the set level
     * @return {@link IParcelableApiCall} Currently implemented for:
     * {@link SetShutterLevel} {@link SetPrimaryShadingLevel} {@link SetGroupPrimaryShadingLevel}
     */
    private static IParcelableApiCall generateAPIParcableShutterCall(WidgetItem widgetItem, Double level) {
        // Returns null for any widget type other than the three shading types. The channel types
        // must be DeviceWidgetItem instances, or the cast throws.
        IParcelableApiCall apiCall = null;
        switch (widgetItem.getWidgetType()) {
            case SINGLE_SHUTTER_CHANNEL:
                apiCall = new ParcelableSetShutterLevel(
                        widgetItem.getItemId(),
                        ((DeviceWidgetItem) widgetItem).getChannelIndex(), level);
                break;
            case SINGLE_PRIMARY_SHADING_CHANNEL:
                apiCall = new ParcelableSetPrimaryShadingLevel(
                        widgetItem.getItemId(),
                        ((DeviceWidgetItem) widgetItem).getChannelIndex(), level);

                break;
            // The last case, so the missing break has no effect.
            case SHADING_GROUP:
                apiCall = new ParcelableSetGroupPrimaryShadingLevel(widgetItem.getItemId(), level);
        }

        return apiCall;
    }


    /**
     * Generate the Parcelable API call for the cloud communication service to handle the API call
     * with stop
     *
     * @param currentWidget current widget to generate the api call for
     * @return {@link IParcelableApiCall} Currently implemented for: {@link Stop} {@link GroupStop}
     *
     */
    private static IParcelableApiCall generateAPIParcableStopCall(WidgetItem currentWidget) {
        // Shutter and primary shading channels both use the same channel stop call. Other widget
        // types give null.
        IParcelableApiCall apiCall = null;
        switch (currentWidget.getWidgetType()) {

            case SINGLE_SHUTTER_CHANNEL:
            case SINGLE_PRIMARY_SHADING_CHANNEL:
                apiCall = new ParcelableShadingChannelStop(
                        currentWidget.getItemId(),
                        ((DeviceWidgetItem) currentWidget).getChannelIndex());
                break;
            case SHADING_GROUP:
                apiCall = new ParcelableShadingGroupStop(currentWidget.getItemId());
                break;
        }
        return apiCall;
    }

    /**
     * Generate the Parcelable API call for the cloud communication service to handle the API call
     * with toggle shading
     *
     * @param currentWidget current widget to generate the api call for
     * @return {@link IParcelableApiCall} Currently implemented for: {@link ParcelableToggleShadingState}
     * {@link ParcelableToggleShadingGroupState}
     */
    private static IParcelableApiCall generateAPIParcableToggleCall(WidgetItem currentWidget) {
        // Both channel types share one toggle call. Other widget types give null.
        IParcelableApiCall apiCall = null;
        switch (currentWidget.getWidgetType()) {

            case SINGLE_SHUTTER_CHANNEL:
            case SINGLE_PRIMARY_SHADING_CHANNEL:
                apiCall = new ParcelableToggleShadingState(
                        currentWidget.getItemId(),
                        ((DeviceWidgetItem) currentWidget).getChannelIndex());
                break;
            case SHADING_GROUP:
                apiCall = new ParcelableToggleShadingGroupState(currentWidget.getItemId());
                break;
        }
        return apiCall;
    }


    /**
     * Handle an custom action based on a click on the markup implementation or the android pending intents.
     *
     * @param context       context
     * @param action        current action to handle
     * @param widgetItem current widgetItem
     * @see #ACTION_ON_CLICK_TOGGLE
     * @see #ACTION_ON_CLICK_STOP
     * @see #ACTION_ON_CLICK_DARKER
     * @see #ACTION_ON_CLICK_LIGHTER
     */
    public static void handleAction(Context context, String action, WidgetItem widgetItem) {
        // A switch on a String throws NullPointerException for a null action. Unknown actions are
        // ignored.
        switch (action) {
            case ACTION_ON_CLICK_TOGGLE:
                handleToggleAction(context, widgetItem);
                break;
            case ACTION_ON_CLICK_STOP:
                handleStopAction(context, widgetItem);
                break;
            case ACTION_ON_CLICK_DARKER:

                handleShutterAction(context, widgetItem, PRIMARY_SHADING_LEVEL_DARKER);
                break;
            case ACTION_ON_CLICK_LIGHTER:
                handleShutterAction(context, widgetItem, PRIMARY_SHADING_LEVEL_LIGHTER);
                break;
        }
    }

    /**
     * Handle the resize information for the current widget instance and shading features.
     * Based on the new size of the widget handles are shown and hidden partial.
     *
     * @param context             context of application
     * @param newRemoteViews the current view of the resize
     * @param newWidth            the new widget width of the resize
     * @param newHeight           the new widget height of the resize
     * @param widgetItem        the current widget
     * @param widgetProviderClass provider class to construct the intent correctly
     */
    protected static void handleResize(Context context, RemoteViews newRemoteViews, int newWidth,
                                       int newHeight, WidgetItem widgetItem, Class<? extends AppWidgetProvider> widgetProviderClass) {

        // Runs the shared label rules first. The button count then picks the layout: button 1 is
        // always shown, button 3 (lighter) needs two slots, and button 2 (stop) needs three.
        final ResizeInformation resizeInformation = BaseProviderHandler.determineResizeInformation(context, newWidth,
                newHeight, newRemoteViews, widgetItem);

        newRemoteViews.setOnClickPendingIntent(R.id.imageButton2,
                BaseProviderHandler.getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ShadingProviderHandler.ACTION_ON_CLICK_STOP
                        , widgetProviderClass));

        newRemoteViews.setOnClickPendingIntent(R.id.imageButton3,
                BaseProviderHandler.getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ShadingProviderHandler.ACTION_ON_CLICK_LIGHTER
                        , widgetProviderClass));
        // Cleared here so that only the single-button layout below has a root click.
        newRemoteViews.setOnClickPendingIntent(R.id.root_layout, null);

        newRemoteViews.setViewVisibility(R.id.imageButton1, View.VISIBLE);
        newRemoteViews.setViewVisibility(R.id.imageButton2, resizeInformation.getMaxButtons() >=3 ? View.VISIBLE : View.GONE);
        newRemoteViews.setViewVisibility(R.id.imageButton3, resizeInformation.getMaxButtons() >=2 ? View.VISIBLE : View.GONE);

        // Three and two buttons bind button 1 to darker in the same way.
        if (resizeInformation.getMaxButtons() >= 3) {
            newRemoteViews.setOnClickPendingIntent(R.id.imageButton1,
                    BaseProviderHandler.getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ShadingProviderHandler.ACTION_ON_CLICK_DARKER
                            , widgetProviderClass));
        } else if (resizeInformation.getMaxButtons() == 2) {
            newRemoteViews.setOnClickPendingIntent(R.id.imageButton1, getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ShadingProviderHandler.ACTION_ON_CLICK_DARKER
                    , widgetProviderClass));
        } else {
            // With one button, button 1 turns into toggle and the whole widget also sends toggle.
            // setImages runs before this on every full update, so the darker icon returns once the
            // widget grows.
            newRemoteViews.setImageViewResource(R.id.imageButton1, R.drawable.widget_action_toggle_shading);
            newRemoteViews.setOnClickPendingIntent(R.id.imageButton1,
                    BaseProviderHandler.getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ShadingProviderHandler.ACTION_ON_CLICK_TOGGLE
                            , widgetProviderClass));
            newRemoteViews.setOnClickPendingIntent(R.id.root_layout,
                    BaseProviderHandler.getPendingSelfIntent(context, widgetItem.getAppWidgetId(), ShadingProviderHandler.ACTION_ON_CLICK_TOGGLE
                            , widgetProviderClass));
        }
    }

    /**
     * Handle the shutter action based on the given level.
     * see {@link #PRIMARY_SHADING_LEVEL_DARKER} {@link #PRIMARY_SHADING_LEVEL_LIGHTER}
     *
     * @param context        current context
     * @param clickedWidget current clicked widget from markups or intent click
     * @param shadingLevel   current shading level
     */
    private static void handleShutterAction(Context context, WidgetItem clickedWidget, Double shadingLevel) {
        // From Android O on, the request is sent directly and a toast follows the response. Older
        // versions enqueue a parcelable call through WidgetCloudCommServicePreO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendSetShutterLevel(context, clickedWidget, shadingLevel);


        } else {

            // generateAPIParcableShutterCall returns null for widget types it does not handle.
            WidgetCloudCommServicePreO.enqueueCall(context,
                    WidgetCloudCommServicePreO.createIntent(context, generateAPIParcableShutterCall(clickedWidget, shadingLevel),
                            clickedWidget));
        }

    }

    /**
     * Handle stop
     *
     * @param context current context
     * @param clickedWidget current clicked widget
     */
    private static void handleStopAction(Context context, WidgetItem clickedWidget) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            sendSetStop(context, clickedWidget);
        } else {
            WidgetCloudCommServicePreO.enqueueCall(context,
                    WidgetCloudCommServicePreO.createIntent(context, generateAPIParcableStopCall(clickedWidget),
                            clickedWidget));

        }
    }

    /**
     * Handle toggle based on the current clicked widget
     *
     * @param context       current context
     * @param clickedWidget current widget item
     */
    private static void handleToggleAction(Context context, WidgetItem clickedWidget) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            sendToggleAction(context, clickedWidget);
        } else {
            WidgetCloudCommServicePreO.enqueueCall(context,
                    WidgetCloudCommServicePreO.createIntent(context, generateAPIParcableToggleCall(clickedWidget),
                            clickedWidget));

        }
    }

    /**
     * Called on initial setup of the widget and update the view to set up the pending intents and draw the markups
     *
     * @param context current context to retrieve device information
     * @param currentWidget current widget item to update
     * @param appWidgetId   current id of the widget
     * @param width         width of the current widget
     * @param height        height of the current widget
     * @return RemoteViews of the Shading Widget
     */
    public static RemoteViews initialSetupUpdate(Context context, DeviceWidgetItem currentWidget, int
            appWidgetId, int width, int height) {
        // appWidgetId is not forwarded; the click intents use currentWidget.getAppWidgetId()
        // instead.
        return update(context, currentWidget, width, height);
    }

    /**
     * On response received show a toast to the user
     *
     * @param context context
     */
    private static void onResponseReceived(Context context) {
        // Called from every request callback below, which ignore isSuccess, so the toast shows for
        // any response.
        Toast.makeText(context, R.string.widget_call_succeeded, Toast.LENGTH_SHORT).show();
    }

    /**
     * Send Set Primary Shading Level with the level to shade Id
     *
     * @param context       application context
     * @param level         level to set
     * @param widgetItem the clicked widget
     */
    private static void sendSetShutterLevel(Context context, WidgetItem widgetItem,
                                            Double level) {


        // A new manager is created for each click.
        WidgetRequestManager widgetRequestManager = new WidgetRequestManager(context);

        final String widgetInstallationId = widgetItem.getInstallationId();
        final String itemId = widgetItem.getItemId();
        switch (widgetItem.getWidgetType()) {

            case SINGLE_SHUTTER_CHANNEL:
                int index = ((DeviceWidgetItem) widgetItem).getChannelIndex();
                // The installation id of the widget goes with each request, so widgets for
                // different installations address the right one.
                widgetRequestManager.sendShutterLevel(widgetInstallationId, new SetShutterLevel
                                (itemId, index, level),
                        isSuccess -> onResponseReceived(context));

                break;
            case SINGLE_PRIMARY_SHADING_CHANNEL:
                int channelIndux = ((DeviceWidgetItem) widgetItem).getChannelIndex();
                widgetRequestManager.sendPrimaryShadingLevel(widgetInstallationId, new SetPrimaryShadingLevel
                                (itemId, channelIndux, level),
                        isSuccess -> onResponseReceived(context));

                break;
            case SHADING_GROUP:
                // Groups have no channel index; only the group id is sent.
                widgetRequestManager.sendGroupPrimaryShadingLevel(widgetInstallationId, new SetGroupPrimaryShadingLevel
                                (itemId, level),
                        isSuccess -> onResponseReceived(context));

                break;
        }
    }

    /**
     * Send stop to the shutter so the shade stops moving to the possitions. Possible to stop as channel or groups.
     *
     * @param context       context
     * @param widgetItem current item to stop
     */
    private static void sendSetStop(Context context, WidgetItem widgetItem) {
        WidgetRequestManager widgetRequestManager = new WidgetRequestManager(context);

        final String widgetInstallationId = widgetItem.getInstallationId();
        final String itemId = widgetItem.getItemId();
        switch (widgetItem.getWidgetType()) {

            case SINGLE_SHUTTER_CHANNEL:
                int index = ((DeviceWidgetItem) widgetItem).getChannelIndex();
                widgetRequestManager.sendStop(widgetInstallationId, new Stop
                                (itemId, index),
                        isSuccess -> onResponseReceived(context));

                break;
            // The primary shading channel uses the same device Stop as the shutter channel.
            // Setting a level uses separate calls per type.
            case SINGLE_PRIMARY_SHADING_CHANNEL:
                int channel = ((DeviceWidgetItem) widgetItem).getChannelIndex();
                widgetRequestManager.sendStop(widgetInstallationId, new Stop
                                (itemId, channel),
                        isSuccess -> onResponseReceived(context));

                break;
            case SHADING_GROUP:
                widgetRequestManager.sendGroupStop(widgetInstallationId, new GroupStop
                                (itemId),
                        isSuccess -> onResponseReceived(context));

                break;
        }
    }

    /**
     * Send toggle shading state to toggle the level on the shading device
     *
     * @param context       the current Android context
     * @param widgetItem the widget item
     */
    private static void sendToggleAction(Context context, WidgetItem widgetItem) {
        WidgetRequestManager widgetRequestManager = new WidgetRequestManager(context);

        final String widgetInstallationId = widgetItem.getInstallationId();
        final String itemId = widgetItem.getItemId();
        switch (widgetItem.getWidgetType()) {
            case SINGLE_SHUTTER_CHANNEL:
                int index = ((DeviceWidgetItem) widgetItem).getChannelIndex();
                widgetRequestManager.sendToggleShadingState(widgetInstallationId, new ToggleShadingState
                                (itemId, index),
                        isSuccess -> onResponseReceived(context));
                break;
            // Like stop, both channel types send the same ToggleShadingState.
            case SINGLE_PRIMARY_SHADING_CHANNEL:
                int idx = ((DeviceWidgetItem) widgetItem).getChannelIndex();
                widgetRequestManager.sendToggleShadingState(widgetInstallationId, new ToggleShadingState
                                (itemId, idx),
                        isSuccess -> onResponseReceived(context));

                break;
            case SHADING_GROUP:
                widgetRequestManager.sendToggleShadingGroupState(widgetInstallationId, new ToggleShadingGroupState
                                (itemId),
                        isSuccess -> onResponseReceived(context));

                break;
        }

    }


    /**
     * Set the images for the shading handle in the RemoteViews.
     *
     * @param remoteViews current views
     */
    private static void setImages(RemoteViews remoteViews) {
        // Button 1 is darker, button 2 stop and button 3 lighter, matching the intents bound in
        // handleResize.
        remoteViews.setImageViewResource(R.id.imageButton1, R.drawable
                .widget_action_darker);
        remoteViews.setImageViewResource(R.id.imageButton2, R.drawable
                .widget_action_stop);
        remoteViews.setImageViewResource(R.id.imageButton3, R.drawable
                .widget_action_lighter);
    }


    /**
     * Device widgets route their clicks to WidgetProviderDevice.
     */
    static RemoteViews update(Context context, DeviceWidgetItem currentWidget, int
            width, int height) {

        RemoteViews remoteViews = BaseProviderHandler.updateBaseForDevice(context, currentWidget);
        // Images are set before handleResize, which may replace the button 1 icon with toggle.
        setImages(remoteViews);

        handleResize(context, remoteViews, width, height, currentWidget, WidgetProviderDevice
                .class);


        return remoteViews;
    }


    /**
     * Called on initial setup of the widget and update the view to set up the pending intents and draw the markups
     *
     * @param context current context to retrieve group GroupWidgetItem
     * @param currentWidget GroupWidgetItem GroupWidgetItem to update
     * @param width         width of the current widget
     * @param height        height of the current widget
     * @return RemoteViews of the Shading Widget
     */
    public static RemoteViews initialSetupUpdate(Context context, GroupWidgetItem currentWidget, int width,
                                                 int height) {
        return update(context, currentWidget, width, height);
    }

    /**
     * Group widgets route their clicks to WidgetProviderGroup, so each broadcast returns to the
     * provider that owns the widget.
     */
    static RemoteViews update(Context context, GroupWidgetItem currentWidget, int width, int height) {
        RemoteViews remoteViews = BaseProviderHandler.updateBaseForGroup(context, currentWidget);

        setImages(remoteViews);

        handleResize(context, remoteViews, width, height, currentWidget, WidgetProviderGroup.class);


        return remoteViews;
    }


}

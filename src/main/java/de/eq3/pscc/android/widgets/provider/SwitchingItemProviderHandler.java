/*
 * Drives home-screen widgets that switch a device channel or a switching group. It builds
 * RemoteViews with On and Off buttons whose pending intents carry action strings, and turns a
 * received action into a set, dim or toggle request. handleAction maps the action to turnOn and
 * toggle. From Android O onward it sends the request through WidgetRequestManager and shows a
 * toast on success. On earlier versions it packs the same call into a parcelable and enqueues it
 * on WidgetCloudCommServicePreO. Both update overloads build the base views, label and wire the
 * buttons, then let handleResize choose between two buttons and one toggle button.
 */
package de.eq3.pscc.android.widgets.provider;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;
import de.eq3.pscc.android.api.dto.device.control.ToggleSwitchState;
import de.eq3.pscc.android.api.dto.group.switching.ToggleSwitchGroupState;
import de.eq3.pscc.android.widgets.WidgetRequestManager;
import de.eq3.pscc.android.widgets.WidgetCloudCommServicePreO;
import de.eq3.pscc.android.widgets.api.IParcelableApiCall;
import de.eq3.pscc.android.widgets.api.ParcelableSetDimLevel;
import de.eq3.pscc.android.widgets.api.ParcelableSetSwitchState;
import de.eq3.pscc.android.widgets.api.ParcelableSetSwitchingGroupState;
import de.eq3.pscc.android.widgets.api.ParcelableToggleSwitchingGroupState;
import de.eq3.pscc.android.widgets.api.ParcelableToggleSwitchingState;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.GroupWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetItem;

public class SwitchingItemProviderHandler extends BaseProviderHandler {

    /**
     * These action strings go into the pending intents and are matched with equals in
     * handleAction, so the three values must stay distinct.
     */
    public static final String ACTION_ON_CLICK_ON = "EXTRA_ON_CLICK_ON";
    public static final String ACTION_ON_CLICK_OFF = "EXTRA_ON_CLICK_OFF";
    public static final String ACTION_ON_CLICK_TOGGLE = "ACTION_ON_CLICK_TOGGLE";
    private static final String LOG_TAG = SwitchingItemProviderHandler.class.getName();

    public static void handleAction(Context context, String action, WidgetItem item) {
        // turnOn is set in each accepted branch. For the toggle action it stays false and is not
        // used, because the toggle request carries no target state.
        boolean turnOn;
        boolean toggle = false;
        if (ACTION_ON_CLICK_ON.equals(action)) {
            turnOn = true;
        } else if (ACTION_ON_CLICK_OFF.equals(action)) {
            turnOn = false;
        } else if (ACTION_ON_CLICK_TOGGLE.equals(action)) {
            turnOn = false;
            toggle = true; // the toggle action sends a toggle request, which switches to the other state
        } else {
            // An unknown action, or a null one (equals on the constant returns false), sends
            // nothing.
            return;
        }

        // A missing item is ignored, and this check only runs once the action is known.
        if (item == null) {
            return;
        }

        // From Android O onward the call goes directly through WidgetRequestManager. Earlier versions
        // enqueue a parcelable call to WidgetCloudCommServicePreO instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            WidgetRequestManager api = new WidgetRequestManager(context);

            // The installation id is passed as the first argument of every request in this branch.
            String iid = item.getInstallationId();
            String deviceOrGroupId = item.getItemId();

            switch (item.getWidgetType()) {
                case SINGLE_SWITCHING_CHANNEL: {
                    // The cast expects channel widget types to be backed by a DeviceWidgetItem;
                    // any other item type throws ClassCastException.
                    int channelIndex = ((DeviceWidgetItem) item).getChannelIndex();
                    if (toggle) {
                        api.sendToggleSwitchState(iid, new ToggleSwitchState(deviceOrGroupId, channelIndex),
                                unused -> onResponseReceived(context));
                        break;
                    }
                    SetSwitchState setSwitchState = new SetSwitchState(deviceOrGroupId, channelIndex, turnOn);

                    api.sendSwitchState(iid, setSwitchState,
                            unused -> onResponseReceived(context));
                    break;
                }
                case SINGLE_DIMMING_CHANNEL: {
                    int channelIndex = ((DeviceWidgetItem) item).getChannelIndex();
                    if (toggle) {
                        // Toggling a dimmer uses the same ToggleSwitchState request as a switching
                        // channel.
                        api.sendToggleSwitchState(iid, new ToggleSwitchState(deviceOrGroupId, channelIndex),
                                unused -> onResponseReceived(context));
                        break;
                    }
                    // On sends a dim level of 1.0 and Off sends 0.0.
                    SetDimLevel setDimLevel = new SetDimLevel(deviceOrGroupId, channelIndex, turnOn ? 1d : 0d);

                    api.sendDimLevel(iid, setDimLevel,
                            unused -> onResponseReceived(context));
                    break;
                }
                case SWITCHING_GROUP:
                    if (toggle) {
                        api.sendToggleSwitchGroupState(iid, new ToggleSwitchGroupState(deviceOrGroupId),
                                unused -> onResponseReceived(context));
                        break;
                    }
                    // Written fully qualified because the device-level SetSwitchState is imported
                    // under the same simple name.
                    de.eq3.pscc.android.api.dto.group.switching.SetSwitchState setSwitchState =
                            new de.eq3.pscc.android.api.dto.group.switching.SetSwitchState(deviceOrGroupId, turnOn);

                    api.sendGroupSwitchState(iid, setSwitchState,
                            unused -> onResponseReceived(context));
                    break;
                // Any other widget type sends nothing here; the pre-O branch instead returns
                // before enqueuing.
                default:
                    // Not the widget we are looking for...
            }

        } else {
            IParcelableApiCall parcelableApiCall;
            switch (item.getWidgetType()) {
                case SINGLE_SWITCHING_CHANNEL:
                    // Uses the same mapping as the O branch. For example, Off on a dimming channel
                    // gives a ParcelableSetDimLevel with 0.0, and toggle gives a
                    // ParcelableToggleSwitchingState.
                    parcelableApiCall = toggle ? new ParcelableToggleSwitchingState(item.getItemId(),
                            ((DeviceWidgetItem) item).getChannelIndex()) : new ParcelableSetSwitchState(item.getItemId(),
                            ((DeviceWidgetItem) item).getChannelIndex(), turnOn);
                    break;
                case SINGLE_DIMMING_CHANNEL:
                    parcelableApiCall = toggle ? new ParcelableToggleSwitchingState(item.getItemId(),
                            ((DeviceWidgetItem) item).getChannelIndex()) : new ParcelableSetDimLevel(item.getItemId(),
                            ((DeviceWidgetItem) item).getChannelIndex(), turnOn ? 1. : 0.);
                    break;
                case SWITCHING_GROUP:
                    parcelableApiCall = toggle ? new ParcelableToggleSwitchingGroupState(item.getItemId())
                            : new ParcelableSetSwitchingGroupState(item.getItemId(), turnOn);
                    break;
                default:
                    // Not the widget we are looking for...
                    return;
            }

            // Enqueues an intent built from the parcelable call and the item on the pre-O service.
            // No toast is shown from this branch.
            WidgetCloudCommServicePreO.enqueueCall(context,
                    WidgetCloudCommServicePreO.createIntent(context, parcelableApiCall, item));
        }
    }

    protected static void handleResize(Context context, RemoteViews rv, int newOptionsWidth, int newOptionsHeight,
                                WidgetItem item, Class<? extends AppWidgetProvider> cls) {

        int buttonVisibility;
        // With room for two or more buttons, button1 sends On and button2 sends Off. With a
        // maximum of 1, button1 becomes a toggle and button2 is hidden. Button texts are not
        // changed here.
        if (determineResizeInformation(context, newOptionsWidth, newOptionsHeight, rv, item).getMaxButtons() >= 2) {
            buttonVisibility = View.VISIBLE;
            rv.setOnClickPendingIntent(R.id.button1, getPendingSelfIntent(context, item.getAppWidgetId(), ACTION_ON_CLICK_ON, cls));
            rv.setOnClickPendingIntent(R.id.button2, getPendingSelfIntent(context, item.getAppWidgetId(), ACTION_ON_CLICK_OFF, cls));
        } else {
            buttonVisibility = View.GONE;
            rv.setOnClickPendingIntent(R.id.button1, getPendingSelfIntent(context, item.getAppWidgetId(), ACTION_ON_CLICK_TOGGLE, cls));
        }

        // button1 is visible in both layouts; only button2's visibility depends on the size.
        rv.setViewVisibility(R.id.button1, View.VISIBLE);
        rv.setViewVisibility(R.id.button2, buttonVisibility);

        // The three image buttons are always hidden for switching widgets.
        rv.setViewVisibility(R.id.imageButton1, View.GONE);
        rv.setViewVisibility(R.id.imageButton2, View.GONE);
        rv.setViewVisibility(R.id.imageButton3, View.GONE);
    }

    /**
     * Delegates to the device overload of update; the group version below does the same for group
     * items.
     */
    public static RemoteViews initialSetupUpdate(Context context, DeviceWidgetItem item,
                                                 int appWidgetId, int newOptionsWidth, int newOptionsHeight) {
        return update(context, item, appWidgetId, newOptionsWidth, newOptionsHeight);
    }

    private static void onResponseReceived(Context context) {
        // Runs only for requests sent through WidgetRequestManager, once the request succeeds.
        Toast.makeText(context, R.string.widget_call_succeeded, Toast.LENGTH_SHORT).show();
    }

    static RemoteViews update(Context context,
                                     DeviceWidgetItem item, int appWidgetId, int newOptionsWidth, int newOptionsHeight) {
        // Starts from the shared device base views, then adds the On and Off button texts and
        // actions.
        RemoteViews rv = updateBaseForDevice(context, item);

        rv.setTextViewText(R.id.button1, context.getResources().getString(R.string.on));
        rv.setTextViewText(R.id.button2, context.getResources().getString(R.string.off));
        // Both intents are set again by handleResize below. button1's intent is replaced by the
        // toggle action when fewer than two buttons fit.
        rv.setOnClickPendingIntent(R.id.button1, getPendingSelfIntent(context, appWidgetId, ACTION_ON_CLICK_ON, WidgetProviderDevice.class));
        rv.setOnClickPendingIntent(R.id.button2, getPendingSelfIntent(context, appWidgetId, ACTION_ON_CLICK_OFF, WidgetProviderDevice.class));

        handleResize(context, rv, newOptionsWidth, newOptionsHeight, item, WidgetProviderDevice.class);

        return rv;
    }

    public static RemoteViews initialSetupUpdate(Context context, GroupWidgetItem item,
                                                 int appWidgetId, int newOptionsWidth, int newOptionsHeight) {
        return update(context, item, appWidgetId, newOptionsWidth, newOptionsHeight);
    }

    static RemoteViews update(Context context,
                                     GroupWidgetItem item, int appWidgetId, int newOptionsWidth, int newOptionsHeight) {
        // Same as the device version, but starts from the group base views and targets
        // WidgetProviderGroup in every pending intent.
        RemoteViews rv = updateBaseForGroup(context, item);

        rv.setTextViewText(R.id.button1, context.getResources().getString(R.string.on));
        rv.setTextViewText(R.id.button2, context.getResources().getString(R.string.off));
        rv.setOnClickPendingIntent(R.id.button1, getPendingSelfIntent(context, appWidgetId, ACTION_ON_CLICK_ON, WidgetProviderGroup.class));
        rv.setOnClickPendingIntent(R.id.button2, getPendingSelfIntent(context, appWidgetId, ACTION_ON_CLICK_OFF, WidgetProviderGroup.class));

        handleResize(context, rv, newOptionsWidth, newOptionsHeight, item, WidgetProviderGroup.class);

        return rv;
    }
}

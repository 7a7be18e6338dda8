/*
 * Provider for single-channel device widgets. onReceive takes the broadcasts from the widget
 * buttons, looks up the persisted item for the widget id and passes the action to the switching,
 * door-lock or shading handler according to the item's type. onUpdate and
 * onAppWidgetOptionsChanged rebuild the views from the persisted items and the widget's current
 * minimum size. onDeleted removes the persisted items. The state these methods share is
 * WidgetPersistence, keyed by app widget id.
 */
package de.eq3.pscc.android.widgets.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import de.eq3.pscc.android.helper.DeviceStatus;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetPersistence;

import java.util.HashMap;

public class WidgetProviderDevice extends AppWidgetProvider {

    private static final String LOGTAG = WidgetProviderDevice.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Button broadcasts carry the widget id as an extra, so an intent without extras cannot be
        // one and goes only to the superclass.
        Bundle extras = intent.getExtras();
        if (intent == null || extras == null) {
            super.onReceive(context, intent);
            return;
        }

        String action = intent.getAction();
        if (action == null ||
                action.startsWith(AppWidgetManager.class.getPackage().getName())) {
            super.onReceive(context, intent);
            return;
        }

        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        if (appWidgetId == 0) {
            super.onReceive(context, intent);
            return;
        }

        // If no item is stored for the id, no handler runs and only the superclass sees the
        // intent.
        WidgetItem widgetItem = WidgetPersistence.getItemByAppWidgetId(context, appWidgetId);

        if (widgetItem != null) {
            // When the standby check fails, the method returns without calling super.onReceive, so
            // the action is dropped entirely.
            if (!DeviceStatus.checkAppStandby(
                    context,
                    widgetItem.getInstallationId()
            ))
            {
                return;
            }

            // Group types and any other types match no case here and are ignored.
            switch (widgetItem.getWidgetType()) {
                case SINGLE_DIMMING_CHANNEL:
                case SINGLE_SWITCHING_CHANNEL:

                    SwitchingProviderHandler.handleAction(
                        context,
                        action,
                        widgetItem
                    );

                    break;
                case DOOR_LOCK_CHANNEL:

                    DoorlockProviderHandler.handleAction(
                        context,
                        action,
                        widgetItem
                    );

                    break;
                case SINGLE_SHUTTER_CHANNEL:
                case SINGLE_PRIMARY_SHADING_CHANNEL:

                    ShadingProviderHandler.handleAction(
                        context,
                        action,
                        widgetItem
                    );

                    break;
            }
        }

        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        final int N = appWidgetIds.length;

        // An empty id array skips loading the item map.
        if (N < 1) {

            super.onUpdate(context, appWidgetManager, appWidgetIds);

            return;
        }

        // The whole map is loaded once per batch rather than once per widget id.
        HashMap<Integer, WidgetItem> itemMap = WidgetPersistence.getItemMap(context);

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];

            RemoteViews rv = null;

            Bundle widgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // getInt returns 0 when the option is missing, so a widget without size options is
            // laid out as the smallest size.
            int minWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int minHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            // A missing item or a group item fails the instanceof test, so rv stays null and that
            // widget keeps its current views.
            WidgetItem v = itemMap.get(appWidgetId);

            if (v instanceof DeviceWidgetItem) {

                switch (v.getWidgetType()) {
                    case SINGLE_DIMMING_CHANNEL:
                    case SINGLE_SWITCHING_CHANNEL:

                        rv = SwitchingProviderHandler.update(
                                context,
                                (DeviceWidgetItem) v,
                                appWidgetId,
                                minWidth,
                                minHeight
                        );

                        break;
                    case DOOR_LOCK_CHANNEL:

                        rv = DoorlockProviderHandler.update(
                                context,
                                (DeviceWidgetItem) v,
                                appWidgetId,
                                minWidth,
                                minHeight
                        );

                        break;
                    case SINGLE_SHUTTER_CHANNEL:
                    case SINGLE_PRIMARY_SHADING_CHANNEL:

                        // The shading handler takes no app widget id, unlike the switching and
                        // door-lock handlers.
                        rv = ShadingProviderHandler.update(
                                context,
                                (DeviceWidgetItem) v,
                                minWidth,
                                minHeight
                        );

                        break;
                }
            }

            if (rv != null) {

                appWidgetManager.updateAppWidget(appWidgetId, rv);
            }
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        // Each deleted id is removed from persistence, so a later lookup for it finds no item.
        for (int appWidgetId : appWidgetIds) {

            WidgetPersistence.remove(context, appWidgetId);
        }

        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // The superclass is called first; the sizes are then read back from the manager instead of
        // the newOptions bundle.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        HashMap<Integer, WidgetItem> itemMap = WidgetPersistence.getItemMap(context);

        RemoteViews rv = null;

        Bundle widgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        WidgetItem v = itemMap.get(appWidgetId);

        // Same type dispatch as in onUpdate, but for a single widget; an unknown or missing item
        // leaves the widget unchanged.
        if (v instanceof DeviceWidgetItem) {

            switch (v.getWidgetType()) {
                case SINGLE_DIMMING_CHANNEL:
                case SINGLE_SWITCHING_CHANNEL:

                    rv = SwitchingProviderHandler.update(
                            context,
                            (DeviceWidgetItem) v,
                            appWidgetId,
                            minWidth,
                            minHeight
                    );

                    break;
                case DOOR_LOCK_CHANNEL:

                    rv = DoorlockProviderHandler.update(
                            context,
                            (DeviceWidgetItem) v,
                            appWidgetId,
                            minWidth,
                            minHeight
                    );

                    break;
                case SINGLE_SHUTTER_CHANNEL:
                case SINGLE_PRIMARY_SHADING_CHANNEL:

                    rv = ShadingProviderHandler.update(
                            context,
                            (DeviceWidgetItem) v,
                            minWidth,
                            minHeight
                    );

                    break;
            }
        }

        if (rv != null) {

            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
    }

}

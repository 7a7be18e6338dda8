/*
 * Shows a diagnostic widget with device information text, a refresh button and a status dot.
 * onUpdate, onAppWidgetOptionsChanged and any tap that carries a widget id all rebuild the same
 * views through update. The dot starts as good and is then overwritten in a fixed order. First it
 * becomes error when battery optimizations apply and power save is on. Then the app standby bucket
 * can set it to warning or error, and the last check that applies decides the dot.
 */
package de.eq3.pscc.android.widgets.provider;

import android.app.PendingIntent;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DeviceStatus;

public class WidgetProviderDebug extends AppWidgetProvider {

    private static final String LOGTAG = WidgetProviderDebug.class.getName();

    private static final String ACTION_ON_CLICK_REFRESH = "ACTION_ON_CLICK_REFRESH";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        final int N = appWidgetIds.length;

        // With an empty array the loop would do nothing anyway; super.onUpdate runs in both cases.
        if (N > 0) {

            // Perform this loop procedure for each App Widget that belongs to this provider
            for (int appWidgetId : appWidgetIds) {

                RemoteViews rv = update(context, appWidgetId);

                if (rv != null) {
                    appWidgetManager.updateAppWidget(appWidgetId, rv);
                }
            }
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Builds a fresh RemoteViews each time rather than patching the old one, so no status from an
     * earlier call carries over.
     */
    private RemoteViews update(
            Context context,
            int appWidgetId
    ) {
        RemoteViews root = new RemoteViews(context.getPackageName(), R.layout.widget_debug);

        root.setViewVisibility(R.id.debug, View.VISIBLE);
        root.setViewVisibility(R.id.imageButton1, View.VISIBLE);
        root.setViewVisibility(R.id.status, View.VISIBLE);

        root.setImageViewResource(R.id.imageButton1, R.drawable.category_refresh);
        root.setImageViewResource(R.id.status, R.drawable.status_circle_good);

        root.setOnClickPendingIntent(
                R.id.imageButton1,
                getPendingSelfIntent(context, appWidgetId)
        );

        // The power-save check only runs when the app is subject to battery optimizations; an
        // exempt app keeps the good dot here.
        if (!DeviceStatus.isIgnoringBatteryOptimizations(context))
        {

            boolean powerSaveMode = DeviceStatus.isPowerSaveMode(context);
            if (powerSaveMode)
            {
                root.setImageViewResource(R.id.status, R.drawable.status_circle_error);
            }

        }

        // The service is looked up by its name string and can be null, in which case the bucket
        // checks are skipped.
        UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService("usagestats");
        if (usageStatsManager != null)
        {

            // Below Android P the bucket falls back to 0, which matches neither standby constant,
            // so the dot is left as it is.
            int bucket = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? usageStatsManager.getAppStandbyBucket() : 0;

            // This can replace an error set by the power-save check with a warning, because the
            // later write wins.
            if (bucket == UsageStatsManager.STANDBY_BUCKET_RARE)
            {
                root.setImageViewResource(R.id.status, R.drawable.status_circle_warning);
            }
            if (bucket == UsageStatsManager.STANDBY_BUCKET_RESTRICTED)
            {
                root.setImageViewResource(R.id.status, R.drawable.status_circle_error);
            }
        }

        root.setTextViewText(
                R.id.debug, DeviceStatus.getDeviceInfo(context)
        );

        return root;
    }

    /**
     * The app widget id is used as the request code, so each widget gets its own PendingIntent.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
     */
    private PendingIntent getPendingSelfIntent(Context context, int appWidgetId) {

        Intent intent = new Intent(context, getClass());
        intent.setAction(ACTION_ON_CLICK_REFRESH);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        return PendingIntent.getBroadcast(
                context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * Intents without extras, with a system widget action or without a widget id go only to the
     * superclass. Any other action that carries an id causes a rebuild; the action is not compared
     * with ACTION_ON_CLICK_REFRESH.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (intent == null || extras == null)
        {
            super.onReceive(context, intent);
            return;
        }

        String action = intent.getAction();
        if (action == null ||
            action.startsWith(
                AppWidgetManager.class.getPackage().getName()
            )
        )
        {
            super.onReceive(context, intent);
            return;
        }

        // 0 is the default when the extra is missing; it equals
        // AppWidgetManager.INVALID_APPWIDGET_ID.
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        if (appWidgetId == 0)
        {
            super.onReceive(context, intent);
            return;
        }

        RemoteViews rv = update(context, appWidgetId);

        if (rv != null) {

            AppWidgetManager appWidgetManager = (AppWidgetManager)context.getSystemService(Context.APPWIDGET_SERVICE);

            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }

        super.onReceive(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * The layout does not depend on size, so a resize just rebuilds the same views.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        RemoteViews rv = update(context, appWidgetId);

        if (rv != null) {
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
    }

}

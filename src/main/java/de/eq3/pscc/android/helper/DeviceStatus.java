/*
 * Reports and reacts to the device's power state. getDeviceInfo builds a multi-line diagnostic
 * text from the model, API level, time, battery-optimization exemption, power-save mode and app
 * standby bucket. checkAppStandby decides whether to ask the user to exempt the app or to relaunch
 * the home screen. Both rely on isIgnoringBatteryOptimizations and isPowerSaveMode, which query
 * PowerManager, and on UsageStatsManager buckets that are read only from API 28. Intents are
 * started from the application context, so each one carries FLAG_ACTIVITY_NEW_TASK.
 */
package de.eq3.pscc.android.helper;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

import java.util.Calendar;

public class DeviceStatus {

    public static String getDeviceInfo(Context ctx) {
        String text = "Model: " + Build.MANUFACTURER + " " + Build.MODEL;
        int api = Build.VERSION.SDK_INT;
        text += "\nAPI: " + api;
        Calendar now = Calendar.getInstance();
        // The format reuses argument 1 for the hour in 24-hour form, the minutes and the seconds,
        // e.g. 14:05:09.
        String timestamp = String.format("%1$tH:%1$tM:%1$tS", now);
        text += ", Update: " + timestamp;

        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);

        if (pm != null) {
            Boolean isIgnoring = isIgnoringBatteryOptimizations(ctx);
            if (isIgnoring != null) {
                text += "\nIgnores Battery Optimization: " + isIgnoring;
            }

            boolean powerSaveMode = isPowerSaveMode(ctx);
            text += "\nPower save mode: " + (powerSaveMode ? "on" : "off");
            if (isPowerSaveMode(ctx) && isIgnoring  != null && isIgnoring) ;
        }
        UsageStatsManager usm = (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm != null) {
            // 0 when the bucket cannot be queried on this API level
            int appStandbyBucket = (api >= Build.VERSION_CODES.P) ? usm.getAppStandbyBucket() : 0;
            text += "\nApp-Standby-Bucket: ";
            // A bucket value without a case leaves the label with nothing after it.
            switch (appStandbyBucket) {
                case 0:                                           text += "not available"; break;
                case UsageStatsManager.STANDBY_BUCKET_ACTIVE:     text += "active"; break;
                case 5:                                           text += "whitelisted"; break;
                case UsageStatsManager.STANDBY_BUCKET_WORKING_SET:text += "working set"; break;
                case UsageStatsManager.STANDBY_BUCKET_FREQUENT:   text += "frequent"; break;
                case UsageStatsManager.STANDBY_BUCKET_RARE:       text += "rare"; break;
                case UsageStatsManager.STANDBY_BUCKET_RESTRICTED: text += "restricted"; break;
            }
        }

        ConnectivityManager connMgr = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            boolean isConnected = networkInfo.isConnected();
        }
        return text;
    }

    /**
     * The package is checked by its hard-coded name, not by ctx's package; before API 23 the
     * method reports true without asking the system.
     */
    public static boolean isIgnoringBatteryOptimizations(Context ctx) {
        boolean isIgnoring = true; // assume best case for app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            String packageName = "de.eq3.pscc.android";
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName);
        }
        return isIgnoring;
    }

    private static void launchHome(Context ctx, String text) {
        Intent intentHome = new Intent(TabbedHomeActivity.createIntent(ctx, text));
        // Starting an activity from a non-activity context requires a new task; the application
        // context is used, so callers need not be activities.
        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.getApplicationContext().startActivity(intentHome);
    }

    private static void requestIgnoreBatteryOptimizations(Context ctx) {
        // Opens the system prompt that asks the user to exempt the hard-coded package from battery
        // optimizations.
        Uri packageUri = Uri.parse("package:de.eq3.pscc.android");
        Intent intentBattery = new Intent(Settings
                .ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri);
        intentBattery.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.getApplicationContext().startActivity(intentBattery);
    }

    public static boolean isPowerSaveMode(Context ctx) {
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // On one manufacturer a vendor-specific system setting is read instead; if that setting is
        // absent, the exception is swallowed and the standard PowerManager flag is used.
        if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
            try {
                return Settings.System.getInt(ctx.getContentResolver(), "SmartModeStatus") == 4;
            } catch (Settings.SettingNotFoundException ignored) {}
        }
        return pm.isPowerSaveMode();
    }

    /**
     * Returns false if the request to ignore battery optimizations was started, true otherwise.
     */
    public static boolean checkAppStandby(Context ctx, String text) {
        // The request is made only when both conditions hold: the app is not exempt and power
        // saving is on. For example, an exempt app in power-save mode falls through to the bucket
        // check and returns true.
        final boolean powerOptimized = !isIgnoringBatteryOptimizations(ctx);
        if (powerOptimized && isPowerSaveMode(ctx)) {
            requestIgnoreBatteryOptimizations(ctx);
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                UsageStatsManager usm = (UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);
                if (usm != null) {
                    int appStandbyBucket = usm.getAppStandbyBucket();
                    // RARE relaunches the home screen carrying text, RESTRICTED only shows a short
                    // toast, and every other bucket does nothing.
                    switch (appStandbyBucket) {
                        case UsageStatsManager.STANDBY_BUCKET_RARE:
                            launchHome(ctx, text);
                            break;
                        case UsageStatsManager.STANDBY_BUCKET_RESTRICTED:
                            Toast.makeText(ctx, "Example Home app restricted", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            }
            return true;
        }
    }
}

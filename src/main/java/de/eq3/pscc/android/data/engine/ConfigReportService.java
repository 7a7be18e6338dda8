package de.eq3.pscc.android.data.engine;

import android.content.Context;
import android.text.format.DateFormat;

import de.eq3.pscc.android.data.push.event.misc.ConfigReportGeneratedEvent;
import de.eq3.pscc.android.ui.info.ConfigReportActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Logic related to the generated config reports.
 * This service handles the caching of received reports and deletion of previously cached reports.
 */
public class ConfigReportService {

    /**
     * Only the newest report is kept per accessPointId: the installation directory is wiped before
     * writing. IOException from opening or writing the file propagates to the caller.
     */
    private static File cacheConfigReport(Context context, ConfigReportGeneratedEvent event, String accessPointId) throws IOException {
        File configReportsInstallationDirectory = getConfigReportsInstallationDirectory(context, accessPointId);
        deleteRecursive(configReportsInstallationDirectory);
        // Day-month-year with dashes, so reports from the same day get the same name.
        CharSequence formattedTimestamp = DateFormat.format("dd-MM-yyyy", event.getTimestamp());
        String filename = String.format("%s_%s", accessPointId, formattedTimestamp);
        // Formats other than PDF keep the name without an extension.
        switch (event.getConfigReportFileFormat()) {
            case PDF:
                filename = String.format("%s.pdf", filename);
                break;
        }
        File file = new File(configReportsInstallationDirectory, filename);
        // Needed because the directory was just deleted above; mkdirs also creates config_reports/
        // when it is missing.
        file.getParentFile().mkdirs();
        file.createNewFile();
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(event.getReportData());
        }
        return file;
    }

    /**
     * Delete all previously cached config reports for the provided installation
     *
     * @param context       Used to access the cache directory on the device
     * @param accessPointId of the installation for which the report got generated
     */
    public static void deleteConfigReportsForInstallation(Context context, String accessPointId) {
        deleteRecursive(getConfigReportsInstallationDirectory(context, accessPointId));
    }

    private static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            // Children go first because a directory can only be deleted once it is empty.
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        // The result of delete is ignored. A path that does not exist is simply left alone.
        fileOrDirectory.delete();
    }

    public static File getConfigReportsDirectory(Context context) {
        // Lives in the app cache directory, so the system may clear these files at any time.
        return new File(context.getCacheDir(), "config_reports/");
    }

    public static File getConfigReportsInstallationDirectory(Context context, String accessPointId) {
        return new File(getConfigReportsDirectory(context), accessPointId);
    }

    /**
     * This method should be called whenever a config report generated push event is received.
     * Handles caching of the config report
     * and posting of the {@link ConfigReportActivity.ConfigReportCachedEvent} containing the file of the newly stored report.
     *
     * @param context       Application context or activity context used to access the cache directory on the device, see Context.getCacheDir()
     * @param event         containing the config report data
     * @param accessPointId of the installation for which the report got generated
     */
    public static void handleConfigReportGenerated(Context context, ConfigReportGeneratedEvent event, String accessPointId) {
        // IOException is only printed and leaves cachedFile null. No event is posted then.
        File cachedFile = null;
        try {
            cachedFile = cacheConfigReport(context, event, accessPointId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cachedFile == null) {
            return;
        }
        // config report has been cached to disk.
        EventBus.getDefault().post(new ConfigReportActivity.ConfigReportCachedEvent(cachedFile));
    }
}

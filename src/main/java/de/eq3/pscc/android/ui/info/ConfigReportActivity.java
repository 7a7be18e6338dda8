/*
 * Lets the user request a configuration report PDF for the current installation and open the most
 * recent cached one. A request goes through PIN authorization and then the home service's
 * generateConfigReport, which gets the access point label and locale tag, while a cancellable
 * progress dialog shows. The finished file arrives as a ConfigReportCachedEvent on the EventBus,
 * which is received only between onStart and onStop. The cached report row is refreshed in
 * onCreate, in onResume and on that event. Tapping the row, title or subtitle opens reportFile
 * through a FileProvider URI.
 */
package de.eq3.pscc.android.ui.info;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.GenerateReport;
import de.eq3.pscc.android.boilerplate.toast.ToastCategory;
import de.eq3.pscc.android.boilerplate.toast.ToastDuration;
import de.eq3.pscc.android.boilerplate.toast.ToastIcon;
import de.eq3.pscc.android.boilerplate.toast.ToastMessage;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.engine.ConfigReportService;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfigReportActivity extends BaseHomeActivity {

    Button requestButton;
    TextView cachedReportText;
    TextView titleText;
    TextView subtitleText;
    LinearLayout cachedReportRow;
    private ProgressDialog progressDialog;
    /**
     * The report shown in the row; null when the installation's report directory holds no PDF.
     */
    private File reportFile;

    /**
     * The dialog is indeterminate and cancelable, and cancelling it runs the given listener.
     */
    private ProgressDialog showProgressDialog(final DialogInterface.OnCancelListener onCancelListener) {
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true,
                true, onCancelListener);
    }

    /**
     * Filters the installation's report directory for names ending in ".pdf" and returns the first
     * match. listFiles gives no defined order, so with several PDFs which one is returned is not
     * fixed. listFiles returns null when the directory cannot be listed, and that also yields null
     * here.
     */
    private File findCachedReport() {
        final File installationDir = ConfigReportService.getConfigReportsInstallationDirectory(this,
                getSession().getInstallationId());
        final File[] cachedReports = installationDir.listFiles((dir, name) -> name.endsWith(".pdf"));
        return (cachedReports != null && cachedReports.length > 0 ? cachedReports[0] : null);
    }

    /**
     * Returns the label of the access point stored under the current installation id, or an empty
     * string when none is stored.
     */
    private String getAccessPointLabel() {
        AccessPoint accessPoint = getSession().getAccessPoints().get(getSession().getInstallationId());
        return accessPoint != null ? accessPoint.getLabel() : "";
    }

    /**
     * Turns the Java locale form into a dash-separated tag, for example "de_DE" into "de-DE".
     */
    private String getLocaleTag() {
        return Locale.getDefault().toString()
                .replace('_', '-');
    }

    /**
     * Integer division truncates the result. For example, 1,572,864 bytes (1.5 MiB) gives "1 Mb",
     * and 500 bytes gives "0 Kb".
     */
    private String formatFileSize(long fileSize) {
        final long MiB = 1024L * 1024L;
        final long GiB = MiB * 1024L;
        if (fileSize < MiB) {
            return String.format("%s Kb",
                    fileSize / 1024L);
        } else if (fileSize < GiB) {
            return String.format("%s Mb",
                    fileSize / MiB);
        } else if (fileSize < 0) {
            return String.format("%s Gb",
                    fileSize / GiB);
        } else {
            return "";
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void onRowClicked(final View view) {
        openFile(this, reportFile);
    }

    private void onTitleClicked(final View view) {
        openFile(this, reportFile);
    }

    private void onSubtitleClicked(final View view) {
        openFile(this, reportFile);
    }

    private void onRequestClicked(final View view) {
        startReportRequest();
    }

    /**
     * The progress dialog is shown before sending, so cancelling it cancels pending GenerateReport
     * requests. The result is delivered by the cached-report event rather than by
     * responseCallback.
     */
    private void requestReport(final ResponseCallback<Void> responseCallback, final ErrorCallback errorCallback,
                               final String pin) {
        showRequestProgress(GenerateReport.class);
        getHomeService().generateConfigReport(pin, getAccessPointLabel(), getLocaleTag(), responseCallback,
                errorCallback);
    }

    /**
     * Cancels every pending home-service request tagged with the given DTO class.
     */
    private void cancelRequest(final Class elementClass, final DialogInterface dialog) {
        getHomeService().cancelRequests(elementClass);
    }

    /**
     * The success callback does nothing, so the progress dialog stays open until
     * onConfigReportCachedEvent dismisses it. The two error overloads both close the dialog. A
     * bare code goes to HTTP error handling, and a code with an error body goes to PIN error
     * handling.
     */
    private void startReportRequest() {
        final ResponseCallback<Void> responseCallback = parameter -> {
        };

        final ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int errorCode) {
                progressDialog.dismiss();
                RestErrorHandler.handleHttpError(ConfigReportActivity.this, errorCode);
            }

            @Override
            public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
                progressDialog.dismiss();
                RestErrorHandler.handlePinError(ConfigReportActivity.this, errorCode, errorResponse);
            }
        };
        // The request is only sent from the authorization callback, with the PIN it
        // supplies.
        AccessAuthorizationHelper.authorize(this, pin -> requestReport(
                responseCallback, errorCallback, pin));
    }

    /**
     * Wraps the file in a content URI under the app's FileProvider authority and grants the viewer
     * read access. Returns false when the resolver reports no MIME type. Otherwise it returns
     * true, even when no app can show the type, in which case a banner appears instead.
     */
    private boolean openFile(Context context, File fileToOpen) {
        Uri intentUri = FileProvider.getUriForFile(context,
                "de.eq3.pscc.android.fileprovider",
                fileToOpen);

        final String MIME = context.getContentResolver().getType(intentUri);
        if (MIME == null) return false;

        Intent reporting = new Intent();
        reporting.setAction(Intent.ACTION_VIEW);
        reporting.setDataAndType(intentUri, MIME);

        reporting.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NEW_TASK lets the view intent start from any Context that is passed in, not only from an
        // activity.
        reporting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(reporting);
        } catch (ActivityNotFoundException e) {
            addBanner(new ToastMessage(getString(R.string.no_activity_to_show_file_type),
                    ToastCategory.GENERIC, ToastIcon.INFO, ToastDuration.MEDIUM));
        }
        return true;
    }

    /**
     * Keeps the dialog in a field so that the error callbacks and the cached-report event can
     * dismiss it later.
     */
    private void showRequestProgress(Class dto) {
        progressDialog = showProgressDialog(dialog -> cancelRequest(dto, dialog));
    }

    /**
     * A null report leaves all three views unchanged. The date uses month, day and year ordered by
     * the default locale's best pattern.
     */
    private void showReportInfo(final File report) {
        if (report != null) {
            cachedReportText.setVisibility(View.VISIBLE);
            titleText.setText(String.format("%s %s",
                    getString(R.string.activity_config_report_date_prefix),
                    DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM.dd.yyyy"),
                            new Date(report.lastModified()))));
            subtitleText.setText(formatFileSize(report.length()));
        }
    }

    /**
     * Delivered on the main thread. It dismisses progress, remembers the new file, updates the row
     * and opens the file at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigReportCached(final ConfigReportCachedEvent event) {
        dismissProgressDialog();
        this.reportFile = event.file;
        showReportInfo(reportFile);
        openFile(this, event.file);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_report);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        requestButton = (Button) findViewById(R.id.requestConfigReportButton);
        cachedReportText = (TextView) findViewById(R.id.cachedConfigReportText);
        titleText = (TextView) findViewById(R.id.rowlayout_two_lines_button_height_title);
        subtitleText = (TextView) findViewById(R.id.rowlayout_two_lines_button_height_subtitle);
        cachedReportRow = (LinearLayout) findViewById(R.id.rowlayout_two_lines_button_height);

        reportFile = findCachedReport();
        showReportInfo(reportFile);
        cachedReportRow.setOnClickListener(view -> onRowClicked(view));
        titleText.setOnClickListener(view -> onTitleClicked(view));
        subtitleText.setOnClickListener(view -> onSubtitleClicked(view));
        requestButton.setOnClickListener(view -> onRequestClicked(view));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans on every resume, so a report written while the screen was stopped, and whose
        // event was therefore missed, still appears.
        this.reportFile = findCachedReport();
        showReportInfo(reportFile);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so cached-report events are received only
        // while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Leaving the screen also cancels any report request still running.
        getHomeService().cancelRequests(GenerateReport.class);
    }

    /**
     * Carries the newly cached report file. The outer class reads the private field directly,
     * which is allowed because this is a nested class.
     */
    public static class ConfigReportCachedEvent {
        private final File file;

        public ConfigReportCachedEvent(final File file) {
            this.file = file;
        }
    }
}

/*
 * Gathers app, device, locale and home details into a map keyed by census field and sends it
 * through the census API. It registers itself with the default EventBus when constructed. Each
 * posted CensusSubmissionRequest then runs the collection on a background thread, where each put
 * helper adds one or two fields read from the settings, the package manager, Build or the default
 * locale. updateModels swaps the settings and client, and the next request reads the new ones.
 * Success is ignored and failures are only logged.
 */
package de.eq3.pscc.android.pin.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import de.eq3.cbcs.platform.api.census.dto.model.CensusField;
import de.eq3.cbcs.platform.api.dto.API;
import de.eq3.pscc.android.api.dto.census.CensusSubmission;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.feature.events.model.CensusSubmissionRequest;
import de.eq3.pscc.android.service.CensusApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.home.HomeLayoutType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Collects app, device and home information and submits it as a census.
 */
public class CensusReporter {
    private static final String TAG = "de.eq3.pscc.android.f.u.c.o";
    /**
     * Shared failure callback for submissions. It logs the status and, when the server returned a
     * body, its error code; nothing is retried.
     */
    private ErrorCallback errorHandler = new ErrorCallback() {

        @Override
        public void onErrorResponse(int statusCode) {

            Log.e(TAG, "onErrorResponse: " + statusCode);
        }

        @Override
        public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
            Log.e(TAG, "onErrorResponse: " + statusCode);
            Log.e(TAG, "onErrorResponse: " + errorResponse.getErrorCode());
        }
    };
    private Context context;
    private AppSettings model;
    private CensusApi client;

    public CensusReporter(Context ctx, AppSettings model, CensusApi client) {
        this.context = ctx;
        this.model = model;
        this.client = client;
        EventBus.getDefault().register(this);
    }

    private void putApiVersion(Map<CensusField, Object> data) {
        data.put(CensusField.api_version, API.VERSION);
    }

    /**
     * When the package manager cannot find this app's own package, both version and identifier
     * fall back to "na", so the two fields are present either way.
     */
    private void putAppInfo(Map<CensusField, Object> data) {
        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.put(CensusField.application_version, pinfo.versionName);
            data.put(CensusField.application_identifier, pinfo.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            data.put(CensusField.application_version, "na");
            data.put(CensusField.application_identifier, "na");
        }
    }

    private void putDeviceManufacturer(Map<CensusField, Object> data) {
        data.put(CensusField.device_manufacturer, Build.MANUFACTURER);
    }

    private void putDeviceType(Map<CensusField, Object> data) {
        data.put(CensusField.device_type, Build.MODEL);
    }

    /**
     * Leaves homescreen_style out of the census when the stored style maps to no layout type or to
     * an empty name. Otherwise it sends the enum name in lower case.
     */
    private void putHomescreenStyle(Map<CensusField, Object> data) {
        Enum<?> layoutType = HomeLayoutType.fromValue(model.getHomeScreenStyle());
        if (layoutType == null || layoutType.toString().isEmpty()) {
            Log.e("CENSUS", "preferred style null or empty");
            return;
        }

        String style = layoutType.toString().toLowerCase();
        data.put(CensusField.homescreen_style, style);
    }

    private void putLanguage(Map<CensusField, Object> data) {
        // Turns the locale's underscore form into a hyphenated tag; for example de_DE becomes
        // de-DE.
        String lang = Locale.getDefault().toString().replace('_', '-');
        data.put(CensusField.language, lang);
    }

    /**
     * Sends the home count as a string, and the homes as clientId:sgtin pairs that are sorted and
     * joined by commas, so the value does not depend on map order. For example, two access points
     * give "2" and "a:1,b:2"; none give "0" and an empty string.
     */
    private void putHomes(Map<CensusField, Object> data) {
        Collection<AccessPoint> accessPoints = model.getAccessPoints().values();
        int numberOfHomes = accessPoints.size();
        data.put(CensusField.home_count, String.valueOf(numberOfHomes));

        List<String> entries = new ArrayList<String>();
        for (AccessPoint accessPoint : accessPoints) {
            entries.add(accessPoint.getClientId() + ":" + accessPoint.getSgtin());
        }
        Collections.sort(entries);
        String strings = TextUtils.join(",", entries);

        data.put(CensusField.home_ids, strings);
    }

    private void putOsType(Map<CensusField, Object> data) {
        data.put(CensusField.os_type, "ANDROID");
    }

    private void putSmartfrogCameras(Map<CensusField, Object> data) {
        // Counts the camera devices stored under the camera model's storage key and sends that
        // count as a string.
        int camCount = model.getCameraDevices(CameraDeviceModel.STORAGE_KEY).size();
        data.put(CensusField.smartfrog_cameras, String.valueOf(camCount));
    }

    /**
     * Replaces the settings and client that the next submission reads; the context given at
     * construction stays the same.
     */
    public void updateModels(AppSettings model, CensusApi client) {
        this.model = model;
        this.client = client;
    }


    /*******************************************
     * Event handling
     *******************************************
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCensusSubmissionRequest(CensusSubmissionRequest request) {
        // Runs on an EventBus background thread, so the package lookup and the network call stay
        // off the main thread. Any field a helper skips is simply absent from the submitted map.
        Map<CensusField, Object> data = new HashMap<>();
        putSmartfrogCameras(data);
        putHomescreenStyle(data);
        putHomes(data);
        putAppInfo(data);
        putDeviceType(data);
        putDeviceManufacturer(data);
        putOsType(data);
        putApiVersion(data);
        putLanguage(data);

        data.toString();

        CensusSubmission submission = new CensusSubmission(data);

        ResponseCallback<Void> callback = (statusCode) -> {
        };
        client.submitCensus(submission, callback, errorHandler);
    }
}

package de.eq3.pscc.android.ui.camera.smartfrog;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageRequest;

import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.service.RequestApi;
import de.eq3.pscc.android.service.camera.api.model.DeviceListResponse;
import de.eq3.pscc.android.service.camera.api.model.PreviewUrlResponse;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Loads the camera list for CameraListFragment: from the session's cache, or from the camera cloud
 * with the stored access token (renewed once with the refresh token when the cloud refuses it).
 * Fetched lists are cached in the session.
 */
class CameraListPresenter {

    interface CamerasCallback {
        void onCameras(List<CameraDeviceModel> cameras);
    }

    private final BaseHomeActivity activity;
    private final RequestApi repository;

    CameraListPresenter(BaseHomeActivity activity, RequestApi repository) {
        this.activity = activity;
        this.repository = repository;
    }

    private AppSettings getSession() {
        return activity.getSession();
    }

    void loadCachedCameras(CamerasCallback callback) {
        callback.onCameras(getSession().getCameraDevices(CameraDeviceModel.STORAGE_KEY));
    }

    void fetchCameras(CamerasCallback callback) {
        fetchCameras(callback, true);
    }

    private void fetchCameras(CamerasCallback callback, boolean renewOnError) {
        String accessToken = getSession().getCameraAccessToken();
        if (accessToken == null) {
            callback.onCameras(new ArrayList<>());
            return;
        }
        repository.fetchDeviceList(accessToken,
                response -> onCamerasFetched(callback, response),
                error -> {
                    if (renewOnError && getSession().getCameraRefreshToken() != null) {
                        renewToken(() -> fetchCameras(callback, false), callback);
                    } else {
                        callback.onCameras(new ArrayList<>());
                    }
                });
    }

    private void onCamerasFetched(CamerasCallback callback, DeviceListResponse response) {
        List<CameraDeviceModel> cameras = response != null ? response.getDevices() : new ArrayList<>();
        getSession().setCameraDevices(CameraDeviceModel.STORAGE_KEY, cameras);
        callback.onCameras(cameras);
    }

    private void renewToken(Runnable onRenewed, CamerasCallback callback) {
        repository.refreshToken(getSession().getCameraRefreshToken(), response -> {
            if (response != null) {
                getSession().setCameraAccessToken(response.getAccessToken());
                onRenewed.run();
            } else {
                callback.onCameras(new ArrayList<>());
            }
        }, error -> callback.onCameras(new ArrayList<>()));
    }

    /**
     * Asks the cloud for the camera's preview picture and shows it in the given view.
     */
    void loadPreview(String uuid, ImageView imageView) {
        String accessToken = getSession().getCameraAccessToken();
        if (accessToken == null) {
            return;
        }
        repository.fetchPreviewUrl(uuid, accessToken, (PreviewUrlResponse response) -> {
            if (response != null && !response.getPreviewUrl().isEmpty()) {
                activity.getApp().getRequestQueue().add(new ImageRequest(response.getPreviewUrl(),
                        imageView::setImageBitmap, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565,
                        error -> { }));
            }
        }, error -> { });
    }

    /**
     * Forgets the tokens and the cached cameras, and marks the camera integration as off.
     */
    void logout() {
        getSession().clearCameraTokens();
        getSession().setCameraDevices(CameraDeviceModel.STORAGE_KEY, new ArrayList<>());
        Set<CameraSettingsModel> activatedCameras = getSession().getCameraSettings();
        activatedCameras.remove(CameraSettingsModel.SMARTFROG_CAMERA_SETTINGS_MODEL);
        getSession().setCameraSettings(activatedCameras);
    }
}

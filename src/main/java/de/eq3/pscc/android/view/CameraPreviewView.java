/*
 * Shows a live camera preview on a SurfaceView, using a Camera and two callbacks handed in by the
 * caller. The view registers itself with its own SurfaceHolder, so the platform drives it. When
 * the surface is created, the camera is attached to it. On every surface change the preview is
 * stopped, the display orientation is recomputed from screen rotation and camera 0's facing and
 * mounting, and the preview is restarted with the frame callback and one autofocus request.
 * Exceptions in these callbacks are caught and not rethrown.
 */
package de.eq3.pscc.android.view;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private Activity activity;
    private Camera camera;

    /**
     * Kept only to be reinstalled on each restart in surfaceChanged, after the display orientation
     * has been set.
     */
    private Camera.PreviewCallback  previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;

    private SurfaceHolder holder;

    public CameraPreviewView(Activity activity, Camera camera, Camera.PreviewCallback previewCallback,
                            Camera.AutoFocusCallback autoFocusCallback) {
        super(activity);
        this.activity = activity;
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;

        this.holder = getHolder();
        // Without this registration none of the three surface callbacks below would reach this
        // view.
        this.holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Only binds the surface here; the preview itself starts in surfaceChanged, which
            // follows creation.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            String message = "Error setting camera preview: " + e.getMessage();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface yet there is nothing to show the preview on, so the restart is skipped.
        if (this.holder.getSurface() == null) {
            return;
        }

        try {
            // The preview is stopped before orientation and callbacks change; an exception here is
            // swallowed so that the restart below still runs.
            camera.stopPreview();
        } catch (Exception e) {
        }

        try {
            int degrees = 0;
            WindowManager wm = (WindowManager) activity.getWindowManager();
            // Maps the display rotation constant to degrees; a value outside the four cases leaves
            // 0.
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(0, camInfo);

            int result;
            // Example for the front camera: orientation 270, display at 90 gives (270+90)%360 = 0,
            // and then (360-0)%360 = 0.
            if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (camInfo.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                // Adding 360 keeps the left operand non-negative, because Java's % keeps the sign
                // of the dividend. Example for a back camera: orientation 90, display at 0 gives
                // 90; orientation 90, display at 270 gives (90-270+360)%360 = 180.
                result = (camInfo.orientation - degrees + 360) % 360;
            }
            camera.setDisplayOrientation(result);


            // start preview with new settings
            camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Autofocus is requested only after startPreview, because the camera needs a running
            // preview to focus.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            String message = "Error starting camera preview: " + e.getMessage();
        }
    }

    /**
     * Nothing is stopped or released when the surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

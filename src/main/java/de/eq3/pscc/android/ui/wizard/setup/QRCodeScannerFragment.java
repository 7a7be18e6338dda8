package de.eq3.pscc.android.ui.wizard.setup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.push.event.misc.InclusionErrorReason;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.push.event.misc.InclusionRequestedEvent;
import de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.ClientInitCallbacks;
import de.eq3.pscc.android.ui.wizard.setup.device.DeviceSetupView;
import de.eq3.pscc.android.view.CameraPreviewView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

/**
 * Reads camera preview frames with the ZBar scanner API (decoded in Java, so no native library is
 * loaded) and looks for a QR code or barcode. The extracted values go to the setup host. If camera
 * permission is denied, the step switches to manual entry.
 */
public class QRCodeScannerFragment extends SetupFragment<SetupController> implements Camera.PreviewCallback {

    //////////////////////////////////////////////////////////////////////////
    //
    // CONSTANTS
    //
    //////////////////////////////////////////////////////////////////////////
    private static final Pattern qrCodePattern = Pattern.compile("^[A-Z]{2}[0-9A-F]{2}SG([0-9A-F]{24})DLK([0-9A-F]{32})");
    /**
     * Same layout as qrCodePattern plus a trailing PW group of 32 hex characters. Group 3 is the
     * password.
     */
    private static final Pattern qrCodeWithPasswordPattern = Pattern.compile("^[A-Z]{2}[0-9A-F]{2}SG([0-9A-F]{24})DLK([0-9A-F]{32})PW([0-9A-F]{32})");
    /**
     * A barcode yields only the 24-character group.
     */
    private static final Pattern barcodePattern = Pattern.compile("^SG([0-9A-F]{24})");

    /**
     * Only results carrying this request code are handled here. Any other code goes to super.
     */
    private static final int PERMISSION_REQ_CAMERA_KEY = 867;


    //////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE PROPERTIES
    //
    //////////////////////////////////////////////////////////////////////////
    // Camera
    private Camera camera;
    private CameraPreviewView previewView;
    private boolean previewEnabled = true;
    /**
     * Starts true and is cleared on the first request. Permission is therefore asked at most once
     * per instance, and a denied state does not prompt again on resume.
     */
    private boolean permissionRequested = true;

    // Scanning
    private Handler handler;
    private ImageScanner scanner;
    private Image frameImage;
    /**
     * Null means nothing has been recognised yet. onPreviewFrame treats a non-null value as a
     * successful scan.
     */
    private String sgtin = null;
    private String deviceKey = "";
    private String devicePassword = "";


    //////////////////////////////////////////////////////////////////////////
    //
    // UI ELEMENTS
    //
    //////////////////////////////////////////////////////////////////////////
    FrameLayout cameraPreview;

    TextView codeLocatedText;

    TextView scanningMessage;


    //////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    /**
     * Show camera image and start scanning.
     */
    private void startCamera() {
        if (camera != null) {
            return;
        }

        // Open the camera
        camera = openCamera();

        if (camera != null) {

            // Get the camera image size and an image buffer
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            previewEnabled = true;
            sgtin = null;
            // A single buffer sized to the preview, refilled through setData for every frame.
            frameImage = new Image(previewSize.width, previewSize.height, "Y800");

            // Show camera image to the user
            previewView = new CameraPreviewView(getActivity(), camera, this, autoFocusCallback);
            // A null camera from openCamera leaves the step without a preview and without
            // scanning.
            cameraPreview.addView(previewView);
        }
    }

    /**
     * Getting a camera may throw an exception if the camera driver is not responding. This
     * might happen if the camera driver is crashed or is locked by another application.
     * This function wraps the access to the camera in a try-catch block and returns 'null'
     * in case of an exception.
     *
     * @return  The camera reference or 'null' in case of an exception.
     */
    private static Camera openCamera()
    {
        Camera camera = null;

        try {
            // Try to access the camera - it might be disconnected or crashed
            camera = Camera.open();
        } catch (Exception ignored) {
            // Ignore exception - no camera is available
        }

        return camera;
    }

    /**
     * Stops camera preview and camera scanning.
     */
    private void stopCamera() {
        if (camera != null) {
            // Cleared first so that a pending autoFocusRunner no longer touches the camera, which
            // is set to null below.
            previewEnabled = false;
            cameraPreview.removeView(previewView);
            // The callback is removed before release, so no frame reaches onPreviewFrame
            // afterwards.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // UI CALLBACKS
    //
    //////////////////////////////////////////////////////////////////////////

    /**
     * Scanner message handler - this handler asks the camera to trigger auto focus.
     */
    private Runnable autoFocusRunner = new Runnable() {
        @Override
        public void run() {
            if (previewEnabled) { // If the scanner is stopped it is wasting energy to trigger auto focus
                camera.autoFocus(autoFocusCallback);
            }
        }
    };

    /**
     * Scanner auto focus callback. Triggers the next auto focus command after one second.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Together with autoFocusRunner this forms a loop: focus completes, 1000 ms later
            // focus is triggered again. The loop stops once previewEnabled is false.
            handler.postDelayed(autoFocusRunner, 1000); // Auto Focus everytime finished, Do it in 1 sec again
        }
    };


    //////////////////////////////////////////////////////////////////////////
    //
    // INTERNAL CLASSES
    //
    //////////////////////////////////////////////////////////////////////////

    private class ResultDelayTask extends AsyncTask<String, Void, String> {

        /*
         * Waits two seconds in a background thread and returns the given SGTIN.
         */
        @Override
        protected String doInBackground(String... strings) {
            final int DELAY_IN_MILLIS = 2000;
            try {
                Thread.sleep(DELAY_IN_MILLIS);
            } catch (InterruptedException ex) {
                Log.e(ResultDelayTask.class.getSimpleName(), "Delay was interrupted", ex);
            }
            return strings[0];
        }

        /*
         * Runs on the UI thread after the delay and passes the SGTIN to the host.
         */
        @Override
        protected void onPostExecute(String sgtin) {
            SetupController host = getSetupHost();
            // The host can be null if the fragment is detached during the two-second delay.
            if (host != null) {
                host.submitSgtin(sgtin);
            }
        }

    }


    //////////////////////////////////////////////////////////////////////////
    //
    // FRAGMENT LIFECYCLE
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainLayout = inflateLayout(R.layout.fragment_qrcode_scanner, inflater, container);

        cameraPreview = mainLayout.findViewById(R.id.cameraPreview);

        codeLocatedText = mainLayout.findViewById(R.id.codeLocated);
        scanningMessage = mainLayout.findViewById(R.id.scanningQRCodeMessage);

        // Scanner
        handler = new Handler();
        scanner = new ImageScanner();
        // A density of 3 scans every third row and column of the frame.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);

        codeLocatedText.setVisibility(View.INVISIBLE);

        // The message depends on whether the host is in the client-init flow or the device flow.
        if (getSetupHost() instanceof ClientInitCallbacks) {
            scanningMessage.setText(R.string.scanning_ap_qr_code_message);
        } else {
            scanningMessage.setText(R.string.scanning_device_qr_bar_code_message);
        }

        return mainLayout;
    }


    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }


    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        frameImage.setData(data);
        int result = scanner.scanImage(frameImage);
        if (result != 0) {
            for (Symbol symbol : scanner.getResults()) {
                Matcher matchQRCode;
                // qrCodePattern needs at least 2+2+2+24+3+32 = 65 characters, and the password
                // variant needs 65+2+32 = 99. Longer symbols are tried only against the password
                // pattern and are never tried against qrCodePattern.
                if (symbol.getData().length() > 65) {
                    matchQRCode = qrCodeWithPasswordPattern.matcher(symbol.getData());
                    if (matchQRCode.find()) {
                        sgtin = matchQRCode.group(1);
                        deviceKey = matchQRCode.group(2);
                        devicePassword = matchQRCode.group(3);
                        codeLocatedText.setText(R.string.scanning_qr_code_located);
                        break;
                    }
                } else {
                    matchQRCode = qrCodePattern.matcher(symbol.getData());
                    if (matchQRCode.find()) {
                        sgtin = matchQRCode.group(1);
                        deviceKey = matchQRCode.group(2);
                        codeLocatedText.setText(R.string.scanning_qr_code_located);
                        break;
                    }
                }

                // Reached only when neither QR pattern matched this symbol.
                Matcher matchBarcode;
                matchBarcode = barcodePattern.matcher(symbol.getData());
                if (matchBarcode.find()) {
                    sgtin = matchBarcode.group(1);
                    codeLocatedText.setText(R.string.scanning_barcode_located);
                    break;
                }

                // Scanning stops at the first symbol that matches nothing, so later symbols in the
                // same frame are not examined.
                if (sgtin == null) { // QR symbol found does not contain the SGTIN
                    break;
                }
            }

            if (sgtin != null) {
                previewEnabled = false;
                camera.setPreviewCallback(null);
                camera.stopPreview();
                // stopCamera also removes the preview view and releases the camera.
                stopCamera();

                codeLocatedText.setVisibility(View.VISIBLE);

                // Allow only supported device types during enrolling
                if (getSetupHost() instanceof DeviceSetupView) {
                    // Only a cached inclusion event with NO_ERROR is checked. Without one, the
                    // values are passed on unchecked.
                    InclusionRequestedEvent inclusionEvent = getCache().getInclusionRequest(sgtin);

                    if ((inclusionEvent != null)
                            && (inclusionEvent.getErrorReason() == InclusionErrorReason.NO_ERROR)) {
                        DeviceType deviceType = inclusionEvent.getDeviceType();

                        if (!((DeviceSetupView) getSetupHost()).isAccessPointLimitReached(deviceType)) {
                            // Unless the access point limit is reached, scanning restarts
                            // instead of the values being passed on.
                            startCamera();
                            codeLocatedText.setVisibility(View.GONE);
                            return;
                        }
                    }
                }

                // The host's generic setters carry the values: key as access name, password as
                // profile name, and the scanned value as SSID. After a barcode match, the key and
                // password keep their earlier values, which are empty unless set by a previous
                // match.
                getSetupHost().setAccessName(deviceKey);
                getSetupHost().setProfileName(devicePassword);
                getSetupHost().setSsid(sgtin);

                (new ResultDelayTask()).execute(sgtin);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQ_CAMERA_KEY) {
            // An empty grantResults, meaning the request was cancelled, counts as a denial and
            // leads to manual entry.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startCamera();
            } else {
                getSetupHost().setInputMode(SetupController.InputMode.ENTER_MANUALLY);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // The camera is started on every resume and released on every pause.
        if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            if (permissionRequested) {
                permissionRequested = false;
                requestPermissions(new String[] { Manifest.permission.CAMERA }, PERMISSION_REQ_CAMERA_KEY);
            }
        }
    }
}

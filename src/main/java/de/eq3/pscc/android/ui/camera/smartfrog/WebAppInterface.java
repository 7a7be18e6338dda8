package de.eq3.pscc.android.ui.camera.smartfrog;

import android.webkit.JavascriptInterface;

/**
 * Reachable from the player page as "Bridge": its fullscreen control opens the stream in the
 * fullscreen player.
 */
class WebAppInterface {

    private final SmartFrogCameraOverviewActivity activity;

    WebAppInterface(SmartFrogCameraOverviewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openFullscreen() {
        activity.runOnUiThread(activity::openFullscreen);
    }
}

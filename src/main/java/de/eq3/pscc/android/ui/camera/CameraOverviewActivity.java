/*
 * Shows an on/off status for each of two camera integrations and opens the matching setup screen
 * when its row is tapped. onCreate binds the rows and status labels. onResume then rereads the
 * session's camera settings set, so a change made on either setup screen shows up as soon as the
 * user comes back. Up navigation behaves like Back.
 */
package de.eq3.pscc.android.ui.camera;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.camera.ezviz.EZVIZCameraOverviewActivity;
import de.eq3.pscc.android.ui.camera.smartfrog.SmartFrogCameraOverviewActivity;

import java.util.Set;

public class CameraOverviewActivity extends BaseHomeActivity {

    private LinearLayout ezvizLayout;
    private LinearLayout smartfrogLayout;

    private TextView ezvizActiveText;
    private TextView smartfrogActiveText;

    private void onEzvizClick(View view) {
        openEzvizOverview();
    }

    private void onSmartFrogClick(View view) {
        openSmartFrogOverview();
    }

    private void openEzvizOverview() {
        startActivity(EZVIZCameraOverviewActivity.createIntent(this));
    }

    private void openSmartFrogOverview() {
        startActivity(SmartFrogCameraOverviewActivity.createIntent(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_overview);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ezvizLayout = findViewById(R.id.camera_overview_ezviz);
        // The click handlers only forward to the open methods. Each of those starts its setup
        // activity through that activity's own createIntent factory.
        ezvizLayout.setOnClickListener(view -> onEzvizClick(view));
        smartfrogLayout = findViewById(R.id.camera_overview_smartfrog);
        smartfrogLayout.setOnClickListener(view -> onSmartFrogClick(view));

        ezvizActiveText = findViewById(R.id.camera_overview_ezviz_active);
        smartfrogActiveText = findViewById(R.id.camera_overview_smartfrog_active);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the action bar's up arrow enabled in onCreate. It is handled as Back, so this
        // screen is popped rather than a new parent being started.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Both labels are reset to off first, so a camera removed from the set since the last
        // resume shows as off. Only cameras still in the set are switched back to on below.
        super.onResume();
        ezvizActiveText.setText(R.string.off);
        smartfrogActiveText.setText(R.string.off);
        Set<CameraSettingsModel> cameraSettingsModels = getSession().getCameraSettings();
        if (cameraSettingsModels.contains(CameraSettingsModel.EZVIZ_CAMERA_SETTINGS_MODEL)) {
            ezvizActiveText.setText(R.string.on);
        }
        if (cameraSettingsModels.contains(CameraSettingsModel.SMARTFROG_CAMERA_SETTINGS_MODEL)) {
            smartfrogActiveText.setText(R.string.on);
        }
    }
}

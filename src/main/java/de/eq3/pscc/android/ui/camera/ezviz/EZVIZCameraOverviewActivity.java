/*
 * Lets the user turn one camera integration on or off and launch its companion app. Toggling the
 * switch adds or removes this camera's model in a set read from the session, writes the whole set
 * back and refreshes the UI; turning it on also launches the app. onResume reloads the set from
 * the session before updateUi, so updateUi never runs on a null set. The views bound in onCreate
 * must exist by then.
 */
package de.eq3.pscc.android.ui.camera.ezviz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.camera.CameraAppLauncher;

import java.util.HashSet;
import java.util.Set;

public class EZVIZCameraOverviewActivity extends BaseHomeActivity {

    private Switch activateSwitch;
    private Button openCameraButton;

    /**
     * Holds every activated model from the session, not just this camera's. Only this camera's
     * entry is ever added or removed here.
     */
    private Set<CameraSettingsModel> activatedCameras;

    private void activateCamera() {
        activatedCameras.add(CameraSettingsModel.EZVIZ_CAMERA_SETTINGS_MODEL);
        // The complete set is written back, which keeps the entries of other cameras intact.
        getSession().setCameraSettings(activatedCameras);
        updateUi();

        CameraAppLauncher.openEzvizApp(this);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, EZVIZCameraOverviewActivity.class);
    }

    private void deactivateCamera() {
        activatedCameras.remove(CameraSettingsModel.EZVIZ_CAMERA_SETTINGS_MODEL);
        getSession().setCameraSettings(activatedCameras);
        updateUi();
    }

    private void loadActivatedCameras() {
        activatedCameras = getSession().getCameraSettings();
        if (activatedCameras.contains(CameraSettingsModel.EZVIZ_CAMERA_SETTINGS_MODEL)) {
            getSession().setCameraSettings(activatedCameras);
        }
    }

    private void onActivateSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            activateCamera();
        } else {
            deactivateCamera();
        }
    }

    private void onOpenCameraClick(View view) {
        openCameraApp();
    }

    private void openCameraApp() {
        CameraAppLauncher.openEzvizApp(this);
    }

    private void updateUi() {
        // The open button uses INVISIBLE rather than GONE, so it keeps its space and the layout
        // does not shift when the switch is toggled.
        if (activatedCameras.contains(CameraSettingsModel.EZVIZ_CAMERA_SETTINGS_MODEL)) {
            openCameraButton.setVisibility(View.VISIBLE);
            activateSwitch.setChecked(true);
        } else {
            openCameraButton.setVisibility(View.INVISIBLE);
            activateSwitch.setChecked(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_overview_ezviz);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_ACTIVATED_CAMERAS")) {
            // The cast to HashSet matches onSaveInstanceState, which always stores a HashSet copy.
            // onResume still replaces this set with the one reloaded from the session.
            activatedCameras = (HashSet<CameraSettingsModel>) savedInstanceState.getSerializable("EXTRA_ACTIVATED_CAMERAS");
        }

        activateSwitch = findViewById(R.id.activate_camera_switch);
        activateSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onActivateSwitchChanged(compoundButton, isChecked));

        openCameraButton = findViewById(R.id.open_camera);
        openCameraButton.setOnClickListener(view -> onOpenCameraClick(view));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadActivatedCameras();
        updateUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A new HashSet is stored so the saved value is Serializable and matches the HashSet cast
        // used on restore, whatever Set type the session returned.
        outState.putSerializable("EXTRA_ACTIVATED_CAMERAS", new HashSet<>(activatedCameras));
        super.onSaveInstanceState(outState);
    }
}

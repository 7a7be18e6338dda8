package de.eq3.pscc.android.ui.camera.smartfrog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

/**
 * SmartFrog cameras: the list of the user's cameras (with log-in and log-out), and for a selected
 * camera its live stream, from which the player page can open the fullscreen player.
 */
public class SmartFrogCameraOverviewActivity extends BaseHomeActivity implements CameraListFragment.CameraSelectionListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, SmartFrogCameraOverviewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_overview_smartfrog);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_overview_smartfrog_container, CameraListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_camera_overview, menu);
        return true;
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
    public void onCameraSelected(String deviceName, String uuid) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.camera_overview_smartfrog_container, CameraDetailFragment.newInstance(uuid, deviceName))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opens the stream of the camera shown now in the fullscreen player. Nothing happens before its
     * play URL has arrived.
     */
    void openFullscreen() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.camera_overview_smartfrog_container);
        if (fragment instanceof CameraDetailFragment && ((CameraDetailFragment) fragment).getStreamUrl() != null) {
            startActivity(CameraFullscreenActivity.createIntent(this, ((CameraDetailFragment) fragment).getStreamUrl()));
        }
    }
}

/*
 * Runs the live update wizard for one device as a single screen with two containers. The image
 * container keeps one image fragment for the whole run, while the controls container is replaced
 * with each wizard step. Step fragments never call each other: each casts this activity to its
 * listener interface and calls a show or on method here, which swaps the controls fragment and,
 * where needed, switches the image. The device ID arrives in the intent and is handed to the step
 * fragments as an argument. Back navigation is blocked while steps report an update in progress,
 * and that flag survives re-creation.
 */
package de.eq3.pscc.android.ui.devices.update.live_update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateFragment;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.DeviceLiveUpdateCheckFragment;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.DeviceLiveUpdateExecutionFragment;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.DeviceLiveUpdateFailedFragment;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.DeviceLiveUpdateImageContainerFragment;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.DeviceLiveUpdateInfoFragment;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.DeviceLiveUpdatePushButtonFragment;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.DeviceLiveUpdateSuccessFragment;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.DismissListener;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.DeviceIdListener;
import de.eq3.pscc.android.ui.devices.update.live_update.fragments.UpdateProgressListener;

/**
 * The activity used for live update of the device. This activity manages the visibility states of
 * the fragments presented in this activity. The fragments themselves don't communicate with each
 * other directly, but through this activity.
 */
public class DeviceLiveUpdateActivity
        extends BaseHomeActivity
        implements LiveUpdateListener,
        DeviceIdListener,
        DismissListener,
        UpdateProgressListener,
        DeviceLiveUpdateInfoFragment.InfoListener,
        DeviceLiveUpdateCheckFragment.CheckListener,
        DeviceLiveUpdateFailedFragment.FailedListener,
        DeviceLiveUpdatePushButtonFragment.PushButtonListener,
        DeviceLiveUpdateExecutionFragment.ExecutionListener,
        DeviceLiveUpdateSuccessFragment.SuccessListener {

    /**
     * Read from the intent in onCreate before anything uses it. Every step fragment gets its own
     * copy under the same argument key.
     */
    private String deviceId;
    /**
     * Set by the step fragments through setUpdateInProgress; while it is true, back presses are
     * swallowed. It is saved in onSaveInstanceState and restored in onCreate, so a rotation
     * mid-update keeps back blocked.
     */
    private boolean backDisabled = false;
    /**
     * Kept so the step callbacks can switch the image shown beside the controls.
     */
    private DeviceLiveUpdateImageContainerFragment imageContainerFragment;


    /**
     * Helper factory method for creating an intent for starting the activity.
     *
     * @param context  the context where to get the intent.
     * @param deviceId the ID of the device.
     * @return the intent for starting the activity.
     */
    public static Intent createIntent(Context context, String deviceId) {
        Intent intent =
                new Intent(context, DeviceLiveUpdateActivity.class);
        // The key must match the one read in onCreate; the fragments read the same key from their
        // arguments.
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        return intent;
    }

    private void addInfoFragment() {
        DeviceLiveUpdateInfoFragment fragment = new DeviceLiveUpdateInfoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        fragment.setArguments(arguments);
        // The info fragment is the first step; its onPerform callback moves on to the check step.
        showFragment(fragment, R.id.liveupdate_activity_controls_container);
    }

    private void showFragment(DeviceUpdateFragment detailFragment, int container) {
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever step currently occupies the container, so only one step
        // fragment is shown per container at a time.
        transaction.replace(container, detailFragment);
        // Step changes are triggered by loader deliveries and timer callbacks, which may arrive
        // after the state has been saved. Committing with allowed state loss avoids the exception
        // a plain commit would throw then, but such a transaction is not restored with the
        // activity.
        transaction.commitAllowingStateLoss();
    }

    private void addImageFragment() {
        imageContainerFragment = new DeviceLiveUpdateImageContainerFragment();
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        imageContainerFragment.setArguments(arguments);
        showFragment(imageContainerFragment, R.id.liveupdate_activity_image_container);
    }

    private void setActionBarTitle() {
        if (getSupportActionBar() != null) {
            // Depends on deviceId having been read already, which onCreate does before calling
            // this.
            String label = getCache().getDevice(deviceId).getLabel();
            getSupportActionBar().setTitle(label);
        }
    }

    @Override
    public void setUpdateInProgress(boolean updateInProgress) {
        backDisabled = updateInProgress;
    }

    @Override
    public void showExecution() {
        // The execution step shows transfer progress, and the released image replaces the
        // pressed-button prompt.
        DeviceUpdateFragment fragment = DeviceLiveUpdateExecutionFragment.newInstance(deviceId);
        showFragment(fragment, R.id.liveupdate_activity_controls_container);

        imageContainerFragment.showReleasedImage();
    }

    @Override
    public void showSuccess() {
        DeviceUpdateFragment fragment = new DeviceLiveUpdateSuccessFragment();
        showFragment(fragment, R.id.liveupdate_activity_controls_container);
    }

    @Override
    public void onRebootOrTransfer() {
        // Gives the same result as showExecution: the execution step plus the released image.
        DeviceUpdateFragment fragment = DeviceLiveUpdateExecutionFragment.newInstance(deviceId);
        showFragment(fragment, R.id.liveupdate_activity_controls_container);

        imageContainerFragment.showReleasedImage();
    }

    @Override
    public void showCheck() {
        // Each call creates a new check fragment, which sends a fresh perform request when it
        // resumes; the failed step's retry uses this.
        DeviceUpdateFragment fragment = DeviceLiveUpdateCheckFragment.newInstance(deviceId);
        showFragment(fragment, R.id.liveupdate_activity_controls_container);
    }

    @Override
    public void showPushButton(String errorText) {
        // errorText is passed through to the push button step. The check step passes an empty
        // string unless the device's live update is incomplete.
        DeviceUpdateFragment fragment =
                DeviceLiveUpdatePushButtonFragment.newInstance(deviceId, errorText);
        showFragment(fragment, R.id.liveupdate_activity_controls_container);

        imageContainerFragment.showPressedImage();
    }

    @Override
    public void showFailed(String message) {
        // The failed step substitutes a generic incomplete message if message is null or empty.
        DeviceUpdateFragment fragment = DeviceLiveUpdateFailedFragment.newInstance(message);
        showFragment(fragment, R.id.liveupdate_activity_controls_container);
    }

    @Override
    public void onInactive() {
        // Reports a key press timeout as a failure, using the same failed step as other errors.
        final String errorMessage =
                getString(R.string.device_update_wizard_live_otau_keypress_timeout);
        DeviceUpdateFragment fragment = DeviceLiveUpdateFailedFragment.newInstance(errorMessage);
        showFragment(fragment, R.id.liveupdate_activity_controls_container);
    }

    @Override
    public void onPerform() {

        // Moves from the info step to the check step, the same as showCheck.
        DeviceUpdateFragment fragment = DeviceLiveUpdateCheckFragment.newInstance(deviceId);
        showFragment(fragment, R.id.liveupdate_activity_controls_container);

    }

    @Override
    public void onBackPressed() {
        // While backDisabled is true the press is dropped, so the user cannot leave mid-update
        // with the back button.
        if (!backDisabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_live_update);

        deviceId = getIntent().getStringExtra("EXTRA_DEVICE_ID");

        if (getSupportActionBar() != null) {
            // Without the up arrow, leaving goes through back (when allowed) or the wizard's
            // dismiss path.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        setActionBarTitle();
        // The image fragment is added first (or found again after re-creation), so
        // imageContainerFragment is non-null before any later step uses it.
        if (savedInstanceState == null) {
            addImageFragment();
            addInfoFragment();
        } else {
            imageContainerFragment = (DeviceLiveUpdateImageContainerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.liveupdate_activity_image_container);
            // Without this, a rotation during the update would re-enable back until a step calls
            // setUpdateInProgress again.
            backDisabled = savedInstanceState.getBoolean("backDisabled", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        outState.putBoolean("backDisabled", backDisabled);
    }

    @Override
    public void onDismiss() {
        // Reached from the failed step's cancel; finishes the activity after any exit transition.
        androidx.core.app.ActivityCompat.finishAfterTransition(this);
    }
}

/*
 * Shows a device's picture in an image view and switches between a normal and a key-press image
 * for the device whose id comes in the fragment arguments. onCreateView reads the id and finds the
 * view, onStart shows the released image, and the two public show methods let the host swap images
 * later. Both go through updateImage, which looks the device up in the cache and does nothing when
 * the id or the device is missing.
 */
package de.eq3.pscc.android.ui.devices.update.live_update.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.devices.update.background_update.DeviceUpdateFragment;

public class DeviceLiveUpdateImageContainerFragment extends DeviceUpdateFragment
{
    private String deviceId;

    ImageView imageView;

    /**
     * Returns null when no id was given or the cache has no device for that id, so callers skip
     * drawing instead of failing.
     */
    private Drawable getStateDrawable(boolean isPressed)
    {
        if (deviceId == null || deviceId.isEmpty())
        {
            return null;
        }

        Device device = getCache().getDevice(deviceId);
        if (device == null)
        {
            return null;
        }

        // The device type and id pick the resource: the key-press image when pressed, otherwise
        // the plain device image.
        final int deviceImage = isPressed ? DeviceUtil.getKeyPressImageId(device.getType(), deviceId) : DeviceUtil.getDeviceImageId(device.getType(), deviceId);
        return getResources().getDrawable(deviceImage);
    }
    
    private void updateImage(boolean isPressed)
    {
        final Drawable image = getStateDrawable(isPressed);
        if (image != null)
        {
            // Only reached after getStateDrawable has found this device in the cache.
            final DeviceType devType = getCache().getDevice(deviceId).getType();
            // Smoke detectors get fixed drawables chosen by state, in place of the drawable from
            // getStateDrawable.
            if (devType == DeviceType.SMOKE_DETECTOR)
            {
                imageView.setImageResource((isPressed) ? R.drawable.device_smoke_detector_press_key_visual : R.drawable.device_smoke_detector);
            }
            else
            {
                imageView.setImageDrawable(image);
            }
        }
    }
    
    
    public void showReleasedImage()
    {
        updateImage(false);
    }

    public void showPressedImage()
    {
        updateImage(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflateLayout(R.layout.fragment_device_live_update_image_container, inflater, container);

        imageView = (ImageView) rootView.findViewById(R.id.liveupdate_image_container_image_view);

        Bundle args = getArguments();

        if (args != null)
        {
            // Stays null without arguments, which makes every later updateImage call a no-op.
            deviceId = args.getString("EXTRA_DEVICE_ID");
        }

        return rootView;
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    
        // Resets to the released image each time the fragment starts.
        showReleasedImage();
    }
}

/*
 * Shows the wizard's last screen, reached when START_UPDATE continues, with an image of the key
 * press for the target device; OK fires CONTINUE, which the flow treats as exit. onCreateView
 * binds hintImage, and onViewCreated, which runs after it, picks the image from the cached
 * device's type and id. If the device is missing from the cache, the layout's default image stays.
 */
package de.eq3.pscc.android.ui.devices.update.background_update;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.feature.support.DeviceUtil;

public class DeviceSpecificUpdateHintsFragment extends DeviceUpdateFragment {
	ImageView hintImage;

	private void onOkClick(View view) {
		goToNext();
	}

	/**
	 * Goes to the final step 'Continue' to end the wizard
	 */
	public void goToNext() {
		goTo(UpdateStep.CONTINUE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateLayout(R.layout.fragment_deviceupdate_devicehints, inflater, container);
		hintImage = (ImageView) view.findViewById(R.id.devicehints_image);
		view.findViewById(R.id.devicehints_okbutton).setOnClickListener(view1 -> onOkClick(view1));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final String deviceId = getWizardActivity().getWizardDeviceId();
		Device device = getCache().getDevice(deviceId);
		if (device == null) {
			return;
		}
		DeviceType type = device.getType();
		// The id as well as the type are passed, so the image can differ between devices of the
		// same type.
		final int imageResId = DeviceUtil.getKeyPressImageId(type, device.getId());
		hintImage.setImageResource(imageResId);
	}
}

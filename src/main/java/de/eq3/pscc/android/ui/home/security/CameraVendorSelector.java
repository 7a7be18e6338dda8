/*
 * Opens the companion app for a home's camera settings models. With no models nothing happens.
 * With exactly one model, the app for that model is launched directly, and a single model other
 * than the two recognized ones opens nothing. With several models, they are reduced to vendor
 * display names and shown in a bottom sheet list, and a click launches the chosen vendor's app and
 * closes the sheet. requiresCameraSettings tells whether the set holds either recognized model.
 */
package de.eq3.pscc.android.ui.home.security;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.camera.CameraAppLauncher;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.data.model.camera.CameraVendor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CameraVendorSelector {


	public static void openCameraSettings(final Context context, final Set<CameraSettingsModel> cameraSettings) {
		if (cameraSettings.size() == 0) {
			return;
		}
		if (cameraSettings.size() == 1) {
			if ((cameraSettings.contains(CameraSettingsModel.EZVIZ_CAMERA_SETTINGS_MODEL))) {
				CameraAppLauncher.openEzvizApp(context);
			}
			else if ((cameraSettings.contains(CameraSettingsModel.SMARTFROG_CAMERA_SETTINGS_MODEL))){
				CameraAppLauncher.openSmartFrogApp(context);
			}
			return;
		}

		// The map is keyed by display name, so two models whose vendors share a name collapse into
		// one row. HashMap iteration also means the row order is not fixed.
		Map<String, CameraVendor> vendors = new HashMap<>();
		for (CameraSettingsModel model : cameraSettings) {
			vendors.put(CameraAppLauncher.getVendorName(context, model.getVendor()), model.getVendor());
		}

		final List<String> availableVendorNames = new ArrayList<>(vendors.keySet());

		final BottomSheetDialog vendorSelector = new BottomSheetDialog(context);
		vendorSelector.setContentView(R.layout.dialog_bottomsheet_select_camera_vendor);

		final ListView vendorList = vendorSelector.findViewById(R.id.dialog_bottomsheet_camera_vendor_list);
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.rowlayout_camera_vendor, R.id.dialog_bottomsheet_camera_vendor, availableVendorNames );
		vendorList.setAdapter(adapter);
		vendorList.setOnItemClickListener((parent, view, position, id) -> {
			// The vendor is resolved again from the clicked name through vendorForName rather than
			// taken from the map values above.
			CameraAppLauncher.openVendorApp(context, CameraAppLauncher.vendorForName(context, availableVendorNames.get(position)));
			vendorSelector.dismiss();
		});

		vendorSelector.show();
	}

	/**
	 * Returns true when the set contains either recognized settings model. It returns false for an
	 * empty set or any other contents, and the context is not read.
	 */
	public static boolean requiresCameraSettings(final Context context, final Set<CameraSettingsModel> cameraSettings) {
		if (cameraSettings.size() == 0) {
			return false;
		}
		if (cameraSettings.contains(CameraSettingsModel.SMARTFROG_CAMERA_SETTINGS_MODEL)) {
			return true;
		}
		else if (cameraSettings.contains(CameraSettingsModel.EZVIZ_CAMERA_SETTINGS_MODEL)) {
			return true;
		} else {
			return false;
		}
	}
}

/*
 * Shows an instruction screen for one device, with an image and an OK button that closes it.
 * onCreate reads the device id from the intent and starts a DeviceLoader. Each delivered device
 * sets the action bar title to its label and loads an image that DeviceUtil picks from the
 * device's type and id; an empty result finishes the activity. The up button also finishes it.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public class WeatherVaneAlignmentActivity extends BaseHomeActivity {

	protected ImageView instructionImage;
	
	private String deviceId;
	
	private void onOkClicked(View v) {
		closeActivity();
	}
	
	public static Intent createIntent(Context context, String deviceId) {
		Intent i = new Intent(context, WeatherVaneAlignmentActivity.class);
		// The device id travels in the EXTRA_DEVICE_ID extra, which onCreate reads back.
		i.putExtra("EXTRA_DEVICE_ID", deviceId);
		return i;
	}

	private void bindDevice(Device device) {
		// A null device is ignored, so the generic title and the current image stay in place.
		if(device == null) {
			return;
		}
		
		if(getSupportActionBar() != null) getSupportActionBar().setTitle(device.getLabel());
		// The image resource depends on both the device type and the device id, not the type
		// alone.
		int keyPressId = DeviceUtil.getKeyPressImageId(device.getType(), device.getId());

		instructionImage.setImageResource(keyPressId);
	}

	public void closeActivity() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		if(getSupportActionBar() != null) {
			// A generic title is shown until the device loads; bindDevice then replaces it with
			// the device label.
			getSupportActionBar().setTitle(R.string.weathervane_alignment);			
		}
		setContentView(R.layout.activity_windvane_alignment);
		
		instructionImage = (ImageView) findViewById(R.id.instructionImage);
		TextView instructionText = (TextView) findViewById(R.id.instructionText);
		findViewById(R.id.okButton).setOnClickListener(v -> onOkClicked(v));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		deviceId = getIntent().getStringExtra("EXTRA_DEVICE_ID");
		

		DeviceLoader<Device> loader = new DeviceLoader<Device>(this, deviceId) {
			@Override
			public void deliver(Device element, Origin origin) {
				bindDevice(element);
			}
			
			@Override
			public void onEmpty(Origin origin) {
				// When the loader finds no device, the screen closes instead of staying open with
				// no image.
				finish();
			}
		};
		LoaderManager.getInstance(this).initLoader(0, null, loader); 
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {

			// The up arrow, enabled in onCreate, finishes the activity the same way the OK button
			// does.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}
}

package de.eq3.pscc.android.ui;

import android.content.Intent;
import android.os.Bundle;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

/**
 * Shows only the startup layout while the application decides how to start.
 */
public class StartupActivity extends BaseHomeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startup);
		// Starts the app only once onboarding has been completed.
		HMIPApplication.startIfOnboarded(getApp());

		//zugriff auf den Intent, falls im den Aufruf passende Parameter mitgegeben wurden
		Intent intent = getIntent();
		intent.getAction();
		intent.getData();
	}
}

package de.eq3.pscc.android.ui.devices.update.background_update;

/** Definition of a wizard step */
public enum UpdateStep {
	/**
	 * Inputs fed to WizardFlow. What each one does depends on the current screen.
	 */
	BACK,
	CONTINUE,
	FINISH
}

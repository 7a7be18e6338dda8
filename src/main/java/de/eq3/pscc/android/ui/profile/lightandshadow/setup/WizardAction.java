/*
 * Flow inputs; DEEPER goes from actuators to devices, then to channels.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

public enum WizardAction {
	CONTINUE, BACK, DEEPER
}

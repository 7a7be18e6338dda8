package de.eq3.pscc.android.ui.devices.update.background_update;

import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;

/**
 * Base class for all fragments of the device update wizard
 */
public class DeviceUpdateFragment extends HMIPBaseFragment<DeviceUpdateWizardActivity> {

	/**
	 * @return the activity object cast to the wizard activity class
	 */
	DeviceUpdateWizardActivity getWizardActivity() {
		// Same object as getHostActivity(), typed to the wizard activity.
		return getHostActivity();
	}

	/**
	 * Goes to the given step.
	 *
	 * @param step the step
	 */
	void goTo(UpdateStep step) {
		// Ignored if the activity has not yet created its flow controller.
		getHostActivity().goToStep(step);
	}
}

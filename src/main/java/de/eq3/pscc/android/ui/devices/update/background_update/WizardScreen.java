package de.eq3.pscc.android.ui.devices.update.background_update;

/**
 * Wizard screen enumeration of update wizard.
 */
public enum WizardScreen {
	CHECK_UPDATE_APPLICABLE(CheckDeviceUpdateApplicableFragment.class),
	START_UPDATE(StartDeviceUpdateFragment.class),
	DEVICE_SPECIFIC_HINTS(DeviceSpecificUpdateHintsFragment.class);

	/** Fragment class of a specific step. */
	private final Class<? extends DeviceUpdateFragment> fragmentClass;

	/**
	 * Constructor, which construction sets the stepping fragment.
	 *
	 * @param fragmentClass the stepping fragment.
	 */
	WizardScreen(Class<? extends DeviceUpdateFragment> fragmentClass) {
		// Each class must have an accessible no-argument constructor, because createFragment uses
		// newInstance.
		this.fragmentClass = fragmentClass;
	}


	/**
	 * @return the fragment object based on given fragment class
	 */
	public DeviceUpdateFragment createFragment() {
		try {
			// Instantiation failures are swallowed, and null is returned instead. The activity
			// then shows no new screen.
			return fragmentClass.newInstance();
		} catch (InstantiationException ignored) {

		} catch (IllegalAccessException ignored) {

		}
		return null;
	}


}

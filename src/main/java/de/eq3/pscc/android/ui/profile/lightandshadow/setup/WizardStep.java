/*
 * Maps each wizard step to the fragment class that shows it; the activity asks for a fresh
 * instance on every transition.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

import de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel.PGChooseActuatorFragment;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel.PGChooseChannelGroupFragment;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel.PGChooseDeviceChannelFragment;

public enum WizardStep {
	ENTER_NAME(PGEnterNameFragment.class), WAIT_LIST_ASSIGNABLE_CHANNELS(PGWaitListAssignableChannelsFragment.class),

	CHOOSE_ACTUATOR(PGChooseActuatorFragment.class),

	CHOOSE_ACTUATOR_DEVICE(PGChooseDeviceChannelFragment.class),

	CHOOSE_ACTUATOR_CHANNEL(PGChooseChannelGroupFragment.class),
	;

	private final Class<? extends PGSetupBaseFragment> fragmentClass;

	WizardStep(Class<? extends PGSetupBaseFragment> fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	public PGSetupBaseFragment createFragment() {
		try {
			// Needs a public no-argument constructor. If instantiation fails, null is returned and
			// the activity keeps the current fragment.
			return fragmentClass.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			return null;
		}
	}
}

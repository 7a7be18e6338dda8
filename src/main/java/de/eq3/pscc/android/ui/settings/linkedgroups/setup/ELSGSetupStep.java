/*
 * Lists the wizard steps, ties each one to the fragment class that shows it, and creates that
 * fragment on demand.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup;

import de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer.ELSGChooseActuatorFragment;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer.ELSGChooseChannelGroupFragment;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer.ELSGChooseDeviceChannelFragment;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer.ELSGChooseSensorFragment;

public enum ELSGSetupStep {
    ENTER_NAME(ELSGEnterNameFragment.class),
    WAIT_LIST_ASSIGNABLE_CHANNELS(ELSGWaitListAssignableChannelsFragment.class),
    CHOOSE_ACTUATOR(ELSGChooseActuatorFragment.class),
    /**
     * The device and channel-group screens reuse one fragment class for both the actuator and the
     * sensor side, so the class alone does not tell which side it serves.
     */
    CHOOSE_ACTUATOR_DEVICE(ELSGChooseDeviceChannelFragment.class),
    CHOOSE_ACTUATOR_CHANNEL(ELSGChooseChannelGroupFragment.class),
    CHOOSE_SENSOR(ELSGChooseSensorFragment.class),
    CHOOSE_SENSOR_DEVICE(ELSGChooseDeviceChannelFragment.class),
    CHOOSE_SENSOR_CHANNEL(ELSGChooseChannelGroupFragment.class);

    private final Class<? extends ELSGSetupBaseFragment> fragmentClass;

    ELSGSetupStep(final Class<? extends ELSGSetupBaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * Builds a new instance through the no-argument constructor on every call. Returns null if
     * reflection throws, so callers have to handle null.
     */
    public ELSGSetupBaseFragment createFragment() {
        try {
            return fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.toString();
        }
        return null;
    }
}

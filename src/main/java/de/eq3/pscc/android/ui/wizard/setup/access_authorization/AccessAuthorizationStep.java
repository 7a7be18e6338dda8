package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

/**
 * Each step of the access authorization wizard and the fragment that shows it.
 */
enum AccessAuthorizationStep {
    SET_ACCESS_AUTHORIZATION_LABEL(SetAccessAuthorizationLabelFragment.class),
    SET_ACCESS_AUTHORIZATION_ACTUATORS(SetAccessAuthorizationActuatorFragment.class),
    SET_ACCESS_AUTHORIZATION_CLIENTS(SetAccessAuthorizationClientsAndSensorsFragment.class),
    SET_ACCESS_AUTHORIZATION_PIN(SetAccessAuthorizationPinFragment.class),
    SET_ACCESS_AUTHORIZATION_PROFILE(SetAccessAuthorizationProfileFragment.class);

    private final Class<? extends SetupFragment<AccessAuthorizationView>> fragmentClass;

    AccessAuthorizationStep(final Class<? extends SetupFragment<AccessAuthorizationView>> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * Returns null when reflection cannot create the fragment.
     */
    public SetupFragment<AccessAuthorizationView> createFragment() {
        try {
            return fragmentClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            return null;
        }
    }
}

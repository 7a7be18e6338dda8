/*
 * Ties each device setup wizard step to the SetupFragment subclass that displays it and builds a
 * fresh fragment for a step on demand. createFragment calls the stored class's no-argument
 * constructor by reflection and returns null if that fails. Several steps share one fragment
 * class: three troubleshooting behaviour choices share one, and four troubleshooting help screens
 * share another, so the class alone cannot tell those steps apart.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import de.eq3.pscc.android.ui.wizard.setup.QRCodeScannerFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

public enum SetupStep2 {

    POWER_SUPPLY(PowerSupplyFragment.class),
    VALIDATE_SGTIN(ValidateSGTINFragment.class),
    SCANNING_SGTIN(QRCodeScannerFragment.class),
    WAIT_FOR_INCLUSION(WaitForInclusionFragment.class),
    WAIT_FOR_INCLUSION_PRESS_KEY_VISUAL(WaitForInclusionPressKeyVisualFragment.class),
    CHECK_AP_CONNECTED(CheckAPConnectedFragment.class),
    TROUBLESHOOT_CHOOSE_COLOR(ChooseTroubleshootingColorFragment.class),
    /**
     * The BLUE, YELLOW and ORANGE behaviour steps all map to
     * ChooseTroubleshootingBehaviourFragment, and only the constant differs between them.
     */
    TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE(ChooseTroubleshootingBehaviourFragment.class),
    TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW(ChooseTroubleshootingBehaviourFragment.class),
    TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE(ChooseTroubleshootingBehaviourFragment.class),
    /**
     * DEFAULT and the three colour variants all open TroubleshootingHelpFragment.
     */
    TROUBLESHOOT_RESOLVE_DEFAULT(TroubleshootingHelpFragment.class),
    TROUBLESHOOT_RESOLVE_YELLOW(TroubleshootingHelpFragment.class),
    TROUBLESHOOT_RESOLVE_BLUE(TroubleshootingHelpFragment.class),
    TROUBLESHOOT_RESOLVE_ORANGE(TroubleshootingHelpFragment.class),
    WAIT_FOR_LIST_ASSIGNABLE_ROOMS(WaitForListAssignableRoomsFragment.class),
    GET_PRODUCT_CONFIG(GetProductConfigFragment.class),
    ASSIGN_TO_ROOM(AssignDeviceToRoomFragment.class),
    SET_DEVICE_LABEL(SetDeviceLabelFragment.class),
    AUTO_MULTI_CHANNEL_ASSIGNMENT(AutomaticMultiChannelSingleSolutionTargetAssignmentFragment.class),
    CHOOSE_CHANNEL(ChooseChannelFragment.class),
    ASSIGN_TO_FUNCTIONAL_ROOM(AssignDeviceToFunctionalRoomFragment.class),
    ASSIGN_TO_FUNCTIONAL_GROUP(AssignDeviceToFunctionalGroupFragment.class),
    CHOOSE_FUNCTION(ChooseFunctionForChannelInSolutionFragment.class),
    SET_CHANNEL_LABEL(SetChannelLabelFragment.class),
    SET_BLIND_MODE(SetChannelModeFragment.class),
    WAIT_FOR_LIST_ASSIGNMENT_TARGETS(WaitForListAssignmentTargetsFragment.class),
    CHOOSE_SOLUTIONS(ChooseSolutionsFragment.class),
    DLS_SOLUTION_BEHAVIOR(ChooseDlsSecurityAndAlarmBehaviorFragment.class),
    CONFIGURATION_MOUNTING_POSITION(ConfigurationMountingPositionWizardFragment.class),
    DEVICE_SETUP_FINISHED(DeviceSetupFinishedFragment.class),
    CHANNEL_SETUP_FINISHED(ChannelSetupFinishedFragment.class),
    ERROR_MAX_DEVICES_REACHED(ErrorMaxDevicesReachedFragment.class),
    INSTALLATION_WIZARD(InstallationWizardFragment.class),
    DOOR_LOCK_DIRECTION(ConfigurationLockDirectionWizardFragment.class),
    DOOR_LOOK_HANDLE_TYPE(ConfigurationHandleTypeWizardFragment.class),
    DOOR_LOCK_NEUTRAL_POSITION(ConfigurationNeutralPositionWizardFragment.class),
    DOOR_LOCK_TURNS(ConfigurationTurnsWizardFragment.class),
    DOOR_LOCK_PROFILE(ConfigureLockProfileWizardFragment.class),
    INSTALLATION_WIZARD_STEP_ONE(InstallationWizardStepOneFragment.class),
    INSTALLATION_WIZARD_STEP_TWO(InstallationWizardStepTwoFragment.class),
    INSTALLATION_WIZARD_STEP_THREE(InstallationWizardStepThreeFragment.class),
    INSTALLATION_WIZARD_STEP_FOUR(InstallationWizardStepFourFragment.class),
    INSTALLATION_WIZARD_STEP_FIVE(InstallationWizardStepFiveFragment.class),
    INSTALLATION_WIZARD_STEP_SIX(InstallationWizardStepSixFragment.class),

    WAIT_FOR_CALIBRATION(WaitForDlsCalibration.class);

    /**
     * Fixed for each constant when it is declared; the bounded type lets the compiler check that
     * every entry is a SetupFragment subtype.
     */
    private final Class<? extends SetupFragment> fragmentClass;

    SetupStep2(Class<? extends SetupFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    /**
     * Each call returns a new instance, so two calls for the same step never share a fragment.
     */
    public SetupFragment createFragment() {
        try {
            // Class.newInstance needs an accessible no-argument constructor on the fragment class.
            return fragmentClass.newInstance();
        } catch (Exception e) {
            // Any checked or runtime exception, including one thrown by the fragment's
            // constructor, becomes a null result, so callers must handle null.
            return null;
        }
    }
}

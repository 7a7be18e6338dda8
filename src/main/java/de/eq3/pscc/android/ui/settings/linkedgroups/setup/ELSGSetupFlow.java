/*
 * Wires the setup wizard's steps into a state machine that starts at ENTER_NAME and moves on
 * CONTINUE, BACK and DEEPER. Actuator and sensor choice follow the same three-level pattern.
 * DEEPER drills down from the list to a device and then to a channel group, BACK climbs one level,
 * and CONTINUE from the device or channel level returns to the list. BACK from ENTER_NAME,
 * WAIT_LIST_ASSIGNABLE_CHANNELS or CHOOSE_ACTUATOR exits the machine, and so does CONTINUE from
 * CHOOSE_SENSOR.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup;

import de.eq3.pscc.android.helper.StateMachine;

class ELSGSetupFlow extends StateMachine<ELSGSetupStep, ELSGSetupEvent> {

    public ELSGSetupFlow(final Listener<ELSGSetupStep, ELSGSetupEvent> listener) {
        super(listener);

        // Set the initial state
        setInitialState(ELSGSetupStep.ENTER_NAME);

        StateMachine<ELSGSetupStep, ELSGSetupEvent>.TransitionBuilder enterName =
                transitionFrom(ELSGSetupStep.ENTER_NAME);
        enterName.transitionOn(ELSGSetupEvent.CONTINUE, ELSGSetupStep.CHOOSE_ACTUATOR);
        enterName.exitOn(ELSGSetupEvent.BACK);

        // The waiting step leads on to the same actuator list as entering a name.
        StateMachine<ELSGSetupStep, ELSGSetupEvent>.TransitionBuilder waitListAssignableChannels =
                transitionFrom(ELSGSetupStep.WAIT_LIST_ASSIGNABLE_CHANNELS);
        waitListAssignableChannels.transitionOn(ELSGSetupEvent.CONTINUE, ELSGSetupStep.CHOOSE_ACTUATOR);
        waitListAssignableChannels.exitOn(ELSGSetupEvent.BACK);

        StateMachine<ELSGSetupStep, ELSGSetupEvent>.TransitionBuilder chooseActuator =
                transitionFrom(ELSGSetupStep.CHOOSE_ACTUATOR);
        chooseActuator.transitionOn(ELSGSetupEvent.CONTINUE, ELSGSetupStep.CHOOSE_SENSOR);
        chooseActuator.transitionOn(ELSGSetupEvent.DEEPER, ELSGSetupStep.CHOOSE_ACTUATOR_DEVICE);
        chooseActuator.exitOn(ELSGSetupEvent.BACK);

        StateMachine<ELSGSetupStep, ELSGSetupEvent>.TransitionBuilder chooseActuatorDevice =
                transitionFrom(ELSGSetupStep.CHOOSE_ACTUATOR_DEVICE);
        chooseActuatorDevice.transitionOn(ELSGSetupEvent.CONTINUE, ELSGSetupStep.CHOOSE_ACTUATOR);
        // At device level, CONTINUE and BACK both land on the actuator list. Only DEEPER goes
        // further down.
        chooseActuatorDevice.transitionOn(ELSGSetupEvent.BACK, ELSGSetupStep.CHOOSE_ACTUATOR);
        chooseActuatorDevice.transitionOn(ELSGSetupEvent.DEEPER, ELSGSetupStep.CHOOSE_ACTUATOR_CHANNEL);

        StateMachine<ELSGSetupStep, ELSGSetupEvent>.TransitionBuilder chooseActuatorChannel =
                transitionFrom(ELSGSetupStep.CHOOSE_ACTUATOR_CHANNEL);
        chooseActuatorChannel.transitionOn(ELSGSetupEvent.CONTINUE, ELSGSetupStep.CHOOSE_ACTUATOR);
        chooseActuatorChannel.transitionOn(ELSGSetupEvent.BACK, ELSGSetupStep.CHOOSE_ACTUATOR_DEVICE);

        StateMachine<ELSGSetupStep, ELSGSetupEvent>.TransitionBuilder chooseSensor =
                transitionFrom(ELSGSetupStep.CHOOSE_SENSOR);
        chooseSensor.transitionOn(ELSGSetupEvent.DEEPER, ELSGSetupStep.CHOOSE_SENSOR_DEVICE);
        // BACK here leads to the actuator list rather than exiting, so CONTINUE is the only exit
        // from this step.
        chooseSensor.transitionOn(ELSGSetupEvent.BACK, ELSGSetupStep.CHOOSE_ACTUATOR);
        chooseSensor.exitOn(ELSGSetupEvent.CONTINUE);

        StateMachine<ELSGSetupStep, ELSGSetupEvent>.TransitionBuilder chooseSensorDevice =
                transitionFrom(ELSGSetupStep.CHOOSE_SENSOR_DEVICE);
        chooseSensorDevice.transitionOn(ELSGSetupEvent.CONTINUE, ELSGSetupStep.CHOOSE_SENSOR);
        chooseSensorDevice.transitionOn(ELSGSetupEvent.BACK, ELSGSetupStep.CHOOSE_SENSOR);
        chooseSensorDevice.transitionOn(ELSGSetupEvent.DEEPER, ELSGSetupStep.CHOOSE_SENSOR_CHANNEL);

        StateMachine<ELSGSetupStep, ELSGSetupEvent>.TransitionBuilder chooseSensorChannel =
                transitionFrom(ELSGSetupStep.CHOOSE_SENSOR_CHANNEL);
        chooseSensorChannel.transitionOn(ELSGSetupEvent.CONTINUE, ELSGSetupStep.CHOOSE_SENSOR);
        chooseSensorChannel.transitionOn(ELSGSetupEvent.BACK, ELSGSetupStep.CHOOSE_SENSOR_DEVICE);
    }
}

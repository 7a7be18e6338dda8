package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureMotorState extends IStateFeature
{

    public enum MotorState
    {
        /**
         * The motor is opening.
         */
        OPENING,
        /**
         * The motor is closing.
         */
        CLOSING,
        /**
         * The motor has stopped.
         */
        STOPPED;
    }

    /**
     * Tells the current state of the motor.
     * 
     * @return the {@link MotorState}.
     */
    @NotNull
    public MotorState getMotorState();
}

/*
 * Reports the door's position as a DoorState and whether the door supports a ventilation position.
 * It also nests GarageDoorCommand, listing the four door commands.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * @startuml img/IFeatureGarageDoorState.png
 * class "" << de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState >> {
 *       - enum DoorState
 *       - enum GarageDoorCommand
 *       + DoorState getDoorState()
 *       + boolean isVentilationPositionSupported()
 * }
 * ""--force-+""
 * "" << dto.model.features.IStateFeature >>
 * @enduml
 */
public interface IFeatureGarageDoorState
        extends IStateFeature
{
    public enum DoorState
    {
        CLOSED,
        OPEN,
        /**
         * Pairs with isVentilationPositionSupported, which tells whether the door supports this
         * position.
         */
        VENTILATION_POSITION,
        POSITION_UNKNOWN;
    }

    /**
     * Commands are a separate enum from the reported states.
     */
    public enum GarageDoorCommand
    {
        OPEN,
        STOP,
        CLOSE,
        PARTIAL_OPEN;
    }

    public DoorState getDoorState();

    public boolean isVentilationPositionSupported();

}

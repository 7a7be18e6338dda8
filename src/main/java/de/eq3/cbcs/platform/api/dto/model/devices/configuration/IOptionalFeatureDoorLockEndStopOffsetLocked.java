/*
 * An optional configuration feature that holds the door lock end-stop offset for the locked
 * position as an AngleRange. It mirrors the open-position feature's getter and setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.common.AngleRange;
import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

import javax.validation.constraints.NotNull;

public interface IOptionalFeatureDoorLockEndStopOffsetLocked extends IOptionalFeature, IConfigurationFeature{

    @NotNull
    AngleRange getDoorLockEndStopOffsetLocked();
    void setDoorLockEndStopOffsetLocked(AngleRange angleRange);
}

/*
 * Adds the multi-mode input settings to the switch channel it extends: an input mode and a binary
 * behavior type, each with a getter and setter.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IMultiModeInputSwitchChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;

public class MultiModeInputSwitchChannel extends SwitchChannel implements IMultiModeInputSwitchChannel {
    /**
     * Both fields are initialized to KEY_BEHAVIOR and NORMALLY_CLOSE, so a channel whose setters
     * were never called reads these values rather than null. The setters overwrite them without
     * checks, null included.
     */
    private IFeatureMultiModeInputMode.InputMode multiModeInputMode = IFeatureMultiModeInputMode.InputMode.KEY_BEHAVIOR;
    private IFeatureBinaryBehaviorType.BinaryBehaviorType binaryBehaviorType = IFeatureBinaryBehaviorType.BinaryBehaviorType.NORMALLY_CLOSE;

    @Override
    public IFeatureBinaryBehaviorType.BinaryBehaviorType getBinaryBehaviorType() {
        return binaryBehaviorType;
    }

    @Override
    public IFeatureMultiModeInputMode.InputMode getMultiModeInputMode() {
        return multiModeInputMode;
    }

    @Override
    public void setBinaryBehaviorType(IFeatureBinaryBehaviorType.BinaryBehaviorType binaryBehaviorType) {
        this.binaryBehaviorType = binaryBehaviorType;
    }

    @Override
    public void setMultiModeInputMode(IFeatureMultiModeInputMode.InputMode inputMode) {
        this.multiModeInputMode = inputMode;
    }
}

/*
 * Adds the multi-mode input settings, input mode and binary behavior type, to the blind channel it
 * extends.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IMultiModeInputBlindChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;

public class MultiModeInputBlindChannel extends BlindChannel implements IMultiModeInputBlindChannel {
    /**
     * The input mode starts as KEY_BEHAVIOR and binaryBehaviorType as NORMALLY_CLOSE, so the
     * getters return these defaults before any setter runs. The setters store whatever they
     * receive, including null, which replaces the default.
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

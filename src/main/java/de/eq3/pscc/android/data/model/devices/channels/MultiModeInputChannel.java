/*
 * Models a multi-mode input channel directly on FunctionalChannel. The input mode and binary
 * behavior type can be set and read, while the optional feature map and window state are read-only
 * here.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IMultiModeInputChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;

import java.util.Map;

public class MultiModeInputChannel extends FunctionalChannel implements IMultiModeInputChannel {
    /**
     * The input mode defaults to KEY_BEHAVIOR and binaryBehaviorType to NORMALLY_CLOSE, so both
     * getters return non-null values until a setter is given null.
     */
    private IFeatureMultiModeInputMode.InputMode multiModeInputMode = IFeatureMultiModeInputMode.InputMode.KEY_BEHAVIOR;
    /**
     * The getter returns the stored map itself, not a copy, so a caller that changes it changes
     * this channel's map. It is null while unassigned.
     */
    private Map<String, Boolean> supportedOptionalFeatures;
    private IFeatureBinaryBehaviorType.BinaryBehaviorType binaryBehaviorType = IFeatureBinaryBehaviorType.BinaryBehaviorType.NORMALLY_CLOSE;
    /**
     * There is no setter here, so getWindowState returns null while this field is unassigned.
     */
    private WindowPosition windowState;

    @Override
    public IFeatureBinaryBehaviorType.BinaryBehaviorType getBinaryBehaviorType() {
        return binaryBehaviorType;
    }

    @Override
    public IFeatureMultiModeInputMode.InputMode getMultiModeInputMode() {
        return multiModeInputMode;
    }

    @Override
    public Map<String, Boolean> getSupportedOptionalFeatures() {
        return supportedOptionalFeatures;
    }

    @Override
    public WindowPosition getWindowState() {
        return windowState;
    }

    @Override
    public void setBinaryBehaviorType(IFeatureBinaryBehaviorType.BinaryBehaviorType binaryBehaviorType) {
        this.binaryBehaviorType = binaryBehaviorType;
    }

    @Override
    public void setMultiModeInputMode(IFeatureMultiModeInputMode.InputMode multiModeInputMode) {
        this.multiModeInputMode = multiModeInputMode;
    }
}

/*
 * Models a wind protection rule for shutters. It holds a wind speed threshold and a target shutter
 * level, both settable, plus a profile mode and a triggered flag that can only be read.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.groups.IShutterWindProtectionRuleGroup;

public class ShutterWindProtectionRuleGroup extends AbstractShutterGroup implements IShutterWindProtectionRuleGroup<ChannelIdentifier> {

    private IFeatureProfileMode.ProfileMode profileMode;
    /**
     * Both doubles default to 0.0. Their setters store any value without checks, including
     * negative values or NaN.
     */
    private double windSpeedThreshold;
    private double targetShutterLevel;
    private boolean triggered;

    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return profileMode;
    }

    @Override
    public double getTargetShutterLevel() {
        return targetShutterLevel;
    }

    @Override
    public double getWindSpeedThreshold() {
        return windSpeedThreshold;
    }

    /**
     * triggered has no setter in this class, so it stays false unless assigned outside these
     * methods.
     */
    @Override
    public boolean isTriggered() {
        return triggered;
    }

    @Override
    public void setTargetShutterLevel(double targetShutterLevel) {
        this.targetShutterLevel = targetShutterLevel;
    }

    @Override
    public void setWindSpeedThreshold(double windSpeedThreshold) {
        this.windSpeedThreshold = windSpeedThreshold;
    }
}

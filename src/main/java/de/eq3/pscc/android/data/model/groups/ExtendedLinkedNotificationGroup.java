/*
 * Adds notification output fields to the linked switching group: visibility, per-sensor
 * parameters, an on time, and two parallel sets of level, colour, sound file and volume. onLevel,
 * onSimpleRGBColor, onSoundFile and onVolumeLevel each have their own setter, as do the unprefixed
 * simpleRGBColorState, soundFile and volumeLevel. Nothing here copies one set into the other.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState.SimpleRGBColor;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMp3SoundState.SoundFile;
import de.eq3.cbcs.platform.api.dto.model.groups.IExtendedLinkedNotificationGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility.GroupVisibility;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;

import java.util.Map;

public class ExtendedLinkedNotificationGroup extends LinkedSwitchingGroup implements IExtendedLinkedNotificationGroup<ChannelIdentifier, BaseSensorSpecificParameter> {

    private GroupVisibility groupVisibility;
    /**
     * onLevel, onTime and onVolumeLevel are primitives that read 0.0 until set, while volumeLevel
     * is a Double and reads null.
     */
    private double onLevel;
    private SimpleRGBColor onSimpleRGBColor;
    private SoundFile onSoundFile;
    private double onTime;
    private double onVolumeLevel;
    /**
     * The sensor parameter map has no setter here, and its getter returns it by reference, so it
     * reads null on a new instance.
     */
    private Map<ChannelIdentifier, BaseSensorSpecificParameter> sensorSpecificParameters;
    private SimpleRGBColor simpleRGBColorState;
    private SoundFile soundFile;
    private Double volumeLevel;

    @Override
    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    @Override
    public double getOnLevel() {
        return onLevel;
    }

    @Override
    public SimpleRGBColor getOnSimpleRGBColor() {
        return onSimpleRGBColor;
    }

    @Override
    public SoundFile getOnSoundFile() {
        return onSoundFile;
    }

    @Override
    public double getOnTime() {
        return onTime;
    }

    @Override
    public double getOnVolumeLevel() {
        return onVolumeLevel;
    }

    @Override
    public Map<ChannelIdentifier, BaseSensorSpecificParameter> getSensorSpecificParameters() {
        return sensorSpecificParameters;
    }

    @Override
    public SimpleRGBColor getSimpleRGBColorState() {
        return simpleRGBColorState;
    }

    @Override
    public SoundFile getSoundFile() {
        return soundFile;
    }

    @Override
    public Double getVolumeLevel() {
        return volumeLevel;
    }

    @Override
    public void setGroupVisibility(GroupVisibility aGroupVisibility) {
        groupVisibility = aGroupVisibility;
    }

    @Override
    public void setOnLevel(double aOnLevel) {
        onLevel = aOnLevel;
    }

    public void setOnSimpleRGBColor(SimpleRGBColor aOnSimpleRGBColor) {
        onSimpleRGBColor = aOnSimpleRGBColor;
    }

    public void setOnSoundFile(SoundFile aSoundFile) {
        onSoundFile = aSoundFile;
    }

    @Override
    public void setOnTime(double aOnTime) {
        onTime = aOnTime;
    }

    /**
     * This stores into onVolumeLevel, not volumeLevel, despite the parameter name. setVolumeLevel
     * below writes the other field.
     */
    public void setOnVolumeLevel(double aVolumeLevel) {
        onVolumeLevel = aVolumeLevel;
    }

    @Override
    public void setSimpleRGBColorState(SimpleRGBColor aSimpleRGBColor) {
        simpleRGBColorState = aSimpleRGBColor;
    }

    @Override
    public void setSoundFile(SoundFile aSoundFile) {
        soundFile = aSoundFile;
    }

    /**
     * This accepts null, unlike setOnVolumeLevel, whose double parameter cannot be null.
     */
    @Override
    public void setVolumeLevel(Double aVolumeLevel) {
        volumeLevel = aVolumeLevel;
    }
}

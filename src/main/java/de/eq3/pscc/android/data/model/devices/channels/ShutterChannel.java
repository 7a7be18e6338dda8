/*
 * Models a roller shutter channel: its level, travel reference times, change-over delay, delay
 * compensation, favourite position, profile mode, and flags for self-calibration and end-position
 * auto detection. Every getter returns its field unchanged; unlike ShadingChannel's levels, the
 * shutter level gets no rounding and no default, so it may be null. The feature-support flags,
 * internal link configuration, processing flag and optional-features map have no setter here and
 * can only be read.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShutterChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.internallink.AbstractInternalLinkConfiguration;
import de.eq3.pscc.android.data.model.profile.lightandshadow.IFeatureExtendedProfileMode;

import java.util.Map;

public class ShutterChannel extends FunctionalChannel implements IShutterChannel, IFeatureExtendedProfileMode {

    /**
     * Primitive doubles, so each timing and compensation value reads 0.0 until its setter runs.
     */
    private double bottomToTopReferenceTime;
    private double changeOverDelay;
    private double delayCompensationValue;
    private boolean endpositionAutoDetectionEnabled;
    private double favoritePrimaryShadingPosition;
    /**
     * Held as the abstract class but returned as IBaseInternalLinkConfiguration; that return
     * compiles only because the abstract type is assignable to the interface, so changing either
     * type must keep that relation.
     */
    private AbstractInternalLinkConfiguration internalLinkConfiguration;
    /**
     * May be null; isProcessing returns it as is.
     */
    private Boolean processing;
    private IFeatureProfileMode.ProfileMode profileMode;
    /**
     * Kept as a primitive but returned boxed by isSelfCalibrationInProgress, so that getter never
     * returns null and yields false until set.
     */
    private boolean selfCalibrationInProgress;
    /**
     * Nullable, and no getter turns null into a default, so callers must check for null before
     * unboxing.
     */
    private Double shutterLevel;
    /**
     * The getter returns this reference itself, not a copy; null if never filled in.
     */
    private Map<String, Boolean> supportedOptionalFeatures;
    private boolean supportingDelayCompensation;
    private boolean supportingEndpositionAutoDetection;
    private boolean supportingSelfCalibration;
    private double topToBottomReferenceTime;

    @Override
    public double getBottomToTopReferenceTime() {
        return bottomToTopReferenceTime;
    }

    @Override
    public double getChangeOverDelay() {
        return changeOverDelay;
    }

    @Override
    public double getDelayCompensationValue() {
        return delayCompensationValue;
    }

    @Override
    public double getFavoritePrimaryShadingPosition() {
        return favoritePrimaryShadingPosition;
    }

    @Override
    public IBaseInternalLinkConfiguration getInternalLinkConfiguration() {
        return internalLinkConfiguration;
    }

    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return profileMode;
    }

    @Override
    public Double getShutterLevel() {
        return shutterLevel;
    }

    @Override
    public Map<String, Boolean> getSupportedOptionalFeatures() {
        return supportedOptionalFeatures;
    }

    @Override
    public double getTopToBottomReferenceTime() {
        return topToBottomReferenceTime;
    }

    @Override
    public boolean isEndpositionAutoDetectionEnabled() {
        return endpositionAutoDetectionEnabled;
    }

    @Override
    public Boolean isProcessing() {
        return processing;
    }

    @Override
    public Boolean isSelfCalibrationInProgress() {
        return selfCalibrationInProgress;
    }

    @Override
    public boolean isSupportingDelayCompensation() {
        return supportingDelayCompensation;
    }

    @Override
    public boolean isSupportingEndpositionAutoDetection() {
        return supportingEndpositionAutoDetection;
    }

    @Override
    public boolean isSupportingSelfCalibration() {
        return supportingSelfCalibration;
    }

    @Override
    public void setBottomToTopReferenceTime(double bottomToTopReferenceTime) {
        this.bottomToTopReferenceTime = bottomToTopReferenceTime;
    }

    @Override
    public void setChangeOverDelay(double changeOverDelay) {
        this.changeOverDelay = changeOverDelay;
    }

    @Override
    public void setDelayCompensationValue(double delayCompensationValue) {
        this.delayCompensationValue = delayCompensationValue;
    }

    @Override
    public void setEndpositionAutoDetectionEnabled(boolean endpositionAutoDetectionEnabled) {
        this.endpositionAutoDetectionEnabled = endpositionAutoDetectionEnabled;
    }

    @Override
    public void setFavoritePrimaryShadingPosition(double favoritePrimaryShadingPosition) {
        this.favoritePrimaryShadingPosition = favoritePrimaryShadingPosition;
    }

    @Override
    public void setProfileMode(IFeatureProfileMode.ProfileMode profileMode) {
        this.profileMode = profileMode;
    }

    /**
     * Takes a primitive boolean, so callers can't store null here even though the getter returns
     * Boolean.
     */
    public void setSelfCalibrationInProgress(boolean selfCalibrationInProgress) {
        this.selfCalibrationInProgress = selfCalibrationInProgress;
    }

    @Override
    public void setShutterLevel(Double shutterLevel) {
        this.shutterLevel = shutterLevel;
    }

    @Override
    public void setTopToBottomReferenceTime(double topToBottomReferenceTime) {
        this.topToBottomReferenceTime = topToBottomReferenceTime;
    }
}

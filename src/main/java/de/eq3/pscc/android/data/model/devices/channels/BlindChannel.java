/*
 * Extends the shutter channel with slat and secondary shading state for blinds, and also
 * implements the extended profile mode interface, which includes a map of optional features. Each
 * property is a direct field accessor with no validation and no derived values.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IBlindChannel;
import de.eq3.pscc.android.data.model.profile.lightandshadow.IFeatureExtendedProfileMode;

import java.util.Map;

public class BlindChannel
        extends ShutterChannel
        implements IBlindChannel,
        IFeatureExtendedProfileMode {

	/**
	 * Primitive, so blind mode reads false until the setter is called.
	 */
	private boolean blindModeActive;
	private double favoriteSecondaryShadingPosition;
	/**
	 * Boxed and nullable, unlike the slats reference time and the favorite position, which are
	 * primitives defaulting to 0.0.
	 */
	private Double slatsLevel;
	private double slatsReferenceTime;
	/**
	 * Maps a feature name to a support flag. This class has no setter for it, and the getter hands
	 * out the stored map itself, so changes made through it are visible in this channel.
	 */
	private Map<String, Boolean> supportedOptionalFeatures;

    @Override
    public double getFavoriteSecondaryShadingPosition() {
        return this.favoriteSecondaryShadingPosition;
    }

    @Override
    public Double getSlatsLevel() {
        return this.slatsLevel;
    }

    @Override
    public double getSlatsReferenceTime() {
        return this.slatsReferenceTime;
    }

    @Override
    public Map<String, Boolean> getSupportedOptionalFeatures() {
        return this.supportedOptionalFeatures;
    }

    @Override
    public boolean isBlindModeActive() {
        return this.blindModeActive;
    }

    @Override
    public void setBlindModeActive(boolean blindModeActive) {
        this.blindModeActive = blindModeActive;
    }

    @Override
    public void setFavoriteSecondaryShadingPosition(double favoriteSecondaryShadingPosition) {
        this.favoriteSecondaryShadingPosition = favoriteSecondaryShadingPosition;
    }

    @Override
    public void setSlatsLevel(Double slatsLevel) {
        this.slatsLevel = slatsLevel;
    }

    @Override
    public void setSlatsReferenceTime(double slatsReferenceTime) {
        this.slatsReferenceTime = slatsReferenceTime;
    }
}

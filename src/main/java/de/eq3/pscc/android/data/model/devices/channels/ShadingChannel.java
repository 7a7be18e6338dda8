/*
 * Models a shading channel with a primary and a secondary level, each with its own state type,
 * adjustability flags and favourite position, plus drive speeds, profile mode and drive details.
 * The two level getters are the only ones that do more than return their field: they turn a null
 * level into 0.0 and otherwise round the stored value through RoundingUtil.roundHalfUp with 3.
 * Setters store levels raw, so the field keeps whatever precision was written and the rounding is
 * applied again on each read.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShadingChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureDriveSpeed;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.OemMountPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.pscc.android.data.model.profile.lightandshadow.IFeatureExtendedProfileMode;
import de.eq3.pscc.android.helper.RoundingUtil;

public class ShadingChannel extends FunctionalChannel implements IShadingChannel, IFeatureExtendedProfileMode {
    private IFeatureDriveSpeed.DriveSpeed automationDriveSpeed;
    /**
     * Favourite positions are primitive doubles and read 0.0 until set, unlike the levels, which
     * are nullable fields.
     */
    private double favoritePrimaryShadingPosition;
    private double favoriteSecondaryShadingPosition;
    /**
     * Primitive, so it reads false until filled in; there is no setter for it here.
     */
    private boolean identifyOemSupported;
    private IFeatureDriveSpeed.DriveSpeed manualDriveSpeed;
    /**
     * The adjustability flags, processing, the position adjustment active flag and product id are
     * boxed and have no setter here, so their getters may return null, and unboxing such a result
     * throws NullPointerException.
     */
    private Boolean primaryCloseAdjustable;
    private Boolean primaryOpenAdjustable;
    private Double primaryShadingLevel;
    private ShadingStateType primaryShadingStateType;
    private Boolean processing;
    private Integer productId;
    private IFeatureProfileMode.ProfileMode profileMode;
    private Boolean secondaryCloseAdjustable;
    private Boolean secondaryOpenAdjustable;
    private Double secondaryShadingLevel;
    private ShadingStateType secondaryShadingStateType;
    private String shadingDriveVersion;
    private OemMountPosition shadingPackagePosition;
    private Boolean shadingPositionAdjustmentActive;
    private String shadingPositionAdjustmentClientId;

    @Override
    public IFeatureDriveSpeed.DriveSpeed getAutomationDriveSpeed() {
        return automationDriveSpeed;
    }

    @Override
    public double getFavoritePrimaryShadingPosition() {
        return favoritePrimaryShadingPosition;
    }

    @Override
    public double getFavoriteSecondaryShadingPosition() {
        return favoriteSecondaryShadingPosition;
    }

    @Override
    public IFeatureDriveSpeed.DriveSpeed getManualDriveSpeed() {
        return manualDriveSpeed;
    }

    @Override
    public Double getPrimaryShadingLevel() {
        // Null maps to 0.0, so a caller can't tell an unknown level from one that really is 0.0;
        // any other value goes through RoundingUtil.roundHalfUp with 3 on every call while the
        // field itself stays unrounded.
        return primaryShadingLevel == null ? Double.valueOf(0.0) : RoundingUtil.roundHalfUp(primaryShadingLevel, 3);
    }

    @Override
    public ShadingStateType getPrimaryShadingStateType() {
        return primaryShadingStateType;
    }

    @Override
    public Integer getProductId() {
        return productId;
    }

    @Override
    public IFeatureProfileMode.ProfileMode getProfileMode() {
        return profileMode;
    }

    @Override
    public Double getSecondaryShadingLevel() {
        // Same handling as the primary level: null becomes 0.0, otherwise the value is rounded
        // with 3 on each read.
        return secondaryShadingLevel == null ? Double.valueOf(0.0) : RoundingUtil.roundHalfUp(secondaryShadingLevel, 3);
    }

    @Override
    public ShadingStateType getSecondaryShadingStateType() {
        return secondaryShadingStateType;
    }

    @Override
    public String getShadingDriveVersion() {
        return shadingDriveVersion;
    }

    @Override
    public OemMountPosition getShadingPackagePosition() {
        return shadingPackagePosition;
    }

    @Override
    public String getShadingPositionAdjustmentClientId() {
        return shadingPositionAdjustmentClientId;
    }

    @Override
    public boolean isIdentifyOemSupported() {
        return identifyOemSupported;
    }

    @Override
    public Boolean isPrimaryCloseAdjustable() {
        return primaryCloseAdjustable;
    }

    @Override
    public Boolean isPrimaryOpenAdjustable() {
        return primaryOpenAdjustable;
    }

    @Override
    public Boolean isProcessing() {
        return processing;
    }

    @Override
    public Boolean isSecondaryCloseAdjustable() {
        return secondaryCloseAdjustable;
    }

    @Override
    public Boolean isSecondaryOpenAdjustable() {
        return secondaryOpenAdjustable;
    }

    @Override
    public Boolean isShadingPositionAdjustmentActive() {
        return shadingPositionAdjustmentActive;
    }

    @Override
    public void setAutomationDriveSpeed(IFeatureDriveSpeed.DriveSpeed automationDriveSpeed) {
        this.automationDriveSpeed = automationDriveSpeed;
    }

    @Override
    public void setFavoritePrimaryShadingPosition(double favoritePrimaryShadingPosition) {
        this.favoritePrimaryShadingPosition = favoritePrimaryShadingPosition;
    }

    @Override
    public void setFavoriteSecondaryShadingPosition(double favoriteSecondaryShadingPosition) {
        this.favoriteSecondaryShadingPosition = favoriteSecondaryShadingPosition;
    }

    @Override
    public void setManualDriveSpeed(IFeatureDriveSpeed.DriveSpeed manualDriveSpeed) {
        this.manualDriveSpeed = manualDriveSpeed;
    }

    /**
     * Stores the value unrounded, null included, so a getter call right after may return a
     * different number than the one passed in.
     */
    @Override
    public void setPrimaryShadingLevel(Double primaryShadingLevel) {
        this.primaryShadingLevel = primaryShadingLevel;
    }

    @Override
    public void setProfileMode(IFeatureProfileMode.ProfileMode profileMode) {
        this.profileMode = profileMode;
    }

    @Override
    public void setSecondaryShadingLevel(Double secondaryShadingLevel) {
        this.secondaryShadingLevel = secondaryShadingLevel;
    }
}

package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode.ProfileMode;
import de.eq3.cbcs.platform.api.dto.model.groups.IHotWaterGroup;
import de.eq3.pscc.android.data.model.Group;

/**
 * A HotWaterGroup is a {@link Group}. It corresponds to the
 * {@link IHotWaterGroup}
 * data transfer object.
 */
public class HotWaterGroup extends Group implements IHotWaterGroup<ChannelIdentifier> {
    /**
     * Nullable wrapper, so isOn returns null until setOn is called. Unboxing that null to boolean
     * throws.
     */
    private Boolean on;
    private double onTime;
    /**
     * This class has no setter for profileId, so getProfileId returns null unless the field is
     * assigned another way.
     */
    private String profileId;
    private ProfileMode profileMode;

    /**
     * {@inheritDoc}
     */
    @Override
    public double getOnTime() {
        return onTime;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getProfileId() {
        return profileId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ProfileMode getProfileMode() {
        return profileMode;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean isOn() {
        return on;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOn(Boolean on) {
        this.on = on;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnTime(double onTime) {
        this.onTime = onTime;
    }

    /**
     * Sets the profile mode of this group.
     * @param profileMode the profile mode of this group
     */
    public void setProfileMode(ProfileMode profileMode) {
        this.profileMode = profileMode;
    }
}

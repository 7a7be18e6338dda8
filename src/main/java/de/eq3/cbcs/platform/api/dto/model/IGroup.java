/*
 * Describes a group of channels in a home, joining group identity and type with the low battery,
 * unreachable and duty cycle features of the extended interfaces. Channels sit in a set, so equal
 * channel identifiers are held only once per group.
 */
package de.eq3.cbcs.platform.api.dto.model;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureUnreach;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDutyCycle;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLowBat;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IGroup<CH extends IChannelIdentifier> extends IFeatureLowBat, IFeatureUnreach, IFeatureDutyCycle {
    @NotNull
    Set<CH> getChannels();

    @NotNull
    String getHomeId();

    @NotNull
    String getId();

    @NotNull
    String getLabel();

    @NotNull
    long getLastStatusUpdate();

    String getMetaGroupId();

    @NotNull
    GroupType getType();
}

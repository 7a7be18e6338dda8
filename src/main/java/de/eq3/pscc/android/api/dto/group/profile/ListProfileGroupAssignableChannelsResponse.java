/*
 * Response listing a profile group's actuator channels in three sets: assignable, unassignable,
 * and unassignable version channels. Each getter returns its stored set directly, and the class is
 * extended by the profile group creation response.
 */
package de.eq3.pscc.android.api.dto.group.profile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.profile.IListProfileGroupAssignableChannelsResponse;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.Set;

public class ListProfileGroupAssignableChannelsResponse implements IListProfileGroupAssignableChannelsResponse<ChannelIdentifier> {

	private Set<ChannelIdentifier> assignableActuatorChannels;
	private Set<ChannelIdentifier> unassignableActuatorChannels;
	/**
	 * Like the other sets, this stays null unless something fills it in.
	 */
	private Set<ChannelIdentifier> unassignableActuatorVersionChannels;

	@Override
	public Set<ChannelIdentifier> getAssignableActuatorChannels() {
		return this.assignableActuatorChannels;
	}

	@Override
	public Set<ChannelIdentifier> getUnassignableActuatorChannels() {
		return this.unassignableActuatorChannels;
	}

	@Override
	public Set<ChannelIdentifier> getUnassignableActuatorVersionChannels() {
		return this.unassignableActuatorVersionChannels;
	}

	/**
	 * Not an interface override; it returns the same constant for every instance and reads no
	 * field.
	 */
	public int getActuatorGroupLimit() {
		return 42;
	}

}

/*
 * Base channel contract giving index, owning device id, label, channel type, group ids and group
 * index, each annotated @NotNull for bean validation.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IFunctionalChannel {

	@NotNull
	int getIndex();

	/**
	 * The device that this channel belongs to
	 */
	@NotNull
	String getDeviceId();


	@NotNull
	String getLabel();

	@NotNull
	ChannelType getFunctionalChannelType();

	@NotNull
	Set<String> getGroups();

	@NotNull
	int getGroupIndex();
}

/*
 * Immutable row model for the problem list: one device, the channels merged under one list key,
 * the union of their security problems, whether the key's channel index is 0, and that index,
 * which the activity uses as the last sort tiebreak. References are stored as passed.
 */
package de.eq3.pscc.android.ui.home.security;

import de.eq3.cbcs.platform.api.dto.model.common.security.SecurityProblem;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

import java.util.Set;

class DeviceProblemEntry {
	private final Device device;
	private final Set<FunctionalChannel> channels;
	private final Set<SecurityProblem> problems;
	private final boolean mainChannel;
	private final int channelIndex;

	public DeviceProblemEntry(Device device, Set<FunctionalChannel> channels, Set<SecurityProblem> problems, boolean mainChannel, int channelIndex) {
		this.device = device;
		this.channels = channels;
		this.problems = problems;
		this.mainChannel = mainChannel;
		this.channelIndex = channelIndex;
	}

	public int getChannelIndex() {
		return channelIndex;
	}

	public Set<FunctionalChannel> getChannels() {
		return channels;
	}

	public Device getDevice() {
		return device;
	}

	public Set<SecurityProblem> getProblems() {
		return problems;
	}

	public boolean isMainChannel () {
		return mainChannel;
	}
}

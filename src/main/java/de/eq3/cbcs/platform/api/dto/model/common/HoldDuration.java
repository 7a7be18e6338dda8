package de.eq3.cbcs.platform.api.dto.model.common;

/**
 * This defines the duration of time for how long you want to keep the state you've set.
 */
public enum HoldDuration {

	/**
	 * PERMANENT carries 0, so a duration of 0 means no time limit rather than an empty hold. The
	 * others are 1, 2, 4 and 6.
	 */
	ONE(1), TWO(2), FOUR(4), SIX(6), PERMANENT(0);

	private int duration;

	private HoldDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return this.duration;
	}

}

/*
 * Maps the two shutter directions to 0 for up and 1 for down, which serve as dialog option
 * indexes.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection;

public enum ShutterDirection {
	DOWN(1), UP(0);

	private final int value;

	private ShutterDirection(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

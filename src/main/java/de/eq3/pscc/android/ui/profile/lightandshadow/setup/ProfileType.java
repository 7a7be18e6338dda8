/*
 * Chooses between shutter (SHADOW) and switching (LIGHT) group calls and texts.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

public enum ProfileType {
	LIGHT, SHADOW
}

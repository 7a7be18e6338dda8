/*
 * Receives the index of an item the user checks in a dialog.
 */
package de.eq3.pscc.android.ui.boilerplate.radiobuttons;

public interface OnItemCheckedListener {
	void onItemChecked(int index);
}

/*
 * Receives the index and item when a dialog's positive button passes on a selection.
 */
package de.eq3.pscc.android.ui.boilerplate.radiobuttons;

public interface OnItemSelectedListener<T> {
	void onItemSelected(int index, T item);
}

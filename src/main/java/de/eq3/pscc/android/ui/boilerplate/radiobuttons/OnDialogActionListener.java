/*
 * Receives a dialog's negative press, or a positive press with the chosen index and item.
 */
package de.eq3.pscc.android.ui.boilerplate.radiobuttons;

public interface OnDialogActionListener<T> {
	void onNegativeAction();

	void onPositiveAction(int index, T item);
}

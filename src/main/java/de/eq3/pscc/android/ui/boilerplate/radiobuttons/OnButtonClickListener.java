/*
 * Callback taking the clicked view; RadioDetailGroup reports its clicked button through it.
 */
package de.eq3.pscc.android.ui.boilerplate.radiobuttons;

import android.view.View;

public interface OnButtonClickListener {
	void onClick(View button);
}

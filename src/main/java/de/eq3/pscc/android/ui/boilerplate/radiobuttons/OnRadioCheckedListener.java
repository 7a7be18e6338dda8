package de.eq3.pscc.android.ui.boilerplate.radiobuttons;

import android.view.View;

/**
 * RadioDetailButton tells it which view changed and the new checked state.
 */
public interface OnRadioCheckedListener {
	void onCheckedChanged(View v, boolean checked);
}

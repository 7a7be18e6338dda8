/*
 * Supplies a focus listener whose callback ignores every change, both gaining and losing focus.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes are ignored.
    }
}

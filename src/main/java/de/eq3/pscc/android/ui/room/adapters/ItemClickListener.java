/*
 * Passes a tap on a row to a ModeSelectListener, along with the DetectorType given by setType.
 * Nothing is reported while no type is set. onClick reports every click. onTouch reports only on
 * ACTION_UP and returns false, so the touch is not consumed and normal click handling still runs.
 */
package de.eq3.pscc.android.ui.room.adapters;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ItemClickListener implements View.OnTouchListener, View.OnClickListener {
    private ModeSelectListener listener;
    private DetectorType selectedType;

    ItemClickListener(ModeSelectListener listener) {
        super();
        this.listener = listener;
    }

    private void notifySelected() {
        if (selectedType != null) {
            listener.onTypeSelected(selectedType);
        }
    }

    public void setType(DetectorType selectedType) {
        this.selectedType = selectedType;
    }

    @Override
    public void onClick(View v) {
        notifySelected();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            notifySelected();
        }
        return false;
    }
}

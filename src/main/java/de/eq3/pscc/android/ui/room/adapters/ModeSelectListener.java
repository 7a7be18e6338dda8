/*
 * Callback that receives the detector type of the row the user tapped.
 */
package de.eq3.pscc.android.ui.room.adapters;

public interface ModeSelectListener {
    void onTypeSelected(DetectorType type);
}

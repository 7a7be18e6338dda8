/*
 * Display precision for seekbar values; only HIGH allows one decimal place.
 */
package de.eq3.pscc.android.ui.room.shading_control;

public enum Precision {
    HIGH,
    LOW
}

/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.RadarEntry (MPAndroidChart is not served by
 * any registry here). One radar value; its place on the web is its index in the data set.
 */
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {
    public RadarEntry(float value) {
        super(0f, value);
    }

    public RadarEntry(float value, Object data) {
        super(0f, value, data);
    }

    public float getValue() {
        return getY();
    }
}

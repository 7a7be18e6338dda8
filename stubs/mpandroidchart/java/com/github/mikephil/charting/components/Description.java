/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (MPAndroidChart is not served by
 * any registry here). The chart's description text; only its enabled flag and text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

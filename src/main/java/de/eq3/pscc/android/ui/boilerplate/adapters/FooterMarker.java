/*
 * Marker object added to adapter item lists to stand for a footer row; its value is always 0,
 * which is also its hash code.
 */
package de.eq3.pscc.android.ui.boilerplate.adapters;

public class FooterMarker {

    private final int value;

    public FooterMarker() {
        value = 0;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof Integer && this.value == (int)object;
    }

    @Override
    public int hashCode() {
        return this.value;
    }
}

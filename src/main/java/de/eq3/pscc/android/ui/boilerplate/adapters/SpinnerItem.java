/*
 * Pairs a value with a display label and an optional icon, for use by the spinner and list
 * adapters. Equality and the hash code cover all three fields and treat nulls as equal to each
 * other. toString shows the label, or the value's text when there is no label.
 */
package de.eq3.pscc.android.ui.boilerplate.adapters;

import android.graphics.drawable.Drawable;

public class SpinnerItem<T> {
    private String label;
    private final T value;
    private final Drawable icon;

    public SpinnerItem(T value, String label, Drawable icon) {
        this.value = value;
        this.label = label;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public T getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpinnerItem)) return false;

        SpinnerItem<?> that = (SpinnerItem<?>) o;

        if (getValue() != null ? !getValue().equals(that.getValue()) : that.getValue() != null) return false;
        if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) return false;
        return getIcon() != null ? getIcon().equals(that.getIcon()) : that.getIcon() == null;

    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with the factor 31, counting a null field as 0, so items
        // that are equal also hash alike.
        int result = getValue() != null ? getValue().hashCode() : 0;
        result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
        result = 31 * result + (getIcon() != null ? getIcon().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        if (this.label != null)
            return this.label;
        // With a null label, the value must be non-null, or this throws a NullPointerException.
        return this.value.toString();
    }
}

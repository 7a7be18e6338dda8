/*
 * Pairs a value with an optional display label; toString shows the label, or the value's own text
 * when the label is null.
 */
package de.eq3.pscc.android.widgets.setup;

public class LabeledItem<T> {

    private final T item;
    private final String label;

    public LabeledItem(T item, String label) {
        this.item = item;
        this.label = label;
    }

    public T getItem() {
        return item;
    }

    @Override
    public String toString() {
        return label != null ? label : item.toString();
    }
}

package de.eq3.pscc.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A number picker that also takes a negative minimum. The wheel itself runs from 0 and shows the
 * signed values as labels; setValue and getRealValue work with the signed values, getValue and
 * the change listener with the wheel positions.
 */
public class SignedNumberPicker extends NumberPicker {

    private int offset;
    private int realMaxValue;

    public SignedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMinValue(int minValue) {
        offset = minValue;
        applyRange();
    }

    @Override
    public void setMaxValue(int maxValue) {
        realMaxValue = maxValue;
        applyRange();
    }

    @Override
    public void setValue(int value) {
        super.setValue(value - offset);
    }

    public int getRealValue() {
        return getValue() + offset;
    }

    private void applyRange() {
        int count = Math.max(realMaxValue - offset, 0) + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(offset + i);
        }
        // The labels are cleared first, so the range never outgrows them.
        super.setDisplayedValues(null);
        super.setMinValue(0);
        super.setMaxValue(count - 1);
        super.setDisplayedValues(labels);
    }
}

/*
 * Reuses the integer arc editor for fractional values: it snaps the arc value to the nearest
 * multiple of stepSize and shows it with as many decimals as the step needs.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import java.math.BigDecimal;

public class DoubleArcViewValueFragment extends IntegerArcViewValueFragment {



    public DoubleArcViewValueFragment() {

    }

    public static DoubleArcViewValueFragment newInstance(double minValue, double maxValue, double stepSize, String unit) {
        DoubleArcViewValueFragment f = new DoubleArcViewValueFragment();
        f.setMinValue((float)minValue);
        f.setMaxValue((float)maxValue);
        f.setStepSize(stepSize);
        f.setFormatterUnit(unit);
        return f;
    }

    private String fmt;

    @Override
    protected float convertValue(float val) {
        if (val >= 0) {
            double ret = val % stepSize;
            if (ret > stepSize * 0.5) {
                ret = val + (stepSize - ret);
            } else {
                ret = val - ret;
            }
            return (float) ret;
        }
        else {
            double ret = val % stepSize;
            if (ret < -stepSize * 0.5) {
                ret = val - (stepSize + ret);
            } else {
                ret = val - ret;
            }
            return (float) ret;
        }
    }

    @Override
    protected void applyValue(float value) {

        // Built once: step 0.25 gives 1/step 4, one loop pass and dec 1, then the BigDecimal scale
        // of 2 wins, so the pattern is "%1.2f".
        if (fmt == null) {

            int tmp = (int) (1d / stepSize);

            int dec = 0;
            for (int i = 1; i < tmp; i *= 10) {
                dec ++;
            }
            dec = Math.max(dec, new BigDecimal(String.valueOf(stepSize)).stripTrailingZeros().scale());
            fmt = "%1." + dec + "f";
        }

        String limit = String.format(fmt, value);
        if (formatterUnit != null) {
            limit += formatterUnit;
        }
        limitTextView.setText(limit);
        limitTouchText.setText(limit);
        arcView4.setEnabled(true);
    }
}

/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.components.AxisBase (MPAndroidChart is not served by
 * any registry here). An axis: its range, label count, granularity and value formatter; calculate() fixes the range from the data and places the label values (mEntries) the way the library does, and getFormattedLabel() runs the formatter on them.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    protected float mGranularity = 1.0f;
    protected boolean mGranularityEnabled = false;
    protected boolean mDrawLabels = true;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;
    /** The values at which labels are drawn, set by calculate(). */
    public float[] mEntries = new float[]{};
    public int mEntryCount;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /** The formatter set, or one that prints the value with at most one decimal. */
    public IAxisValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) {
            final DecimalFormat format = new DecimalFormat("###,###,##0.#");
            mAxisValueFormatter = (value, axis) -> format.format(value);
        }
        return mAxisValueFormatter;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /** Label count between 2 and 25; force puts exactly that many labels from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Sets the range from the data unless fixed by the app, then places the label values. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
        computeEntries();
    }

    private void computeEntries() {
        int labelCount = mLabelCount;
        double range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mEntries = new float[]{};
            mEntryCount = 0;
            return;
        }
        double rawInterval = range / labelCount;
        double interval = roundToNextSignificant(rawInterval);
        if (mGranularityEnabled) {
            interval = interval < mGranularity ? mGranularity : interval;
        }
        double magnitude = roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        int intervalSigDigit = (int) (interval / magnitude);
        if (intervalSigDigit > 5) {
            interval = Math.floor(10 * magnitude);
        }
        if (mForceLabels) {
            interval = range / (labelCount - 1);
            mEntryCount = labelCount;
            mEntries = new float[labelCount];
            float v = mAxisMinimum;
            for (int i = 0; i < labelCount; i++) {
                mEntries[i] = v;
                v += interval;
            }
        } else {
            double first = interval == 0.0 ? 0.0 : Math.ceil(mAxisMinimum / interval) * interval;
            double last = interval == 0.0 ? 0.0 : Math.floor(mAxisMaximum / interval) * interval;
            int n = 0;
            if (interval != 0.0) {
                for (double f = first; f <= last + interval / 1e6; f += interval) {
                    n++;
                }
            }
            mEntryCount = n;
            mEntries = new float[n];
            double f = first;
            for (int i = 0; i < n; i++, f += interval) {
                mEntries[i] = (float) (f == 0.0 ? 0.0 : f);
            }
        }
    }

    private static double roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        final double d = Math.ceil(Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final double magnitude = Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    /** The formatted text of the label at index, or "" past the last label. */
    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) {
            return "";
        }
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }
}

/*
 * Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarData (MPAndroidChart is not served by
 * any registry here). The bar sets of a bar chart, their bar width and the grouping of several sets side by side.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** Width of one group: every set's bar and bar space, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Places the i-th bar of every set side by side in group i, starting at fromX: each group is
     * groupSpace / 2, then per set barSpace / 2 + the bar + barSpace / 2, then groupSpace / 2 wide,
     * and each bar's x is its centre. Needs at least two sets.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mDataSets.size() <= 1) {
            throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        }
        int maxEntryCount = getMaxEntryCountSet().getEntryCount();
        float interval = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < maxEntryCount; i++) {
            float start = fromX;
            fromX += groupSpace / 2f;
            for (IBarDataSet set : mDataSets) {
                fromX += barSpace / 2f + mBarWidth / 2f;
                if (i < set.getEntryCount()) {
                    BarEntry entry = set.getEntryForIndex(i);
                    if (entry != null) {
                        entry.setX(fromX);
                    }
                }
                fromX += mBarWidth / 2f + barSpace / 2f;
            }
            fromX += groupSpace / 2f;
            fromX += interval - (fromX - start);
        }
        notifyDataChanged();
    }
}

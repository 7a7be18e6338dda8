/*
 * Orders measurement favorites by category number, then by the feature text ChartUtils returns for
 * the stored Context, then by channel count with larger counts first.
 */
package de.eq3.pscc.android.comparators;

import android.content.Context;

import de.eq3.pscc.android.data.model.measuring.MeasurementFavorite;
import de.eq3.pscc.android.chart.ChartUtils;

import java.util.Comparator;

public class MeasurementFavoriteComparator implements Comparator<MeasurementFavorite> {

    private final Context context;

    public MeasurementFavoriteComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(MeasurementFavorite favorite1, MeasurementFavorite favorite2) {
        if(favorite1 == null) return -1;
        if(favorite2 == null) return 1;
        if (favorite1.getCategory() < favorite2.getCategory()) return -1;
        if (favorite1.getCategory() > favorite2.getCategory()) return 1;
        String name1 = ChartUtils.textOf(favorite1.getFeature(), context);
        String name2 = ChartUtils.textOf(favorite2.getFeature(), context);
        int comparator = name1.compareTo(name2);
        if (comparator != 0) return comparator;
        // Channel count is compared in descending order. With equal category and name, a favorite
        // with 3 channels sorts before one with 1.
        if (favorite1.getChannels().size() < favorite2.getChannels().size()) return 1;
        if (favorite1.getChannels().size() > favorite2.getChannels().size()) return -1;
        return 0;
    }

}

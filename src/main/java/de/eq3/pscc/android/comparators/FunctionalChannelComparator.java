/*
 * Orders functional channels by label, then by index, with null channels and null labels first;
 * the constructor ignores its Context argument.
 */
package de.eq3.pscc.android.comparators;

import android.content.Context;

import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

import java.util.Comparator;

class FunctionalChannelComparator implements Comparator<FunctionalChannel> {

    public FunctionalChannelComparator(Context context) {
    }

    @Override
    public int compare(FunctionalChannel fc1, FunctionalChannel fc2) {
        if( fc1 == null ) { return -1; }
        if( fc2 == null ) { return 1; }

        if( fc1.getLabel() == null ) { return -1; }
        if( fc2.getLabel() == null ) { return 1; }

        int labelComparison = fc1.getLabel().compareTo(fc2.getLabel());

        if( labelComparison == 0 ) {
            // Two channels with the same label are ordered by index, lower first.
            return Integer.compare(fc1.getIndex(), fc2.getIndex());
        }

        return labelComparison;
    }

}

/*
 * Orders strings by a fixed rank of three known prefixes. Strings of the same rank, including all
 * unrecognised ones, compare as equal, so a stable sort keeps them in input order.
 */
package de.eq3.pscc.android.comparators;

import java.util.Comparator;

public class StringPrefixComparator implements Comparator<String> {

    private int prefixRank(String ch) {
        if( ch.startsWith("CLIMATE_ECO_MODE") ) { return 1; }
        if( ch.startsWith("HOT_WATER_STATE") ) { return 2; }
        if( ch.startsWith("HOT_WATER_PROFILE") ) { return 3; }
        return 10;
    }

    @Override
    public int compare(String ch1, String ch2) {
        if (ch1 == null) return -1;
        if (ch2 == null) return 1;

        int rank1 = prefixRank(ch1);
        int rank2 = prefixRank(ch2);
        return Integer.compare(rank1, rank2);
    }
}

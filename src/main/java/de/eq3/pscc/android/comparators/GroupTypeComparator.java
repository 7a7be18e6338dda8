/*
 * Orders groups by a fixed rank of their type, with the listed heating types first in the order
 * given and every other type in last place.
 */
package de.eq3.pscc.android.comparators;

import de.eq3.pscc.android.data.model.Group;

import java.util.Comparator;

public class GroupTypeComparator implements Comparator<Group> {

    private int typeRank(Group g) {
        switch( g.getType() ) {
            case HEAT_DEMAND_RULE:                 return 1;
            case HEAT_DEMAND_RULE_WITH_LEAD_ROOM:  return 2;
            case NO_HEAT_DEMAND_RULE:              return 3;
            case HOT_WATER:                        return 4;
            case HEATING_COOLING_DEMAND_BOILER:    return 5;
            case HEATING_COOLING_DEMAND_PUMP:      return 6;
            case HEATING_CHANGEOVER:               return 7;
            case HEATING_DEHUMIDIFIER:             return 8;
            case HEATING_HUMIDITY_LIMITER:         return 9;
            case HEATING_TEMPERATURE_LIMITER:      return 10;
            case HEATING_EXTERNAL_CLOCK:           return 11;
            // Every type not listed gets rank 42, so those types compare as equal to each other. A
            // stable sort such as List.sort keeps them in input order.
            default: return 42;
        }
    }

    @Override
    public int compare(Group g1, Group g2) {
        if( g1 == null ) { return -1; }
        if( g2 == null ) { return 1; }

        int rank1 = this.typeRank(g1);
        int rank2 = this.typeRank(g2);

        return Integer.compare(rank1, rank2);
    }

}

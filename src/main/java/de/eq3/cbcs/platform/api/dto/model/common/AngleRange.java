/*
 * Maps four named angle ranges to the integers 0 to 3, which getRange reads back unchanged.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

public enum AngleRange {

    ANGLE_RANGE_ZERO(0),
    ANGLE_RANGE_ONE(1),
    ANGLE_RANGE_TWO(2),
    ANGLE_RANGE_THREE(3);

    private final int range;

    AngleRange(int range) {
        this.range = range;
    }

    public int getRange() {
        return range;
    }
}

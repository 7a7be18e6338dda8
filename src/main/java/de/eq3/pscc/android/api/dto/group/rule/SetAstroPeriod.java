/*
 * Packs a rule group id with the start and end of its acting period. Each end is given both as an
 * hour and minute pair and as a sunrise or sunset flag, all fixed in the constructor and read back
 * through the interface getters; no method here combines or checks them.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ISetAstroPeriodRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Request object to set the astronomical acting period of a rule group.
 */
public class SetAstroPeriod implements CallbackMarker, ISetAstroPeriodRequest {

    private final int endHour;

    private final int endMinute;

    private final String groupId;

    private final int startHour;

    private final int startMinute;

    /**
     * Argument order differs from field order: the two flags follow groupId, then come start hour,
     * start minute, end hour and end minute, and because those four are plain ints a swapped pair
     * still compiles. Nothing is range checked, so (g, true, false, 6, 30, 22, 0) stores
     * startSunrise true, a start of 6:30, endSunset false and an end of 22:00 exactly as passed.
     */
    public SetAstroPeriod(final String groupId, final boolean startSunrise, final boolean endSunset, final int startHour, final int startMinute, final int endHour, final int endMinute) {
        this.groupId = groupId;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.endSunset = endSunset;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.startSunrise = startSunrise;
    }

    @Override
    public int getEndHour() {
        return endHour;
    }

    @Override
    public int getEndMinute() {
        return endMinute;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public int getStartHour() {
        return startHour;
    }

    @Override
    public int getStartMinute() {
        return startMinute;
    }

    @Override
    public boolean isEndSunset() {
        return endSunset;
    }

    @Override
    public boolean isStartSunrise() {
        return startSunrise;
    }

    /**
     * Declared after the getters but still assigned in the constructor, as every final field must
     * be.
     */
    private final boolean endSunset;

    private final boolean startSunrise;
}

/*
 * Access authorization time span. It adds no state to TimeSpanPeriod, so start, end and
 * minute-of-day handling all come from that class.
 */
package de.eq3.pscc.android.data.model.profile.access;

import de.eq3.cbcs.platform.api.dto.model.profiles.IAccessAuthorizationPeriod;

public class AccessAuthorizationPeriod extends TimeSpanPeriod implements IAccessAuthorizationPeriod {

    public AccessAuthorizationPeriod() {
    }

    public AccessAuthorizationPeriod(int startHour, int startMinute, int endHour, int endMinute) {
        super(startHour, startMinute, endHour, endMinute);
    }
}

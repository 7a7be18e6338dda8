/*
 * Request that sets the time zone, carrying a time zone id string as given; no check is made here
 * that the id is valid.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.ISetTimezoneRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the time zone
 */
public class SetTimezone implements CallbackMarker, ISetTimezoneRequest {

    private final String timezoneId;

    public SetTimezone(final String timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Override
    public String getTimezoneId() {
        return timezoneId;
    }

}

/*
 * Push event for a requested device inclusion, carrying the device type, device id and an error
 * reason; the class-level @Getter creates getters for all three, and equals and hashCode are based
 * on exactly those fields.
 */
package de.eq3.pscc.android.data.push.event.misc;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.misc.IInclusionRequestedEvent;
import de.eq3.cbcs.platform.api.dto.push.event.misc.InclusionErrorReason;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

import lombok.Getter;

@Getter
public class InclusionRequestedEvent extends BasePushEvent implements IInclusionRequestedEvent {

    private DeviceType deviceType;
    private String deviceId;
    private InclusionErrorReason errorReason;

    @Override
    public PushEventType getPushEventType() {

        return PushEventType.INCLUSION_REQUESTED;
    }

    @Override
    public boolean equals( Object o ) {

        if ( this == o ) {
            return true;
        }
        // The classes must match exactly, so a subclass instance never equals this one, even when
        // its fields match.
        if ( o == null || getClass() != o.getClass() ) {
            return false;
        }
        InclusionRequestedEvent event = ( InclusionRequestedEvent ) o;
        // deviceType and errorReason are compared by reference with ==, while deviceId is compared
        // by value, and two null ids count as equal.
        if ( deviceType != event.deviceType ) {
            return false;
        }
        if ( deviceId != null ? !deviceId.equals( event.deviceId ) : event.deviceId != null ) {
            return false;
        }
        return errorReason == event.errorReason;
    }

    @Override
    public int hashCode() {

        // Null fields hash to 0; for example, a null type, id "a" (hash 97) and a null reason give
        // 0, then 97, then 31*97 = 3007.
        int result = deviceType != null ? deviceType.hashCode() : 0;
        result = 31 * result + ( deviceId != null ? deviceId.hashCode() : 0 );
        result = 31 * result + ( errorReason != null ? errorReason.hashCode() : 0 );
        return result;
    }
}

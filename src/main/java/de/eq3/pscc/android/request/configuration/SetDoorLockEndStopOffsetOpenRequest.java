package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockEndStopOffset;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * Uses the same SetDoorLockEndStopOffset type as the Locked request. The path alone marks the open
 * end stop.
 */
public class SetDoorLockEndStopOffsetOpenRequest extends PinRequest<SetDoorLockEndStopOffset, Void> {

    public SetDoorLockEndStopOffsetOpenRequest(String authtoken, SetDoorLockEndStopOffset requestObject, Listener<Void> listener, String clientId, String clientAuth, String pin) {
        // This request is PIN-protected, and the pin is passed last to super.
        super(Method.POST, "/hmip/device/configuration/setDoorLockEndStopOffsetOpen", authtoken, requestObject, listener, new JsonConverter<>(Void.class), clientId, clientAuth, pin);
    }

}

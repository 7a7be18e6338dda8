/*
 * Sends a SetGroupName body as a POST to the PIN-protected setGroupLabel path, using PinRequest so
 * that the caller must also supply a pin.
 */
package de.eq3.pscc.android.request.group;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.SetGroupName;
import de.eq3.pscc.android.network.request.PinRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetGroupName body to /hmip/group/setGroupLabelPinProtected, with the PIN header.
 */
public class SetGroupLabelPinProtectedRequest extends PinRequest<SetGroupName, Void> {

    public SetGroupLabelPinProtectedRequest(String accessPointId, SetGroupName body, Listener<Void> listener, String authToken, String pin, String baseUrl) {
        // Apart from the pin, the arguments match SetGroupLabelRequest, which posts the same body
        // type to the unprotected path.
        super(Method.POST, "/hmip/group/setGroupLabelPinProtected", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, pin, baseUrl);
    }
}

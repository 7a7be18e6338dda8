/*
 * Posts a SetProfileLabel body to "/hmip/group/heating/setProfileLabel" for one access point,
 * built on AuthtokenHeaderRequest and returning no typed data.
 */
package de.eq3.pscc.android.heating;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.heating.SetProfileLabel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetProfileLabelCall
        extends AuthtokenHeaderRequest<SetProfileLabel, Void> {
    /**
     * The constructor adds the POST method, the path and a Void converter to the caller's
     * arguments and forwards everything to the superclass. The listener therefore only ever gets
     * null, and the nullable baseUrl is not checked.
     */
    public SetProfileLabelCall(@NonNull String accessPointId, @NonNull SetProfileLabel request, @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setProfileLabel", accessPointId, request, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}

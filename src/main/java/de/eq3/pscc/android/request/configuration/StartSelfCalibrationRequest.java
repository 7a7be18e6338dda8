/*
 * Posts a StartSelfCalibration object to the self-calibration endpoint of the given access point,
 * through AuthtokenHeaderRequest with the caller's token and base URL.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.StartSelfCalibration;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class StartSelfCalibrationRequest extends AuthtokenHeaderRequest<StartSelfCalibration, Void> {

    public StartSelfCalibrationRequest(String accessPointId, StartSelfCalibration requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // The converter targets Void.class to fit Listener<Void>, so the listener hears of success
        // but gets no result data.
        super(Method.POST, "/hmip/device/configuration/startSelfCalibration", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}

/*
 * Creates an authenticated GET request that turns the reply into a DeviceListResponse for the
 * caller's success listener.
 */
package de.eq3.pscc.android.service.camera.api.model;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListRequest {

    public static StringRequest create(final String url, final String token, Response.Listener<DeviceListResponse> successListener, Response.ErrorListener errorListener) {

        return new StringRequest(Request.Method.GET, url, (String result) -> {
            try {
                DeviceListResponse response = DeviceListResponse.parse(new JSONObject(result));
                successListener.onResponse(response);
            } catch (JSONException e) {
                // Invalid JSON is logged and still reported as success with null, so the listener
                // must handle a null response.
                Log.e("HOMEMATIC_IP", e.getLocalizedMessage());
                successListener.onResponse(null);
            }
        }, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map is built each time, so only the Authorization header is sent and any
                // headers from the base request are dropped.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + token);
                return params;
            }
        };
    }
}

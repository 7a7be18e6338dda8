/*
 * Picks one camera's preview URL out of a reply whose response object is keyed by camera id.
 */
package de.eq3.pscc.android.service.camera.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewUrlResponse {
    private String previewUrl;

    private PreviewUrlResponse(String status, String previewUrl, long systemTime) {
        this.previewUrl = previewUrl;
    }

    public static PreviewUrlResponse parse(JSONObject payload, String cameraId) {
        if (payload == null) return null;
        PreviewUrlResponse model = null;
        try {
            // With response {cam1: u}, cameraId cam1 gives u and any other id gives an empty
            // string; a missing status, systemTime or response gives null.
            JSONObject tmp = payload.getJSONObject("response");
            model = new PreviewUrlResponse(
                    payload.getString("status"),
                    tmp.optString(cameraId, ""),
                    payload.getLong("systemTime")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}

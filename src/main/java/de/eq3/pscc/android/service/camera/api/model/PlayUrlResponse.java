/*
 * Extracts the rtmp and rtmps stream URLs from a play URL reply.
 */
package de.eq3.pscc.android.service.camera.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlResponse {
    private String rtmpUrl;
    private String rtmpsUrl;

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getRtmpsUrl() {
        return rtmpsUrl;
    }

    private PlayUrlResponse(String status, String rtmpUrl, String rtmpsUrl, String hls, long systemTime) {
        this.rtmpUrl = rtmpUrl;
        this.rtmpsUrl = rtmpsUrl;
    }

    public static PlayUrlResponse parse(JSONObject payload) {
        if (payload == null) return null;
        PlayUrlResponse model = null;
        try {
            // status, systemTime and the response object are required, or the result is null,
            // while missing URLs become empty strings. For example, status ok, systemTime 5 and a
            // response with only rtmp x give rtmpUrl x and an empty rtmpsUrl.
            JSONObject tmp = payload.getJSONObject("response");
            model = new PlayUrlResponse(
                    payload.getString("status"),
                    tmp.optString("rtmp", ""),
                    tmp.optString("rtmps", ""),
                    tmp.optString("hls", ""),
                    payload.getLong("systemTime")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
}

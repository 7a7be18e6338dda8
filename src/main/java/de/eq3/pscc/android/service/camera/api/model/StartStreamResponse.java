/*
 * Checks that a start stream reply has status and systemTime and keeps nothing from it, so a
 * non-null result only signals that both keys were present; getString also accepts numbers by
 * converting them.
 */
package de.eq3.pscc.android.service.camera.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class StartStreamResponse {
    private StartStreamResponse(String data, String ordinal) {

    }

    public static StartStreamResponse parse(JSONObject payload) {
        if (payload == null) return null;
        StartStreamResponse model = null;
        try {
            model = new StartStreamResponse(
                    payload.getString("status"),
                    payload.getString("systemTime")
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
}

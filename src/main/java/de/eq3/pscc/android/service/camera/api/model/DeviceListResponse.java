/*
 * Collects camera devices from the response array of a device list reply, skipping entries that
 * parse to null.
 */
package de.eq3.pscc.android.service.camera.api.model;

import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListResponse {

    private List<CameraDeviceModel> devices;

    private DeviceListResponse(List<CameraDeviceModel> devices) {
        this.devices = devices;
    }

    private static CameraDeviceModel parseDevice(JSONObject payload) {
        if (payload == null) return null;
        return CameraDeviceModel.fromJson(payload);
    }

    public static DeviceListResponse parse(JSONObject payload) {
        if (payload == null) return null;
        List<CameraDeviceModel> models = new ArrayList<>();
        JSONArray jArr;
        try {
            // A missing array or a non-object element ends parsing at that point but keeps the
            // devices read so far; for example, three elements where the second is a number yield
            // one device. A non-null payload always gives a non-null response.
            jArr = payload.getJSONArray("response");
            for (int i = 0; i < jArr.length(); i++) {
                CameraDeviceModel model = parseDevice(jArr.getJSONObject(i));
                if (model != null) {
                    models.add(model);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new DeviceListResponse(models);
    }

    public List<CameraDeviceModel> getDevices() {
        return devices;
    }
}

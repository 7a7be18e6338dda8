/*
 * Holds one camera's descriptive strings and converts them to and from an org.json object using
 * the same seven key names, so fromJson reads what toJson writes. Instances cannot change after
 * construction, because there are no setters. STORAGE_KEY names a stored list of such entries.
 */
package de.eq3.pscc.android.data.model.camera;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraDeviceModel {
    private String uuid;
    private String deviceModel;
    private String displayName;
    private String type;
    private String status;
    private String serialNumber;
    private String operatingStatus;

    /**
     * Key name for a stored list of cameras; this class defines it but does not use it.
     */
    public static final String STORAGE_KEY = "cameras_list";


    public CameraDeviceModel(String uuid,
                             String deviceModel,
                             String displayName,
                             String type,
                             String status,
                             String serialNumber,
                             String operatingStatus) {


        this.uuid = uuid;
        this.deviceModel = deviceModel;
        this.displayName = displayName;
        this.type = type;
        this.status = status;
        this.serialNumber = serialNumber;
        this.operatingStatus = operatingStatus;
    }


    /**
     * Returns null for null input, and also when any of the seven keys is missing or unreadable.
     * In that case getString throws JSONException, which is printed and leaves model null, so
     * callers must check the result for null.
     */
    public static CameraDeviceModel fromJson(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CameraDeviceModel model = null;
        try {
            model = new CameraDeviceModel(
                    jsonObject.getString("uuid"),
                    jsonObject.getString("deviceModel"),
                    jsonObject.getString("displayName"),
                    jsonObject.getString("type"),
                    jsonObject.getString("status"),
                    jsonObject.getString("serialNumber"),
                    jsonObject.getString("operatingStatus"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Writes every field under the key fromJson expects. With Android's org.json, putting a null
     * value removes the key, so a model with a null field produces an object that fromJson would
     * turn into null.
     */
    public static JSONObject toJson(final CameraDeviceModel cdm) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", cdm.uuid)
                    .put("deviceModel", cdm.deviceModel)
                    .put("displayName", cdm.displayName)
                    .put("type", cdm.type)
                    .put("status", cdm.status)
                    .put("serialNumber", cdm.serialNumber)
                    .put("operatingStatus", cdm.operatingStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOperatingStatus() {
        return operatingStatus;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
    public String getUuid() {
        return uuid;
    }
}

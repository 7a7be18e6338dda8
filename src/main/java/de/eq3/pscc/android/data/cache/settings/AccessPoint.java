/*
 * Access point record with sgtin, label, description and client id, converted to and from JSON
 * through the shared JsonMapperConfig mapper and ordered by sgtin.
 */
package de.eq3.pscc.android.data.cache.settings;

import android.util.Log;

import de.eq3.pscc.android.deserializer.JsonMapperConfig;

public class AccessPoint implements Comparable<AccessPoint> {

    private String sgtin;

    private String label;

    private String description;

    private String clientId;

    /**
     * The no-argument constructor and the setters let the mapper build instances in fromJSON.
     */
    private AccessPoint() {

    }

    public String getClientId() {

        return clientId;
    }

    public String getDescription() {

        return description;
    }

    public String getLabel() {

        return label;
    }

    public String getSgtin() {

        return sgtin;
    }

    public void setClientId(String clientId) {

        this.clientId = clientId;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setLabel(String label) {

        this.label = label;
    }

    public void setSgtin(String sgtin) {

        this.sgtin = sgtin;
    }

    public AccessPoint(String sgtin, String label, String description, String clientId) {

        this.sgtin = sgtin;
        this.label = label;
        this.clientId = clientId;
        this.description = description;
    }

    /**
     * Returns null, after logging, when serialisation throws.
     */
    public static String toJSON(AccessPoint data) {

        String jsonString = null;

        try {

            jsonString = JsonMapperConfig.mapper.writeValueAsString(data);
        } catch (Exception e) {

            Log.e("", "", e);
        }

        return jsonString;
    }

    /**
     * Returns null, after logging, when the input cannot be parsed or the mapper throws.
     */
    public static AccessPoint fromJSON(String string) {

        AccessPoint data = null;

        try {

            data = JsonMapperConfig.mapper.readValue(string, AccessPoint.class);
        } catch (Exception e) {

            Log.e("", "", e);
        }

        return data;
    }

    /**
     * Orders by String.compareTo on sgtin, for example "A1" before "B0". A null sgtin on either
     * side throws NullPointerException.
     */
    @Override
    public int compareTo(AccessPoint accessPoint) {

        return getSgtin().compareTo(accessPoint.getSgtin());
    }
}

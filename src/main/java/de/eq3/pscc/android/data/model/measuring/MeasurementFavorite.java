/*
 * Describes a saved measurement view: an id, an int category, a first value, an aggregation
 * period, a MeasurementFeature and the channels to show. The constructor fixes id, category and
 * first, and setters change the rest. fromJSON and toJSON convert the whole object through the
 * shared mapper and return null on any failure.
 */
package de.eq3.pscc.android.data.model.measuring;

import android.util.Log;

import period.Period2;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;

import java.util.List;
import java.util.UUID;

public class MeasurementFavorite {

    private Period2 aggregationType;
    private int category;
    private List<ChannelIdentifier> channels;
    private MeasurementFeature feature;
    private String id;

    private long first;

    /**
     * The id comes from a random UUID, so two favorites built with equal arguments still differ by
     * id. Aggregation starts at DAY, and channels and feature stay null until their setters run.
     */
    public MeasurementFavorite(int category, long first) {
        this.id = UUID.randomUUID().toString();
        this.category = category;
        this.aggregationType = Period2.DAY;
        this.first = first;
    }

    /**
     * Gives reflective creators, such as the mapper in fromJSON, an empty instance to fill. Its id
     * is null and its aggregation type is null rather than DAY unless the JSON supplies them.
     */
    private MeasurementFavorite() {

    }

    public static MeasurementFavorite fromJSON(String favoriteAsJSON) {
        MeasurementFavorite newFavorite = null;
        try {
            newFavorite = JsonMapperConfig.mapper.readValue(favoriteAsJSON, MeasurementFavorite.class);
        } catch(Exception ex) {
            // Any parse error is logged and null is returned, so callers must check the result.
            Log.e("", "", ex);
        }
        return newFavorite;
    }

    public static String toJSON(MeasurementFavorite cfg) {
        String json = null;
        try {
            // Any exception during writing is swallowed without logging, which leaves json null.
            json = JsonMapperConfig.mapper.writeValueAsString(cfg);
        } catch(Exception ignored) {
        }

        return json;
    }

    public Period2 getAggregationType() {
        return this.aggregationType;
    }

    public int getCategory() {
        return this.category;
    }

    public List<ChannelIdentifier> getChannels() {
        return this.channels;
    }

    public MeasurementFeature getFeature() {
        return this.feature;
    }

    public long getFirst() {
        return this.first;
    }

    public String getId() {
        return this.id;
    }

    public void setAggregationType(Period2 aggregationType) {
        this.aggregationType = aggregationType;
    }

    public void setChannels(List<ChannelIdentifier> channels) {
        this.channels = channels;
    }

    public void setFeature(MeasurementFeature feature) {
        this.feature = feature;
    }
}

/*
 * Particulate matter card that keeps up to three labelled readings and exposes them ranked by
 * value. Each reading is a Sample of label and value. The getters read only the samples array,
 * which the long constructor fills and then sorts in descending order. A value of -1 marks a slot
 * with no reading, and the validity checks report it as invalid because they accept only values of
 * zero or more.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status;

import android.content.res.Resources;
import android.util.Pair;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

import java.util.Arrays;

public class ParticulateMatterStatus extends DeviceCard {

    /**
     * An inner class, not a static one, so each Sample holds a reference to its card.
     */
    private class Sample {
        String label;
        Double value;
        public Sample(final String label, final Double value) {
            this.label = label;
            this.value = value;
        }
    }

    private Sample pm10;
    private Sample pm25;
    private Sample pm1;
    /**
     * The ranked view that every getter reads: after the sort, index 0 is the highest, 1 the
     * middle and 2 the lowest. No getter reads the pm fields.
     */
    private Sample[] samples;

    /**
     * Without readings every slot holds a -1 placeholder, so all three validity checks return
     * false and no sort takes place.
     */
    public ParticulateMatterStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_PARTICULATE_MATTER_SENSOR_STATUS, uuid, pairingId, name, channelId);

        this.pm10 = new Sample("", -1d);
        this.pm25 = new Sample("", -1d);
        this.pm1  = new Sample("", -1d);

        this.samples = new Sample[]{
                this.pm10,
                this.pm25,
                this.pm1
        };
    }

    /**
     * Builds a new Pair on each call; for a card from the short constructor it holds the
     * placeholder label and -1.
     */
    public Pair<String, Double> getHighest() {
        return new Pair<String, Double>(this.samples[0].label, this.samples[0].value);
    }

    public Pair<String, Double> getLowest() {
        return new Pair<String, Double>(this.samples[2].label, this.samples[2].value);
    }

    public Pair<String, Double> getMiddle() {
        return new Pair<String, Double>(this.samples[1].label, this.samples[1].value);
    }

    /**
     * The result is an autoboxed Boolean, and a value of exactly 0.0 counts as valid.
     */
    public Boolean isHighestValid() { return this.samples[0].value >= 0.0; }

    public Boolean isLowestValid() { return this.samples[2].value >= 0.0; }

    public Boolean isMiddleValid() { return this.samples[1].value >= 0.0; }

    public ParticulateMatterStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId, final Resources resources,
                                   final Double pm10, final Double pm25, final Double pm1) {
        super(DeviceType.DEVICE_PARTICULATE_MATTER_SENSOR_STATUS, uuid, pairingId, name, channelId);
        
        this.pm10 = new Sample("", -1d);
        this.pm25 = new Sample("", -1d);
        this.pm1  = new Sample("", -1d);

        this.samples = new Sample[]{
                this.pm10,
                this.pm25,
                this.pm1
        };

        // Slots are filled with pm1 into index 0, pm2.5 into 1 and pm10 into 2; a null reading
        // leaves that slot's -1 placeholder, and resources is used only for readings that are
        // present.
        if(pm1 != null) {
            this.pm1 = new Sample(resources.getString(R.string.air_quality_index_1_short), pm1);
            this.samples[0] = this.pm1;
        }

        if(pm25 != null) {
            this.pm25 = new Sample(resources.getString(R.string.air_quality_index_2_5_short), pm25);
            this.samples[1] = this.pm25;
        }

        // Example: pm10 12, pm2.5 8 and pm1 null give the array [placeholder -1, 8, 12], which the
        // following sort turns into [12, 8, -1], so getHighest returns the pm10 pair and
        // isLowestValid returns false.
        if(pm10 != null) {
            this.pm10 = new Sample(resources.getString(R.string.air_quality_index_10_short), pm10);
            this.samples[2] = this.pm10;
        }

        // highest value first
        Arrays.sort(this.samples, (a1, a2) -> a2.value.compareTo(a1.value));
    }

}

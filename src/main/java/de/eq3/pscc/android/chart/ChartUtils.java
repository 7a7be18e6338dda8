/*
 * Selects a group's functional channels that match a measurement category, narrows a category's
 * features to those all selected channels support, resolves a feature's icon and label from
 * resources, and counts values into radar chart bins. Channel selection and feature narrowing both
 * test a feature against a channel's class with isAssignableFrom.
 */
package de.eq3.pscc.android.chart;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.data.RadarEntry;

import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.comparators.DeviceComparator;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.measuring.MeasurementFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ChartUtils {
    public static final int[] categoryIds = new int[]{1, 2, 3};

    /**
     * Keeps each channel whose class matches some feature of the category, with devices in sorter
     * order; a null group or a null feature set gives an empty list. Each kept channel takes the
     * device label if its own is empty, and takes the device type.
     */
    public static List<FunctionalChannel> channelsForGroup(CacheProvider cacheProvider, MetaGroup group, int category, DeviceComparator sorter) {
        List<FunctionalChannel> allValid = new ArrayList<>();
        Set<MeasurementFeature> featureSet = MeasurementFeature.getFeaturesOfCategory(category);

        if (group != null && featureSet != null) {
            List<Device> devices = cacheProvider.getCache().getDevicesInGroup(group);
            // Sorts the list the cache returned in place, which fixes the device order of the
            // result.
            Collections.sort(devices, sorter);

            for (Device dev : devices) {
                for (FunctionalChannel fc : dev.getFunctionalChannels().values()) {
                    if (fc != null) {
                        for (MeasurementFeature mf : featureSet) {
                            if (mf.isAssignableFrom(fc.getClass())) {

                                if (fc.getLabel() == null || fc.getLabel().isEmpty()) {
                                    fc.setLabel(dev.getLabel());
                                }
                                fc.setDeviceType(dev.getType());

                                allValid.add(fc);
                                // Stops at the first matching feature so each channel is added
                                // only once.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return allValid;
    }

    /**
     * Removes each category feature that some selected channel's class fails to match; an empty
     * selection keeps all of them, and a null feature set gives an empty list.
     */
    public static List<MeasurementFeature> featuresCommonTo(int category, Collection<FunctionalChannel> selection) {
        Set<MeasurementFeature> featureSet = MeasurementFeature.getFeaturesOfCategory(category);
        List<MeasurementFeature> commonFeatures = new ArrayList<>();
        if (featureSet != null) {
            commonFeatures.addAll(featureSet);
            for (FunctionalChannel fc : selection) {
                for (MeasurementFeature mf : featureSet) {
                    if (!mf.isAssignableFrom(fc.getClass())) {
                        commonFeatures.remove(mf);
                    }
                }
            }
        }
        return commonFeatures;
    }

    public static Drawable drawableOf(MeasurementFeature feature, Context context) {
        return feature != null && feature.getDrawableResourceId() != -1 ? ResourcesCompat.getDrawable(context.getResources(), feature.getDrawableResourceId(), context.getTheme()) : null;
    }

    public static String textOf(MeasurementFeature feature, Context context) {
        // Uses the enum name when there is no text resource (-1), and an empty string for a null
        // feature.
        return feature == null ? "" : feature.getTextResourceId() != -1 ? context.getString(feature.getTextResourceId()) : feature.name();
    }

    public static ArrayList<RadarEntry> buildRadarEntries(MeasurementFeature feature, ArrayList<Float> values) {
        ArrayList<RadarEntry> radarEntries = new ArrayList<>();

        float divisor, offset;
        int numSteps, max;
        // Eight 45-degree bins shifted by 22.5: 350 gives (350 + 22.5) % 360 / 45 = 0.27, so bin
        // 0; 100 gives 122.5 / 45 = 2.72, so bin 2.
        if (feature == MeasurementFeature.windDirection) {
            max = 4 * 90;
            numSteps = 4 * 2;
            offset = 22.5f;
            divisor = max / (float) numSteps;
        } else {
            // Other features use 42 bins one unit wide, taken modulo 42, so 5.7 lands in bin 5 and
            // 45 in bin 3.
            numSteps = 42;
            offset = 0;
            divisor = 1;
            max = numSteps;
        }

        int[] bins = new int[numSteps];
        for (Float v : values) {
            // A negative value is shifted up by one full range, so -10 degrees counts as 350.
            if (v < 0) v += max;
            int index = (int) ((v + offset) % max / divisor);
            if (numSteps > index) {
                bins[index]++;
            }
        }

        for (int r = 0; r < numSteps; r++) {
            radarEntries.add(new RadarEntry(bins[r], r));
        }
        return radarEntries;
    }
}

/*
 * Maps each measurable value to three things: the feature interface a channel class must
 * implement, an int category, and a DiagramType together with label and icon resource ids.
 * getFeaturesOfCategory scans every constant to collect the ones in one category. isAssignableFrom
 * tests whether a given channel class supports a constant's feature interface. Used together,
 * these two lookups decide which measurements apply to a channel.
 */
package de.eq3.pscc.android.data.model.measuring;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureCurrentPowerConsumption;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureEnergyCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureRainCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureStorm;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSunshine;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSunshineDuration;
import de.eq3.cbcs.platform.api.dto.model.features.IFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureFilteredIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSetPointTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureValvePosition;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindDirection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindSpeed;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

import java.util.HashSet;
import java.util.Set;

/**
 * Defines all available measurement types.
 * <p>
 * The enum values define following properties:
 *
 * <li>{@link #feature}: in case the channel supports the provided feature it can be used to measure values</li>
 * <li>{@link #measurementCategory}: defines the group which can be used for measurements</li>
 * <li>{@link #diagramType}: defines the representation for this measurements</li>
 * <li>{@link #textResourceId}: the resource id of a related label, {@link #UNUSED_RESOURCE_ID} if not set</li>
 * <li>{@link #drawableResourceId}: the resource id of a related drawable, {@link #UNUSED_RESOURCE_ID} if not set</li>
 */
public enum MeasurementFeature {

    /**
     * Declaration order is not grouped by category: valvePosition (category 1) comes after the
     * category 3 entries, and on (category 2) comes last. Code that needs one category should call
     * getFeaturesOfCategory instead of relying on ranges of ordinals.
     */
    actualTemperature(IFeatureActualTemperature.class, 1, DiagramType.LINE, R.string.category_actual_temperature, R
            .drawable.category_temperature),
    setPointTemperature(IFeatureSetPointTemperature.class, 1, DiagramType.LINE, R.string
            .dialog_climate_control_display_radio_setpoint, R.drawable.category_temperature),
    /**
     * Humidity is matched through IFeatureClimate, so any channel class implementing that
     * interface qualifies for it.
     */
    humidity(IFeatureClimate.class, 1, DiagramType.LINE, R.string.category_humidity, R.drawable.category_humidity),
    illumination(IFeatureIllumination.class, 1, DiagramType.LINE, R.string.category_illumination, R.drawable
            .status_illumination),
    averageIllumination(IFeatureFilteredIllumination.class, 1, DiagramType.LINE, R.string.category_average_illumination,
            R.drawable.status_illumination),
    /**
     * SQUARE_LINE is used for raining, sunshine, storm, motionDetected, presenceDetected,
     * windowState, valvePosition and on. The two totals and energyCounter use BAR, windDirection
     * alone uses RADAR, and the rest use LINE.
     */
    raining(IFeatureRain.class, 1, DiagramType.SQUARE_LINE, R.string.category_raining, R.drawable.ic_weather_rainy),
    totalRainCounter(IFeatureRainCounter.class, 1, DiagramType.BAR, R.string.category_rain_counter, R.drawable
            .status_rain_counter),
    sunshine(IFeatureSunshine.class, 1, DiagramType.SQUARE_LINE, R.string.category_sunshine, R.drawable
            .ic_weather_sunny),
    totalSunshineDuration(IFeatureSunshineDuration.class, 1, DiagramType.BAR, R.string.category_sunshine_duration, R
            .drawable.status_sunshine_duration),
    windDirection(IFeatureWindDirection.class, 1, DiagramType.RADAR, R.string.category_wind_direction, R.drawable
            .status_direction),
    windSpeed(IFeatureWindSpeed.class, 1, DiagramType.LINE, R.string.category_wind_speed, R.drawable
            .category_wind_speed),
    /**
     * Shares its drawable with windSpeed, so the icon alone does not tell the two apart.
     */
    storm(IFeatureStorm.class, 1, DiagramType.SQUARE_LINE, R.string.category_storm, R.drawable.category_wind_speed),
    /**
     * Category 2 holds currentPowerConsumption, energyCounter and on, so getFeaturesOfCategory(2)
     * returns exactly these three.
     */
    currentPowerConsumption(IFeatureCurrentPowerConsumption.class, 2, DiagramType.LINE, R.string
            .category_current_power_consumption, R.drawable.category_energy_measuring),
    energyCounter(IFeatureEnergyCounter.class, 2, DiagramType.BAR, R.string.category_energy_counter, R.drawable
            .category_energy_measuring),
    /**
     * Category 3 holds motionDetected, presenceDetected and windowState; presenceDetected reuses
     * the motion drawable.
     */
    motionDetected(IFeatureMotionDetection.class, 3, DiagramType.SQUARE_LINE, R.string.category_motion_detected, R
            .drawable.status_motion_detected),
    presenceDetected(IFeaturePresenceDetection.class, 3, DiagramType.SQUARE_LINE, R.string.category_presence_detected,
            R.drawable.status_motion_detected),
    windowState(IFeatureWindowState.class, 3, DiagramType.SQUARE_LINE, R.string.category_window_state, R.drawable
            .status_window_open),
    valvePosition(IFeatureValvePosition.class, 1, DiagramType.SQUARE_LINE, R.string.valve_protection, R.drawable
            .settings_heating),
    /**
     * The semicolon ends the constant list, so a new constant goes before it. It needs either the
     * five-argument form or one of the shorter constructors, which fill in UNUSED_RESOURCE_ID.
     */
    on(IFeatureSwitchState.class, 2, DiagramType.SQUARE_LINE, R.string.category_on, R.drawable.status_light);

    /**
     * Sentinel value stored by the three- and four-argument constructors for a missing label or
     * drawable. Every listed constant passes both ids explicitly, but code reading the resource
     * getters should still compare against this value before resolving a resource.
     */
    public static final int UNUSED_RESOURCE_ID = -1;
    /**
     * The interface a channel class must be, or implement, for this measurement to apply;
     * isAssignableFrom tests against it.
     */
    private final Class<? extends IFeature> feature;
    /**
     * A plain int group key that getFeaturesOfCategory compares with ==; the constants here use 1,
     * 2 and 3.
     */
    private final int measurementCategory;
    private final DiagramType diagramType;
    private final int textResourceId;
    private final int drawableResourceId;

    /**
     * Delegates to the full constructor with both resource ids set to UNUSED_RESOURCE_ID.
     */
    MeasurementFeature(Class<? extends IFeature> feature, int measurementCategory, DiagramType diagramType) {
        this(feature, measurementCategory, diagramType, UNUSED_RESOURCE_ID, UNUSED_RESOURCE_ID);
    }

    /**
     * Delegates to the full constructor with only the drawable id set to UNUSED_RESOURCE_ID.
     */
    MeasurementFeature(Class<? extends IFeature> feature, int measurementCategory, DiagramType diagramType,
                       int textResourceId) {
        this(feature, measurementCategory, diagramType, textResourceId, UNUSED_RESOURCE_ID);
    }

    MeasurementFeature(Class<? extends IFeature> feature, int measurementCategory, DiagramType diagramType,
                       int textResourceId, int drawableResourceId) {
        this.feature = feature;
        this.measurementCategory = measurementCategory;
        this.diagramType = diagramType;
        this.textResourceId = textResourceId;
        this.drawableResourceId = drawableResourceId;
    }

    /**
     * Builds a new HashSet on each call by testing every constant's category, so the result has no
     * defined order. A category that no constant uses, such as 0 or 4, yields an empty set rather
     * than null. For example, category 3 gives motionDetected, presenceDetected and windowState.
     */
    public static Set<MeasurementFeature> getFeaturesOfCategory(int category) {
        Set<MeasurementFeature> set = new HashSet<>();
        for(MeasurementFeature entry : MeasurementFeature.values())
            if(entry.measurementCategory == category) set.add(entry);
        return set;
    }

    public DiagramType getDiagramType() {
        return this.diagramType;
    }

    public int getDrawableResourceId() {
        return this.drawableResourceId;
    }

    public int getMeasurementCategory() {
        return this.measurementCategory;
    }

    public int getTextResourceId() {
        return this.textResourceId;
    }

    /**
     * True when channelClass is the feature interface itself or a subtype of it; for example, a
     * channel class implementing IFeatureEnergyCounter returns true for energyCounter. Passing
     * null throws NullPointerException, as Class.isAssignableFrom does.
     */
    public boolean isAssignableFrom(Class<? extends FunctionalChannel> channelClass) {
        return this.feature.isAssignableFrom(channelClass);
    }
}

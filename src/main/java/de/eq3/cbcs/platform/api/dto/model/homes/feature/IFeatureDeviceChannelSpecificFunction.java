/*
 * Home feature that maps device channels of type CI to a special function name, with the candidate
 * function names declared as string constants.
 */
package de.eq3.cbcs.platform.api.dto.model.homes.feature;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface IFeatureDeviceChannelSpecificFunction<CI extends IChannelIdentifier> extends IFeatureHome {

    /**
     * Interface fields are implicitly public static final. Each value is its constant name without
     * the FUNCTION_ prefix, so FUNCTION_HOT_WATER holds HOT_WATER. Classes that use these constant
     * expressions embed the value when they are built, so a changed value reaches them only after
     * they are rebuilt.
     */
    public final static String FUNCTION_CLIMATE_ECO_MODE = "CLIMATE_ECO_MODE";
    public final static String FUNCTION_CLIMATE_ECO_MODE_ACTIVATE = "CLIMATE_ECO_MODE_ACTIVATE";
    public final static String FUNCTION_CLIMATE_ECO_MODE_DEACTIVATE = "CLIMATE_ECO_MODE_DEACTIVATE";
    public final static String FUNCTION_HOT_WATER = "HOT_WATER";
    public final static String FUNCTION_HOT_WATER_PROFILE = "HOT_WATER_PROFILE";
    public final static String FUNCTION_HOT_WATER_PROFILE_ON = "HOT_WATER_PROFILE_ON";
    public final static String FUNCTION_HOT_WATER_PROFILE_OFF = "HOT_WATER_PROFILE_OFF";
    public final static String FUNCTION_HOT_WATER_STATE = "HOT_WATER_STATE";
    public final static String FUNCTION_HOT_WATER_STATE_ON_FOR_TIME = "HOT_WATER_STATE_ON_FOR_TIME";
    public final static String FUNCTION_HOT_WATER_STATE_OFF = "HOT_WATER_STATE_OFF";
    public final static String FUNCTION_SECURITY_DOOR_UNLOCK = "SECURITY_DOOR_UNLOCK";
    public final static String FUNCTION_SECURITY_DOOR_UNLOCK_DISABLE_PROTECTION = "SECURITY_DOOR_UNLOCK_DISABLE_PROTECTION";
    public final static String FUNCTION_SECURITY_DOOR_UNLOCK_ALARM_SENSOR = "SECURITY_DOOR_UNLOCK_ALARM_SENSOR";

    public final static int LIMIT_FUNCTION_HOT_WATER_STATE = 6;

    /**
     * Keys are CI channel identifiers, so each channel maps to at most one function name; the map
     * itself must not be null.
     */
    @NotNull
    Map<CI, String> getDeviceChannelSpecificFunction();
}

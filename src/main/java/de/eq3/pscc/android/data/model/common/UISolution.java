/*
 * Translates between the platform's function categories and the finer solutions the UI shows. The
 * single platform light-and-shadow category is split into LIGHT and SHADOW on the UI side. Both
 * directions return null for null input.
 */
package de.eq3.pscc.android.data.model.common;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;

/**
 * <p> Représente les différentes solutions utilisables en UI d'un FunctionCategory donné </p>
 *
 * <p> Si le {@link FunctionCategory} donné est null, les méthodes renvoient null </p>
 */
public enum UISolution {
    INDOOR_CLIMATE, //-----------CLIMAT INTÉRIEUR
    LIGHT,         //-------------ÉCLAIRAGE
    SHADOW,       // --------------OMBRAGE
    SECURITY_AND_ALARM, //--------SÉCURITÉ ET ALARMES
    WEATHER_AND_ENVIRONMENT, //----CLIMAT ET ENVIRONNEMENT
    ACCESS_CONTROL, //-------------CONTRÔLE D'ACCÈS
    ;

    /**
     * LIGHT_AND_SHADOW always comes back as LIGHT, so SHADOW is never produced here, and a round
     * trip from SHADOW to a category and back yields LIGHT. Any category without a case throws
     * IllegalArgumentException naming it.
     */
    public static UISolution fromSolution(FunctionCategory solution) throws IllegalArgumentException {
        if (solution == null) return null;

        switch (solution) {
            case INDOOR_CLIMATE:
                return INDOOR_CLIMATE;
            case LIGHT_AND_SHADOW:
                return LIGHT;
            case SECURITY_AND_ALARM:
                return SECURITY_AND_ALARM;
            case WEATHER_AND_ENVIRONMENT:
                return WEATHER_AND_ENVIRONMENT;
            case ACCESS_CONTROL:
                return ACCESS_CONTROL;
            default:
                throw new IllegalArgumentException("Solution type not allowed " + solution.name());
        }
    }


    /**
     * LIGHT and SHADOW both map to LIGHT_AND_SHADOW, so this direction loses which of the two was
     * chosen.
     */
    public static FunctionCategory toSolution(UISolution solution) throws IllegalArgumentException {
        if (solution == null) return null;

        switch (solution) {
            case INDOOR_CLIMATE:
                return FunctionCategory.INDOOR_CLIMATE;
            case LIGHT:
            case SHADOW:
                return FunctionCategory.LIGHT_AND_SHADOW;
            case SECURITY_AND_ALARM:
                return FunctionCategory.SECURITY_AND_ALARM;
            case WEATHER_AND_ENVIRONMENT:
                return FunctionCategory.WEATHER_AND_ENVIRONMENT;
            case ACCESS_CONTROL:
                return FunctionCategory.ACCESS_CONTROL;
            default:
                throw new IllegalArgumentException("UISolution type not allowed " + solution.name());
        }
    }
}

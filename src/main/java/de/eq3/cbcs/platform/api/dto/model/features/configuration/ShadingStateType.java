package de.eq3.cbcs.platform.api.dto.model.features.configuration;

/**
 * Keep NOT_POSSIBLE, NOT_EXISTENT and NOT_USED apart: each names a different reason shading is
 * absent.
 */
public enum ShadingStateType
{

    /**
     * The shading is not possible.
     */
    NOT_POSSIBLE,

    /**
     * The feature is not existent.
     */
    NOT_EXISTENT,

    /**
     * The shading is only used by the position.
     */
    POSITION_USED,

    /**
     * The shading is only used by the tilt.
     */
    TILT_USED,

    /**
     * The shading is not used.
     */
    NOT_USED,

    /**
     * The shading is used, but not always by position or tilt, mixed.
     */
    MIXED

}

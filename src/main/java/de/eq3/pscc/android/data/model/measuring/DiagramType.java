package de.eq3.pscc.android.data.model.measuring;

/**
 * Definition of all available diagram types.
 */
public enum DiagramType {

    /**
     * Each MeasurementFeature constant picks one of these for its chart.
     */
    LINE,
    SQUARE_LINE,
    BAR,
    RADAR
}

package de.eq3.pscc.android;

/**
 * The custom attribute sets the app's views read from their layouts. The views read them by
 * position, so each declare-styleable must list its attributes in the order given here.
 */
public final class AttrIds {

    private AttrIds() {
    }

    /**
     * TwoImageSwitch: list icon, role icon, thumb, track.
     */
    public static final int[] dialogAttrs = R.styleable.TwoImageSwitch;

    /**
     * ParallaxScrollView: content view id, parallax view id, parallax factor.
     */
    public static final int[] buttonAttrs = R.styleable.ParallaxScrollView;

    /**
     * EcoScale: top margin, bottom margin, line width, scale colour, reversed, text size.
     */
    public static final int[] styleableAttrs = R.styleable.EcoScale;

    /**
     * ProfileChartView: background colour, text colour, grid line width, text size, line width,
     * active colour, chart padding, inactive colour, fixed range.
     */
    public static final int[] cardAttrs = R.styleable.ProfileChartView;
}

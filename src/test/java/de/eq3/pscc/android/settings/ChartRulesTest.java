/*
 * Plain JUnit tests of the chart helpers: the axis labels of TimeAxisFormatter and
 * LabelAxisFormatter, and how ChartUtils sorts wind directions into eight compass bins. The time
 * test changes the default time zone, and it is restored after each test.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.data.RadarEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import de.eq3.pscc.android.chart.ChartUtils;
import de.eq3.pscc.android.chart.LabelAxisFormatter;
import de.eq3.pscc.android.chart.TimeAxisFormatter;
import de.eq3.pscc.android.data.model.measuring.MeasurementFeature;

/** The measurement charts' axis labels and the wind rose's bins. */
public class ChartRulesTest {

    /**
     * The default zone is captured when the test instance is created, so restoreZone can put it
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void axisLabelsCountSecondsFromTheOriginAndDropFractions() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TimeAxisFormatter time = new TimeAxisFormatter(3600);
        // The origin 3600 plus 5400 seconds, with 0.9 dropped, gives 9000 seconds after the epoch,
        // which is 02:30 in UTC.
        assertEquals("02:30", time.getFormattedValue(5400.9f, null));
        LabelAxisFormatter labels = new LabelAxisFormatter(null, new String[] {"Mon", "Tue"});
        // 1.9 truncates to index 1; 2 lies past the end and -1 before the start, so both give an
        // empty label.
        assertEquals("Tue", labels.getFormattedValue(1.9f, null));
        assertEquals("", labels.getFormattedValue(2f, null));
        assertEquals("", labels.getFormattedValue(-1f, null));
    }

    @Test
    public void windDirectionsFallIntoEightCompassBins() {
        List<RadarEntry> bins = ChartUtils.buildRadarEntries(MeasurementFeature.windDirection,
                new ArrayList<>(List.of(350f, 10f, -10f, 90f, 100f)));
        assertEquals(8, bins.size());
        assertEquals(3f, bins.get(0).getValue(), 0f);
        assertEquals(2f, bins.get(2).getValue(), 0f);
        assertEquals(0f, bins.get(1).getValue(), 0f);
    }
}

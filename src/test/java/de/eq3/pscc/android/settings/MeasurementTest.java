/*
 * Drives the measurement screens end to end against the test cloud: choosing a device to record,
 * picking its series, charting it, and stopping the recording again. Readings seeded through
 * editHome give the charts known data, so the tests can check bar counts, axis ranges, tick labels
 * and step lines on the rolling week, calendar week and rolling month tabs. A third test starts
 * measuring a window contact and a thermostat through the client API and checks their labelled
 * axes. Most waits run the main looper on with later, so that delayed loads settle before
 * chartEntries is read.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.measuring.MeasurementFeature;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.measurement.ChooseMeasurementDevicesActivity;
import de.eq3.pscc.android.ui.measurement.DataSeriesViewerActivity;
import de.eq3.pscc.android.ui.measurement.MeasurementCategoryActivity;
import de.eq3.pscc.android.ui.measurement.MeasurementChannelSelectionActivity;

/** MeasurementCategoryActivity is started by no menu of the app, so the test opens it directly. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MeasurementTest extends OnboardedApp {

    /**
     * The switch is the device listed as Coffee machine: recorded() looks for this id after that
     * row is clicked.
     */
    private static final String SWITCH = "3014F711A000000000000022";
    private static final String THERMOSTAT = "3014F711A000000000000011";
    private static final String WINDOW = "3014F711A000000000000051";

    /**
     * The switch was measured before: 24 counter readings (20.0, 20.5, ...) and switch states, six hours apart. The
     * window contact was tilted five hours ago and opened three hours ago (the stand-in keeps a state as its index).
     */
    @Override
    protected void editHome(com.fasterxml.jackson.databind.node.ObjectNode home) {
        com.fasterxml.jackson.databind.node.ObjectNode earlier = home.putObject("readings").putObject(SWITCH);
        // Readings end one minute before now, so the newest one falls inside a range that ends at
        // the present.
        long last = System.currentTimeMillis() - 60000;
        for (int i = 0; i < 24; i++) {
            // Oldest first: i = 0 lies 23 * 6 = 138 hours before last and i = 23 at last itself,
            // so the 24 points span 5.75 days, inside a week.
            long at = last - (23 - i) * 6 * 3600000L;
            // Each point is a [time, value] pair; the counter rises by 0.5 per reading, from 20.0
            // to 31.5.
            earlier.withArray("1:energyCounter").addArray().add(at).add(20 + i / 2.0);
            // i % 2 alternates between 0 and 1, giving the 24 switch states used by the step-line
            // check.
            earlier.withArray("1:on").addArray().add(at).add(i % 2);
        }
        // with returns the readings object created above instead of replacing it, so the switch
        // readings stay.
        com.fasterxml.jackson.databind.node.ArrayNode window = home.with("readings").putObject(WINDOW).putArray("1:windowState");
        // State 1 five hours ago, then state 2 three hours ago; the window test expects them as
        // tilted and then open.
        window.addArray().add(last - 5 * 3600000L).add(1);
        window.addArray().add(last - 3 * 3600000L).add(2);
    }

    @Test
    public void recordsADeviceChartsItsSeriesAndStopsRecording() throws Exception {
        // The settings menu item starts the device chooser, whose intent next() then picks up.
        MeasurementCategoryActivity category = open(MeasurementCategoryActivity.class);
        shadowOf(category).clickMenuItem(R.id.action_settings);
        ChooseMeasurementDevicesActivity devices = open(ChooseMeasurementDevicesActivity.class, next());
        // The list loads in the background; each poll runs the looper 20 ms on and needs both the
        // row and a hidden progress bar, so the click does not land on a half-built list.
        Cloud.waitFor("devices listed", () -> {
            later(20);
            return find(devices.getWindow().getDecorView(), "Coffee machine") != null
                    && devices.findViewById(R.id.cmd_progress).getVisibility() == android.view.View.GONE;
        });
        click(devices.getWindow().getDecorView(), "Coffee machine");
        // Leaving the chooser asks whether to keep the changed selection; after confirming,
        // recorded() polls the series list until the switch id appears.
        devices.onBackPressed();
        confirm();
        Cloud.waitFor("recording", () -> recorded());

        // The energy category opens the channel selection for the recorded series.
        category.findViewById(R.id.measurementCategoryEnergyLayout).performClick();
        MeasurementChannelSelectionActivity channels = open(MeasurementChannelSelectionActivity.class, next());
        Cloud.waitFor("series listed", () -> {
            later(20);
            return find(channels.getWindow().getDecorView(), "Coffee machine") != null
                    && channels.findViewById(R.id.measurement_channel_list).getVisibility() == android.view.View.VISIBLE;
        });
        click(channels.getWindow().getDecorView(), "Coffee machine");
        channels.findViewById(R.id.okButton).performClick();
        // The intent started by the OK button, carrying the chosen channel to the viewer.
        Intent viewer = next();
        DataSeriesViewerActivity chart = open(DataSeriesViewerActivity.class, viewer);
        Cloud.waitFor("chart data", () -> {
            later(20);
            return chartEntries(chart) > 0;
        });

        // The same chooser again: a second click on the row toggles it, and confirming must drop
        // the switch from the recorded series.
        shadowOf(category).clickMenuItem(R.id.action_settings);
        ChooseMeasurementDevicesActivity again = open(ChooseMeasurementDevicesActivity.class, next());
        Cloud.waitFor("series loaded", () -> again.findViewById(R.id.cmd_progress).getVisibility() == android.view.View.GONE);
        click(again.getWindow().getDecorView(), "Coffee machine");
        again.onBackPressed();
        confirm();
        Cloud.waitFor("stopped", () -> !recorded());
    }

    @Test
    public void counterReadingsOfAWeekBecomeIncrementBarsOnADailyAxis() {
        // Opens the viewer straight on channel 1 of the switch, ending now, without going through
        // the channel list.
        DataSeriesViewerActivity chart = open(DataSeriesViewerActivity.class,
                DataSeriesViewerActivity.createIntent(app, 2, new String[] {SWITCH + ":1"}, System.currentTimeMillis()));
        select(chart, MeasurementFeature.energyCounter);
        // The second tab is checked as the rolling week; the counter series there is drawn in the
        // bar chart.
        chart.findViewById(R.id.tab2).performClick();
        BarChart bars = chart.findViewById(R.id.barChart);
        Cloud.waitFor("rolling week", () -> chartEntries(chart) > 0);
        // 24 readings (20.0, 20.5, ...) give 23 increments; the rolling week spans 8 days
        assertEquals(23, bars.getData().getEntryCount());
        // The first bar is 20.5 - 20.0 = 0.5, the difference of two consecutive readings, not a
        // reading itself.
        assertEquals(0.5f, bars.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 1e-4f);
        // The axis counts seconds: 8 * 86400 = 691200 for the eight days.
        assertEquals(8 * 86400f, bars.getXAxis().getAxisMaximum(), 0f);
        // the value axis labels each tick with its value and unit
        assertEquals("0.08 kWh", bars.getAxisLeft().getFormattedLabel(1));

        ((Spinner) chart.findViewById(R.id.measurementWeekSpinner)).setSelection(1);
        // The wait looks for the seven-day axis, because entries of the rolling week can still be
        // charted until the reload finishes.
        Cloud.waitFor("calendar week", () -> {
            later(20);
            return chartEntries(chart) > 0 && bars.getXAxis().getAxisMaximum() == 7 * 86400f;
        });
        // Eight labels bound seven days; each ends in 00:00 and the first two differ, so the ticks
        // fall on distinct midnights.
        assertEquals(8, bars.getXAxis().getLabelCount());
        assertTrue(bars.getXAxis().getFormattedLabel(0).endsWith(" 00:00"));
        assertTrue(bars.getXAxis().getFormattedLabel(1).endsWith(" 00:00"));
        assertNotEquals(bars.getXAxis().getFormattedLabel(0), bars.getXAxis().getFormattedLabel(1));

        // The third tab is awaited by its 32-day axis; it then carries only five labels.
        chart.findViewById(R.id.tab3).performClick();
        Cloud.waitFor("rolling month", () -> {
            later(20);
            return chartEntries(chart) > 0 && bars.getXAxis().getAxisMaximum() == 32 * 86400f;
        });
        assertEquals(5, bars.getXAxis().getLabelCount());
        // a switch state is drawn as steps: each new reading is preceded by the last one, one second earlier
        select(chart, MeasurementFeature.on);
        // 24 readings plus 23 step points, one before each reading after the first, give 47 line
        // entries.
        Cloud.waitFor("step line", () -> {
            later(20);
            return chartEntries(chart) == 24 + 23;
        });
    }

    @Test
    public void windowStatesAndValveOpeningsAreChartedOnTheirLabelledAxes() throws Exception {
        // Both devices are put on measurement through the client API, so the viewer finds series
        // for them without the chooser.
        call("/hmip/measuring/series/startMeasuring", "{\"ids\":[\"" + WINDOW + "\",\"" + THERMOSTAT + "\"]}");
        long dayAgo = System.currentTimeMillis() - 86400000L;
        DataSeriesViewerActivity chart = open(DataSeriesViewerActivity.class,
                DataSeriesViewerActivity.createIntent(app, 3, new String[] {WINDOW + ":1"}, dayAgo));
        select(chart, MeasurementFeature.windowState);
        LineChart line = chart.findViewById(R.id.lineChart);
        Cloud.waitFor("window states", () -> chartEntries(chart) > 0);
        // tilted, open, and closed as read when measuring started, drawn as steps
        java.util.List<Float> states = new java.util.ArrayList<>();
        for (int i = 0; i < line.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            states.add(line.getData().getDataSetByIndex(0).getEntryForIndex(i).getY());
        }
        // The steps show up as repeats: 1 held until the change to 2, then 2 held until the 0 read
        // when measuring started.
        assertEquals(java.util.Arrays.asList(1f, 1f, 2f, 2f, 0f), states);
        // Axis values 0, 1 and 2 are labelled with the closed, tilted and open texts.
        assertEquals(java.util.Arrays.asList("Window closed", "Window tilted", "Window open"), java.util.Arrays.asList(
                line.getAxisLeft().getFormattedLabel(0), line.getAxisLeft().getFormattedLabel(1), line.getAxisLeft().getFormattedLabel(2)));

        DataSeriesViewerActivity valve = open(DataSeriesViewerActivity.class,
                DataSeriesViewerActivity.createIntent(app, 1, new String[] {THERMOSTAT + ":1"}, dayAgo));
        select(valve, MeasurementFeature.valvePosition);
        LineChart valveLine = valve.findViewById(R.id.lineChart);
        Cloud.waitFor("valve opening", () -> chartEntries(valve) > 0);
        // the thermostat's valve is 30 % open
        float opening = valveLine.getData().getDataSetByIndex(0).getEntryForIndex(0).getY();
        // The formatter prints two decimals and a percent sign, so an opening of 30 reads as 30.00
        // %.
        assertEquals("30.00 %", valveLine.getAxisLeft().getValueFormatter().getFormattedValue(opening, valveLine.getAxisLeft()));
    }

    /**
     * Selects the spinner entry whose SpinnerItem value is the feature and gives the looper 20 ms
     * for the reload; if the feature is not offered the selection stays and a later wait fails.
     */
    private static void select(DataSeriesViewerActivity chart, MeasurementFeature feature) {
        Spinner features = chart.findViewById(R.id.measurementParameterSpinner);
        for (int i = 0; i < features.getCount(); i++) {
            if (((SpinnerItem<?>) features.getItemAtPosition(i)).getValue() == feature) {
                features.setSelection(i);
            }
        }
        later(20);
    }

    /**
     * Reads the recorded series list from the cloud and looks for the switch id in its text; an IO
     * failure becomes a test failure.
     */
    private boolean recorded() {
        try {
            return call("/hmip/measuring/series", "{}").toString().contains(SWITCH);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Sums entries over all three chart kinds, with no data counting as 0, so the waits work
     * whichever chart the selected feature uses.
     */
    private static int chartEntries(DataSeriesViewerActivity chart) {
        LineChart line = chart.findViewById(R.id.lineChart);
        BarChart bar = chart.findViewById(R.id.barChart);
        RadarChart radar = chart.findViewById(R.id.radarChart);
        return (line.getData() == null ? 0 : line.getData().getEntryCount()) + (bar.getData() == null ? 0 : bar.getData().getEntryCount())
                + (radar.getData() == null ? 0 : radar.getData().getEntryCount());
    }
}

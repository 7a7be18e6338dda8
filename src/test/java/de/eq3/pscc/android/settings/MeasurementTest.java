package de.eq3.pscc.android.settings;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.measurement.ChooseMeasurementDevicesActivity;
import de.eq3.pscc.android.ui.measurement.DataSeriesViewerActivity;
import de.eq3.pscc.android.ui.measurement.MeasurementCategoryActivity;
import de.eq3.pscc.android.ui.measurement.MeasurementChannelSelectionActivity;

/** MeasurementCategoryActivity is started by no menu of the app, so the test opens it directly. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MeasurementTest extends OnboardedApp {

    private static final String SWITCH = "3014F711A000000000000022";

    @Test
    public void recordsADeviceAndChartsItsSeries() throws Exception {
        MeasurementCategoryActivity category = open(MeasurementCategoryActivity.class);
        shadowOf(category).clickMenuItem(R.id.action_settings);
        ChooseMeasurementDevicesActivity devices = open(ChooseMeasurementDevicesActivity.class, next());
        Cloud.waitFor("devices listed", () -> {
            later(20);
            return find(devices.getWindow().getDecorView(), "Coffee machine") != null;
        });
        click(devices.getWindow().getDecorView(), "Coffee machine");
        devices.onBackPressed();
        confirm();
        Cloud.waitFor("recording", () -> {
            try {
                return call("/hmip/measuring/series", "{}").toString().contains(SWITCH);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });

        category.findViewById(R.id.measurementCategoryEnergyLayout).performClick();
        MeasurementChannelSelectionActivity channels = open(MeasurementChannelSelectionActivity.class, next());
        Cloud.waitFor("series listed", () -> {
            later(20);
            return find(channels.getWindow().getDecorView(), "Coffee machine") != null;
        });
        click(channels.getWindow().getDecorView(), "Coffee machine");
        channels.findViewById(R.id.okButton).performClick();
        Intent viewer = next();
        DataSeriesViewerActivity chart = open(DataSeriesViewerActivity.class, viewer);
        Cloud.waitFor("chart data", () -> {
            later(20);
            return chartEntries(chart) > 0;
        });
    }

    private static int chartEntries(DataSeriesViewerActivity chart) {
        LineChart line = chart.findViewById(R.id.lineChart);
        BarChart bar = chart.findViewById(R.id.barChart);
        RadarChart radar = chart.findViewById(R.id.radarChart);
        return (line.getData() == null ? 0 : line.getData().getEntryCount()) + (bar.getData() == null ? 0 : bar.getData().getEntryCount())
                + (radar.getData() == null ? 0 : radar.getData().getEntryCount());
    }
}

/*
 * Shows the recorded measurement history of one or more device channels as a line, bar or radar
 * chart, with a feature spinner, four period tabs (day, week, month, year) and one spinner of time
 * ranges per tab. onCreate resolves the channels from the cache, builds the period spinners,
 * selects a tab and then fills the feature spinner, whose selection triggers reloadSeries.
 * reloadSeries sends one query per channel, and each answer is drawn by displaySeries into the
 * chart that matches the feature's diagram type. The tabs, spinners, draw methods and the CSV and
 * PNG share actions all share aggregationType, rangeStart/rangeEnd, selectedFeature and
 * seriesByLabel. The reloadSuppressed flag stops range changes from querying while a tab switch or
 * setup is still in progress.
 */
package de.eq3.pscc.android.ui.measurement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import au.com.bytecode.opencsv.CSVWriter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.measuring.QueryMeasuringData;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.measuring.MeasurementFavorite;
import de.eq3.pscc.android.data.model.measuring.MeasurementFeature;
import de.eq3.pscc.android.data.model.measuring.MeasuringSeries;
import de.eq3.pscc.android.data.model.measuring.MeasuringSeriesDataPoint;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.DisplayUtils;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.chart.ChartUtils;
import de.eq3.pscc.android.chart.DayMonthAxisFormatter;
import de.eq3.pscc.android.chart.LabelAxisFormatter;
import de.eq3.pscc.android.chart.StringResAxisFormatter;
import de.eq3.pscc.android.chart.TimeAxisFormatter;
import de.eq3.pscc.android.chart.WeekdayAxisFormatter;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.MeasuringService;
import de.eq3.pscc.android.cloud.request.MeasuringRequestHandler;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerAdapter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import period.Period2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Listens only to the feature (parameter) spinner; the four period spinners get their own
 * anonymous listeners in setupPeriodSpinners.
 */
public class DataSeriesViewerActivity extends BaseHomeActivity implements AdapterView.OnItemSelectedListener {

    /**
     * These keys are used both for the launching Intent and for the saved-instance Bundle, so
     * onCreate can read either source with the same code.
     */
    private static final String EXTRA_MEASUREMENT_CATEGORY = "EXTRA_MEASUREMENT_CATEGORY";
    private static final String EXTRA_MEASUREMENT_CHANNELS = "EXTRA_MEASUREMENT_CHANNELS";
    private static final String EXTRA_MEASUREMENT_FAVORITE_ID = "EXTRA_MEASUREMENT_FAVORITE_ID";
    private static final String EXTRA_FIRST = "EXTRA_FIRST";

    /**
     * These formatters are created once with the device locale and only build the labels of the
     * period spinner items in buildPeriodItems.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat("dd.MM", Locale.getDefault());
    /**
     * The pattern "w" yields the week-of-year number, which is appended in parentheses to each
     * week label.
     */
    private static final SimpleDateFormat WEEK_NUMBER_FORMAT = new SimpleDateFormat("w", Locale.getDefault());
    private static final SimpleDateFormat MONTH_YEAR_FORMAT = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy", Locale.getDefault());

    Spinner parameterSpinner;

    Spinner daySpinner;

    Spinner weekSpinner;

    Spinner monthSpinner;

    Spinner yearSpinner;

    LineChart lineChart;

    BarChart barChart;

    RadarChart radarChart;

    /**
     * All three lists hold the four tabs in the order day, week, month, year, so list index i
     * matches the index that selectTab expects.
     */
    List<View> tabUnderlines;
    List<TextView> tabTexts;
    List<FrameLayout> tabLayouts;

    ImageView favoriteButton;

    private SpinnerAdapter<MeasurementFeature> parameterAdapter;

    /**
     * Each adapter lists the ranges for one aggregation, newest first; position 0 is always the
     * rolling "last day/week/month/year" range.
     */
    private SpinnerAdapter<TimeRange> dayAdapter;
    private SpinnerAdapter<TimeRange> weekAdapter;
    private SpinnerAdapter<TimeRange> monthAdapter;
    private SpinnerAdapter<TimeRange> yearAdapter;

    /**
     * The unselected look comes from the first underline as inflated from XML; the selected look
     * is a 4 dp bar at the bottom. selectTab swaps these two params onto the underline views.
     */
    private FrameLayout.LayoutParams unselectedUnderlineParams;
    private FrameLayout.LayoutParams selectedUnderlineParams;

    private MeasuringService dataService;

    private int measurementCategory;

    private List<FunctionalChannel> channels;

    private SpinnerItem<MeasurementFeature> selectedFeature;

    /**
     * This is the earliest timestamp, in epoch milliseconds, that the period spinners reach back
     * to. It comes from EXTRA_FIRST and is also stored in new favourites.
     */
    private long firstTimestamp;
    private Period2 aggregationType = Period2.DAY;

    /**
     * This is the last 24 hours, in epoch milliseconds, until the first selectTab in onCreate
     * replaces it with the selected spinner item's range.
     */
    private long rangeStart = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
    private long rangeEnd = System.currentTimeMillis();

    /**
     * The flag starts true so that range changes made while onCreate builds the screen store the
     * range without querying. selectTab raises it around its own range update and then clears it.
     */
    private boolean reloadSuppressed = true;

    /**
     * This calendar is only used for isLeapYear checks while walking back through days and weeks;
     * its own date plays no part.
     */
    private final GregorianCalendar startCalendar = new GregorianCalendar(2017, 0, 1);

    /**
     * The draw methods fill this map from series label to raw data points, reloadSeries empties
     * it, and exportCsv reads it. Being a HashMap, the CSV column order follows the map's
     * iteration order, not the channel order.
     */
    private final Map<String, List<MeasuringSeriesDataPoint>> seriesByLabel = new HashMap<>();

    /**
     * The favourite is non-null when the screen was opened from a favourite or after the user
     * saved one. It decides the initial feature and tab and the selected state of the favourite
     * button.
     */
    private MeasurementFavorite favorite = null;

    /**
     * Each channel id must be a string that ChannelIdentifier can parse into a device id and a
     * channel index; first is the earliest timestamp in epoch milliseconds.
     */
    public static Intent createIntent(final Context context, final int measurementCategory, final String[] channelIds, final long first) {
        final Intent intent = new Intent(context, DataSeriesViewerActivity.class);
        intent.putExtra(EXTRA_MEASUREMENT_CATEGORY, measurementCategory);
        intent.putExtra(EXTRA_MEASUREMENT_CHANNELS, channelIds);
        intent.putExtra(EXTRA_FIRST, first);

        return intent;
    }

    /**
     * The favourite id is resolved through the session in onCreate, which then restores the stored
     * feature and aggregation tab.
     */
    public static Intent createFavoriteIntent(final Context context, final int measurementCategory, final String[] channelIds, final long first, final String favoriteId) {
        final Intent intent = createIntent(context, measurementCategory, channelIds, first);
        intent.putExtra(EXTRA_MEASUREMENT_FAVORITE_ID, favoriteId);

        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_series_viewer);

        parameterSpinner = findViewById(R.id.measurementParameterSpinner);
        daySpinner = findViewById(R.id.measurementDaySpinner);
        weekSpinner = findViewById(R.id.measurementWeekSpinner);
        monthSpinner = findViewById(R.id.measurementMonthSpinner);
        yearSpinner = findViewById(R.id.measurementYearSpinner);
        lineChart = findViewById(R.id.lineChart);
        barChart = findViewById(R.id.barChart);
        radarChart = findViewById(R.id.radarChart);
        favoriteButton = findViewById(R.id.measurementFavoriteButton);

        // Tapping the button toggles the favourite; the button's selected state mirrors whether
        // one exists.
        favoriteButton.setOnClickListener(view -> onFavoriteClick(view));

        tabUnderlines = new ArrayList<>();
        tabUnderlines.add(findViewById(R.id.tab_underline1));
        tabUnderlines.add(findViewById(R.id.tab_underline2));
        tabUnderlines.add(findViewById(R.id.tab_underline3));
        tabUnderlines.add(findViewById(R.id.tab_underline4));

        tabTexts = new ArrayList<>();
        tabTexts.add(findViewById(R.id.tab_text1));
        tabTexts.add(findViewById(R.id.tab_text2));
        tabTexts.add(findViewById(R.id.tab_text3));
        tabTexts.add(findViewById(R.id.tab_text4));

        tabLayouts = new ArrayList<>();
        tabLayouts.add(findViewById(R.id.tab1));
        tabLayouts.add(findViewById(R.id.tab2));
        tabLayouts.add(findViewById(R.id.tab3));
        tabLayouts.add(findViewById(R.id.tab4));

        // Each tab switches the aggregation and reloads the data; the index passed to selectTab
        // follows the tab order 1 to 4.
        findViewById(R.id.tab4).setOnClickListener(view -> onYearTabClick(view));
        findViewById(R.id.tab3).setOnClickListener(view -> onMonthTabClick(view));
        findViewById(R.id.tab2).setOnClickListener(view -> onWeekTabClick(view));
        findViewById(R.id.tab1).setOnClickListener(view -> onDayTabClick(view));

        // All measuring queries go through this handler, which reloadSeries also uses to cancel
        // queries that are still pending.
        dataService = new MeasuringRequestHandler(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // This must come after the underline views are looked up, and before any selectTab call,
        // because selectTab assigns one of these two params to every underline.
        unselectedUnderlineParams = (FrameLayout.LayoutParams) tabUnderlines.get(0).getLayoutParams();
        selectedUnderlineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 4.0F), Gravity.BOTTOM);

        // Saved state is preferred over the intent extras, so a recreated activity keeps its
        // category, favourite and first timestamp; loadChannels still reads the channel ids from
        // the intent.
        Bundle extras = savedInstanceState;
        if (extras == null) {
            extras = getIntent().getExtras();
        }

        // Without extras the method stops here, leaving the spinners without adapters, the charts
        // unconfigured and reloadSuppressed true.
        if (extras == null) {
            return;
        }

        // If the category extra is missing, the category defaults to 1.
        measurementCategory = extras.getInt(EXTRA_MEASUREMENT_CATEGORY, 1);

        if (extras.containsKey(EXTRA_MEASUREMENT_FAVORITE_ID)) {
            final String favoriteId = extras.getString(EXTRA_MEASUREMENT_FAVORITE_ID);
            // The favourite stays null when the session knows no favourite with this id, and the
            // screen then starts like a normal one.
            favorite = getSession().getMeasurementFavorite(favoriteId);
        }

        // When EXTRA_FIRST is absent, getLong returns 0, and the period walk in buildPeriodItems
        // then continues back to the epoch.
        firstTimestamp = extras.getLong(EXTRA_FIRST);

        // The period adapters must exist before selectTab runs, because it reads the current item
        // of the tab's spinner to set rangeStart and rangeEnd.
        setupPeriodSpinners();

        // The favourite's aggregation maps to tab indices 0 to 3 in the order day, week, month,
        // year; any other value falls back to the day tab.
        if (favorite != null) {
            switch (favorite.getAggregationType()) {
                case YEAR:
                    selectTab(0x3);
                    break;
                case MONTH:
                    selectTab(0x2);
                    break;
                case WEEK:
                    selectTab(0x1);
                    break;
                case DAY:
                default:
                    selectTab(0x0);
                    break;
            }
        } else {
            selectTab(0x0);
        }

        // The first tab's caption is the singular form of the days plural resource.
        tabTexts.get(0).setText(getResources().getQuantityText(R.plurals.days, 1));

        favoriteButton.setSelected(favorite != null);

        // The channels must be loaded first, because the feature list is built from the features
        // that all loaded channels have in common. setSelection in setupParameterSpinner leads to
        // onItemSelected and so to the first query.
        loadChannels();
        setupParameterSpinner();

        // Descriptions are hidden and legends wrap, because a legend has one entry per channel
        // label and can grow long.
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setWordWrapEnabled(true);

        barChart.getDescription().setEnabled(false);
        barChart.getLegend().setWordWrapEnabled(true);

        radarChart.getDescription().setEnabled(false);
        radarChart.getLegend().setWordWrapEnabled(true);

        // The X axis starts at 0 because every x value is a number of seconds since the series
        // start (see buildDataPoints).
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setAxisMinimum(0);

        barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChart.getXAxis().setAxisMinimum(0);

        radarChart.getYAxis().setDrawLabels(false);

        // From here on, any change in a period spinner reloads the charts immediately.
        reloadSuppressed = false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_share, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The two share items build their file on every tap; export.csv or export.png is
        // overwritten and then offered through a chooser.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                return true;
            case R.id.menu_item_share_csv:
                startActivity(Intent.createChooser(buildCsvShareIntent(), getResources().getText(R.string.share)));

                return true;
            case R.id.menu_item_share_png:
                startActivity(Intent.createChooser(buildPngShareIntent(), getResources().getText(R.string.share)));

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        // The same keys as the launch intent are written so that onCreate can read the saved
        // bundle in place of the extras.
        outState.putInt(EXTRA_MEASUREMENT_CATEGORY, measurementCategory);

        if (channels != null) {
            final String[] channelIds = new String[channels.size()];

            int i = 0;
            for (final FunctionalChannel channel : channels) {
                // Each channel is stored as its ChannelIdentifier string, the same format that
                // loadChannels parses.
                channelIds[i] = channel.toChannelIdentifier().toString();
                i++;
            }

            outState.putStringArray(EXTRA_MEASUREMENT_CHANNELS, channelIds);
        }

        if (favorite != null) {
            outState.putString(EXTRA_MEASUREMENT_FAVORITE_ID, favorite.getId());
        }

        outState.putLong(EXTRA_FIRST, firstTimestamp);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long id) {

        // The position i refers to the adapter's alphabetically sorted list, not to the order
        // returned by ChartUtils.
        selectedFeature = parameterAdapter.getItem(i);

        // All four tabs are enabled by default; binary and window-state features enable only the
        // day and week tabs.
        int tabCount = 4;

        switch (selectedFeature.getValue()) {
            case actualTemperature:
            case setPointTemperature:
                applyLineAxisFormat(R.string.temperature);
                break;
            case humidity:
                applyLineAxisFormat(R.string.percentage_float);
                break;
            case illumination:
                applyLineAxisFormat(R.string.float_1_1);
                break;
            case windSpeed:
                applyLineAxisFormat(R.string.wind_speed);
                break;
            case windDirection:
                // The radar's X axis gets these eight fixed labels, in this order, for the
                // direction sectors.
                setRadarAxisLabels(new String[]{"N", "NO", "O", "SO", "S", "SW", "W", "NW"});
                break;
            case currentPowerConsumption:
                applyLineAxisFormat(R.string.power_consumption_with_unit);
                break;
            case totalRainCounter:
                applyBarAxisFormat(R.string.rain_counter_unit);
                break;
            case totalSunshineDuration:
                applyBarAxisFormat(R.string.sunshine_duration_unit);
                break;
            case energyCounter:
                applyBarAxisFormat(R.string.energy_counter_unit);
                break;
            case valvePosition:
                applyLineAxisFormat(R.string.percentage_float_two_decimal);
                break;
            case raining:
            case sunshine:
            case storm:
            case motionDetected:
            case presenceDetected:
                // Yes/no features are shown on the line chart with a left axis of labels instead
                // of numbers.
                tabCount = 2;
                applyLabelAxisFormat(R.string.no, R.string.yes);
                break;
            case windowState:
                tabCount = 2;
                applyLabelAxisFormat(R.string.window_closed, R.string.window_tilted, R.string.window_open);
                break;
        }

        // Tabs at or beyond tabCount are disabled and their text takes the secondary colour. For
        // example, with tabCount 2 only the day and week tabs stay clickable.
        for (int j = 0; j < tabLayouts.size(); j++) {
            final FrameLayout layout = tabLayouts.get(j);
            layout.setEnabled(j < tabCount);

            tabTexts.get(j).setTextColor(ResourcesCompat.getColor(getResources(), j < tabCount ? R.color.primary : R.color.secondary, getTheme()));
        }

        // If the current tab has just been disabled, the view falls back to the day tab. The week
        // tab is never affected because tabCount is always at least 2.
        switch (aggregationType) {
            case YEAR:
                if (tabCount < 4) {
                    selectTab(0x0);
                }
                break;
            case MONTH:
                if (tabCount < 3) {
                    selectTab(0x0);
                }
                break;
            case DAY:
            case WEEK:
            default:
                break;
        }

        // selectTab above does not query because it suppresses reloads, so this single call loads
        // the new feature for the current range.
        reloadSeries();
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
        // When nothing is selected, only the line chart is hidden; the bar and radar charts keep
        // their visibility.
        lineChart.setVisibility(View.GONE);
    }

    /**
     * A new favourite stores the category, first timestamp, feature, aggregation and channels, but
     * not the exact range chosen in the spinner. It needs selectedFeature to be set.
     */
    public void toggleFavorite() {
        if (favorite != null) {
            getSession().removeMeasurementFavorite(favorite);
            favorite = null;
        } else {
            // Every channel is stored as a ChannelIdentifier, so a later createFavoriteIntent can
            // pass them back as id strings.
            final MeasurementFavorite newFavorite = new MeasurementFavorite(measurementCategory, firstTimestamp);
            newFavorite.setFeature(selectedFeature.getValue());
            newFavorite.setAggregationType(aggregationType);
            final List<ChannelIdentifier> list = new ArrayList<>();
            for (final FunctionalChannel channel : channels) {
                list.add(channel.toChannelIdentifier());
            }
            newFavorite.setChannels(list);

            favorite = newFavorite;

            getSession().addMeasurementFavorite(newFavorite);
        }

        favoriteButton.setSelected(favorite != null);
    }

    /**
     * The method returns without querying until both a feature and an aggregation exist, which
     * covers the calls made during onCreate.
     */
    private void reloadSeries() {
        if (selectedFeature == null || aggregationType == null) {
            return;
        }

        // Pending measuring queries are cancelled first so that answers for the previous feature
        // or range are not added to the charts being rebuilt.
        dataService.cancelRequests(QueryMeasuringData.class);

        // The charts and the export map are cleared so that the first answer creates fresh chart
        // data. Every later answer for the same selection then adds one data set.
        lineChart.clear();
        barChart.clear();
        radarChart.clear();

        seriesByLabel.clear();

        for (final FunctionalChannel channel : channels) {
            // The attribute string is "<channel index>:<feature enum name>", for example
            // "1:humidity" for channel 1. The draw methods strip everything up to the first colon
            // when building a label.
            final QueryMeasuringData data = new QueryMeasuringData(channel.getDeviceId(), aggregationType, rangeStart, rangeEnd, channel.getIndex() + ":" + selectedFeature.getValue().name());

            // Each channel gets its own success and error callbacks, and answers may arrive in any
            // order. Line and bar charts pick their colour by channel position; the radar chart
            // picks it by arrival order.
            dataService.queryMeasuringData(data, series -> onSeriesLoaded(channel, series), new ErrorCallback() {
                @Override
                public void onErrorResponse(final int httpStatus) {
                    RestErrorHandler.handleHttpError(DataSeriesViewerActivity.this, httpStatus);
                }

                @Override
                public void onErrorResponse(final int httpStatus, final ErrorResponse errorResponse) {
                    RestErrorHandler.handleError(DataSeriesViewerActivity.this, httpStatus, errorResponse);
                }
            });
        }
    }

    /**
     * The channel is passed along so that the label and colour of the series can be derived from
     * it.
     */
    private void onSeriesLoaded(final FunctionalChannel channel, final MeasuringSeries series) {
        displaySeries(series, channel);
    }

    private void onFavoriteClick(final View view) {
        toggleFavorite();
    }

    private void onDayTabClick(final View view) {
        selectDayTab();
    }

    private void onWeekTabClick(final View view) {
        selectWeekTab();
    }

    private void onMonthTabClick(final View view) {
        selectMonthTab();
    }

    private void onYearTabClick(final View view) {
        selectYearTab();
    }

    /**
     * Through selectTab, the tab switch stores the range of the spinner's current item with
     * reloads suppressed; this single explicit reload then queries it. The other three tab methods
     * work the same way.
     */
    void selectDayTab() {
        selectTab(0);

        reloadSeries();
    }

    void selectWeekTab() {
        selectTab(1);

        reloadSeries();
    }

    void selectMonthTab() {
        selectTab(2);

        reloadSeries();
    }

    void selectYearTab() {
        selectTab(3);

        reloadSeries();
    }

    /**
     * The right axis is hidden and left-axis values are formatted through the given string
     * resource, which supplies the unit.
     */
    private void applyBarAxisFormat(final int resourceId) {
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setValueFormatter(new StringResAxisFormatter(this, resourceId));
    }

    private void applyLineAxisFormat(final int resourceId) {
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setValueFormatter(new StringResAxisFormatter(this, resourceId));
    }

    /**
     * With a granularity of 1 the left axis only has ticks on whole numbers. The label formatter
     * receives the resource ids in the order given, for example no then yes.
     */
    private void applyLabelAxisFormat(final int... resourceIds) {
        lineChart.getAxisRight().setEnabled(false);

        final AxisBase axisLeft = lineChart.getAxisLeft();
        // Granularity has to be enabled before the granularity value takes effect.
        axisLeft.setGranularityEnabled(true);
        axisLeft.setGranularity(1);
        axisLeft.setValueFormatter(new LabelAxisFormatter(this, resourceIds));
    }

    /**
     * An empty or missing entry list is skipped, so the chart keeps whatever earlier channels
     * already drew, and stays empty if none did.
     */
    private void displaySeries(final MeasuringSeries series, final FunctionalChannel channel) {
        if (series.getEntries() == null || series.getEntries().isEmpty()) {
            return;
        }

        // The feature's diagram type chooses the chart; after drawing, only that chart is visible.
        // SQUARE_LINE draws steps by passing true to drawLineSeries.
        switch (selectedFeature.getValue().getDiagramType()) {
            case BAR:
                drawBarSeries(series, channel);

                lineChart.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);
                radarChart.setVisibility(View.GONE);
                break;
            case RADAR:
                drawRadarSeries(series, channel);

                lineChart.setVisibility(View.GONE);
                barChart.setVisibility(View.GONE);
                radarChart.setVisibility(View.VISIBLE);
                break;
            case SQUARE_LINE:
                drawLineSeries(series, channel, true);

                lineChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                radarChart.setVisibility(View.GONE);
                break;
            case LINE:
                drawLineSeries(series, channel, false);

                lineChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                radarChart.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each bar shows how much a counter grew between two readings. The bars of all channels are
     * grouped side by side, and 20 percent of the series duration is left as space between groups.
     */
    private void drawBarSeries(final MeasuringSeries series, final FunctionalChannel channel) {
        configureXAxis(series);

        final float labelSpace = .2f;
        final float barSpace = 1 - (labelSpace);

        // The difference is divided as longs, so the duration is whole seconds. For example, a
        // series spanning 86,400,000 ms gives 86400, so 17280 s go to spacing and 69120 s to bars.
        final float seriesDuration = (series.getTillTimestamp() - series.getFromTimestamp()) / 1000;
        final float seriesLabeSpace = seriesDuration * labelSpace;
        final float seriesBarSpace = seriesDuration * barSpace;

        // The attribute part after the first colon is only used as the label when no feature is
        // selected (see buildSeriesLabel).
        final String label = buildSeriesLabel(series.getAttribute().substring(series.getAttribute().indexOf(":") + 1), channel);

        seriesByLabel.put(label, series.getEntries());

        final ArrayList<BarEntry> dataSet = new ArrayList<>();

        // each bar shows the increase between two consecutive counter readings
        final ArrayList<ChartPoint> points = buildDataPoints(series, false);
        // The first point only seeds lastY, so n readings give n-1 bars, each placed at the later
        // reading's x. For example, readings 10, 12 and 15 at x 0, 3600 and 7200 give bars of 2 at
        // 3600 and 3 at 7200.
        Float lastY = null;
        for (final ChartPoint point : points) {
            if (lastY != null) {
                final float value = point.getY() - lastY;

                dataSet.add(new BarEntry(point.getX(), value));
            }

            lastY = point.getY();
        }

        // The number of groups is the number of bars in this series.
        final int numberOfGroups = dataSet.size() > 0 ? dataSet.size() : 0;
        // The colour follows the channel's position in channels, so it stays the same whatever
        // order the answers arrive in.
        final int dataSetIndex = channels.indexOf(channel);

        final BarDataSet chartDataSet = new BarDataSet(dataSet, label);
        BarData barData = null;
        List<IBarDataSet> dataSets = null;

        // This reuses the chart's existing data when an earlier channel's answer already created
        // it; after reloadSeries cleared the chart, the first answer creates new BarData.
        if (barChart.getData() != null && barChart.getData() != null) {
            barData = barChart.getData();
            dataSets = barData.getDataSets();
        }

        if (barChart.getData() == null) {
            dataSets = new ArrayList<>();
            barData = new BarData(dataSets);

            barChart.setData(barData);
        }

        int colorId = getLineColorRes(dataSetIndex);

        chartDataSet.setColor(ResourcesCompat.getColor(getResources(), colorId, getTheme()));
        chartDataSet.setDrawValues(false);
        chartDataSet.setHighlightEnabled(false);

        // Adding to the list that the BarData was built on puts the new set into the chart data.
        dataSets.add(chartDataSet);

        // The widths are recomputed from this series' bar count and applied to the whole chart
        // data. For example, with 24 bars, 2 channels and 86400 s: groupSpace = 17280/24/2 = 360,
        // barWidth = 69120/24/2 = 1440 and setSpace = 360/2 = 180.
        final float groupSpace = (seriesLabeSpace / numberOfGroups) / 2;
        final float barWidth = (seriesBarSpace / numberOfGroups) / channels.size();
        final float setSpace = groupSpace / channels.size();

        barData.setBarWidth(barWidth);

        // Grouping starts at the second data set. groupBars lays the i-th bar of every set side by
        // side, starting at x 0.
        if (dataSets.size() >= 2) {
            barChart.groupBars(0, groupSpace, setSpace);
        }

        // The data and the chart are told about the change, then a zero-length animation redraws
        // the chart at once.
        barChart.getData().notifyDataChanged();
        barChart.notifyDataSetChanged();
        barChart.animateX(0);
    }

    /**
     * When addLineTop is true, buildDataPoints inserts hold points, so the line shows steps
     * instead of slopes.
     */
    private void drawLineSeries(final MeasuringSeries series, final FunctionalChannel channel, final boolean addLineTop) {
        configureXAxis(series);

        // The label is both the legend entry and the seriesByLabel key used by the CSV export.
        final String label = buildSeriesLabel(series.getAttribute().substring(series.getAttribute().indexOf(":") + 1), channel);

        seriesByLabel.put(label, series.getEntries());

        final ArrayList<Entry> dataSet = new ArrayList<>();

        final ArrayList<ChartPoint> points = buildDataPoints(series, addLineTop);
        for (final ChartPoint point : points) {
            dataSet.add(new Entry(point.getX(), point.getY()));
        }

        // As with bars, the colour follows the channel's position in channels.
        final int dataSetIndex = channels.indexOf(channel);

        final LineDataSet chartDataSet = new LineDataSet(dataSet, label);
        List<ILineDataSet> dataSets = null;

        // This either reuses the LineData built from an earlier channel's answer or, after a
        // clear, creates a new LineData around an empty list.
        if (lineChart.getData() != null) {
            final LineData lineData = lineChart.getData();
            dataSets = lineData.getDataSets();
        }

        if (lineChart.getData() == null) {
            dataSets = new ArrayList<>();
            final LineData lineData = new LineData(dataSets);

            lineChart.setData(lineData);
        }

        int colorId = getLineColorRes(dataSetIndex);

        chartDataSet.setColor(ResourcesCompat.getColor(getResources(), colorId, getTheme()));
        chartDataSet.setDrawCircles(false);
        chartDataSet.setDrawValues(false);
        chartDataSet.setDrawHighlightIndicators(false);
        chartDataSet.setLineWidth(1.5f);

        dataSets.add(chartDataSet);

        lineChart.getData().notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.animateX(0);
    }

    /**
     * Radar values are plotted by order alone, without timestamps. A data set with the same label
     * is updated in place instead of being added again.
     */
    private void drawRadarSeries(final MeasuringSeries series, final FunctionalChannel channel) {
        final String label = buildSeriesLabel(series.getAttribute().substring(series.getAttribute().indexOf(":") + 1), channel);

        seriesByLabel.put(label, series.getEntries());

        // Null readings are dropped, and ChartUtils turns the remaining values into radar entries
        // for the selected feature.
        final ArrayList<Float> values = collectValues(series);
        final ArrayList<RadarEntry> dataSet = ChartUtils.buildRadarEntries(selectedFeature.getValue(), values);

        final RadarDataSet chartDataSet;

        // If a set with this label already exists, the search treats the label as
        // case-insensitive, and only its values are replaced, keeping its colour.
        if (radarChart.getData() != null && radarChart.getData().getDataSetByLabel(label, true) != null) {
            chartDataSet = (RadarDataSet) radarChart.getData().getDataSetByLabel(label, true);
            chartDataSet.setValues(dataSet);
        } else {
            // For a new set, the colour index is the number of sets already present, so the first
            // answer to arrive gets line_0, the second line_1 and so on.
            chartDataSet = new RadarDataSet(dataSet, label);

            RadarData radarData = null;
            List<IRadarDataSet> dataSets = null;
            int lastDataSetIndex = 0;

            if (radarChart.getData() != null) {
                radarData = radarChart.getData();
                dataSets = radarData.getDataSets();
                lastDataSetIndex = dataSets.size();
            }

            if (radarChart.getData() == null) {
                dataSets = new ArrayList<>();
                radarData = new RadarData(dataSets);
            }

            // Indices above 6 fall back to line_0 in getLineColorRes.
            int colorId = getLineColorRes(lastDataSetIndex);

            chartDataSet.setColor(ResourcesCompat.getColor(getResources(), colorId, getTheme()));
            chartDataSet.setDrawValues(false);
            chartDataSet.setHighlightEnabled(false);
            chartDataSet.setLineWidth(1.5f);

            dataSets.add(chartDataSet);

            radarChart.setData(radarData);
        }

        radarChart.getData().notifyDataChanged();
        radarChart.notifyDataSetChanged();
        radarChart.animateX(0);
    }

    /**
     * These labels are given as plain strings, not resource ids, to the same label formatter used
     * for the left axis.
     */
    private void setRadarAxisLabels(final String[] labels) {
        final AxisBase xAxis = radarChart.getXAxis();
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1);
        xAxis.setValueFormatter(new LabelAxisFormatter(this, labels));
    }

    /**
     * A null item or a null range leaves the range unchanged; otherwise the range is stored and,
     * unless reloads are suppressed, loaded at once.
     */
    private void applySelectedRange(final SpinnerItem<TimeRange> item) {
        if (item == null || item.getValue() == null) {
            return;
        }

        rangeStart = item.getValue().getStart();
        rangeEnd = item.getValue().getEnd();

        if (!reloadSuppressed) {
            reloadSeries();
        }
    }

    /**
     * Both the line and the bar axes are set, whichever chart is showing. The formatters get the
     * series start in seconds because x values are seconds after it. The label counts are forced,
     * so labels are evenly spaced across the axis maximum.
     */
    private void configureXAxis(final MeasuringSeries series) {
        switch (aggregationType) {
            case DAY:
                lineChart.getXAxis().setValueFormatter(new TimeAxisFormatter(series.getFromTimestamp() / 1000));
                lineChart.getXAxis().setLabelRotationAngle(0);
                barChart.getXAxis().setValueFormatter(new TimeAxisFormatter(series.getFromTimestamp() / 1000));
                barChart.getXAxis().setLabelRotationAngle(0);

                // A fixed day spans 86400 s with 7 labels, one every 4 hours. The rolling item
                // (position 0) runs from the current hour yesterday to the end of the current hour
                // today, so it gets 25 hours (90000 s) with 6 labels, one every 5 hours.
                if (daySpinner.getSelectedItemPosition() != 0) {
                    lineChart.getXAxis().setLabelCount(7, true);
                    lineChart.getXAxis().setAxisMaximum(60 * 60 * 24);
                    barChart.getXAxis().setLabelCount(7, true);
                    barChart.getXAxis().setAxisMaximum(60 * 60 * 24);
                } else {
                    lineChart.getXAxis().setLabelCount(6, true);
                    lineChart.getXAxis().setAxisMaximum(60 * 60 * 25);
                    barChart.getXAxis().setLabelCount(6, true);
                    barChart.getXAxis().setAxisMaximum(60 * 60 * 25);
                }
                break;
            case WEEK:
                lineChart.getXAxis().setValueFormatter(new WeekdayAxisFormatter(series.getFromTimestamp() / 1000));
                lineChart.getXAxis().setLabelRotationAngle(360 - 15);
                barChart.getXAxis().setValueFormatter(new WeekdayAxisFormatter(series.getFromTimestamp() / 1000));
                barChart.getXAxis().setLabelRotationAngle(360 - 15);

                // A fixed week spans 7 days with 8 labels, one per day boundary. The rolling week
                // runs from 7 days before today's start to the end of today, so it gets 8 days
                // with 5 labels, one every 2 days.
                if (weekSpinner.getSelectedItemPosition() != 0) {
                    lineChart.getXAxis().setLabelCount(8, true);
                    lineChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 7);
                    barChart.getXAxis().setLabelCount(8, true);
                    barChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 7);
                } else {
                    lineChart.getXAxis().setLabelCount(5, true);
                    lineChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 8);
                    barChart.getXAxis().setLabelCount(5, true);
                    barChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 8);
                }
                break;
            case MONTH:
                lineChart.getXAxis().setValueFormatter(new DayMonthAxisFormatter(series.getFromTimestamp() / 1000));
                lineChart.getXAxis().setLabelRotationAngle(0);
                barChart.getXAxis().setValueFormatter(new DayMonthAxisFormatter(series.getFromTimestamp() / 1000));
                barChart.getXAxis().setLabelRotationAngle(0);

                // The value 32 marks the rolling month, which runs from 31 days before today's
                // start to the end of today. A fixed month uses its real length, taken from the
                // series start.
                int daysInPeriod = 32;

                if (monthSpinner.getSelectedItemPosition() != 0) {
                    final Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(series.getFromTimestamp());
                    daysInPeriod = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                }

                // Months of 28 to 30 days get a 30-day axis with 6 labels, one every 6 days.
                // 31-day months and the rolling month get 32 days with 5 labels, one every 8 days.
                if (daysInPeriod < 31) {
                    lineChart.getXAxis().setLabelCount(6, true);
                    lineChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 30);
                    barChart.getXAxis().setLabelCount(6, true);
                    barChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 30);
                } else {
                    lineChart.getXAxis().setLabelCount(5, true);
                    lineChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 32);
                    barChart.getXAxis().setLabelCount(5, true);
                    barChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 32);
                }
                break;
            // Every year view uses a 366-day axis with 7 labels, one every 61 days, so leap years
            // fit too.
            case YEAR:
                lineChart.getXAxis().setValueFormatter(new DayMonthAxisFormatter(series.getFromTimestamp() / 1000));
                lineChart.getXAxis().setLabelRotationAngle(0);
                barChart.getXAxis().setValueFormatter(new DayMonthAxisFormatter(series.getFromTimestamp() / 1000));
                barChart.getXAxis().setLabelRotationAngle(0);

                lineChart.getXAxis().setLabelCount(7, true);
                lineChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 366);
                barChart.getXAxis().setLabelCount(7, true);
                barChart.getXAxis().setAxisMaximum(60 * 60 * 24 * 366);
                break;
        }
    }

    /**
     * The file is always export.csv in an app-specific subfolder of the public Downloads directory
     * and is overwritten on each export. Its first column is "time", followed by one column per
     * entry in seriesByLabel.
     */
    private Uri exportCsv() {
        final File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "homematicIP");

        if (!downloadsDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            downloadsDir.mkdirs();
        }

        // Because the file name is fixed, a CSV share and any earlier export share the same file.
        final String csvDataFile = downloadsDir.getAbsolutePath() + File.separator + "export.csv";

        final File dataFile = new File(csvDataFile);

        FileWriter fileWriter = null;
        CSVWriter csvWriter = null;

        try {
            try {
                fileWriter = new FileWriter(dataFile);
                csvWriter = new CSVWriter(fileWriter);

                // The header has one column per label plus time, and this same array is refilled
                // for every data row.
                String[] columns = new String[seriesByLabel.keySet().size() + 1];
                columns[0] = "time";

                int i = 1;
                int maxLineCount = 0;
                for (final String label : seriesByLabel.keySet()) {
                    columns[i++] = label;

                    final int seriesLineCount = seriesByLabel.get(label).size();
                    if (seriesLineCount > maxLineCount) {
                        maxLineCount = seriesLineCount;
                    }
                }

                csvWriter.writeNext(columns);

                // The row count is the length of the longest series. For example, series of 3 and
                // 2 points give 3 rows, and the shorter series has an empty cell in the third row.
                for (i = 0; i < maxLineCount; i++) {
                    int j = 0;
                    for (final String label : seriesByLabel.keySet()) {
                        final List<MeasuringSeriesDataPoint> dataPoints = seriesByLabel.get(label);
                        // If the series that supplies the time column is shorter than another, its
                        // time cell is empty in the extra rows.
                        if (j == 0) {
                            // the time column is taken from the first series
                            columns[j++] = i < dataPoints.size() ? DateFormats.DATE_TIME_FORMAT.format(dataPoints.get(i).getEventTimestamp()) : "";
                        }

                        // A missing point or a null value becomes an empty cell, so every row
                        // keeps the header's column count.
                        if (i < dataPoints.size() && dataPoints.get(i).getValue() != null) {
                            columns[j++] = dataPoints.get(i).getValue().toString();
                        } else {
                            columns[j++] = "";
                        }
                    }

                    csvWriter.writeNext(columns);
                }
            } finally {
                if (csvWriter != null) {
                    csvWriter.close();
                }

                if (fileWriter != null) {
                    fileWriter.close();
                }
            }
        } catch (final IOException e) {
            // After an IOException the error is logged, and the file, possibly partial, is still
            // scanned and returned.
            Log.e("Export", "Could not export csv", e);
        }

        // The media scan registers the file so that other apps browsing Downloads can find it.
        MediaScannerConnection.scanFile(this, new String[]{dataFile.toString()}, null, null);

        return Uri.fromFile(dataFile);
    }

    /**
     * The text holds the feature name, each channel label on its own line, and the range, with
     * CRLF line ends. It is used as EXTRA_TEXT for both share formats.
     */
    private String buildShareText() {
        final StringBuilder shareText = new StringBuilder();

        // Without a selected feature, the text starts directly with the channel labels.
        if (selectedFeature != null) {
            shareText.append(ChartUtils.textOf(selectedFeature.getValue(), this));
            shareText.append("\r\n");
        }

        // The channels are listed in the order loadChannels resolved them.
        for (final FunctionalChannel channel : channels) {
            shareText.append(channel.getLabel());
            shareText.append("\r\n");
        }

        boolean rangeNotSet = false;

        SpinnerItem<TimeRange> selectedRange = null;

        // The current tab's spinner position decides the range text; position 0 is the rolling
        // range of each adapter.
        switch (aggregationType) {
            case DAY:
                rangeNotSet = daySpinner.getSelectedItemPosition() == 0;
                selectedRange = dayAdapter.getItem(daySpinner.getSelectedItemPosition());
                break;
            case WEEK:
                rangeNotSet = weekSpinner.getSelectedItemPosition() == 0;
                selectedRange = weekAdapter.getItem(weekSpinner.getSelectedItemPosition());
                break;
            case MONTH:
                rangeNotSet = monthSpinner.getSelectedItemPosition() == 0;
                selectedRange = monthAdapter.getItem(monthSpinner.getSelectedItemPosition());
                break;
            case YEAR:
                rangeNotSet = yearSpinner.getSelectedItemPosition() == 0;
                selectedRange = yearAdapter.getItem(yearSpinner.getSelectedItemPosition());
                break;
        }

        // the first entry is a rolling range, so its dates are written out
        if (rangeNotSet) {
            shareText.append(DateFormats.formatDate(this, selectedRange.getValue().getStart()));
            shareText.append(" - ");
            shareText.append(DateFormats.formatDate(this, selectedRange.getValue().getEnd()));
        } else {
            shareText.append(selectedRange.getLabel());
        }

        return shareText.toString();
    }

    /**
     * The CSV intent carries only the text and the type; buildCsvShareIntent adds the file stream.
     */
    private Intent createCsvShareIntent() {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
        sendIntent.setType("text/csv");

        return sendIntent;
    }

    /**
     * The PNG intent carries only the type; buildPngShareIntent adds the text and, if a bitmap
     * could be saved, the file stream.
     */
    private Intent createPngShareIntent() {
        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/png");

        return sendIntent;
    }

    private Intent buildCsvShareIntent() {
        final Intent intent = createCsvShareIntent();
        intent.putExtra(Intent.EXTRA_STREAM, exportCsv());

        return intent;
    }

    /**
     * The bitmap comes from the chart that matches the selected feature's diagram type, so it is
     * the chart currently shown.
     */
    private Intent buildPngShareIntent() {
        final Intent intent = createPngShareIntent();
        intent.putExtra(Intent.EXTRA_TEXT, buildShareText());

        Bitmap chartBitmap = null;

        // Without a selected feature, no bitmap is taken and the intent shares only text.
        if (selectedFeature != null) {
            switch (selectedFeature.getValue().getDiagramType()) {
                case BAR:
                    chartBitmap = barChart.getChartBitmap();
                    break;
                case RADAR:
                    chartBitmap = radarChart.getChartBitmap();
                    break;
                case LINE:
                case SQUARE_LINE:
                    chartBitmap = lineChart.getChartBitmap();
                    break;
            }
        }

        // The PNG goes to the same Downloads subfolder as the CSV, as export.png, and is
        // overwritten each time.
        if (chartBitmap != null) {
            final File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "homematicIP");
            if (!downloadsDir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                downloadsDir.mkdirs();
            }

            final String pngDataFile = downloadsDir.getAbsolutePath() + File.separator + "export.png";
            final File dataFile = new File(pngDataFile);

            try {
                // The quality value is ignored for PNG because the format is lossless.
                final FileOutputStream fileOutputStream = new FileOutputStream(dataFile);
                chartBitmap.compress(Bitmap.CompressFormat.PNG, 40, fileOutputStream);
                fileOutputStream.close();

                MediaScannerConnection.scanFile(this, new String[]{dataFile.toString()}, null, null);

                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dataFile));
            } catch (final Exception e) {
                // On any failure the stack trace is printed and the intent is returned without
                // EXTRA_STREAM.
                e.printStackTrace();
            }
        }

        return intent;
    }

    /**
     * Valid indices are 0 to 3 (day, week, month, year). Any other index only moves the underlines
     * and leaves the aggregation and range unchanged, because the selected item stays null.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabUnderlines.size(); i++) {
            tabUnderlines.get(i).setLayoutParams(i == index ? selectedUnderlineParams : unselectedUnderlineParams);
        }

        // Reloads are suppressed so that applySelectedRange only stores the new range; the callers
        // reload once afterwards if they need to.
        reloadSuppressed = true;

        SpinnerItem<TimeRange> selectedItem = null;

        // Exactly one period spinner is visible per tab, and its current item supplies the new
        // range.
        switch (index) {
            case 0x0:
                aggregationType = Period2.DAY;

                daySpinner.setVisibility(View.VISIBLE);
                weekSpinner.setVisibility(View.GONE);
                monthSpinner.setVisibility(View.GONE);
                yearSpinner.setVisibility(View.GONE);
                selectedItem = dayAdapter.getItem(daySpinner.getSelectedItemPosition());
                break;
            case 0x1:
                aggregationType = Period2.WEEK;

                daySpinner.setVisibility(View.GONE);
                weekSpinner.setVisibility(View.VISIBLE);
                monthSpinner.setVisibility(View.GONE);
                yearSpinner.setVisibility(View.GONE);
                selectedItem = weekAdapter.getItem(weekSpinner.getSelectedItemPosition());
                break;
            case 0x2:
                aggregationType = Period2.MONTH;

                daySpinner.setVisibility(View.GONE);
                weekSpinner.setVisibility(View.GONE);
                monthSpinner.setVisibility(View.VISIBLE);
                yearSpinner.setVisibility(View.GONE);
                selectedItem = monthAdapter.getItem(monthSpinner.getSelectedItemPosition());
                break;
            case 0x3:
                aggregationType = Period2.YEAR;

                daySpinner.setVisibility(View.GONE);
                weekSpinner.setVisibility(View.GONE);
                monthSpinner.setVisibility(View.GONE);
                yearSpinner.setVisibility(View.VISIBLE);
                selectedItem = yearAdapter.getItem(yearSpinner.getSelectedItemPosition());
                break;
        }

        // This stores the start and end of the chosen item in rangeStart and rangeEnd without
        // querying.
        applySelectedRange(selectedItem);

        // The flag is cleared on every call, including those from onCreate, so later spinner
        // changes reload at once.
        reloadSuppressed = false;
    }

    /**
     * This turns readings into chart points: x is seconds since the series start and y is the
     * reading. Readings with a null value get no point of their own.
     */
    private ArrayList<ChartPoint> buildDataPoints(final MeasuringSeries series, final boolean addLineTop) {
        final long seriesFrom = series.getFromTimestamp();

        final ArrayList<ChartPoint> dataPoints = new ArrayList<>();

        Float lastValue = null;

        for (final MeasuringSeriesDataPoint point : series.getEntries()) {
            // The milliseconds are divided as longs, so x is a whole number of seconds, for
            // example 600 for a reading 10 minutes after the start.
            final float x = (point.getEventTimestamp() - seriesFrom) / 1000;
            float y = 0;
            boolean hasValue = false;
            // for step lines the previous value is repeated just before the next point
            if (lastValue != null && addLineTop) {
                // The hold point sits one second before the current reading, so values 20 at x 0
                // and 22 at x 600 become (0,20), (599,20), (600,22). It is also added when the
                // current reading's value is null.
                dataPoints.add(new ChartPoint(x - 1, lastValue));

                String.format("%f %f", x - 1, lastValue);
            }

            // Only non-null readings update lastValue, so a later hold point repeats the most
            // recent real value.
            if (point.getValue() != null) {
                y = point.getValue().floatValue();
                lastValue = y;
                hasValue = true;
            }

            if (hasValue) {
                String.format("%f %f", x, lastValue);

                dataPoints.add(new ChartPoint(x, y));
            }
        }

        return dataPoints;
    }

    /**
     * The label has the form "<channel label> (<room>) <feature text>", and the room part is left
     * out when no room group is found. The attribute text is used only when no feature is
     * selected.
     */
    private String buildSeriesLabel(final String attribute, final FunctionalChannel channel) {
        String label = channel.getLabel() + " ";

        // The room comes from the meta group of the channel's device, looked up through the cache
        // by device id.
        final Group roomGroup = DeviceUtil.findMetaGroup(this, getCache().getDevice(channel.getDeviceId()));
        if (roomGroup != null) {
            label += "(" + roomGroup.getLabel() + ") ";
        }

        // The feature text comes from the same ChartUtils.textOf used for the spinner items.
        if (selectedFeature != null) {
            label += ChartUtils.textOf(selectedFeature.getValue(), this);
        } else {
            label += attribute;
        }

        return label;
    }

    /**
     * Only the non-null values are collected, in the order of the entries; timestamps are dropped
     * because the radar chart places values by position.
     */
    private ArrayList<Float> collectValues(final MeasuringSeries series) {
        final ArrayList<Float> dataPoints = new ArrayList<>();

        float y = 0;

        for (final MeasuringSeriesDataPoint point : series.getEntries()) {
            boolean hasValue = false;

            if (point.getValue() != null) {
                y = point.getValue().floatValue();
                hasValue = true;
            }

            if (hasValue) {
                dataPoints.add(y);
            }
        }

        return dataPoints;
    }

    /**
     * Seven colours cover indices 0 to 6; any other index, including -1 for a channel not in the
     * list, uses line_0.
     */
    private int getLineColorRes(int dataSetIndex) {
        switch (dataSetIndex) {
            case 0:
                return R.color.line_0;
            case 1:
                return R.color.line_1;
            case 2:
                return R.color.line_2;
            case 3:
                return R.color.line_3;
            case 4:
                return R.color.line_4;
            case 5:
                return R.color.line_5;
            case 6:
                return R.color.line_6;
        }

        // This is the fallback colour for indices outside 0 to 6.
        return R.color.line_0;
    }

    /**
     * The spinner is filled with the features that ChartUtils finds common to the category and all
     * loaded channels, sorted by their displayed text. It preselects the favourite's feature, or
     * the first entry.
     */
    private void setupParameterSpinner() {
        final MeasurementFeature selectFeature = favorite != null ? favorite.getFeature() : null;

        final List<SpinnerItem<MeasurementFeature>> parameterItems = new ArrayList<>();

        final Map<MeasurementFeature, String> featureLabels = new HashMap<>();

        // Each label is computed once and cached in featureLabels so that the sort does not
        // resolve the texts again.
        for (final MeasurementFeature feature : ChartUtils.featuresCommonTo(measurementCategory, channels)) {
            final String featureLabel = ChartUtils.textOf(feature, this);

            featureLabels.put(feature, featureLabel);

            parameterItems.add(new SpinnerItem<>(feature, featureLabel, ChartUtils.drawableOf(feature, this)));
        }

        // The sort is alphabetical by displayed label, so the spinner order follows the current
        // language.
        Collections.sort(parameterItems, (feature1, feature2) -> {
            final String s1 = featureLabels.get(feature1.getValue());
            final String s2 = featureLabels.get(feature2.getValue());

            if (s1 != null && s2 != null) {
                return s1.compareTo(s2);
            }

            return -1;
        });

        // restore previously selected feature
        int selectedFeatureIndex = 0;
        // When there is no favourite, selectFeature is null, nothing matches, and index 0 stays
        // selected.
        for (int i = 0; i < parameterItems.size(); i++) {
            if (parameterItems.get(i).getValue().equals(selectFeature)) {
                selectedFeatureIndex = i;
            }
        }

        parameterAdapter = new SpinnerAdapter<>(this, parameterItems);

        parameterSpinner.setAdapter(parameterAdapter);

        // The listener is attached before setSelection, so the initial selection reaches
        // onItemSelected and starts the first reload.
        parameterSpinner.setOnItemSelectedListener(this);

        // With an empty feature list there is nothing to select, and no query is sent.
        parameterSpinner.setSelection(selectedFeatureIndex);
    }

    /**
     * This rebuilds channels from the intent's id strings, using the cached devices, and keeps the
     * order of the ids.
     */
    private void loadChannels() {

        // The ids are always read from the intent, even after recreation from saved state.
        final String[] channelIds = getIntent().getStringArrayExtra(EXTRA_MEASUREMENT_CHANNELS);

        channels = new ArrayList<>();

        if (channelIds != null) {
            for (final String channelId : channelIds) {
                final ChannelIdentifier channelIdentifier = new ChannelIdentifier(channelId);
                // An id without a device id is skipped.
                if (channelIdentifier.getDeviceId() == null) {
                    continue;
                }

                final Device device = getCache().getDevice(channelIdentifier.getDeviceId());
                // The channel is skipped when its device is not cached or has no functional
                // channel at the given index.
                if (device == null || !device.getFunctionalChannels().containsKey(channelIdentifier.getChannelIndex())) {
                    continue;
                }

                final FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
                if (channel != null) {
                    // A channel without its own label takes the device label, so chart legends and
                    // share texts always have a name.
                    if (channel.getLabel() == null || channel.getLabel().isEmpty()) {
                        channel.setLabel(device.getLabel());
                    }

                    channel.setDeviceType(device.getType());
                    channels.add(channel);
                }
            }
        }
    }

    /**
     * This builds the spinner items for one aggregation, newest first. Item 0 is a rolling range,
     * item 1 is the current calendar period up to now, and then whole earlier periods follow one
     * by one. Each range ends 1 ms before the next newer one starts.
     */
    private List<SpinnerItem<TimeRange>> buildPeriodItems(final Period2 aggregationType) {
        final List<SpinnerItem<TimeRange>> options = new ArrayList<>();
        final Calendar last = Calendar.getInstance();
        last.setTimeInMillis(System.currentTimeMillis());

        // Only the day ranges end at the current hour; the other aggregations end at 23:59:59
        // today. For example, at 14:20 a day range ends at 14:59:59.
        if (aggregationType != Period2.DAY) {
            last.set(Calendar.HOUR_OF_DAY, 23);
        }

        // Minutes and seconds are set to 59 for every aggregation, so the end is always the last
        // second of an hour.
        last.set(Calendar.MINUTE, 59);
        last.set(Calendar.SECOND, 59);

        // All rolling ranges and the day walk are counted from the start of today.
        final Calendar start = DateFormats.startOfDay(System.currentTimeMillis());

        switch (aggregationType) {
            case YEAR:
                // The rolling year starts 365 days before the start of today and ends at the end
                // of today.
                Calendar year = DateFormats.minusDays(start, 365);

                options.add(new SpinnerItem<>(new TimeRange(year.getTimeInMillis(), last.getTimeInMillis()), getString(R.string.last_year), null));

                // The current year's item runs from the start of this year up to the end of today.
                year = DateFormats.startOfYear(System.currentTimeMillis());

                options.add(new SpinnerItem<>(new TimeRange(year.getTimeInMillis(), last.getTimeInMillis()), YEAR_FORMAT.format(year.getTime()), null));
                // The end of the next older period is 1 ms before the start of the one just added.
                last.setTimeInMillis(year.getTimeInMillis() - 1);

                int jahrWert = year.get(Calendar.YEAR);
                // The walk continues while the next older period ends after firstTimestamp, so the
                // oldest item listed still contains firstTimestamp.
                while (last.getTimeInMillis() > firstTimestamp) {
                    jahrWert = jahrWert - 1;
                    year.set(Calendar.YEAR, jahrWert);

                    options.add(new SpinnerItem<>(new TimeRange(year.getTimeInMillis(), last.getTimeInMillis()), YEAR_FORMAT.format(year.getTime()), null));

                    last.setTimeInMillis(year.getTimeInMillis() - 1);
                }
                break;
            case MONTH:
                Calendar month = DateFormats.minusDays(start, 31);

                options.add(new SpinnerItem<>(new TimeRange(month.getTimeInMillis(), last.getTimeInMillis()), getString(R.string.last_month), null));

                month = DateFormats.startOfMonth(System.currentTimeMillis());

                options.add(new SpinnerItem<>(new TimeRange(month.getTimeInMillis(), last.getTimeInMillis()), MONTH_YEAR_FORMAT.format(month.getTime()), null));
                last.setTimeInMillis(month.getTimeInMillis() - 1);

                // Calendar months are zero-based here, and the walk steps the year and month
                // fields by hand instead of using calendar arithmetic.
                int monatWert = month.get(Calendar.MONTH);
                jahrWert = month.get(Calendar.YEAR);
                while (last.getTimeInMillis() > firstTimestamp) {
                    monatWert = monatWert - 1;
                    // Going back from month 0 wraps to 11 and decrements the year; for example,
                    // month 0 of a year becomes month 11 of the previous year.
                    if (monatWert < 0) {
                        monatWert = 12 + monatWert;
                        jahrWert = jahrWert - 1;
                    }

                    month.set(Calendar.YEAR, jahrWert);
                    month.set(Calendar.MONTH, monatWert);

                    options.add(new SpinnerItem<>(new TimeRange(month.getTimeInMillis(), last.getTimeInMillis()), MONTH_YEAR_FORMAT.format(month.getTime()), null));

                    last.setTimeInMillis(month.getTimeInMillis() - 1);
                }

                break;
            case WEEK:
                // The rolling week starts 7 days before the start of today and ends at the end of
                // today.
                Calendar week = DateFormats.minusDays(start, 7);

                options.add(new SpinnerItem<>(new TimeRange(week.getTimeInMillis(), last.getTimeInMillis()), getString(R.string.last_week), null));

                week = DateFormats.startOfWeek(System.currentTimeMillis());

                // Week labels have the form "dd.MM - dd.MM.yyyy (w)": start date, end date and the
                // week number of the start date.
                StringBuilder label = new StringBuilder();
                label.append(SHORT_DATE_FORMAT.format(week.getTime())).append(" - ")
                        .append(DATE_FORMAT.format(last.getTime()))
                        .append(" (").append(WEEK_NUMBER_FORMAT.format(week.getTime())).append(")");

                options.add(new SpinnerItem<>(new TimeRange(week.getTimeInMillis(), last.getTimeInMillis()), label.toString(), null));
                last.setTimeInMillis(week.getTimeInMillis() - 1);

                // Weeks are stepped back by subtracting 7 from the day of the year.
                int dayWert = week.get(Calendar.DAY_OF_YEAR);
                jahrWert = week.get(Calendar.YEAR);
                while (last.getTimeInMillis() > firstTimestamp) {
                    dayWert = dayWert - 7;
                    // A result of 0 or less moves into the previous year by adding 365, plus 1 if
                    // that year is a leap year. For example, day 3 minus 7 gives -4, which becomes
                    // day 362 of a preceding leap year.
                    if (dayWert <= 0) {
                        dayWert = 365 + dayWert;
                        jahrWert = jahrWert - 1;

                        if (startCalendar.isLeapYear(jahrWert)) {
                            dayWert++;
                        }
                    }

                    week.set(Calendar.YEAR, jahrWert);
                    week.set(Calendar.DAY_OF_YEAR, dayWert);

                    label = new StringBuilder();
                    label.append(SHORT_DATE_FORMAT.format(week.getTime())).append(" - ")
                            .append(DATE_FORMAT.format(last.getTime()))
                            .append(" (").append(WEEK_NUMBER_FORMAT.format(week.getTime())).append(")");

                    options.add(new SpinnerItem<>(new TimeRange(week.getTimeInMillis(), last.getTimeInMillis()), label.toString(), null));

                    last.setTimeInMillis(week.getTimeInMillis() - 1);
                }

                break;
            case DAY:
                // The rolling day starts yesterday at the current hour's value and ends at the end
                // of the current hour today.
                Calendar currentDay = DateFormats.minusDays(start, 1);

                // Copying the hour from last makes the rolling day start at the same hour
                // yesterday.
                currentDay.set(Calendar.HOUR_OF_DAY, last.get(Calendar.HOUR_OF_DAY));
                options.add(new SpinnerItem<>(new TimeRange(currentDay.getTimeInMillis(), last.getTimeInMillis()), getString(R.string.last_day), null));
                options.add(new SpinnerItem<>(new TimeRange(start.getTimeInMillis(), last.getTimeInMillis()), DATE_FORMAT.format(start.getTime()), null));
                last.setTimeInMillis(start.getTimeInMillis() - 1);

                // Each earlier day is found by stepping the day of the year back by 1, with the
                // same leap-year wrap as the week walk.
                dayWert = start.get(Calendar.DAY_OF_YEAR);
                jahrWert = start.get(Calendar.YEAR);
                while (last.getTimeInMillis() > firstTimestamp) {
                    dayWert = dayWert - 1;
                    if (dayWert <= 0) {
                        dayWert = 365 + dayWert;
                        jahrWert = jahrWert - 1;

                        if (startCalendar.isLeapYear(jahrWert)) {
                            dayWert++;
                        }
                    }

                    start.set(Calendar.YEAR, jahrWert);
                    start.set(Calendar.DAY_OF_YEAR, dayWert);

                    options.add(new SpinnerItem<>(new TimeRange(start.getTimeInMillis(), last.getTimeInMillis()), DATE_FORMAT.format(start.getTime()), null));

                    last.setTimeInMillis(start.getTimeInMillis() - 1);
                }

                break;
        }

        return options;
    }

    /**
     * All four adapters are built up front, whichever tab is shown, each preselecting item 0, the
     * rolling range. Every listener only passes its item to applySelectedRange, which reloads when
     * reloads are not suppressed.
     */
    private void setupPeriodSpinners() {
        dayAdapter = new SpinnerAdapter<>(this, buildPeriodItems(Period2.DAY));

        daySpinner.setAdapter(dayAdapter);
        // Position 0 is the rolling range, which configureXAxis and buildShareText treat
        // differently from fixed periods.
        daySpinner.setSelection(0);
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Moving the spinner updates the stored range and reloads, except while selectTab
                // or onCreate suppress reloads.
                applySelectedRange(dayAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        weekAdapter = new SpinnerAdapter<>(this, buildPeriodItems(Period2.WEEK));

        weekSpinner.setAdapter(weekAdapter);
        weekSpinner.setSelection(0);
        weekSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                applySelectedRange(weekAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        monthAdapter = new SpinnerAdapter<>(this, buildPeriodItems(Period2.MONTH));

        monthSpinner.setAdapter(monthAdapter);
        monthSpinner.setSelection(0);
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                applySelectedRange(monthAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        yearAdapter = new SpinnerAdapter<>(this, buildPeriodItems(Period2.YEAR));

        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setSelection(0);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                applySelectedRange(yearAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

    }

    /**
     * This is an immutable chart point: x is seconds after the series start and y is the reading.
     * It is built only by buildDataPoints.
     */
    private static class ChartPoint {

        private final float x;
        private final float y;

        float getX() {
            return x;
        }

        float getY() {
            return y;
        }

        private ChartPoint(final float x, final float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * This is an immutable range in epoch milliseconds. Ranges from buildPeriodItems end 1 ms
     * before the next newer range starts.
     */
    private static class TimeRange {

        private final long start;
        private final long end;

        TimeRange(final long start, final long end) {
            this.start = start;
            this.end = end;
        }

        long getEnd() {
            return end;
        }

        long getStart() {
            return start;
        }
    }
}

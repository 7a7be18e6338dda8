/*
 * Shows one meta group's energy counters as a list with per-channel energy and cost, and totals
 * below the list. When the home loader delivers, the activity reads the group from the cache and
 * keeps the devices that have an energy counter feature. It makes one MeasurementRow per counter
 * channel, with cost as energy times the home's unit price, and hands the rows and a currency
 * symbol to EnergyMeasurementAdapter. Totals use two fixed decimals, like the rows. A group
 * missing from the cache shows an empty list and zero totals.
 */
package de.eq3.pscc.android.ui.room.energymeasurement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureEnergyCounter;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.helpers.NumberFormats;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;

public class EnergyMeasurementActivity extends BaseHomeActivity {

    /**
     * Formats both totals with two fixed decimals, matching the row values formatted in the
     * adapter.
     */
    private static final DecimalFormat TWO_DECIMAL_FORMAT = NumberFormats.formatFixed(2);
    /**
     * Meta group id taken from the intent extra that createIntent writes.
     */
    private String groupId;

    ListView measurementList;
    TextView sumPowerView;
    TextView sumCostView;
    TextView sumCurrencyView;
    private EnergyMeasurementAdapter adapter;

    /**
     * The extra key written here must match the one read in onCreate.
     */
    public static Intent createIntent(Context context, MetaGroup group) {
        Intent intent = new Intent(context, EnergyMeasurementActivity.class);
        intent.putExtra("EXTRA_METAGROUP_ID", group.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        groupId = getIntent().getStringExtra("EXTRA_METAGROUP_ID");

        // Each delivery rebuilds the rows, the adapter and both totals from the cache.
        LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                ContainerCache cache = getCache();
                // The same symbol goes to the totals header and, through the adapter, to every
                // row.
                final String currencySymbol = getCurrencySymbol();
                sumCurrencyView.setText(currencySymbol);
                MetaGroup metaGroup = cache.getMetaGroup(groupId);
                if (metaGroup != null) {
                    LinkedList<Device> deviceSet = new LinkedList<>();

                    // Devices are filtered first, so only those with an energy counter feature are
                    // asked for their counter channels.
                    for (Device device : getCache().getDevicesInGroup(metaGroup)) {
                        if (device.hasStateFeature(IFeatureEnergyCounter.class)) {
                            deviceSet.add(device);
                        }
                    }

                    // One unit price from the home applies to every channel in the group.
                    double priceInH = getCache().getHome().getPowerMeterUnitPrice();
                    List<MeasurementRow> rows = new ArrayList<>(deviceSet.size());
                    double sumCost = 0d;
                    double sumEnergy = 0d;
                    for (Device device : deviceSet) {
                        // Each counter channel gets its own row, so a device with two counter
                        // channels gives two rows with the same label.
                        for (FunctionalChannel channel : device.getFunctionalChannelByStateFeature(IFeatureEnergyCounter.class)) {
                            Double energyCounter = ((IFeatureEnergyCounter) channel).getEnergyCounter();
                            // A missing counter value is shown and summed as zero.
                            double energy = (energyCounter != null) ? energyCounter : 0;
                            // Example: energy 12.5 at a unit price of 0.30 gives a cost of 3.75,
                            // which is also added to the cost total.
                            double cost = energy * priceInH;
                            rows.add(new MeasurementRow(device.getLabel(), energy, cost));
                            sumCost += cost;
                            sumEnergy += energy;
                        }
                    }
                    adapter = new EnergyMeasurementAdapter(EnergyMeasurementActivity.this, rows, currencySymbol);
                    measurementList.setAdapter(adapter);
                    sumPowerView.setText(TWO_DECIMAL_FORMAT.format(sumEnergy));
                    sumCostView.setText(TWO_DECIMAL_FORMAT.format(sumCost));
                } else {
                    adapter = new EnergyMeasurementAdapter(EnergyMeasurementActivity.this, new ArrayList<>(0), currencySymbol);
                    measurementList.setAdapter(adapter);
                    sumPowerView.setText(String.format("%.2f", 0d));
                    sumCostView.setText(String.format("%.2f", 0d));
                }
            }
        });

        setContentView(R.layout.activity_energymeasurement);
        measurementList = findViewById(R.id.measurementDeviceList);
        sumPowerView = findViewById(R.id.measurementSumPowerValue);
        sumCostView = findViewById(R.id.measurementSumCurrencyValue);
        sumCurrencyView = findViewById(R.id.measurementSumCurrency);
    }

    /**
     * Converts the home's stored currency code to its display symbol with java.util.Currency. A
     * code that Currency rejects throws IllegalArgumentException, and the stored text is returned
     * unchanged. Without a home the euro sign is used.
     */
    private String getCurrencySymbol() {
        String currencySymbol;
        Home home = getCache().getHome();
        if (home != null) {
            currencySymbol = home.getPowerMeterCurrency();
            if (currencySymbol != null && !currencySymbol.isEmpty()) {
                try {
                    String symbol = Currency.getInstance(currencySymbol).getSymbol();
                    if (symbol != null && !symbol.isEmpty()) {
                        currencySymbol = symbol;
                    }
                } catch (IllegalArgumentException e) {
                    // The configured code is kept as stored.
                }
            }
        } else {
            currencySymbol = "€";
        }
        return currencySymbol;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

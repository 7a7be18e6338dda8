/*
 * Sets the home's energy unit price and currency through the energy measurement settings, then
 * checks the energy sum and cost shown for the Kitchen room. The price is typed as a whole part
 * and a decimal part. The room screen opens only once the cached home holds the new price, so its
 * cost follows from 2.4.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.room.energymeasurement.EnergyMeasurementActivity;
import de.eq3.pscc.android.ui.settings.GlobalConfigActivity;
import de.eq3.pscc.android.ui.settings.energymeasurement.EnergyMeasurementSettingsActivity;
import de.eq3.pscc.android.ui.tabbed_room.TabbedRoomControlActivity;

@RunWith(RobolectricTestRunner.class)
public class EnergySettingsTest extends OnboardedApp {

    @Test
    public void setsThePriceAndCurrencyAndShowsARoomsEnergyCost() {
        open(GlobalConfigActivity.class).findViewById(R.id.globalConfigurationLayoutEnergyMeasurement).performClick();
        EnergyMeasurementSettingsActivity screen = open(EnergyMeasurementSettingsActivity.class, next());
        screen.findViewById(R.id.energyMeasurementSettingsLayoutUnitPrice).performClick();
        ((EditText) dialog().findViewById(R.id.editTextNumber)).setText("2");
        ((EditText) dialog().findViewById(R.id.editTextDecimal)).setText("4");
        // The parts "2" and "4" are expected to be stored together as powerMeterUnitPrice 2.4.
        confirm();
        waitForState("price", s -> s.path("home").path("powerMeterUnitPrice").asDouble() == 2.4);

        screen.findViewById(R.id.energyMeasurementSettingsLayoutCurrency).performClick();
        ((Spinner) dialog().findViewById(R.id.measurementSelectCurrencySpinner)).setSelection(4);
        // Spinner position 4 is expected to store the currency as GBP.
        confirm();
        waitForState("currency", s -> s.path("home").path("powerMeterCurrency").asText().equals("GBP"));

        // waitForState checks the stored state, while this waits for the app's own cache to hold
        // the price as well.
        Cloud.waitFor("price known", () -> app.getCache().getHome().getPowerMeterUnitPrice() == 2.4);
        TabbedRoomControlActivity room = open(TabbedRoomControlActivity.class,
                TabbedRoomControlActivity.createIntent(app, "00000000-0000-4000-8000-000000000102", "Kitchen"));
        org.robolectric.Shadows.shadowOf(room).clickMenuItem(R.id.action_goto_measurementview);
        EnergyMeasurementActivity kitchen = open(EnergyMeasurementActivity.class, next());
        assertEquals("1.25", ((TextView) kitchen.findViewById(R.id.measurementSumPowerValue)).getText().toString());
        // The cost is the energy sum times the unit price: 1.25 × 2.4 = 3.00.
        assertEquals("3.00", ((TextView) kitchen.findViewById(R.id.measurementSumCurrencyValue)).getText().toString());
    }
}

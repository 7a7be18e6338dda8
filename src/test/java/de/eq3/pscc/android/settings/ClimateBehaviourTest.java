/*
 * Drives the indoor climate and cooling settings screens and checks what each choice saves. In the
 * first test every step changes one value on screen, then waitForState polls the home state by
 * JSON pointer until that value shows, so the next step starts from a saved change. The editHome
 * override marks the HEATING group as ecoIgnored, and the cooling test checks that this flag
 * survives a cooling change.
 */
package de.eq3.pscc.android.settings;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.heating.cooling.CoolingConfigurationActivity;
import de.eq3.pscc.android.ui.settings.heating.IndoorClimateConfigurationActivity;
import de.eq3.pscc.android.ui.settings.heating.eco_mode.EcoConfigurationActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClimateBehaviourTest extends OnboardedApp {

    @Test
    public void setsOptimumStartAndTheEcoMode() {
        IndoorClimateConfigurationActivity climate = open(IndoorClimateConfigurationActivity.class);
        climate.findViewById(R.id.ossConfigurationLayoutEnabled).performClick();
        // Option 0 of the choice this click opens is expected to turn optimumStartStopEnabled on.
        choose(0);
        waitForState("optimum start", s -> s.at("/home/functionalHomes/INDOOR_CLIMATE/optimumStartStopEnabled").asBoolean());

        climate.findViewById(R.id.ecoConfigurationLayout).performClick();
        EcoConfigurationActivity eco = open(EcoConfigurationActivity.class, next());
        eco.findViewById(R.id.ecoConfigurationLayoutPBEcoDuration).performClick();
        // Option 1 is expected to store the eco duration as TWO.
        choose(1);
        waitForState("eco duration", s -> s.at("/home/functionalHomes/INDOOR_CLIMATE/ecoDuration").asText().equals("TWO"));
        eco.onValueSelected(19.5f);
        waitForState("eco temperature", s -> s.at("/home/functionalHomes/INDOOR_CLIMATE/ecoTemperature").asDouble() == 19.5);
    }

    @Override
    protected void editHome(ObjectNode home) {
        home.with("groups").with(HEATING).put("ecoIgnored", true); // the room keeps out of eco mode
    }

    /** Choosing no room to keep out of cooling leaves the room's eco choice as it is. */
    @Test
    public void choosingRoomsNotToCoolKeepsTheEcoChoice() {
        CoolingConfigurationActivity cooling = open(CoolingConfigurationActivity.class);
        cooling.onRoomsSelected(Collections.emptyList());
        // Waits until the latest dialog is no longer showing, so the cache holds the answer before
        // the room group is read from it.
        Cloud.waitFor("answered", () -> !ShadowDialog.getLatestDialog().isShowing());
        HeatingGroup room = (HeatingGroup) app.getCache().getGroup(HEATING);
        assertFalse(room.isCoolingIgnored());
        assertTrue(room.isEcoIgnored());
    }
}

package de.eq3.pscc.android.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.settings.heating.IndoorClimateConfigurationActivity;
import de.eq3.pscc.android.ui.settings.heating.eco_mode.EcoConfigurationActivity;

@RunWith(RobolectricTestRunner.class)
public class ClimateBehaviourTest extends OnboardedApp {

    @Test
    public void setsOptimumStartAndTheEcoMode() {
        IndoorClimateConfigurationActivity climate = open(IndoorClimateConfigurationActivity.class);
        climate.findViewById(R.id.ossConfigurationLayoutEnabled).performClick();
        choose(0);
        waitForState("optimum start", s -> s.at("/home/functionalHomes/INDOOR_CLIMATE/optimumStartStopEnabled").asBoolean());

        climate.findViewById(R.id.ecoConfigurationLayout).performClick();
        EcoConfigurationActivity eco = open(EcoConfigurationActivity.class, next());
        eco.findViewById(R.id.ecoConfigurationLayoutPBEcoDuration).performClick();
        choose(1);
        waitForState("eco duration", s -> s.at("/home/functionalHomes/INDOOR_CLIMATE/ecoDuration").asText().equals("TWO"));
        eco.onValueSelected(19.5f);
        waitForState("eco temperature", s -> s.at("/home/functionalHomes/INDOOR_CLIMATE/ecoTemperature").asDouble() == 19.5);
    }
}

/*
 * Sets a room's minimum temperature from its indoor climate configuration and checks that the
 * heating group in the held state stores 8.5.
 */
package de.eq3.pscc.android.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.room.config.RoomConfigurationActivity;

@RunWith(RobolectricTestRunner.class)
public class RoomHeatingTest extends OnboardedApp {

    @Test
    public void setsTheRoomsMinimumTemperature() {
        RoomConfigurationActivity room = open(RoomConfigurationActivity.class,
                RoomConfigurationActivity.createIntent(app, ROOM, FunctionCategory.INDOOR_CLIMATE));
        click(room.getWindow().getDecorView(), app.getString(R.string.minimum_temperature));
        // Hands the value to the activity's selection callback directly instead of operating a
        // picker.
        room.onValueSelected(8.5f);
        waitForState("minimum", s -> s.at("/groups/" + HEATING + "/minTemperature").asDouble() == 8.5);
    }
}

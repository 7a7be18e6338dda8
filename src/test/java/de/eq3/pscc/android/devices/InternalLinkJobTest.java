/*
 * Sets a dimmer's first input action from its internal link screen and checks the channel in the
 * fake cloud. editHome gives the channel the feature flag and a SINGLE_INPUT_DIMMER link
 * configuration. The configuration screen's row starts the link activity, which is built from the
 * recorded intent, and a dialog there picks dim up and confirms.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.internalLinks.DeviceInternalLinkConfigurationActivity;

/** A dimmer's internal link, its first input action set to "dim up" (sent as ON). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InternalLinkJobTest extends CloudHome {

    private static final String DIMMER = "3014F711A000000000000021";

    @Override
    protected void editHome(ObjectNode home) {
        // Channel 1 of the dimmer holds the link configuration that the screens read and write.
        ObjectNode light = home.with("devices").with(DIMMER).with("functionalChannels").with("1");
        // Marks the channel as supporting internal link configuration and gives it a single-input
        // dimmer configuration to edit.
        light.with("supportedOptionalFeatures").put("IOptionalFeatureInternalLinkConfiguration", true);
        light.putObject("internalLinkConfiguration").put("internalLinkConfigurationType", "SINGLE_INPUT_DIMMER");
    }

    @Test
    public void firstInputActionReachesTheCloud() throws Exception {
        DeviceConfigurationActivity config = openFromDeviceList("Ceiling light", DeviceConfigurationActivity.class);
        tapRow(config, config.getString(R.string.behaviour_of_input_channel));
        DeviceInternalLinkConfigurationActivity links = Robolectric.buildActivity(DeviceInternalLinkConfigurationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Lets the link screen finish loading before its row is tapped.
        idle();
        tapRow(links, links.getString(R.string.behaviour_of_input_channel));
        AlertDialog dialog = (AlertDialog) shownDialog(links);
        withText(dialog.getWindow().getDecorView(), links.getString(R.string.internal_link_dimm_up)).performClick(); // a dimmer offers dim up for "on"
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String path = "/hmip/device/configuration/internallink/setInternalLinkLightFirstInputAction";
        // Waits until the stub has seen the request, so the cloud state read below reflects it.
        waitFor("request sent", () -> !stub.received(path).isEmpty());
        assertEquals("ON", Cloud.state() // what another client reads: the channel's link configuration
                .at("/devices/" + DIMMER + "/functionalChannels/1/internalLinkConfiguration/firstInputAction").asText());
    }
}

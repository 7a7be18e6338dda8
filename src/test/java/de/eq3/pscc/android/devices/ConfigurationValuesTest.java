/*
 * Tests configuration values on a sample home that is changed through CloudHome's editHome hook.
 * editHome runs before the home loads, so every test sees a thermostat offset of -1.5, two extra
 * dimmer copies and a two-channel awning. The tests cover the text the rows show, how the offset
 * dialog rounds values, the shading limits screens for a second channel, and which dimmers offer
 * the internal link row. They read the cache, build screens with Robolectric and check which
 * requests the stub received.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import java.util.Set;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.ui.devices.configuration.ChannelGroup;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.ShadingAdjustLimitActivity;
import de.eq3.pscc.android.ui.devices.configuration.ShadingLimitsSettingsActivity;
import de.eq3.pscc.android.ui.devices.configuration.TemperatureOffsetDialogFragment;

/** The values the configuration rows show, the steps the offset dialog snaps to, and when a channel offers a row. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationValuesTest extends CloudHome {

    /**
     * Ids from the sample home; AWNING is not in it until editHome adds it as a copy of another
     * device.
     */
    private static final String THERMOSTAT = "3014F711A000000000000011";
    private static final String DIMMER = "3014F711A000000000000021";
    private static final String LIVING_ROOM = "00000000-0000-4000-8000-000000000101";
    private static final String AWNING = "3014F711A000000000000032";

    @Override
    protected void editHome(ObjectNode home) { // the ceiling light has a single-input link; copies in its room lack the feature or have two inputs
        // Gives the heating channel a known offset for the display test.
        home.with("devices").with(THERMOSTAT).with("functionalChannels").with("1").put("temperatureOffset", -1.5);
        // Each copy fails exactly one of the two conditions the link row needs: the first lacks
        // the feature, and the second has a double-input link.
        dimmer(home, "3014F711A000000000000023", "No link feature", false, "SINGLE_INPUT_DIMMER");
        dimmer(home, "3014F711A000000000000024", "Two inputs", true, "DOUBLE_INPUT_DIMMER");
        // Only the original light gets both the feature and a single-input link.
        ObjectNode light = home.with("devices").with(DIMMER).with("functionalChannels").with("1");
        light.with("supportedOptionalFeatures").put("IOptionalFeatureInternalLinkConfiguration", true);
        light.putObject("internalLinkConfiguration").put("internalLinkConfigurationType", "SINGLE_INPUT_DIMMER");
        // a shading device with two channels: only the second one's primary open limit is adjustable
        ObjectNode awning = home.with("devices").with("3014F711A000000000000031").deepCopy().put("id", AWNING).put("label", "Awning");
        // The copy is stored under the new id, and the ids inside it must follow, which is why
        // deviceId is set on channel 0 and on each shading channel below.
        home.with("devices").set(AWNING, awning);
        awning.with("functionalChannels").with("0").put("deviceId", AWNING);
        // Channel 1 becomes a shading channel whose primary open limit cannot be adjusted;
        // putArray replaces its groups with an empty array.
        ObjectNode first = awning.with("functionalChannels").with("1").put("deviceId", AWNING)
                .put("functionalChannelType", "SHADING_CHANNEL").put("primaryOpenAdjustable", false);
        first.putArray("groups");
        // Channel 2 is a deep copy of channel 1 at index 2 with the limit adjustable, so the two
        // channels differ only there.
        awning.with("functionalChannels").set("2", first.deepCopy().put("index", 2).put("primaryOpenAdjustable", true));
    }

    /**
     * Copies the ceiling light under the given id and label and adds its channel 1 to the living
     * room group. It then sets the feature flag and the link type on that channel.
     */
    private static void dimmer(ObjectNode home, String id, String label, boolean feature, String link) {
        ObjectNode device = home.with("devices").with(DIMMER).deepCopy().put("id", id).put("label", label);
        home.with("devices").set(id, device);
        home.with("groups").with(LIVING_ROOM).withArray("channels").addObject().put("deviceId", id).put("channelIndex", 1);
        device.with("functionalChannels").with("0").put("deviceId", id);
        ObjectNode channel = device.with("functionalChannels").with("1").put("deviceId", id);
        channel.with("supportedOptionalFeatures").put("IOptionalFeatureInternalLinkConfiguration", feature);
        channel.putObject("internalLinkConfiguration").put("internalLinkConfigurationType", link);
    }

    @Test
    public void rowsShowTheChannelsValuesAndTheOffsetSnapsToHalfDegrees() throws Exception {
        Device thermostat = app.getCache().getDevice(THERMOSTAT);
        FunctionalChannel heating = thermostat.getFunctionalChannels().get(1);
        // The heating channel's ChannelGroup formats the edited -1.5 through R.string.temperature.
        assertEquals(app.getString(R.string.temperature, -1.5), new ChannelGroup(1, thermostat, Set.of(heating),
                ChannelGroup.OptionalFeatureType.IFeatureTemperatureOffset).getDisplayText(app));
        FunctionalChannel base = thermostat.getFunctionalChannels().get(0);
        // The operation lock row of the base channel must show the string for off.
        assertEquals(app.getString(R.string.off), new ChannelGroup(0, thermostat, Set.of(base),
                ChannelGroup.OptionalFeatureType.IFeatureOperationLockActive).getDisplayText(app));

        // Only the dialog's private convertValue is used, so starting it at 0 with the flag off is
        // enough.
        TemperatureOffsetDialogFragment dialog = TemperatureOffsetDialogFragment.newInstance(0f, false);
        // Each result is the nearest half degree: 1.3 gives 1.5 and 3.4 gives 3.5, while the tie
        // at -1.25 goes up to -1.0.
        assertEquals(1.5f, snap(dialog, 1.3f), 0);
        assertEquals(-1.0f, snap(dialog, -1.25f), 0);
        assertEquals(3.5f, snap(dialog, 3.4f), 0);
    }

    /** The limits screen opened for the second shading channel offers that channel's limits. */
    @Test
    public void limitsScreenShowsTheGivenChannelsLimits() {
        // The intent asks for channel 2, whose limit alone is adjustable, so a visible row shows
        // that the screen read the given channel.
        ShadingLimitsSettingsActivity limits = Robolectric.buildActivity(ShadingLimitsSettingsActivity.class,
                ShadingLimitsSettingsActivity.createIntent(app, AWNING, 2)).setup().get();
        assertEquals(View.VISIBLE, limits.findViewById(R.id.shutter_limits_settings_adjust_primary_open_limit).getVisibility());
    }

    /** Cancelling the start's progress dialog stops the adjustment from starting: the override stays off. */
    @Test
    public void cancelledStartLeavesTheAdjustmentStopped() throws Exception {
        ShadingLimitsSettingsActivity limits = Robolectric.buildActivity(ShadingLimitsSettingsActivity.class,
                ShadingLimitsSettingsActivity.createIntent(app, AWNING, 2)).setup().get();
        limits.findViewById(R.id.shutter_limits_settings_adjust_primary_open_limit).performClick();
        // The click started the adjust screen; its intent is taken from the shadow application and
        // built as a real activity.
        ShadingAdjustLimitActivity adjust = Robolectric.buildActivity(ShadingAdjustLimitActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        Button start = adjust.findViewById(R.id.shutter_adjust_start_stop_button);
        start.performClick();
        // Start opens a progress dialog, and cancelling it must leave the start undone.
        ShadowDialog.getLatestDialog().cancel();
        // Drains the main looper for up to three seconds of wall time, so any late request or
        // delayed step would have run before the checks.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
        }
        // No override request reached the cloud, and the button still reads Start, so the screen
        // also treats the adjustment as stopped.
        assertTrue(stub.received("/hmip/device/configuration/oem/setEnableOverridePositionLimit").isEmpty());
        assertEquals(adjust.getString(R.string.start), start.getText().toString());
    }

    private static float snap(TemperatureOffsetDialogFragment dialog, float value) {
        // Calls the dialog's private convertValue(float) by reflection and returns the rounded
        // value.
        return ReflectionHelpers.callInstanceMethod(dialog, "convertValue", ClassParameter.from(float.class, value));
    }

    /** The internal link row needs the channel's optional feature and a single-input link; a dimmer without it says it has no settings. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void internalLinkRowFollowsTheChannelsFeatures() {
        String row = app.getString(R.string.behaviour_of_input_channel);
        String none = app.getString(R.string.device_configuration_no_config_items);
        // The copy without the feature shows no link row and shows the no-settings text; the
        // double-input copy also has no row; only the original light shows the row and hides the
        // text.
        View noLink = openFromDeviceList("No link feature", DeviceConfigurationActivity.class).getWindow().getDecorView();
        assertNull(withText(noLink, row));
        assertTrue(withText(noLink, none).isShown());
        assertNull(withText(openFromDeviceList("Two inputs", DeviceConfigurationActivity.class).getWindow().getDecorView(), row));
        View light = openFromDeviceList("Ceiling light", DeviceConfigurationActivity.class).getWindow().getDecorView();
        assertNotNull(withText(light, row));
        assertFalse(withText(light, none).isShown());
    }
}

package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import de.eq3.cbcs.platform.api.dto.model.internallink.DoubleInputDimmerInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.internallink.SingleInputDimmerInternalLinkConfiguration;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.DimmerChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.ui.devices.configuration.ChannelGroup;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.TemperatureOffsetDialogFragment;

/** The values the configuration rows show, the steps the offset dialog snaps to, and when a channel offers a row. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationValuesTest extends CloudHome {

    private static final String THERMOSTAT = "3014F711A000000000000011";
    private static final String DIMMER = "3014F711A000000000000021";

    @Test
    public void rowsShowTheChannelsValuesAndTheOffsetSnapsToHalfDegrees() throws Exception {
        Device thermostat = app.getCache2().getDevice(THERMOSTAT);
        FunctionalChannel heating = thermostat.getFunctionalChannels().get(1);
        ReflectionHelpers.setField(heating, "temperatureOffset", -1.5);
        assertEquals(app.getString(R.string.temperature, -1.5), new ChannelGroup(1, thermostat, Set.of(heating),
                ChannelGroup.OptionalFeatureType.IFeatureTemperatureOffset).getDisplayText(app));
        FunctionalChannel base = thermostat.getFunctionalChannels().get(0);
        assertEquals(app.getString(R.string.off), new ChannelGroup(0, thermostat, Set.of(base),
                ChannelGroup.OptionalFeatureType.IFeatureOperationLockActive).getDisplayText(app));

        TemperatureOffsetDialogFragment dialog = TemperatureOffsetDialogFragment.newInstance(0f, false);
        assertEquals(1.5f, snap(dialog, 1.3f), 0);
        assertEquals(-1.0f, snap(dialog, -1.25f), 0);
        assertEquals(3.5f, snap(dialog, 3.4f), 0);
    }

    private static float snap(TemperatureOffsetDialogFragment dialog, float value) {
        return ReflectionHelpers.callInstanceMethod(dialog, "convertValue", ClassParameter.from(float.class, value));
    }

    /** The internal link row needs the channel's optional feature and a single-input link. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void internalLinkRowFollowsTheChannelsFeatures() {
        DimmerChannel channel = (DimmerChannel) app.getCache2().getDevice(DIMMER).getFunctionalChannels().get(1);
        String row = app.getString(R.string.behaviour_of_input_channel);
        ReflectionHelpers.setField(channel, "internalLinkConfiguration", new SingleInputDimmerInternalLinkConfiguration());
        assertNull(withText(openFromDeviceList("Ceiling light", DeviceConfigurationActivity.class).getWindow().getDecorView(), row));

        channel.getSupportedOptionalFeatures().put("IOptionalFeatureInternalLinkConfiguration", true);
        ReflectionHelpers.setField(channel, "internalLinkConfiguration", new DoubleInputDimmerInternalLinkConfiguration());
        assertNull(withText(openFromDeviceList("Ceiling light", DeviceConfigurationActivity.class).getWindow().getDecorView(), row));
        ReflectionHelpers.setField(channel, "internalLinkConfiguration", new SingleInputDimmerInternalLinkConfiguration());
        assertNotNull(withText(openFromDeviceList("Ceiling light", DeviceConfigurationActivity.class).getWindow().getDecorView(), row));
    }
}

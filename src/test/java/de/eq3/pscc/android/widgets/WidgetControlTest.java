package de.eq3.pscc.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.widgets.api.ParcelableSetDimLevel;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.GroupWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetPersistence;
import de.eq3.pscc.android.widgets.persistence.WidgetType;
import de.eq3.pscc.android.widgets.provider.DoorlockProviderHandler;
import de.eq3.pscc.android.widgets.provider.ShadingProviderHandler;
import de.eq3.pscc.android.widgets.provider.SwitchingItemProviderHandler;
import de.eq3.pscc.android.widgets.provider.WidgetProviderDevice;
import de.eq3.pscc.android.widgets.provider.WidgetProviderGroup;
import de.eq3.pscc.android.widgets.setup.WidgetSetupDeviceActivity;
import de.eq3.pscc.android.widgets.setup.WidgetSetupGroupActivity;

/** A widget is configured, then controls the home without the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class WidgetControlTest {

    /**
     * These are device ids under devices in the home state. The widget items and REST calls
     * address them, and channel reads functional channel 1 of each.
     */
    private static final String SWITCH = "3014F711A000000000000022";
    private static final String DIMMER = "3014F711A000000000000021";
    private static final String BLIND = "3014F711A000000000000031";
    private static final String LOCK = "3014F711A000000000000041";
    private HMIPApplication app;
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        Cloud.start();
        app = (HMIPApplication) RuntimeEnvironment.getApplication();
        settings = Cloud.onboard(app);
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    @Test
    public void configuresASwitchWidgetAndControlsDevicesFromWidgets() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The shadow manager hands out a widget id for the provider and layout. The setup screen
        // is then started with that id as a configure request, as a launcher would.
        int id = shadowOf(manager).createWidget(WidgetProviderDevice.class, R.layout.widget_layout_action);
        Activity setup = Robolectric.buildActivity(WidgetSetupDeviceActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        ExpandableListView list = setup.findViewById(R.id.expandableListView);
        // Each pick first waits for its label. So the second pick only runs once section 1 lists
        // an entry whose text contains switch.
        pick(list, 0, "Kitchen");
        pick(list, 1, "switch");
        setup.findViewById(R.id.finishButton).performClick();
        // RESULT_OK shows the setup accepted the choice. The widget view drawn for the id then
        // carries the button that is clicked next.
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        shadowOf(manager).getViewFor(id).findViewById(R.id.imageButton1).performClick();
        waitForSuccessToast();
        // The value is read through a second client, so it checks what the cloud stored, not what
        // the app shows.
        assertTrue(channel(SWITCH).get("on").asBoolean());

        // ShadowToast.showedToast looks at every toast since the last reset. Without this reset,
        // the first success toast would end the next wait at once.
        ShadowToast.reset();
        // This item is never stored or registered with the manager. id + 1 only keeps it apart
        // from the configured widget, and the first stored access point gives its installation id.
        DeviceWidgetItem dimmer = new DeviceWidgetItem(id + 1, settings.getAccessPoints().keySet().iterator().next(), "Home", DIMMER,
                "Ceiling light", WidgetType.SINGLE_DIMMING_CHANNEL, 1, "Living room", null);
        WidgetCloudCommServicePreO service = Robolectric.buildService(WidgetCloudCommServicePreO.class).create().get();
        // onHandleWork is called directly with the intent createIntent builds from the dim command
        // and the item, so no enqueueing is involved.
        service.onHandleWork(WidgetCloudCommServicePreO.createIntent(app, new ParcelableSetDimLevel(DIMMER, 1, 0.5), dimmer));
        waitForSuccessToast();
        // The tolerance of 0.001 allows for rounding of the 0.5 level on its way through JSON.
        assertEquals(0.5, channel(DIMMER).get("dimLevel").asDouble(), 0.001);

        ShadowToast.reset();
        // The blind item is stored under id + 2 because the provider's intent carries only the
        // widget id, and the item is looked up by it.
        WidgetPersistence.addOrUpdateWidgetPersistenceItem(app, new DeviceWidgetItem(id + 2, dimmer.getInstallationId(), "Home", BLIND,
                "Window blind", WidgetType.SINGLE_SHUTTER_CHANNEL, 1, "Living room", null));
        new WidgetProviderDevice().onReceive(app, new Intent(app, WidgetProviderDevice.class)
                .setAction(ShadingProviderHandler.ACTION_ON_CLICK_DARKER).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id + 2));
        waitForSuccessToast();
        assertEquals(1.0, channel(BLIND).get("shutterLevel").asDouble(), 0.001);
    }

    @Test
    public void narrowOnOffItemToggleSwitchesAnOnSwitchOff() throws Exception {
        // Item 7 is built but not stored. handleAction receives it directly, so no widget id
        // lookup takes place.
        DeviceWidgetItem item = new DeviceWidgetItem(7, settings.getAccessPoints().keySet().iterator().next(), "Home", SWITCH,
                "switch", WidgetType.SINGLE_SWITCHING_CHANNEL, 1, "Kitchen", null);
        SwitchingItemProviderHandler.handleAction(app, SwitchingItemProviderHandler.ACTION_ON_CLICK_ON, item);
        waitForSuccessToast();
        assertTrue(channel(SWITCH).get("on").asBoolean());

        ShadowToast.reset();
        // Toggling right after the on click must leave the switch off. So the toggle has to act on
        // the current state rather than always sending on.
        SwitchingItemProviderHandler.handleAction(app, SwitchingItemProviderHandler.ACTION_ON_CLICK_TOGGLE, item);
        waitForSuccessToast();
        assertFalse(channel(SWITCH).get("on").asBoolean());
    }

    @Test
    public void doorLockWidgetUnlocksWithTheAuthorizationPin() throws Exception {
        String profile = "{\"groupId\":\"00000000-0000-4000-8000-000000000703\"";
        // Both calls are sent as a second client. setClients puts this app's client into the
        // access control group with this id, and setAuthorizationPin gives that group the PIN
        // 4711.
        Cloud.post("/hmip/group/accessControl/setClients", Cloud.otherClient(), profile + ",\"clientIds\":[\"" + settings.getClientId() + "\"]}");
        Cloud.post("/hmip/group/accessControl/setAuthorizationPin", Cloud.otherClient(), profile + ",\"authorizationPin\":\"4711\"}");
        String ap = settings.getAccessPoints().keySet().iterator().next();
        // The item is stored under widget id 5, which the unlock and lock intents below name.
        WidgetPersistence.addOrUpdateWidgetPersistenceItem(app, new DeviceWidgetItem(5, ap, "Home", LOCK, "Front door",
                WidgetType.DOOR_LOCK_CHANNEL, 1, "Hallway", null));
        new WidgetProviderDevice().onReceive(app, new Intent(app, WidgetProviderDevice.class)
                .setAction(DoorlockProviderHandler.ACTION_ON_CLICK_UNLOCK).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
        // Robolectric only records started activities. So the PIN screen the provider started is
        // built here from the recorded intent.
        Activity pinScreen = Robolectric.buildActivity(WidgetDoorLockPinActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // The dialog may appear only after looper work, so the test waits for it before taking it
        // as the latest dialog.
        Cloud.waitFor("PIN asked", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.checkpin_textfield)).setText("4711");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForSuccessToast();
        // Once the unlock succeeds, the PIN screen finishes itself.
        assertTrue(pinScreen.isFinishing());
        assertEquals("UNLOCKED", channel(LOCK).get("lockState").asText());

        ShadowToast.reset(); // locking is sent without the PIN
        new WidgetProviderDevice().onReceive(app, new Intent(app, WidgetProviderDevice.class)
                .setAction(DoorlockProviderHandler.ACTION_ON_CLICK_LOCK).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5));
        // The lock click starts the PIN screen as well, and building it here lets that screen run.
        Robolectric.buildActivity(WidgetDoorLockPinActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitForSuccessToast();
        assertEquals("LOCKED", channel(LOCK).get("lockState").asText());
    }

    @Test
    public void groupWidgetSwitchesItsGroup() throws Exception {
        // A second client creates the switching group with the switch's channel 1. The returned id
        // is used to find the group in the state afterwards.
        String group = Cloud.post("/hmip/group/switching/createExtendedLinkedSwitchingGroup", Cloud.otherClient(),
                "{\"label\":\"Garden lights\",\"channels\":[{\"deviceId\":\"" + SWITCH + "\",\"channelIndex\":1}]}").get("groupId").asText();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(WidgetProviderGroup.class, R.layout.widget_layout_action);
        Activity setup = Robolectric.buildActivity(WidgetSetupGroupActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        pick(setup.findViewById(R.id.expandableListView), 0, "Garden lights");
        setup.findViewById(R.id.finishButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());

        shadowOf(manager).getViewFor(id).findViewById(R.id.imageButton1).performClick();
        waitForSuccessToast();
        // The group is looked up under groups in the second client's state, keyed by the id the
        // create call returned.
        assertTrue(Cloud.state().path("groups").path(group).get("on").asBoolean());

        ShadowToast.reset(); // the living room's shading group lowers its blind
        WidgetPersistence.addOrUpdateWidgetPersistenceItem(app, new GroupWidgetItem(id + 1, settings.getAccessPoints().keySet().iterator().next(),
                "Home", "00000000-0000-4000-8000-000000000302", "Living room", WidgetType.SHADING_GROUP));
        new WidgetProviderGroup().onReceive(app, new Intent(app, WidgetProviderGroup.class)
                .setAction(ShadingProviderHandler.ACTION_ON_CLICK_DARKER).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id + 1));
        waitForSuccessToast();
        // The test reads the blind device itself, which shows that the group command reached its
        // member.
        assertEquals(1.0, channel(BLIND).get("shutterLevel").asDouble(), 0.001);
    }

    @Test
    public void groupWidgetSetupOpensTheGroupListOfTheOnlyHome() throws Exception {
        Cloud.post("/hmip/group/switching/createExtendedLinkedSwitchingGroup", Cloud.otherClient(),
                "{\"label\":\"Garden lights\",\"channels\":[{\"deviceId\":\"" + SWITCH + "\",\"channelIndex\":1}]}");
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProviderGroup.class, R.layout.widget_layout_action);
        Activity setup = Robolectric.buildActivity(WidgetSetupGroupActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
                .setup().get();
        ExpandableListView list = setup.findViewById(R.id.expandableListView);
        // Unlike pick, nothing here expands section 0. So the assertion checks that the setup
        // screen expanded the group list itself.
        Cloud.waitFor("groups listed", () -> child(list, 0, "Garden lights") >= 0);
        assertTrue(list.isGroupExpanded(0));
    }

    /** Clicks the child with the label in the section, as the user's tap on the list does. */
    private static void pick(ExpandableListView list, int section, String label) {
        // The adapter fills only after the engine's data arrive, so this waits with the main
        // looper running.
        Cloud.waitFor(label + " listed", () -> child(list, section, label) >= 0);
        int child = child(list, section, label);
        // A child has a flat position only while its section is expanded. For example, with
        // section 0 expanded and holding 3 children, child 2 of section 1 lies at flat position 7:
        // header 0, children 1 to 3, header 4, children 5 to 7.
        list.expandGroup(section);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(section, child));
        // The click goes by flat position, handing the list a null view and id 0.
        list.performItemClick(null, flat, 0);
    }

    /**
     * Gives the index of the first child in the section whose text contains the label, or -1. The
     * section check keeps getChildrenCount from being asked for a section the adapter does not
     * have yet. Because contains is used, a label such as switch matches any longer label that
     * holds it.
     */
    private static int child(ExpandableListView list, int section, String label) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; section < adapter.getGroupCount() && i < adapter.getChildrenCount(section); i++) {
            if (String.valueOf(adapter.getChild(section, i)).contains(label)) {
                return i;
            }
        }
        return -1;
    }

    private static void waitForSuccessToast() {
        // The toast text must match exactly, so a failure toast never ends the wait. Cloud.waitFor
        // gives up after thirty seconds.
        Cloud.waitFor("success toast", () -> ShadowToast.showedToast(
                RuntimeEnvironment.getApplication().getString(R.string.widget_call_succeeded)));
    }

    private static JsonNode channel(String device) throws Exception {
        // Jackson's path yields missing nodes instead of null. So a wrong device id only shows up
        // at the later get in the assertion.
        return Cloud.state().path("devices").path(device).path("functionalChannels").path("1");
    }
}

package de.eq3.pscc.android.home;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ModeUpdate;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.PresenceMode;

@RunWith(RobolectricTestRunner.class)
public class ProtectionModeTest extends HomeTestBase {

    private static final String INTERNAL = "/groups/00000000-0000-4000-8000-000000000501/active";
    private static final String EXTERNAL = "/groups/00000000-0000-4000-8000-000000000502/active";

    /** What the protection mode dialog posts: absence arms both zones, presence only the outer one. */
    @Test
    public void armsTheZonesOfTheChosenModeAndDisarms() {
        openHome();
        EventBus.getDefault().post(new ModeUpdate(PresenceMode.INTERNAL));
        waitState("absence", s -> s.at(INTERNAL).asBoolean() && s.at(EXTERNAL).asBoolean());
        EventBus.getDefault().post(new ModeUpdate(PresenceMode.DEACTIVATED));
        waitState("disarmed", s -> !s.at(INTERNAL).asBoolean() && !s.at(EXTERNAL).asBoolean());
        EventBus.getDefault().post(new ModeUpdate(PresenceMode.EXTERNAL));
        waitState("presence", s -> !s.at(INTERNAL).asBoolean() && s.at(EXTERNAL).asBoolean());
    }
}

/*
 * Checks that a PIN stored for the Family profile and linked to biometrics is listed on the
 * biometry settings screen, reached through the global configuration screen.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.auth.AuthRequest;
import de.eq3.pscc.android.auth.PinType;
import de.eq3.pscc.android.ui.settings.GlobalConfigActivity;
import de.eq3.pscc.android.ui.settings.biometry.BiometrySettingActivity;

/** A PIN linked to biometrics (as the PIN dialog's link button stores it) is listed, reached from the settings. */
@RunWith(RobolectricTestRunner.class)
public class BiometryTest extends OnboardedApp {

    /**
     * Group id of the profile whose row reads "Family".
     */
    private static final String FAMILY = "00000000-0000-4000-8000-000000000703";

    @Test
    public void listsTheBiometricPinLinks() {
        // Stores a PIN for the profile, then links it to biometrics as an
        // ACCESS_AUTHORIZATION_PIN.
        settings.storeAuthorizationPin(FAMILY, "1234");
        settings.storePinToBiometricLink(new AuthRequest(FAMILY, PinType.ACCESS_AUTHORIZATION_PIN));
        GlobalConfigActivity global = open(GlobalConfigActivity.class);
        assertEquals(View.VISIBLE, global.findViewById(R.id.globalConfigurationLayoutBiometry).getVisibility());
        global.findViewById(R.id.globalConfigurationLayoutBiometry).performClick();

        // The tap started this screen; its row text is the profile label followed by the
        // access_authorization string in brackets.
        BiometrySettingActivity screen = open(BiometrySettingActivity.class, next());
        RecyclerView list = screen.findViewById(R.id.biometry_settings_recycler_view);
        assertTrue(find(list, "Family (" + app.getString(R.string.access_authorization) + ")") != null);
    }
}

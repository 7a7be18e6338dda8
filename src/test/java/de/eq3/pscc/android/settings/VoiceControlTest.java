/*
 * Drives the voice-control settings of the onboarded app. It picks the external protection zone as
 * the only allowed security zone, then opens the Amazon Alexa service settings and answers no to
 * state reports. After each step it waits until the home's state shows the change.
 */
package de.eq3.pscc.android.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.settings.voicecontrol.VoiceControlServiceSettingsActivity;
import de.eq3.pscc.android.ui.settings.voicecontrol.VoiceControlSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest extends OnboardedApp {

    @Test
    public void allowsZonesAndSwitchesOffStateReports() {
        VoiceControlSettingsActivity zones = open(VoiceControlSettingsActivity.class);
        zones.findViewById(R.id.voiceControlSettingsLayoutSecurityZoneId).performClick();
        // The zone is found by its displayed label anywhere in the dialog's view tree.
        click(dialog().getWindow().getDecorView(), app.getString(R.string.voicecontrol_protection_external));
        confirm();
        // The check compares JSON text, so it passes only when exactly one zone, EXTERNAL, is
        // allowed.
        waitForState("zones", s -> s.path("home").path("voiceControlSettings").path("allowedActiveSecurityZoneIds").toString().equals("[\"EXTERNAL\"]"));

        zones.findViewById(R.id.voiceControlSettingsLayoutAmazonAlexa).performClick();
        VoiceControlServiceSettingsActivity alexa = open(VoiceControlServiceSettingsActivity.class, next());
        alexa.findViewById(R.id.voiceControlServiceSettingsStatusReportLayout).performClick();
        click(dialog().getWindow().getDecorView(), app.getString(R.string.no));
        confirm();
        // The check uses contains, so any report value whose text holds NO passes.
        waitForState("state reports", s -> s.path("home").path("voiceControlSettings").path("stateReportEnabled").toString().contains("NO"));
    }
}

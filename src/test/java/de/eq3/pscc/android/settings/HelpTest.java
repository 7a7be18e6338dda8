/*
 * Exercises the help and support screens: creating and revoking a support token, fetching a config
 * report, and the app version, legal notice, EULA and what's-new screens. A token field showing
 * "-" means no token. The checks wait on visible text or view state because the screens update
 * after the clicks return.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.info.ConfigReportActivity;
import de.eq3.pscc.android.ui.info.EulaActivity;
import de.eq3.pscc.android.ui.info.HelpAndSupportActivity;
import de.eq3.pscc.android.ui.info.LegalNoticeActivity;
import de.eq3.pscc.android.ui.info.SupportActivity;
import de.eq3.pscc.android.ui.info.WhatsNewDialogActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpTest extends OnboardedApp {

    /** A generated token is shown; there is none before, nor once revoked, also when the screen opens again. */
    @Test
    public void createsAndRevokesASupportToken() {
        open(HelpAndSupportActivity.class).findViewById(R.id.helpAndSupportLayoutSupport).performClick();
        SupportActivity support = open(SupportActivity.class, next());
        TextView token = support.findViewById(R.id.support_token);
        Cloud.waitFor("no token yet", () -> token.getText().toString().equals("-"));
        support.findViewById(R.id.generate_token_button).performClick();
        // A length over five tells a generated token apart from the "-" placeholder.
        Cloud.waitFor("token shown", () -> token.getText().length() > 5);
        support.findViewById(R.id.revoke_token_button).performClick();
        Cloud.waitFor("token revoked", () -> token.getText().toString().equals("-"));
        TextView reopened = open(SupportActivity.class).findViewById(R.id.support_token);
        // Any text means the fetch has finished. Only then is "-" asserted, so a revoked token
        // cannot pass as an unloaded field.
        Cloud.waitFor("token fetched", () -> reopened.getText().length() > 0);
        assertEquals("-", reopened.getText().toString());
    }

    @Test
    public void fetchesTheConfigReport() {
        open(HelpAndSupportActivity.class).findViewById(R.id.helpAndSupportLayoutConfigReport).performClick();
        ConfigReportActivity report = open(ConfigReportActivity.class, next());
        report.findViewById(R.id.requestConfigReportButton).performClick();
        // The cached report text becomes visible once a report has been stored.
        Cloud.waitFor("report cached", () -> report.findViewById(R.id.cachedConfigReportText).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void opensLegalNoticesAndWhatsNew() {
        HelpAndSupportActivity help = open(HelpAndSupportActivity.class);
        assertEquals("App v1.0", ((TextView) help.findViewById(R.id.globalConfigurationAppVersion)).getText().toString());
        help.findViewById(R.id.helpAndSupportLayoutLegalNotice).performClick();
        // The EULA screen itself is not opened. Only the class of the intent the legal notice
        // starts is checked.
        open(LegalNoticeActivity.class, next()).findViewById(R.id.helpAndSupportLayoutEula).performClick();
        assertEquals(EulaActivity.class.getName(), next().getComponent().getClassName());
        help.findViewById(R.id.helpAndSupportLayoutWhatsNew).performClick();
        WhatsNewDialogActivity whatsNew = open(WhatsNewDialogActivity.class, next());
        // A page count other than zero shows that the what's-new pager has content.
        assertNotEquals(0, ((ViewPager) whatsNew.findViewById(R.id.whats_new_dialog_pager)).getAdapter().getCount());
    }
}

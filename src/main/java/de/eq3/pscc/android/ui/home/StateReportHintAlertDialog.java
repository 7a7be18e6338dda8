/*
 * Dialog that asks whether to turn on status reports for a voice assistant service. The abstract
 * base builds the message, the title and the yes/no/later buttons. Two nested subclasses supply
 * the Alexa or Google string resources for the service name, the privacy policy link and the
 * identifier. Button presses go to an optional HintListener set by the caller.
 */
package de.eq3.pscc.android.ui.home;

import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public abstract class StateReportHintAlertDialog extends AlertDialogFragment
{
    /**
     * May be null, in which case a button press does nothing beyond the dialog's own dismissal.
     */
    private HintListener hintListener;

    /**
     * Supplies Alexa resources for the shared dialog text.
     */
    public static class AlexaStateReportHintAlertDialog extends StateReportHintAlertDialog
    {
        @Override
        public int getServiceIdentifierRes()
        {
            return R.string.c2c_service_identifier_alexa;
        }

        @Override
        public int getPrivacyPolicyLinkRes()
        {
            return R.string.privacy_policy_alexa_link;
        }

        @Override
        public int getShortNameRes()
        {
            return R.string.amazon_alexa_short;
        }
    }

    /**
     * Supplies Google Assistant resources for the shared dialog text.
     */
    public static class GoogleStateReportHintAlertDialog extends StateReportHintAlertDialog
    {
        @Override
        public int getServiceIdentifierRes()
        {
            return R.string.c2c_service_identifier_google_assistant;
        }

        @Override
        public int getPrivacyPolicyLinkRes()
        {
            return R.string.privacy_policy_google_link;
        }

        @Override
        public int getShortNameRes()
        {
            return R.string.google_assistant_short;
        }
    }

    private void onPositiveClicked(DialogInterface dialog, int which)
    {
        if (hintListener != null)
        {
            hintListener.onPositiveChosen();
        }
    }

    private void onNegativeClicked(DialogInterface dialog, int which)
    {
        if (hintListener != null)
        {
            hintListener.onNegativeChosen();
        }
    }

    private void onNeutralClicked(DialogInterface dialog, int which)
    {
        if (hintListener != null)
        {
            hintListener.onNeutralChosen();
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder)
    {
        // The short service name goes into the title and into both paragraphs.
        String shortName = getString(getShortNameRes());

        View textLayout = inflateLayout(R.layout.text_view);
        View notificationText = textLayout.findViewById(R.id.unstyledTextView);
        // If the layout's view is not a TextView, the text is skipped but the layout is still set
        // as the dialog view.
        if (notificationText instanceof TextView)
        {
            TextView textView = (TextView) notificationText;
            // LinkMovementMethod makes the HTML anchor tappable.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            // The anchor's href is the service's privacy policy link resource, and its label is
            // the general privacy policy string.
            String privacyPolicyLinkText = String.format("<a href=\"%s\">%s</a>", getString(getPrivacyPolicyLinkRes()), getString(R.string.privacy_policy));
            // Three parts separated by blank lines: the service-specific explanation, the policy
            // link and the general note. Parsing them as HTML turns the anchor into a link.
            textView.setText(Html.fromHtml(String.format("%s<br><br>%s<br><br>%s", getString(R.string.state_reports_popover_text, shortName), privacyPolicyLinkText,
                    getString(R.string.state_reports_general_popover_text, shortName))));
        }
        builder.setView(textLayout);

        builder.setTitle(getString(R.string.guided_tour_status_reports, shortName));

        builder.setPositiveButton(R.string.yes, (dialog, which) -> onPositiveClicked(dialog, which));
        builder.setNegativeButton(R.string.no, (dialog, which) -> onNegativeClicked(dialog, which));
        builder.setNeutralButton(R.string.later, (dialog, which) -> onNeutralClicked(dialog, which));

        // Back presses cannot close the dialog, so the user has to choose one of the three
        // buttons.
        builder.setCancelable(false);
    }

    public void setHintListener(HintListener hintListener)
    {
        this.hintListener = hintListener;
    }

    public interface HintListener
    {
        void onPositiveChosen();

        void onNegativeChosen();
        
        void onNeutralChosen();
    }

    /**
     * Identifier string resource of the targeted service, exposed publicly for callers.
     */
    public abstract int getServiceIdentifierRes();

    protected abstract int getPrivacyPolicyLinkRes();

    protected abstract int getShortNameRes();
}

/*
 * Shows help text chosen by the LED color stored on the setup host and advances the wizard when OK
 * is pressed. The text comes from fixed indices of the host's getEntryValues array.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.troubleshooting;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class WhapTroubleshootingHelpFragment extends SetupOneButtonFragment<ApSetupHost>
{
	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		okButton.setText(R.string.ok);
		okButton.setOnClickListener(this::onOkClick);

		final String[] troubleShootingEntries = getSetupHost().getEntryValues();
		// Only MAGENTA and COLOR_OTHER set text, and any other color leaves the instruction text
		// unchanged. COLOR_OTHER joins entry 42, a blank line, the localized hint label and entry
		// 44, so the array needs at least 45 entries. A null color throws in the switch.
		switch (getSetupHost().getLedColor()) {
			case MAGENTA:
				instructionText.setText(troubleShootingEntries[43]);
				break;
			case COLOR_OTHER:
				instructionText.setText(
						troubleShootingEntries[42] + "\n\n" + getResources().getString(R.string.hint) + ": " + troubleShootingEntries[44]);
				break;
		}
		instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));
	}

	private void onOkClick(final View view)
	{
		finishHelp();
	}

	public void finishHelp()
	{
		getSetupHost().advanceWizard();
	}

}

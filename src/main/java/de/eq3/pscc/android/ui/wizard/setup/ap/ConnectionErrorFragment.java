package de.eq3.pscc.android.ui.wizard.setup.ap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;

/**
 * Shown when a step of an access point wizard fails. The host keeps the failing code (an HTTP
 * status, or -1) and hands it out through getErrorCode; the button continues the wizard, which
 * goes back to the SGTIN input.
 */
public class ConnectionErrorFragment extends SetupOneButtonFragment<ApSetupHost>
{
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    instructionTitle.setText(R.string.error);
    instructionText.setText(String.format("%s (%d)", getString(R.string.error_restcall_failed), getSetupHost().getErrorCode()));

    okButton.setText(R.string.ok);
    okButton.setOnClickListener(v -> getSetupHost().advanceWizard());
  }
}

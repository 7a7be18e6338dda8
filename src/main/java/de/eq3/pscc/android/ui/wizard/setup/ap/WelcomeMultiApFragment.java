/*
 * First step of the multi access point setup. Its single button advances the wizard through the
 * setup host, and the step label comes from one resource passed as both arguments of
 * showLocalizedStepByResId.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;

public class WelcomeMultiApFragment extends SetupOneButtonFragment<ApSetupHost>
{
  private void onNextClicked(View view)
  {
    this.proceed();
  }

  /**
   * Moves on to the next setup step.
   */
  public void proceed()
  {
    getSetupHost().advanceWizard();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    this.okButton.setOnClickListener((v) -> this.onNextClicked(v));

    // Update step
    this.showLocalizedStepByResId(R.integer.multi_ap_setup_all_0, R.integer.multi_ap_setup_all_0);
  }
}

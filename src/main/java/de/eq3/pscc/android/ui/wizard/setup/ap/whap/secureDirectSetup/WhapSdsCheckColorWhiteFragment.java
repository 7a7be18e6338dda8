/*
 * Shows a yes/no question with an instruction text and the device image, then reports the answer
 * to the setup host: yes calls onYesConfirmed and no calls navigateToHelp. The click listeners
 * only forward to the public onYesSelected and onNoSelected, so those can also be called directly.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.secureDirectSetup;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class WhapSdsCheckColorWhiteFragment extends SetupTwoButtonFragment<ApSetupHost>
{

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The secondary button carries No and the primary carries Yes; swapping these two listener
		// lines without also swapping the labels below would invert the answers.
		secondaryActionButton.setOnClickListener(this::onNoClick);
		primaryActionButton.setOnClickListener(this::onYesClick);

		instructionTitle3.setVisibility(View.GONE);
		instructionText.setText(R.string.ap_setup_whap_check_color_white);
		instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));
		primaryActionButton.setText(R.string.yes);
		secondaryActionButton.setText(R.string.no);
	}

	private void onNoClick(final View view)
	{
		onNoSelected();
	}

	private void onYesClick(final View view)
	{
		onYesSelected();
	}

	public void onNoSelected()
	{
		getSetupHost().navigateToHelp();
	}

	public void onYesSelected()
	{
		getSetupHost().onYesConfirmed();
	}

}

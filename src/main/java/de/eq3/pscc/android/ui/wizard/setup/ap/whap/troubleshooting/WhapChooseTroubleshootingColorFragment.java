/*
 * Offers four LED colors on a four-button screen and records the user's choice on the setup host
 * through setLedColor. Each button's label comes from the same LedColor constant its click stores,
 * so the shown label and the stored value match. Clicks pass through private handlers to
 * package-private select methods, which this class follows with no navigation.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.troubleshooting;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupFourButtonFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedColor;

public class WhapChooseTroubleshootingColorFragment extends SetupFourButtonFragment<ApSetupHost>
{

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Layout is other at top left, orange at top right, magenta at bottom left and blue at
		// bottom right; moving a color means changing both its label line and its listener line.
		topLeftButton.setText(LedColor.COLOR_OTHER.getLabelRes());
		topRightButton.setText(LedColor.ORANGE.getLabelRes());
		bottomLeftButton.setText(LedColor.MAGENTA.getLabelRes());
		bottomRightButton.setText(LedColor.BLUE.getLabelRes());

		topLeftButton.setOnClickListener(this::onOtherColorClick);
		topRightButton.setOnClickListener(this::onOrangeClick);
		bottomLeftButton.setOnClickListener(this::onMagentaClick);
		bottomRightButton.setOnClickListener(this::onBlueClick);

		instructionText.setText(R.string.ap_network_led_state_color_text);
		instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));
	}

	private void onOtherColorClick(final View view)
	{
		selectOther();
	}

	private void onOrangeClick(final View view)
	{
		selectOrange();
	}

	private void onMagentaClick(final View view)
	{
		selectMagenta();
	}

	private void onBlueClick(final View view)
	{
		selectBlue();
	}

	void selectMagenta()
	{
		getSetupHost().setLedColor(LedColor.MAGENTA);
	}

	void selectBlue()
	{
		getSetupHost().setLedColor(LedColor.BLUE);
	}

	void selectOther()
	{
		getSetupHost().setLedColor(LedColor.COLOR_OTHER);
	}

	void selectOrange()
	{
		getSetupHost().setLedColor(LedColor.ORANGE);
	}

}

/*
 * Plays a fixed preamble of symbols through a WhapSender and then hands control back to the wizard
 * host. The symbols are loaded in onViewCreated, playback begins in startStep, and it ends through
 * a ten-second timer, stopStep or the OK button. The preambleSent flag lets only the first of
 * these stop the sender and notify the host: the timeout and stopStep call onYesConfirmed, while
 * the button calls advanceWizard.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.secureDirectSetup;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.crypto.WhapSender;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupWhapCommunicationFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class WhapSdsSendPreambleFragment extends SetupWhapCommunicationFragment<ApSetupHost>
{

	private WhapSender sender;
	private boolean preambleSent = false;

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		okButton.setOnClickListener(this::onConfirmClick);
		infoButton.setOnClickListener(this::onInfoClick);
		infoButton.setVisibility(View.VISIBLE);

		instructionTitle.setVisibility(View.GONE);
		instructionText.setText(R.string.ap_setup_whap_send_preamble);
		instructionImage.setImageDrawable(getResources().getDrawable(R.drawable.device_multi_ap_setup_whap_0));

		sender = new WhapSender(getActivity());
		sendPreambleTone();
	}

	private void onConfirmClick(final View view)
	{
		confirm();
	}

	private void onInfoClick(final View view)
	{
		showInfoDialog();
	}

	// alternating preamble symbols
	private void sendPreambleTone()
	{
		// Fills 20 slots as ten pairs, so the sequence reads 39, 42, 39, 42 and so on; the step of
		// 2 with the i+1 write stays in bounds only because 20 is even.
		final int[] pre = new int[20];
		for (int i = 0; i < 20; i += 2) {
			pre[i] = 39;
			pre[i+1] = 42;
		}
		sender.setSymbols(pre);
	}

	private void completePreamble()
	{
		if (!preambleSent) {
			preambleSent = true;
			sender.stop();
			getSetupHost().onYesConfirmed();
		}
	}

	@Override
	protected void startStep()
	{
		// Fires onFinish once after 10000 ms, and the per-second ticks do nothing. The timer is
		// not stored, so it still fires after a confirm, where the preambleSent check turns it
		// into a no-op.
		new CountDownTimer(10000, 1000) {
			@Override
			public void onTick(final long millisUntilFinished)
			{
			}
			@Override
			public void onFinish()
			{
				if (!preambleSent) {
					completePreamble();
				}
			}
		}.start();

		sender.start(200);
	}

	@Override
	protected void stopStep()
	{
		completePreamble();
	}

	public void confirm()
	{
		if (!preambleSent) {
			preambleSent = true;
			sender.stop();
			getSetupHost().advanceWizard();
		}
	}

	void showInfoDialog()
	{
		final SimpleHintDialogFragment dlg =
				SimpleHintDialogFragment.create(getString(R.string.hint),
						getString(R.string.ap_setup_whap_info_color_white));
		dlg.show(getFragmentManager(), null);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stops playback when the fragment leaves the foreground, but preambleSent stays false, so
		// a later timeout or stopStep still stops the sender and reports to the host.
		sender.stop();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}

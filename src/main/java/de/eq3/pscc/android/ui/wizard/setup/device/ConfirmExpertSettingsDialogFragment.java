/*
 * Confirmation dialog for expert settings with a confirm and a cancel button, each forwarding to
 * an optional listener. setupDialog sets the layout, title, message and both buttons. Clicks go to
 * onConfirmClicked or onCancelClicked, which do nothing beyond the dialog's own handling when the
 * matching listener is unset.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class ConfirmExpertSettingsDialogFragment extends AlertDialogFragment {

	interface ConfirmListener {
		void onConfirm();
	}
	public interface CancelListener  {
		void onCancel();
	}

	private ConfirmListener confirmListener;
	private CancelListener cancelListener;

	/**
	 * Invoked by the positive button; a null listener is skipped, so confirming without a listener
	 * has no further effect.
	 */
	private void onConfirmClicked(DialogInterface dialog, int which) {
		if (confirmListener != null) {
			confirmListener.onConfirm();
		}
	}

	private void onCancelClicked(DialogInterface dialog, int which) {
		if (cancelListener != null) {
			cancelListener.onCancel();
		}
	}

	@Override
	protected void setupDialog(AlertDialog.Builder builder) {
		builder.setView(inflateLayout(R.layout.dialog_fragment_text_two_actions));
		builder.setTitle(R.string.push_notification_generic_text_title);
		builder.setMessage(R.string.heat_demand_expert_settings_dialog_text);
		builder.setPositiveButton(R.string.confirm, this::onConfirmClicked);
		builder.setNegativeButton(R.string.cancel, this::onCancelClicked);
	}
	/**
	 * Only the cancel listener can be set through this method.
	 */
	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}

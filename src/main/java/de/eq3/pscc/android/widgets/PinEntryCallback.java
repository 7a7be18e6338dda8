/*
 * Carries the PIN dialog result back into the lock command: an entered PIN resends the listener's
 * stored installation, item, channel and lock state together with that PIN, and a cancelled dialog
 * closes the activity without sending anything.
 */
package de.eq3.pscc.android.widgets;

import de.eq3.pscc.android.auth.PinAuthenticator;

class PinEntryCallback implements PinAuthenticator.Callback {
	final ContainerResponseListener listener;
	final String authorizationId;

	PinEntryCallback(ContainerResponseListener listener, String authorizationId) {
		this.listener = listener;
		this.authorizationId = authorizationId;
	}

	@Override
	public void onPinEntered(final String pin) {
		// send the command
		listener.activity.sendLockState(listener.installationId, listener.itemId, listener.channelIndex, listener.lockState, pin, authorizationId);
	}

	@Override
	public void onCancelled() {
		// close the activity if the user cancel the dialog
		listener.activity.finish();
	}
}

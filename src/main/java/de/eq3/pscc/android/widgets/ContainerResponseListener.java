/*
 * Handles the current-state container fetched for a door-lock widget action and decides whether
 * the lock command needs a PIN. It loads the container into a new non-persistent cache and looks
 * up the access authorization profile for the widget's item, channel and client id. Then it either
 * opens the PIN dialog or sends the command at once through the activity. Its fields hold the
 * widget's installation, item, channel and target lock state so that PinEntryCallback can read
 * them once a PIN is entered.
 */
package de.eq3.pscc.android.widgets;

import android.content.Context;

import com.android.volley.Response;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState.LockState;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.NonPersistentContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.auth.PinAuthenticator;
import de.eq3.pscc.android.settings.AppSettings;

class ContainerResponseListener implements Response.Listener<Container> {

	final WidgetDoorLockPinActivity activity;
	final Context context;
	final String itemId;
	final int channelIndex;
	final AppSettings settings;
	final LockState lockState;
	final String installationId;

	ContainerResponseListener (WidgetDoorLockPinActivity activity, Context context, String itemId, int channelIndex, AppSettings settings, LockState lockState, String installationId) {
		this.activity = activity;
		this.context = context;
		this.itemId = itemId;
		this.channelIndex = channelIndex;
		this.settings = settings;
		this.lockState = lockState;
		this.installationId = installationId;
	}

	/**
	 * A null container does nothing here: no toast is shown and the activity stays open.
	 */
	public void	onResponse(final Container container) {
		if (container != null) {
			// A fresh cache is built for each response; the container is stored as coming from the
			// server before the profile lookup reads from it.
			final ContainerCache cache = new NonPersistentContainerCache(context);
			cache.setContainer(container, Origin.SERVER);

			// get the authorization profile
			final AccessAuthorizationProfileGroup authorizationProfile = DeviceUtil.findAuthorizationProfile(cache, itemId, channelIndex, settings.getClientId());

			boolean pinRequired = false;
			String authorizationId = null;

			// The profile supplies both the authorization id sent with the command and whether a
			// PIN is assigned; without a profile there is no id to send, so the user sees the
			// generic failure toast and the activity closes.
			if (authorizationProfile != null) {
				authorizationId = authorizationProfile.getId();
				pinRequired = authorizationProfile.isAuthorizationPinAssigned();
			}
			else {
				// missing access authorization id from the cache
				WidgetRequestManager.WidgetErrorHandler.showRestCallFailedToast(context);
				activity.finish();
				return;
			}

			// A PIN is asked for only when one is assigned and the target is not LOCKED; for
			// example, pinRequired true with LOCKED still sends at once, with an empty PIN string.
			if (pinRequired && lockState != LockState.LOCKED) {
				// retrieve the PIN
				PinAuthenticator.create(activity, authorizationId, false).authenticate(new PinEntryCallback(this, authorizationId));
			}
			else {
				// no PIN assigned or locking: send without a PIN
				activity.sendLockState(installationId, itemId, channelIndex, lockState, "", authorizationId);
			}
		}
	}

}

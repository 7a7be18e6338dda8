/*
 * Turns cache changes into local broadcasts whose action comes from a CacheEvent, with the Origin
 * and an optional id as extras. Broadcasts go out at once unless startBuffering has been called.
 * In buffering mode, events gather in a set, so repeats with the same event, id and origin
 * collapse into one, and flushPendingEvents sends them and returns to immediate mode. The public
 * methods that touch dispatch are synchronized on the dispatcher. Each home change also sends a
 * live OTAU event while the home's update state is not INACTIVE.
 */
package de.eq3.pscc.android.cache.events;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.eq3.cbcs.platform.api.dto.model.LiveOTAUState;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.data.model.LiveOTAUStatus;
import de.eq3.pscc.android.data.model.common.Origin;

import java.util.HashSet;
import java.util.Set;

public class EventDispatcher {

	/**
	 * Equality compares event, origin and id, while hashCode uses only event and id. Equal events
	 * therefore share a hash, and the set keeps one entry per combination.
	 */
	private class PendingEvent {

		private final CacheEvent event;
		private final String id;
		private final Origin origin;

		Intent toIntent() {
			return buildIntent(event, id, origin);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj != null && PendingEvent.class == obj.getClass()) {
				PendingEvent other = (PendingEvent) obj;
				if (this.event != other.event) {
					return false;
				}
				// Origin is never null here, because dispatch replaces a null origin with
				// Origin.UNKNOWN before building a PendingEvent.
				if (!this.origin.equals(other.origin)) {
					return false;
				}
				if (this.id != null) {
					return this.id.equals(other.id);
				} else {
					return other.id == null;
				}
			}
			return false;
		}

		@Override
		public int hashCode() {
			int result = event.hashCode();
			// For example, an event hash of 7 and an id hash of 2 give 7*31+2 = 219. A null id
			// adds 0.
			result = 31 * result;
			result += (id != null ? id.hashCode() : 0);
			return result;
		}

		private PendingEvent(CacheEvent event, String id, Origin origin) {
			this.event = event;
			this.id = id;
			this.origin = origin;
		}

	}

	private LocalBroadcastManager localBroadcastManager;

	private boolean dispatchImmediately;

	private Set<PendingEvent> pendingEvents;

	private HMIPApplication application;

	/**
	 * Reaches the cache through the application's engine, so it does nothing when the
	 * constructor's context was not an HMIPApplication or no engine exists yet.
	 */
	private void notifyLiveOtauIfActive() {
		if (application != null && application.getEngine() != null) {
			LiveOTAUStatus liveOTAUStatus = application.getEngine().getCache().getHome().getLiveOTAUStatus();
			if (liveOTAUStatus != null && liveOTAUStatus.getLiveOTAUState() != LiveOTAUState.INACTIVE) {
				notifyLiveOtau(Origin.SERVER);
			}
		}
	}

	EventDispatcher(Context context) {

		this.localBroadcastManager = LocalBroadcastManager.getInstance(context);
		// Starts in immediate mode. pendingEvents stays null until startBuffering creates it.
		this.dispatchImmediately = true;

		if (context instanceof HMIPApplication) {
			application = (HMIPApplication) context;
		}
	}

	private Intent buildIntent(CacheEvent event, String id, Origin origin) {
		Intent intent = event.createIntent();
		intent.putExtra("origin", origin);
		// HOME_CHANGED passes a null id, so its intent carries only the origin extra.
		if (id != null) {
			intent.putExtra("ID", id);
		}

		return intent;
	}

	private void dispatch(CacheEvent event, String id, Origin origin) {
		if (origin == null) {
			Log.e(EventDispatcher.class.getSimpleName(), "origin is null");
			origin = Origin.UNKNOWN;
		}

		if (this.dispatchImmediately) {
			localBroadcastManager.sendBroadcast(buildIntent(event, id, origin));
		} else {
			this.pendingEvents.add(new PendingEvent(event, id, origin));
		}
	}

	private synchronized void notifyLiveOtau(Origin origin) {
		dispatch(CacheEvent.LIVE_OTAU_IN_PROGRESS, "LIVE_OTAU_IN_PROGRESS", origin);
	}

	/**
	 * Calling this again while buffering replaces the set, so events gathered so far are dropped.
	 */
	public synchronized void startBuffering() {
		this.pendingEvents = new HashSet<>();
		this.dispatchImmediately = false;
	}

	/**
	 * Must follow startBuffering, since pendingEvents is null otherwise. Events are sent in
	 * HashSet iteration order, not in the order they arrived.
	 */
	public synchronized void flushPendingEvents() {
		this.dispatchImmediately = true;

		for (PendingEvent event : this.pendingEvents) {
			this.localBroadcastManager.sendBroadcast(event.toIntent());
		}

		this.pendingEvents = null;
	}

	public synchronized void notifyAccessPointAdded(Origin origin, String srgtin) {
		dispatch(CacheEvent.ACCESS_POINT_ADDED, srgtin, origin);
	}

	/**
	 * Old and new SGTIN travel as one id, such as "A:B", which CacheEvent.extractKey and extractId
	 * split apart again.
	 */
	public synchronized void notifyAccessPointExchanged(Origin origin, String oldSrgtin, String newSrgtin) {
		dispatch(CacheEvent.ACCESS_POINT_EXCHANGED, CacheEvent.combineKey(oldSrgtin, newSrgtin), origin);
	}

	public synchronized void notifyAccessPointRemoved(Origin origin, String srgtin) {
		dispatch(CacheEvent.ACCESS_POINT_REMOVED, srgtin, origin);
	}

	public synchronized void notifyDeviceChanged(String deviceId, Origin origin) {
		dispatch(CacheEvent.DEVICE_CHANGED, deviceId, origin);
	}

	public synchronized void notifyDeviceInclusionRequest(String deviceId, Origin origin) {
		dispatch(CacheEvent.DEVICE_INCLUSION_REQUEST, deviceId, origin);
	}

	public synchronized void notifyGroupChanged(String groupId, Origin origin) {
		dispatch(CacheEvent.GROUP_CHANGED, groupId, origin);
	}

	/**
	 * Not synchronized itself. Each id takes the monitor separately, so another thread's events
	 * may land between ids.
	 */
	public void notifyGroupsChanged(Set<String> ids, Origin origin) {
		for (String id : ids) {
			notifyGroupChanged(id, origin);
		}
	}

	public synchronized void notifyHomeChanged(Origin origin) {

		// If the home changes, also send the live OTAU broadcast while an update is active
		notifyLiveOtauIfActive();

		dispatch(CacheEvent.HOME_CHANGED, null, origin);
	}

	public synchronized void notifySecurityJournalChanged(Origin origin) {
		dispatch(CacheEvent.SECURITY_JOURNAL_CHANGED, "SECURITY_JOURNAL_CHANGED", origin);
	}

}

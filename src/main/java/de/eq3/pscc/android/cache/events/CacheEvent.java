/*
 * Defines the cache and connection events broadcast inside the app and turns each one into an
 * Intent action, filter or match check. It also joins two ids into one colon-separated key and
 * splits them apart again.
 */
package de.eq3.pscc.android.cache.events;

import android.content.Intent;
import android.content.IntentFilter;

public enum CacheEvent {
	SOCKET_CONNECTED,
	SOCKET_DISCONNECTED,
	DEVICE_CHANGED,
	GROUP_CHANGED,
	HOME_CHANGED,
	DEVICE_INCLUSION_REQUEST,
	AUTHTOKEN_INVALID,
	CLIENT_VERSION_NOT_SUPPORTED,
	SECURITY_JOURNAL_CHANGED,
	MIGRATION_REQUIRED,
	MIGRATION_IN_PROGRESS,
	RESET_APP,
	LIVE_OTAU_IN_PROGRESS,
	UPDATE_TOAST_MESSAGES,

	ACCESS_POINT_REMOVED,
	ACCESS_POINT_ADDED,
	ACCESS_POINT_EXCHANGED;

	/**
	 * A null part becomes empty, so combineKey(null, "b") gives ":b", and extractKey then returns
	 * "" and extractId returns "b".
	 */
	public static String combineKey(String key, String id) {
		if (key == null) {
			key = "";
		}
		if (id == null) {
			id = "";
		}
		return key + ":" + id;
	}

	/**
	 * String.split drops trailing empty parts, so "a:" yields "". A colon inside an id splits it
	 * further, so "a:b:c" yields "b".
	 */
	public static String extractId(String key) {
		if (key != null) {
			String[] split = key.split(":");
			if (split.length > 1) {
				return split[1];
			}
		}
		return "";
	}

	public static String extractKey(String key) {
		if (key != null) {
			String[] split = key.split(":");
			if (split.length > 0) {
				return split[0];
			}
		}
		return "";
	}

	public IntentFilter createIntentFilter() {
		return new IntentFilter(this.getActionName());
	}

	public Intent createIntent() {
		return new Intent(this.getActionName());
	}

	/**
	 * The constant name is prefixed with the canonical enum class name and "#", so each constant
	 * gets its own action string.
	 */
	public String getActionName() {
		return CacheEvent.class.getCanonicalName() + "#" + this.toString();
	}

	public boolean matchesIntent(Intent intent) {
		return getActionName().equals(intent.getAction());
	}

}

/*
 * Wraps one SharedPreferences instance in typed getters and setters for app settings, such as
 * access points, an installation id, seen-flags, accepted policy versions, encryption settings and
 * a notification sound map. Each setter opens its own editor and calls apply(), so reads see the
 * new value at once while the disk write happens in the background. Access points are stored as a
 * string set of JSON records and rebuilt into a map keyed by getSgtin() on every read. Each change
 * loads that map, edits it and writes the whole set back, and the sound map goes through the
 * generic saveMap and loadMap pair as one JSON string.
 */
package de.eq3.pscc.android.preferences;

import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppPreferences {
	private static final String TAG = "de.eq3.pscc.android.g.d.a";

	private final SharedPreferences preferences;

	public AppPreferences(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * Replaces the stored set as a whole, so any access point left out of apMap is deleted.
	 * Records whose toJSON returns null are dropped without notice.
	 */
	private void saveAccessPoints(Map<String, AccessPoint> apMap) {
		Set<String> jsonSet = new HashSet<>();
		for (AccessPoint ap : apMap.values()) {
			String json = AccessPoint.toJSON(ap);
			if (json == null) {
				continue;
			}

			jsonSet.add(json);
		}

		preferences.edit()
				.putStringSet("PREF_ACCESS_POINT_MAP", jsonSet)
				.apply();
	}

	/**
	 * Adding a second access point with the same getSgtin() overwrites the first, because the map
	 * is keyed by that value.
	 */
	public void addAccessPoint(AccessPoint ap) {
		Map<String, AccessPoint> apMap = getAccessPoints();
		apMap.put(ap.getSgtin(), ap);

		saveAccessPoints(apMap);
	}

	// Only stores the access point when others are already saved.
	public void updateAccessPoint(AccessPoint ap) {
		// When nothing is stored yet, the map stays empty and an empty set is written back, so
		// this call never creates the first entry.
		Map<String, AccessPoint> apMap = getAccessPoints();
		if (apMap.size() > 0) {
			apMap.put(ap.getSgtin(), ap);
		}

		saveAccessPoints(apMap);
	}

	/**
	 * Removing an unknown sgtin is a no-op on the map, but the set is still rewritten.
	 */
	public void removeAccessPoint(String sgtin) {
		Map<String, AccessPoint> apMap = getAccessPoints();
		apMap.remove(sgtin);

		saveAccessPoints(apMap);
	}

	/**
	 * Returns a new HashMap each time, so callers may change it freely, and changes reach storage
	 * only through saveAccessPoints.
	 */
	public Map<String, AccessPoint> getAccessPoints() {
		Map<String, AccessPoint> apMap = new HashMap<>();

		Set<String> jsonSet = preferences.getStringSet(
				"PREF_ACCESS_POINT_MAP",
				new HashSet<String>());

		if (jsonSet == null) {
			return apMap;
		}

		// Records that fail to parse are skipped. If two records share a getSgtin() value, the one
		// iterated last wins, and set order is unspecified.
		for (String json : jsonSet) {
			AccessPoint ap = AccessPoint.fromJSON(json);
			if (ap == null) {
				continue;
			}

			apMap.put(ap.getSgtin(), ap);
		}

		return apMap;
	}

	public void setInstallationId(String id) {
		preferences.edit()
				.putString("CURRENT_INSTALLATION_ID", id)
				.apply();
	}

	public String getInstallationId() {
		return preferences.getString("CURRENT_INSTALLATION_ID",
				"");
	}

	/**
	 * Sets the flag and the version in one editor, so they are committed together.
	 */
	public void setHasSeenWhatsNew(int versionCode) {
		preferences.edit()
				.putBoolean("PREF_GT_HAS_SEEN_WHATS_NEW", true)
				.putInt("PREF_GT_HAS_SEEN_WHATS_NEW_VERSION",
						versionCode)
				.apply();
	}

	public boolean hasSeenWhatsNew() {
		return preferences.getBoolean("PREF_GT_HAS_SEEN_WHATS_NEW",
				false);
	}

	/**
	 * The default of -1 makes this false until setHasSeenWhatsNew runs, unless versionCode is
	 * itself -1. For example, after setHasSeenWhatsNew(42), a call with 42 returns true and a call
	 * with 43 returns false.
	 */
	public boolean hasSeenWhatsNewVersion(int versionCode) {
		int seenVersion = preferences.getInt(
				"PREF_GT_HAS_SEEN_WHATS_NEW_VERSION", -1);

		return seenVersion == versionCode;
	}

	/**
	 * Nothing in this class writes this key, so the result is true unless some other code stored
	 * false.
	 */
	@Deprecated
	public boolean isPushNotificationClientAddedEnabled() {
		return preferences.getBoolean("PREF_PUSHNOTIFICATION_ENABLED_CLIENTADDED",
				true);
	}

	@Deprecated
	public boolean isPushNotificationLowBatEnabled() {
		return preferences.getBoolean("PREF_PUSHNOTIFICATION_ENABLED_LOWBAT",
				true);
	}

	@Deprecated
	public boolean isPushNotificationMaintenanceEnabled() {
		return preferences.getBoolean("PREF_PUSHNOTIFCATION_ENABLED_MAINTENANCE",
				true);
	}

	@Deprecated
	public boolean isPushNotificationSecurityModeChangeEnabled() {
		return preferences.getBoolean("PREF_PUSHNOTIFICATION_ENABLED_SECURITY_MODE_CHANGE",
				true);
	}

	@Deprecated
	public boolean isPushNotificationActivationErrorAndAlarmEnabled() {
		return preferences.getBoolean("PREF_PUSHNOTIFICATION_ENABLED_ACTIVATIONERROR_AND_ALARM",
				true);
	}

	public void setAppVersion(String appVersion) {
		preferences.edit()
				.putString("app_version", appVersion)
				.apply();
	}

	public String getAppVersion() {
		return preferences.getString("app_version", "");
	}

	public void setPreferencesVersion(int newPreferencesVersion) {
		preferences.edit()
				.putInt("PREFERENCES_VERSION", newPreferencesVersion)
				.apply();
	}

	public void setMigrationLevel(int newMigrationLevel) {
		preferences.edit()
				.putInt("PREF_MIGRATION_MIGRATION_LEVEL",
						newMigrationLevel)
				.apply();
	}

	public int getMigrationLevel() {
		return preferences.getInt(
				"PREF_MIGRATION_MIGRATION_LEVEL", 0);
	}

	public void setHasSeenGoogleAssistantHint(boolean hasSeen) {
		preferences.edit()
				.putBoolean("PREF_GT_HAS_SEEN_GOOGLE_ASSISTANT_HINT",
						hasSeen)
				.apply();
	}

	public boolean hasSeenGoogleAssistantHint() {
		return preferences.getBoolean(
				"PREF_GT_HAS_SEEN_GOOGLE_ASSISTANT_HINT",
				false);
	}

	/**
	 * An exact string match against the stored version, so a newer version string counts as not
	 * accepted. currentEula must be non-null, because equals is called on it.
	 */
	public boolean isAcceptedEulaVersion(String currentEula) {
		String acceptedEulaVersion = preferences.getString(
				"accepted_eula_version", "");

		return currentEula.equals(acceptedEulaVersion);
	}

	public void setAcceptedEulaVersion(String currentEula) {
		preferences.edit()
				.putString("accepted_eula_version", currentEula)
				.apply();
	}

	/**
	 * As with the EULA check, currentPrivacyPolicy must be non-null and must match the stored
	 * value exactly.
	 */
	public boolean isAcceptedPrivacyPolicyVersion(String currentPrivacyPolicy) {
		String acceptedPP = preferences.getString(
				"accepted_privacy_policy_version", "");

		return currentPrivacyPolicy.equals(acceptedPP);
	}

	public void setAcceptedPrivacyPolicyVersion(String currentPrivacyPolicy) {
		preferences.edit()
				.putString("accepted_privacy_policy_version",
						currentPrivacyPolicy)
				.apply();
	}

	public boolean isAcceptedGooglePrivacyPolicyVersion(String currentGooglePrivacyPolicy) {
		String acceptedGooglePP = preferences.getString(
				"accepted_google_privacy_policy_version",
				"");

		return currentGooglePrivacyPolicy.equals(acceptedGooglePP);
	}

	public boolean isAcceptedAlexaPrivacyPolicyVersion(String currentAlexaPrivacyPolicy) {
		String acceptedAlexaPP = preferences.getString(
				"accepted_alexa_privacy_policy_version",
				"");

		return currentAlexaPrivacyPolicy.equals(acceptedAlexaPP);
	}

	public void setAcceptedConradPrivacyPolicyVersion(String currentConradPrivacyPolicy) {
		preferences.edit()
				.putString("accepted_conrad_privacy_policy_version",
						currentConradPrivacyPolicy)
				.apply();
	}

	public boolean isAcceptedConradPrivacyPolicyVersion(String currentConradPrivacyPolicy) {
		String acceptedConradPP = preferences.getString(
				"accepted_conrad_privacy_policy_version",
				"");

		return currentConradPrivacyPolicy.equals(acceptedConradPP);
	}

	public void setAcceptedGooglePrivacyPolicyVersion(String currentGooglePrivacyPolicy) {
		preferences.edit()
				.putString(
						"accepted_google_privacy_policy_version",
						currentGooglePrivacyPolicy)
				.apply();
	}

	public void setAcceptedAlexaPrivacyPolicyVersion(String currentAlexaPrivacyPolicy) {
		preferences.edit()
				.putString("accepted_alexa_privacy_policy_version",
						currentAlexaPrivacyPolicy)
				.apply();
	}

	public void setEncMethod(int newMethod) {
		preferences.edit()
				.putInt("PREF_ENC_METHOD", newMethod)
				.apply();
	}

	public int getEncMethod() {
		return preferences.getInt("PREF_ENC_METHOD", 0);
	}

	/**
	 * These two accessors synchronize on this instance, which orders them only against each other,
	 * not against the other methods here.
	 */
	public synchronized void setEncFlag(int flag) {
		preferences.edit()
				.putInt("PREF_ENC_FLAG", flag)
				.apply();
	}

	public synchronized int getEncFlag() {
		return preferences.getInt("PREF_ENC_FLAG", 0);
	}

	/**
	 * Serializes with the shared Jackson mapper. On failure only the key is logged and the
	 * previously stored value stays as it was.
	 */
	private void saveMap(Map<String, ?> data, String key, SharedPreferences source) {
		try {
			String jsonMap = JsonMapperConfig.mapper.writeValueAsString(
					data);
			source.edit()
					.putString(key, jsonMap)
					.apply();
		} catch (Exception e) {
			Log.e(TAG, "failed to serialize map for key: " + key);
		}
	}

	/**
	 * Always returns a map instance unless the stored JSON itself is null. Any read or parse error
	 * is logged and yields an empty HashMap.
	 */
	private <T> Map<String, T> loadMap(String key,
	                                   Class<T> typeParameterClass,
	                                   SharedPreferences source) {
		Map<String, T> map = new HashMap<>();
		try {
			String pushNotificationCustomSoundJson = source.getString(key, "");

			TypeFactory typeFactory = JsonMapperConfig.mapper.getTypeFactory();
			// The explicit String-to-T map type makes Jackson build values of typeParameterClass
			// instead of its untyped defaults.
			MapType mapType = typeFactory.constructMapType(Map.class,
					String.class,
					typeParameterClass);
			map = JsonMapperConfig.mapper.readValue(pushNotificationCustomSoundJson,
					mapType);
		} catch (Exception e) {
			Log.e(TAG, "failed to deserialize map for key: " + key);
		}

		return map;
	}

	public void setNotificationCustomSoundMap(Map<String, String> data) {
		saveMap(data,
				"PREF_NOTIFICATION_CUSTOM_SOUND_MAP",
				preferences);
	}

	public Map<String, String> getNotificationCustomSoundMap() {
		String key = "PREF_NOTIFICATION_CUSTOM_SOUND_MAP";
		Map<String, String> map = loadMap(key, String.class, preferences);

		// readValue can return null when the stored JSON is the literal null, so this keeps
		// callers from receiving null.
		if (map == null) {
			map = new HashMap<>();
		}

		return map;
	}

	/**
	 * There is no way here to undo the dismissal, since only true is ever written to this key.
	 */
	public void dismissRootDetectDialog() {
		preferences.edit()
				.putBoolean("root_detect_dialog_dismissed", true)
				.apply();
	}

	public boolean isRootDetectDialogDismissed() {
		return preferences.getBoolean("root_detect_dialog_dismissed",
				false);
	}
}

/*
 * Persists app settings in one SharedPreferences store: flags, numbers and strings sit under fixed
 * keys, and maps and lists are kept as JSON text. Map-valued settings are read, changed and
 * written back whole. The stored JSON is parsed with the shared Jackson mapper, entries are merged
 * or removed by id, and writeMapToPreferences serializes the whole map back under the same key.
 * Secrets (auth token, system pin, authorization pins) pass through a KeystoreEncryptor given on
 * each call, keyed by the installation id or the authorization profile id. Writes use apply except
 * setRestUrl, which commits; cachedIndex is the only state not kept in the store.
 */
package de.eq3.pscc.android.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;

import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.cache.settings.WeatherOrderingSettingsEntry;
import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.measuring.MeasurementFavorite;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.auth.AuthRequest;
import de.eq3.pscc.android.settings2.KeystoreEncryptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Each instance wraps the store it is given; every getter and setter goes through it, apart from
 * the cachedIndex accessors and the few members that touch no storage.
 */
public class AppPreferences2 {

	/**
	 * Tag for the Log.e and Log.w lines written when JSON cannot be read or written.
	 */
	private static final String LOG_TAG = "de.eq3.pscc.android.g.d.b";

	/**
	 * No Editor is kept: each setter opens its own with edit(), so every setter call is one
	 * separate edit.
	 */
	private final SharedPreferences preferences;

	// Kept in memory only, not persisted.
	private int cachedIndex = -1;

	/**
	 * Nothing is read here; the store is first touched by the first getter or setter called.
	 */
	public AppPreferences2(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	/**
	 * With nothing stored the default "{}" parses to an empty map; on a parse error the empty map
	 * created first is returned after a log line. Entries come back keyed by group id, because
	 * mergeRoomOrderingSettings writes them under getGroupId.
	 */
	private Map<String, RoomOrderingSettingEntry> readRoomOrderingSettings(String key) {
		Map<String, RoomOrderingSettingEntry> roomOrderingSettings = new HashMap<>();

		// The anonymous subclass keeps the full generic type at run time, so Jackson builds
		// RoomOrderingSettingEntry values instead of plain LinkedHashMaps.
		TypeReference<HashMap<String, RoomOrderingSettingEntry>> ref = new TypeReference<HashMap<String, RoomOrderingSettingEntry>>() {
		};

		String roomOrderingSettingsString = preferences.getString(key, "{}");
		try {
			roomOrderingSettings = JsonMapperConfig.mapper.readValue(roomOrderingSettingsString, ref);
		} catch (JsonProcessingException e) {
			Log.e(LOG_TAG, "failed to read roomOrderingSettings");
		}

		return roomOrderingSettings;
	}


	/**
	 * The map type is built at run time from the typeRef class, because a TypeReference cannot
	 * carry the type variable T. The default "" cannot be parsed, so both a missing key and a
	 * malformed value fall into the catch and return the fresh empty map. The preferences
	 * parameter shadows the field; every caller passes the field itself.
	 */
	private <T> Map<String, T> readMap(String key, Class<T> typeRef, SharedPreferences preferences) {
		Map<String, T> map = new HashMap<>();
		try {
			String mapJson = preferences.getString(key, "");
			JavaType type = JsonMapperConfig.mapper.getTypeFactory().constructMapType(Map.class, String.class, typeRef);
			map = JsonMapperConfig.mapper.readValue(mapJson, type);
		} catch (Exception e) {
			// empty map will be returned
		}
		return map;
	}

	public void reserveFlag(boolean x) {
		// no-op
	}

	/**
	 * Defaults to true when the key was never written, unlike every other boolean getter here,
	 * which defaults to false.
	 */
	public boolean isProxyEnabled() {
		return preferences.getBoolean("proxy_enabled", true);
	}

	public void setProxyEnabled(boolean enabled) {
		// apply makes the new value visible to getters at once and writes it to disk in the
		// background.
		Editor editor = preferences.edit();
		editor.putBoolean("proxy_enabled", enabled);
		editor.apply();
	}

	public boolean isThrottledRestApi() {
		return preferences.getBoolean("THROTTLED_REST_API", false);
	}

	public void setThrottledRestApi(boolean enabled) {
		Editor editor = preferences.edit();
		editor.putBoolean("THROTTLED_REST_API", enabled);
		editor.apply();
	}

	public boolean isTimezoneSetInitially() {
		return preferences.getBoolean("PREF_TIMEZONE_SET_INITIALLY", false);
	}

	public void setTimezoneSetInitially(boolean set) {
		Editor editor = preferences.edit();
		editor.putBoolean("PREF_TIMEZONE_SET_INITIALLY", set);
		editor.apply();
	}

	/**
	 * The default here is "" rather than the "{}" the setter uses, so nothing stored and an
	 * unparsable value both end in the catch and return the empty map created first.
	 */
	public Map<String, WeatherOrderingSettingsEntry> getWeatherOrderingSettings() {
		Map<String, WeatherOrderingSettingsEntry> weatherOrderingMap = new HashMap<>();
		TypeReference<HashMap<String, WeatherOrderingSettingsEntry>> ref = new TypeReference<HashMap<String, WeatherOrderingSettingsEntry>>() {
		};
		try {
			String json = preferences.getString("PREF_WEATHER_ORDERING_SETTINGS", "");
			weatherOrderingMap = JsonMapperConfig.mapper.readValue(json, ref);
		} catch (Exception exception) {
			return weatherOrderingMap;
		}
		return weatherOrderingMap;
	}

	/**
	 * Merges rather than replaces: entries are keyed by toIdString, stored entries with other ids
	 * stay, and an entry with the same id is overwritten. Example: stored {a, b}, passing a2 (id
	 * a) and c, gives {a: a2, b, c}.
	 */
	public void setWeatherOrderingSettings(
			Collection<WeatherOrderingSettingsEntry> weatherOrderingSettingsEntries) {

		Map<String, WeatherOrderingSettingsEntry> weatherOrderingSettingsEntryMap = new HashMap<>();

		TypeReference<HashMap<String, WeatherOrderingSettingsEntry>> ref = new TypeReference<HashMap<String, WeatherOrderingSettingsEntry>>() {
		};

		try {
			String weatherOrderingSettingsEntriesString = preferences.getString("PREF_WEATHER_ORDERING_SETTINGS", "{}");
			weatherOrderingSettingsEntryMap = JsonMapperConfig.mapper.readValue(weatherOrderingSettingsEntriesString, ref);
		} catch (Exception e) {
			Log.e(LOG_TAG, "failed to read weather ordering map");
			// When the stored text cannot be parsed, the method returns without writing, so the
			// given entries are not stored and the old text stays.
			return;
		}

		// Within one call, a later entry with the same id overwrites an earlier one.
		for (WeatherOrderingSettingsEntry entry : weatherOrderingSettingsEntries) {
			weatherOrderingSettingsEntryMap.put(entry.toIdString(), entry);
		}

		writeMapToPreferences(weatherOrderingSettingsEntryMap, "PREF_WEATHER_ORDERING_SETTINGS", preferences);
	}

	/**
	 * Room and LS group orderings share one JSON format and differ only in their preference key.
	 */
	public Map<String, RoomOrderingSettingEntry> getRoomOrderingSettings() {
		return readRoomOrderingSettings("PREF_ROOM_ORDERING_SETTINGS");
	}

	public void setRoomOrderingSettings(Collection<RoomOrderingSettingEntry> roomOrderingSettingsEntries) {
		mergeRoomOrderingSettings("PREF_ROOM_ORDERING_SETTINGS", roomOrderingSettingsEntries);
	}

	public Map<String, RoomOrderingSettingEntry> getLsGroupOrderingSettings() {
		return readRoomOrderingSettings("PREF_LS_GROUP_ORDERING_SETTINGS");
	}

	public void setLsGroupOrderingSettings(Collection<RoomOrderingSettingEntry> lsGroupOrderingSettingsEntries) {
		mergeRoomOrderingSettings("PREF_LS_GROUP_ORDERING_SETTINGS", lsGroupOrderingSettingsEntries);
	}

	/**
	 * The string is stored as given, with no check that it is JSON; the getter falls back to "{}".
	 */
	public void setMetaGroupRowTypes(String jsonString) {
		Editor editor = preferences.edit();
		editor.putString("PREF_META_GROUP_ROW_TYPES", jsonString);
		editor.apply();
	}

	public String getMetaGroupRowTypes() {
		return preferences.getString("PREF_META_GROUP_ROW_TYPES", "{}");
	}

	public String passThrough(String model) {
		return model;
	}

	/**
	 * Always false; storeAuthToken takes its own legacyMode argument and does not call this.
	 */
	public boolean isLegacyMode() {
		return false;
	}

	/**
	 * The whole pin map is read, changed and written back. A null read (nothing stored or
	 * unparsable) starts a fresh map, so after an unreadable value the written map holds only this
	 * pin. The pin arrives already encrypted from storeAuthorizationPin.
	 */
	private void putAuthorizationPin(String clientId, String authorizationPin) {
		Map<String, String> authorizationPins = readAuthorizationPins();
		if (authorizationPins == null) {
			authorizationPins = new HashMap<>();
		}

		authorizationPins.put(clientId, authorizationPin);
		writeAuthorizationPins(authorizationPins);
	}


	/**
	 * If parsing fails, the map stays the empty one created first, so the merge writes only the
	 * given entries over the old text. This differs from setWeatherOrderingSettings, which writes
	 * nothing in that case. The null check catches only a stored JSON null literal, which Jackson
	 * reads as null.
	 */
	private void mergeRoomOrderingSettings(String prefKey, Collection<RoomOrderingSettingEntry> roomOrderingSettings) {
		Map<String, RoomOrderingSettingEntry> roomOrderingSettingMap = new HashMap<>();
		TypeReference<HashMap<String, RoomOrderingSettingEntry>> ref = new TypeReference<HashMap<String, RoomOrderingSettingEntry>>() {
		};
		String roomOrderingSettingsString = preferences.getString(prefKey, "{}");
		try {
			roomOrderingSettingMap = JsonMapperConfig.mapper.readValue(roomOrderingSettingsString, ref);
		} catch (JsonProcessingException e) {
			Log.e(LOG_TAG, "failed to read roomOrderingSettings");
		}

		if (roomOrderingSettingMap == null) {
			Log.w(LOG_TAG, "read empty map from preferences. doing early return");
			return;
		}

		for (RoomOrderingSettingEntry entry : roomOrderingSettings) {
			// Keyed by group id. Example: stored {g1: e1}, passing e1b (group g1) and e2 (group
			// g2), writes {g1: e1b, g2: e2}.
			roomOrderingSettingMap.put(entry.getGroupId(), entry);
		}

		writeMapToPreferences(roomOrderingSettingMap, prefKey, preferences);
	}


	/**
	 * Returns a HashMap keyed by favorite id that callers may change; the default "{}" and any
	 * read error both give an empty map.
	 */
	private HashMap<String, MeasurementFavorite> readMeasurementFavorites() {
		HashMap<String, MeasurementFavorite> measurementFavorites = new HashMap<>();
		TypeReference<HashMap<String, MeasurementFavorite>> ref = new TypeReference<HashMap<String, MeasurementFavorite>>() {
		};
		try {
			String measurementFavoritesString = preferences.getString("PREF_MEASUREMENT_FAVORITE", "{}");
			measurementFavorites = JsonMapperConfig.mapper.readValue(measurementFavoritesString, ref);
		} catch (Exception e) {
			Log.e(LOG_TAG, "failed to read measurement favorites");
		}
		return measurementFavorites;
	}

	/**
	 * Each call parses the whole stored map again; an unknown id returns null.
	 */
	public MeasurementFavorite getMeasurementFavorite(String id) {
		return readMeasurementFavorites().get(id);
	}

	/**
	 * The values view belongs to a freshly parsed map, so changing it does not touch storage.
	 */
	public Collection<MeasurementFavorite> getMeasurementFavorites() {
		return readMeasurementFavorites().values();
	}

	public void putMeasurementFavorite(MeasurementFavorite favorite) {
		HashMap<String, MeasurementFavorite> measureFavorites = readMeasurementFavorites();
		measureFavorites.put(favorite.getId(), favorite);
		writeMapToPreferences(measureFavorites, "PREF_MEASUREMENT_FAVORITE", preferences);
	}


	/**
	 * Removing an id that is not present still writes the unchanged map back.
	 */
	public void removeMeasurementFavorite(MeasurementFavorite userasset) {
		HashMap<String, MeasurementFavorite> measureFavorites = readMeasurementFavorites();
		measureFavorites.remove(userasset.getId());
		writeMapToPreferences(measureFavorites, "PREF_MEASUREMENT_FAVORITE", preferences);
	}

	/**
	 * Each AuthRequest is serialized to its own JSON string and stored as a string value in an
	 * outer map keyed by authRequest.key, so the stored text nests JSON strings inside JSON. A
	 * later request with the same key replaces the earlier one.
	 */
	public void storePinToBiometricLink(AuthRequest authRequest) {
		Map<String, String> pinToBiometricLinks = readMap("PREF_PIN_TO_BIOMETRIC_LINKS", String.class, preferences);
		if (pinToBiometricLinks == null) {
			pinToBiometricLinks = new HashMap<>();
		}

		try {
			// Serializing before the put means a failure leaves the map untouched, and nothing is
			// written.
			String authRequestJson = JsonMapperConfig.mapper.writeValueAsString(authRequest);
			pinToBiometricLinks.put(authRequest.key, authRequestJson);

			writeMapToPreferences(pinToBiometricLinks, "PREF_PIN_TO_BIOMETRIC_LINKS", preferences);
		} catch (JsonProcessingException e) {
			Log.e(LOG_TAG, "failed to write pinToBiometricLinks");
			e.printStackTrace();
		}
	}


	/**
	 * Result keys are the outer map keys, which storePinToBiometricLink takes from
	 * authRequest.key. Each value is decoded on its own, so an entry that fails to parse is left
	 * out while the rest are still returned.
	 */
	public Map<String, AuthRequest> getPinToBiometricLinks() {
		Map<String, String> pinToBiometricLinks = readMap("PREF_PIN_TO_BIOMETRIC_LINKS", String.class, preferences);
		if (pinToBiometricLinks == null) {
			return new HashMap<>();
		}

		Map<String, AuthRequest> result = new HashMap<>();
		for (String clientId : pinToBiometricLinks.keySet()) {
			try {
				AuthRequest authRequest = JsonMapperConfig.mapper.readValue(pinToBiometricLinks.get(clientId), AuthRequest.class);
				result.put(clientId, authRequest);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public void removePinToBiometricLink(AuthRequest authRequest) {
		Map<String, String> pinToBiometricLinks = readMap("PREF_PIN_TO_BIOMETRIC_LINKS", String.class, preferences);
		if (pinToBiometricLinks == null) {
			return;
		}
		// Removing a key that is not present still writes the same map back.
		pinToBiometricLinks.remove(authRequest.key);
		writeMapToPreferences(pinToBiometricLinks, "PREF_PIN_TO_BIOMETRIC_LINKS", preferences);
	}

	public void setHomeScreenStyle(int screenStyle) {
		Editor editor = preferences.edit();
		editor.putInt("PREF_HOME_SCREEN_STYLE", screenStyle);
		editor.apply();
	}

	/**
	 * Defaults to 1 when never set, while the background getter below defaults to 0.
	 */
	public int getHomeScreenStyle() {
		return preferences.getInt("PREF_HOME_SCREEN_STYLE", 1);
	}

	public void setHomeScreenBackground(int background) {
		Editor editor = preferences.edit();
		editor.putInt("PREF_HOME_SCREEN_BACKGROUND", background);
		editor.apply();
	}

	public int getHomeScreenBackground() {
		return preferences.getInt("PREF_HOME_SCREEN_BACKGROUND", 0);
	}

	public void setClientAddedTs(long ts) {
		Editor editor = preferences.edit();
		editor.putLong("CLIENT_ADDED_TS", ts);
		editor.apply();
	}

	public long getClientAddedTs() {
		return preferences.getLong("CLIENT_ADDED_TS", 0);
	}

	public void setClientId(String clientId) {
		Editor editor = preferences.edit();
		editor.putString("CLIENT_ID", clientId);
		editor.apply();
	}

	public String getClientId() {
		return preferences.getString("CLIENT_ID", "");
	}

	/**
	 * commit writes synchronously on the calling thread, unlike the apply used elsewhere; its
	 * boolean result is ignored. The annotation silences the lint warning for commit.
	 */
	@SuppressLint("ApplySharedPref")
	public void setRestUrl(String url) {
		Editor editor = preferences.edit();
		editor.putString("rest_url", url);
		editor.commit();
	}

	/**
	 * An empty string, not null, means no URL was stored; the websocket URL getter works the same
	 * way.
	 */
	public String getRestUrl() {
		return preferences.getString("rest_url", "");
	}

	public void setWebsocketUrl(String url) {
		Editor editor = preferences.edit();
		editor.putString("websocket_url", url);
		editor.apply();
	}

	public String getWebsocketUrl() {
		return preferences.getString("websocket_url", "");
	}

	public int getTimeAbsence() {
		return preferences.getInt("time_absence", 0);
	}

	public void setTimeAbsence(int time) {
		Editor editor = preferences.edit();
		editor.putInt("time_absence", time);
		editor.apply();
	}

	/**
	 * The set is written as a JSON array. If serializing fails, "" is stored, which
	 * getActivatedCameras reads as no cameras.
	 */
	void setActivatedCameras(Set<CameraSettingsModel> cameras) {
		String camerasJson;
		try {
			camerasJson = JsonMapperConfig.mapper.writeValueAsString(cameras);
		} catch (JsonProcessingException jsonProcessingException) {
			camerasJson = "";
			jsonProcessingException.printStackTrace();
		}
		Editor editor = preferences.edit();
		editor.putString("ACTIVATED_CAMERAS", camerasJson);
		editor.apply();
	}

	/**
	 * The JSON array is read as a List and copied into a HashSet, so entries that are equal under
	 * CameraSettingsModel's equals collapse to one. An empty stored string or a parse error
	 * returns the empty set.
	 */
	Set<CameraSettingsModel> getActivatedCameras() {
		Set<CameraSettingsModel> cameraModels = new HashSet<>();
		String camerasJson = preferences.getString("ACTIVATED_CAMERAS", "");
		if (!camerasJson.isEmpty()) {
			try {
				cameraModels = new HashSet<>(JsonMapperConfig.mapper.readValue(
						camerasJson, new TypeReference<List<CameraSettingsModel>>() {
						}));
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		}
		return cameraModels;
	}

	/**
	 * Unlike the other readers, this one returns null, not an empty map, when nothing is stored:
	 * the default "" fails to parse and the variable stays null. Map.class is raw, so the values
	 * are whatever types the JSON holds.
	 */
	private Map<String, String> readAuthorizationPins() {
		String pinsJson = preferences.getString("PREF_AUTHORIZATION_PIN", "");
		Map<String, String> authorizationPins = null;
		try {
			authorizationPins = JsonMapperConfig.mapper.readValue(pinsJson, Map.class);
		} catch (Exception e) {
			Log.e(LOG_TAG, "failed to read authorizationPins");
		}
		return authorizationPins;
	}

	/**
	 * Replaces the whole stored pin map; if serializing fails, only a log line is written and the
	 * old value stays.
	 */
	void writeAuthorizationPins(Map<String, String> authorizationPins) {
		try {
			String authorizationPinsJson = JsonMapperConfig.mapper.writeValueAsString(authorizationPins);
			Editor editor = preferences.edit();
			editor.putString("PREF_AUTHORIZATION_PIN", authorizationPinsJson);
			editor.apply();
		} catch (Exception e) {
			Log.e(LOG_TAG, "failed to write authorizationPins");
		}
	}

	/**
	 * Every map setter ends here. The whole map is serialized and replaces the key in one edit; on
	 * failure the key and its old value are left as they were.
	 */
	private void writeMapToPreferences(Map<String, ?> modelsMap, String key, SharedPreferences preferences) {
		try {
			String json = JsonMapperConfig.mapper.writeValueAsString(modelsMap);
			Editor editor = preferences.edit();
			editor.putString(key, json);
			editor.apply();
		} catch (Exception e) {
			Log.e(LOG_TAG, "Could not write " + key);
		}
	}

	/**
	 * Only AUTH_TOKEN is removed, so getAuthToken then returns "" without calling the encryptor.
	 */
	public void clearAuthToken() {
		Editor editor = preferences.edit();
		editor.remove("AUTH_TOKEN");
		editor.apply();
	}

	/**
	 * Both keys are removed in one edit and applied together; the getters then return their null
	 * default.
	 */
	public void clearCameraTokens() {
		Editor editor = preferences.edit();
		editor.remove("CAMERA_ACCESS_TOKEN");
		editor.remove("CAMERA_REFRESH_TOKEN");
		editor.apply();
	}

	/**
	 * Removes every key in this store, including pins and tokens, but does not reset the in-memory
	 * cachedIndex.
	 */
	public void clearAll() {
		Editor editor = preferences.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Synchronized so that two calls cannot interleave their writes of AUTH_TOKEN. A single value
	 * is written: the encrypted form, or in legacy mode the token as given when no encryption is
	 * asked for.
	 */
	public synchronized void storeAuthToken(String authToken, String installationId, boolean legacyMode, KeystoreEncryptor keystoreEncryptor) {
		if (legacyMode) {
			// in legacy mode the token is only encrypted when the encryptor asks for it
			boolean doAuthTokenNeedsEncryption = keystoreEncryptor.verifyEncryption(authToken, installationId);
			if (doAuthTokenNeedsEncryption) {
				String encryptedAuthToken = keystoreEncryptor.encrypt(installationId, authToken);
				preferences.edit().putString("AUTH_TOKEN", encryptedAuthToken).apply();
			} else {
				preferences.edit().putString("AUTH_TOKEN", authToken).apply();
			}
		} else {
			// Outside legacy mode only the encrypted value is stored.
			// encrypt takes the installation id first and the text second, the reverse of decrypt's
			// (text, key) order.
			String encryptedAuthToken = keystoreEncryptor.encrypt(installationId, authToken);
			preferences.edit().putString("AUTH_TOKEN", encryptedAuthToken).apply();
		}
	}

	/**
	 * The installationId given here must match the one passed to storeAuthToken, since it is the
	 * key handed to decryptWithKey.
	 */
	public String getAuthToken(KeystoreEncryptor keystoreEncryptor, String installationId, boolean legacyMode) {
		String token = preferences.getString("AUTH_TOKEN", "");

		// Any non-empty stored value is passed to decrypt with the installation id as key. A missing
		// or empty value returns "" without calling decrypt.
		if (null != token && !token.isEmpty()) {
			return keystoreEncryptor.decryptWithKey(token, installationId);
		}

		return "";
	}

	/**
	 * Returns null, not "", when no pin is stored, unlike getAuthToken.
	 */
	public String getSystemPin(KeystoreEncryptor keystoreEncryptor, String installationId) {
		String encryptedSystemPin = preferences.getString("PREF_SYSTEM_PIN", "");
		String systemPin = null;

		if (encryptedSystemPin != null && !encryptedSystemPin.isEmpty()) {
			systemPin = keystoreEncryptor.decryptWithKey(encryptedSystemPin, installationId);
		}

		return systemPin;
	}

	/**
	 * Only a non-empty pin is encrypted, with installationId as key, the same key getSystemPin
	 * passes to decryptWithKey.
	 */
	public void setSystemPin(String pin, KeystoreEncryptor keystoreEncryptor, String installationId) {
		if (pin != null && !pin.isEmpty()){
			String encryptedPin = keystoreEncryptor.encrypt(installationId, pin);
			preferences.edit().putString("PREF_SYSTEM_PIN", encryptedPin).apply();
		} else {
			// In SharedPreferences a null value works like remove, while "" is stored as is;
			// either way getSystemPin then returns null.
			preferences.edit().putString("PREF_SYSTEM_PIN", pin).apply();
		}
	}

	/**
	 * Returns null both when no map is stored and when this authorization profile has no
	 * non-empty entry.
	 */
	public String getAuthorizationPin(String authorizationProfileId, KeystoreEncryptor keystoreEncryptor) {
		Map<String, String> authorizationPins = readAuthorizationPins();

		if (authorizationPins == null) {
			return null;
		}

		String pinToDecrypt = authorizationPins.get(authorizationProfileId);
		if (null != pinToDecrypt && !pinToDecrypt.isEmpty()) {
			return keystoreEncryptor.decryptWithKey(pinToDecrypt, authorizationProfileId);
		}

		return null;
	}

	/**
	 * After this call getAuthorizationPin returns null for the profile, because its map entry is
	 * gone.
	 */
	public void removeAuthorizationPin(String authorizationProfileId, KeystoreEncryptor keystoreEncryptor) {
		// The encryptor key for this authorization profile is deleted before the map entry, so the
		// key is deleted even when no pin map can be read.
		keystoreEncryptor.deleteKey(authorizationProfileId);
		Map<String, String> authorizationPins = readAuthorizationPins();

		// When the map cannot be read, storage is left as it was.
		if (authorizationPins != null) {
			authorizationPins.remove(authorizationProfileId);
			writeAuthorizationPins(authorizationPins);
		}
	}

	/**
	 * The pin is encrypted with authorizationProfileId as key, the same value getAuthorizationPin
	 * passes to decrypt.
	 */
	public void storeAuthorizationPin(String authorizationProfileId, String authorizationPin, KeystoreEncryptor keystoreEncryptor) {
		// Encrypting before the put means only the encrypted form reaches the store, keyed by the
		// profile id.
		String encryptedAuthorizationPin = keystoreEncryptor.encrypt(authorizationProfileId, authorizationPin);
		putAuthorizationPin(authorizationProfileId, encryptedAuthorizationPin);
	}

	public void setCacheApiVersion(String apiVersion) {
		Editor editor = preferences.edit();
		editor.putString("PREF_CACHE_API_VERSION", apiVersion);
		editor.apply();
	}

	public String getCacheApiVersion() {
		return preferences.getString("PREF_CACHE_API_VERSION", "");
	}

	public void setUID(String uid) {

	}

	public void setCameraAccessToken(String accessToken) {
		Editor editor = preferences.edit();
		editor.putString("CAMERA_ACCESS_TOKEN", accessToken);
		editor.apply();
	}

	/**
	 * Defaults to null, not "", so a token that was never set or was cleared can be told apart
	 * from a stored empty string; the refresh token getter works the same way.
	 */
	public String getCameraAccessToken() {
		return preferences.getString("CAMERA_ACCESS_TOKEN", null);
	}

	public void setCameraRefreshToken(String refreshToken) {
		Editor editor = preferences.edit();
		editor.putString("CAMERA_REFRESH_TOKEN", refreshToken);
		editor.apply();
	}

	public String getCameraRefreshToken() {
		return preferences.getString("CAMERA_REFRESH_TOKEN", null);
	}

	public void setDisplayWsStatus(boolean display) {
		Editor editor = preferences.edit();
		editor.putBoolean("display_ws_status", display);
		editor.apply();
	}

	/**
	 * A null view, a null room id or an empty room id makes the call return without writing. If
	 * parsing fails, the error is logged and a fresh map is used, so the write then holds only
	 * this room. Example: stored {r1: A}, call (r2, B), gives {r1: A, r2: B}.
	 */
	public void setPreferredRoomControlView(String roomId, UISolution uiSolution) {
		if (uiSolution == null || roomId == null || roomId.isEmpty()) {
			return;
		}

		Map<String, UISolution> preferredUiSolutions = new HashMap<>();

		try {
			String json = preferences.getString("PREF_PREFERRED_ROOMCONTROL_VIEW", "{}");
			TypeReference<HashMap<String, UISolution>> ref = new TypeReference<HashMap<String, UISolution>>() {
			};
			preferredUiSolutions = JsonMapperConfig.mapper.readValue(json, ref);
		} catch (Exception e) {
			Log.e(LOG_TAG, "failed to read preferred room control views");
		}

		// Covers a stored JSON null literal, which Jackson reads as null.
		if (preferredUiSolutions == null) {
			preferredUiSolutions = new HashMap<>();
		}

		preferredUiSolutions.put(roomId, uiSolution);
		writeMapToPreferences(preferredUiSolutions, "PREF_PREFERRED_ROOMCONTROL_VIEW", preferences);
	}

	/**
	 * Read errors are ignored and leave the empty map, so an unreadable value, an unknown room and
	 * a null roomId all return null.
	 */
	public UISolution getPreferredRoomControlView(String roomId) {
		Map<String, UISolution> preferredUiSolutions = new HashMap<>();
		TypeReference<HashMap<String, UISolution>> ref = new TypeReference<HashMap<String, UISolution>>() {
		};
		try {
			String json = preferences.getString("PREF_PREFERRED_ROOMCONTROL_VIEW", "{}");
			preferredUiSolutions = JsonMapperConfig.mapper.readValue(json, ref);
		} catch (Exception e) {
			// no-op
		}
		return preferredUiSolutions.get(roomId);
	}

	public boolean hasSeenNoSystemPinSet() {
		return preferences.getBoolean("PREF_GT_HAS_SEEN_NO_SYSTEM_PIN_SET", false);
	}

	public void setHasSeenNoSystemPinSet(boolean has_seen) {
		preferences.edit().putBoolean("PREF_GT_HAS_SEEN_NO_SYSTEM_PIN_SET", has_seen).apply();
	}

	/**
	 * Uses org.json rather than Jackson: each array element goes through
	 * CameraDeviceModel.fromJson, and elements for which it returns null are skipped. A
	 * JSONException from the array or from any element stops the loop and goes to the caller.
	 */
	private List<CameraDeviceModel> parseCameraDevices(@NotNull String jsonString) throws JSONException {
		List<CameraDeviceModel> eufyDeviceList = new ArrayList<>();
		JSONArray cameraDevices = new JSONArray(jsonString);

		for (int index = 0; index < cameraDevices.length(); index++) {
			CameraDeviceModel cameraDevice = CameraDeviceModel.fromJson(cameraDevices.getJSONObject(index));
			if (cameraDevice != null) {
				eufyDeviceList.add(cameraDevice);
			}
		}
		return eufyDeviceList;
	}

	/**
	 * Camera lists are stored under the given preference key, beside the named keys in
	 * this file, so clearAll removes them too.
	 */
	public List<CameraDeviceModel> getCameras(String key) {
		List<CameraDeviceModel> cameraDeviceModels = new ArrayList<>();

		String jsonString = preferences.getString(key, "[]");

		if (jsonString == null) {
			return cameraDeviceModels;
		}

		try {
			// The list is parsed in full before addAll, so a JSONException leaves the result empty
			// rather than holding part of the list.
			cameraDeviceModels.addAll(this.parseCameraDevices(jsonString));
		} catch (JSONException e) {
			Log.e(LOG_TAG, "failed to extract cameras from jsonString");
			e.printStackTrace();
		}

		return cameraDeviceModels;
	}

	/**
	 * Replaces the whole list stored under the key; an empty list stores "[]", which getCameras
	 * reads back as empty.
	 */
	public void setCameras(String key, List<CameraDeviceModel> cameraDeviceModels) {
		JSONArray cameraDevices = new JSONArray();
		for (CameraDeviceModel cameraDeviceModel : cameraDeviceModels) {
			cameraDevices.put(CameraDeviceModel.toJson(cameraDeviceModel));
		}

		String jsonString = cameraDevices.toString();
		preferences.edit().putString(key, jsonString).apply();
	}

	public void setMultipleSelectionAlertShown(Boolean isShown) {
		Editor editor = preferences.edit();
		editor.putBoolean("PREF_MULTIPLE_SELECTION_ALERT_SHOWN", isShown);
		editor.apply();
	}

	/**
	 * The stored primitive boolean is boxed; when the key is missing the result is false, never
	 * null.
	 */
	public Boolean getMultipleSelectionAlertShown() {
		return preferences.getBoolean("PREF_MULTIPLE_SELECTION_ALERT_SHOWN", false);
	}

	/**
	 * Replaces the whole stored map, with no merge; readMap returns the empty map when nothing is
	 * stored.
	 */
	public void setEventLogFilteredEvents(Map<String, Boolean> activatedEvents) {
		writeMapToPreferences(activatedEvents, "PREF_EVENT_LOG_FILTERED_EVENTS", preferences);
	}

	public Map<String, Boolean> getEventLogFilteredEvents() {
		return readMap("PREF_EVENT_LOG_FILTERED_EVENTS", Boolean.class, preferences);
	}

	public void setFinishedMissions(Map<String, Boolean> finishedMissions) {
		writeMapToPreferences(finishedMissions, "PREF_FINISHED_MISSIONS", preferences);
	}

	/**
	 * readMap returns null only for a stored JSON null; this turns that case into an empty map
	 * too.
	 */
	public Map<String, Boolean> getFinishedMissions() {
		Map<String, Boolean> finishedMissions = readMap("PREF_FINISHED_MISSIONS", Boolean.class, preferences);
		if (finishedMissions == null) {
			finishedMissions = new HashMap<>();
		}
		return finishedMissions;
	}

	/**
	 * This and the timestamp getters below all return 0 when the key was never written.
	 */
	public long getSystemPinTimestampLastCorrect() {
		return preferences.getLong("PREF_SYSTEM_PIN_TIMESTAMP_LAST_CORRECT", 0);
	}

	public void setSystemPinTimestampLastCorrect(long timestamp) {
		preferences.edit().putLong("PREF_SYSTEM_PIN_TIMESTAMP_LAST_CORRECT", timestamp).apply();
	}

	public long getLastDeviceReadyForUpdateTimestamp() {
		return preferences.getLong("GT_LAST_DEVICE_READY_FOR_UPDATE_TIMESTAMP", 0);
	}

	public void setLastDeviceReadyForUpdateTimestamp(long timestamp) {
		preferences.edit().putLong("GT_LAST_DEVICE_READY_FOR_UPDATE_TIMESTAMP", timestamp).apply();
	}

	public long getLastHeatingFailureAlertDismissTimestamp() {
		return preferences.getLong("GT_LAST_HEATING_FAILURE_ALERT_DISMISS_TIMESTAMP", 0);
	}

	public void setLastHeatingFailureAlertDismissTimestamp(long timestamp) {
		preferences.edit().putLong("GT_LAST_HEATING_FAILURE_ALERT_DISMISS_TIMESTAMP", timestamp).apply();
	}

	public long getLastHumidityWarningDismissTimestamp() {
		return preferences.getLong("GT_LAST_HUMIDITY_WARNING_DISMISS_TIMESTAMP", 0);
	}

	public void setLastHumidityWarningDismissTimestamp(long timestamp) {
		preferences.edit().putLong("GT_LAST_HUMIDITY_WARNING_DISMISS_TIMESTAMP", timestamp).apply();
	}

	public long getLastIntrusionAlarmDismissTimestamp() {
		return preferences.getLong("GT_LAST_INTRUSION_ALARM_DISMISS_TIMESTAMP", 0);
	}

	public void setLastIntrusionAlarmDismissTimestamp(long timestamp) {
		preferences.edit().putLong("GT_LAST_INTRUSION_ALARM_DISMISS_TIMESTAMP", timestamp).apply();
	}

	public long getLastSafetyAlarmDismissTimestamp() {
		return preferences.getLong("GT_LAST_SAFETY_ALARM_DISMISS_TIMESTAMP", 0);
	}

	public void setLastSafetyAlarmDismissTimestamp(long timestamp) {
		preferences.edit().putLong("GT_LAST_SAFETY_ALARM_DISMISS_TIMESTAMP", timestamp).apply();
	}

	public void setLastSecurityAlarmDismissTimestamp(long timestamp) {
		preferences.edit().putLong("GT_LAST_SECURITY_ALARM_DISMISS_TIMESTAMP", timestamp).apply();
	}

	/**
	 * Any int is accepted; -1 is the value until the first call, and it is lost with the instance.
	 */
	public void setCachedIndex(int index) {
		cachedIndex = index;
	}

	public int getCachedIndex() {
		return cachedIndex;
	}

	/**
	 * readMap builds Long values because Long.class is given; a missing or unparsable value
	 * returns an empty map, and the setter below replaces the whole map.
	 */
	public Map<String, Long> getSuccessfulUpdateTimestamps() {
		return readMap("PREF_SUCCESSFUL_UPDATE_TIMESTAMPS", Long.class, preferences);
	}

	public void setSuccessfulUpdateTimestamps(Map<String, Long> timestamps) {
		writeMapToPreferences(timestamps, "PREF_SUCCESSFUL_UPDATE_TIMESTAMPS", preferences);
	}
}

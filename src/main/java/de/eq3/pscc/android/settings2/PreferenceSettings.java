/*
 * Persists app settings in the private SharedPreferences file "prefs". Many values are stored as
 * JSON maps keyed by the selected access point's SGTIN, which is the PREF_SGTIN string that
 * getUserName returns, so changing the SGTIN changes which entry each per-SGTIN getter and setter
 * sees. The generic readJsonMap and writeJsonMap, wrapped by typed get, put and remove helpers,
 * make each change a read-modify-write of the whole stored map. Several readers convert older
 * plain values or string sets stored under the same key into that JSON form the first time they
 * run. Auth tokens, system PINs and authorization PINs go through KeystoreEncryptor before
 * storage, and the decrypted auth token is cached in a field. Construction runs a one-time room
 * control view migration guarded by the "version" int, and setNetworkAllowed manages one pending
 * Wi-Fi request that binds the process once a network appears.
 */
package de.eq3.pscc.android.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.type.MapType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.cache.settings.WeatherOrderingSettingsEntry;
import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.measuring.MeasurementFavorite;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.helper.ParsedAddress;
import de.eq3.pscc.android.auth.AuthRequest;
import de.eq3.pscc.android.settings.AppSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings backed by SharedPreferences. Most values are stored as JSON maps
 * keyed by the SGTIN of the currently selected access point.
 */
public class PreferenceSettings implements AppSettings {
    /**
     * Holds the decrypted auth token once resolveValue has produced one. getAuthToken returns any
     * non-null value without touching preferences, so the empty string that removeAuthToken sets
     * is returned as is. The null that clearCache sets makes the next getAuthToken decrypt again.
     */
    private String cachedAuthToken = null;
    /**
     * Kept only in memory: this field and the next five are written and read only through their
     * setters and getters. They start empty for every new instance and are never persisted.
     */
    private String serialNumber = "";
    private String serverName = "";
    private String currentRoom = "";
    private String profileName = "";
    private String deviceScannerValue = "";
    private String owner = "";
    /**
     * Set by setRetryDelay and returned by getCameraCount. It is -1 until the first set and is not
     * persisted.
     */
    private int selectedIndex = -1;
    /**
     * The Wi-Fi request still waiting for a network, or null. All reads and writes happen while
     * holding this instance's monitor, and the callback compares itself with this field to tell
     * whether it has been superseded.
     */
    private ConnectivityManager.NetworkCallback wifiNetworkCallback = null;
    /**
     * The context given to the constructor. It is used to build KeystoreEncryptor instances and to
     * read the default access point name from resources.
     */
    private final Context appContext;
    private SharedPreferences preferences;
    private Resources resources;

    /**
     * Order matters: preferences must be assigned before migrateSettings, which reads the
     * "version" int and may rewrite the room control view set.
     */
    public PreferenceSettings(Context context){
        this.appContext = context;
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        resources = context.getResources();
        migrateSettings();
        loadRestUrl();
    }

    /**
     * Read-modify-write of the PREF_AUTHORIZATION_PIN JSON map, keyed by the given key rather than
     * by the SGTIN. readAuthorizationPin gives null for a missing or unparseable value. In that
     * case a fresh map is started, and the write replaces whatever was stored with this single
     * entry.
     */
    private void putAuthorizationPin(String key, String pin){
        Map<String, String> existingPins = readAuthorizationPin();
        if (existingPins == null){
            existingPins = new HashMap<>();
        }
        existingPins.put(key, pin);
        writeAuthorizationPin(existingPins);
    }

    /**
     * Shared writer for every JSON map value: it serializes with JsonMapperConfig.mapper and
     * stores the text under prefsKey. commit() writes synchronously, unlike the apply() used by
     * the other writers, so the value is on disk when this returns. A serialization failure is
     * only logged, and the previously stored value stays.
     */
    private <T> void writeJsonMap(Map<String, T> map, String prefsKey, SharedPreferences preferences) {
        try {
            String jsonFormat = JsonMapperConfig.mapper.writeValueAsString(map);
            SharedPreferences.Editor prefsEditor = preferences.edit();
            prefsEditor.putString(prefsKey, jsonFormat).commit();
        } catch (Exception e) {
            Log.e("PREF_ERROR", "Could not write " + prefsKey);
        }
    }

    /**
     * Stores the given system PIN value under the selected SGTIN in PREF_SYSTEM_PIN. It starts a
     * new map when the stored one is missing or unreadable.
     */
    private void putSystemPinEntry(String newSystemPin) {
        Map<String, String> systemPinEntries = readSystemPinMap();
        if (systemPinEntries == null) {
            systemPinEntries = new HashMap<>();
        }
        systemPinEntries.put(getUserName(), newSystemPin);
        writeSystemPin(systemPinEntries);
    }

    private void loadRestUrl(){
        preferences.getString("rest_url", "");
    }

    /**
     * The value under the selected SGTIN is the text of a JSON array of camera device objects.
     * Objects for which fromJson returns null are dropped. A malformed array throws JSONException
     * to getCameraDevices, and with no entry for the SGTIN the list is empty.
     */
    private List<CameraDeviceModel> parseCameraDevices(Map<String, String> email_map) throws JSONException {
        List<CameraDeviceModel> modelList = new ArrayList<>();

        String data = email_map.get(getUserName());
        if (data != null) {
            JSONArray devicesArray = new JSONArray(data);
            for (int i = 0; i < devicesArray.length(); i++) {
                JSONObject deviceJson = devicesArray.getJSONObject(i);
                CameraDeviceModel device = CameraDeviceModel.fromJson(deviceJson);
                if (device != null) {
                    modelList.add(device);
                }
            }
        }
        return modelList;
    }

    /**
     * Reads the auth token map. A stored value that is not a JSON map is taken as the
     * token of the current SGTIN.
     */
    private Map<String, String> readAuthTokenMap(){
        // Fallback trace: a stored plain token such as "abc" fails to parse as a map, so the
        // result is {selected SGTIN: "abc"}. An unset key gives "", which Jackson rejects as empty
        // content, so null is returned and callers can tell that nothing is stored. The raw
        // Map.class read does not check that the values are strings.
        String mapString = preferences.getString("AUTH_TOKEN", "");
        Map<String, String> authTokenMap = new HashMap<>();
        try {
            authTokenMap = JsonMapperConfig.mapper.readValue(mapString, Map.class);
        }catch (Exception e){
            if (!mapString.isEmpty()) {
                authTokenMap.put(getUserName(), mapString);
            }else {
                Log.e("", "", e);
                authTokenMap = null;
            }
        }
        return authTokenMap;
    }

    private boolean getSgtinBoolean(String key, boolean defaultValue, SharedPreferences preferences){
        return getBooleanForKey(key, defaultValue, preferences, getUserName());
    }

    /**
     * Reads a per-SGTIN boolean; a plain boolean stored under the key is migrated into the map.
     */
    private boolean getBooleanForKey(String key, boolean defaultValue, SharedPreferences preferences, String userName){
        // A map of size zero means no JSON map could be read, either because nothing is stored or
        // because the key holds a legacy plain boolean (getString then throws ClassCastException
        // inside readJsonMap). Trace: a legacy true under the key makes getBoolean return true,
        // {sgtin:true} replaces it as a JSON string, and true is returned. If getBoolean throws
        // because the key holds another type, the default is stored. A non-empty map without this
        // SGTIN yields the default and writes nothing.
        Map<String, Boolean> map = readJsonMap(key, Boolean.class, preferences);
        Boolean result = map.get(userName);
        if (map.size() == 0){
            try{
                result = preferences.getBoolean(key, defaultValue);
                putSgtinBoolean(key, result, preferences);
            }catch (Exception e){
                putSgtinBoolean(key, defaultValue, preferences);
            }
        }
        if (result == null){
            result = defaultValue;
        }
        return result;
    }

    /**
     * Generic reader: builds a Map<String, className> type and parses the stored string. Every
     * failure is swallowed and gives an empty mutable HashMap, so callers can put into the result
     * and write it back. Failures include an unset key (empty text), a key holding a non-string
     * type (ClassCastException from getString) and malformed JSON.
     */
    private <T> Map<String, T> readJsonMap(String key, Class<T> className, SharedPreferences preferences){
        Map<String, T> result = new HashMap<>();
        try{
            String preferenceResult = preferences.getString(key, "");
            TypeFactory typeFactory = JsonMapperConfig.mapper.getTypeFactory();
            MapType mapType = typeFactory.constructMapType(Map.class, String.class, className);
            result = JsonMapperConfig.mapper.readValue(preferenceResult, mapType);
        }catch (Exception e){
        }
        return result;
    }

    /**
     * Prefers the client id stored on the SGTIN's access point and falls back to the global
     * CLIENT_ID. getAccessPoints may create and save a default access point for the selected
     * SGTIN, and that point's client id is itself copied from CLIENT_ID.
     */
    private String getClientIdFor(String sgtin){
        String clientId = "";
        Map<String, AccessPoint> accessPoints = getAccessPoints();
        if(accessPoints.size() > 0 && accessPoints.get(sgtin) != null) {
            clientId = accessPoints.get(sgtin).getClientId();
        }else{
            clientId = preferences.getString("CLIENT_ID", clientId);
        }
        return clientId;
    }

    /**
     * Returns null, not an empty map, when PREF_SYSTEM_PIN is unset or unreadable. Callers check
     * for that.
     */
    private Map<String, String> readSystemPinMap() {
        String map = preferences.getString("PREF_SYSTEM_PIN", "");
        Map<String, String> result = null;
        try {
            result = JsonMapperConfig.mapper.readValue(map, Map.class);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * migrateRoomControlView returns true on every path. The version therefore becomes 1 after the
     * first construction, and later constructions skip the migration.
     */
    private void migrateSettings(){
        if (1 != getVersion2()){
            if(migrateRoomControlView()) {
                setVersion(1);
            }
        }
    }

    private long getSgtinLong(String key, long defaultValue, SharedPreferences preferences) {
        return getLongForKey(key, defaultValue, preferences, getUserName());
    }

    /**
     * Converts the stored "zoneRid:FunctionCategory" entries into "zoneRid:UISolution" entries.
     */
    private boolean migrateRoomControlView(){
        // Trace: an entry "zone1:NAME" whose NAME is a FunctionCategory constant becomes "zone1:"
        // followed by UISolution.fromSolution of that constant. split with limit 2 keeps any later
        // colons in the second part, and entries without a colon are dropped. The rebuilt set
        // replaces the stored one in full.
        Set<String> mPrefPreferredRoomControlView = new HashSet<>();
        for(String preferredView: preferences.getStringSet("PREF_PREFERRED_ROOMCONTROL_VIEW", new HashSet<String>())){
            String[] separatedString = preferredView.split(":", 2);
            if(separatedString.length == 2) {
                // valueOf throws for a name that is not a FunctionCategory constant. Such an entry
                // is skipped.
                try {
                    FunctionCategory functionCategory = FunctionCategory.valueOf(separatedString[1]);
                    mPrefPreferredRoomControlView.add(separatedString[0] + ":" + UISolution.fromSolution(functionCategory));
                } catch (IllegalArgumentException e) {
                }
            }
        }
        // apply() writes to disk asynchronously, but the in-memory SharedPreferences already hold
        // the new set for any read that follows.
        preferences.edit().putStringSet("PREF_PREFERRED_ROOMCONTROL_VIEW", mPrefPreferredRoomControlView).apply();
        return true;
    }

    /**
     * The three removeSgtin helpers share one pattern: read the typed map, drop userName, write
     * the map back. The map is written even if nothing was removed, so an unset or unreadable
     * value becomes "{}".
     */
    private void removeSgtinBoolean(String key, SharedPreferences preferences, String userName){
        Map<String, Boolean> keyValue = readJsonMap(key, Boolean.class, preferences);
        keyValue.remove(userName);
        writeJsonMap(keyValue, key, preferences);
    }

    private void removeSgtinLong(String key, SharedPreferences preferences, String userName){
        Map<String, Long> keyValue = readJsonMap(key, Long.class, preferences);
        keyValue.remove(userName);
        writeJsonMap(keyValue, key, preferences);
    }

    /**
     * Removes userName's entry from each listed per-SGTIN key, and each removal is its own
     * synchronous commit. Other per-SGTIN maps keep their entries, such as AUTH_TOKEN,
     * PREF_SYSTEM_PIN, the camera tokens, the orderings and the measurement favorites.
     */
    private void clearSgtinData(String userName){
        removeSgtinBoolean("GT_PIN", preferences, userName);
        removeSgtinBoolean("GT_WEATHER_LOCATION", preferences, userName);
        removeSgtinBoolean("GT_INCLUDE_DEVICE", preferences, userName);
        removeSgtinBoolean("PREF_TIMEZONE_SET_INITIALLY", preferences, userName);
        removeSgtinLong("GT_LAST_DEVICE_READY_FOR_UPDATE_TIMESTAMP", preferences, userName);
        removeSgtinLong("CLIENT_ADDED_TS", preferences, userName);
        removeSgtinLong("GT_LAST_SECURITY_ALARM_DISMISS_TIMESTAMP", preferences, userName);
        removeSgtinLong("GT_LAST_INTRUSION_ALARM_DISMISS_TIMESTAMP", preferences, userName);
        removeSgtinLong("GT_LAST_SAFETY_ALARM_DISMISS_TIMESTAMP", preferences, userName);
        removeSgtinLong("GT_LAST_HUMIDITY_WARNING_DISMISS_TIMESTAMP", preferences, userName);
        removeSgtinLong("GT_LAST_HEATING_FAILURE_ALERT_DISMISS_TIMESTAMP", preferences, userName);
        removeSgtinLong("PREF_SYSTEM_PIN_TIMESTAMP_LAST_CORRECT", preferences, userName);
        removeSgtinString("registration_id", preferences, userName);
        removeSgtinString("PREF_META_GROUP_ROW_TYPES", preferences, userName);
    }

    private void removeSgtinString(String key, SharedPreferences preferences, String userName){
        Map<String, String> keyValue = readJsonMap(key, String.class, preferences);
        keyValue.remove(userName);
        writeJsonMap(keyValue, key, preferences);
    }

    /**
     * Reads a per-SGTIN long; a plain long stored under the key is migrated into the map.
     */
    private long getLongForKey(String key, long defaultValue, SharedPreferences preferences, String userName){
        // Same migration as getBooleanForKey, for longs. With no readable JSON map, a legacy plain
        // long under the key is read, returned and rewritten as {sgtin: value}. Example:
        // getLastSyncTime on a fresh install stores {sgtin:0} and returns 0.
        Map<String, Long> map = readJsonMap(key, Long.class, preferences);
        Long result = map.get(userName);
        if (map.size() == 0){
            try{
                result = preferences.getLong(key, defaultValue);
                putSgtinLong(key, result, preferences);
            }catch (Exception e){
                putSgtinLong(key, defaultValue, preferences);
            }
        }
        if (result == null){
            result = defaultValue;
        }
        return result;
    }

    /**
     * Writes the whole auth token map with apply(). A serialization failure is ignored and leaves
     * the stored map unchanged.
     */
    private void writeAuthToken(Map<String, String> map){
        try {
            String jsonFormat = JsonMapperConfig.mapper.writeValueAsString(map);
            preferences.edit().putString("AUTH_TOKEN", jsonFormat).apply();
        }catch (Exception ignored){

        }
    }

    /**
     * Layout: selected SGTIN, then favorite id, then favorite. A parse failure leaves the empty
     * map from the initializer.
     */
    private HashMap<String, HashMap<String, MeasurementFavorite>> readMeasurementFavorites(){
        HashMap<String, HashMap<String, MeasurementFavorite>> result = new HashMap<>();
        TypeReference<HashMap<String, HashMap<String, MeasurementFavorite>>> typeRef
                = new TypeReference<HashMap<String, HashMap<String, MeasurementFavorite>>>() {};
        try {
            String mapString = preferences.getString("PREF_MEASUREMENT_FAVORITE", "");
            result = JsonMapperConfig.mapper.readValue(mapString, typeRef);
        } catch (Exception e) {
        }
        // Check for scenario where map is empty, but contains old data
        if (result.size() == 0) {
            // Legacy path: the key may still hold a string set of favorite JSON texts. Each text
            // is parsed with fromJSON, nulls are skipped, and the rest are grouped under the
            // selected SGTIN before the map is written back as JSON. If the key already holds a
            // string, getStringSet throws ClassCastException, which is caught below, so the result
            // stays empty. With no legacy set the write still runs and stores "{}".
            try {
                Set<String> mPrefMeasurementFavorites = preferences.getStringSet("PREF_MEASUREMENT_FAVORITE", new HashSet<String>());
                Set<MeasurementFavorite> favorites = new HashSet<>();
                for (String str : mPrefMeasurementFavorites) {
                    MeasurementFavorite mf = MeasurementFavorite.fromJSON(str);
                    if (mf != null) {
                        if (result.get(getUserName()) == null){
                            HashMap<String, MeasurementFavorite> favoriteHashMap = new HashMap<>();
                            result.put(getUserName(),favoriteHashMap);
                        }
                        result.get(getUserName()).put(mf.getId(), mf);
                    }
                }
                writeJsonMap(result, "PREF_MEASUREMENT_FAVORITE", preferences);
                if (mPrefMeasurementFavorites.size() > 0){
                    // recheck new list to safe us from interruptions.
                    readMeasurementFavorites();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Same pattern as writeAuthToken, for the PREF_AUTHORIZATION_PIN map.
     */
    private void writeAuthorizationPin(Map<String, String> map){
        try {
            String jsonFormat = JsonMapperConfig.mapper.writeValueAsString(map);
            preferences.edit().putString("PREF_AUTHORIZATION_PIN", jsonFormat).apply();
        }catch (Exception ignored){

        }
    }

    /**
     * Same pattern as writeAuthToken, for the PREF_SYSTEM_PIN map.
     */
    private void writeSystemPin(Map<String, String> map) {
        try {
            String jsonFormat = JsonMapperConfig.mapper.writeValueAsString(map);
            preferences.edit().putString("PREF_SYSTEM_PIN", jsonFormat).apply();
        } catch (Exception e) {
        }
    }

    private void putSgtinBoolean(String key, boolean newValue, SharedPreferences preferences){
        putBooleanForKey(key, newValue, preferences, getUserName());
    }

    /**
     * Stores the boolean passed as defaultValue under userName. A stored value that cannot be read
     * as a JSON map is replaced by a map holding only this entry.
     */
    private void putBooleanForKey(String key, boolean defaultValue, SharedPreferences preferences, String userName){
        Map<String, Boolean> map = readJsonMap(key, Boolean.class, preferences);
        map.put(userName, defaultValue);
        writeJsonMap(map,key, preferences);
    }

    /**
     * Updates the client id only on an existing access point. For an unknown SGTIN nothing is
     * written and the global CLIENT_ID is not touched. For the selected SGTIN with no stored
     * points, getAccessPoints first creates the default entry, so the update lands there.
     */
    private void setAccessPointClientId(String clientId, String sgtin){
        Map<String, AccessPoint> accessPoints = getAccessPoints();
        if(accessPoints.size() > 0 && accessPoints.get(sgtin) != null) {
            AccessPoint accessPoint = accessPoints.get(sgtin);
            accessPoint.setClientId(clientId);
            accessPoints.put(sgtin, accessPoint);
            saveAccessPoints(accessPoints);
        }
    }

    /**
     * Shared by group and room ordering, which differ only in the preference key. Layout: selected
     * SGTIN, then group id, then entry.
     */
    private Map<String, RoomOrderingSettingEntry> readRoomOrderingEntries(String key) {
        HashMap<String, HashMap<String, RoomOrderingSettingEntry>> roomOrdering = new HashMap<>();
        TypeReference<HashMap<String, HashMap<String, RoomOrderingSettingEntry>>> typeRef
                = new TypeReference<HashMap<String, HashMap<String, RoomOrderingSettingEntry>>>() {};
        try {
            String mapString = preferences.getString(key, "");
            roomOrdering = JsonMapperConfig.mapper.readValue(mapString, typeRef);
        } catch (Exception e) {
        }
        if (roomOrdering.size() == 0) {
            // Legacy path: each string of an old set becomes an entry through the
            // RoomOrderingSettingEntry constructor. saveRoomOrderingEntries merges those entries
            // into the JSON layout, replacing the set with a JSON string under the same key.
            Set<String> mPrefLSGroupOrderingSettings = preferences.getStringSet(key, new HashSet<String>());
            Set<RoomOrderingSettingEntry> entries = new HashSet<>();
            for (String str : mPrefLSGroupOrderingSettings) {
                RoomOrderingSettingEntry e = new RoomOrderingSettingEntry(str);
                entries.add(e);
            }

            if (entries.size() > 0){
                saveRoomOrderingEntries(key, entries);
            }

            // Check for scenario where map is empty, but contains old data
            if (mPrefLSGroupOrderingSettings.size() > 0) {
                readRoomOrderingEntries(key);
            }
        }
        // A missing SGTIN entry gives a new empty map. Otherwise the parsed inner map is returned,
        // and changes to it are stored only through saveRoomOrderingEntries.
        if (roomOrdering.get(getUserName()) == null) {
            return new HashMap<>();
        }
        return roomOrdering.get(getUserName());
    }

    private void putSgtinLong(String key, long timestamp, SharedPreferences preferences) {
        putLongForKey(key, timestamp, preferences, getUserName());
    }

    private void putLongForKey(String key, long newValue, SharedPreferences preferences, String userName){
        Map<String, Long> map = readJsonMap(key, Long.class, preferences);
        map.put(userName, newValue);
        writeJsonMap(map,key, preferences);
    }

    private void putSgtinString(String key, String response, SharedPreferences preferences){
        putStringForKey(key, response, preferences, getUserName());
    }

    private void putStringForKey(String key, String value, SharedPreferences preferences, String userName){
        Map<String, String> map = readJsonMap(key, String.class, preferences);
        map.put(userName, value);
        writeJsonMap(map,key, preferences);
    }

    /**
     * Migration level stored under "version"; it is 0 when never set.
     */
    private int getVersion2(){
        return preferences.getInt("version", 0);
    }

    /**
     * key selects the preference (access or refresh token), and the value is stored under the
     * selected SGTIN in that key's JSON map.
     */
    private void putCameraToken(String value, String key){
        Map<String, String> cameraTokenMap = readJsonMap(key, String.class, preferences);
        String email = getUserName();
        if (email != null) {
            cameraTokenMap.put(email, value);
            writeJsonMap(cameraTokenMap, key, preferences);
        }
    }

    private String getSgtinString(String key, String defaultValue, SharedPreferences preferences){
        return getStringForKey(key, defaultValue, preferences, getUserName());
    }

    /**
     * Stores access points as a string set of AccessPoint.toJSON texts, replacing the whole set.
     * The map keys are not stored: getAccessPoints rebuilds them from getSgtin, so a point put
     * under some other key comes back under its own SGTIN.
     */
    private void saveAccessPoints(Map<String, AccessPoint> accessPoints){
        Set<String> accessPointSet = new HashSet<>();
        for (AccessPoint accessPoint : accessPoints.values()) {
            accessPointSet.add(AccessPoint.toJSON(accessPoint));
        }
        preferences.edit().putStringSet("PREF_ACCESS_POINT_MAP", accessPointSet).apply();
    }

    /**
     * Reads a per-SGTIN string; a plain string stored under the key is migrated into the map.
     */
    private String getStringForKey(String key, String defaultValue, SharedPreferences preferences, String userName){
        // Same migration as getBooleanForKey, for strings. Example: getRegion with nothing stored
        // gets the default "{}" from getString, stores {sgtin:"{}"} and returns "{}". Later reads
        // find the SGTIN in the map.
        Map<String, String> map = readJsonMap(key, String.class, preferences);
        String result = map.get(userName);
        if (map.size() == 0){
            try{
                result = preferences.getString(key, defaultValue);
                putSgtinString(key, result, preferences);
            }catch (Exception e){
                putSgtinString(key, defaultValue, preferences);
            }
        }
        if (result == null){
            result = defaultValue;
        }
        return result;
    }

    /**
     * Merges entries into the selected SGTIN's inner map keyed by getGroupId. An entry for an
     * existing group id replaces it, while other groups and other SGTINs stay. When the key holds
     * a legacy string set, getString throws ClassCastException inside the try, the map starts
     * empty, and the JSON write replaces the set.
     */
    private void saveRoomOrderingEntries(String key, Collection<RoomOrderingSettingEntry> entries) {
        Map<String, HashMap<String, RoomOrderingSettingEntry>> roomOrdering = new HashMap<>();
        TypeReference<HashMap<String, HashMap<String, RoomOrderingSettingEntry>>> typeRef
                = new TypeReference<HashMap<String, HashMap<String, RoomOrderingSettingEntry>>>() {};
        try {
            String mapString = preferences.getString(key, "");
            roomOrdering = JsonMapperConfig.mapper.readValue(mapString, typeRef);
        } catch (Exception e) {
        }
        if (roomOrdering != null) {
            HashMap<String, RoomOrderingSettingEntry> userEntries = roomOrdering.get(getUserName());
            if (userEntries == null) {
                userEntries = new HashMap<>();
            }
            for (RoomOrderingSettingEntry entry : entries) {
                userEntries.put(entry.getGroupId(), entry);
            }
            roomOrdering.put(getUserName(), userEntries);
            writeJsonMap(roomOrdering, key, preferences);
        }
    }

    /**
     * Returns null when the selected SGTIN has no entry under the given key.
     */
    private String readCameraToken(String key){
        Map<String, String> cameraTokenMap = readJsonMap(key, String.class, preferences);
        String email = getUserName();
        if (cameraTokenMap != null && email != null) {
            return cameraTokenMap.get(email);
        }
        return null;
    }

    private void setVersion(int version) {
        preferences.edit().putInt("version", version).apply();
    }

    /**
     * Stores token as given under the selected SGTIN. Whether it is encrypted depends on the
     * caller, storeCredentials or setAccessToken.
     */
    private void putAuthToken(String token) {
        Map<String, String> authTokenMap = readAuthTokenMap();
        if (authTokenMap == null){
            authTokenMap = new HashMap<>();
        }
        authTokenMap.put(getUserName(), token);
        writeAuthToken(authTokenMap);
    }

    /**
     * Reads the global flag that setDarkMode writes; false until it is set.
     */
    @Override
    public boolean isTutorialShown(){
        return preferences.getBoolean("PREF_GT_HAS_SEEN_GOOGLE_ASSISTANT_HINT", false);
    }

    /**
     * Reads the per-SGTIN timestamp that setBackgroundTime writes. It is 0 when absent, with the
     * legacy migration of getLongForKey.
     */
    @Override
    public long getLastSyncTime() {
        return getSgtinLong("PREF_SYSTEM_PIN_TIMESTAMP_LAST_CORRECT", 0L, preferences);
    }

    /**
     * Reads the selected SGTIN's map that setFlags writes under PREF_EVENT_LOG_FILTERED_EVENTS.
     * The inner map is parsed untyped, so the cast is unchecked and the map holds whatever types
     * Jackson produced.
     */
    @Override
    public Map<String, Boolean> getBooleanSettings() {
        Map<String, Boolean> result = (Map<String, Boolean>) readJsonMap("PREF_EVENT_LOG_FILTERED_EVENTS", Map.class, preferences).get(getUserName());
        if (result == null) {
            result = new HashMap<>();
        }
        return result;
    }

    /**
     * Global value that hasSettingFor compares against.
     */
    @Override
    public void setAcceptedPrivacyPolicyVersion(String version) {
        preferences.edit().putString("accepted_privacy_policy_version", version).apply();
    }

    /**
     * Stores server under the selected SGTIN in PREF_CACHE_API_VERSION, the map that getDeviceId
     * reads. An unreadable stored value is replaced.
     */
    @Override
    public void setServerUrl(String server) {
        Map<String, String> servers = readJsonMap("PREF_CACHE_API_VERSION", String.class, preferences);
        servers.put(getUserName(), server);
        writeJsonMap(servers, "PREF_CACHE_API_VERSION", preferences);
    }

    /**
     * Decrypts the stored auth token of the given SGTIN and caches it. With useDeviceLogin a token
     * that cannot be decrypted with the key is decrypted the other way and stored again.
     */
    @Override
    public synchronized String resolveValue(final Context context, final String userName, final boolean useDeviceLogin) {
        // Both a missing map and a missing or empty entry for userName return "" without touching
        // cachedAuthToken. getAuthToken therefore tries again on its next call.
        Map<String, String> authTokenMap = readAuthTokenMap();
        if (authTokenMap == null){
            return "";
        }
        String pinEncyptedTokens = authTokenMap.get(userName);
        if (pinEncyptedTokens != null && !pinEncyptedTokens.isEmpty()) {
            KeystoreEncryptor ke = new KeystoreEncryptor(context, this);
            // decryptWithKey gets userName as its key argument. setAccessToken stores the
            // recovered token under the SGTIN from getUserName, not under the userName argument.
            // Its nested synchronized calls re-enter this monitor, which Java allows.
            cachedAuthToken = ke.decryptWithKey(pinEncyptedTokens, userName);
            if (useDeviceLogin && cachedAuthToken.isEmpty()){
                cachedAuthToken = ke.decrypt(pinEncyptedTokens);
                setAccessToken(cachedAuthToken);
            }
        }else{
            return "";
        }
        return cachedAuthToken;
    }

    /**
     * Writes the int that getSettingsVersion reads.
     */
    @Override
    public void setSelectedTab(int tabIndex) {
        preferences.edit().putInt("PREF_MIGRATION_MIGRATION_LEVEL", tabIndex).apply();
    }

    /**
     * Calls KeystoreEncryptor.removeKey for the key before dropping the map entry. With no
     * readable map, only the keystore call happens.
     */
    @Override
    public void removeAuthorizationPin(String key) {
        new KeystoreEncryptor(appContext, this).removeKey(key);
        Map<String, String> authorizationPinMap = readAuthorizationPin();
        if (authorizationPinMap != null) {
            authorizationPinMap.remove(key);
            writeAuthorizationPin(authorizationPinMap);
        }
    }

    /**
     * Returns false on every call and stores nothing.
     */
    @Override
    public boolean isPushEnabled() {
        Log.e("SETTINGS", "not supported in settings v1");
        return false;
    }

    @Override
    public void setThemeIndex(int theme) {
        preferences.edit().putInt("PREF_HOME_SCREEN_BACKGROUND", theme).apply();
    }

    /**
     * Compares with the global value that setHost writes. An unset value reads as "", so any
     * non-empty version gives false; version itself must not be null, because equals is called on
     * it.
     */
    @Override
    public boolean isConradPrivacyPolicyAccepted(String version) {
        return version.equals(preferences.getString("accepted_conrad_privacy_policy_version", ""));
    }

    /**
     * Returns the selected SGTIN's camera access token, written by setEmail, or null when absent.
     */
    @Override
    public String getSelectedRoomId() {
        return readCameraToken("CAMERA_ACCESS_TOKEN");
    }

    /**
     * Stored per SGTIN under CLIENT_ADDED_TS and read back by getCacheTimestamp.
     */
    @Override
    public void setLastUpdateTime(long publicKey) {
        putSgtinLong("CLIENT_ADDED_TS", publicKey, preferences);
    }

    /**
     * Read back by getLastDeviceReadyForUpdateTimestamp.
     */
    @Override
    public void setEventTimestamp(long lastUpdatedDeviceTimestampMs) {
        putSgtinLong("GT_LAST_DEVICE_READY_FOR_UPDATE_TIMESTAMP", lastUpdatedDeviceTimestampMs, preferences);
    }

    @Override
    public void addMeasurementFavorite(MeasurementFavorite favorite) {
        // removes measurement favorite from the list.
        HashMap<String, HashMap<String, MeasurementFavorite>> favoriteMapMap = readMeasurementFavorites();
        // Writes only when the selected SGTIN has favorites. An id that is absent leaves the map
        // unchanged, but the map is still written.
        if (favoriteMapMap.get(getUserName()) != null){
            favoriteMapMap.get(getUserName()).remove(favorite.getId());
            writeJsonMap(favoriteMapMap, "PREF_MEASUREMENT_FAVORITE", preferences);
        }
    }

    @Override
    public long getLastDeviceReadyForUpdateTimestamp() {
        return getSgtinLong("GT_LAST_DEVICE_READY_FOR_UPDATE_TIMESTAMP", 0L, preferences);
    }

    @Override
    public Map<String, AuthRequest> getFavoriteEntries() {
        Map<String, String> favoriteDetails = (Map<String, String>) readJsonMap("PREF_PIN_TO_BIOMETRIC_LINKS", Map.class, preferences).get(getUserName());
        if (favoriteDetails == null) {
            return new HashMap<>();
        }
        HashMap<String, AuthRequest> resultFavoriteMap = new HashMap<>();
        for (String keyName : favoriteDetails.keySet()) {
            try {
                AuthRequest request = JsonMapperConfig.mapper.readValue(favoriteDetails.get(keyName), AuthRequest.class);
                resultFavoriteMap.put(keyName, request);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
        return resultFavoriteMap;
    }

    /**
     * Stored under the intrusion alarm key that getUpdateTime reads.
     */
    @Override
    public void setTokenExpiry(long toString){
        putSgtinLong("GT_LAST_INTRUSION_ALARM_DISMISS_TIMESTAMP", toString, preferences);
    }

    /**
     * 0 when setThemeIndex has never been called.
     */
    @Override
    public int getThemeIndex() {
        return preferences.getInt("PREF_HOME_SCREEN_BACKGROUND", 0);
    }

    /**
     * Stores email as the selected SGTIN's camera access token, the value getSelectedRoomId
     * returns.
     */
    @Override
    public void setEmail(String email) {
        putCameraToken(email, "CAMERA_ACCESS_TOKEN");
    }

    @Override
    public long getLastSafetyAlarmTimestamp() {
        return getSgtinLong("GT_LAST_SAFETY_ALARM_DISMISS_TIMESTAMP", 0L, preferences);
    }

    /**
     * Stored under the heating failure key that getLastConnectTime reads.
     */
    @Override
    public void setSyncInterval(long syncInterval){
        putSgtinLong("GT_LAST_HEATING_FAILURE_ALERT_DISMISS_TIMESTAMP", syncInterval, preferences);
    }

    /**
     * Logs and stores nothing.
     */
    @Override
    public void setAutoConnect(boolean enable) {
        Log.e("SETTINGS", "not supported in settings v1");
    }

    @Override
    public void removeAuthToken(String key) {
        // key is the SGTIN whose token entry is dropped. The cached token becomes "" whatever the
        // key is, so getAuthToken returns "" until clearCache sets it back to null.
        Map<String, String> authTokenMap = readAuthTokenMap();
        if (authTokenMap != null) {
            authTokenMap.remove(key);
            writeAuthToken(authTokenMap);
        }
        cachedAuthToken = "";
    }

    @Override
    public void setSolution(String zoneRid, UISolution functionCategory) {
        // A null category, or a null or empty zone, leaves storage unchanged.
        if(functionCategory != null && zoneRid != null && !zoneRid.isEmpty()) {
            Map<String, HashMap<String, UISolution>> solutionMap = new HashMap<>();
            try {
                // When this key still holds the legacy string set, getString throws
                // ClassCastException inside the try. The map then starts empty, and the write
                // replaces the set with JSON laid out as selected SGTIN, then zone, then solution.
                String json = preferences.getString("PREF_PREFERRED_ROOMCONTROL_VIEW", "");
                TypeReference<HashMap<String, HashMap<String, UISolution>>> typeRef
                        = new TypeReference<HashMap<String, HashMap<String, UISolution>>>() {
                };
                solutionMap = JsonMapperConfig.mapper.readValue(json, typeRef);
            } catch (Exception e) {
            }
            if (solutionMap != null) {
                HashMap<String, UISolution> mNewHash = solutionMap.get(getUserName());
                if (mNewHash == null){
                    mNewHash = new HashMap<>();
                }
                mNewHash.put(zoneRid, functionCategory);
                solutionMap.put(getUserName(), mNewHash);
                writeJsonMap(solutionMap, "PREF_PREFERRED_ROOMCONTROL_VIEW", preferences);
            }
        }
    }

    /**
     * Per-SGTIN string written by setLastError. "{}" is the default and is stored on the first
     * read.
     */
    @Override
    public String getRegion() {
        return getSgtinString("PREF_META_GROUP_ROW_TYPES", "{}", preferences);
    }

    /**
     * Global value written by setEncryptedPin; "" when unset.
     */
    @Override
    public String getPreferredHost() {
        return preferences.getString("websocket_url", "");
    }

    @Override
    public void setConnectionCount(int newConnectionCount){
        preferences.edit().putInt("time_absence", newConnectionCount).apply();
    }

    /**
     * Writes "rest_url", the value that getCountry returns.
     */
    @Override
    public void setSsid(String ssid) {
        preferences.edit().putString("rest_url", ssid).apply();
    }

    /**
     * Reads the int that setEncryptionMode writes; both methods synchronize on this instance.
     */
    @Override
    public synchronized int getSyncState(){
        return preferences.getInt("PREF_ENC_FLAG", 0);
    }

    /**
     * Throws UnsupportedOperationException on every call, as setCameraSettings does.
     */
    @Override
    public Set<CameraSettingsModel> getCameraSettings() {
        throw new UnsupportedOperationException("not supported in settings v1");
    }

    /**
     * Defaults to true, because nothing in this class writes this key.
     */
    @Override
    @Deprecated
    public boolean isLegacyMode() {
        return preferences.getBoolean("PREF_PUSHNOTIFICATION_ENABLED_SECURITY_MODE_CHANGE", true);
    }

    /**
     * Resets the cached token so that it can't be reused
     */
    @Override
    public void clearCache() {
        // The next getAuthToken call sees null and decrypts again through resolveValue.
        cachedAuthToken = null;
    }

    @Override
    public void storeEntry(String key, String encryptedToken) {
        // The key serves as the encryption key and as the map key under PREF_AUTHORIZATION_PIN, so
        // getCameraNameFor can decrypt with the same value.
        String pin = new KeystoreEncryptor(appContext, this).encrypt(key, encryptedToken);
        putAuthorizationPin(key, pin);
    }

    @Override
    public boolean isGooglePrivacyPolicyAccepted(String version) {
        return version.equals(preferences.getString("accepted_google_privacy_policy_version", ""));
    }

    @Override
    public boolean isOnboardingDone(){
        // getClientId can create a default access point as a side effect. An empty client id,
        // which is the fallback when CLIENT_ID is unset, counts as onboarding not done.
        return !"".equals(getClientId());
    }

    @Override
    public void setAppVersion(String appVersion) {
        preferences.edit().putString("app_version", appVersion).apply();
    }

    @Override
    public void setNotificationsEnabled(boolean notificationsEnabled) {
        // Stored inverted as disable_proxy_request. isHttps inverts it back, so it returns the
        // last notificationsEnabled value, and true when unset.
        preferences.edit().putBoolean("disable_proxy_request", !notificationsEnabled).apply();
    }

    @Override
    public boolean hasValidSgtin() {
        // An empty SGTIN, the default when none is selected, counts as invalid without asking
        // ParsedAddress.
        String sgtin = getUserName();
        if (sgtin != null && !sgtin.isEmpty()) {
            return new ParsedAddress(sgtin).isValid();
        }
        return false;
    }

    @Override
    public int getSettingsVersion() {
        // Reads the int that setSelectedTab writes; 0 by default.
        return preferences.getInt("PREF_MIGRATION_MIGRATION_LEVEL", 0);
    }

    @Override
    public void setRetryCount(int retryCount) {
        // One editor writes both values, so hasSeenWhatsNew becomes true and isModeSupported
        // compares against retryCount after the same apply.
        preferences.edit().putBoolean("PREF_GT_HAS_SEEN_WHATS_NEW", true).putInt("PREF_GT_HAS_SEEN_WHATS_NEW_VERSION", retryCount).apply();
    }

    @Override
    public void storeFavoriteEntry(AuthRequest authRequest){
        // A new inner map is added to the outer map before serialization, so the write includes
        // it. The request is stored as JSON text under authRequest.key, replacing any earlier
        // request with that key. If serialization fails, nothing is written.
        Map<String, Map> stringMapMap = readJsonMap("PREF_PIN_TO_BIOMETRIC_LINKS", Map.class, preferences);
        Map<String, String> favoriteDetails = (Map<String, String>) stringMapMap.get(getUserName());
        if (favoriteDetails == null) {
            favoriteDetails = new HashMap<>();
            stringMapMap.put(getUserName(), favoriteDetails);
        }
        try {
            favoriteDetails.put(authRequest.key, JsonMapperConfig.mapper.writeValueAsString(authRequest));
            writeJsonMap(stringMapMap, "PREF_PIN_TO_BIOMETRIC_LINKS", preferences);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAccessPointClientId(String sgtin) {
        // Same lookup as getClientIdFor, including the possible creation of a default access
        // point.
        Map<String, AccessPoint> accessPoints = getAccessPoints();
        if (accessPoints.size() > 0 && accessPoints.get(sgtin) != null) {
            return accessPoints.get(sgtin).getClientId();
        }
        return preferences.getString("CLIENT_ID", "");
    }

    @Override
    public void setAppName(String cachedName) {
        // Writes the global value that isEulaAccepted compares against.
        preferences.edit().putString("accepted_eula_version", cachedName).apply();
    }

    @Override
    public Map<String, Boolean> getFlags() {
        // Global map, not keyed by SGTIN, written as a whole by setBooleanMap.
        Map<String, Boolean> flags = readJsonMap("PREF_FINISHED_MISSIONS", Boolean.class, preferences);
        if (flags == null) {
            flags = new HashMap<>();
        }
        return flags;
    }

    @Override
    public Map<String, WeatherOrderingSettingsEntry> getWeatherOrdering() {
        // Same layout and legacy path as readRoomOrderingEntries. Legacy entries are parsed by
        // WeatherOrderingSettingsEntry.fromJSON (nulls dropped) and merged by setWeatherOrdering
        // under toIdString keys.
        Map<String, HashMap<String, WeatherOrderingSettingsEntry>> weatherOrdering = new HashMap<>();
        TypeReference<HashMap<String, HashMap<String, WeatherOrderingSettingsEntry>>> typeRef
                = new TypeReference<HashMap<String, HashMap<String, WeatherOrderingSettingsEntry>>>() {};
        try {
            String mapString = preferences.getString("PREF_WEATHER_ORDERING_SETTINGS", "");
            weatherOrdering = JsonMapperConfig.mapper.readValue(mapString, typeRef);
        } catch (Exception e) {
        }
        if (weatherOrdering.size() == 0) {
            Set<String> oldWeatherOrdering = preferences.getStringSet("PREF_WEATHER_ORDERING_SETTINGS", new HashSet<String>());
            Set<WeatherOrderingSettingsEntry> entries = new HashSet<>();
            for (String str : oldWeatherOrdering) {
                WeatherOrderingSettingsEntry entry = WeatherOrderingSettingsEntry.fromJSON(str);
                if (entry != null) {
                    entries.add(entry);
                }
            }
            if (entries.size() > 0) {
                setWeatherOrdering(entries);
            }
            // Check for scenario where map is empty, but contains old data
            if (oldWeatherOrdering.size() > 0) {
                getWeatherOrdering();
            }
        }
        // Returns a new empty map when the selected SGTIN has no weather ordering.
        if (weatherOrdering.get(getUserName()) == null) {
            return new HashMap<>();
        }
        return weatherOrdering.get(getUserName());
    }

    @Override
    public void removeMeasurementFavorite(MeasurementFavorite favorite) {
        // Inserts or replaces the favorite under its id in the selected SGTIN's map, creating that
        // map if needed. It is the inverse of addMeasurementFavorite above.
        HashMap<String, HashMap<String, MeasurementFavorite>> favoriteMapMap = readMeasurementFavorites();
        if (favoriteMapMap.get(getUserName()) == null) {
            HashMap<String, MeasurementFavorite> mFavoriteHashMap = new HashMap<>();
            favoriteMapMap.put(getUserName(), mFavoriteHashMap);
        }
        HashMap<String, MeasurementFavorite> mInnerFavoriteHashMap = favoriteMapMap.get(getUserName());
        mInnerFavoriteHashMap.put(favorite.getId(), favorite);
        writeJsonMap(favoriteMapMap, "PREF_MEASUREMENT_FAVORITE", preferences);
    }

    @Override
    @Deprecated
    public boolean isFirstLaunch() {
        // Defaults to true, because nothing in this class writes this key.
        return preferences.getBoolean("PREF_PUSHNOTIFICATION_ENABLED_CLIENTADDED", true);
    }

    @Override
    public boolean isAlarmEnabled(String enabled) {
        // Compares with the global value that setLastDevice writes; an unset value reads as "".
        return enabled.equals(preferences.getString("accepted_alexa_privacy_policy_version", ""));
    }

    @Override
    public void setBackgroundTime(long timeStemp) {
        // Stored under the key that getLastSyncTime reads.
        putSgtinLong("PREF_SYSTEM_PIN_TIMESTAMP_LAST_CORRECT", timeStemp, preferences);
    }

    @Override
    @Deprecated
    public boolean isAutoLoginEnabled() {
        // Defaults to true, because nothing in this class writes this key.
        return preferences.getBoolean("PREF_PUSHNOTIFCATION_ENABLED_MAINTENANCE", true);
    }

    @Override
    public int getCurrentMode() {
        // Reads the int that setCurrentMode writes; 0 by default.
        return preferences.getInt("PREF_ENC_METHOD", 0);
    }

    @Override
    public Map<String, String> getStringSettings() {
        // Global map written as a whole by setStringMap.
        Map<String, String> mSettingsMap = readJsonMap("PREF_NOTIFICATION_CUSTOM_SOUND_MAP", String.class, preferences);
        if (mSettingsMap == null) {
            mSettingsMap = new HashMap<>();
        }
        return mSettingsMap;
    }

    @Override
    public void setClientId(String clientId) {
        // Updates only an existing access point for the selected SGTIN; see
        // setAccessPointClientId.
        setAccessPointClientId(clientId, getUserName());
    }

    @Override
    public void setPollInterval(long pollInterval){
        putSgtinLong("GT_LAST_SECURITY_ALARM_DISMISS_TIMESTAMP", pollInterval, preferences);
    }

    @Override
    public void setAccessToken(String token) {
        // putAuthToken first stores the token as given. storeCredentials, with isMigratedUser
        // true, then overwrites it with the encrypted form when verifyEncryption succeeds, or with
        // the plain token otherwise.
        putAuthToken(token);
        storeCredentials(token, getUserName(), true);
    }

    @Override
    public String getCameraNameFor(String key) {
        // The key also serves as the decryption key for decryptWithKey, matching storeEntry.
        // Returns null when there is no readable map or no non-empty entry.
        Map<String, String> authorizationPinMap = readAuthorizationPin();
        if (authorizationPinMap == null) {
            return null;
        }
        String encryptedPin = authorizationPinMap.get(key);
        if (encryptedPin != null && !encryptedPin.isEmpty()) {
            return new KeystoreEncryptor(appContext, this).decryptWithKey(encryptedPin, key);
        }
        return null;
    }

    @Override
    public void setHost(String deviceRid) {
        // Writes the value that isConradPrivacyPolicyAccepted compares against.
        preferences.edit().putString("accepted_conrad_privacy_policy_version", deviceRid).apply();
    }

    @Override
    public Collection<MeasurementFavorite> getMeasurementFavorites() {
        // Returns the values view of the parsed inner map, or an empty collection when the
        // selected SGTIN has no favorites.
        HashMap<String, HashMap<String,MeasurementFavorite>> favoriteMapMap = readMeasurementFavorites();
        if (favoriteMapMap.get(getUserName()) == null){
            return new HashMap<String, MeasurementFavorite>().values();
        }
        return favoriteMapMap.get(getUserName()).values();
    }

    @Override
    public String getRefreshToken() {
        // Returns the refresh token written by setAlias, or null when absent.
        return readCameraToken("CAMERA_REFRESH_TOKEN");
    }

    @Override
    public Map<String, RoomOrderingSettingEntry> getGroupOrderingSettings() {
        // Group ordering and room ordering share the reader but use separate preference keys.
        return readRoomOrderingEntries("PREF_LS_GROUP_ORDERING_SETTINGS");
    }

    @Override
    public boolean isSyncEnabled() {
        // Per-SGTIN boolean that setSyncEnabled writes. It is false by default, with the legacy
        // migration of getBooleanForKey.
        return getSgtinBoolean("PREF_TIMEZONE_SET_INITIALLY", false, preferences);
    }

    /**
     * Removes the access point and its data. If it was the selected one, the next remaining
     * access point gets selected.
     *
     * @return true if another access point was selected
     */
    @Override
    public boolean isDeviceSelected(String deviceRid){
        // Order: the point is removed and the set saved before the SGTIN's data is cleared and
        // before the selection changes. Example: points {A, B} with A selected leave {B} saved,
        // clear A's data, select B and return true. Removing the only point, or a point that is
        // not selected, returns false. In the first case the next getAccessPoints recreates a
        // default point for the still-selected SGTIN. The next point is the first one HashMap
        // iteration yields.
        Map<String, AccessPoint> accessPoints = getAccessPoints();
        accessPoints.remove(deviceRid);
        saveAccessPoints(accessPoints);
        clearSgtinData(deviceRid);
        boolean isCurrentUserName = false;
        // The map read above is used here, so no default access point is recreated for deviceRid
        // while it is still the selected SGTIN.
        if(getUserName().equals(deviceRid) && accessPoints.size() > 0){
            setUserName(accessPoints.values().iterator().next().getSgtin());
            isCurrentUserName = true;
        }
        return isCurrentUserName;
    }

    /**
     * Stores the auth token encrypted. For a migrated user the token is only encrypted
     * when the encryption can be verified.
     */
    @Override
    public synchronized void storeCredentials(String token, String currentUser, boolean isMigratedUser) {
        // For migrated users, verifyEncryption decides whether the encrypted form or the plain
        // token is stored. Other users always get the encrypted form. Encryption and storage both
        // use the selected SGTIN from getUserName.
        if (isMigratedUser) {
            KeystoreEncryptor keyStoreEncryptor = new KeystoreEncryptor(appContext, this);
            if (keyStoreEncryptor.verifyEncryption(token, getUserName())) {
                putAuthToken(keyStoreEncryptor.encrypt(getUserName(), token));
            } else {
                putAuthToken(token);
            }
        } else {
            KeystoreEncryptor keyStoreEncryptor = new KeystoreEncryptor(appContext, this);
            putAuthToken(keyStoreEncryptor.encrypt(getUserName(), token));
        }
    }

    @Override
    public void setDarkMode(boolean enabled) {
        // Writes the global flag that isTutorialShown reads.
        preferences.edit().putBoolean("PREF_GT_HAS_SEEN_GOOGLE_ASSISTANT_HINT", enabled).apply();
    }

    @Override
    public void setSyncEnabled(boolean syncEnabled){
        // Stored per selected SGTIN; see isSyncEnabled.
        putSgtinBoolean("PREF_TIMEZONE_SET_INITIALLY", syncEnabled, preferences);
    }

    @Override
    public Map<String, AccessPoint> getAccessPoints() {
        // Rebuilds the map from the stored set, keyed by each point's getSgtin. Strings that
        // AccessPoint.fromJSON turns into null are skipped, and stored points with the same SGTIN
        // collapse into one entry.
        Map<String, AccessPoint> accessPoints = new HashMap<>();
        for (String accessPointJson : preferences.getStringSet("PREF_ACCESS_POINT_MAP", new HashSet<String>())) {
            AccessPoint accessPoint = AccessPoint.fromJSON(accessPointJson);
            if (accessPoint != null) {
                accessPoints.put(accessPoint.getSgtin(), accessPoint);
            }
        }
        // Creates a default access point for the current SGTIN
        if (accessPoints.size() == 0 && getUserName() != null && !getUserName().equals("")) {
            // With nothing stored and an SGTIN selected, this creates a point named by the my_home
            // string resource, with "" as its third argument and the global CLIENT_ID. The point
            // is saved at once, so repeated calls return the same entry.
            AccessPoint accessPoint = new AccessPoint(getUserName(), appContext.getResources().getString(R.string.my_home), "",
                    preferences.getString("CLIENT_ID", ""));
            accessPoints.put(accessPoint.getSgtin(), accessPoint);
            saveAccessPoints(accessPoints);
        }
        return accessPoints;
    }

    @Override
    public boolean hasSettingFor(String name) {
        // Compares with the value that setAcceptedPrivacyPolicyVersion writes.
        return name.equals(preferences.getString("accepted_privacy_policy_version", ""));
    }

    @Override
    public MeasurementFavorite getMeasurementFavorite(String key) {
        // Linear scan of the selected SGTIN's favorites by id; returns null when none matches.
        Collection<MeasurementFavorite> measurementFavoriteList = getMeasurementFavorites();
        if (measurementFavoriteList != null) {
            for (MeasurementFavorite favorite : measurementFavoriteList) {
                if (favorite.getId().equals(key)) {
                    return favorite;
                }
            }
        }
        return null;
    }

    @Override
    public void setRoomOrderingSettings(Collection<RoomOrderingSettingEntry> entries) {
        // Merges into the room ordering map that getRoomOrderingSettings reads.
        saveRoomOrderingEntries("PREF_ROOM_ORDERING_SETTINGS", entries);
    }

    @Override
    public UISolution getSolution(String device) {
        // Same layout as setSolution: selected SGTIN, then zone, then solution.
        Map<String, HashMap<String, UISolution>> solutionMap = new HashMap<>();
        TypeReference<HashMap<String, HashMap<String, UISolution>>> typeRef
                = new TypeReference<HashMap<String, HashMap<String, UISolution>>>() {
        };
        try {
            String json = preferences.getString("PREF_PREFERRED_ROOMCONTROL_VIEW", "");
            solutionMap = JsonMapperConfig.mapper.readValue(json, typeRef);
        } catch (Exception e) {
        }
        if (solutionMap.size() == 0) {
            // Legacy path: each "zone:solution" string of the old set, in the colon layout that
            // migrateRoomControlView writes, is turned into a UISolution by name. setSolution then
            // stores it, replacing the set with JSON.
            Set<String> oldPreferredRoomControlView = preferences.getStringSet("PREF_PREFERRED_ROOMCONTROL_VIEW", new HashSet<String>());
            for (String entry : oldPreferredRoomControlView) {
                String[] splitEntry = entry.split(":", 2);
                if (splitEntry.length == 2) {
                    UISolution solution = UISolution.valueOf(splitEntry[1]);
                    setSolution(splitEntry[0], solution);
                }
            }
            // Check for scenario where map is empty, but contains old data
            if (oldPreferredRoomControlView.size() > 0) {
                getSolution(device);
            }
        }
        // Returns null when the selected SGTIN has no map or no entry for device.
        if (solutionMap.get(getUserName()) == null) {
            return null;
        }
        return solutionMap.get(getUserName()).get(device);
    }

    @Override
    public void setWarningLevel(int level) {
        // Read by getWarningLevel, whose default is 1.
        preferences.edit().putInt("PREF_HOME_SCREEN_STYLE", level).apply();
    }

    @Override
    public void setLocale(String device) {
        // Clears the given SGTIN's data through clearSgtinData; the access point list is not
        // changed.
        clearSgtinData(device);
    }

    public boolean hasSeenNoAccessAuthorization() {
        return preferences.getBoolean("PREF_GT_HAS_SEEN_NO_ACCESS_AUTHORIZATION", false);
    }

    @Override
    public void setLastDevice(String name) {
        preferences.edit().putString("accepted_alexa_privacy_policy_version", name).apply();
    }

    @Override
    public void resetSettings() {
        // Drops the selected SGTIN's camera access and refresh tokens. Both maps are written back
        // even if the entries were absent, and other SGTINs keep theirs.
        Map<String, String> accessTokenMap = readJsonMap("CAMERA_ACCESS_TOKEN", String.class, preferences);
        Map<String, String> refreshTokenMap = readJsonMap("CAMERA_REFRESH_TOKEN", String.class, preferences);

        String user = getUserName();
        if (user != null) {
            accessTokenMap.remove(user);
            writeJsonMap(accessTokenMap, "CAMERA_ACCESS_TOKEN", preferences);
            refreshTokenMap.remove(user);
            writeJsonMap(refreshTokenMap, "CAMERA_REFRESH_TOKEN", preferences);
        }
    }

    @Override
    public Boolean getCachedFlag() {
        // Global flag written by setCachedFlag; false by default.
        return preferences.getBoolean("PREF_MULTIPLE_SELECTION_ALERT_SHOWN", false);
    }

    @Override
    public void setTimestamps(Map<String, Long> timestampMap) {
        // Replaces the selected SGTIN's whole timestamp map, the one getTimestamps returns; other
        // SGTINs keep theirs.
        Map<String, Map> mSettingsMap = readJsonMap("PREF_SUCCESSFUL_UPDATE_TIMESTAMPS", Map.class, preferences);
        mSettingsMap.put(getUserName(), timestampMap);
        writeJsonMap(mSettingsMap, "PREF_SUCCESSFUL_UPDATE_TIMESTAMPS", preferences);
    }

    @Override
    public int getCameraCount() {
        // Returns the in-memory value from setRetryDelay, or -1 before it is set.
        return selectedIndex;
    }

    @Override
    public void setWeatherOrdering(Collection<WeatherOrderingSettingsEntry> entries) {
        // Merges entries into the selected SGTIN's weather ordering keyed by toIdString, so an
        // entry with the same id string replaces an earlier one. A legacy string set under the key
        // makes getString throw inside the try, and the JSON write then replaces it.
        Map<String, HashMap<String, WeatherOrderingSettingsEntry>> weatherOrdering = new HashMap<>();
        TypeReference<HashMap<String, HashMap<String, WeatherOrderingSettingsEntry>>> typeRef
                = new TypeReference<HashMap<String, HashMap<String, WeatherOrderingSettingsEntry>>>() {};
        try {
            String mapString = preferences.getString("PREF_WEATHER_ORDERING_SETTINGS", "");
            weatherOrdering = JsonMapperConfig.mapper.readValue(mapString, typeRef);
        } catch (Exception e) {
        }
        if (weatherOrdering != null) {
            HashMap<String, WeatherOrderingSettingsEntry> userEntries = weatherOrdering.get(getUserName());
            if (userEntries == null) {
                userEntries = new HashMap<>();
            }
            for (WeatherOrderingSettingsEntry entry : entries) {
                userEntries.put(entry.toIdString(), entry);
            }
            weatherOrdering.put(getUserName(), userEntries);
            writeJsonMap(weatherOrdering, "PREF_WEATHER_ORDERING_SETTINGS", preferences);
        }
    }

    public Map<String, String> readAuthorizationPin(){
        // Public reader of the PREF_AUTHORIZATION_PIN map. It returns null when the key is unset
        // or unreadable, and callers check for that.
        String mapString = preferences.getString("PREF_AUTHORIZATION_PIN", "");
        Map<String, String> authorizationPinMap = null;
        try {
            authorizationPinMap = JsonMapperConfig.mapper.readValue(mapString, Map.class);
        }catch (Exception e){
        }
        return authorizationPinMap;
    }

    @Override
    public void clearSession() {
        // Writes the global flag that isPasswordSaved reads.
        preferences.edit().putBoolean("root_detect_dialog_dismissed", true).apply();
    }

    @Override
    public void setWifiOnly(boolean wifiOnly) {
        // Writes the flag that hasRoomOrdering reads.
        preferences.edit().putBoolean("PREF_GT_HAS_SEEN_NO_SYSTEM_PIN_SET", wifiOnly).apply();
    }

    @Override
    public void addAccessPoint(AccessPoint newPoint) {
        // getAccessPoints may first create a default point for the selected SGTIN, so both points
        // can end up stored. A point with the same SGTIN as a stored one replaces it.
        Map<String, AccessPoint> accessPoints = getAccessPoints();
        // newPoint is stored even when no access points are stored and no SGTIN is selected.
        accessPoints.put(newPoint.getSgtin(), newPoint);
        saveAccessPoints(accessPoints);
    }

    @Override
    public long getLastSeenTime() {
        // Reads the humidity warning key that setDeviceTime writes.
        return getSgtinLong("GT_LAST_HUMIDITY_WARNING_DISMISS_TIMESTAMP", 0, preferences);
    }

    public long getLastSecurityAlarmTimestamp() {
        // The same key is written by setPollInterval.
        return getSgtinLong("GT_LAST_SECURITY_ALARM_DISMISS_TIMESTAMP", 0L, preferences);
    }

    @Override
    public void setCachedFlag(Boolean cached) {
        preferences.edit().putBoolean("PREF_MULTIPLE_SELECTION_ALERT_SHOWN", cached).apply();
    }

    @Override
    public void setCurrentMode(int currentMode) {
        preferences.edit().putInt("PREF_ENC_METHOD", currentMode).apply();
    }

    @Override
    public Map<String, Long> getTimestamps() {
        // Returns the map that setTimestamps stored for the selected SGTIN, or an empty map. The
        // cast is unchecked, so the values are whatever numeric type Jackson produced, such as
        // Integer for small numbers.
        Map<String, Long> timestamps = (Map<String, Long>) readJsonMap("PREF_SUCCESSFUL_UPDATE_TIMESTAMPS", Map.class, preferences).get(getUserName());
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }
        return timestamps;
    }

    @Override
    public void setDeviceTime(long timestampForDeviceTime) {
        putSgtinLong("GT_LAST_HUMIDITY_WARNING_DISMISS_TIMESTAMP", timestampForDeviceTime, preferences);
    }

    @Override
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public boolean isModeSupported(int id) {
        // True only when setRetryCount last stored exactly id. The default -1 means an id of -1
        // matches an unset value.
        return preferences.getInt("PREF_GT_HAS_SEEN_WHATS_NEW_VERSION", -1) == id;
    }

    @Override
    public void setFlags(Map<String, Boolean> personalized) {
        // Replaces the selected SGTIN's filtered-events map that getBooleanSettings reads.
        Map<String, Map> mSettingsMap = readJsonMap("PREF_EVENT_LOG_FILTERED_EVENTS", Map.class, preferences);
        mSettingsMap.put(getUserName(), personalized);
        writeJsonMap(mSettingsMap, "PREF_EVENT_LOG_FILTERED_EVENTS", preferences);
    }

    @Override
    public synchronized String getAuthToken() {
        // The cache is read and filled under this instance's monitor, and resolveValue and
        // storeCredentials are re-entered from here on the same monitor. An empty cached string
        // counts as set and is returned.
        String token = cachedAuthToken;
        if (token != null) {
            return token;
        }
        return resolveValue(appContext, getUserName(), true);
    }

    @Override
    public String getClientId() {
        // Client id for the selected SGTIN; see getClientIdFor.
        return getClientIdFor(getUserName());
    }

    @Override
    public void setCurrentRoom(String currentRoom) {
        this.currentRoom = currentRoom;
    }

    @Override
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public int getConnectionCount() {
        return preferences.getInt("time_absence", 0);
    }

    /**
     * @return SGTIN of the selected access point
     */
    @Override
    public String getUserName(){
        // Returns "" when no SGTIN has been selected, and per-SGTIN maps then use "" as their key.
        return preferences.getString("PREF_SGTIN", "");
    }

    @Override
    public void setRoomsList(Collection<RoomOrderingSettingEntry> mRoomOrdering) {
       // Merges into the group ordering map that getGroupOrderingSettings reads.
       saveRoomOrderingEntries("PREF_LS_GROUP_ORDERING_SETTINGS", mRoomOrdering);
    }

    @Override
    public void setStringMap(Map<String, String> bytes) {
        // Replaces the whole global map that getStringSettings reads.
        writeJsonMap(bytes, "PREF_NOTIFICATION_CUSTOM_SOUND_MAP", preferences);
    }

    @Override
    public String getDeviceScannerValue() {
        return deviceScannerValue;
    }

    @Override
    @Deprecated
    public boolean isLowBatteryNotificationEnabled() {
        return preferences.getBoolean("PREF_PUSHNOTIFICATION_ENABLED_LOWBAT", true);
    }

    @Override
    public String getDeviceId() {
        // Same migration as getStringForKey, done through setServerUrl. With no readable JSON map,
        // a legacy plain string under the key is stored under the selected SGTIN and returned. A
        // map without this SGTIN gives "".
        Map<String, String> profileNameMap = readJsonMap("PREF_CACHE_API_VERSION", String.class, preferences);
        String profile = profileNameMap.get(getUserName());
        if (profileNameMap.size() == 0){
            profile = preferences.getString("PREF_CACHE_API_VERSION", "");
            setServerUrl(profile);
        }
        if (profile == null) {
            return "";
        }
        return profile;
    }

    @Override
    public void setEncryptedPin(String encryptedPin) {
        // Writes websocket_url, which getPreferredHost reads.
        preferences.edit().putString("websocket_url", encryptedPin).apply();
    }

    @Override
    public void setPinHash(String pin) {
        // A non-empty pin is encrypted with the selected SGTIN as key before it is stored. A null
        // or empty pin is stored as given, and getLanguage then reports it as null.
        if (pin != null && !pin.isEmpty()) {
            KeystoreEncryptor ke = new KeystoreEncryptor(appContext, this);
            String encryptedHash = ke.encrypt(getUserName(), pin);
            putSystemPinEntry(encryptedHash);
        } else {
            putSystemPinEntry(pin);
        }
    }

    @Override
    public void setUserName(String sgtin) {
        // Changing the SGTIN switches every per-SGTIN read and write to the new key.
        // cachedAuthToken keeps its value; clearCache makes getAuthToken decrypt for the new
        // SGTIN.
        preferences.edit().putString("PREF_SGTIN", sgtin).apply();
    }

    @Override
    public synchronized void setEncryptionMode(int mode){
        // Synchronized like getSyncState.
        preferences.edit().putInt("PREF_ENC_FLAG", mode).apply();
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public void setLastSafetyAlarmTimestamp(long timestamp) {
        // Read back by getLastSafetyAlarmTimestamp.
        putSgtinLong("GT_LAST_SAFETY_ALARM_DISMISS_TIMESTAMP", timestamp, preferences);
    }

    @Override
    public List<CameraDeviceModel> getCameraDevices(String email) {
        // email is itself the preference key. Its JSON map holds one device list per SGTIN, and
        // only the selected SGTIN's list is parsed. An unreadable or empty map gives an empty
        // list, and a malformed list is printed and also gives an empty list.
        List<CameraDeviceModel> cameraDeviceModels = new ArrayList<>();
        Map<String, String> email_map = readJsonMap(email, String.class, preferences);
        if (email_map.size() == 0) {
            return new ArrayList<>();
        }
        try {
            cameraDeviceModels.addAll(parseCameraDevices(email_map));
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return cameraDeviceModels;
    }

    @Override
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    @Override
    public void setRetryDelay(int i) {
        // Stored only in memory; see getCameraCount.
        selectedIndex = i;
    }

    @Override
    public void setLastError(String name) {
        // Stored per SGTIN; see getRegion.
        putSgtinString("PREF_META_GROUP_ROW_TYPES", name, preferences);
    }

    @Override
    public String getProfileName() {
        return profileName;
    }

    /**
     * @return Server URL as String
     */
    @Override
    public String getCountry(){
        // Global value written by setSsid; "" when unset.
        return preferences.getString("rest_url", "");
    }

    @Override
    public void setCameraDevices(String current_email, List<CameraDeviceModel> cameraDevices) {
        // Writes a new map holding only the selected SGTIN's list under the key current_email, so
        // lists stored there for other SGTINs are replaced. The list becomes the JSON array text
        // of CameraDeviceModel.toJson objects, the form that parseCameraDevices reads.
        String mail = getUserName();
        JSONArray jsonArray = new JSONArray();
        for (CameraDeviceModel camModel : cameraDevices) {
            jsonArray.put(CameraDeviceModel.toJson(camModel));
        }
        String value = jsonArray.toString();
        Map<String, String> mapAllMails = new HashMap<>();
        mapAllMails.put(mail, value);
        writeJsonMap(mapAllMails, current_email, preferences);
    }

    @Override
    public void setOwner(String owner) {
        this.owner = owner;
    }

    @Override
    public String getAppVersion() {
        return preferences.getString("app_version", "");
    }

    @Override
    public void setPinCode(String pinCode) {
        // Writes the value that isGooglePrivacyPolicyAccepted compares against.
        preferences.edit().putString("accepted_google_privacy_policy_version", pinCode).apply();
    }

    @Override
    public long getLastConnectTime() {
        // Reads the heating failure key that setSyncInterval writes.
        return getSgtinLong("GT_LAST_HEATING_FAILURE_ALERT_DISMISS_TIMESTAMP", 0, preferences);
    }

    @Override
    public int getWarningLevel() {
        return preferences.getInt("PREF_HOME_SCREEN_STYLE", 1);
    }

    public Map<String, UISolution> getSolutions() {
        // Returns all zone solutions of the selected SGTIN, or an empty map. Unlike getSolution,
        // it skips the legacy string set conversion.
        Map<String, HashMap<String, UISolution>> solutionMap = new HashMap<>();
        TypeReference<HashMap<String, HashMap<String, UISolution>>> typeRef
                = new TypeReference<HashMap<String, HashMap<String, UISolution>>>() {
        };
        try {
            String json = preferences.getString("PREF_PREFERRED_ROOMCONTROL_VIEW", "");
            solutionMap = JsonMapperConfig.mapper.readValue(json, typeRef);
        } catch (Exception e) {
        }
        Map<String, UISolution> solutions = solutionMap.get(getUserName());
        return solutions == null ? new HashMap<String, UISolution>() : solutions;
    }

    @Override
    public boolean isHttps() {
        // Inverts the flag that setNotificationsEnabled stores inverted; true when unset.
        return !preferences.getBoolean("disable_proxy_request", false);
    }

    @Override
    @Deprecated
    public boolean isRemembered() {
        // Defaults to true, because nothing in this class writes this key.
        return preferences.getBoolean("PREF_PUSHNOTIFICATION_ENABLED_ACTIVATIONERROR_AND_ALARM", true);
    }

    @Override
    public void setDeviceScannerValue(String currentValue) {
        this.deviceScannerValue = currentValue;
    }

    @Override
    public boolean isPasswordSaved(){
        // Global flag written by clearSession; false until then.
        return preferences.getBoolean("root_detect_dialog_dismissed", false);
    }

    @Override
    public long getUpdateTime() {
        // Reads what setTokenExpiry writes.
        return getSgtinLong("GT_LAST_INTRUSION_ALARM_DISMISS_TIMESTAMP", 0L, preferences);
    }

    @Override
    public String getServerName() {
        return serverName;
    }

    @Override
    public void setCameraSettings(Set<CameraSettingsModel> settings) {
        throw new UnsupportedOperationException("not supported in settings v1");
    }

    /**
     * When allowed, the process gets bound to a Wi-Fi network as soon as one is available.
     */
    @Override
    public void setNetworkAllowed(Context context, boolean allowed) {
        // Any earlier pending request is dropped first, so this instance has at most one Wi-Fi
        // request active.
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        synchronized (this) {
            if (wifiNetworkCallback != null) {
                connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
                wifiNetworkCallback = null;
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && allowed) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            synchronized (this) {
                // requestNetwork runs while the monitor is held. onAvailable synchronizes on the
                // same object, so its identity check cannot run before wifiNetworkCallback holds
                // this callback. A callback that a later call has replaced or cleared returns
                // without binding.
                wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        synchronized (PreferenceSettings.this) {
                            if (wifiNetworkCallback != this) {
                                return;
                            }
                            // The callback clears the field and unregisters itself after binding,
                            // so one request binds the process at most once. From Marshmallow on
                            // it binds with bindProcessToNetwork, and before that with the static
                            // setProcessDefaultNetwork.
                            wifiNetworkCallback = null;
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                connectivityManager.bindProcessToNetwork(network);
                            } else {
                                ConnectivityManager.setProcessDefaultNetwork(network);
                            }
                            connectivityManager.unregisterNetworkCallback(this);
                        }
                    }
                };
                connectivityManager.requestNetwork(builder.build(), wifiNetworkCallback);
            }
        }

        // Trace: allowed false on Marshmallow or later unbinds with bindProcessToNetwork(null).
        // Every other case from Lollipop on, including allowed true, takes the else branch and
        // calls setProcessDefaultNetwork(null). The current default network is cleared right away,
        // and a new Wi-Fi binding comes only from onAvailable. Below Lollipop nothing is requested
        // or cleared.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !allowed) {
            connectivityManager.bindProcessToNetwork(null);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }

    @Override
    public void setAlias(String alias) {
        // Stores alias as the selected SGTIN's camera refresh token, which getRefreshToken
        // returns.
        putCameraToken(alias, "CAMERA_REFRESH_TOKEN");
    }

    @Override
    public long getCacheTimestamp() {
        // Reads the CLIENT_ADDED_TS value that setLastUpdateTime writes.
        return getSgtinLong("CLIENT_ADDED_TS", 0L, preferences);
    }

    @Override
    public String getLanguage() {
        // Decrypts the selected SGTIN's system PIN stored by setPinHash, using the SGTIN as key.
        // Returns null when the map is missing or the entry is null or empty.
        Map<String, String> pinMap = readSystemPinMap();
        if (pinMap == null) {
            return null;
        }
        String pinEntry = pinMap.get(getUserName());
        if (pinEntry != null && !pinEntry.isEmpty()) {
            return new KeystoreEncryptor(appContext, this).decryptWithKey(pinEntry, getUserName());
        }
        return null;
    }

    @Override
    public boolean hasSeenWhatsNew() {
        return preferences.getBoolean("PREF_GT_HAS_SEEN_WHATS_NEW", false);
    }

    public boolean isWsStatusDisplayed() {
        // True unless the flag was stored as false; nothing in this class writes it.
        return preferences.getBoolean("display_ws_status", true);
    }

    @Override
    public String getCurrentRoom() {
        return currentRoom;
    }

    @Override
    public void saveAccessPoint(AccessPoint accessPoint) {
        // Same as addAccessPoint: replaces any point with the same SGTIN and saves the whole set.
        Map<String, AccessPoint> accessPoints = getAccessPoints();
        accessPoints.put(accessPoint.getSgtin(), accessPoint);
        saveAccessPoints(accessPoints);
    }

    @Override
    public void setFavoriteSettings(AuthRequest authRequest) {
        // Removes the request stored under authRequest.key for the selected SGTIN. Without an
        // inner map for that SGTIN, nothing is written.
        Map<String, Map> stringMapMap = readJsonMap("PREF_PIN_TO_BIOMETRIC_LINKS", Map.class, preferences);
        Map<String, String> favoriteDetails = (Map<String, String>) stringMapMap.get(getUserName());
        if (favoriteDetails != null){
            favoriteDetails.remove(authRequest.key);
            writeJsonMap(stringMapMap, "PREF_PIN_TO_BIOMETRIC_LINKS", preferences);
        }
    }

    @Override
    public String getClientSecret(){
        // Read from the app's string resources, not from preferences.
        return resources.getString(R.string.proxy_url);
    }

    @Override
    public boolean isEulaAccepted(String version) {
        return version.equals(preferences.getString("accepted_eula_version", ""));
    }

    @Override
    public boolean hasRoomOrdering() {
        // Reads the flag that setWifiOnly writes; false by default.
        return preferences.getBoolean("PREF_GT_HAS_SEEN_NO_SYSTEM_PIN_SET", false);
    }

    @Override
    public Map<String, RoomOrderingSettingEntry> getRoomOrderingSettings() {
        // Room ordering under PREF_ROOM_ORDERING_SETTINGS, written by setRoomOrderingSettings.
        return readRoomOrderingEntries("PREF_ROOM_ORDERING_SETTINGS");
    }

    @Override
    public String getSerialNumber(){
        // In-memory value from setSerialNumber; "" for a new instance.
        return serialNumber;
    }

    @Override
    public void setBooleanMap(Map<String, Boolean> map) {
        // Replaces the whole global map that getFlags reads.
        writeJsonMap(map, "PREF_FINISHED_MISSIONS", preferences);
    }

    @Override
    public void setDebugMode(boolean compressed) {
    }

    @Override
    public boolean requireFts() {
        return false;
    }
}

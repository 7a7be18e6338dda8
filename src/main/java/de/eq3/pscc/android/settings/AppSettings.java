/*
 * Declares one contract for reading and writing app state, such as server addresses, tokens and
 * PINs, privacy-policy acceptances, dismiss timestamps, orderings, camera data and UI choices.
 * SettingsFactory returns it as a SettingsFacade or an InMemorySettingsFacade. Each is built over
 * two preference files: a global one shared by every account and a local one named after the
 * installation id. KeystoreEncryptor reads and writes the encryption method and encryption flag
 * through it. It also hands decrypted tokens back through storeAuthToken, so those members carry
 * the state of its migration between schemes.
 */
package de.eq3.pscc.android.settings;

import android.content.Context;

import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.cache.settings.WeatherOrderingSettingsEntry;
import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.measuring.MeasurementFavorite;
import de.eq3.pscc.android.auth.AuthRequest;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AppSettings {

    boolean hasSeenGoogleAssistantHint();

    long getSystemPinTimestampLastCorrect();

    Map<String, Boolean> getEventLogFilteredEvents();

    void setAcceptedPrivacyPolicyVersion(String version);

    void setCacheApiVersion(String apiVersion);

    /**
     * Takes the installation id and a callUpgrade flag, the same pair that storeAuthToken
     * receives. The no-argument getAuthToken takes neither.
     */
    String getAuthToken(Context context, String installationId, boolean callUpgrade);

    void setSelectedTab(int tab);

    void removeAuthorizationPin(String key);

    boolean isThrottledRestApi();

    void setHomeScreenBackground(int background);

    boolean isAcceptedConradPrivacyPolicyVersion(String version);

    String getCameraAccessToken();

    void setClientAddedTimestamp(long timestamp);

    void setLastDeviceReadyForUpdateTimestamp(long timestamp);

    void addMeasurementFavorite(MeasurementFavorite measurementFavorite);

    long getLastDeviceReadyForUpdateTimestamp();

    Map<String, AuthRequest> getPinToBiometricLinks();

    void setLastIntrusionAlarmDismissTimestamp(long timestamp);

    int getHomeScreenBackground();

    void setCameraAccessToken(String accessToken);

    long getLastSafetyAlarmDismissTimestamp();

    void setLastHeatingFailureAlertDismissTimestamp(long timestamp);

    void setThrottledRestApi(boolean throttled);

    /**
     * Scoped by installation id, like the three-argument getAuthToken and storeAuthToken.
     */
    void clearAuthToken(String installationId);

    void setSolution(String key, UISolution solution);

    String getMetaGroupRowTypes();

    String getWebsocketUrl();

    void setTimeAbsence(int timeAbsence);

    void setRestUrl(String restUrl);

    /**
     * KeystoreEncryptor uses 0 after a passed round-trip check and 1 while a check is running. It
     * uses 2 after a failed check, and also when it finds 1 with a stored method of 0.
     */
    int getEncryptionFlag();

    Set<CameraSettingsModel> getCameraSettings();

    @Deprecated
    boolean isPushNotificationSecurityModeChangeEnabled();

    void clearCache();

    void storeAuthorizationPin(String key, String pin);

    boolean isAcceptedGooglePrivacyPolicyVersion(String version);

    boolean hasClientId();

    void setAppVersion(String appVersion);

    void setProxyEnabled(boolean enabled);

    boolean isLoggedIn();

    int getMigrationLevel();

    void setHasSeenWhatsNew(int versionCode);

    void storePinToBiometricLink(AuthRequest authRequest);

    String getClientIdFor(String installationId);

    void setAppName(String appName);

    Map<String, Boolean> getFinishedMissions();

    Map<String, WeatherOrderingSettingsEntry> getWeatherOrdering();

    void removeMeasurementFavorite(MeasurementFavorite measurementFavorite);

    @Deprecated
    boolean isPushNotificationClientAddedEnabled();

    boolean isAcceptedAlexaPrivacyPolicyVersion(String version);

    void setSystemPinTimestampLastCorrect(long timestamp);

    @Deprecated
    boolean isPushNotificationMaintenanceEnabled();

    /**
     * Holds the scheme number KeystoreEncryptor last encrypted with: 0 none, 1 and 2 RSA in the
     * Android keystore, 3 AES in the keystore, 4 AES keyed by the Android id. A value of 0 also
     * makes decryptWithKey read the stored string as raw bytes instead of Base64.
     */
    int getEncryptionMethod();

    Map<String, String> getNotificationCustomSoundMap();

    void setTimezone(String timezone);

    void setLastSecurityAlarmDismissTimestamp(long timestamp);

    void setAccessToken(String accessToken);

    String getAuthorizationPin(String key);

    void setAcceptedConradPrivacyPolicyVersion(String version);

    Collection<MeasurementFavorite> getMeasurementFavorites();

    String getCameraRefreshToken();

    Map<String, RoomOrderingSettingEntry> getLsGroupOrdering();

    boolean isTimezoneSetInitially();

    boolean removeInstallation(String installationId);

    /**
     * After a passed round-trip check, KeystoreEncryptor passes the decrypted plain text first,
     * getInstallationId() second and false for callUpgrade.
     */
    void storeAuthToken(String token, String installationId, boolean callUpgrade);

    void setHasSeenGoogleAssistantHint(boolean hasSeen);

    void setTimezoneSetInitially(boolean set);

    void setDebugMode(boolean debugMode);

    Map<String, AccessPoint> getAccessPoints();

    boolean isAcceptedPrivacyPolicyVersion(String version);

    MeasurementFavorite getMeasurementFavorite(String macAddress);

    void setRoomOrdering(Collection<RoomOrderingSettingEntry> entries);

    UISolution getSolution(String key);

    void setHomeScreenStyle(int style);

    void clearLocalSettings(String installationId);

    void setAcceptedAlexaPrivacyPolicyVersion(String version);

    void clearCameraTokens();

    /**
     * Getter and setter use a boxed Boolean, so callers must check the return for null before
     * unboxing it.
     */
    Boolean getMultipleSelectionAlertShown();

    void setTimestamps(Map<String, Long> timestampMap);

    int getCameraCount();

    void setWeatherOrdering(Collection<WeatherOrderingSettingsEntry> weatherOrdering);

    void dismissRootDetectDialog();

    void setHasSeenNoSystemPinSet(boolean hasSeen);

    void updateAccessPoint(AccessPoint accessPoint);

    long getLastHumidityWarningDismissTimestamp();

    void setMultipleSelectionAlertShown(Boolean shown);

    /**
     * KeystoreEncryptor writes this after each public encryption but never during a round-trip
     * check. The value must therefore describe how the last stored ciphertext was written.
     */
    void setEncryptionMethod(int encryptionMethod);

    Map<String, Long> getTimestamps();

    void setLastHumidityWarningDismissTimestamp(long timestamp);

    void removeAccessPoint(String ssid);

    boolean hasSeenWhatsNewVersion(int versionCode);

    void setEventLogFilteredEvents(Map<String, Boolean> filteredEvents);

    /**
     * Takes neither the installation id nor the upgrade flag of the three-argument overload.
     */
    String getAuthToken();

    String getClientId();

    void removeStoredValue(String valueKey);

    void setApTypeName(String apTypeName);

    int getTimeAbsence();

    /**
     * KeystoreEncryptor pairs this value with storeAuthToken when it saves a token again after a
     * passed check.
     */
    String getInstallationId();

    void setLsGroupOrdering(Collection<RoomOrderingSettingEntry> entries);

    void setNotificationCustomSoundMap(Map<String, String> soundMap);

    String getPassword();

    @Deprecated
    boolean isPushNotificationLowBatEnabled();

    String getCacheApiVersion();

    void setWebsocketUrl(String websocketUrl);

    void setSystemPin(String systemPin);

    /**
     * SettingsFactory.createSettings calls this on the global preferences each time it builds
     * settings. createInitializedSettings instead sets the active account on the in-memory facade.
     */
    void setInstallationId(String installationId);

    /**
     * verifyRoundTrip writes 1 before its check and its callers write 0 or 2 afterwards. A stored
     * 1 therefore means a check started but no outcome was recorded.
     */
    void setEncryptionFlag(int encryptionFlag);

    String getServerName();

    void setLastSafetyAlarmDismissTimestamp(long timestamp);

    List<CameraDeviceModel> getCameraDevices(String key);

    void setMacAddress(String macAddress);

    void setRetryDelay(int retryDelay);

    void setMetaGroupRowTypes(String rowTypes);

    String getSerialNumber();

    String getRestUrl();

    void setCameraDevices(String key, List<CameraDeviceModel> cameraDevices);

    void setCurrentRoom(String currentRoom);

    String getAppVersion();

    void setAcceptedGooglePrivacyPolicyVersion(String version);

    long getLastHeatingFailureAlertDismissTimestamp();

    int getHomeScreenStyle();

    boolean isProxyEnabled();

    @Deprecated
    boolean isPushNotificationActivationErrorAndAlarmEnabled();

    void setProfileName(String profileName);

    boolean isRootDetectDialogDismissed();

    long getLastIntrusionAlarmDismissTimestamp();

    String getApTypeName();

    void setCameraSettings(Set<CameraSettingsModel> cameraSettings);

    /**
     * Unlike the other setters it also takes a Context.
     */
    void setNetworkAllowed(Context context, boolean networkAllowed);

    void setCameraRefreshToken(String refreshToken);

    long getClientAddedTimestamp();

    String getSystemPin();

    boolean hasSeenWhatsNew();

    String getSessionToken();

    void setAccessPoint(AccessPoint accessPoint);

    void removePinToBiometricLink(AuthRequest authRequest);

    String getProxyUrl();

    boolean hasAccessPoint(String ssid);

    boolean hasSeenNoSystemPinSet();

    Map<String, RoomOrderingSettingEntry> getRoomOrdering();

    String getSettingsName();

    void setFinishedMissions(Map<String, Boolean> finishedMissions);

    boolean isDebugEnabled();

    void setClientId(String clientId);

    void setPassword(String value);

    void setMigrationLevel(int migrationLevel);


    boolean isNotificationsEnabled();
}

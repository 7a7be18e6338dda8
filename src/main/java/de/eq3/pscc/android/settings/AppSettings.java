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

/**
 * Settings seen by the app; SettingsFactory returns a SettingsFacade or an InMemorySettingsFacade
 * as this type, each backed by the global and the per-account preference files.
 */
public interface AppSettings {

    boolean hasSeenGoogleAssistantHint();

    long getSystemPinTimestampLastCorrect();

    Map<String, Boolean> getEventLogFilteredEvents();

    void setAcceptedPrivacyPolicyVersion(String userName);

    void setCacheApiVersion(String serverUrl);

    String resolveValue(Context context, String key, boolean raw);

    void setSelectedTab(int tab);

    void removeAuthorizationPin(String name);

    boolean isThrottledRestApi();

    void setHomeScreenBackground(int themeIndex);

    boolean isAcceptedConradPrivacyPolicyVersion(String name);

    String getCameraAccessToken();

    void setClientAddedTimestamp(long updateTimestamp);

    void setLastDeviceReadyForUpdateTimestamp(long timestamp);

    void addMeasurementFavorite(MeasurementFavorite measurementFavorite);

    long getLastDeviceReadyForUpdateTimestamp();

    Map<String, AuthRequest> getPinToBiometricLinks();

    void setLastIntrusionAlarmDismissTimestamp(long expires);

    int getHomeScreenBackground();

    void setCameraAccessToken(String email);

    long getLastSafetyAlarmDismissTimestamp();

    void setLastHeatingFailureAlertDismissTimestamp(long interval);

    void setThrottledRestApi(boolean autoConnect);

    void clearAuthToken(String token);

    void setSolution(String key, UISolution solution);

    String getMetaGroupRowTypes();

    String getWebsocketUrl();

    void setTimeAbsence(int displayMode);

    void setRestUrl(String ssid);

    /**
     * KeystoreEncryptor reads 0, 1 and 2 here. With a stored scheme of 0, only 0 runs a round-trip
     * check and 1 sets encryption mode 2 without one. With any other stored scheme, 0 and 2 run
     * the check.
     */
    int getEncryptionFlag();

    Set<CameraSettingsModel> getCameraSettings();

    @Deprecated
    boolean isPushNotificationSecurityModeChangeEnabled();

    void clearCache();

    void storeAuthorizationPin(String key, String value);

    boolean isAcceptedGooglePrivacyPolicyVersion(String ip);

    boolean hasClientId();

    void setAppVersion(String macAddress);

    void setProxyEnabled(boolean notificationsEnabled);

    boolean isLoggedIn();

    int getMigrationLevel();

    void setHasSeenWhatsNew(int retryCount);

    void storePinToBiometricLink(AuthRequest favoriteEntry);

    String getClientIdFor(String key);

    void setAcceptedEulaVersion(String appName);

    Map<String, Boolean> getFinishedMissions();

    Map<String, WeatherOrderingSettingsEntry> getWeatherOrdering();

    void removeMeasurementFavorite(MeasurementFavorite measurementFavorite);

    @Deprecated
    boolean isPushNotificationClientAddedEnabled();

    boolean isAcceptedAlexaPrivacyPolicyVersion(String alarmName);

    void setSystemPinTimestampLastCorrect(long timestamp);

    @Deprecated
    boolean isPushNotificationMaintenanceEnabled();

    /**
     * KeystoreEncryptor decrypts with the scheme numbered by this value. 0 also makes
     * decryptWithKey use the input's bytes as they are instead of Base64-decoding them.
     */
    int getEncryptionMethod();

    Map<String, String> getNotificationCustomSoundMap();

    void setTimezone(String timezone);

    void setLastSecurityAlarmDismissTimestamp(long interval);

    void setAccessToken(String accessToken);

    String getAuthorizationPin(String alias);

    void setAcceptedConradPrivacyPolicyVersion(String host);

    Collection<MeasurementFavorite> getMeasurementFavorites();

    String getCameraRefreshToken();

    Map<String, RoomOrderingSettingEntry> getLsGroupOrdering();

    boolean isTimezoneSetInitially();

    boolean removeInstallation(String alias);

    /**
     * After a passed round-trip check, KeystoreEncryptor passes the decrypted plain text first,
     * getInstallationId() second and false for raw.
     */
    void storeAuthToken(String sessionToken, String serialNumber, boolean raw);

    void setHasSeenGoogleAssistantHint(boolean darkMode);

    void setTimezoneSetInitially(boolean vibrate);

    void setDebugMode(boolean debugMode);

    Map<String, AccessPoint> getAccessPoints();

    boolean isAcceptedPrivacyPolicyVersion(String ssid);

    MeasurementFavorite getMeasurementFavorite(String macAddress);

    void setRoomOrdering(Collection<RoomOrderingSettingEntry> roomOrdering);

    UISolution getSolution(String key);

    void setHomeScreenStyle(int warningLevel);

    void clearLocalSettings(String locale);

    void setAcceptedAlexaPrivacyPolicyVersion(String lastDevice);

    void clearCameraTokens();

    Boolean getMultipleSelectionAlertShown();

    void setTimestamps(Map<String, Long> timestampMap);

    int getCameraCount();

    void setWeatherOrdering(Collection<WeatherOrderingSettingsEntry> weatherOrdering);

    void dismissRootDetectDialog();

    void setHasSeenNoSystemPinSet(boolean wifiOnly);

    void addAccessPoint(AccessPoint accessPoint);

    long getLastHumidityWarningDismissTimestamp();

    void setMultipleSelectionAlertShown(Boolean isCached);

    /**
     * KeystoreEncryptor passes the scheme number (1 to 4) used by an encrypt call here, but not
     * during round-trip checks.
     */
    void setEncryptionMethod(int currentMode);

    Map<String, Long> getTimestamps();

    void setLastHumidityWarningDismissTimestamp(long currentTimestamp);

    void removeAccessPoint(String ssid);

    boolean hasSeenWhatsNewVersion(int mode);

    void setEventLogFilteredEvents(Map<String, Boolean> stringFlags);

    String getAuthToken();

    String getClientId();

    void removeStoredValue(String valueKey);

    void setApTypeName(String sessionId);

    int getTimeAbsence();

    String getInstallationId();

    void setLsGroupOrdering(Collection<RoomOrderingSettingEntry> roomsList);

    void setNotificationCustomSoundMap(Map<String, String> stringMap);

    String getPassword();

    @Deprecated
    boolean isPushNotificationLowBatEnabled();

    String getCacheApiVersion();

    void setWebsocketUrl(String encryptedPin);

    void setSystemPin(String pinHash);

    void setInstallationId(String nickname);

    /**
     * KeystoreEncryptor writes 1 before every round-trip check, then 0 after a passed check and 2
     * after a failed one.
     */
    void setEncryptionFlag(int encryptionMode);

    String getServerName();

    void setLastSafetyAlarmDismissTimestamp(long startTime);

    List<CameraDeviceModel> getCameraDevices(String alias);

    void setMacAddress(String macAddress);

    void setRetryDelay(int retryDelay);

    void setMetaGroupRowTypes(String lastError);

    String getSerialNumber();

    String getRestUrl();

    void setCameraDevices(String key, List<CameraDeviceModel> cameraDevices);

    void setCurrentRoom(String currentRoom);

    String getAppVersion();

    void setAcceptedGooglePrivacyPolicyVersion(String pinCode);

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

    void setNetworkAllowed(Context context, boolean networkAllowed);

    void setCameraRefreshToken(String alias);

    long getClientAddedTimestamp();

    String getSystemPin();

    boolean hasSeenWhatsNew();

    String getSessionToken();

    void setAccessPoint(AccessPoint accessPoint);

    void removePinToBiometricLink(AuthRequest authRequest);

    String getProxyUrl();

    boolean isAcceptedEulaVersion(String ssid);

    boolean hasSeenNoSystemPinSet();

    Map<String, RoomOrderingSettingEntry> getRoomOrdering();

    String getSettingsName();

    void setFinishedMissions(Map<String, Boolean> booleanMap);

    boolean isDebugEnabled();

    void setClientId(String clientId);

    void setPassword(String value);

    void setMigrationLevel(int version);


    boolean isNotificationsEnabled();
}

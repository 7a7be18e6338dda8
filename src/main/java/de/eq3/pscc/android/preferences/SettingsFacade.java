/*
 * Implements AppSettings by routing each call to one of three stores: a global AppPreferences
 * shared by all installations, the AppPreferences2 handed in for the current installation, and a
 * SessionStore kept only in memory. The active account is held in the global store as the
 * installation id. Client id, auth token and system pin lookups use it as their key, so it has to
 * be set before them. Secrets pass through a KeystoreEncryptor built fresh for each call from a
 * context and this facade. Many methods write a slot whose name differs from their own, such as
 * setPassword into the server URL slot, so each setter must stay paired with the getter that reads
 * that slot.
 */
package de.eq3.pscc.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.cache.settings.WeatherOrderingSettingsEntry;
import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.measuring.MeasurementFavorite;
import de.eq3.pscc.android.helper.ParsedAddress;
import de.eq3.pscc.android.auth.AuthRequest;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.settings2.KeystoreEncryptor;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsFacade
implements AppSettings
{
  //
  // MEMBERS
  //
  
  private final Context globalSettings;
  /**
   * Taken from the context once in the constructor; only getProxyUrl reads it.
   */
  private final Resources resources;
  /**
   * Global store for the active account, access points, accepted versions, encryption settings and
   * push flags, all shared by every installation.
   */
  private final AppPreferences globalSettings2;
  /**
   * Store for the installation's own values; each per-installation getter and setter here goes
   * through it.
   */
  private AppPreferences2 localSettings;
  /**
   * Created per facade, so values written to it are lost with the facade and are not shared
   * between facades. The pending network request it tracks is the exception, because that field is
   * static.
   */
  private final SessionStore sessionStore;
  
  
  //
  // CONSTRUCTION
  //
  
  public SettingsFacade(Context context, AppPreferences appPreferences, AppPreferences2 localPreferences)
  {
    this.globalSettings = context;
    this.resources = context.getResources();
    
    this.globalSettings2 = appPreferences;
    this.localSettings = localPreferences;
    
    this.sessionStore = new SessionStore();
  }
  
  
  //
  // IMPLEMENTATION - AppSettings
  //
  
  @Override
  public boolean hasSeenGoogleAssistantHint()
  {
    return globalSettings2.hasSeenGoogleAssistantHint();
  }
  
  /**
   * Reads the timestamp setSystemPinTimestampLastCorrect writes.
   */
  @Override
  public long getSystemPinTimestampLastCorrect()
  {
    return localSettings.getSystemPinTimestampLastCorrect();
  }
  
  /**
   * Same map setEventLogFilteredEvents writes.
   */
  @Override
  public Map<String, Boolean> getEventLogFilteredEvents()
  {
    return localSettings.getEventLogFilteredEvents();
  }
  
  /**
   * Writes the value isAcceptedPrivacyPolicyVersion checks against.
   */
  @Override
  public void setAcceptedPrivacyPolicyVersion(String version)
  {
    globalSettings2.setAcceptedPrivacyPolicyVersion(version);
  }
  
  @Override
  public void setCacheApiVersion(String apiVersion)
  {
    localSettings.setCacheApiVersion(apiVersion);
  }
  
  @SuppressWarnings("SameParameterValue")
  @Override
  public String getAuthToken(Context context, String installationId, boolean callUpgrade)
  {
    // Built on the caller's context, whereas readAuthToken passes the facade's own context. The
    // store decrypts the token saved for installationId, and callUpgrade is passed through
    // unchanged.
    KeystoreEncryptor keystoreEncryptor = new KeystoreEncryptor(context, this);
    return localSettings.getAuthToken(keystoreEncryptor, installationId, callUpgrade);
  }
  
  @Override
  public void setMigrationLevel(int migrationLevel)
  {
    globalSettings2.setMigrationLevel(migrationLevel);
  }
  
  /**
   * Removes the pin stored for key. storeAuthorizationPin writes the same entry and getAuthorizationPin reads
   * it.
   */
  @Override
  public void removeAuthorizationPin(String key)
  {
    KeystoreEncryptor keystoreEncryptor = new KeystoreEncryptor(globalSettings, this);
    localSettings.removeAuthorizationPin(key, keystoreEncryptor);
  }
  
  @Override
  public boolean isThrottledRestApi()
  {
    return localSettings.isThrottledRestApi();
  }
  
  /**
   * Read back by getHomeScreenBackground.
   */
  @Override
  public void setHomeScreenBackground(int background)
  {
    localSettings.setHomeScreenBackground(background);
  }
  
  /**
   * Checks against the value setAcceptedConradPrivacyPolicyVersion writes.
   */
  @Override
  public boolean isAcceptedConradPrivacyPolicyVersion(String version)
  {
    return globalSettings2.isAcceptedConradPrivacyPolicyVersion(version);
  }
  
  @Override
  public String getCameraAccessToken()
  {
    return localSettings.getCameraAccessToken();
  }
  
  /**
   * Read back by getClientAddedTimestamp.
   */
  @Override
  public void setClientAddedTimestamp(long timestamp)
  {
    localSettings.setClientAddedTs(timestamp);
  }
  
  /**
   * Read back by getLastDeviceReadyForUpdateTimestamp.
   */
  @Override
  public void setLastDeviceReadyForUpdateTimestamp(long timestamp)
  {
    localSettings.setLastDeviceReadyForUpdateTimestamp(timestamp);
  }
  
  @Override
  public void removeMeasurementFavorite(MeasurementFavorite favorite)
  {
    localSettings.removeMeasurementFavorite(favorite);
  }
  
  @Override
  public long getLastDeviceReadyForUpdateTimestamp()
  {
    return localSettings.getLastDeviceReadyForUpdateTimestamp();
  }
  
  /**
   * Filled by storePinToBiometricLink and emptied by removePinToBiometricLink.
   */
  @Override
  public Map<String, AuthRequest> getPinToBiometricLinks()
  {
    return localSettings.getPinToBiometricLinks();
  }
  
  /**
   * Read back by getLastIntrusionAlarmDismissTimestamp.
   */
  @Override
  public void setLastIntrusionAlarmDismissTimestamp(long timestamp)
  {
    localSettings.setLastIntrusionAlarmDismissTimestamp(timestamp);
  }
  
  @Override
  public int getHomeScreenBackground()
  {
    return localSettings.getHomeScreenBackground();
  }
  
  @Override
  public void setCameraAccessToken(String accessToken)
  {
    localSettings.setCameraAccessToken(accessToken);
  }
  
  @Override
  public long getLastSafetyAlarmDismissTimestamp()
  {
    return localSettings.getLastSafetyAlarmDismissTimestamp();
  }
  
  /**
   * Read back by getLastHeatingFailureAlertDismissTimestamp.
   */
  @Override
  public void setLastHeatingFailureAlertDismissTimestamp(long timestamp)
  {
    localSettings.setLastHeatingFailureAlertDismissTimestamp(timestamp);
  }
  
  @Override
  public void setThrottledRestApi(boolean throttled)
  {
    localSettings.setThrottledRestApi(throttled);
  }
  
  @Override
  public void clearAuthToken(String installationId)
  {
    // Requires a non-null active account, since equals is called on it. The token is cleared only
    // when installationId is the active account; for any other id the call does nothing, because
    // the store's clear takes no key.
    if (getActiveAccount().equals(installationId))
    {
      localSettings.clearAuthToken();
    }
  }
  
  /**
   * Stored as the preferred room control view for key, the same entry getSolution reads.
   */
  @Override
  public void setSolution(String key, UISolution solution)
  {
    localSettings.setPreferredRoomControlView(key, solution);
  }
  
  @Override
  public String getMetaGroupRowTypes()
  {
    return localSettings.getMetaGroupRowTypes();
  }
  
  /**
   * Written by setWebsocketUrl.
   */
  @Override
  public String getWebsocketUrl()
  {
    return localSettings.getWebsocketUrl();
  }
  
  @Override
  public void setTimeAbsence(int timeAbsence)
  {
    localSettings.setTimeAbsence(timeAbsence);
  }
  
  @Override
  public void setRestUrl(String restUrl)
  {
    localSettings.setRestUrl(restUrl);
  }
  
  /**
   * Written by setEncryptionFlag.
   */
  @Override
  public int getEncryptionFlag()
  {
    return globalSettings2.getEncFlag();
  }
  
  @Override
  public Set<CameraSettingsModel> getCameraSettings()
  {
    // Reads the activated camera set that migration level 3 extends for installations with
    // cameras.
    return localSettings.getActivatedCameras();
  }
  
  @Override
  @Deprecated
  public boolean isPushNotificationActivationErrorAndAlarmEnabled()
  {
    return globalSettings2.isPushNotificationActivationErrorAndAlarmEnabled();
  }
  
  /**
   * The pin is encrypted with a KeystoreEncryptor built on the facade's context. getAuthorizationPin
   * reads it back and removeAuthorizationPin removes it.
   */
  @Override
  public void storeAuthorizationPin(String key, String pin)
  {
    KeystoreEncryptor keystoreEncryptor = new KeystoreEncryptor(globalSettings, this);
    localSettings.storeAuthorizationPin(key, pin, keystoreEncryptor);
  }
  
  /**
   * Checks against the value setAcceptedGooglePrivacyPolicyVersion writes.
   */
  @Override
  public boolean isAcceptedGooglePrivacyPolicyVersion(String version)
  {
    return globalSettings2.isAcceptedGooglePrivacyPolicyVersion(version);
  }
  
  @Override
  public boolean hasClientId()
  {
    // Only an empty string counts as missing; a null client id makes this return true.
    return !"".equals(getClientId());
  }
  
  /**
   * Writes the value getAppVersion returns.
   */
  @Override
  public void setAppVersion(String appVersion)
  {
    globalSettings2.setAppVersion(appVersion);
  }
  
  /**
   * Read back by isProxyEnabled.
   */
  @Override
  public void setProxyEnabled(boolean enabled)
  {
    localSettings.setProxyEnabled(enabled);
  }
  
  @Override
  public boolean isLoggedIn()
  {
    String account = getActiveAccount();
    // Null and empty are checked first so that ParsedAddress never sees them. A non-empty account
    // that does not parse as a valid address still counts as logged out.
    return account != null && !account.isEmpty() && new ParsedAddress(account).isValid();
  }
  
  @Override
  public int getMigrationLevel()
  {
    return globalSettings2.getMigrationLevel();
  }
  
  /**
   * Read back by hasSeenWhatsNewVersion.
   */
  @Override
  public void setHasSeenWhatsNew(int versionCode)
  {
    globalSettings2.setHasSeenWhatsNew(versionCode);
  }
  
  @Override
  public void storePinToBiometricLink(AuthRequest authRequest)
  {
    localSettings.storePinToBiometricLink(authRequest);
  }
  
  @Override
  public String getClientIdFor(String installationId)
  {
    // Unlike getClientId, the lookup key is the given id, not the active account. An empty map
    // skips the lookup, and with no access point for the id, the per-installation store's client
    // id is returned.
    Map<String, AccessPoint> accessPoints = getAccessPoints();
    if (accessPoints.size() > 0 && accessPoints.get(installationId) != null)
    {
      return accessPoints.get(installationId).getClientId();
    }
    return localSettings.getClientId();
  }
  
  @Override
  public void setAppName(String value)
  {
    // Stores the value as the accepted EULA version; hasAccessPoint reads it back through
    // isAcceptedEulaVersion.
    globalSettings2.setAcceptedEulaVersion(value);
  }
  
  @Override
  public Map<String, Boolean> getFinishedMissions()
  {
    return localSettings.getFinishedMissions();
  }
  
  @Override
  public Map<String, WeatherOrderingSettingsEntry> getWeatherOrdering()
  {
    return localSettings.getWeatherOrderingSettings();
  }
  
  @Override
  public void addMeasurementFavorite(MeasurementFavorite favorite)
  {
    localSettings.putMeasurementFavorite(favorite);
  }
  
  @Override
  @Deprecated
  public boolean isPushNotificationSecurityModeChangeEnabled()
  {
    return globalSettings2.isPushNotificationSecurityModeChangeEnabled();
  }
  
  /**
   * Checks against the value setAcceptedAlexaPrivacyPolicyVersion writes.
   */
  @Override
  public boolean isAcceptedAlexaPrivacyPolicyVersion(String version)
  {
    return globalSettings2.isAcceptedAlexaPrivacyPolicyVersion(version);
  }
  
  /**
   * Read back by getSystemPinTimestampLastCorrect.
   */
  @Override
  public void setSystemPinTimestampLastCorrect(long timestamp)
  {
    localSettings.setSystemPinTimestampLastCorrect(timestamp);
  }
  
  @Override
  @Deprecated
  public boolean isPushNotificationLowBatEnabled()
  {
    return globalSettings2.isPushNotificationLowBatEnabled();
  }
  
  @Override
  public int getEncryptionMethod()
  {
    // Paired with setEncryptionMethod; both use the global store, which the migrator also fills
    // through setEncMethod.
    return globalSettings2.getEncMethod();
  }
  
  @Override
  public Map<String, String> getNotificationCustomSoundMap()
  {
    return globalSettings2.getNotificationCustomSoundMap();
  }
  
  @Override
  public void setClientId(String clientId)
  {
    String installationId = getActiveAccount();
    
    Map<String, AccessPoint> accessPoints = getAccessPoints();
    if (accessPoints.isEmpty())
    {
      localSettings.setClientId(clientId);
      return;
    }
    
    // With no access point for the active account, the id goes to the per-installation store,
    // where the fallback in getClientId finds it.
    if (accessPoints.get(installationId) == null)
    {
      localSettings.setClientId(clientId);
      return;
    }
    
    AccessPoint accessPoint = accessPoints.get(installationId);
    
    if (accessPoint == null)
    {
      localSettings.setClientId(clientId);
      return;
    }
    
    // The access point is changed in place and then written back through setAccessPoint, so the
    // global store holds the new id.
    accessPoint.setClientId(clientId);
    setAccessPoint(accessPoint);
  }
  
  @Override
  public void setLastSecurityAlarmDismissTimestamp(long timestamp)
  {
    localSettings.setLastSecurityAlarmDismissTimestamp(timestamp);
  }
  
  /**
   * Stores the token for the active account with callUpgrade true, the same path storeAuthToken
   * takes.
   */
  @Override
  public void setAccessToken(String token)
  {
    storeAuthToken(token, getActiveAccount(), true);
  }
  
  @Override
  public String getAuthorizationPin(String key)
  {
    KeystoreEncryptor keystoreEncryptor = new KeystoreEncryptor(globalSettings, this);
    return localSettings.getAuthorizationPin(key, keystoreEncryptor);
  }
  
  @Override
  public void setAcceptedConradPrivacyPolicyVersion(String version)
  {
    globalSettings2.setAcceptedConradPrivacyPolicyVersion(version);
  }
  
  @Override
  public Collection<MeasurementFavorite> getMeasurementFavorites()
  {
    return localSettings.getMeasurementFavorites();
  }
  
  @Override
  public String getCameraRefreshToken()
  {
    return localSettings.getCameraRefreshToken();
  }
  
  /**
   * Returns the group ordering written by setLsGroupOrdering. The room ordering written by
   * setRoomOrdering is read through getRoomOrdering.
   */
  @Override
  public Map<String, RoomOrderingSettingEntry> getLsGroupOrdering()
  {
    return localSettings.getLsGroupOrderingSettings();
  }
  
  /**
   * Written by setTimezoneSetInitially.
   */
  @Override
  public boolean isTimezoneSetInitially()
  {
    return localSettings.isTimezoneSetInitially();
  }
  
  @Override
  public boolean removeInstallation(String installationId)
  {
    // Computed before anything is removed. The active account itself is left unchanged, and the
    // returned flag only tells the caller whether the id still set as active was the one removed.
    boolean isSelectedDevice = installationId.equals(getActiveAccount());
    
    globalSettings2.removeAccessPoint(installationId);
    
    // The same file name that the migrator and clearLocalSettings use for an installation's local
    // store.
    String localSettingsName = "PREFERENCES_LOCAL_" + installationId;
    
    SharedPreferences sp = globalSettings.getSharedPreferences(localSettingsName, Context.MODE_PRIVATE);
    AppPreferences2 localPreferences = new AppPreferences2(sp);
    // Clears through a new AppPreferences2 opened on that file rather than through localSettings.
    localPreferences.clearAll();
    
    return isSelectedDevice;
  }
  
  @Override
  public void storeAuthToken(String token, String installationId, boolean callUpgrade)
  {
    KeystoreEncryptor keystoreEncryptor = new KeystoreEncryptor(globalSettings, this);
    // Unlike setAccessToken, the caller chooses the installation id used as the key.
    localSettings.storeAuthToken(token, installationId, callUpgrade, keystoreEncryptor);
  }
  
  /**
   * Read back by hasSeenGoogleAssistantHint.
   */
  @Override
  public void setHasSeenGoogleAssistantHint(boolean hasSeen)
  {
    globalSettings2.setHasSeenGoogleAssistantHint(hasSeen);
  }
  
  @Override
  public void setTimezoneSetInitially(boolean set)
  {
    localSettings.setTimezoneSetInitially(set);
  }
  
  @Override
  public void setDebugMode(boolean debugEnabled)
  {
    // Written with reserveFlag; isDebugEnabled reads isLegacyMode from the same local store.
    localSettings.reserveFlag(debugEnabled);
  }
  
  @Override
  public Map<String, AccessPoint> getAccessPoints()
  {
    return globalSettings2.getAccessPoints();
  }
  
  @Override
  public boolean isAcceptedPrivacyPolicyVersion(String version)
  {
    return globalSettings2.isAcceptedPrivacyPolicyVersion(version);
  }
  
  @Override
  public MeasurementFavorite getMeasurementFavorite(String productName)
  {
    return localSettings.getMeasurementFavorite(productName);
  }
  
  @Override
  public void setRoomOrdering(Collection<RoomOrderingSettingEntry> entries)
  {
    localSettings.setRoomOrderingSettings(entries);
  }
  
  @Override
  public UISolution getSolution(String key)
  {
    return localSettings.getPreferredRoomControlView(key);
  }
  
  /**
   * Read back by getHomeScreenStyle.
   */
  @Override
  public void setHomeScreenStyle(int style)
  {
    localSettings.setHomeScreenStyle(style);
  }
  
  /**
   * Clears the local preference file named after the given value. Unlike removeInstallation, the
   * access point stays in the global store.
   */
  @Override
  public void clearLocalSettings(String installationId)
  {
    String localSettingsName = "PREFERENCES_LOCAL_" + installationId;
    
    SharedPreferences sp = globalSettings.getSharedPreferences(localSettingsName, Context.MODE_PRIVATE);
    // Cleared with apply, which updates the in-memory preferences at once and writes to disk in
    // the background. Unlike removeInstallation, it goes straight to the SharedPreferences editor.
    sp.edit().clear().apply();
  }
  
  @Override
  public void setAcceptedAlexaPrivacyPolicyVersion(String version)
  {
    globalSettings2.setAcceptedAlexaPrivacyPolicyVersion(version);
  }
  
  @Override
  public void clearCameraTokens()
  {
    localSettings.clearCameraTokens();
  }
  
  @SuppressWarnings("WeakerAccess")
  public String readAuthToken(String installationId)
  {
    // Uses the facade's own context and callUpgrade true; getAuthToken() calls this with the
    // active account.
    return getAuthToken(globalSettings, installationId, true);
  }
  
  @Override
  public Boolean getMultipleSelectionAlertShown()
  {
    return localSettings.getMultipleSelectionAlertShown();
  }
  
  @Override
  public void setTimestamps(Map<String, Long> timestampMap)
  {
    localSettings.setSuccessfulUpdateTimestamps(timestampMap);
  }
  
  public String getActiveAccount()
  {
    // InMemorySettingsFacade overrides this pair to keep the value in a field instead.
    // getInstallationId, the client id lookup and the auth token and system pin keys then follow
    // that field.
    return globalSettings2.getInstallationId();
  }
  
  @Override
  public int getCameraCount()
  {
    // Reads the cached index that both setRetryDelay and setSelectedTab write, so the most recent
    // of those writes wins.
    return localSettings.getCachedIndex();
  }
  
  @Override
  public void setWeatherOrdering(Collection<WeatherOrderingSettingsEntry> weatherOrderingSettingsEntry)
  {
    localSettings.setWeatherOrderingSettings(weatherOrderingSettingsEntry);
  }
  
  public void setActiveAccount(String installationId)
  {
    globalSettings2.setInstallationId(installationId);
  }
  
  /**
   * isRootDetectDialogDismissed reads the flag this sets.
   */
  @Override
  public void dismissRootDetectDialog()
  {
    globalSettings2.dismissRootDetectDialog();
  }
  
  @Override
  public void setHasSeenNoSystemPinSet(boolean hasSeen)
  {
    localSettings.setHasSeenNoSystemPinSet(hasSeen);
  }
  
  @Override
  public void updateAccessPoint(AccessPoint accessPoint)
  {
    // The global store's update path, whereas setClientId writes through setAccessPoint, which
    // calls addAccessPoint.
    globalSettings2.updateAccessPoint(accessPoint);
  }
  
  @Override
  public long getLastHumidityWarningDismissTimestamp()
  {
    return localSettings.getLastHumidityWarningDismissTimestamp();
  }
  
  @Override
  public void setMultipleSelectionAlertShown(Boolean shown)
  {
    localSettings.setMultipleSelectionAlertShown(shown);
  }
  
  @Override
  public void setEncryptionMethod(int encryptionMethod)
  {
    globalSettings2.setEncMethod(encryptionMethod);
  }
  
  @Override
  public Map<String, Long> getTimestamps()
  {
    return localSettings.getSuccessfulUpdateTimestamps();
  }
  
  @Override
  public void setLastHumidityWarningDismissTimestamp(long timestamp)
  {
    localSettings.setLastHumidityWarningDismissTimestamp(timestamp);
  }
  
  /**
   * Kept in memory only; read back by getSettingsName.
   */
  @Override
  public void setProfileName(String haspId)
  {
    sessionStore.setUserName(haspId);
  }
  
  @Override
  public boolean hasSeenWhatsNewVersion(int versionCode)
  {
    return globalSettings2.hasSeenWhatsNewVersion(versionCode);
  }
  
  @Override
  public void setEventLogFilteredEvents(Map<String, Boolean> filteredEvents)
  {
    localSettings.setEventLogFilteredEvents(filteredEvents);
  }
  
  @Override
  public String getAuthToken()
  {
    return readAuthToken(getActiveAccount());
  }
  
  /**
   * Keyed by getInstallationId, which returns the active account; setClientId must use the same key.
   * Falls back to localSettings when no access point matches.
   */
  @Override
  public String getClientId()
  {
    Map<String, AccessPoint> accessPoints = getAccessPoints();
    if (accessPoints.size() > 0)
    {
      String installationId = getInstallationId();
      AccessPoint accessPoint = accessPoints.get(installationId);
      if (accessPoint != null)
      {
        return accessPoint.getClientId();
      }
    }
    return localSettings.getClientId();
  }
  
  @Override
  public void removeStoredValue(String userName)
  {
    // Stores its argument in the in-memory refresh-token slot, which getSessionToken returns.
    sessionStore.setRefreshToken(userName);
  }
  
  /**
   * Read back by getApTypeName.
   */
  @Override
  public void setApTypeName(String apTypeName)
  {
    sessionStore.setApTypeName(apTypeName);
  }
  
  @Override
  public int getTimeAbsence()
  {
    return localSettings.getTimeAbsence();
  }
  
  @Override
  public String getInstallationId()
  {
    return getActiveAccount();
  }
  
  @Override
  public void setLsGroupOrdering(Collection<RoomOrderingSettingEntry> entries)
  {
    localSettings.setLsGroupOrderingSettings(entries);
  }
  
  @Override
  public void setNotificationCustomSoundMap(Map<String, String> soundMap)
  {
    globalSettings2.setNotificationCustomSoundMap(soundMap);
  }
  
  @Override
  public String getPassword()
  {
    // Returns the in-memory server URL slot that setPassword fills; it is an empty string until
    // then.
    return sessionStore.getServerUrl();
  }
  
  @Override
  @Deprecated
  public boolean isPushNotificationClientAddedEnabled()
  {
    return globalSettings2.isPushNotificationClientAddedEnabled();
  }
  
  @Override
  public String getCacheApiVersion()
  {
    return localSettings.getCacheApiVersion();
  }
  
  @Override
  public void setWebsocketUrl(String websocketUrl)
  {
    localSettings.setWebsocketUrl(websocketUrl);
  }
  
  /**
   * The system pin is encrypted and stored for the active account. getSystemPin reads it with the
   * account current at that time, so a switch in between reads another entry.
   */
  @Override
  public void setSystemPin(String systemPin)
  {
    KeystoreEncryptor keystoreEncryptor = new KeystoreEncryptor(globalSettings, this);
    localSettings.setSystemPin(systemPin, keystoreEncryptor, getActiveAccount());
  }
  
  @Override
  public void setInstallationId(String installationId)
  {
    // Goes through setActiveAccount, so an override of that method also changes what this stores.
    setActiveAccount(installationId);
  }
  
  @Override
  public void setEncryptionFlag(int encryptionFlag)
  {
    globalSettings2.setEncFlag(encryptionFlag);
  }
  
  @Override
  public String getServerName()
  {
    // Returns the in-memory locale slot written by setCurrentRoom; it is empty until then.
    return sessionStore.getLocale();
  }
  
  @Override
  public void setLastSafetyAlarmDismissTimestamp(long timestamp)
  {
    localSettings.setLastSafetyAlarmDismissTimestamp(timestamp);
  }
  
  @Override
  public List<CameraDeviceModel> getCameraDevices(String key)
  {
    return localSettings.getCameras(key);
  }
  
  @Override
  public void setMacAddress(String serialNumber)
  {
    // Shares the session id slot with removeAccessPoint, so the later of the two calls wins.
    sessionStore.setSessionId(serialNumber);
  }
  
  @Override
  public void setRetryDelay(int retryDelay)
  {
    // Writes the cached index that getCameraCount reads.
    localSettings.setCachedIndex(retryDelay);
  }
  
  @Override
  public void setMetaGroupRowTypes(String rowTypes)
  {
    localSettings.setMetaGroupRowTypes(rowTypes);
  }
  
  /**
   * Written by setMacAddress and removeAccessPoint.
   */
  @Override
  public String getSerialNumber()
  {
    return sessionStore.getSessionId();
  }
  
  @Override
  public String getRestUrl()
  {
    return localSettings.getRestUrl();
  }
  
  @Override
  public void setCameraDevices(String key, List<CameraDeviceModel> cameraDevices)
  {
    localSettings.setCameras(key, cameraDevices);
  }
  
  @Override
  public void setCurrentRoom(String value)
  {
    sessionStore.setLocale(value);
  }
  
  /**
   * Written by setAppVersion.
   */
  @Override
  public String getAppVersion()
  {
    return globalSettings2.getAppVersion();
  }
  
  @Override
  public void setAcceptedGooglePrivacyPolicyVersion(String version)
  {
    globalSettings2.setAcceptedGooglePrivacyPolicyVersion(version);
  }
  
  @Override
  public long getLastHeatingFailureAlertDismissTimestamp()
  {
    return localSettings.getLastHeatingFailureAlertDismissTimestamp();
  }
  
  @Override
  public int getHomeScreenStyle()
  {
    return localSettings.getHomeScreenStyle();
  }
  
  @Override
  public boolean isProxyEnabled()
  {
    return localSettings.isProxyEnabled();
  }
  
  @Override
  @Deprecated
  public boolean isNotificationsEnabled()
  {
    // Reads the same proxy flag as isProxyEnabled, which setProxyEnabled writes.
    return localSettings.isProxyEnabled();
  }
  
  @Override
  public void setPassword(String value)
  {
    sessionStore.setServerUrl(value);
  }
  
  @Override
  public boolean isRootDetectDialogDismissed()
  {
    return globalSettings2.isRootDetectDialogDismissed();
  }
  
  @Override
  public long getLastIntrusionAlarmDismissTimestamp()
  {
    return localSettings.getLastIntrusionAlarmDismissTimestamp();
  }
  
  @Override
  public String getApTypeName()
  {
    return sessionStore.getApTypeName();
  }
  
  @Override
  public void setCameraSettings(Set<CameraSettingsModel> entry)
  {
    localSettings.setActivatedCameras(entry);
  }
  
  @Override
  public void setNetworkAllowed(Context applicationContext, boolean networkAllowed)
  {
    // Forwards to this facade's session store, but the Wi-Fi request it manages is static and so
    // shared by all facades.
    sessionStore.bindNetwork(applicationContext, networkAllowed);
  }
  
  @Override
  public void setCameraRefreshToken(String refreshToken)
  {
    localSettings.setCameraRefreshToken(refreshToken);
  }
  
  @Override
  public long getClientAddedTimestamp()
  {
    return localSettings.getClientAddedTs();
  }
  
  @Override
  public String getSystemPin()
  {
    KeystoreEncryptor keystoreEncryptor = new KeystoreEncryptor(globalSettings, this);
    return localSettings.getSystemPin(keystoreEncryptor, getActiveAccount());
  }
  
  @Override
  public boolean hasSeenWhatsNew()
  {
    return globalSettings2.hasSeenWhatsNew();
  }
  
  @Override
  public String getSessionToken()
  {
    // Written by removeStoredValue; an empty string until then.
    return sessionStore.getRefreshToken();
  }
  
  @Override
  public void setAccessPoint(AccessPoint accessPoint)
  {
    // Writes through the global store's addAccessPoint; setClientId relies on it to store a
    // changed access point.
    globalSettings2.addAccessPoint(accessPoint);
  }
  
  @Override
  public void removePinToBiometricLink(AuthRequest authRequest)
  {
    localSettings.removePinToBiometricLink(authRequest);
  }
  
  @Override
  public String getProxyUrl()
  {
    String proxyUrl = resources.getString(R.string.proxy_url);
    // The resource value is handed to the local store, and the value returned is the same resource
    // string, since the result of passThrough is not used.
    localSettings.passThrough(proxyUrl);
    return proxyUrl;
  }
  
  @Override
  public boolean hasAccessPoint(String value)
  {
    // Checks the accepted EULA version written by setAppName, not the access point map.
    return globalSettings2.isAcceptedEulaVersion(value);
  }
  
  /**
   * Written by setHasSeenNoSystemPinSet.
   */
  @Override
  public boolean hasSeenNoSystemPinSet()
  {
    return localSettings.hasSeenNoSystemPinSet();
  }
  
  @Override
  public Map<String, RoomOrderingSettingEntry> getRoomOrdering()
  {
    return localSettings.getRoomOrderingSettings();
  }
  
  /**
   * Written by setProfileName.
   */
  @Override
  public String getSettingsName()
  {
    return sessionStore.getUserName();
  }
  
  @Override
  public void setFinishedMissions(Map<String, Boolean> finishedMissions)
  {
    localSettings.setFinishedMissions(finishedMissions);
  }
  
  @Override
  public boolean isDebugEnabled()
  {
    return localSettings.isLegacyMode();
  }
  
  @Override
  public void clearCache()
  {
  }

  /**
   * Kept in memory only, in the slot setMacAddress writes; read back by getSerialNumber.
   */
  @Override
  public void removeAccessPoint(String value)
  {
    sessionStore.setSessionId(value);
  }

  /**
   * Shares the in-memory index with setRetryDelay.
   */
  @Override
  public void setSelectedTab(int tab)
  {
    localSettings.setCachedIndex(tab);
  }

  /**
   * An empty timezone marks it as not yet set, so it is asked for again.
   */
  @Override
  public void setTimezone(String timezone)
  {
    localSettings.setTimezoneSetInitially(!timezone.isEmpty());
  }

  @Override
  public boolean isPushNotificationMaintenanceEnabled()
  {
    // Read from the global store like the other push notification flags, so it is shared by all
    // installations.
    return globalSettings2.isPushNotificationMaintenanceEnabled();
  }
}

/*
 * Copies settings from a PreferenceSettings source into the global "PREFERENCES_GLOBAL"
 * preferences and into one "PREFERENCES_LOCAL_" file per access point, in numbered migration
 * levels. upgradeSettings is the entry point. Below level 2 it copies the global values, then for
 * each access point sets the source's nickname to that sgtin and copies its local values and auth
 * token. Below level 3 it adds a camera settings model to installations that have cameras. Each
 * level records its number only after its work is done, so a finished level is skipped on later
 * calls. Source getters are matched to target setters by position, not by name.
 */
package de.eq3.pscc.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.cache.settings.WeatherOrderingSettingsEntry;
import de.eq3.pscc.android.data.model.camera.CameraDeviceModel;
import de.eq3.pscc.android.data.model.camera.CameraSettingsModel;
import de.eq3.pscc.android.data.model.common.UISolution;
import de.eq3.pscc.android.data.model.measuring.MeasurementFavorite;
import de.eq3.pscc.android.auth.AuthRequest;
import de.eq3.pscc.android.settings2.KeystoreEncryptor;
import de.eq3.pscc.android.settings2.PreferenceSettings;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsMigrator
{

  /**
   * Reads the token for newGroupKey and stores it under the source's current user name, the key by
   * which SettingsFacade later reads the active account's token.
   */
  private static void migrateLocalSettings(AppPreferences2 localSettings2, PreferenceSettings settingsFacade, Context context, String newGroupKey)
  {
    String authToken = settingsFacade.resolveValue(context, newGroupKey, true);
    String user = settingsFacade.getUserName();
    KeystoreEncryptor encryptor = new KeystoreEncryptor(context, settingsFacade);
    localSettings2.storeAuthToken(authToken, user, true, encryptor);
  }

  private static void migrateGlobalSettings(Context context, AppPreferences appPreferences, PreferenceSettings settingsFacade)
  {
    appPreferences.setAppVersion(settingsFacade.getHomeName());
    // Every access point from the source is added to the global store, which level 3 later
    // iterates.
    for (AccessPoint accessPoint : settingsFacade.getAccessPoints().values())
    {
      appPreferences.addAccessPoint(accessPoint);
    }
    // The root-detect dialog is marked dismissed only when isPasswordSaved returns true; otherwise
    // the global flag is left as it was.
    if (settingsFacade.isPasswordSaved())
    {
      appPreferences.dismissRootDetectDialog();
    }

    int encryptionMode = settingsFacade.getSyncState();
    int encryptionMethod = settingsFacade.getEncryptionMethod();
    appPreferences.setEncFlag(encryptionMode);
    appPreferences.setEncMethod(encryptionMethod);

    // The resource must hold a decimal integer. Otherwise parseInt throws NumberFormatException,
    // and level 2 is never recorded.
    int modeSupport = Integer.parseInt(context.getString(R.string.whats_new_version));
    // Marks only the current what's-new version as seen, and only when the source supports it.
    if (settingsFacade.isModeSupported(modeSupport))
    {
      appPreferences.setHasSeenWhatsNew(modeSupport);
    }

    appPreferences.setHasSeenGoogleAssistantHint(settingsFacade.isTutorialShown());

    appPreferences.setNotificationCustomSoundMap(settingsFacade.getStringSettings());

    String eulaVersion = context.getString(R.string.eula_version);
    // Each accepted version here is copied only when the source confirms the version currently in
    // resources. Acceptance of any other version is not carried over; a source holding only an
    // older policy version, for example, leaves the target unset.
    if (settingsFacade.hasAccessPoint(eulaVersion))
    {
      appPreferences.setAcceptedEulaVersion(eulaVersion);
    }
    String privacyPolicyVersion = context.getString(R.string.privacy_policy_version);
    String googlePrivacy = context.getString(R.string.google_privacy_policy_version);
    String conradPrivacy = context.getString(R.string.conrad_privacy_policy_version);
    String alexaPrivacy = context.getString(R.string.alexa_privacy_policy_version);
    if (settingsFacade.isAccessPointKnown(privacyPolicyVersion))
    {
      appPreferences.setAcceptedPrivacyPolicyVersion(privacyPolicyVersion);
    }
    if (settingsFacade.hasSettingFor(googlePrivacy))
    {
      appPreferences.setAcceptedGooglePrivacyPolicyVersion(googlePrivacy);
    }
    if (settingsFacade.hasDevice(conradPrivacy))
    {
      appPreferences.setAcceptedConradPrivacyPolicyVersion(conradPrivacy);
    }
    if (settingsFacade.isAlarmEnabled(alexaPrivacy))
    {
      appPreferences.setAcceptedAlexaPrivacyPolicyVersion(alexaPrivacy);
    }
  }

  private static void copyLocalSettings(AppPreferences2 prefs2, PreferenceSettings prefsFacade, KeystoreEncryptor keystoreEncryptor)
  {
    Collection<WeatherOrderingSettingsEntry> weatherCollection = prefsFacade.getWeatherOrdering().values();
    prefs2.setWeatherOrderingSettings(weatherCollection);

    Collection<MeasurementFavorite> measurementFavoritesCollection = prefsFacade.getMeasurementFavorites();
    for (MeasurementFavorite measurementFavorite : measurementFavoritesCollection)
    {
      prefs2.putMeasurementFavorite(measurementFavorite);
    }

    boolean syncEnabled = prefsFacade.isSyncEnabled();
    prefs2.setTimezoneSetInitially(syncEnabled);

    String selectedRoomId = prefsFacade.getSelectedRoomId();
    String refreshToken = prefsFacade.getRefreshToken();
    prefs2.setCameraAccessToken(selectedRoomId);
    prefs2.setCameraRefreshToken(refreshToken);

    // Level 3 reads the camera list back under this same key.
    String cameraListKey = "cameras_list";
    List<CameraDeviceModel> cameras = prefsFacade.getCameraDevices(cameraListKey);
    prefs2.setCameras(cameraListKey, cameras);
    int cachedIndex = prefsFacade.getCameraCount();
    // Written to the cached index that SettingsFacade exposes as getCameraCount.
    prefs2.setCachedIndex(cachedIndex);

    String metaGroupRowTypes = prefsFacade.getRegion();
    prefs2.setMetaGroupRowTypes(metaGroupRowTypes);

    int homeScreenStyle = prefsFacade.getCameraIndex();
    int homeScreenBackground = prefsFacade.getVersion();
    prefs2.setHomeScreenStyle(homeScreenStyle);
    prefs2.setHomeScreenBackground(homeScreenBackground);

    Map<String, Boolean> previousFinishedMissions = prefsFacade.getFlags();
    prefs2.setFinishedMissions(previousFinishedMissions);

    // The timestamps are read in one block and written below in the same order: the map goes to
    // the successful-update timestamps, and each long goes one to one to the next setter.
    Map<String, Long> transitionTimes = prefsFacade.getTimestamps();
    long startTime = prefsFacade.getCacheTimestamp();
    long periodTimestamp = prefsFacade.getLastSecurityAlarmTimestamp();
    long remainingTime = prefsFacade.getCreationTime();
    long newFilterTs = prefsFacade.getUpdateTime();
    long syncFilterTs = prefsFacade.getLastSeenTime();
    long lastMeasurementSendingErrorTimestamp = prefsFacade.getLastConnectTime();
    long energySwitchStatusTimestamp = prefsFacade.getLastSyncTime();
    long eventCounterTs = prefsFacade.getExpiryTime();
    prefs2.setSuccessfulUpdateTimestamps(transitionTimes);
    prefs2.setClientAddedTs(startTime);
    prefs2.setLastSecurityAlarmDismissTimestamp(periodTimestamp);
    prefs2.setLastSafetyAlarmDismissTimestamp(remainingTime);
    prefs2.setLastIntrusionAlarmDismissTimestamp(newFilterTs);
    prefs2.setLastHumidityWarningDismissTimestamp(syncFilterTs);
    prefs2.setLastHeatingFailureAlertDismissTimestamp(lastMeasurementSendingErrorTimestamp);
    prefs2.setSystemPinTimestampLastCorrect(energySwitchStatusTimestamp);
    prefs2.setLastDeviceReadyForUpdateTimestamp(eventCounterTs);

    Map<String, Boolean> newFilterEvents = prefsFacade.getBooleanSettings();
    prefs2.setEventLogFilteredEvents(newFilterEvents);

    String systemPin = prefsFacade.getLanguage();
    String userName = prefsFacade.getUserName();
    // Keyed by the source's user name. SettingsFacade reads the system pin by the active account,
    // which upgradeSettings sets to the user name read at its start.
    prefs2.setSystemPin(systemPin, keystoreEncryptor, userName);

    prefs2.writeAuthorizationPins(prefsFacade.readAuthorizationPin());

    for (AuthRequest favoriteEntry : prefsFacade.getFavoriteEntries().values())
    {
      prefs2.storePinToBiometricLink(favoriteEntry);
    }

    // booleanValue requires the source to return a non-null Boolean; a null throws
    // NullPointerException and stops the migration.
    boolean cachedFlag = prefsFacade.getCachedFlag().booleanValue();
    prefs2.setMultipleSelectionAlertShown(cachedFlag);

    boolean systemPinSaved = prefsFacade.hasSeenNoAccessAuthorization();
    prefs2.setHasSeenNoSystemPinSet(systemPinSaved);

    boolean autoConnect = prefsFacade.hasRoomOrdering();
    prefs2.setHasSeenNoSystemPinSet(autoConnect);

    boolean debugModeEnabled = prefsFacade.isDebugEnabled();
    prefs2.reserveFlag(debugModeEnabled);

    for (Map.Entry<String, UISolution> entry : prefsFacade.getPreferredRoomControlViewMap().entrySet())
    {
      prefs2.setPreferredRoomControlView(entry.getKey(), entry.getValue());
    }

    Collection<RoomOrderingSettingEntry> roomsCollection = prefsFacade.getRoomOrderingEntries().values();
    prefs2.setRoomOrderingSettings(roomsCollection);

    Collection<RoomOrderingSettingEntry> groupsCollection = prefsFacade.getRoomOrdering().values();
    prefs2.setLsGroupOrderingSettings(groupsCollection);

    String country = prefsFacade.getCountry();
    prefs2.setRestUrl(country);
    String preferredHost = prefsFacade.getPreferredHost();
    prefs2.setWebsocketUrl(preferredHost);

    String clientSecret = prefsFacade.getClientSecret();
    prefs2.reserveString(clientSecret);

    boolean https = prefsFacade.isHttps();
    prefs2.setProxyEnabled(https);

    boolean wsStatusDisplayed = prefsFacade.isWsStatusDisplayed();
    prefs2.setDisplayWsStatus(wsStatusDisplayed);

    String clientId = prefsFacade.getClientId();
    prefs2.setClientId(clientId);

    int connectionCount = prefsFacade.getConnectionCount();
    prefs2.setTimeAbsence(connectionCount);
  }

  public static void upgradeSettings(Context context, PreferenceSettings settingsFacade)
  {
    String previousAccount = settingsFacade.getUserName();
    SharedPreferences preferences = context.getSharedPreferences("PREFERENCES_GLOBAL", Context.MODE_PRIVATE);
    AppPreferences appPreferences = new AppPreferences(preferences);
    // Level 2 work. If it fails before the level is written, the next call repeats all of it and
    // overwrites the values copied the first time.
    if (appPreferences.getMigrationLevel() < 2)
    {
      SettingsMigrator.migrateGlobalSettings(context, appPreferences, settingsFacade);

      Map<String, AccessPoint> accessPointMap = settingsFacade.getAccessPoints();
      for (AccessPoint accessPoint : accessPointMap.values())
      {
        String sgtin = accessPoint.getSgtin();

        SharedPreferences localPreferences = context.getSharedPreferences("PREFERENCES_LOCAL_" + sgtin, Context.MODE_PRIVATE);
        AppPreferences2 localSettings2 = new AppPreferences2(localPreferences);

        // Set before both copies for this installation, which read from the source afterward.
        settingsFacade.setNickname(sgtin);
        SettingsMigrator.copyLocalSettings(localSettings2, settingsFacade, new KeystoreEncryptor(context, settingsFacade));
        SettingsMigrator.migrateLocalSettings(localSettings2, settingsFacade, context, sgtin);
      }

      appPreferences.setPreferencesVersion(2);
      // Written last in this block, so an exception in any copy leaves the level below 2.
      appPreferences.setMigrationLevel(2);
      // Restores the active account from the user name read before the loop.
      appPreferences.setInstallationId(previousAccount);
    }
    if (appPreferences.getMigrationLevel() < 3)
    {
      // Reads access points from the migrated global store, so installations added after level 2
      // are covered too.
      Map<String, AccessPoint> accessPointMap = appPreferences.getAccessPoints();
      for (AccessPoint accessPoint : accessPointMap.values())
      {
        String sgtin = accessPoint.getSgtin();

        SharedPreferences localPreferences = context.getSharedPreferences("PREFERENCES_LOCAL_" + sgtin, Context.MODE_PRIVATE);
        AppPreferences2 localSettings2 = new AppPreferences2(localPreferences);

        List<CameraDeviceModel> cameraListKey = localSettings2.getCameras("cameras_list");
        // Only installations with a non-empty camera list gain the model, and the set ignores it
        // if it is already present.
        if (cameraListKey.size() > 0)
        {
          Set<CameraSettingsModel> currentCameras = localSettings2.getActivatedCameras();
          currentCameras.add(CameraSettingsModel.SMARTFROG_CAMERA_SETTINGS_MODEL);
          // Written back explicitly, so the change is stored whether or not getActivatedCameras
          // returned a live set.
          localSettings2.setActivatedCameras(currentCameras);
        }
      }
      appPreferences.setPreferencesVersion(3);
      appPreferences.setMigrationLevel(3);
    }
  }
}

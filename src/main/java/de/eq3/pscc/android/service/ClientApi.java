package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.client.DeleteClient;
import de.eq3.pscc.android.api.dto.client.GetPushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.GetPushNotificationSounds;
import de.eq3.pscc.android.api.dto.client.PushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.PushNotificationSounds;
import de.eq3.pscc.android.api.dto.client.SetClientLabel;
import de.eq3.pscc.android.api.dto.client.SetPushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.SetPushNotificationSounds;

/**
 * Schnittstelle für die Verwaltung des Clients
 */
public interface ClientApi extends BaseApi {

    /**
     * Löscht einen Client
     *
     * @param request The Request-Object: {@link DeleteClient}
     */
    void deleteClient( DeleteClient request, String pin, ResponseCallback< Void > responseCallback, ErrorCallback errorCallback );

    /**
     * Lädt die Einstellungen für Push-Benachrichtigungen
     *
     * @param request The Request-Object: {@link GetPushNotificationSettings}
     *                ResponseHandler:
     *                SUCCESS: {@link PushNotificationSettings}
     */
    void getPushNotificationSettings( GetPushNotificationSettings request, ResponseCallback< PushNotificationSettings > responseCallback,
                               ErrorCallback errorCallback );

    /**
     * Speichert die Töne für Push-Benachrichtigungen
     *
     * @param request The Request-Object: {@link SetPushNotificationSounds}
     */
    void setPushNotificationSounds( SetPushNotificationSounds request, ResponseCallback< Void > responseCallback, ErrorCallback errorCallback );

    /**
     * Speichert die Einstellungen für Push-Benachrichtigungen
     *
     * @param request The Request-Object: {@link SetPushNotificationSettings}
     */
    void setPushNotificationSettings( SetPushNotificationSettings request, ResponseCallback< Void > responseCallback, ErrorCallback errorCallback );

    /**
     * Setzt das Label des Clients
     *
     * @param request The Request-Object: {@link SetClientLabel}
     */
    void setClientLabel( SetClientLabel request, ResponseCallback< Void > responseCallback, ErrorCallback errorCallback );

    /**
     * Lädt die Töne für Push-Benachrichtigungen
     *
     * @param request The Request-Object: {@link GetPushNotificationSounds}
     *                ResponseHandler:
     *                SUCCESS: {@link PushNotificationSounds}
     */
    void getPushNotificationSounds( GetPushNotificationSounds request, ResponseCallback< PushNotificationSounds > responseCallback,
                               ErrorCallback errorCallback );

}

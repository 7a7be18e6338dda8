package de.eq3.cbcs.platform.api.dto.push.notification;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

/**
 * Safety alarm push notification
 */
public interface ISafetyAlarmPushNotification<CI extends IChannelIdentifier> extends IAlarmPushNotification<CI> {

}

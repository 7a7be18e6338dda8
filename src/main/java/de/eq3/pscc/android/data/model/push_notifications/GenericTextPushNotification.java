/*
 * Push notification model whose only extra content is a string-to-string text map.
 */
package de.eq3.pscc.android.data.model.push_notifications;

import com.fasterxml.jackson.annotation.JsonUnwrapped;

import de.eq3.cbcs.platform.api.dto.push.notification.IGenericTextPushNotification;

import java.util.Map;

public class GenericTextPushNotification extends PushNotification implements IGenericTextPushNotification {

    /**
     * JsonUnwrapped asks Jackson to handle these entries at the enclosing object's level instead
     * of nesting them under the property name.
     */
    @JsonUnwrapped
    private Map<String, String> i8NTextMap;

    @Override
    public Map<String, String> getI8NTextMap() {
        return i8NTextMap;
    }
}

/*
 * Kinds of widget the app stores. isGroupType is true only for SWITCHING_GROUP and SHADING_GROUP,
 * the same two constants the deserializer maps to GroupWidgetItem.
 */
package de.eq3.pscc.android.widgets.persistence;

public enum WidgetType {
    DOOR_LOCK_CHANNEL,
    SINGLE_SWITCHING_CHANNEL,
    SINGLE_DIMMING_CHANNEL,
    SWITCHING_GROUP,
    SINGLE_PRIMARY_SHADING_CHANNEL,
    SINGLE_SHUTTER_CHANNEL,
    SHADING_GROUP;

    public boolean isGroupType() {
        switch (this) {
            case SWITCHING_GROUP:
            case SHADING_GROUP:
                return true;
            default:
                return false;
        }
    }
}

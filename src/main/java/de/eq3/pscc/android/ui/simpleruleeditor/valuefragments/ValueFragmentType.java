/*
 * Maps a rule item type onto the kind of value fragment to show, one constant per handled item
 * type.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import de.eq3.cbcs.platform.api.dto.model.rule.item.RuleItemType;

public enum ValueFragmentType {

    FUNCTIONAL_DEVICE_CHANNEL, PHYSICAL_DEVICE_CHANNEL, FUNCTIONAL_GROUP, SYSTEM_FUNCTION, TIME, ROOM_RELATED_FUNCTIONAL_GROUP;

    /**
     * Five item types map to the constant of the same name; every other type falls through to
     * ROOM_RELATED_FUNCTIONAL_GROUP. A null itemType throws NullPointerException at the switch.
     */
    public static ValueFragmentType fromItemType(RuleItemType itemType) {
        switch (itemType) {
            case FUNCTIONAL_DEVICE_CHANNEL:
                return ValueFragmentType.FUNCTIONAL_DEVICE_CHANNEL;
            case PHYSICAL_DEVICE_CHANNEL:
                return ValueFragmentType.PHYSICAL_DEVICE_CHANNEL;
            case FUNCTIONAL_GROUP:
                return ValueFragmentType.FUNCTIONAL_GROUP;
            case SYSTEM_FUNCTION:
                return ValueFragmentType.SYSTEM_FUNCTION;
            case TIME:
                return ValueFragmentType.TIME;
            default:
                return ValueFragmentType.ROOM_RELATED_FUNCTIONAL_GROUP;
        }
    }
}

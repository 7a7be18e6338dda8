package de.eq3.cbcs.platform.api.dto.model.common;

/**
 * Sets how strict arming is about devices on the did-not-reach list or the bad list.
 */
public enum ActivationCondition {

    /**
     * The system arms also if there are wireless devices listed in the didnotreach-list or in the bad-list.
     */
    ACTIVATION_WITH_DEVICE_IGNORELIST,
    /**
     * The system arms only if all devices has no problems which can reduce the functionality.<br>
     * It's not allowed to arm the system (with this activation-condition) if there are wireless devices listed in the didnotreach or in the bad-list.
     */
    ACTIVATION_IF_ALL_IN_VALID_STATE
}

package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Sets how a MultiMode Input behaves. The getter must never return null, so one of the three modes
 * is always set.
 */
public interface IFeatureMultiModeInputMode extends IConfigurationFeature{

    /**
     * the input modes.
     */
    enum InputMode{
        /**
         * Declaration order fixes ordinal() and compareTo; adding modes at the end keeps existing
         * ordinals unchanged.
         */
        KEY_BEHAVIOR,
        SWITCH_BEHAVIOR,
        BINARY_BEHAVIOR;
    }

    /**
     * Get the input mode of a MultiMode Input.
     * Possible values are key behavior, switch behavior and binary behavior.
     *
     * @return input mode.
     */
    @NotNull
    InputMode getMultiModeInputMode();

    /**
     * Sets the input mode of the MultiMode Input
     * @param inputMode input mode.
     */
    void setMultiModeInputMode(InputMode inputMode);
}

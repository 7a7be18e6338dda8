package de.eq3.cbcs.platform.api.dto.model.common;

/**
 * Tone sequences a siren can play. The FREQUENCY_ patterns are general. LOW_BATTERY through
 * DELAYED_EXTERNALLY_ARMED match system states. EVENT and ERROR are internal only.
 */
public enum AlarmSignal {

    /**
     * Selects no tone at all.
     */
    DISABLE_ACOUSTIC_SIGNAL,
    /**
     * rising tone sequence
     */
    FREQUENCY_RISING,
    /**
     * falling tone sequence
     */
    FREQUENCY_FALLING,
    /**
     * rising and falling tone sequence
     */
    FREQUENCY_RISING_AND_FALLING,
    /**
     * alternating tone sequence
     */
    FREQUENCY_ALTERNATING_LOW_HIGH,
    /**
     * alternating tone sequence
     */
    FREQUENCY_ALTERNATING_LOW_MID_HIGH,
    /**
     * consistent ON/OFF frequency HIGH
     */
    FREQUENCY_HIGHON_OFF,
    /**
     * consistent permanent frequency HIGH in separate pulses
     */
    FREQUENCY_HIGHON_LONGOFF,
    /**
     * consistent ON/OFF frequency alternating LOW / HIGH
     */
    FREQUENCY_LOWON_OFF_HIGHON_OFF,
    /**
     * consistent permanent frequency alternating LOW / HIGH in separate pulses
     */
    FREQUENCY_LOWON_LONGOFF_HIGHON_LONGOFF,
    /**
     * specific tone sequence for low battery.
     */
    LOW_BATTERY,
    /**
     * specific tone sequence for system disarmed.
     */
    DISARMED,
    /**
     * specific tone sequence for system internally armed.
     */
    INTERNALLY_ARMED,
    /**
     * specific tone sequence for system externally armed.
     */
    EXTERNALLY_ARMED,
    /**
     * specific tone sequence for system delayed internally armed.
     */
    DELAYED_INTERNALLY_ARMED,
    /**
     * specific tone sequence for system delayed externally armed.
     */
    DELAYED_EXTERNALLY_ARMED,
    /**
     * internal use only. event sound
     */
    EVENT,
    /**
     * internal use only. error sound
     */
    ERROR
}

package de.eq3.cbcs.platform.api.dto.model.common;

/**
 * Only INTRUSION_ALARM sounds at once. PRIMARY_ALARM waits, and SECONDARY_ALARM always leads to
 * INTRUSION_ALARM.
 */
public enum AlarmType {

    /**
     * Nothing happens
     */
    IDLE_OFF,
    /**
     * The alarm is triggered, but alarm-siren doesn't sound immediately.<br>
     * The siren sounds either if the delay-counter expires or a secondary-alarm has triggered
     */
    PRIMARY_ALARM,
    /**
     * The alarm siren sounds immediately and continuous without a break<br>
     * (also if the system is not armed).
     */
    INTRUSION_ALARM,
    /**
     * A secondary alarm triggers always an intrusion-alarm.<br>
     * Wireless device doorbells are secondary alarm triggers.
     */
    SECONDARY_ALARM
}

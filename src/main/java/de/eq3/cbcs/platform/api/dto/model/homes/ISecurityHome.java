/*
 * Security solution of a home holding zones, activation mode and delay, and three parallel alarm
 * records: general, intrusion and safety. Each record has a primitive active flag plus channel,
 * journal type and timestamp details. It also inherits per-channel special functions.
 */
package de.eq3.cbcs.platform.api.dto.model.homes;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.common.ActivationCondition;
import de.eq3.cbcs.platform.api.dto.model.homes.feature.IFeatureDeviceChannelSpecificFunction;
import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface ISecurityHome<CI extends IChannelIdentifier> extends IAbstractFunctionalHome, IFeatureDeviceChannelSpecificFunction<CI> {

    @NotNull
    Map<String, String> getSecurityZones();

    @NotNull
    ActivationCondition getSecurityZoneActivationMode();

    @NotNull
    double getZoneActivationDelay();

    @NotNull
    boolean isActivationInProgress();

    @NotNull
    boolean isAlarmActive();

    /**
     * These alarm event details have no NotNull constraint. The timestamp is a wrapper Long, so
     * unlike the primitive flags it can itself be null.
     */
    CI getAlarmEventDeviceChannel();

    String getAlarmEventTriggerId();

    SecurityJournalEventType getAlarmSecurityJournalEntryType();

    Long getAlarmEventTimestamp();

    @NotNull
    boolean isIntrusionAlarmActive();

    CI getIntrusionAlarmEventDeviceChannel();

    String getIntrusionAlarmEventTriggerId();

    SecurityJournalEventType getIntrusionAlarmSecurityJournalEntryType();

    Long getIntrusionAlarmEventTimestamp();

    @NotNull
    boolean isIntrusionAlertThroughSmokeDetectors();

    @NotNull
    boolean isSafetyAlarmActive();

    /**
     * The safety alarm record has no trigger id getter, unlike the general and intrusion records.
     */
    CI getSafetyAlarmEventDeviceChannel();

    SecurityJournalEventType getSafetyAlarmSecurityJournalEntryType();

    Long getSafetyAlarmEventTimestamp();

    @NotNull
    Map<String, String> getSecuritySwitchingGroups();
}

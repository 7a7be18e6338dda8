/*
 * Static helpers that read channel and rule group state from a ContainerCache. They find the open
 * door notification rule group listing a channel, test that rule's expected states for a locked
 * channel, and report a window position only for channels in binary input mode.
 * hasOpenDoorNotification and isLockedAndOpenDoorRule both go through
 * findOpenDoorNotificationGroupId.
 */
package de.eq3.pscc.android.feature.support;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType.AlarmContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode.InputMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState.LockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState.MotorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.OpenDoorNotificationRuleGroup;

/**
 * Helper class for windows, locks and notifications
 */
public abstract class WindowLockStates {

    public static boolean hasOpenDoorNotification(ContainerCache repository, FunctionalChannel channel) {
        // A null channel has no identifier to look up, so it counts as having no notification.
        if (channel == null) {
            return false;
        } else {
            String groupId = findOpenDoorNotificationGroupId(repository, channel.toChannelIdentifier());

            return groupId != null;
        }
    }

    public static String findOpenDoorNotificationGroupId(ContainerCache repository, ChannelIdentifier channelIdentifier) {

        if (repository != null && channelIdentifier != null) {

            // Walks the home's rule group ids in order and returns the first match, so if several
            // rule groups list the channel only the first is reported.
            for (String groupId : repository.getHome().getRuleGroups()) {
                Group group = repository.getGroup(groupId);

                // The instanceof test also skips ids that resolve to no group.
                if (group instanceof OpenDoorNotificationRuleGroup && group.getChannels().contains(channelIdentifier)) {
                    return group.getId();
                }
            }
        }

        // Null both for a missing cache or identifier and when no rule group lists the channel.
        return null;
    }

    public static boolean isPassiveGlassBreakageDetector(FunctionalChannel channel) {
        // The instanceof guards the cast, and calling equals on the constant makes a null alarm
        // contact type yield false.
        return channel instanceof IFeatureAlarmContactType
                && AlarmContactType.PASSIVE_GLASS_BREAKAGE_DETECTOR.equals(((IFeatureAlarmContactType) channel).getAlarmContactType());
    }

    /**
     * Checks whether the channel is locked and its open door notification rule
     * expects a stopped motor, a locked lock and an open window.
     */
    public static boolean isLockedAndOpenDoorRule(IFunctionalChannel channel, ContainerCache repository) {
        // Only a channel reporting LOCKED gets the rule lookup; its identifier is rebuilt from
        // device id and index.
        if (channel instanceof IFeatureLockState && LockState.LOCKED.equals(((IFeatureLockState) channel).getLockState())) {
            // The found id, possibly null, goes straight to getGroup, and the instanceof check
            // below rejects any result that is not an open door rule.
            Group group = repository.getGroup(findOpenDoorNotificationGroupId(repository, new ChannelIdentifier(channel.getDeviceId(), channel.getIndex())));

            if (group instanceof OpenDoorNotificationRuleGroup) {
                OpenDoorNotificationRuleGroup ruleGroup = ((OpenDoorNotificationRuleGroup) group);
                // All three expected states must match: a rule expecting STOPPED, LOCKED and OPEN
                // returns true, while any other combination falls through to false.
                if (MotorState.STOPPED.equals(ruleGroup.getMotorState())
                  && LockState.LOCKED.equals(ruleGroup.getLockState())
                  && WindowPosition.OPEN.equals(ruleGroup.getWindowState())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static WindowPosition getWindowState(FunctionalChannel channel) {
        if (!(channel instanceof IFeatureWindowState)) {
            return null;
        }

        // Channels without a multi-mode input setting are treated as binary.
        boolean binaryBehavior = true;

        if (channel instanceof IFeatureMultiModeInputMode) {
            // A multi-mode channel counts only in BINARY_BEHAVIOR mode; in any other mode, or with
            // no mode, null is returned instead of its window state.
            binaryBehavior = (InputMode.BINARY_BEHAVIOR == ((IFeatureMultiModeInputMode) channel).getMultiModeInputMode());
        }

        if (binaryBehavior) {
            return ((IFeatureWindowState) channel).getWindowState();
        } else {
            return null;
        }
    }


}

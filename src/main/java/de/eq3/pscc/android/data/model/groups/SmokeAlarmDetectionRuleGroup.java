/*
 * Adds a smoke detector alarm type and a triggered flag to AbstractShutterGroup, both read-only.
 * The alarm type is null and triggered is false until assigned outside these methods.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmType;
import de.eq3.cbcs.platform.api.dto.model.groups.ISmokeAlarmDetectionRuleGroup;

public class SmokeAlarmDetectionRuleGroup extends AbstractShutterGroup implements ISmokeAlarmDetectionRuleGroup<ChannelIdentifier> {

    private AlarmType smokeDetectorAlarmType;
    private boolean triggered;

    @Override
    public AlarmType getSmokeDetectorAlarmType() {
        return smokeDetectorAlarmType;
    }

    @Override
    public boolean isTriggered() {
        return triggered;
    }

}

/*
 * Push event delivering a generated configuration report: its file format, the raw report bytes
 * and a long timestamp, each read through a Lombok getter, with CONFIG_REPORT_GENERATED as its
 * fixed type.
 */
package de.eq3.pscc.android.data.push.event.misc;

import de.eq3.cbcs.platform.api.dto.model.DocumentFormat;
import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.misc.IConfigReportGeneratedEvent;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

import lombok.Getter;

public class ConfigReportGeneratedEvent extends BasePushEvent implements IConfigReportGeneratedEvent {

    @Getter
    private DocumentFormat configReportFileFormat;
    @Getter
    private byte[] reportData;
    @Getter
    private long timestamp;

    @Override
    public PushEventType getPushEventType() {

        return PushEventType.CONFIG_REPORT_GENERATED;
    }
}

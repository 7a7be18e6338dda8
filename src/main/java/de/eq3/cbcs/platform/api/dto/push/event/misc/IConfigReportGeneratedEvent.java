package de.eq3.cbcs.platform.api.dto.push.event.misc;

import de.eq3.cbcs.platform.api.dto.model.DocumentFormat;
import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

/**
 * Event when the system configuration report was successfully generated
 */
public interface IConfigReportGeneratedEvent extends IBasePushEvent {

    /**
     * @return the report file as byte array
     */
    public byte[] getReportData();

    /**
     * @return the configuration report file format
     */
    public DocumentFormat getConfigReportFileFormat();

    /**
     * @return the timestamp
     */
    public long getTimestamp();
}

package de.eq3.cbcs.platform.api.dto.rest.common;

/**
 * An error response that also carries how long the Access Point stays blocked.
 */
public interface IBlockingPeriodErrorResponse extends IErrorResponse {

    /**
     * @return the blocking time of the Access Point
     */
    long getBlockingTime();

}

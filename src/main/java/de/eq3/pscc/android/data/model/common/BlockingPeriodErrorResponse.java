package de.eq3.pscc.android.data.model.common;

import de.eq3.cbcs.platform.api.dto.rest.common.IBlockingPeriodErrorResponse;

/**
 * The DTO for an error response that indicates a blocked action.
 *
 */
public class BlockingPeriodErrorResponse extends ErrorResponse implements IBlockingPeriodErrorResponse {

    /**
     * Stays 0 until set, so 0 and an unset value look the same.
     */
    private long blockingTime;

    @Override
    public long getBlockingTime() {
        return this.blockingTime;
    }

    public void setBlockingTime(final long blockingTime) {
        this.blockingTime = blockingTime;
    }

}

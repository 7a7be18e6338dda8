package de.eq3.cbcs.platform.api.dto.model.profiles;

import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

/**
 * DTO for auto relock profiles {@link ProfileType#AUTO_RELOCK}.
 * Auto relock profiles define information for different days of the week.
 *
 * @param <SP> period type, see {@link IAutoRelockPeriod}.
 */
public interface IAutoRelockProfile<SP extends IAutoRelockPeriod> extends IBaseProfile {

    /**
     * Get the auto relock periods. Each {@link Weekday}-key day stores a list of auto relock periods.
     *
     * @return a {@link Map} of {@link Weekday}s mapped to profile days.
     */
    @NotNull
    Map<Weekday, List<SP>> getPeriods();

}

/*
 * Shared view of one functional solution of a home: its FunctionCategory, its set of functional
 * group strings and its active flag.
 */
package de.eq3.cbcs.platform.api.dto.model.homes;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IAbstractFunctionalHome {

    @NotNull
    FunctionCategory getSolution();

    @NotNull
    Set<String> getFunctionalGroups();

    @NotNull
    boolean isActive();
}

package de.eq3.cbcs.platform.api.dto.model.groups.feature;

/**
 * Read-only here: the interface declares no setter for the assignment state.
 */
public interface IFeatureAuthorizationPinAssignable extends IFeatureGroup
{
    /**
     * Gets a value, indicating, that an AuthorizationPin is assigned.
     *
     * @return True, if an AuthorizationPin is assigned; otherwise false.
     */
    boolean isAuthorizationPinAssigned();
}

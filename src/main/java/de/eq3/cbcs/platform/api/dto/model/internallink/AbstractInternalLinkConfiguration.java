/*
 * Base of the internal-link configuration classes. It stores the configuration type that
 * subclasses pass up through the one-argument constructor and returns it through the interface
 * getter.
 */
package de.eq3.cbcs.platform.api.dto.model.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.InternalLinkConfigurationType;

public abstract class AbstractInternalLinkConfiguration implements IBaseInternalLinkConfiguration {

    private InternalLinkConfigurationType internalLinkConfigurationType;

    /**
     * The no-argument constructor leaves the type null; none of the subclasses here calls it.
     */
    public AbstractInternalLinkConfiguration() {
    }

    public AbstractInternalLinkConfiguration(InternalLinkConfigurationType internalLinkConfigurationType) {
        this.internalLinkConfigurationType = internalLinkConfigurationType;
    }

    @Override
    public InternalLinkConfigurationType getInternalLinkConfigurationType() {
        return internalLinkConfigurationType;
    }
}

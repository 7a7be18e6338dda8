/*
 * Functional channel for a code-protected primary action. It holds whether an action code is
 * configured, an action parameter and a nullable authorization flag. Two of its setters are public
 * methods that are not interface overrides.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ICodeProtectedPrimaryActionChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureActionParameter;

public class CodeProtectedPrimaryActionChannel
        extends FunctionalChannel
        implements ICodeProtectedPrimaryActionChannel {

    /**
     * Boxed and initially null, so isAuthorized can return null. By contrast, actionCodeConfigured
     * starts as false.
     */
    private Boolean authorized;
    private boolean actionCodeConfigured = false;
    /**
     * Defaults to NOT_CUSTOMISABLE, so the getter returns a value before any setter call.
     */
    private IFeatureActionParameter.ActionParameter actionParameter = IFeatureActionParameter.ActionParameter.NOT_CUSTOMISABLE;

    @Override
    public IFeatureActionParameter.ActionParameter getActionParameter() {
        return this.actionParameter;
    }

    @Override
    public boolean isActionCodeConfigured() {
        return this.actionCodeConfigured;
    }

    @Override
    public Boolean isAuthorized() {
        return this.authorized;
    }

    public void setActionCodeConfigured(boolean actionCodeConfigured) {
        this.actionCodeConfigured = actionCodeConfigured;
    }

    @Override
    public void setActionParameter(IFeatureActionParameter.ActionParameter actionParameter) {
        this.actionParameter = actionParameter;
    }

    public void setAuthorized(Boolean authorized) {
        this.authorized = authorized;
    }
}

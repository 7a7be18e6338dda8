/*
 * Double-input shutter configuration plus secondary lighter and darker positions.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

public interface IDoubleInputShadingInternalLinkConfiguration extends
        IDoubleInputShutterInternalLinkConfiguration, IFeatureSecondaryLighterPosition, IFeatureSecondaryDarkerPosition {

}

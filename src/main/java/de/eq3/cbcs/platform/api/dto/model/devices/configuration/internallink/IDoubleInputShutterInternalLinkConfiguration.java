/*
 * Double-input shutter configuration: base type, two shading input actions, and primary lighter
 * and darker positions.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

public interface IDoubleInputShutterInternalLinkConfiguration extends IBaseInternalLinkConfiguration,
        IFeatureShadingFirstInputAction, IFeatureShadingSecondInputAction, IFeaturePrimaryLighterPosition,
        IFeaturePrimaryDarkerPosition {

}

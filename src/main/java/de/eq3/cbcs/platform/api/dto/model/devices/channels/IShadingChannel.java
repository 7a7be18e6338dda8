/*
 * Shading channel contract assembled entirely from feature interfaces. These cover primary and
 * secondary shading state, process and profile mode state, and primary and secondary shading state
 * type configuration. They add a favorite secondary shading position and six OEM configuration
 * features: package position, position adjustment, product type, OEM type identification, drive
 * version and drive speed.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoriteSecondaryShadingPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureDriveSpeed;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureIdentifyOemType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureProductType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureShadingDriveVersion;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureShadingPackagePosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureShadingPositionAdjustment;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePrimaryShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureSecondaryShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;

/**
 * The extends clause lists the primary shading state before the base channel; this order has no
 * effect on the inherited members. It declares no members, so implementors satisfy the whole union
 * of these fourteen interfaces.
 */
public interface IShadingChannel<ILC extends IBaseInternalLinkConfiguration>
		extends IFeaturePrimaryShadingState, IFunctionalChannel,
		IFeatureSecondaryShadingState, IFeatureProcess, IFeatureProfileMode,
		IFeaturePrimaryShadingStateType, IFeatureSecondaryShadingStateType,
		IFeatureFavoriteSecondaryShadingPosition,
		IFeatureShadingPackagePosition, IFeatureShadingPositionAdjustment,
		IFeatureProductType, IFeatureIdentifyOemType,
		IFeatureShadingDriveVersion, IFeatureDriveSpeed {

}

/*
 * Decides whether a device's shading can be controlled, from its first channel that implements
 * IShadingChannel. It returns true only when the primary state type is set and usable, the
 * secondary state type is set and not NOT_USED, and all five adjustable and package-position
 * values are present.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShadingChannel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

import java.util.Iterator;

public final class ShadingSupport {

    public static boolean isShadingSupported(Device device) {
        IShadingChannel shadingChannel = null;
        // Only the first shading channel found is checked; any later ones are ignored.
        Iterator<FunctionalChannel> it = device.getFunctionalChannels().values().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            FunctionalChannel functionalChannel = it.next();
            if (functionalChannel instanceof IShadingChannel) {
                shadingChannel = (IShadingChannel) functionalChannel;
                break;
            }
        }
        IShadingChannel shadingChannel2 = shadingChannel;
        // A device with no shading channel is not supported.
        if (shadingChannel2 == null) {
            return false;
        }

        ShadingStateType stateType = shadingChannel2.getPrimaryShadingStateType();
        // A primary state type that is null, NOT_EXISTENT, NOT_POSSIBLE or NOT_USED makes the
        // result false.
        boolean notConfigured = stateType == null || ShadingStateType.NOT_EXISTENT.equals(stateType) || ShadingStateType.NOT_POSSIBLE.equals(stateType) || ShadingStateType.NOT_USED.equals(stateType);
        if (!notConfigured) {
            ShadingStateType secondaryStateType = shadingChannel2.getSecondaryShadingStateType();
            // For example, a usable primary state with a NOT_USED secondary state gives false, and
            // so does any null adjustable flag.
            return (ShadingStateType.NOT_USED.equals(secondaryStateType) || secondaryStateType == null || shadingChannel2.isPrimaryCloseAdjustable() == null || shadingChannel2.isPrimaryOpenAdjustable() == null || shadingChannel2.isSecondaryCloseAdjustable() == null || shadingChannel2.isSecondaryOpenAdjustable() == null || shadingChannel2.getShadingPackagePosition() == null) ? false : true;
        }
        return false;
    }
}

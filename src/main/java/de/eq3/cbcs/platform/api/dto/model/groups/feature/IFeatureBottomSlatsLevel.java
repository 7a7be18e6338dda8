package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

/**
 * Slats counterpart of IFeatureBottomShutterLevel: a double percentage used when the bottom level
 * is triggered, with no range check in this interface.
 */
public interface IFeatureBottomSlatsLevel extends IConfigurationFeature {
    /**
     * Gets a value at which percentage the slats shall be placed when the bottom level is
     * triggered (e.g. PV surface cleaning).
     *
     * @return Gets a value at which percentage the slats shall be placed when the bottom level is
     * triggered (e.g. PV surface cleaning).
     */
    double getBottomSlatsLevel();


    /**
     * Sets a value at which percentage the slats shall be placed when the bottom level is triggered.
     *
     * @param bottomSlatsLevel Gets a value at which percentage the slats shall be placed when the
     *                         bottom level is triggered (e.g. PV surface cleaning).
     */
    void setBottomSlatsLevel(double bottomSlatsLevel);

}

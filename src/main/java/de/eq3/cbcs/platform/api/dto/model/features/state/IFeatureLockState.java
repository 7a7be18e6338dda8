/*
 * Reports one of three lock states; the trailing enum comma is legal Java.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureLockState extends IStateFeature
{
    public enum LockState
    {
        LOCKED,
        UNLOCKED,
        OPEN,
    }

    public LockState getLockState();

}

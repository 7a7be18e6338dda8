/*
 * Models a mains failure channel with a settable alarm signal choice and a read-only mains failure
 * flag.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IMainsFailureChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;

public class MainsFailureChannel extends FunctionalChannel implements IMainsFailureChannel {
    private IFeatureGenericAlarmSignal.GenericAlarmSignal genericAlarmSignal;
    /**
     * This is a boxed Boolean without a setter, so isPowerMainsFailure returns null, not false,
     * while it is unassigned. Unboxing that null throws, so callers must check for it first.
     */
    private Boolean powerMainsFailure;

    @Override
    public IFeatureGenericAlarmSignal.GenericAlarmSignal getGenericAlarmSignal() {
        return genericAlarmSignal;
    }

    @Override
    public Boolean isPowerMainsFailure() {
        return powerMainsFailure;
    }

    @Override
    public void setGenericAlarmSignal(IFeatureGenericAlarmSignal.GenericAlarmSignal genericAlarmSignal) {
        this.genericAlarmSignal = genericAlarmSignal;
    }
}

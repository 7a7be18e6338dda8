/*
 * Represents a water-detection channel. Two boolean detection states are read-only, while five
 * alarm settings for the acoustic signal, its timing and the acoustic, in-app and siren triggers
 * can be read and written. Each setter replaces one field with no validation, so a null argument
 * clears that setting and later getter calls return null.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IWaterSensorChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticWaterAlarmTrigger;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;

public class WaterSensorChannel extends FunctionalChannel implements IWaterSensorChannel {

    private IFeatureAcousticAlarmSignal.AcousticAlarmSignal acousticAlarmSignal;
    /**
     * Each setting field starts as null, since none has an initializer.
     */
    private IFeatureAcousticAlarmTiming.AcousticAlarmTiming acousticAlarmTiming;
    private IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger acousticWaterAlarmTrigger;
    private IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger inAppWaterAlarmTrigger;
    /**
     * Declared with the same enum type as acousticWaterAlarmTrigger, so both triggers accept the
     * same values, yet they are stored and set independently; changing one leaves the other
     * untouched.
     */
    private IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger sirenWaterAlarmTrigger;
    /**
     * Both detection flags are boxed and have no setter in this class; isMoistureDetected and
     * isWaterlevelDetected return null until assigned, so unboxing them directly can throw
     * NullPointerException.
     */
    private Boolean moistureDetected;
    private Boolean waterlevelDetected;

    @Override
    public IFeatureAcousticAlarmSignal.AcousticAlarmSignal getAcousticAlarmSignal() {
        return acousticAlarmSignal;
    }

    @Override
    public IFeatureAcousticAlarmTiming.AcousticAlarmTiming getAcousticAlarmTiming() {
        return acousticAlarmTiming;
    }

    @Override
    public IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger getAcousticWaterAlarmTrigger() {
        return acousticWaterAlarmTrigger;
    }

    @Override
    public IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger getInAppWaterAlarmTrigger() {
        return inAppWaterAlarmTrigger;
    }

    /**
     * Returns the siren trigger field, not the acoustic one, even though both getters return
     * AcousticWaterAlarmTrigger values.
     */
    @Override
    public IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger getSirenWaterAlarmTrigger() {
        return sirenWaterAlarmTrigger;
    }

    @Override
    public Boolean isMoistureDetected() {
        return moistureDetected;
    }

    @Override
    public Boolean isWaterlevelDetected() {
        return waterlevelDetected;
    }

    @Override
    public void setAcousticAlarmSignal(IFeatureAcousticAlarmSignal.AcousticAlarmSignal acousticAlarmSignal) {
        this.acousticAlarmSignal = acousticAlarmSignal;
    }

    @Override
    public void setAcousticAlarmTiming(IFeatureAcousticAlarmTiming.AcousticAlarmTiming acousticAlarmTiming) {
        this.acousticAlarmTiming = acousticAlarmTiming;
    }

    @Override
    public void setAcousticWaterAlarmTrigger(IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger acousticWaterAlarmTrigger) {
        this.acousticWaterAlarmTrigger = acousticWaterAlarmTrigger;
    }

    @Override
    public void setInAppWaterAlarmTrigger(IFeatureInAppWaterAlarmTrigger.InAppWaterAlarmTrigger inAppWaterAlarmTrigger) {
        this.inAppWaterAlarmTrigger = inAppWaterAlarmTrigger;
    }

    @Override
    public void setSirenWaterAlarmTrigger(IFeatureAcousticWaterAlarmTrigger.AcousticWaterAlarmTrigger sirenWaterAlarmTrigger) {
        this.sirenWaterAlarmTrigger = sirenWaterAlarmTrigger;
    }
}

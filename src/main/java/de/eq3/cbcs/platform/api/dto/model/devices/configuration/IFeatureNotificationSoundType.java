package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

/**
 * Holds two independent sound types, one for the low-to-high change and one for high-to-low. Both
 * getters must return a non-null value.
 */
public interface IFeatureNotificationSoundType extends IConfigurationFeature{

    /**
     * SOUND_NO_SOUND selects silence explicitly, so null is not used to mean no sound.
     */
    enum SoundType {
        SOUND_NO_SOUND, SOUND_SHORT, SOUND_SHORT_SHORT, SOUND_LONG
    }

    /**
     * Get low to high notification sound type
     *
     *@return the sound type
     */
    @NotNull
    SoundType getNotificationSoundTypeLowToHigh();

    /**
     * Sets low to high notification sound type
     * @param notificationSoundTypeLowToHigh the sound type
     */
    void setNotificationSoundTypeLowToHigh(SoundType notificationSoundTypeLowToHigh);

    /**
     * Get high to low notification sound type
     *
     *@return the sound type
     */
    @NotNull
    SoundType getNotificationSoundTypeHighToLow();

    /**
     * Set high to low notification sound type
     * @param notificationSoundTypeHighToLow the sound type
     */
    void setNotificationSoundTypeHighToLow(SoundType notificationSoundTypeHighToLow);
}

package de.eq3.cbcs.platform.api.dto.model.profiles;

/**
 * List of possible profile indexes for fixed profile positions.
 */
public enum ProfileIndex {
    /**
     * Values start at 1, so PROFILE_1 has value 1 while its ordinal is 0.
     */
    PROFILE_1(0x01),

    PROFILE_2(0x02),

    PROFILE_3(0x03),

    PROFILE_4(0x04),

    PROFILE_5(0x05),

    PROFILE_6(0x06);

    int value;

    ProfileIndex(final int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

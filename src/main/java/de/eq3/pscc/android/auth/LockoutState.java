package de.eq3.pscc.android.auth;

/**
 * Global lockout state for the PIN and biometric authentication.
 */
public class LockoutState {
    /**
     * An end value of 0 means no lockout. Other values are epoch milliseconds, compared against
     * System.currentTimeMillis.
     */
    private static long biometricLockoutEnd;
    private static long pinLockoutEnd;
    private static boolean pinLocked;

    public static long getBiometricLockoutEnd() {
        return biometricLockoutEnd;
    }

    public static long getPinLockoutEnd() {
        return pinLockoutEnd;
    }

    public static synchronized boolean isBiometricLockedOut() {
        if (biometricLockoutEnd == 0) return false;
        boolean biometricLocked = biometricLockoutEnd > System.currentTimeMillis();
        // An expired lockout is reset to 0, so later checks take the fast path.
        if (!biometricLocked) clearBiometricLockout();
        return biometricLocked;
    }

    public static synchronized boolean isPinLockedOut() {
        if (pinLockoutEnd == 0) return false;
        boolean pinLocked = pinLockoutEnd > System.currentTimeMillis();
        // When the lockout expires, the locked flag is cleared along with it.
        if (!pinLocked) clearPinLockout();
        return pinLocked;
    }

    /**
     * @return whether the PIN is flagged as locked.
     */
    public static synchronized boolean isPinLocked() {
        return pinLocked;
    }

    private static synchronized void clearPinLockout() {
        pinLockoutEnd = 0;
        pinLocked = false;
    }

    private static synchronized void clearBiometricLockout() {
        biometricLockoutEnd = 0;
    }

    public static synchronized void setBiometricLockoutEnd(long lockoutEnd) {
        clearBiometricLockout();
        biometricLockoutEnd = lockoutEnd;
    }

    /**
     * Sets the time until which the PIN is locked out and clears the locked flag.
     *
     * @param lockoutEnd the system time in milliseconds at which the lockout ends.
     */
    public static synchronized void setPinLockoutEnd(long lockoutEnd) {
        // Clearing first resets the locked flag, so a new end time never carries over an older
        // locked state.
        clearPinLockout();
        pinLockoutEnd = lockoutEnd;
        pinLocked = false;
    }
}

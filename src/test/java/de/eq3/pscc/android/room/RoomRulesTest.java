/*
 * Plain unit checks, run without Robolectric, of the static lockout timers in LockoutState and of
 * the shutter position text from PositionFormatter.
 */
package de.eq3.pscc.android.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.ui.room.shading_control.PositionFormatter;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView.UnitFormat;

public class RoomRulesTest {

    /** A lockout holds until its end time, then clears itself (and the locked flag) on the next check. */
    @Test
    public void pinAndBiometricLockoutsEndOnTime() {
        // One minute ahead, so the lockout is active when checked.
        long future = System.currentTimeMillis() + 60000;
        LockoutState.setPinLockoutEnd(future);
        assertTrue(LockoutState.isPinLockedOut());
        assertEquals(future, LockoutState.getPinLockoutEnd());
        // A lockout by time does not set the separate locked flag.
        assertFalse(LockoutState.isPinLocked());

        // An end time already past clears on the next check, after which the end reads 0.
        LockoutState.setPinLockoutEnd(System.currentTimeMillis() - 1);
        assertFalse(LockoutState.isPinLockedOut());
        assertEquals(0, LockoutState.getPinLockoutEnd());

        LockoutState.setBiometricLockoutEnd(future);
        assertTrue(LockoutState.isBiometricLockedOut());
        LockoutState.setBiometricLockoutEnd(System.currentTimeMillis() - 1);
        assertFalse(LockoutState.isBiometricLockedOut());
        assertEquals(0, LockoutState.getBiometricLockoutEnd());
        // Clearing the biometric lockout leaves the PIN lockout as it was, already cleared above.
        assertFalse(LockoutState.isPinLockedOut());
    }

    /** Shutter positions in percent: 101 is "unknown", the ends are whole numbers, HIGH shows one decimal. */
    @Test
    public void shutterPositionsAreShownInPercent() {
        assertEquals("--", PositionFormatter.formatValue(101.0, Precision.HIGH, UnitFormat.PERCENT));
        // 99.96 rounds to 100.0 at one decimal, and an end value drops the decimal.
        assertEquals("100%", PositionFormatter.formatValue(99.96, Precision.HIGH, UnitFormat.PERCENT));
        // 0.03 rounds to 0; WHITESPACE_PERCENT puts a space before the sign.
        assertEquals("0 %", PositionFormatter.formatValue(0.03, Precision.HIGH, UnitFormat.WHITESPACE_PERCENT));
        assertEquals("42.4", PositionFormatter.formatValue(42.37, Precision.HIGH, UnitFormat.NO_UNIT));
        // LOW rounds both values to whole numbers, 42.37 to 42, and joins them with " / ".
        assertEquals("42% / 7%", PositionFormatter.formatPair(42.37, 7.0, Precision.LOW, UnitFormat.PERCENT));
    }
}

/*
 * Stand-in for the ZBar library's net.sourceforge.zbar.Config (ZBar is not served by any registry
 * here). Only the members the app calls.
 */
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}

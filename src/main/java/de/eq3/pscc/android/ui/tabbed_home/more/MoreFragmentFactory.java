/*
 * Creates a new MoreFragment; each call returns a fresh instance.
 */
package de.eq3.pscc.android.ui.tabbed_home.more;

public class MoreFragmentFactory {
    public static MoreFragment create() {
        return new MoreFragment();
    }
}

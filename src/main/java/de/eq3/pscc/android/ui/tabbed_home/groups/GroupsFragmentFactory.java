/*
 * Creates a new GroupsFragment with no arguments.
 */
package de.eq3.pscc.android.ui.tabbed_home.groups;

public class GroupsFragmentFactory {

    public static GroupsFragment create() {
        return new GroupsFragment();
    }

}

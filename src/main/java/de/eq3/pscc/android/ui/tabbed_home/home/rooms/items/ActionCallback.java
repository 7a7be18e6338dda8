/*
 * Parameterless action that room items store and return through their getters.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.items;

public interface ActionCallback {
    void execute();
}

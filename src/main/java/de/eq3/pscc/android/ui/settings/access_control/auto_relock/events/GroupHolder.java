/*
 * Wraps one AutoRelockProfiles.AutoRelockSettings reference in a final field, set once by the
 * constructor and never reassigned.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockProfiles;

public class GroupHolder {
    public final AutoRelockProfiles.AutoRelockSettings group;

    public GroupHolder(AutoRelockProfiles.AutoRelockSettings group) {
        this.group = group;
    }
}

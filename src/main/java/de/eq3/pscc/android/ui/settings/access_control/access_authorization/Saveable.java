/*
 * Lets a host save a screen's edits through a listener and ask whether it has unsaved changes.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import de.eq3.pscc.android.boilerplate.SelectionListener;

public interface Saveable {
    void save(SelectionListener listener);

    boolean hasChanges();
}

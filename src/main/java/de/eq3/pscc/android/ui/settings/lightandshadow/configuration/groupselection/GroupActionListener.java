/*
 * Receives taps and long presses on group rows; a long press also passes the pressed row view.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import android.view.View;

import de.eq3.pscc.android.data.model.Group;

public interface GroupActionListener {
    void onGroupLongClicked(final Group group, final View view);

    void onGroupClicked(final Group group);
}

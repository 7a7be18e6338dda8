/*
 * Lets the owner of a channel list decide which entries are enabled and checked, and learn when
 * one is checked or unchecked.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import de.eq3.pscc.android.helper.ChannelGroupInfo;

public interface SelectionCallback {
    boolean isItemEnabled(ChannelGroupInfo selection);

    boolean isItemChecked(ChannelGroupInfo selection);

    void onItemChecked(boolean checked, ChannelGroupInfo selection);
}

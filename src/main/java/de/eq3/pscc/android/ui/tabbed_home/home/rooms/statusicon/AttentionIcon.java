/*
 * Status icon whose visibility is fixed when it is built; the inherited bind shows or hides the
 * attention view.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import de.eq3.pscc.android.R;

public class AttentionIcon extends StatusIconBase {

    public AttentionIcon(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_attention_icon;
    }
}

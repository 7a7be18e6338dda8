package de.eq3.pscc.android.ui.tabbed_room.pages;

import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;

/**
 * Base class for pages shown on a room tab.
 */
public abstract class TabbedRoomPageFragment
    extends HMIPBaseFragment {

}

/*
 * Links the PIN prompt back to MoreFragment. It carries the chosen menu item and forwards the
 * entered PIN, so the fragment verifies it before opening that item. Cancelling uses the shared
 * default handling.
 */
package de.eq3.pscc.android.ui.tabbed_home.more;

import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.util.auth.ConfirmListenerDefaults;
import de.eq3.pscc.android.ui.home.SideMenuItem;

public final class MoreItemCallback implements AccessAuthorizationHelper.ConfirmListener {
    public final MoreFragment fragment;
    public final SideMenuItem item;
    
    public MoreItemCallback(MoreFragment fragment, SideMenuItem item) {
        this.fragment = fragment;
        this.item = item;
    }
    
    @Override
    public void onCancel() {
        ConfirmListenerDefaults.onCancel(this);
    }
    
    @Override
    public final void onPinEntered(String pin) {
        fragment.openItemAfterAuth(item, pin);
    }
}

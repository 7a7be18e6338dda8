/*
 * Toggles the door-open view from the enabled flag given at construction. Its bind override does
 * the same context store, lookup and visibility step as the base class.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import android.view.View;
import android.widget.ImageView;

import de.eq3.pscc.android.R;

public class DoorOpenIcon extends StatusIconBase {

    public DoorOpenIcon(boolean enabled) {
        super(enabled);
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_door_open_icon;
    }

    /**
     * A layout without this view id yields null, which is returned with no visibility change.
     */
    @Override
    public ImageView bind(View view) {
        this.setContext(view.getContext());
        final ImageView imageView = view.findViewById(this.getIconId());

        if (imageView != null){
            imageView.setVisibility(this.getEnabled() == true ? View.VISIBLE : View.GONE);
        }

        return imageView;
    }

}

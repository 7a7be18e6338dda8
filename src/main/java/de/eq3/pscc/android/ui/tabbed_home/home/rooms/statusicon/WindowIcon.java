/*
 * Shows a window icon whose image depends on the window position. The constructor derives the
 * enabled flag from that position, and bind picks a tilted or open drawable before toggling
 * visibility.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import android.view.View;
import android.widget.ImageView;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.pscc.android.R;

public class WindowIcon extends StatusIconBase {

    /**
     * Null is allowed; it leaves the image unset and the icon disabled.
     */
    WindowPosition windowState;

    public WindowIcon(de.eq3.cbcs.platform.api.dto.model.common.WindowPosition windowState) {
        // Enabled only for a known position other than CLOSED; for example TILTED gives true,
        // while CLOSED or null gives false.
        super(windowState != null && WindowPosition.CLOSED != windowState);
        this.windowState = windowState;
    }

    @Override
    protected int getIconId() {
        return R.id.status_bar_window_icon;
    }

    @Override
    public ImageView bind(View view) {
        this.setContext(view.getContext());
        final ImageView imageView = view.findViewById(this.getIconId());

        // TILTED selects the tilt drawable and every other non-null state, CLOSED included,
        // selects the open one. A CLOSED window still ends up hidden by the visibility step below.
        if (imageView != null && this.windowState != null){
            switch (this.windowState){
                case TILTED:
                    imageView.setImageResource(R.drawable.status_window_tilt);
                    break;

                default:
                    imageView.setImageResource(R.drawable.status_window_open);
                    break;
            }
        }

        if (imageView != null){
            imageView.setVisibility(this.getEnabled() == true ? View.VISIBLE : View.GONE);
        }

        return imageView;
    }

}

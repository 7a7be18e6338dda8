/*
 * Shows a lock-state image chosen by a LockStateIconMapper. Its bind sets the image resource the
 * mapper gives and shows the view only when that resource is non-zero.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import android.view.View;
import android.widget.ImageView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.LockStateIconMapper;

public class LockStateIcon extends StatusIconBase
{

    private final LockStateIconMapper lockState;

    public LockStateIcon(LockStateIconMapper lockState)
    {
        // The enabled flag comes from hasIconRes, but bind below decides visibility from
        // getIconRes alone.
        super(lockState.hasIconRes());
        this.lockState = lockState;
    }

    @Override
    protected int getIconId()
    {
        return R.id.status_bar_lock_state;
    }

    @Override
    public ImageView bind(View view)
    {
        setContext(view.getContext());
        final ImageView imageView = view.findViewById(getIconId());

        if (imageView != null)
        {
            int icon = lockState.getIconRes();
            boolean hasIcon = false;
            // A resource id of 0 means no image. The view keeps its old drawable and is hidden.
            if (icon != 0)
            {
                hasIcon = true;
                imageView.setImageResource(icon);
            }
            imageView.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        }

        return imageView;
    }
}

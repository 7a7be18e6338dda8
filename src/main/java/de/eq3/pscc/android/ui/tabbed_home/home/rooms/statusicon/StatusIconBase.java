/*
 * Shared base for room status icons. An icon holds an enabled flag set at construction. bind
 * records the root view's context, finds the view named by getIconId, and shows it when enabled or
 * removes it from layout (GONE) otherwise. Subclasses supply the id and may override bind to set
 * images or tints.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class StatusIconBase implements StatusIconBinder {

    private boolean enabled;
    /**
     * Null until bind runs, so getContext and anything resolving resources from it work only
     * during or after bind.
     */
    private Context context;

    public StatusIconBase(boolean enabled){
        this.setEnabled(enabled);
    }

    protected Context getContext() {
        return this.context;
    }

    /**
     * Returns the view id of the
     * icon to be bound.
     */
    protected abstract int getIconId();

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Should init and bind the ImageView.
     *
     * @param rootView View
     * @return ImageView
     */
    @Override
    public ImageView bind(View rootView) {
        // The context is stored first so subclass methods called during binding can resolve
        // resources.
        this.setContext(rootView.getContext());
        final ImageView view = rootView.findViewById(this.getIconId());
        // A missing view id gives null, which is returned unchanged to the caller.
        if (view != null){
            view.setVisibility(this.getEnabled() == true ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    protected void setContext(Context v) {
        this.context = v;
    }

    protected void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}

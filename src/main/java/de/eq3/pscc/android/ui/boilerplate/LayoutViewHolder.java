package de.eq3.pscc.android.ui.boilerplate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base class for showing a corresponding view to an object, the layout of which is inflated by the {@link LayoutInflater} from a layout resource file.
 * A {@link LayoutViewHolder} holds a reference to the view it created and hands it out by {@link #getView()}.
 * To set content to that view the {@link #bindView()} method is called.
 * @param <T>   The type of content that should be bound.
 */
public abstract class LayoutViewHolder<T> {

    /**
     * Inflated once in the constructor and never replaced, so getView always returns the same
     * instance; ViewItemPagerAdapter relies on that identity to match pages.
     */
    protected final View view;

    /**
     * Constructor that inflates the layout ressource that
     * should be used by this and all its derivatives.
     *
     * @param context The context that the container of the holder is running.
     * @param layout The layout ressource to inflate.
     */
    protected LayoutViewHolder(final Context context, final int layout) {
        // With a null root the view is not attached, and the layout_ attributes of the layout's
        // root element are ignored until a container adds the view with its own params.
        view = LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * Simply calls {@link LayoutViewHolder#bindView()}.
     */
    public void refresh() {
        bindView();
    }

    /**
     * Returns the view that has been inflated by the ressource of the inheriting class.
     *
     * @return  The view to be put into a container.
     */
    public View getView() {
        return view;
    }

    /**
     * Bind values to its corresponding view components.
     * Each {@link LayoutViewHolder} holds the reference to the view that is handed out to the user of the object by {@link LayoutViewHolder#getView()}.
      */
    protected abstract void bindView();

}

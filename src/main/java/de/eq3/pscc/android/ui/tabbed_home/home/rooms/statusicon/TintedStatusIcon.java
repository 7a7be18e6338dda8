/*
 * Base for status icons drawn as a tinted drawable pair. bind stores the context, finds the view,
 * applies drawables and colors from the subclass getters, then sets visibility from the enabled
 * flag.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public abstract class TintedStatusIcon extends StatusIconBase {

    public TintedStatusIcon(boolean enabled){
        super(enabled);
    }

    protected abstract int getBackgroundDrawable();
    protected abstract int getForegroundDrawable();
    protected abstract int getForegroundColor();
    protected abstract int getBackgroundColor();

    private void applyTint(ImageView view) {

        // On API 23 and later the view gets separate foreground and background drawables. Each is
        // tinted with SRC_IN, so the drawable's shape keeps only the given color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(ContextCompat.getDrawable(getContext(), this.getForegroundDrawable()));
            view.setBackground(ContextCompat.getDrawable(getContext(), this.getBackgroundDrawable()));

            // Disabled icons keep their untinted drawables, and the subclass color getters are not
            // called on this path.
            if (this.getEnabled() == true){
                view.getForeground().setColorFilter(this.getForegroundColor(), PorterDuff.Mode.SRC_IN);
                view.getBackground().setColorFilter(this.getBackgroundColor(), PorterDuff.Mode.SRC_IN);

                String dummy1 = view.getBackground().getColorFilter().toString();
                String dummy2 = view.getBackground().getColorFilter().toString();
            }
        }else {
            // Before API 23 only the background drawable is shown as the image, tinted with the
            // background color whether or not the icon is enabled.
            view.setImageResource(this.getBackgroundDrawable());
            final Integer color = this.getBackgroundColor();
            if (color != null)
                view.setColorFilter(color);
        }
    }

    @Override
    public ImageView bind(View rootView) {
        this.setContext(rootView.getContext());
        final ImageView view = rootView.findViewById(this.getIconId());

        // Tinting runs before the visibility change and only when the view exists, because
        // applyTint dereferences it.
        if (view != null){
            applyTint(view);
            view.setVisibility(Boolean.TRUE.equals(this.getEnabled()) == true ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    /**
     * r is a color resource id; the lookup uses the context stored by bind, so call this only
     * during or after binding.
     */
    protected Integer resolveColor(Integer r) {
        return ContextCompat.getColor(this.getContext(), r);
    }

}

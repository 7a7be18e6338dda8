/*
 * Represents one pager page: a layout-backed view holder with an image view and a text view.
 * create resolves the page's string and drawable resource ids by name from a WhatsNewItem, and
 * bindView puts those ids into the two views.
 */
package de.eq3.pscc.android.ui.home.whatsnew;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.LayoutViewHolder;

public class WhatsNewPageItem extends LayoutViewHolder<WhatsNewPageItem> {
    /**
     * Field initializers run after the super constructor, so these lookups see view as that
     * constructor left it.
     */
    ImageView imageView = (ImageView) view.findViewById(R.id.whats_new_item_image_view);
    TextView textView = (TextView) view.findViewById(R.id.whats_new_item_text_view);
    private int textResId;
    private int imageResId;

    /**
     * Private, so pages are built only through create, which resolves both ids first.
     */
    private WhatsNewPageItem(Context context, int textResId, int imageResId) {
        super(context, R.layout.fragment_whats_new_item);
        this.textResId = textResId;
        this.imageResId = imageResId;
    }

    static WhatsNewPageItem create(Context context, WhatsNewItem item) {
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        int textResId = context.getResources().getIdentifier(item.getIdentifier(), "string", packageName);
        int imageResId = context.getResources().getIdentifier(item.getLocalizedImageName(), "drawable", packageName);
        // Falls back to the English variant when no drawable exists for the current language. For
        // example, a missing "intro_fr" leads to a lookup of "intro_en". If that is also missing,
        // the id stays 0.
        if (imageResId == 0) {
            imageResId = context.getResources().getIdentifier(item.getImageName() + "_en", "drawable", packageName);
        }

        return new WhatsNewPageItem(context, textResId, imageResId);
    }

    @Override
    protected void bindView() {
        this.imageView.setImageResource(this.imageResId);
        this.textView.setText(this.textResId);
    }
}

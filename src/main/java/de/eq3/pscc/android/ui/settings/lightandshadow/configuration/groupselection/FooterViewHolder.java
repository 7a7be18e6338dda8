/*
 * Used by GroupOverviewAdapter for its section header rows; bind shows nothing from the string
 * item.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import android.view.View;

import de.eq3.pscc.android.boilerplate.ItemViewHolder;

public class FooterViewHolder extends ItemViewHolder<String> {

    public FooterViewHolder(final View view) {
        super(view);
    }

    @Override
    public void bind(final int position, final String item) {
    }
}

/*
 * Shows a meta group's label as a section header, with empty text for a null label so a recycled
 * header does not keep an older label.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import android.view.View;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.groups.MetaGroup;

public class HeaderViewHolder extends ItemViewHolder<MetaGroup> {
    TextView headerLabel;

    public HeaderViewHolder(final View view) {
        super(view);
        headerLabel = view.findViewById(R.id.headerLabel);
    }

    @Override
    public void bind(final int position, final MetaGroup item) {
        String label = item.getLabel();
        this.headerLabel.setText(label == null ? "" : label);
    }
}

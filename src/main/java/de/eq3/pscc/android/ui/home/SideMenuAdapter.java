/*
 * Turns SideMenuItem objects into side menu rows in a sectioned list. Items flagged as headers get
 * the header layout and binder, and all others get the entry layout with an icon and a label. Each
 * binder looks up its views on the first bind and keeps the references, so a reused row needs no
 * further findViewById calls. The parent class chooses the row kind through isHeaderItem and
 * creates binders through the two factory methods.
 */
package de.eq3.pscc.android.ui.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter;

public class SideMenuAdapter extends SectionedListAdapter<SideMenuItem, SideMenuItem, SideMenuAdapter.SideMenuHeaderHolder, SideMenuAdapter.SideMenuItemHolder> 
{
    public class SideMenuItemHolder extends ItemBinder<SideMenuItem>
    {
        // References for caching
        TextView labelView;
        ImageView iconView;
        
        @Override
        public void bind(int cursorPosition, SideMenuItem itemData) 
        {
            // The lookup happens once per holder, on its first bind, because the holder is reused
            // along with its row view.
            if (iconView == null)
            {
                iconView = (ImageView) getView().findViewById(R.id.menuIcon);
            }
            if (labelView == null)
            {
                labelView = (TextView) getView().findViewById(R.id.menuText);
            }
            iconView.setImageResource(itemData.getIconResId());
            // Icon and text are both resource ids taken from the item.
            labelView.setText(itemData.getTextResId());
        }
    }
    
    public class SideMenuHeaderHolder extends ItemBinder<SideMenuItem>
    {
        // References for caching
        TextView headerLabel;
        
        @Override
        public void bind(int cursorPosition, SideMenuItem itemData) 
        {
            String headerText = itemData.getHeaderText();
            if (headerLabel == null)
            {
                headerLabel = (TextView) getView().findViewById(R.id.sidemenu_headerLabel);
            }
            // A null header text becomes an empty label, so a reused row does not keep the
            // previous header's text.
            headerLabel.setText(headerText == null ? "" : headerText);
        }
    }
    

    @Override
    protected boolean isHeaderItem(Object item_) 
    {
        // The cast expects every list item to be a SideMenuItem; any other type throws
        // ClassCastException.
        SideMenuItem smi = (SideMenuItem) item_;
        return smi.isHeader();
    }

    
    /**
     * Header rows use rowlayout_sidemenu_header and entries use rowlayout_sidemenu, the layouts
     * whose view ids the binders look up.
     */
    public SideMenuAdapter(Context context) { super(context, R.layout.rowlayout_sidemenu_header, R.layout.rowlayout_sidemenu); }

    @Override
    protected SideMenuHeaderHolder createHeaderViewHolder() { return new SideMenuHeaderHolder(); }

    @Override
    protected SideMenuItemHolder createValueViewHolder() { return new SideMenuItemHolder(); }
}

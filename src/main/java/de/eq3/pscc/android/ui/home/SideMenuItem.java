/*
 * Value object for one side menu row. It is either a header with text, or an entry with text and
 * icon resource ids plus the activity class that createIntent opens. The constructor used sets the
 * isHeader flag, which tells the adapter which row kind to use.
 */
package de.eq3.pscc.android.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SideMenuItem {
    
    private final int textResId;
    private final int iconResId;
    private final Class<? extends Activity> activityClass;
    private Context context;
    
    
    private final boolean header;
    private final String headerText;
    
    public Class<? extends Activity> getActivityClass() { return activityClass; }
    public String getHeaderText() { return headerText; }
    public int getIconResId() { return iconResId; }
    /**
     * Builds an explicit intent for the stored activity with the context given at construction;
     * header items hold neither.
     */
    public Intent createIntent() 
    { 
        return new Intent(context, activityClass);
    }
    public int getTextResId() { return textResId; }
    public boolean isHeader() { return header; }
    
    public SideMenuItem(int textResId, int iconResId, Context context, Class<? extends Activity> activityClass) {
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.activityClass = activityClass;
        this.context = context;
        header = false;
        // Entries get an empty header text rather than null.
        headerText = "";
    }
    
    public SideMenuItem(String headerText) {
        this.headerText = headerText;
        // Headers carry resource ids of 0 and no activity class.
        this.textResId = 0;
        this.iconResId = 0;
        this.activityClass = null;
        header = true;
    }
}

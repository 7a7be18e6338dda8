/*
 * Contract for objects that find and set up one status ImageView inside a given root view.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon;

import android.view.View;
import android.widget.ImageView;

public interface StatusIconBinder {

    ImageView bind(View v);

}

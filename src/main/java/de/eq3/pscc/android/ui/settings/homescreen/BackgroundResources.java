package de.eq3.pscc.android.ui.settings.homescreen;

import de.eq3.pscc.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to retrieve list of resources available for home screen background.
 */
public class BackgroundResources {

    /**
     * A new list is returned on each call. The stored background index is a position in this list,
     * so reordering or removing entries changes which image a saved index shows. Appending keeps
     * existing indexes valid.
     */
    public static List<Integer> getBackgroundResIds() {
        /*
         * Create list of resources; the list index is the stored background index.
         *
         * 0 = de.eq3.pscc.android.R.drawable.hintergrund_1
         * 1 = de.eq3.pscc.android.R.drawable.hintergrund_2
         * 2 = de.eq3.pscc.android.R.drawable.hintergrund_3
         * 3 = de.eq3.pscc.android.R.drawable.hintergrund_4
         */
        List<Integer> list = new ArrayList<>();

        list.add(R.drawable.hintergrund_1);
        list.add(R.drawable.hintergrund_2);
        list.add(R.drawable.hintergrund_3);
        list.add(R.drawable.hintergrund_4);

        return list;
    }
}

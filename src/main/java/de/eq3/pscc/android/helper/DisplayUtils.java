package de.eq3.pscc.android.helper;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Converts density-independent pixels to whole pixels of the context's display, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

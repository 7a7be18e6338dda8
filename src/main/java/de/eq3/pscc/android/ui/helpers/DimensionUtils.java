package de.eq3.pscc.android.ui.helpers;

import android.content.Context;

import de.eq3.pscc.android.helper.DisplayUtils;

public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    /**
     * Height for a list shown inside a dialog: half the display height, so the dialog's title and
     * buttons stay visible while the list scrolls.
     */
    public static int getDialogListHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels / 2;
    }
}

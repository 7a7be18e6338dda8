package de.eq3.pscc.android.widgets.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.widgets.persistence.DeviceWidgetItem;
import de.eq3.pscc.android.widgets.persistence.GroupWidgetItem;
import de.eq3.pscc.android.widgets.persistence.WidgetItem;

/**
 * Base class for creating and updating widget items. It determines the size of the widget in DP,
 * which buttons to show, and whether to show or hide labels.
 */
public abstract class BaseProviderHandler {

    /**
     * Applies the shared visibility rules to the views and returns the computed sizes so the
     * caller can decide which buttons to show. Group widgets toggle only the group icon and device
     * widgets only the room label. The installation label and the label line count are set for
     * both.
     */
    protected static ResizeInformation determineResizeInformation(Context context, int newWidth,
                                                                  int newHeight, RemoteViews
                                                                          reconfigRemoteViews, WidgetItem widgetItem) {
        final ResizeInformation resizeInformation = retrieveResizeInformation(context, newWidth,
                newHeight);

        // The group icon and the room label live in the same layout. Each widget kind only touches
        // its own view, so the other keeps whatever updateBase set.
        if (widgetItem.getWidgetType().isGroupType()) {

            reconfigRemoteViews.setViewVisibility(R.id.group_icon, resizeInformation.isShowGroupIcon() ?
                View.VISIBLE : View.GONE);
        } else {
            reconfigRemoteViews.setViewVisibility(R.id.room_label, resizeInformation.isShowRoomLabel() ?
                    View.VISIBLE : View.GONE);
        }

        reconfigRemoteViews.setViewVisibility(R.id.installation_label, resizeInformation.isShowInstallationLabel() ?
                View.VISIBLE :
                View.GONE);

        reconfigRemoteViews.setInt(R.id.device_or_group_label, "setMaxLines", resizeInformation.getMaxDeviceGroupLabelLines());


        return resizeInformation;
    }


    /**
     * Converts a dimension resource from pixels into density independent pixels.
     *
     * @param context context
     * @param id dimension resource id
     * @return dimension in dp
     */
    private static int getDimensionInInt(Context context, int id) {
        // getDimension returns pixels, and dividing by density gives dp. The cast truncates: 48px
        // at density 2.0 gives 24, and 50px at density 3.0 gives 16, not 16.67.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (context.getResources().getDimension(id) / density);
    }

    /**
     * Check for the application context and return the application or null if no application exist.
     * @param context context
     * @return application  instance instance of {@link HMIPApplication}
     */
    static HMIPApplication getHmIPApplication(Context context) {

        // Returns null when the context is null or the application is some other class, so callers
        // must handle a null result.
        if (context != null && context.getApplicationContext() instanceof HMIPApplication) {
            return (HMIPApplication) context.getApplicationContext();
        }
        return null;

    }


    /**
     * @param context          context
     * @param appWidgetId      id of the widget
     * @param action           the action to execute
     * @param providerClass provider class to construct the intent
     * @return pending intent for work
     */
    protected static PendingIntent getPendingSelfIntent(Context context, int appWidgetId, String action,
                                                        Class<? extends AppWidgetProvider> providerClass) {
        // The explicit component routes the broadcast back to the given provider class only.
        Intent intent = new Intent(context, providerClass);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The widget id is the request code, so each widget gets its own PendingIntent. Buttons of
        // one widget still differ because their actions differ. FLAG_UPDATE_CURRENT replaces the
        // extras of a matching existing intent.
        return PendingIntent.getBroadcast(context, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Calculate and retrieve the size and fields to use on the widget.
     *
     * @param context  context
     * @param newWidth widget width
     * @param newHeight widget height
     * @return ResizeInformation with visible fields on widgets
     */
    static ResizeInformation retrieveResizeInformation(Context context, final int newWidth, int newHeight) {
        // All thresholds below are in dp, so newWidth and newHeight must be given in dp too.
        int widgetButtonMinTextSize = getDimensionInInt(context, R.dimen.widget_button_min_size);
        int defaultSpace = getDimensionInInt(context, R.dimen.default_spacing);
        int halfDefaultSpacing = getDimensionInInt(context, R.dimen.half_spacing);
        int widgetTextSizeGroup = getDimensionInInt(context, R.dimen.widget_main_label);
        int widgetTextSizeRoom = getDimensionInInt(context, R.dimen.widget_room_label);
        int widgetRoomIconSize = getDimensionInInt(context, R.dimen.widget_corner_icon_size);

        // A fixed dp amount added to the height sums; it is not read from resources and does not
        // follow them.
        int groupLabelHeight = 26;

        // The height needed to show the room label, stacking every row of the layout. With default
        // 16, half 8, button 40, main label 20 and room label 14: 14+16+8+40+26+8+20+16 = 148.
        final int heightRoom = widgetTextSizeRoom + (defaultSpace + halfDefaultSpacing + widgetButtonMinTextSize +
                groupLabelHeight + halfDefaultSpacing + widgetTextSizeGroup + defaultSpace);

        // The same stack as heightRoom, but led by the corner icon size instead of the room label
        // text size.
        final int heightGroupIcon = widgetRoomIconSize + (defaultSpace + halfDefaultSpacing + widgetButtonMinTextSize +
                halfDefaultSpacing + widgetTextSizeGroup + defaultSpace + groupLabelHeight);
        final int widthGroupIcon = widgetRoomIconSize + defaultSpace;


        // Width thresholds: padding + spacing around each button + button min width
        final int buttonWidth2 = defaultSpace + halfDefaultSpacing + widgetButtonMinTextSize + halfDefaultSpacing;
        // A second button slot plus a trailing default space. With default 16, half 8 and button
        // 40, buttonWidth2 is 72, so buttonWidth3 is 72+8+40+8+16 = 144.
        final int buttonWidth3 = buttonWidth2 + halfDefaultSpacing + widgetButtonMinTextSize + halfDefaultSpacing + defaultSpace;

        // A third slot without extra padding: 144+8+40+8 = 200 with the numbers above.
        final int buttonWidth4 = buttonWidth3 + halfDefaultSpacing + widgetButtonMinTextSize + halfDefaultSpacing;

        ResizeInformation resizeInformation = new ResizeInformation();

        // Determine the maximum buttons to show according to the size
        if (newWidth < buttonWidth3) {
            // buttonWidth2 is never a width threshold. Everything narrower than buttonWidth3 gets
            // one button, including sizes near zero.
            resizeInformation.setMaxButtons(1);
        } else if (newWidth < buttonWidth4) {
            resizeInformation.setMaxButtons(2);
        } else {
            // The count is capped at 3, however wide the widget is.
            resizeInformation.setMaxButtons(3);
        }

        // Room label enough height to show
        if (newHeight < (heightRoom )) {
            resizeInformation.setShowRoomLabel(false);
        } else {
            resizeInformation.setShowRoomLabel(true);
        }

        // Group icon if height or width not enough hide to show
        if (newWidth < (widthGroupIcon + defaultSpace) || newHeight < (heightGroupIcon)) {
            resizeInformation.setShowGroupIcon(false);
        } else {
            resizeInformation.setShowGroupIcon(true);
        }

        // Same height threshold as the group icon, but the width is not checked.
        if (newHeight < (heightGroupIcon )) {
            resizeInformation.setShowInstallationLabel(false);
        } else {
            resizeInformation.setShowInstallationLabel(true);
        }

        // The height threshold reuses the width sum buttonWidth2: 72+20+16 = 108 with the numbers
        // above.
        if (newHeight < (buttonWidth2 + widgetTextSizeGroup + defaultSpace)) {
            resizeInformation.setMaxDeviceGroupLabelLines(1);
        } else {
            resizeInformation.setMaxDeviceGroupLabelLines(2);
        }

        return resizeInformation;
    }

    /**
     * Update the base view which contain group label and installation label if hidden or not.
     *
     * @param context context
     * @param widgetItem current widget item
     * @return remoteViews of the base
     */
    private static RemoteViews updateBase(Context context, WidgetItem widgetItem) {
        // A fresh RemoteViews on every call. Click intents, images and visibilities must all be
        // set again by the caller after this.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_action);
        HMIPApplication application = BaseProviderHandler.getHmIPApplication(context);
        // With no HMIPApplication the label is shown. An empty installations list counts as one
        // installation and hides it.
        final boolean isMultipleInstallations = !(application != null &&
                application.getSettings().getAccessPoints().size() <= 1);

        if (isMultipleInstallations) {
            remoteViews.setViewVisibility(R.id.installation_label, View.VISIBLE);
            remoteViews.setTextViewText(R.id.installation_label, widgetItem.getInstallationLabel());
        } else {
            remoteViews.setViewVisibility(R.id.installation_label, View.GONE);
            remoteViews.setTextViewText(R.id.installation_label, "");
        }
        // set device label
        remoteViews.setTextViewText(R.id.device_or_group_label, widgetItem.getLabel() != null ?
                widgetItem.getLabel() : "");
        return remoteViews;
    }

    /**
     * Update the device specific widget initial setup and resize to keep the set items.
     * @param context context
     * @param widgetItem widgetItem to update
     * @return RemoteViews of the device widget
     */
    protected static RemoteViews updateBaseForDevice(Context context, DeviceWidgetItem widgetItem) {
        RemoteViews remoteViews = BaseProviderHandler.updateBase(context, widgetItem);
        // Forced visible here; determineResizeInformation may hide it again for small sizes.
        remoteViews.setViewVisibility(R.id.room_label, View.VISIBLE);
        // A null room label falls back to the unknown_group string.
        remoteViews.setTextViewText(R.id.room_label, widgetItem.getRoomLabel() != null ? widgetItem
                .getRoomLabel() : context.getString(R.string.unknown_group));
        return remoteViews;
    }

    /**
     * Builds the shared base and shows the group icon. determineResizeInformation may hide the
     * icon again for small sizes.
     */
    protected static RemoteViews updateBaseForGroup(Context context, GroupWidgetItem widgetItem) {
        RemoteViews remoteViews = BaseProviderHandler.updateBase(context, widgetItem);

        remoteViews.setImageViewResource(R.id.group_icon, R.drawable.category_light_shadow_group);
        remoteViews.setViewVisibility(R.id.group_icon, View.VISIBLE);
        return remoteViews;
    }




    /**
     * Representation of the response of the defined resize information for the widget.
     */
    static class ResizeInformation {
        /**
         * Fields keep their Java defaults (0 and false) until retrieveResizeInformation sets all
         * five.
         */
        private int maxButtons;
        private boolean showInstallationLabel;
        private boolean showRoomLabel;
        private boolean showGroupIcon;


        private int maxDeviceGroupLabelLines;


        int getMaxButtons() {
            return maxButtons;
        }

        void setMaxButtons(int maxButtons) {
            this.maxButtons = maxButtons;
        }

        boolean isShowInstallationLabel() {
            return showInstallationLabel;
        }

        void setShowInstallationLabel(boolean showInstallationLabel) {
            this.showInstallationLabel = showInstallationLabel;
        }

        /**
         * Private, but the enclosing BaseProviderHandler may still call it. Subclasses cannot.
         */
        private boolean isShowRoomLabel() {
            return showRoomLabel;
        }

        private void setShowRoomLabel(boolean showRoomLabel) {
            this.showRoomLabel = showRoomLabel;
        }

        private boolean isShowGroupIcon() {
            return showGroupIcon;
        }

        private void setShowGroupIcon(boolean showGroupIcon) {
            this.showGroupIcon = showGroupIcon;
        }

        private int getMaxDeviceGroupLabelLines() {
            return maxDeviceGroupLabelLines;
        }

        private void setMaxDeviceGroupLabelLines(int maxDeviceGroupLabelLines) {
            this.maxDeviceGroupLabelLines = maxDeviceGroupLabelLines;
        }

        @Override
        public String toString() {
            return "ResizeInformation{" +
                    "maxButtons=" + maxButtons +
                    ", showInstallationLabel=" + showInstallationLabel +
                    ", showRoomLabel=" + showRoomLabel +
                    '}';
        }
    }
}

package de.eq3.pscc.android.ui.room.shading_control;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;

/**
 * Levels are passed as fractions. ShadingControlViewUpdater multiplies them by 100, so 0.5 is
 * shown as 50 percent.
 */
public interface ShadingControlView {

    /**
     * Show whether the channels of the group are at different positions.
     */
    void showDifferentPositions(boolean differentPositions);


    /**
     * Show favorite position description, or the controls otherwise.
     */
    void showFavoriteHint(boolean favorite);


    /**
     * Show the group label as screen title.
     */
    void showGroupLabel(@NonNull Group group);


    /**
     * Show the slats level of the device.
     */
    void showDeviceSlatsLevel(@NonNull Device device, double slats);


    /**
     * Show the slats level of the group.
     */
    void showGroupSlatsLevel(@NonNull Group group, double slats);


    /**
     * Show the shutter level of the device.
     */
    void showDeviceShutterLevel(@NonNull Device device, double shutter);


    /**
     * Show the shutter level of the group.
     */
    void showGroupShutterLevel(@NonNull Group group, double shutter);


    /**
     * Show the name of the device.
     */
    void showDeviceTitle(@NonNull Device device);


    /**
     * Show the given text as screen title.
     */
    void showTitle(@NonNull String title);


    /**
     * Show whether the indicated button should set a favorite position or not do anything.
     */
    void showFavoriteButton(@Nullable Class feature);


    /**
     * Show or hide the preview button.
     */
    void showPreviewButton(boolean visible);


    /**
     * GroupShadingController calls this from release(), so releasing a room group control ends in
     * this call.
     */
    void closeScreen();


    /**
     * Show favorite position not available message.
     */
    void showNoRemoteHint();


    /**
     * Show that a change of the group is being processed.
     */
    void showProcessing();


    /**
     * Show two levels as percent texts.
     */
    void showTwoLevels(double primary, double secondary);


    /**
     * Show four levels as percent texts.
     */
    void showFourLevels(double d1, double d2, double d3, double d4);


    /**
     * Show or hide the save button.
     */
    void showSaveButton(boolean visible);


    void hideProgress();


    /**
     * Show the state when no change is being processed.
     */
    void showDefaultState();


    /**
     * Set high or low precision for the level formatting.
     */
    void setHighPrecision(boolean high);


    /**
     * Show that unsaved changes are lost after leaving the screen.
     */
    void showUnsavedChangesDialog();
}

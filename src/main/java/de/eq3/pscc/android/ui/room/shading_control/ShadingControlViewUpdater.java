/*
 * Converts levels given as fractions to screen output by multiplying them by 100 and formatting
 * them with the current precision, and maps booleans and feature classes onto show and hide calls
 * of the ShadingView. The precision field is the only state; setHighPrecision changes how each
 * later level and percent text is formatted, so it must come before the values it should affect.
 * The different-positions hint and the favorite hint share one description slot, and
 * showProcessing and showDefaultState toggle the same moving and values state.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import androidx.annotation.NonNull;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoritePrimaryShadingPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoriteSecondaryShadingPosition;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;

/**
 * {@link ShadingControlView} implementation that formats all number values and
 * accesses the screen.
 */
public class ShadingControlViewUpdater implements ShadingControlView {


    private final ShadingView screen;
    /**
     * Starts at LOW until setHighPrecision is called.
     */
    private Precision precision = Precision.LOW;


    public ShadingControlViewUpdater(@NonNull ShadingView screen) {
        this.screen = screen;
    }


    /**
     * Values are fractions, so 0.25 becomes 25 before it is formatted with the WHITESPACE_PERCENT
     * unit format.
     */
    private String toPercentText(double value) {
        return PositionFormatter.formatValue(value * 100, precision, ShadingView.UnitFormat.WHITESPACE_PERCENT);
    }


    @Override
    public void showDifferentPositions(boolean visible) {
        // Hiding clears the shared description whichever hint set it, including the favorite hint.
        if (visible) {
            screen.showDescription(R.string.different_positions);
        } else {
            screen.hideDescription();
        }
    }


    @Override
    public void showFavoriteHint(boolean favorite) {
        if (favorite) {
            screen.showDescription(R.string.set_favorite_position_description);
        } else {
            screen.hideDescription();
        }
    }


    @Override
    public void showGroupLabel(@NonNull Group group) {
        screen.setTitle(group.getLabel());
        screen.showMultiShutterCorners();
    }


    @Override
    public void showDeviceSlatsLevel(@NonNull Device d, double slats) {
        // The device and group arguments are not used; only the level reaches the screen, so 0.4
        // shows as 40.
        screen.showSlatsLevel(slats * 100, precision);
    }


    @Override
    public void showGroupSlatsLevel(@NonNull Group group, double slats) {
        screen.showSlatsLevel(slats * 100, precision);
    }


    @Override
    public void showDeviceShutterLevel(@NonNull Device d, double shutter) {
        screen.showShutterLevel(shutter * 100, precision);
    }


    @Override
    public void showGroupShutterLevel(@NonNull Group group, double shutter) {
        screen.showShutterLevel(shutter * 100, precision);
    }


    @Override
    public void showDeviceTitle(@NonNull Device device) {
        screen.setTitle(device.getLabel());
    }


    @Override
    public void showTitle(@NonNull String title) {
        screen.setTitle(title);
    }


    /**
     * The interface declares the feature nullable; a null matches neither class and gets the empty
     * subtitle.
     */
    @Override
    public void showFavoriteButton(@NonNull Class feature) {
        if (IFeatureFavoritePrimaryShadingPosition.class.equals(feature)
                || IFeatureFavoriteSecondaryShadingPosition.class.equals(feature)) {
            screen.showSubtitle(R.string.set_favorite_position);
        } else {
            screen.showSubtitle(R.string.empty);
        }
    }


    @Override
    public void showPreviewButton(boolean visible) {
        if (visible) {
            screen.showPreviewButton();
        } else {
            screen.hidePreviewButton();
        }
    }



    @Override
    public void showNoRemoteHint() {
        screen.showHintDialog(R.string.hint, R.string.no_remote_for_favourite_position);
    }


    @Override
    public void showProcessing() {
        // Values stay hidden while moving until showDefaultState shows them again.
        screen.showMoving();
        screen.hideValues();
    }


    @Override
    public void showTwoLevels(double primary, double secondary) {
        String p = toPercentText(primary);
        String s = toPercentText(secondary);

        screen.showTwoQuickActionLabels(p, s);
    }


    /**
     * The order here is both primaries, then both secondaries, and showFourQuickActionLabels receives them in
     * that same order.
     */
    @Override
    public void showFourLevels(double primary1, double primary2, double secondary1, double secondary2) {
        String p1 = toPercentText(primary1);
        String p2 = toPercentText(primary2);
        String s1 = toPercentText(secondary1);
        String s2 = toPercentText(secondary2);

        screen.showFourQuickActionLabels(p1, p2, s1, s2);
    }


    @Override
    public void showSaveButton(boolean visible) {
        if (visible) {
            screen.showSaveButton();
        } else {
            screen.hideSaveButton();
        }
    }


    @Override
    public void closeScreen() {
        screen.finishScreen();
    }


    @Override
    public void hideProgress() {
        screen.hideProgress();
    }


    @Override
    public void showDefaultState() {
        screen.showStopped();
        screen.showValues();
    }


    @Override
    public void setHighPrecision(boolean enter) {
        // The precision is read when each value is formatted, so values already shown keep the
        // formatting they were shown with.
        precision = enter ? Precision.HIGH : Precision.LOW;
    }


    @Override
    public void showUnsavedChangesDialog() {
        screen.showSaveChangesDialog(R.string.profile_not_saved_title, R.string.generic_save_changes_text);
    }
}

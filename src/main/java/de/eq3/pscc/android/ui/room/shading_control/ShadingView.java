/*
 * Declares the display operations a shading screen offers: titles and descriptions, levels with a
 * precision, quick-action labels for two or four levels, movement states, dialogs, and showing or
 * hiding the save and preview buttons. Its nested UnitFormat chooses the suffix that
 * PositionFormatter appends.
 */
package de.eq3.pscc.android.ui.room.shading_control;

public interface ShadingView {

    void showTwoQuickActionLabels(String lowerLabel, String upperLabel);

    void showValues();

    void showSaveChangesDialog(int titleResId, int messageResId);

    void showDescription(int textResId);

    void showFourQuickActionLabels(String lowerPrimary, String lowerSecondary, String upperPrimary, String upperSecondary);

    void finishScreen();

    void hideProgress();

    void hideDescription();

    void showStopped();

    void showSaveButton();

    void showMultiShutterCorners();

    void showMoving();

    void hideSaveButton();

    void hideValues();

    void showPreviewButton();

    void hidePreviewButton();

    void showHintDialog(int titleResId, int messageResId);

    void showSubtitle(int textResId);

    void setTitle(String label);

    /**
     * The level is given together with the Precision that PositionFormatter uses to choose between
     * whole and one-decimal output.
     */
    void showSlatsLevel(double level, Precision precision);

    void showShutterLevel(double level, Precision precision);

    /**
     * PositionFormatter appends "%" for PERCENT, " %" for WHITESPACE_PERCENT and nothing for
     * NO_UNIT.
     */
    enum UnitFormat {
        PERCENT, WHITESPACE_PERCENT, NO_UNIT
    }
}

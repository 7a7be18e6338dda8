package de.eq3.pscc.android.ui.room.shading_control;

/**
 * Display-only contract for a shading control. It declares no callbacks to a presenter.
 */
public interface ShadingView {

    void showDeviceNames(String label, String alternate);

    void showTilt();

    void showRange(int low, int high);

    void showIcon(int stringId);

    void showLabels(String topLabel, String topValue, String bottomLabel, String bottomValue);

    void showLoadError();

    void showLoading();

    void showControls();

    void hideControls();

    void hideSlats();

    void showSlatsControl();

    void showMoving();

    void showStopped();

    void showProcessing2();

    void showBlindMode();

    void showHint();

    void showStatus(int stringResId, int numLevels);

    void showChannelIndex(int channelIndex);

    void setTitle(String label);

    void showSlatsLevel(double level, Precision precision);

    void showShutterLevel(double level, Precision precision);

    /**
     * PERCENT appends "%", WHITESPACE_PERCENT appends " %", and NO_UNIT appends nothing.
     */
    enum UnitFormat {
        PERCENT, WHITESPACE_PERCENT, NO_UNIT
    }
}

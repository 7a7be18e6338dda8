package de.eq3.pscc.android.ui.wizard.setup;

import android.content.res.TypedArray;

/**
 * Gives setup screens the setup error report and the entry label and value arrays.
 */
public interface SetupHost {

    TypedArray getTypedArray();

    void onSetupError(int errorCode);

    String[] getEntryLabels();

    String[] getEntryValues();
}

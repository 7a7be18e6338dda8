package de.eq3.pscc.android.ui.wizard.setup;

import android.content.res.TypedArray;

/**
 * Gives setup screens the step position setter and the entry label and value arrays.
 */
public interface SetupHost {

    TypedArray getTypedArray();

    void setCurrentStep(int position);

    String[] getEntryLabels();

    String[] getEntryValues();
}

/*
 * Collects the key through an invisible EditText and shows the typed characters in preview cells.
 * Every text change stores the text, moves the cursor to the end and refreshes the preview. At
 * exactly 26 characters, OK is enabled and the decoded key goes to setAccessName. The keyboard
 * appears after a delay on resume and on each tap of the invisible focus button.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.codec.ByteUtils;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Manual entry of the 26-character key. The hex form of the decoded key is stored as the device
 * key.
 */
public class WhapInputManualDlkFragment extends SetupFragment<ApSetupHost> {

    protected Button okButton;
    ViewGroup previewRow1;
    ViewGroup previewRow2;
    EditText dlkInput;
    /**
     * Six cells in layout order. updatePreview writes five characters into each of indexes 0 to 3,
     * and index 4 is the same view as previewLastText.
     */
    List<TextView> previewViews;
    TextView previewLastText;
    Button focusButton;

    /**
     * A character's index is its five-bit digit value, 0 to 31. D, I, O and V are absent, and
     * lowercase letters do not match.
     */
    private static final char[] digitAlphabet = {
            '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'E', 'F',
            'G', 'H', 'J', 'K', 'L',
            'M', 'N', 'P', 'Q', 'R',
            'S', 'T', 'U', 'W', 'X',
            'Y', 'Z'
    };

    private String dlkText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateLayout(R.layout.fragment_setup_whap_input_manual_dlk, inflater, container);

        okButton = (Button) root.findViewById(R.id.okButton);
        okButton.setOnClickListener(this::onOkClicked);

        previewRow1 = (ViewGroup) root.findViewById(R.id.sgtinPreviewRow1);
        previewRow2 = (ViewGroup) root.findViewById(R.id.sgtinPreviewRow2);
        dlkInput = (EditText) root.findViewById(R.id.dlkTextInput);
        previewLastText = (TextView) root.findViewById(R.id.sgtinPreview5);
        focusButton = (Button) root.findViewById(R.id.focusTextEditButton);
        focusButton.setOnClickListener(this::onFocusClicked);

        previewViews = new ArrayList<>();
        previewViews.add((TextView) root.findViewById(R.id.sgtinPreview1));
        previewViews.add((TextView) root.findViewById(R.id.sgtinPreview2));
        previewViews.add((TextView) root.findViewById(R.id.sgtinPreview3));
        previewViews.add((TextView) root.findViewById(R.id.sgtinPreview4));
        previewViews.add((TextView) root.findViewById(R.id.sgtinPreview5));
        previewViews.add((TextView) root.findViewById(R.id.sgtinPreview6));

        dlkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The input is invisible, so all three callbacks force the cursor to the end;
                // typing then always appends and deleting removes the last character.
                dlkInput.setSelection(dlkInput.getText().length());
                dlkText = dlkInput.getText().toString();
                updatePreview();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                dlkInput.setSelection(dlkInput.getText().length());
            }

            @Override
            public void afterTextChanged(Editable s) {
                dlkInput.setSelection(dlkInput.getText().length());
            }
        });

        okButton.setEnabled(false);
        // Alpha 0 hides the button and field but leaves them able to take touches and focus.
        focusButton.setAlpha(0);
        dlkInput.setAlpha(0);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Runnable runnable = new ShowKeyboardRunnable();
        dlkInput.postDelayed(runnable, 300);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init views
        String[] stepTexts = getSetupHost().getEntryValues();
        instructionText.setText(stepTexts[33]);

        bouncyLayout.setOnBounceChangeListener(this::translateViews);
    }

    private void onOkClicked(View view) {
        goToNextStep();
    }

    private void onFocusClicked(View view) {
        requestInputFocus();
    }

    private void translateViews(int bounce) {
        instructionText.setTranslationY(-bounce);
        previewRow1.setTranslationY(-bounce);
        previewRow2.setTranslationY(-bounce);
        dlkInput.setTranslationY(-bounce);
    }

    private void updatePreview() {
        for (int i = 0; i < 4; i++) {
            // Example with 12 characters: cell 0 gets 0 to 4, cell 1 gets 5 to 9, cell 2 gets the
            // partial 10 to 11, and cell 3 is cleared. From position 20 on, characters go to the
            // last cell, six of them at 26.
            if (dlkText.length() >= (i * 5) + 5) {
                previewViews.get(i).setText(dlkText.substring(i * 5, i * 5 + 5));
            } else if (dlkText.length() >= (i * 5)) {
                previewViews.get(i).setText(dlkText.substring(i * 5));
            } else {
                previewViews.get(i).setText("");
            }
            if (dlkText.length() >= 20) {
                previewLastText.setText(dlkText.substring(20));
            }
        }
        // Text of any other length disables OK, but this code does not clear the value already
        // passed to setAccessName.
        if (dlkText.length() == 26) {
            okButton.setEnabled(true);

            String hostName = ByteUtils.toHex(decodeDlk(dlkText));
            getSetupHost().setAccessName(hostName);

        } else {
            okButton.setEnabled(false);
        }
    }

    // Decodes the base-32 digits from the last one backwards into a 16-byte big-endian array.
    private static byte[] decodeDlk(String input) {

        int idx = 0;
        byte result[] = new byte[16];
        int offset = 15;
        int value = 0;

        // Walks from the last character to the first. A character missing from the alphabet leaves
        // value unchanged and so counts as digit 0.
        for (int i = input.length(); i-- > 0; ) {
            for (int j = 0; j < digitAlphabet.length; ++j) {
                if (digitAlphabet[j] == input.charAt(i)) {
                    value |= (j << idx);
                    break;
                }
            }

            idx += 5;

            // idx counts pending bits, and the strict greater-than holds a full 8 bits until the
            // next digit. Trace: 9 digits give 5 bytes with 5 bits pending, repeating every 8
            // digits. Digit 25 thus leaves 15 bytes, and digit 26 emits the 16th. Its 2 leftover
            // bits, the top bits of the first character, are dropped once offset is below 0. Fewer
            // digits leave the leading bytes 0.
            while (idx > 8 && offset >= 0) {
                result[offset--] = (byte) value;

                value >>= 8;
                idx -= 8;
            }
        }

        return result;
    }

    public void goToNextStep() {
        getSetupHost().advanceWizard();
    }

    public void requestInputFocus() {
        Runnable runnable = new ShowKeyboardRunnable();
        dlkInput.postDelayed(runnable, 300);
    }

    private class ShowKeyboardRunnable implements Runnable {
        @Override
        public void run() {
            dlkInput.setSelection(dlkInput.getText().length());
            // Runs only while the fragment has an activity and the input accepts focus; otherwise
            // no keyboard is requested.
            if (getActivity() != null && dlkInput.requestFocus()) {
                // ADJUST_NOTHING applies to the whole activity window and nothing here resets it,
                // so the keyboard overlays the layout instead of resizing it.
                getActivity().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(dlkInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}

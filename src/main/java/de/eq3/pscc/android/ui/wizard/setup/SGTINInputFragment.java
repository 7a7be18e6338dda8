/*
 * Provides a hexadecimal keypad for typing a 24-character SGTIN by hand. Each digit button appends
 * one symbol through appendSymbol, and the delete button removes one symbol on tap or a group on
 * long press. Every change goes through refreshPreview, which splits the text into six groups of
 * four across the preview views and enables the OK button only at full length. The text starts
 * from the host's SSID when that is exactly 24 characters long and is otherwise empty. Confirming
 * passes it to the host as both SSID and submitted SGTIN. The views are bound in onCreateView and
 * the text is initialised in onActivityCreated, so input works only after both have run.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;

import java.util.ArrayList;
import java.util.List;

public class SGTINInputFragment extends SetupFragment<SetupController> {

    //////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE PROPERTIES
    //
    //////////////////////////////////////////////////////////////////////////
    private String sgtin;


    //////////////////////////////////////////////////////////////////////////
    //
    // UI ELEMENTS
    //
    //////////////////////////////////////////////////////////////////////////
    ViewGroup previewRow1;

    ViewGroup previewRow2;

    ViewGroup hexInputLayout;

    ImageButton okButton;

    /**
     * These are the six preview views in display order. refreshPreview indexes them 0 to 5, one
     * per group of four symbols.
     */
    List<TextView> previewViews;


    //////////////////////////////////////////////////////////////////////////
    //
    // INPUT METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    public void appendZero() {
        appendSymbol("0");
    }

    public void appendOne() {
        appendSymbol("1");
    }

    public void appendTwo() {
        appendSymbol("2");
    }

    public void appendThree() {
        appendSymbol("3");
    }

    public void appendFour() {
        appendSymbol("4");
    }

    public void appendFive() {
        appendSymbol("5");
    }

    public void appendSix() {
        appendSymbol("6");
    }

    public void appendSeven() {
        appendSymbol("7");
    }

    public void appendEight() {
        appendSymbol("8");
    }

    public void appendNine() {
        appendSymbol("9");
    }

    public void appendA() {
        appendSymbol("A");
    }

    public void appendB() {
        appendSymbol("B");
    }

    public void appendC() {
        appendSymbol("C");
    }

    public void appendD() {
        appendSymbol("D");
    }

    public void appendE() {
        appendSymbol("E");
    }

    public void appendF() {
        appendSymbol("F");
    }

    private void appendSymbol(String symbol) {
        // Caps the text at 24 symbols. Further key presses are ignored and the preview is not
        // refreshed.
        if (sgtin.length() < 24) {
            sgtin += symbol;
            refreshPreview();
        }
    }

    public void deleteLast() {
        // Nothing happens on empty text, so substring never gets a negative end index.
        if (sgtin.length() > 0) {
            sgtin = sgtin.substring(0, sgtin.length() - 1);
            refreshPreview();
        }
    }

    public boolean deleteGroup() {
        if (sgtin.length() > 0) {
            // Removes the trailing partial group, or a whole group when the length is a multiple
            // of four. With 10 symbols the offset is 2, leaving 8; with 8 it is 4, leaving 4.
            int offset = sgtin.length() % 4;
            if(offset == 0) {
                offset = 4;
            }
            sgtin = sgtin.substring(0, sgtin.length() - offset);
            refreshPreview();
        }
        // Returning true reports the long click as consumed, which keeps the button from also
        // treating it as a plain click and deleting one more symbol.
        return true;
    }

    private void refreshPreview() {
        // For group i the full slice from 4i to 4i+4 is shown when available, else the partial
        // remainder, else nothing. With 10 symbols the groups read 4, 4 and 2 characters and
        // groups 3 to 5 are blank. At a length of exactly 4i the middle branch yields an empty
        // string.
        for (int i = 0; i < 6; ++i) {
            if (sgtin.length() >= i * 4 + 4) {
                previewViews.get(i).setText(sgtin.substring(i * 4, i * 4 + 4));
            } else if (sgtin.length() >= i * 4) {
                previewViews.get(i).setText(sgtin.substring(i * 4, sgtin.length()));
            } else {
                previewViews.get(i).setText("");
            }
        }

        // OK is enabled only at exactly 24 symbols. The isEnabled check just skips a redundant
        // disable call.
        if (sgtin.length() == 24) {
            okButton.setEnabled(true);
        } else if (okButton.isEnabled()) {
            okButton.setEnabled(false);
        }
    }

    public void confirmInput() {
        // Confirming with fewer than 24 symbols does nothing, which matches the disabled OK
        // button.
        if (sgtin.length() == 24) {
            // The SGTIN is stored as the host's SSID, the same field onActivityCreated reads for
            // pre-filling, before it is submitted.
            getSetupHost().setSsid(sgtin);
            getSetupHost().submitSgtin(sgtin);
        }
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // UI CALLBACKS
    //
    //////////////////////////////////////////////////////////////////////////
    private void applyBounceOffset(int offset) {
        // Moves the instruction text and both preview rows up by the bounce offset and the keypad
        // down by the same amount.
        instructionText.setTranslationY(-offset);
        previewRow1.setTranslationY(-offset);
        previewRow2.setTranslationY(-offset);
        hexInputLayout.setTranslationY(offset);
    }

    private void onDeleteClick(View ignored) {
        deleteLast();
    }

    private boolean onDeleteLongClick(View ignored) {
        return deleteGroup();
    }

    private void onFClick(View ignored) {
        appendF();
    }

    private void onEClick(View ignored) {
        appendE();
    }

    private void onDClick(View ignored) {
        appendD();
    }

    private void onCClick(View ignored) {
        appendC();
    }

    private void onBClick(View ignored) {
        appendB();
    }

    private void onAClick(View ignored) {
        appendA();
    }

    private void on9Click(View ignored) {
        appendNine();
    }

    private void on8Click(View ignored) {
        appendEight();
    }

    private void on7Click(View ignored) {
        appendSeven();
    }

    private void on6Click(View ignored) {
        appendSix();
    }

    private void on5Click(View ignored) {
        appendFive();
    }

    private void on4Click(View ignored) {
        appendFour();
    }

    private void on3Click(View ignored) {
        appendThree();
    }

    private void on2Click(View ignored) {
        appendTwo();
    }

    private void on1Click(View ignored) {
        appendOne();
    }

    private void on0Click(View ignored) {
        appendZero();
    }

    private void onOkClick(View ignored) {
        confirmInput();
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // FRAGMENT LIFECYCLE
    //

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A host value of any length other than 24 is discarded rather than trimmed or padded, so
        // the keypad never starts from a partial value.
        String sgtinFromHost = getSetupHost().getSsid();
        if ((sgtinFromHost != null) && (sgtinFromHost.length() == 24)) {
            sgtin = sgtinFromHost;
        } else {
            sgtin = "";
        }

        // This runs after onCreateView in the fragment lifecycle, so the preview views and the OK
        // button already exist here.
        refreshPreview();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The local view shadows the hexInputLayout field. The lookups below search the whole
        // inflated layout, and the field is set through this. to the inner keypad group.
        View hexInputLayout = inflateLayout(R.layout.fragment_sgtininput, inflater, container);

        previewRow1 = hexInputLayout.findViewById(R.id.sgtinPreviewRow1);
        previewRow2 = hexInputLayout.findViewById(R.id.sgtinPreviewRow2);

        this.hexInputLayout = hexInputLayout.findViewById(R.id.hexInputLayout);

        okButton = hexInputLayout.findViewById(R.id.hexInputOk);

        previewViews = new ArrayList<>();
        previewViews.add((TextView) hexInputLayout.findViewById(R.id.sgtinPreview1));
        previewViews.add((TextView) hexInputLayout.findViewById(R.id.sgtinPreview2));
        previewViews.add((TextView) hexInputLayout.findViewById(R.id.sgtinPreview3));
        previewViews.add((TextView) hexInputLayout.findViewById(R.id.sgtinPreview4));
        previewViews.add((TextView) hexInputLayout.findViewById(R.id.sgtinPreview5));
        previewViews.add((TextView) hexInputLayout.findViewById(R.id.sgtinPreview6));

        ImageButton deleteButton = hexInputLayout.findViewById(R.id.hexInputDelete);
        deleteButton.setOnClickListener(this::onDeleteClick);
        deleteButton.setOnLongClickListener(this::onDeleteLongClick);

        hexInputLayout.findViewById(R.id.hexInputF).setOnClickListener(this::onFClick);
        hexInputLayout.findViewById(R.id.hexInputE).setOnClickListener(this::onEClick);
        hexInputLayout.findViewById(R.id.hexInputD).setOnClickListener(this::onDClick);
        hexInputLayout.findViewById(R.id.hexInputC).setOnClickListener(this::onCClick);
        hexInputLayout.findViewById(R.id.hexInputB).setOnClickListener(this::onBClick);
        hexInputLayout.findViewById(R.id.hexInputA).setOnClickListener(this::onAClick);
        hexInputLayout.findViewById(R.id.hexInput9).setOnClickListener(this::on9Click);
        hexInputLayout.findViewById(R.id.hexInput8).setOnClickListener(this::on8Click);
        hexInputLayout.findViewById(R.id.hexInput7).setOnClickListener(this::on7Click);
        hexInputLayout.findViewById(R.id.hexInput6).setOnClickListener(this::on6Click);
        hexInputLayout.findViewById(R.id.hexInput5).setOnClickListener(this::on5Click);
        hexInputLayout.findViewById(R.id.hexInput4).setOnClickListener(this::on4Click);
        hexInputLayout.findViewById(R.id.hexInput3).setOnClickListener(this::on3Click);
        hexInputLayout.findViewById(R.id.hexInput2).setOnClickListener(this::on2Click);
        hexInputLayout.findViewById(R.id.hexInput1).setOnClickListener(this::on1Click);
        hexInputLayout.findViewById(R.id.hexInput0).setOnClickListener(this::on0Click);
        // This is the same button as okButton. Its click goes through confirmInput, which checks
        // the length again.
        hexInputLayout.findViewById(R.id.hexInputOk).setOnClickListener(this::onOkClick);

        return hexInputLayout;
    }


    /**
     * Called after the view of this Fragment has been created.
     *
     * @param view                 The layout of this Fragment.
     * @param savedInstanceState   Any saved instance state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call assigns bouncyLayout, so the bounce listener can only be attached after
        // it.
        super.onViewCreated(view, savedInstanceState);

        bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
    }
}

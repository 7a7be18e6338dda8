/*
 * Has the user confirm which pending inclusion request is their device by completing its
 * 24-character SGTIN. The first 20 characters are copied from the request, and the user types the
 * last 4 on a hex keypad. The spinner lists the host's inclusion events and is refreshed by a
 * local broadcast while the fragment is resumed. Every change to the input redraws six 4-character
 * preview boxes and enables OK only when the full input equals the selected event's device id. OK
 * then submits that id unless the host reports the access point limit reached, and the scan button
 * hands over to the SCAN_SGTIN step instead.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.push.event.misc.InclusionErrorReason;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.push.event.misc.InclusionRequestedEvent;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ValidateSGTINFragment extends SetupFragment<DeviceSetupView> implements AdapterView.OnItemSelectedListener {

    Spinner deviceSpinner;
    ViewGroup previewRow1;
    ViewGroup previewRow2;
    ViewGroup hexInputLayout;
    /**
     * Six preview boxes in reading order. Box i shows input characters 4i to 4i+3, so box 5 holds
     * only the digits the user types.
     */
    List<TextView> previewViews;
    ImageButton okButton;
    ImageButton scanButton;
    TextView errorText;

    private BroadcastReceiver inclusionReceiver;
    private LocalBroadcastManager broadcastManager;
    private InclusionEventAdapter deviceAdapter;

    private InclusionRequestedEvent selectedEvent;
    /**
     * Current SGTIN input. It is empty until a device is selected, then holds the 20-character
     * request prefix plus zero to four typed digits.
     */
    private String sgtinInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(R.layout.fragment_validate_sgtin, inflater, container);
        deviceSpinner = ((Spinner) rootView.findViewById(R.id.deviceSelection));

        previewRow1 = (ViewGroup) rootView.findViewById(R.id.sgtinPreviewRow1);
        previewRow2 = (ViewGroup) rootView.findViewById(R.id.sgtinPreviewRow2);
        hexInputLayout = (ViewGroup) rootView.findViewById(R.id.hexInputLayout);
        okButton = (ImageButton) rootView.findViewById(R.id.hexInputOk);
        scanButton = (ImageButton) rootView.findViewById(R.id.scanSGTIN);
        errorText = (TextView) rootView.findViewById(R.id.inclusionRequestedErrorText);

        previewViews = new ArrayList<>();
        previewViews.add(rootView.findViewById(R.id.sgtinPreview1));
        previewViews.add(rootView.findViewById(R.id.sgtinPreview2));
        previewViews.add(rootView.findViewById(R.id.sgtinPreview3));
        previewViews.add(rootView.findViewById(R.id.sgtinPreview4));
        previewViews.add(rootView.findViewById(R.id.sgtinPreview5));
        previewViews.add(rootView.findViewById(R.id.sgtinPreview6));

        scanButton.setOnClickListener(this::onScanClicked);
        okButton.setOnClickListener(this::onOkClicked);
        ImageButton delete = (ImageButton) rootView.findViewById(R.id.hexInputDelete);
        delete.setOnClickListener(this::onDeleteClicked);
        delete.setOnLongClickListener(this::onDeleteLongClicked);
        rootView.findViewById(R.id.hexInputF).setOnClickListener(this::onHexFClicked);
        rootView.findViewById(R.id.hexInputE).setOnClickListener(this::onHexEClicked);
        rootView.findViewById(R.id.hexInputD).setOnClickListener(this::onHexDClicked);
        rootView.findViewById(R.id.hexInputC).setOnClickListener(this::onHexCClicked);
        rootView.findViewById(R.id.hexInputB).setOnClickListener(this::onHexBClicked);
        rootView.findViewById(R.id.hexInputA).setOnClickListener(this::onHexAClicked);
        rootView.findViewById(R.id.hexInput9).setOnClickListener(this::onHex9Clicked);
        rootView.findViewById(R.id.hexInput8).setOnClickListener(this::onHex8Clicked);
        rootView.findViewById(R.id.hexInput7).setOnClickListener(this::onHex7Clicked);
        rootView.findViewById(R.id.hexInput6).setOnClickListener(this::onHex6Clicked);
        rootView.findViewById(R.id.hexInput5).setOnClickListener(this::onHex5Clicked);
        rootView.findViewById(R.id.hexInput4).setOnClickListener(this::onHex4Clicked);
        rootView.findViewById(R.id.hexInput3).setOnClickListener(this::onHex3Clicked);
        rootView.findViewById(R.id.hexInput2).setOnClickListener(this::onHex2Clicked);
        rootView.findViewById(R.id.hexInput1).setOnClickListener(this::onHex1Clicked);
        rootView.findViewById(R.id.hexInput0).setOnClickListener(this::onHex0Clicked);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so list updates only arrive while the screen
        // is in the foreground.
        broadcastManager.unregisterReceiver(inclusionReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on onActivityCreated, which runs before onResume, having already created
        // broadcastManager and inclusionReceiver.
        broadcastManager.registerReceiver(inclusionReceiver, new IntentFilter("OnNewDeviceInclusionRequest"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        inclusionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast replaces the list with a fresh copy of the host's events; the
                // receiver itself does not change selectedEvent.
                deviceAdapter.setItems(new LinkedList<>(getSetupHost().getInclusionEvents()));
                deviceAdapter.notifyDataSetChanged();
            }
        };
        sgtinInput = "";
        // Empty input and the first event as selection give refreshPreview a state to draw before
        // the user picks a device. This expects the host to hold at least one inclusion event.
        deviceAdapter = new InclusionEventAdapter(getActivity(), new LinkedList<>(getSetupHost().getInclusionEvents()));
        deviceSpinner.setAdapter(deviceAdapter);
        deviceSpinner.setOnItemSelectedListener(this);
        selectedEvent = deviceAdapter.getItem(0);
        deviceSpinner.setSelection(0);
        refreshPreview();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
    }

    private void onScanClicked(View view) {
        startScan();
    }

    private void onOkClicked(View view) {
        confirmDevice();
    }

    /**
     * The keypad handlers below only forward to the matching typeDigit method, which appends one
     * uppercase hex character.
     */
    private void onHex0Clicked(View view) {
        typeDigit0();
    }

    private void onHex1Clicked(View view) {
        typeDigit1();
    }

    private void onHex2Clicked(View view) {
        typeDigit2();
    }

    private void onHex3Clicked(View view) {
        typeDigit3();
    }

    private void onHex4Clicked(View view) {
        typeDigit4();
    }

    private void onHex5Clicked(View view) {
        typeDigit5();
    }

    private void onHex6Clicked(View view) {
        typeDigit6();
    }

    private void onHex7Clicked(View view) {
        typeDigit7();
    }

    private void onHex8Clicked(View view) {
        typeDigit8();
    }

    private void onHex9Clicked(View view) {
        typeDigit9();
    }

    private void onHexFClicked(View view) {
        typeDigitF();
    }

    private void onHexEClicked(View view) {
        typeDigitE();
    }

    private void onHexDClicked(View view) {
        typeDigitD();
    }

    private void onHexCClicked(View view) {
        typeDigitC();
    }

    private void onHexBClicked(View view) {
        typeDigitB();
    }

    private void onHexAClicked(View view) {
        typeDigitA();
    }

    private void onDeleteClicked(View view) {
        deleteLastChar();
    }

    private boolean onDeleteLongClicked(View view) {
        // Returning true consumes the long press, so the normal delete click is not also
        // delivered.
        return trimSgtin();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectDevice(position);
    }

    /**
     * Nothing is reset here: the previous selection and input stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void applyBounceOffset(int offset) {
        deviceSpinner.setTranslationY(-offset);
        instructionText.setTranslationY(-offset);
        errorText.setTranslationY(-offset);
        previewRow1.setTranslationY(-offset);
        previewRow2.setTranslationY(-offset);
        // The keypad and scan button move the opposite way from the upper views. An offset of 20
        // lifts the spinner and previews by 20 and lowers the keypad by 20.
        hexInputLayout.setTranslationY(offset);
        scanButton.setTranslationY(offset);
    }

    public void startScan() {
        getSetupHost().fireEvent(SetupStep.SCAN_SGTIN);
    }

    public void confirmDevice() {
        // Submits the event's own device id, which equals the input whenever isSgtinValid holds.
        // An invalid or incomplete input, or a reached access point limit, makes the tap do
        // nothing.
        DeviceType type = selectedEvent.getDeviceType();
        if(isSgtinValid() && !getSetupHost().isAccessPointLimitReached(type)) {
            getSetupHost().submitSgtin(selectedEvent.getDeviceId());
        }
    }

    public void typeDigit0() {
        appendDigit("0");

    }

    public void typeDigit1() {
        appendDigit("1");
    }

    public void typeDigit2() {
        appendDigit("2");
    }

    public void typeDigit3() {
        appendDigit("3");
    }

    public void typeDigit4() {
        appendDigit("4");
    }

    public void typeDigit5() {
        appendDigit("5");
    }

    public void typeDigit6() {
        appendDigit("6");
    }

    public void typeDigit7() {
        appendDigit("7");
    }

    public void typeDigit8() {
        appendDigit("8");
    }

    public void typeDigit9() {
        appendDigit("9");
    }

    public void typeDigitA() {
        appendDigit("A");
    }

    public void typeDigitB() {
        appendDigit("B");
    }

    public void deleteLastChar() {
        // Only typed digits can be removed, so the copied prefix stays intact: 23 characters
        // become 22, but 20 stay 20.
        if (sgtinInput.length() > 20) {
            sgtinInput = sgtinInput.substring(0, sgtinInput.length() - 1);
            refreshPreview();
        }
    }

    public boolean trimSgtin() {
        // A long press removes all typed digits at once, cutting the input back to the
        // 20-character prefix.
        if (sgtinInput.length() > 20) {
            int modulo = sgtinInput.length() % 4;
            sgtinInput = sgtinInput.substring(0, 20);
            refreshPreview();
        }
        return true;
    }

    public void typeDigitC() {
        appendDigit("C");
    }

    public void typeDigitD() {
        appendDigit("D");
    }

    public void selectDevice(int pos) {
        // Switching device restarts the input from the new event's prefix, which needs a device id
        // of at least 20 characters.
        selectedEvent = deviceAdapter.getItem(pos);
        // The first 20 characters come from the request, the last 4 are entered by the user
        sgtinInput = selectedEvent.getDeviceId().substring(0, 20);

        // If the host already holds an SGTIN, its last four characters are appended, so a matching
        // one completes the input at once; that SGTIN must have 24 characters.
        if (getSetupHost().getSgtin() != null) {
            sgtinInput = sgtinInput + getSetupHost().getSgtin().substring(20, 24);
        }

        // Only requests without an error get the keypad and previews. For any other request the
        // input views are hidden and a message for the error reason is shown instead.
        if (selectedEvent.getErrorReason() == InclusionErrorReason.NO_ERROR) {
            previewRow1.setVisibility(View.VISIBLE);
            previewRow2.setVisibility(View.VISIBLE);
            hexInputLayout.setVisibility(View.VISIBLE);
            instructionText.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            scanButton.setVisibility(View.VISIBLE);
            refreshPreview();
        } else {
            previewRow1.setVisibility(View.GONE);
            previewRow2.setVisibility(View.GONE);
            hexInputLayout.setVisibility(View.GONE);
            instructionText.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            scanButton.setVisibility(View.GONE);
            switch (selectedEvent.getErrorReason()) {
                case LIMIT_REACHED:
                    errorText.setText(R.string.inclusionRequestedErrorLimitReached);
                    break;
                case UNKNOWN_DEVICETYPE:
                    errorText.setText(R.string.inclusionRequestedErrorUnknownDeviceType);
                    break;
                case UNSUPPORTED:
                    errorText.setText(R.string.inclusionRequestedErrorUnsupportedDeviceType);
                    break;
                case NO_ERROR:
                    errorText.setText(R.string.validateInputSGTINHint);
                    break;
            }
        }
    }

    public void typeDigitE() {
        appendDigit("E");
    }

    public void typeDigitF() {
        appendDigit("F");

    }

    private void appendDigit(String digit) {
        // Input is capped at 24 characters, so further keypad taps are ignored.
        if (sgtinInput.length() < 24) {
            sgtinInput = sgtinInput + digit;
            refreshPreview();
        }
    }

    private void refreshPreview() {
        // Box i gets a full group when the input reaches 4i+4 characters, the partial tail when it
        // reaches only 4i, and blank otherwise. With 22 characters, boxes 0 to 4 are full and box
        // 5 shows the two typed digits.
        for (int i = 0; i < 6; i++) {
            if (sgtinInput.length() >= i * 4 + 4) {
                previewViews.get(i).setText(sgtinInput.substring(i * 4, i * 4 + 4));
            } else if (sgtinInput.length() >= i * 4) {
                previewViews.get(i).setText(sgtinInput.substring(i * 4));
            } else {
                previewViews.get(i).setText("");
            }
        }
        int textColor = android.R.color.black;
        // Only the last box turns to the error color, and only once all four digits are typed and
        // the input still differs from the device id.
        if (isSgtinComplete() && !isSgtinValid()) {
            textColor = R.color.error;
        }
        previewViews.get(5).setTextColor(getActivity().getResources().getColor(textColor));
        // OK is enabled only for a complete, matching input and disabled in every other case.
        if (isSgtinComplete() && isSgtinValid()) {
            okButton.setEnabled(true);
        } else if (okButton.isEnabled()) {
            okButton.setEnabled(false);
        }
    }

    private boolean isSgtinComplete() {
        return sgtinInput.length() == 24;
    }

    private boolean isSgtinValid() {
        // Events with an error reason never validate. Otherwise the whole 24-character input must
        // equal the device id exactly, case included.
        if (selectedEvent.getErrorReason() == InclusionErrorReason.NO_ERROR) {
            return selectedEvent.getDeviceId().equals(sgtinInput);
        }
        return false;
    }
}

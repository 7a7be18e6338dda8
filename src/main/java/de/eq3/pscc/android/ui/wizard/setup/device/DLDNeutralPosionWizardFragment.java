/*
 * A setup wizard step in which the user picks the door lock's neutral position, vertical or
 * horizontal, by tapping one of two images, and then sends that choice to the device. Each tap
 * sets the orientation field and redraws both images, the card borders and the subtitle. The next
 * button builds a request from the host's device id, channel index and current orientation. It
 * then asks for authorization to get a pin and sends the request with it. Success fires CONTINUE
 * on the setup host.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDoorLockNeutralPosition;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockNeutralPosition;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.ui.wizard.setup.SetupTwoClickableImageFragment;

public class DLDNeutralPosionWizardFragment extends SetupTwoClickableImageFragment<DeviceSetupView> {

    /**
     * Starts as VERTICAL, so the left image shows as selected before any tap. Its value at submit
     * time is what gets sent.
     */
    private IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition orientation = IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.VERTICAL;

    void selectVertical() {
        orientation = IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.VERTICAL;
        updateSelectionViews();
    }

    void selectHorizontal() {
        orientation = IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.HORIZONTAL;
        updateSelectionViews();
    }

    void onSubmitRequested() {
        submitNeutralPosition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited views configured below are only touched after the superclass has built the
        // root view.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        instructionText3.setText(R.string.dld_wizard_neutral_position);
        // The description gets the label followed by ": ", and updateSelectionViews puts the
        // chosen value into instructionTextSubtitle beside it.
        instructionTextSubtitleDescription.setText(String.format("%s: ", getResources().getString(R.string.dld_settings_neutral_position)));

        nextButton.setText(R.string.next);

        nextButton.setOnClickListener(this::onNextClicked);

        // The right image stands for horizontal and the left for vertical, matching the drawables
        // in updateSelectionViews.
        imageRight.setOnClickListener(this::onHorizontalClicked);
        imageLeft.setOnClickListener(this::onVerticalClicked);

        // Draws the initial selection so the views match the default orientation before the user
        // taps anything.
        updateSelectionViews();

        return root;
    }

    private void saveNeutralPosition() {
        getSetupHost().getDeviceSetupService().cancelRequests(SetDoorLockNeutralPosition.class);
    }

    @Override
    public void onPause() {
        // Cancels outstanding SetDoorLockNeutralPosition requests on the device setup service
        // before the fragment pauses.
        saveNeutralPosition();
        super.onPause();
    }


    private void sendPosition(SetDoorLockNeutralPosition neutralPosition, ErrorCallback errorCallback,
                              String pin) {

        // The pin comes from the authorization callback. Success goes to onPositionSaved, and
        // every failure goes to the given errorCallback.
        getSetupHost().getDeviceCommandService().sendSetDoorLockNeutralPosition(pin, neutralPosition,
                this::onPositionSaved,
                errorCallback);

    }

    private void onPositionSaved(Void unused) {
        // The wizard moves on only after the device command has succeeded.
        getSetupHost().fireEvent(SetupStep.CONTINUE);
    }

    private void onNextClicked(View view) {
        onSubmitRequested();
    }

    private void onHorizontalClicked(View view) {
        selectHorizontal();
    }

    private void onVerticalClicked(View view) {
        selectVertical();
    }

    private void submitNeutralPosition() {
        String deviceId = getSetupHost().getSgtin();
        int channelIndex = getSetupHost().getChannelIndex();


        // The request captures orientation as it is at this moment, so a tap after submitting does
        // not change a request already built.
        SetDoorLockNeutralPosition neutralPosition = new SetDoorLockNeutralPosition(deviceId, channelIndex, orientation);

        ErrorCallback errorCallback =
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int code) {
                        getSetupHost().showNetworkErrorDialog(
                                this::retry
                        );
                    }

                    private void retry() {
                        submitNeutralPosition();
                    }

                    @Override
                    public void onErrorResponse(int code, ErrorResponse errorResponse) {
                        // An error with a response body goes to the pin error handling, and no
                        // retry is offered here.
                        RestErrorHandler.handlePinError(getHostActivity(), code, errorResponse);
                    }
                };

        // Authorization comes first; the request is sent only inside the callback that receives
        // the pin.
        AccessAuthorizationHelper.requestAuthorization(getHostActivity(),
                pin -> sendPosition(neutralPosition, errorCallback, pin));
    }

    private void updateSelectionViews() {
        // Both branches set the same two drawables. Only the background colour, the card border
        // and the subtitle text swap, so the selected image gets primary_background_selected and
        // the border, while the other stays transparent without a border.
        if (orientation == IFeatureDoorLockNeutralPosition.DoorLockNeutralPosition.VERTICAL) {
            imageRight.setImageDrawable(getResources().getDrawable(R.drawable.configuration_neutral_position_horizontal));
            imageRight.setBackgroundColor(getResources().getColor(R.color.full_transparent));

            imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.configuration_neutral_position_vertical));
            imageLeft.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));

            backgroundBorderLeft.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
            backgroundBorderRight.setBackground(null);
            instructionTextSubtitle.setText(getResources().getString(R.string.vertical));
        } else {
            imageRight.setImageDrawable(getResources().getDrawable(R.drawable.configuration_neutral_position_horizontal));
            imageRight.setBackgroundColor(getResources().getColor(R.color.primary_background_selected));

            imageLeft.setImageDrawable(getResources().getDrawable(R.drawable.configuration_neutral_position_vertical));
            imageLeft.setBackgroundColor(getResources().getColor(R.color.full_transparent));

            backgroundBorderLeft.setBackground(null);
            backgroundBorderRight.setBackground(getResources().getDrawable(R.drawable.layout_card_border));
            instructionTextSubtitle.setText(getResources().getString(R.string.horizontal));
        }
    }
}

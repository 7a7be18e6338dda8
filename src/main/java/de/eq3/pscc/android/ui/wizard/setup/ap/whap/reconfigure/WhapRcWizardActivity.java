/*
 * Hosts the reconfigure wizard: a WhapReconfigureFlow state machine decides the step. On every
 * transition the activity swaps in that step's fragment and moves an arc-shaped step indicator.
 * Fragments reach the activity only through the host callbacks, which either fire a WhapRcAction
 * or read and write the values shared between steps. Those values live in plain fields, so getters
 * and setters pair up by field rather than by name. Submitting an SGTIN checks its format and
 * device type and may request location permission before the flow goes on.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.whap.reconfigure;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ParsedAddress;
import de.eq3.pscc.android.helper.StateMachine;
import de.eq3.pscc.android.service.AuthApi;
import de.eq3.pscc.android.service.ProxyMigrationApi;
import de.eq3.pscc.android.cloud.request.AuthRestApi;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupController.InputMode;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedBehaviour;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedColor;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.UUID;

/**
 * Activity for the wizard to reconfigure a Wireless Home Access Point device.
 */
public class WhapRcWizardActivity extends BaseHomeActivity implements WhapRcWizardCallbacks, ActivityCompat.OnRequestPermissionsResultCallback {

    // holds the current device id
    private String deviceId;

    /**
     * Last code passed to onSetupError; getErrorCode returns it.
     */
    private int errorCode;

    /**
     * SGTIN from the last submitSgtin call, returned by getSsid; it is separate from enteredSgtin,
     * which setSsid fills.
     */
    private String sgtin;
    /**
     * Last colour given to setLedColor and returned by getLedColor; null until one is chosen.
     */
    private LedColor selectedColor;
    /**
     * Last behaviour given to setLedBehaviour and returned by getLedBehaviour; null until one is
     * chosen.
     */
    private LedBehaviour ledMode;

    private WhapReconfigureFlow stateMachine;

    OpenArcView arcView;
    TextView indicatorText;
    /**
     * Step the indicator currently shows, 0 at start; updateStepIndicator animates from this value
     * to the new step.
     */
    private int currentStep;

    private AuthApi authApi;

    /**
     * Values the steps hand on to later steps through the SetupController slots, as in the setup
     * wizard: the device key (setAccessName, read through getPassword), the key of the access
     * point's own network (setProfileName, read through getDeviceName), the home Wi-Fi password
     * (setPassword, read through getAccessName), the home Wi-Fi name (setGroupName) and the
     * access point's SGTIN (setSsid, read through getHostName). storeCredentials keeps the
     * credentials it is given.
     */
    private String enteredSgtin = "";
    private String deviceKey = "";
    private String networkKey = "";
    private String wifiPassword = "";
    private String wifiSsid = "";
    /**
     * Set to "WHAP" only when a wireless access point SGTIN is submitted; getProfileName returns
     * it, so it is null before that.
     */
    private String apType;
    private String credentialRestUrl;
    private String credentialWebsocketUrl;


    /**
     * Rejects a string ParsedAddress cannot parse, and also one whose high or low half is zero,
     * e.g. a well-formed address with zero low bits fails the third check.
     */
    private boolean isValidSgtin(String str) {

        ParsedAddress addr = new ParsedAddress(str);
        if (!addr.isValid())
            return false;

        if (addr.getHighBits() == 0)
            return false;

        if (addr.getLowBits() == 0)
            return false;

        return true;
    }

    /**
     * Replaces whatever fragment fills fragmentContainer; the transaction is not added to the back
     * stack, so going back only works through the state machine.
     */
    private void showFragment(Fragment f) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.animator.wizard_in_delayed, R.animator.wizard_out, R.animator.wizard_in_delayed, R.animator.wizard_out);
        trans.replace(R.id.fragmentContainer, f);
        trans.commit();
    }

    private void updateStepIndicator(WhapReconfigureStep state) {
        // Maps each step to a position from 0 to 6, e.g. CHOOSE_SGTIN_INPUT is 2, so the arc
        // animates from currentStep*100 to 200.
        int step = 0;
        switch (state) {

            case WHAP_RECONFIGURE_START:
                step = 1;
                break;
            case CHOOSE_SGTIN_INPUT:
                step = 2;
                break;
            case SCAN_SGTIN:
            case INPUT_SGTIN:
            case TROUBLESHOOT_CHOOSE_COLOR:
            case TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW:
                // The SGTIN entry and troubleshooting steps keep the previous indicator value and
                // skip the animation.
                return;
            case WHAP_CHECK_INSTALLED_IDENTIFY:
            case WHAP_RECONFIGURE_NETFINDER_INPUT_MANUAL_UDPAESKEY:
            case WHAP_INPUT_SSID_PW:
            case WHAP_MANUAL_DLK_INPUT:
                step = 3;
                break;
            case WHAP_SDS_SEND_PREAMBLE:
            case WHAP_CHECK_NEW_INSTALLED_IDENTIFY:
            case WHAP_SELECT_NEW_WHAP_WLAN:
            case WHAP_RECONFIGURE_NETFINDER:
            case WHAP_CONNECT_TO_WHAP_WLAN:
            case WHAP_APS_JOIN_PREVIOUS_SSID:
            case WHAP_APS_SEND_SSID_PW:
            case WHAP_APS_JOIN_WHAP_SSID:
            case WHAP_APS_START:
            case WHAP_APS_INPUT_SSID_PW:
            case WHAP_SDS_SEND_SSID_PW:
            case WHAP_TROUBLESHOOT_RESOLVE_BLUE:
            case WHAP_TROUBLESHOOT_RESOLVE_ORANGE:
            case WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE:
            case WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE:
            case WHAP_TROUBLESHOOT_RESOLVE_OTHER:
            case WHAP_TROUBLESHOOT_RESOLVE_MAGENTA:
            case WHAP_TROUBLESHOOT_CHOOSE_COLOR:
            case WHAP_SDS_CHECK_COLOR_WHITE:
                step = 4;
                break;
            case WHAP_PRESS_KEY:
            case CONNECTION_ERROR:
                // The key-press and error steps also leave the indicator unchanged.
                return;
            case SUCCESS:
                step = 6;
                break;
            // Any step not listed resets the indicator to 0.
            default:
                String tag = getClass().getSimpleName();
                String msg = "State not handled " + state.name();
                step = 0;
        }

        // animate the indicator from the previous to the current step
        ObjectAnimator anim = ObjectAnimator.ofFloat(arcView, "value", currentStep*100, step*100);
        anim.setDuration(getResources().getInteger(R.integer.wizard_bounce_animation_time));
        anim.start();
        indicatorText.setText(Integer.toString(step));
        currentStep = step;
    }

    /**
     * Reached from submitSgtin when location permission is already granted, or else from the
     * permission result.
     */
    private void onSgtinValid() {
        sendAction(WhapRcAction.SGTIN_VALID_WHAP);
    }

    @Override
    public AuthApi getApiClient() {
        return authApi;
    }

    @Override
    public String getRestUrl() {
        // Returns the session token, not a URL that storeCredentials stored.
        return getSession().getSessionToken();
    }

    /**
     * The code is stored before CONNECTION_ERROR is fired so the error screen can read it through
     * getErrorCode.
     */
    @Override
    public void onSetupError(int errorCode) {
        Log.e(getClass().getSimpleName(), "could not finish setup: " + errorCode);
        this.errorCode = errorCode;
        sendAction(WhapRcAction.CONNECTION_ERROR);
    }

    @Override
    public void storeCredentials(String restUrl, String websocketUrl) {
        credentialRestUrl = restUrl;
        credentialWebsocketUrl = websocketUrl;
    }

    @Override
    public void storeHostName(String hostName) {

    }

    @Override
    public void onYesConfirmed() {
        stateMachine.fire(WhapRcAction.YES);
    }

    @Override
    public void setNetworkAllowed(boolean enabled) {
        getSession().setNetworkAllowed(this, enabled);
    }

    @Override
    public void advanceWizard() {
        stateMachine.fire(WhapRcAction.CONTINUE);
    }

    @Override
    public void setLedColor(LedColor ledColor) {
        // The colour is stored before the action fires, so any fragment created by the transition
        // can already read it; a LedColor value not listed below is stored but fires nothing.
        selectedColor = ledColor;
        switch (ledColor) {

            case BLUE:
                sendAction(WhapRcAction.COLOR_BLUE);
                break;
            case YELLOW:
                sendAction(WhapRcAction.COLOR_YELLOW);
                break;
            case WHITE:
                sendAction(WhapRcAction.COLOR_WHITE);
                break;
            case COLOR_OTHER:
                sendAction(WhapRcAction.COLOR_OTHER);
                break;
            case MAGENTA:
                sendAction(WhapRcAction.COLOR_MAGENTA);
                break;
        }
    }

    @Override
    public void setLedBehaviour(LedBehaviour ledBehaviour) {
        // Same order as in setLedColor: the behaviour is stored first, then FLASHING or PERMANENT
        // is fired.
        ledMode = ledBehaviour;
        switch (ledBehaviour) {

            case FLASHING:
                sendAction(WhapRcAction.FLASHING);
                break;
            case PERMANENT:
                sendAction(WhapRcAction.PERMANENT);
                break;
        }
    }

    @Override
    public void setInputMode(InputMode inputMode) {
        // Scanning and manual entry lead to separate SGTIN steps through SCAN_SGTIN and
        // INPUT_SGTIN.
        switch (inputMode) {

            case SCAN:
                sendAction(WhapRcAction.SCAN_SGTIN);
                break;
            case ENTER_MANUALLY:
                sendAction(WhapRcAction.INPUT_SGTIN);
                break;
        }
    }

    @Override
    public ProxyMigrationApi getHostService() {
        // This wizard offers no proxy migration service, so callers receive null.
        return null;
    }

    @Override
    public LedBehaviour getLedBehaviour() {
        return ledMode;
    }

    @Override
    public void navigateToHelp() {
        // Help is sent as the NO action, and the state machine picks the help step.
        stateMachine.fire(WhapRcAction.NO);
    }

    /**
     * Fires NO_WHAP; the state machine decides where that leads.
     */
    @Override
    public void navigateToWhapHelp() {
        stateMachine.fire(WhapRcAction.NO_WHAP);
    }

    @Override
    public void sendAction(WhapRcAction action) {
        stateMachine.fire(action);
    }

    @Override
    public String getDeviceID() {
        return deviceId;
    }

    @Override
    public void setSsid(String ssid) {
        enteredSgtin = ssid;
    }

    @Override
    public void setPassword(String pw) {
        wifiPassword = pw;
    }

    @Override
    public String getSsid() {
        // Returns the SGTIN given to submitSgtin, not the value that setSsid stores.
        return sgtin;
    }

    @Override
    public String getPassword() {
        return deviceKey;
    }

    @Override
    public void submitSgtin(String scanData) {
        // The raw string is kept even when it is invalid, so getSsid returns whatever was
        // submitted last.
        sgtin = scanData;
        boolean sgtinValid = isValidSgtin(sgtin);
        // retrieve device type out of sgtin to find out if there is a corresponding setup flow for this specific type
        DeviceType type = DeviceUtil.getDeviceTypeFromSgtin(new ParsedAddress(sgtin));
        switch (type) {

            // Only this type continues; a type not listed below fires no action at all.
            case WIRELESS_ACCESS_POINT:
                apType = "WHAP";
                if (!sgtinValid) {
                    // When this action lands on CHOOSE_SGTIN_INPUT, the listener in onCreate
                    // attaches the bad-SGTIN message.
                    sendAction(WhapRcAction.SGTIN_INVALID);
                    break;
                }
                // Without fine location permission, the flow waits for onRequestPermissionsResult
                // with request code 88.
                int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 88);
                }else
                    onSgtinValid();
                break;
            case WIRED_DIN_RAIL_ACCESS_POINT:
            case HOME_CONTROL_ACCESS_POINT:
                // Wired and home control access points end in error 605, which is stored for the
                // error screen before CONNECTION_ERROR fires.
                onSetupError(605);
                break;
        }
    }

    @Override
    public TypedArray getTypedArray() {
        return getResources().obtainTypedArray(R.array.ap_setup_images);
    }

    @Override
    public void setProfileName(String profileName) {
        networkKey = profileName;
    }

    @Override
    public void setAccessName(String name) {
        deviceKey = name;
    }

    @Override
    public String getProfileName() {
        // Returns apType, not the value that setProfileName stores.
        return apType;
    }

    @Override
    public String getDeviceName() {
        return networkKey;
    }

    @Override
    public void setGroupName(String name) {
        wifiSsid = name;
    }

    @Override
    public String getHostName() {
        return enteredSgtin;
    }

    @Override
    public String getGroupName() {
        return wifiSsid;
    }

    @Override
    public String getAccessName(){
        return wifiPassword;
    }

    @Override
    public LedColor getLedColor() {
        return selectedColor;
    }

    @Override
    public String[] getEntryValues() {
        return getResources().getStringArray(R.array.ap_setup_texts);
    }

    @Override
    public String[] getEntryLabels() {
        return getResources().getStringArray(R.array.ap_setup_titles);
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the state machine instead of the default handling; the activity closes
        // only when the flow exits and onExit calls finish.
        stateMachine.fire(WhapRcAction.BACK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_apsetup_wizard);

        arcView = (OpenArcView) findViewById(R.id.fragmentIndicator);
        indicatorText = (TextView) findViewById(R.id.fragmentIndicatorText);
        authApi = new AuthRestApi(getApp().getSettings(), getApp().getRequestQueue());

        // set arc angles
        arcView.setArcMinValue(0);
        // The range 0 to 600 fits six steps of 100 each, as scaled in updateStepIndicator.
        arcView.setArcMaxValue(600);
        // A fresh random id for each activity instance, returned by getDeviceID.
        deviceId = UUID.randomUUID().toString();
        getSession().getAuthToken();
        stateMachine = new WhapReconfigureFlow(new StateMachine.Listener<WhapReconfigureStep, WhapRcAction>() {
            @Override
            public void onTransition(WhapReconfigureStep state, WhapRcAction action) {
                // A step may have no fragment; the current fragment then stays, but the indicator
                // still updates.
                Fragment f = state.createFragment();
                if (f != null) {
                    // Only this step reached through SGTIN_INVALID gets the ERROR_MESSAGE
                    // argument, so reaching the input step any other way shows no error.
                    if (    state == WhapReconfigureStep.CHOOSE_SGTIN_INPUT&&
                            action == WhapRcAction.SGTIN_INVALID) {

                        Bundle b = new Bundle();
                        b.putString("ERROR_MESSAGE", getString(R.string.error_bad_sgtin));
                        f.setArguments(b);
                    }
                    showFragment(f);
                }
                updateStepIndicator(state);
            }

            @Override
            public void onExit() {
                finish();
            }
        });
        // Every transition, including any fired by start, calls updateStepIndicator, which uses
        // arcView and indicatorText, so both are looked up earlier in onCreate.
        stateMachine.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 88 matches the request made in submitSgtin; the flow continues without reading
        // grantResults, so a denied request proceeds as well.
        if (requestCode == 88) {
            onSgtinValid();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

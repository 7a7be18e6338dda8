/*
 * Hosts the access point exchange wizard. An ExchangeStateMachine drives the steps, and each
 * transition swaps in that step's fragment and animates a progress arc over steps 0 to 9. Step
 * fragments reach the activity through the ExchangeHost methods, which either store values in
 * fields for later steps or fire events on the state machine. An entered SGTIN is parsed,
 * classified as HAP, DRAP or WHAP, and checked against the device cache, the stored access points
 * and the type reported by onApInfoReceived before a SGTIN_VALID_* event fires. When the exchange
 * completes, the session record, local preferences and engine settings move from the old
 * installation id to the new SGTIN.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.exchange;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ParsedAddress;
import de.eq3.pscc.android.helper.StateMachine;
import de.eq3.pscc.android.service.AuthApi;
import de.eq3.pscc.android.service.ProxyMigrationApi;
import de.eq3.pscc.android.cloud.request.AuthRestApi;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.settings.SettingsFactory;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.SetupController;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedBehaviour;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedColor;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.Map;
import java.util.UUID;

public class APExchangeWizardActivity extends BaseHomeActivity implements ExchangeHost {
    /**
     * Animated in updateProgress. Its range of 0 to 900 matches progress steps 0 to 9 multiplied
     * by 100.
     */
    OpenArcView arcIndicator;
    TextView indicatorText;
    private String authToken;
    /**
     * Starts as the session's installation id. onSgtinInput replaces it with each SGTIN it
     * receives, including invalid ones.
     */
    private String sgtin;
    /**
     * A random UUID for a new run. It is kept across recreation through the saved instance state.
     */
    private String deviceId;
    private ExchangeStateMachine stateMachine;
    private String restUrl;
    private String wsUrl;
    /**
     * Set to "HAP", "DRAP" or "WHAP" by onSgtinInput for a recognized SGTIN. Step fragments switch
     * on it through getProfileName.
     */
    private String apTypeName;
    private LedColor color;
    private LedBehaviour blinkState;
    /**
     * The last progress step shown, 0 before the first transition. It is the start point of the
     * next arc animation.
     */
    private int progressValue;
    /**
     * The last status passed to onSetupError, 0 until one arrives.
     */
    private int errorCode;
    private AuthApi apiClient;
    /**
     * checkApType compares this with the type expected for the entered SGTIN.
     */
    private DeviceType pendingApType;

    /**
     * Values the steps hand on to later steps through the SetupController slots, as in the setup
     * wizard: the device key (setAccessName, or storeHostName when it is typed in, read through
     * getPassword), the key of the access point's own network (setProfileName, read through
     * getDeviceName), the home Wi-Fi password (setPassword, read through getAccessName), the home
     * Wi-Fi name (setGroupName) and the new access point's SGTIN (setSsid, read through
     * getHostName).
     */
    private String enteredSgtin = "";
    private String deviceKey = "";
    private String networkKey = "";
    private String wifiPassword = "";
    private String wifiSsid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_apsetup_wizard);

        arcIndicator = findViewById(R.id.fragmentIndicator);
        indicatorText = findViewById(R.id.fragmentIndicatorText);

        // A single client is created per activity and handed to the step fragments through
        // getApiClient. ConnectionRequestFragment cancels its ApExchange requests on this same
        // client.
        apiClient = new AuthRestApi(getApp().getSettings(), getApp().getRequestQueue());
        arcIndicator.setArcMinValue(0f);
        // 900 is the highest progress step, 9, times the factor of 100 used in updateProgress.
        arcIndicator.setArcMaxValue(900f);

        // Read here, before onExchangeCompleted calls clearAuthToken for the installation. It is
        // not in the saved state, so it is read from the session again after recreation.
        authToken = getSession().getAuthToken();
        if (savedInstanceState != null) {
            // After recreation the saved device id is reused, and a fresh UUID is made only if
            // none was saved. The other values stay null when their key is missing.
            deviceId = savedInstanceState.getString("INTERNAL_DEVICE_ID", UUID.randomUUID().toString());
            if (savedInstanceState.containsKey("INTERNAL_SGTIN")) {
                sgtin = savedInstanceState.getString("INTERNAL_SGTIN");
            }
            if (savedInstanceState.containsKey("INTERNAL_REST_URL")) {
                restUrl = savedInstanceState.getString("INTERNAL_REST_URL");
            }
            if (savedInstanceState.containsKey("INTERNAL_WS_URL")) {
                wsUrl = savedInstanceState.getString("INTERNAL_WS_URL");
            }
            if (savedInstanceState.containsKey("INTERNAL_AP_TYPE")) {
                apTypeName = savedInstanceState.getString("INTERNAL_AP_TYPE");
            }
        } else {
            // A new run takes the current installation's id and URLs from the session. The SGTIN
            // remains the installation id until the user enters another one.
            deviceId = UUID.randomUUID().toString();
            sgtin = getSession().getInstallationId();
            restUrl = getSession().getRestUrl();
            wsUrl = getSession().getWebsocketUrl();
            apTypeName = getSession().getApTypeName();
        }

        // Each transition shows the new step's fragment, if the step has one, and then updates the
        // progress arc, including for steps without a fragment.
        stateMachine = new ExchangeStateMachine(new StateMachine.Listener<ExchangeStep, ExchangeEvent>() {
            @Override
            public void onTransition(ExchangeStep state, ExchangeEvent event) {
                Fragment fragment = state.createFragment();
                if (null != fragment) {
                    // Only a return to the SGTIN choice caused by SGTIN_INVALID passes the
                    // bad-SGTIN message under ERROR_MESSAGE. Other ways into that step show the
                    // fragment without arguments.
                    if (state == ExchangeStep.CHOOSE_SGTIN_INPUT && event == ExchangeEvent.SGTIN_INVALID) {
                        Bundle arguments = new Bundle();
                        arguments.putString("ERROR_MESSAGE",
                                getString(R.string.error_bad_sgtin));
                        fragment.setArguments(arguments);
                    }

                    showFragment(fragment);
                }

                updateProgress(state);
            }

            @Override
            public void onExit() {
                // The activity finishes only when the session has a client id. Otherwise it stays
                // open on the last shown step.
                if (getSession().hasClientId()) {
                    Intent homeActivityIntent = new Intent(APExchangeWizardActivity.this, TabbedHomeActivity.class);
                    startActivity(homeActivityIntent);
                    finish();
                }
            }
        });
        // The machine is started only after the listener and the fields it reads are in place.
        stateMachine.start();
    }

    @Override
    public ProxyMigrationApi getHostService() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null values are written, which is why onCreate checks containsKey. The Wi-Fi
        // values, LED answers, progress value, pending AP type and state machine position are not
        // saved. After recreation a new state machine is started.
        if (sgtin != null) {
            outState.putString("INTERNAL_SGTIN", sgtin);
        }

        if (deviceId != null) {
            outState.putString("INTERNAL_DEVICE_ID", deviceId);
        }

        if (restUrl != null) {
            outState.putString("INTERNAL_REST_URL", restUrl);
        }

        if (wsUrl != null) {
            outState.putString("INTERNAL_WS_URL", wsUrl);
        }

        if (apTypeName != null) {
            outState.putString("INTERNAL_AP_TYPE", apTypeName);
        }

        super.onSaveInstanceState(outState);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The same animators serve the forward and the pop pair, so both directions look the same.
        transaction.setCustomAnimations(R.animator.wizard_in_delayed, R.animator.wizard_out, R.animator.wizard_in_delayed, R.animator.wizard_out);
        // replace drops the previous step's fragment. No back stack entry is added, so BACK is
        // left to the state machine through onBackPressed.
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
    }

    /**
     * Maps each step to a progress number and animates the arc from the previous number to it. For
     * example, going from CHOOSE_SGTIN_INPUT (3) to PLUGIN_POWER (4) animates the value from 300
     * to 400 and shows "4".
     */
    private void updateProgress(ExchangeStep state) {
        int nextValue = 0;

        switch (state) {
            case INTRODUCTION:
                nextValue = 1;
                break;
            case DISCONNECT_OLD:
                nextValue = 2;
                break;
            case CHOOSE_SGTIN_INPUT:
                nextValue = 3;
                break;

            // The WHAP, DRAP and HAP sub-steps, including the troubleshooting ones, all share step
            // 4.
            case PLUGIN_POWER:
            case SEND_CONNECTION_REQUEST:
            case WHAP_TROUBLESHOOT_RESOLVE_BLUE:
            case WHAP_TROUBLESHOOT_RESOLVE_ORANGE:
            case WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE:
            case WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE:
            case WHAP_TROUBLESHOOT_RESOLVE_OTHER:
            case WHAP_TROUBLESHOOT_RESOLVE_MAGENTA:
            case WHAP_TROUBLESHOOT_CHOOSE_COLOR:
            case WHAP_APS_JOIN_PREVIOUS_SSID:
            case WHAP_APS_SEND_SSID_PW:
            case WHAP_APS_JOIN_WHAP_SSID:
            case WHAP_APS_START:
            case WHAP_APS_INPUT_SSID_PW:
            case WHAP_SDS_SEND_SSID_PW:
            case WHAP_SDS_CHECK_COLOR_WHITE:
            case WHAP_SDS_SEND_PREAMBLE:
            case WHAP_INPUT_SSID_PW:
            case WHAP_MANUAL_DLK_INPUT:
            case WHAP_POSITIONING:
            case DRAP_POSITIONING:
            case HAP_POSITIONING:
                nextValue = 4;
                break;

            // these steps keep the current progress indicator
            case SCAN_SGTIN:
            case INPUT_SGTIN:
            case TROUBLESHOOT_CHOOSE_COLOR:
            case TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE:
            case TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW:
            case TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE:
            case TROUBLESHOOT_RESOLVE_DEFAULT:
            case TROUBLESHOOT_RESOLVE_YELLOW:
            case TROUBLESHOOT_RESOLVE_ORANGE:
            case TROUBLESHOOT_RESOLVE_BLUE:
                return;

            // Steps 5 to 9 follow the order connection check, PIN, keypress/exchange request,
            // reset of the old access point, success.
            case CHECK_AP_CONNECTED:
                nextValue = 5;
                break;

            case INPUT_PIN:
                nextValue = 6;
                break;

            case WAIT_FOR_AP_KEYPRESS:
            case AP_REJECTED:
            case REQUEST_AP_EXCHANGE:
                nextValue = 7;
                break;
            // The arc stays at the step where the error happened.
            case CONNECTION_ERROR:
                return;
            case RESET_OLD:
                nextValue = 8;
                break;
            case SUCCESS:
                nextValue = 9;
                break;
            // Any step without a case resets the arc to 0.
            default: {
                getClass().getSimpleName();
                String message = "State not handled " + state.name();
                nextValue = 0;
                break;
            }
        }

        // ObjectAnimator drives the "value" property through a setValue(float) setter on
        // OpenArcView. It starts from progressValue * 100, so each animation begins where the last
        // one ended.
        ObjectAnimator updateAnimation = ObjectAnimator.ofFloat(arcIndicator, "value", progressValue * 100, nextValue * 100);
        updateAnimation.setDuration(getResources().getInteger(R.integer.wizard_bounce_animation_time));
        updateAnimation.start();
        indicatorText.setText(Integer.toString(nextValue));
        // Stored after the animation starts, so the next call animates from this step.
        progressValue = nextValue;
    }

    /**
     * Passes only if ParsedAddress reports the string as valid and neither the high nor the low
     * bits part is zero.
     */
    private boolean isValidSgtin(String sgtin) {
        ParsedAddress address = new ParsedAddress(sgtin);

        if (!address.isValid()) {
            return false;
        } else {
            if (address.getHighBits() == 0) {
                return false;
            }

            if (address.getLowBits() == 0) {
                return false;
            }

            return true;
        }
    }

    /**
     * Fires SGTIN_INVALID with a hint dialog if the SGTIN is already a cached device, or is a
     * stored access point with a non-empty client id. It does the same if getApType differs from
     * expectedType. Otherwise it fires onComparisonOk.
     */
    private void checkApType(DeviceType expectedType, ExchangeEvent onComparisonOk) {
        DeviceType apTypeToChecked = getApType();
        Device ap = getCache().getDevice(sgtin);

        boolean isAlreadyIncludedOnThisUser;
        // A stored access point whose client id is empty does not count as included.
        if (getSession().getAccessPoints().containsKey(sgtin) && !getSession().getAccessPoints().get(sgtin).getClientId().equals("")) {
            isAlreadyIncludedOnThisUser = true;
        } else {
            isAlreadyIncludedOnThisUser = false;
        }

        if (ap != null || isAlreadyIncludedOnThisUser) {
            showErrorDialog(getString(R.string.access_point_already_included));
            onExchangeEvent(ExchangeEvent.SGTIN_INVALID);
        } else {
            // getApType comes from onApInfoReceived, which DisconnectOldFragment calls with the
            // type of the SGTIN current at that step. For example, HAP there and DRAP here shows
            // the mismatch hint.
            if (apTypeToChecked != expectedType) {
                showErrorDialog(getString(R.string.access_point_type_mismatch));
                onExchangeEvent(ExchangeEvent.SGTIN_INVALID);
            } else {
                onExchangeEvent(onComparisonOk);
            }
        }
    }

    private void showErrorDialog(String errorMessage) {
        SimpleHintDialogFragment dialog = SimpleHintDialogFragment.create(getString(R.string.hint), errorMessage);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    @Override
    public String getRestUrl() {
        return restUrl;
    }

    /**
     * Returns the current SGTIN, the same value as getSgtin, not the value stored by setSsid.
     */
    @Override
    public String getSsid() {
        return sgtin;
    }

    @Override
    public void setSsid(String ssid) {
        enteredSgtin = ssid;
    }

    @Override
    public void setPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    @Override
    public void storeHostName(String host) {
        this.deviceKey = host;
    }

    @Override
    public String getDeviceName() {
        return networkKey;
    }

    /**
     * Takes the same path as onSgtinInput: the SGTIN is stored, validated and classified.
     */
    @Override
    public void submitSgtin(String sgtin) {
        onSgtinInput(sgtin);
    }

    @Override
    public String getDeviceID() {
        return deviceId;
    }

    @Override
    public void setAccessName(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    @Override
    public String getSgtin() {
        return sgtin;
    }

    @Override
    public void onApInfoReceived(DeviceType apType) {
        pendingApType = apType;
    }

    /**
     * Null until onApInfoReceived is called. In that case checkApType always reports a type
     * mismatch.
     */
    public DeviceType getApType() {
        return pendingApType;
    }

    public String getSettingsName() {
        return getSession().getSettingsName();
    }

    /**
     * Precondition: getAccessPoints has an entry for the current installation id, because setSgtin
     * is called on it without a null check.
     */
    @Override
    public void onExchangeCompleted() {

        // The old id is read before removeInstallation, so it is still known for the preference
        // copy, the token clear and the dispatcher event.
        String installationId = getSession().getInstallationId();
        Map<String, AccessPoint> accessPointMap = getSession().getAccessPoints();
        AccessPoint accessPoint = accessPointMap.get(installationId);

        getSession().removeInstallation(installationId);

        getSession().clearAuthToken(installationId);
        // The same AccessPoint object is stored again under the new SGTIN, so its other fields
        // stay as they were.
        accessPoint.setSgtin(sgtin);
        getSession().setAccessPoint(accessPoint);

        // Local preferences are copied from the installation id key to the sgtin key before settings
        // for the sgtin are created and made current. The token captured in onCreate is then stored
        // on the new settings.
        SettingsFactory.copyLocalPreferences(getApp(), installationId, sgtin);
        AppSettings newSettings = SettingsFactory.createSettings(getApp(), sgtin);
        getApp().restartEngine(newSettings);
        newSettings.setAccessToken(authToken);

        // Listeners get the old and new ids only after the session, the preferences and the engine
        // have been switched.
        getCache().getDispatcher().notifyAccessPointExchanged(Origin.SELF, installationId, sgtin);
    }

    @Override
    public String getPassword() {
        return deviceKey;
    }

    @Override
    public String getHostName() {
        return enteredSgtin;
    }

    @Override
    public void setNetworkAllowed(boolean enable) {
        getSession().setNetworkAllowed(this, enable);
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public TypedArray getTypedArray() {
        // Each call obtains a new TypedArray, which the caller must recycle.
        return getResources().obtainTypedArray(R.array.ap_setup_images);
    }

    @Override
    public AuthApi getApiClient() {
        return apiClient;
    }

    @Override
    public LedColor getLedColor() {
        return color;
    }

    @Override
    public LedBehaviour getLedBehaviour() {
        return blinkState;
    }

    /**
     * Stores the answer for getLedColor and fires the matching COLOR_* event, e.g. ORANGE fires
     * COLOR_ORANGE. A value without a case only stores it, and a null color throws at the switch.
     */
    @Override
    public void setLedColor(LedColor color) {
        this.color = color;
        switch (color) {
            case BLACK_OFF:
                onExchangeEvent(ExchangeEvent.COLOR_OFF);
                break;

            case ORANGE:
                onExchangeEvent(ExchangeEvent.COLOR_ORANGE);
                break;

            case YELLOW:
                onExchangeEvent(ExchangeEvent.COLOR_YELLOW);
                break;

            case BLUE:
                onExchangeEvent(ExchangeEvent.COLOR_BLUE);
                break;

            case COLOR_OTHER:
                onExchangeEvent(ExchangeEvent.COLOR_OTHER);
                break;

            case MAGENTA:
                onExchangeEvent(ExchangeEvent.COLOR_MAGENTA);
                break;

            case TURQUOISE:
                onExchangeEvent(ExchangeEvent.COLOR_TURQUOISE);
                break;
        }
    }

    /**
     * Stores the answer for getLedBehaviour and fires PERMANENT or FLASHING. A value without a
     * case only stores it, and null throws at the switch.
     */
    @Override
    public void setLedBehaviour(LedBehaviour blinkState) {
        this.blinkState = blinkState;
        switch (blinkState) {
            case PERMANENT:
                onExchangeEvent(ExchangeEvent.PERMANENT);
                break;
            case FLASHING:
                onExchangeEvent(ExchangeEvent.FLASHING);
                break;
        }
    }

    /**
     * Returns the session's AP type name at start, or the one set by onSgtinInput.
     * ApRejectedFragment and ConnectionRequestFragment switch on this value.
     */
    @Override
    public String getProfileName() {
        return apTypeName;
    }

    /**
     * Routes the choice to the scan step or the manual SGTIN step. A mode without a case fires
     * nothing.
     */
    @Override
    public void setInputMode(SetupController.InputMode mode) {
        switch (mode) {
            case SCAN:
                onExchangeEvent(ExchangeEvent.SCAN_SGTIN);
                break;
            case ENTER_MANUALLY:
                onExchangeEvent(ExchangeEvent.INPUT_SGTIN);
                break;
        }
    }

    @Override
    public void onSgtinInput(String sgtin) {
        // Stored before validation, so getSgtin returns a rejected value until the next input.
        this.sgtin = sgtin;
        if (!isValidSgtin(sgtin)) {
            onExchangeEvent(ExchangeEvent.SGTIN_INVALID);
            return;
        }

        DeviceType deviceType = DeviceUtil.getDeviceTypeFromSgtin(new ParsedAddress(this.sgtin));

        // A type other than these three fires no event and leaves apTypeName unchanged, so the
        // wizard stays on the current step.
        switch (deviceType) {
            case HOME_CONTROL_ACCESS_POINT:
                // Set before checkApType, so the name changes even when the check then fires
                // SGTIN_INVALID.
                apTypeName = "HAP";
                checkApType(DeviceType.HOME_CONTROL_ACCESS_POINT, ExchangeEvent.SGTIN_VALID_HAP);
                break;
            case WIRED_DIN_RAIL_ACCESS_POINT:
                apTypeName = "DRAP";
                checkApType(DeviceType.WIRED_DIN_RAIL_ACCESS_POINT, ExchangeEvent.SGTIN_VALID_DRAP);
                break;
            case WIRELESS_ACCESS_POINT:
                apTypeName = "WHAP";
                checkApType(DeviceType.WIRELESS_ACCESS_POINT, ExchangeEvent.SGTIN_VALID_WHAP);
                break;
        }
    }

    public void onContinueWithInput(String enteredWifiPassword) {
        stateMachine.fire(ExchangeEvent.CONTINUE);
    }

    @Override
    public void onExchangeEvent(ExchangeEvent exchangeEvent) {
        stateMachine.fire(exchangeEvent);
    }

    @Override
    public void onYesConfirmed() {
        stateMachine.fire(ExchangeEvent.YES);
    }

    @Override
    public void navigateToHelp() {
        stateMachine.fire(ExchangeEvent.NO);
    }

    @Override
    public void navigateToWhapHelp() {
        stateMachine.fire(ExchangeEvent.NO_WHAP);
    }

    /**
     * The default activity back handling is not used. The state machine decides through BACK which
     * step follows.
     */
    @Override
    public void onBackPressed() {
        stateMachine.fire(ExchangeEvent.BACK);
    }

    @Override
    public void advanceWizard() {
        stateMachine.fire(ExchangeEvent.CONTINUE);
    }

    public void onDeviceNameChanged(String newName) {
    }

    /**
     * Replaces the URLs taken from the session or the saved state. onSaveInstanceState keeps the
     * new values across recreation.
     */
    @Override
    public void storeCredentials(String restUrl, String wsUrl) {
        this.restUrl = restUrl;
        this.wsUrl = wsUrl;
    }

    /**
     * The code is stored before CONNECTION_ERROR fires, so the error step can read it through
     * getErrorCode when its fragment is shown.
     */
    @Override
    public void onSetupError(int code) {
        Log.e(getClass().getSimpleName(), "could not finish setup: " + code);
        errorCode = code;

        onExchangeEvent(ExchangeEvent.CONNECTION_ERROR);
    }

    @Override
    public String[] getEntryValues() {
        return getResources().getStringArray(R.array.ap_setup_texts);
    }

    @Override
    public String[] getEntryLabels() {
        return getResources().getStringArray(R.array.ap_exchange_titles);
    }

    @Override
    public String getAccessName() {
        return wifiPassword;
    }

    @Override
    public void setGroupName(String name) {
        wifiSsid = name;
    }

    @Override
    public String getGroupName() {
        return wifiSsid;
    }

    @Override
    public void setProfileName(String name) {
        networkKey = name;
    }

    /**
     * The PIN step hands on the entered PIN; the connection request asks for it itself, so the
     * wizard just goes back to that step.
     */
    @Override
    public void onPinEntered(String pin) {
        advanceWizard();
    }
}

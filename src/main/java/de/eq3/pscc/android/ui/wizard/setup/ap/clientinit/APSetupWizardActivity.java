/*
 * Runs the wizard that links the app to an access point, with a ClientInitFlow state machine
 * deciding which step comes next. Each transition builds that step's fragment, swaps it in with an
 * animation and moves the arc progress indicator. The step fragments call back through
 * ClientInitCallbacks: getters hand them the stored values, and setters and actions store input
 * and fire SetupAction events into the machine. When the auth token is confirmed, new AppSettings
 * are built for the SGTIN, the engine is restarted with them and the access point is stored.
 * Identity, URLs, type, LED state and error code are saved in the instance state and restored on
 * recreation.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.clientinit;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import de.eq3.pscc.android.cloud.request.HostRequests;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.settings.SettingsFactory;
import de.eq3.pscc.android.ui.StartupActivity;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.OfflineBarExempt;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupController;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedBehaviour;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedColor;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.Map;
import java.util.UUID;

/**
 * main view for the initial rest api / ws authentication.
 **/
@OfflineBarExempt
public class APSetupWizardActivity extends BaseHomeActivity implements ClientInitCallbacks {

	/**
	 * The LED colour and behaviour the user last reported. They are stored before the matching
	 * event is fired, so the next step can read them back through getLedColor and getLedBehaviour.
	 */
	private LedColor nwStateColor;
	private LedBehaviour nwStateBehaviour;
	/**
	 * The SGTIN being set up. submitSgtin sets it even when the SGTIN is invalid, and
	 * storeHostName sets it too. It is sent as getSsid in both auth requests and keys the new
	 * settings and access point.
	 */
	private String sgtin;
	/**
	 * Holds "HAP", "DRAP" or "WHAP" as set in submitSgtin. It is read through getProfileName and
	 * stored as the ap type name.
	 */
	private String apType;
	private String restUrl;
	private String wsUrl;
	/**
	 * A random UUID for each fresh wizard start, kept across recreation so that the token request
	 * and the confirm send the same id.
	 */
	private String deviceId;
	private AuthApi apiClient;
	private ProxyMigrationApi hostService;
	private ClientInitFlow stateMachine;
	private int connectionErrorCode;
	/**
	 * The step number the arc shows now, and the start value of the next animation. It is 0 at
	 * first and is not saved, so after recreation the arc animates up from 0.
	 */
	private int progress;

	/**
	 * Taken from the MULTI_HAP_LABEL extra. It stays null outside a multi-hap run, and that null
	 * is what the exit and confirm paths test.
	 */
	private String multiHapLabel = null;

	/**
	 * Values the steps hand on to later steps through the SetupController slots. The WHAP steps
	 * read the device key through getPassword, the key of the access point's own network (the
	 * code's password part) through getDeviceName, the home Wi-Fi password through getAccessName
	 * and the access point's SGTIN through getHostName; the scanner and the input steps write them
	 * through setAccessName, setProfileName, setPassword and setSsid.
	 */
	private String enteredSgtin = "";
	private String deviceKey = "";
	private String wifiPassword = "";
	private String wifiSsid = "";
	private String devicePassword = "";
	OpenArcView arcIndicator;
	TextView indicatorText;

	private String getMultiHapLabel() {
		return multiHapLabel;
	}

	/**
	 * create the intent for this activity
	 *
	 * @param context      the calling context
	 * @param multiHapSgtinOrNull multi-hap label, may be null if no multi-hap
	 *                     label is given
	 * @return the created intent
	 */
	public static Intent createIntent(Context context, String multiHapSgtinOrNull) {
		Intent intent = new Intent(context, APSetupWizardActivity.class);
		intent.putExtra("MULTI_HAP_LABEL", multiHapSgtinOrNull);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setup view
		setContentView(R.layout.fragment_apsetup_wizard);
		arcIndicator = findViewById(R.id.fragmentIndicator);
		indicatorText = findViewById(R.id.fragmentIndicatorText);
		// A missing extra yields null, which the later code treats as a single-hap setup.
		multiHapLabel = this.getIntent().getStringExtra("MULTI_HAP_LABEL");

		// set up rest api clients
		apiClient = new AuthRestApi(getApp().getSettings(), getApp().getRequestQueue());
		hostService = new HostRequests(getApp().getSettings(), getCache(), getApp().getRequestQueue());

		arcIndicator.setArcMinValue(0f);

		// progress steps are scaled by 100, the last step is 6
		arcIndicator.setArcMaxValue(600f);

		// Keys absent from the bundle leave their fields null. The LED values may come back null
		// because they are saved even when null, and the error code defaults to 0.
		if (savedInstanceState == null) {
			deviceId = UUID.randomUUID().toString();
		} else {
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
				apType = savedInstanceState.getString("INTERNAL_AP_TYPE");
			}
			nwStateColor = (LedColor) savedInstanceState.getSerializable("INTERNAL_AP_NW_STATE_COLOR");
			nwStateBehaviour = (LedBehaviour) savedInstanceState
					.getSerializable("INTERNAL_AP_NW_STATE_BEHAVIOUR");
			connectionErrorCode = savedInstanceState.getInt("INTERNAL_CONNECTION_ERROR_CODE");
		}

		// A new ClientInitFlow is created on every onCreate, so after recreation the machine
		// begins again from its own first step while the restored fields keep their values.
		this.stateMachine = new ClientInitFlow(new StateMachine.Listener<SetupStep, SetupAction>() {

			@Override
			public void onTransition(SetupStep step, SetupAction event) {
				// A step may give no fragment. The current view then stays as it is, but the
				// progress indicator is still updated.
				Fragment fragment = step.createFragment();
				if (fragment != null) {
					if (step == SetupStep.CHOOSE_SGTIN_INPUT) {
						// Only when CHOOSE_SGTIN_INPUT is reached through SGTIN_INVALID does its
						// fragment get an ERROR_MESSAGE argument. Reaching it by any other path
						// shows no error.
						if (event == SetupAction.SGTIN_INVALID) {
							Bundle arguments = new Bundle();
							arguments.putString("ERROR_MESSAGE",
									getString(R.string.error_bad_sgtin));
							fragment.setArguments(arguments);
						}
					}
					APSetupWizardActivity.this.showFragment(fragment);
				}
				// update the progress indicator for the reached step
				APSetupWizardActivity.this.updateProgressIndicator(step);
			}

			@Override
			public void onExit() {
				// Goes back to StartupActivity only when the session has a client id and outside
				// a multi-hap run. Otherwise the wizard just finishes.
				if(getSession().hasClientId() && getMultiHapLabel() == null) {
					startActivity(new Intent(APSetupWizardActivity.this, StartupActivity.class));
				}
				APSetupWizardActivity.this.finish();
			}
		});
		// The machine is started only after the listener is built and the saved fields are
		// restored.
		stateMachine.start();

		Intent intent = getIntent();
		String action = intent.getAction();
		Uri data = intent.getData();
	}

	/**
	 * put fragment into layout container
	 */
	private void showFragment(Fragment fragment) {
		// animated transaction
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// The same delayed-in and out animators serve both the forward and the pop transitions.
		transaction.setCustomAnimations(R.animator.wizard_in_delayed, R.animator.wizard_out, R.animator.wizard_in_delayed,
				R.animator.wizard_out);

		// replace drops whatever fragment the container holds. No back stack entry is added, so
		// going back is left to onBackPressed and the state machine.
		transaction.replace(R.id.fragmentContainer, fragment);
		transaction.commit();
	}

	@Override
	public void setSsid(String ssid) {
		this.enteredSgtin = ssid;
	}

	@Override
	public void setPassword(String password) {
		this.wifiPassword = password;
	}

	@Override
	public String getDeviceID() {
		return deviceId;
	}

	@Override
	public void onYesConfirmed() {
		stateMachine.fire(SetupAction.YES);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the system back key never closes the activity directly. The
		// machine decides, and it leaves through onExit.
		stateMachine.fire(SetupAction.BACK);
	}

	@Override
	public String getSsid() {
		return this.sgtin;
	}

	@Override
	public String getPassword() {
		return this.deviceKey;
	}

	@Override
	public String getProfileName() {
		return apType;
	}

	@Override
	public String getDeviceName() {
		return this.devicePassword;
	}

	@Override
	public void navigateToHelp() {
		stateMachine.fire(SetupAction.NO);
	}

	@Override
	public void navigateToWhapHelp() {
		stateMachine.fire(SetupAction.NO_WHAP);
	}

	@Override
	public void submitSgtin(String sgtin) {
		// Example: a valid, unknown WHAP SGTIN sets apType to "WHAP" and fires SGTIN_VALID_WHAP.
		// An invalid SGTIN that still parses as a HAP sets apType to "HAP" and fires
		// SGTIN_INVALID. An unrecognised type leaves apType as it was.
		boolean validSgtin = this.isSgtinValid(sgtin);
		if (validSgtin) {
			boolean alreadyKnownAccessPoint = isKnownAccessPoint(sgtin);
			// For an access point already known, no event is fired. The hint dialog finishes the
			// wizard whether it is confirmed or cancelled.
			if (alreadyKnownAccessPoint) {
				SimpleHintDialogFragment fragment =
						SimpleHintDialogFragment.createWithListener(getString(R.string.hint), getString(R.string.ap_already_known), R.string.ok, new SimpleHintDialogFragment.HintListener() {
							@Override
							public void onGotIt() {
								APSetupWizardActivity.this.finish();
							}

							@Override
							public void onCancelled() {
								APSetupWizardActivity.this.finish();
							}
						});
				fragment.show(getSupportFragmentManager(), fragment.getTag());
				return;
			}
		}
		// The sgtin is kept even when invalid. A recognised device type still sets apType before
		// SGTIN_INVALID is sent.
		this.sgtin = sgtin;
		// The type is taken from the raw string even for an invalid SGTIN.
		DeviceType type = DeviceUtil.getDeviceTypeFromSgtin(new ParsedAddress(sgtin));
		switch (type) {
		case WIRED_DIN_RAIL_ACCESS_POINT:
			this.apType = "DRAP";
			DeviceType desiredType = DeviceType.WIRED_DIN_RAIL_ACCESS_POINT;
			sendEvent(validSgtin ? SetupAction.SGTIN_VALID_DRAP : SetupAction.SGTIN_INVALID);
			break;
		case WIRELESS_ACCESS_POINT:
			this.apType = "WHAP";
			desiredType = DeviceType.WIRELESS_ACCESS_POINT;
			sendEvent(validSgtin ? SetupAction.SGTIN_VALID_WHAP : SetupAction.SGTIN_INVALID);
			break;
		case HOME_CONTROL_ACCESS_POINT:
			this.apType = "HAP";
			desiredType = DeviceType.HOME_CONTROL_ACCESS_POINT;
			sendEvent(validSgtin ? SetupAction.SGTIN_VALID_HAP : SetupAction.SGTIN_INVALID);
			break;
		default:
			sendEvent(SetupAction.SGTIN_INVALID);
		}


	}

	private boolean isKnownAccessPoint(String accessPointId) {

		// An SGTIN counts as known if the device cache holds a device for it or the session's
		// access point map has an entry for it.
		Device deviceFromCache = this.getCache().getDevice(accessPointId);
		if (deviceFromCache != null) {
			return true;
		}

		Map<String, AccessPoint> aps = getSession().getAccessPoints();
		return aps.get(accessPointId) != null;
	}

	private boolean isSgtinValid(String sgtin) {
		// An SGTIN is valid only when it parses and both its high and its low part are non-zero.
		ParsedAddress address = new ParsedAddress(sgtin);
		if(!address.isValid()) {
			return false;
		}
		// a valid sgtin has non-zero high and low bits
		if (address.getHighBits() == 0) {
			return false;
		}
		if (address.getLowBits() == 0) {
			return false;
		}
		return true;
	}

	@Override
	public void setInputMode(SetupController.InputMode mode) {
		// Any other input mode fires nothing and leaves the wizard on the current step.
		switch (mode) {
		case SCAN:
			sendEvent(SetupAction.SCAN_SGTIN);
			break;
		case ENTER_MANUALLY:
			sendEvent(SetupAction.INPUT_SGTIN);
			break;
		default:
			break;
		}
	}

	@Override
	public TypedArray getTypedArray() {
		// Each call returns a new TypedArray, which the caller has to recycle.
		return this.getResources().obtainTypedArray(R.array.ap_setup_images);
	}

	@Override
	public String[] getEntryValues() {
		return this.getResources().getStringArray(R.array.ap_setup_texts);
	}

	@Override
	public String[] getEntryLabels() {
		return this.getResources().getStringArray(R.array.ap_setup_titles);
	}

	@Override
	public String getAccessName() {
		return this.wifiPassword;
	}

	@Override
	public void setAccessName(String name) {
		this.deviceKey = name;
	}

	@Override
	public String getGroupName() {
		return this.wifiSsid;
	}

	@Override
	public void setGroupName(String name) {
		this.wifiSsid = name;
	}

	@Override
	public void setProfileName(String name) {
		this.devicePassword = name;
	}

	@Override
	public String getHostName() {
		return this.enteredSgtin;
	}

	@Override
	public int getErrorCode() {
		// Returns the last code given to onSetupError. It is 0 until one is reported.
		return connectionErrorCode;
	}

	/**
	 * Every wizard event passes through here into the state machine.
	 */
	public void sendEvent(SetupAction event) {
		this.stateMachine.fire(event);
	}

	@Override
	public void setLedColor(LedColor color) {
		this.nwStateColor = color;
		// A colour without a case here is still stored but fires no event.
		switch (color) {
		case BLACK_OFF:
			sendEvent(SetupAction.COLOR_OFF);
			break;
		case ORANGE:
			sendEvent(SetupAction.COLOR_ORANGE);
			break;
		case YELLOW:
			sendEvent(SetupAction.COLOR_YELLOW);
			break;
		case BLUE:
			sendEvent(SetupAction.COLOR_BLUE);
			break;
		case COLOR_OTHER:
			sendEvent(SetupAction.COLOR_OTHER);
			break;
		case MAGENTA:
			sendEvent(SetupAction.COLOR_MAGENTA);
			break;
		default:
			break;
		}

	}

	@Override
	public void setLedBehaviour(LedBehaviour behaviour) {
		this.nwStateBehaviour = behaviour;
		// As with colours, an unlisted behaviour is stored but moves nothing.
		switch (behaviour) {
		case PERMANENT:
			sendEvent(SetupAction.PERMANENT);
			break;
		case FLASHING:
			sendEvent(SetupAction.FLASHING);
			break;
		default:
			break;
		}
	}

	@Override
	public LedColor getLedColor() {
		return this.nwStateColor;
	}

	@Override
	public LedBehaviour getLedBehaviour() {
		return this.nwStateBehaviour;
	}

	/**
	 * called after the auth token was confirmed.
	 * stores new settings and the access point
	 * and continues the wizard.
	 *
	 * @param accessToken  confirmed auth token
	 * @param clientId     client ID of the confirm response
	 */
	@Override
	public void onAuthtokenConfirmed(String accessToken, String clientId) {
		// In a multi-hap run the running engine is stopped before the new settings replace it.
		if (getMultiHapLabel() != null) {
			getEngine().stop();
		}
		// The proxy and debug flags are read from the current session before the engine is
		// restarted with the new settings, and are then copied onto those settings.
		boolean proxyEnabled = getSession().isProxyEnabled();
		boolean enableDebugLog = getSession().isDebugEnabled();

		// store credentials/auth-info
		AppSettings newSettings = SettingsFactory.createSettings(this, this.sgtin);
		getApp().restartEngine(newSettings);
		newSettings.setProxyEnabled(proxyEnabled);
		newSettings.setDebugMode(enableDebugLog);

		newSettings.setAccessToken(accessToken);
		newSettings.setRestUrl(this.restUrl);
		newSettings.setWebsocketUrl(this.wsUrl);
		newSettings.setApTypeName(this.apType);
		markWhatsNewShown(newSettings);

		// An access point already in the new settings keeps its label and only gets the new client
		// id. A new one is created with the default home name, or the multi-hap label if one is
		// given, and is the only case announced to the dispatcher.
		if (newSettings.getAccessPoints().containsKey(sgtin)) {
			AccessPoint ap = newSettings.getAccessPoints().get(sgtin);
			ap.setClientId(clientId);
			newSettings.setAccessPoint(ap);
		} else {
			// create access point object
			AccessPoint ap = new AccessPoint(this.sgtin, getResources().getString(R.string.my_home), "", clientId);
			if (getMultiHapLabel() != null) {
				ap.setLabel(getMultiHapLabel());
			}
			newSettings.setAccessPoint(ap);
			getCache().getDispatcher().notifyAccessPointAdded(Origin.SELF, ap.getSgtin());
		}
		// proceed finish
		sendEvent(SetupAction.CONTINUE);
	}

	private void markWhatsNewShown(AppSettings settings) {
		settings.setClientAddedTimestamp(System.currentTimeMillis());
		// The whats_new_version resource must hold integer text, or parseInt throws
		// NumberFormatException.
		settings.setHasSeenWhatsNew(Integer.parseInt(getResources().getString(R.string.whats_new_version)));
	}

	/**
	 * keep given restUrl and wsUrl.
	 *
	 * @param restUrl given rest url
	 * @param wsUrl   given websocket address
	 */
	@Override
	public void storeCredentials(String restUrl, String wsUrl) {
		// keep rest url and websocket url
		this.restUrl = restUrl;
		this.wsUrl = wsUrl;
	}

	/**
	 * store given sgtin in the host
	 * class.
	 *
	 * @param sgtin sgtin
	 */
	@Override
	public void storeHostName(String sgtin) {
		// Overwrites any SGTIN set earlier by submitSgtin.
		this.sgtin = sgtin;
	}

	@Override
	public void onSetupError(int errorCode) {
		Log.e(this.getClass().getSimpleName(), "could not finish setup: " + errorCode);
		// The code is stored before CONNECTION_ERROR is sent, so the error step can read it
		// through getErrorCode.
		connectionErrorCode = errorCode;
		sendEvent(SetupAction.CONNECTION_ERROR);
	}

	/**
	 * returns the rest url
	 *
	 * @return rest url
	 */
	@Override
	public String getRestUrl() {
		return this.restUrl;
	}

	@Override
	public AuthApi getApiClient() {
		return this.apiClient;
	}

	@Override
	public ProxyMigrationApi getHostService() {
		return this.hostService;
	}

	@Override
	public void setNetworkAllowed(boolean enabled) {
		this.getSession().setNetworkAllowed(this, enabled);
	}

	@Override
	public void advanceWizard() {
		sendEvent(SetupAction.CONTINUE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Null strings are left out, and onCreate then leaves those fields null. The LED values
		// and the error code are always written.
		if (sgtin != null) {
			outState.putString("INTERNAL_SGTIN", this.sgtin);
		}
		if (deviceId != null) {
			outState.putString("INTERNAL_DEVICE_ID", this.deviceId);
		}
		if (restUrl != null) {
			outState.putString("INTERNAL_REST_URL", this.restUrl);
		}
		if (restUrl != null) {
			outState.putString("INTERNAL_WS_URL", this.wsUrl);
		}
		if (apType != null) {
			outState.putString("INTERNAL_AP_TYPE", this.apType);
		}
		outState.putSerializable("INTERNAL_AP_NW_STATE_COLOR", this.nwStateColor);
		outState.putSerializable("INTERNAL_AP_NW_STATE_BEHAVIOUR", this.nwStateBehaviour);
		outState.putInt("INTERNAL_CONNECTION_ERROR_CODE", this.connectionErrorCode);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Animates the arc indicator and updates the step text for the reached step.
	 *
	 * @param step The step that was just reached.
	 */
	private void updateProgressIndicator(SetupStep step) {
		// Maps steps to the numbers 1, 2, 4, 5 and 6, and no step maps to 3. The steps listed
		// under IGNORE return early and leave the arc alone, while any step not listed drops the
		// arc to 0. Example: going from CHOOSE_SGTIN_INPUT (2) to WHAP_POSITIONING (4) animates
		// the arc from 200 to 400 and sets the text to "4".
		int newProgress;

		switch (step) {
		case WELCOME_MULTI_AP:
			newProgress = 1;
			break;
		case CHOOSE_SGTIN_INPUT:
			newProgress = 2;
			break;
		case CHECK_AP_CONNECTED:
		case HAP_POSITIONING:
		case DRAP_POSITIONING:
		case PLUGIN_POWER:
		case WHAP_POSITIONING:
		case WHAP_INPUT_SSID_PW:
		case WHAP_CHECK_INSTALLED_QUESTION:
		case WHAP_CHECK_INSTALLED_IDENTIFY:
		case WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE:
		case WHAP_TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE:
		case WHAP_TROUBLESHOOT_CHOOSE_COLOR:
		case WHAP_TROUBLESHOOT_RESOLVE_MAGENTA:
		case WHAP_TROUBLESHOOT_RESOLVE_BLUE:
		case WHAP_TROUBLESHOOT_RESOLVE_ORANGE:
		case WHAP_TROUBLESHOOT_RESOLVE_OTHER:
		case WHAP_WAIT_FOR_CONNECTION:
		case WHAP_APS_JOIN_PREVIOUS_SSID:
		case WHAP_APS_JOIN_WHAP_SSID:
		case WHAP_APS_START:
		case WHAP_APS_INPUT_SSID_PW:
		case WHAP_APS_SEND_SSID_PW:
		case WHAP_SDS_CHECK_COLOR_WHITE:
		case WHAP_SDS_SEND_PREAMBLE:
		case WHAP_SDS_SEND_SSID_PW:
		case WHAP_MANUAL_DLK_INPUT:
			newProgress = 4;
			break;
		case WAIT_FOR_AP_KEYPRESS:
			newProgress = 5;
			break;
		case SUCCESS:
			newProgress = 6;
			break;
		// IGNORE:
		case CONNECTION_ERROR:
		case INPUT_SGTIN:
		case SCAN_SGTIN:
		case SEND_CONNECTION_REQUEST:
		case REQUEST_AUTHTOKEN:
		case TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE:
		case TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE:
		case TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW:
		case TROUBLESHOOT_CHOOSE_COLOR:
		case TROUBLESHOOT_RESOLVE_BLUE:
		case TROUBLESHOOT_RESOLVE_DEFAULT:
		case TROUBLESHOOT_RESOLVE_ORANGE:
		case TROUBLESHOOT_RESOLVE_YELLOW:
			return;

		default:
			getClass().getSimpleName();
			String.format("State not handled %s", step.name());

			newProgress = 0;
			break;
		}

		// ObjectAnimator drives the "value" property through OpenArcView's setValue(float), scaled
		// by 100 to match the 0 to 600 arc range.
		ObjectAnimator animation = ObjectAnimator.ofFloat(arcIndicator, "value", progress * 100, newProgress * 100);
		animation.setDuration(getResources().getInteger(R.integer.wizard_bounce_animation_time));
		animation.start();

		indicatorText.setText(Integer.toString(newProgress));
		// Stored as the starting point for the next transition's animation.
		progress = newProgress;
	}
}

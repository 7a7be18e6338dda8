/*
 * Settings screen for one external service integration, chosen by the ServiceType stored under
 * EXTRA_TYPE in the intent extras or the saved state. onCreate binds the rows, sets the title, and
 * starts a HomeLoader whose deliver passes each Home it gets to updateViews. The OAuth row opens
 * OAuthTokenActivity with a partner code from startOAuth, and the hint row opens
 * VoiceControlInfomationActivity. The status report row opens a yes/no dialog, and confirming it
 * sends SetVoiceControlStateReportEnabled for this service. getServiceIdentifier supplies the
 * string key under which the home's voice control settings hold each service's state report flag.
 */
package de.eq3.pscc.android.ui.settings.voicecontrol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.TriState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.SetVoiceControlStateReportEnabled;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.VoiceControlSettings;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

public class VoiceControlServiceSettingsActivity extends BaseHomeActivity {
    /**
     * Every constant except UNKNOWN is mapped in four switches: getServiceIdentifier, updateViews,
     * startOAuth and the title switch in onCreate. A new constant needs a case in each, or it
     * behaves like UNKNOWN there.
     */
    public enum ServiceType {
        UNKNOWN,
        ALEXA,
        GOOGLE_ASSISTANT,
        CONRAD_CONNECT,
        HOME_CONNECT_PLUS,
        MEDIOLA
    }

    /**
     * Bound in onCreate. hintLayout is only ever set visible, by updateHintVisibility;
     * statusReportLayout is hidden and shown again by updateViews.
     */
    TextView oAuthValueView;

    ViewGroup hintLayout;

    ViewGroup statusReportLayout;

    TextView statusReportValue;

    /**
     * Set in onCreate from EXTRA_TYPE and written back in onSaveInstanceState, so a recreated
     * activity keeps the same service.
     */
    private ServiceType serviceType;
    private HomeService apiService;

    /**
     * Walks the meta groups, their groups and each group's channel identifiers, looking up each
     * device and the functional channel at the identifier's index. Groups or devices missing from
     * the cache are skipped. The hint is shown once any channel is a shutter or primary shading
     * channel, and this method never hides it. For example, one meta group whose group holds a
     * shutter channel shows the hint; with no such channel the hint keeps its layout visibility.
     */
    private void updateHintVisibility() {
        for (MetaGroup metaGroup : getCache().getMetaGroups()) {
            for (String groupId : metaGroup.getGroups()) {
                Group group = getCache().getGroup(groupId);
                if (group == null) {
                    continue;
                }
                for (ChannelIdentifier i : group.getChannels()) {
                    Device device = getCache().getDevice(i.getDeviceId());
                    if (device == null) {
                        continue;
                    }
                    FunctionalChannel channel = device.getFunctionalChannels().get(i.getChannelIndex());
                    if (channel != null && (channel instanceof IFeatureShutterState
                            || channel instanceof IFeaturePrimaryShadingState)) {
                        hintLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * The type travels as a Serializable extra under EXTRA_TYPE, which onCreate reads back.
     */
    public static Intent createIntent(Context c, ServiceType type) {
        Intent intent = new Intent(c, VoiceControlServiceSettingsActivity.class);
        Bundle extras = new Bundle();
        putServiceType(extras, type);
        intent.putExtras(extras);

        return intent;
    }

    /**
     * UNKNOWN yields an empty string, which getStateReport rejects and answers with
     * TriState.UNKNOWN.
     */
    private String getServiceIdentifier() {
        switch (serviceType) {
            case ALEXA:
                return getString(R.string.c2c_service_identifier_alexa);
            case GOOGLE_ASSISTANT:
                return getString(R.string.c2c_service_identifier_google_assistant);
            case CONRAD_CONNECT:
                return getString(R.string.c2c_service_identifier_conrad_connect);
            case HOME_CONNECT_PLUS:
                return getString(R.string.c2c_service_identifier_home_connect_plus);
            case MEDIOLA:
                return getString(R.string.c2c_service_identifier_mediola);
            default:
                return "";
        }
    }

    /**
     * Looks up this service's entry in the home's state report collection. A missing home,
     * settings, collection or identifier gives UNKNOWN. Both callers also handle a null result
     * from the lookup itself.
     */
    private TriState getStateReport(Home home, String service) {
        if (home != null) {
            VoiceControlSettings settings = home.getVoiceControlSettings();
            if (settings != null && settings.getStateReportEnabled() != null) {
                if (service != null && !service.isEmpty()) {
                    return settings.getStateReportEnabled().get(service);
                }
            }
        }
        return TriState.UNKNOWN;
    }

    private void onOAuthClicked(View v) {
        startOAuth();
    }

    private void onHintClicked(View v) {
        openVoiceControlInfo();
    }

    private void onStatusReportClicked(View v) {
        showStateReportDialog();
    }

    /**
     * Runs for each Home the loader delivers; a null home leaves the views unchanged. The status
     * report row is hidden first and shown again only for the five named services, so UNKNOWN
     * keeps it hidden and gets an empty OAuth label.
     */
    private void updateViews(Home home) {
        if (home != null) {
            statusReportLayout.setVisibility(View.GONE);
            switch (serviceType) {
                case ALEXA:
                    oAuthValueView.setText(R.string.amazon_alexa_short);
                    statusReportLayout.setVisibility(View.VISIBLE);
                    break;
                case GOOGLE_ASSISTANT:
                    oAuthValueView.setText(R.string.google_assistant_short);
                    statusReportLayout.setVisibility(View.VISIBLE);
                    break;
                case CONRAD_CONNECT:
                    oAuthValueView.setText(R.string.conrad_connect_short);
                    statusReportLayout.setVisibility(View.VISIBLE);
                    break;
                case HOME_CONNECT_PLUS:
                    oAuthValueView.setText(R.string.home_connect_plus_short);
                    statusReportLayout.setVisibility(View.VISIBLE);
                    break;
                case MEDIOLA:
                    oAuthValueView.setText(R.string.mediola_short);
                    statusReportLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    oAuthValueView.setText(R.string.empty);
                    break;
            }
            // Example: if YES is stored under this service's identifier, the value reads yes. A
            // null or UNKNOWN result shows empty text.
            TriState stateReport = getStateReport(home, getServiceIdentifier());
            if (stateReport != null) {
                switch (stateReport) {
                    case UNKNOWN:
                        statusReportValue.setText(R.string.empty);
                        break;
                    case YES:
                        statusReportValue.setText(R.string.yes);
                        break;
                    case NO:
                        statusReportValue.setText(R.string.no);
                        break;
                }
            } else {
                statusReportValue.setText(R.string.empty);
            }
        }
    }

    private static Bundle putServiceType(Bundle bundle, ServiceType type) {
        bundle.putSerializable("EXTRA_TYPE", type);
        return bundle;
    }

    public void showStateReportDialog() {
        String yesString = getString(R.string.yes);
        String noString = getString(R.string.no);

        TriState stateReport = getStateReport(getCache().getHome(), getServiceIdentifier());
        // Dialog index 0 is yes and index 1 is no, matching the options array below. YES
        // preselects 0, while NO, UNKNOWN and null preselect 1.
        int defaultSelected = 1;
        if (stateReport != null) {
            switch (stateReport) {
                case YES:
                    defaultSelected = 0;
                    break;
                case UNKNOWN:
                case NO:
                    defaultSelected = 1;
                    break;
            }
        }

        // The action bar title, which onCreate set from the service type, fills both placeholders
        // of the state reports text. Without an action bar an empty string is used.
        androidx.appcompat.app.ActionBar appcompat = getSupportActionBar();
        CharSequence home = "";
        if (appcompat != null) {
            home = appcompat.getTitle();
        }

        SimpleRadioButtonDialogFragment fragment = SimpleRadioButtonDialogFragment.newInstance(R.string.title_activity_state_reports_enabled, getString(R.string.state_reports_text, home, home),
                R.string.confirm, R.string.cancel, defaultSelected,
                new String[]{yesString, noString});
        fragment.setActionListener(new OnDialogActionListener() {
            @Override
            public void onPositiveAction(int checkedId, Object tag) {
                if (apiService != null) {
                    TriState newStateReportValue;
                    switch (checkedId) {
                        case 0:
                            newStateReportValue = TriState.YES;
                            break;
                        case 1:
                            newStateReportValue = TriState.NO;
                            break;
                        default:
                            Log.e("VoiceControlSettings", "StateReport type not supported yet");
                            return;
                    }
                    // The request names the service by its identifier string; errors are reported
                    // through ActivityErrorListener for this activity.
                    SetVoiceControlStateReportEnabled request = new SetVoiceControlStateReportEnabled(getServiceIdentifier(), newStateReportValue);
                    apiService.setVoiceControlStateReportEnabled(request, response ->
                    {
                    }, new ActivityErrorListener(VoiceControlServiceSettingsActivity.this));
                }
            }

            @Override
            public void onNegativeAction() {

            }
        });
        fragment.show(getSupportFragmentManager(), null);
    }

    public void openVoiceControlInfo() {
        startActivity(VoiceControlInfomationActivity.createIntent(this));
    }

    /**
     * Partner codes 1 to 5 match the cases in OAuthTokenActivity.onCreate, which choose its text
     * and title. UNKNOWN leaves 0, so nothing is started.
     */
    public void startOAuth() {
        int type = 0;
        switch (serviceType) {
            case ALEXA:
                type = 1;
                break;
            case GOOGLE_ASSISTANT:
                type = 2;
                break;
            case CONRAD_CONNECT:
                type = 3;
                break;
            case HOME_CONNECT_PLUS:
                type = 4;
                break;
            case MEDIOLA:
                type = 5;
                break;
        }
        if (type != 0) {
            startActivity(OAuthTokenActivity.createIntent(this, type));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_control_service_settings);
        oAuthValueView = (TextView) findViewById(R.id.voiceControlServiceSettingsOAuthValue);
        hintLayout = (ViewGroup) findViewById(R.id.voiceControlServiceSettingsHintLayout);
        statusReportLayout = (ViewGroup) findViewById(R.id.voiceControlServiceSettingsStatusReportLayout);
        statusReportValue = (TextView) findViewById(R.id.voiceControlServiceSettingStatusReportValue);
        findViewById(R.id.voiceControlServiceSettingsOAuthLayout).setOnClickListener(v -> onOAuthClicked(v));
        hintLayout.setOnClickListener(v -> onHintClicked(v));
        statusReportLayout.setOnClickListener(v -> onStatusReportClicked(v));

        apiService = new HomeApiClient(getSession(), getCache(), getApp().getRequestQueue());

        // On a fresh start there is no saved state, so the intent extras are read instead; both
        // hold the type under EXTRA_TYPE via putServiceType. With neither, the activity finishes.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            serviceType = (ServiceType) savedInstanceState.getSerializable("EXTRA_TYPE");
            androidx.appcompat.app.ActionBar appcompat = getSupportActionBar();
            if (appcompat != null) {
                appcompat.setDisplayHomeAsUpEnabled(true);
                int resourceId = R.string.empty;
                // Only GOOGLE_ASSISTANT runs the shading hint check. Because the check sits inside
                // this branch, it runs only when there is an action bar.
                switch (serviceType) {
                    case ALEXA:
                        resourceId = R.string.title_activity_amazon_alexa;
                        break;
                    case GOOGLE_ASSISTANT:
                        resourceId = R.string.title_activity_google_assistant;
                        updateHintVisibility();
                        break;
                    case CONRAD_CONNECT:
                        resourceId = R.string.title_activity_conrad_connect;
                        break;
                    case HOME_CONNECT_PLUS:
                        resourceId = R.string.title_activity_home_connect_plus;
                        break;
                    case MEDIOLA:
                        resourceId = R.string.title_activity_mediola;
                        break;
                }
                appcompat.setTitle(resourceId);
                appcompat.setSubtitle(R.string.sidemenu_settings);
            }
            // Loader id 0. Each Home the loader delivers refreshes the OAuth label and the state
            // report value through updateViews.
            androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
                @Override
                public void deliver(Home data, Origin origin) {
                    updateViews(data);
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Cancels SetVoiceControlStateReportEnabled requests still pending when the screen pauses,
        // including a change confirmed just before leaving if it has not completed.
        if (apiService != null) {
            apiService.cancelRequests(SetVoiceControlStateReportEnabled.class);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the type under the same key that onCreate reads first, before it falls back to
        // the intent extras.
        putServiceType(outState, serviceType);
        super.onSaveInstanceState(outState);
    }
}

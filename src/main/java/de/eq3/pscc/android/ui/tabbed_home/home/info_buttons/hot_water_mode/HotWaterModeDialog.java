/*
 * Shows a dialog for one hot water group of a heating home, with two pairs of radio buttons: one
 * pair switches the water on or off, and the other picks automatic or manual profile mode.
 * newInstance supplies the host activity, the home and a GroupApiClient built from the host's
 * settings, cache and request queue. onCreateView looks up the group, shows its current state on
 * the buttons and wires them. Each tap then sends one request through the group service, and
 * failures go to an error listener on the host.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.hot_water_mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode.ProfileMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.heating.SetHotWaterProfileModeRequest;
import de.eq3.pscc.android.api.dto.group.heating.SetHotWaterSwitchStateRequest;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.data.model.groups.HotWaterGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

public class HotWaterModeDialog extends DialogFragment {
    private GroupService api;
    private BaseHomeActivity host;
    /**
     * Set in onCreateView; the click handlers read only the checked state of the two "on" buttons.
     */
    RadioButton hotWaterOnButton, hotWaterOffButton;
    RadioButton profileOnButton, profileOffButton;
    private HeatingHome home;
    private HotWaterGroup hotWaterGroup;

    /**
     * The dialog gets its host, home and service only through this method; host must be non-null
     * because the API client is built from its app and cache right here.
     */
    public static HotWaterModeDialog newInstance(BaseHomeActivity host, HeatingHome home) {
        final HotWaterModeDialog dialog = new HotWaterModeDialog();
        // Style with no title bar; theme 0 keeps the default theme for that style.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.setHost(host);
        dialog.setHome(home);
        dialog.setApi(new GroupApiClient(host.getApp().getSettings(), host.getCache(), host.getApp().getRequestQueue()));
        return dialog;
    }


    private View.OnClickListener dismissClickListener = this::onDismissClick;

    private void onDismissClick( View v ) {
        dismiss();
    }

    private View.OnClickListener switchClickListener = this::onSwitchClick;

    private void onSwitchClick( View v ) {
        // The request always carries the "on" button's checked state, so a tap on either button of
        // the pair sends the switch value as it now stands.
        boolean on = hotWaterOnButton.isChecked();

        SetHotWaterSwitchStateRequest dto = new SetHotWaterSwitchStateRequest( hotWaterGroup.getId(), on );

        final ActivityErrorListener gotIt = new ActivityErrorListener( host );
        // The success callback does nothing, so the buttons keep the user's choice and are not
        // refreshed from the reply; errors are handed to an ActivityErrorListener on the host.
        api.setHotWaterSwitchState( dto, (cloudResult) -> { }, gotIt );
    }

    private View.OnClickListener profileClickListener = this::onProfileClick;

    private void onProfileClick( View v ) {
        // Example: with the profile "on" button checked the request asks for AUTOMATIC; otherwise
        // it asks for MANUAL.
        ProfileMode profileMode = ProfileMode.MANUAL;
        boolean auto = profileOnButton.isChecked();
        if ( auto ) {
            profileMode = ProfileMode.AUTOMATIC;
        }

        SetHotWaterProfileModeRequest request = new SetHotWaterProfileModeRequest( hotWaterGroup.getId(), profileMode );
        final ActivityErrorListener gotIt = new ActivityErrorListener( host );
        api.setHotWaterProfileMode( request, (cloudResult) -> {}, gotIt );
    }

    private void setHost(BaseHomeActivity host) {
        this.host = host;
    }

    private void setApi(GroupService api) {
        this.api = api;
    }

    private void setHome(HeatingHome home) {
        this.home = home;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup root, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hot_water_mode, root);

        hotWaterOnButton = view.findViewById(R.id.dialog_hot_water_on_button);
        hotWaterOffButton = view.findViewById(R.id.dialog_hot_water_off_button);
        profileOnButton = view.findViewById(R.id.dialog_hot_water_on_button_profile);
        profileOffButton = view.findViewById(R.id.dialog_hot_water_off_button_profile);

        // Listeners are attached only after both checks pass, so the click handlers can rely on
        // hotWaterGroup being non-null. A dialog rebuilt by the system has no host or home, so it
        // closes.
        if ( home == null ) {
            dismiss();
            return view;
        }

        // The group is looked up through the host; without one, the view is returned with no
        // listeners, not even on the close button, and no button checked.
        hotWaterGroup = HomeChannels.getHotWaterGroup( host, home );
        if ( hotWaterGroup == null ) {
            return view;
        }

        hotWaterOnButton = (RadioButton) view.findViewById( R.id.dialog_hot_water_on_button );
        hotWaterOffButton = (RadioButton) view.findViewById( R.id.dialog_hot_water_off_button );
        profileOnButton = (RadioButton) view.findViewById( R.id.dialog_hot_water_on_button_profile );
        profileOffButton = (RadioButton) view.findViewById( R.id.dialog_hot_water_off_button_profile );

        hotWaterOnButton.setOnClickListener(switchClickListener);
        hotWaterOffButton.setOnClickListener(switchClickListener);
        profileOnButton.setOnClickListener(profileClickListener);
        profileOffButton.setOnClickListener(profileClickListener);

        // isOn() returns a Boolean; comparing it with Boolean.TRUE makes null count as off instead
        // of failing on unboxing.
        if ( Boolean.TRUE.equals( hotWaterGroup.isOn() ) ) {
            hotWaterOnButton.setChecked( true );
            hotWaterOffButton.setChecked( false );
        }
        else {
            hotWaterOnButton.setChecked( false );
            hotWaterOffButton.setChecked( true );
        }

        // Any profile mode other than AUTOMATIC, null included, checks the manual button.
        if ( ProfileMode.AUTOMATIC.equals(hotWaterGroup.getProfileMode())) {
            profileOnButton.setChecked( true );
            profileOffButton.setChecked( false );
        }
        else {
            profileOnButton.setChecked( false );
            profileOffButton.setChecked( true );
        }

        ((Button) view.findViewById(R.id.dialog_hot_water_mode_button)).setOnClickListener(dismissClickListener);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
    }
}

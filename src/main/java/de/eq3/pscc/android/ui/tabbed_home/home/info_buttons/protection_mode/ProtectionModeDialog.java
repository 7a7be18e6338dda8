/*
 * Shows a dialog where the user picks one of three protection modes (deactivated, external or
 * internal) for a home's security system. newInstance supplies the starting mode, whether an
 * activation is in progress and the host activity. While the view exists, a HomeLoader keeps the
 * highlighted mode in step with the home. Once the user picks a mode, the submitted flag freezes
 * that choice against later updates. Confirming posts a ModeUpdate on the default EventBus only if
 * a mode was picked and then closes; carrying out the change is left to whoever subscribes to that
 * event.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.protection_mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class ProtectionModeDialog extends DialogFragment {
    private TextView progressText;
    private BaseHomeActivity host;
    /**
     * null highlights no mode, which is how an activation in progress is shown.
     */
    private HomeFragmentSupport.PresenceMode mode = HomeFragmentSupport.PresenceMode.DEACTIVATED;
    private ImageButton deactivatedButton, externalButton, internalButton;
    private TextView deactivatedText, externalText, internalText;
    /**
     * Boxed, and set to FALSE in onCreateView before anything reads it; refreshButtons and
     * onConfirmClick unbox it.
     */
    private Boolean submitted;
    private int requestId;

    public static ProtectionModeDialog newInstance( HomeFragmentSupport.PresenceMode mode, boolean activationInProgress, BaseHomeActivity host ) {
        final ProtectionModeDialog dialog = new ProtectionModeDialog();
        dialog.setStyle( DialogFragment.STYLE_NO_TITLE, 0 );
        dialog.setMode(mode);
        dialog.setActivationInProgress(activationInProgress);
        dialog.setHost(host);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup root, Bundle savedInstanceState) {
        final View view = inflater.inflate( R.layout.dialog_protection_mode, root );

        deactivatedButton = (ImageButton) view.findViewById( R.id.dialog_protection_mode_deactivated_button );
        deactivatedButton.setOnClickListener(deactivatedClickListener );
        deactivatedText = (TextView) view.findViewById( R.id.dialog_protection_mode_deactivated_text );

        externalButton = (ImageButton) view.findViewById( R.id.dialog_protection_mode_external_button );
        externalButton.setOnClickListener(externalClickListener);
        externalText = (TextView) view.findViewById( R.id.dialog_protection_mode_external_text );

        internalButton = (ImageButton) view.findViewById( R.id.dialog_protection_mode_internal_button );
        internalButton.setOnClickListener(internalClickListener );
        internalText = (TextView) view.findViewById( R.id.dialog_protection_mode_internal_text );

        progressText = (TextView) view.findViewById( R.id.dialog_protection_mode_activation_in_progress );

        final Button confirm = (Button) view.findViewById( R.id.dialog_protection_mode_button );
        confirm.setOnClickListener(confirmClickListener);

        submitted = Boolean.FALSE;

        // A random id keys the home loader in this fragment's LoaderManager; onStop destroys the
        // loader by the same id.
        requestId = new Random().nextInt();

        final HomeLoader loader = new HomeLoader( getContext() ) {
            @Override
            public void deliver(Home home, Origin origin) {
                // once the user picked a mode, home updates no longer override the selection
                if (!submitted) {
                    updateFromHome( home );
                    refreshButtons();
                }
            }
        };

        // Starts loading the home; each delivery passes through deliver() above.
        LoaderManager.getInstance(this).initLoader( requestId, null, loader );

        // An activation in progress overrides the mode given to newInstance, so no button is
        // highlighted and the progress text shows.
        if ( activationInProgress ) {
            mode = null;
        }

        refreshButtons();

        return view;
    }

    private View.OnClickListener confirmClickListener = this::onConfirmClick;

    private void onConfirmClick( View v ) {
        // Only a mode the user picked is posted; confirming without a pick just closes, even if
        // the mode came from the home.
        if ( submitted.booleanValue() ) {
            EventBus.getDefault().post( new HomeFragmentSupport.ModeUpdate(mode) );
        }
        dismiss();
    }

    /**
     * Starts false; newInstance and each home update may change it.
     */
    private boolean activationInProgress = false;

    private View.OnClickListener deactivatedClickListener = this::onDeactivatedClick;

    private void onDeactivatedClick( View v ) {
        selectMode( HomeFragmentSupport.PresenceMode.DEACTIVATED );
    }

    private View.OnClickListener externalClickListener = this::onExternalClick;

    private void onExternalClick( View v ) {
        selectMode( HomeFragmentSupport.PresenceMode.EXTERNAL );
    }

    private View.OnClickListener internalClickListener = this::onInternalClick;

    private void onInternalClick( View v ) {
        selectMode( HomeFragmentSupport.PresenceMode.INTERNAL );
    }

    /**
     * Records the pick and sets submitted, which stops later home updates from moving the
     * selection and hides the progress text.
     */
    private void selectMode( HomeFragmentSupport.PresenceMode mode ) {
        this.mode = mode;
        submitted = Boolean.TRUE;
        refreshButtons();
    }
        
    private void setActivationInProgress(boolean activationInProgress) {
        this.activationInProgress = activationInProgress;
    }

    private void setHost(BaseHomeActivity host) {
        this.host = host;
    }

    private void setMode(HomeFragmentSupport.PresenceMode mode) {
        this.mode = mode;
    }

    private void updateFromHome( Home home ) {
        final SecurityHome securityHome = HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class );
        // Without a security-and-alarm part of the home, the mode and the in-progress flag stay as
        // they were.
        if ( securityHome == null ) {
            return;
        }

        // The in-progress flag is copied even when security is inactive, but the mode changes only
        // when security is active and a host is set.
        this.activationInProgress = securityHome.isActivationInProgress();

        if ( securityHome.isActive() ) {
            if ( host != null ) {
                final SecurityZone external = SecurityZoneUtils.getExternalZone(host);
                final SecurityZone internal = SecurityZoneUtils.getInternalZone(host);

                // Order of precedence: activation in progress gives null, then an active internal
                // zone gives INTERNAL, then an active external zone gives EXTERNAL, and otherwise
                // DEACTIVATED. For example, with both zones active the result is INTERNAL.
                if ( activationInProgress ) {
                    mode = null;
                }
                else if ( SecurityZoneUtils.isZoneActive( internal ) ) {
                    mode = HomeFragmentSupport.PresenceMode.INTERNAL;
                }
                else if ( SecurityZoneUtils.isZoneActive( external ) ) {
                    mode = HomeFragmentSupport.PresenceMode.EXTERNAL;
                }
                else {
                    mode = HomeFragmentSupport.PresenceMode.DEACTIVATED;
                }
            }
        }
    }

    /**
     * Needs the views and submitted set up by onCreateView. Only the button matching mode is
     * selected, and its label uses secondary_2; the other labels use secondary, and with mode null
     * all three do.
     */
    private void refreshButtons() {
        // INVISIBLE keeps the text's space in the layout. The text shows only while an activation
        // runs and the user has not picked a mode.
        progressText.setVisibility( activationInProgress && !submitted.booleanValue() ? View.VISIBLE : View.INVISIBLE );

        deactivatedButton.setSelected( HomeFragmentSupport.PresenceMode.DEACTIVATED == mode );
        externalButton.setSelected( HomeFragmentSupport.PresenceMode.EXTERNAL == mode );
        internalButton.setSelected( HomeFragmentSupport.PresenceMode.INTERNAL == mode );

        deactivatedText.setTextColor( HomeFragmentSupport.PresenceMode.DEACTIVATED == mode ? getResources().getColor(R.color.secondary_2) : getResources().getColor(R.color.secondary) );
        externalText.setTextColor( HomeFragmentSupport.PresenceMode.EXTERNAL == mode ? getResources().getColor(R.color.secondary_2) : getResources().getColor(R.color.secondary) );
        internalText.setTextColor( HomeFragmentSupport.PresenceMode.INTERNAL == mode ? getResources().getColor(R.color.secondary_2) : getResources().getColor(R.color.secondary) );
    }

    @Override
    public void onResume(){
        super.onResume();
        // Redraws on resume so the buttons match the fields when the dialog comes back.
        refreshButtons();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the loader started in onCreateView, so home deliveries stop reaching the dialog
        // after it stops.
        LoaderManager.getInstance(this).destroyLoader( requestId );
    }
}

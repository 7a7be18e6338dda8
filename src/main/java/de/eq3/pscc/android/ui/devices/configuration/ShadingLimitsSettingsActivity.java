/*
 * Lists the position limits of one shading channel that can be adjusted, and hands the chosen
 * limit to ShadingAdjustLimitActivity. onCreate reads the device id and channel index from the
 * saved state or the intent extras. loadShadingChannel then finds the matching channel in the
 * cache, and setupViews shows only the limits the channel reports as adjustable, labelled by its
 * primary and secondary shading state types. A tap first goes through isAdjustmentBlocked, which
 * may raise a dialog naming the client already adjusting; otherwise all rows are disabled and the
 * adjustment screen starts. onResume enables the rows again when the user returns.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShadingChannel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.configuration.oem.PositionLimitType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

import java.util.Random;

public class ShadingLimitsSettingsActivity extends BaseHomeActivity{

    //-- Constants ----------------------------

    private static final String TAG = ShadingLimitsSettingsActivity.class.getSimpleName();

    //-- Views --------------------------------
    ViewGroup primaryOpenLayout;

    ImageView primaryOpenImage;

    TextView primaryOpenText;

    ViewGroup primaryCloseLayout;

    ImageView primaryCloseImage;

    TextView primaryCloseText;

    ViewGroup secondaryOpenLayout;

    ImageView secondaryOpenImage;

    TextView secondaryOpenText;

    ViewGroup secondaryCloseLayout;

    ImageView secondaryCloseImage;

    TextView secondaryCloseText;

    //-- Data ---------------------------------

    private String deviceId;

    /**
     * Index of the functional channel within the device; loadShadingChannel matches it against
     * FunctionalChannel.getIndex, and it is passed unchanged to the adjustment screen.
     */
    private int channelIndex;

    /**
     * Stays null when the device has no channel that both implements IShadingChannel and has
     * channelIndex; then setupViews changes no row visibility and isAdjustmentBlocked never
     * blocks.
     */
    private IShadingChannel shadingChannel;

    /**
     * Copied from shadingChannel in loadShadingChannel; setupViews compares these against
     * TILT_USED and POSITION_USED to pick labels and icons, and a null value takes the else branch
     * of each check.
     */
    private ShadingStateType primaryShadingStateType;
    private ShadingStateType secondaryShadingStateType;

    //--------------------------------------------------------------------------------
    //-- Helpers -------------------------------------------------------------------

    /**
     * Checks whether a limit adjustment is already in progress and, if so, shows a dialog asking the user how to proceed.
     *
     * @return true if the adjustment must not be started directly
     */
    private boolean isAdjustmentBlocked(final PositionLimitType positionLimitType) {

        // Without a loaded channel there is no adjustment state to check, so the caller starts the
        // adjustment directly.
        if (shadingChannel == null) {
            return false;
        }

        final String adjustmentClientId = shadingChannel.getShadingPositionAdjustmentClientId();
        final boolean adjustmentActive = Boolean.TRUE.equals(shadingChannel.isShadingPositionAdjustmentActive());
        // When the adjusting client id is null, equals returns false, so an active adjustment
        // without a client id also counts as blocking.
        final boolean otherClientBlocking = !this.getSession().getClientId().equals(adjustmentClientId);

        // Any recorded adjusting client id blocks, even one matching this session; the active flag
        // alone blocks only with a foreign or absent id. Example: id null and active true gives
        // false || (true && true), so the dialog opens; id null and active false gives false and
        // the adjustment starts.
        if (adjustmentClientId != null || (adjustmentActive && otherClientBlocking)){
            showAdjustmentInProgressDialog(positionLimitType);
            return true;
        }

        return false;
        }

    //--------------------------------------------------------------------------------
    //-- Creation -------------------------------------------------------------------

    /**
     * Creates an intent for opening the limit settings of the given device channel.
     */
    public static Intent createIntent(final Context context,
                                      final String deviceId,
                                      final int channelIndex) {

        final Intent intent = new Intent(context, ShadingLimitsSettingsActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_CHANNEL_INDEX", channelIndex);
        return intent;
    }

    //--------------------------------------------------------------------------------
    //-- Operation -------------------------------------------------------------------

    private void startAdjustLimit(final PositionLimitType positionLimitType) {

        @StringRes int titleResource = 0;
        @StringRes int descriptionResource = 0;

        // Both primary limits share one description text and both secondary limits share another;
        // only the title differs per limit. A value outside these four cases leaves both resources
        // at 0.
        switch (positionLimitType) {
            case PRIMARY_OPEN:
                titleResource = R.string.adjust_primary_open_limit;
                descriptionResource = R.string.shutter_limits_settings_description;
                break;
            case PRIMARY_CLOSE:
                titleResource = R.string.adjust_primary_close_limit;
                descriptionResource = R.string.shutter_limits_settings_description;
                break;
            case SECONDARY_OPEN:
                titleResource = R.string.adjust_secondary_open_limit;
                descriptionResource = R.string.secondary_shading_limits_settings_description;
                break;
            case SECONDARY_CLOSE:
                titleResource = R.string.adjust_secondary_close_limit;
                descriptionResource = R.string.secondary_shading_limits_settings_description;
                break;
        }

        // The device id, channel index and chosen limit type are passed on unchanged, so the
        // adjustment screen works on the same channel.
        startActivity(ShadingAdjustLimitActivity.createIntent(this, this.deviceId, this.channelIndex, titleResource, descriptionResource, positionLimitType));
    }

    /**
     * Reads the device only from the cache; if no channel matches, the fields keep what they held
     * before, which is null on the first load.
     */
    private void loadShadingChannel() {
        final Device device = this.getCache().getDevice(deviceId);

        // The channel at channelIndex is taken if it implements IShadingChannel.
        for (FunctionalChannel functionalChannel : device.getFunctionalChannels().values()) {
            if (functionalChannel instanceof IShadingChannel && functionalChannel.getIndex() == channelIndex) {

                shadingChannel = (IShadingChannel) functionalChannel;
                primaryShadingStateType = shadingChannel.getPrimaryShadingStateType();
                secondaryShadingStateType = shadingChannel.getSecondaryShadingStateType();
                break;
            }
        }
    }

    //-- User Interaction ----------------------------

    void onPrimaryOpenClicked(final View view) {
        // The four click handlers ignore the view and forward to the public adjust methods below.
        this.adjustPrimaryOpen();
    }

    void onPrimaryCloseClicked(final View view) {
        this.adjustPrimaryClose();
    }

    void onSecondaryOpenClicked(final View view) {
        this.adjustSecondaryOpen();
    }

    void onSecondaryCloseClicked(final View view) {
        this.adjustSecondaryClose();
    }

    //--------------------------------------------------------------------------------
    //-- Views --------------------------------------------------------------------

    private void setLimitButtonsEnabled(final boolean enabled) {
        // Disables all four rows together, hidden ones included, so a second tap cannot start
        // another adjustment while the next screen opens; onResume undoes this.
        primaryOpenLayout.setEnabled(enabled);
        primaryCloseLayout.setEnabled(enabled);

        secondaryOpenLayout.setEnabled(enabled);
        secondaryCloseLayout.setEnabled(enabled);
    }

    private void showAdjustmentInProgressDialog(final PositionLimitType positionLimitType) {
        // The client id is read again here rather than passed in; a null id, which reaches this
        // point when an adjustment is active without a client id, shows the generic unknown label.
        final String clientId = shadingChannel.getShadingPositionAdjustmentClientId();
        final String clientName;
        final String unknown = getString(R.string.unknown);
        if (clientId != null) {
            clientName = this.getCache().getClient(clientId).getLabel();
        } else {
            clientName = unknown;
        }

        SimpleTwoOptionDecisionDialogFragment simpleTwoOptionDecisionDialogFragment =
                SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.hint),
                        String.format(getString(R.string.adjust_limit_already_in_progress), clientName), R.string.yes, R.string.no, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                            @Override
                            public void onPositive() {
                                // Both answers close this screen; yes also opens the adjustment
                                // screen for the tapped limit without checking again, while no
                                // only closes.
                                finish();
                                startAdjustLimit(positionLimitType);
                            }

                            @Override
                            public void onNegative() {
                                finish();
                            }
                        });

        simpleTwoOptionDecisionDialogFragment.show(this.getSupportFragmentManager(), simpleTwoOptionDecisionDialogFragment.getTag());
    }

    //--------------------------------------------------------------------------------
    //-- Loading --------------------------------------------------------------------

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        //---- Init ------------------------------
        super.onCreate(savedInstanceState);

        //---- Initialize ------------------------
        Bundle args = savedInstanceState;
        // Saved state takes precedence over the intent extras; both use the same keys, written in
        // createIntent and onSaveInstanceState.
        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        }

        if (args != null) {
            this.deviceId = args.getString("EXTRA_DEVICE_ID");
            this.channelIndex = args.getInt("EXTRA_CHANNEL_INDEX");

            final Device device = this.getCache().getDevice(this.deviceId);

            // A missing id, or a device no longer in the cache, closes the screen before any view
            // is built; setupViews later reads the device label from the cache.
            if (this.deviceId == null || device == null) {
                this.finish();
                return;
            }
        }

        // The channel must be loaded before setupViews, which reads its adjustable flags and state
        // types.
        this.loadShadingChannel();
        this.setupViews();

        //---- Load Data ----------------------------
        final int loaderId = new Random().nextInt();
        // A random loader id is drawn on every creation. deliver re-reads the channel from the
        // cache on each device update, refreshing the fields used by later taps; the rows built in
        // setupViews are not rebuilt here.
        final DeviceLoader loader = new DeviceLoader<Device>(this, deviceId) {
            @Override
            public void deliver(final Device device, final Origin origin) {
                loadShadingChannel();
            }
        };


        // Initialize the device loader.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(loaderId, null, loader);
    }

    // ------------------------------------------------------------------------------------------
    // Views
    // ------------------------------------------------------------------------------------------

    private void setupViews() {

        setContentView(R.layout.activity_shutter_limits_settings);

        // Each row's layout is the click target and routes through its on...Clicked handler to the
        // matching adjust method; the image and text inside it are only restyled further down.
        this.primaryOpenLayout = (ViewGroup) this.findViewById(R.id.shutter_limits_settings_adjust_primary_open_limit);
        this.primaryOpenLayout.setOnClickListener(v -> onPrimaryOpenClicked(v));
        this.primaryOpenImage = (ImageView) this.findViewById(R.id.shutter_limits_settings_adjust_primary_open_limit_image);
        this.primaryOpenText = (TextView) this.findViewById(R.id.shutter_limits_settings_adjust_primary_open_limit_text);

        this.primaryCloseLayout = (ViewGroup) this.findViewById(R.id.shutter_limits_settings_adjust_primary_close_limit);
        this.primaryCloseLayout.setOnClickListener(v -> onPrimaryCloseClicked(v));
        this.primaryCloseImage = (ImageView) this.findViewById(R.id.shutter_limits_settings_adjust_primary_close_limit_image);
        this.primaryCloseText = (TextView) this.findViewById(R.id.shutter_limits_settings_adjust_primary_close_limit_text);

        this.secondaryOpenLayout = (ViewGroup) this.findViewById(R.id.shutter_limits_settings_adjust_secondary_open_limit);
        this.secondaryOpenLayout.setOnClickListener(v -> onSecondaryOpenClicked(v));
        this.secondaryOpenImage = (ImageView) this.findViewById(R.id.shutter_limits_settings_adjust_secondary_open_limit_image);
        this.secondaryOpenText = (TextView) this.findViewById(R.id.shutter_limits_settings_adjust_secondary_open_limit_text);

        this.secondaryCloseLayout = (ViewGroup) this.findViewById(R.id.shutter_limits_settings_adjust_secondary_close_limit);
        this.secondaryCloseLayout.setOnClickListener(v -> onSecondaryCloseClicked(v));
        this.secondaryCloseImage = (ImageView) this.findViewById(R.id.shutter_limits_settings_adjust_secondary_close_limit_image);
        this.secondaryCloseText = (TextView) this.findViewById(R.id.shutter_limits_settings_adjust_secondary_close_limit_text);


        // The title is the device label and the subtitle names this settings screen; the Up arrow
        // enabled here is handled in onOptionsItemSelected.
        final androidx.appcompat.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null){
            final Device device = this.getCache().getDevice(deviceId);
            actionBar.setTitle(device.getLabel());
            actionBar.setSubtitle(R.string.shutter_limits_settings);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final Drawable primaryOpenImage = getResources().getDrawable(R.drawable.settings_adjust_primary_open_limit);
        final Drawable primaryCloseImage = getResources().getDrawable(R.drawable.settings_adjust_primary_close_limit);
        final Drawable secondaryOpenImage = getResources().getDrawable(R.drawable.settings_adjust_secondary_open_limit);
        final Drawable secondaryCloseImage = getResources().getDrawable(R.drawable.settings_adjust_secondary_close_limit);

        if (shadingChannel != null) {
            // Only an explicit TRUE shows a row; false or null hides it with GONE, so it takes no
            // space. When no channel was found, all four rows keep the visibility from the layout.
            final int primaryOpenVisibility = shadingChannel.isPrimaryOpenAdjustable() == Boolean.TRUE ? View.VISIBLE : View.GONE;
            final int primaryCloseVisibility = shadingChannel.isPrimaryCloseAdjustable() == Boolean.TRUE ? View.VISIBLE : View.GONE;
            final int secondaryOpenVisibility = shadingChannel.isSecondaryOpenAdjustable() == Boolean.TRUE ? View.VISIBLE : View.GONE;
            final int secondaryCloseVisibility = shadingChannel.isSecondaryCloseAdjustable() == Boolean.TRUE ? View.VISIBLE : View.GONE;

            this.primaryOpenLayout.setVisibility(primaryOpenVisibility);
            this.primaryCloseLayout.setVisibility(primaryCloseVisibility);
            this.secondaryOpenLayout.setVisibility(secondaryOpenVisibility);
            this.secondaryCloseLayout.setVisibility(secondaryCloseVisibility);
        }

        // NOTE Using a switch to check against an enum with null as a fall through does not work!
        if (this.primaryShadingStateType == ShadingStateType.TILT_USED) {
            this.primaryOpenText.setText(R.string.adjust_tilt_open_limit);
            this.primaryOpenImage.setImageDrawable(secondaryOpenImage);
            this.primaryCloseText.setText(R.string.adjust_tilt_close_limit);
            this.primaryCloseImage.setImageDrawable(secondaryCloseImage);

        } else {
            this.primaryOpenText.setText(R.string.adjust_primary_open_limit);
            this.primaryOpenImage.setImageDrawable(primaryOpenImage);
            this.primaryCloseText.setText(R.string.adjust_primary_close_limit);
            this.primaryCloseImage.setImageDrawable(primaryCloseImage);
        }

        // The secondary rows mirror this: POSITION_USED shows secondary position labels with the
        // primary drawables, while any other value, null included, shows tilt labels with the
        // secondary drawables.
        if (this.secondaryShadingStateType == ShadingStateType.POSITION_USED) {
            this.secondaryOpenText.setText(R.string.adjust_secondary_open_limit);
            this.secondaryOpenImage.setImageDrawable(primaryOpenImage);
            this.secondaryCloseText.setText(R.string.adjust_secondary_close_limit);
            this.secondaryCloseImage.setImageDrawable(primaryCloseImage);
        } else {
            this.secondaryOpenText.setText(R.string.adjust_tilt_open_limit);
            this.secondaryOpenImage.setImageDrawable(secondaryOpenImage);
            this.secondaryCloseText.setText(R.string.adjust_tilt_close_limit);
            this.secondaryCloseImage.setImageDrawable(secondaryCloseImage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean res = false;

        switch (item.getItemId()) {
            // The Up arrow only closes this screen; other items go to the base class.
            case android.R.id.home:
                this.finish();
                res = true;
                break;

            default:
                res = super.onOptionsItemSelected(item);
        }

        return res;
    }

    /**
     * Also runs when the user returns from the adjustment screen, undoing the disabling done just
     * before that screen was started.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reenable controls
        this.setLimitButtonsEnabled(true);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same keys as the intent extras, so onCreate reads them back from the saved state.
        outState.putString("EXTRA_DEVICE_ID", this.deviceId);
        outState.putInt("EXTRA_CHANNEL_INDEX", this.channelIndex);
    }

    // ------------------------------------------------------------------------------------------
    // Events
    // ------------------------------------------------------------------------------------------

    //-- Adjusting Settings -------------------------

    public void adjustPrimaryOpen(){
        // Each adjust method follows the same steps: check for a running adjustment, disable the
        // rows, then start the adjustment screen for its limit type. When the check blocks, the
        // dialog decides instead.
        if (!isAdjustmentBlocked(PositionLimitType.PRIMARY_OPEN)){
            this.setLimitButtonsEnabled(false);
            startAdjustLimit(PositionLimitType.PRIMARY_OPEN);
        }
    }

    public void adjustPrimaryClose(){
        if (!isAdjustmentBlocked(PositionLimitType.PRIMARY_CLOSE)){
            this.setLimitButtonsEnabled(false);
            startAdjustLimit(PositionLimitType.PRIMARY_CLOSE);
        }
    }

    public void adjustSecondaryOpen(){
        if (!isAdjustmentBlocked(PositionLimitType.SECONDARY_OPEN)) {
            this.setLimitButtonsEnabled(false);
            startAdjustLimit(PositionLimitType.SECONDARY_OPEN);
        }
    }

    public void adjustSecondaryClose(){
        if (!isAdjustmentBlocked(PositionLimitType.SECONDARY_CLOSE)) {
            this.setLimitButtonsEnabled(false);
            startAdjustLimit(PositionLimitType.SECONDARY_CLOSE);
        }
    }

}

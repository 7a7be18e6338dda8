/*
 * Lays a bottom warning bar and a toast container over every layout set through setContentView,
 * and keeps both in step with connection, alarm, duty-cycle and config-pending state.
 * setContentView builds the overlays, creates the broadcast receivers and starts a HomeLoader;
 * each delivered home goes through applyHomeState and then updateOfflineBanner. onResume registers
 * the receivers on LocalBroadcastManager, reads the engine connection, applies the cached home and
 * syncs the toast views, while onPause leaves only a disconnect-only socket receiver, which
 * onDestroy removes. The flags appOffline, hapOffline, alarmActive and safetyAlarmActive are
 * shared by receivers, loader and banner. The receivers exist only after setContentView, so a
 * subclass sets its content view before onResume registers them.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.loader.app.LoaderManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureConfigPending;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseActivity;
import de.eq3.pscc.android.boilerplate.toast.ToastCategory;
import de.eq3.pscc.android.boilerplate.toast.ToastDuration;
import de.eq3.pscc.android.boilerplate.toast.ToastFactory;
import de.eq3.pscc.android.boilerplate.toast.ToastManager;
import de.eq3.pscc.android.boilerplate.toast.ToastMessage;
import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.data.engine.Engine;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.settings.SettingsFactory;
import de.eq3.pscc.android.ui.MigrationInProgressActivity;
import de.eq3.pscc.android.ui.MigrationInProgressActivity.MigrationState;
import de.eq3.pscc.android.ui.devices.update.live_update.LiveOTAUInProgressActivity;
import de.eq3.pscc.android.ui.devices.update.live_update.LiveUpdateListener;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.HomeLoadedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the CacheProvider for its subclasses by handing out the running engine's cache.
 */
public class BaseHomeActivity extends BaseActivity<HMIPApplication>
        implements
        CacheProvider {

    /**
     * Null until showSubmitProgress first runs, which is why dismissProgress checks it.
     */
    protected ProgressDialog progressDialog;
    /**
     * Reset to 0 in setContentView and raised by 200 for each toast view added.
     */
    private float bottomOffset;
    /**
     * Downward translation that slides the bar out of sight; updateOfflineBanner sets it to the
     * tabbed or plain height before each show or hide.
     */
    private float warningBarHeight;

    protected LinearLayout bottomContainer; // holds toasts
    protected RelativeLayout toastLayout; // contains all container
    protected View warningBar;
    private ImageView attentionIcon;
    private View attentionBottomNavigation;
    private TextView attentionText;
    private BroadcastReceiver socketReceiver;
    private BroadcastReceiver toastReceiver;
    private BroadcastReceiver versionReceiver;
    private BroadcastReceiver otauReceiver;
    private BroadcastReceiver migrationReceiver;
    private BroadcastReceiver migrationInProgressReceiver;
    private BroadcastReceiver resetReceiver;

    /**
     * Starts true so the offline message shows until the engine or a socket event reports a
     * connection.
     */
    private boolean appOffline = true;
    private boolean hapOffline = false;
    private boolean alarmActive = false;
    private boolean safetyAlarmActive = false;
    private boolean tabbedMode = false;

    /**
     * Starts true and is set in setContentView to whether the cache has no devices; while true the
     * warning bar and toast container are moved and filled but never made visible.
     */
    private boolean bottomBarDisabled = true;

    /**
     * Keyed by ToastMessage id; mirrors the views currently inside bottomContainer.
     */
    private Map<String, View> toastViews = new HashMap<>();

    /**
     * True between onResume and onPause; toastReceiver syncs views only while it is set.
     */
    public boolean resumed = false;

    private boolean isOfflineBarAllowed() {
        return getClass().getAnnotation(OfflineBarExempt.class) == null;
    }

    private ToastManager getToastManager() {
        return getApp().getBoilerplateHelper();
    }

    /**
     * Translates first and then sets GONE, so a later showWarningBar moves up again from
     * warningBarHeight.
     */
    private void hideWarningBar(boolean animated) {
        moveWarningBar(warningBarHeight, animated);
        warningBar.setVisibility(View.GONE);
    }

    /**
     * With animated set the move runs through the view's property animator; otherwise the bar
     * jumps straight to the offset.
     */
    private void moveWarningBar(float offset, boolean animated) {
        if (animated) {
            warningBar.animate().translationY(offset).start();
        } else {
            warningBar.setTranslationY(offset);
        }
    }

    /**
     * The bottom margin comes from the ToastManager and depends on tabbedMode, so it is recomputed
     * whenever that mode changes.
     */
    private void updateToastMargin() {
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, getToastManager().getToastOffset(this, parent, tabbedMode));
        toastLayout.setLayoutParams(params);
    }

    /**
     * The bar is returned to its resting position either way, but visibility comes back only when
     * the bottom bar is enabled.
     */
    private void showWarningBar(boolean animated) {
        moveWarningBar(0f, animated);

        if (!bottomBarDisabled) {
            warningBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors the ToastManager's list into bottomContainer in two passes. Example: views for ids
     * {a, b} with the manager holding [b, c] removes a, adds c and leaves b untouched.
     */
    private void syncToastViews() {
        List<ToastMessage> shouldShow = getToastManager().getToasts();

        // Remove all toasts that do no longer exist
        List<String> toRemove = new ArrayList<>();

        for (String listedId : toastViews.keySet()) {
            boolean found = false;
            for (ToastMessage message : shouldShow) {
                if (message.getId().equals(listedId)) {
                    found = true;
                }
            }
            if (!found) {
                toRemove.add(listedId);
            }
        }

        for (String rem : toRemove) {
            bottomContainer.removeView(toastViews.get(rem));
            toastViews.remove(rem);
        }

        // Add all new toasts
        for (ToastMessage msg : shouldShow) {
            // Ids already shown are skipped, so scheduleAutoDismiss runs once per created view.
            if (!toastViews.containsKey(msg.getId())) {
                View v = getToastManager().getToastView(this, msg);
                toastViews.put(msg.getId(), v);
                addToastView(v, msg.getDuration());
                getToastManager().scheduleAutoDismiss(msg);
            }
        }
    }

    /**
     * A null view is not added, but the container visibility and bottomOffset are still updated.
     */
    private View addToastView(View toast, ToastDuration duration) {
        if (toast != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            // getDimension returns pixels; the cast truncates any fraction.
            int defaultMarginDp = (int) getResources().getDimension(R.dimen.default_spacing);

            params.setMargins(0, 0, 0, defaultMarginDp);
            // Lets sibling toasts animate while the container resizes; this needs a
            // LayoutTransition set on the container, since getLayoutTransition returns null
            // otherwise.
            bottomContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

            bottomContainer.addView(toast, params);

            // For any duration other than INFINITE the toast's params, with the default spacing as
            // bottom margin, replace the margin that updateToastMargin set on toastLayout.
            if (duration != ToastDuration.INFINITE) {
                toastLayout.setLayoutParams(params);
            }
        }

        if (!bottomBarDisabled) {
            bottomContainer.setVisibility(View.VISIBLE);
        }

        bottomOffset += 200;
        return toast;
    }

    /**
     * Forces a font scale of 1 so the system font size setting has no effect, and mutates the
     * passed configuration in place. Example: density 2.0 with a system scale of 1.3 gives
     * scaledDensity 2.0 instead of 2.6.
     */
    private void applyFontScale(Configuration configuration) {
        configuration.fontScale = 1f;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    /**
     * Only the two blind device types are scanned; the break leaves just the channel loop, and the
     * device loop goes on. A pending config hands the toast to showDelayed with 10000 as the
     * delay; otherwise the category is dismissed.
     */
    private void updateConfigPending() {
        boolean isConfigPending = false;

        for (Device device : getCache().getDevices()) {
            if (device.getType() == DeviceType.REMOTE_CONTROL_BLIND_4_GROUP ||
                    device.getType() == DeviceType.BLIND_MODULE) {
                for (FunctionalChannel channel : device.getFunctionalChannelByStateFeature(IFeatureConfigPending.class)) {
                    // Boolean.TRUE.equals treats a null flag as not pending.
                    if (Boolean.TRUE.equals(((IFeatureConfigPending) channel).isConfigPending())) {
                        isConfigPending = true;
                        break;
                    }
                }
            }
        }

        if (isConfigPending){
            getToastManager().showDelayed(ToastFactory.configPendingToast(this), 10000);
        } else {
            getToastManager().dismissCategory(ToastCategory.CONFIG_PENDING);
        }
    }

    /**
     * The threshold is strictly above 95: 96 shows the toast and suppresses the DUTY_CYCLE
     * category, while 95 or a null duty cycle lifts the suppression.
     */
    private void updateDutyCycle(Home home) {
        if (home.getDutyCycle() != null && home.getDutyCycle() > 95) {
            getToastManager().show(ToastFactory.dutyCycleToast(this));
            getToastManager().suppressCategory(ToastCategory.DUTY_CYCLE);
        } else {
            getToastManager().unsuppressCategory(ToastCategory.DUTY_CYCLE);
        }
    }

    public Engine getEngine() {
        return getApp().getEngine();
    }

    /**
     * Builds a new HomeApiClient on every call, bound to the current settings, cache and request
     * queue.
     */
    public HomeService getHomeService() {
        return new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
    }

    public AppSettings getSession() {
        return getApp().getSettings();
    }

    /**
     * Only sets the flags and the toasts; callers redraw the banner afterwards with
     * updateOfflineBanner. Both alarm flags are false when the home has no security functional
     * home.
     */
    protected void applyHomeState(Home home) {
        hapOffline = !home.isConnected(); //not connected
        SecurityHome securityHome = HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        this.alarmActive = (securityHome != null && securityHome.isAlarmActive());
        this.safetyAlarmActive = (securityHome != null && securityHome.isSafetyAlarmActive());
        updateDutyCycle(home);
        updateConfigPending();
    }

    protected void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Does nothing unless the settings built for sgtin list an access point under that same sgtin.
     * The order is stop, restart with the new settings, reset the container cache, then start.
     */
    protected void switchHome(String sgtin) {
        AppSettings homeSettings = SettingsFactory.createSettings(getApp(), sgtin);
        if (homeSettings.getAccessPoints().get(sgtin) != null) {
            getEngine().stop();
            getApp().restartEngine(homeSettings);
            getEngine().getCache().resetContainer();
            getEngine().start();
        }
    }

    /**
     * The Handler is bound to the calling thread's Looper, so run executes after the current
     * message finishes, once switchHome has returned.
     */
    protected void switchHomeThen(String sgtin, Runnable run) {
        switchHome(sgtin);

        Handler handler = new Handler();
        handler.post(run);
    }

    protected void setTabbedMode(boolean tabbedMode) {
        this.tabbedMode = tabbedMode;
        updateToastMargin();
    }

    /**
     * Shows an indeterminate, cancelable dialog with an empty title; cancelling it reaches
     * onCancelListener.
     */
    protected void showSubmitProgress(DialogInterface.OnCancelListener onCancelListener) {
        progressDialog = ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true,
                onCancelListener);
    }


    /**
     * Only hands the toast to the manager; its view is created later by syncToastViews.
     */
    public void addBanner(ToastMessage toast) {
        getToastManager().show(toast);
    }


    /**
     * Picks one message by priority: app offline, then an alarm, then the access point offline.
     * Example: app connected with alarmActive and hapOffline both true shows the alarm text in the
     * error color. On an exempt activity showWarning stays false and the bar is hidden.
     */
    protected void updateOfflineBanner(boolean animated) {
        boolean showWarning = false;
        Resources res = getResources();

        if (isOfflineBarAllowed()) {
            // The tabbed height is taller, and INVISIBLE keeps the navigation spacer's space while
            // GONE drops it.
            if (tabbedMode) {
                warningBarHeight = getResources().getDimension(R.dimen.offline_notification_height_tabbed);
                attentionBottomNavigation.setVisibility(View.INVISIBLE);
            } else {
                warningBarHeight = getResources().getDimension(R.dimen.offline_notification_height);
                attentionBottomNavigation.setVisibility(View.GONE);
            }

            if (appOffline) {
                showWarning = true;
                attentionIcon.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.status_app_no_connection, getTheme()));
                attentionIcon.setColorFilter(ResourcesCompat.getColor(res, R.color.primary, getTheme()));
                attentionText.setText(getString(R.string.warning_app_offline));
            } else if (alarmActive || safetyAlarmActive) {
                showWarning = true;
                attentionIcon.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.status_solution_security, getTheme()));
                attentionIcon.setColorFilter(ResourcesCompat.getColor(res, R.color.error, getTheme()));
                attentionText.setText(getString(R.string.alarm));
            } else if (hapOffline) {
                showWarning = true;
                attentionIcon.setImageDrawable(ResourcesCompat.getDrawable(res, R.drawable.status_hap_no_connection, getTheme()));
                attentionIcon.setColorFilter(ResourcesCompat.getColor(res, R.color.primary, getTheme()));
                attentionText.setText(getString(R.string.warning_hap_offline));
            }
        }

        if (showWarning) {
            showWarningBar(animated);
        } else {
            hideWarningBar(animated);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A push intent may name another home; the switch happens only when PUSH_SGTIN differs
        // from the current installation id.
        if (getIntent().getExtras() != null) {
            String sgtin = getIntent().getExtras().getString("PUSH_SGTIN");
            if (sgtin != null && !sgtin.equals(getSession().getInstallationId())) {
                switchHome(sgtin);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;

        // While paused, only disconnects keep updating appOffline. Unregistering removes every
        // filter of the receiver, so it is registered again with the disconnect filter alone.
        // toastReceiver is registered again in onResume, which then syncs the toast views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(toastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReceiver, CacheEvent.SOCKET_DISCONNECTED.createIntentFilter());

        LocalBroadcastManager.getInstance(this).unregisterReceiver(versionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(migrationReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(migrationInProgressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otauReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resetReceiver);

    }

    /**
     * Only socketReceiver is removed here because onPause leaves it registered for disconnects.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(socketReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumed = true;

        // Reapplied on every resume, so a font size change made while the activity was away is
        // overridden again.
        applyFontScale(getResources().getConfiguration());

        // Two registrations of the same receiver add both socket filters to it.
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReceiver, CacheEvent.SOCKET_CONNECTED.createIntentFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(socketReceiver, CacheEvent.SOCKET_DISCONNECTED.createIntentFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(otauReceiver, CacheEvent.LIVE_OTAU_IN_PROGRESS.createIntentFilter());

        LocalBroadcastManager.getInstance(this).registerReceiver(versionReceiver, CacheEvent.CLIENT_VERSION_NOT_SUPPORTED.createIntentFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(migrationReceiver, CacheEvent.MIGRATION_REQUIRED.createIntentFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(migrationInProgressReceiver, CacheEvent.MIGRATION_IN_PROGRESS.createIntentFilter());

        LocalBroadcastManager.getInstance(this).registerReceiver(resetReceiver, CacheEvent.RESET_APP.createIntentFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(toastReceiver, CacheEvent.UPDATE_TOAST_MESSAGES.createIntentFilter());

        // Read directly because connect events are not received while paused.
        appOffline = !getEngine().isConnected();
        // The cached home can be null before the first load; the flags then keep their previous
        // values.
        if (getCache().getHome() != null) {
            applyHomeState(getCache().getHome());
        }
        updateOfflineBanner(false);
        syncToastViews();
    }

    /**
     * The overlays are added to android.R.id.content after the layout, so they draw above it.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);

        // warning bar
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a root, so the layout params are supplied explicitly when adding.
        warningBar = inflater.inflate(R.layout.warning_notification_bar, null, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        parent.addView(warningBar, params);

        toastLayout = (RelativeLayout) inflater.inflate(R.layout.toast_container, null, false);
        bottomContainer = toastLayout.findViewById(R.id.all_toast_container);
        parent.addView(toastLayout);
        updateToastMargin();


        // Plain height until updateOfflineBanner chooses between the tabbed and plain dimensions.
        warningBarHeight = getResources().getDimension(R.dimen.offline_notification_height);
        bottomOffset = 0;

        attentionIcon = (ImageView) findViewById(R.id.iconAttention);
        attentionText = (TextView) findViewById(R.id.textAttention);
        attentionBottomNavigation = findViewById(R.id.attention_bottom_navigation);
        appOffline = true; // show offline symbol
        updateOfflineBanner(false);

        // Set after the first banner update, which therefore ran with the field's earlier value.
        bottomBarDisabled = !getCache().hasDevices();

        socketReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any intent other than SOCKET_CONNECTED, that is a disconnect, marks the app
                // offline; a HomeLoadedEvent with a null home is then posted on the default
                // EventBus.
                appOffline = !CacheEvent.SOCKET_CONNECTED.matchesIntent(intent);

                BaseHomeActivity.this.updateOfflineBanner(true);
                EventBus.getDefault().post(new HomeLoadedEvent(null));
            }
        };

        toastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every toast update reads the connection state from the engine; the banner is
                // not redrawn here.
                appOffline = !getEngine().isConnected();

                if(resumed) {
                    syncToastViews();
                }
            }
        };

        versionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SimpleHintDialogFragment
                        .create(BaseHomeActivity.this.getString(R.string.client_version_not_supported_title),
                                BaseHomeActivity.this.getString(R.string.client_version_not_supported_message))
                        .show(BaseHomeActivity.this.getSupportFragmentManager(), null);
            }
        };

        otauReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Activity act = BaseHomeActivity.this;
                // Not started when this activity is a LiveUpdateListener or the in-progress screen
                // itself, so that screen does not open on top of itself.
                if (!(act instanceof LiveUpdateListener) && !(act instanceof LiveOTAUInProgressActivity)) {
                    act.startActivity(LiveOTAUInProgressActivity.createIntent(act));
                }
            }
        };

        migrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Activity act = BaseHomeActivity.this;
                // Skipped when this activity is already the migration screen.
                if (!(act instanceof MigrationInProgressActivity)) {
                    act.startActivity(MigrationInProgressActivity
                            .createIntent(act, MigrationState.MIGRATION_REQUIRED));
                }
            }
        };

        migrationInProgressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Activity act = BaseHomeActivity.this;
                if (!(act instanceof MigrationInProgressActivity)) {
                    act.startActivity(MigrationInProgressActivity
                            .createIntent(act, MigrationState.MIGRATION_IN_PRORGESS));
                }
            }
        };

        resetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Sets the stored timezone to an empty string, then opens TabbedHomeActivity with
                // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK added to its flags.
                BaseHomeActivity.this.getSession().setTimezone("");
                Intent i = new Intent(BaseHomeActivity.this, TabbedHomeActivity.class);
                i.setFlags(i.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                BaseHomeActivity.this.startActivity(i);
            }
        };

        // Every home the loader delivers updates the flags and redraws the banner without
        // animation.
        HomeLoader homeLoader = new HomeLoader(this) {
            @Override
            public void deliver(Home result, Origin origin) {
                BaseHomeActivity.this.applyHomeState(result);
                BaseHomeActivity.this.updateOfflineBanner(false);
            }
        };

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        loaderManager.initLoader(42, null, homeLoader);
    }

    /**
     * Looked up through the application's engine on each call rather than stored.
     */
    @Override
    public ContainerCache getCache() {
        return getApp().getEngine().getCache();
    }
}

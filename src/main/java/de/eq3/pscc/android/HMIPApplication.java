package de.eq3.pscc.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

import de.eq3.pscc.android.boilerplate.toast.ToastManager;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.engine.ActivityBasedEngineWatchdog;
import de.eq3.pscc.android.data.engine.Engine;
import de.eq3.pscc.android.data.engine.fcm.NotificationChannelsService;
import de.eq3.pscc.android.feature.events.CensusManager;
import de.eq3.pscc.android.helper.ActivityTracker;
import de.eq3.pscc.android.helper.TlsSocketFactory;
import de.eq3.pscc.android.preferences.AppPreferences;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.settings.SettingsFactory;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.info.EulaActivity;
import de.eq3.pscc.android.ui.info.PrivacyPolicyActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.APSetupWizardActivity;
import de.eq3.pscc.android.widgets.WidgetUpdateReceiver;

/**
 * Creates and holds what the program runs on: the settings of the active access point, the
 * container cache, the request queue, the engine with its watchdog and the event subscribers.
 */
public class HMIPApplication extends Application implements CacheProvider, ActivityTracker.ForegroundListener {

    private AppSettings settings;
    private ContainerCache cache;
    private TlsSocketFactory tlsSocketFactory;
    private RequestQueue requestQueue;
    private Engine engine;
    private ActivityBasedEngineWatchdog watchdog;
    private CensusManager censusManager;
    private ToastManager toastManager;
    private BaseHomeActivity uiRouter;

    /**
     * Routes to the first consent screen not yet accepted, then to the access point setup while
     * onboarding is not done, and else starts the engine and opens the home screen.
     */
    public static void startIfOnboarded(HMIPApplication app) {
        AppSettings settings = app.getSettings();
        String eulaVersion = app.getString(R.string.eula_version);
        String privacyPolicyVersion = app.getString(R.string.privacy_policy_version);
        Intent intent;
        if (!settings.hasAccessPoint(eulaVersion)) {
            intent = EulaActivity.createIntent(app, eulaVersion, true);
        } else if (!settings.isAcceptedPrivacyPolicyVersion(privacyPolicyVersion)) {
            intent = PrivacyPolicyActivity.createIntent(app, privacyPolicyVersion, true);
        } else if (!settings.hasClientId()) {
            intent = APSetupWizardActivity.createIntent(app, null);
        } else {
            app.getEngine().start();
            openHomeScreen(app);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    public static void openHomeScreen(HMIPApplication app) {
        Intent intent = new Intent(app, TabbedHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Push messaging needs its default app before the engine registers for push.
        FirebaseApp.initializeApp(this);
        SharedPreferences global = getSharedPreferences("PREFERENCES_GLOBAL", Context.MODE_PRIVATE);
        settings = SettingsFactory.createSettings(this, new AppPreferences(global).getInstallationId());
        cache = new ContainerCache(this, settings, false);
        try {
            tlsSocketFactory = new TlsSocketFactory(this);
        } catch (Exception e) {
            throw new IllegalStateException("TLS is not available", e);
        }
        requestQueue = Volley.newRequestQueue(this, new HurlStack(null, tlsSocketFactory));
        toastManager = new ToastManager(this);
        censusManager = new CensusManager(settings, cache, this);
        restartEngine(settings);
        registerActivityLifecycleCallbacks(new ActivityTracker(this, this));
        new WidgetUpdateReceiver(this).reloadItems();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) NotificationChannelsService.createNotificationChannels(this);
    }

    /**
     * Makes the given settings current and builds a new, not yet started engine on them; the cache
     * is kept. A running engine is stopped first.
     */
    public void restartEngine(AppSettings newSettings) {
        if (engine != null) {
            engine.stop();
            unregisterWatchdog();
            censusManager.reinitialize(newSettings, cache, this);
        }
        settings = newSettings;
        engine = new Engine(this, settings, cache, requestQueue, tlsSocketFactory);
        watchdog = new ActivityBasedEngineWatchdog(engine);
        registerWatchdog();
    }

    /**
     * Lets the engine follow the activities again after unregisterWatchdog.
     */
    public void registerWatchdog() {
        registerActivityLifecycleCallbacks(watchdog);
    }

    /**
     * For screens that must not start the engine, such as the widget set-up.
     */
    public void unregisterWatchdog() {
        unregisterActivityLifecycleCallbacks(watchdog);
    }

    /**
     * For screens that keep the engine alive although they are opened from outside the app.
     */
    public void activityStarted() {
        watchdog.onActivityResumed(null);
    }

    public void activityPaused() {
        watchdog.onActivityPaused(null);
    }

    @Override
    public void onForeground() {
        Log.d("HMIPApplication", "foreground");
    }

    @Override
    public void onBackground() {
        Log.d("HMIPApplication", "background");
    }

    public AppSettings getSettings() {
        return settings;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public Engine getEngine() {
        return engine;
    }

    @Override
    public ContainerCache getCache() {
        return cache;
    }

    public ToastManager getBoilerplateHelper() {
        return toastManager;
    }

    public BaseHomeActivity getUiRouter() {
        return uiRouter;
    }

    public void setUiRouter(BaseHomeActivity uiRouter) {
        this.uiRouter = uiRouter;
    }
}

/*
 * Drives a row of four home info buttons: heating or eco mode, protection mode, window state and
 * weather. Each refresh reads the home's functional homes, devices and groups, picks an icon, and
 * then either wires the real click handler or greys the button and wires a missing-device hint.
 * Data arrives two ways: onStart reads the cached home, and a HomeLoader created in onCreateView
 * delivers homes later. Both paths derive the heating and protection modes first and then call
 * refreshAll. EventBus events from the mode dialogs change those mode fields between loads, and
 * onCreateView must run before onStart because it creates the handlers and host reference that
 * onStart registers and the update methods use.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.DayPhase;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.WeatherCondition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.common.Weather;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;
import de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.heating_operation_mode.HeatingOperationModeDialog;
import de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.heating_operation_mode.HeatingOperationModeHandler;
import de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.hot_water_mode.HotWaterModeDialog;
import de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.protection_mode.ProtectionModeDialog;
import de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.protection_mode.ProtectionModeHandler;
import de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.weather.WeatherDialog;
import de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.window.WindowDialog;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.HomeMessage;
import de.eq3.pscc.android.ui.tabbed_home.home.messages.MessageActionEvent;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the click listener for the popup menu that the eco button opens when hot water
 * channels exist.
 */
public class HomeInfoButtonsFragment extends HMIPBaseFragment implements PopupMenu.OnMenuItemClickListener
{

    private static final String TAG = HomeInfoButtonsFragment.class.getName();

    /**
     * Assigned in onCreateView; updateEcoMode picks its icon and listener, and
     * showMissingDeviceHint compares against this reference to choose the hint text.
     */
    ImageButton ecoModeButton;

    /**
     * Assigned in onCreateView; updateProtectionButton picks its icon and listener.
     */
    ImageButton protectionModeButton;

    /**
     * Assigned in onCreateView; updateWindowState picks its icon and listener.
     */
    ImageButton windowStateButton;

    /**
     * Wired to the weather dialog once in onCreateView; unlike the other three buttons, no code
     * path here greys it out.
     */
    ImageButton weatherButton;

    /** Mapping of Icons for weather conditions for night and day **/
    private final HashMap<WeatherCondition, Integer> dayWeatherIcons = new HashMap<>();

    /**
     * Filled once in onCreateView together with dayWeatherIcons and read only by updateWeather.
     */
    private final HashMap<WeatherCondition, Integer> nightWeatherIcons = new HashMap<>();

    /** Handlers */
    private HeatingOperationModeHandler heatingOperationModeHandler;

    /**
     * Created in onCreateView, registered in onStart and unregistered in onStop, alongside
     * heatingOperationModeHandler.
     */
    private ProtectionModeHandler protectionModeHandler;

    /**
     * Last known protection mode. updateProtectionMode sets it from zone state and the bus events
     * overwrite it; it is read when drawing the protection icon and handed to
     * ProtectionModeDialog. It stays DEACTIVATED until the first update.
     */
    private HomeFragmentSupport.PresenceMode protectionMode = HomeFragmentSupport.PresenceMode.DEACTIVATED;

    /**
     * Last known heating mode. updateHeatingMode sets it from the absence type and the approval
     * event overwrites it; it is read by updateEcoMode and handed to HeatingOperationModeDialog.
     */
    private HomeFragmentSupport.ClimateMode heatingMode = HomeFragmentSupport.ClimateMode.AUTOMATIC;

    /** Local references */
    private Home home;

    /**
     * Security functional home used by the protection click listener; replaced on every loader
     * delivery. While it is null, protection clicks do nothing.
     */
    private SecurityHome securityHome;

    /**
     * Hosting activity, captured in onCreateView; the dialogs, cache lookups and zone checks all
     * go through it.
     */
    private BaseHomeActivity host;

    /**
     * Random id chosen in onCreateView, used both to init the loader and to destroy it in onStop.
     */
    private int loaderId;

    /** Click events handler **/

    /**
     * Eco button click listener.
     *
     */
    private final View.OnClickListener ecoClickListener = new View.OnClickListener()
    {

        // Recomputes cooling on each click, so onMenuItemClick, which runs later from the popup,
        // sees the state at click time. With hot water channels, a popup offers both heating mode
        // and hot water. Without them, the heating dialog opens directly unless a heating group is
        // cooling, in which case a blocking hint appears instead.
        @Override
        public void onClick(View view)
        {
            cooling = false;

            // check if there are cooling groups.
            for (HeatingGroup g : host.getCache().getHeatingGroups()) {
                // Null groups are skipped, and Boolean.TRUE.equals treats a null cooling flag as
                // not cooling.
                if (g != null && Boolean.TRUE.equals(g.isCooling())) {
                    cooling = true;
                    break;
                }
            }

            if (hasHotWaterChannels()) {
                // The popup anchors to the fragment's root view, not to the clicked button.
                showPopupMenu(getView());
            } else {
                if (cooling) {
                    showModeChangeBlocked();
                } else {
                    showHeatingOperationModeDialog();
                }
            }
        }
    };

    /**
     * Written only by the eco click listener and read by onMenuItemClick; false until the first
     * eco click.
     */
    private boolean cooling;

    /**
     * Window button click listener.
     *
     */
    private final View.OnClickListener windowClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View view)
        {
            WindowDialog dialog = WindowDialog.newInstance(host);
            dialog.show(getChildFragmentManager(), dialog.getTag());
        }
    };

    /** Whether the security home is currently being activated */
    private boolean activationInProgress = false;

    /**
     * Arm button click listener.
     */
    private final View.OnClickListener protectionClickListener = new View.OnClickListener()
    {

        // Alarm states take precedence over the dialog. An active security alarm posts a
        // SECURITY_ALARM action event; otherwise an active safety alarm posts SAFETY_ALARM. Only
        // when neither alarm is active does the mode dialog open, with the current mode and the
        // activation flag from the last protection refresh.
        @Override
        public void onClick(View view)
        {
            if (securityHome == null) {
                return;
            }
            if (securityHome.isAlarmActive()) {
                // if alarm is active dispatch MessageActionEvent alarm
                EventBus.getDefault().post(new MessageActionEvent(HomeMessage.HomeMessageType.SECURITY_ALARM));
            } else if (securityHome.isSafetyAlarmActive()) {
                // if safety alarm is active dispatch MessageActionEvent safety alarm
                EventBus.getDefault().post(new MessageActionEvent(HomeMessage.HomeMessageType.SAFETY_ALARM));
            } else {
                // else show dialog
                ProtectionModeDialog dialog =
                        ProtectionModeDialog.newInstance(protectionMode, activationInProgress, host);
                dialog.show(getChildFragmentManager(), dialog.getTag());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflateLayout(R.layout.fragment_home_info_buttons, inflater, container);

        ViewGroup ecoModeButtonContainer =
                (ViewGroup) view.findViewById(R.id.home_info_eco_mode_button_container);
        ecoModeButton = (ImageButton) view.findViewById(R.id.home_info_eco_mode_button);

        ViewGroup armButtonContainer =
                (ViewGroup) view.findViewById(R.id.home_info_protection_mode_button_container);
        protectionModeButton = (ImageButton) view.findViewById(R.id.home_info_protection_mode_button);

        ViewGroup windowButtonContainer =
                (ViewGroup) view.findViewById(R.id.home_info_window_state_button_container);

        ViewGroup weatherButtonContainer =
                (ViewGroup) view.findViewById(R.id.home_info_weather_button_container);

        windowStateButton = (ImageButton) view.findViewById(R.id.home_info_window_state_button);
        weatherButton = (ImageButton) view.findViewById(R.id.home_info_weather_button);
        // Only the weather button gets its listener here; the other three get theirs in the update
        // methods, depending on whether their feature exists.
        weatherButton.setOnClickListener((v) -> onWeatherButtonClick(v));

        // Reads home and host here so securityHome can be looked up before the loader delivers;
        // onStart reads the cached home again.
        home = getCache().getHome();
        host = getHostActivity();

        securityHome =
                HomeChannels
                        .getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);

        // The handlers are only constructed here; they start listening in onStart.
        heatingOperationModeHandler = new HeatingOperationModeHandler(host);
        protectionModeHandler = new ProtectionModeHandler(host);

        // Weather icons
        fillWeatherIcons(dayWeatherIcons, nightWeatherIcons);

        // Load home to determine mode of arm button and mode of eco button bases
        // on profile in climate group.
        loaderId = new Random().nextInt();
        // Inside deliver, the home parameter shadows the home field, and deliver never assigns the
        // field. The bus handlers below therefore keep redrawing with the home read in onStart.
        HomeLoader homeLoader = new HomeLoader(getContext())
        {

            @Override
            public void deliver(Home home, Origin origin)
            {
                // Both modes are derived before refreshAll because the icon choice reads the
                // protectionMode and heatingMode fields rather than the home.
                securityHome = HomeChannels.getFunctionalHome(
                        home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
                updateProtectionMode(home);
                updateHeatingMode(home);
                refreshAll(home);
            }
        };
        // Registered with this fragment's LoaderManager under the random loaderId.
        LoaderManager.getInstance(this).initLoader(loaderId, null, homeLoader);

        return view;
    }

    /**
     * Show heating mode change not possible hint dialog.
     */
    private void showModeChangeBlocked()
    {
        // The message string is formatted with the operation-mode category name as its argument;
        // the null listener means the OK button only closes the dialog.
        SimpleHintDialogFragment dialog = SimpleHintDialogFragment.createWithListener(
                host.getString(R.string.category_operation_mode),
                host.getString(R.string.no_mode_change_during_cooling,
                        host.getString(R.string.category_operation_mode)),
                R.string.ok,
                null);
        // Shown through the activity's fragment manager, not this fragment's child manager like
        // the other dialogs.
        dialog.show(host.getSupportFragmentManager(), null);
    }

    /**
     * Each update is independent. The protection and eco updates return without touching their
     * button when the matching functional home is missing, while the window update always sets its
     * button.
     */
    private void refreshAll(Home home)
    {
        updateProtectionButton(home);
        updateEcoMode(home);
        updateWeather(home);
        updateWindowState(home);
    }

    /**
     * Stores the approved heating mode and redraws all buttons from the home field, so the eco
     * icon follows at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeatingOperationModeChangeApproved(HomeFragmentSupport.ClimateStateHolder stateHolder)
    {
        heatingMode = stateHolder.mode;
        refreshAll(home);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtectionModeApproved(HomeFragmentSupport.ModeRequest mode)
    {
        // Only records the mode. The protection icon changes on the next refreshAll, which comes
        // from onStart, a loader delivery or another bus event.
        protectionMode = mode.mode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProtectionModeError(HomeFragmentSupport.ModeRequestEvent event)
    {
        // Takes the mode carried by the error event and redraws, so the icon shows that mode
        // rather than the one last approved.
        protectionMode = event.mode;
        refreshAll(home);
    }

    /**
     * Fill the collection of weather icons for day and night
     *
     * @param dayWeatherIcons
     *            Day
     * @param nightWeatherIcons
     *            Night
     */
    private static void fillWeatherIcons(
            HashMap<WeatherCondition, Integer> dayWeatherIcons,
            HashMap<WeatherCondition, Integer> nightWeatherIcons)
    {
        // --- DAY ICONS --- //
        dayWeatherIcons.put(WeatherCondition.CLEAR, R.drawable.tabbed_weather_sun);
        // Both tables hold the same 15 conditions and differ only for CLEAR and LIGHT_CLOUDY,
        // which get sun-based icons here and night icons below. A condition absent from a table
        // falls back to the unknown icon in updateWeather.
        dayWeatherIcons.put(WeatherCondition.LIGHT_CLOUDY, R.drawable.tabbed_weather_partly_sunshine);
        dayWeatherIcons.put(WeatherCondition.CLOUDY, R.drawable.tabbed_weather_cloudy);
        dayWeatherIcons.put(WeatherCondition.CLOUDY_WITH_RAIN, R.drawable.tabbed_weather_raigentle_rain);
        dayWeatherIcons.put(WeatherCondition.CLOUDY_WITH_SNOW_RAIN, R.drawable.tabbed_weather_hail);
        dayWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY, R.drawable.tabbed_weather_cloudy);
        dayWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_RAIN,
                R.drawable.tabbed_weather_raigentle_rain);
        dayWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_STRONG_RAIN,
                R.drawable.tabbed_weather_rain);
        dayWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_SNOW, R.drawable.tabbed_weather_snow);
        dayWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_SNOW_RAIN,
                R.drawable.tabbed_weather_hail);
        dayWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_THUNDER,
                R.drawable.tabbed_weather_dry_thunderstorm);
        dayWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_RAIN_AND_THUNDER,
                R.drawable.tabbed_weather_thunderstorm);
        dayWeatherIcons.put(WeatherCondition.FOGGY, R.drawable.tabbed_weather_fog);
        dayWeatherIcons.put(WeatherCondition.STRONG_WIND, R.drawable.tabbed_weather_stormy);
        dayWeatherIcons.put(WeatherCondition.UNKNOWN, R.drawable.tabbed_weather_unknown);

        // -- NIGHT ICONS --//
        nightWeatherIcons.put(WeatherCondition.CLEAR, R.drawable.tabbed_weather_night_clear);
        nightWeatherIcons.put(WeatherCondition.LIGHT_CLOUDY, R.drawable.tabbed_weather_night_cloudy);
        nightWeatherIcons.put(WeatherCondition.CLOUDY, R.drawable.tabbed_weather_cloudy);
        nightWeatherIcons.put(WeatherCondition.CLOUDY_WITH_RAIN, R.drawable.tabbed_weather_raigentle_rain);
        nightWeatherIcons.put(WeatherCondition.CLOUDY_WITH_SNOW_RAIN, R.drawable.tabbed_weather_hail);
        nightWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY, R.drawable.tabbed_weather_cloudy);
        nightWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_RAIN,
                R.drawable.tabbed_weather_raigentle_rain);
        nightWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_STRONG_RAIN,
                R.drawable.tabbed_weather_rain);
        nightWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_SNOW, R.drawable.tabbed_weather_snow);
        nightWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_SNOW_RAIN,
                R.drawable.tabbed_weather_hail);
        nightWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_THUNDER,
                R.drawable.tabbed_weather_dry_thunderstorm);
        nightWeatherIcons.put(WeatherCondition.HEAVILY_CLOUDY_WITH_RAIN_AND_THUNDER,
                R.drawable.tabbed_weather_thunderstorm);
        nightWeatherIcons.put(WeatherCondition.FOGGY, R.drawable.tabbed_weather_fog);
        nightWeatherIcons.put(WeatherCondition.STRONG_WIND, R.drawable.tabbed_weather_stormy);
        nightWeatherIcons.put(WeatherCondition.UNKNOWN, R.drawable.tabbed_weather_unknown);
    }

    private boolean hasHotWaterChannels()
    {
        // Reads the indoor-climate functional home straight from the map with a cast, unlike the
        // other lookups, which go through HomeChannels.getFunctionalHome.
        HeatingHome heatingHome =
                (HeatingHome) host.getCache().getHome().getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
        return HomeChannels.hasHotWaterChannels(host, heatingHome);
    }

    /**
     * @return true if at least one device has a window state channel that is not switched away from binary
     *         behavior
     */
    private Boolean hasWindowState()
    {
        // Returns true at the first qualifying channel. A window-state channel counts unless it
        // also supports multi-mode input set to something other than BINARY_BEHAVIOR. For example,
        // a contact in BINARY_BEHAVIOR counts, one switched to another input mode does not, and a
        // home whose only window channels are switched yields false.
        Collection<Device> devices = getCache().getDevices();
        for (FunctionalChannel fch : collectFunctionalChannels(devices)) {
            if (fch instanceof IFeatureWindowState) {
                boolean isBinary = true;
                if (fch instanceof IFeatureMultiModeInputMode) {
                    final IFeatureMultiModeInputMode mm = (IFeatureMultiModeInputMode) fch;
                    final IFeatureMultiModeInputMode.InputMode mode = mm.getMultiModeInputMode();
                    isBinary = IFeatureMultiModeInputMode.InputMode.BINARY_BEHAVIOR == mode;
                }
                if (isBinary) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onWeatherButtonClick(View v)
    {
        showWeatherDialog();
    }

    private void onDisabledButtonClick(ImageButton button, View v)
    {
        showMissingDeviceHint(button);
    }

    /**
     * Flattens every device's channel map into one list in device iteration order; no devices
     * gives an empty list.
     */
    private Collection<FunctionalChannel> collectFunctionalChannels(Collection<Device> devices)
    {
        Collection<FunctionalChannel> functionalChannels = new LinkedList<>();
        for (Device device : devices) {
            functionalChannels.addAll(device.getFunctionalChannels().values());
        }
        return functionalChannels;
    }

    private void showMissingDeviceHint(ImageButton button)
    {
        String title = host.getString(R.string.hint);
        String message = "";

        // Compares by reference against the button fields, so only those exact button instances
        // get a specific message.
        if (button == ecoModeButton) {
            message = host.getString(R.string.no_climate_device);
        } else if (button == protectionModeButton) {
            message = host.getString(R.string.no_security_device);
        } else if (button == windowStateButton) {
            message = host.getString(R.string.no_window_device);
        }
        SimpleHintDialogFragment fragment = SimpleHintDialogFragment.create(title, message);
        fragment.show(host.getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * Without an indoor-climate home, returns before touching the button, which keeps its previous
     * icon and listener. If the home is active, the icon is the cooling icon when any group cools;
     * otherwise it follows heatingMode: ECO gives the eco icon, VACATION the vacation icon, and
     * anything else the auto profile icon. An inactive home greys the button through
     * setButtonState.
     */
    private void updateEcoMode(Home home)
    {
        AbstractFunctionalHome heatingHome =
                HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);
        if (heatingHome == null) {
            return;
        }

        // Set before the active check; for an inactive home, setButtonState replaces it with the
        // missing-device handler.
        ecoModeButton.setOnClickListener(ecoClickListener);

        Drawable ecoModeDrawable = getResources().getDrawable(R.drawable.category_profile_auto);
        Drawable layoutBackground = getResources().getDrawable(R.drawable.layout_cyan_background_white_border);

        if (heatingHome.isActive()) {
            boolean hasCooling = false;

            // check if there are cooling groups.
            for (HeatingGroup g : host.getCache().getHeatingGroups()) {
                if (g != null && Boolean.TRUE.equals(g.isCooling())) {
                    hasCooling = true;
                    break;
                }
            }

            // Cooling overrides heatingMode; a cooling home shows the cooling icon even when the
            // mode is ECO or VACATION.
            if (hasCooling) {
                ecoModeDrawable = getResources().getDrawable(R.drawable.settings_cooling);
            } else {
                switch (heatingMode) {
                case ECO:
                    ecoModeDrawable = getResources().getDrawable(R.drawable.home_eco);
                    break;
                case VACATION:
                    ecoModeDrawable = getResources().getDrawable(R.drawable.category_vacation);
                    break;
                default:
                    break;
                }
            }

            ecoModeButton.setImageDrawable(ecoModeDrawable);
            ecoModeButton.setBackground(layoutBackground);

            ecoModeButton.setEnabled(true);
        } else {
            setButtonState(host, false,
                    ecoModeButton,
                    R.drawable.category_profile_auto,
                    R.drawable.layout_cyan_background_white_border);
        }
    }

    /**
     * Every caller here passes false, so the button gets the missing-device click handler and both
     * drawables are tinted. setEnabled is not called, so a greyed button still receives clicks and
     * can show the hint.
     */
    private void setButtonState(Context context, boolean enabled, ImageButton button, int drawable_res_id, int bg_res_id)
    {
        if (!enabled) {
            button.setOnClickListener((v) -> onDisabledButtonClick(button, v));
        }

        // Loads fresh drawables on each call, so the tint applied below acts on this copy.
        Drawable bg = context.getResources().getDrawable(bg_res_id);
        Drawable fg = context.getResources().getDrawable(drawable_res_id);

        Drawable background = enabled ? fg : tintDisabled(bg);
        Drawable foreground = !enabled ? tintDisabled(fg) : fg;
        button.setBackground(background);
        button.setImageDrawable(foreground);
    }

    /**
     * Update protection button image depending on protection mode.
     */
    private void updateProtectionButton(Home home)
    {
        // This local variable shadows the securityHome field, so this method does not change what
        // the click listener uses.
        SecurityHome securityHome =
                HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (securityHome == null) {
            return;
        }

        protectionModeButton.setOnClickListener(protectionClickListener);

        // Stored in the field so the click listener can pass it to the dialog. While true, the
        // refresh icon replaces the mode icon, and the background, listener state and enabled flag
        // stay as they were.
        activationInProgress = securityHome.isActivationInProgress();
        if (activationInProgress) {
            Drawable refreshDrawable = getResources().getDrawable(R.drawable.category_refresh);
            protectionModeButton.setImageDrawable(refreshDrawable);
        } else {
            Drawable protectionModeDrawable = getResources().getDrawable(R.drawable.home_disarmed2);
            Drawable layoutBackground = getResources().getDrawable(R.drawable.layout_cyan_background_white_border);

            if (securityHome.isActive()) {
                // DEACTIVATED and any unlisted mode keep the disarmed icon; EXTERNAL and INTERNAL
                // get their armed icons.
                switch (protectionMode) {
                case DEACTIVATED:
                    break;
                case EXTERNAL:
                    protectionModeDrawable = getResources().getDrawable(R.drawable.home_external_armed);
                    break;
                case INTERNAL:
                    protectionModeDrawable = getResources().getDrawable(R.drawable.home_internal_armed);
                    break;
                default:
                    break;
                }

                protectionModeButton.setImageDrawable(protectionModeDrawable);
                protectionModeButton.setBackground(layoutBackground);

                protectionModeButton.setEnabled(true);
            } else {
                setButtonState(host, false, protectionModeButton,
                        R.drawable.home_disarmed2,
                        R.drawable.layout_cyan_background_white_border);
            }
        }
    }

    /**
     * Update the weather icon.
     *
     * @param home
     *            The weather source
     */
    private void updateWeather(Home home)
    {
        // Nothing changes when the weather, its condition or its day phase is null, so the
        // previous icon stays. DAY and TWILIGHT both use the day table, so CLEAR at TWILIGHT shows
        // the sun, while CLEAR at NIGHT shows the night-clear icon. Any other day phase shows the
        // unknown icon.
        Weather weather = home.getWeather();
        if (weather != null) {
            WeatherCondition weatherCondition = weather.getWeatherCondition();
            DayPhase weatherDayTime = weather.getWeatherDayTime();

            if (weatherCondition != null && weatherDayTime != null) {
                int resId = R.drawable.tabbed_weather_unknown;
                switch (weatherDayTime) {
                case DAY:
                case TWILIGHT:
                    if (dayWeatherIcons.containsKey(weatherCondition)) {
                        resId = dayWeatherIcons.get(weatherCondition);
                    }
                    break;
                case NIGHT:
                    if (nightWeatherIcons.containsKey(weatherCondition)) {
                        resId = nightWeatherIcons.get(weatherCondition);
                    }
                    break;

                default:
                    break;
                }
                if (resId != -1) {
                    weatherButton.setImageResource(resId);
                }
            }
        }
    }

    /**
     * Update devices group state and icon representing it.
     *
     * @param home
     *            The home in which devices are
     */
    private void updateWindowState(Home home)
    {
        // Whether the button is enabled depends on device channels through hasWindowState, while
        // open or closed is judged by HomeChannels.hasOpenWindow over the home's meta groups.
        if (hasWindowState()) {
            Drawable windowDrawableClosed = getResources().getDrawable(R.drawable.home_window_closed);
            Drawable windowDrawableOpen = getResources().getDrawable(R.drawable.home_window_open);
            Drawable layoutBackground = getResources().getDrawable(R.drawable.layout_cyan_background_white_border);

            boolean open = HomeChannels.hasOpenWindow(this, home.getMetaGroups());

            windowStateButton.setOnClickListener(windowClickListener);
            windowStateButton.setImageDrawable(open ? windowDrawableOpen : windowDrawableClosed);
            windowStateButton.setBackground(layoutBackground);

            windowStateButton.setEnabled(true);
        } else {
            setButtonState(host,
                    false,
                    windowStateButton,
                    R.drawable.home_window_closed,
                    R.drawable.layout_cyan_background_white_border);
        }
    }

    /**
     * Show popup for heatingOperationModeChange.
     */
    private void showHeatingOperationModeDialog()
    {
        // Opens with the current heatingMode preselected, shown through the child fragment
        // manager.
        HeatingOperationModeDialog instance = HeatingOperationModeDialog.newInstance(heatingMode, host);
        instance.show(this.getChildFragmentManager(), instance.getTag());
    }

    /**
     * Show popup for hotWaterMode.
     */
    private void showHotWaterModeDialog()
    {
        // Does nothing when the home has no indoor-climate functional home.
        HeatingHome heatingHome =
                HomeChannels.getFunctionalHome(host.getCache().getHome(), FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);
        if (heatingHome == null) {
            return;
        }

        HotWaterModeDialog instance = HotWaterModeDialog.newInstance(host, heatingHome);
        instance.show(this.getChildFragmentManager(), instance.getTag());
    }

    private void showPopupMenu(View v)
    {
        // This fragment is the item listener, so choices arrive in onMenuItemClick.
        PopupMenu popup = new PopupMenu(this.getContext(), v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.menu_heating_operation_mode_or_hot_water);

        popup.show();
    }

    void showWeatherDialog()
    {
        WeatherDialog instance = WeatherDialog.newInstance(host);
        instance.show(this.getChildFragmentManager(), instance.getTag());
    }

    /**
     * Acts only when the heating home is active; otherwise heatingMode keeps its previous value.
     * NOT_ABSENT and PARTY map to AUTOMATIC, VACATION maps to VACATION, and every other absence
     * type maps to ECO.
     */
    private void updateHeatingMode(Home home)
    {
        HeatingHome heatingHome =
                HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);
        if (heatingHome == null) {
            return;
        }

        if (heatingHome.isActive()) {
            AbsenceMode absenceType = heatingHome.getAbsenceType();
            switch (absenceType) {
            case NOT_ABSENT:
            case PARTY:
                heatingMode = HomeFragmentSupport.ClimateMode.AUTOMATIC;
                break;
            case VACATION:
                heatingMode = HomeFragmentSupport.ClimateMode.VACATION;
                break;
            default:
                heatingMode = HomeFragmentSupport.ClimateMode.ECO;
                break;
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Each registration here is undone in onStop, so the bus handlers only fire while the
        // fragment is started.
        EventBus.getDefault().register(this);
        heatingOperationModeHandler.registerBus();
        protectionModeHandler.register();

        // Re-reads the cached home on each start. The modes are derived before refreshAll because
        // the icon choice reads those fields.
        home = getCache().getHome();
        updateProtectionMode(home);
        updateHeatingMode(home);

        refreshAll(home);
    }

    /**
     * Acts only when the security home is active; otherwise protectionMode is left unchanged. The
     * internal zone is checked first, so with both zones active the mode is INTERNAL. The zones
     * are read through host, not from the home parameter.
     */
    private void updateProtectionMode(Home home)
    {
        SecurityHome securityHome = HomeChannels.getFunctionalHome(
                home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (securityHome == null) {
            return;
        }

        if (securityHome.isActive()) {
            SecurityZone externalZone = SecurityZoneUtils.getExternalZone(host);
            if (SecurityZoneUtils.isZoneActive(SecurityZoneUtils.getInternalZone(host))) {
                protectionMode = HomeFragmentSupport.PresenceMode.INTERNAL;
            } else if (SecurityZoneUtils.isZoneActive(externalZone)) {
                protectionMode = HomeFragmentSupport.PresenceMode.EXTERNAL;
            } else {
                protectionMode = HomeFragmentSupport.PresenceMode.DEACTIVATED;
            }
        }
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        heatingOperationModeHandler.unregisterBus();
        protectionModeHandler.unregister();
        // The loader is destroyed on every stop and only initialized in onCreateView, so after a
        // stop and start without a new view, updates come from onStart and bus events alone.
        host.getLoaderManager().destroyLoader(loaderId);
        super.onStop();
    }

    /**
     * mutate gives the drawable its own state, so the color filter does not spread to other
     * drawables loaded from the same resource. SRC_ATOP paints the overlay color only over the
     * drawable's own pixels. Null passes through.
     */
    private Drawable tintDisabled(Drawable drawable)
    {
        if (drawable == null) {
            return null;
        }

        drawable = drawable.mutate();
        drawable.setColorFilter(getResources().getColor(R.color.button_disabled_overlay), PorterDuff.Mode.SRC_ATOP);

        return drawable;
    }

    /**
     * Uses the cooling flag captured by the eco click that opened this popup. Returns true for the
     * two handled items and false for any other item.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId()) {
        case R.id.action_heating_operation_mode:
            if (cooling) {
                showModeChangeBlocked();
            } else {
                showHeatingOperationModeDialog();
            }
            return true;
        case R.id.action_hot_water:
            showHotWaterModeDialog();
            return true;
        default:
            return false;
        }
    }

}

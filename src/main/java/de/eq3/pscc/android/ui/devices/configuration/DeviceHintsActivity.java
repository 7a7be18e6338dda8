/*
 * Shows the alert hints for one device in a list. onCreate takes the device id from the saved
 * state or the launching intent and starts a DeviceLoader. Each device the loader delivers goes to
 * showHints, which checks the device's functional channels one feature at a time and collects a
 * HintItem for each active condition. It then fills the RecyclerView, or shows the empty text when
 * no condition is active. onSaveInstanceState writes the id back under the same key, so a
 * recreated activity reloads the same device.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureConfigPending;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDegradedChamberError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProRestart;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceCoProUpdate;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceOverheated;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceOverloaded;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceParticulateMatterSensorCommunicationError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceParticulateMatterSensorError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceTemperatureHumiditySensorCommunicationError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceTemperatureHumiditySensorError;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceTemperatureOutOfRange;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDeviceUndervoltage;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfilePeriodLimit;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureValveState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureDeviceErrorLockJammed;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureDutyCycle;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIncorrectPosition;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRechargeableBatteryHealth;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSabotage;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindDirection;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.hint.HintAdapter;
import de.eq3.pscc.android.ui.hint.HintItem;

import java.util.LinkedList;
import java.util.List;

/**
 * Screen state is the two views, the lazily built adapter and the device id; each loader delivery
 * rebuilds the hint list from the current device.
 */
public class DeviceHintsActivity extends BaseHomeActivity {

    /**
     * Builds the launch intent; the "EXTRA_DEVICE_ID" key must match the key onCreate reads and
     * onSaveInstanceState writes, because onCreate falls back to these intent extras only when
     * there is no saved state.
     */
    public static Intent newIntent (Context context, String deviceId) {
        Intent intent = new Intent(context, DeviceHintsActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        return intent;
    }

    /**
     * Assigned in onCreate right after setContentView; showHints uses it, so it must be set before
     * the loader delivers.
     */
    RecyclerView hintsRecyclerView;

    /**
     * Shown in place of the list when showHints collects no hints.
     */
    TextView emptyHintText;

    /**
     * Stays null until the first delivery that yields at least one hint; later non-empty
     * deliveries swap its items instead of building a new adapter.
     */
    private HintAdapter adapter;

    /**
     * Read in onCreate and written back in onSaveInstanceState, so it survives activity
     * recreation.
     */
    private String deviceId;

    /**
     * Reset to false at the start of each showHints call and read only once, when the adapter is
     * first created.
     */
    private Boolean collapsed = false;

    /**
     * Tapping a hint starts its intent if it has one; a hint whose getIntent returns null does
     * nothing.
     */
    private void onHintClicked(HintItem h) {
        if (h.getIntent() != null) {
            this.startActivity(h.getIntent());
        }
    }


    /**
     * Rebuilds the whole hint list from the delivered device on every call, so a condition that
     * has cleared drops out on the next delivery; the order of the checks below is the order shown
     * on screen.
     */
    private void showHints (Device device) {
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar; title and subtitle
        // are then skipped, but the hints are still built.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(device.getLabel());
            ab.setSubtitle(R.string.title_alert_messages);
        }

        // Filled in check order; its insertion order becomes the display order.
        List<HintItem> hints = new LinkedList<>();

        collapsed = false;

        // A channel counts only if DeviceUtil confirms it supports the optional duty-cycle
        // feature. The break stops at the first channel that reports a duty cycle, so the hint
        // appears at most once even when several channels report it.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IOptionalFeatureDutyCycle.class)) {
            IOptionalFeatureDutyCycle concreteFeature = (IOptionalFeatureDutyCycle)fc;
            if (DeviceUtil.isOptionalFeatureSupported(concreteFeature, IOptionalFeatureDutyCycle.class)) {
                // Boolean.TRUE.equals treats a null flag the same as false, so a missing value
                // adds no hint; every flag check below works the same way.
                if (Boolean.TRUE.equals(concreteFeature.isDutyCycle())) {
                    hints.add(
                            new HintItem(
                                    R.string.duty_cycle,
                                    R.string.duty_cycle_message
                            )
                    );
                    break; // only once
                }
            }
        }
        // Same once-per-device pattern: the first channel with a pending configuration adds the
        // hint and ends the loop.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureConfigPending.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureConfigPending)fc).isConfigPending());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.config_pending,
                                R.string.config_pending_message
                        )
                );
                break; // only once
            }
        }
        // The sabotage hint carries a status icon; the incorrect-position hint below reuses the
        // same drawable.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureSabotage.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureSabotage)fc).isSabotage());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.sabotage,
                                R.string.sabotage_message,
                                R.drawable.status_sabotage
                        )
                );
                break; // only once
            }
        }
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureIncorrectPosition.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureIncorrectPosition)fc).isIncorrectPositioned());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.incorrect_position,
                                R.string.incorrect_position_message,
                                R.drawable.status_sabotage
                        )
                );
                break; // only once
            }
        }
        // Unlike the other hints here, this one carries an intent to WeatherVaneAlignmentActivity
        // for this device, so tapping it opens the alignment screen through onHintClicked.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureWindDirection.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureWindDirection)fc).isWeathervaneAlignmentNeeded());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.weathervane_alignment,
                                R.string.weathervane_alignment_message,
                                WeatherVaneAlignmentActivity.createIntent(this, device.getId())
                        )
                );
                break; // only once
            }
        }
        // The four valve states are tested in order on each channel, and the first match on any
        // channel adds its hint and ends the loop. So the device shows at most one valve hint.
        // Example: channel 1 TOO_TIGHT and channel 2 ADJUSTMENT_TOO_BIG gives only the too-tight
        // hint. A channel in any other state passes to the next channel.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureValveState.class)) {
            if (IFeatureValveState.ValveState.ADJUSTMENT_TOO_BIG.equals(((IFeatureValveState)fc).getValveState())) {
                hints.add(
                        new HintItem(
                                R.string.valve_adapt_adjustment_too_big,
                                R.string.valve_adapt_adjustment_too_big_message
                        )
                );
                break; // only once
            }
            if (IFeatureValveState.ValveState.ADJUSTMENT_TOO_SMALL.equals(((IFeatureValveState)fc).getValveState())) {
                hints.add(
                        new HintItem(
                                R.string.valve_adapt_adjustment_too_small,
                                R.string.valve_adapt_adjustment_too_small_message
                        )
                );
                break; // only once
            }
            if (IFeatureValveState.ValveState.TOO_TIGHT.equals(((IFeatureValveState)fc).getValveState())) {
                hints.add(
                        new HintItem(
                                R.string.valve_adapt_too_tight,
                                R.string.valve_adapt_too_tight_message
                        )
                );
                break; // only once
            }
            if (IFeatureValveState.ValveState.STATE_NOT_AVAILABLE.equals(((IFeatureValveState)fc).getValveState())) {
                hints.add(
                        new HintItem(
                                R.string.valve_adapt_state_not_available,
                                R.string.valve_adapt_state_not_available_message
                        )
                );
                break; // only once
            }
        }

        // From here to the temperature-out-of-range check, each loop adds its hint once, at the
        // first channel whose flag is true.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureRechargeableBatteryHealth.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureRechargeableBatteryHealth)fc).isBadBatteryHealth());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.bad_battery_health,
                                R.string.bad_battery_health_message
                        )
                );
                break; // only once
            }
        }

        // Overheating, overload and undervoltage are separate checks, so a device can show all
        // three at once.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceOverheated.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceOverheated)fc).isDeviceOverheated());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.device_overheated,
                                R.string.device_overheated_message
                        )
                );
                break; // only once
            }
        }

        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceOverloaded.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceOverloaded)fc).isDeviceOverloaded());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.device_overloaded,
                                R.string.device_overloaded_message
                        )
                );
                break; // only once
            }
        }

        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceUndervoltage.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceUndervoltage)fc).isDeviceUndervoltage());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.device_undervoltage,
                                R.string.device_undervoltage_message
                        )
                );
                break; // only once
            }
        }

        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceTemperatureOutOfRange.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceTemperatureOutOfRange)fc).isTemperatureOutOfRange());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.device_temperature_out_of_range,
                                R.string.device_temperature_out_of_range_message
                        )
                );
                break; // only once
            }
        }

        // sensor errors are listed for every affected channel
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceTemperatureHumiditySensorError.class)) {
            // With no break, two channels that both report this error add two identical hints.
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceTemperatureHumiditySensorError)fc).isTemperatureHumiditySensorError());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.sensor_temperature_or_humidity_out_of_range,
                                R.string.sensor_temperature_or_humidity_out_of_range_message
                        )
                );
            }
        }

        // Also collected for every affected channel: three flagged channels give three identical
        // particulate-matter hints.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceParticulateMatterSensorError.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceParticulateMatterSensorError)fc).isParticulateMatterSensorError());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.sensor_particulate_matter_out_of_range,
                                R.string.sensor_particulate_matter_out_of_range_message
                        )
                );
            }
        }

        // Both communication-error hints share the sensor_communication_error title and differ
        // only in their message, which tells the temperature/humidity case from the
        // particulate-matter case.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceTemperatureHumiditySensorCommunicationError.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceTemperatureHumiditySensorCommunicationError)fc).isTemperatureHumiditySensorCommunicationError());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.sensor_communication_error,
                                R.string.sensor_temperature_or_humidity_communication_error_message
                        )
                );
            }
        }

        // Collected per affected channel, like the other sensor checks, so it can repeat.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceParticulateMatterSensorCommunicationError.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceParticulateMatterSensorCommunicationError)fc).isParticulateMatterSensorCommunicationError());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.sensor_communication_error,
                                R.string.sensor_particulate_matter_communication_error_message
                        )
                );
            }
        }

        // The co-processor checks go back to once per device: update failure, fault and
        // restart-needed each add at most one hint.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceCoProUpdate.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceCoProUpdate)fc).isCoProUpdateFailure());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.device_copro_update_failure,
                                R.string.device_copro_update_failure_message
                        )
                );
                break; // only once
            }
        }

        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceCoProError.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceCoProError)fc).isCoProFaulty());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.device_copro_failure,
                                R.string.device_copro_failure_message
                        )
                );
                break; // only once
            }
        }

        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDeviceCoProRestart.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDeviceCoProRestart)fc).isCoProRestartNeeded());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.device_copro_restart_needed,
                                R.string.device_copro_restart_needed_message
                        )
                );
                break; // only once
            }
        }

        // Adds one hint when the first channel reports that its profile period limit is reached.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureProfilePeriodLimit.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureProfilePeriodLimit)fc).isProfilePeriodLimitReached());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.device_profile_period_limit_reached,
                                R.string.device_profile_period_limit_reached_description
                        )
                );
                break; // only once
            }
        }

        // At most one degraded-chamber hint, from the first channel that reports it.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IFeatureDegradedChamberError.class)) {
            boolean b = Boolean.TRUE.equals(((IFeatureDegradedChamberError)fc).isChamberDegraded());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.sensor_error_degraded_chamber,
                                R.string.sensor_error_degraded_chamber_description
                        )
                );
                break; // only once
            }
        }

        // Channels that DeviceUtil.supportsOptionalFeature rejects are skipped before isLockJammed
        // is read. The duty-cycle check above instead tests support on the cast feature with
        // isOptionalFeatureSupported.
        for (FunctionalChannel fc : device.getFunctionalChannelByStateFeature(IOptionalFeatureDeviceErrorLockJammed.class)) {
            if (!DeviceUtil.supportsOptionalFeature(fc, IOptionalFeatureDeviceErrorLockJammed.class)) {
                continue;
            }
            boolean b = Boolean.TRUE.equals(((IOptionalFeatureDeviceErrorLockJammed)fc).isLockJammed());
            if (b) {
                hints.add(
                        new HintItem(
                                R.string.error_lock_jammed,
                                R.string.error_lock_jammed_description
                        )
                );
                break; // only once
            }
        }

        // On an empty result the list is hidden but an existing adapter is kept with its old
        // items; the next non-empty delivery replaces them through setItems.
        if (hints.size() != 0){

            // The layout manager, adapter, channel-type flag and click listener are set only on
            // this first non-empty delivery. Later calls change only the items, so a change to
            // collapsed after creation would not reach the adapter.
            if (adapter == null) {
                hintsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                adapter = new HintAdapter(this, hints);
                hintsRecyclerView.setAdapter(adapter);
                adapter.setShowChannelType(collapsed);
                // Sends taps back to the activity, which decides whether the hint starts anything.
                adapter.setOnHintClickListener(h -> {
                    onHintClicked(h);
                });
            } else {
                adapter.setItems(hints);
            }
            emptyHintText.setVisibility(View.GONE);
            hintsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyHintText.setVisibility(View.VISIBLE);
            hintsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The views are looked up before the loader starts because showHints writes to them directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_hints);
        emptyHintText = (TextView) findViewById(R.id.hintTextNoEntries);
        hintsRecyclerView  = (RecyclerView) findViewById(R.id.devicehints_recyclerview);

        // Saved state takes precedence over the launch intent; both carry the id under
        // "EXTRA_DEVICE_ID", and the parameter is reused only to hold whichever bundle applies.
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("EXTRA_DEVICE_ID");

            // The loader's callbacks drive the screen: onEmpty closes the activity after the base
            // handling, and each delivered device is passed to showHints.
            DeviceLoader<Device> deviceLoader = new DeviceLoader<Device>(this, deviceId) {
                @Override
                public void onEmpty(Origin origin) {
                    super.onEmpty(origin);
                    DeviceHintsActivity.this.finish();
                }

                @Override
                public void deliver(Device d, Origin origin) {
                    DeviceHintsActivity.this.showHints(d);
                }
            };
            // Registers the loader under id 0 with this activity's LoaderManager, which starts
            // delivering devices to the callbacks above.
            androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, deviceLoader);
        } else {
            // With neither saved state nor intent extras there is no device to show, so the
            // activity closes at once.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow, enabled in showHints, just finishes this screen instead of navigating to a
        // parent activity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        // Stores the id before calling super so the bundle onCreate later receives holds it under
        // the same key the intent used.
        outState.putString("EXTRA_DEVICE_ID", deviceId);
        super.onSaveInstanceState(outState);
    }
}

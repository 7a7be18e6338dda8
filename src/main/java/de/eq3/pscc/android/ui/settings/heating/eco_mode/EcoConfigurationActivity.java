/*
 * Shows the home's eco mode settings, which are the count of rooms taking part, the eco
 * temperature and the eco duration, and lets the user change each one through a dialog. A
 * HomeLoader delivers the home, and updateViews fills the three text views from its indoor-climate
 * heating part. Tapping a row opens the room selection, temperature picker or duration picker.
 * Their callbacks send SetNonAbsenceGroups, SetEcoTemperature or SetEcoDuration through
 * HomeApiClient and route failures to an ActivityErrorListener. onStop cancels queued requests of
 * those three action types.
 */
package de.eq3.pscc.android.ui.settings.heating.eco_mode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.HoldDuration;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.heating.SetEcoDuration;
import de.eq3.pscc.android.api.dto.home.heating.SetEcoTemperature;
import de.eq3.pscc.android.api.dto.home.heating.SetNonAbsenceGroups;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment.ConfigBaseDialogListener;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.room.config.RoomConfigTemperatureDialogFragment;

import java.util.HashSet;
import java.util.List;

public class EcoConfigurationActivity extends BaseHomeActivity
        implements ConfigBaseDialogListener, SelectRoomForEcoDialog.OnEcoRoomsSelectedListener {

    /**
     * Created in onCreate; the send methods below use it without a null check.
     */
    private HomeService api = null;

    TextView activeGroupsView;

    TextView ecoTemperatureView;


    TextView ecoDurationView;

    public static Intent createIntent(Context context) {
        return new Intent(context, EcoConfigurationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eco_configuration);

        activeGroupsView = (TextView) findViewById(R.id.ecoConfigurationTextViewActiveGroups);
        ecoTemperatureView = (TextView) findViewById(R.id.ecoConfigurationTextViewEcoTemperature);
        ecoDurationView = (TextView) findViewById(R.id.ecoConfigurationTextViewPBEcoDuration);
        findViewById(R.id.ecoConfigurationLayoutPBEcoDuration).setOnClickListener(this::onDurationClicked);
        findViewById(R.id.ecoConfigurationLayoutEcoTemperature).setOnClickListener(this::onTemperatureClicked);
        findViewById(R.id.ecoConfigurationLayoutActiveGroups).setOnClickListener(this::onActiveGroupsClicked);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.eco_mode);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        api = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
        // Loader id 0; every home the loader delivers redraws all three values through
        // updateViews.
        LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                updateViews(home);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (api != null) {
            // Cancels queued requests of each action type this screen sends, so leaving the screen
            // drops pending writes.
            api.cancelRequests(SetEcoDuration.class);
            api.cancelRequests(SetNonAbsenceGroups.class);
            api.cancelRequests(SetEcoTemperature.class);
        }
    }

    private void onDurationClicked(View view) {
        showDurationPicker();
    }

    private void onTemperatureClicked(View view) {
        showTemperaturePicker();
    }

    private void onActiveGroupsClicked(View view) {
        showRoomSelection();
    }

    private void showDuration(HeatingHome heating) {
        // A missing duration is shown the same as PERMANENT, matching the default case of
        // showDurationPicker.
        if (heating.getEcoDuration() == null || heating.getEcoDuration() == HoldDuration.PERMANENT) {
            ecoDurationView.setText(R.string.infinity);
        } else {
            // The hour count both picks the plural form and fills its placeholder.
            ecoDurationView.setText(getResources().getQuantityString(R.plurals.eco_for_hours_short, heating.getEcoDuration().getDuration(), heating.getEcoDuration().getDuration()));
        }
    }

    /**
     * Counts over all heating groups in the cache, not over the delivered home. A group counts as
     * active only when it is not eco-ignored and is eco-allowed, so 5 groups with one ignored and
     * one not allowed show "3 / 5".
     */
    private void showActiveGroupCount() {
        int activeGroupsCount = 0;
        int totalGroupsCount = 0;

        for (HeatingGroup group : getCache().getHeatingGroups()) {
            totalGroupsCount += 1;
            if (!group.isEcoIgnored() && group.isEcoAllowed()) {
                activeGroupsCount += 1;
            }
        }

        String countString = activeGroupsCount + " / " + totalGroupsCount;
        activeGroupsView.setText(countString);
    }

    private void showTemperature(HeatingHome heating) {
        ecoTemperatureView.setText(getString(R.string.temperature, heating.getEcoTemperature()));
    }

    private void updateViews(Home home) {
        // When the home has no indoor-climate heating part, the views keep whatever they showed
        // before.
        HeatingHome heating = HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);
        if (heating != null) {
            showActiveGroupCount();
            showTemperature(heating);
            showDuration(heating);
        }

    }

    @Override
    public void onRoomsSelected(List<String> idsToIgnore) {
        // The ids from the room dialog are the unchecked rooms, excluded from eco mode; the
        // HashSet drops duplicates and order before the ids are sent.
        SetNonAbsenceGroups action = new SetNonAbsenceGroups(new HashSet<>(idsToIgnore));
        api.setNonAbsenceGroups(action, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {

            }
        }, new ActivityErrorListener(this));
    }


    @Override
    public void onValueSelected(float value) {
        // Sends the picked eco temperature unchanged as a SetEcoTemperature action.
        SetEcoTemperature action = new SetEcoTemperature(value);
        api.setEcoTemperature(action, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {

            }
        }, new ActivityErrorListener(this));
    }

    public void showRoomSelection() {
        // The dialog finds this activity through getActivity and calls onRoomsSelected when the
        // user presses OK.
        SelectRoomForEcoDialog dialog = new SelectRoomForEcoDialog();
        dialog.show(getSupportFragmentManager(), "selectRoomsDialog"); //$NON-NLS-1$
    }

    public void showDurationPicker() {

        // The item order fixes the indexes used by the switch below: ONE is 0, TWO 1, FOUR 2, SIX
        // 3 and PERMANENT 4.
        EcoDurationOption[] items = new EcoDurationOption[]{
                new EcoDurationOption(HoldDuration.ONE, getResources().getQuantityString(R.plurals.eco_for_hours, HoldDuration.ONE.getDuration(), HoldDuration.ONE.getDuration())),
                new EcoDurationOption(HoldDuration.TWO, getResources().getQuantityString(R.plurals.eco_for_hours, HoldDuration.TWO.getDuration(), HoldDuration.TWO.getDuration())),
                new EcoDurationOption(HoldDuration.FOUR, getResources().getQuantityString(R.plurals.eco_for_hours, HoldDuration.FOUR.getDuration(), HoldDuration.FOUR.getDuration())),
                new EcoDurationOption(HoldDuration.SIX, getResources().getQuantityString(R.plurals.eco_for_hours, HoldDuration.SIX.getDuration(), HoldDuration.SIX.getDuration())),
                new EcoDurationOption(HoldDuration.PERMANENT, getString(R.string.permanent_eco)),
        };

        HeatingHome heatingHome = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

        int selectedIndex;
        HoldDuration ecoDuration = heatingHome != null ? heatingHome.getEcoDuration() : null;
        // A missing heating home or duration is treated as PERMANENT, and any HoldDuration not
        // listed also falls to index 4, preselecting the permanent option.
        switch (ecoDuration != null ? ecoDuration : HoldDuration.PERMANENT) {
            case ONE:
                selectedIndex = 0;
                break;
            case TWO:
                selectedIndex = 1;
                break;
            case FOUR:
                selectedIndex = 2;
                break;
            case SIX:
                selectedIndex = 3;
                break;
            default:
                selectedIndex = 4;
                break;
        }

        SimpleRadioButtonDialogFragment dialog = SimpleRadioButtonDialogFragment.newInstance(R.string.eco_duration_push_button, null, R.string.confirm, R.string.cancel, selectedIndex, items);

        dialog.setPositiveListener(new OnItemSelectedListener<EcoDurationOption>() {
            @Override
            public void onItemSelected(int id, EcoDurationOption item) {


                // Sends the HoldDuration of the chosen radio item.
                SetEcoDuration action = new SetEcoDuration(item.getDuration());

                api.setEcoDuration(action, new ResponseCallback<Void>() {
                    @Override
                    public void onResponse(Void response) {

                    }
                }, new ActivityErrorListener(EcoConfigurationActivity.this));
            }
        });

        dialog.show(getSupportFragmentManager(), null);
    }

    public void showTemperaturePicker() {

        HeatingHome heating = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

        // Offers 5 to 25 degrees, starting at the current eco temperature, or at 17 when the home
        // has no heating part.
        RoomConfigTemperatureDialogFragment.newInstance(5.0f, 25.0f, heating != null ? (float) heating.getEcoTemperature() : 17.0f, R.string.eco_temperature).show(getSupportFragmentManager(), "Select eco statusSquare");
    }

    /**
     * Pairs a HoldDuration with its label for the radio dialog; toString returns the label.
     */
    private class EcoDurationOption {
        private final HoldDuration duration;
        private final String label;

        EcoDurationOption(HoldDuration duration, String label) {
            this.duration = duration;
            this.label = label;
        }

        HoldDuration getDuration() {
            return duration;
        }

        @Override
        public boolean equals(Object obj) {
            return duration.equals(obj);
        }

        @Override
        public String toString() {
            return label;
        }
    }

}

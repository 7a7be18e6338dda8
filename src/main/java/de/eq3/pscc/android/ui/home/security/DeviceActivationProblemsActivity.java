/*
 * Lists hints for a device's security activation problems. Callers build the launch intent with
 * createIntent, which turns the problem set into enum ordinals. onCreate reads the device id and
 * the ordinals back, from saved state or else from the intent extras. It maps each problem to a
 * title and message hint and shows them in a list, or shows an empty-state view when there are
 * none. onSaveInstanceState writes the same two keys, so a recreated activity rebuilds the same
 * list. With neither saved state nor extras the activity finishes at once.
 */
package de.eq3.pscc.android.ui.home.security;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.security.SecurityProblem;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.hint.HintAdapter;
import de.eq3.pscc.android.ui.hint.HintItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DeviceActivationProblemsActivity extends BaseHomeActivity {

    private static final String EXTRA_ACTIVATION_PROBLEM_DEVICE_ID = "EXTRA_ACTIVATION_PROBLEM_DEVICE_ID";

    private static final String EXTRA_ACTIVATION_PROBLEMS_SET = "EXTRA_ACTIVATION_PROBLEMS_SET";

    RecyclerView hintList;

    TextView noEntriesView;

    /**
     * Problems travel as an integer list because an Intent carries that directly. The receiving
     * side must use the same SecurityProblem declaration order, since toProblems indexes values()
     * by position.
     */
    public static Intent createIntent(Context context, String deviceId, Set<SecurityProblem> problems) {
        Intent intent = new Intent(context, DeviceActivationProblemsActivity.class);
        intent.putExtra(EXTRA_ACTIVATION_PROBLEM_DEVICE_ID, deviceId);
        intent.putIntegerArrayListExtra(EXTRA_ACTIVATION_PROBLEMS_SET, DeviceActivationProblemsActivity
                .toOrdinals(problems));
        return intent;
    }

    private String deviceId;

    private ArrayList<SecurityProblem> problems;

    /**
     * Reverses toOrdinals. A null list gives an empty list, null entries are dropped, and each
     * remaining int selects values()[int]. For example, [0, 99] with fewer than 100 constants
     * yields only the first constant. A negative int also throws ArrayIndexOutOfBoundsException
     * and is dropped the same way.
     */
    private ArrayList<SecurityProblem> toProblems(ArrayList<Integer> list) {
        if (list == null) {
            return new ArrayList<>(0);
        }

        ArrayList<SecurityProblem> items = new ArrayList<>(list.size());
        for (Integer cur : list) {
            if (cur != null) {
                try {
                    items.add(SecurityProblem.values()[cur]);
                } catch (ArrayIndexOutOfBoundsException ignored) {
                    // unknown ordinals are skipped
                }
            }
        }
        return items;
    }

    /**
     * Null input gives an empty list rather than null, so onSaveInstanceState always writes a
     * list. Elements must be non-null, because ordinal() is called on each one.
     */
    private static ArrayList<Integer> toOrdinals(Collection<SecurityProblem> list) {
        if (list == null) {
            return new ArrayList<>(0);
        }

        ArrayList<Integer> items = new ArrayList<>(list.size());
        for (SecurityProblem cur : list) {
            items.add(cur.ordinal());
        }
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_activation_problems);

        hintList = (RecyclerView) findViewById(R.id.device_hint_list);
        noEntriesView = (TextView) findViewById(R.id.device_hint_no_entries);

        ActionBar actionBar = getSupportActionBar();

        // Saved state wins over the launch extras because both use the same keys. On first
        // creation savedInstanceState is null, so the intent extras are read.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            deviceId = bundle.getString(EXTRA_ACTIVATION_PROBLEM_DEVICE_ID);

            // The up button, title and subtitle are set only when the device is still in the
            // cache. Otherwise the action bar keeps its defaults, but the hints are still listed.
            if (deviceId != null && getCache()
                    .getDevice(deviceId) != null) {
                Device device = getCache().getDevice(deviceId);

                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(device.getLabel() != null ? device.getLabel() : "");
                    actionBar.setSubtitle(R.string.hints);
                }
            }

            // The hints are collected in a HashSet, so the list order does not follow the order of
            // the problems.
            Set<HintItem> testList = new HashSet<>();

            problems = toProblems(bundle.getIntegerArrayList(EXTRA_ACTIVATION_PROBLEMS_SET));
            // Problems with no case below add no hint. If only such problems are present, the
            // empty view is shown.
            for (SecurityProblem cur : problems) {
                switch (cur) {
                case SABOTAGE:
                    testList.add(new HintItem(R.string.sabotage, R.string.sabotage_message));
                    break;
                case SABOTAGE_UNKNOWN:
                // All seven unknown-state problems share one generic no-status-info hint.
                case DUTY_CYCLE_UNKNOWN:
                case UNREACH_UNKNOWN:
                case WINDOW_STATE_UNKNOWN:
                case MOTION_UNKNOWN:
                case CARRIER_SENSE_UNKNOWN:
                case DOOR_LOCK_UNKNOWN:
                    testList.add(new HintItem(R.string.no_status_info, R.string.no_status_info_message));
                    break;
                case DUTY_CYCLE:
                    testList.add(new HintItem(R.string.duty_cycle, R.string.duty_cycle_message));
                    break;
                case CONFIG_PENDING:
                    testList.add(new HintItem(R.string.config_pending, R.string.config_pending_message));
                    break;
                case CARRIER_SENSE:
                    testList.add(new HintItem(R.string.push_notification_jam_detection_title,
                            R.string.push_notification_jam_detection_text));
                    break;
                }
            }

            // Exactly one of the list and the empty-state view is made visible.
            if (testList.size() > 0) {
                hintList.setLayoutManager(new LinearLayoutManager(this));
                HintAdapter adapter = new HintAdapter(this, new ArrayList<>(testList));
                hintList.setAdapter(adapter);
                hintList.setVisibility(View.VISIBLE);
                noEntriesView.setVisibility(View.GONE);
            } else {
                hintList.setVisibility(View.GONE);
                noEntriesView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without saved state or extras there is no device or problem data, so the screen
            // closes.
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the keys that onCreate reads, so recreation, for example after rotation, restores
        // the device and its problems without the original intent.
        outState.putString(EXTRA_ACTIVATION_PROBLEM_DEVICE_ID, deviceId);
        outState.putIntegerArrayList(EXTRA_ACTIVATION_PROBLEMS_SET, DeviceActivationProblemsActivity
                .toOrdinals(problems));
        super.onSaveInstanceState(outState);
    }
}

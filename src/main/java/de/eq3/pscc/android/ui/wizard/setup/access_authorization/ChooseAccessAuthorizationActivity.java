package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.adapters.InfoRowAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the access authorization profile groups for the device given as
 * ACCESS_CONTROL_ACTUATOR_DEVICE. The subclass, set as presenter, decides which groups may be
 * chosen and how the device is assigned. Save assigns the device to the chosen groups one after
 * the other and finishes with 27; an error keeps the screen open.
 */
abstract class ChooseAccessAuthorizationActivity extends BaseHomeActivity {

    protected AccessAuthorizationWizardHost presenter;

    private Device device;
    private final List<AccessAuthorizationProfileGroup> groups = new ArrayList<>();
    private final List<InfoRowAdapter.InfoRowItem> rows = new ArrayList<>();
    private final Set<String> selectedIds = new HashSet<>();
    private InfoRowAdapter adapter;
    private TextView descriptionView;
    private ProgressDialog progressDialog;

    /**
     * Called when a group is chosen that the presenter does not accept.
     */
    public abstract void showDuplicateDialog();

    /**
     * Rebuilds the rows from the cached groups, keeping the chosen ones checked.
     */
    public void refresh() {
        groups.clear();
        rows.clear();
        groups.addAll(GroupChannels.getAccessAuthorizationGroups(getCache()));
        for (AccessAuthorizationProfileGroup group : groups) {
            rows.add(new InfoRowAdapter.InfoRowItem(group.getLabel(), null, selectedIds.contains(group.getId()), true));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Choosing a group adds its clients to the presenter's taken clients (takeClients),
     * unchoosing hands them back (releaseClients).
     */
    private void onGroupClick(int index) {
        AccessAuthorizationProfileGroup group = groups.get(index);
        if (selectedIds.remove(group.getId())) {
            presenter.releaseClients(group);
        } else if (!presenter.isGroupSelectable(group.getId())) {
            showDuplicateDialog();
            return;
        } else if (selectedIds.size() >= presenter.getSelectionLimit()) {
            presenter.showMessageDialog(group.getLabel(), null);
            return;
        } else {
            selectedIds.add(group.getId());
            presenter.takeClients(group);
        }
        refresh();
    }

    private void save() {
        if (selectedIds.isEmpty()) {
            finish();
            return;
        }
        GroupService groupService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
        progressDialog = ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, false);
        assignNext(new ArrayList<>(selectedIds), 0, groupService);
    }

    private void assignNext(List<String> groupIds, int index, GroupService groupService) {
        if (index == groupIds.size()) {
            progressDialog.dismiss();
            setResult(27);
            finish();
            return;
        }
        presenter.assignDevice(groupIds.get(index), device, groupService, new SelectionListener() {
            @Override
            public void onDismissed() {
                assignNext(groupIds, index + 1, groupService);
            }

            @Override
            public void onIndexSelected(Integer code) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_linear_layout_textview_listview);

        device = getCache().getDevice(getIntent().getStringExtra("ACCESS_CONTROL_ACTUATOR_DEVICE"));
        if (device == null) {
            finish();
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.menu_access_authorization);
            actionBar.setSubtitle(device.getLabel());
        }

        descriptionView = findViewById(R.id.description_text_view);
        RecyclerView listView = findViewById(R.id.value_list_view);
        adapter = new InfoRowAdapter(this, rows, this::onGroupClick);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        descriptionView.setText(presenter.getDescription());
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_profile) {
            save();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

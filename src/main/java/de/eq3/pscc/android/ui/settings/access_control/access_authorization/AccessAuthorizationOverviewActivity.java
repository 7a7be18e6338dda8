/*
 * Lists the access-authorization profile groups from the cache, sorted by label, and lets the user
 * open one, rename or delete it, or start the setup wizard. Both the HomeLoader's deliveries and
 * onStart go through refreshList, which builds the rows and creates the adapter on its first run.
 * A long press opens an action mode whose callback holds the pressed group id. The rename and
 * delete actions read that id, show a dialog and close the action mode. Confirmed changes wait for
 * AccessAuthorizationHelper.selectHome to supply a PIN, then go to the GroupService, and success
 * shows a banner.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import androidx.loader.app.LoaderManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.api.dto.group.SetGroupName;
import de.eq3.pscc.android.boilerplate.toast.ToastCategory;
import de.eq3.pscc.android.boilerplate.toast.ToastDuration;
import de.eq3.pscc.android.boilerplate.toast.ToastIcon;
import de.eq3.pscc.android.boilerplate.toast.ToastMessage;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.AccessAuthorizationSetupWizardActivity;

import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class AccessAuthorizationOverviewActivity extends FlowActivity {

    /**
     * Non-null only while an action mode is open. onItemLongClick checks it to refuse a second
     * action mode, and onDestroyActionMode clears it.
     */
    private AccessAuthorizationOverviewActivity.ActionModeCallback actionCallback;
    private ActionMode actionMode;
    private AccessAuthorizationAdapter adapter;
    private HomeLoader loaderCallbacks;
    private GroupService groupService;
    /**
     * Random loader id chosen in onCreate under which the HomeLoader is registered.
     */
    private int requestId;
    /**
     * Stops repeated taps from starting several wizards; onStart resets it once this screen is
     * visible again.
     */
    private Boolean wizardLaunched = false;

    TextView descriptionView;

    RecyclerView listView;

    /**
     * Ties the action mode to the long-pressed row view and its group id. The rename and delete
     * handlers read groupId back through the activity's actionCallback field.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        final View anchorView;
        final String groupId;

        ActionModeCallback(View anchorView, String groupId) {
            this.anchorView = anchorView;
            this.groupId = groupId;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.device_action_rename) {
                showRenameDialog();
            } else if (menuItem.getItemId() == R.id.device_action_delete) {
                confirmDelete();
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            actionMode.getMenuInflater().inflate(R.menu.actionbar_rename_and_delete, menu);
            return true;
        }

        /**
         * Clearing both fields lets the next long press start a new action mode. It also removes
         * the highlight that onItemLongClick put on the row.
         */
        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            actionCallback = null;
            AccessAuthorizationOverviewActivity.this.actionMode = null;
            if (anchorView != null) {
                anchorView.setSelected(false);
            }
        }

        /**
         * Returns false because the menu inflated in onCreateActionMode never changes afterwards.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }
    }

    private List<AccessAuthorizationProfileGroup> loadProfileGroups(Home home) {
        return GroupChannels.getAccessAuthorizationGroups(getCache());
    }

    /**
     * Rows are sorted by their own label after mapping; for example, rows labelled "Front" and
     * "Back" appear as Back, Front.
     */
    private List<AccessAuthorizationAdapter.GroupItem> toRows(List<AccessAuthorizationProfileGroup> items) {
        return items.stream()
                .map(group -> toRow(group))
                .sorted(Comparator.comparing(AccessAuthorizationAdapter.GroupItem::getLabel))
                .collect(Collectors.toList());
    }

    /**
     * A tap while an action mode is open only closes the mode. Navigation needs a second tap. The
     * detail screen receives the group id as EXTRA_GROUP_ID.
     */
    private void openDetail(AccessAuthorizationProfileGroup group) {
        if (actionMode != null) {
            actionMode.finish();
            return;
        }

        Intent intent = new Intent(this, AccessAuthorizationDetailActivity.class);
        intent.putExtra("EXTRA_GROUP_ID", group.getId());
        startActivity(intent);
    }

    /**
     * groupId is read before actionMode.finish(), because finishing runs onDestroyActionMode and
     * nulls actionCallback. The dialog's lambda keeps the captured id, and the action mode closes
     * right after the dialog appears rather than after the user chooses.
     */
    private void confirmDelete() {
        final String groupId = actionCallback.groupId;
        if (groupId == null) {
            return;
        }
        AlertDialog.Builder dialogConfirm = new AlertDialog.Builder(this, R.style.alert_dialog_theme);
        dialogConfirm.setMessage(R.string.access_authorization_keys_overview_delete_key);
        dialogConfirm.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        dialogConfirm.setPositiveButton(R.string.delete, (dialog, which) -> onDeleteConfirmed(groupId, dialog, which));
        AlertDialog dialogNotRetry = dialogConfirm.create();
        dialogNotRetry.show();
        actionMode.finish();
    }

    /**
     * Uses the same capture-before-finish order as confirmDelete, and the dialog is prefilled with
     * the current label. When the group is missing from the cache, the method returns and leaves
     * the action mode open.
     */
    private void showRenameDialog() {
        String title = getResources().getString(R.string.rename);
        String hint = getResources().getString(R.string.dld_access_authorization_overview_rename);
        final String groupId = actionCallback.groupId;
        AccessAuthorizationProfileGroup group = (AccessAuthorizationProfileGroup) getCache().getGroup(groupId);
        if (group == null) {
            return;
        }

        RenameDialogFragment renameDialogFragment =
                RenameDialogFragment.newInstance(title, hint, group.getLabel());
        renameDialogFragment.setRenameListener(newName -> onRenamed(group, groupId, newName));
        renameDialogFragment.show(getSupportFragmentManager(), renameDialogFragment.getTag());
        actionMode.finish();
    }

    private void onDeleteConfirmed(String groupId, DialogInterface dialog, int which) {
        deleteGroup(groupId);
    }

    private void onRenamed(AccessAuthorizationProfileGroup group, String groupId, String newName) {
        renameGroup(group.getLabel(), newName, groupId);
    }

    /**
     * Nothing is sent until selectHome calls onSelected with a PIN. Errors carrying only a code go
     * to handleHttpError, and those with an ErrorResponse go to handlePinError.
     */
    private void deleteGroup(String groupId) {
        final DeleteGroup payload = new DeleteGroup(groupId);

        final ErrorCallback error = new ErrorCallback() {
            @Override
            public void onErrorResponse(int code) {
                RestErrorHandler.handleHttpError(AccessAuthorizationOverviewActivity.this, code);
            }

            @Override
            public void onErrorResponse(int code, ErrorResponse errorResponse) {

                RestErrorHandler.handlePinError(AccessAuthorizationOverviewActivity.this, code, errorResponse);
            }
        };

        AccessAuthorizationHelper.selectHome(
                this,
                new AccessAuthorizationHelper.ChannelSelectionCallback() {
                    private void showDeletedToast(Void ig) {
                        addBanner(new ToastMessage(
                                        getString(R.string.toast_access_authorization_deleted),
                                        ToastCategory.GENERIC,
                                        ToastIcon.CHECKMARK,
                                        ToastDuration.MEDIUM)
                        );
                    }

                    @Override
                    public void onSelected(String pin) {
                        groupService.deleteGroupPinProtected(pin,
                                payload,
                                v -> showDeletedToast(v),
                                error);
                    }
                }
        );
    }

    /**
     * Compares names exactly, so "Door" to "Door" sends nothing while "Door" to "door" is sent.
     * The request waits for selectHome to supply a PIN, and the error handling matches
     * deleteGroup.
     */
    private void renameGroup(String oldName, String newName, String groupId) {
        if (oldName.equals(newName)) {
            return;
        }

        final SetGroupName payload = new SetGroupName(groupId, newName);

        final ErrorCallback error = new ErrorCallback() {
            @Override
            public void onErrorResponse(int code) {
                RestErrorHandler.handleHttpError(AccessAuthorizationOverviewActivity.this, code);
            }

            @Override
            public void onErrorResponse(int code, ErrorResponse errorResponse) {
                RestErrorHandler.handlePinError(AccessAuthorizationOverviewActivity.this, code, errorResponse);
            }
        };

        AccessAuthorizationHelper.selectHome(
                this,
                new AccessAuthorizationHelper.ChannelSelectionCallback() {
                    private void showRenamedToast(Void ig) {
                        addBanner(new ToastMessage(
                                        getString(R.string.toast_access_authorization_renamed),
                                        ToastCategory.GENERIC,
                                        ToastIcon.CHECKMARK,
                                        ToastDuration.MEDIUM)
                        );
                    }

                    @Override
                    public void onSelected(String pin) {
                        groupService.setGroupNamePinProtected(pin,
                                payload,
                                v -> showRenamedToast(v),
                                error);
                    }
                }
        );
    }

    /**
     * Gives each row the cache and the localized Alexa and Google Assistant service names.
     */
    private AccessAuthorizationAdapter.GroupItem toRow(AccessAuthorizationProfileGroup group) {
        return new AccessAuthorizationAdapter.GroupItem(
                group,
                getCache(),
                getString(R.string.c2c_service_identifier_alexa),
                getString(R.string.c2c_service_identifier_google_assistant)
        );
    }

    /**
     * With no groups, the description is followed by a blank line and the add hint, and the list
     * is hidden. Otherwise only the description shows and the list is visible. The adapter and
     * RecyclerView are set up once, later calls only replace the items, and notifyDataSetChanged
     * covers both paths.
     */
    private void refreshList(Home home) {
        final List<AccessAuthorizationProfileGroup> groups = loadProfileGroups(home);
        final List<AccessAuthorizationAdapter.GroupItem> items = toRows(groups);

        if (groups.size() == 0) {
            String description = getString(R.string.dld_new_access_authorization_description);
            String hint = getString(R.string.dld_new_access_authorization_add_element_hint);

            descriptionView.setText(String.format("%s\n\n%s", description, hint));
        } else {
            descriptionView.setText(R.string.dld_new_access_authorization_description);
        }

        listView.setVisibility((groups.size() == 0) ? View.GONE : View.VISIBLE);

        if (adapter == null) {
            adapter = new AccessAuthorizationAdapter(this, items, new AccessAuthorizationAdapter.GroupItemListener() {
                @Override
                public void onItemClick(String groupId) {
                    openDetail((AccessAuthorizationProfileGroup) getCache().getGroup(groupId));
                }

                @Override
                public void onItemLongClick(String groupId, View view) {
                    // At most one action mode exists at a time, so further long presses are
                    // ignored until it is destroyed.
                    if (actionCallback != null) {
                        return;
                    }
                    view.setSelected(true);
                    actionCallback = new AccessAuthorizationOverviewActivity.ActionModeCallback(view, groupId);
                    actionMode = startActionMode(actionCallback);
                }

                @Override
                public void onItemChecked(String id, Boolean checked) {

                }
            });

            listView.setHasFixedSize(true);
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(adapter);
            listView.setFocusable(false);

        } else {

            adapter.setItems(toRows(groups));
        }

        adapter.notifyDataSetChanged();
    }

    public void openSetupWizard() {
        if (!wizardLaunched) {
            wizardLaunched = true;
            Intent intent = new Intent(this, AccessAuthorizationSetupWizardActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_access_authorization_overview);

        descriptionView = (TextView) findViewById(R.id.access_authorization_description);
        listView = (RecyclerView) findViewById(R.id.access_authorization_list_view);

        findViewById(R.id.access_authorization_overview_add_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSetupWizard();
                    }
                });

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.menu_access_authorization);
            actionBar.setSubtitle(R.string.overview);
        }

        descriptionView.setText(R.string.dld_new_access_authorization_description);

        // Registers the loader only once per instance; each delivered Home redraws the list
        // through refreshList.
        if (loaderCallbacks == null) {
            requestId = new Random().nextInt();

            loaderCallbacks = new HomeLoader(this) {
                @Override
                protected void deliver(Home home, Origin origin) {
                    refreshList(home);
                }
            };
            LoaderManager.getInstance(this).initLoader(requestId, null, loaderCallbacks);
        }

        if (groupService == null) {
            groupService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
        }

        setFlowActive(true);
        setPendingIntent(TabbedHomeActivity.createIntentWithTab(this, getSession().getInstallationId(), TabbedHomeActivity.TabType.MORE.ordinal()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up behaves like back, with no confirmation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resetting wizardLaunched lets the user start the wizard again after returning. Refreshing
     * from the cached home shows changes made elsewhere without waiting for the loader.
     */
    @Override
    public void onStart() {
        super.onStart();

        wizardLaunched = false;

        refreshList(getCache().getHome());
    }
}

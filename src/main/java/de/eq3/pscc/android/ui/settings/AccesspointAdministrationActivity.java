/*
 * Lists the access points stored in the session, sorted, and lets the user choose, add, rename or
 * delete one. Tapping another access point checks its auth token (after a host lookup when a proxy
 * is enabled) and marks a switch that leaveScreen carries out on back or up. Long press opens an
 * action mode whose delete path runs a host lookup, restarts the engine on the target's settings,
 * asks for the PIN if one is assigned, sends DeleteClient and then restores the previous settings.
 * Add and rename share RenameDialogFragment, told apart by addingAccessPoint.
 */
package de.eq3.pscc.android.ui.settings;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.client.DeleteClient;
import de.eq3.pscc.android.api.dto.home.SetTimezone;
import de.eq3.pscc.android.api.dto.proxy.GetHost;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.data.model.client.ClientCharacteristics;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.helper.InstallationReset;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProxyMigrationApi;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.ClientRestApi;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.cloud.request.HostRequests;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.settings.SettingsFactory;
import de.eq3.pscc.android.ui.PinDialogFragment;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.APSetupWizardActivity;

import java.util.ArrayList;
import java.util.Collections;

public class AccesspointAdministrationActivity extends BaseHomeActivity
        implements AccessPointAdapter.AccessPointListener, RenameDialogFragment.RenameListener,
        PinDialogFragment.PinEntryCallback
{
    ListView listView;

    /**
     * Package-visible because RetryConnectTask hides it between connection retries.
     */
    ProgressBar progressBar;

    TextView headerView;

    private AccessPointAdapter adapter;

    /**
     * Used on this screen only for checkAuthToken; onStop cancels its SetTimezone requests.
     */
    private HomeApiClient setTimezoneTask;

    /**
     * Built from the session in onCreate, then replaced during a delete by one built from the
     * target access point's settings, so the DeleteClient request goes out with those settings.
     */
    private ClientRestApi deleteClientTask;

    /**
     * Serves the host lookups of both the connect path and the delete path.
     */
    private HostRequests getHostTask;

    /**
     * Set when the tapped access point differs from the session's installation id; leaveScreen then
     * switches home to currentSgtin before finishing.
     */
    private boolean switchPending;

    /**
     * Both the add flow and the rename flow report through onRenameConfirmed; this flag tells them apart
     * and is cleared once used.
     */
    private boolean addingAccessPoint;

    /**
     * Non-null exactly while an action mode is open; onAccessPointLongClicked uses it to choose
     * between opening a mode and clearing the selection.
     */
    private AccessPointActionModeCallback actionModeCallback;

    /**
     * Set on long click and read later by the delete and rename dialogs; finishing the action mode
     * does not clear it, clearSelection and a finished rename do.
     */
    private AccessPoint selectedAccessPoint;

    private ActionMode actionMode;

    /**
     * Counter owned by RetryConnectTask, which raises it per retry and resets it to zero when it
     * gives up.
     */
    int retryCount;

    /**
     * Session installation id captured before a delete switches the settings to the access point
     * being deleted; those settings are restored after the delete ends, whether it succeeds or
     * fails.
     */
    private String previousSgtin;

    /**
     * Access point chosen last on this screen; onAccessPointClicked compares against it so that
     * tapping the same pending choice again does not reconnect.
     */
    private String currentSgtin = "";

    /**
     * Holds the long-pressed row view and its access point, and offers rename and delete from the
     * action bar menu.
     */
    private class AccessPointActionModeCallback implements ActionMode.Callback
    {
        final View anchorView;

        final AccessPoint accessPoint;

        AccessPointActionModeCallback(View anchorView, AccessPoint accessPoint)
        {
            this.anchorView = anchorView;
            this.accessPoint = accessPoint;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode)
        {
            // Clearing both fields lets the next long click open a fresh action mode.
            actionModeCallback = null;
            actionMode = null;
            if (anchorView != null)
            {
                anchorView.setSelected(false);
            }
        }

        /**
         * Confirm, then look up the host of the access point; only a successful lookup leads on to
         * the PIN prompt and the delete request.
         */
        private void showDeleteConfirmation()
        {
            String message = getResources().getString(R.string.delete_entry);

            SimpleTwoOptionDecisionDialogFragment.DecisionListener decisionListener = new SimpleTwoOptionDecisionDialogFragment.DecisionListener()
            {
                @Override
                public void onPositive()
                {
                    if (anchorView != null)
                    {
                        anchorView.setSelected(false);
                    }

                    final String sgtin = selectedAccessPoint.getSgtin();
                    final GetHost getHost = new GetHost(sgtin, ClientCharacteristics.create(AccesspointAdministrationActivity.this));
                    getHostTask.requestMigration(getHost, new ProxyMigrationApi.MigrationCallback()
                    {

                        @Override
                        public void onMigrationRequired(String restUrl, String websocketUrl)
                        {

                        }

                        // With a PIN assigned, the dialog answers through onPinEntered,
                        // onPinCancelled or onPinSkipped, each of which ends in deleteAccessPoint;
                        // without one the delete goes out at once with an empty PIN.
                        private void promptPin(String previousSgtin, String sgtin)
                        {
                            if (getCache().getHome().isPinAssigned())
                            {
                                PinDialogFragment dialog = PinDialogFragment.newInstance();
                                dialog.setPinCallback(AccesspointAdministrationActivity.this);
                                dialog.show(getSupportFragmentManager(), null);
                            }
                            else
                            {
                                deleteAccessPoint("");
                            }
                        }

                        @Override
                        public void onSuccess(String restUrl, String websocketUrl, String primaryAccessPointId)
                        {
                            // Must be read before restartEngine replaces the session's settings,
                            // or the restore after delete would target the access point being
                            // removed.
                            previousSgtin = getSession().getInstallationId();
                            // restartEngine switches the app to the target's settings, and the
                            // session then takes the URLs the lookup returned.
                            AppSettings settings = SettingsFactory.createSettings(AccesspointAdministrationActivity.this, sgtin);
                            getApp().restartEngine(settings);
                            getSession().setRestUrl(restUrl);
                            getSession().setWebsocketUrl(websocketUrl);
                            // Rebuilt on the new settings so the delete uses the target access
                            // point's settings instead of those captured in onCreate.
                            deleteClientTask = new ClientRestApi(settings, getCache(), getApp().getRequestQueue());
                            promptPin(previousSgtin, sgtin);
                        }

                        @Override
                        public void onErrorResponse(int statusCode, ErrorResponse errorResponse)
                        {
                            // A 404 means the host does not know the access point, so it is
                            // removed locally without a delete request; any other code only
                            // reports the error.
                            if (statusCode != 404)
                                RestErrorHandler.handleHttpError(AccesspointAdministrationActivity.this, statusCode);
                            else
                            {
                                InstallationReset.removeInstallation(getApp(), accessPoint.getSgtin());
                                refreshList();
                            }
                        }

                        @Override
                        public void onErrorResponse(int statusCode)
                        {
                            // Unlike the variant with an ErrorResponse, this one reports the
                            // status and also removes the installation locally.
                            RestErrorHandler.handleHttpError(AccesspointAdministrationActivity.this, statusCode);
                            InstallationReset.removeInstallation(getApp(), accessPoint.getSgtin());
                            refreshList();
                        }

                        @Override
                        public void onValidationFailure()
                        {

                        }
                    });
                }

                @Override
                public void onNegative()
                {
                    if (anchorView != null)
                    {
                        anchorView.setSelected(false);
                    }
                }
            };

            SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.empty), message,
                    R.string.delete, R.string.cancel, decisionListener).show(getSupportFragmentManager(), null);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.actionbar_rename_and_delete, menu);
            return true;
        }

        AccessPoint getAccessPoint()
        {
            return accessPoint;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            // Any item ends the action mode through mode.finish, which runs onDestroyActionMode,
            // but selectedAccessPoint stays set for the dialog that was just opened.
            switch (item.getItemId())
            {
                case R.id.device_action_delete:
                    showDeleteConfirmation();
                    break;

                case R.id.device_action_rename:
                    // Cleared so onRenameConfirmed renames the selected access point instead of
                    // starting the setup wizard.
                    addingAccessPoint = false;
                    RenameDialogFragment.newInstance(getResources().getString(R.string.rename),
                            getResources().getString(R.string.rename_device_dialog_text),
                            getAccessPoint().getLabel()).show(getSupportFragmentManager(), null);
                    break;

                default:
                    break;
            }

            mode.finish();
            return true;
        }

    }

    /**
     * Without a proxy the stored URLs and installation id go straight to authenticate; with one, a
     * host lookup comes first and AccessPointConnectCallback retries failed lookups through
     * RetryConnectTask. The indeterminate progress bar stays until the token check or a retry
     * hides it.
     */
    final void connectAccessPoint(String sgtin)
    {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        AppSettings settings = SettingsFactory.createSettings(this, sgtin);
        if (!settings.isProxyEnabled())
        {
            authenticate(sgtin, settings.getRestUrl(), settings.getWebsocketUrl(), settings.getInstallationId());
        }
        else
        {
            final GetHost getHost = new GetHost(sgtin, ClientCharacteristics.create(this));
            getHostTask.requestMigration(getHost, new AccessPointConnectCallback(this, sgtin));
        }
    }

    /**
     * Success only hides the progress bar; an INVALID_AUTHORIZATION error offers to delete the
     * access point locally, and any other error just hides the progress bar.
     */
    final void authenticate(String sgtin, String restUrl, String websocketUrl, String installationId)
    {
        // Settings here are keyed by the installation id passed in, while the token is resolved
        // for sgtin.
        AppSettings settings = SettingsFactory.createSettings(this, installationId);
        String authToken = settings.getAuthToken(this, sgtin, false);
        setTimezoneTask.checkAuthToken(restUrl, authToken, sgtin, this::hideProgress,
                new ErrorCallback()
                {
                    @Override
                    public void onErrorResponse(int statusCode)
                    {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onErrorResponse(int statusCode, ErrorResponse errorResponse)
                    {
                        progressBar.setVisibility(View.GONE);
                        if (ErrorCode.INVALID_AUTHORIZATION.equals(errorResponse.getErrorCode()))
                        {
                            SimpleTwoOptionDecisionDialogFragment.DecisionListener callback = new SimpleTwoOptionDecisionDialogFragment.DecisionListener()
                            {
                                @Override
                                public void onPositive()
                                {
                                    InstallationReset.removeInstallation(getApp(), sgtin);
                                    refreshList();
                                }

                                @Override
                                public void onNegative()
                                {

                                }
                            };
                            SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.invalid_authtoken_title),
                                    getString(R.string.invalid_authtoken_message), R.string.delete, R.string.cancel,
                                    callback).show(getSupportFragmentManager(), null);
                        }
                    }
                });
    }

    /**
     * Does nothing without a selection. The success path and both error paths do the same three
     * steps: restart the engine on previousSgtin's settings, remove the installation locally and
     * refresh the list, so the access point leaves the list whatever the server answers.
     */
    private void deleteAccessPoint(String pin)
    {
        if (selectedAccessPoint == null)
        {
            return;
        }

        final String sgtin = selectedAccessPoint.getSgtin();
        // The client id is the session's id for this access point, not for the current home.
        DeleteClient deleteClient = new DeleteClient(getSession().getClientIdFor(sgtin));
        ResponseCallback<Void> handler = v -> onDeleteSuccess(sgtin, v);
        ErrorCallback error = new ErrorCallback()
        {
            @Override
            public void onErrorResponse(int statusCode)
            {
                AppSettings settings = SettingsFactory.createSettings(AccesspointAdministrationActivity.this, previousSgtin);
                getApp().restartEngine(settings);
                InstallationReset.removeInstallation(getApp(), sgtin);
                refreshList();
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse)
            {
                AppSettings settings = SettingsFactory.createSettings(AccesspointAdministrationActivity.this, previousSgtin);
                getApp().restartEngine(settings);
                InstallationReset.removeInstallation(getApp(), sgtin);
                refreshList();
            }

        };

        deleteClientTask.deleteClient(deleteClient, pin, handler, error);
    }

    /**
     * Finishing the action mode runs onDestroyActionMode, which clears actionModeCallback and the
     * row highlight.
     */
    private void clearSelection()
    {
        selectedAccessPoint = null;
        if(actionMode != null)
        {
            actionMode.finish();
        }
    }

    /**
     * Back and the up arrow both go through here, so a pending switch is applied on either.
     */
    private void leaveScreen()
    {
        if (switchPending)
        {
            switchHomeThen(currentSgtin, this::finish);
        }
        else
        {
            finish();
        }
    }

    private void hideProgress(Void v)
    {
        progressBar.setVisibility(View.GONE);
    }

    private void onDeleteSuccess(String sgtin, Void response)
    {
        // previousSgtin was captured in the host lookup's onSuccess before the engine was
        // restarted on the deleted access point.
        AppSettings settings = SettingsFactory.createSettings(this, previousSgtin);
        getApp().restartEngine(settings);
        InstallationReset.removeInstallation(getApp(), sgtin);
        refreshList();
    }

    private void onAddClick(View v)
    {
        showAddDialog();
    }

    /**
     * Resets currentSgtin to the session installation id, so a tapped but unapplied choice is
     * dropped when the screen resumes. Items are sorted by AccessPoint's natural order. The adapter
     * is created once; later calls replace its items and notify.
     */
    private void refreshList()
    {
        currentSgtin = getSession().getInstallationId();
        // The session map's values are copied into a new list, so sorting leaves the map
        // untouched.
        ArrayList<AccessPoint> appointList = new ArrayList<AccessPoint>(getSession().getAccessPoints().values());
        Collections.sort(appointList);

        if (adapter == null)
        {
            adapter = new AccessPointAdapter(this, appointList, getSession().getInstallationId());
            adapter.setListener(this);
            listView.setAdapter(adapter);
            adapter.findPositionBySgtin(currentSgtin);
        }
        else
        {
            adapter.setItems(appointList);
            adapter.findPositionBySgtin(currentSgtin);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A long press while an action mode is open only clears the selection instead of opening a
     * second mode. The selected item and the callback's item are both looked up by sgtin in the
     * session's map.
     */
    @Override
    public void onAccessPointLongClicked(String sgtin, View v)
    {
        if (actionModeCallback == null)
        {
            v.setSelected(true);
            selectedAccessPoint = getSession().getAccessPoints().get(sgtin);
            final AccessPoint accessPoint = getSession().getAccessPoints().get(sgtin);
            actionModeCallback = new AccessPointActionModeCallback(v, accessPoint);
            actionMode = startActionMode(actionModeCallback);
        }
        else
        {
            clearSelection();
        }

    }

    /**
     * The PIN reaches deleteAccessPoint as typed; cancelling or skipping sends an empty PIN
     * instead.
     */
    @Override
    public void onPinEntered(String pin)
    {
        deleteAccessPoint(pin);
    }

    /**
     * In the add flow the entered name starts the setup wizard; in the rename flow the label is
     * stored in the session, announced with Origin.SELF and the list refreshed. With neither the
     * flag nor a selection set, nothing happens.
     */
    @Override
    public void onRenameConfirmed(String name)
    {
        if (addingAccessPoint)
        {
            addingAccessPoint = false;
            startActivity(APSetupWizardActivity.createIntent(this, name));
        }
        else
        {
            if (selectedAccessPoint != null)
            {
                selectedAccessPoint.setLabel(name);
                getSession().updateAccessPoint(selectedAccessPoint);
                getCache().getDispatcher().notifyAccessPointAdded(Origin.SELF, selectedAccessPoint.getSgtin());
                selectedAccessPoint = null;
                refreshList();
            }
        }
    }

    @Override
    public void onPinCancelled()
    {
        deleteAccessPoint("");
    }

    @Override
    public void onBackPressed()
    {
        leaveScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accesspoint_administration);

        listView = (ListView) findViewById(R.id.list_view);
        progressBar = (ProgressBar) findViewById(R.id.checkAuthTokenProgress);
        headerView = (TextView) findViewById(R.id.accesspoint_header_view);

        final View plusButton = findViewById(R.id.accesspoint_add_button_plus);
        plusButton.setOnClickListener(v -> onAddClick(v));

        // shows a navigation arrow at the left side of the application bar
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // All three clients start on the session; refreshList below needs listView to be bound
        // first.
        setTimezoneTask = new HomeApiClient(getSession(), getCache(), getApp().getRequestQueue());
        deleteClientTask = new ClientRestApi(getSession(), getCache(), getApp().getRequestQueue());
        getHostTask = new HostRequests(getSession(), getCache(), getApp().getRequestQueue());

        headerView.setText(getString(R.string.ap_administration_header_text, getString(R.string.app_name),
                getString(R.string.app_name)));

        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                leaveScreen();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        refreshList();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (setTimezoneTask != null)
        {
            setTimezoneTask.cancelRequests(SetTimezone.class);
        }
        if (deleteClientTask != null)
        {
            deleteClientTask.cancelRequests(DeleteClient.class);
        }
    }

    /**
     * Example with session id A and currentSgtin A: tapping B connects B, sets switchPending and
     * makes B current; tapping B again skips the connect; tapping A clears switchPending, so
     * leaving just finishes.
     */
    @Override
    public void onAccessPointClicked(String sgtin, View v)
    {
        clearSelection();
        if (!getSession().getInstallationId().equals(sgtin))
        {
            if (!currentSgtin.equals(sgtin))
            {
                connectAccessPoint(sgtin);
            }
            switchPending = true;
        }
        else
        {
            switchPending = false;
        }
        currentSgtin = sgtin;
    }

    public void showAddDialog()
    {
        // Set before the dialog shows so onRenameConfirmed starts the wizard instead of renaming.
        addingAccessPoint = true;
        // Ends any open action mode so a stale selection cannot reach the rename branch.
        clearSelection();
        String displayName = "";
        RenameDialogFragment.newInstance(getResources().getString(R.string.rename_device_dialog_text),
                getResources().getString(R.string.ap_add), displayName).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onPinSkipped()
    {
        deleteAccessPoint("");
    }
}

/*
 * Lists the home's clients from the cache, sorted by label, and lets the user rename or delete one
 * through a contextual action mode opened by a long press. The selected client's id, label and row
 * view sit in fields read by the action mode, the dialogs and the network callbacks; id and label
 * survive recreation. A home loader, started in onCreate and onStart and destroyed in onStop,
 * rebuilds the list when it delivers, as do successful rename and delete responses. A rejected PIN
 * shows the PIN dialog again for a retry.
 */
package de.eq3.pscc.android.ui.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.client.DeleteClient;
import de.eq3.pscc.android.api.dto.client.SetClientLabel;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.BlockingPeriodErrorResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.InstallationReset;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.LockoutState;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.service.ClientApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.ClientRestApi;
import de.eq3.pscc.android.ui.PinDialogFragment;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.Nullable;

public class UserOverviewActivity extends BaseHomeActivity implements PinDialogFragment.PinEntryCallback, RenameDialogFragment.RenameListener, UserOverviewAdapter.UserOverviewListener {

    RecyclerView userOverviewList;


    private ActionMode actionMode;
    private ActionMode.Callback actionModeCallback;
    /**
     * Id from the last long press. It stays set after action mode ends, which matters because the
     * rename and delete callbacks run after the mode has finished.
     */
    private String selectedClientId;
    private String selectedClientLabel;
    /**
     * The highlighted row. Unlike id and label, it is cleared when action mode ends.
     */
    private View selectedView;
    private Home home;
    private UserOverviewAdapter userAdapter;
    private ClientApi clientService;
    /**
     * Drawn once per activity instance, possibly negative, and passed to both initLoader and
     * destroyLoader, so both calls refer to the same loader.
     */
    private final int loaderId = new Random().nextInt();

    public static Intent createIntent(Context context) {
        return new Intent(context, UserOverviewActivity.class);
    }

    /**
     * Same as createIntent, with the sgtin added under the PUSH_SGTIN extra.
     */
    public static Intent createIntentWithSgtin(Context context, String sgtin) {
        Intent i = new Intent(context, UserOverviewActivity.class);
        i.putExtra("PUSH_SGTIN", sgtin);
        return i;
    }


    /**
     * Request code 42 matches the startActivityForResult call in deleteClient, made after the own
     * client was deleted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // returning from the access point administration: rebuild the service and the list
        if (requestCode == 42) {
            clientService = new ClientRestApi(getApp().getSettings(), getCache(), getApp().getRequestQueue());
            home = getCache().getHome();
            String ownClientId = getSession().getClientId();
            userAdapter.setItems(buildClientList());
            userAdapter.notifyDataSetChanged();

            // onStart has started the loader again already; initLoader reuses it here.
            startClientLoader();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_overview);
        // Restores the selection fields that onSaveInstanceState writes. The highlighted view is
        // not restored.
        if (savedInstanceState != null) {
            selectedClientId = savedInstanceState.getString("EXTRA_SELECTED_CLIENT_ID");
            selectedClientLabel = savedInstanceState.getString("EXTRA_SELECTED_CLIENT_LABEL");
        }
        userOverviewList = (RecyclerView) findViewById(R.id.userOverviewListView);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        userOverviewList.setLayoutManager(llm);

        // Created before the adapter so rename and delete have a service. onActivityResult builds
        // it again.
        clientService = new ClientRestApi(getApp().getSettings(), getCache(), getApp().getRequestQueue());
        home = getCache().getHome();
        String ownClientId = getSession().getClientId();
        userAdapter = new UserOverviewAdapter(getApplicationContext(), buildClientList(), ownClientId);
        userAdapter.setListener(this);

        userOverviewList.setAdapter(userAdapter);
        // onStart calls this too. initLoader reuses an existing loader with the same id instead of
        // adding a second one.
        startClientLoader();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the selection across recreation so a dialog open at that moment can still act on
        // it.
        outState.putString("EXTRA_SELECTED_CLIENT_ID", selectedClientId);
        outState.putString("EXTRA_SELECTED_CLIENT_LABEL", selectedClientLabel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startClientLoader();
    }

    /**
     * Destroying the loader stops deliver from touching the adapter while the activity is stopped;
     * onStart starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels outstanding delete and rename requests by request type.
        if (clientService != null)
        {
            clientService.cancelRequests(DeleteClient.class);
            clientService.cancelRequests(SetClientLabel.class);
        }
        destroyClientLoader();
    }

    /**
     * Inflates the rename and delete menu, runs the chosen action and finishes the mode after any
     * item.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.actionbar_user_overview, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Both branches only show a dialog. The request is sent later from the dialog
            // callbacks, which read selectedClientId at that time.
            switch (item.getItemId()) {
                case R.id.user_action_rename:
                    // Prefilled with the selected label; the new label arrives in onRenameConfirmed.
                    RenameDialogFragment.newInstance(getResources().getString(R.string.rename_user_dialog_title), getResources().getString(R.string.rename_user_dialog_text), selectedClientLabel).show(getSupportFragmentManager(), null);
                    break;
                case R.id.user_action_delete:
                    // The own id picks the dialog wording, and the PIN flag decides whether a PIN
                    // is asked. A confirm without a PIN deletes with an empty PIN; an entered PIN
                    // deletes with that PIN.
                    DeleteUserAlertDialogFragment.newInstance(
                            getSession().getClientId(),
                            selectedClientId,
                            selectedClientLabel,
                            home.isPinAssigned(),
                            new DeleteUserAlertDialogFragment.DeleteUserListener() {
                                @Override
                                public void onDeleteCancelled() {
                                    setSelectedState(false);
                                    selectedView = null;
                                }

                                @Override
                                public void onDeleteConfirmed() {
                                    // This path runs only when the home has no PIN assigned, so
                                    // the request carries an empty PIN.
                                    deleteClient("");
                                }
                            },
                            new PinDialogFragment.PinEntryCallback() {
                                @Override
                                public void onPinEntered(String pin) {
                                    deleteClient(pin);
                                }

                                @Override
                                public void onPinCancelled() {

                                }

                                @Override
                                public void onPinSkipped() {

                                }
                            })
                            .show(getSupportFragmentManager(), null);
                    break;
                default:
                    break;
            }
            // Finishing here runs onDestroyActionMode, which drops the highlight while a dialog
            // may still be open. The id and label stay for the dialog callbacks.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the callback makes the next long press start a new action mode instead of
            // only moving the selection.
            actionModeCallback = null;
            actionMode = null;
            clearSelection();
        }

    }

    private void clearSelection() {
        setSelectedState(false);
        selectedView = null;
    }

    private void startClientLoader() {
        // Each delivery rebuilds the list from the cache, not from the delivered home.
        HomeLoader homeLoader = new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                userAdapter.setItems(buildClientList());
                userAdapter.notifyDataSetChanged();
            }
        };

        // Calls with the same id reuse the existing loader, so the calls from onCreate, onStart
        // and onActivityResult do not stack loaders.
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(loaderId, null, homeLoader);
    }


    private void destroyClientLoader() {
        androidx.loader.app.LoaderManager.getInstance(this).destroyLoader(loaderId);
    }

    /**
     * Looks up each client id of the cached home in the cache, skips ids that have no cached
     * client, and sorts by label ignoring case. Example: labels "bob", "Alice", "Carl" come out as
     * Alice, bob, Carl. Each client needs a non-null label for the comparator.
     */
    private List<AbstractClient> buildClientList() {
        List<AbstractClient> clientList = new ArrayList<>();
        for (String t : getCache().getHome().getClients()) {
            AbstractClient client = getCache().getClient(t);

            if (client != null) {
                clientList.add(client);


            }
        }
        Collections.sort(clientList, (lhs, rhs) -> lhs.getLabel().compareToIgnoreCase(rhs.getLabel()));

        return clientList;
    }

    /**
     * Deletes the selected client with the given PIN. On success it resets the own installation or
     * refreshes the list; on INVALID_PIN it asks for the PIN again.
     */
    private void deleteClient(String pin) {
        DeleteClient deleteClient = new DeleteClient(selectedClientId);
        clientService.deleteClient(deleteClient, pin, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                // The own-client test is a substring match: it passes when the session's client id
                // contains the selected id.
                if (getSession().getClientId().contains(selectedClientId)) //own client was deleted?
                {
                    // Removes the session's installation. If the session still lists access
                    // points, the administration screen opens with request code 42, and its result
                    // rebuilds this screen in onActivityResult.
                    String sgtin = getSession().getInstallationId();
                    InstallationReset.removeInstallation(getApp(), sgtin);
                    if (getSession().getAccessPoints().size() > 0) {
                        Intent intent = new Intent(getApplicationContext(), AccesspointAdministrationActivity.class);
                        startActivityForResult(intent, 42);
                    }
                } else {
                    userAdapter.setItems(buildClientList());
                    userAdapter.notifyDataSetChanged();
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onErrorResponse(int status) {
                RestErrorHandler.handleHttpError(UserOverviewActivity.this, status);
            }

            @Override
            public void onErrorResponse(int status, ErrorResponse ep) {
                // For a wrong PIN, the lockout end is recorded when the response carries a
                // blocking period, then the PIN dialog opens and its onPinEntered retries
                // deleteClient. Any other error code goes to the status-only handler.
                if (ErrorCode.INVALID_PIN == ep.getErrorCode()) {
                    if (ep instanceof BlockingPeriodErrorResponse)
                    {
                        LockoutState.setPinLockoutEnd(((BlockingPeriodErrorResponse) ep).getBlockingTime());
                    }
                    showPinDialog();
                } else
                    onErrorResponse(status);
            }
        });
    }

    /**
     * Does nothing when no row is highlighted.
     */
    private void setSelectedState(boolean selected) {
        if (selectedView != null) {
            selectedView.setSelected(selected);
        }
    }

    /**
     * The activity itself is the callback, so an entered PIN retries the delete through
     * onPinEntered.
     */
    private void showPinDialog() {
        PinDialogFragment fragment = PinDialogFragment.newInstance();
        fragment.setPinCallback(this);
        fragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void onPinEntered(String pin) {
        deleteClient(pin);
    }

    @Override
    public void onPinSkipped() {

    }

    @Override
    public void onPinCancelled() {

    }

    @Override
    public void onUserClick(String name, View view) {

    }

    /**
     * The first long press starts action mode. A later one while the mode is open only drops the
     * old highlight. In both cases the new row's id, label and view become the selection.
     */
    @Override
    public void onUserLongClick(String clientId, String clientLabel, View view) {
        if (actionModeCallback == null) {
            startActionMode(actionModeCallback = new ActionModeCallback());
        } else {
            clearSelection();
        }

        selectedClientLabel = clientLabel;
        selectedClientId = clientId;
        selectedView = view;
        view.setSelected(true);
    }

    @Override
    public void onRenameConfirmed(String newLabel) {

        // Uses the id stored at the long press, since action mode has already ended. On success
        // the list rebuilds, and errors go to ActivityErrorListener.
        SetClientLabel setClientLabel = new SetClientLabel(selectedClientId, newLabel);
        clientService.setClientLabel(setClientLabel, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                userAdapter.setItems(buildClientList());
                userAdapter.notifyDataSetChanged();
            }
        }, new ActivityErrorListener(this));
    }

    /**
     * The ids, label and PIN flag live in the argument bundle and are written back in
     * onSaveInstanceState. The listeners hold the activity, so they are kept in memory only and
     * the fragment is retained to keep them across recreation.
     */
    public static class DeleteUserAlertDialogFragment extends AlertDialogFragment {
        /**
         * Serializable, which matches the getSerializable cast in onCreateDialog.
         */
        interface DeleteUserListener extends Serializable {
            public void onDeleteConfirmed();

            public void onDeleteCancelled();
        }

        private String toDeleteClientLabel;
        private DeleteUserListener deleteListener;
        private String ownClientId;
        private String toDeleteClientId;
        private boolean pinAssigned;

        private PinDialogFragment.PinEntryCallback pinListener;

        /**
         * Ids, label and PIN flag go into the arguments, and the listeners go straight into
         * fields. Retaining the instance keeps those field references across configuration
         * changes.
         */
        static DeleteUserAlertDialogFragment newInstance(String ownClientId, String toDeleteClientId, String toDeleteClientLabel, boolean pinAssigned, DeleteUserListener listener, PinDialogFragment.PinEntryCallback pinEntryCallback) {
            DeleteUserAlertDialogFragment fragment = new DeleteUserAlertDialogFragment();
            fragment.setArguments(
                    putArguments(new Bundle(), ownClientId, toDeleteClientId, toDeleteClientLabel, pinAssigned, listener, pinEntryCallback)
            );
            fragment.deleteListener = listener;
            fragment.pinListener = pinEntryCallback;
            fragment.setRetainInstance(true);
            return fragment;
        }

        /**
         * Creates a new bundle when given null, so onSaveInstanceState and newInstance share one
         * writer for the keys.
         */
        private static Bundle putArguments(Bundle bundle,
                                           String ownClientId,
                                           String toDeleteClientId,
                                           String toDeleteClientLabel,
                                           boolean pinAssigned,
                                           DeleteUserListener listener,
                                           PinDialogFragment.PinEntryCallback pinEntryCallback) {
            if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putString("EXTRA_OWN_CLIENT_ID", ownClientId);
            bundle.putString("EXTRA_TO_DELETE_CLIENT_ID", toDeleteClientId);
            bundle.putBoolean("EXTRA_PIN_ASSIGNED", pinAssigned);
            bundle.putString("EXTRA_TO_DELETE_CLIENT_LABEL", toDeleteClientLabel);
            return bundle;
        }


        @Override
        protected void setupDialog(AlertDialog.Builder builder) {

            int title;
            int text;
            // Uses the own-client wording only when the own id equals the target id. A null own id
            // falls to the other-user wording.
            if (ownClientId != null && ownClientId.equals(toDeleteClientId))
            {
                title = R.string.confirm_delete_own_user_title;
                text = R.string.confirm_delete_own_user_text;
            } else
            {
                title = R.string.confirm_delete_user_title;
                text = R.string.confirm_delete_user_text;
            }
            builder.setTitle(title);

            // The message is the chosen text, a blank line, then the client label.
            builder.setMessage(getResources().getString(text) + "\n\n" + toDeleteClientLabel);
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // With a PIN, the PIN dialog gets pinListener and the delete runs from its
                    // onPinEntered. Without one, deleteListener confirms directly. Both paths then
                    // cancel this dialog.
                    if (pinAssigned) {
                        PinDialogFragment fragment = PinDialogFragment.newInstance();
                        fragment.setPinCallback(pinListener);
                        fragment.show(getFragmentManager(), null);
                    } else if (deleteListener != null)
                        deleteListener.onDeleteConfirmed();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (deleteListener != null)
                        deleteListener.onDeleteCancelled();
                    dialog.cancel();
                }
            });

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Saved state takes priority over the arguments, so onSaveInstanceState writes the
            // same keys back. Missing keys give null strings and false.
            Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
            if (args != null) {
                ownClientId = args.getString("EXTRA_OWN_CLIENT_ID");
                toDeleteClientId = args.getString("EXTRA_TO_DELETE_CLIENT_ID");
                pinAssigned = args.getBoolean("EXTRA_PIN_ASSIGNED");
                toDeleteClientLabel = args.getString("EXTRA_TO_DELETE_CLIENT_LABEL");

                // The listener keys are read only when present. Otherwise the fields keep what
                // newInstance set.
                if (args.containsKey("INTERNAL_LISTENER"))
                    deleteListener = (DeleteUserListener) args.getSerializable("INTERNAL_LISTENER");

                if (args.containsKey("INTERNAL_LISTENER_PIN"))
                    pinListener = (PinDialogFragment.PinEntryCallback) args.getSerializable("INTERNAL_LISTENER_PIN");
            }

            return super.onCreateDialog(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Stores the current field values under the argument keys so onCreateDialog can read
            // them after recreation.
            putArguments(outState, ownClientId, toDeleteClientId, toDeleteClientLabel, pinAssigned, deleteListener, pinListener);
            super.onSaveInstanceState(outState);
        }
    }
}

/*
 * Lists each PIN-to-biometric link stored in the session as a row and lets the user remove one
 * through a contextual delete action. reloadItems reads the links, derives a title, subtitle and
 * AuthorizationStatus for each from the cache, and hands the rows to the adapter. A long click,
 * delivered through the adapter's Listener, opens the action mode and remembers the row view and
 * AuthRequest; confirming the delete dialog removes the link, and for access-authorization PINs
 * the authorization PIN as well, then reloads.
 */
package de.eq3.pscc.android.ui.settings.biometry;

import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IAccessAuthorizationChannel;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.auth.AuthRequest;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.stream.Collectors;

public class BiometrySettingActivity extends BaseHomeActivity implements BiometrySettingsAdapter.Listener {

    RecyclerView recyclerView;
    private BiometrySettingsAdapter adapter;

    private ActionMode actionMode;
    /**
     * Non-null exactly while the contextual action mode is open, so onItemLongClick can tell
     * whether it must start one.
     */
    private ActionMode.Callback actionModeCallback;
    /**
     * Row view and link picked by the last long click; the delete dialog's positive button acts on
     * selectedItem.
     */
    private View selectedView;
    private AuthRequest selectedItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometry_settings);

        recyclerView = (RecyclerView) findViewById(R.id.biometry_settings_recycler_view);

        // toolbar stuff
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.biometry);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // recycler view setup
        adapter = new BiometrySettingsAdapter(this, new ArrayList<>());
        adapter.setListener(this);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Filling the adapter before setAdapter means it already holds the rows when attached.
        reloadItems();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemLongClick(AuthRequest item, View view) {
        // No callback means no mode is open, so one is started; otherwise the open mode is kept
        // and only the previous row is deselected, moving the selection to the new row.
        if (actionModeCallback == null) {
            startActionMode(actionModeCallback = new ActionModeCallback());
        } else {
            clearSelection();
        }
        this.selectedView = view;
        view.setSelected(true);
        selectedItem = item;
    }

    @Override
    public void onItemClick(AuthRequest item, View view) {
        // no implementation for click in this activity
    }

    // contextual action bar

    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.actionbar_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Deletion waits for the dialog, but mode.finish() below runs at once, so by
                    // the time the user answers, onDestroyActionMode has already cleared
                    // selectedView while selectedItem stays set for onPositive.
                    SimpleTwoOptionDecisionDialogFragment fragment = SimpleTwoOptionDecisionDialogFragment.newInstance(
                            getString(R.string.biometry_deactivate),
                            getString(R.string.biometry_deactivate_hint),
                            R.string.deactivate,
                            R.string.cancel,
                            new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                                @Override
                                public void onPositive() {
                                    // The link is removed first, so reloadItems below reads the
                                    // updated links and the row disappears.
                                    getSession().removePinToBiometricLink(selectedItem);

                                    // an access authorization PIN is removed as well
                                    switch (selectedItem.pinType) {
                                        case ACCESS_AUTHORIZATION_PIN:
                                            getSession().removeAuthorizationPin(selectedItem.key);
                                            break;
                                        default:
                                            break;
                                    }

                                    reloadItems();
                                }

                                @Override
                                public void onNegative() {
                                    setSelectedState(false);
                                    selectedView = null;
                                };
                            });
                    fragment.show(getSupportFragmentManager(), null);
                    break;


                default:
                    break;
            }

            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resetting lets the next long click start a fresh action mode.
            actionModeCallback = null;
            actionMode = null;
            clearSelection();
        }
    }

    /**
     * Deselects and forgets the remembered row view; selectedItem is left unchanged.
     */
    private void clearSelection() {
        setSelectedState(false);
        selectedView = null;
    }

    /**
     * Only ACCESS_AUTHORIZATION_PIN links can be ESTABLISHED: the key must name a cached
     * AccessAuthorizationProfileGroup whose client ids include this session's client id. For
     * example, client ids [a, b] with this client c give CLIENT_REMOVED_FROM_ACCESS_AUTHORIZATION.
     * A missing group (instanceof is false for null), a group of another type, or any other pin
     * type gives ACCESS_AUTHORIZATION_NOT_EXISTENT.
     */
    private AuthorizationStatus resolveStatus(ContainerCache cache, AuthRequest request) {
        switch (request.pinType) {
            case ACCESS_AUTHORIZATION_PIN:
                final Group accessAuthorizationActivityProfileGroup = cache.getGroup(request.key);

                if (accessAuthorizationActivityProfileGroup instanceof AccessAuthorizationProfileGroup) {
                    final AccessAuthorizationProfileGroup profileGroup = (AccessAuthorizationProfileGroup) accessAuthorizationActivityProfileGroup;
                    boolean contains = profileGroup.getClientIds().contains(getSession().getClientId());
                    if (contains) {
                        return AuthorizationStatus.ESTABLISHED;
                    } else {
                        return AuthorizationStatus.CLIENT_REMOVED_FROM_ACCESS_AUTHORIZATION;
                    }
                } else {
                    return AuthorizationStatus.ACCESS_AUTHORIZATION_NOT_EXISTENT;
                }

            default:
                return AuthorizationStatus.ACCESS_AUTHORIZATION_NOT_EXISTENT;
        }
    }

    /**
     * Formats "label (X)" with X from R.string.access_authorization; the group's label is used
     * only when the key resolves to an AccessAuthorizationProfileGroup, otherwise the unknown
     * string takes its place.
     */
    private String buildTitle(Context context, ContainerCache cache, AuthRequest request) {
        switch (request.pinType) {
            case ACCESS_AUTHORIZATION_PIN:
                final Group accessAuthorizationActivityProfileGroup = cache.getGroup(request.key);

                if (accessAuthorizationActivityProfileGroup instanceof AccessAuthorizationProfileGroup) {
                    return String.format("%s (%s)", accessAuthorizationActivityProfileGroup.getLabel(), context.getString(R.string.access_authorization));
                } else {
                    return String.format("%s (%s)", context.getString(R.string.unknown), context.getString(R.string.access_authorization));
                }

            default:
                return String.format("%s (%s)", context.getString(R.string.unknown), context.getString(R.string.access_authorization));
        }
    }

    /**
     * Joins the device labels of the group's access-authorization channels with ", ", e.g.
     * channels on devices A and B give "A, B". The fallbacks differ: an unresolved group gives an
     * empty subtitle, while another pin type gives the unknown string.
     */
    private String buildSubtitle(Context context, ContainerCache cache, AuthRequest request) {
        switch (request.pinType) {
            case ACCESS_AUTHORIZATION_PIN:
                final Group accessAuthorizationActivityProfileGroup = cache.getGroup(request.key);

                if (accessAuthorizationActivityProfileGroup instanceof AccessAuthorizationProfileGroup) {
                    return GroupChannels.getFeatureChannels(cache, accessAuthorizationActivityProfileGroup, IAccessAuthorizationChannel.class).stream()
                            .map(channel -> channelLabel(channel))
                            .collect(Collectors.joining(", "));
                } else {
                    return "";
                }

            default:
                return context.getString(R.string.unknown);
        }
    }

    /**
     * Labels a channel with the label of its device, found in the activity's cache by the
     * channel's device id.
     */
    private String channelLabel(de.eq3.cbcs.platform.api.dto.model.devices.channels.IAccessAuthorizationChannel channel){
        return getCache().getDevice(channel.getDeviceId()).getLabel();
    }


    /**
     * The null check lets this run when no row is selected.
     */
    private void setSelectedState(boolean toState) {
        if (this.selectedView != null) {
            this.selectedView.setSelected(toState);
        }
    }

    /**
     * Rebuilds every row from scratch, so it is the one refresh path used by onCreate and after a
     * delete. Row order follows the map's key iteration order.
     */
    private void reloadItems() {
        final ArrayList<BiometryItem> items = new ArrayList<>();

        final Map<String, AuthRequest> biometryAuths = getSession().getPinToBiometricLinks();

        for (String key: biometryAuths.keySet()) {
            final AuthRequest request = biometryAuths.get(key);

            final String title = buildTitle(this, getCache(), request);
            final String subtitle = buildSubtitle(this, getCache(), request);
            final AuthorizationStatus status = resolveStatus(getCache(), request);

            items.add(new BiometryItem(
                    request,
                    title,
                    subtitle,
                    status
            ));
        }

        adapter.setItems(items);
    }
}

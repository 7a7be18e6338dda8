/*
 * Lets the user choose an icon for one meta group and saves the choice to the server. onCreate
 * reads the group id from the intent and finishes at once if the cache has no such group.
 * Otherwise it fills a four-column grid with the icons from RoomIconResolver, highlights the
 * group's current icon and scrolls to it. The save menu action maps the adapter's selected
 * position back to an icon name and sends it through GroupApiClient. On success the progress
 * dialog is dismissed, a HomeLoadedEvent with the cached home is posted and the screen finishes,
 * while an error status is passed to RestErrorHandler.
 */
package de.eq3.pscc.android.ui.room.config;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.HomeLoadedEvent;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.RoomIconResolver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoomIconConfigurationActivity extends BaseHomeActivity {

    RecyclerView recyclerView;

    private GroupService updater;
    private ProgressDialog progressDialog;
    private RoomIconAdapter adapter;
    private String metaGroupId;
    private Map<String, Integer> iconMap = new LinkedHashMap<>();

    /**
     * The group id travels under the EXTRA_METAGROUP_ID key, which onCreate reads back.
     */
    public static Intent createIntent(Context context,String metaGroupId) {
        Intent intent = new Intent(context, RoomIconConfigurationActivity.class);
        intent.putExtra("EXTRA_METAGROUP_ID",metaGroupId);
        return intent;
    }

    /**
     * Walks iconMap in the same order the adapter used to build its list, so index 2 yields the
     * third key; an index past the end returns the initial value unchanged.
     */
    private String getSelectedIconName(int selectedIndex) {
        Integer actualIndex = 0;
        String iconName = "";
        for (Map.Entry<String, Integer> next : iconMap.entrySet()) {
            if (selectedIndex == actualIndex) {
                iconName = next.getKey();
            }
            actualIndex++;
        }
        return iconName;
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only builds the dialog; submitIcon shows it right after.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_text_submit_data));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
    }

    private void onSubmitted(Void aVoid) {

        dismissProgress();
        postHomeUpdated();
        finish();
    }


    private void postHomeUpdated() {

        // Subscribers to HomeLoadedEvent receive the home that is currently held in the cache.
        Home home = getCache().getHome();

        EventBus.getDefault().post(new HomeLoadedEvent(home));
    }

    private void submitIcon(String iconName) {

        showProgress();
        progressDialog.show();


        // Both error overloads pass only the status code on; the ErrorResponse body is not used.
        updater.setGroupIcon(iconName, metaGroupId, this::onSubmitted, new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(RoomIconConfigurationActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse error) {
                RestErrorHandler.handleHttpError(RoomIconConfigurationActivity.this, statusCode);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_icon_configuration);

        recyclerView = findViewById(R.id.room_icon_recycler_view);

        // The adapter and getSelectedIconName share this map, which keeps their positions aligned.
        iconMap = RoomIconResolver.getRoomIconMap();

        metaGroupId = getIntent().getStringExtra("EXTRA_METAGROUP_ID");
        MetaGroup metaGroup = getCache().getMetaGroup(metaGroupId);
        // An unknown group id closes the screen before any view is set up.
        if (metaGroup == null) {
            finish();
            return;
        }

        String currentIconName = metaGroup.getGroupIcon();

        // To make this item view appear we need to use a layout manager, that specifies how to position the
        // item view in the container. In our case we want to show the items in a grid and so
        /// therefore a GridLayoutManager must be used.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);

        recyclerView.setLayoutManager(gridLayoutManager);

        this.adapter = new RoomIconAdapter(this, iconMap, currentIconName);

        recyclerView.setAdapter(adapter);

        // Scrolls so that the preselected icon, or the first icon if no name matched, is in view.
        recyclerView.scrollToPosition(adapter.getSelectedIndex());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getCache().getMetaGroup(metaGroupId).getLabel());
        }

        // The client is created last; it is first used when the save action calls submitIcon.
        this.updater = new GroupApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The up button leaves without saving.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save_profile:
                String iconName = getSelectedIconName(adapter.getSelectedIndex());
                submitIcon(iconName);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}

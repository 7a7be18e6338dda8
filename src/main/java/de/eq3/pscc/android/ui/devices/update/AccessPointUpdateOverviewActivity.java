/*
 * Screen listing the update status of the home's access points. onCreate shows rows from the
 * cached home at once, and each onStart registers a HomeLoader whose deliveries rebuild the list
 * with a new adapter. onStop and onDestroy destroy the loader under the id stored by the latest
 * start. Whenever a home yields no rows, the activity finishes itself.
 */
package de.eq3.pscc.android.ui.devices.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.List;
import java.util.Random;

public class AccessPointUpdateOverviewActivity extends BaseHomeActivity {

    /**
     * Replaced by a random value on each startLoader call, so each start registers under a new id.
     */
    private int loaderId;

    RecyclerView recyclerView;

    public static Intent createIntent(Context context) {
        return new Intent(context, AccessPointUpdateOverviewActivity.class);
    }

    private void startLoader() {
        // The id is kept in a field so that onStop and onDestroy destroy the loader registered by
        // the latest onStart.
        loaderId = new Random().nextInt();
        // Each delivered home rebuilds the rows and replaces the adapter instead of updating the
        // current one.
        HomeLoader loader = new HomeLoader(this) {
            @Override
            protected void deliver(Home home, Origin dataOrigin) {
                showAccessPoints(home);
            }
        };
        LoaderManager.getInstance(this).initLoader(loaderId, null, loader);
    }

    private void showAccessPoints(Home home) {
        List<AccessPointItems.AccessPointItem> accessPointItems = AccessPointItems.buildItems(this, home);
        // An empty row list covers a home without update states and one whose serials are all
        // missing from the cache; both close the screen.
        if (accessPointItems.size() > 0) {
            AccessPointUpdateAdapter adapter = new AccessPointUpdateAdapter(this, accessPointItems);
            recyclerView.setAdapter(adapter);
        } else {
            getClass().getSimpleName();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_access_point_update_overview);

        // The RecyclerView and its layout manager must be set before showAccessPoints runs below,
        // because it sets the adapter on this view.
        recyclerView = (RecyclerView) findViewById(R.id.access_point_update_overview_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // show cached home
        showAccessPoints(getCache().getHome());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.access_points);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(loaderId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A loader is registered on every start and removed in onStop, so deliveries arrive only
        // while the activity is started.
        startLoader();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoaderManager.getInstance(this).destroyLoader(loaderId);
    }

}

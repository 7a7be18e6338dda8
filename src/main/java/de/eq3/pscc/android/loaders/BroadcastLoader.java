package de.eq3.pscc.android.loaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.loader.content.AsyncTaskLoader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.data.model.common.Origin;

/**
 * Loads Data in the background. Listens for broadcasts of its event type and reloads as soon as new data is available.
 */
abstract class BroadcastLoader<DynData> extends AsyncTaskLoader<LoaderResult<DynData>> {

    private Origin origin;

    private LoaderResult<DynData> result;
    private BroadcastReceiver receiver;

    private String filterId;
    private final CacheEvent eventType;
    private String receivedId;

    public BroadcastLoader(Context context, String filterId, CacheEvent eventType) {
        super(context);
        this.filterId = filterId;
        this.eventType = eventType;
    }

    /**
     * Results arriving after a reset are dropped; otherwise the result is kept for redelivery by
     * onStartLoading and passed on only while started.
     */
    @Override
    public void deliverResult(LoaderResult<DynData> idataLoaderResult) {
        if (isReset()) {
            return;
        }

        result = idataLoaderResult;

        if (isStarted()) {
            super.deliverResult(idataLoaderResult);
            return;
        }
    }

    /**
     * Loader is scheduled to load data in the background using an AsyncTask
     */
    @Override
    public LoaderResult<DynData> loadInBackground() {
        // The origin is cloned because the receiver can replace the field while this runs;
        // receivedId is the id of the last matching broadcast.
        result = new LoaderResult<>(loadData(receivedId), (Origin) origin.clone());
        return result;
    }

    /**
     * Loads data suitable for this broadcast loader
     * @param id - id received with the last broadcast, or null
     * @return dynamic data held within this loader
     */
    protected abstract DynData loadData(String id);

    @Override
    protected void onReset() {
        // Reset cancels a running load, drops the kept result, stops listening and restores the
        // MONITOR origin.
        onStopLoading();

        if (result != null) {
            result = null;
        }

        if (receiver != null) {
            // stop listening
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }

        origin = Origin.MONITOR;
        receivedId = null;
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        }

        // Each start falls back to MONITOR until a broadcast supplies another origin.
        origin = Origin.MONITOR;
        // The receiver is registered once and stays across stop and start until reset.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Handle only if we have no filter id assigned, or the id is indeed
                    // equal to the id delivered by the intent
                    String deviceId = intent.getStringExtra("ID");
                    // A null filterId accepts broadcasts for every id.
                    if (filterId == null || filterId.equals(deviceId)) {
                        origin = intent.getParcelableExtra("origin");
                        receivedId = deviceId;
                        // Reloads at once while started, otherwise flags the change for the next
                        // start.
                        onContentChanged();
                    }
                }
            };

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, eventType.createIntentFilter());
        }

        // Loads when a broadcast arrived while stopped or when nothing has been loaded yet.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}

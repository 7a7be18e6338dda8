package de.eq3.pscc.android.loaders;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.common.Origin;

/**
 * A base loader callback class. Every result carries the origin of its data.
 */
public abstract class BaseRepositoryLoader<DynData> implements LoaderCallbacks<LoaderResult<DynData>>, CacheProvider {
    Context context;
    private CacheProvider repositoryProvider ;

    BaseRepositoryLoader(Context context) {
        this.context = context;
        // The cache comes from the context only when it implements CacheProvider; otherwise
        // repositoryProvider stays null.
        if(context instanceof CacheProvider){
            this.repositoryProvider = (CacheProvider) context;
        }
    }

    /**
     * LoaderManager interface on loader creation. Passed a unique ID when
     * multiple loaders are used.
     */
    @Override
    public Loader<LoaderResult<DynData>> onCreateLoader(int i, Bundle bundle) {
        // The loader id and bundle are ignored; each call returns a fresh loader from the
        // subclass.
        return createLoader();
    }

    /**
     * return a new loader of the right type.
     */
    protected abstract Loader<LoaderResult<DynData>> createLoader();

    @Override
    public void onLoaderReset(Loader<LoaderResult<DynData>> loader) {
        reset();
    }

    @Override
    public void onLoadFinished(Loader<LoaderResult<DynData>> loader, LoaderResult<DynData> result) {
        // A null payload goes to onEmpty and a non-null one to deliver; the origin is passed on in
        // both cases.
        if (result.getData() == null) {
            onEmpty(result.getOrigin());
        } else {
            deliver(result.getData(), result.getOrigin());
        }
    }



    private void reset() {
    }

    /**
     * Deliver data to the interested end point.
     */
    protected abstract void deliver(DynData idata, Origin origin);

    /**
     * The result of the loader lookup was empty, handle it however you like
     */
    public void onEmpty(Origin origin) {
    }

    /**
     * Forwards to the context's cache, so every loader here reads from the same cache as its
     * hosting context.
     */
    @Override
    public ContainerCache getCache() {
        return repositoryProvider.getCache();
    }
}

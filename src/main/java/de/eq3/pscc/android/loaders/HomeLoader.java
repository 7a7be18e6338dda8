/*
 * Loads the home from the cache and reloads it on every home-changed broadcast, since the null
 * filter id accepts any broadcast.
 */
package de.eq3.pscc.android.loaders;

import android.content.Context;
import androidx.loader.content.Loader;

import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.data.model.Home;

public abstract class HomeLoader extends BaseRepositoryLoader<Home> {

    public HomeLoader(Context context) {
        super(context);
    }

    @Override
    protected Loader<LoaderResult<Home>> createLoader() {
        return new BroadcastLoader(context, null , CacheEvent.HOME_CHANGED) {

           @Override
            protected Home loadData(String id) {
               // The broadcast id is ignored; the whole home is read afresh each time.
               return getCache().getHome();
           }
        };

    }
}

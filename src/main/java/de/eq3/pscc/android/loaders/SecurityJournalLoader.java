/*
 * Turns security journal change broadcasts into loader results carrying only the id from the last
 * broadcast. No journal data is read from the cache here, and a null id goes to onEmpty.
 */
package de.eq3.pscc.android.loaders;

import android.content.Context;
import androidx.loader.content.Loader;

import de.eq3.pscc.android.cache.events.CacheEvent;

public abstract class SecurityJournalLoader extends BaseRepositoryLoader<String> {

    public SecurityJournalLoader(Context context) {
        super(context);
    }


    @Override
    protected Loader<LoaderResult<String>> createLoader() {
        return new BroadcastLoader<String>(context,null, CacheEvent.SECURITY_JOURNAL_CHANGED) {
            @Override
            protected String loadData(String id) {
                return passThrough(id);
            }

            protected String passThrough(String id){
                return id;
            }
        };
    }
}

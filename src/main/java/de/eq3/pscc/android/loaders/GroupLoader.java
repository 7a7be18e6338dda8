/*
 * Loads one group from the cache by id and reloads it whenever a group-changed broadcast names
 * that id.
 */
package de.eq3.pscc.android.loaders;

import android.content.Context;
import androidx.loader.content.Loader;

import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.data.model.Group;

/**
 * Loads a specific group out of the cache
 */
public abstract class GroupLoader<G extends Group> extends  BaseRepositoryLoader<G> {

    private String groupId;

    public GroupLoader(Context context, String groupId){
        super(context);
        this.groupId = groupId;
    }

    @Override
    protected Loader<LoaderResult<G>> createLoader(){
        // The BroadcastLoader is created raw, so the generic type goes unchecked; a group of
        // another subclass fails only where the result is used as G.
        return new BroadcastLoader(context, groupId, CacheEvent.GROUP_CHANGED){
            @Override
            protected G loadData(String id) {
                return (G) getCache().getGroup(groupId);
            }
        };
    }

}

/*
 * Loads a meta group from the cache by id, reloading when a group-changed broadcast names that id.
 * It listens to the same event as GroupLoader but reads through getMetaGroup.
 */
package de.eq3.pscc.android.loaders;

import android.content.Context;
import androidx.loader.content.Loader;

import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.data.model.groups.MetaGroup;

public abstract class MetaGroupLoader extends BaseRepositoryLoader<MetaGroup> {
    private String groupId;

    public MetaGroupLoader(Context context, String groupId){
        super(context);
        this.groupId = groupId;
    }

    @Override
    protected Loader<LoaderResult<MetaGroup>> createLoader() {
        return new BroadcastLoader(context, groupId, CacheEvent.GROUP_CHANGED){

            @Override
            protected MetaGroup loadData(String id) {
                // Uses the stored group id rather than the broadcast id; the filter makes them
                // equal.
                return getCache().getMetaGroup(groupId);
            }
        };

    }
}
